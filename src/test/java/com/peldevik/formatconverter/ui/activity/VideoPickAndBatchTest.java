/*
 * Drives the video-picking screens under Robolectric against a local BackendServer. Each test
 * lists three generated videos in the media store, opens ResourceVideoActivity or
 * AllVideoActivity, taps rows of the laid-out RecyclerView, and checks which screen starts next
 * and which files land in FileOps.audioClipDir, probed with ffprobe. setUp must run before any
 * screen starts, because the HTTP client must already point at the backend and the lists read
 * those videos. tearDown resets the static pay flags and empties the clip folder so later tests
 * start clean. The rows and click helpers wait for layout and drain the main looper after every
 * tap.
 */
package com.peldevik.formatconverter.ui.activity;

import static com.peldevik.formatconverter.TestSupport.await;
import static com.peldevik.formatconverter.TestSupport.awaitStarted;
import static com.peldevik.formatconverter.TestSupport.fileOf;
import static com.peldevik.formatconverter.TestSupport.find;
import static com.peldevik.formatconverter.TestSupport.findFirst;
import static com.peldevik.formatconverter.TestSupport.grantStorage;
import static com.peldevik.formatconverter.TestSupport.idle;
import static com.peldevik.formatconverter.TestSupport.listVideo;
import static com.peldevik.formatconverter.TestSupport.loadingDialog;
import static com.peldevik.formatconverter.TestSupport.makeVideo;
import static com.peldevik.formatconverter.TestSupport.next;
import static com.peldevik.formatconverter.TestSupport.nextStarted;
import static com.peldevik.formatconverter.TestSupport.probe;
import static com.peldevik.formatconverter.TestSupport.register;
import static com.peldevik.formatconverter.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.model.MediaItem;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.viewmodel.MianViewModel;
import com.peldevik.xiaomipay.XiaomiPay;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Pick videos for merging (ResourceVideoActivity) and convert videos to audio one after
 * another (AllVideoActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPickAndBatchTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final BackendServer backend = new BackendServer();
    /**
     * Videos in the order they were made: one, two, three. The lists show them newest first, so
     * row r holds videos.get(2 - r); every row index in the tests relies on this.
     */
    private final List<File> videos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // backend.start() returns the base URL that the Retrofit client must use, so it is set
        // before any screen can make a request.
        RetrofitClient.setBaseUrl(backend.start());
        grantStorage();
        // The order of creation fixes the order of the rows, newest first, which every test
        // depends on.
        for (String name : new String[]{"one.mp4", "two.mp4", "three.mp4"}) {
            videos.add(listedVideo(name));
        }
    }

    @After
    public void tearDown() {
        // The XiaomiPay login and paid flags are static and outlive a test, so both are reset
        // after each one.
        backend.stop();
        XiaomiPay.setLoggedIn(false);
        XiaomiPay.setPaid(false);
        // The clip folders are shared by the tests of this run.
        File[] outputs = new File(FileOps.audioClipDir).listFiles();
        // listFiles returns null when the folder was never made, and the loop condition covers
        // that case.
        for (int i = 0; outputs != null && i < outputs.length; i++) {
            outputs[i].delete();
        }
    }

    @Test
    public void videosChosenForMergingAreHandedToMergeActivity() throws Exception {
        // The view model's merge command runs before the screen starts, so ResourceVideoActivity
        // opens for merging, as the merge title checked below shows.
        new MianViewModel(app).mergeVideoCommand.execute();
        ResourceVideoActivity resources = start(ResourceVideoActivity.class);
        View decor = resources.getWindow().getDecorView();
        assertNotNull(find(decor, app.getString(R.string.merge)));
        assertNotNull(find(decor, "本地视频"));
        // Waits until all three listed videos are laid out as rows before any row is tapped.
        RecyclerView rows = rows(resources, 3);
        TextView confirm = find(decor, app.getString(R.string.sure));
        // Confirm stays disabled while nothing is chosen.
        assertFalse(confirm.isEnabled());

        // Rows 0 and 2 are three.mp4 and one.mp4, and choosing them enables confirm.
        click(rows, 0);
        click(rows, 2);
        assertTrue(confirm.isEnabled());
        // unchoosing every row disables the confirm button again
        click(rows, 0);
        click(rows, 2);
        assertFalse(confirm.isEnabled());
        // Chooses the same two rows again so that confirm has a selection to hand on.
        click(rows, 0);
        click(rows, 2);
        confirm.performClick();

        Intent mergeIntent = nextStarted(MergeActivity.class);
        // The default of true makes this assertion fail when the extra is missing, so the flag
        // must be present and false.
        assertFalse(mergeIntent.getBooleanExtra("isRemax", true));
        // The choices travel as JSON of a map keyed by file path. The TypeToken keeps the generic
        // map type so Gson can rebuild MediaItem values.
        Map<String, MediaItem> picks = new Gson().fromJson(mergeIntent.getStringExtra("chosePath"),
                new TypeToken<Map<String, MediaItem>>() { }.getType());
        // the list is newest first: rows 0 and 2 are the last and the first video made
        assertEquals(new HashSet<>(Arrays.asList(videos.get(0).getPath(), videos.get(2).getPath())), picks.keySet());
        // MergeActivity, built from the same intent, must list both picks. Its players get the
        // 1000 ms length registered in listedVideo.
        Activity merge = Robolectric.buildActivity(MergeActivity.class, mergeIntent).setup().get();
        assertEquals(2, rows(merge, 2).getAdapter().getItemCount());
    }

    @Test
    public void oneListedVideoBecomesAnMp3InTheAuditionScreen() throws Exception {
        AllVideoActivity all = openAllVideos();
        RecyclerView rows = rows(all, 3);
        View convert = all.findViewById(R.id.btn_convert);
        // Convert stays disabled until a row is chosen.
        assertFalse(convert.isEnabled());
        // Row 1 is two.mp4, the middle video in both creation and display order.
        click(rows, 1);
        assertTrue(convert.isEnabled());
        convert.performClick();
        // Convert opens the format sheet, and chooseMp3 answers it.
        chooseMp3();

        // The audition screen follows the conversion, so the test waits for it instead of reading
        // the next intent at once.
        Intent audition = awaitStarted(AuditionActivity.class);
        File mp3 = new File(audition.getStringExtra("chosePath"));
        // The output is written in audioClipDir and named after the source, here "two".
        assertTrue(mp3.getPath(), mp3.getPath().startsWith(FileOps.audioClipDir) && mp3.getName().startsWith("two"));
        assertEquals("mp3", probe(mp3, "-show_entries", "format=format_name"));
    }

    @Test
    public void theOneVideoChosenForSynthesisBecomesAnMp3() throws Exception {
        // With isHecheng true the list keeps only one choice, so tapping row 0 and then row 1
        // leaves only two.mp4 chosen, as the name check shows.
        RouteNavigator.navigateWithBoolean("/shimu/AllVideoActivity", "isHecheng", true);
        AllVideoActivity all = start(AllVideoActivity.class);
        RecyclerView rows = rows(all, 3);
        click(rows, 0);
        click(rows, 1);
        all.findViewById(R.id.btn_convert).performClick();
        chooseMp3();

        Intent audition = awaitStarted(AuditionActivity.class);
        assertTrue(new File(audition.getStringExtra("chosePath")).getName().startsWith("two"));
    }

    @Test
    public void severalVideosNeedALoggedInVipAndThenAllConvert() throws Exception {
        AllVideoActivity all = openAllVideos();
        RecyclerView rows = rows(all, 3);
        View convert = all.findViewById(R.id.btn_convert);
        click(rows, 0);
        click(rows, 2);
        convert.performClick();
        // Two chosen videos while logged out open the login screen instead of converting.
        nextStarted(XiaoMiLoginActivity.class);

        login();
        // Once logged in, convert shows an offer dialog, and confirming it leads to VipActivity.
        convert.performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(com.zalrotia.adcommon.R.id.confirm_tv).performClick();
        VipActivity vip = start(VipActivity.class);
        // Both pay flags are set before the pay tap so that the payment completes. A null from the
        // Callable keeps await polling until the VIP flag is stored.
        XiaomiPay.setLoggedIn(true);
        XiaomiPay.setPaid(true);
        vip.findViewById(R.id.vip_pay_btn).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SharedPrefsUtils.isVip() ? true : null;
            }
        });

        // the second video's MP3 sound cannot be copied into an .aac: the batch stops there
        makeVideo(videos.get(0), 1, "160x120", "libmp3lame");
        convert.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.conversion_aac_item).performClick();
        sheet.findViewById(R.id.conversion_confirm).performClick();
        // The failure is reported by toast. The loop below removes the AAC already written for the
        // first video, so the later count sees only the retry's files.
        await(() -> "文件格式不支持,请联系客服".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        for (File aac : new File(FileOps.audioClipDir).listFiles()) {
            aac.delete();
        }

        // a retry converts the whole batch again
        convert.performClick();
        chooseMp3();
        // The screen finishes itself once the whole batch is done.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return all.isFinishing() ? true : null;
            }
        });
        File[] outputs = new File(FileOps.audioClipDir).listFiles();
        // One output per chosen video: three and one.
        assertEquals(2, outputs.length);
        for (File output : outputs) {
            assertTrue(output.getName(), output.getName().startsWith("three") || output.getName().startsWith("one"));
            assertEquals("mp3", probe(output, "-show_entries", "format=format_name"));
        }
    }

    @Test
    public void aPickedVideoBecomesAnMp3AndAFailedConversionLeavesNoFileAndNoProgressDialog() throws Exception {
        AllVideoActivity all = openAllVideos();
        // The gallery tap starts an activity for a result, and next() below returns that request
        // so it can be answered.
        find(all.getWindow().getDecorView(), app.getString(R.string.video_list_gallery)).performClick();
        // AAC copies the sound as it is, and an MP3 sound cannot be: ffmpeg fails after creating the file
        File video = makeVideo(tmp.newFile("mp3sound.mp4"), 1, "160x120", "libmp3lame");
        // The picked file's Uri comes back as the gallery result, which opens the format sheet for
        // that single file.
        shadowOf(all).receiveResult(next(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(video)));
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.conversion_aac_item).performClick();
        sheet.findViewById(R.id.conversion_confirm).performClick();
        await(() -> "当前格式不支持转换".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // A failed conversion must dismiss the loading dialog and remove the partly written file,
        // leaving the clip folder empty.
        assertFalse(loadingDialog().isShowing());
        assertEquals(0, new File(FileOps.audioClipDir).list().length);

        find(all.getWindow().getDecorView(), app.getString(R.string.video_list_gallery)).performClick();
        // A folder and file name with spaces, and AAC sound, must still convert to MP3.
        video = makeVideo(new File(tmp.newFolder("my clips"), "my clip.mp4"), 1, "160x120", "aac");
        shadowOf(all).receiveResult(next(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(video)));
        chooseMp3();
        File mp3 = new File(awaitStarted(AuditionActivity.class).getStringExtra("chosePath"));
        assertEquals("mp3", probe(mp3, "-show_entries", "format=format_name"));
    }

    // --- helpers ---

    private AllVideoActivity openAllVideos() {
        // Routes with no extras, so AllVideoActivity opens without the synthesis flag and allows
        // several choices.
        RouteNavigator.navigateTo("/shimu/AllVideoActivity");
        return start(AllVideoActivity.class);
    }

    private void login() throws Exception {
        // The login flag is stored asynchronously after registering, so it is polled until set.
        register("13900000013");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SharedPrefsUtils.isLogin() ? true : null;
            }
        });
    }

    private static void chooseMp3() {
        // Answers the latest dialog as the format sheet. It must follow a tap that shows the
        // sheet, otherwise the latest dialog is a different one.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.conversion_mp3_item).performClick();
        sheet.findViewById(R.id.conversion_confirm).performClick();
    }

    /** Adds a video to the media store, then makes the file where the media store keeps it. */
    private File listedVideo(String name) throws Exception {
        // listVideo is passed the number of videos already listed, so each call gets a distinct
        // value. The file gets AAC sound, which the batch test relies on for its failure case.
        File video = makeVideo(fileOf(listVideo(name, 1000, videos.size())), 1, "160x120", "aac");
        // what MergeActivity's players learn of the file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return video;
    }

    /** Lays the screen out until its list shows the rows (the lists load on worker threads). */
    private static RecyclerView rows(final Activity activity, final int count) throws Exception {
        // await calls this repeatedly and returns the first non-null result.
        return await(new Callable<RecyclerView>() {
            @Override
            public RecyclerView call() {
                View decor = activity.getWindow().getDecorView();
                // The window is measured and laid out by hand at 480x1600, tall enough for three
                // rows, so that the RecyclerView creates its row views.
                decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, 480, 1600);
                RecyclerView rv = findFirst(decor, RecyclerView.class);
                // Returns null until exactly count rows show, so a list that is still loading, or
                // one with extra rows, never matches.
                return rv != null && rv.getChildCount() == count ? rv : null;
            }
        });
    }

    private static void click(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition needs the row laid out, which rows() ensured. idle then
        // runs the work the tap posted to the main looper before the next check.
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }
}
