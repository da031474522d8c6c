/*
 * Checks that RouteNavigator starts the activity registered for a route path and puts the given
 * extras on it, both for a string plus boolean pair and for an object value.
 */
package com.peldevik.formatconverter.util;

import static com.peldevik.formatconverter.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.peldevik.formatconverter.ui.activity.AuditionActivity;
import com.peldevik.formatconverter.ui.activity.LocalAudioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteNavigatorTest {

    @Test
    public void opensTheScreenOfAPathWithItsExtras() {
        RouteNavigator.navigateWithStringAndBoolean("/shimu/AuditionActivity", "chosePath", "/a/b.mp3", "isPlay", true);
        // The intent the navigator just started, so its target and extras can be read back.
        Intent audition = next();
        assertEquals(AuditionActivity.class.getName(), audition.getComponent().getClassName());
        assertEquals("/a/b.mp3", audition.getStringExtra("chosePath"));
        assertTrue(audition.getBooleanExtra("isPlay", false));

        RouteNavigator.navigateWithObject("/shimu/LocalAudioActivity", "fromPath", LocalAudioActivity.SourceType.FROM_MIX_AUDIO);
        Intent local = next();
        assertEquals(LocalAudioActivity.class.getName(), local.getComponent().getClassName());
        // An object extra arrives as text wrapped in double quotes, not as the bare enum name.
        assertEquals("\"FROM_MIX_AUDIO\"", local.getStringExtra("fromPath"));
    }
}
