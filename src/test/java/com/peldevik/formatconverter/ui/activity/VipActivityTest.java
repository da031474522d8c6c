/*
 * Drives the VIP purchase screens against a local BackendServer and checks when a user becomes a
 * member. Before each test, RetrofitClient is pointed at the server's URL, an account is
 * registered, and the test waits until SharedPrefsUtils reports a login. After each test, the
 * server is stopped and the static PayService and XiaomiPay switches are reset, so one test's paid
 * state cannot carry into the next. The first test covers the VipActivity button, which needs
 * XiaomiPay to be both signed in and paid. The second covers the VipDetailActivity button, which
 * pays through PayService and the backend, and then checks that the recharge record lists the paid
 * order.
 */
package com.peldevik.formatconverter.ui.activity;

import static com.peldevik.formatconverter.TestSupport.find;
import static com.peldevik.formatconverter.TestSupport.findFirst;
import static com.peldevik.formatconverter.TestSupport.register;
import static com.peldevik.formatconverter.TestSupport.runUntil;
import static com.peldevik.formatconverter.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.standin.PayService;
import com.peldevik.formatconverter.R;
import com.peldevik.xiaomipay.XiaomiPay;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    /**
     * JUnit builds a new test instance for every test method, so each test starts and stops its
     * own server.
     */
    private final BackendServer backend = new BackendServer();

    @Before
    public void loggedIn() throws Exception {
        // The base URL is set before anything else runs, so every request that follows in this
        // test reaches this server's address.
        RetrofitClient.setBaseUrl(backend.start());
        register("13900000000");
        // No test touches the pay screens until SharedPrefsUtils reports that the login has been
        // stored.
        runUntil(SharedPrefsUtils::isLogin);
    }

    @After
    public void stop() {
        backend.stop();
        // These switches are static, so they would keep their value across tests in the same JVM
        // unless they are reset here.
        PayService.setPaid(false);
        XiaomiPay.setLoggedIn(false);
        XiaomiPay.setPaid(false);
    }

    /** The rows of the recharge record screen, laid out. */
    private static RecyclerView records() throws InterruptedException {
        // A fresh activity is built on every call, so the list shows the backend's orders as they
        // are at that moment.
        RechargeRecordActivity records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        settle();
        RecyclerView list = findFirst(records.findViewById(android.R.id.content), RecyclerView.class);
        // A RecyclerView creates its row views only during layout, so the list gets a fixed
        // 480x800 size here; getChildCount then counts the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void aXiaomiPurchaseUnlocksOnlyWhenPaid() throws Exception {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        // Every click below goes to the same pay button, and only the XiaomiPay switches change
        // between clicks.
        vip.findViewById(R.id.vip_pay_btn).performClick();
        settle();
        assertFalse("not signed in to Xiaomi: nothing is bought", SharedPrefsUtils.isVip());

        XiaomiPay.setLoggedIn(true);
        vip.findViewById(R.id.vip_pay_btn).performClick();
        settle();
        // Being signed in is not enough; the payment also has to succeed.
        assertFalse("unpaid", SharedPrefsUtils.isVip());

        XiaomiPay.setPaid(true);
        vip.findViewById(R.id.vip_pay_btn).performClick();
        // Once both switches are on, the purchase finishes asynchronously, so the test waits for
        // isVip rather than checking it at once.
        runUntil(SharedPrefsUtils::isVip);
        assertTrue(SharedPrefsUtils.isVip());
    }

    @Test
    public void theDetailPagePaysThroughTheBackendAndTheRecordListsPaidOrders() throws Exception {
        // No order has been paid yet, so the record starts with no rows.
        assertEquals(0, records().getChildCount());
        VipDetailActivity detail = Robolectric.buildActivity(VipDetailActivity.class).setup().get();
        detail.findViewById(R.id.vip_detail_buy_btn).performClick();
        settle();
        assertFalse(SharedPrefsUtils.isVip());
        // An unpaid attempt neither grants membership nor shows up in the record.
        assertEquals(0, records().getChildCount());

        PayService.setPaid(true);
        detail.findViewById(R.id.vip_detail_buy_btn).performClick();
        runUntil(SharedPrefsUtils::isVip);
        assertTrue(SharedPrefsUtils.isVip());
        // The latest toast is the success message shown after the paid purchase.
        assertEquals("支付成功,欢迎尊贵的会员", ShadowToast.getTextOfLatestToast());
        RecyclerView paid = records();
        // There is exactly one row, so the earlier unpaid click left no order in the list.
        assertEquals(1, paid.getChildCount());
        // when it was paid, as a date
        assertNotNull(find(paid, v -> v instanceof TextView && ((TextView) v).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")));
    }
}
