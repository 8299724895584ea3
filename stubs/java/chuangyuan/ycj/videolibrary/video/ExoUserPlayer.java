// Stand-in for the yjPlay video player (chuangyuan.ycj.videolibrary): the player; starting, resuming, pausing and releasing it do nothing.
package chuangyuan.ycj.videolibrary.video;

public class ExoUserPlayer {

    public void startPlayer() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
