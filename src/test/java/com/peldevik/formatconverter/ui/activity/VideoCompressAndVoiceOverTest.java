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
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldevik.formatconverter.MainActivity;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.audio.AudioRecorder;
import com.peldevik.formatconverter.view.LoadingDialog;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.backend.BackendServer;

import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Issue 10: compress a video (VideoCompressionActivity) and record a voice-over and mix it into a
 * video (VideoAddMusicActivity), from the Home tiles through the video list; outputs checked with
 * ffprobe / ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCompressAndVoiceOverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** What the tests leave in the app's output folders, which later tests find empty. */
    private final List<File> outputs = new ArrayList<>();

    @After
    public void deleteOutputs() {
        for (File output : outputs) {
            output.delete();
        }
    }

    @Test
    public void aListedVideoCompressedToHalfSizeIsHalfItsWidthAndHeight() throws Exception {
        File video = listedVideo("wide.mp4", 640, 360, 440);
        VideoListActivity list = fromHome(R.string.home_tool_video_compress);
        pickFirstRow(list);
        VideoCompressionActivity screen = Robolectric.buildActivity(VideoCompressionActivity.class,
                started(VideoCompressionActivity.class, video)).setup().get();
        // the sizes are read half a second after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((SeekBar) screen.findViewById(R.id.seek_bar)).setProgress(30);
        idle();
        assertTrue(valueBeside(screen, R.string.compression_target_size).endsWith("(50%)"));

        clickLabel(screen, R.string.compression_start);
        enterName("wide_half");
        File out = new File(FileOps.videoClipDir, "wide_half.MP4");
        outputs.add(out);
        AlertDialog saved = awaitSavedDialog();
        assertEquals("320x180", size(out));
        assertFalse(loadingDialog().isShowing());
        assertTrue(((TextView) loadingDialog().findViewById(R.id.time_tv)).getText().toString().matches("\\d+%"));
        assertEquals(0, SharedPrefsUtils.get(AdConstants.FREE_TIMES_KEY, AdConstants.DEFAULT_FREE_TIMES));
        saved.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertOpensThePlayer(out.getPath());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPortraitVideoStaysPortrait() throws Exception {
        File video = makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/tall.mp4"), 360, 640, 440);
        VideoCompressionActivity screen = Robolectric.buildActivity(VideoCompressionActivity.class,
                new Intent(app, VideoCompressionActivity.class).putExtra("chosePath", video.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the bar is left where it opens: 80 %
        clickLabel(screen, R.string.compression_start);
        enterName("tall_80");
        File out = new File(FileOps.videoClipDir, "tall_80.MP4");
        outputs.add(out);
        awaitSavedDialog();
        assertEquals("288x512", size(out));
    }

    @Test
    public void aRecordedTakeIsMixedOverTheVideosOwnSound() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        File video = listedVideo("dub.mp4", 160, 120, 440);
        VideoListActivity list = fromHome(R.string.home_tool_video_voice);
        pickFirstRow(list);
        VideoAddMusicActivity screen = Robolectric.buildActivity(VideoAddMusicActivity.class,
                started(VideoAddMusicActivity.class, video)).setup().get();
        RxFFmpegPlayerView player = screen.findViewById(R.id.video_view);
        assertTrue(player.isPlaying());

        record(screen);
        // keep the video's own sound: untick "消除视频原声"
        clickLabel(screen, R.string.add_music_mute_original);
        assertEquals(100, player.getVolume());
        clickLabel(screen, R.string.add_music_save);
        enterName("dub_mix");
        File out = new File(FileOps.videoClipDir, "dub_mix.mp4");
        outputs.add(out);
        AlertDialog saved = awaitSavedDialog();
        assertEquals("aac,audio\nh264,video", streams(out));
        // the mix lasts as long as the video, not the 1 s take; while the take lasts both are heard
        assertEquals(2.0, duration(out), 0.1);
        assertTrue(level(out, 0, 440) > -40);
        assertTrue(level(out, 0, 1000) > -40);
        assertEquals(0, SharedPrefsUtils.get(AdConstants.FREE_COUNT_KEY, AdConstants.DEFAULT_FREE_COUNT));
        saved.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertOpensThePlayer(out.getPath());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savingNeedsAStoppedTakeAndTheMutedOptionDropsTheOriginalSound() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File video = makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/mute.mp4"), 160, 120, 440);
        VideoAddMusicActivity screen = Robolectric.buildActivity(VideoAddMusicActivity.class,
                new Intent(app, VideoAddMusicActivity.class).putExtra("chosePath", video.getPath())).setup().get();
        clickLabel(screen, R.string.add_music_save);
        assertEquals(screen.getString(R.string.qingxiantianjiabeij), ShadowToast.getTextOfLatestToast());
        clickLabel(screen, R.string.start_record);
        clickLabel(screen, R.string.add_music_save);
        assertEquals(screen.getString(R.string.qingxian_stop), ShadowToast.getTextOfLatestToast());
        clickLabel(screen, R.string.stop_record);
        File take = AudioRecorder.getInstance(app).getRecordFile();
        outputs.add(take);
        makeTake(take);

        // "消除视频原声" is ticked from the start
        clickLabel(screen, R.string.add_music_save);
        enterName("dub_muted");
        File out = new File(FileOps.videoClipDir, "dub_muted.mp4");
        outputs.add(out);
        awaitSavedDialog();
        assertTrue(level(out, 0, 1000) > -40);
        // after the 1 s take nothing is left: the video's own sound is gone
        assertTrue(level(out, 1.2, 0) < -60);
    }

    @Test
    public void aNonVipWithNoFreeUsesLeftIsOfferedMembershipOnBothScreens() throws Exception {
        File video = makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/gate.mp4"), 160, 120, 440);
        SharedPrefsUtils.put(AdConstants.FREE_TIMES_KEY, 0);
        SharedPrefsUtils.put(AdConstants.FREE_COUNT_KEY, 0);
        VideoCompressionActivity compress = Robolectric.buildActivity(VideoCompressionActivity.class,
                new Intent(app, VideoCompressionActivity.class).putExtra("chosePath", video.getPath())).setup().get();
        clickLabel(compress, R.string.compression_start);
        ShadowDialog.getLatestDialog().findViewById(com.zalrotia.adcommon.R.id.confirm_tv).performClick();
        idle();
        assertEquals(VipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        VideoAddMusicActivity dub = Robolectric.buildActivity(VideoAddMusicActivity.class,
                new Intent(app, VideoAddMusicActivity.class).putExtra("chosePath", video.getPath())).setup().get();
        clickLabel(dub, R.string.add_music_save);
        ShadowDialog.getLatestDialog().findViewById(com.zalrotia.adcommon.R.id.confirm_tv).performClick();
        idle();
        assertEquals(VipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // --- helpers ---

    /**
     * Records on the screen: start, pause, resume, stop; then places a generated 1 s 1000 Hz tone
     * where the recorder says it wrote the take (the microphone records nothing here).
     */
    private void record(Activity screen) throws Exception {
        clickLabel(screen, R.string.start_record);
        // the button now stops, and the pause panel shows
        shown(screen, R.string.stop_record);
        shown(screen, R.string.stop_recoind);
        File take = AudioRecorder.getInstance(app).getRecordFile();
        outputs.add(take);
        assertEquals(new File(FileOps.audioClipDir).getCanonicalPath(), take.getParentFile().getCanonicalPath());
        assertTrue(take.getName(), take.getName().matches("record_\\d+\\.m4a"));
        clickLabel(screen, R.string.stop_recoind);
        clickLabel(screen, R.string.again_recoind);
        shown(screen, R.string.stop_recoind);
        clickLabel(screen, R.string.stop_record);
        shown(screen, R.string.start_record);
        makeTake(take);
    }

    private static void makeTake(File take) throws Exception {
        ffmpeg(take, "-f", "lavfi", "-i", "sine=frequency=1000:duration=1");
    }

    /** Makes a 2 s video with ffmpeg's test sources and a tone, and tells the metadata reader its size. */
    private static File makeVideo(File video, int width, int height, int tone) throws Exception {
        video.getParentFile().mkdirs();
        // MainActivity makes the output folder when the app starts
        new File(FileOps.videoClipDir).mkdirs();
        ffmpeg(video, "-f", "lavfi", "-i", "testsrc=duration=2:size=" + width + "x" + height + ":rate=10",
                "-f", "lavfi", "-i", "sine=frequency=" + tone + ":duration=2", "-shortest", "-pix_fmt", "yuv420p", "-c:a", "aac");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        return video;
    }

    private static void ffmpeg(File out, String... inputs) throws Exception {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-nostdin");
        command.add("-y");
        for (String input : inputs) {
            command.add(input);
        }
        command.add(out.getPath());
        Process p = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(new File(out.getParentFile(), "make.log")).start();
        assertEquals(0, p.waitFor());
        new File(out.getParentFile(), "make.log").delete();
    }

    /** Adds a video to the media store, then writes the file where the media store keeps it. */
    private File listedVideo(String name, int width, int height, int tone) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        row.put(MediaStore.Video.Media.DURATION, 2000);
        try (Cursor cursor = app.getContentResolver().query(app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row),
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return makeVideo(new File(cursor.getString(0)), width, height, tone);
        }
    }

    /** Opens the app, taps the Home tile and opens the video list it starts. */
    private VideoListActivity fromHome(int tile) throws Exception {
        BackendServer backend = new BackendServer();
        RetrofitClient.setBaseUrl(backend.start());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
            ViewPager pager = main.findViewById(R.id.view_pager);
            Fragment home = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
            ((View) find(home.getView(), main.getString(tile), false).getParent()).performClick();
        } finally {
            backend.stop();
        }
        idle();
        return Robolectric.buildActivity(VideoListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The screen the list started, for the video chosen. */
    private Intent started(Class<?> type, File video) {
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(video.getPath(), intent.getStringExtra("chosePath"));
        return intent;
    }

    /** The success dialog opens the player's route with the output. */
    private void assertOpensThePlayer(String output) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewVideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(output, intent.getStringExtra("chosePath"));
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
        rows.getChildAt(0).performClick();
        idle();
        find(list.getWindow().getDecorView(), list.getString(R.string.video_list_confirm), false).performClick();
        idle();
    }

    private static void enterName(String name) {
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_ed)).setText(name);
        input.findViewById(R.id.sure_tv).performClick();
        idle();
    }

    private static AlertDialog awaitSavedDialog() throws Exception {
        return await(new Callable<AlertDialog>() {
            @Override
            public AlertDialog call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing() ? d : null;
            }
        });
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

    /** Taps the shown control that carries the label (the text, its row, or the button beside it). */
    private static void clickLabel(Activity activity, int label) {
        View view = shown(activity, label);
        while (!view.hasOnClickListeners()) {
            ViewGroup parent = (ViewGroup) view.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i).hasOnClickListeners()) {
                    view = parent.getChildAt(i);
                }
            }
            if (!view.hasOnClickListeners()) {
                view = parent;
            }
        }
        view.performClick();
        idle();
    }

    private static TextView shown(Activity activity, int label) {
        TextView text = find(activity.getWindow().getDecorView(), activity.getString(label), true);
        assertNotNull(activity.getString(label), text);
        return text;
    }

    /** The value in the row that carries the label. */
    private static String valueBeside(Activity activity, int label) {
        ViewGroup row = (ViewGroup) shown(activity, label).getParent();
        return ((TextView) row.getChildAt(1)).getText().toString();
    }

    private static TextView find(View view, String text, boolean shownOnly) {
        if (shownOnly && view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text, shownOnly);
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

    /** "WIDTHxHEIGHT" of the first video stream. */
    private static String size(File file) throws Exception {
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height", "-of", "csv=s=x:p=0", file.getPath());
    }

    /** One "codec,type" line per stream. */
    private static String streams(File file) throws Exception {
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name,codec_type", "-of", "csv=p=0", file.getPath());
    }

    private static double duration(File file) throws Exception {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath()));
    }

    /** Mean level in dB of 0.8 s of the audio from the second given, around one frequency (0: all). */
    private static double level(File file, double from, int frequency) throws Exception {
        String out = run("ffmpeg", "-nostdin", "-ss", String.valueOf(from), "-t", "0.8", "-i", file.getPath(), "-vn", "-af",
                (frequency > 0 ? "bandpass=f=" + frequency + ":width_type=h:w=100," : "") + "volumedetect", "-f", "null", "-");
        Matcher m = Pattern.compile("mean_volume: (-?[\\d.]+|-inf) dB").matcher(out);
        assertTrue(out, m.find());
        return "-inf".equals(m.group(1)) ? Double.NEGATIVE_INFINITY : Double.parseDouble(m.group(1));
    }

    private static String run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(out.length() > 0 ? "\n" : "").append(line);
            }
        }
        assertEquals(out.toString(), 0, p.waitFor());
        return out.toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition gives a value (ffmpeg runs on a worker). */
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
