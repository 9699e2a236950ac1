/*
 * Opens MainActivity, switches the bottom bar to the mine page and clicks that fragment's feedback
 * item. It then checks what FeedbackAPI was handed: the app key, and a udid inside the JSON ext
 * info equal to DeviceInfo.getUdid for the activity.
 */
package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.config.NavRouter;
import app.device.info.DeviceInfo;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bravitro.good.home.MainActivity;
import com.bravitro.good.home.R;
import com.bravitro.good.home.view.MainCustomBottomNav;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackFromTheMineTabOpensWithTheDevicesId() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainCustomBottomNav) main.findViewById(R.id.bottomBar)).setSelectItemByTag(NavRouter.pageMine);
        // The main looper is idled after the tab switch so that posted work has run before the
        // fragment is looked up by its tag and its view is used.
        shadowOf(Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().findFragmentByTag(NavRouter.pageMine).getView()
                .findViewById(R.id.feedbackItem).performClick();

        assertEquals("YOUR_APP_KEY", FeedbackAPI.appKey);
        assertEquals(DeviceInfo.getUdid(main), new JSONObject(FeedbackAPI.appExtInfo).getString("udid"));
    }
}
