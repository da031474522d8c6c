package com.peldevik.formatconverter.view;

import com.dueeeke.videoplayer.controller.MediaPlayerControl;

//播放器控制接口
public interface PlayerControls extends MediaPlayerControl {
}
