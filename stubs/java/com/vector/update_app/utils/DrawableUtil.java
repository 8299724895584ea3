// Stand-in for the AppUpdate library (com.vector.update_app): rounded solid or outlined TextView backgrounds.
package com.vector.update_app.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class DrawableUtil {

    /** Filled with color, white text. */
    public static void setTextSolidTheme(TextView view, int strokeWidth, int cornerRadius, int color) {
        view.setBackground(shape(strokeWidth, cornerRadius, color, color));
        view.setTextColor(Color.WHITE);
    }

    /** Outlined in color, text in color. */
    public static void setTextStrokeTheme(TextView view, int strokeWidth, int cornerRadius, int color) {
        view.setBackground(shape(strokeWidth, cornerRadius, color, Color.TRANSPARENT));
        view.setTextColor(color);
    }

    private static GradientDrawable shape(int strokeWidth, int cornerRadius, int stroke, int fill) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, stroke);
        drawable.setColor(fill);
        return drawable;
    }
}
