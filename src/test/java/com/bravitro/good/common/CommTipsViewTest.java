/*
 * Robolectric test of CommTipsView: the error state shows the network error hint and a retry text
 * whose click reaches the callback set through setMCall, and the hidden state sets the view GONE.
 */
package com.bravitro.good.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bravitro.good.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommTipsViewTest {

    @Test
    public void errorTipsOfferARetryThatReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommTipsView tips = new CommTipsView(activity);
        // One-element array: the lambda cannot assign a captured local, so it counts through the
        // array.
        int[] retries = {0};
        tips.setMCall(() -> retries[0]++);

        tips.showTips(CommTipsView.STATE_ERROR, null, 0);
        TextView retry = tips.findViewById(R.id.tipsBtnTxt);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(activity.getString(R.string.cw_home_net_err), ((TextView) tips.findViewById(R.id.tipsHintTxt)).getText().toString());
        retry.performClick();
        assertEquals(1, retries[0]);

        tips.showTips(CommTipsView.STATE_HIDDEN, null, 0);
        assertEquals(View.GONE, tips.getVisibility());
    }
}
