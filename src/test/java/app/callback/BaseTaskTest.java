/*
 * Robolectric tests of BaseTask's HTTP path against a LocalServer. Each test queues replies,
 * starts a task, then reads the request the server recorded and the outcome the task reported.
 * Outcomes arrive asynchronously, so they pass through a blocking queue that outcome() waits on.
 * The network stack is set up with SdkInitializer before each test, and the device token is
 * cleared after it.
 */
package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.net.client.SdkInitializer;
import app.net.client.ServerException;
import app.net.response.ErrorResponse;
import app.net.response.Result;
import app.network.LocalServer;
import app.network.NetworkConfig;
import app.util.AppContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bravitro.good.net.RequestResult;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseTaskTest {

    private LocalServer server;
    private final BlockingQueue<Object[]> outcomes = new LinkedBlockingQueue<>();

    /** Hands each result or error, with its task name and tag, to the test. */
    private final BaseTask<Object> task = new BaseTask<Object>() {
        @Override
        public void onTaskResult(String taskName, Result<String> data, Object tag) {
            outcomes.add(new Object[]{taskName, data, tag});
        }

        @Override
        public void onTaskError(String taskName, ErrorResponse error, Object tag) {
            outcomes.add(new Object[]{taskName, error, tag});
        }
    };

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.setAppContext(context);
        AppContext.setPackageName(context.getPackageName());
        new SdkInitializer.Builder(context, new NetworkConfig()).build().init();
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.close();
        // Cleared so that a token set by one test is not sent as Authorization by the next.
        AppContext.setDeviceToken(null);
    }

    private Object[] outcome() throws InterruptedException {
        // Waits up to 10 seconds. A null poll means neither a result nor an error arrived, and the
        // test fails with "no outcome".
        Object[] outcome = outcomes.poll(10, TimeUnit.SECONDS);
        assertNotNull("no outcome", outcome);
        return outcome;
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // Signum 1 reads the digest as positive, and %032x zero-pads it. A digest that starts with
        // a zero byte therefore still gives 32 hex digits, as the Sign check needs.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void signedRequestReachesTheServerAndItsReplyTheTask() throws Exception {
        AppContext.setDeviceToken("device-token");
        server.reply(200, "application/json", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"token\":\"t1\"},\"ts\":1}");

        // The last argument is a tag that the task hands back untouched with its outcome, checked
        // as outcome[2].
        task.executeTask("initUser", server.root() + "user/init", Collections.singletonMap("steps", 12), "extra");

        LocalServer.Recorded request = server.take();
        assertEquals("POST", request.method);
        assertEquals("/user/init", request.path);
        // Sign: characters 2..21 of the MD5 of the body followed by the primary key
        assertEquals(md5(request.body + "YOUR_PRIMARY_SIGN_KEY").substring(2, 22), request.headers.getFirst("Sign"));
        assertEquals("device-token", request.headers.getFirst("Authorization"));
        JSONObject body = new JSONObject(request.body);
        // The body has exactly two keys: the caller's params and the common block that the stack
        // adds.
        assertEquals(2, body.length());
        assertEquals(12, body.getJSONObject("params").getInt("steps"));
        JSONObject common = body.getJSONObject("common");
        assertTrue(common.getString("_reqId").matches("[0-9a-f]{32}"));
        assertEquals(AppContext.getAppContext().getPackageName(), common.getString("_pName"));

        Object[] outcome = outcome();
        assertEquals("initUser", outcome[0]);
        assertEquals("extra", outcome[2]);
        @SuppressWarnings("unchecked")
        Result<String> result = (Result<String>) outcome[1];
        // The Result body is the raw reply text, parsed here into the RequestResult envelope,
        // where code 0 counts as ok.
        RequestResult<Map<String, Object>> parsed = JSON.parseObject(result.getBody(),
                new TypeReference<RequestResult<Map<String, Object>>>() {});
        assertTrue(parsed.isRequestOk());
        assertEquals("t1", parsed.data.get("token"));
    }

    @Test
    public void getTaskStaysGetWithItsParamsInTheQuery() throws Exception {
        server.reply(200, "application/json", "{\"code\":0}");

        task.executeGetTask("GetUploadCfg", server.root() + "upload/img/config", Collections.singletonMap("fileExt", "png"));

        LocalServer.Recorded request = server.take();
        assertEquals("GET", request.method);
        // A GET sends its params as the query string and no body.
        assertEquals("fileExt=png", request.query);
        assertEquals("", request.body);
        assertTrue(outcome()[1] instanceof Result);
    }

    @Test
    public void cancelTaskCancelsTheRequestOfThatName() throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        // The server holds this reply until the latch opens, which keeps the call in flight.
        server.replyAfter(hold, 200, "application/json", "{\"code\":0}");

        task.executeTask("slow", server.root() + "task/steps");
        // Waiting for the request to reach the server makes sure the cancel hits a call that is
        // already in flight.
        server.take();
        task.cancelTask("slow");

        Object[] outcome = outcome();
        // Released only after the outcome is in, so the held reply cannot race the cancel.
        hold.countDown();
        assertEquals("slow", outcome[0]);
        assertEquals("Canceled", ((ErrorResponse) outcome[1]).getCause().getMessage());
    }

    @Test
    public void serverErrorsAndNonJsonRepliesReachTheTaskAsErrors() throws Exception {
        // An HTTP 503 becomes an error whose cause is a ServerException.
        server.reply(503, "application/json", "{}");
        task.executeTask("busy", server.root() + "app/config");
        assertTrue(((ErrorResponse) outcome()[1]).getCause() instanceof ServerException);

        // A 200 reply that isn't JSON is an error too, with the cause message JsonFormatException.
        server.reply(200, "text/html", "<html>gateway</html>");
        task.executeTask("html", server.root() + "app/config");
        assertEquals("JsonFormatException", ((ErrorResponse) outcome()[1]).getCause().getMessage());
        // neither was sent twice
        assertEquals(2, server.requests.size());
    }

    @Test
    public void serverTimeOfAReplyStampsTheNextRequest() throws Exception {
        // The server clock is set one day ahead. With an offset of 86,400,000 ms, the second
        // request's _t must fall within 60,000 ms after serverTime. That shows the client took the
        // offset from the first reply.
        long serverTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1);
        server.reply(200, "application/json", "{\"code\":0,\"time\":" + serverTime + "}");
        server.reply(200, "application/json", "{\"code\":0}");

        task.executeTask("first", server.root() + "app/config");
        outcome();
        task.executeTask("second", server.root() + "app/config");
        outcome();

        // The first request is taken and discarded; only the second one carries the adjusted
        // stamp.
        server.take();
        long stamp = new JSONObject(server.take().body).getJSONObject("common").getLong("_t");
        assertTrue(stamp >= serverTime && stamp < serverTime + TimeUnit.MINUTES.toMillis(1));
    }
}
