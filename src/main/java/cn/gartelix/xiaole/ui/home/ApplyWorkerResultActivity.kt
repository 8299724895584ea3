/*
 * Shows the result of a worker application. On creation the activity sets up click handlers and
 * subscribes to two LiveData streams of its view model, then asks the view model to load the
 * verification record. A progress flag of 0 shows the loading dialog and 1 hides it. A null record
 * shows the empty image; otherwise bindViewData fills the status, personal details, trade list and
 * photos. The three image paths are set only during binding and read by the click handlers, so a
 * tap before data arrives opens nothing.
 */
package cn.gartelix.xiaole.ui.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.home.viewmodel.ApplyWorkerResultViewModel
import cn.gartelix.xiaole.vo.home.WorkerVerifyVo
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil

/**
 *  申请工人  结果
 */
class ApplyWorkerResultActivity : BaseActivity() {

    /**
     * Created lazily on first access, which happens inside onInitCreateView, and scoped to this
     * activity.
     */
    private val mApplyWorkerResultViewModel: ApplyWorkerResultViewModel by lazy {
        ViewModelProviders.of(this).get(ApplyWorkerResultViewModel::class.java)
    }

    /**
     * Observers are registered in initViewModel before the request is made, so the handlers are
     * already attached when the view model publishes the loading state and the record.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
        mApplyWorkerResultViewModel.requestVerifyResultData(this)
    }

    /**
     * Avatar, ID front and ID back image URLs, null until bindViewData assigns them.
     */
    private var mHearPath: String? = null
    private var mZPath: String? = null
    private var mFPath: String? = null

    private fun initListener() {
        //头像
        findViewById<ImageView>(R.id.iv_worker_hear).setOnClickListener {
            // An empty path ends the tap here, and the non-null assertion below relies on this
            // check having rejected null.
            if (KotlinStringUtil.isEmpty(mHearPath)) return@setOnClickListener
            val mutableListOf = mutableListOf<String>()
            mutableListOf.add(mHearPath!!)
            // Each photo opens the viewer with a single-item list positioned at index 0.
            mResultTo.startImagesLooks(mutableListOf, 0, ImagerLookActivity.net)
        }

        //证件正面
        findViewById<ImageView>(R.id.iv_worker_id_z).setOnClickListener {
            if (KotlinStringUtil.isEmpty(mZPath)) return@setOnClickListener
            val mutableListOf = mutableListOf<String>()
            mutableListOf.add(mZPath!!)
            mResultTo.startImagesLooks(mutableListOf, 0, ImagerLookActivity.net)
        }

        //证件反面
        findViewById<ImageView>(R.id.iv_worker_id_f).setOnClickListener {
            if (KotlinStringUtil.isEmpty(mFPath)) return@setOnClickListener
            val mutableListOf = mutableListOf<String>()
            mutableListOf.add(mFPath!!)
            mResultTo.startImagesLooks(mutableListOf, 0, ImagerLookActivity.net)
        }


    }


    private fun initViewModel() {
        //加载动画
        mApplyWorkerResultViewModel.isShowProgress.observe(this, Observer { integer ->
            when (integer) {
                // Any value other than 0 or 1 is ignored, leaving the dialog as it was.
                0 -> {
                    showProgress()
                }
                1 -> {
                    dismissProgress()
                }
            }
        })

        mApplyWorkerResultViewModel.getVerifyResultData.observe(this, Observer<WorkerVerifyVo> { it ->
            // 空页面 展示
            if (null == it) {
                // A null record means no application exists, so only the empty image is shown.
                findViewById<ScrollView>(R.id.ctl_root_worker).visibility = View.GONE
                findViewById<ImageView>(R.id.gm_empty).visibility = View.VISIBLE
                return@Observer
            }

            // ==>至少有一次申请
            findViewById<ScrollView>(R.id.ctl_root_worker).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.gm_empty).visibility = View.GONE
            bindViewData(it)
        })

    }

    /**
     * Maps the status code to text. -1 hides the content even though a record exists. Only status
     * 2 builds a detail line: detail "X" and deny reason "Y" give "X  原因：Y".
     */
    private fun bindViewData(verifyVo: WorkerVerifyVo) {
        // -1=默认，0待审核，1通过，2拒绝
        var mStatusView = ""
        var mStatusDetailView = ""
        var isShow = true
        // A status outside -1 to 2 leaves the status text empty and keeps the content visible.
        when (verifyVo.uwvStatus) {
            -1 -> {
                mStatusView = "你还没有提交资料"
                isShow = false
            }
            0 -> {
                mStatusView = "待审核"
            }
            1 -> {
                mStatusView = "审核通过"
            }
            2 -> {
                mStatusView = "审核不通过"
                mStatusDetailView = verifyVo.uwvStatusDetailDesc + "  原因：" + verifyVo.uwvDenyDesc
            }
        }
        findViewById<TextView>(R.id.tv_worker_status).text = mStatusView
        // The detail line is visible only when status 2 filled it.
        findViewById<TextView>(R.id.tv_worker_case).visibility = if (KotlinStringUtil.isEmpty(mStatusDetailView)) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_worker_case).text = mStatusDetailView
        findViewById<ScrollView>(R.id.ctl_root_worker).visibility = if (isShow) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.gm_empty).visibility = if (isShow) View.GONE else View.VISIBLE


        // ==>展示
        findViewById<TextView>(R.id.tv_worker_name).text = verifyVo.uwvName
        // Gender 1 shows male; every other value shows female.
        findViewById<TextView>(R.id.tv_worker_sex).text = if (verifyVo.uwvGender == 1) "男" else "女"
        findViewById<TextView>(R.id.tv_worker_phone).text = verifyVo.uwvPhoneNumber

        findViewById<TextView>(R.id.tv_worker_id_card).text = verifyVo.uwvIdentityNumber
        findViewById<TextView>(R.id.tv_worker_phone_one).text = verifyVo.uwvEmergencyContactPhone
        findViewById<TextView>(R.id.tv_worker_address).text = verifyVo.uwvHomeAddressDetail


        findViewById<TextView>(R.id.tv_worker_province).text = verifyVo.uwvHomeProvince + "-" + verifyVo.uwvHomeCity + "-" + verifyVo.uwvHomeRegion

        // 工种，以分号分隔
        val mSb = StringBuffer()
        // Names are joined with semicolons and no trailing separator: ["a","b","c"] gives "a;b;c".
        // A null list leaves the field empty.
        verifyVo.uwvRoleNames?.let {
            for ((index, item) in it.withIndex()) {
                if (index == it.size - 1) {
                    mSb.append(item)
                } else {
                    mSb.append(item).append(";")
                }
            }
        }
        findViewById<TextView>(R.id.tv_worker_type).text = mSb.toString()
        mHearPath = verifyVo.uwvAvastar
        KotlinPicassoUtil.loadImager(findViewById<ImageView>(R.id.iv_worker_hear), verifyVo.uwvAvastar)

        // 可能是0.1或者是两张
        verifyVo.uwvIdentityFileList?.let {
            // This return leaves bindViewData itself, and an empty list leaves both ID images
            // untouched.
            if (it.isNullOrEmpty()) return
            // With one image, the back view is hidden and mFPath keeps whatever value it held
            // before.
            if (it.size == 1) {
                // ==>只有一张
                mZPath = it[0]
                KotlinPicassoUtil.loadImager(findViewById<ImageView>(R.id.iv_worker_id_z), it[0])
                findViewById<ImageView>(R.id.iv_worker_id_f).visibility = View.GONE
                return
            }
            // ==>两张
            mZPath = it[0]
            mFPath = it[1]
            KotlinPicassoUtil.loadImager(findViewById<ImageView>(R.id.iv_worker_id_z), it[0])
            KotlinPicassoUtil.loadImager(findViewById<ImageView>(R.id.iv_worker_id_f), it[1])
        }
    }

    /**
     *  这里是一些事件的初始化
     */
    private fun initEvent() {
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_apply_worker_result
    }

}
