/*
 * Lets the user pick attribute values for one recycling product and then passes the result to an
 * order or valuation screen. The product id and a finish flag come from the intent, and the view
 * model loads the product, whose key-value rows are revealed one at a time as each is answered.
 * When every row has a value, the chosen pairs go back to the view model, whose reply gives the
 * matching stock and price and shows the submit button. Submitting packs the product, plus the
 * stock if one matched, into a one-item list and closes the screen. The two row lists, the
 * answered positions and the matched stock are all reset on each load.
 */
package cn.gartelix.xiaole.ui.recyclingBasket

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.big.BigTypeSelectAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.recyclingBasket.viewModel.BigSelectAttrViewModel
import cn.gartelix.xiaole.vo.big.BigAttrSelectRuslt
import cn.gartelix.xiaole.vo.big.BigCreateAttrVo
import cn.gartelix.xiaole.vo.big.BigCreateChildVo
import cn.gartelix.xiaole.vo.big.BigCreateListVo
import cn.gartelix.xiaole.vo.big.BigSelectAttrVo
import cn.gartelix.xiaole.vo.big.KeyValue
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import kotlinx.android.synthetic.main.activity_big_select_attr.*

/**
 *  预约回收：
 *  选择属性
 * */
class BigSelectAttrActivity : BaseActivity() {


    companion object {

        /**
         * Intent extra key for the product id, which initEvent reads and requestHttp sends to the
         * detail request.
         */
        val ID = "ID"

        /**
         * Extra key for the flag that makes submit open order creation and keeps the stock price
         * out of the text; otherwise submit opens valuation.
         */
        val ISFINISH = "isFinish"
    }

    /**
     * 进行筛选的选择
     * */
    private var mSelectStocks: BigAttrSelectRuslt? = null

    /**
     * 当前状态的位置
     * */
    private var mSelectPostions: MutableList<Int>? = null

    /**
     * 源数据
     * */
    private var mData: BigSelectAttrVo? = null

    /**
     * 初始数据展示
     * */
    private var mArray: MutableList<KeyValue>? = null

    /**
     * 初始状态of筛选数据
     * */
    private var mStocks: List<BigAttrSelectRuslt>? = null

    /**
     * 列表展示
     * */
    private var mShowArray: MutableList<KeyValue>? = null

    /**
     * 产品id
     * */
    private var mId: String? = null

    /**
     * 展示适配器
     * */
    private var mAdapter: BigTypeSelectAdapter? = null

    /**
     * 单位
     * */
    private var mUnit: String? = null

    /**
     * 基准价格
     * */
    private var mValue: Double = 0.0

    /**
     * 是否完成
     * */
    private var mIsFinish = true

    /**
     * 数据构建
     * */
    private val mBigSelectAttrViewModel by lazy {
        // Scoped to this activity and created on first use.
        ViewModelProviders.of(this).get(BigSelectAttrViewModel::class.java)
    }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        // Must exist before any click, since bindKeyValueData records answered positions here.
        mSelectPostions = mutableListOf()
        initEvent()
        // initEvent runs first so mId is set before requestHttp, and both lists are created before
        // initAdapter, whose constructor dereferences mShowArray with !!.
        clearData()
        clearSelectData()
        initAdapter()
        initListener()
        initViewModel()
        requestHttp()
    }

    // A new intent reloads the product. The data observer then clears both lists and the selection.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets initEvent read the new extras instead of those from
        // creation.
        setIntent(intent)
        initEvent()
        requestHttp()
    }

    private fun initAdapter() {
        mAdapter = BigTypeSelectAdapter(this, mShowArray!!)
        KotlinRecyclerUtils.setGridManage(this, rlv_b_s_a_content, mAdapter!!)
        mAdapter?.setRecyclerListener(object : BigTypeSelectAdapter.RecyclerItemListener{
            override fun itemClickListener(abt: KeyValue, value: String, position: Int) {
                bindKeyValueData(abt, value, position)
            }

            override fun itemTopClickListener(abt: KeyValue, position: Int) {
                showSelectKeyValueData(abt)
            }

        })
    }

    // Rows are matched by key: the tapped row flips open or closed and every other row closes, so
    // at most one key is expanded.
    private fun showSelectKeyValueData(abt: KeyValue) {
        mShowArray?.let { showArray ->
            showArray.forEach {  it2->
                if(it2.key == abt.key){
                    it2.mShow = !it2.mShow
                }else{
                    it2.mShow = false
                }
            }
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 进行数据的绑定
     * */
    private fun bindKeyValueData(abt: KeyValue, value: String, position: Int) {
        // Shown rows are always a prefix of mArray, so a position in mShowArray also indexes
        // mArray. For example, with rows A, B, C and only A shown, picking in A (position 0)
        // appends B, and picking in B appends C.
        if (mArray != null) {
            // Final branch: with one row, or once all rows are shown, a pick only stores the value
            // and asks for the matching stock. In the example, picking in C is the step that
            // reaches it.
            if (mArray?.size == 1 || mArray?.size == mShowArray?.size) {
                mShowArray?.get(position)?.mSelectValue = value
                mShowArray?.get(position)?.mShow = false
                mAdapter?.notifyDataSetChanged()
                //已经选完了
                requestUserServicRule()
            } else {
                // Next unanswered row, opened before it is shown.
                var it = mArray!![position + 1]
                it.mShow = true
                // The inner it hides the next row. Matching keys get the value and every shown row
                // closes, so re-answering an earlier row also closes its already shown successor.
                mShowArray?.forEach {
                    if (it.key == abt.key) {
                        it.mSelectValue = value
                    }
                    it.mShow = false
                }
                // A position answered before has already appended its successor, so the guard
                // stops a duplicate row. Positions may repeat in the list, but only contains reads
                // it.
                if (mSelectPostions?.contains(position) == false) {
                    mShowArray?.add(it)
                }
                mSelectPostions?.add(position)

                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 判断用户选择的属性
     * */
    private fun requestUserServicRule() {
        var body = mutableMapOf<String, Any?>()
        body["productId"] = mId

        var keyValues = mutableListOf<MutableMap<String, String?>>()
        // One map per shown row, carrying its key, id and chosen value.
        mShowArray?.forEach {
            var bdy = mutableMapOf<String, String?>()
            bdy["key"] = it.key
            bdy["id"] = it.id
            bdy["value"] = it.mSelectValue
            keyValues.add(bdy)
        }
        body["keyValues"] = keyValues
        // mutableMapOf returns a LinkedHashMap, a HashMap subclass, and generic arguments are
        // erased, so this cast succeeds.
        mBigSelectAttrViewModel.requestUserSelectRule(this, body as HashMap<Any, Any>)
    }

    /**
     * 请求网络服务
     * */
    private fun requestHttp() {
        mBigSelectAttrViewModel.reqeustWSServiceDetail(this, mId)
    }

    /**
     * 读取传入的产品id与是否完成
     * */
    private fun initEvent() {
        if (intent != null) {
            mId = intent.getStringExtra(ID)
            // A missing extra gives false, which replaces the field's initial true whenever an
            // intent exists.
            mIsFinish = intent.getBooleanExtra(ISFINISH,false)
        }
    }

    private fun initListener() {
        btn_b_s_a_submit.setOnClickListener {
            // Taps before the product has loaded do nothing.
            if (mData != null) {
                var list = mutableListOf<BigCreateChildVo>()
                if (mSelectStocks != null) {
                    mSelectStocks?.let {
                        // A matched stock supplies its id, price and spec list, and its price is
                        // also used for the item, with quantity 1.
                        var baVo = BigCreateAttrVo(
                            it.id,
                            it.essPrice,
                            it.essSpDataList
                        )
                        var item = BigCreateChildVo(
                            mData!!.epName,
                            mData!!.epPic,
                            mData!!.epProductCategoryName,
                            mData!!.epProductCategoryId,
                            mData!!.id,
                            it.essPrice,
                            mData!!.epUnit,
                            1,
                            baVo, false
                        )
                        list.add(item)
                    }

                } else {
                    // With no matched stock, the item uses the product's own price and carries no
                    // attribute object.
                    var item = BigCreateChildVo(
                        mData!!.epName,
                        mData!!.epPic,
                        mData!!.epProductCategoryName,
                        mData!!.epProductCategoryId,
                        mData!!.id,
                        mData!!.epPrice,
                        mData!!.epUnit,
                        1,
                        null, false
                    )
                    list.add(item)
                }
                // Wraps the single item under the product's category.
                var vo = BigCreateListVo(
                    mData!!.epProductCategoryName,
                    mData!!.epProductCategoryId,
                    list
                )
                if(mIsFinish) {
                    mResultTo.startBigCreateOrder(
                        mutableListOf(
                            vo
                        ), isfromCar = false, ifHome = true
                    )
                }else{
                    mResultTo.startBigValuation(vo,mData!!.cartName,mData!!.detailTips)
                }
                // Both paths close this screen after starting the next one.
                mResultTo.finishBase()
            }
        }
    }

    private fun initViewModel() {
        mBigSelectAttrViewModel.isShowProgress.observe(this, Observer {
            // Any other value is ignored.
            when (it) {
                0 -> showProgress()
                1 -> dismissProgress()
            }
        })
        mBigSelectAttrViewModel.getBigSelectAttrData.observe(this, Observer {
            // The unit is stored before bindGoodData so the price text can include it.
            mUnit = it.epUnit
            clearData()
            clearSelectData()
            // A reload starts the selection over: no row is answered and no stock is matched yet.
            mSelectPostions?.clear()
            mSelectStocks = null
            //获取到了清单
            mStocks = it.stocks
            // This sets mData, which the submit handler needs.
            bindGoodData(it)
            var list = it.keyValues
            // A product without attributes can be submitted at once at its base price.
            if (list == null || list.isEmpty()) {
                showSubmit(true)
            } else {
                showSubmit(false)
                addData(it.keyValues)
                // A single row is shown open straight away. Otherwise only the first row is shown
                // open, and bindKeyValueData reveals the rest in order.
                if (mArray!!.size == 1) {
                    list[0].mShow = true
                    addSelectData(it.keyValues)
                    mAdapter?.notifyDataSetChanged()
                } else {
                    var temp = mutableListOf<KeyValue>()
                    list[0].mShow = true
                    temp.add(list[0])
                    addSelectData(temp)
                    mAdapter?.notifyDataSetChanged()
                }
            }
        })

        mBigSelectAttrViewModel.getUserSelectRuleData.observe(this, Observer {
            // Kept for the submit handler to build the attribute object.
            mSelectStocks = it
            showSubmit(true)
            // With the finish flag set, the text keeps the base price from bindGoodData.
            if(mIsFinish){
                return@Observer
            }
            if (KotlinStringUtil.isEmpty(mUnit)) {
                tv_b_s_attr_content.text = "预估服务费：${KotlinStringUtil.textYMoney}${it.essPrice}"
            } else {
                tv_b_s_attr_content.text = "预估服务费：${KotlinStringUtil.textYMoney}${it.essPrice}/$mUnit"
            }
        })
    }

    /**
     * 绑定商品数据
     * */
    private fun bindGoodData(it: BigSelectAttrVo) {
        mData = it
        KotlinPicassoUtil.loadImager(iv_b_s_attr_logo, it.epPic)
        tv_b_s_attr_title.text = it.epName
        tv_b_s_attr_waring.text = it.detailTips
        // For example, an epPrice of 30.0 with unit "kg" shows the currency text followed by
        // "30.0/kg", and with an empty unit it shows "30.0" alone.
        mValue = it.epPrice
        if (KotlinStringUtil.isEmpty(mUnit)) {
            tv_b_s_attr_content.text = "预估服务费：${KotlinStringUtil.textYMoney}${it.epPrice}"
        } else {
            tv_b_s_attr_content.text = "预估服务费：${KotlinStringUtil.textYMoney}${it.epPrice}/$mUnit"
        }
    }

    /**
     * 是否显示提交
     * */
    private fun showSubmit(isShow: Boolean) {
        // GONE also removes the button from layout, not just from view.
        btn_b_s_a_submit.visibility = if (isShow) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * 清空数据
     * */
    private fun clearData() {
        // Once created, the list is cleared in place rather than replaced.
        if (mArray == null) {
            mArray = mutableListOf<KeyValue>()
        } else {
            mArray?.clear()
        }
    }

    /**
     * 添加数据
     * */
    private fun addData(tempList: List<KeyValue>?) {
        // Null or empty input leaves the list unchanged.
        if (tempList == null || tempList.isEmpty()) {
            return
        }
        if (mArray == null) {
            clearData()
        }
        mArray?.addAll(tempList)
    }


    /**
     * 清空数据
     * */
    private fun clearSelectData() {
        // Cleared in place, so the object given to the adapter stays the one that the click
        // handlers edit before notifyDataSetChanged.
        if (mShowArray == null) {
            mShowArray = mutableListOf<KeyValue>()
        } else {
            mShowArray?.clear()
        }
    }

    /**
     * 添加数据
     * */
    private fun addSelectData(tempList: List<KeyValue>?) {
        if (tempList == null || tempList.isEmpty()) {
            return
        }
        if (mShowArray == null) {
            clearData()
        }
        mShowArray?.addAll(tempList)
    }

    override fun setInitContentView(): Int {
        // Layout holding the views referenced through the synthetic imports.
        return R.layout.activity_big_select_attr
    }
}
