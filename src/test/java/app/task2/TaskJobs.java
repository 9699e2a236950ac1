package app.task2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import ad.AdManager;
import app.callback.RequestCallback;
import app.config3.GlobalModel;
import app.user.UserManager2;

import com.bravitro.good.home.bean.UserBallnfo;
import com.bravitro.good.user.TestUser;

import org.robolectric.RuntimeEnvironment;

/** What the task tests share: the app's start for these jobs, a new user each, waiting on replies. */
public final class TaskJobs {
    private TaskJobs() {}

    /** Idles the main looper (its clock moving on 50 ms a turn) until the condition holds. */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** As WelcomeActivity starts the app: the backend's config and the ad SDKs; then a new device's user. */
    public static void startAsNewUser() {
        Application app = RuntimeEnvironment.getApplication();
        newTimer();
        GlobalModel.instance.fetchGlobalCfg();
        await("app/config", () -> GlobalModel.instance.getCfg().adsBidding.ids.length > 0);
        AdManager.Companion.getInstance().init(app, false);
        TestUser.fresh();
    }

    /** The use-app timer as a new process has it (the singleton outlives a test): a new one's counts, its handler kept. */
    private static void newTimer() {
        TaskTimerManager fresh = new TaskTimerManager();
        try {
            for (Field field : TaskTimerManager.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.getName().equals("handler")) {
                    field.setAccessible(true);
                    field.set(TaskTimerManager.getInstance(), field.get(fresh));
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** The user's balls as the backend holds them. */
    public static float balls() {
        AtomicReference<UserBallnfo> wealth = new AtomicReference<>();
        RequestCallback<UserBallnfo> callback = new RequestCallback<UserBallnfo>() {
            @Override public void onRequestSuccess(UserBallnfo result, Object data) { wealth.set(result); }
            @Override public void onRequestErr(String error, String detail) { fail(error); }
        };
        UserManager2.Companion.getInstance().fetchUserInfo(callback);
        await("user/wealth", () -> wealth.get() != null);
        Reference.reachabilityFence(callback);   // the app holds it weakly
        return wealth.get().glod;
    }
}
