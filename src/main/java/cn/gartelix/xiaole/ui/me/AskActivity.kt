/*
 * Shows a grid of PageX entries loaded by AskViewModel, along with a share button that opens a
 * share dialog. Startup order matters: clearData creates the empty mArray before initAdapter hands
 * it to AskAdapter, and the observers are registered before getAskInfom starts the request. Each
 * AskVo result sets the adapter's url and total, turns load-more on or off, records the next page
 * number, and appends the new items to mArray before a full adapter refresh. Pull-to-refresh is
 * disabled, so the list only grows.
 */
package cn.gartelix.xiaole.ui.me

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.me.AskAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.me.viewmodel.AskViewModel
import cn.gartelix.xiaole.utils.ShareUtils
import cn.gartelix.xiaole.view.dialog.ShareDialog
import cn.gartelix.xiaole.vo.me.AskVo
import cn.gartelix.xiaole.vo.me.PageX

import com.daldara.yflLibrary.java.flyn.Eyes
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.socialize.bean.SHARE_MEDIA

class AskActivity:BaseActivity(){
    /**
     * Created by clearData and appended to by addData; it stays null only until onInitCreateView
     * runs.
     */
    private var mArray:MutableList<PageX> ?= null
    private var mAdpater:AskAdapter ?= null
    private var mPage:Int = 0
    /**
     * The view model is created lazily on first access, which here is inside initViewModel.
     */
    private val askViewMode by lazy { ViewModelProviders.of(this).get(AskViewModel::class.java) }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        Eyes.translucentStatusBar(this, false)
        initEvent()
        clearData()
        initListener()
        initAdapter()
        initViewModel()
        askViewMode.getAskInfom(this)
    }

    private fun initAdapter(){
        // mArray!! relies on clearData having run first; reversing those calls would throw here.
        mAdpater = AskAdapter(this,mArray!!)
        KotlinRecyclerUtils.setGridManage(this,findViewById<RecyclerView>(R.id.gm_rlv_content),mAdpater!!)
        mAdpater!!.setRecyclerListener(object :AskAdapter.RecyclerItemListener{
            override fun btnClickListener(mAskUrl:String) {
                shareDialog(mAskUrl)
            }
            override fun itemClickListener() {
            }

        })
    }

    private fun shareDialog(mAskUrl:String){
        val title = "优家服务，注册领红包"
        val content = "一键下单，上门回收\r\n农夫山泉桶装水订购"
        object :ShareDialog(this){
            override fun shareListener(type: Int) {

                // Types 1 to 5 each pick one share platform, and any other value does nothing.
                when(type){
                    1-> ShareUtils.shareWeb(this@AskActivity,mAskUrl,title,content,"",R.mipmap.ic_share_logo, SHARE_MEDIA.WEIXIN)
                    2-> ShareUtils.shareWeb(this@AskActivity,mAskUrl,title,content,"",R.mipmap.ic_share_logo, SHARE_MEDIA.WEIXIN_CIRCLE)
                    3-> ShareUtils.shareWeb(this@AskActivity,mAskUrl,title,content,"",R.mipmap.ic_share_logo, SHARE_MEDIA.QQ)
                    4-> ShareUtils.shareWeb(this@AskActivity,mAskUrl,title,content,"",R.mipmap.ic_share_logo, SHARE_MEDIA.QZONE)
                    5-> ShareUtils.shareWeb(this@AskActivity,mAskUrl,title,content,"",R.mipmap.ic_share_logo, SHARE_MEDIA.SINA)
                }

            }
        }.show()
    }

    private fun initEvent(){
        findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).setEnableRefresh(false)
    }

    private fun initViewModel(){
      askViewMode.isShowProgress.observe(this,object :Observer<Int>{
          override fun onChanged(integer: Int?) {
              // Only the value 1 stops the load-more spinner; null and all other values are
              // ignored.
              if (integer != null && integer == 1) {
                  findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).finishLoadMore()
              }
          }
      })

      askViewMode.getAskInfom.observe(this,object :Observer<AskVo>{
          override fun onChanged(vo: AskVo?) {
              // vo!! means a null emission crashes the observer instead of being skipped.
              vo!!.let {

                  mAdpater!!.refreshUrl(it.url)

                  val vPage = it.page
                  // A null or empty page disables load-more, which is how the end of the data is
                  // signalled.
                  if (vPage.list.isNullOrEmpty()) {
                      findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).setEnableLoadMore(false)
                  } else {
                      findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).setEnableLoadMore(true)
                  }
                  // The next page is the server's current page plus one, so currPage 2 sets mPage
                  // to 3.
                  mPage = vPage.currPage + 1
                  addData(vPage.list)

                  // The total is set after the items are appended, so the single
                  // notifyDataSetChanged below redraws both.
                  mAdpater!!.refreshNumber(it.totalIntegrate)

                  mAdpater!!.notifyDataSetChanged()
              }
          }
      })
    }

    private fun clearData(){
        if (mArray == null) {
            mArray = mutableListOf()
        } else {
            mArray!!.clear()
        }
    }

    /**
     * A null list or an empty list leaves mArray unchanged. Otherwise the items are added after
     * the existing ones, keeping their order, and duplicates are not filtered out.
     */
    private fun addData(list:List<PageX> ?){
        list?.let {
            if (it.isNullOrEmpty())return
            // This guard recreates the list if it is still null, so addAll never runs on null.
            if (mArray == null) {
                clearData()
            }
            mArray!!.addAll(it)
        }
    }


    private fun initListener(){}

    override fun setInitContentView(): Int = R.layout.activity_ask
}
