/*
 * Drives the compression and voice-over screens under Robolectric as a user would, then runs
 * ffprobe and ffmpeg on the real files those screens write. Each test makes a 2 s video with a 440
 * Hz tone and opens a screen, either through a Home tile and the video list or directly with a
 * chosePath extra. It then taps controls found by their label text, names the output and waits for
 * the saved dialog. Voice-over tests replace the recorder's take with a 1000 Hz tone, so
 * band-passed levels at 440 Hz and 1000 Hz tell the video's sound and the take apart. Every
 * written file goes into outputs and is deleted after the test, and the free-use counters in
 * shared preferences show whether a use was spent.
 */
package com.peldevik.formatconverter.ui.activity;

import static com.peldevik.formatconverter.TestSupport.awaitSavedDialog;
import static com.peldevik.formatconverter.TestSupport.duration;
import static com.peldevik.formatconverter.TestSupport.enterName;
import static com.peldevik.formatconverter.TestSupport.fileOf;
import static com.peldevik.formatconverter.TestSupport.grantStorage;
import static com.peldevik.formatconverter.TestSupport.idle;
import static com.peldevik.formatconverter.TestSupport.listVideo;
import static com.peldevik.formatconverter.TestSupport.loadingDialog;
import static com.peldevik.formatconverter.TestSupport.makeTone;
import static com.peldevik.formatconverter.TestSupport.next;
import static com.peldevik.formatconverter.TestSupport.nextStarted;
import static com.peldevik.formatconverter.TestSupport.pickFirstRow;
import static com.peldevik.formatconverter.TestSupport.probe;
import static com.peldevik.formatconverter.TestSupport.run;
import static com.peldevik.formatconverter.TestSupport.shown;
import static com.peldevik.formatconverter.TestSupport.start;
import static com.peldevik.formatconverter.TestSupport.tapHomeTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.TestSupport;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.audio.AudioRecorder;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.util.SharedPrefsUtils;

import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Compress a video (VideoCompressionActivity) and record a voice-over and mix it into a
 * video (VideoAddMusicActivity), from the Home tiles through the video list; outputs checked with
 * ffprobe / ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCompressAndVoiceOverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** What the tests leave in the app's output folders, which later tests find empty. */
    private final List<File> outputs = new ArrayList<>();

    /**
     * Runs after every test, passed or failed; the result of delete is ignored, so a file that was
     * never written does no harm.
     */
    @After
    public void deleteOutputs() {
        for (File output : outputs) {
            output.delete();
        }
    }

    @Test
    public void aListedVideoCompressedToHalfSizeIsHalfItsWidthAndHeight() throws Exception {
        // 640x360 is chosen so that half size has a known answer, 320x180, checked against the
        // output below.
        File video = listedVideo("wide.mp4", 640, 360);
        VideoListActivity list = fromHome(R.string.home_tool_video_compress);
        pickFirstRow(list, false);
        VideoCompressionActivity screen = Robolectric.buildActivity(VideoCompressionActivity.class,
                started(VideoCompressionActivity.class, video)).setup().get();
        // the sizes are read half a second after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((SeekBar) screen.findViewById(R.id.seek_bar)).setProgress(30);
        idle();
        // Moving the bar to 30 must make the target-size row end in "(50%)", which is the
        // half-size case the output check expects.
        assertTrue(valueBeside(screen, R.string.compression_target_size).endsWith("(50%)"));

        clickLabel(screen, R.string.compression_start);
        enterName("wide_half");
        // The saved file keeps the typed name and gets an upper-case .MP4 extension in the video
        // clip folder.
        File out = new File(FileOps.videoClipDir, "wide_half.MP4");
        outputs.add(out);
        AlertDialog saved = awaitSavedDialog();
        // Half of 640x360 traced through: 640*0.5=320 and 360*0.5=180.
        assertEquals("320x180", size(out));
        // The progress dialog must be closed when the success dialog shows, and its text is left
        // in the "NN%" form.
        assertFalse(loadingDialog().isShowing());
        assertTrue(((TextView) loadingDialog().findViewById(R.id.time_tv)).getText().toString().matches("\\d+%"));
        // One free compression is spent on success, which brings the counter to 0.
        assertEquals(0, SharedPrefsUtils.get(AdConstants.FREE_TIMES_KEY, AdConstants.DEFAULT_FREE_TIMES));
        // The negative button of the saved dialog is the one that opens the result in the player
        // and closes the compression screen.
        saved.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertOpensThePlayer(out.getPath());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPortraitVideoStaysPortrait() throws Exception {
        // A tall source checks that width and height are not swapped: 360x640 at 80% is 288x512.
        File video = makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/tall.mp4"), 360, 640);
        VideoCompressionActivity screen = Robolectric.buildActivity(VideoCompressionActivity.class,
                new Intent(app, VideoCompressionActivity.class).putExtra("chosePath", video.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the bar is left where it opens: 80 %
        clickLabel(screen, R.string.compression_start);
        enterName("tall_80");
        File out = new File(FileOps.videoClipDir, "tall_80.MP4");
        outputs.add(out);
        awaitSavedDialog();
        // At the default 80%: 360*0.8=288 and 640*0.8=512, so the output stays portrait.
        assertEquals("288x512", size(out));
    }

    @Test
    public void aRecordedTakeIsMixedOverTheVideosOwnSound() throws Exception {
        // Recording starts only with the microphone permission, so it is granted before the screen
        // opens.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        File video = listedVideo("dub.mp4", 160, 120);
        VideoListActivity list = fromHome(R.string.home_tool_video_voice);
        pickFirstRow(list, false);
        VideoAddMusicActivity screen = Robolectric.buildActivity(VideoAddMusicActivity.class,
                started(VideoAddMusicActivity.class, video)).setup().get();
        RxFFmpegPlayerView player = screen.findViewById(R.id.video_view);
        // The preview starts playing as soon as the screen is set up.
        assertTrue(player.isPlaying());

        record(screen);
        // keep the video's own sound: untick "消除视频原声"
        clickLabel(screen, R.string.add_music_mute_original);
        // Unticking the mute option brings the preview's volume back to 100.
        assertEquals(100, player.getVolume());
        clickLabel(screen, R.string.add_music_save);
        enterName("dub_mix");
        File out = new File(FileOps.videoClipDir, "dub_mix.mp4");
        outputs.add(out);
        AlertDialog saved = awaitSavedDialog();
        // ffprobe lists the streams in file order, so the audio stream comes before the video
        // stream here.
        assertEquals("aac,audio\nh264,video", probe(out, "-show_entries", "stream=codec_name,codec_type"));
        // the mix lasts as long as the video, not the 1 s take; while the take lasts both are heard
        assertEquals(2.0, duration(out), 0.1);
        // The 440 Hz band carries the video's own tone and the 1000 Hz band carries the take; both
        // above -40 dB in the first 0.8 s means both were mixed.
        assertTrue(level(out, 0, 440) > -40);
        assertTrue(level(out, 0, 1000) > -40);
        // A successful voice-over spends one free use, bringing FREE_COUNT_KEY to 0.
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
        File video = makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/mute.mp4"), 160, 120);
        VideoAddMusicActivity screen = Robolectric.buildActivity(VideoAddMusicActivity.class,
                new Intent(app, VideoAddMusicActivity.class).putExtra("chosePath", video.getPath())).setup().get();
        // Saving with no take at all is refused with a toast, and no name dialog opens.
        clickLabel(screen, R.string.add_music_save);
        assertEquals(screen.getString(R.string.qingxiantianjiabeij), ShadowToast.getTextOfLatestToast());
        clickLabel(screen, R.string.start_record);
        // Saving while the take is still recording is refused with a different toast.
        clickLabel(screen, R.string.add_music_save);
        assertEquals(screen.getString(R.string.qingxian_stop), ShadowToast.getTextOfLatestToast());
        clickLabel(screen, R.string.stop_record);
        // The recorder reports where it wrote the take; that path is overwritten with a tone
        // below, because Robolectric's microphone records nothing.
        File take = AudioRecorder.getInstance(app).getRecordFile();
        outputs.add(take);
        makeTone(take, 1000, 1);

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
    public void recordingWaitsForEveryPermissionAndItsClockKeepsTheMinutes() throws Exception {
        File video = makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/clock.mp4"), 160, 120);
        VideoAddMusicActivity screen = Robolectric.buildActivity(VideoAddMusicActivity.class,
                new Intent(app, VideoAddMusicActivity.class).putExtra("chosePath", video.getPath())).setup().get();
        String[] asked = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        int granted = PackageManager.PERMISSION_GRANTED;
        // an interrupted request answers with no results
        screen.onRequestPermissionsResult(200, new String[0], new int[0]);
        // One denied permission out of three is not enough: tapping start leaves the start label
        // shown, so recording did not begin.
        screen.onRequestPermissionsResult(200, asked, new int[]{granted, granted, PackageManager.PERMISSION_DENIED});
        clickLabel(screen, R.string.start_record);
        shown(screen, R.string.start_record);

        // Only when all three permissions are granted does the next tap start recording.
        screen.onRequestPermissionsResult(200, asked, new int[]{granted, granted, granted});
        clickLabel(screen, R.string.start_record);
        outputs.add(AudioRecorder.getInstance(app).getRecordFile());
        // Advancing 62.5 s of main-looper time drives the recording clock, which must read
        // 00:01:01, rolling the seconds over into minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(62500));
        shown(screen.getWindow().getDecorView(), "00:01:01");
    }

    @Test
    public void aNonVipWithNoFreeUsesLeftIsOfferedMembershipOnBothScreens() throws Exception {
        File video = makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/gate.mp4"), 160, 120);
        // Both counters are set to 0: FREE_TIMES_KEY gates compression and FREE_COUNT_KEY gates
        // the voice-over, as the success tests show.
        SharedPrefsUtils.put(AdConstants.FREE_TIMES_KEY, 0);
        SharedPrefsUtils.put(AdConstants.FREE_COUNT_KEY, 0);
        VideoCompressionActivity compress = Robolectric.buildActivity(VideoCompressionActivity.class,
                new Intent(app, VideoCompressionActivity.class).putExtra("chosePath", video.getPath())).setup().get();
        clickLabel(compress, R.string.compression_start);
        // Confirming the membership offer must start VipActivity, and neither screen goes on to
        // ask for a name.
        ShadowDialog.getLatestDialog().findViewById(com.zalrotia.adcommon.R.id.confirm_tv).performClick();
        nextStarted(VipActivity.class);

        VideoAddMusicActivity dub = Robolectric.buildActivity(VideoAddMusicActivity.class,
                new Intent(app, VideoAddMusicActivity.class).putExtra("chosePath", video.getPath())).setup().get();
        clickLabel(dub, R.string.add_music_save);
        ShadowDialog.getLatestDialog().findViewById(com.zalrotia.adcommon.R.id.confirm_tv).performClick();
        nextStarted(VipActivity.class);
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
        // The take file is added to outputs at once, so it is deleted even if a later step fails.
        File take = AudioRecorder.getInstance(app).getRecordFile();
        outputs.add(take);
        // Canonical paths are compared so that relative or linked forms of the audio clip folder
        // still match.
        assertEquals(new File(FileOps.audioClipDir).getCanonicalPath(), take.getParentFile().getCanonicalPath());
        // Takes are named record_ followed by digits, with the .m4a extension.
        assertTrue(take.getName(), take.getName().matches("record_\\d+\\.m4a"));
        // The pause control switches to resume, and tapping resume brings the pause control back.
        clickLabel(screen, R.string.stop_recoind);
        clickLabel(screen, R.string.again_recoind);
        shown(screen, R.string.stop_recoind);
        clickLabel(screen, R.string.stop_record);
        shown(screen, R.string.start_record);
        // The tone is written only after stop, so nothing the recorder does while stopping can
        // overwrite it.
        makeTone(take, 1000, 1);
    }

    /** Makes a 2 s video with ffmpeg's test sources and a 440 Hz tone, and tells the metadata reader its size. */
    private static File makeVideo(File video, int width, int height) throws Exception {
        // MainActivity makes the output folder when the app starts
        new File(FileOps.videoClipDir).mkdirs();
        // The test video has an AAC audio track, and its size is given as WIDTHxHEIGHT.
        TestSupport.makeVideo(video, 2, width + "x" + height, "aac");
        // Robolectric's metadata reader does not open real files; it returns only the values
        // registered for a path, so the screens can read the size only through these calls.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        return video;
    }

    /** Adds a video to the media store, then writes the file where the media store keeps it. */
    private static File listedVideo(String name, int width, int height) throws Exception {
        grantStorage();
        // The media store row comes first, and the real file is then written at the path that row
        // points to.
        return makeVideo(fileOf(listVideo(name, 2000, 0)), width, height);
    }

    /** Opens the app, taps the Home tile and opens the video list it starts. */
    private static VideoListActivity fromHome(int tile) throws Exception {
        tapHomeTile(tile);
        return start(VideoListActivity.class);
    }

    /** The screen the list started, for the video chosen. */
    private static Intent started(Class<?> type, File video) {
        // Takes the next started activity, which must be of this type, and checks that the list
        // passed on the chosen video's path.
        Intent intent = nextStarted(type);
        assertEquals(video.getPath(), intent.getStringExtra("chosePath"));
        return intent;
    }

    /** The success dialog opens the player's route with the output. */
    private static void assertOpensThePlayer(String output) {
        Intent intent = next();
        assertEquals(NewVideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(output, intent.getStringExtra("chosePath"));
    }

    /** Taps the shown control that carries the label (the text, its row, or the button beside it). */
    private static void clickLabel(Activity activity, int label) {
        View view = shown(activity, label);
        // Climbs from the label until it reaches a view with a click listener. At each level the
        // last clickable sibling wins, and if there is none the search moves up to the parent.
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
        // Idling afterwards lets any posted work, such as dialogs or toasts, run before the test
        // checks it.
        view.performClick();
        idle();
    }

    /** The value in the row that carries the label. */
    private static String valueBeside(Activity activity, int label) {
        ViewGroup row = (ViewGroup) shown(activity, label).getParent();
        // Rows hold the label first and the value second, at child index 1.
        return ((TextView) row.getChildAt(1)).getText().toString();
    }

    /** "WIDTHxHEIGHT" of the first video stream. */
    private static String size(File file) throws Exception {
        // csv with s=x and no section prefix prints "320x180" rather than key-value lines.
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height", "-of", "csv=s=x:p=0", file.getPath());
    }

    /** Mean level in dB of 0.8 s of the audio from the second given, around one frequency (0: all). */
    private static double level(File file, double from, int frequency) throws Exception {
        // -ss before -i seeks in the input, and -t 0.8 limits the measurement to 0.8 s. A 100
        // Hz-wide band-pass picks out one tone before volumedetect; a frequency of 0 measures
        // everything.
        String out = run("ffmpeg", "-nostdin", "-ss", String.valueOf(from), "-t", "0.8", "-i", file.getPath(), "-vn", "-af",
                (frequency > 0 ? "bandpass=f=" + frequency + ":width_type=h:w=100," : "") + "volumedetect", "-f", "null", "-");
        // ffmpeg prints mean_volume in its log. Total silence appears as -inf, which the pattern
        // also accepts.
        Matcher m = Pattern.compile("mean_volume: (-?[\\d.]+|-inf) dB").matcher(out);
        assertTrue(out, m.find());
        // -inf becomes negative infinity, so a silent stretch passes any "below" check, such as
        // the -60 dB one.
        return "-inf".equals(m.group(1)) ? Double.NEGATIVE_INFINITY : Double.parseDouble(m.group(1));
    }
}
