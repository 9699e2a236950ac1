/*
 * Robolectric tests of the user flow against a backend reached through TestUser. Initializing a
 * user yields a token, and with that token set as the device token, the wealth call returns the
 * same balances. The second test drives UserInfoManager and uses TestUser.waitFor to poll until
 * its listener has been called. The device token is cleared after each test.
 */
package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.callback.user.UserActionListener;
import app.callback.user.UserInfoManager;
import app.net.client.SdkInitializer;
import app.network.NetworkConfig;
import app.network.UriCenter;
import app.util.AppContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bravitro.good.home.bean.InitUserInfo;
import com.bravitro.good.home.bean.UserBasic;
import com.bravitro.good.home.bean.UserBallnfo;
import com.bravitro.good.net.RequestResult;
import com.bravitro.good.user.TestUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** user/init then user/wealth, through the app's HTTP stack, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class UserInitJobTest {

    @After
    public void tearDown() {
        AppContext.setDeviceToken(null);
    }

    @Test
    public void initCreatesAUserWhoseWealthIsThenRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.setAppContext(context);
        AppContext.setPackageName(context.getPackageName());
        new SdkInitializer.Builder(context, new NetworkConfig()).build().init();

        RequestResult<InitUserInfo> init = JSON.parseObject(TestUser.call(UriCenter.INIT_USER_INFO, null), new TypeReference<RequestResult<InitUserInfo>>() {});
        assertTrue(init.isRequestOk());
        assertNotNull(init.data.token);
        assertNotNull(init.data.user);
        // Later calls send this token, so the wealth call reads the user that was just created.
        AppContext.setDeviceToken(init.data.token);

        RequestResult<UserBallnfo> wealth = JSON.parseObject(TestUser.call(UriCenter.USER_WEALTH_INFO, null), new TypeReference<RequestResult<UserBallnfo>>() {});
        assertTrue(wealth.isRequestOk());
        // A delta of 0 means gold must match exactly.
        assertEquals(init.data.getPay().glod, wealth.data.glod, 0f);
        assertEquals(init.data.getPay().money, wealth.data.money);
    }

    @Test
    public void aUserFlaggedForRefreshIsRequestedAgain() {
        TestUser.fresh();
        List<UserBasic> users = new ArrayList<>();
        UserActionListener listener = new UserActionListener() {
            @Override
            public void onUserAction(UserBasic user) {
                users.add(user);
            }

            @Override
            public void onTextAction(String text) {
            }
        };
        UserInfoManager manager = new UserInfoManager();
        // The listener is called asynchronously, so waitFor polls until the first user has been
        // delivered.
        manager.initUserInfo(listener, false);
        TestUser.waitFor("user/init", () -> users.size() == 1);

        // The flag set on the delivered object makes the second initUserInfo call go to user/init
        // again. The user it then delivers comes back unflagged.
        users.get(0).setNeedrefresh(true);
        manager.initUserInfo(listener, false);
        TestUser.waitFor("user/init again", () -> users.size() == 2);
        assertFalse(users.get(1).isNeedrefresh());
    }
}
