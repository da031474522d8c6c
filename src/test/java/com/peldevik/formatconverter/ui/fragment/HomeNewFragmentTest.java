/*
 * Tests the home page through the MianViewModel attached to the HomeNewFragment that MainActivity
 * shows. The greeting test shifts the JVM's default time zone so that the local hour becomes a
 * chosen value. The reward test toggles AdService rewards and reads the stored count. The share
 * and membership commands are checked by the intents they start. @After puts back the time zone
 * captured when the test was constructed and turns rewards off again.
 */
package com.peldevik.formatconverter.ui.fragment;

import static com.peldevik.formatconverter.TestSupport.grantStorage;
import static com.peldevik.formatconverter.TestSupport.idle;
import static com.peldevik.formatconverter.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ads.standin.AdService;
import com.peldevik.formatconverter.MainActivity;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.ui.activity.VipActivity;
import com.peldevik.formatconverter.viewmodel.MianViewModel;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.util.SharedPrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HomeNewFragmentTest {

    /**
     * The zone is captured before any test changes it, so restore() can put the original back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        AdService.setGrantRewards(false);
    }

    /** The home page's view model, as MainActivity shows it. */
    private static MianViewModel home() {
        // Storage access is granted before the activity is built, so the activity starts with it.
        grantStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idle() runs the pending main-looper work that attaches the fragments.
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeNewFragment) {
                // Because the provider is scoped to the fragment, this returns the model held in
                // that fragment's ViewModelStore.
                return ViewModelProviders.of(fragment).get(MianViewModel.class);
            }
        }
        throw new AssertionError("no home page");
    }

    /** Moves the clock's zone so that the local hour is the given one. */
    private static void hourIs(int hour) {
        // Milliseconds divided by 3600000 give whole hours since the epoch, which began at
        // midnight UTC, so taking that mod 24 gives the current UTC hour of the day.
        long utcHour = System.currentTimeMillis() / 3600000 % 24;
        // The +36 keeps the left side of % non-negative, and the result lands in -12..+11.
        // Example: for hour 9 at UTC hour 20, (9-20+36)%24 = 1, minus 12 gives -11, which formats
        // as "GMT-11"; 20 - 11 = 9.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", ((hour - utcHour + 36) % 24) - 12)));
    }

    @Test
    public void greetsByTheHour() {
        hourIs(9);
        // home() is called again after each hourIs, so the view model is built under the new zone.
        assertEquals("HI!早上好", home().keyword.get());
        hourIs(21);
        assertEquals("HI!晚上好", home().keyword.get());
    }

    @Test
    public void aClaimedRewardRaisesTheCountOnlyWhenTheVideoPaysOut() {
        MianViewModel home = home();
        // The same view model claims twice: the first time the ad grants nothing and the count
        // must stay at 0, the second time it grants and the count must reach exactly 1.
        for (boolean granted : new boolean[]{false, true}) {
            AdService.setGrantRewards(granted);
            home.claimCommand.execute();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The claim opens a dialog, and the reward path starts only when its confirm view is
            // clicked.
            dialog.findViewById(R.id.confirm_tv).performClick();
            idle();
            // The count defaults to 0 when nothing has been stored under REWARD_COUNT_KEY.
            assertEquals(granted ? 1 : 0, (int) SharedPrefsUtils.get(AdConstants.REWARD_COUNT_KEY, 0));
        }
    }

    @Test
    public void sharesTheAppAndOpensThePurchaseForNonMembers() {
        MianViewModel home = home();
        home.shareCommand.execute();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent, and that intent's text must contain the
        // app_name string.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(RuntimeEnvironment.getApplication().getString(R.string.app_name)));

        // This test never logs in, so the membership command sends the user to VipActivity.
        home.vipStatusCommand.execute();
        Intent vip = next();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
    }
}
