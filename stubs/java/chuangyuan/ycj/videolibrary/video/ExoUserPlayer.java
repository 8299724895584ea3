// Stand-in for the yjPlay video player (chuangyuan.ycj.videolibrary): the player; starting it does nothing.
package chuangyuan.ycj.videolibrary.video;

public class ExoUserPlayer {

    public void startPlayer() {
    }
}
