/*
 * Runs the launch screen. It first checks whether the privacy agreement was accepted and shows a
 * non-cancelable AgreementDialog if it was not. Once consent exists, it starts the Umeng, push and
 * BaseApplication SDKs and loads the stored login from UserDbHelp. With a stored token, it asks
 * GuideViewModel for a token refresh; when the refreshed RefreshTokenVo arrives, it is saved to
 * the database, to SaveTokenUtil and to the shared DataMessageVo fields before the main screen
 * opens. Without a login, it either shows four guide pages or goes to login, and mResultTo handles
 * the navigation and the closing of this screen.
 */
package cn.gartelix.xiaole.ui

import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.BaseApplication
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.HomePagerAdapter
import cn.gartelix.xiaole.base.BaseGuideActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.fragment.GuildeFragment
import cn.gartelix.xiaole.service.BindUmService
import cn.gartelix.xiaole.service.DictionaryService
import cn.gartelix.xiaole.ui.mainViewModel.GuideViewModel
import cn.gartelix.xiaole.um.PushHelper
import cn.gartelix.xiaole.utils.AppHearInfom
import cn.gartelix.xiaole.utils.SaveGuideTagUtil
import cn.gartelix.xiaole.utils.SaveTokenUtil
import cn.gartelix.xiaole.view.dialog.AgreementDialog
import cn.gartelix.xiaole.vo.login.RefreshTokenVo

import com.alibaba.fastjson.JSONObject
import com.daldara.yflLibrary.java.flyn.Eyes
import com.daldara.yflLibrary.kotlin.AppManager
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.umeng.commonsdk.UMConfigure

import kotlinx.android.synthetic.main.activity_guide.*

/**
 * 引导页
 */
class GuideActivity : BaseGuideActivity() {
    /**登录数据库*/
    private var mDbHelp: UserDbHelp?=null
    // Created in isAgreement: accepting continues start-up, while cancelling reports refusal and
    // closes the app.
    private var mShowAgreementDialog: AgreementDialog?=null

    // The lazy delegate fetches the ViewModel on first use, which happens in initEvent or
    // initViewModel after the activity exists.
    private val guidleViewModel: GuideViewModel by lazy {
        ViewModelProviders.of(this).get(GuideViewModel::class.java)
    }
    private var mIsShowAd = true

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        Eyes.translucentStatusBar(this, false)
        isAgreement()
    }

    /**
     * 权限申请
     */
    fun permissterApply(){
            Log.d("permissterApply","----->permissterApply")
            // SDK start-up runs only from here, that is, after consent was given now or found
            // stored earlier.
            BaseApplication.toInstance().initUm()
            PushHelper.start(applicationContext)
            BaseApplication.toInstance().initBaidu()
            // initEvent can already request the token refresh before initViewModel attaches
            // observers; LiveData hands an attached, active observer its latest value.
            initEvent()
            initListener()
            initViewModel()
    }

    /**
     * 是否已同意隐私政策
     */
    private fun isAgreement(){
        mShowAgreementDialog=object: AgreementDialog(this,this){
            override fun onDismissListener(){
                mIsShowAd=false
                // Stored after permissterApply, so a first launch still finds no tag there and
                // shows the guide pages.
                permissterApply()
                //存储引导页标识
                SaveGuideTagUtil.getInstance().putGuideTag(DataMessageVo.VERSION_TAG)
            }

            override fun onCannerListener() {
                // Reports the refusal to Umeng, then finishes every activity, so the app cannot
                // continue without consent.
                UMConfigure.submitPolicyGrantResult(applicationContext,false)
                AppManager.getAppManager().finishAllActivity()
            }
        }

        /**
         * 判断是同意了隐私协议
         */
        val  isAgreementStr=SaveGuideTagUtil.getInstance().saveGuideTag
        // The dialog appears only when the stored tag is empty or equals "22222"; any other stored
        // value counts as accepted.
        if(isAgreementStr=="22222"||KotlinStringUtil.isEmpty(isAgreementStr)){
            mShowAgreementDialog?.let {
                // Because it is not cancelable, back presses or outside taps cannot close the
                // dialog; only its accept and cancel callbacks end it.
                it.setCancelable(false)
                it.show()
            }
        }else{
            permissterApply()
        }
    }

    /**
     * 初始化基类数据
     */
    fun initEvent() {
        //开启字典库的请求
        DictionaryService.startActionFoo(this, "", "")
        DataMessageVo.appInfom= JSONObject.toJSONString(AppHearInfom.getAppHearInfom(this))
        Log.i("==", DataMessageVo.appInfom)
        //读取登录信息
        val userDbHelp=UserDbHelp.get_Instance(applicationContext)
        this.mDbHelp=userDbHelp
        // Each fallback goes to startNoLogin: a missing database helper, a missing stored user, or
        // a user with an empty token.
        if(mDbHelp!=null){
            val userInfom=mDbHelp!!.userInfom
            if(userInfom!=null){
                if(!KotlinStringUtil.isEmpty(userInfom.token)){
                    DataMessageVo.token=userInfom.token
                    DataMessageVo.userId=userInfom.userId
                    DataMessageVo.isCompany=userInfom.iscompany
                    DataMessageVo.phone=userInfom.phone
                    //token刷新
                    guidleViewModel.getTokenRefresh(this)
                }else{
                    startNoLogin()
                }
            }else{
                startNoLogin()
            }

        }else{
            startNoLogin()
        }
    }

    private fun startNoLogin(){
        DataMessageVo.isLogin=false
        //读取引导页标识
        val  guideStr=SaveGuideTagUtil.getInstance().saveGuideTag
        // An empty guide tag shows the guide pages; any stored tag skips straight to the login
        // screen and closes this one.
        if(KotlinStringUtil.isEmpty(guideStr)){
            //轮播图data
            showData()
        }else{
            mResultTo.startLogin()
            mResultTo.finishBase()
        }
    }

    /**
     * 轮播图数据展示
     */
    fun showData(){
        val list=ArrayList<Fragment>()
        // The range 1..4 is inclusive, giving four fragments with index strings "1" through "4".
        for (i in 1..4){
            list.add(GuildeFragment.newInstance("",i.toString()))
        }
        val adapter=HomePagerAdapter(supportFragmentManager,list)
        // An offscreenPageLimit of 4 keeps all four guide pages alive while swiping.
        viewpage_guide.offscreenPageLimit= 4
        viewpage_guide.adapter=adapter
    }
    /**
     * 注册viewModel观察者
     */
    fun initViewModel() {
        // A value of 0 shows the progress dialog and 1 dismisses it; null or any other value is
        // ignored.
        guidleViewModel.isShowProgress.observe(this, Observer<Int?> {
            showDilog: Int? ->
            when(showDilog){
                0->showProgress()
                1->dismissProgress()
            }

        })

        //token刷新
        guidleViewModel.getRefreshToken.observe(this, Observer<RefreshTokenVo>{
            //存储登录信息
            mDbHelp!!.addUseInfom(it.userId,it.token,it.phone,it.nickname,it.enterpriseUser.toString(),it.signature)
            //存储token标识
            val saveTokenUtil= SaveTokenUtil.getInstance()
            // Deleting before putting leaves only the refreshed token stored.
            saveTokenUtil.delectTokenTag()
            saveTokenUtil.putTokenTag(it.token)
            //更新数据model
            DataMessageVo.token= it.token
            DataMessageVo.userId=it.userId
            DataMessageVo.phone=it.phone
            // This is converted to a string to match the string isCompany that initEvent reads
            // from the database.
            DataMessageVo.isCompany=it.enterpriseUser.toString()
            DataMessageVo.isLogin=true
            BindUmService.startActionFoo(this,"","")
            //跳转主身页面
            startMain()
        })
    }

    // Reached only after a successful token refresh; startNoLogin covers every other path.
    private fun startMain(){
        //跳转
        mResultTo.startIsShowAdMain()
        mResultTo.finishBase()
    }
     fun initListener() {

    }

     // The returned layout supplies viewpage_guide, which showData fills.
     override fun setInitContentView(): Int {
        return R.layout.activity_guide
    }

}
