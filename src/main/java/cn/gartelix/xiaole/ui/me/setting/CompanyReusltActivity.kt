/*
 * Shows the outcome of a company verification from intent extras. onInitCreateView reads the
 * display type, a numeric result and a failure reason, then initEvent hands the result to showView
 * only when the type equals TYPE_No. showView picks the icon, texts and button for result codes 0
 * to 3, and its button listeners call mResultTo to move on. The listener and view model hooks have
 * no body.
 */
package cn.gartelix.xiaole.ui.me.setting

import android.os.Bundle
import android.view.View

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import kotlinx.android.synthetic.main.activity_company_reuslt.*

/**
 * 认证结果
 */
class CompanyReusltActivity : BaseActivity() {
    companion object{
        /**
         * Intent extra key for the display type; showView runs only when its value equals TYPE_No.
         */
        public val TYPE   = "type"
        public val TYPE_No   = "type_no"

        // 结果：0 已提交  1 认证失败  2 认证成功  3 审核中
        public val REUSULT = "reuslt"
        /**
         * Intent extra key for the failure text shown in the failed state.
         */
        public var REASON = "RESON"


    }
    // Result code from the intent; defaults to 0, so a missing extra shows the submitted state.
    private var mReuslt  =  0
    private var mType: String? =""
    private var mErrorReason: String?  =""
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        if(intent!=null){
            mType = intent.getStringExtra(TYPE)

            mReuslt = intent.getIntExtra(REUSULT,0)
            mErrorReason = intent.getStringExtra(REASON)
        }
        initEvent()
        initListener()
        initViewModel()
    }

    fun initEvent(){
        // Any other type, or none, leaves the layout exactly as it was inflated.
        if(mType == TYPE_No){
            showView(mReuslt)
        }

    }

    // Each branch sets only the views it needs, so a code outside 0 to 3 changes nothing.
    private fun showView(type: Int) {
        // 0 已提交  1 认证失败  2 认证成功  3 审核中
        when(type){
            0 ->{
                iv_company_reuslt_logo.setImageResource(R.mipmap.ic_company_right)
                ll_company_result_error.visibility = View.GONE
                tv_company_reuslt_result.text ="提交成功"
                tv_company_reuslt_waring.text = getString(R.string.company_waring)
                btn_company_reuslt_submit.text = getString(R.string.ok)
                btn_company_reuslt_submit.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        mResultTo.finishBase()
                    }
                })
            }
            // On failure the warning line carries the reason from the intent, which may be null if
            // that extra was not sent.
            1 ->{ // 失败
                iv_company_reuslt_logo.setImageResource(R.mipmap.ic_error)
                tv_company_reuslt_result.text ="认证失败"
                tv_company_error_tag.visibility  =  View.VISIBLE
                ll_company_result_error.visibility = View.GONE
                tv_company_reuslt_waring.text = mErrorReason

                btn_company_reuslt_submit.text = getString(R.string.reauthentication)
                btn_company_reuslt_submit.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // Calls startComPany before finishBase so the user can submit the
                        // verification again.
                        mResultTo.startComPany()
                        mResultTo.finishBase()
                    }
                })
            }
            // On success both the warning text and the button are hidden, leaving no action to
            // take.
            2 ->{ // 成功
               iv_company_reuslt_logo.setImageResource(R.mipmap.ic_success)
                ll_company_result_error.visibility = View.GONE
                tv_company_reuslt_result.text = "您已认证成功"
                tv_company_reuslt_waring.visibility  = View.GONE
                btn_company_reuslt_submit.visibility = View.GONE
            }
            3 ->{ // 审核中
                iv_company_reuslt_logo.setImageResource(R.mipmap.ic_search)
                tv_company_reuslt_result.text ="审核中..."
                ll_company_result_error.visibility = View.GONE
                tv_company_reuslt_waring.visibility  = View.VISIBLE
                btn_company_reuslt_submit.visibility = View.GONE
            }

        }


    }

    fun initListener(){

    }

    fun initViewModel(){

    }

    override fun setInitContentView(): Int = R.layout.activity_company_reuslt
}
