/*
 * Shows a daily sign-in screen with a streak counter, points total, a seven-day icon row and a
 * grid of tasks. On creation it collects the icon views, wires the buttons, subscribes to the view
 * model's LiveData, builds the adapter and only then requests sign info. The info and submit
 * results both update the streak text, points, button state and icon row. The info result also
 * refills the shared task list that the adapter displays. clearData must run before initAdapter,
 * because the adapter is built on mArray!!.
 */
package cn.gartelix.xiaole.ui.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.home.sign.SignDaoListAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.home.viewmodel.SignDaoViewModel
import cn.gartelix.xiaole.utils.DialogUtil
import cn.gartelix.xiaole.vo.home.Task

import com.daldara.yflLibrary.java.flyn.Eyes
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinUtil

import kotlinx.android.synthetic.main.activity_sign_dao.*

/**
 * 功能:积道签到
 */
class SignDaoActivity : BaseActivity(){
    private val signDaoViewModel : SignDaoViewModel by lazy { ViewModelProviders.of(this).get(SignDaoViewModel::class.java) }
    private var mAdatper : SignDaoListAdapter? = null
    // The same list instance is handed to the adapter, so it is cleared and refilled in place
    // rather than reassigned; notifyDataSetChanged then shows the new items.
    private var mArray : MutableList<Task>? = null
    private var mImgLists : MutableList<ImageView>? = null
    private var mImgViewLists : MutableList<ImageView>? = null
    private var mShowAlerDialog : AlertDialog? = null
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        Eyes.translucentStatusBar(this,false)
        initEvent()
        initListener()
        initViewModel()
        clearData()
        initAdapter()
        bindViewData()

        // The request is issued last so the observers registered in initViewModel are already
        // attached when results arrive.
        signDaoViewModel.getSignInfom(this)
    }

    override fun setInitContentView() = R.layout.activity_sign_dao

    private fun initAdapter() {
        mAdatper = SignDaoListAdapter(this, mArray!!)
        KotlinRecyclerUtils.setGridManage(this,rlv_sign_dao_lists,mAdatper!!)
        mAdatper?.addChildClickViewIds(R.id.btn_sign_dao_share)
        // position indexes mArray directly, which matches because the adapter was built on that
        // list.
        mAdatper!!.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.btn_sign_dao_share -> {
                    val linkOpenContent = mArray!![position].linkOpenContent
                    startActivityManger(linkOpenContent)
                }
            }
        }

        mAdatper!!.setOnItemClickListener { adapter, view, position ->
            val linkOpenContent = mArray!![position].linkOpenContent
            startActivityManger(linkOpenContent)
        }
    }

    // Seven day icons and six connector icons are kept in display order, because showImager
    // addresses them by index.
    private fun initEvent() {
        mImgLists = mutableListOf()
        mImgViewLists = mutableListOf()
        mImgLists!!.add(iv_sign_dao_one)
        mImgLists!!.add(iv_sign_dao_two)
        mImgLists!!.add(iv_sign_dao_three)
        mImgLists!!.add(iv_sign_dao_four)
        mImgLists!!.add(iv_sign_dao_five)
        mImgLists!!.add(iv_sign_dao_six)
        mImgLists!!.add(iv_sign_dao_seven)

        mImgViewLists!!.add(iv_view_sign_one)
        mImgViewLists!!.add(iv_view_sign_two)
        mImgViewLists!!.add(iv_view_sign_three)
        mImgViewLists!!.add(iv_view_sign_four)
        mImgViewLists!!.add(iv_view_sign_five)
        mImgViewLists!!.add(iv_view_sign_six)
    }

    private fun initListener() {
        btn_sign_sign.setOnClickListener {
            signDaoViewModel.getSignSubmitResult(this)
        }
        //查看签到细则
        tv_sign_dao_detail.setOnClickListener {
            mResultTo.startSignDetail()
        }
    }

    private fun initViewModel() {
        // 0: show progress, 1: hide progress
        signDaoViewModel.isShowProgress.observe(this, Observer {
            when(it){
                0 -> showProgress()
                1 -> dismissProgress()
            }

        })

        // The root view stays hidden until the first sign info arrives, then the task list is
        // replaced and redrawn.
        signDaoViewModel.getSignInfom.observe(this, Observer {
            srl_view_singdao_root.visibility = View.VISIBLE
            tv_sign_dao_time.text = "已连续签到 ${it.keepSignDays}天"
            showSign(it.todaySigned == 1)
            clearData()
            addData(it.tasks)
            tv_sign_dao_number.text = it.integrate.toString()
            mAdatper!!.notifyDataSetChanged()
            // recentSign7Days is a numeric string, and "0" leaves the icon row as it was. Any
            // other value is turned into an index, so "3" becomes 2 in showImager.
            if(it.recentSign7Days == "0"){
                return@Observer
            }
            showImager(it.recentSign7Days.toInt() - 1)
        })

        //用户签到回调
        signDaoViewModel.getSignSubmitResult.observe(this, Observer {
            tv_sign_dao_time.text = "已连续签到 ${it.keepSignDays}天"
            tv_sign_dao_number.text = it.integrate.toString()
            showSign(it.todaySigned == 1)
            // A "0" value returns here, before the result dialog below is created, so no dialog is
            // shown in that case.
            if(it.recentSign7Days == "0"){
                return@Observer
            }
            showImager(it.recentSign7Days.toInt() - 1)
            mShowAlerDialog = DialogUtil.showSignDao(this,true,it.resultIntegrate){

            }
        })
    }

    // When signed, the button stops taking clicks and turns grey with the signed label. Otherwise
    // it is green, clickable and reads 签到.
    private fun showSign(sign : Boolean){
        btn_sign_sign.isClickable = !sign
        btn_sign_sign.setTextColor(resources.getColor(if(sign) R.color.text_fu_bg else R.color.white))
        btn_sign_sign.setBackgroundResource(if(sign) R.drawable.gm_30_s_gray else R.drawable.gm_30_green)

        btn_sign_sign.text = if(sign) "今日已签到" else "签到"
    }

    // sign is the zero-based index of the last signed day. For example, sign 2 lights day icons 0
    // to 2 and connector icons 0 and 1, leaving the rest grey.
    private fun showImager(sign : Int){
        for(i in 0 until mImgLists!!.size){
            if(i <= sign){
                showImagSign(mImgLists!![i],true)
            }else{
                showImagSign(mImgLists!![i],false)
            }
        }

        for(i in 0 until mImgViewLists!!.size){
            if(i < sign){
                showImagViewSign(mImgViewLists!![i],true)
            }else{
                showImagViewSign(mImgViewLists!![i],false)
            }
        }
    }

    private fun showImagSign(img : ImageView,sign : Boolean){
        img.setImageResource(if(sign) R.mipmap.ic_calendar_s else R.mipmap.ic_calend)
    }

    private fun showImagViewSign(img : ImageView,sign : Boolean){
        img.setImageResource(if(sign) R.mipmap.ic_sign_line_green else R.mipmap.ic_sign_line_gray)
    }

    // Drops the icon view references and dismisses any sign-result dialog still held.
    override fun onDestroy() {
        super.onDestroy()
        mImgViewLists!!.clear()
        mImgLists!!.clear()
        mImgLists = null
        mImgViewLists = null
        KotlinUtil.dismissDialog(mShowAlerDialog)
    }



    // Creates the list on the first call and empties it on later calls, keeping the instance the
    // adapter holds.
    private fun clearData() {
        if (mArray == null) {
            mArray = mutableListOf()
        } else {
            mArray?.clear()
        }
    }

    // A null or empty list adds nothing, so after the observer's clearData an empty task set
    // leaves the grid empty.
    private fun addData(list: List<Task>?) {
        if (list?.isNotEmpty() == true) {
            if (mArray == null) {
                clearData()
            }
            mArray?.addAll(list)
        }
    }

    private fun bindViewData() {

    }
}
