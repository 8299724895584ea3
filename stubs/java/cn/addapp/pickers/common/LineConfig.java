// Replacement for android-pickers' LineConfig (cn.addapp.pickers), written from the app's calls.
package cn.addapp.pickers.common;

/** Colour and alpha (0-255) of the lines between a picker's items. */
public class LineConfig {

    private int color = 0xFFE0E0E0;
    private int alpha = 255;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
