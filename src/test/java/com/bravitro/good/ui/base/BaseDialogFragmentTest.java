/*
 * Tests the base dialog fragment's show, dismiss and back-key handling in a fresh FragmentActivity
 * per test. Each test flushes pending transactions before looking dialogs up by tag, since adding
 * and removing go through the fragment manager. A subclass that overrides isCancelableOnBack to
 * false stands for a dialog that back cannot close.
 */
package com.bravitro.good.ui.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.bravitro.good.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogFragmentTest {

    public static class NoticeDialog extends BaseDialogFragment {
        @Override
        public int getLayoutId() {
            return R.layout.cw_home_common_nav_ui;
        }
    }

    public static class LockedDialog extends NoticeDialog {
        @Override
        public boolean isCancelableOnBack() {
            return false;
        }
    }

    private static FragmentManager host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
    }

    /**
     * Back is sent as a down and an up event, then the main looper idles so that any dismissal it
     * starts has run before the caller asserts.
     */
    private static void pressBack(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogShownUnderATagIsFoundOnceAndDismissed() {
        FragmentManager fm = host();
        NoticeDialog dialog = BaseDialogFragment.show(fm, NoticeDialog.class, "notice");
        fm.executePendingTransactions();
        assertSame(dialog, fm.findFragmentByTag("notice"));
        assertTrue(dialog.getDialog().isShowing());
        // A second static show under the same tag returns the instance already added instead of a
        // new one.
        assertSame(dialog, BaseDialogFragment.show(fm, NoticeDialog.class, "notice"));

        dialog.dismissDialog();
        fm.executePendingTransactions();
        assertNull(fm.findFragmentByTag("notice"));
    }

    @Test
    public void showingTheSameDialogTwiceAddsItOnce() {
        FragmentManager fm = host();
        NoticeDialog dialog = new NoticeDialog();
        dialog.showDialog(fm, "notice");
        // The second call comes before the first transaction has run, yet only one fragment ends
        // up under the tag.
        dialog.showDialog(fm, "notice");
        fm.executePendingTransactions();
        assertSame(dialog, fm.findFragmentByTag("notice"));
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void backKeyClosesADialogUnlessItRefusesBack() {
        FragmentManager fm = host();
        LockedDialog locked = BaseDialogFragment.show(fm, LockedDialog.class, "locked");
        NoticeDialog notice = BaseDialogFragment.show(fm, NoticeDialog.class, "notice");
        fm.executePendingTransactions();

        // The locked dialog must stay showing after its back press, while the plain one is removed
        // from the manager and is no longer added.
        pressBack(locked.getDialog());
        pressBack(notice.getDialog());
        assertTrue(locked.getDialog().isShowing());
        assertNull(fm.findFragmentByTag("notice"));
        assertFalse(notice.isAdded());
    }
}
