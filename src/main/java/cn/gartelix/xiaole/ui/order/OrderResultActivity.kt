/*
 * Shows the screen that follows a finished order. initEvent reads IS_WELFARE from the intent
 * before initViewModel uses it to choose the result icon, so that call order matters. The buttons
 * navigate through mResultTo to the home screen, the order list, or an invite web page.
 */
package cn.gartelix.xiaole.ui.order

import android.os.Bundle
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import kotlinx.android.synthetic.main.activity_order_result.*

class OrderResultActivity: BaseActivity() {
    private var mIsWelfare = false
    companion object {
        val IS_WELFARE = "iswelfare"
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_order_result
    }
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
    }

    private fun initEvent(){
        intent?.run {
            // If the extra is absent, the flag stays false and the regular green icon is shown.
            mIsWelfare = getBooleanExtra(IS_WELFARE,false)
        }
    }

    private fun initListener() {
        tv_order_result_home.setOnClickListener {
            mResultTo.startMain()
        }
        tv_order_result_order.setOnClickListener {
            mResultTo.startOrderLists()
        }
        image_yqzq.setOnClickListener {
            mResultTo.startWebView(DataMessageVo.getMMyAskUrl(),false,"","邀请赚钱")
        }
        // Loads a remote image into the same view that opens the invite page when tapped.
        KotlinPicassoUtil.loadImager(image_yqzq,"http://cdn.example/upload/20220915/1663225058710.png")
    }

    private fun initViewModel(){
        iv_order_result.setImageResource(if (mIsWelfare) R.mipmap.ic_order_result_welfare else R.drawable.ic_order_green_over)
    }
}
