/*
 * Robolectric check that CommentDialog.showOnce shows its dialog with the given text the first
 * time, that its comment button closes it and opens the app's store page, and that a later
 * request, even from another activity, shows nothing.
 */
package com.zalrotia.adcommon.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.zalrotia.adcommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommentDialogTest {

    @Test
    public void showsOnceAndOpensTheStore() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommentDialog.showOnce(activity, "觉得功能不错的话给个好评鼓励一下吧!");
        // Idling the main looper runs anything posted while showing, so the dialog is up before it
        // is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("觉得功能不错的话给个好评鼓励一下吧!",
                ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());

        dialog.findViewById(R.id.comment_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());

        // another screen asks again: nothing more is shown
        AppCompatActivity next = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommentDialog.showOnce(next, "觉得功能不错的话给个好评鼓励一下吧!");
        shadowOf(Looper.getMainLooper()).idle();
        // Still one dialog shown in all, so the once-only memory outlives the first activity.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
