/*
 * Confirms a submitted evaluation and shows the beans earned, taken from the number extra. On
 * leaving, it posts a sticky EventBus string chosen by the Type extra so the caller can refresh;
 * Type_OrderList, a missing type and any other value post nothing. The other button always posts
 * "eva", closes this screen and opens the evaluation home.
 */
package cn.gartelix.xiaole.ui.order

import android.os.Bundle
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import kotlinx.android.synthetic.main.activity_sure_evaluate.*
import org.greenrobot.eventbus.EventBus

class SureEvaluateActivity : BaseActivity() {
    private var mNumber = 0
    private var mType: String? = ""
    companion object {
        val number = "number"
        val Type = "Type"
        val Type_OrderDetail = "OrderDetailType"
        val Type_OrderList = "OrderDetailList"
        val Type_EvaList = "EvaList"
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_sure_evaluate
    }


    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
    }

    private fun initEvent(){
        intent?.run {
            mNumber = getIntExtra(number,0)
            // If no Type was passed, this is null and neither event string is posted on exit.
            mType = getStringExtra(Type)
        }
        tv_sure_eva.text = "评价成功,本次评价获得${mNumber}乐豆"
    }

    private fun initListener() {
        btn_sure_home.setOnClickListener {
            // The same type-to-event mapping appears in onBackPressed, so the home button and the
            // back key notify the caller in the same way.
            if(mType==Type_EvaList){
                // A sticky post is kept by EventBus, so a subscriber that registers after this
                // screen closes still receives it.
                EventBus.getDefault().postSticky("eva")
            }else if(mType == Type_OrderDetail){
                EventBus.getDefault().postSticky("orderdetail")
            }
            mResultTo!!.finishBase()
        }
        btn_sure_eva.setOnClickListener {
            EventBus.getDefault().postSticky("eva")
            mResultTo!!.finishBase()
            mResultTo!!.startEvaHome(1)
        }
    }

    override fun onBackPressed() {
        if(mType==Type_EvaList){
            EventBus.getDefault().postSticky("eva")
        }else if(mType == Type_OrderDetail){
            EventBus.getDefault().postSticky("orderdetail")
        }
        super.onBackPressed()
    }
    private fun initViewModel(){

    }
}
