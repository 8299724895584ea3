/*
 * Hosts a RecylerFragment in the fl_r_box container on a translucent status bar, and forwards the
 * activity's onRestart to that fragment.
 */
package cn.gartelix.xiaole.ui.home

import android.os.Bundle

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.fragment.home.RecylerFragment

import com.daldara.yflLibrary.java.flyn.Eyes

class RecycleBoxActivity : BaseActivity() {

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
    }

    private var mFragment:RecylerFragment? = null
    private fun initEvent() {
        Eyes.translucentStatusBar(this,false)
        val manager = supportFragmentManager
        mFragment = RecylerFragment.newInstance("","2")
        // commitAllowingStateLoss lets the replace go through even if the activity state was
        // already saved.
        manager.beginTransaction().replace(R.id.fl_r_box,mFragment!!).commitAllowingStateLoss()
    }

    override fun onRestart() {
        super.onRestart()
        mFragment?.onRestart()
    }

    private fun initListener() {
    }

    private fun initViewModel() {

    }

    override fun setInitContentView(): Int {
        return R.layout.activity_recycle_box
    }
}
