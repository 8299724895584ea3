/*
 * Shows the user profile passed in the launching intent and sends each settings tap to another
 * screen through mResultTo. onInitCreateView reads the profile once and bindViewData draws it.
 * onActivityResult redraws it when the edit screen returns with request code 1001 and RESULT_OK.
 * The company entry goes through the view model, whose progress and result LiveData are observed
 * in initViewModel. Logout resets the DataMessageVo session fields and clears the local user
 * database before opening login.
 */
package cn.gartelix.xiaole.ui.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.ui.me.viewmodel.SettingViewModle
import cn.gartelix.xiaole.vo.me.UserInfo

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinSystemUtil
import com.daldara.yflLibrary.kotlin.T

class SettingActivity : BaseActivity() {

    /**
     * Null when the intent lacks the extra; bindViewData then leaves the views as the layout
     * defines them.
     */
    private var mUserInfo: UserInfo? = null
    /**
     * Passed when launching the edit-profile screen and matched in onActivityResult, so results
     * carrying other request codes are ignored.
     */
    private val mRequestChangerCode: Int = 1001

    /**
     * MUSERINFOM carries the UserInfo into this screen; the other three keys are read from the
     * edit screen's result data.
     */
    companion object {
        val MUSERINFOM = "Userinfom"
        val CHANGERhear = "hear"
        val CHANGERName = "name"
        val CHANGERsing = "sing"
    }

    //    --------------------------ViewModel----------------------------
    private val settingViewModel by lazy {
        // Lazy, so the view model is first created when initViewModel runs during
        // onInitCreateView.
        ViewModelProviders.of(this).get(SettingViewModle::class.java)
    }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        intent?.run {
            // The nullable cast turns a missing extra into null instead of throwing.
            mUserInfo = this.getSerializableExtra(MUSERINFOM) as UserInfo?
        }
        initEvent()
        // Must run after the intent is read, since it renders mUserInfo.
        bindViewData()
        initListener()
        initViewModel()
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_setting
    }

    private fun bindViewData() {
        mUserInfo?.let {
            KotlinPicassoUtil.loadCircleImager(
                findViewById<ImageView>(R.id.iv_setting_hear),
                it.thumbImg
            )
            findViewById<TextView>(R.id.tv_setting_name).text = it.nickname
            findViewById<TextView>(R.id.tv_setting_signature).text = it.signature
            // The bank entry and its divider are visible only when enterpriseUser is 1; any other
            // value hides both.
            findViewById<TextView>(R.id.tv_setting_bank).visibility =
                if (it.enterpriseUser == 1) View.VISIBLE else View.GONE
            findViewById<View>(R.id.viewline).visibility =
                if (it.enterpriseUser == 1) View.VISIBLE else View.GONE
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.run {

            // Anything other than request code 1001 with RESULT_OK is dropped; a null data intent
            // skips the whole block.
            if (!(mRequestChangerCode == requestCode && resultCode == Activity.RESULT_OK)) {
                return@run
            }

            val hearUrl = this.getStringExtra(CHANGERhear)
            val name = this.getStringExtra(CHANGERName)
            val sing = this.getStringExtra(CHANGERsing)

            // Keeps the held profile in step, so the next edit launch passes the edited values.
            mUserInfo?.run {
                this.nickname = name
                this.thumbImg = hearUrl
                this.signature = sing
            }

            // The views take the returned strings directly, so they update even when mUserInfo is
            // null.
            KotlinPicassoUtil.loadCircleImager(
                findViewById<ImageView>(R.id.iv_setting_hear),
                hearUrl
            )
            findViewById<TextView>(R.id.tv_setting_name).text = name
            findViewById<TextView>(R.id.tv_setting_signature).text = sing

        }
    }

    fun initListener() {

        findViewById<ConstraintLayout>(R.id.ctl_meinfom).setOnClickListener {
            // Launched with the request code so the edit result comes back to onActivityResult.
            mResultTo.startChangerInfom(mUserInfo,mRequestChangerCode)
        }

        findViewById<TextView>(R.id.tv_setting_address).setOnClickListener {
            mResultTo.startAddressManage()
        }

        findViewById<TextView>(R.id.tv_setting_safety).setOnClickListener {
            mResultTo.startsafety()
        }
        findViewById<TextView>(R.id.tv_setting_bank).setOnClickListener {
            mResultTo.startBankList()
        }

        findViewById<TextView>(R.id.tv_setting_company).setOnClickListener {
            // No value is returned here; the result arrives through the getCompanyResult LiveData
            // observed in initViewModel.
            settingViewModel.getCompanyResult(this)
        }

        findViewById<TextView>(R.id.tv_setting_clear).setOnClickListener {
            // The empty lambda does nothing; the other clears the app cache and shows a toast.
            showAlerdialog(
                "确定清除本地缓存",
                getString(R.string.confirm),
                getString(R.string.cancle),
                {},
                {
                    KotlinSystemUtil.clearAppCache(this)
                    T.showToast(this, getString(R.string.clear_success))
                }
            )
        }

        findViewById<Button>(R.id.btn_setting_out).setOnClickListener {
            showAlerdialog(
                getString(R.string.pleara_out_app),
                getString(R.string.confirm),
                getString(R.string.cancle),
                {

                }, {
                    // Resets the session state and sets the company flag to "0" before the login
                    // screen opens.
                    DataMessageVo.apply {
                        login = false
                        token = ""
                        phone = ""
                        userId = ""
                        setIsCompany("0")
                    }
                    // The !! throws if get_Instance returns null.
                    UserDbHelp.get_Instance(applicationContext)!!.clear()
                    mResultTo.startLogin()
                }
            )
        }
    }

    fun initEvent() {

    }

    fun initViewModel() {
        // 0 shows the progress indicator and 1 dismisses it; other values are ignored.
        settingViewModel.isShowProgress().observe(this, Observer {
            when (it) {
                0 -> showProgress()
                1 -> dismissProgress()
            }
        })

        settingViewModel.getCompanyResult.observe(this, Observer {
            // Each emitted company result opens the new-company screen with that value.
            mResultTo.startNewCompany(it)
        })
    }

}
