/*
 * Lets the user choose attribute values for one recycle type and submit them for an estimate. On
 * create it requests the type info through TypeSelectViewModel, binds the shared mArray list to a
 * grid adapter and registers observers. When the info arrives, the header is filled and only the
 * first attribute is shown. Each item click reveals the next attribute from mSelectVo until all
 * are shown, after which the submit button appears. Submitting turns every shown attribute into a
 * key/name/value map, and the returned estimate is handed to mResultTo before this screen closes.
 */
package cn.gartelix.xiaole.ui.home

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.home.selectType.TypeSelectAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.ui.home.viewmodel.TypeSelectViewModel
import cn.gartelix.xiaole.vo.home.Attribute
import cn.gartelix.xiaole.vo.home.Children
import cn.gartelix.xiaole.vo.home.TypeSelectVo
import cn.gartelix.xiaole.vo.order.ValueResultVo

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation

import kotlinx.android.synthetic.main.activity_type_select.*

import java.util.ArrayList
import java.util.HashMap

/**
 * 类别选择
 */
class TypeSelectActivity : BaseActivity() {

    private var mDataVo: Children? = null
    private var mShopId: String? = ""
    private var mAdapter: TypeSelectAdapter? = null
    /**
     * Attributes currently displayed; the adapter holds this same instance, so the list is cleared
     * and refilled in place rather than replaced.
     */
    private var mArray: MutableList<Attribute>? = null
    private var mTopSelectVo: TypeSelectVo? = null
    private var selectIndex = -1
    /**
     * All attributes of the loaded type; mArray grows toward it by one entry for each click on a
     * new position.
     */
    private var mSelectVo: List<Attribute>? = null
    /**
     * Positions already clicked; a position found here does not reveal another attribute.
     */
    private var mSelectPostions: MutableList<Int>? = null
    private val typeSelectViewModel: TypeSelectViewModel by lazy {
        ViewModelProviders.of(this).get(TypeSelectViewModel::class.java)
    }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        if (intent != null) {
            mShopId = intent.getStringExtra(ShopId)
            mDataVo = intent.getSerializableExtra(Data) as Children
        }
        mSelectPostions = ArrayList()
        initEvent()
        // clearData must run before initAdapter, which dereferences mArray with !!.
        clearData()
        initAdapter()
        initListener()
        initViewModel()
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_type_select
    }

    private fun initAdapter() {
        mAdapter = TypeSelectAdapter(this, mArray!!)
        KotlinRecyclerUtils.setGridManage(this, rlv_type_select_content, mAdapter!!)
        mAdapter!!.setRecyclerListener(object : TypeSelectAdapter.RecyclerItemListener {

            // Leaves only the row at position checked and all others unchecked.
            override fun itemTopClickListener(abt: Attribute?, position: Int) {
                for (i in 0 until mArray!!.size) {
                    mArray!![i].check = i == position
                }
                mAdapter!!.notifyDataSetChanged()
            }

            override fun itemClickListener(psotion: Int, abt: Attribute?) {
                // Every attribute is already shown, so the last row stays checked only while it
                // has no chosen value, and the submit button is made visible.
                if (mArray!!.size == mSelectVo!!.size) {
                    for (array in mArray!!) {
                        array.check = false
                    }
                    mArray!![mArray!!.size - 1].check = KotlinStringUtil.isEmpty(mArray!![mArray!!.size - 1].checkName)
                    mAdapter!!.notifyDataSetChanged()
                    btn_type_select.visibility = View.VISIBLE
                } else {
                    for (array in mArray!!) {
                        array.check = false
                    }

                    // mSelectVo[mArray.size] is the first attribute not yet shown. For example,
                    // with three attributes, clicking position 0 appends attribute 1, clicking 0
                    // again appends nothing, and clicking 1 appends attribute 2, so the next click
                    // takes the branch above.
                    if (!mSelectPostions!!.contains(psotion)) {
                        val linkedList: MutableList<Attribute> = ArrayList()
                        linkedList.add(mSelectVo!![mArray!!.size].also { it.check = true })
                        addData(linkedList)
                    }
                    // Added even when already present, so the list can hold duplicates; only
                    // contains is ever checked.
                    mSelectPostions!!.add(psotion)
                    mAdapter!!.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * set check name
     */
    fun setCheckName(name: String, psotion: Int) {
        // Stores the chosen value, which the submit click sends as value for that attribute.
        mArray!![psotion].checkName = name
    }

    private fun initEvent() {
        typeSelectViewModel.getTypeSelectInfom(this, mShopId)
        btn_type_select.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var array: MutableList<HashMap<String, Any>>? = null
                // With no shown attributes, attributes is sent as null.
                if (!mArray.isNullOrEmpty()) {
                    array = ArrayList()
                    for (array1 in mArray!!) {
                        val hashMap = HashMap<String, Any>()
                        hashMap["key"] = array1.id
                        hashMap["name"] = array1.name
                        hashMap["value"] = array1.checkName
                        array.add(hashMap)
                    }
                }
                //attributes 选择属性， itemId 当前选中ID， quantity 数量
                val hashMap = HashMap<String, Any?>()
                hashMap["attributes"] = array
                hashMap["itemId"] = mTopSelectVo!!.id
                hashMap["isAppend"] = true
                hashMap["quantity"] = 1
                hashMap["areaId"] = DataMessageVo.mSelectAreaId
                typeSelectViewModel.submitIndividualEstimeate(this@TypeSelectActivity, hashMap as HashMap<Any, Any>)
            }

        })
        KotlinStringUtil.setTextYMoeny(tv_type_select_moeny_tag)
    }


    private fun initViewModel() {
        typeSelectViewModel.isShowProgress.observe(this, Observer<Int?> { t ->
            when (t) {
                // Any other value is ignored.
                0 -> showProgress()
                1 -> dismissProgress()
            }
        })
        typeSelectViewModel.getTypeSelectInfom.observe(this, Observer<TypeSelectVo> { t ->
            KotlinPicassoUtil.loadQuadRangleHalfTypeImager(
                iv_type_select_logo, t.displayIcon,
                10, RoundedCornersTransformation.CornerType.ALL
            )
            tv_type_select_name.text = t.name
            if (!KotlinStringUtil.isEmpty(t.detailTips)) tv_type_select_waring.text = t.detailTips
            // A range is shown only when the prices differ: min 10, max 20 and unit kg give
            // 10~20/kg, while equal prices of 20 give 20/kg.
            tv_type_select_money.text =
                (if (t.maxPrice == t.minPrice) "" else "${t.minPrice}~") + "${t.maxPrice}/${t.productUnit}"

            // Each new result resets the shown list, and only the first attribute is added back,
            // checked.
            clearData()
            mTopSelectVo = t
            mSelectVo = t.attributes
            // With no attributes there is nothing to pick, so submitting is allowed at once.
            if (t.attributes.isNullOrEmpty()) {
                btn_type_select.visibility = View.VISIBLE
            } else {
                val mList: MutableList<Attribute> = ArrayList()
                mList.add(t.attributes!![0].also { it.check = true })
                addData(mList)
                mAdapter!!.notifyDataSetChanged()
            }
        })

        typeSelectViewModel.getIndividualEstimeateResult.observe(this, Observer<ValueResultVo> { t ->
            mResultTo.startValuationData(t)
            mResultTo.finishBase()
        })

    }


    /**
     * clear
     */
    private fun clearData() {
        if (mArray == null) {
            mArray = ArrayList()
        } else {
            mArray!!.clear()
        }
    }

    /**
     * add data
     */
    private fun addData(array: List<Attribute>?) {
        // Null or empty input leaves mArray untouched.
        if (array.isNullOrEmpty()) {
            return
        }
        if (mArray == null) {
            clearData()
        }
        mArray!!.addAll(array)
    }

    private fun initListener() {
    }

    companion object {
        /**
         * Intent extra keys read in onInitCreateView.
         */
        val ShopId = "shopid"
        val Data = "data"
    }
}
