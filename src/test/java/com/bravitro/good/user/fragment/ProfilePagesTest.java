/*
 * Exercises the user-info page in its profile and account modes against the test backend, for a
 * fresh user made before each test. Profile rows open picker dialogs in the page fragment's child
 * fragment manager. The test turns their wheels by index, waits for the row text, then reloads the
 * user from the backend to check what was saved. The account page's phone row opens the bind
 * dialog, where the test asks for a code, reads the code the backend issued and submits it,
 * covering success, refusals and a phone already bound to another user.
 */
package com.bravitro.good.user.fragment;

import static com.bravitro.good.user.TestUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.config.NavRouter;
import app.user.UserManager2;
import app.util.AppContext;

import com.bravitro.good.common.CommonNavActivity;
import com.bravitro.good.home.R;
import com.bravitro.good.home.bean.UserBasic;
import com.bravitro.good.user.TestUser;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The profile and account pages (MineUserInfoFragment in both modes), their pickers and the phone binding. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePagesTest {

    private CommonNavActivity page;
    private Fragment shown;

    @Before
    public void setUp() {
        TestUser.fresh();
    }

    private void open(int code) {
        Application app = RuntimeEnvironment.getApplication();
        NavRouter.startCommonNav(app, code);
        page = Robolectric.buildActivity(CommonNavActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // This is the fragment the activity shows under its own tag; rows and dialogs are looked
        // up from it.
        shown = page.getSupportFragmentManager().findFragmentByTag(page.getFragmentTag());
    }

    private String row(int id) {
        // A row's shown value is the userSettingTitleTxt3 text inside the row view, not the row's
        // own text.
        return ((TextView) shown.getView().findViewById(id).findViewById(R.id.userSettingTitleTxt3)).getText().toString();
    }

    /** The dialog the row's tap opened in the page's child fragment manager. */
    private Dialog tapRow(int id, String tag) {
        shown.getView().findViewById(id).performClick();
        FragmentManager fm = shown.getChildFragmentManager();
        // The row's tap adds the dialog through a transaction; running pending ones makes it
        // findable by tag at once.
        fm.executePendingTransactions();
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog.getDialog();
    }

    /**
     * Walks depth-first, parent before children, so views come in layout order.
     */
    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Turns the picker's shown wheels to values (wheel indices) and taps its confirm. */
    private static void pick(Dialog dialog, int... values) {
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        int wheel = 0;
        View submit = null;
        for (View v : views) {
            // Only visible wheels count, in tree order, and each takes the next index from values.
            if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE) {
                ((NumberPicker) v).setValue(values[wheel++]);
            } else if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                submit = v;
            }
        }
        // Fewer visible wheels than values fails here, while more would already have thrown on the
        // values array; a missing confirm button throws on the click below.
        assertEquals(values.length, wheel);
        submit.performClick();
    }

    @Test
    public void profilePickersSaveBodyInfoBirthdayAndGoal() {
        open(NavRouter.navUserInfo);
        assertEquals(View.GONE, shown.getView().findViewById(R.id.userPhoneTxt).getVisibility());

        // wheels from 110 cm, 30 kg, 男/女
        Dialog body = tapRow(R.id.userBodyInfoTxt, "userSetBodyInfoDialog");
        // Indices 65, 40 and 1 give 110+65 = 175 cm, 30+40 = 70 kg and the second sex option.
        pick(body, 65, 40, 1);
        waitFor("the body info row", () -> row(R.id.userBodyInfoTxt).equals("175cm 70kg 女"));
        assertFalse(body.isShowing());

        // wheels from the year 1900, month 1, day 1
        Dialog birthday = tapRow(R.id.userBirthdayTxt, "userSetBirthdayDialog");
        // Indices 90, 4 and 1 give 1900+90 = 1990, month 1+4 = 5 and day 1+1 = 2, shown as
        // 1990-05-02.
        pick(birthday, 90, 4, 1);
        waitFor("the birthday row", () -> row(R.id.userBirthdayTxt).equals("1990-05-02"));

        // goals of 1000 to 30000 steps
        tapRow(R.id.userTargetStepTxt, "userSetTargetDialog");
        Dialog goal = ((DialogFragment) shown.getChildFragmentManager().findFragmentByTag("userSetTargetDialog")).getDialog();
        // Index 7 counted from 1000 in steps of 1000 gives 8000.
        pick(goal, 7);
        // The goal's success dialog is added to the activity's manager, not the page fragment's
        // child manager.
        waitFor("the goal's success dialog", () -> page.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.bravitro.good.task.fragment.SetStepSuccDialogFragment));
        assertTrue(row(R.id.userTargetStepTxt).contains("8000"));

        UserBasic saved = TestUser.reload();
        assertEquals(175, saved.height);
        assertEquals(70, saved.weight);
        // The second sex option is saved as 2.
        assertEquals(2, saved.sex);
        assertEquals("1990-05-02", new SimpleDateFormat("yyyy-MM-dd").format(saved.birthday));
        assertEquals(8000, saved.goal);
    }

    /** The bind-phone dialog the account page's phone row opens, with the number typed and a code asked for. */
    private BindPhoneDialogFragment askCode(String phone) {
        open(NavRouter.navUserAccount);
        assertEquals("未绑定", row(R.id.userPhoneTxt));
        // In account mode the body-info row is hidden, the reverse of the profile mode's hidden
        // phone row.
        assertEquals(View.GONE, shown.getView().findViewById(R.id.userBodyInfoTxt).getVisibility());
        tapRow(R.id.userPhoneTxt, "userBindPhoneDialog");
        BindPhoneDialogFragment bind = (BindPhoneDialogFragment) shown.getChildFragmentManager().findFragmentByTag("userBindPhoneDialog");
        ((TextView) bind.getView().findViewById(R.id.phoneEditTxt)).setText(phone);
        bind.getView().findViewById(R.id.bindPhoneGetCodeTxt).performClick();
        return bind;
    }

    private static TextView view(BindPhoneDialogFragment bind, int id) {
        return bind.getView().findViewById(id);
    }

    @Test
    public void aPhoneIsBoundWithTheIssuedCode() {
        String phone = TestUser.newPhone();
        BindPhoneDialogFragment bind = askCode(phone);
        TextView getCode = view(bind, R.id.bindPhoneGetCodeTxt);
        // The get-code button turns into a countdown from 60 and is disabled while it runs; one
        // second of fake time takes it to 59.
        waitFor("the countdown", () -> getCode.getText().toString().equals("(60)"));
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("(59)", getCode.getText().toString());

        view(bind, R.id.phoneCodeTxt).setText(TestUser.issuedCode(phone));
        assertTrue(view(bind, R.id.bindPhoneBtnTxt).isEnabled());
        view(bind, R.id.bindPhoneBtnTxt).performClick();

        // For the 11-digit number, digits 0 to 2 and 7 to 10 stay and digits 3 to 6 become four
        // stars.
        String safePhone = phone.substring(0, 3) + "****" + phone.substring(7);
        waitFor("the account row", () -> row(R.id.userPhoneTxt).equals(safePhone));
        assertFalse(bind.isAdded());
        BindPhoneSuccDialogFragment succ = (BindPhoneSuccDialogFragment) page.getSupportFragmentManager().findFragmentByTag("userBindPhoneSuccDialog");
        assertTrue(((TextView) succ.getView().findViewById(R.id.bindPhoneTipsTxt)).getText().toString().startsWith(safePhone));
        // Binding pays 5.00 into the user's money, which the waited value reflects.
        waitFor("the binding's 5 yuan", () -> UserManager2.Companion.getInstance().getUserBasic().getUserBallnfo().money.equals("5.00"));
        UserBasic saved = TestUser.reload();
        assertTrue(saved.bindPhone);
        assertEquals(safePhone, saved.safePhone);
    }

    @Test
    public void aMalformedPhoneOrAWrongCodeIsRefused() {
        ShadowSettings.setCanDrawOverlays(true);
        BindPhoneDialogFragment bind = askCode("12345");
        shadowOf(Looper.getMainLooper()).idle();
        // A five-digit number is refused before any code is asked for, so the button stays
        // enabled.
        assertEquals("手机号格式错误", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(view(bind, R.id.bindPhoneGetCodeTxt).isEnabled());

        String phone = TestUser.newPhone();
        view(bind, R.id.phoneEditTxt).setText(phone);
        view(bind, R.id.bindPhoneGetCodeTxt).performClick();
        waitFor("the countdown", () -> view(bind, R.id.bindPhoneGetCodeTxt).getText().toString().equals("(60)"));
        String issued = TestUser.issuedCode(phone);
        // This is one above the issued code, wrapped to four digits, so it differs from a
        // four-digit issued code: 9999 becomes 0000.
        view(bind, R.id.phoneCodeTxt).setText(String.format("%04d", (Integer.parseInt(issued) + 1) % 10000));
        view(bind, R.id.bindPhoneBtnTxt).performClick();
        waitFor("the refusal", () -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(bind.isAdded());
        // The failed attempt leaves the issued code in place and the user unbound on the backend.
        assertEquals(issued, TestUser.issuedCode(phone));
        assertFalse(TestUser.reload().bindPhone);

        String other = TestUser.newPhone();
        view(bind, R.id.phoneEditTxt).setText(other);
        // The code for the second number is requested through the user layer, not the dialog's
        // button, and the same dialog then binds it.
        view(bind, R.id.phoneCodeTxt).setText(TestUser.smsCode(other));
        view(bind, R.id.bindPhoneBtnTxt).performClick();
        String safePhone = other.substring(0, 3) + "****" + other.substring(7);
        waitFor("the account row", () -> row(R.id.userPhoneTxt).equals(safePhone));
    }

    @Test
    public void aPhoneBoundToAnotherUserMovesThisDeviceToThatUser() {
        String phone = TestUser.newPhone();
        // The phone is first bound to one user, whose data is kept, then a fresh user takes over
        // the device.
        TestUser.bindPhone(phone);
        UserBasic owner = TestUser.reload();
        TestUser.fresh();

        BindPhoneDialogFragment bind = askCode(phone);
        waitFor("the countdown", () -> view(bind, R.id.bindPhoneGetCodeTxt).getText().toString().equals("(60)"));
        view(bind, R.id.phoneCodeTxt).setText(TestUser.issuedCode(phone));
        view(bind, R.id.bindPhoneBtnTxt).performClick();

        // Binding the owner's phone switches the device to the owner: its user id and token become
        // the current ones.
        waitFor("the owner's account", () -> owner.userId.equals(UserManager2.Companion.getInstance().getUserBasic().userId));
        assertEquals(owner.token, AppContext.getDeviceToken());
        waitFor("the account row", () -> row(R.id.userPhoneTxt).equals(owner.safePhone));
        // the owner earned the binding's money already: no reward dialog this time
        assertNull(page.getSupportFragmentManager().findFragmentByTag("userBindPhoneSuccDialog"));
    }
}
