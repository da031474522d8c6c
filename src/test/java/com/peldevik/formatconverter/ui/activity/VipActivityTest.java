package com.peldevik.formatconverter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;

import com.alipay.standin.PayService;
import com.peldevik.formatconverter.R;
import com.peldevik.xiaomipay.XiaomiPay;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.login.UserUtil;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    private final BackendServer backend = new BackendServer();

    @Before
    public void loggedIn() throws Exception {
        RetrofitClient.setBaseUrl(backend.start());
        UserUtil.regist("13900000000", "secret", null, null, new UserUtil.CallBack() {
            @Override
            public void onSuccess(String msg) {
            }

            @Override
            public void onFail() {
            }

            @Override
            public void loginFial() {
            }
        });
        await(SharedPrefsUtils::isLogin);
    }

    @After
    public void stop() {
        backend.stop();
        PayService.setPaid(false);
        XiaomiPay.setLoggedIn(false);
        XiaomiPay.setPaid(false);
    }

    /** Runs the main looper while the HTTP threads work, until done or the time is up. */
    private static void await(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        await(done, 10000);
    }

    /** Lets an answer that changes nothing arrive. */
    private static void settle() throws InterruptedException {
        await(() -> false, 1000);
    }

    private static int records() throws InterruptedException {
        RechargeRecordActivity records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        settle();
        RecyclerView list = find(records.findViewById(android.R.id.content));
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aXiaomiPurchaseUnlocksOnlyWhenPaid() throws Exception {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        vip.findViewById(R.id.vip_pay_btn).performClick();
        settle();
        assertFalse("not signed in to Xiaomi: nothing is bought", SharedPrefsUtils.isVip());

        XiaomiPay.setLoggedIn(true);
        vip.findViewById(R.id.vip_pay_btn).performClick();
        settle();
        assertFalse("unpaid", SharedPrefsUtils.isVip());

        XiaomiPay.setPaid(true);
        vip.findViewById(R.id.vip_pay_btn).performClick();
        await(SharedPrefsUtils::isVip);
        assertTrue(SharedPrefsUtils.isVip());
    }

    @Test
    public void theDetailPagePaysThroughTheBackendAndTheRecordListsPaidOrders() throws Exception {
        assertEquals(0, records());
        VipDetailActivity detail = Robolectric.buildActivity(VipDetailActivity.class).setup().get();
        detail.findViewById(R.id.vip_detail_buy_btn).performClick();
        settle();
        assertFalse(SharedPrefsUtils.isVip());
        assertEquals(0, records());

        PayService.setPaid(true);
        detail.findViewById(R.id.vip_detail_buy_btn).performClick();
        await(SharedPrefsUtils::isVip);
        assertTrue(SharedPrefsUtils.isVip());
        assertEquals("支付成功,欢迎尊贵的会员", ShadowToast.getTextOfLatestToast());
        assertEquals(1, records());
    }
}
