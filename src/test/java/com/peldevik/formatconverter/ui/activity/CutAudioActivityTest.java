/*
 * Drives the cut screen end to end under Robolectric. openCutScreen writes a five-second tone and
 * serves it as the only MediaStore row through MediaRows. It then follows the home view model's
 * cut command through LocalAudioActivity to CutAudioActivity. The tests move the range with
 * labelled buttons or touches, then saveAndAwaitAudition presses save and returns the path given
 * to AuditionActivity, which seconds measures and then deletes. Each step needs the activity the
 * previous step started, so the order open, taps, save is fixed.
 */
package com.peldevik.formatconverter.ui.activity;

import static com.peldevik.formatconverter.TestSupport.awaitStarted;
import static com.peldevik.formatconverter.TestSupport.duration;
import static com.peldevik.formatconverter.TestSupport.idle;
import static com.peldevik.formatconverter.TestSupport.makeTone;
import static com.peldevik.formatconverter.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.ui.fragment.LocalAudioFragment;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.view.AudioEditView;
import com.peldevik.formatconverter.viewmodel.LocalAudioViewModel;
import com.peldevik.formatconverter.viewmodel.MianViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CutAudioActivityTest {

    /**
     * The Robolectric application, used only to build MianViewModel outside any activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** MediaStore as the device's audio list asks it: the rows the test gives. */
    public static class MediaRows extends ContentProvider {
        /**
         * Stays null until openCutScreen assigns it; query ignores uri, projection, selection and
         * order, so every query under the authority gets this same cursor.
         */
        Cursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return rows;
        }

        /**
         * Only query is read by the audio list; the write methods change nothing and report no
         * type, no uri and zero rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The home page's cut command, the device's audio list with a 5 s tone, its row and confirm. */
    private CutAudioActivity openCutScreen() throws Exception {
        // Written under external storage so the DATA column below holds a real, readable path.
        File tone = makeTone(new File(Environment.getExternalStorageDirectory(), "tone.wav"), 440, 5);
        // Columns match the row's values by position; DURATION is the string "5000" and SIZE is
        // the file's true length.
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.DATE_MODIFIED});
        rows.addRow(new Object[]{1L, "tone.wav", "tone", "5000", tone.getPath(), tone.length(), 1L, 1L});
        // The device's player knows its length; MediaStore's list leaves it out.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Registers MediaRows under MediaStore's authority and hands it the cursor; this must
        // happen before the picker is built, or its list has nothing to show.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY).rows = rows;

        // The cut command starts the picker, and next() yields that started intent, so the picker
        // is built with the intent the app itself sends.
        new MianViewModel(app).cutCommand.execute();
        LocalAudioActivity picker = Robolectric.buildActivity(LocalAudioActivity.class, next()).setup().get();
        RecyclerView list = null;
        // The list is taken from the LocalAudioFragment page; if no such fragment exists, list
        // stays null and the wait loop throws.
        for (Fragment page : picker.getSupportFragmentManager().getFragments()) {
            if (page instanceof LocalAudioFragment) {
                list = page.getView().findViewById(R.id.recycler_view_local_audio);
            }
        }
        // Rows appear after setup, so this polls for up to ten seconds, idling every 20 ms; on
        // timeout getChildAt(0) returns null and performClick throws.
        long end = System.currentTimeMillis() + 10000;
        while (list.getChildCount() == 0 && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        list.getChildAt(0).performClick();
        // After the single row is selected, confirmCommand on the picker's activity-scoped view
        // model starts the cut screen, whose intent next() yields.
        ViewModelProviders.of(picker).get(LocalAudioViewModel.class).confirmCommand.execute();
        CutAudioActivity cut = Robolectric.buildActivity(CutAudioActivity.class, next()).setup().get();
        // Lets work posted during setup finish before callers read the name and times.
        idle();
        return cut;
    }

    /** Taps the control a user finds by its label, a second after the last tap. */
    private static void tap(CutAudioActivity activity, int label) {
        // Moves the main looper clock on 1100 ms, so each tap lands more than a second after the
        // previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ArrayList<View> found = new ArrayList<>();
        // Matching is by content description, so the label resource must be the control's
        // description; if nothing matches, get(0) throws.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        idle();
    }

    /** Saves and waits for the screen it opens; returns the file AuditionActivity is given. */
    private String saveAndAwaitAudition(CutAudioActivity activity) throws Exception {
        // next_ll is the save control; the cut runs only after this click.
        activity.findViewById(R.id.next_ll).performClick();
        // By the time AuditionActivity's intent arrives, the cut screen must already be finishing.
        Intent audition = awaitStarted(AuditionActivity.class);
        assertTrue(activity.isFinishing());
        return audition.getStringExtra("chosePath");
    }

    /** The length ffprobe reads; the file goes after, so the clip folders are left empty. */
    private static double seconds(String path) throws Exception {
        // The finally deletes the file even when measuring fails, so no clip stays behind to upset
        // the folder count in the refusal test.
        try {
            return duration(new File(path));
        } finally {
            new File(path).delete();
        }
    }

    /**
     * findViewsWithText matches text that contains shown, ignoring case. The first match's full
     * text is returned, or null if none, so comparing it with shown proves a view shows exactly
     * that text.
     */
    private static String text(CutAudioActivity activity, String shown) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, shown, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : ((TextView) found.get(0)).getText().toString();
    }

    @Test
    public void cutsSecondsOneToThreeOfThePickedFileAndOpensTheResult() throws Exception {
        CutAudioActivity activity = openCutScreen();
        assertEquals("tone.wav", text(activity, "tone.wav"));
        // The end time starts at the tone's 5000 ms, shown as 00:05.
        assertEquals("00:05", ((TextView) activity.findViewById(R.id.tv_end_time)).getText().toString());

        // Worked range: the start goes from 0 s to 1 s and the end from 5 s to 3 s, so the cut
        // should last 3 − 1 = 2 s, checked below to within 0.1 s.
        tap(activity, R.string.cut_audio_start_plus);
        tap(activity, R.string.cut_audio_end_minus);
        tap(activity, R.string.cut_audio_end_minus);
        assertEquals("00:01", text(activity, "00:01"));
        assertEquals("00:03", text(activity, "00:03"));

        String output = saveAndAwaitAudition(activity);
        // The output must be a .wav file inside audioClipDir.
        assertTrue(output.startsWith(FileOps.audioClipDir) && output.endsWith(".wav"));
        assertEquals(2.0, seconds(output), 0.1);
    }

    @Test
    public void speedTwoHalvesTheCutAndTheToneKeepsItsLength() throws Exception {
        CutAudioActivity activity = openCutScreen();
        tap(activity, R.string.cut_audio_start_plus);
        tap(activity, R.string.cut_audio_end_minus);
        tap(activity, R.string.cut_audio_end_minus);
        // The speed and tone seek bars are set with setProgress after chose_jiedian is clicked; a
        // programmatic setProgress reports fromUser as false.
        activity.findViewById(R.id.chose_jiedian).performClick();
        ((SeekBar) activity.findViewById(R.id.seek_bar_speed)).setProgress(15);
        ((SeekBar) activity.findViewById(R.id.seek_bar_tone)).setProgress(24);
        // Progress 15 shows 2.0x and 24 shows +12. At 2.0x the 2 s range should last 1 s, and the
        // +12 tone must not change that length.
        assertEquals("2.0x", ((TextView) activity.findViewById(R.id.tv_speed)).getText().toString());
        assertEquals("+12", ((TextView) activity.findViewById(R.id.tv_tone)).getText().toString());

        assertEquals(1.0, seconds(saveAndAwaitAudition(activity)), 0.1);
    }

    @Test
    public void aRangeWhoseEndIsNotAfterItsStartIsRefused() throws Exception {
        CutAudioActivity activity = openCutScreen();
        // The user drags the end thumb onto the start thumb.
        AudioEditView range = activity.findViewById(R.id.audio_edit_view);
        // The drag runs at mid height from the right edge to x = 0, with one time stamp for all
        // three events.
        float y = range.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        range.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, range.getWidth(), y, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, y, 0));
        // list() returns null when the folder does not exist, so both counts below treat null as
        // zero entries.
        String[] before = new File(FileOps.audioClipDir).list();

        activity.findViewById(R.id.next_ll).performClick();
        idle();
        // Refusal means three things: a toast with the bad-range text, no started activity, and an
        // unchanged number of entries in the clip folder.
        assertEquals(activity.getString(R.string.cut_audio_bad_range), ShadowToast.getTextOfLatestToast());
        assertNull(next());
        String[] after = new File(FileOps.audioClipDir).list();
        assertEquals(before == null ? 0 : before.length, after == null ? 0 : after.length);
    }
}
