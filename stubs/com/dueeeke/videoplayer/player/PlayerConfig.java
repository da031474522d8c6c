// Stand-in for com.dueeeke.videoplayer.player.PlayerConfig (DKPlayer 2.x), written from this app's
// callers only.
package com.dueeeke.videoplayer.player;

/**
 * Options for IjkVideoView, made with PlayerConfig.Builder. The stand-in player only stores them.
 */
public class PlayerConfig {
    public final boolean autoRotate;
    public final boolean usingSurfaceView;

    private PlayerConfig(Builder builder) {
        this.autoRotate = builder.autoRotate;
        this.usingSurfaceView = builder.usingSurfaceView;
    }

    public static class Builder {
        private boolean autoRotate;
        private boolean usingSurfaceView;

        /**
         * Follow the device orientation.
         */
        public Builder autoRotate() {
            autoRotate = true;
            return this;
        }

        /**
         * Render into a SurfaceView instead of a TextureView.
         */
        public Builder usingSurfaceView() {
            usingSurfaceView = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
