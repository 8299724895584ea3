/*
 * Shows enterprise details from a CompanyReusltVo passed in the intent under COMPANYINFOM, filling
 * the text fields from enterpriseInfo and the image from evFileList. Tapping the image opens it in
 * the image viewer, and the right title button calls startComPany and then closes this screen.
 */
package cn.gartelix.xiaole.ui.me.setting

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.vo.me.CompanyReusltVo
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil

class CompanyFourActivity: BaseActivity() {

    companion object{
        val COMPANYINFOM = "companyInfom"
    }

    private var mCompanyInfom:CompanyReusltVo? = null

    override fun setInitContentView(): Int = R.layout.activity_company_four

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
    }

    private fun initEvent() {
        if (intent != null) {
            // The cast is non-nullable, so the extra must be present and of this type; otherwise
            // the cast throws.
            mCompanyInfom = intent.getSerializableExtra(COMPANYINFOM) as CompanyReusltVo
        }
        mCompanyInfom?.apply {
            val enterpriseInfo = enterpriseInfo
            // Without enterpriseInfo no field is filled and the image gets no click listener.
            if (enterpriseInfo != null) {
                findViewById<TextView>(R.id.tv_company_t_f_code).text = enterpriseInfo.companyCode
                findViewById<TextView>(R.id.tv_company_t_f_type).text = enterpriseInfo.regType
                findViewById<TextView>(R.id.tv_company_t_f_name).text = enterpriseInfo.companyName
                findViewById<TextView>(R.id.tv_company_t_f_address).text = enterpriseInfo.address
                findViewById<TextView>(R.id.tv_company_t_f_industry).text = enterpriseInfo.bussinessDes
                KotlinPicassoUtil.loadImager(findViewById<ImageView>(R.id.iv_company_t_f_img),evFileList)
                findViewById<ImageView>(R.id.iv_company_t_f_img).setOnClickListener(object :View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The viewer gets a one-element list, starts at index 0 and is given
                            // the ImagerLookActivity.net mode.
                            val imageLists = arrayListOf<String>()
                            imageLists.add(evFileList)
                            mResultTo.startImagesLooks(imageLists,0,ImagerLookActivity.net)
                        }
                    })
            }

        }
    }

    private fun initListener(){
        findViewById<TextView>(R.id.gm_tv_custom_right_title).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The next screen is started before this one finishes, so this activity is not
                // left on the back stack.
                mResultTo!!.startComPany()
                mResultTo!!.finishBase()
            }
        })
    }

    private fun initViewModel() {

    }
}
