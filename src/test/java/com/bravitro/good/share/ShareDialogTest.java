/*
 * Loads a user from the backend, shows the share dialog in a bare activity, and checks that the
 * card's save action writes a PNG named after the user id under the public DCIM folder. setUp
 * waits first for the user listener and then for the QR code image to get a background, so the
 * test runs against a filled card. await idles the main looper and sleeps 10 ms per round, for up
 * to 500 rounds, and then asserts the condition.
 */
package com.bravitro.good.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import app.callback.user.UserActionListener;
import app.share.ShareDialogHelper;
import app.user.UserManager2;

import com.bravitro.good.home.R;
import com.bravitro.good.home.bean.UserBasic;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    private Application app;
    private UserBasic user;
    private View card;
    // the user manager holds its listeners weakly
    private final UserActionListener userListener = new UserActionListener() {
        @Override public void onUserAction(UserBasic u) { user = u; }
        @Override public void onTextAction(String text) {}
    };

    /**
     * Gives up after about 5 seconds of sleeping (500 × 10 ms) plus looper work, failing on the
     * final assertTrue.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A user from the backend, and the share dialog shown with its card and QR code. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Grants storage write permission to the shadow application before any save is tried.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserManager2.Companion.getInstance().initUserInfo(userListener, false);
        await(() -> user != null);

        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        ShareDialogHelper.Companion.getInstance().showShareDialog(fm, "share");
        // Runs the pending show transaction so the dialog fragment can be found by its tag on the
        // next line.
        fm.executePendingTransactions();
        card = ((ShareDialogFragment) fm.findFragmentByTag("share")).getView();
        // The QR code is set as the image's background only after the card is filled, so a null
        // background means it is not ready yet.
        await(() -> card.findViewById(R.id.qrCodeImg).getBackground() != null);
    }

    @Test
    public void cardWithTheInviteQrCodeIsSavedToPictures() throws Exception {
        assertEquals(user.name, ((TextView) card.findViewById(R.id.userNameTxt)).getText().toString());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "com.bravitro.good/cache/" + user.userId + ".png");
        // Deletes any earlier file so the length check cannot pass on a leftover; with no file,
        // delete returns false, which is ignored.
        saved.delete();
        card.findViewById(R.id.save2localTxt).performClick();
        await(() -> saved.length() > 0);
    }
}
