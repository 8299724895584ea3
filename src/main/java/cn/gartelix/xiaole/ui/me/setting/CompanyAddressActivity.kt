/*
 * Shows the company address list loaded by CompanyAddressViewModel and lets the user pick several
 * addresses to return to the caller. An earlier selection comes in as a serializable list in the
 * intent. Tapping a row adds or removes it in mSelectData and flips the row's show flag, and the
 * list observer re-marks fresh rows whose id is already selected. The adapter is built on mArray,
 * so mArray is cleared and refilled in place rather than replaced. Submit returns the selection
 * with RESULT_OK, and the list is requested again on every restart.
 */
package cn.gartelix.xiaole.ui.me.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.me.CompanyAddressAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.me.setting.viewmodel.CompanyAddressViewModel
import cn.gartelix.xiaole.vo.home.AddressListVo
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.T
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.io.Serializable

/**
 *@Desc : 企业地址列表
 *
 */
class CompanyAddressActivity : BaseActivity() {

    companion object{
        /**
         * Intent extra key for the incoming selection; the result goes back under
         * CompanyNewActivity.SELECT_DATA instead.
         */
        val SELECT_DATA = "data"
    }

    /**
     * 已选中的地址
     */
    private var mSelectData:MutableList<AddressListVo>? = null

    /**
     * Rows shown by the adapter; clearData creates this list before initAdapter runs, and
     * afterwards it is only cleared and refilled.
     */
    private var mArray:MutableList<AddressListVo>? = null

    private var mAdapter:CompanyAddressAdapter? = null

    private val mCompanyAddressViewModel:CompanyAddressViewModel by lazy {
        ViewModelProviders.of(this).get(CompanyAddressViewModel::class.java)
    }

    override fun setInitContentView(): Int = R.layout.activity_company_address

    /**
     * Order matters: clearData must run before initAdapter, which dereferences mArray with !!, and
     * the observers are attached before the first request.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        clearData()
        initAdapter()
        initViewModel()
        requestHttp()
    }


    private fun requestHttp(){
        mCompanyAddressViewModel.requestAddressLists(this)
    }

    private fun initEvent(){
        val intent = intent
        if(intent != null){
            val serializable = intent.getSerializableExtra(SELECT_DATA)
            // Only the container type is checked, not the element type, so the entries are taken
            // as AddressListVo unchecked; any other value leaves no selection.
            mSelectData = if(serializable is MutableList<*>){
                serializable as MutableList<AddressListVo>
            }else{
                null
            }
        }
    }

    private fun initListener(){
        findViewById<TextView>(R.id.gm_tv_custom_right_title).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mResultTo.startAddAddress()
            }
        })
        findViewById<Button>(R.id.btn_company_submit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                setResultData()
            }
        })

    }

    private fun setResultData(){
        // Submit is blocked with a toast while nothing is selected.
        if(mSelectData.isNullOrEmpty()){
            T.showToast(this,"请企业地址")
            return
        }
        val intent = Intent()
        val bundle = Bundle()
        bundle.putSerializable(CompanyNewActivity.SELECT_DATA,mSelectData as Serializable)
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK,intent)
        mResultTo.finishBase()
    }

    private fun initAdapter(){
        mAdapter = CompanyAddressAdapter(this,mArray!!)
        KotlinRecyclerUtils.setGridManage(this,findViewById(R.id.rlv_select_company),mAdapter!!)
        mAdapter?.addChildClickViewIds(R.id.iv_item_select_company_address_edit)
        // Toggles the tapped row. Example: with mSelectData = [A] and A.show true, tapping A
        // removes every entry with A's id, giving [], and A.show becomes false; tapping an
        // unselected B appends B and sets B.show true.
        mAdapter?.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = mArray!![position]
                if(mSelectData.isNullOrEmpty()){
                    mSelectData = mutableListOf()
                    mSelectData?.add(item)
                }else{
                    val filter = mSelectData?.filter { th -> th.id == item.id }
                    if (filter.isNullOrEmpty()) {
                        mSelectData?.add(item)
                    } else {
                        if(item.show){
                            // filter builds a new list, so mSelectData is replaced rather than
                            // edited in place.
                            mSelectData = mSelectData?.filter { th -> th.id != item.id } as MutableList<AddressListVo>
                        }else{
                            mSelectData?.add(item)
                        }
                    }
                }
                item.show = !item.show
                adapter.notifyDataSetChanged()
            }
        })
        mAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                when (view.id) {
                    R.id.iv_item_select_company_address_edit -> {
                        // The edit icon opens the add-address screen with the tapped row's
                        // address.
                        mResultTo?.startAddAddress(mArray!![position])
                    }
                    else -> {}
                }
            }
        })

    }

    private fun initViewModel(){
        mCompanyAddressViewModel.isShowProgress.observe(this, Observer {
            // 0 shows the progress dialog, 1 hides it, and any other value is ignored.
            when(it){
                0 -> showProgress()
                1 -> dismissProgress()
                else -> {}
            }
        })


        // Rebuilds mArray from each result: the selection is carried onto the new rows by matching
        // id, and every row gets stance = true before it is added.
        mCompanyAddressViewModel.getAddressList.observe(this, Observer {
            setEmpty(it.isNullOrEmpty())
            // Cleared even for an empty result, so old rows do not stay behind the empty view.
            clearData()
            if (!mSelectData.isNullOrEmpty()){
                it?.forEach { vo ->
                    mSelectData?.forEach { th ->
                        if(th.id == vo.id){
                            vo.show = true
                        }
                    }
                }
            }
            if (!it.isNullOrEmpty()){
                it.forEach { v->
                    v.stance = true
                }
            }
            addData(it)
            mAdapter?.notifyDataSetChanged()
        })
    }

    /**
     * 设置空数据是否显示
     */
    private fun setEmpty(empty: Boolean) {
        // The empty state shows the placeholder image and hides the list and the submit button; a
        // non-empty list does the reverse.
        findViewById<ImageView>(R.id.gm_empty).visibility = if (empty) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.btn_company_submit).visibility = if (empty) View.GONE else View.VISIBLE
        findViewById<RecyclerView>(R.id.rlv_select_company).visibility = if (empty) View.GONE else View.VISIBLE

    }






    private fun clearData(){
        if(mArray == null){
            mArray = mutableListOf()
        }else{
            mArray?.clear()
        }
    }

    private fun addData(array:List<AddressListVo>?){
        // A null or empty result leaves mArray as cleared.
        if (array.isNullOrEmpty()){
            return
        }
        if(mArray == null){
            clearData()
        }
        mArray?.addAll(array)

    }

    /**
     * Reloads the list whenever the activity comes back from being stopped, so added or edited
     * addresses show up.
     */
    override fun onRestart() {
        super.onRestart()
        requestHttp()
    }

}
