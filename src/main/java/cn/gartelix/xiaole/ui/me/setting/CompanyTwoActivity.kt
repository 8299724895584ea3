/*
 * Confirms company details and uploads a business license before submitting a verification.
 * onInitCreateViews reads the credit code, UUID and code extras, attaches the CompanyViewModel
 * observers and then asks the view model for the company details, which fill the read-only fields.
 * Picking an image starts an upload, and the upload result stores the file path that the submit
 * button needs. A successful submit calls finishBase and then opens CompanyReusltActivity with
 * result 0, the submitted state.
 */
package cn.gartelix.xiaole.ui.me.setting

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseSelectImageActivity
import cn.gartelix.xiaole.ui.me.setting.viewmodel.CompanyViewModel
import cn.gartelix.xiaole.vo.me.CompanyInfomVO

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import kotlinx.android.synthetic.main.activity_company_two.*

/**
 * 企业信息确认及营业执照上传
 */
class CompanyTwoActivity : BaseSelectImageActivity() {
    companion object{
        public val  CREDITCODE = "creditCode"
        public val  UUID = "UUID"
        public  val VCODE = "code"
    }

    // Created lazily through ViewModelProviders, so its first use in initViewModel binds it to
    // this activity's lifecycle.
    private val companyViewModel: CompanyViewModel by lazy { ViewModelProviders.of(this).get(CompanyViewModel ::class.java) }
    private var mRId: String? =""
    private var mUUid: String? =""
    private var mVcode: String? = ""
    // Stays empty until the upload observer stores the server file path, and submit is refused
    // while it is empty.
    private var mPath: String? = ""



    override fun onInitCreateViews(savedInstanceState: Bundle?) {
        if(intent!=null){
            mRId = intent.getStringExtra(CREDITCODE)
            mUUid = intent.getStringExtra(UUID)
            mVcode = intent.getStringExtra(VCODE)
        }
        initEvent()
        initListener()
        // Observers are attached before getCompanyInfom runs below.
        initViewModel()
        companyViewModel.getCompanyInfom(this,mRId,mUUid,mVcode)

    }

    // Only the first selected path is used: it is uploaded and also shown as a preview with corner
    // radius 10 on all corners.
    override fun onSelectImagePath(path: List<String>) {
        companyViewModel.upDataHearImger(this,path.get(0))
        KotlinPicassoUtil.loadBQuadRangleHalfTypeImager(iv_company_t_img,path.get(0),10,RoundedCornersTransformation.CornerType.ALL)
    }

    fun initListener(){
        iv_company_t_img.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                toShowDialog()
            }
        })

        tv_company_t_img.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                toShowDialog()
            }
        })

        btn_company_t_submit.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // A picked image alone does not pass this check, because mPath is set only after
                // the upload result arrives.
                if(KotlinStringUtil.isEmpty(mPath)){
                    T.showToast(this@CompanyTwoActivity,"请上传营业执照")
                    return
                }
                // Reads the code shown on screen, which bindViewData filled from the fetched
                // company details.
                val creditCode = KotlinStringUtil.getObjectToStr(tv_company_t_code)
                if(KotlinStringUtil.isEmpty(creditCode)){
                    T.showToast(this@CompanyTwoActivity,"企业id不能为空")
                    return
                }
                companyViewModel.getSubmitResult(this@CompanyTwoActivity,creditCode,mPath)
            }
        })
    }

    fun initViewModel(){
        companyViewModel.isShowProgress.observe(this, Observer {
            // 0 shows the progress indicator, 1 hides it, and any other value is ignored.
            if(it==0){// 加载
                showProgress()
            }else{
                if(it==1){
                    dismissProgress()
                }
            }
        })

        companyViewModel.getGetCompanyResult().observe(this, Observer {
            // A null result hides the whole scroll content; bindViewData then skips the null.
            if(it==null){
                scrv_root.visibility = View.GONE
            }else{
                scrv_root.visibility  =View.VISIBLE


            }
            bindViewData(it)
        })
        companyViewModel.imgHear.observe(this, Observer {
            // Stores the uploaded file path for submit and turns the button background green.
            mPath = it.fileAPath
            T.showToast(this@CompanyTwoActivity,R.string.updata_success)
            btn_company_t_submit.setBackgroundResource(R.drawable.shape_bg_green)

        })

        companyViewModel.getGetSubimtResult().observe(this, Observer {
             mResultTo.finishBase()
            // Result 0 makes CompanyReusltActivity show its submitted state.
            mResultTo.startCompanyThree(CompanyReusltActivity.TYPE_No,0)
        })
    }

    private fun bindViewData(it: CompanyInfomVO?) {
        if(it!=null ){
            tv_company_t_code.text  =it.creditCode
            tv_company_t_type.text  =it.regType
            tv_company_t_name.text  =it.companyName
            tv_company_t_address.text  =it.address
            tv_company_t_industry.text  =it.bussinessDes
        }

    }

    fun initEvent(){

    }

    override fun setInitContentView(): Int = R.layout.activity_company_two



}
