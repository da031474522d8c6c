/*
 * Covers the account flows by driving real activities under Robolectric against an HTTP backend
 * that each test starts and stops. App code starts each screen, through RouteNavigator or a click.
 * The test picks it up through next(), builds it from that intent and records it in screens, so
 * the teardown can destroy any screen still alive. closes() waits for a screen to finish itself
 * and then ends it. The MiCommplatform account decides which login path the app takes, so tests
 * set it explicitly and the teardown clears it.
 */
package com.peldevik.formatconverter.ui.activity;

import static com.peldevik.formatconverter.TestSupport.find;
import static com.peldevik.formatconverter.TestSupport.idle;
import static com.peldevik.formatconverter.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldevik.formatconverter.MainActivity;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.ui.fragment.HomeNewFragment;
import com.peldevik.formatconverter.ui.fragment.MineFragment;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.peldevik.formatconverter.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.login.UserUtil;
import com.zalrotia.adcommon.ui.activity.WebViewActivity;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Log in, register, reset the password, log out, the Xiaomi login and the WeChat callback, on the
 * app's channel ("xiaomi"), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The phone used to register, log in and reset; the home-header checks compare against it.
     */
    private static final String PHONE = "13800000000";

    /**
     * A new instance per test, since JUnit creates a fresh test object for each method.
     */
    private final BackendServer backend = new BackendServer();

    /**
     * Every controller the test built, kept so that the teardown can end any that closes() did
     * not.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // Points Retrofit at the backend before any screen can send a request.
        RetrofitClient.setBaseUrl(backend.start());
    }

    @After
    public void stopBackend() {
        for (ActivityController<?> screen : screens) {
            // Skips screens that closes() already destroyed.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        // Leaves no MiCommplatform account behind for the next test, whatever this one set.
        MiCommplatform.setAccount(null);
        backend.stop();
    }

    /** Runs the main looper (and its clock) until done, while the HTTP threads work. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper's clock by 20 ms, which runs delayed tasks such as click
        // throttles, then sleeps 20 ms of real time. After 10 seconds the loop stops and the final
        // assertion fails the test if done is still false.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The screen the app started last, created from its intent. */
    private <T extends Activity> T opened(Class<T> type) {
        Intent intent = next();
        // Asserting the class catches a flow that opened a different screen than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() brings the screen to resumed, screens keeps it for teardown, and a 50 ms looper
        // advance runs posted and shortly delayed work before the test touches it.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return screen.get();
    }

    /** Waits until the screen finishes itself, then ends it as the system would. */
    private void closes(Activity activity) throws InterruptedException {
        // Matches by identity, so only the controller that built this activity goes through pause,
        // stop and destroy.
        await(activity::isFinishing);
        for (ActivityController<?> screen : screens) {
            if (screen.get() == activity) {
                screen.pause().stop().destroy();
            }
        }
    }

    private static void tap(Activity activity, String text) {
        // A missing view fails with the text as the message instead of a NullPointerException on
        // the click.
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
    }

    private static void type(Activity activity, String hint, String text) {
        // Matches an EditText by its hint, so fields are found by what they show, not by id.
        EditText edit = (EditText) find(activity.getWindow().getDecorView(),
                v -> v instanceof EditText && hint.contentEquals(((EditText) v).getHint()));
        edit.setText(text);
    }

    private static void toasted(String text) throws InterruptedException {
        // Only the latest toast counts, so a different toast shown after the match would keep
        // waiting until the timeout.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The login screen that navigateToLogin opened: on this channel through the Xiaomi login. */
    private LoginActivity loginScreen() throws InterruptedException {
        // The Mi screen is closed and destroyed before LoginActivity is picked up, so only the
        // login screen stays alive for the test.
        XiaoMiLoginActivity xiaomi = opened(XiaoMiLoginActivity.class);
        tap(xiaomi, "其他方式登录");
        closes(xiaomi);
        return opened(LoginActivity.class);
    }

    private static void registerByUserUtil(String password) throws InterruptedException {
        // A one-element array lets the anonymous callback flag success to the polling lambda. Only
        // onSuccess ends the wait; a failure leaves done false until await fails the test.
        final boolean[] done = new boolean[1];
        UserUtil.regist(PHONE, password, null, null, new UserUtil.CallBack() {
            @Override
            public void onSuccess(String msg) {
                done[0] = true;
            }

            @Override
            public void onFail() {
            }

            @Override
            public void loginFial() {
            }
        });
        await(() -> done[0]);
        // The account now exists on the backend but nobody is logged in, which is the state the
        // reset test starts from.
        UserUtil.exitLogin();
    }

    @Test
    public void registerLogOutAndLogInAgainFromTheHomeHeader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Built from the launcher intent, as a user's start would be, and kept in screens for
        // teardown.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        screens.add(home);
        idle();
        ViewPager pager = home.get().findViewById(R.id.view_pager);
        // instantiateItem hands back the page-0 fragment the pager already holds, so this is the
        // view on screen.
        View homePage = ((HomeNewFragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        // The header view found by its logged-out label; the same view is checked after every
        // login change.
        TextView header = find(homePage, "尚未登录");

        // Register; on the Xiaomi channel the new account is linked to the signed-in Xiaomi account.
        MiCommplatform.setAccount(new MiAccountInfo("mi-1", "session-1", "union-1"));
        RouteNavigator.navigateTo("/shimu/RegistActivity");
        // Home is paused while another screen is in front and resumed after it closes, so its
        // resume work runs as on a real return.
        home.pause();
        RegistActivity regist = opened(RegistActivity.class);
        type(regist, "请输入手机号", PHONE);
        type(regist, "请输入密码", "secret1");
        tap(regist, "注册");
        closes(regist);
        home.resume();
        assertTrue(SharedPrefsUtils.isLogin());
        assertEquals(PHONE, header.getText().toString());
        // Back on the home page the user info is fetched (the login changed, the page is shown),
        // and again on My files; the answers come before the user goes on.
        home.get().findViewById(R.id.wallet_rb).performClick();
        // Half a second of looper and real time passes, after which the header must still show the
        // phone: a late answer must not reset it.
        long settled = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > settled);
        assertEquals(PHONE, header.getText().toString());
        // My files shows the same account.
        View minePage = ((MineFragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        // The Mine page must show the phone together with the logged-in note.
        await(() -> find(minePage, PHONE) != null && find(minePage, "已登录，享受更多服务").isShown());

        // Log out (the command of the settings screen).
        new FeaturesViewModel(app).logoutCommand.execute();
        // The logout is in the prefs at once; the views follow only after home resumes.
        assertFalse(SharedPrefsUtils.isLogin());
        // A pause and resume pair acts like leaving and coming back, which makes home refresh the
        // header and the Mine page.
        home.pause().resume();
        await(() -> "尚未登录".contentEquals(header.getText()));
        await(() -> find(minePage, "尚未登录") != null && !find(minePage, "已登录，享受更多服务").isShown());
        // Switches back to the first tab before the header tap.
        home.get().findViewById(R.id.mall_rb).performClick();

        // Log in from the header: the Xiaomi login screen, "other login", phone and password.
        MiCommplatform.setAccount(null);
        ((View) header.getParent()).performClick();
        home.pause();
        LoginActivity login = loginScreen();
        // Empty fields first, then a wrong password; each try must toast and leave the screen open
        // and logged out.
        tap(login, "登录");
        toasted("该手机号未注册");
        type(login, "请输入手机号", PHONE);
        type(login, "请输入密码", "wrong");
        tap(login, "登录");
        toasted("密码错误");
        assertFalse(login.isFinishing());
        assertFalse(SharedPrefsUtils.isLogin());

        // The right password makes the screen finish itself; home, once resumed, shows the phone
        // again, and a plain account is not VIP.
        type(login, "请输入密码", "secret1");
        tap(login, "登录");
        closes(login);
        home.resume();
        assertTrue(SharedPrefsUtils.isLogin());
        assertFalse(SharedPrefsUtils.isVip());
        await(() -> PHONE.contentEquals(header.getText()));
    }

    @Test
    public void withoutAXiaomiAccountRegisteringStaysOpenAndItsLinksOpenTheTexts() throws Exception {
        // No MiCommplatform account is set, so registration logs in but the linking step fails:
        // the screen toasts and stays open.
        RouteNavigator.navigateTo("/shimu/RegistActivity");
        RegistActivity regist = opened(RegistActivity.class);
        type(regist, "请输入手机号", PHONE);
        type(regist, "请输入密码", "secret1");
        tap(regist, "注册");
        toasted("小米账号登录失败");
        assertFalse(regist.isFinishing());
        assertTrue(SharedPrefsUtils.isLogin());

        // The two link handlers are called directly; each starts WebViewActivity whose title extra
        // names the text shown.
        regist.xieyiClick();
        Intent agreement = shadowOf(regist).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("title"));
        regist.yinsiClick();
        assertEquals("隐私政策", shadowOf(regist).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void thePasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() throws Exception {
        // The account is created without a screen and then logged out, so the reset works on a
        // registered phone.
        registerByUserUtil("secret1");
        RouteNavigator.navigateToLogin();
        LoginActivity login = loginScreen();
        tap(login, "忘记密码？");
        ResetPasswordActivity reset = opened(ResetPasswordActivity.class);
        type(reset, "请输入手机号", PHONE);
        tap(reset, "发送验证码");
        // Waits both for the code the backend recorded for the phone and for the send button's
        // label to change.
        await(() -> backend.lastCode(PHONE) != null && find(reset.getWindow().getDecorView(), "发送验证码") == null);
        String code = backend.lastCode(PHONE);

        // Any code but the real one: when the real code is 000000 the test types 111111, otherwise
        // 000000, so the first try is always wrong.
        type(reset, "请输入验证码", code.equals("000000") ? "111111" : "000000");
        type(reset, "请输入新密码", "secret2");
        tap(reset, "确认修改");
        toasted("验证码错误");
        assertFalse(reset.isFinishing());

        // The real code together with the new password finishes the reset screen; LoginActivity,
        // still open, takes the next input.
        type(reset, "请输入验证码", code);
        tap(reset, "确认修改");
        closes(reset);

        // The old password now fails and the new one logs in.
        type(login, "请输入手机号", PHONE);
        type(login, "请输入密码", "secret1");
        tap(login, "登录");
        toasted("密码错误");
        type(login, "请输入密码", "secret2");
        tap(login, "登录");
        closes(login);
        assertTrue(SharedPrefsUtils.isLogin());
    }

    @Test
    public void theXiaomiLoginSignsInOnlyWithAXiaomiAccount() throws Exception {
        RouteNavigator.navigateToLogin();
        XiaoMiLoginActivity xiaomi = opened(XiaoMiLoginActivity.class);
        // Without a MiCommplatform account the login toasts failure and keeps the screen open.
        tap(xiaomi, "小米账号登录");
        toasted("小米账号登录失败");
        assertFalse(SharedPrefsUtils.isLogin());
        assertFalse(xiaomi.isFinishing());

        MiCommplatform.setAccount(new MiAccountInfo("mi-2", "session-2", "union-2"));
        // With an account the same tap logs in, finishes the screen and stores the isXiaomi flag.
        tap(xiaomi, "小米账号登录");
        await(xiaomi::isFinishing);
        assertTrue(SharedPrefsUtils.isLogin());
        assertTrue((boolean) SharedPrefsUtils.get("isXiaomi", false));
        assertFalse(SharedPrefsUtils.isVip());
    }

    @Test
    public void theWeChatCallbackPostsTheCodeOfASuccessfulAuthOnly() {
        final List<String> codes = new ArrayList<>();
        // observeForever needs no lifecycle owner, so the list records every value posted on the
        // wxLogin key.
        LiveDataBus.get().with("wxLogin", String.class).observeForever(new Observer<String>() {
            @Override
            public void onChanged(@Nullable String code) {
                codes.add(code);
            }
        });
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity first = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // A cancelled auth must still finish the entry activity.
        first.onResp(cancelled);
        assertTrue(first.isFinishing());

        SendAuth.Resp ok = new SendAuth.Resp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        ok.code = "wx-code";
        WXEntryActivity second = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        second.onResp(ok);
        // idle delivers the posted value; only the successful auth's code reaches the bus, so
        // exactly one entry is expected.
        idle();
        assertTrue(second.isFinishing());
        assertEquals(1, codes.size());
        assertEquals("wx-code", codes.get(0));
    }
}
