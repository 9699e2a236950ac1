/*
 * Checks how RequestHelper reports failed requests to a BaseCallback, which queues each failure in
 * errors and keeps the looper that delivered it in deliveredOn. Before each test, setUp gives
 * AppContext the application and initialises the network SDK with a default NetworkConfig.
 * tearDown switches logging back off. The tests cover a rejected URL, a 404 on client type 1
 * delivered on the main thread, and a closed local server that yields an IOException.
 */
package net.rentarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.callback.RequestHelper;
import app.net.callback.BaseCallback;
import app.net.client.SdkInitializer;
import app.net.client.ServerException;
import app.net.response.ErrorResponse;
import app.net.response.Result;
import app.network.LocalServer;
import app.network.NetworkConfig;
import app.util.AppContext;
import app.util.log.Logger;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestErrorTest {

    /**
     * A thread-safe queue, because failures may be added from a network thread while the test
     * thread polls.
     */
    private final BlockingQueue<ErrorResponse> errors = new LinkedBlockingQueue<>();
    /**
     * volatile so the test thread sees the looper written by the delivering thread.
     */
    private volatile Looper deliveredOn;

    private final BaseCallback callback = new BaseCallback() {
        @Override
        public void onSuccess(Result<String> result) {
        }

        @Override
        public void onFailure(ErrorResponse error) {
            deliveredOn = Looper.myLooper();
            errors.add(error);
        }
    };

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.setAppContext(context);
        AppContext.setPackageName(context.getPackageName());
        new SdkInitializer.Builder(context, new NetworkConfig()).build().init();
    }

    @After
    public void tearDown() {
        Logger.setEnabled(false);
    }

    /** Runs main-looper posts until an error arrives. */
    private ErrorResponse awaitError() throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds, idling the main looper each round because
        // a failure posted there runs only when idled; then waits one more second.
        for (int i = 0; i < 1000 && errors.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return errors.poll(1, TimeUnit.SECONDS);
    }

    @Test
    public void invalidUrlFailsWithoutSendingOrThrowsWhileLogging() throws Exception {
        RequestHelper.<String>createCallbackRequest("ftp://example/file").setClientType(2).execute(callback);
        // The unsupported scheme with client type 2 fails during execute, so a poll that does not
        // wait already finds the error.
        assertEquals("NetGo:params invalid", errors.poll().getMessage());

        // With logging on, a string that is not a URL makes execute throw
        // IllegalArgumentException, and no failure reaches the callback.
        Logger.setEnabled(true);
        try {
            RequestHelper.<String>createCallbackRequest("not a url").execute(callback);
            throw new AssertionError("no exception");
        } catch (IllegalArgumentException expected) {
            assertNull(errors.poll());
        }
    }

    @Test
    public void httpErrorOnTheLegacyClientReachesTheMainThread() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // Every request to this server gets a 404 with a plain-text body.
            server.reply(404, "text/plain", "missing");
            RequestHelper.<String>createRequest(server.root() + "missing").setClientType(1).execute(callback);
            ErrorResponse error = awaitError();
            assertTrue(error.getCause() instanceof ServerException);
            // The ServerException message ends with the status code.
            assertTrue(error.getCause().getMessage().endsWith("404"));
            // The failure was delivered on the main looper, which runs only inside awaitError's
            // idling.
            assertSame(Looper.getMainLooper(), deliveredOn);
        }
    }

    @Test
    public void unreachableServerFailsWithTheIoException() throws Exception {
        LocalServer server = new LocalServer();
        String root = server.root();
        // Closing the server frees its port, so the request targets an address with nothing
        // listening.
        server.close();
        RequestHelper.<String>createCallbackRequest(root + "user/init").setClientType(2).execute(callback);
        // This wait never idles the main looper, so the failure must arrive without main-looper
        // delivery, within 20 seconds.
        ErrorResponse error = errors.poll(20, TimeUnit.SECONDS);
        assertTrue(String.valueOf(error), error.getCause() instanceof IOException);
    }
}
