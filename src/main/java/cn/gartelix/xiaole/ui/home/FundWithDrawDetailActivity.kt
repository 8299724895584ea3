/*
 * Shows one withdrawal record passed in through the intent under DATA. initEvent must run before
 * bindViewData, which reads mData to fill in the amount, status, id, time and payout account. For
 * rejected records it shows the deny reason, and it colours the status badge. When mData is null,
 * nothing is bound.
 */
package cn.gartelix.xiaole.ui.home

import android.os.Bundle
import android.view.View
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.vo.home.FundWithDrawVoX
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import kotlinx.android.synthetic.main.activity_fund_with_draw_detail.*

/*
*
* 提现详情
* */
class FundWithDrawDetailActivity : BaseActivity() {
    private var mData: FundWithDrawVoX?=null
    companion object{
        val DATA="data"//提现数据
    }
    override fun onInitCreateView(savedInstanceState: Bundle?){
        initEvent()
        initListener()
        initViewModel()
        bindViewData()
    }

    private fun bindViewData() {
        if(mData!=null){
            var name=""
            var idName=""
            // Methods 0 and 1 show only a wallet name. Method 2 is a bank card and shows the
            // holder name and card number, so idName stays empty and its row stays hidden for the
            // other methods.
            when(mData!!.uawMethod){
                0->name="支付宝"
                1->name="微信"
                2->{
                    name=mData!!.uawBankCardUsername.toString()
                    idName=mData!!.uawBankCardNumber.toString()
                }
            }
            tv_fundwithdrawdetail_money.text="${mData!!.uawAmount}元"
            tv_fundwithdrawdetail_status.text=mData!!.uawStatusName
            tv_fundwithdrawdetail_id.text=mData!!.id
            tv_fundwithdrawdetail_time.text=mData!!.createTime
            tv_fundwithdrawdetail_nmae.text=name
            tv_fundwithdrawdetail_id_nmae.text=idName
            tv_fundwithdrawdetail_id_nmae.visibility=if(KotlinStringUtil.isEmpty(idName))View.GONE else View.VISIBLE
            // Status 3 is a rejection that carries a reason, which is shown in ll_fund_case.
            if(mData!!.uawStatus==3){
                ll_fund_case.visibility=View.VISIBLE
                tv_fundwithdrawdetail_case.text=mData!!.uawDenyReason
            }else{
                ll_fund_case.visibility=View.GONE
            }
            var resours=0
            var color=0
            // Any status value outside 0 to 3 falls back to the same blue badge as 0.
            when(mData!!.uawStatus){
                //状态;0:提交中，1:已打款，2:拒绝通过，3:拒绝不通过
                0->{ resours= R.drawable.gm_4_q_bule
                    color=R.color.bule_two
                }
                1->{
                    resours= R.drawable.gm_4_q_green
                    color=R.color.text_green}
                2->{
                    resours= R.drawable.gm_4_q_green
                    color=R.color.text_green_one
                }
                3->{ resours= R.drawable.gm_4_q_yelllow
                    color=R.color.red_two
                }
                else->{ resours= R.drawable.gm_4_q_bule
                    color=R.color.bule_two
                }

            }
            // The colour id is resolved through resources, while the drawable id is applied
            // directly as the badge background.
            tv_fundwithdrawdetail_status.setTextColor(resources.getColor(color))
            tv_fundwithdrawdetail_status.setBackgroundResource(resours)
        }
    }

    private fun initListener() {
        gm_tv_custom_right_title.setOnClickListener {
            openXCXWeiXin()
        }
        tv_fundwithdrawdetail_id.setOnClickListener {
            KotlinUtil.copyText(this,KotlinStringUtil.getObjectToStr(tv_fundwithdrawdetail_id))
        }
    }

    private fun initEvent(){
        if(intent!=null){
            // A missing extra makes this non-null cast throw, so every caller must put a
            // FundWithDrawVoX under DATA.
            mData= intent.getSerializableExtra(DATA) as FundWithDrawVoX
        }
    }
    private fun initViewModel(){

    }

    override fun setInitContentView() = R.layout.activity_fund_with_draw_detail
}
