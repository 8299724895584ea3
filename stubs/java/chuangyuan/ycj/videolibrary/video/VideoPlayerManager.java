// Stand-in for the yjPlay video player (chuangyuan.ycj.videolibrary): builds a player that plays nothing (no video host here).
package chuangyuan.ycj.videolibrary.video;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

public class VideoPlayerManager {

    public static class Builder {

        public Builder(int type, VideoPlayerView view) {
        }

        public Builder setPlayUri(String uri) {
            return this;
        }

        public Builder setShowVideoSwitch(boolean showVideoSwitch) {
            return this;
        }

        public ExoUserPlayer create() {
            return new ExoUserPlayer();
        }
    }
}
