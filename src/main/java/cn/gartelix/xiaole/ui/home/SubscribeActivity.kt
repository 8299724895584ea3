/*
 * Lets the user pick one of two recycling modes and start it. mSelect holds the choice: the two
 * tab rows set it, and the submit button reads it to call either startRecycle or startFastRecycler
 * on mResultTo. showTypeSubScribe restyles the tabs to match, and the first mode is selected on
 * create.
 */
package cn.gartelix.xiaole.ui.home

import android.os.Bundle
import android.view.View
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import com.daldara.yflLibrary.java.flyn.Eyes
import kotlinx.android.synthetic.main.activity_subscribe.*

class SubscribeActivity: BaseActivity() {

    // True selects the first tab (rl_subscirbe_type) and false the second; it must match what
    // showTypeSubScribe last displayed.
    private var mSelect = true

    override fun setInitContentView(): Int { return R.layout.activity_subscribe }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        Eyes.translucentStatusBar(this, false)
        initEvent()
        initListener()
        initViewModel()
        // Sets the initial styling to match mSelect's default of true.
        showTypeSubScribe(true)
    }

    private fun initEvent() {
        btn_subscribe_submit.setOnClickListener {
            if (mSelect) {
                mResultTo.startRecycle()
            }else {
                mResultTo.startFastRecycler()
            }
        }
    }

    private fun initListener() {
        rl_subscirbe_type.setOnClickListener {
            mSelect = true
            showTypeSubScribe(true)
        }

        rl_subscirbe_missile.setOnClickListener {
            mSelect = false
            showTypeSubScribe(false)
        }
    }

    // Swaps every tab-dependent view: the visible content block, which underline is green and
    // which is gray, the selected or unselected icons, the title colours (green for the first tab,
    // orange for the second) and the button background; the button text is the same for both tabs.
    private fun showTypeSubScribe(isType: Boolean) {
        ctl_type_recycle.visibility = if (isType) View.VISIBLE else View.GONE
        ctl_shortcut_recycle.visibility = if (isType) View.GONE else View.VISIBLE

        view_line_subscribe_gray.setBackgroundResource(if (isType) R.drawable.gm_4_gray else R.drawable.gm_bg_green_22)
        view_line_subscribe_green.setBackgroundResource(if (isType) R.drawable.gm_bg_green_22 else R.drawable.gm_4_gray)

        iv_subscribe_title_one.setImageResource(if (isType) R.mipmap.ic_subscribe_type else R.mipmap.ic_subscribe_type_n)
        iv_subscirbe_title_two.setImageResource(if (!isType) R.mipmap.ic_subscribe_missile_s else R.mipmap.ic_subscribe_missile)

        tv_subscirbe_title_two.setTextColor(resources.getColor(if (!isType) R.color.orange else R.color.text_main_bg))
        tv_subscribe_title_one.setTextColor(resources.getColor(if (isType) R.color.text_green else R.color.text_main_bg))
        btn_subscribe_submit.text = "好的知道了，马上预约~"
        btn_subscribe_submit.setBackgroundResource(if (isType) R.drawable.btn_shape_bg_green else R.drawable.gm_30_orange)
    }

    private fun initViewModel() {}
}
