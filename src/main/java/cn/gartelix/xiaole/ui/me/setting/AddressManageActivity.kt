/*
 * Shows the user's saved addresses and lets the user pick one to return to the calling screen. A
 * pull-to-refresh layout asks the view model for the list, and the getAddressList observer refills
 * the shared mArray that backs the adapter. The order in onInitCreateView matters: intent extras
 * are read first, mArray exists before the adapter takes it with !!, and observers are attached
 * before autoRefresh fires. A sticky "AddressList" event reloads the list while the screen is
 * started.
 */
package cn.gartelix.xiaole.ui.me.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.Events.ToMeInfom
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.me.AddressListAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.me.setting.viewmodel.AddressManageViewModel
import cn.gartelix.xiaole.ui.order.OrderCreateActivity
import cn.gartelix.xiaole.vo.home.AddressListVo

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils

import kotlinx.android.synthetic.main.activity_address_manage.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddressManageActivity : BaseActivity() {

    /**
     * Holds the same mArray instance, so clearData and addData change its data in place before
     * notifyDataSetChanged.
     */
    private var mAdapter: AddressListAdapter? = null

    // Address that is currently selected by the caller, if any
    private var mAddressInfomVo: AddressListVo? = null

    /**
     * Created by clearData and never replaced afterwards, only cleared and refilled.
     */
    private var mArray: MutableList<AddressListVo>? = null

    /**
     * Only No_TYPE blocks selection; a missing extra yields null, which still allows selection.
     */
    private var mType: String? = ""

    private val addressManagerViewModel by lazy {
        ViewModelProviders.of(this).get(AddressManageViewModel::class.java)
    }

    companion object {
        // Intent extra keys and values
        val TYPE = "type"
        val SelectTYPE = "select_type"
        val No_TYPE = "no_type"
        val AddressInfom = "AddressInfom"
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_address_manage
    }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        clearData()
        initAdapter()
        initRefresh()
        initListener()
        initViewModel()
        // Starts the refresh animation, which runs the listener below and requests the list.
        smr_ad_mg_layout.autoRefresh()
    }

    private fun initRefresh() {
        // The whole list comes from one request, so paging is off.
        smr_ad_mg_layout.setEnableLoadMore(false)
        smr_ad_mg_layout.setOnRefreshListener {
            addressManagerViewModel.requestAddressLists(this)
        }
    }

    private fun initAdapter() {
        mAdapter = AddressListAdapter(this, mArray!!)

        KotlinRecyclerUtils.setGridManage(this, rlv_ad_mg_content, mAdapter!!)
        mAdapter?.addChildClickViewIds(R.id.iv_item_address_edit)
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_item_address_edit -> {
                    // The position indexes mArray directly, which matches the rows because the
                    // adapter shares that list.
                    mResultTo.startAddAddress(mArray!![position])
                }
            }
        }
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (mType == No_TYPE)
                return@setOnItemClickListener
            // The chosen address goes back under OrderCreateActivity.ADDRESS_INFOM with RESULT_OK
            // before the screen closes.
            val vo = mArray!![position]
            val intent = Bundle()
            intent.putSerializable(OrderCreateActivity.ADDRESS_INFOM, vo)
            val intents = Intent()
            intents.putExtras(intent)
            setResult(Activity.RESULT_OK, intents)
            mResultTo.finishBase()
        }
    }

    fun initEvent() {
        if (null != intent) {
            mType = intent.getStringExtra(TYPE)
            val voSer = intent.getSerializableExtra(AddressInfom)
            if (voSer != null)
                // The cast throws if the extra holds any other Serializable type.
                mAddressInfomVo = voSer as AddressListVo
        }
    }

    fun initListener() {
        tv_ad_mg_add.setOnClickListener {
            mResultTo.startAddAddress()
        }
        tv_add_address.setOnClickListener {
            mResultTo.startAddAddress()
        }
    }

    fun initViewModel() {
        addressManagerViewModel.isShowProgress.observe(this, Observer {
            // Only the value 1 stops the refresh animation.
            if (it == 1)
                smr_ad_mg_layout.finishRefresh()
        })
        addressManagerViewModel.getAddressList.observe(this, Observer { lists ->
            clearData()
            if (lists.isNullOrEmpty()) {
                rl_address_empty.visibility = View.VISIBLE
                tv_add_address.visibility = View.GONE
                rlv_ad_mg_content.visibility = View.GONE
                return@Observer
            }
            rl_address_empty.visibility = View.GONE
            tv_add_address.visibility = View.VISIBLE
            rlv_ad_mg_content.visibility = View.VISIBLE
            // Mark the address that matches the caller's current one
            if (null != mAddressInfomVo && lists.isNotEmpty()) {
                // Runs only when a current address was passed in. Example: current id 5 and list
                // ids 3 and 5 give show false and true, and stance becomes true for both.
                lists.forEach {
                    it.show = it.id == mAddressInfomVo!!.id
                    it.stance = true
                }
            }
            addData(lists)
            mAdapter!!.notifyDataSetChanged()
        })
    }

    /**
     * Sticky delivery hands over the last posted event on register, so a post made while stopped
     * still refreshes at onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshLists(e: ToMeInfom) {
        when (e.message) {
            "AddressList" -> {
                smr_ad_mg_layout.autoRefresh()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop limits delivery to the started period.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }


    /**
     * The list is cleared in place rather than replaced, so the adapter's reference stays valid.
     */
    private fun clearData() {
        if (mArray == null) {
            mArray = mutableListOf()
        } else {
            mArray!!.clear()
        }
    }

    private fun addData(list: List<AddressListVo>?) {
        // A null or empty list leaves mArray unchanged.
        if (list.isNullOrEmpty()) return
        if (mArray == null) {
            clearData()
        }
        mArray!!.addAll(list)
    }


}
