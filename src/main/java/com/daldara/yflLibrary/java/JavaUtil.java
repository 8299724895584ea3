package com.daldara.yflLibrary.java;

import android.content.Context;

public class JavaUtil {

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
