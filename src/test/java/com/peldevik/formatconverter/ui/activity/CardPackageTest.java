/*
 * Exercises the card package, the lottery page's JavaScript bridge and the experience-card
 * purchase, each as a registered, logged-in user on a backend started for each test. Setup waits
 * for the login and for the user-info answer to fill the TURNTABLE_DATA preference, the shared
 * state most checks read back through turntable(). Screens the app starts are taken from their
 * intents and rebuilt with open(). tab() reads a list by waiting for its rows and binding each one
 * to get its card name. PayService's paid flag decides whether a payment completes, and is reset
 * after each test.
 */
package com.peldevik.formatconverter.ui.activity;

import static com.peldevik.formatconverter.TestSupport.find;
import static com.peldevik.formatconverter.TestSupport.next;
import static com.peldevik.formatconverter.TestSupport.register;
import static com.peldevik.formatconverter.TestSupport.runUntil;
import static com.peldevik.formatconverter.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.standin.PayService;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.adapter.MainPageAdapter;
import com.zalrotia.adcommon.config.AdConstants;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class CardPackageTest {

    /**
     * A new instance per test, since JUnit creates a fresh test object for each method.
     */
    private final BackendServer backend = new BackendServer();

    /**
     * Kept so page URLs such as turntable.html can be built and checked against the same server.
     */
    private String baseUrl;

    /** Registered and logged in; the user info request brings the lottery state, as after a login. */
    @Before
    public void loggedIn() throws Exception {
        baseUrl = backend.start();
        RetrofitClient.setBaseUrl(baseUrl);
        // Waits until the registration has logged in; getUserInfo then fills TURNTABLE_DATA, which
        // stays empty until the answer arrives.
        register("13900000017");
        runUntil(SharedPrefsUtils::isLogin);
        UserUtil.getUserInfo();
        runUntil(() -> !turntable().isEmpty());
    }

    @After
    public void stop() {
        backend.stop();
        // Later tests start unpaid, whatever this one set.
        PayService.setPaid(false);
    }

    private static String turntable() {
        // An empty string when the preference was never written.
        return (String) SharedPrefsUtils.get(AdConstants.TURNTABLE_DATA, "");
    }

    /** The activity RouteNavigator or the screen started, as Android would start it. */
    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        // A flow that opened another screen fails here, before anything is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The card names a tab of the card package shows, once its list has arrived. */
    private static String tab(Activity cards, int index, int expected) throws InterruptedException {
        // The adapter's fragment at index gives the page view; the list is read from it directly,
        // not through the pager.
        View page = ((MainPageAdapter) ((ViewPager) cards.findViewById(R.id.view_pager)).getAdapter()).getItem(index).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Waits until the adapter has at least expected rows. With expected 0 it waits for
        // card_empty to be visible instead, so an empty tab is confirmed rather than read too
        // early.
        runUntil(() -> list.getAdapter().getItemCount() >= expected && (expected > 0 || page.findViewById(R.id.card_empty).getVisibility() == View.VISIBLE));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is bound into a new holder without layout, and names are joined with a
            // trailing ';': one card gives "name;", none gives "".
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            names.append(((TextView) holder.itemView.findViewById(R.id.card_name)).getText()).append(';');
        }
        return names.toString();
    }

    private static TextView textStarting(View view, String text) {
        // Matches by prefix, since prices and titles can carry more text after it.
        return (TextView) find(view, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(text));
    }

    @Test
    public void aCouponWonOnTheLotteryPageShowsInTheFirstTabOfTheCardPackage() throws Exception {
        CardPackageActivity cards = Robolectric.buildActivity(CardPackageActivity.class).setup().get();
        // A new user starts with an empty first tab.
        assertEquals("", tab(cards, 0, 0));
        cards.findViewById(R.id.draw_tv).performClick();
        // The draw button's intent is read from the shadow and used to build NewWebViewActivity.
        Intent lottery = shadowOf(cards).getNextStartedActivity();
        NewWebViewActivity page = open(lottery, NewWebViewActivity.class);
        WebView view = page.findViewById(R.id.web_view);
        assertEquals(baseUrl + "turntable.html", shadowOf(view).getLastLoadedUrl());
        // a link to another site does not open in the page that can call the app
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.example.com/"));
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, baseUrl + "turntable.html"));
        assertEquals("每日抽奖", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        // the page's buttons call the bridge as the lines below do
        Matcher call = Pattern.compile("<button onclick=\"android\\.(\\w+)\\(")
                .matcher(new Scanner(new URL(baseUrl + "turntable.html").openStream(), "UTF-8").useDelimiter("\\A").next());
        for (String method : new String[]{"attendance", "draw", "toCard"}) {
            assertTrue(call.find());
            assertEquals(method, call.group(1));
        }

        // An inner instance bound to the page, called the way the page's script calls the bridge.
        NewWebViewActivity.JsBridge android = page.new JsBridge();
        android.attendance();
        // attendance grants one draw, stored as num 1; the draw spends it, back to num 0.
        runUntil(() -> turntable().contains("\"num\":1"));
        android.draw("5");
        runUntil(() -> turntable().contains("\"num\":0"));
        android.toCard();
        // toCard opens the card package on its first tab, which holds the won coupon while the
        // second stays empty.
        CardPackageActivity again = open(next(), CardPackageActivity.class);
        assertEquals(0, ((ViewPager) again.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("满60元减5元优惠券;", tab(again, 0, 1));
        assertEquals("", tab(again, 1, 0));

        again.findViewById(R.id.record_tv).performClick();
        // The record screen reuses the tabbed layout but hides the buttons, and both tabs are
        // empty because no card is used or expired.
        CardPackageTwoActivity records = open(next(), CardPackageTwoActivity.class);
        assertEquals("卡包使用记录", ((TextView) records.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.GONE, records.findViewById(R.id.button_layout).getVisibility());
        assertEquals("nothing is used or expired", "", tab(records, 0, 0) + tab(records, 1, 0));
    }

    @Test
    public void theBridgeTellsTheLoginAndCardCountsAndADrawAddsAnExperienceCard() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewWebViewActivity.class).putExtra("url", baseUrl + "turntable.html");
        NewWebViewActivity.JsBridge android = Robolectric.buildActivity(NewWebViewActivity.class, intent).setup().get().new JsBridge();
        // The bridge's JSON for a new user: logged in, not checked in, with no cards and no draws.
        assertEquals("{\"login\":true,\"check\":false,\"cardNumber\":0,\"drawsNumber\":0,\"notwinningLottery\":0}", android.getUserInfo());

        // Drawing before checking in is refused with a toast.
        android.draw("one");
        runUntil(() -> "抽奖次数已用完".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("no draw yet, no card", "抽奖次数已用完", ShadowToast.getTextOfLatestToast());

        // After attendance a draw adds one experience card, and getUserInfo then reports check
        // true and cardNumber 1.
        android.attendance();
        runUntil(() -> turntable().contains("\"num\":1"));
        android.draw("one");
        runUntil(() -> turntable().contains("\"experienceCardNum\":1"));
        assertEquals("{\"login\":true,\"check\":true,\"cardNumber\":1,\"drawsNumber\":0,\"notwinningLottery\":0}", android.getUserInfo());

        // Once logged out, getUserInfo answers notLogin and toCard sends the user to a login
        // screen.
        UserUtil.exitLogin();
        assertEquals("notLogin", android.getUserInfo());
        android.toCard();
        assertTrue(next().getComponent().getClassName().endsWith("LoginActivity"));
    }

    @Test
    public void buyingAnExperienceCardAddsItsUsesOnlyWhenPaid() throws Exception {
        ExperienceCardActivity buy = Robolectric.buildActivity(ExperienceCardActivity.class).setup().get();
        // settle lets the price list load; the first price shows before any choice is made.
        settle();
        TextView buyTv = buy.findViewById(R.id.buy_tv);
        View content = buy.findViewById(android.R.id.content);
        assertNotNull(textStarting(content, "¥3.99"));
        // Selecting the three-use card marks it selected and shows its price.
        textStarting(content, "三次体验卡").performClick();
        settle();
        assertTrue(textStarting(content, "三次体验卡").isSelected());
        assertNotNull(textStarting(content, "¥6.99"));

        // Unpaid: the dialog shows the chosen price, confirming ends with the unfinished-payment
        // toast, and the screen stays.
        buyTv.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("支付金额：¥6.99", ((TextView) dialog.findViewById(R.id.zhifu_price)).getText().toString());
        dialog.findViewById(R.id.zhifu_confirm).performClick();
        runUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());

        // Paid: the same steps finish the screen and open the card package on tab 1.
        PayService.setPaid(true);
        buyTv.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.zhifu_confirm).performClick();
        runUntil(buy::isFinishing);
        CardPackageActivity cards = open(next(), CardPackageActivity.class);
        assertEquals(1, ((ViewPager) cards.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("only the paid order's card", "体验卡(3次);", tab(cards, 1, 1));
        // The stored data counts the card's three uses, and buying it does not set VIP.
        runUntil(() -> turntable().contains("\"experienceCardNum\":3"));
        assertTrue(turntable().contains("\"experienceCardNum\":3"));
        assertFalse("an experience card is not VIP", SharedPrefsUtils.isVip());
    }

    @Test
    public void buyingAndTheCardPackageNeedALogin() throws Exception {
        // Logged out, both the buy button and the card package link start a login screen instead
        // of their targets.
        UserUtil.exitLogin();
        ExperienceCardActivity buy = Robolectric.buildActivity(ExperienceCardActivity.class).setup().get();
        buy.findViewById(R.id.buy_tv).performClick();
        assertTrue(next().getComponent().getClassName().endsWith("LoginActivity"));
        buy.findViewById(R.id.card_package_tv).performClick();
        assertTrue(next().getComponent().getClassName().endsWith("LoginActivity"));
    }
}
