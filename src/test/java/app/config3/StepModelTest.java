/*
 * A Robolectric test of StepModel.requestStepInfo. It creates a user through TestUser, syncs 1234
 * steps for today, then asks StepModel for the step info. The callback puts either the result or
 * the error text into a queue, and the test polls that queue while it runs the main looper.
 */
package app.config3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.callback.RequestCallback;
import app.net.client.SdkInitializer;
import app.network.NetworkConfig;
import app.network.UriCenter;
import app.util.AppContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bravitro.good.home.bean.InitUserInfo;
import com.bravitro.good.net.RequestResult;
import com.bravitro.good.task.bean.Step2BallResult;
import com.bravitro.good.user.TestUser;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** StepModel reads today's steps back from the stand-in backend, after they were sent as Sync_Today_Step. */
@RunWith(RobolectricTestRunner.class)
public class StepModelTest {

    // a field: StepModel holds its callback weakly
    private final BlockingQueue<Object> info = new LinkedBlockingQueue<>();
    private final RequestCallback<Step2BallResult> callback = new RequestCallback<Step2BallResult>() {
        @Override
        public void onRequestSuccess(Step2BallResult result, Object data) {
            info.add(result);
        }

        @Override
        public void onRequestErr(String error, String detail) {
            // Errors go into the same queue as strings, so the assertion below can print them when
            // the result is not a Step2BallResult.
            info.add(error);
        }
    };

    @After
    public void tearDown() {
        AppContext.setDeviceToken(null);
    }

    @Test
    public void todaysStepsSentToTheBackendComeBackAsTheStepInfo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.setAppContext(context);
        AppContext.setPackageName(context.getPackageName());
        new SdkInitializer.Builder(context, new NetworkConfig()).build().init();
        // The token from user/init is set before the step sync, so both that call and StepModel's
        // request act for the same new user.
        AppContext.setDeviceToken(JSON.parseObject(TestUser.call(UriCenter.INIT_USER_INFO, null), new TypeReference<RequestResult<InitUserInfo>>() {}).data.token);
        TestUser.call(UriCenter.Sync_Today_Step, Collections.singletonMap("steps", 1234));

        StepModel.Companion.getInstance().requestStepInfo(callback);
        long deadline = System.currentTimeMillis() + 10000;
        // The reply is delivered through the main looper, so the loop idles it every 10 ms until
        // something arrives or 10 seconds pass.
        while (info.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Object result = info.poll();
        // String.valueOf puts the error text, or null on a timeout, into the failure message.
        assertTrue(String.valueOf(result), result instanceof Step2BallResult);
        assertEquals(1234, ((Step2BallResult) result).stepsToday);
    }
}
