/*
 * Shows one product's detail screen and lets the user order it or add it. On creation it reads an
 * id and a type from the intent, wires the refresh layout and buttons, and subscribes to the view
 * model's LiveData. It then triggers a refresh, which requests the detail. When the detail arrives
 * it is stored in mData, and the banner and text views are filled. bindViewData picks mGoNext and
 * the visible buttons from the type and from whether the product has keyValues. The buy button
 * reads mGoNext to start order creation or attribute selection, then closes the screen; the other
 * button posts an append request.
 */
package cn.gartelix.xiaole.ui.bigRecycler.homeMarking

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.bigRecycler.homeMarking.viewModel.HomeMarkingDetailViewModel
import cn.gartelix.xiaole.vo.big.BigCreateChildVo
import cn.gartelix.xiaole.vo.big.BigCreateListVo
import cn.gartelix.xiaole.vo.big.BigSelectAttrVo

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.xw.banner.loader.ImageLoader
import com.zzhoujay.richtext.RichText

import kotlinx.android.synthetic.main.activity_home_marking_detail.*

class HomeMarkingDetailActivity : BaseActivity() {

    // Created lazily on first access and scoped to this activity through ViewModelProviders, so
    // the same instance serves every observer registered in initViewModel.
    private val mHomeMarkingDetailViewModel: HomeMarkingDetailViewModel by lazy {
        ViewModelProviders.of(this@HomeMarkingDetailActivity)[HomeMarkingDetailViewModel::class.java]
    }
    // Last loaded detail, null until the first response arrives; both button handlers do nothing
    // while it is null.
    private var mData: BigSelectAttrVo? = null
    // loadData asserts this is non-null, so starting the screen without the ID extra makes the
    // first refresh throw.
    private var mId: String? = ""
    // Only the value 1 is handled specially in bindViewData; any other value, including the
    // default 0, takes the plain ordering path.
    private var mType = 0
    // Marks a load started by pull-to-refresh, so the progress observer ends the refresh animation
    // instead of showing a progress dialog.
    private var mIsRefresh = false
    // 购买按钮的点击动作: 0、1、2 分别对应不同的下单流程
    private var mGoNext = 0

    // Intent extra keys read by initEvent; callers must start this activity with these keys.
    companion object {
        val ID = "id"
        val TYPE = "Type"
    }

    override fun setInitContentView(): Int = R.layout.activity_home_marking_detail

    // Order matters: the intent is read and observers are attached before autoRefresh fires the
    // refresh listener that calls loadData.
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
        srl_h_m_root.autoRefresh()
    }

    private fun initEvent() {
        intent?.let {
            mId = it.getStringExtra(ID)
            mType = it.getIntExtra(TYPE, 0)
        }
    }

    private fun loadData() {
        mIsRefresh = true
        mHomeMarkingDetailViewModel.requestHomeMarkingData(this, mId!!)
    }

    private fun initListener() {
        srl_h_m_root.setEnableLoadMore(false)
        srl_h_m_root.setOnRefreshListener { loadData() }

        btn_h_m_buy_order.setOnClickListener {
            mData?.let { vo ->
                when (mGoNext) {
                    // With no keyValues, the product is ordered directly as one group holding one
                    // child with quantity 1; otherwise the user first chooses attributes, with
                    // true passed along.
                    0 -> {
                        val list = mutableListOf<BigCreateListVo>()
                        if (vo.keyValues == null || vo.keyValues.isEmpty()) {
                            val list1 = mutableListOf<BigCreateChildVo>()
                            list1.add(
                                BigCreateChildVo(
                                    vo.epName,
                                    vo.epPic,
                                    vo.epProductCategoryName,
                                    vo.epProductCategoryId,
                                    vo.id,
                                    vo.epPrice,
                                    vo.epUnit,
                                    1,
                                    null,
                                    false
                                )
                            )
                            list.add(
                                BigCreateListVo(
                                    vo.epProductCategoryName,
                                    vo.epProductCategoryId,
                                    list1
                                )
                            )
                            mResultTo.startBigCreateOrder(list, false, true)
                        } else {
                            mResultTo.startSelectTypeServiceAttr(
                                vo.epName,
                                vo.id,
                                true
                            )
                        }
                    }
                    // Reached only when mType is 1 and keyValues exist; opens attribute selection
                    // like case 0 but passes false.
                    1 -> {
                        mResultTo.startSelectTypeServiceAttr(
                            vo.epName,
                            vo.id,
                            false
                        )
                    }
                    // Reached when mType is 1 and there are no keyValues; builds the same
                    // single-group, quantity-1 list as case 0 and starts order creation.
                    2 -> {
                        val list = mutableListOf<BigCreateChildVo>()
                        list.add(
                            BigCreateChildVo(
                                vo.epName,
                                vo.epPic,
                                vo.epProductCategoryName,
                                vo.epProductCategoryId,
                                vo.id,
                                vo.epPrice,
                                vo.epUnit,
                                1,
                                null,
                                false
                            )
                        )
                        val listData = mutableListOf<BigCreateListVo>()
                        listData.add(
                            BigCreateListVo(
                                vo.epProductCategoryName,
                                vo.epProductCategoryId,
                                list
                            )
                        )
                        mResultTo.startBigCreateOrder(listData, false, true)
                    }
                }
                // Runs after every branch, so this screen closes once the next screen has been
                // started.
                mResultTo.finishBase()
            }
        }
        btn_h_m_bug_life.setOnClickListener {
            submitAddBox()
        }
    }

    // Builds a body shaped like {isAppend=true, orderItems=[{productId=<id>, quantity=1}]} for the
    // loaded product, and sends nothing if no detail has loaded yet.
    private fun submitAddBox() {
        mData?.let {
            val map = hashMapOf<Any, Any>()
            map["isAppend"] = true
            val list = mutableListOf<Any>()
            val map1 = hashMapOf<Any, Any>()
            map1["productId"] = it.id
            map1["quantity"] = 1
            list.add(map1)
            map["orderItems"] = list

            mHomeMarkingDetailViewModel.submitAddBox(this@HomeMarkingDetailActivity, map)
        }
    }

    private fun initViewModel() {
        // Progress value 0 marks a start and 1 a finish. A dialog is shown only for loads not
        // started by refresh, while a finish both ends the refresh animation and dismisses the
        // dialog.
        mHomeMarkingDetailViewModel.isShowProgress().observe(this, Observer {
            when (it) {
                0 -> if (!mIsRefresh) showProgress()
                1 -> {
                    if (mIsRefresh) srl_h_m_root.finishRefresh()
                    mIsRefresh = false
                    dismissProgress()
                }
            }
        })

        // The content root becomes visible only once a detail has arrived, so an empty screen is
        // not shown before the first response.
        mHomeMarkingDetailViewModel.getHomeMarkingDetailData.observe(this, Observer {
            rl_home_detial_root.visibility = View.VISIBLE
            mData = it
            bindBanner(it)

            bindViewData(it)
        })

        // Fires after a successful append request; shows a toast and closes the screen.
        mHomeMarkingDetailViewModel.getProductEditAdd.observe(this, Observer {
            T.showToast(this@HomeMarkingDetailActivity, getString(R.string.add_success))
            mResultTo.finishBase()
        })
    }

    // Banner auto-play runs only while the activity is started and is paused again in onStop.
    override fun onStart() {
        super.onStart()
        banner_h_m.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        banner_h_m.stopAutoPlay()
    }

    // Returns early and leaves the banner untouched when the detail is null or its picture list is
    // null or empty.
    private fun bindBanner(data: BigSelectAttrVo?) {
        if (data == null) return
        if (data.picList == null || data.picList.isEmpty()) return
        val list = mutableListOf<Any>()
        for (s in data.picList) {
            list.add(s)
        }
        if (list.isEmpty()) return
        banner_h_m.setBannerStyle(6)
        banner_h_m.setIndicatorGravity(6)
        banner_h_m.setDelayTime(2000)
        // Each banner entry's toString is used as the image path, and the image is stretched to
        // fill the view.
        banner_h_m.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                KotlinPicassoUtil.loadImager(imageView, path.toString())
            }
        })
        banner_h_m.setImages(list)
        //banner设置方法全部调用完毕时最后调用
        banner_h_m.start()
    }

    private fun bindViewData(data: BigSelectAttrVo?) {
        if (data == null) return
        tv_h_m_title.text = data.epName
        tv_h_m_money.text = data.epPrice.toString()
        tv_h_m_unit.text = "元/${data.epUnit}"
        // Renders the HTML description into tv_h_m_html with size and scale settings passed to
        // RichText.
        RichText.from(data.epDetailHtml).bind(this).autoFix(true).scaleType(3)
            .size(Int.MAX_VALUE, Int.MIN_VALUE).into(tv_h_m_html)
        // True when the product has no keyValues; this flag decides between ordering directly and
        // selecting attributes first.
        val key: Boolean = data.keyValues == null || data.keyValues.size == 0
        var text: String
        // Example: mType 0 with keyValues gives "next" text and mGoNext 0. mType 1 without
        // keyValues gives mGoNext 2 and also shows the add button.
        when {
            mType != 1 -> {
                text = if (key) getString(R.string.bug_order) else getString(R.string.next)
                mGoNext = 0
                showBtn(false, true)
            }
            else -> {
                if (key) {
                    text = getString(R.string.go_create_order)
                    mGoNext = 2
                    showBtn(true, true)
                } else {
                    text = getString(R.string.next)
                    mGoNext = 1
                    showBtn(false, true)
                }
            }
        }

        btn_h_m_buy_order.text = text
        KotlinStringUtil.setGmVinOrGone(tv_h_m_desc, data.epDescription)
        tv_h_m_desc.text = data.epDescription
    }

    /**
     * add true显示加入按钮 false不显示
     * btnGo true是显示 false不显示
     */
    private fun showBtn(add: Boolean, btnGo: Boolean) {
        // The add button is shown only in the mGoNext 2 case. When it is visible, the buy button
        // switches to a different green background drawable.
        btn_h_m_bug_life.visibility = if (add) View.VISIBLE else View.GONE
        btn_h_m_buy_order.visibility = if (!btnGo) View.GONE else View.VISIBLE
        if (add) {
            btn_h_m_buy_order.setBackgroundResource(R.drawable.gm_30_right_green)
        } else {
            btn_h_m_buy_order.setBackgroundResource(R.drawable.btn_shape_bg_green)
        }
    }
}
