package common.lib.ui.widget.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Clips what a view draws to a rounded rectangle of its size; the corner radius is the view's
 * android:radius attribute (no clip when 0).
 */
public class ClipHelper {
    private final boolean enabled;
    private final Path path = new Path();
    private float radius;

    public ClipHelper(boolean enabled) {
        this.enabled = enabled;
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.radius});
        radius = a.getDimension(0, 0);
        a.recycle();
    }

    public void setSize(int width, int height) {
        path.reset();
        path.addRoundRect(new RectF(0, 0, width, height), radius, radius, Path.Direction.CW);
    }

    public void save(Canvas canvas) {
        canvas.save();
        if (enabled && radius > 0) {
            canvas.clipPath(path);
        }
    }

    public void restore(Canvas canvas) {
        canvas.restore();
    }
}
