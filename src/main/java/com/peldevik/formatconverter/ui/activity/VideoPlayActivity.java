/*
 * Plays on, full screen, the video that was in the float window. It uses the one player view held
 * by the VideoPlayerManager singleton instead of making a new player. initData gives that view a
 * fresh controller, detaches it from the float window and adds it to this layout. Pause and resume
 * follow the activity lifecycle, a back press goes to the player first, and destroying the screen
 * releases the player.
 */
package com.peldevik.formatconverter.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.ActivityVideoPlayBinding;
import com.peldevik.formatconverter.util.VideoPlayerManager;
import com.peldevik.formatconverter.view.ListIjkVideoView;
import com.peldevik.formatconverter.view.StandardVideoController;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.base.BaseActivity;

/**
 * The screen the float window goes back to (VideoPlayerManager's target class): it takes the
 * shared player out of the float window and plays on in it.
 */
public class VideoPlayActivity extends BaseActivity<ActivityVideoPlayBinding, FeaturesViewModel> {
    private VideoPlayerManager playerManager;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_video_play;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void initData() {
        super.initData();
        playerManager = VideoPlayerManager.getInstance();
        ListIjkVideoView videoView = playerManager.getVideoView();
        StandardVideoController controller = new StandardVideoController(this);
        // The controller is built on this activity's context and set before the view moves here.
        videoView.setVideoController(controller);
        // Comes before addView, because Android throws when a view added to a layout still has
        // another parent. The view then gets height 0 with weight 1, so in a vertical LinearLayout
        // root it fills the height the other children leave.
        playerManager.detachFromFloat();
        ((ViewGroup) binding.getRoot()).addView(videoView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerManager.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerManager != null)
            playerManager.release();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, and the activity closes only when the player does
        // not consume it.
        if (!playerManager.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean isShowBannerAd() {
        return false;
    }

    @Override
    public boolean isShowNativeAd() {
        return false;
    }

    @Override
    public boolean isShowVerticllAndStimulateAd() {
        return false;
    }

    @Override
    public void onStimulateSuccessCall() {
    }

    @Override
    public void onStimulateSuccessDissmissCall() {
    }
}
