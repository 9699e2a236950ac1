package com.cmcm.cmgame.gametoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import ad.image.CmGameManager;

import com.cmcm.cmgame.utils.PrefsUtils;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game SDK's account code against the stand-in backend. AccountManager loads the SDK's native
 * library, which no JVM has: the tests instrument this package (robolectric.properties), where
 * Robolectric makes System.loadLibrary a no-op; the signer it would hold is the gpvm stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAccountTest {
    private final AccountManager account = AccountManager.getInstance();

    @Before
    public void setUp() {
        // the singleton outlives the preferences of earlier tests
        account.userInfo = null;
        new CmGameManager().init(RuntimeEnvironment.getApplication(), false);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A game token and its expiry (epoch seconds), stored in that order. */
    private static void awaitGameToken() throws InterruptedException {
        await(() -> !PrefsUtils.getString("cmcp", "").isEmpty()
                && PrefsUtils.getLong("cmcp-expire-time", 0) > System.currentTimeMillis() / 1000);
    }

    @Test
    public void gameTokenIsFetchedFromTheBackendWhenTheGameSdkStarts() throws Exception {
        awaitGameToken();
        assertTrue(account.isLogin());
    }

    @Test
    public void restorePayloadBringsBackTheSameAccountWithANewToken() throws Exception {
        awaitGameToken();
        long uid = account.getUid2();
        String token = account.getToken();
        String payload = account.getRestorePayload();

        account.clearCache();
        account.setRestorePayload(true, payload);
        await(account::isLogin);
        assertEquals(uid, account.getUid2());
        assertNotEquals(token, account.getToken());
        awaitGameToken();
    }
}
