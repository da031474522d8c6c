/*
 * Runs merge and mix through the real screens. setUp points RetrofitClient at a started
 * BackendServer and writes two tones with ffmpeg: loud, 2 s at volume 1.0, and quiet, 3 s at 0.05.
 * It also tells the shadow player their lengths. pickBoth and pressStart carry each flow from the
 * picker to MergeActivity to AuditionActivity, and every output path goes into results so tearDown
 * deletes it. Row order is not fixed, so the checks branch on which name is in row 0 and use
 * meanVolume above −30 dB to tell the loud tone is playing.
 */
package com.peldevik.formatconverter.ui.activity;

import static com.peldevik.formatconverter.TestSupport.awaitStarted;
import static com.peldevik.formatconverter.TestSupport.duration;
import static com.peldevik.formatconverter.TestSupport.featuresGrid;
import static com.peldevik.formatconverter.TestSupport.ffmpeg;
import static com.peldevik.formatconverter.TestSupport.findFirst;
import static com.peldevik.formatconverter.TestSupport.grantStorage;
import static com.peldevik.formatconverter.TestSupport.idle;
import static com.peldevik.formatconverter.TestSupport.run;
import static com.peldevik.formatconverter.TestSupport.shown;
import static com.peldevik.formatconverter.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peldevik.formatconverter.MainActivity;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.model.MediaItem;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.view.AudioEditView;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Merge (Features grid item 9) and mix (Home) of local audio: the picks go from LocalAudioActivity
 * to MergeActivity, whose result opens in AuditionActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MergeActivityTest {

    /**
     * Started in setUp before any screen exists and stopped in tearDown.
     */
    private final BackendServer backend = new BackendServer();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in setUp; the drag test replaces quiet with a copy in another folder.
     */
    private File loud;
    private File quiet;
    /**
     * Output files to delete after each test; pressStart adds to it.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The base URL must be set before any activity is created.
        RetrofitClient.setBaseUrl(backend.start());
        grantStorage();
        // Worked lengths: a merge plays the tones one after the other, 2 + 3 = 5 s; a mix lays
        // them over each other and lasts as long as the longer one, 3 s.
        loud = tone("loud.wav", 2, 1.0);
        quiet = tone("quiet.wav", 3, 0.05);
    }

    @After
    public void tearDown() {
        backend.stop();
        // The clip folders are shared by the tests of this run.
        for (String path : results) {
            new File(path).delete();
        }
    }

    @Test
    public void mergeFromTheFeaturesGridPlaysThePicksOneAfterAnother() throws Exception {
        // Item 9 is scrolled into view first, because findViewHolderForAdapterPosition returns
        // null for an item that is not laid out.
        RecyclerView grid = featuresGrid();
        grid.scrollToPosition(9);
        idle();
        grid.findViewHolderForAdapterPosition(9).itemView.performClick();

        Activity merge = pickBoth();
        // The latest alert on the merge screen is the drag tip; it is dismissed before the rows
        // are read.
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.changan_keqiehuan), shadowOf(tip).getMessage());
        tip.dismiss();
        assertEquals(app.getString(R.string.hebing_yinyue), title(merge));
        List<String> rows = rowNames(merge);
        // Each range spans its whole track, as long as the player says the track is.
        assertEquals("00:0" + (rows.get(0).equals("loud.wav") ? 2 : 3), rowText(merge, 0, 3));

        File result = pressStart(merge, R.string.merge_start_merge);
        // 2 s followed by 3 s gives 5 s, within 0.2 s.
        assertEquals(5.0, duration(result), 0.2);
        // The first row is heard first.
        assertEquals(rows.get(0).equals("loud.wav"), meanVolume(result, 0) > -30);

        // The tip about dragging shows once.
        Robolectric.buildActivity(MergeActivity.class, merge.getIntent()).setup();
        // A second MergeActivity built from the same intent must leave the earlier tip as the
        // latest alert, which proves no new tip was shown.
        assertSame(tip, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void mixFromTheHomePageLaysThePicksOverEachOther() throws Exception {
        // The mix entry is found by its title text, and the click goes to the title's parent view.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View mix = shown(main, R.string.remax_title);
        ((View) mix.getParent()).performClick();

        Activity merge = pickBoth();
        assertEquals(app.getString(R.string.remax_title), title(merge));
        File result = pressStart(merge, R.string.merge_start_mix);
        // The mix lasts as long as the longer pick, 3 s.
        assertEquals(3.0, duration(result), 0.2);
        // Both start together: the loud one sounds in the first second, whichever row is first.
        assertTrue(meanVolume(result, 0) > -30);
    }

    @Test
    public void aDraggedRowMovesItsPartAndATrimmedRowIsCutFirst() throws Exception {
        // the row to trim lies in a folder with a space in its name
        quiet = tone("my songs/quiet.wav", 3, 0.05);
        // The LinkedHashMap keeps loud before quiet and is keyed by path; its Gson JSON becomes
        // the chosePath extra, so this test skips the picker.
        Map<String, MediaItem> picks = new LinkedHashMap<>();
        for (File file : new File[]{loud, quiet}) {
            MediaItem item = new MediaItem();
            item.setName(file.getName());
            item.setPath(file.getPath());
            picks.put(file.getPath(), item);
        }
        Intent intent = new Intent(app, MergeActivity.class).putExtra("chosePath", new Gson().toJson(picks));
        Activity merge = Robolectric.buildActivity(MergeActivity.class, intent).setup().get();
        idle();
        List<String> before = rowNames(merge);

        // Long-press the second row and drag it above the first.
        RecyclerView list = list(merge);
        // For the long press, ACTION_DOWN goes to the centre of row 1, and the clock moves on a
        // second before any move event.
        View second = list.getChildAt(1);
        float x = second.getWidth() / 2f;
        float y = second.getTop() + second.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The row moves up in 10 px steps to y = 0, idling after each step so the list can react
        // between moves.
        for (float to = y; to > 0; to -= 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, to, 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 0, 0));
        idle();
        List<String> after = rowNames(merge);
        // The two rows must have swapped places.
        assertEquals(before.get(1), after.get(0));
        assertEquals(before.get(0), after.get(1));

        // Keep only the first second of the three-second row.
        int row = after.indexOf("quiet.wav");
        // right is the inner right edge and middle sits halfway between the paddings; dragging the
        // end thumb from right to middle must leave an end time of 00:01.
        AudioEditView range = findFirst(list.getChildAt(row), AudioEditView.class);
        float right = range.getWidth() - range.getPaddingRight();
        float middle = range.getPaddingLeft() + (right - range.getPaddingLeft()) / 2;
        // All three touches use y = 5, near the top of the range view.
        range.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, right, 5, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, middle, 5, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, middle, 5, 0));
        idle();
        assertEquals("00:01", rowText(merge, row, 3));

        File result = pressStart(merge, R.string.merge_start_merge);
        // Worked length: 2 s of loud plus about 1 s of trimmed quiet gives the 3 s checked here.
        assertEquals(3.0, duration(result), 0.2);
        assertEquals(after.get(0).equals("loud.wav"), meanVolume(result, 0) > -30);
        // The cut part is removed once the merge is written; the picked files stay.
        for (String name : new File(FileOps.audioClipDir).list()) {
            // Intermediate files are recognised by the caijian string in their names, and none may
            // remain in the clip folder.
            assertFalse(name, name.contains(app.getString(R.string.caijian)));
        }
        // The picked source file must survive the merge.
        assertTrue(quiet.exists());
    }

    @Test
    public void anEmptyPickListOpensTheScreenWithNoRows() {
        // An empty chosePath must open the screen with no rows rather than fail.
        Intent intent = new Intent(app, MergeActivity.class).putExtra("chosePath", "");
        Activity merge = Robolectric.buildActivity(MergeActivity.class, intent).setup().get();
        idle();
        assertEquals(0, list(merge).getChildCount());
    }

    /** Picks both tones in the file tab of the LocalAudioActivity started and confirms; returns MergeActivity. */
    private Activity pickBoth() throws Exception {
        // This picker is the one the preceding grid or home click started.
        Activity picker = start(LocalAudioActivity.class);
        ViewPager tabs = findFirst(picker.getWindow().getDecorView(), ViewPager.class);
        // Tab 1 is the file tab; instantiateItem supplies the fragment whose view holds the file
        // list.
        tabs.setCurrentItem(1);
        idle();
        View files = ((Fragment) tabs.getAdapter().instantiateItem(tabs, 1)).getView();
        for (File file : new File[]{loud, quiet}) {
            View name = shown(files, file.getName());
            // The name text is climbed up to the row view directly under the RecyclerView, which
            // is the view that takes the click.
            while (!(name.getParent() instanceof RecyclerView)) {
                name = (View) name.getParent();
            }
            name.performClick();
        }
        // The sure button confirms the picks and starts MergeActivity.
        shown(picker, R.string.sure).performClick();
        Activity activity = start(MergeActivity.class);
        idle();
        return activity;
    }

    /** Presses the start button and waits for AuditionActivity; returns the file it is given. */
    private File pressStart(Activity merge, int label) throws Exception {
        shown(merge, label).performClick();
        Intent audition = awaitStarted(AuditionActivity.class);
        assertTrue(merge.isFinishing());
        String path = audition.getStringExtra("chosePath");
        // The path is recorded before the size check, so tearDown deletes the output even when
        // that check fails.
        results.add(path);
        assertTrue(path, new File(path).length() > 0);
        return new File(path);
    }

    private File tone(String name, int seconds, double volume) throws Exception {
        // The shadow player is told the length in milliseconds, for example 2 s becomes 2000.
        File file = ffmpeg(new File(Environment.getExternalStorageDirectory(), name), "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-af", "volume=" + volume);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return file;
    }

    /** Mean volume in dB of the second that starts at the given time. */
    private static double meanVolume(File file, double from) throws Exception {
        // -ss before -i seeks to from and -t 1 keeps one second; volumedetect prints mean_volume,
        // which the regex reads even when negative, and the test fails if nothing matches.
        Matcher m = Pattern.compile("mean_volume: (-?[\\d.]+) dB").matcher(
                run("ffmpeg", "-nostdin", "-ss", String.valueOf(from), "-t", "1", "-i", file.getPath(), "-af", "volumedetect", "-f", "null", "-"));
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    private static RecyclerView list(Activity merge) {
        return findFirst(merge.getWindow().getDecorView(), RecyclerView.class);
    }

    private static String title(Activity merge) {
        // The title is the second child of the first child of the list's parent, so any change to
        // the layout breaks this.
        ViewGroup bar = (ViewGroup) ((ViewGroup) list(merge).getParent()).getChildAt(0);
        return ((TextView) bar.getChildAt(1)).getText().toString();
    }

    private static List<String> rowNames(Activity merge) {
        List<String> names = new ArrayList<>();
        RecyclerView list = list(merge);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(rowText(merge, i, 0));
        }
        return names;
    }

    /** The n-th text of a row: 0 the name, 2 the start time, 3 the end time. */
    private static String rowText(Activity merge, int row, int n) {
        RecyclerView list = list(merge);
        List<TextView> texts = new ArrayList<>();
        collect(list.getChildAt(row), TextView.class, texts);
        return texts.get(n).getText().toString();
    }

    /**
     * Walks the tree depth first, parent before children, so the indexes in rowText follow layout
     * order.
     */
    private static <T> void collect(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }
}
