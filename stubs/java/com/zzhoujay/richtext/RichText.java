// Replacement for RichText (com.zzhoujay.richtext), written from the app's calls: android.text.Html plus Picasso for <img>.
package com.zzhoujay.richtext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Renders HTML into a TextView; each <img> is fetched with Picasso and sized to the view's width. */
public class RichText {

    // Picasso holds targets weakly: the pending ones are kept here until clear(tag).
    private static final Map<Object, List<Target>> PENDING = new HashMap<>();

    private final RichTextConfig config;
    private final TextView textView;

    RichText(RichTextConfig config, TextView textView) {
        this.config = config;
        this.textView = textView;
    }

    public static RichTextConfig.RichTextConfigBuild from(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }

    /** Cancels the image loads bound to tag. */
    public static void clear(Object tag) {
        if (PENDING.remove(tag) != null) {
            Picasso.get().cancelTag(tag);
        }
    }

    void show() {
        textView.setText(Html.fromHtml(config.source, Html.FROM_HTML_MODE_LEGACY, this::loadImage, null));
    }

    private Drawable loadImage(String src) {
        final ImageDrawable drawable = new ImageDrawable();
        if (src == null || src.trim().isEmpty()) {
            return drawable;
        }
        final Object key = config.tag != null ? config.tag : textView;
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                drawable.setImage(new BitmapDrawable(textView.getResources(), bitmap), size(bitmap));
                // Setting the same text again lays it out with the image's new size.
                textView.setText(textView.getText());
                done(key, this);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                done(key, this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        List<Target> pending = PENDING.get(key);
        if (pending == null) {
            pending = new ArrayList<>();
            PENDING.put(key, pending);
        }
        pending.add(target);
        RequestCreator request = Picasso.get().load(src.trim());
        if (config.tag != null) {
            request.tag(config.tag);
        }
        request.into(target);
        return drawable;
    }

    private static void done(Object key, Target target) {
        List<Target> pending = PENDING.get(key);
        if (pending != null && pending.remove(target) && pending.isEmpty()) {
            PENDING.remove(key);
        }
    }

    // Width and height to draw the bitmap at, from size(...) and autoFix; the aspect ratio is kept.
    private int[] size(Bitmap bitmap) {
        int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (available <= 0) {
            available = textView.getResources().getDisplayMetrics().widthPixels
                    - textView.getPaddingLeft() - textView.getPaddingRight();
        }
        int width = config.width == RichTextConfig.MATCH_PARENT ? available
                : config.width == RichTextConfig.WRAP_CONTENT ? bitmap.getWidth() : config.width;
        if (config.autoFix && width > available) {
            width = available;
        }
        int height = config.height == RichTextConfig.WRAP_CONTENT || config.height == RichTextConfig.MATCH_PARENT
                ? Math.round((float) width * bitmap.getHeight() / Math.max(1, bitmap.getWidth())) : config.height;
        return new int[]{width, height};
    }

    /** Stands in the text for one image: empty until the bitmap is loaded, then draws it. */
    private static final class ImageDrawable extends Drawable {
        private Drawable image;

        void setImage(Drawable image, int[] size) {
            this.image = image;
            image.setBounds(0, 0, size[0], size[1]);
            setBounds(0, 0, size[0], size[1]);
        }

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
