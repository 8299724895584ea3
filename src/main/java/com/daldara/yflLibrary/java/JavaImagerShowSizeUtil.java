/*
 * Sets an ImageView's layout height from a width and an aspect ratio, so that the image keeps that
 * ratio. The width comes either from the caller or from the default display's pixel width. The
 * ratio comes from two ints, a double, or a string such as "2x1". Each overload computes the
 * height through JavaArithUtil, truncates it to an int and writes it back into the view's existing
 * layout params.
 */
package com.daldara.yflLibrary.java;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class JavaImagerShowSizeUtil {
    /**
     * isContent picks the ratio as width over height (true) or height over width (false), and
     * isMul then multiplies or divides the width by it; for example 1080, true, 2, 1, false gives
     * ratio 2 and height 540.
     */
    public static void setImgerSizeShow(ImageView imageView, int width, boolean isContent, int wExitRatio, int hExitRatio, boolean isMul) {
        try {
            double exitRatio;
            if (isContent) {
                exitRatio = JavaArithUtil.div(wExitRatio, hExitRatio, 2);
            } else {
                exitRatio = JavaArithUtil.div(hExitRatio, wExitRatio, 2);
            }
            double height;
            if (isMul) {
                height = JavaArithUtil.mul(width, exitRatio, 2);
            } else {
                height = JavaArithUtil.div(width, exitRatio, 2);
            }
            // The view must already carry layout params, since the height is written into the
            // object getLayoutParams returns.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = (int) height;
            imageView.setLayoutParams(params);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Here isMul true divides the width by exitRatio and false multiplies it; for example width
     * 720, true, 2.0 gives height 360.
     */
    public static void setImgerSizeShow(ImageView imageView, int width, boolean isMul, double exitRatio) {
        try {
            double height;
            if (isMul) {
                height = JavaArithUtil.div(width, exitRatio, 2);
            } else {
                height = JavaArithUtil.mul(width, exitRatio, 2);
            }
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = (int) height;
            imageView.setLayoutParams(params);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the screen pixel width as the width and divides it by exitRatio.
     */
    public static void setImgerBannerSizeShow(Context context, final ImageView imageView, final double exitRatio) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        double width = dm.widthPixels;
        try {
            double height = JavaArithUtil.div(width, exitRatio, 2);
            // This cast needs the view's parent to be a FrameLayout; any other params type throws
            // ClassCastException, which is not caught here.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            params.height = (int) height;
            imageView.setLayoutParams(params);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void setImgerSizeShow(Context context, final ImageView imageView, final double exitRatio) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        double width = dm.widthPixels;
        try {
            double height = JavaArithUtil.div(width, exitRatio, 2);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = (int) height;
            imageView.setLayoutParams(params);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * exitRatio must hold two numbers joined by "x"; with no "x" the index access throws, and a
     * non-numeric part makes Double.valueOf throw, and neither is caught.
     */
    public static void setImgerSizeShow(Context context, final ImageView imageView, final String exitRatio) {
        String[] split = exitRatio.split("x");
        try {
            double div = JavaArithUtil.div(Double.valueOf(split[0]), Double.valueOf(split[1]), 2);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            double width = dm.widthPixels;
            try {
                // For "2x1" the ratio is 2, so a 1080-pixel-wide screen gives a height of 540.
                double height = JavaArithUtil.div(width, div, 2);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.height = (int) height;
                imageView.setLayoutParams(params);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
