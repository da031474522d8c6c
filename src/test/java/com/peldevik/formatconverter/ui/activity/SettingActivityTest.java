/*
 * Opens SettingActivity as a user would, from the settings icon on the mine page, with
 * RetrofitClient pointed at a started BackendServer. It checks the version text from the manifest
 * and the update check against versions set on the backend. It fetches both web pages over HTTP
 * from that backend and checks the store, app-settings and change-password intents. await polls
 * with real sleeps because the update check answers later, not within the click.
 */
package com.peldevik.formatconverter.ui.activity;

import static com.peldevik.formatconverter.TestSupport.clickRow;
import static com.peldevik.formatconverter.TestSupport.idle;
import static com.peldevik.formatconverter.TestSupport.next;
import static com.peldevik.formatconverter.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.peldevik.formatconverter.MainActivity;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.ui.fragment.MineFragment;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.ui.activity.WebViewActivity;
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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

/** Settings, opened from the settings icon of the "mine" page, with the backend stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Each test starts its own server in startBackend and stops it in stopBackend.
     */
    private final BackendServer backend = new BackendServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        RetrofitClient.setBaseUrl(backend.start());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Taps the settings icon of the mine page and opens the screen it asks for. */
    private SettingActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // wallet_rb brings up the page that holds MineFragment.
        main.findViewById(R.id.wallet_rb).performClick();
        idle();
        View mine = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                mine = fragment.getView();
            }
        }
        ArrayList<View> icons = new ArrayList<>();
        // The icon is found by its content description, the setting_title string; if none matches,
        // get(0) throws.
        mine.findViewsWithText(icons, app.getString(R.string.setting_title), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        icons.get(0).performClick();
        Intent intent;
        // Started intents are drained until SettingActivity's appears, skipping any others the
        // main screen started; a null intent ends the loop and fails the assertion.
        do {
            intent = next();
        } while (intent != null && !SettingActivity.class.getName().equals(intent.getComponent().getClassName()));
        assertTrue("the settings icon opens SettingActivity", intent != null);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Calls done every 20 ms, idling the main looper between calls so posted callbacks run, and
     * fails once ten seconds pass.
     */
    private static void await(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void showsTheVersionOfTheManifest() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        assertEquals(info.versionName, ((TextView) open().findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void aNewerVersionIsOfferedAndTheSameOneIsToldLatest() throws Exception {
        int code = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // When the backend reports the installed versionCode, nothing is newer and the toast
        // appears; code + 1 then brings the offer.
        backend.setUpdate(code, "1.0", "", "");
        SettingActivity activity = open();
        activity.findViewById(R.id.update_rel).performClick();
        await("the latest-version toast", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // The apk URL lies under the backend's base URL, so the download intent can be compared
        // exactly.
        String apk = RetrofitClient.getBaseUrl() + "converter-1.1.apk";
        backend.setUpdate(code + 1, "1.1", apk, "修复了已知问题");
        // The earlier dialog is kept so a new offer can be detected by identity.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.update_rel).performClick();
        await("the update offer", () -> ShadowDialog.getLatestDialog() != before);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1", ((TextView) offer.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("修复了已知问题", ((TextView) offer.findViewById(R.id.content_tv)).getText().toString());
        offer.findViewById(R.id.confirm_tv).performClick();
        // Confirming the offer must start ACTION_VIEW with the apk URL as its data.
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(apk, download.getDataString());
    }

    @Test
    public void privacyPolicyAndUserAgreementOpenTheirPagesFromTheBackend() throws Exception {
        SettingActivity activity = open();
        int[] rows = {R.id.yinsi_rel, R.id.yonghu_xieyi};
        String[] titles = {"隐私政策", "用户协议"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(titles[i], page.getStringExtra("title"));
            String url = page.getStringExtra("url");
            assertTrue(url, url.startsWith(RetrofitClient.getBaseUrl()));
            // A real request to the backend: the status must be 200, and the body, read whole as
            // one token through the \A delimiter, must contain the page title.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains(titles[i]));
            }
        }
    }

    @Test
    public void rateOpensTheStoreAndPermissionsTheSystemPageOfTheApp() {
        SettingActivity activity = open();
        activity.findViewById(R.id.pinglu_rel).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rating must open the market details URI built from the package name.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        activity.findViewById(R.id.ysquanxian_rel).performClick();
        Intent permissions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, permissions.getAction());
        assertEquals("package:" + app.getPackageName(), permissions.getDataString());
    }

    @Test
    public void changePasswordOpensTheResetPasswordScreen() {
        // clickRow finds the row by its label, and nextStarted requires the next started activity
        // to be ResetPasswordActivity.
        clickRow(open(), R.string.setting_change_password);
        nextStarted(ResetPasswordActivity.class);
    }
}
