/*
 * Collects an after-sales request for one order item: a reason picked from a list fetched through
 * the view model, proof images, and a free-text description. Image paths live in mSelectImagers,
 * which ends with a placeholder entry when another photo can be added; the grid adapter shares
 * that same list. Submitting is two steps: upDataImgs uploads the images, and its LiveData result
 * calls submit, which builds the request map and sends either a create or an update call. In
 * onInitCreateViews, the list must exist before initAdapter wraps it.
 */
package cn.gartelix.xiaole.ui.bigRecycler.ordermenu

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.order.GrilViewAdapter
import cn.gartelix.xiaole.base.BaseSelectImageActivity
import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.viewModel.AskCustomerServiceViewModel
import cn.gartelix.xiaole.ui.order.OrderCreateActivity
import cn.gartelix.xiaole.view.dialog.CustomerServiceDialog
import cn.gartelix.xiaole.view.dialog.SelectImageDialog
import cn.gartelix.xiaole.vo.SelectRlv
import cn.gartelix.xiaole.vo.UpDataImgVo
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import kotlinx.android.synthetic.main.activity_customer_service.*

/**
 * 提交售后页面
 */
class AskCustomerServiceActivity : BaseSelectImageActivity() {
    // Scoped to this activity and created lazily on first use, which is either initViewModel or a
    // click handler.
    private val mAskCustomerServiceViewModel: AskCustomerServiceViewModel by lazy {
        ViewModelProviders.of(this).get(AskCustomerServiceViewModel::class.java)
    }
    private var mSelectImgerDialog: SelectImageDialog? = null
    private var mCustomerServiceDialog: CustomerServiceDialog? = null
    private var mSelectImgAdapter: GrilViewAdapter? = null
    // The adapter holds this exact instance, so it is only cleared or appended to, never replaced,
    // and each change is followed by notifyDataSetChanged.
    private var mSelectImagers: MutableList<String>? = null
    // Marks the grid's add-photo tile, not a real image path.
    private val ADD = "add"
    private var mId: String? = null
    private var mMorItemid: String? = null
    private var mSelectCustomer: SelectRlv? = null
    private var mGoodName:String? = null
    private var mGoodAttr:String? = null
    private var mGoodPic:String? = null
    // Read from the IS_UPDATE extra; in submit it chooses the update call over the create call.
    private var mIsUpdate = false
    companion object {
        val ORDER_ID = "id"
        val MORITEM_ID = "morItemId"
        val GOOD_NAME = "goodname"
        val GOOD_ATTR = "GOOD_ATTR"
        val GOOD_PIC = "GOOD_PIC"
        val IS_UPDATE = "update"
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_customer_service
    }

    override fun onInitCreateViews(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        clearData()
        // A fresh screen starts with only the add tile in the grid.
        mSelectImagers!!.add(ADD)
        initAdapter()
        initViewModel()
        bindViewData()
    }

    private fun initAdapter() {
        mSelectImgAdapter = GrilViewAdapter(this, mSelectImagers!!)
        mSelectImgAdapter?.setImageResourceData(R.mipmap.ic_voucher)
        KotlinRecyclerUtils.setGridManage(this,rlv_c_s_content,3,mSelectImgAdapter!!)
        mSelectImgAdapter?.setRecyclerListener(object : GrilViewAdapter.RecyclerItemListener {
            override fun itemClickListener(index: Int, position: Int) {
                // The adapter reports the action as an index: 0 deletes, 1 opens the picker, 2
                // previews.
                when(index){
                    0 -> {
                        //删除
                        showDeleteImagers(position)
                    }
                    1 -> {
                        //选择照片
                        toShowDialog(3)
                    }
                    2 -> {
                        // 预览
                        val s = mutableListOf<String>()
                        mSelectImagers!!.forEach {
                            if (it != ADD) {
                                s.add(it)
                            }
                        }
                        mResultTo.startImagesLooks(s, position, ImagerLookActivity.net_no)
                    }
                }
            }

        })
    }

    private fun bindViewData() {
        KotlinPicassoUtil.loadImager(iv_c_s_logo,mGoodPic)
        tv_c_s_title.text = mGoodName
        tv_c_s_attr.text = mGoodAttr
        // INVISIBLE rather than GONE keeps the attribute row's space in the layout when there is
        // no attribute text.
        rl_c_s_attr.visibility = if (KotlinStringUtil.isEmpty(mGoodAttr)) View.INVISIBLE else View.VISIBLE
    }
    // Puts the add tile back after a deletion. For example, three images with no tile become two
    // images, so a tile is appended.
    private fun addAdd() {
        val collect = mSelectImagers!!.filter {
            it == ADD
        }
        if (collect.isEmpty()) {
            mSelectImagers!!.add(OrderCreateActivity.ADD)
        }
    }
    private fun showDeleteImagers(position: Int) {
        val confirm = getString(R.string.confirm)
        val cancle = getString(R.string.cancle)
        // The first callback does nothing; the removal runs only in the second one.
        showAlerdialog("", "是否确认删除", confirm, cancle, {

        }, {
            // The same position is then passed to deleteImger, so both removals must use the index
            // from before this list shrinks.
            mSelectImagers!!.removeAt(position)
            deleteImger(position)
            addAdd()
            mSelectImgAdapter!!.notifyDataSetChanged()
        })

    }
    // Each pick replaces the whole list. A size above 1 means at least one real image. An empty
    // result leaves the list empty, so the large voucher view is shown again to let the user pick.
    override fun onSelectImagePath(path: MutableList<String>) {
        clearData()
        addData(path)
        if (mSelectImagers?.size!! > 1) {
            showImagerEmpty(false)
        }else {
            showImagerEmpty(true)
        }
        mSelectImgAdapter?.notifyDataSetChanged()
    }
    private fun showImagerEmpty(show:Boolean) {
        iv_c_s_voucher.visibility = if (show) View.VISIBLE else View.GONE
        rlv_c_s_content.visibility = if (show) View.GONE else View.VISIBLE

    }
    private fun initEvent() {
        mId = intent?.getStringExtra(ORDER_ID)
        mMorItemid = intent?.getStringExtra(MORITEM_ID)
        mGoodName = intent?.getStringExtra(GOOD_NAME)
        mGoodAttr = intent?.getStringExtra(GOOD_ATTR)
        mGoodPic = intent?.getStringExtra(GOOD_PIC)
        mIsUpdate = intent.getBooleanExtra(IS_UPDATE, false)
        // The reason chosen in the dialog flows into bindCustomerService.
        mCustomerServiceDialog = object : CustomerServiceDialog(this) {
            override fun onSuchListener(vo: SelectRlv?) {
                bindCustomerService(vo)
            }
        }
        mSelectImgerDialog = object : SelectImageDialog(this) {
            override fun onTakePrice() {
                // Camera and gallery both ask for the same three permissions; the action itself
                // runs only in the granted callback.
                showPermisster(this@AskCustomerServiceActivity,"上传图片需要照相和读写权限，是否同意", mutableListOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), {
                    toPicture()
                })
            }

            override fun onFromPhoto() {
                // Limits gallery selection to three images, matching the cap used in addData.
                setSelectNum(3)
                showPermisster(this@AskCustomerServiceActivity,"上传图片需要照相和读写权限，是否同意", mutableListOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), {
                    toSelectPhoto()
                })
            }
        }
    }

    private fun bindCustomerService(vo: SelectRlv?) {
        if (vo == null) {
            return
        }
        // Kept for submit and passed back to the dialog so the previous choice can be shown.
        mSelectCustomer = vo
        tv_c_s_case.text = vo?.name
    }

    private fun initListener() {
        tv_c_s_case.setOnClickListener {
            // This only starts the fetch; the dialog opens when getCustomerServiceData delivers a
            // non-empty list.
            mAskCustomerServiceViewModel.requestCiustomerServiceDate(this)
        }
        iv_c_s_voucher.setOnClickListener {
            mSelectImgerDialog?.show()
        }
        btn_c_s_submit.setOnClickListener {
            submitImager()
        }
    }

    private fun submitImager() {
        // A size of 1 or less means no real image. One image plus the add tile gives 2, which
        // passes.
        if (mSelectImagers?.size!! > 1) {
            val map = mSelectImagers!!
                .filter { t -> t != OrderCreateActivity.ADD } as MutableList<String>
            mAskCustomerServiceViewModel.upDataImgs(this, map)
        }else {
            T.showToast(this, "请上传物品图片")
        }
    }

    private fun initViewModel() {
        // 0 shows the progress indicator, 1 hides it, and any other value is ignored.
        mAskCustomerServiceViewModel.isShowProgress.observe(this, Observer {
            when(it){
                0 -> showProgress()
                1 -> dismissProgress()
            }
        })
        mAskCustomerServiceViewModel.getCustomerServiceData.observe(this, Observer { list ->
            if (list == null || list.isEmpty()) {
                return@Observer
            }
            // Converts each reason into a SelectRlv of varName and varCode, with none marked as
            // selected.
            val re = mutableListOf<SelectRlv>()
            list.forEach {
                re.add(SelectRlv(it.varName, it.varCode, false))
            }
            mCustomerServiceDialog?.show()
            mCustomerServiceDialog?.refhreshData(re, mSelectCustomer)
        })
        // Upload results go straight into submit, so the reason check happens only after the
        // images have been uploaded.
        mAskCustomerServiceViewModel.getSubmitImgs.observe(this, Observer<List<UpDataImgVo>>{
            submit(it)
        })
        // Any emission counts as success: the user sees a toast and the screen closes.
        mAskCustomerServiceViewModel.getAskCutomerServiceData.observe(this, Observer<Any?> {
            T.showToast(this,"提交成功")
            mResultTo.finishBase()
        })
    }

    /**
     * 提交接口
     */
    private fun submit(imgs: List<UpDataImgVo>?) {
            // Returning here leaves the screen open; a later submit uploads the images again.
            if (mSelectCustomer == null) {
                T.showToast(this, "请选择售后原因")
                return
            }

        // Values may be null, for example when no orderId extra was passed; a null imgs gives an
        // empty proofPics list.
        var reMap = HashMap<String, Any?>()
            var desc = KotlinStringUtil.getObjectToStr(et_c_s_input)
            var urls = mutableListOf<String?>()
            imgs?.forEach {
                urls?.add(it.fileAPath)
            }
            var id = mId
            var mItemid = mMorItemid
            var reasonId = mSelectCustomer?.id
            reMap["morItemId"] = mItemid
            reMap["reason"] = reasonId
            reMap["proofPics"] = urls
            reMap["desc"] = desc
            // 再次申请走更新接口
            if (mIsUpdate) {
                // Updates send mId under "id", while creates send the same value under "orderId".
                reMap["id"] = mId
                mAskCustomerServiceViewModel.submitUpdateCreateCutomerService(this, reMap as HashMap<Any, Any>)
            } else {
                reMap["orderId"] = id
                mAskCustomerServiceViewModel.submitCreateCutomerService(this, reMap as HashMap<Any, Any>)
            }

    }
    // Clears the list in place instead of replacing it, so the adapter's reference stays valid.
    private fun clearData() {
        if (mSelectImagers == null) {
            mSelectImagers = mutableListOf()
        }else {
            mSelectImagers?.clear()
        }
    }
    private fun addData(l: MutableList<String>?) {
        if(l == null || l.isEmpty()) return

        if (mSelectImagers == null) {
            clearData()
        }
        mSelectImagers!!.addAll(l)

        // The add tile is appended unless exactly three paths are present. For example, two picks
        // give [a, b, add], and three picks give [a, b, c].
        if (mSelectImagers!!.size != 3) {
            mSelectImagers!!.add(OrderCreateActivity.ADD)
        }
    }
}
