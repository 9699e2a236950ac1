/*
 * Checks several small utilities: how PreferencesWrapper finishes an edit and whether long shell
 * output is read whole. It also covers duration formatting and failed parsing in DateUtils,
 * MainThreadHandler running a task inline or by post, and WeakHandler dropping messages once its
 * activity is finishing.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Before
    public void setUp() {
        AppContext.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void syncPutsCommitAndAsyncPutsApply() {
        List<String> calls = new ArrayList<>();
        // The proxy editor records each method called on it. It returns true for boolean methods
        // such as commit and null for the rest, which suits the void apply.
        SharedPreferences.Editor editor = (SharedPreferences.Editor) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{SharedPreferences.Editor.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? true : null;
                });
        PreferencesWrapper prefs = new PreferencesWrapper(RuntimeEnvironment.getApplication(), "rules");
        // false is expected to commit and true to apply, in the order they are called.
        prefs.commitEditor(false, editor);
        prefs.commitEditor(true, editor);
        assertEquals(List.of("commit", "apply"), calls);
    }

    /**
     * The timeout makes a hang while reading the output fail the test. The expected length is the
     * digit count of 1 to 100000: 9 + 180 + 2,700 + 36,000 + 450,000 + 6 = 488,895. The output is
     * therefore expected to carry no line separators.
     */
    @Test(timeout = 20000)
    public void aShellCommandsOutputIsReadWholeHoweverLong() {
        // 1 to 100000 joined: far more than a pipe holds
        assertEquals(488895, ShellUtils.execCommand("seq 100000", false).output.length());
    }

    @Test
    public void durationsShowHoursOnlyWhenThereAreAnyOrWhenAsked() {
        // 3725 s is 1 h 2 min 5 s. 125 s has no hours, so the hour field is dropped unless the
        // second argument asks for it.
        assertEquals("01:02:05", DateUtils.INSTANCE.formatDuration(3725, false));
        assertEquals("02:05", DateUtils.INSTANCE.formatDuration(125, false));
        assertEquals("00:02:05", DateUtils.INSTANCE.formatDuration(125, true));
        // An unparsable date is expected to give 0 rather than throw.
        assertEquals(0, DateUtils.INSTANCE.parseTime("not a date", "yyyy-MM-dd"));
    }

    @Test
    public void mainThreadRunsInlineOnMainAndPostsFromOtherThreads() throws Exception {
        AtomicInteger ran = new AtomicInteger();
        // Called on the main thread, the task runs at once and true is returned.
        assertTrue(MainThreadHandler.instance.runOnMainThread(ran::incrementAndGet));
        assertEquals(1, ran.get());

        // Starts as true so that only the worker's call can make it false.
        AtomicBoolean inline = new AtomicBoolean(true);
        Thread worker = new Thread(() -> inline.set(MainThreadHandler.instance.runOnMainThread(ran::incrementAndGet)));
        worker.start();
        worker.join();
        // From another thread the call returns false, and the task waits on the main looper until
        // idle runs it.
        assertFalse(inline.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ran.get());
    }

    @Test
    public void weakHandlerDropsMessagesOnceItsActivityIsFinishing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger handled = new AtomicInteger();
        // The callback counts each message it handles and returns true.
        WeakHandler<Activity> handler = new WeakHandler<>(activity, msg -> handled.incrementAndGet() > 0);

        handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        // After finish, the second message is expected to be dropped, so only the first one is
        // counted.
        activity.finish();
        handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, handled.get());
    }
}
