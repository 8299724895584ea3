/*
 * Confirmation screen shown after a fund action. Both the finish button and the back key close it
 * through mResultTo.finishBase.
 */
package cn.gartelix.xiaole.ui.home

import android.os.Bundle
import android.view.KeyEvent
import cn.gartelix.xiaole.Events.ToMeInfom
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import kotlinx.android.synthetic.main.activity_fund_result.*
import org.greenrobot.eventbus.EventBus

class FundResultActivity : BaseActivity() {
    override fun onInitCreateView(savedInstanceState: Bundle?){
        initEvent()
        initListener()
        initViewModel()
    }
    private fun initListener() {
        btn_fund_result_over.setOnClickListener {
            // The event is posted sticky, so a subscriber that registers after this screen closes
            // still receives the money notice.
            EventBus.getDefault().postSticky(ToMeInfom("money"))
            mResultTo.finishBase()
        }
    }
    private fun initEvent(){

    }

    private fun initViewModel(){

    }
    override fun setInitContentView() = R.layout.activity_fund_result

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // The back key is handled only on release, and returning true consumes the press, so the
        // default back handling is skipped.
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            mResultTo.finishBase()
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
