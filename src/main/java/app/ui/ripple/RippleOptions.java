/*
 * Mutable bag of ripple settings with defaults set on the fields, read back through getters.
 * Fields are public, so callers set them directly. Two getters derive their result instead of
 * returning a field: getColorMode depends on vibrantEnabled, and getShapePath turns the shape enum
 * into a Path from RipplePaths.
 */
package app.ui.ripple;

import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * RippleEffect的参数
 */
public class RippleOptions {

    /**
     * One shared instance: getDefault returns this same object, so changing its fields changes the
     * defaults seen by every caller that uses it.
     */
    public static RippleOptions DEFAULT = new RippleOptions();

    public int rippleDuration = 150;
    public int fadeDuration = 300;
    /**
     * ARGB black with alpha 0x0C, about 5% opacity.
     */
    public int rippleColor = 0x0C000000;
    /**
     * Only returned by getColorMode when vibrantEnabled is true.
     */
    public RippleDefaults.ColorMode colorMode = RippleDefaults.ColorMode.VIBRANT;
    public Drawable placeholder = null;

    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * Radius bounds come from RippleDefaults; the paths from getShapePath are not scaled by them.
     */
    public int minRadius = RippleDefaults.DEFAULT_MIN_RADIUS;
    public int maxRadius = RippleDefaults.DEFAULT_MAX_RADIUS;
    public Interpolator interpolator = new AccelerateDecelerateInterpolator();
    public TouchRippleDrawable.RippleShape shape = TouchRippleDrawable.RippleShape.CIRCLE;

    /**
     * Gate for colorMode; left false, the color mode reads as DISABLED.
     */
    public boolean vibrantEnabled = false;
    public boolean animated = false;
    public boolean centered = false;
    public boolean clipToBounds = true;
    public boolean dismissOnTouch = true;
    /**
     * Both radii start at 0 until a caller sets them.
     */
    public float startRadius = 0;
    public float endRadius = 0;
    public int offset = 0;
    public boolean animating = false;
    public boolean visible = true;


    public static RippleOptions getDefault(){
        return DEFAULT;
    }

    public Drawable getPlaceholder(){
        return placeholder;
    }

    public int getOffset() {
        return offset;
    }

    public int getFadeDuration() {
        return fadeDuration;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public int getMinRadius() {
        return minRadius;
    }

    public int getMaxRadius() {
        return maxRadius;
    }

    /**
     * With the default settings this returns DISABLED even though colorMode is VIBRANT, because
     * vibrantEnabled starts false.
     */
    public RippleDefaults.ColorMode getColorMode() {
        if(vibrantEnabled){
            return colorMode;
        } else {
            return RippleDefaults.ColorMode.DISABLED;
        }
    }

    /**
     * Builds a new Path on each call, sized by RipplePaths from the fixed default maximum radius.
     * Any shape without its own case gets a circle.
     */
    public Path getShapePath() {
        switch (shape){
            case CIRCLE:
                return RipplePaths.circlePath();
            case HEART:
                return RipplePaths.heartPath();
            case TRIANGLE:
                return RipplePaths.trianglePath();
            default:
                return RipplePaths.circlePath();
        }
    }

    public int getRippleColor() {
        return rippleColor;
    }

    public int getRippleDuration() {
        return rippleDuration;
    }

    public float getEndRadius() {
        return endRadius;
    }

    public float getStartRadius() {
        return startRadius;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public boolean isClipToBounds() {
        return clipToBounds;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isDismissOnTouch() {
        return dismissOnTouch;
    }

    public boolean isCentered() {
        return centered;
    }

    public boolean isVisible() {
        return visible;
    }

}
