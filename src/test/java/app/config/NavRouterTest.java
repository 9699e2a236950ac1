/*
 * Checks the intents NavRouter builds, which Robolectric records instead of starting. For each one
 * it checks the component it opens and the extras and flags it carries.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavRouterTest {

    @Test
    public void pagesOpenInTheirActivitiesWithTheKeysTheyRead() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        data.putString(NavRouter.keyWebUrl, "https://example.org/rule");
        // This is started from the Application rather than an activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK, as checked below.
        NavRouter.startCommonNav(app, NavRouter.navWeb, data, NavRouter.navStyleOne);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("com.bravitro.good.common.CommonNavActivity", page.getComponent().getClassName());
        assertEquals(NavRouter.navWeb, page.getIntExtra(NavRouter.keyPageType, NavRouter.navNone));
        // The page data travels as a nested bundle under keyDataParam, not as top-level extras.
        assertEquals("https://example.org/rule", page.getBundleExtra(NavRouter.keyDataParam).getString(NavRouter.keyWebUrl));
        assertEquals(NavRouter.navStyleOne, page.getStringExtra(NavRouter.EXTRA_UI_NAV_UI_STYLE));
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NavRouter.startMain(activity, NavRouter.navSwitchTab, NavRouter.pageMoney);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bravitro.good.home.MainActivity", main.getComponent().getClassName());
        assertEquals(NavRouter.navSwitchTab, main.getIntExtra(NavRouter.keyCwType, -1));
        assertEquals(NavRouter.pageMoney, main.getStringExtra(NavRouter.keyCwAction));
        // Exactly these two flags, so an existing main activity is reused at the top of the stack
        // and gets the tab action in its extras.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
    }
}
