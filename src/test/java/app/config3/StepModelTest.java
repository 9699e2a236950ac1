package app.config3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.callback.BaseTask;
import app.callback.RequestCallback;
import app.net.client.SdkInitializer;
import app.net.response.ErrorResponse;
import app.net.response.Result;
import app.network.NetworkConfig;
import app.network.UriCenter;
import app.util.AppContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bravitro.good.home.bean.InitUserInfo;
import com.bravitro.good.net.RequestResult;
import com.bravitro.good.task.bean.Step2BallResult;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** StepModel reads today's steps back from the stand-in backend, after they were sent as Sync_Today_Step. */
@RunWith(RobolectricTestRunner.class)
public class StepModelTest {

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

    // a field: StepModel holds its callback weakly
    private final BlockingQueue<Object> info = new LinkedBlockingQueue<>();
    private final RequestCallback<Step2BallResult> callback = new RequestCallback<Step2BallResult>() {
        @Override
        public void onRequestSuccess(Step2BallResult result, Object data) {
            info.add(result);
        }

        @Override
        public void onRequestErr(String error, String detail) {
            info.add(error);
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
    public void todaysStepsSentToTheBackendComeBackAsTheStepInfo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.setAppContext(context);
        AppContext.setPackageName(context.getPackageName());
        new SdkInitializer.Builder(context, new NetworkConfig()).build().init();
        task.executeTask("initUser", UriCenter.INIT_USER_INFO);
        AppContext.setDeviceToken(JSON.parseObject(body(), new TypeReference<RequestResult<InitUserInfo>>() {}).data.token);
        task.executeTask("Sync_Today_Step", UriCenter.Sync_Today_Step, Collections.singletonMap("steps", 1234));
        body();

        StepModel.Companion.getInstance().requestStepInfo(callback);
        long deadline = System.currentTimeMillis() + 10000;
        while (info.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Object result = info.poll();
        assertTrue(String.valueOf(result), result instanceof Step2BallResult);
        assertEquals(1234, ((Step2BallResult) result).stepsToday);
    }
}
