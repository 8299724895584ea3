/*
 * Shows one priced item passed in through the launching intent and lets the user book it, pick its
 * attributes again, or add it through the view model. onInitCreateView reads the intent extras
 * into fields first. It then wires the click listeners and the LiveData observers, and finally
 * fills the views from those fields. Progress and the add result come back from the view model as
 * LiveData. A successful add shows a toast and closes the screen, and booking passes the item on
 * and closes it as well.
 */
package cn.gartelix.xiaole.ui.recyclingBasket

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.recyclingBasket.viewModel.ValuationBigViewModel
import cn.gartelix.xiaole.vo.big.BigCreateListVo
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T

class ValuationBigActivity: BaseActivity() {
    /**
     * Keys for intent extras that the launching code must use; VALUATION starts with a space, so
     * callers should reference the constant rather than retype the string.
     */
    companion object {
        val DATA = "data"
        val liftContent = "lift"
        val liftWaring = "waring"
        val VALUATION = " Valuation"
    }

    private var mBigCreateListVo : BigCreateListVo?= null
    private var mLift : String ?= ""
    private var mWaring : String ?= ""
    /**
     * When true, the "again" button is hidden so the attributes cannot be picked again.
     */
    private var mHineValuation : Boolean = false

    private val mValuationBigViewModel: ValuationBigViewModel by lazy {
        ViewModelProviders.of(this).get(ValuationBigViewModel::class.java)
    }
    /**
     * Order matters: initEvent must run first, because bindViewData and the click handlers read
     * the fields it sets from the intent.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {

        initEvent()

        initListener()

        initViewModel()

        bindViewData()
    }
    private fun bindViewData(){
        // With no item in the intent, no item data is bound and the three buttons do nothing when
        // tapped.
        mBigCreateListVo ?: return
        val createlistVo = mBigCreateListVo!!
        // Only the first child is shown; the listeners and submitAddBox use the same index.
        val createchild = createlistVo.childs[0]
        // The price comes from the chosen attribute when there is one, otherwise from goodPrice;
        // for example, an attribute price of 12 with unit kg shows the money prefix followed by
        // "12/kg".
        if (createchild.attr == null){
            findViewById<TextView>(R.id.tv_valueation_big_moeny).text = "" + KotlinStringUtil.textYMoney + createchild.goodPrice + "/" + createchild.goodUnit
        }else{
            findViewById<TextView>(R.id.tv_valueation_big_moeny).text = "" + KotlinStringUtil.textYMoney + createchild.attr!!.price + "/" + createchild.goodUnit
        }
        findViewById<TextView>(R.id.tv_valueation_big_title).text = createchild.goodName
        KotlinPicassoUtil.loadImager(findViewById<ImageView>(R.id.iv_valueation_big_logo), createchild.goodPic)
        if (createchild.attr == null){
            findViewById<RelativeLayout>(R.id.rl_vaulueation_big_attr).visibility = View.GONE
        }else{
            // Each attribute entry is appended as key, then value, then a semicolon; for example,
            // color red and size L give "colorred;sizeL;".
            val sbGmVin = StringBuffer()
            createchild.attr?.attrs?.let {attrs->
                attrs.forEach {
                    sbGmVin.append(it.key.toString())
                    sbGmVin.append(it.value.toString())
                    sbGmVin.append(";")
                }
            }
            KotlinStringUtil.setGmVinOrGone(findViewById<RelativeLayout>(R.id.rl_vaulueation_big_attr), sbGmVin.toString())
            findViewById<TextView>(R.id.tv_valueation_big_attr).text = sbGmVin.toString()
        }
    }

    /**
     * Missing extras leave mLift and mWaring null and the flag false.
     */
    private fun initEvent(){

        if (intent != null){
            mBigCreateListVo = intent.getSerializableExtra(DATA) as? BigCreateListVo
            mLift = intent.getStringExtra(liftContent)
            mWaring = intent.getStringExtra(liftWaring)
            mHineValuation = intent.getBooleanExtra(VALUATION, false)
        }
        findViewById<TextView>(R.id.tv_valueation_big_again).visibility = if(mHineValuation) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_vualutaion_big_add).text = mLift
        findViewById<TextView>(R.id.tv_valueation_big_waring).text = mWaring
    }
    private fun initListener(){
        findViewById<TextView>(R.id.tv_vualutaion_big_subscribe).setOnClickListener {
            mBigCreateListVo?.let {
                val list : MutableList<BigCreateListVo> = arrayListOf()
                list.add(it)
                // Passes a list holding just this item, then closes this screen.
                mResultTo.startBigCreateOrder(list, false, false)
                mResultTo.finishBase()
            }
        }
        findViewById<TextView>(R.id.tv_valueation_big_again).setOnClickListener {
            mBigCreateListVo?.let {
                val child = it.childs[0]
                mResultTo.startSelectTypeServiceAttr(child.goodName, child.goodId, false)
            }
        }
        findViewById<TextView>(R.id.tv_vualutaion_big_add).setOnClickListener {
            submitAddBox()
        }
    }
    private fun initViewModel(){
        // The view model sends 0 to show the progress dialog and 1 to hide it; any other value is
        // ignored.
        mValuationBigViewModel.isShowProgress.observe(this, Observer {
            when(it){
                0->{
                    showProgress()
                }
                1->{
                    dismissProgress()
                }
            }
        })
        mValuationBigViewModel.getProductEditAdd.observe(this, Observer {
            // The toast text adds mLift when it is set, and the screen closes after every
            // emission.
            T.showToast(this, if (KotlinStringUtil.isEmpty(mLift)) getString(R.string.add_success) else "加入成功" + mLift)
            mResultTo.finishBase()
        })
    }
    override fun setInitContentView(): Int{
        return R.layout.activity_valuation_big
    }
    /**
     * Builds the request body: isAppend set to true, and orderItems holding one map with productId
     * and quantity 1, plus skuId when the attribute has a non-empty id.
     */
    private fun submitAddBox(){
        mBigCreateListVo?.let {
            val map = HashMap<Any, Any>()
            map["isAppend"] = true
            val mutableListOf = mutableListOf<Any>()
            val createChildVo = it.childs[0]
            if (createChildVo.attr != null){
                val bigCreateAttrVo = createChildVo.attr!!
                val hashMapOf = hashMapOf<String, Any>("productId" to createChildVo.goodId!!, "quantity" to 1)
                if (!KotlinStringUtil.isEmpty(bigCreateAttrVo.id)){
                    hashMapOf["skuId"] = bigCreateAttrVo.id!!
                }
                mutableListOf.add(hashMapOf)
            }else{
                val hashMapOf = hashMapOf<String, Any>("productId" to createChildVo.goodId!!, "quantity" to 1)
                mutableListOf.add(hashMapOf)
            }
            map["orderItems"] = mutableListOf
            mValuationBigViewModel.submitAddBox(this, map)
        }
    }

}
