/*
 * Drives the settings pages end to end under Robolectric. Each page is started through NavRouter,
 * which queues an Intent; next() takes that Intent from the application's shadow, and open()
 * builds a CommonNavActivity from it. The single test clears the cache and checks the toast, then
 * opens the privacy page and closes it. It then opens About and taps its debug entry to switch
 * debug mode on, and uses the switch to turn it off again. Each click that starts a page must come
 * before its next() call, because next() takes the queued started Intent.
 */
package com.bravitro.good.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.config.NavRouter;
import app.network.DebugMode;

import com.bravitro.good.common.CommonNavActivity;
import com.bravitro.good.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Settings: clearing the image cache, the privacy page, About and its debug-mode toggle. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    /**
     * setup() takes the activity through create, start and resume, so its fragment and views exist
     * before findViewById is called.
     */
    private static CommonNavActivity open(Intent intent) {
        return Robolectric.buildActivity(CommonNavActivity.class, intent).setup().get();
    }

    /**
     * Takes the Intent of the next activity started since the last call off the shadow's queue, or
     * null if none was started.
     */
    private static Intent next() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void settingsClearTheCacheAndOpenPrivacyAndAboutWhoseTapsToggleDebugMode() {
        // Reports the draw-over-other-apps permission as granted for every page opened below.
        ShadowSettings.setCanDrawOverlays(true);
        NavRouter.startCommonNav(RuntimeEnvironment.getApplication(), NavRouter.navSetting);
        CommonNavActivity settings = open(next());
        settings.findViewById(R.id.userClearCacheTxt).performClick();
        // Runs the main-looper work the click posted, so a toast it shows exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.userPrivacyTxt).performClick();
        Intent privacy = next();
        assertEquals(NavRouter.navPrivacy, privacy.getIntExtra(NavRouter.keyPageType, -1));
        CommonNavActivity privacyPage = open(privacy);
        privacyPage.findViewById(R.id.privacyTxt).performClick();
        // Tapping the privacy text finishes the privacy page, leaving settings to take the next
        // clicks.
        assertTrue(privacyPage.isFinishing());

        settings.findViewById(R.id.userAboutTxt).performClick();
        CommonNavActivity about = open(next());
        View debug = about.findViewById(R.id.debugLy);
        // The debug controls start hidden while DebugMode.debugEnabled is false; the flag is
        // static and must be false here.
        assertEquals(View.GONE, debug.getVisibility());
        // ten quick taps count, the eleventh turns debug mode on
        for (int i = 0; i < 10; i++) {
            about.findViewById(R.id.dbeugInfo).performClick();
        }
        // After ten taps the flag is still unchanged; only the eleventh crosses the threshold.
        assertFalse(DebugMode.debugEnabled);
        about.findViewById(R.id.dbeugInfo).performClick();
        assertTrue(DebugMode.debugEnabled);
        assertEquals(View.VISIBLE, debug.getVisibility());
        // The switch text turns debug mode off and hides the controls, leaving the static flag
        // false for later tests.
        about.findViewById(R.id.debugSwitchTxt).performClick();
        assertFalse(DebugMode.debugEnabled);
        assertEquals(View.GONE, debug.getVisibility());
    }
}
