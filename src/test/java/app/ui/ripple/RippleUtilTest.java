/*
 * Checks that RippleUtil.applyRipple puts a TouchRippleDrawable in a view's foreground that
 * follows touches, while the view's own click listener still fires.
 */
package app.ui.ripple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RippleUtilTest {

    @Test
    public void rippledTabStillTakesItsTapAndRipplesFromTheTouch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView tab = new TextView(activity);
        int[] clicks = {0};
        tab.setOnClickListener(v -> clicks[0]++);
        RippleUtil.applyRipple(tab);
        activity.setContentView(tab);
        // Idling lays the tab out, so its width is set before the touch.
        shadowOf(Looper.getMainLooper()).idle();

        long now = SystemClock.uptimeMillis();
        // A down at (10, 10) is expected to press the ripple, centre it at x 10 and give it the
        // tab's laid-out width.
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        TouchRippleDrawable ripple = (TouchRippleDrawable) tab.getForeground();
        assertTrue(ripple.pressed);
        assertEquals(10f, ripple.centerX, 0f);
        assertTrue(ripple.width > 0 && ripple.width == tab.getWidth());
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The up 50 ms later completes a tap. Idling runs the posted click, which must reach the
        // listener exactly once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks[0]);
    }
}
