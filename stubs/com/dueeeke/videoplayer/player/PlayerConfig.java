// Stand-in for com.dueeeke.videoplayer.player.PlayerConfig (DKPlayer 2.x), written from this app's
// callers only.
package com.dueeeke.videoplayer.player;

/**
 * Options for IjkVideoView, made with PlayerConfig.Builder. The stand-in player draws nothing, so
 * the options are not kept.
 */
public class PlayerConfig {

    public static class Builder {

        /**
         * Follow the device orientation.
         */
        public Builder autoRotate() {
            return this;
        }

        /**
         * Render into a SurfaceView instead of a TextureView.
         */
        public Builder usingSurfaceView() {
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig();
        }
    }
}
