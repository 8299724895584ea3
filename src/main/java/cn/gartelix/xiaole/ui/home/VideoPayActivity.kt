/*
 * Plays one fixed remote video in the exo_play_id view. The player is built and started during
 * creation. After that it follows the activity lifecycle: it is paused and resumed with the
 * activity and released in onDestroy before the superclass runs.
 */
package cn.gartelix.xiaole.ui.home

import android.os.Bundle

import chuangyuan.ycj.videolibrary.video.ExoUserPlayer
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity

import kotlinx.android.synthetic.main.activity_video_pay.*

/**
 * 视频播放
 */
class VideoPayActivity : BaseActivity() {

    private var exoPlayerManager: ExoUserPlayer? = null

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_video_pay
    }

    private fun initEvent() {

        exoPlayerManager = VideoPlayerManager.Builder(
            0, exo_play_id
        ) //解析视频地址uri
            .setPlayUri("https://mp4.vjshi.com/2018-11-11/f18a50c41af05709ee24c0bed4717cbc.mp4")
            .setShowVideoSwitch(true)
            .create()
        // Playback begins right away rather than waiting for onResume.
        exoPlayerManager?.startPlayer()
    }

    override fun onResume() {
        super.onResume()
        exoPlayerManager?.onResume()
    }

    override fun onPause() {
        super.onPause()
        exoPlayerManager?.onPause()
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy, so it is torn down first.
        exoPlayerManager?.onDestroy()
        super.onDestroy()
    }

    private fun initListener() {

    }

    private fun initViewModel() {

    }
}
