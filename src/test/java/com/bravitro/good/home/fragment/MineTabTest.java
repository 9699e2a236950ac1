/*
 * Robolectric tests of the Mine tab against the local backend, with a fresh test user and the tab
 * hosted in a bare FragmentActivity under NavRouter.pageMine. Asynchronous results are awaited
 * with TestUser.waitFor, and a pull to refresh is run by calling the SwipeRefreshLayout's listener
 * directly. Tests that change shared static state (the device token, the device id, FileProvider's
 * root cache, external storage) set or restore it themselves. The avatar tests drive the
 * start-for-result chain by hand: the shadow records each started intent and receiveResult returns
 * a result to the host activity.
 */
package com.bravitro.good.home.fragment;

import android.support.v4.content.FileProvider;
import java.util.Map;
import static com.bravitro.good.user.TestUser.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.config.NavRouter;
import app.device.info.DeviceInfo;
import app.user.UserManager2;
import app.util.AppContext;

import com.bravitro.good.common.CommonNavActivity;
import com.bravitro.good.home.R;
import com.bravitro.good.home.bean.UserBallnfo;
import com.bravitro.good.home.bean.UserBasic;
import com.bravitro.good.ui.view.crop.CropImageActivity;
import com.bravitro.good.user.TestUser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab against the backend: the user, the balances, pull to refresh, the nickname edit. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private UserBasic user;
    private FragmentActivity activity;
    private MineFragmentV2 mine;

    @Before
    public void setUp() {
        // A new user for each test; its name and balances are what the tab is expected to show.
        user = TestUser.fresh();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        mine = new MineFragmentV2();
        // commitNow adds the fragment at once, so its view exists when the tests run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine, NavRouter.pageMine).commitNow();
    }

    private String text(int id) {
        // requireView throws IllegalStateException if the fragment has no view.
        return ((TextView) mine.requireView().findViewById(id)).getText().toString();
    }

    /** What a pull runs: the support library calls the page's listener once its spinner has settled. */
    private void pull() throws ReflectiveOperationException {
        // mListener is private in SwipeRefreshLayout, so it is read by reflection and its
        // onRefresh called with no gesture or spinner.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(mine.requireView().findViewById(R.id.swipeRefreshLy))).onRefresh();
    }

    @Test
    public void showsTheUserAndBalancesAndAPullShowsTheNewOnes() throws Exception {
        // The object held at login; an identity check against it shows when the page's refresh has
        // replaced it.
        UserBallnfo atLogin = user.getUserBallnfo();
        waitFor("the user shown", () -> text(R.id.userNickNameTxt).equals(user.name));
        // the page's own refresh after the user came (user/wealth)
        waitFor("user/wealth", () -> UserManager2.Companion.getInstance().getUserBasic().getUserBallnfo() != atLogin);
        // A fresh user has no balls and no money; money shows with two decimals and the yuan sign.
        assertEquals("0", text(R.id.myBallTxt));
        assertEquals("0.00元", text(R.id.myMoneyTxt));
        // red packets issued today and not opened
        View badge = mine.requireView().findViewById(R.id.userRedpackAmountTxt);
        // The badge becomes visible after the backend's answer, so it is awaited.
        waitFor("the red-packet badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(UserManager2.Companion.getInstance().getUserBasic().getUserBallnfo().redpacket), text(R.id.userRedpackAmountTxt));

        // a first phone binding earns money on the backend; the page shows it after a pull
        TestUser.bindPhone(TestUser.newPhone());
        pull();
        // 5.00元 is the binding reward as the page formats it after the pull.
        waitFor("the new balance", () -> text(R.id.myMoneyTxt).equals("5.00元"));
    }

    @Test
    public void withNoUserYetTheTabLogsInWhileShowingItsLoadingCover() {
        // A new random device id (a UUID without its four hyphens, 32 hex digits), no token and no
        // user, so the tab has to log a new user in.
        DeviceInfo.cachedUniqueId = UUID.randomUUID().toString().replace("-", "");
        AppContext.setDeviceToken(null);
        UserManager2.Companion.getInstance().reset();
        MineFragmentV2 tab = new MineFragmentV2();
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, tab).commitNow();
        View cover = tab.requireView().findViewById(R.id.tipsView);
        // The loading cover shows as soon as the view is created, before any answer.
        assertEquals(View.VISIBLE, cover.getVisibility());
        waitFor("the new user", () -> UserManager2.Companion.getInstance().isLoggedIn()
                && ((TextView) tab.requireView().findViewById(R.id.userNickNameTxt)).getText().toString()
                        .equals(UserManager2.Companion.getInstance().getUserBasic().name));
        // Once the user is shown, the cover is gone.
        assertEquals(View.GONE, cover.getVisibility());
    }

    @Test
    public void aFailedRefreshTellsTheUser() throws Exception {
        // Settings.canDrawOverlays reports true for this test.
        ShadowSettings.setCanDrawOverlays(true);
        UserBallnfo atLogin = user.getUserBallnfo();
        waitFor("user/wealth", () -> UserManager2.Companion.getInstance().getUserBasic().getUserBallnfo() != atLogin);
        String token = AppContext.getDeviceToken();
        // A token the backend does not know makes the refresh fail; the real token is put back in
        // finally since it is static state.
        AppContext.setDeviceToken("no-such-token");
        try {
            pull();
            // String.valueOf turns a null toast text into "null" instead of throwing while no
            // toast has shown.
            waitFor("the failure", () -> "更新数据失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            // The failed refresh leaves the shown balance as it was.
            assertEquals("0.00元", text(R.id.myMoneyTxt));
        } finally {
            AppContext.setDeviceToken(token);
        }
    }

    @Test
    public void eachRowOpensItsPage() {
        // Pairs of row view id and the page type its click must open.
        int[][] rows = {{R.id.mineDataItem, NavRouter.navUserInfo}, {R.id.mineAccountItem, NavRouter.navUserAccount},
                {R.id.moneyRecordItem, NavRouter.navAllHistory}, {R.id.mineStettingItem, NavRouter.navSetting},
                {R.id.redItemLy, NavRouter.navRedpacket}, {R.id.todayGetItemLy, NavRouter.navBallHistory},
                {R.id.ballExchangeItemLy, NavRouter.navBallExchangeMoney}, {R.id.nowWithdrawItemLy, NavRouter.navWithdraw}};
        Application app = RuntimeEnvironment.getApplication();
        for (int[] row : rows) {
            mine.requireView().findViewById(row[0]).performClick();
            // -1 is the default when the started intent carries no page type, failing the
            // comparison.
            assertEquals(row[1], shadowOf(app).getNextStartedActivity().getIntExtra(NavRouter.keyPageType, -1));
        }
    }

    @Test
    public void aNicknameEditReachesTheBackendAndTheTab() {
        waitFor("the user shown", () -> text(R.id.userNickNameTxt).equals(user.name));
        // Tapping the name opens the nickname page; the started intent is then used to build it.
        mine.requireView().findViewById(R.id.userNickNameTxt).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NavRouter.navEditNickname, intent.getIntExtra(NavRouter.keyPageType, -1));
        CommonNavActivity page = Robolectric.buildActivity(CommonNavActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.editUserName)).setText("  新名字  ");
        // The typed name has spaces on both sides; the tab and the backend are expected to hold it
        // trimmed.
        page.findViewById(R.id.editNameConfirmTxt).performClick();

        waitFor("the page closed", page::isFinishing);
        waitFor("the tab's name", () -> text(R.id.userNickNameTxt).equals("新名字"));
        assertEquals("新名字", TestUser.reload().name);
    }

    @Test
    public void anAvatarFromTheGalleryIsCroppedUploadedAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 400 by 300 RGB image written as PNG into the cache directory serves as the file picked
        // from the gallery.
        File picked = new File(app.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", picked);

        mine.requireView().findViewById(R.id.userIconImg).performClick();
        idle();
        // The icon sheet is a child fragment of the tab, under the tag userSetIconDialog.
        DialogFragment sheet = (DialogFragment) mine.getChildFragmentManager().findFragmentByTag("userSetIconDialog");
        sheet.getDialog().findViewById(R.id.editPhoneByGalleryTxt).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // Returns the gallery result to the host activity with the file's Uri as data.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The cropper is built from the intent the host started for result.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        List<View> views = new ArrayList<>();
        // The confirm button is found by its text, so every view of the window is collected first.
        collect(cropper.getWindow().getDecorView(), views);
        views.stream().filter(v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText())).findFirst().get().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Uri cropped = shadowOf(cropper).getResultIntent().getData();
        // The cropper's result is handed back to the host by hand, as the system would.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        // Waits until the sheet has been removed before reading the saved icon.
        waitFor("the sheet closed", () -> !sheet.isAdded());
        String icon = UserManager2.Companion.getInstance().getUserBasic().icon;
        assertEquals(icon, TestUser.reload().icon);
        // The bytes served at the icon's URL must equal the cropped file, so the crop's output is
        // what was uploaded.
        try (InputStream served = new URL(icon).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(cropped.getPath()).toPath()), served.readAllBytes());
        }
    }

    @Test
    public void aCameraPhotoGoesToTheCropperInPlace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // as on a device, the app's external files (<root>/Android/data/<package>) lie under the external storage root
        ShadowEnvironment.setExternalStorageDirectory(app.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile().toPath());
        // FileProvider keeps each authority's roots for the process; each test has its own directories
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static; clearing it makes FileProvider read this test's paths
        // again.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        mine.requireView().findViewById(R.id.userIconImg).performClick();
        idle();
        DialogFragment sheet = (DialogFragment) mine.getChildFragmentManager().findFragmentByTag("userSetIconDialog");
        sheet.getDialog().findViewById(R.id.editPhoneByCameraTxt).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes the photo where the app's provider pointed it
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.bravitro.good.fileprovider", output.getAuthority());
        // A camera result carries no data: the photo is expected at the EXTRA_OUTPUT Uri.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // Input and output Uri are the same, so the cropper overwrites the photo in place.
        assertEquals(crop.getData(), crop.getParcelableExtra("output"));
        assertTrue(crop.getData().getPath().endsWith("/poly_photo.jpg"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds the view and then its children, depth first, so the list holds the whole tree.
     */
    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
