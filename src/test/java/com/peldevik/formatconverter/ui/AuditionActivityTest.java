/*
 * Drives AuditionActivity, the screen that plays a converted audio result, under Robolectric: play
 * and pause, the leave dialog, saving as a guest and as a logged-in user, and the free-use and
 * reward rules for saving. Each test opens the screen through the app's router on a real tone made
 * with ffmpeg and moved into the audio clip folder, while the platform media player is told the
 * track's length. The setup records the existing results and starts the local backend; the
 * teardown destroys every opened screen, stops the backend and removes the results made since.
 */
package com.peldevik.formatconverter.ui;

import static com.peldevik.formatconverter.TestSupport.find;
import static com.peldevik.formatconverter.TestSupport.makeTone;
import static com.peldevik.formatconverter.ui.LocalAudioActivityTest.idle;
import static com.peldevik.formatconverter.ui.LocalAudioActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ads.standin.AdService;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.ui.activity.AuditionActivity;
import com.peldevik.formatconverter.ui.activity.XiaoMiLoginActivity;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.viewmodel.AudioUpdateViewModel;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.dialog.ConfirmDialog;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.login.UserUtil;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Listening to a result, then keeping it under a new name or discarding it.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditionActivityTest {

    private final BackendServer backend = new BackendServer();
    /**
     * Every controller opened by open(), destroyed in stop() unless a test has already taken it
     * out of the list.
     */
    private final List<ActivityController<AuditionActivity>> opened = new ArrayList<>();
    /**
     * The result files present before the test, so stop() removes only those added since.
     */
    private List<String> results;

    @Before
    public void start() throws Exception {
        results = LocalAudioActivityTest.results();
        RetrofitClient.setBaseUrl(backend.start());
        // Else each frame of the spinning disc moves Robolectric's clock on, and the track ends at once.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stop() {
        for (ActivityController<AuditionActivity> controller : opened) {
            controller.destroy();
        }
        backend.stop();
        LocalAudioActivityTest.removeResultsSince(results);
    }

    /**
     * A converted tone in the audio folder, opened as a result is: by its route with chosePath; the
     * player takes the milliseconds given to prepare it.
     */
    private AuditionActivity open(String name, int preparing) throws Exception {
        // makeTone writes a 440 Hz tone lasting 1 second, which matches the 1000 ms length the
        // player is given below.
        File song = makeTone(new File(Environment.getExternalStorageDirectory(), name), 440, 1);
        File result = new File(FileOps.audioClipDir, name);
        result.getParentFile().mkdirs();
        // renameTo reports failure only by returning false, so the result is asserted.
        assertTrue(song.renameTo(result));
        // The platform player decodes nothing here; it is told the track's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(result.getPath()), new ShadowMediaPlayer.MediaInfo(1000, preparing));
        RouteNavigator.navigateWithString("/shimu/AuditionActivity", "chosePath", result.getPath());
        // The screen is built from the intent the router started, so chosePath reaches it as an
        // extra.
        ActivityController<AuditionActivity> controller = Robolectric.buildActivity(AuditionActivity.class, nextStarted(AuditionActivity.class)).setup();
        opened.add(controller);
        // With preparing 0 the player is ready within this frame; with 500 it is still preparing
        // when open returns.
        frame();
        return controller.get();
    }

    /** Lets the player and one frame (the bindings) run. */
    private static void frame() {
        // idleFor moves the paused clock on by 20 ms and runs what falls due in that time, not
        // only what is due now as idle does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void itPlaysAndPausesAGuestMustLogInToSaveAndDiscardDeletesTheFile() throws Exception {
        AuditionActivity activity = open("result.mp3", 0);
        AudioUpdateViewModel model = ViewModelProviders.of(activity).get(AudioUpdateViewModel.class);
        // The screen starts playing on its own once prepared, and the 1000 ms track gives a
        // duration of 1 second.
        assertTrue(model.isPlaying.get());
        assertEquals(1, model.durationSeconds.get());
        // The toggle reads the pause label at first because the track is playing; after the tap it
        // reads play.
        View play = find(activity.getWindow().getDecorView(), activity.getString(R.string.pause));
        play.performClick();
        frame();
        assertFalse(model.isPlaying.get());
        assertEquals(activity.getString(R.string.play), ((TextView) play).getText().toString());
        play.performClick();
        assertTrue(model.isPlaying.get());

        // A guest's save opens the login screen instead of any dialog.
        activity.findViewById(R.id.audition_save_btn).performClick();
        nextStarted(XiaoMiLoginActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        // Cancel in the leave dialog deletes the result file and finishes the screen.
        choice.findViewById(R.id.whether_save_cancel).performClick();
        assertFalse(new File(FileOps.audioClipDir, "result.mp3").exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapOnPlayWhileTheFileIsPreparedLeavesThePlayerToStartIt() throws Exception {
        // As on a device, a call the player's state does not allow puts the player in its error state.
        final ShadowMediaPlayer[] player = {null};
        // Captures each player's shadow as it is created, so the test can read the state of the
        // one the screen makes.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            player[0] = shadow;
        });
        // 500 ms of preparing leaves the player still preparing when play is tapped.
        AuditionActivity activity = open("result.mp3", 500);
        find(activity.getWindow().getDecorView(), activity.getString(R.string.play)).performClick();
        // After those 500 ms the player must be started and no toast shown, so the tap during
        // preparing did not drive the player into its error state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReplayCountsFromTheStartAndTheDiscStopsWithTheScreen() throws Exception {
        AuditionActivity activity = open("result.mp3", 0);
        // One second on the clock plays the 1000 ms track to its end, which leaves the seek bar at
        // its maximum.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        frame();
        SeekBar seekBar = activity.findViewById(R.id.audition_seek_bar);
        assertEquals(seekBar.getMax(), seekBar.getProgress());
        find(activity.getWindow().getDecorView(), activity.getString(R.string.play)).performClick();
        // the timer's next tick, run here rather than on its own thread
        Field tick = AuditionActivity.class.getDeclaredField("progressTask");
        tick.setAccessible(true);
        ((TimerTask) tick.get(activity)).run();
        assertEquals(1, seekBar.getProgress());

        View disc = activity.findViewById(R.id.audition_disc_iv);
        // Taken out of opened so stop() does not destroy it a second time; the screen then goes
        // through pause, stop and destroy.
        opened.remove(0).pause().stop().destroy();
        // The disc's angle is read after destroy and must be unchanged 500 ms later.
        float angle = disc.getRotation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(angle, disc.getRotation(), 0);
    }

    @Test
    public void aLoggedInUserKeepsOneFileWithTheFreeUseThenIsAskedToBecomeVipOrWatchAVideoForAnother() throws Exception {
        final String[] registered = {null};
        // Registering at the backend logs the user in, which the isLogin check below confirms.
        UserUtil.regist("13800000001", "secret1", null, null, new UserUtil.CallBack() {
            @Override
            public void onSuccess(String msg) {
                registered[0] = msg;
            }

            @Override
            public void onFail() {
            }

            @Override
            public void loginFial() {
            }
        });
        // Idles without sleeping until onSuccess stores the message or 10 seconds pass.
        long end = System.currentTimeMillis() + 10000;
        while (registered[0] == null && System.currentTimeMillis() < end) {
            idle();
        }
        assertTrue(SharedPrefsUtils.isLogin());

        AuditionActivity activity = open("first.mp3", 0);
        // A logged-in user with a free use gets the rename dialog, and the file is renamed to
        // kept.mp3 in place of first.mp3.
        activity.findViewById(R.id.audition_save_btn).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.input_name_edit)).setText("kept");
        rename.findViewById(R.id.input_name_sure).performClick();
        assertTrue(new File(FileOps.audioClipDir, "kept.mp3").isFile());
        assertFalse(new File(FileOps.audioClipDir, "first.mp3").exists());
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        // Compared as Integer objects, so the default must be an Integer for the check to pass;
        // the counter reads 0 after this save.
        assertEquals(0, SharedPrefsUtils.get(AdConstants.FREE_TIMES_KEY, AdConstants.DEFAULT_FREE_TIMES));
        assertTrue(activity.isFinishing());

        AuditionActivity second = open("second.mp3", 0);
        second.findViewById(R.id.audition_save_btn).performClick();
        // With no free use left, save shows a ConfirmDialog instead and the file stays.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(new File(FileOps.audioClipDir, "second.mp3").exists());

        // A watched video grants one save, which the leave dialog's 保存 uses.
        AdService.setGrantRewards(true);
        try {
            // cancel_tv is an id from the adcommon library's resources; the frame lets the granted
            // reward arrive.
            ShadowDialog.getLatestDialog().findViewById(com.zalrotia.adcommon.R.id.cancel_tv).performClick();
            frame();
        } finally {
            // Reset even if the tap throws, so no other test is granted rewards.
            AdService.setGrantRewards(false);
        }
        second.onBackPressed();
        // whether_save_confirm in the leave dialog leads to the same rename dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.whether_save_confirm).performClick();
        rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.input_name_edit)).setText("kept2");
        rename.findViewById(R.id.input_name_sure).performClick();
        assertTrue(new File(FileOps.audioClipDir, "kept2.mp3").isFile());
        // The counter still reads 0, so this save used the reward and not a free use.
        assertEquals(0, SharedPrefsUtils.get(AdConstants.FREE_TIMES_KEY, AdConstants.DEFAULT_FREE_TIMES));
    }
}
