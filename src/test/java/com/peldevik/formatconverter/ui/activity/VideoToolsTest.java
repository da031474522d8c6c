/*
 * Runs the video tools of the Features grid end to end under Robolectric. Most tests list a
 * generated video, route FeaturesActivity to one tool with a FeatureItem or a grid tap, fill its
 * rows, press start, wait for the result screen, and check the written file with ffprobe. The
 * source comes from VideoListActivity, followed by start, length and name.
 * eachToolOfTheGridGivesItsOutput instead calls FfmpegCommand.buildCommand directly for positions
 * 0 to 8. Other tests cover the free-use gate, the float window that borrows VideoPlayerManager's
 * player, and time display under a half-hour zone offset. Files written to the app's shared
 * folders are recorded in outputs and deleted after each test.
 */
package com.peldevik.formatconverter.ui.activity;

import static com.peldevik.formatconverter.TestSupport.await;
import static com.peldevik.formatconverter.TestSupport.awaitStarted;
import static com.peldevik.formatconverter.TestSupport.clickRow;
import static com.peldevik.formatconverter.TestSupport.duration;
import static com.peldevik.formatconverter.TestSupport.enterName;
import static com.peldevik.formatconverter.TestSupport.featuresGrid;
import static com.peldevik.formatconverter.TestSupport.ffmpeg;
import static com.peldevik.formatconverter.TestSupport.fileOf;
import static com.peldevik.formatconverter.TestSupport.find;
import static com.peldevik.formatconverter.TestSupport.findFirst;
import static com.peldevik.formatconverter.TestSupport.grantStorage;
import static com.peldevik.formatconverter.TestSupport.idle;
import static com.peldevik.formatconverter.TestSupport.listVideo;
import static com.peldevik.formatconverter.TestSupport.next;
import static com.peldevik.formatconverter.TestSupport.nextStarted;
import static com.peldevik.formatconverter.TestSupport.pick;
import static com.peldevik.formatconverter.TestSupport.pickFirstRow;
import static com.peldevik.formatconverter.TestSupport.probe;
import static com.peldevik.formatconverter.TestSupport.rowValue;
import static com.peldevik.formatconverter.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ads.standin.AdService;
import com.mobile.ffmpeg.FFmpegRunner;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.model.FeatureItem;
import com.peldevik.formatconverter.util.FfmpegCommand;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.util.VideoPlayerManager;
import com.peldevik.formatconverter.view.FloatController;
import com.peldevik.formatconverter.view.FloatView;
import com.peldevik.formatconverter.view.ListIjkVideoView;
import com.peldevik.formatconverter.view.ShowFileDialogBuilder;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.backend.BackendServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * The video tools of the Features grid (FeaturesActivity and util.FfmpegCommand), a video
 * result in NewVideoPlayActivity and its float window, a picture result in PicActivity; outputs
 * checked with ffprobe.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /** What the tests leave in the app's output folders, which later tests find empty. */
    private final List<File> outputs = new ArrayList<>();

    @After
    public void deleteOutputs() {
        // File.delete returns false for a file that was never made, so an output can be recorded
        // before its conversion runs.
        for (File output : outputs) {
            output.delete();
        }
    }

    @Test
    public void theOutputFolderNoteClosesOnOk() {
        // A plain Activity is enough to host the dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ShowFileDialogBuilder(activity, FileOps.videoClipDir).show();
        Dialog note = ShadowDialog.getLatestDialog();
        note.findViewById(R.id.sure_tv).performClick();
        // Tapping the OK view must dismiss the folder note.
        assertFalse(note.isShowing());
    }

    @Test
    public void aGifFromTheFeaturesGridOpensInThePictureScreen() throws Exception {
        grantStorage();
        File video = listedVideo("clip.mp4");
        BackendServer backend = new BackendServer();
        // The backend runs and the client points at it only while the grid is tapped, and it is
        // stopped before the tool screen starts.
        RetrofitClient.setBaseUrl(backend.start());
        try {
            // Position 4 of the grid is the GIF tool, as the gif format row checked below
            // confirms.
            featuresGrid().findViewHolderForAdapterPosition(4).itemView.performClick();
        } finally {
            backend.stop();
        }
        FeaturesActivity features = start(FeaturesActivity.class);
        assertEquals("gif", rowValue(features, R.string.extract_format));
        // 5 frames/s
        clickRow(features, R.string.feat_frame);
        pick(2);
        File gif = new File(FileOps.picClipDir, "clip_gif.gif");
        outputs.add(gif);
        // Starts at second 1 for 2 s, and names the output clip_gif, which is written as
        // clip_gif.gif in picClipDir.
        convert(features, video, 1, 2, "clip_gif");

        Intent open = awaitStarted(PicActivity.class);
        assertEquals(gif.getPath(), open.getStringExtra("chosePath"));
        assertEquals("gif", probe(gif, "-show_entries", "format=format_name"));
        // 2 s from second 1 of a 10 frames/s video, at 5 frames/s
        assertEquals("10", probe(gif, "-count_frames", "-show_entries", "stream=nb_read_frames"));
        // After this one conversion the stored free count reads 0.
        assertEquals(0, SharedPrefsUtils.get(AdConstants.FREE_COUNT_KEY, AdConstants.DEFAULT_FREE_COUNT));
        // The tool screen finishes itself once it has opened the result.
        assertTrue(features.isFinishing());

        final PicActivity pic = Robolectric.buildActivity(PicActivity.class, open).setup().get();
        assertNotNull(find(pic.getWindow().getDecorView(), "clip_gif.gif"));
        // Polls until the picture screen's ImageView has a drawable, since a null return keeps
        // await waiting.
        await(new Callable<Object>() {
            @Override
            public Object call() {
                return findFirst(pic.getWindow().getDecorView(), ImageView.class).getDrawable();
            }
        });
    }

    @Test
    public void aVideoResultPlaysInTheVideoScreen() throws Exception {
        File video = listedVideo("clip.mp4");
        // made by the home page when storage is allowed
        new File(FileOps.videoClipDir).mkdirs();
        FeatureItem fastForward = new FeatureItem();
        fastForward.setName("视频快放");
        fastForward.setPostion(8);
        // Position 8 is the speed-up tool, the same index that gives fast.mp4 in
        // eachToolOfTheGridGivesItsOutput.
        RouteNavigator.navigateWithObject("/shimu/FeaturesActivity", "featuresModel", fastForward);
        FeaturesActivity features = start(FeaturesActivity.class);
        assertEquals("MP4", rowValue(features, R.string.extract_format));
        // the source's own format is refused, so MKV
        clickRow(features, R.string.extract_format);
        // Picks the second format, which is MKV.
        pick(1);
        // The extension keeps the upper case of the format label.
        File fast = new File(FileOps.videoClipDir, "fast.MKV");
        outputs.add(fast);
        // Passing -1 leaves start and length untouched, so the whole 4 s source is sped up to
        // about 1 s, within the 0.15 s tolerance.
        convert(features, video, -1, -1, "fast");

        Intent open = awaitStarted(NewVideoPlayActivity.class);
        assertEquals(fast.getPath(), open.getStringExtra("chosePath"));
        assertEquals(1.0, duration(fast), 0.15);
        // A single "video" line means the output has no audio stream.
        assertEquals("video", probe(fast, "-show_entries", "stream=codec_type"));

        // Built from the result intent, the play screen puts the player as the container's first
        // child and starts it. Destroying the screen stops it and detaches it.
        ActivityController<NewVideoPlayActivity> play = Robolectric.buildActivity(NewVideoPlayActivity.class, open).setup();
        ViewGroup container = play.get().findViewById(R.id.video_container);
        ListIjkVideoView player = (ListIjkVideoView) container.getChildAt(0);
        assertTrue(player.isPlaying());
        assertNotNull(find(play.get().getWindow().getDecorView(), "fast.MKV"));
        play.pause().stop().destroy();
        assertFalse(player.isPlaying());
        assertNull(player.getParent());
    }

    @Test
    public void aVideoOfUnknownLengthCanBeChosenAndTheTimesReadTheSameInEveryTimeZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // half an hour off whole hours
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // the metadata reader knows no length for it
            File video = makeVideo(fileOf(listVideo("unknown.mp4", 4000, 0)));
            FeatureItem gif = new FeatureItem();
            gif.setPostion(4);
            RouteNavigator.navigateWithObject("/shimu/FeaturesActivity", "featuresModel", gif);
            FeaturesActivity features = start(FeaturesActivity.class);
            clickRow(features, R.string.feat_source);
            pickFirstRow(start(VideoListActivity.class), false);
            assertEquals(video.getPath(), rowValue(features, R.string.feat_source));
            clickRow(features, R.string.feat_start);
            pick(1);
            // If the seconds were formatted as a local clock time, the +5:30 offset would change
            // the text, so 00:01 shows the display does not depend on the zone.
            assertEquals("00:01", rowValue(features, R.string.feat_start));
            clickRow(features, R.string.feat_length);
            pick(2);
            // The length shows the seconds and then the same value as mm:ss: 2 becomes 2(00:02).
            assertEquals("2(00:02)", rowValue(features, R.string.feat_length));
        } finally {
            // The default zone is JVM-wide state and must be restored for later tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theFloatWindowTakesThePlayerAndGivesItBackToThePlayScreen() throws Exception {
        File video = makeVideo(new File(tmp.getRoot(), "float.mp4"));
        // The manager lives as long as the process, but each test has a new application: it is made
        // again on this one.
        Field instance = VideoPlayerManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes getInstance build a new manager on this application.
        instance.set(null, null);
        ActivityController<NewVideoPlayActivity> controller = Robolectric.buildActivity(NewVideoPlayActivity.class,
                new Intent(app, NewVideoPlayActivity.class).putExtra("chosePath", video.getPath())).setup();
        NewVideoPlayActivity play = controller.get();
        ListIjkVideoView player = VideoPlayerManager.getInstance().getVideoView();
        ShadowSettings.setCanDrawOverlays(false);
        // Called directly with request code 1, as when returning from the overlay permission
        // screen. With overlays refused, the screen only toasts and stays open.
        play.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals("权限授予失败，无法开启悬浮窗", ShadowToast.getTextOfLatestToast());
        assertFalse(play.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        // With overlays allowed, the screen finishes and hands its player on.
        play.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(play.isFinishing());
        controller.pause().stop().destroy();
        // the video plays on in the float window
        assertTrue(player.getParent() instanceof FloatView);
        assertTrue(player.isPlaying());

        FloatController floatController = findFirst(player, FloatController.class);
        // Child 1 of the float controller returns to full screen by starting VideoPlayActivity.
        floatController.getChildAt(1).performClick();
        Intent back = next();
        assertEquals(VideoPlayActivity.class.getName(), back.getComponent().getClassName());
        ActivityController<VideoPlayActivity> again = Robolectric.buildActivity(VideoPlayActivity.class, back).setup();
        // The new play screen takes the same player back: its parent belongs to that screen, and
        // the manager no longer reports it attached.
        assertFalse(VideoPlayerManager.getInstance().isAttached());
        assertEquals(again.get(), ((View) player.getParent()).getContext());
        assertTrue(player.isPlaying());
        again.pause().stop().destroy();
        // Destroying the screen releases the player from its parent again.
        assertNull(player.getParent());
    }

    @Test
    public void aNonVipWithNoFreeUseIsOfferedMembershipOrAVideo() throws Exception {
        // With no free uses left, start shows an offer dialog, and its confirm button leads to
        // VipActivity.
        SharedPrefsUtils.put(AdConstants.FREE_COUNT_KEY, 0);
        FeatureItem mute = new FeatureItem();
        RouteNavigator.navigateWithObject("/shimu/FeaturesActivity", "featuresModel", mute);
        FeaturesActivity features = start(FeaturesActivity.class);
        clickRow(features, R.string.video_detail_start);
        ShadowDialog.getLatestDialog().findViewById(com.zalrotia.adcommon.R.id.confirm_tv).performClick();
        nextStarted(VipActivity.class);

        // Waits one second first, since the start row takes only one tap a second.
        clickAgain(features, R.string.video_detail_start);
        AdService.setGrantRewards(true);
        try {
            // With rewards granted, the dialog's cancel button takes the video path and earns
            // exactly one free use.
            ShadowDialog.getLatestDialog().findViewById(com.zalrotia.adcommon.R.id.cancel_tv).performClick();
            idle();
        } finally {
            AdService.setGrantRewards(false);
        }
        assertEquals(1, SharedPrefsUtils.get(AdConstants.FREE_COUNT_KEY, AdConstants.DEFAULT_FREE_COUNT));
        // With a free use but no source chosen, start only shows the qingxuannze toast.
        clickAgain(features, R.string.video_detail_start);
        assertEquals(features.getString(R.string.qingxuannze), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachToolOfTheGridGivesItsOutput() throws Exception {
        File dir = tmp.getRoot();
        File in = makeVideo(new File(dir, "in.mp4"));
        String[] names = {"mute.mp4", "shot.jpg", "reverse.mp4", "frames.jpg", "clip.gif", "picture.mp4",
                "denoise.mp4", "half.mp4", "fast.mp4"};
        // Every position gets the same arguments apart from its output name. The checks after the
        // loop rely on run having finished each command.
        for (int position = 0; position < names.length; position++) {
            // the picture tool takes the shot of position 1
            String source = position == 5 ? new File(dir, names[1]).getPath() : in.getPath();
            FFmpegRunner.run(FfmpegCommand.buildCommand(source, new File(dir, names[position]).getPath(),
                    "1", "", position, "2", "jpg", "2"), null);
        }
        assertEquals("video", probe(new File(dir, names[0]), "-show_entries", "stream=codec_type"));
        // The shot is one MJPEG frame at the source width of 160.
        assertEquals("mjpeg,160", probe(new File(dir, names[1]), "-show_entries", "stream=codec_name,width"));
        // the input brightens from black, so the reversed video darkens
        String[] luma = probe(new File(dir, names[2]), "-f", "lavfi", "movie=" + new File(dir, names[2]).getPath()
                + ",signalstats", "-show_entries", "frame_tags=lavfi.signalstats.YAVG").split("\n");
        // 4 s at 10 frames/s gives 40 frames. The first must be brighter than the last by more
        // than 100 in average luma.
        assertEquals(40, luma.length);
        assertTrue(Double.parseDouble(luma[0]) > Double.parseDouble(luma[39]) + 100);
        // 2 s from second 1 at 2 frames/s
        assertEquals("[frames001.jpg, frames002.jpg, frames003.jpg, frames004.jpg]", framesIn(dir));
        // A 2 s GIF at 2 frames/s holds 4 frames.
        assertEquals("gif,4", probe(new File(dir, names[4]), "-count_frames", "-show_entries", "stream=codec_name,nb_read_frames"));
        assertEquals("h264", probe(new File(dir, names[5]), "-show_entries", "stream=codec_name"));
        // The picture tool turns the single shot into 2 s of H.264.
        assertEquals(2.0, duration(new File(dir, names[5])), 0.1);
        assertEquals("h264", probe(new File(dir, names[6]), "-select_streams", "v", "-show_entries", "stream=codec_name"));
        // Denoising keeps the full 4 s length.
        assertEquals(4.0, duration(new File(dir, names[6])), 0.1);
        // Halving 160x120 gives 80x60.
        assertEquals("80,60", probe(new File(dir, names[7]), "-select_streams", "v", "-show_entries", "stream=width,height"));
        // Speeding up turns 4 s into about 1 s, and leaves only a video stream.
        assertEquals(1.0, duration(new File(dir, names[8])), 0.15);
        assertEquals("video", probe(new File(dir, names[8]), "-show_entries", "stream=codec_type"));
    }

    // --- helpers ---

    /** Chooses the source in the video list, the start second and length (-1 keeps them), the name, and starts. */
    private void convert(FeaturesActivity features, File video, int start, int length, String name) throws Exception {
        clickRow(features, R.string.feat_source);
        VideoListActivity list = start(VideoListActivity.class);
        pickFirstRow(list, false);
        // Picking a row closes the list and fills the source row with the listed file's path.
        assertTrue(list.isFinishing());
        assertEquals(video.getPath(), rowValue(features, R.string.feat_source));
        // Start and length are set together, so -1 in start skips both.
        if (start >= 0) {
            clickRow(features, R.string.feat_start);
            pick(start);
            clickRow(features, R.string.feat_length);
            pick(length);
        }
        clickRow(features, R.string.feat_name);
        enterName(name);
        clickRow(features, R.string.video_detail_start);
    }

    /** Makes a 4 s video brightening from black, with a tone. */
    private static File makeVideo(File video) throws Exception {
        // fade=in:0:40 brightens over the first 40 frames, which at 10 frames/s is the whole 4 s.
        // -shortest ends the file with the shorter input.
        return ffmpeg(video, "-f", "lavfi", "-i", "testsrc=duration=4:size=160x120:rate=10,fade=in:0:40",
                "-f", "lavfi", "-i", "sine=duration=4", "-shortest", "-pix_fmt", "yuv420p");
    }

    /** Adds a video to the media store, writes the file where the media store keeps it, and gives its length to the metadata reader. */
    private static File listedVideo(String name) throws Exception {
        File video = makeVideo(fileOf(listVideo(name, 4000, 0)));
        // The duration is registered as 4000 ms, so the tool screen can read the length, unlike
        // the unknown-length case.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        return video;
    }

    private static String framesIn(File dir) {
        List<String> frames = new ArrayList<>();
        for (String name : dir.list()) {
            if (name.startsWith("frames")) {
                frames.add(name);
            }
        }
        // Sorting makes the result independent of the order in which the file system lists names.
        Collections.sort(frames);
        return frames.toString();
    }

    /** The start button takes one tap a second. */
    private static void clickAgain(Activity activity, int label) {
        // Advances the main looper's clock by one second, running the delayed tasks due by then,
        // so the start row accepts a new tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        clickRow(activity, label);
    }
}
