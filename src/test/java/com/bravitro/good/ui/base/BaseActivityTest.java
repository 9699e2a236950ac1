/*
 * Checks that back first goes to a fragment that consumes it and only then finishes the activity,
 * using a page whose isConsumed answers true a set number of times.
 */
package com.bravitro.good.ui.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravitro.good.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class HistoryPage extends BaseFragment {
        int stepsBack;

        @Override
        public int getLayoutId() {
            return R.layout.cw_home_common_nav_ui;
        }

        @Override
        public boolean isConsumed() {
            // This is a post-decrement: with stepsBack 1 the first call sees 1 and returns true,
            // and every later call sees 0 or less and returns false.
            return stepsBack-- > 0;
        }
    }

    @Test
    public void backGoesToAVisiblePageFirstThenClosesTheActivity() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        HistoryPage page = new HistoryPage();
        page.stepsBack = 1;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
