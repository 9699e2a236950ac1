package app.ui.ripple;

import android.graphics.Color;
import android.graphics.Rect;
import android.widget.ImageView;

/**
 * Default ripple sizes, colour modes and the helpers TouchRippleDrawable draws with.
 */
public class RippleDefaults {

    public static final int DEFAULT_MIN_RADIUS = 20;
    public static final int DEFAULT_MAX_RADIUS = 120;

    public enum ColorMode {
        VIBRANT, DISABLED
    }

    /**
     * The colour the ripple is drawn in at full strength: the ripple colour at twice its alpha.
     */
    public static int getHighlightColor(int color) {
        return (Math.min(255, Color.alpha(color) * 2) << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Where content of the given intrinsic size is drawn inside bounds: FIT_XY (or an unknown size)
     * fills them, CENTER keeps the size, every other type fits it inside, all centred.
     */
    public static Rect scaleBounds(ImageView.ScaleType type, Rect bounds, int width, int height) {
        if (type == ImageView.ScaleType.FIT_XY || width <= 0 || height <= 0) {
            return new Rect(bounds);
        }
        float scale = type == ImageView.ScaleType.CENTER ? 1f
                : Math.min(bounds.width() / (float) width, bounds.height() / (float) height);
        int w = Math.round(width * scale), h = Math.round(height * scale);
        int left = bounds.centerX() - w / 2, top = bounds.centerY() - h / 2;
        return new Rect(left, top, left + w, top + h);
    }
}
