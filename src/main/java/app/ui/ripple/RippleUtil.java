package app.ui.ripple;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

/**
 * Puts a touch ripple over a view: drawn as its foreground, sized with it, fed its touches without
 * taking them from the view's own click handling.
 */
public class RippleUtil {

    public static void applyRipple(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        final TouchRippleDrawable ripple = new TouchRippleDrawable(RippleOptions.getDefault());
        view.setForeground(ripple);
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> ripple.setSize(r - l, b - t));
        view.setOnTouchListener((v, event) -> {
            ripple.onTouch(v, event);
            return false;
        });
    }
}
