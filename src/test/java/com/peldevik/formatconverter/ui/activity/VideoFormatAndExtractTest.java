/*
 * Covers format conversion, audio extraction from the video list and the extract-audio screen,
 * each checked with ffprobe or ffmpeg on the real output. Tests create a 2 s 160x120 video, open a
 * screen through the Home tile, the list, a route or a chosePath intent, pick options by tapping
 * rows and picker entries, and wait for a saved dialog or an AuditionActivity start. The free-use
 * counters in shared preferences are checked to see whether a conversion spent a use, and refusals
 * must leave them untouched. Files each test writes are collected in outputs and deleted
 * afterwards.
 */
package com.peldevik.formatconverter.ui.activity;

import static com.peldevik.formatconverter.TestSupport.await;
import static com.peldevik.formatconverter.TestSupport.awaitSavedDialog;
import static com.peldevik.formatconverter.TestSupport.awaitStarted;
import static com.peldevik.formatconverter.TestSupport.clickRow;
import static com.peldevik.formatconverter.TestSupport.enterName;
import static com.peldevik.formatconverter.TestSupport.fileOf;
import static com.peldevik.formatconverter.TestSupport.grantStorage;
import static com.peldevik.formatconverter.TestSupport.idle;
import static com.peldevik.formatconverter.TestSupport.listVideo;
import static com.peldevik.formatconverter.TestSupport.loadingDialog;
import static com.peldevik.formatconverter.TestSupport.nextStarted;
import static com.peldevik.formatconverter.TestSupport.pick;
import static com.peldevik.formatconverter.TestSupport.pickFirstRow;
import static com.peldevik.formatconverter.TestSupport.probe;
import static com.peldevik.formatconverter.TestSupport.rowValue;
import static com.peldevik.formatconverter.TestSupport.run;
import static com.peldevik.formatconverter.TestSupport.start;
import static com.peldevik.formatconverter.TestSupport.tapHomeTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.TestSupport;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.view.StandardVideoController;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.util.SharedPrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Choose a video and convert its format (VideoListActivity -> VideoDetailActivity), extract
 * its audio from the list (isExtract) or in ExtractAudioActivity; outputs checked with ffprobe.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFormatAndExtractTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by listedVideo, so a test can delete the earlier row and make the next listed video the
     * first row.
     */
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
        grantStorage();
        File video = listedVideo("clip.mp4", "aac");
        tapHomeTile(R.string.home_tool_video_convert);
        VideoListActivity list = start(VideoListActivity.class);
        // The true argument differs from the compression tests; its effect is not asserted here.
        pickFirstRow(list, true);
        Intent detailIntent = nextStarted(VideoDetailActivity.class);
        assertEquals(video.getPath(), detailIntent.getStringExtra("chosePath"));

        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, detailIntent).setup().get();
        IjkVideoView player = detail.findViewById(R.id.player);
        // The detail screen's player gets the standard controller as its first child and starts
        // playing at once.
        assertTrue(player.getChildAt(0) instanceof StandardVideoController);
        assertTrue(player.isPlaying());
        pickMkv(detail);
        assertEquals("MKV", rowValue(detail, R.string.extract_format));
        clickRow(detail, R.string.video_detail_start);
        enterName("clip_mkv");

        File mkv = new File(FileOps.videoClipDir, "clip_mkv.MKV");
        outputs.add(mkv);
        AlertDialog saved = awaitSavedDialog();
        // format_name may list several names separated by commas; the helper keeps the first,
        // "matroska".
        assertTrue(ffprobe(mkv).startsWith("matroska"));
        assertTrue(ffprobe(mkv).contains("h264,video") && ffprobe(mkv).contains("aac,audio"));
        assertEquals(0, SharedPrefsUtils.get(AdConstants.FREE_TIMES_KEY, AdConstants.DEFAULT_FREE_TIMES));
        // Playback is stopped by the time the saved dialog shows, and the list screen has already
        // finished.
        assertFalse(player.isPlaying());
        assertTrue(list.isFinishing());
        saved.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void spacesInTheFolderAndTheNameAndAviInTheNameStillGiveAnMkvThatOpensInThePlayer() throws Exception {
        new File(FileOps.videoClipDir).mkdirs();
        File video = makeVideo("my clips/own clip.mp4");
        // The space-free name beside the source is also registered, so whatever the conversion
        // leaves there is removed after the test.
        outputs.add(new File(video.getParentFile(), "ownclip.mp4"));
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(app, VideoDetailActivity.class).putExtra("chosePath", video.getPath())).setup().get();
        pickMkv(detail);
        clickRow(detail, R.string.video_detail_start);
        enterName("avi day");
        File mkv = new File(FileOps.videoClipDir, "avi day.MKV");
        outputs.add(mkv);
        // The negative button opens the player; the started intent must carry the output path,
        // spaces included.
        awaitSavedDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(ffprobe(mkv).startsWith("matroska"));
        assertEquals(mkv.getPath(), nextStarted(NewVideoPlayActivity.class).getStringExtra("chosePath"));
    }

    @Test
    public void reencodingUsesThePickedResolutionAndFrameRate() throws Exception {
        new File(FileOps.videoClipDir).mkdirs();
        File video = makeVideo("picked.mp4");
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(app, VideoDetailActivity.class).putExtra("chosePath", video.getPath())).setup().get();
        clickRow(detail, R.string.video_detail_resolution);
        pick(0);
        clickRow(detail, R.string.video_detail_frame_rate);
        pick(0);
        assertEquals("320x240", rowValue(detail, R.string.video_detail_resolution));
        // The output's 320x240 size and 20 fps, checked below, show that this switch turns stream
        // copy off so the picked values apply.
        detail.findViewById(R.id.switch_rb).performClick();
        pickMkv(detail);
        clickRow(detail, R.string.video_detail_start);
        enterName("picked");
        File mkv = new File(FileOps.videoClipDir, "picked.MKV");
        outputs.add(mkv);
        awaitSavedDialog();
        // Width, height and frame rate come back comma-separated; picker entry 0 gives 320x240 and
        // 20/1.
        assertEquals("320,240,20/1", probe(mkv, "-select_streams", "v:0", "-show_entries", "stream=width,height,r_frame_rate"));
    }

    @Test
    public void theSourceFormatAndAnExistingNameAreRefused() throws Exception {
        File video = makeVideo("own.mp4");
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(app, VideoDetailActivity.class).putExtra("chosePath", video.getPath())).setup().get();
        // Starting with the source's own format is refused with a toast, before any name is asked
        // for.
        clickRow(detail, R.string.video_detail_start);
        assertEquals(detail.getString(R.string.qingxuanzebutonng), ShadowToast.getTextOfLatestToast());

        new File(FileOps.videoClipDir).mkdirs();
        File taken = new File(FileOps.videoClipDir, "taken.MKV");
        outputs.add(taken);
        // The old file is cleared first so that createNewFile returns true and the file is
        // certainly empty.
        FileOps.deleteFilePath(taken.getPath());
        assertTrue(taken.createNewFile());
        pickMkv(detail);
        clickRow(detail, R.string.video_detail_start);
        enterName("taken");
        assertEquals(detail.getString(R.string.cunzaixiangt), ShadowToast.getTextOfLatestToast());
        // The existing file keeps length 0, so a refused name is never overwritten.
        assertEquals(0, taken.length());
        // A refused conversion spends no free use, so the counter stays at 1.
        assertEquals(1, SharedPrefsUtils.get(AdConstants.FREE_TIMES_KEY, AdConstants.DEFAULT_FREE_TIMES));
    }

    @Test
    public void aNonVipWithNoFreeUsesLeftIsSentToTheVipScreen() throws Exception {
        File video = makeVideo("gate.mp4");
        // With no free uses left, starting shows the offer dialog; confirming it must start
        // VipActivity.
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
        listedVideo("my song.mp4", "aac");
        // Opening the list with isExtract true makes picking a row show a format sheet rather than
        // the detail screen.
        RouteNavigator.navigateWithBoolean("/shimu/VideoListActivity", "isExtract", true);
        VideoListActivity list = start(VideoListActivity.class);
        pickFirstRow(list, true);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.conversion_mp3_item).performClick();
        sheet.findViewById(R.id.conversion_confirm).performClick();
        Intent audition = awaitStarted(AuditionActivity.class);
        // The extracted file's path arrives as the audition screen's chosePath, inside the audio
        // clip folder with a .mp3 extension.
        String mp3 = audition.getStringExtra("chosePath");
        outputs.add(new File(mp3));
        assertTrue(mp3, mp3.startsWith(FileOps.audioClipDir) && mp3.endsWith(".mp3"));
        assertEquals("mp3\nmp3,audio", ffprobe(new File(mp3)));
        // The progress dialog is closed and the list finishes after a successful extraction.
        assertFalse(loadingDialog().isShowing());
        assertTrue(list.isFinishing());

        // Earlier toasts are cleared so that the wait below stops only on the failure toast.
        ShadowToast.reset();
        // the audio of this video cannot be copied into an ADTS .aac: ffmpeg leaves an empty file
        app.getContentResolver().delete(listedRow, null, null);
        listedVideo("mpeg.mp4", "libmp3lame");
        RouteNavigator.navigateWithBoolean("/shimu/VideoListActivity", "isExtract", true);
        list = start(VideoListActivity.class);
        pickFirstRow(list, true);
        sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.conversion_aac_item).performClick();
        sheet.findViewById(R.id.conversion_confirm).performClick();
        // Waits until a toast has been shown before comparing its text.
        await(new Callable<String>() {
            @Override
            public String call() {
                return ShadowToast.getTextOfLatestToast();
            }
        });
        assertEquals("当前格式不支持转换", ShadowToast.getTextOfLatestToast());
        assertFalse(loadingDialog().isShowing());
        // On failure the list stays open and the progress dialog is closed, so the user can pick
        // another format.
        assertFalse(list.isFinishing());
    }

    @Test
    public void extractAudioByItsRouteGivesAnAacFile() throws Exception {
        // in a folder with a space in its name
        File video = makeVideo("my clips/voice.mp4");
        RouteNavigator.navigateWithString("/shimu/ExtractAudioActivity", "chosePath", video.getPath());
        ExtractAudioActivity extract = start(ExtractAudioActivity.class);
        assertTrue(((IjkVideoView) extract.findViewById(R.id.player)).isPlaying());
        assertEquals("AAC", rowValue(extract, R.string.extract_format));
        // 22050 Hz, a one-second fade-in and a one-second fade-out
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        clickRow(extract, R.string.extract_sample_rate);
        pick(3);
        clickRow(extract, R.string.fade_in);
        pick(1);
        clickRow(extract, R.string.fade_out);
        pick(1);
        clickRow(extract, R.string.extract_start);
        Intent audition = awaitStarted(AuditionActivity.class);
        String aac = audition.getStringExtra("chosePath");
        outputs.add(new File(aac));
        assertTrue(aac, aac.startsWith(FileOps.audioClipDir) && aac.endsWith(".AAC"));
        assertEquals("aac\naac,audio", ffprobe(new File(aac)));
        // Picker entry 3 of the sample-rate row is the one expected to give 22050.
        assertEquals("22050", TestSupport.probe(new File(aac), "-show_entries", "stream=sample_rate"));
        // Each fade is checked by peaks: the first and last tenth of a second must be at least 10
        // dB below the peak at 0.9 s, in the middle.
        assertTrue(peak(new File(aac), 0) < peak(new File(aac), 0.9) - 10);
        assertTrue(peak(new File(aac), 1.9) < peak(new File(aac), 0.9) - 10);
        // Extraction on this screen spends a use from FREE_USE_COUNT_KEY, a counter separate from
        // the conversion one.
        assertEquals(0, SharedPrefsUtils.get(AdConstants.FREE_USE_COUNT_KEY, AdConstants.DEFAULT_FREE_USE_COUNT));
        assertTrue(extract.isFinishing());
    }

    // --- helpers ---

    /** A 2 s video with an AAC tone, in DCIM. */
    private static File makeVideo(String name) throws Exception {
        return TestSupport.makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/" + name), 2, "160x120", "aac");
    }

    /** Adds a video to the media store, then writes the file where the media store keeps it. */
    private File listedVideo(String name, String audioCodec) throws Exception {
        listedRow = listVideo(name, 2000, 0);
        return TestSupport.makeVideo(fileOf(listedRow), 2, "160x120", audioCodec);
    }

    /** The container, then one "codec,type" line per stream. */
    private static String ffprobe(File file) throws Exception {
        // A missing or empty output fails here with its path as the message, before ffprobe is
        // run.
        assertTrue(file.getPath(), file.length() > 0);
        // compact with no section names or keys prints bare values separated by '|', which become
        // commas to match the "codec,type" form.
        String[] lines = run("ffprobe", "-v", "error", "-show_entries", "format=format_name:stream=codec_name,codec_type",
                "-of", "compact=p=0:nk=1", file.getPath()).replace('|', ',').split("\n");
        // ffprobe prints the streams first
        String format = lines[lines.length - 1];
        // Example: the lines "mp3,audio" and "mp3" give "mp3\nmp3,audio".
        return format.split(",")[0] + "\n" + String.join("\n", Arrays.copyOf(lines, lines.length - 1));
    }

    /** The peak level in dB of the tenth of a second that starts at the time. */
    private static double peak(File file, double from) throws Exception {
        String log = run("ffmpeg", "-nostdin", "-ss", String.valueOf(from), "-t", "0.1", "-i", file.getPath(), "-af", "volumedetect", "-f", "null", "-");
        // The whole log is replaced by the max_volume number; if that line is missing, the log
        // itself reaches parseDouble and the test fails.
        return Double.parseDouble(log.replaceAll("(?s).*max_volume: (-?[\\d.]+) dB.*", "$1"));
    }

    /** Picks MKV, the second entry of the format picker. */
    private static void pickMkv(VideoDetailActivity detail) {
        clickRow(detail, R.string.extract_format);
        // Entry 1 of the format picker is MKV; the row then shows "MKV".
        pick(1);
    }
}
