/*
 * Builds ripple outline paths centred on the origin, each sized from
 * RippleDefaults.DEFAULT_MAX_RADIUS, called R below.
 */
package app.ui.ripple;

import android.graphics.Path;

/**
 * Ripple Effect Shape Path
 */
public class RipplePaths {

    public static Path circlePath(){
        Path p = new Path();
        p.addCircle(0, 0, RippleDefaults.DEFAULT_MAX_RADIUS, Path.Direction.CW);
        return p;
    }

    /**
     * width is -2R and y is -R, so the outline runs from (0, -R) to a tip at (0, R) and back, with
     * control points at x = ±2R shaping the two lobes.
     */
    public static Path heartPath(){
        int radius = RippleDefaults.DEFAULT_MAX_RADIUS;
        int width = -radius*2;
        int y = width/2;

        Path p = new Path();
        p.moveTo(0, y);
        p.cubicTo(width, y-radius, width, y+radius, 0, y+radius*2);
        p.cubicTo(-width, y+radius, -width, y-radius, 0, y);
        p.close();
        return p;
    }

    /**
     * Equilateral triangle with its centroid at the origin: apex at (0, -4R/3) and base corners at
     * (±2R/√3, 2R/3), so it is 2R tall; the int casts truncate both sizes.
     */
    public static Path trianglePath(){
        int radius = RippleDefaults.DEFAULT_MAX_RADIUS;
        int height = (int)(-radius*2*2/3.0f);
        int width = (int)(radius*2*2/Math.sqrt(3));

        Path p = new Path();
        p.moveTo(0, height);
        p.lineTo(-width/2.0f, -height/2.0f);
        p.lineTo( width/2.0f, -height/2.0f);
        p.close();

        return p;
    }

}
