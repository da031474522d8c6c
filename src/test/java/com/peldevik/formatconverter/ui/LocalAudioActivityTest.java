/*
 * Drives the audio format conversion end to end under Robolectric: each test starts the HTTP
 * backend, grants storage, opens LocalAudioActivity by tapping the Home tile, picks a file on the
 * file-browser page, confirms, and chooses a format in the dialog sheet. The helpers share one
 * pattern. They pump the main looper through idle() and poll against a wall-clock deadline, so
 * work finishing on other threads can land. The folder listing snapshotted in start() is the
 * baseline that stop() restores and that the assertions compare against, so an unchanged folder
 * proves nothing was produced.
 */
package com.peldevik.formatconverter.ui;

import static com.peldevik.formatconverter.TestSupport.find;
import static com.peldevik.formatconverter.TestSupport.grantStorage;
import static com.peldevik.formatconverter.TestSupport.makeTone;
import static com.peldevik.formatconverter.TestSupport.next;
import static com.peldevik.formatconverter.TestSupport.probe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldevik.formatconverter.MainActivity;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.ui.activity.AuditionActivity;
import com.peldevik.formatconverter.ui.activity.LocalAudioActivity;
import com.peldevik.formatconverter.util.FileOps;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Converting an audio file's format, from the Home page's tile to the result in AuditionActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalAudioActivityTest {

    /**
     * A new instance for every test, since JUnit creates a fresh test object per method; its
     * start() URL becomes the Retrofit base.
     */
    private final BackendServer backend = new BackendServer();
    /**
     * Names already in the results folder before the test, kept so that only this test's output is
     * deleted and compared.
     */
    private List<String> results;

    @Before
    public void start() throws Exception {
        // Taken before anything runs, so removeResultsSince deletes only files this test created.
        results = results();
        RetrofitClient.setBaseUrl(backend.start());
        // Granted before the activity lists files on external storage.
        grantStorage();
    }

    @After
    public void stop() {
        backend.stop();
        // Deletes only names that are absent from the baseline and leaves earlier files in place.
        removeResultsSince(results);
    }

    /** The files in the audio results folder, which outlives a test. */
    static List<String> results() {
        // File.list() returns null when the folder does not exist or cannot be read, hence the
        // empty-list fallback.
        String[] names = new File(FileOps.audioClipDir).list();
        return names == null ? new ArrayList<String>() : Arrays.asList(names);
    }

    /**
     * Deletes every name now listed that is not in before; with an empty baseline that is every
     * file in the folder.
     */
    static void removeResultsSince(List<String> before) {
        for (String name : results()) {
            if (!before.contains(name)) {
                new File(FileOps.audioClipDir, name).delete();
            }
        }
    }

    /**
     * Runs the queued main-looper tasks, then sleeps 20 ms of real time so background work can
     * post more before the caller's next round.
     */
    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    /**
     * Polls for up to 60 seconds, idling the looper each round, and returns the first non-null
     * intent whose component class name equals screen's name. Intents for other screens are passed
     * over, so a screen started earlier does not stop the wait.
     */
    static Intent nextStarted(Class<?> screen) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent intent = next();
            if (intent != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /** The Home page's "音频格式转换" tile, tapped as the user does. */
    private static LocalAudioActivity openFromHome() throws Exception {
        // setup() takes MainActivity through create, start and resume, so the view pager exists
        // before idle() lets its pages fill in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // find locates the view that shows the tile label, and the click is sent to its parent,
        // the tile itself.
        View tile = find(main.findViewById(R.id.view_pager), main.getString(R.string.home_tool_audio_format));
        ((View) tile.getParent()).performClick();
        // The intent the tile started is replayed into a new controller, so the activity gets the
        // same extras a real start would carry.
        return Robolectric.buildActivity(LocalAudioActivity.class, nextStarted(LocalAudioActivity.class)).setup().get();
    }

    /** The list laid out, once its rows have come. */
    private static RecyclerView list(LocalAudioActivity activity, int page, int id) throws Exception {
        ((ViewPager) activity.findViewById(R.id.local_audio_pager)).setCurrentItem(page);
        // Polls for up to 10 seconds until the view exists and its adapter has rows. The view is
        // looked up again each round because the page's view may not exist until the pager has
        // idled.
        RecyclerView list = null;
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (list == null || list.getAdapter().getItemCount() == 0)) {
            idle();
            list = activity.findViewById(id);
        }
        // An exact 480x800 measure and layout make the RecyclerView create and bind its visible
        // rows, so find can see their text.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Picks the row named so, confirms, and chooses the format in the sheet; returns the sheet. */
    private static Dialog pickAndConfirm(LocalAudioActivity activity, RecyclerView list, String name, int formatItem) throws Exception {
        // find returns the text view inside the row, so the loop climbs parents to the list's
        // direct child, the item view that performClick must target.
        View row = find(list, name);
        assertNotNull(name + " is listed", row);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        return confirm(activity, formatItem);
    }

    /** Confirms the pick and chooses the format in the sheet; returns the sheet. */
    private static Dialog confirm(LocalAudioActivity activity, int formatItem) throws Exception {
        // The confirm button takes one tap a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        find(activity.getWindow().getDecorView(), activity.getString(R.string.sure)).performClick();
        idle();
        // The most recently shown dialog, which must be the format sheet opened by the confirm
        // tap.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Selects a format only; the caller still presses confirm or cancel on the returned sheet.
        sheet.findViewById(formatItem).performClick();
        return sheet;
    }

    /**
     * Selects the page, then polls for up to 10 seconds until the text is shown; the assertion
     * message is the expected text, so a failure names the missing empty state.
     */
    private static void assertShown(LocalAudioActivity activity, int page, int text) throws Exception {
        ((ViewPager) activity.findViewById(R.id.local_audio_pager)).setCurrentItem(page);
        View view = find(activity.findViewById(R.id.local_audio_pager), activity.getString(text));
        long end = System.currentTimeMillis() + 10000;
        while (!view.isShown() && System.currentTimeMillis() < end) {
            idle();
        }
        assertTrue(activity.getString(text), view.isShown());
    }

    @Test
    public void theHomeTileConvertsAListedWavToMp3AndOpensItForListening() throws Exception {
        // A one-second 440 Hz tone at the storage root, where the file-browser page lists it.
        makeTone(new File(Environment.getExternalStorageDirectory(), "song.wav"), 440, 1);
        LocalAudioActivity activity = openFromHome();
        // Page 1 is the file browser; pages 0 and 2 hold the media-store and download lists, as
        // the second test shows.
        Dialog sheet = pickAndConfirm(activity, list(activity, 1, R.id.recycler_view_file), "song.wav", R.id.conversion_mp3_item);
        sheet.findViewById(R.id.conversion_confirm).performClick();

        Intent audition = nextStarted(AuditionActivity.class);
        // The result's path comes in the chosePath extra; its name keeps the source stem plus the
        // marker text.
        String mp3 = audition.getStringExtra("chosePath");
        assertTrue(mp3, mp3.startsWith(FileOps.audioClipDir) && mp3.endsWith(".mp3") && mp3.contains("song@格式转换"));
        // probe reads format_name from the written file, so the check rests on its content, not on
        // the .mp3 extension.
        assertEquals("mp3", probe(new File(mp3), "-show_entries", "format=format_name"));
        // Handing off to AuditionActivity also finishes the converter screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoAudioTheListSaysSoAndACancelledSheetOrABrokenFileLeavesNoResult() throws Exception {
        // Plain text under an .mp3 name, so the browser lists it but conversion cannot read it.
        File broken = new File(Environment.getExternalStorageDirectory(), "broken.mp3");
        broken.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(broken);
        out.write("not a sound".getBytes());
        out.close();

        LocalAudioActivity activity = openFromHome();
        // The media store has no audio: its page says so.
        assertShown(activity, 0, R.string.local_audio_empty);
        // Nor are there QQ Music downloads.
        assertShown(activity, 2, R.string.qq_no_data);

        // The file browser lists the file; the sheet cancelled converts nothing.
        RecyclerView files = list(activity, 1, R.id.recycler_view_file);
        Dialog sheet = pickAndConfirm(activity, files, "broken.mp3", R.id.conversion_wav_item);
        sheet.findViewById(R.id.conversion_cancel).performClick();
        idle();
        assertFalse(sheet.isShowing());
        // A cancelled sheet must close and leave the folder equal to the baseline.
        assertEquals(results, results());

        // Converted, the broken file fails: the user is told and no file is left.
        sheet = confirm(activity, R.id.conversion_wav_item);
        sheet.findViewById(R.id.conversion_confirm).performClick();
        // Waits for up to 30 seconds for any toast; the next line then requires it to be the
        // failure text.
        long end = System.currentTimeMillis() + 30000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals(activity.getString(R.string.fail_cc), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No partial output survives the failed conversion.
        assertEquals(results, results());
    }
}
