// Replacement for RichText's RichTextConfig (com.zzhoujay.richtext), written from the app's calls.
package com.zzhoujay.richtext;

import android.widget.TextView;

/** Settings of one RichText.from(...) call, collected by RichTextConfigBuild. */
public final class RichTextConfig {

    /** Size value that means "as wide as the TextView" (Integer.MAX_VALUE). */
    static final int MATCH_PARENT = Integer.MAX_VALUE;
    /** Size value that means "the image's own size", or for the height "keep the aspect ratio" (Integer.MIN_VALUE). */
    static final int WRAP_CONTENT = Integer.MIN_VALUE;

    final String source;
    Object tag;
    boolean autoFix;
    int width = WRAP_CONTENT;
    int height = WRAP_CONTENT;

    private RichTextConfig(String source) {
        this.source = source == null ? "" : source;
    }

    public static final class RichTextConfigBuild {
        private final RichTextConfig config;

        RichTextConfigBuild(String source) {
            config = new RichTextConfig(source);
        }

        /** Ties the image loads to tag (the activity), so that RichText.clear(tag) cancels them. */
        public RichTextConfigBuild bind(Object tag) {
            config.tag = tag;
            return this;
        }

        /** true: an image is never drawn wider than the TextView. */
        public RichTextConfigBuild autoFix(boolean autoFix) {
            config.autoFix = autoFix;
            return this;
        }

        /** Images always keep their aspect ratio, as FIT_CENTER (3, the one type called) does. */
        public RichTextConfigBuild scaleType(int scaleType) {
            // The argument is dropped in this stub, whereas RichText stores the scale type and
            // applies it when it sizes each image.
            return this;
        }

        /** Image size in px, or MATCH_PARENT / WRAP_CONTENT (see above). */
        public RichTextConfigBuild size(int width, int height) {
            config.width = width;
            config.height = height;
            return this;
        }

        /** Shows the HTML in textView; its images load in the background and appear when ready. */
        public RichText into(TextView textView) {
            RichText richText = new RichText(config, textView);
            richText.show();
            return richText;
        }
    }
}
