/*
 * Shows a company verification screen that either displays a submitted record read-only or lets
 * the user enter name, address, type, three photos and service addresses and submit them. The
 * record arrives as a serializable intent extra, and bindData switches the whole screen between
 * the read-only and editable states; the top-right text resets it to an empty editable form.
 * Submitting validates the inputs, then the view model uploads the three local images. The upload
 * result triggers the verification request, and that request's result is shown in a dialog and
 * bound again. mSelectType must be set before the image dialog opens so the picked path lands in
 * the right slot, and address choices come back through onActivityResult.
 */
package cn.gartelix.xiaole.ui.me.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.me.CompanyNewAddressAdapter
import cn.gartelix.xiaole.base.BaseSelectImageActivity
import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.me.setting.viewmodel.CompanyNewViewModel
import cn.gartelix.xiaole.utils.DialogUtil
import cn.gartelix.xiaole.view.dialog.SelectImageDialog
import cn.gartelix.xiaole.vo.UpDataImgVo
import cn.gartelix.xiaole.vo.home.AddressListVo
import cn.gartelix.xiaole.vo.me.CompanyReusltVo

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T

import kotlinx.android.synthetic.main.activity_company_new.*

class CompanyNewActivity : BaseSelectImageActivity() {

    // Record read from the intent in initEvent; later rebinds use their own argument and never
    // assign this field.
    private var mStatus: CompanyReusltVo? = null
    private var mSelectImgerDialog: SelectImageDialog? = null
    private var mSelectType: Int = 0//0,营业执照，1身份证正面，2身份证反面
    // Image sources for the three photo slots: the record's values in read-only mode, picked local
    // paths while editing, and an empty string when a slot is cleared, which submit treats as
    // missing.
    var mSelectMT: String? = ""
    var mSelectID_Z: String? = ""
    var mSelectID_F: String? = ""
    // True while a record with an enterprise name is shown; image taps then open the viewer
    // instead of the picker.
    private var isFinish: Boolean = false
    // Denial description of the current record, read by showResult to fill the reason views.
    private var mCase: String? = ""
    // Selected service addresses, whose ids are sent with the submission; in read-only mode it
    // references the record's own list.
    private var mSelectAddressData: MutableList<AddressListVo>? = null
    // Request code used by both ways of opening the address picker and checked in
    // onActivityResult.
    private var mSelectAddressCode: Int = 101

    // Created on first use and scoped to this activity, so the observers in initViewModel and the
    // calls in submit and submitCompany share one instance.
    private val mCompanyNewViewModel by lazy {
        ViewModelProviders.of(this).get(CompanyNewViewModel::class.java)
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_company_new
    }

    override fun onInitCreateViews(savedInstanceState: Bundle?) {
        // initEvent runs first because it binds the record and creates the picker dialog that the
        // image listeners show.
        initEvent()
        initListener()
        initViewModel()
    }

    private fun bindData(mStatus: CompanyReusltVo?) {
        // Stored before showResult runs, since showResult reads mCase.
        mCase = mStatus?.evDenyDesc
        // Statuses 0 to 2 show the status panel; anything else, including a null record or the -1
        // used by the reset action, hides it.
        when (mStatus?.evStatus) {
            0 -> showResult(true, 0)
            1 -> showResult(true, 1)
            2 -> showResult(true, 2)
            else -> showResult(false, -1)
        }
        // A non-empty enterprise name picks read-only mode: the reset text is shown and the submit
        // button hidden, and the other way round when it is empty.
        showRightText(!KotlinStringUtil.isEmpty(mStatus?.evEnterpriseName))

        if (!KotlinStringUtil.isEmpty(mStatus?.evEnterpriseName)) {
            isFinish = true
            // Keeps the record's image values so tapping a photo in read-only mode shows them in
            // the viewer.
            mSelectMT = mStatus?.evEnterprisePhoto
            mSelectID_Z = mStatus?.evCertIdFront
            mSelectID_F = mStatus?.evCertIdBack

            et_company_new_name.setText(mStatus?.evEnterpriseName)
            et_company_new_address.setText(mStatus?.evEnterpriseAddress)
            et_company_new_type.setText(mStatus?.evEnterpriseType)
            KotlinPicassoUtil.loadImager(iv_company_new_m, mStatus?.evEnterprisePhoto)
            KotlinPicassoUtil.loadImager(iv_company_new_z, mStatus?.evCertIdFront)
            KotlinPicassoUtil.loadImager(iv_company_new_f, mStatus?.evCertIdBack)
            setEditable(false)
            hineCloseImg(false)
            showImagerContext(false)
            mSelectAddressData = mStatus?.userAddressList
            // The record's addresses are shown only if non-empty and bound with isEndable false,
            // so tapping an item does not reopen the picker.
            setAddressShow(!mStatus?.userAddressList.isNullOrEmpty())
            bindAddressData(mStatus?.userAddressList, false)
        } else {
            isFinish = false
            et_company_new_name.setText(null)
            et_company_new_address.setText(null)
            et_company_new_type.setText(null)
            setDefauleImg(iv_company_new_m, iv_company_new_close_m)
            setDefauleImg(iv_company_new_z, iv_company_new_close_z)
            setDefauleImg(iv_company_new_f, iv_company_new_close_f)
            mSelectMT = ""
            mSelectID_F = ""
            mSelectID_Z = ""
            mSelectType = 0
            // Empties the existing list object in place, so a later submission sends an empty id
            // list unless new addresses are chosen.
            mSelectAddressData?.clear()
            setEditable(true)
            hineCloseImg(false)
            showImagerContext(true)
            setAddressShow(false)
        }

    }


    // With show true each label gets the upload prefix; with false only the bare caption remains.
    private fun showImagerContext(show: Boolean) {
        tv_company_new_m_tag.text = "${if (show) "上传" else ""}营业执照或商户门头"
        tv_company_new_z_tag.text = "${if (show) "上传" else ""}身份证正面"
        tv_company_new_f_tag.text = "${if (!show) "" else "上传"}身份证反面"
    }

    private fun setEditable(show: Boolean) {
        et_company_new_name.isEnabled = show
        et_company_new_address.isEnabled = show
        et_company_new_type.isEnabled = show
    }

    // True shows all three delete buttons and false hides them; bindData passes false, and each
    // button reappears when its slot gets a picked image.
    private fun hineCloseImg(show: Boolean) {
        iv_company_new_close_m.visibility = if (show) View.VISIBLE else View.GONE
        iv_company_new_close_z.visibility = if (show) View.VISIBLE else View.GONE
        iv_company_new_close_f.visibility = if (!show) View.GONE else View.VISIBLE
    }


    private fun showRightText(show: Boolean) {
        gm_tv_custom_right_title.visibility = if (show) View.VISIBLE else View.GONE
        btn_company_new_submit.visibility = if (show) View.GONE else View.VISIBLE
    }

    // Only the first path is used, and mSelectType, set by the tapped image listener, picks the
    // slot; a type outside 0 to 2 drops the result.
    override fun onSelectImagePath(path: MutableList<String>) {
        when (mSelectType) {
            0 -> {
                mSelectMT = path[0]
                iv_company_new_close_m.visibility = View.VISIBLE
                KotlinPicassoUtil.loadBImager(iv_company_new_m, path[0])
            }
            1 -> {
                mSelectID_Z = path[0]
                iv_company_new_close_z.visibility = View.VISIBLE
                KotlinPicassoUtil.loadBImager(iv_company_new_z, path[0])
            }
            2 -> {
                mSelectID_F = path[0]
                iv_company_new_close_f.visibility = View.VISIBLE
                KotlinPicassoUtil.loadBImager(iv_company_new_f, path[0])
            }
        }
    }

    private fun initEvent() {
        intent?.run {
            mStatus = getSerializableExtra(STATUS) as CompanyReusltVo
        }
        bindData(mStatus!!)

        // Both options ask showPermisster for camera and storage permissions and hand it the next
        // step, camera capture or gallery selection, as its callback.
        mSelectImgerDialog = object : SelectImageDialog(this) {
            override fun onTakePrice() {
                showPermisster(
                    this@CompanyNewActivity,
                    "上传图片需要照相和读写权限，是否同意",
                    mutableListOf(
                        "android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                ) {
                    toPicture()
                }
            }

            override fun onFromPhoto() {
                showPermisster(
                    this@CompanyNewActivity,
                    "上传图片需要照相和读写权限，是否同意",
                    mutableListOf(
                        "android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                ) {
                    toSelectPhoto()
                }
            }
        }
    }

    /**
     * 对象类型（认证类型）
     * 0 审核中，1 认证成功，2 认证失败
     */
    private fun showResult(show: Boolean, type: Int) {
        view_company_status_line.visibility = if (show) View.VISIBLE else View.GONE
        ctl_company_result_status.visibility = if (show) View.VISIBLE else View.GONE
        // For type -1 resId stays -1 and msg stays empty, so the icon is left unchanged and the
        // result text is cleared.
        var resId = -1
        var msg = ""
        when (type) {
            0 -> {
                resId = R.mipmap.ic_search
                msg = "审核中..."
                tv_company_new_case.visibility = View.GONE
                tv_company_new_case_com.visibility = View.GONE
            }
            1 -> {
                resId = R.mipmap.ic_success
                msg = "您已认证成功！"
            }
            2 -> {
                resId = R.mipmap.ic_error
                msg = "认证失败！"
            }
        }
        if (resId != -1) {
            iv_company_new_tag.setImageResource(resId)
        }
        tv_company_new_result.text = msg
        // These run for every type after the type-specific settings, so mCase has the last say
        // over the reason views.
        KotlinStringUtil.setVinOrGone(tv_company_new_case, mCase)
        KotlinStringUtil.setVinOrGoneWithCom(tv_company_new_case_com, mCase)
    }

    private fun initListener() {
        iv_company_new_m.setOnClickListener {
            // Read-only mode opens the stored image in the viewer; edit mode records the slot
            // before showing the picker so onSelectImagePath can route the result.
            if (isFinish) {
                val mList = ArrayList<String>()
                mList.add(mSelectMT!!)
                mResultTo.startImagesLooks(mList, 0, ImagerLookActivity.net)
            } else {
                mSelectType = 0
                deleteAll()
                mSelectImgerDialog?.show()
            }
        }
        iv_company_new_z.setOnClickListener {
            if (isFinish) {
                val mList = ArrayList<String>()
                mList.add(mSelectID_Z!!)
                mResultTo.startImagesLooks(mList, 0, ImagerLookActivity.net)
            } else {
                mSelectType = 1
                deleteAll()
                mSelectImgerDialog?.show()
            }
        }
        iv_company_new_f.setOnClickListener {
            if (isFinish) {
                val mList = ArrayList<String>()
                mList.add(mSelectID_F!!)
                mResultTo.startImagesLooks(mList, 0, ImagerLookActivity.net)
            } else {
                mSelectType = 2
                deleteAll()
                mSelectImgerDialog?.show()
            }
        }
        btn_company_new_submit.setOnClickListener {
            submit()
        }
        // Deleting asks for confirmation; only the confirm callback clears the path and restores
        // the placeholder, while the cancel callback does nothing.
        iv_company_new_close_m.setOnClickListener {
            showAlerdialog(
                getString(R.string.if_sure_delete),
                getString(R.string.complate),
                getString(R.string.cancle),
                {}) {
                mSelectMT = ""
                setDefauleImg(iv_company_new_m, iv_company_new_close_m)
            }
        }
        iv_company_new_close_z.setOnClickListener {
            showAlerdialog(
                getString(R.string.if_sure_delete),
                getString(R.string.complate),
                getString(R.string.cancle),
                {}) {
                mSelectID_Z = ""
                setDefauleImg(iv_company_new_z, iv_company_new_close_z)
            }
        }
        iv_company_new_close_f.setOnClickListener {
            showAlerdialog(
                getString(R.string.if_sure_delete),
                getString(R.string.complate),
                getString(R.string.cancle),
                {}) {
                mSelectID_F = ""
                setDefauleImg(iv_company_new_f, iv_company_new_close_f)
            }
        }
        gm_tv_custom_right_title.setOnClickListener {
            // Rebinding an empty record with status -1 takes the else branch of bindData, giving
            // an empty editable form with the status panel hidden.
            bindData(CompanyReusltVo(evStatus = -1))
        }
        tv_company_select_address.setOnClickListener {
            // Opens the address picker with an empty preselection; the choice returns through
            // onActivityResult under mSelectAddressCode.
            mResultTo.startSelectCompanyAddress(mSelectAddressCode, ArrayList())
        }
    }

    // Restores the camera placeholder and hides the slot's delete button; each caller clears the
    // path field separately.
    fun setDefauleImg(iv: ImageView, ivColse: ImageView) {
        iv.setImageResource(R.mipmap.ic_cammer)
        ivColse.visibility = View.GONE
    }

    private fun submit() {
        // Checks run in a fixed order and stop at the first failure with a toast: name, address,
        // type, then the three photos.
        val mComName = KotlinStringUtil.getObjectToStr(et_company_new_name)
        if (KotlinStringUtil.isEmpty(mComName)) {
            T.showToast(this, getString(R.string.pleast_input_company_name))
            return
        }
        val mComAddress = KotlinStringUtil.getObjectToStr(et_company_new_address)
        if (KotlinStringUtil.isEmpty(mComAddress)) {
            T.showToast(this, getString(R.string.pleast_input_company_address))
            return
        }
        val mComTpye = KotlinStringUtil.getObjectToStr(et_company_new_type)
        if (KotlinStringUtil.isEmpty(mComTpye)) {
            T.showToast(this, getString(R.string.please_input_company_type))
            return
        }
        if (KotlinStringUtil.isEmpty(mSelectMT)) {
            T.showToast(this, "请上传营业执照或商户门头")
            return
        }
        if (KotlinStringUtil.isEmpty(mSelectID_Z)) {
            T.showToast(this, "请上传身份证正面")
            return
        }
        if (KotlinStringUtil.isEmpty(mSelectID_F)) {
            T.showToast(this, "请上传身份证反面")
            return
        }
        // The order business photo, ID front, ID back must match the indices submitCompany reads
        // from the upload result.
        var mUpList = ArrayList<String>()
        mUpList.add(mSelectMT!!)
        mUpList.add(mSelectID_Z!!)
        mUpList.add(mSelectID_F!!)
        mCompanyNewViewModel.upDataImgs(this, mUpList)
    }

    private fun initViewModel() {
        // 0 shows and 1 dismisses the progress indicator; other values are ignored.
        mCompanyNewViewModel.isShowProgress.observe(this, Observer {
            when (it) {
                0 -> {
                    showProgress()
                }
                1 -> {
                    dismissProgress()
                }
            }
        })
        // After the upload, getSubmitImgs starts the verify request, and its outcome arrives here.
        mCompanyNewViewModel.getSubmitVerifyResult.observe(this, Observer {
            bindViewData(it)
        })
        mCompanyNewViewModel.getSubmitImgs.observe(this, Observer {
            submitCompany(it)
        })
    }

    private fun submitCompany(imgs: List<UpDataImgVo>) {
        // Fields are read again when the upload result arrives, so edits made during the upload
        // are what get submitted.
        val mComName = KotlinStringUtil.getObjectToStr(et_company_new_name)
        val mComAddress = KotlinStringUtil.getObjectToStr(et_company_new_address)
        val mComTpye = KotlinStringUtil.getObjectToStr(et_company_new_type)
        val mMap = HashMap<Any, Any?>()
        mMap["evEnterpriseName"] = mComName
        mMap["evEnterpriseAddress"] = mComAddress
        mMap["evEnterpriseType"] = mComTpye
        // imgs is expected to hold at least three entries in the order submit queued them; for
        // example, index 1 is the ID front.
        mMap["evEnterprisePhoto"] = imgs[0].fileAPath
        mMap["evCertIdFront"] = imgs[1].fileAPath
        mMap["evCertIdBack"] = imgs[2].fileAPath
        val mAddressList = ArrayList<Any?>()
        // Only address ids are sent: two chosen addresses yield a two-element id list, and no
        // selection sends an empty list.
        mSelectAddressData?.run {
            for (mAdd in mSelectAddressData!!) {
                mAddressList.add(mAdd.id)
            }
        }
        mMap["enterpriseOrderAddressList"] = mAddressList
        mCompanyNewViewModel.submitCompanyVerifyV1(this, mMap as HashMap<Any, Any>)
    }

    private fun bindViewData(data: CompanyReusltVo) {
        // Both dialog callbacks rebind the returned record, so the screen reflects it whichever
        // callback runs.
        DialogUtil.showCompanyDialog(this, false, {
            bindData(data)
        }, {
            bindData(data)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null data or a non-OK result leaves the previous address selection untouched.
        if (data == null) return
        if (requestCode == mSelectAddressCode && resultCode == Activity.RESULT_OK) {
            // Safe cast: an extra of another type yields null, which bindAddressData shows as no
            // selection.
            mSelectAddressData = data.getSerializableExtra(SELECT_DATA) as? MutableList<AddressListVo>
            bindAddressData(mSelectAddressData, true)
        }
    }

    private fun bindAddressData(data: List<AddressListVo>?, isEndable: Boolean) {
        // A null or empty list only swaps back to the select prompt and leaves the old adapter in
        // place.
        if (data.isNullOrEmpty()) {
            setAddressShow(false)
            return
        } else {
            setAddressShow(true)
        }
        // A new adapter is built on each call; with isEndable true, tapping any item reopens the
        // picker preselected with mSelectAddressData.
        val mAdapter = CompanyNewAddressAdapter(this, data)
        KotlinRecyclerUtils.setGridManage(this, rlv_company_select_address, mAdapter)
        mAdapter.setOnItemClickListener { _, _, _ ->
            if (isEndable) {
                mResultTo.startSelectCompanyAddress(mSelectAddressCode, mSelectAddressData)
            }
        }
    }

    // Exactly one of the address list and the select prompt is visible.
    private fun setAddressShow(z: Boolean) {
        rlv_company_select_address.visibility = if (z) View.VISIBLE else View.GONE
        tv_company_select_address.visibility = if (z) View.GONE else View.VISIBLE
    }

    // Intent extra keys: STATUS carries the record read in initEvent, and SELECT_DATA carries the
    // address list returned by the picker.
    companion object {
        val SELECT_DATA = "selectData"

        val STATUS = "Status"
    }
}
