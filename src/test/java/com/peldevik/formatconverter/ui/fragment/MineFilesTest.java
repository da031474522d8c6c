/*
 * Tests the "my files" page, which is the third page of MainActivity. setUp fills each of the
 * three clip folders with two ffmpeg-generated files after emptying it, then builds the activity
 * so its first load already sees them. Each test reaches a MineTabFragment through tab(type),
 * finds a row by its file name through row(), and opens that row's sheet through openSheet().
 * awaitRows then polls until the sorted names on screen equal the expected list, because the file
 * list reloads asynchronously. The index type (0, 1, 2) is shared by DIRS, NAMES, SOURCES and each
 * tab's "type" argument.
 */
package com.peldevik.formatconverter.ui.fragment;

import static com.peldevik.formatconverter.TestSupport.ffmpeg;
import static com.peldevik.formatconverter.TestSupport.find;
import static com.peldevik.formatconverter.TestSupport.grantStorage;
import static com.peldevik.formatconverter.TestSupport.idle;
import static com.peldevik.formatconverter.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peldevik.formatconverter.MainActivity;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.ui.activity.AuditionActivity;
import com.peldevik.formatconverter.ui.activity.PicActivity;
import com.peldevik.formatconverter.util.FileOps;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * My files: the third page of MainActivity, one tab per kind of result, each row's more sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFilesTest {

    /**
     * Index 0 holds videos, 1 audio and 2 pictures. This order must match NAMES, SOURCES and the
     * tab fragments' "type" argument.
     */
    private static final String[] DIRS = {FileOps.videoClipDir, FileOps.audioClipDir, FileOps.picClipDir};
    /**
     * Each pair is already in ascending order, because awaitRows compares the sorted names on
     * screen with the expected list exactly as it is passed.
     */
    private static final String[][] NAMES = {{"v1.mp4", "v2.mp4"}, {"a1.wav", "a2.wav"}, {"p1.png", "p2.png"}};
    /**
     * These are ffmpeg lavfi sources: a one-second test-pattern video, a one-second 440 Hz sine
     * tone, and a test-pattern picture with no duration.
     */
    private static final String[] SOURCES = {"testsrc=duration=1:size=160x120:rate=10", "sine=frequency=440:duration=1", "testsrc=size=160x120"};

    private final BackendServer backend = new BackendServer();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        RetrofitClient.setBaseUrl(backend.start());
        grantStorage();
        for (int type = 0; type < 3; type++) {
            File dir = new File(DIRS[type]);
            dir.mkdirs();
            // The folder is emptied first so that files left from an earlier run add no rows.
            clear(dir);
            for (String name : NAMES[type]) {
                // The picture source is cut to a single frame so ffmpeg writes one PNG. The sine
                // source has no video stream, so "-frames:v" has no effect there and its duration
                // ends it.
                ffmpeg(new File(dir, name), "-f", "lavfi", "-i", SOURCES[type], "-frames:v", type == 2 ? "1" : "10");
            }
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        backend.stop();
        for (String dir : DIRS) {
            clear(new File(dir));
        }
        clear(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC));
    }

    private static void clear(File dir) {
        // A missing folder is treated as empty. Only top-level entries are removed, since
        // File.delete fails on a folder that still has entries.
        for (File old : dir.exists() ? dir.listFiles() : new File[0]) {
            old.delete();
        }
    }

    @Test
    public void aNewResultSwitchesToMyFilesWhereEachTabListsItsOwnAndOpensThem() throws Exception {
        // A post on the "updateMineFile" bus key is what makes the main pager move to the "my
        // files" page.
        LiveDataBus.get().with("updateMineFile", String.class).postValue("updateMineFile");
        idle();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        for (int type = 0; type < 3; type++) {
            // Each tab must list exactly the two files of its own folder.
            awaitRows(tab(type), NAMES[type]);
        }

        MineTabFragment audio = tab(1);
        // The row's second child is the view that opens the file; clicking the row itself opens
        // the more sheet, as openSheet does.
        row(audio, "a1.wav").getChildAt(1).performClick();
        Intent open = next();
        assertEquals(AuditionActivity.class.getName(), open.getComponent().getClassName());
        // The file is passed as an absolute path in the "chosePath" extra, and for audio "isPlay"
        // is set to true.
        assertEquals(new File(FileOps.audioClipDir, "a1.wav").getAbsolutePath(), open.getStringExtra("chosePath"));
        assertTrue(open.getBooleanExtra("isPlay", false));

        MineTabFragment pics = tab(2);
        row(pics, "p2.png").getChildAt(1).performClick();
        open = next();
        assertEquals(PicActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(FileOps.picClipDir, "p2.png").getAbsolutePath(), open.getStringExtra("chosePath"));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheFileAndItsRowUntilTheTabIsEmpty() throws Exception {
        MineTabFragment pics = tab(2);
        awaitRows(pics, NAMES[2]);
        Dialog sheet = openSheet(pics, "p1.png");
        // Pictures cannot be set as a ringtone, so the sheet's ringtone entry is hidden.
        assertFalse(find(sheet.getWindow().getDecorView(), "设为铃声").isShown());
        find(sheet.getWindow().getDecorView(), "删除").performClick();
        idle();
        assertFalse(sheet.isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Choosing delete only closes the sheet and asks for confirmation; the file stays on disk
        // until the confirm view is clicked.
        assertTrue(new File(FileOps.picClipDir, "p1.png").exists());
        confirm.findViewById(com.zalrotia.adcommon.R.id.confirm_tv).performClick();
        awaitRows(pics, "p2.png");
        assertFalse(new File(FileOps.picClipDir, "p1.png").exists());

        find(openSheet(pics, "p2.png").getWindow().getDecorView(), "删除").performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(com.zalrotia.adcommon.R.id.confirm_tv).performClick();
        // With no names, this waits for an empty list. A hidden list also counts as empty, because
        // awaitRows reads rows only while the list is shown.
        awaitRows(pics);
        ViewGroup root = (ViewGroup) pics.getView();
        // The tab's first child is the list and its second is the empty view, so deleting the last
        // file swaps which one is visible.
        assertEquals(View.GONE, root.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, root.getChildAt(1).getVisibility());
        assertEquals(0, new File(FileOps.picClipDir).list().length);
    }

    @Test
    public void renameKeepsTheFileInItsFolderUnderTheNewName() throws Exception {
        MineTabFragment videos = tab(0);
        awaitRows(videos, NAMES[0]);
        find(openSheet(videos, "v1.mp4").getWindow().getDecorView(), "重命名").performClick();
        idle();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText input = rename.findViewById(R.id.input_name_edit);
        // The rename dialog fills in the name without its extension.
        assertEquals("v1", input.getText().toString());
        input.setText("holiday");
        // the other video loses its extension, which the reload after the rename shows
        assertTrue(new File(FileOps.videoClipDir, "v2.mp4").renameTo(new File(FileOps.videoClipDir, "v2")));
        rename.findViewById(R.id.input_name_sure).performClick();
        // The new name keeps the original ".mp4". The expected names are given sorted:
        // "holiday.mp4" comes before "v2".
        awaitRows(videos, "holiday.mp4", "v2");
        assertTrue(new File(FileOps.videoClipDir, "holiday.mp4").isFile());
        assertFalse(new File(FileOps.videoClipDir, "v1.mp4").exists());
        // The rename stays inside the video folder and does not place the file anywhere else.
        assertFalse(new File(FileOps.audioClipDir, "holiday.mp4").exists());
        // the media scanner is sent the renamed file
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The most recent broadcast carries the renamed file's URI.
        assertEquals(Uri.fromFile(new File(FileOps.videoClipDir, "holiday.mp4")), sent.get(sent.size() - 1).getData());

        // a name without an extension keeps none
        find(openSheet(videos, "v2").getWindow().getDecorView(), "重命名").performClick();
        idle();
        rename = ShadowDialog.getLatestDialog();
        input = rename.findViewById(R.id.input_name_edit);
        // For a name without an extension, the whole name is filled in.
        assertEquals("v2", input.getText().toString());
        input.setText("notes");
        rename.findViewById(R.id.input_name_sure).performClick();
        awaitRows(videos, "holiday.mp4", "notes");
    }

    @Test
    public void ringtoneAsksForWriteSettingsThenStoresTheFileAsTheDefault() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Setting the WRITE_SETTINGS app-op to errored makes canWrite return false, and the next
        // line confirms this.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(Settings.System.canWrite(app));
        MineTabFragment audio = tab(1);
        awaitRows(audio, NAMES[1]);

        // Option 0 is the ringtone choice; assertStored later checks TYPE_RINGTONE for it.
        chooseRingtone(audio, "a1.wav", 0);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        Intent ask = asked.intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
        // Without permission, the app starts the system write-settings screen for a result using
        // this request code, and nothing is stored yet.
        assertEquals(4660, asked.requestCode);
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The permission is granted before the result is delivered, and the store completes when
        // that result arrives.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        assertStored(RingtoneManager.TYPE_RINGTONE, "a1.wav", MediaStore.Audio.Media.IS_RINGTONE);

        chooseRingtone(audio, "a2.wav", 2);
        // Option 2 stores an alarm. Permission is already granted, so no settings screen is
        // started this time.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertStored(RingtoneManager.TYPE_ALARM, "a2.wav", MediaStore.Audio.Media.IS_ALARM);
        // The notification default stays unset because only the ringtone and alarm were chosen.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION));
    }

    @Test
    public void shareOffersTheFileAndMoveOrCopyPutItInThePublicFolder() throws Exception {
        MineTabFragment audio = tab(1);
        awaitRows(audio, NAMES[1]);
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        File a1 = new File(FileOps.audioClipDir, "a1.wav");

        find(openSheet(audio, "a1.wav").getWindow().getDecorView(), "分享").performClick();
        idle();
        Intent chooser = next();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(a1), send.getParcelableExtra(Intent.EXTRA_STREAM));

        find(openSheet(audio, "a1.wav").getWindow().getDecorView(), "复制").performClick();
        awaitRows(audio, NAMES[1]);
        // A copy leaves the source in place, writes a file of the same length into the public
        // Music folder, and keeps the list unchanged.
        assertEquals(a1.length(), new File(music, "a1.wav").length());
        assertTrue(a1.isFile());
        assertEquals("已复制到" + music.getPath(), ShadowToast.getTextOfLatestToast());

        find(openSheet(audio, "a1.wav").getWindow().getDecorView(), "复制").performClick();
        idle();
        // Copying the same file a second time fails with a failure toast, because the copy already
        // exists in Music.
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());

        find(openSheet(audio, "a2.wav").getWindow().getDecorView(), "移动").performClick();
        // A move removes the file from the audio folder, and therefore from the list.
        awaitRows(audio, "a1.wav");
        assertTrue(new File(music, "a2.wav").isFile());
        assertFalse(new File(FileOps.audioClipDir, "a2.wav").exists());
    }

    /**
     * option picks ring_option0, 1 or 2. The ringtone entry must be visible, which is true only
     * for audio rows, and confirming must close the dialog.
     */
    private void chooseRingtone(MineTabFragment audio, String name, int option) throws Exception {
        Dialog sheet = openSheet(audio, name);
        View ringtone = find(sheet.getWindow().getDecorView(), "设为铃声");
        assertTrue(ringtone.isShown());
        ringtone.performClick();
        idle();
        Dialog ring = ShadowDialog.getLatestDialog();
        int[] options = {R.id.ring_option0, R.id.ring_option1, R.id.ring_option2};
        ring.findViewById(options[option]).performClick();
        ring.findViewById(R.id.ring_confirm_btn).performClick();
        idle();
        assertFalse(ring.isShowing());
    }

    /**
     * This relies on the store being the latest insert, so it must run right after the ringtone is
     * chosen. The inserted row must hold the file's absolute path, its full name as the title, and
     * the given type flag set to true.
     */
    private void assertStored(int type, String name, String flag) {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(activity, type);
        assertNotNull(uri);
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        ContentValues values = inserts.get(inserts.size() - 1).getContentValues();
        assertEquals(new File(FileOps.audioClipDir, name).getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(name, values.getAsString(MediaStore.MediaColumns.TITLE));
        assertTrue(values.getAsBoolean(flag));
    }

    /** Taps the row of the file; the more sheet opens. */
    private Dialog openSheet(MineTabFragment tab, String name) throws Exception {
        // Clicking the row opens a sheet, and the sheet must show the file name it was opened for.
        row(tab, name).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(find(sheet.getWindow().getDecorView(), name));
        return sheet;
    }

    /** My files, switched to the tab of the type. */
    private MineTabFragment tab(int type) throws Exception {
        ViewPager pages = activity.findViewById(R.id.view_pager);
        // FragmentPagerAdapter returns the fragment already added for page 2, so this gets the
        // live MineFragment without creating a new one.
        MineFragment mine = (MineFragment) pages.getAdapter().instantiateItem(pages, 2);
        activity.findViewById(R.id.wallet_rb).performClick();
        ViewPager tabs = mine.getView().findViewById(R.id.viewpage);
        // After the inner pager moves to the tab, idle() lets its child fragment be created.
        tabs.setCurrentItem(type);
        idle();
        for (Fragment child : mine.getChildFragmentManager().getFragments()) {
            // The tab is found by its "type" argument instead of its position, because the order
            // of the child fragment list is not tied to tab order.
            if (child.getArguments().getInt("type") == type) {
                return (MineTabFragment) child;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    private ViewGroup row(MineTabFragment tab, String name) {
        // The tab's first child is the RecyclerView; row() searches only the rows currently laid
        // out.
        RecyclerView list = (RecyclerView) ((ViewGroup) tab.getView()).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            if (find(row, name) != null) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private void awaitRows(final MineTabFragment tab, String... names) throws Exception {
        // The expected list is not sorted here, so callers must pass names in ascending order.
        final List<String> expected = new ArrayList<>(Arrays.asList(names));
        final RecyclerView list = (RecyclerView) ((ViewGroup) tab.getView()).getChildAt(0);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> shown = new ArrayList<>();
                for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
                    // The name text is the first child of the first child of each row.
                    shown.add(((TextView) ((ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getChildAt(0)).getText().toString());
                }
                java.util.Collections.sort(shown);
                return shown.equals(expected);
            }
        });
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // There is a ten-second limit; when it passes, the assertion inside the loop fails with
        // "timed out".
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Each round sleeps briefly and then idles, so results that background work posts to
            // the main looper are delivered before the next check.
            idle();
        }
    }
}
