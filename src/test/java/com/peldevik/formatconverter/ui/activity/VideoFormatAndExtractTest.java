package com.peldevik.formatconverter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.peldevik.formatconverter.MainActivity;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.view.LoadingDialog;
import com.peldevik.formatconverter.view.StandardVideoController;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Issue 9: choose a video and convert its format (VideoListActivity -> VideoDetailActivity), extract
 * its audio from the list (isExtract) or in ExtractAudioActivity; outputs checked with ffprobe.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFormatAndExtractTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Uri listedRow;
    /** What the tests leave in the app's output folders, which later tests find empty. */
    private final List<File> outputs = new ArrayList<>();

    @After
    public void deleteOutputs() {
        for (File output : outputs) {
            output.delete();
        }
    }

    @Test
    public void aListedVideoIsConvertedToMkvByStreamCopy() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File video = listedVideo("clip.mp4", "aac");
        BackendServer backend = new BackendServer();
        RetrofitClient.setBaseUrl(backend.start());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
            ViewPager pager = main.findViewById(R.id.view_pager);
            Fragment home = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
            ((View) find(home.getView(), main.getString(R.string.home_tool_video_convert)).getParent()).performClick();
        } finally {
            backend.stop();
        }
        VideoListActivity list = start(VideoListActivity.class);
        pickFirstRow(list);
        Intent detailIntent = nextStarted(VideoDetailActivity.class);
        assertEquals(video.getPath(), detailIntent.getStringExtra("chosePath"));

        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, detailIntent).setup().get();
        IjkVideoView player = detail.findViewById(R.id.player);
        assertTrue(player.getChildAt(0) instanceof StandardVideoController);
        assertTrue(player.isPlaying());
        pickMkv(detail);
        assertEquals("MKV", text(detail, R.string.video_detail_format));
        clickRow(detail, R.string.video_detail_start);
        enterName("clip_mkv");

        File mkv = new File(FileOps.videoClipDir, "clip_mkv.MKV");
        outputs.add(mkv);
        AlertDialog saved = await(new Callable<AlertDialog>() {
            @Override
            public AlertDialog call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing() ? d : null;
            }
        });
        assertTrue(ffprobe(mkv).startsWith("matroska"));
        assertTrue(ffprobe(mkv).contains("h264,video") && ffprobe(mkv).contains("aac,audio"));
        assertEquals(0, SharedPrefsUtils.get(AdConstants.FREE_TIMES_KEY, AdConstants.DEFAULT_FREE_TIMES));
        assertFalse(player.isPlaying());
        assertTrue(list.isFinishing());
        saved.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theSourceFormatAndAnExistingNameAreRefused() throws Exception {
        File video = makeVideo("own.mp4");
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(app, VideoDetailActivity.class).putExtra("chosePath", video.getPath())).setup().get();
        clickRow(detail, R.string.video_detail_start);
        assertEquals(detail.getString(R.string.qingxuanzebutonng), ShadowToast.getTextOfLatestToast());

        new File(FileOps.videoClipDir).mkdirs();
        File taken = new File(FileOps.videoClipDir, "taken.MKV");
        outputs.add(taken);
        FileOps.deleteFilePath(taken.getPath());
        assertTrue(taken.createNewFile());
        pickMkv(detail);
        clickRow(detail, R.string.video_detail_start);
        enterName("taken");
        assertEquals(detail.getString(R.string.cunzaixiangt), ShadowToast.getTextOfLatestToast());
        assertEquals(0, taken.length());
        assertEquals(1, SharedPrefsUtils.get(AdConstants.FREE_TIMES_KEY, AdConstants.DEFAULT_FREE_TIMES));
    }

    @Test
    public void aNonVipWithNoFreeUsesLeftIsSentToTheVipScreen() throws Exception {
        File video = makeVideo("gate.mp4");
        SharedPrefsUtils.put(AdConstants.FREE_TIMES_KEY, 0);
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(app, VideoDetailActivity.class).putExtra("chosePath", video.getPath())).setup().get();
        pickMkv(detail);
        clickRow(detail, R.string.video_detail_start);
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(com.zalrotia.adcommon.R.id.confirm_tv).performClick();
        idle();
        nextStarted(VipActivity.class);
    }

    @Test
    public void extractingFromTheListGivesAnMp3AndAFailureClosesTheProgress() throws Exception {
        listedVideo("song.mp4", "aac");
        RouteNavigator.navigateWithBoolean("/shimu/VideoListActivity", "isExtract", true);
        VideoListActivity list = start(VideoListActivity.class);
        pickFirstRow(list);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.conversion_mp3_item).performClick();
        sheet.findViewById(R.id.conversion_confirm).performClick();
        Intent audition = awaitStarted(AuditionActivity.class);
        String mp3 = audition.getStringExtra("chosePath");
        outputs.add(new File(mp3));
        assertTrue(mp3, mp3.startsWith(FileOps.audioClipDir) && mp3.endsWith(".mp3"));
        assertEquals("mp3\nmp3,audio", ffprobe(new File(mp3)));
        assertFalse(loadingDialog().isShowing());
        assertTrue(list.isFinishing());

        ShadowToast.reset();
        // the audio of this video cannot be copied into an ADTS .aac: ffmpeg leaves an empty file
        app.getContentResolver().delete(listedRow, null, null);
        listedVideo("mpeg.mp4", "libmp3lame");
        RouteNavigator.navigateWithBoolean("/shimu/VideoListActivity", "isExtract", true);
        list = start(VideoListActivity.class);
        pickFirstRow(list);
        sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.conversion_aac_item).performClick();
        sheet.findViewById(R.id.conversion_confirm).performClick();
        await(new Callable<String>() {
            @Override
            public String call() {
                return ShadowToast.getTextOfLatestToast();
            }
        });
        assertEquals("当前格式不支持转换", ShadowToast.getTextOfLatestToast());
        assertFalse(loadingDialog().isShowing());
        assertFalse(list.isFinishing());
    }

    @Test
    public void extractAudioByItsRouteGivesAnAacFile() throws Exception {
        File video = makeVideo("voice.mp4");
        RouteNavigator.navigateWithString("/shimu/ExtractAudioActivity", "chosePath", video.getPath());
        ExtractAudioActivity extract = start(ExtractAudioActivity.class);
        assertTrue(((IjkVideoView) extract.findViewById(R.id.player)).isPlaying());
        assertEquals("AAC", text(extract, R.string.extract_format));
        clickRow(extract, R.string.extract_start);
        Intent audition = awaitStarted(AuditionActivity.class);
        String aac = audition.getStringExtra("chosePath");
        outputs.add(new File(aac));
        assertTrue(aac, aac.startsWith(FileOps.audioClipDir) && aac.endsWith(".AAC"));
        assertEquals("aac\naac,audio", ffprobe(new File(aac)));
        assertEquals(0, SharedPrefsUtils.get(AdConstants.FREE_USE_COUNT_KEY, AdConstants.DEFAULT_FREE_USE_COUNT));
        assertTrue(extract.isFinishing());
    }

    // --- helpers ---

    /** Makes a 2 s video with ffmpeg's test sources, its audio in the codec given. */
    private static File makeVideo(File video, String audioCodec) throws Exception {
        video.getParentFile().mkdirs();
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=duration=2", "-shortest", "-pix_fmt", "yuv420p", "-c:a", audioCodec, video.getPath())
                .redirectErrorStream(true).redirectOutput(new File(video.getParentFile(), "make.log")).start();
        assertEquals(0, p.waitFor());
        return video;
    }

    private static File makeVideo(String name) throws Exception {
        return makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/" + name), "aac");
    }

    /** Adds a video to the media store, then writes the file where the media store keeps it. */
    private File listedVideo(String name, String audioCodec) throws Exception {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        row.put(MediaStore.Video.Media.DURATION, 2000);
        listedRow = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        try (Cursor cursor = app.getContentResolver().query(listedRow, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return makeVideo(new File(cursor.getString(0)), audioCodec);
        }
    }

    /** The container, then one "codec,type" line per stream. */
    private static String ffprobe(File file) throws Exception {
        assertTrue(file.getPath(), file.length() > 0);
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=format_name:stream=codec_name,codec_type",
                "-of", "compact=p=0:nk=1", file.getPath()).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(out.length() > 0 ? "\n" : "").append(line.replace('|', ','));
            }
        }
        assertEquals(0, p.waitFor());
        // ffprobe prints the streams first
        String[] lines = out.toString().split("\n");
        String format = lines[lines.length - 1];
        return format.split(",")[0] + "\n" + String.join("\n", Arrays.copyOf(lines, lines.length - 1));
    }

    private <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, nextStarted(type)).setup().get();
    }

    private Intent awaitStarted(Class<?> type) throws Exception {
        Intent intent = await(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(app).getNextStartedActivity();
            }
        });
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Intent nextStarted(Class<?> type) {
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the media-store rows, taps the first and then the confirm button. */
    private static void pickFirstRow(final VideoListActivity list) throws Exception {
        final RecyclerView rows = await(new Callable<RecyclerView>() {
            @Override
            public RecyclerView call() {
                RecyclerView rv = findFirst(list.getWindow().getDecorView(), RecyclerView.class);
                rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 480, 800);
                return rv.getChildCount() > 0 ? rv : null;
            }
        });
        TextView confirm = find(list.getWindow().getDecorView(), list.getString(R.string.video_list_confirm));
        assertFalse(confirm.isEnabled());
        rows.getChildAt(0).performClick();
        idle();
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        idle();
    }

    /** Picks MKV, the second entry of the format picker. */
    private static void pickMkv(VideoDetailActivity detail) {
        clickRow(detail, R.string.video_detail_format);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.chose_data_list)).performItemClick(1);
        idle();
    }

    private static void enterName(String name) {
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_ed)).setText(name);
        input.findViewById(R.id.sure_tv).performClick();
        idle();
    }

    private static LoadingDialog loadingDialog() {
        LoadingDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingDialog) {
                found = (LoadingDialog) d;
            }
        }
        assertNotNull(found);
        return found;
    }

    /** Taps the button or the row that carries the label. */
    private static void clickRow(Activity activity, int label) {
        TextView text = find(activity.getWindow().getDecorView(), activity.getString(label));
        (text.hasOnClickListeners() ? text : (View) text.getParent()).performClick();
        idle();
    }

    /** The value shown in the row that carries the label. */
    private static String text(Activity activity, int label) {
        ViewGroup row = (ViewGroup) find(activity.getWindow().getDecorView(), activity.getString(label)).getParent();
        return ((TextView) row.getChildAt(1)).getText().toString();
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition gives a value (ffmpeg and the list load run on workers). */
    private static <T> T await(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        T value;
        while ((value = condition.call()) == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertNotNull(value);
        return value;
    }
}
