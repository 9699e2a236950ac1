/*
 * Robolectric tests of AdManager's reward video, native ad and game play-time paths, run on a
 * started plain Activity. Ad callbacks are posted to the main looper, so each asynchronous test
 * calls idle() before asserting. Daily show counts live in the "adCfg" shared preferences, and the
 * tests read them back to check the caps and the removal of counters from past days.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravitro.good.R;
import com.bravitro.good.biz.task.CompleteTask;

import java.util.ArrayList;
import java.util.List;

import ad.base.AdCallbackBase;
import ad.base.AdFailure;
import ad.base.AdSwitch;
import ad.base.VideoAd;
import ad.base.VideoCallbackBase;
import ad.image.CmGameManager;
import app.util.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Activity activity;

    /** Shows the video as soon as it is bound, as the task screens do, and records what follows. */
    static class Recorder extends VideoCallbackBase {
        final Context context;
        final List<String> events = new ArrayList<>();
        AdFailure error;

        Recorder(Context context) { this.context = context; }

        /**
         * The video loads inside onBind, so no caller step sits between bind and show. A served
         * video therefore records bind, show, reward, close in that order.
         */
        @Override public void onBind(VideoAd videoAd) { events.add("bind"); videoAd.load(context); }
        @Override public void onShow() { events.add("show"); }
        @Override public void onReward() { events.add("reward"); }
        @Override public void onClose() { events.add("close"); }
        /**
         * Errors go to their own field rather than into events, so a load that fails leaves events
         * empty.
         */
        @Override public void onError(AdFailure e) { error = e; }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The ad code reads the application from AppContext, so both setters point it at the
        // started activity's application.
        AppContext.setAppContext(activity.getApplication());
        AppContext.setApp(activity.getApplication());
    }

    private void idle() {
        // Runs every task queued on the main looper. Callbacks posted there do not run until this
        // is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences adCfg() {
        return activity.getSharedPreferences("adCfg", Context.MODE_PRIVATE);
    }

    @Test
    public void rewardVideoPaysItsReward() {
        Recorder cb = new Recorder(activity);
        AdManager.Companion.getInstance().loadRewardVideo(activity, cb, new int[]{2});
        idle();
        // state holds the ad type that served, which here is the only type asked for.
        assertEquals(2, cb.state);
        assertEquals(List.of("bind", "show", "reward", "close"), cb.events);
    }

    @Test
    public void gdtVideoIsCappedAtThreeShowsADayThenTheNextTypeServes() {
        AdManager manager = new AdManager();
        for (int i = 0; i < 3; i++) {
            Recorder cb = new Recorder(activity);
            manager.loadRewardVideo(activity, cb, new int[]{2, 10});
            idle();
            assertEquals(2, cb.state);
        }
        // Three serves of type 2 leave today's counter at 3, the cap.
        assertEquals(3, adCfg().getInt(manager.getRewardCountKey(2), 0));

        // The fourth request finds type 2 capped and falls through the array to type 10, whose own
        // counter then starts at 1.
        Recorder cb = new Recorder(activity);
        manager.loadRewardVideo(activity, cb, new int[]{2, 10});
        idle();
        assertEquals(10, cb.state);
        assertTrue(cb.events.contains("reward"));
        assertEquals(1, adCfg().getInt(manager.getRewardCountKey(10), 0));
    }

    @Test
    public void unsupportedTypesEndInAnErrorAndStaleCountersAreDropped() {
        // A type 2 counter stored under a past day's key; loading any reward video is expected to
        // purge it.
        adCfg().edit().putInt("reward2:2000-01-01", 3).commit();
        Recorder cb = new Recorder(activity);
        new AdManager().loadRewardVideo(activity, cb, new int[]{99, 98});
        // There is no idle() here: both types are unsupported, and the 400 error must be reported
        // before the main looper runs.
        assertEquals(400, cb.error.code);
        assertTrue(cb.events.isEmpty());
        assertFalse(adCfg().contains("reward2:2000-01-01"));
    }

    @Test
    public void nativeAdIsShownInTheContainer() {
        // Native ads are gated by AdSwitch, which is switched off again at the end so that later
        // tests see it off.
        AdSwitch.setEnabled(true);
        FrameLayout container = new FrameLayout(activity);
        boolean[] ready = new boolean[1];
        AdCallbackBase cb = new AdCallbackBase() {
            @Override public void onAction() { ready[0] = true; }
        };
        AdManager.Companion.getInstance().loadNativeAd(activity, container, 0, 1, new int[]{2}, cb);
        idle();
        assertTrue(ready[0]);
        // The bound ad's title is the fixed ad label, read from the layout placed in the
        // container.
        assertEquals("广告", ((TextView) container.findViewById(R.id.text_title)).getText().toString());
        AdSwitch.setEnabled(false);
    }

    @Test
    public void gamePlayTimeReachesTheTaskListener() {
        List<CompleteTask> tasks = new ArrayList<>();
        AdManager.Companion.getInstance().setTaskListener(tasks::add);
        // There is no idle(): the play-time callback reaches the task listener synchronously, as a
        // type 5 task carrying the game id and the 90 passed in.
        new CmGameManager().gamePlayTimeCallback("game1", 90);
        assertEquals(1, tasks.size());
        assertEquals(5, tasks.get(0).type);
        assertEquals("game1", tasks.get(0).gameId);
        assertEquals(90, tasks.get(0).taskTime);
    }
}
