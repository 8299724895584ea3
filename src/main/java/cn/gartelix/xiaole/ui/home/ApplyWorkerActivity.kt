/*
 * Drives a worker application form. It loads selectable work types from ApplyWorkerViewModel, lets
 * the user attach a head photo and the front and back of an ID card, and collects gender and a
 * province-city-area. It then checks every field in a fixed order before sending one map to the
 * view model. Picked images arrive in onSelectImagePath, which starts an upload and shows a local
 * preview. The upload observer then stores the returned path in the slot that mImgKinds names, so
 * that index is shared state between picking and the response. A successful submit closes this
 * screen and opens the result screen.
 */
package cn.gartelix.xiaole.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseSelectImageActivity
import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.home.viewmodel.ApplyWorkerViewModel
import cn.gartelix.xiaole.utils.DialogUtil
import cn.gartelix.xiaole.vo.SelectRlv
import cn.gartelix.xiaole.vo.UpDataImgVo
import cn.gartelix.xiaole.vo.me.GmDictionariesVo

import com.daldara.yflLibrary.kotlin.KotlinPhoneUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.daldara.yflLibrary.view.FlowLayout

class ApplyWorkerActivity : BaseSelectImageActivity() {

    /**
     * Created lazily on first access, which happens in onInitCreateViews through initViewModel.
     */
    private val mApplyWorkerViewModel: ApplyWorkerViewModel by lazy {
        ViewModelProviders.of(this).get(ApplyWorkerViewModel::class.java)
    }
    /**
     * Image slot that the current pick and upload belong to: 0 is the head photo, 1 the card
     * front, 2 the card back. Whatever value it holds when an upload response arrives decides
     * which path field receives it.
     */
    private var mImgKinds = 0
    /**
     * These hold paths returned by the upload, not local files. They stay empty until the upload
     * response is observed, so submit rejects an image that is picked but not yet uploaded, and
     * tapping that slot still opens the chooser.
     */
    private var mHearPath = ""
    private var mCardZPath = ""
    private var mCardFPath = ""

    /**
     * Area names from the city dialog. They are passed back to it as the current selection and are
     * empty until the first pick.
     */
    public var mProvince = ""
    public var mCity = ""
    public var mArea = ""

    /**
     * Null until the type-list observer has run once.
     */
    private var mSelectRlvList: MutableList<SelectRlv>? = null
    /**
     * 1 for the boy radio button and 0 for the girl one. The default 1 is sent if the group is
     * never changed.
     */
    private var mSex = 1

    override fun onInitCreateViews(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        // Observers are attached before the first type-list request is made.
        initViewModel()
        mApplyWorkerViewModel.requestRecyclerTypeInfom(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Refetching rebuilds mSelectRlvList with every item unchecked, so earlier selections are
        // lost.
        mApplyWorkerViewModel.requestRecyclerTypeInfom(this)
    }

    override fun onSelectImagePath(path: MutableList<String>) {
        // Only the first picked path is used, and its upload starts before the preview is drawn.
        mApplyWorkerViewModel.upDataHearImger(this, path[0])
        // For a value outside 0-2 the upload still runs, but no preview or delete icon is shown.
        when (mImgKinds) {
            0 -> {
                KotlinPicassoUtil.loadBImager(findViewById(R.id.iv_apply_worker_hear), path[0])
                showDelettIcon(findViewById(R.id.iv_apply_worker_hear_delete), true)
            }
            1 -> {
                KotlinPicassoUtil.loadBImager(findViewById(R.id.iv_apply_worker_card_z), path[0])
                showDelettIcon(findViewById(R.id.iv_apply_worker_z_delete), true)
            }
            2 -> {
                KotlinPicassoUtil.loadBImager(findViewById(R.id.iv_apply_worker_card_f), path[0])
                showDelettIcon(findViewById(R.id.iv_apply_worker_f_delete), true)
            }
        }
    }

    private fun initListener() {
        findViewById<TextView>(R.id.gm_tv_custom_right_title).setOnClickListener {
            mResultTo.startApplyWorkerResult()
        }
        findViewById<ImageView>(R.id.iv_apply_worker_hear).setOnClickListener {
            // An empty path means nothing is uploaded yet, so the slot index is set and the
            // chooser opens. Otherwise the stored path opens in the image viewer in network mode.
            if (KotlinStringUtil.isEmpty(mHearPath)) {
                mImgKinds = 0
                deleteAll()
                toShowDialog()
            } else {
                mResultTo.startImagesLooks(arrayListOf(mHearPath), 0, ImagerLookActivity.net)
            }
        }
        findViewById<ImageView>(R.id.iv_apply_worker_card_z).setOnClickListener {
            if (KotlinStringUtil.isEmpty(mCardZPath)) {
                mImgKinds = 1
                deleteAll()
                toShowDialog()
            } else {
                mResultTo.startImagesLooks(arrayListOf(mCardZPath), 0, ImagerLookActivity.net)
            }
        }
        findViewById<ImageView>(R.id.iv_apply_worker_card_f).setOnClickListener {
            if (KotlinStringUtil.isEmpty(mCardFPath)) {
                mImgKinds = 2
                deleteAll()
                toShowDialog()
            } else {
                mResultTo.startImagesLooks(arrayListOf(mCardFPath), 0, ImagerLookActivity.net)
            }
        }
        findViewById<ImageView>(R.id.iv_apply_worker_hear_delete).setOnClickListener {
            // Only the confirm action resets the slot. Cancel does nothing.
            showAlerdialog(getString(R.string.if_sure_delete), getString(R.string.confirm),
                    getString(R.string.cancle), no = { }, ok = { showDefauleImg(0) })
        }
        findViewById<ImageView>(R.id.iv_apply_worker_z_delete).setOnClickListener {
            showAlerdialog(getString(R.string.if_sure_delete), getString(R.string.confirm),
                    getString(R.string.cancle), no = { }, ok = { showDefauleImg(1) })
        }
        findViewById<ImageView>(R.id.iv_apply_worker_f_delete).setOnClickListener {
            showAlerdialog(getString(R.string.if_sure_delete), getString(R.string.confirm),
                    getString(R.string.cancle), no = { }, ok = { showDefauleImg(2) })
        }
        // Checked ids other than the two radio buttons leave mSex unchanged.
        findViewById<RadioGroup>(R.id.rg_apply_worker_layout).setOnCheckedChangeListener { _, p1 ->
            when (p1) {
                R.id.rb_apply_worker_boy -> mSex = 1
                R.id.rb_apply_worker_girl -> mSex = 0
            }
        }

        findViewById<Button>(R.id.btn_apply_worker_submit).setOnClickListener { submit() }

        findViewById<TextView>(R.id.tv_apply_area).setOnClickListener {
            // The callback force-unwraps all three areas. Names "A", "B" and "C" are stored and
            // displayed as "A-B-C".
            DialogUtil.showCitySelect(this, mProvince, mCity, mArea, addressClickL = { province, city, area ->
                this.mProvince = province!!.areaName
                this.mCity = city!!.areaName
                this.mArea = area!!.areaName
                this.findViewById<TextView>(R.id.tv_apply_area).text = "${province.areaName}-${city.areaName}-${area.areaName}"
            })
        }

    }


    /**
     * 显示默认图片
     *
     */
    fun showDefauleImg(state: Int) {
        // This also overwrites the shared slot index, so an upload response that arrives
        // afterwards is stored under this slot.
        this.mImgKinds = state
        when (mImgKinds) {
            0 -> {
                mHearPath = ""
                showDelettIcon(findViewById(R.id.iv_apply_worker_hear_delete), false)
                findViewById<ImageView>(R.id.iv_apply_worker_hear).setImageResource(R.mipmap.ic_cammer)
            }
            1 -> {
                mCardZPath = ""
                showDelettIcon(findViewById(R.id.iv_apply_worker_z_delete), false)
                findViewById<ImageView>(R.id.iv_apply_worker_card_z).setImageResource(R.mipmap.ic_cammer)
            }
            2 -> {
                mCardFPath = ""
                showDelettIcon(findViewById(R.id.iv_apply_worker_f_delete), false)
                findViewById<ImageView>(R.id.iv_apply_worker_card_f).setImageResource(R.mipmap.ic_cammer)
            }

        }
    }

    /**
     * 显示删除icon
     *
     */
    private fun showDelettIcon(img: ImageView, isShow: Boolean) {
        // GONE also removes the icon from layout measurement, not just from view.
        img.visibility = if (isShow) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Checks run in this order. The first failure shows its message and returns without
     * submitting.
     */
    private fun submit() {
        var list: ArrayList<Any> = arrayListOf()
        // mSelectRlvList is only set by the type-list observer. Until that response has arrived,
        // no type counts as selected.
        for (item in mSelectRlvList.orEmpty()) {
            if (item.check) {
                list.add(item.id)
            }
        }
        if (list.isEmpty()) {
            T.showToast(this, "请选择工种")
            return
        }

        val name = KotlinStringUtil.getObjectToStr(findViewById(R.id.et_apply_worker_name))
        if (KotlinStringUtil.isEmpty(name)) {
            T.showToast(this, getString(R.string.please_input_name))
            return
        }
        val cardId = KotlinStringUtil.getObjectToStr(findViewById(R.id.et_apply_worker_card_id))
        if (KotlinStringUtil.isEmpty(cardId)) {
            T.showToast(this, getString(R.string.please_id_card))
            return
        }
        // Only the length is checked. For example, a 14-character number is rejected and any 15 or
        // more is accepted.
        if (cardId.length < 15) {
            T.showToast(this, getString(R.string.card_error))
            return
        }

        if (KotlinStringUtil.isEmpty(mHearPath)) {
            T.showToast(this, getString(R.string.please_updata_hear))
            return
        }

        if (KotlinStringUtil.isEmpty(mCardZPath)) {
            T.showToast(this, getString(R.string.updata_card_z))
            return
        }
        if (KotlinStringUtil.isEmpty(mCardFPath)) {
            T.showToast(this, getString(R.string.updata_card_f))
            return
        }
        val phone = KotlinStringUtil.getObjectToStr(findViewById(R.id.et_apply_worker_phone))
        // Phone validation is delegated. On failure this method just returns.
        if (!KotlinPhoneUtil.isPhoneRight(this, findViewById(R.id.et_apply_worker_phone))) {
            return
        }
        val addressCity = KotlinStringUtil.getObjectToStr(findViewById(R.id.tv_apply_area))
        // Both the stored area names and the displayed area text must be non-empty.
        if (KotlinStringUtil.isEmpty(mProvince) || KotlinStringUtil.isEmpty(mCity)
                || KotlinStringUtil.isEmpty(mArea) || KotlinStringUtil.isEmpty(addressCity)) {
            T.showToast(this, getString(R.string.please_select_apply_area))
            return
        }
        val address = KotlinStringUtil.getObjectToStr(findViewById(R.id.et_apply_worker_address))
        if (KotlinStringUtil.isEmpty(address)) {
            T.showToast(this, getString(R.string.please_input_address))
            return
        }
        val linkman = KotlinStringUtil.getObjectToStr(findViewById(R.id.et_apply_worker_linkman))
        if (KotlinStringUtil.isEmpty(linkman)) {
            T.showToast(this, getString(R.string.please_input_linkman))
            return
        }
        // The contact field must also pass the phone check, and it is sent as the emergency
        // contact phone.
        if (!KotlinPhoneUtil.isPhoneRight(this, findViewById(R.id.et_apply_worker_linkman))) {
            return
        }
        val mp: HashMap<Any, Any> = HashMap()
        // Holds the ids of the checked types, which are the varCode values from the type list.
        mp["uwvRoleList"] = list
        mp["uwvAvastar"] = mHearPath
        mp["uwvPhoneNumber"] = phone
        mp["uwvName"] = name
        mp["uwvEmergencyContactPhone"] = linkman
        mp["uwvGender"] = mSex
        mp["uwvHomeAddressDetail"] = address
        // The front image path comes first, then the back.
        val l = ArrayList<Any>()
        l.add(mCardZPath)
        l.add(mCardFPath)
        mp["uwvIdentityFileList"] = l
        mp["uwvIdentityNumber"] = cardId
        mp["uwvHomeProvince"] = mProvince
        mp["uwvHomeCity"] = mCity
        mp["uwvHomeRegion"] = mArea
        mp["uwvName"] = name

        mApplyWorkerViewModel.submitApplyWorkerResult(this, mp)
    }

    private fun initViewModel() {
        // 0 shows the progress indicator, 1 dismisses it, and null or any other value is ignored.
        mApplyWorkerViewModel.isShowProgress().observe(this, Observer<Int> { it ->
            if (it == null) return@Observer
            if (it == 0) {
                showProgress()
            } else if (it == 1) {
                dismissProgress()
            }
        })
        // Any emitted value is treated as success, and the value itself is not read.
        mApplyWorkerViewModel.getSubmitApplyResult.observe(this, Observer<Any> {
            T.showToast(this, getString(R.string.submit_success))
            mResultTo.finishBase()
            mResultTo.startApplyWorkerResult()
        })
        mApplyWorkerViewModel.recyclerTypeInfom.observe(this, Observer<List<GmDictionariesVo>> {
            // Each emission builds a fresh list that maps varName to name and varCode to id, with
            // every item unchecked.
            mSelectRlvList = ArrayList<SelectRlv>()
            for (item in it!!) {
                val tt = SelectRlv(item.varName, item.varCode, false)
                mSelectRlvList!!.add(tt)
            }
            bindKindType()
        })
        // Shows the upload-success toast, then stores fileAPath in the field picked by the slot
        // index current at this moment.
        mApplyWorkerViewModel.imgHear.observe(this, Observer<UpDataImgVo> {
            T.showToast(this, getString(R.string.updata_success))
            when (mImgKinds) {
                0 -> {
                    mHearPath = it!!.fileAPath
                }
                1 -> {
                    mCardZPath = it!!.fileAPath
                }
                2 -> {
                    mCardFPath = it!!.fileAPath
                }
            }
        })

    }

    /**
     * 绑定工种
     *
     */
    public fun bindKindType() {
        // Does nothing before the types are loaded. Otherwise it rebuilds the whole FlowLayout
        // from the list on every call.
        val typeList = mSelectRlvList ?: return
        findViewById<FlowLayout>(R.id.fl_kinds_type).removeAllViews()
        for (item in typeList) {
            val root = LayoutInflater.from(this).inflate(R.layout.item_apply_worker_kinds, null)
            val cbImg = root.findViewById<ImageView>(R.id.cb_apply_worker_select)
            val tvName = root.findViewById<TextView>(R.id.tv_apply_worker_select_name)
            val clView = root.findViewById<ConstraintLayout>(R.id.ctl_apply_worker)
            tvName.text = item.name
            cbImg.setImageResource(if (item.check) R.drawable.ic_select_s else R.drawable.ic_select_n)
            clView.setOnClickListener {
                // Flips every item with a matching id, so duplicate codes toggle together. The
                // full rebind then redraws the check icons.
                for (i in typeList) {
                    if (i.id == item.id) {
                        i.check = !i.check
                    }
                }
                bindKindType()
            }
            findViewById<FlowLayout>(R.id.fl_kinds_type).addView(root)
        }

    }

    /**
     * Layout resource handed to the base activity.
     */
    override fun setInitContentView() = R.layout.activity_apply_worker
    private fun initEvent() {

    }


}
