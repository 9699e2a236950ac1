/*
 * Gives the scratch tests a new backend user for each test and an open scratch tab. login must run
 * before wealth or openScratchTab, because every later request depends on the device token it
 * stores in AppContext. waitFor is the polling step that both openScratchTab and the tests use: it
 * runs the main looper and sleeps between checks, so that answers posted to that looper can arrive
 * before the condition is checked again.
 */
package com.bravitro.good.home.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bravitro.good.home.bean.InitUserInfo;
import com.bravitro.good.home.bean.UserBallnfo;
import com.bravitro.good.net.RequestResult;
import com.bravitro.good.user.TestUser;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.config.NavRouter;
import app.device.info.DeviceInfo;
import app.network.UriCenter;
import app.util.AppContext;

/** The scratch tests' own user on the shared backend (a new device id each), and the scratch tab. */
final class ScratchJobs {

    /**
     * Polls for up to 10 s of wall-clock time, idling the main looper and sleeping 20 ms each
     * round. The final assert makes a timeout fail the test instead of returning quietly.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static void login() throws InterruptedException {
        // A random device id, with the token cleared before the init call, means the call runs
        // without the previous test's user. The token it returns is kept for all later calls.
        DeviceInfo.cachedUniqueId = UUID.randomUUID().toString();
        AppContext.setDeviceToken(null);
        RequestResult<InitUserInfo> init = JSON.parseObject(TestUser.call(UriCenter.INIT_USER_INFO, null),
                new TypeReference<RequestResult<InitUserInfo>>() {});
        AppContext.setDeviceToken(init.data.token);
    }

    /**
     * Reads the balance from the backend rather than the screen, so tests can compare the two.
     */
    static UserBallnfo wealth() throws InterruptedException {
        return JSON.parseObject(TestUser.call(UriCenter.USER_WEALTH_INFO, null),
                new TypeReference<RequestResult<UserBallnfo>>() {}).data;
    }

    /** The scratch tab's fragment, once its list has loaded. */
    static ScratchFragment openScratchTab() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScratchFragment tab = new ScratchFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, NavRouter.pageScratch).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));   // the list's first load waits 200 ms
        // The tab counts as open only when at least one card is listed, not merely when the
        // adapter exists.
        waitFor(() -> tab.adapter != null && !tab.adapter.hasNoItems());
        return tab;
    }
}
