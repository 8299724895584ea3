/*
 * Shows one forum fragment: once the layout is set, onInitCreateView calls initEvent, which puts a
 * new ForunFragment into the fl_forum_home container.
 */
package cn.gartelix.xiaole.ui.forum

import android.os.Bundle

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.fragment.home.forum.ForunFragment

class ForumHomeActivity : BaseActivity() {

    override fun setInitContentView(): Int {
        return R.layout.activity_forum_home
    }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
    }

    private fun initEvent() {
        // Commits with state loss allowed, so the commit does not throw if state has already been
        // saved.
        supportFragmentManager.beginTransaction().replace(R.id.fl_forum_home, ForunFragment()).commitAllowingStateLoss()
    }

    private fun initViewModel() {

    }

    private fun initListener() {

    }
}
