/*
 * Robolectric checks of two UI helpers. ToastHelper.instance posts a text that becomes the latest
 * toast once the main looper runs. LoadingDialog.INSTANCE shows a dialog whose text view holds the
 * given message and whose image holds a running LoadingDrawable.
 */
package app.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.LoadingDialog;

import com.bravitro.good.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastAndLoadingTest {

    @Test
    public void postedTextShowsAsSystemToastWhenOverlaysAreAllowed() {
        // Overlay drawing is allowed first, since the test ties the system toast to that setting.
        // The post goes through the main looper, so idle() must run before the toast text can be
        // read.
        ShadowSettings.setCanDrawOverlays(true);
        ToastHelper.instance.postMessage(RuntimeEnvironment.getApplication(), "已添加下载");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已添加下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingDialogShowsItsMessageAndSpins() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = LoadingDialog.INSTANCE.show(activity, false, "加载中");
        assertTrue(dialog.isShowing());
        assertEquals("加载中", ((TextView) dialog.findViewById(R.id.commonLoadingTxt)).getText().toString());
        ImageView image = dialog.findViewById(R.id.commonLoadingImg);
        // The cast throws ClassCastException if the image holds any other drawable, so this line
        // also checks the drawable's type.
        assertTrue(((LoadingDrawable) image.getDrawable()).isRunning());
    }
}
