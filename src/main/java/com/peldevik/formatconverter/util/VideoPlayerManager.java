/*
 * Keeps one shared video view that moves between an in-page layout and a floating window.
 * attachToFloat takes the view out of its current parent, hands it the floating controller with
 * the current play states and shows the float; detachFromFloat hides the float and removes the
 * view again. While attached, pause, resume, release and onBackPressed do nothing, so playback in
 * the float is left alone.
 */
package com.peldevik.formatconverter.util;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.peldevik.formatconverter.app.AdApplcation;
import com.peldevik.formatconverter.view.FloatController;
import com.peldevik.formatconverter.view.FloatView;
import com.peldevik.formatconverter.view.ListIjkVideoView;

public class VideoPlayerManager {
    private static VideoPlayerManager instance;
    private ListIjkVideoView videoView;
    private FloatController floatController;
    private FloatView floatView;
    private boolean isAttached;
    private int lastPosition = -1;
    private Class targetClass; // 记录绑定的Activity Class

    /**
     * The view, controller and float window are created once with the application context and
     * reused for the singleton's lifetime.
     */
    private VideoPlayerManager() {
        videoView = new ListIjkVideoView(AdApplcation.getContext());
        floatController = new FloatController(AdApplcation.getContext());
        floatView = new FloatView(AdApplcation.getContext(),0,0);
    }

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            synchronized (VideoPlayerManager.class) {
                if (instance == null) {
                    instance = new VideoPlayerManager();
                }
            }
        }
        return instance;
    }

    public ListIjkVideoView getVideoView() {
        return videoView;
    }

    public void attachToFloat() {
        if (!isAttached) {
            // Must run before addView, since Android throws when adding a view that still has a
            // parent.
            removeVideoViewFromParent(); // 从原父布局移除
            floatController.setPlayState(videoView.getCurrentPlayState());
            floatController.setPlayerState(videoView.getCurrentPlayerState());
            videoView.setVideoController(floatController); // 绑定浮动控制器

            floatView.addView(videoView);
            floatView.show();
            isAttached = true;
        }
    }

    public void detachFromFloat() {
        if (isAttached) {
            // 从浮层移除视频视图
            floatView.hide();
            // The controller is left as floatController; code that shows the view in a page again
            // has to set its own controller.
            removeVideoViewFromParent(); // 确保从浮层移除
            isAttached = false;
        }
    }

    private void removeVideoViewFromParent() {
        ViewParent parent = videoView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(videoView);
        }
    }

    public void pause() {
        if (!isAttached) {
            videoView.pause();
        }
    }

    public void resume() {
        if (!isAttached) {
            videoView.resume();
        }
    }

    public void release() {
        if (!isAttached) {
            // 1. 从父容器移除视频视图
            removeVideoViewFromParent();

            // 2. 解绑视频视图与控制器（避免双向引用）
            videoView.setVideoController(null);
            // Position and target class are reset only here, so they survive attach and detach
            // cycles.
            videoView.release();
            lastPosition = -1; // 重置位置
            targetClass = null;
        }
    }

    public boolean onBackPressed() {
        if (!isAttached) {
            return videoView.onBackPressed();
        }
        return false;
    }

    public boolean isAttached() {
        return isAttached;
    }


    // 设置绑定的Activity
    public void setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
    }

    // 获取绑定的Activity
    public Class getTargetClass() {
        return targetClass;
    }
}
