package com.bravitro.good.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ball.request.RewardRepository;
import app.callback.BaseTask;
import app.callback.RequestCallback;
import app.callback.user.UserInfoManager;
import app.device.info.DeviceInfo;
import app.net.response.ErrorResponse;
import app.net.response.Result;
import app.user.UserManager2;
import app.util.AppContext;

import com.bravitro.good.home.bean.UserBasic;
import com.bravitro.good.task.bean.ReceiveBall;
import com.bravitro.good.user.bean.BindPhoneResult;

import java.lang.ref.Reference;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stub.server.BackendServer;

/** A backend user of a test's own, made and refreshed through the app's user layer. */
public final class TestUser {

    private TestUser() {}

    /** Runs the main looper until done holds (replies come on OkHttp's threads and the main looper). */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A request of the app's HTTP stack (BaseTask); the answer's body. */
    public static String call(String url, Map<String, Object> params) {
        BlockingQueue<Object> out = new LinkedBlockingQueue<>();
        new BaseTask<Object>() {
            @Override
            public void onTaskResult(String name, Result<String> data, Object tag) {
                out.add(data.getData());
            }

            @Override
            public void onTaskError(String name, ErrorResponse error, Object tag) {
                out.add(error);
            }
        }.executeTask(url, url, params);
        Object body;
        try {
            body = out.poll(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertTrue(String.valueOf(body), body instanceof String);
        return (String) body;
    }

    /** A new user: a device id of its own and no token, so user/init creates one. */
    public static UserBasic fresh() {
        DeviceInfo.cachedUniqueId = UUID.randomUUID().toString().replace("-", "");
        AppContext.setDeviceToken(null);
        return reload();
    }

    /** The current user as the backend has it now (user/init with the token held). */
    public static UserBasic reload() {
        UserManager2 users = UserManager2.Companion.getInstance();
        users.reset();
        users.initUserInfo(null, false);
        waitFor("user/init", users::isLoggedIn);
        return users.getUserBasic();
    }

    /** Sends an SMS code to phone and returns it as the backend issued it. */
    public static String smsCode(String phone) {
        AtomicReference<Object> sent = new AtomicReference<>();
        new UserInfoManager().sendSmsCode(phone, callback(sent));
        waitFor("user/send/sms", () -> sent.get() != null);
        return issuedCode(phone);
    }

    /** The code the backend issued for phone and is waiting for. */
    public static String issuedCode(String phone) {
        // the backend the run started lives in the JVM's class loader, not the test's sandbox
        try {
            return (String) Class.forName(BackendServer.class.getName(), true, ClassLoader.getSystemClassLoader())
                    .getMethod("smsCode", String.class).invoke(null, phone);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Binds phone with its issued code on the backend (the app's user is left as it was). */
    public static void bindPhone(String phone) {
        String code = smsCode(phone);
        AtomicReference<Object> bound = new AtomicReference<>();
        new UserInfoManager().bindPhone(java.util.Map.of("phone", phone, "code", code), callback(bound));
        waitFor("user/update/phone", () -> bound.get() != null);
        assertTrue(String.valueOf(bound.get()), bound.get() instanceof BindPhoneResult);
    }

    /** Receives a bubble of balls (task/recv/balloon, at most 100) through the app's repository. */
    public static void earnBalls(int balls) {
        AtomicReference<Object> got = new AtomicReference<>();
        RequestCallback<ReceiveBall> callback = callback(got);
        new RewardRepository().receiveBall(callback, balls);
        waitFor("task/recv/balloon", () -> got.get() != null);
        assertTrue(String.valueOf(got.get()), got.get() instanceof ReceiveBall);
        Reference.reachabilityFence(callback);
    }

    /** A phone number no other test uses. */
    public static String newPhone() {
        return "13" + String.format("%09d", (System.nanoTime() / 1000) % 1_000_000_000L);
    }

    /** Puts the result, or the error text, in the box. */
    public static <T> RequestCallback<T> callback(AtomicReference<Object> box) {
        return new RequestCallback<T>() {
            @Override
            public void onRequestSuccess(T result, Object data) {
                box.set(result);
            }

            @Override
            public void onRequestErr(String error, String detail) {
                box.set("error: " + error);
            }
        };
    }
}
