package com.daldara.yflLibrary.java;

import android.content.Context;
import android.widget.ImageView;

/**
 * The same job as JavaImagerShowSizeUtil.setImgerSizeShow(Context, ImageView, String), under the
 * name the banner adapter calls.
 */
public class JavaImgerSplit {

    /**
     * size is "宽x高", e.g. "16x9": the view's height is the display width divided by that ratio.
     */
    public static void setImgerSize(Context context, ImageView imageView, String size) {
        JavaImagerShowSizeUtil.setImgerSizeShow(context, imageView, size);
    }
}
