package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.net.client.SdkInitializer;
import app.net.response.ErrorResponse;
import app.net.response.Result;
import app.network.NetworkConfig;
import app.network.UriCenter;
import app.util.AppContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bravitro.good.home.bean.InitUserInfo;
import com.bravitro.good.home.bean.UserBallnfo;
import com.bravitro.good.net.RequestResult;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** user/init then user/wealth, through the app's HTTP stack, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class UserInitJobTest {

    private final BlockingQueue<Object> outcomes = new LinkedBlockingQueue<>();

    private final BaseTask<Object> task = new BaseTask<Object>() {
        @Override
        public void onTaskResult(String taskName, Result<String> data, Object tag) {
            outcomes.add(data.getData());
        }

        @Override
        public void onTaskError(String taskName, ErrorResponse error, Object tag) {
            outcomes.add(error);
        }
    };

    @After
    public void tearDown() {
        AppContext.setDeviceToken(null);
    }

    private String body() throws InterruptedException {
        Object outcome = outcomes.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(outcome), outcome instanceof String);
        return (String) outcome;
    }

    @Test
    public void initCreatesAUserWhoseWealthIsThenRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.setAppContext(context);
        AppContext.setPackageName(context.getPackageName());
        new SdkInitializer.Builder(context, new NetworkConfig()).build().init();

        task.executeTask("initUser", UriCenter.INIT_USER_INFO);
        RequestResult<InitUserInfo> init = JSON.parseObject(body(), new TypeReference<RequestResult<InitUserInfo>>() {});
        assertTrue(init.isRequestOk());
        assertNotNull(init.data.token);
        assertNotNull(init.data.user);
        AppContext.setDeviceToken(init.data.token);

        task.executeTask("getWealth", UriCenter.USER_WEALTH_INFO);
        RequestResult<UserBallnfo> wealth = JSON.parseObject(body(), new TypeReference<RequestResult<UserBallnfo>>() {});
        assertTrue(wealth.isRequestOk());
        assertEquals(init.data.getPay().glod, wealth.data.glod, 0f);
        assertEquals(init.data.getPay().money, wealth.data.money);
    }
}
