/*
 * Shows the app's about screen: two text views display the installed version name, and four rows
 * respond to taps. One row calls AppUpDataUtil's update dialog; the other three open in-app web
 * pages through mResultTo, which comes from BaseActivity.
 */
package cn.gartelix.xiaole.ui.me

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.utils.AppUpDataUtil

import com.daldara.yflLibrary.kotlin.KotlinSystemUtil

class AboutActivity:BaseActivity(){
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
    }

    fun initEvent(){
      // The version name is read at runtime from the installed package, so both labels match
      // whatever build is running.
      val versionName = KotlinSystemUtil.getAppSystemVersionName(this@AboutActivity)
       findViewById<TextView>(R.id.tv_ablut_appcode).text = "$versionName 版本"
       findViewById<TextView>(R.id.tv_ablut_code).text = "$versionName 版本"
    }

    fun initListener(){

        findViewById<LinearLayout>(R.id.ll_ablut_updata).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // getInstance() is force-unwrapped, so a null instance would crash the tap with a
                // NullPointerException.
                AppUpDataUtil.getInstance()!!.upDataDialog(this@AboutActivity, true)
            }
        } )

        findViewById<LinearLayout>(R.id.ll_ablut_function).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // This page is chosen by the DataMessageVo.APPABOUT key rather than a fixed
                // address, with false and an empty string as extra arguments.
                mResultTo.startWebView(DataMessageVo.APPABOUT,false,"","关于优家")
            }
        } )
        findViewById<LinearLayout>(R.id.ll_ablut_policy).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The two policy rows open fixed addresses through startNoNetWebView, each with
                // its own page title.
                mResultTo.startNoNetWebView("http://www.homeservice.example/m/#/ysPolicy","用户协议")
            }
        } )
        findViewById<LinearLayout>(R.id.ll_policy).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mResultTo.startNoNetWebView("http://www.homeservice.example/m/#/adPolicy","隐私政策")
            }
        } )

    }

    fun initViewModel(){}

    override fun setInitContentView(): Int = R.layout.activity_about

}
