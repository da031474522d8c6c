/*
 * Runs UserUtil's registration, login, logout and SMS password reset against a local
 * BackendServer, started for each test with RetrofitClient pointed at its URL. Each call reports
 * through an Answer, and await sleeps and idles the Robolectric main looper in turns until that
 * answer arrives, since the requests run on other threads. The tests then check the login flag and
 * stored phone number in SharedPrefsUtils.
 */
package com.zalrotia.adcommon.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UserUtilTest {

    /**
     * The one number every call uses; a new server is started for each test.
     */
    private static final String PHONE = "13800000000";

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        // start() returns the server's base URL; it must be set before any UserUtil call so the
        // requests reach this server.
        RetrofitClient.setBaseUrl(server.start());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Records how a call ended. */
    private static class Answer implements UserUtil.CallBack {
        String success;
        boolean failed;

        @Override
        public void onSuccess(String msg) {
            success = msg;
        }

        @Override
        public void onFail() {
            failed = true;
        }

        /**
         * Counted as a failure like onFail, so done() also ends the wait here.
         */
        @Override
        public void loginFial() {
            failed = true;
        }

        boolean done() {
            // A success with a null message would not count as done.
            return success != null || failed;
        }
    }

    /** Runs the main looper until done, while the HTTP threads work. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits at most 10000 ms; after that the assertion below fails rather than the test
        // hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // Runs what the HTTP threads have posted to the main thread, including the callbacks.
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer from the backend", done.getAsBoolean());
    }

    private static Answer register(String password) throws InterruptedException {
        Answer answer = new Answer();
        UserUtil.regist(PHONE, password, null, null, answer);
        await(answer::done);
        return answer;
    }

    private static Answer login(String password) throws InterruptedException {
        Answer answer = new Answer();
        UserUtil.login(null, PHONE, password, answer, null);
        await(answer::done);
        return answer;
    }

    @Test
    public void aRegisteredUserLogsInWithTheRightPasswordOnly() throws Exception {
        assertEquals(PHONE, register("secret1").success);
        assertTrue(SharedPrefsUtils.isLogin());
        UserUtil.exitLogin();
        assertFalse(SharedPrefsUtils.isLogin());

        // A wrong password must fail and leave the login flag unset.
        assertTrue(login("secret2").failed);
        assertFalse(SharedPrefsUtils.isLogin());

        final List<UserModel.DataBean> posted = new ArrayList<>();
        // Registered before the right login, whose user data this observer collects;
        // observeForever needs no lifecycle owner.
        LiveDataBus.get().with("userData", UserModel.DataBean.class).observeForever(new Observer<UserModel.DataBean>() {
            @Override
            public void onChanged(@Nullable UserModel.DataBean dataBean) {
                posted.add(dataBean);
            }
        });
        assertEquals(PHONE, login("secret1").success);
        assertTrue(SharedPrefsUtils.isLogin());
        assertEquals(PHONE, SharedPrefsUtils.get(AdConstants.USER_PHONE, ""));
        // The bus post may come after the success callback, so it has its own wait.
        await(() -> !posted.isEmpty());
        assertEquals(PHONE, posted.get(0).getMobile());
        assertFalse(SharedPrefsUtils.isVip());
    }

    @Test
    public void thePasswordIsResetWithTheSmsCode() throws Exception {
        register("secret1");
        UserUtil.exitLogin();

        Answer sent = new Answer();
        UserUtil.getMessageCode(PHONE, sent);
        await(sent::done);
        String code = server.lastCode(PHONE);

        Answer wrongCode = new Answer();
        // Any six digits other than the real code: 111111 when the code is 000000, otherwise
        // 000000.
        UserUtil.duiBiMessageCode(PHONE, code.equals("000000") ? "111111" : "000000", "secret2", null, wrongCode);
        await(wrongCode::done);
        assertTrue(wrongCode.failed);

        Answer reset = new Answer();
        UserUtil.duiBiMessageCode(PHONE, code, "secret2", null, reset);
        await(reset::done);
        assertFalse(reset.failed);

        // The reset replaced the password: the old one now fails and the new one logs in.
        assertTrue(login("secret1").failed);
        assertEquals(PHONE, login("secret2").success);
        assertTrue(SharedPrefsUtils.isLogin());
    }
}
