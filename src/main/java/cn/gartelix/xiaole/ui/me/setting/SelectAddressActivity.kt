/*
 * Shows a list of addresses so the user can pick one and send it back to the calling screen as an
 * activity result. Setup reads an optional current address from the intent and builds an adapter
 * over the shared mutable list mArray. It then subscribes to two LiveData streams from
 * SelectAddressViewModel: one toggles the progress indicator, the other delivers the addresses.
 * Each delivery clears and refills mArray in place, marks the row matching the passed-in address
 * and notifies the adapter. EventBus messages are received only between onStart and onStop.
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
import cn.gartelix.xiaole.adapter.me.SelectAddressAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.me.setting.viewmodel.SelectAddressViewModel
import cn.gartelix.xiaole.ui.order.OrderCreateActivity
import cn.gartelix.xiaole.vo.home.AddressListVo

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_select_address.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  文件名：SelectAddressActivity
 *  描述：   选择地址
 */

class SelectAddressActivity : BaseActivity() {

    /**
     * Created lazily on first access in initViewModel; ViewModelProviders.of(this) scopes the
     * ViewModel to this activity.
     */
    private val mSelectAddressViewModel by lazy {
        //创建ViewModelProvider对象
        ViewModelProviders.of(this).get(SelectAddressViewModel::class.java)
    }

    /**
     * Checked before the progress dialog is shown or hidden; while true, progress changes leave
     * the dialog alone, and a finished load (value 1) resets it to false.
     */
    private var mIsRefresh = false

    private var mRefresh = false

    private var mPage = 0

    /**
     * The adapter holds this single list instance. clearData and addData change it in place rather
     * than replacing it, so the adapter always sees the current contents.
     */
    private var mArray: MutableList<AddressListVo>? = null

    private var mAdapter: SelectAddressAdapter? = null

    /**
     * Address passed in by the caller and used to mark the matching row; it stays null when no
     * extra was sent.
     */
    private var mAddressInfomVo: AddressListVo? = null

    /**
     *  功能：初始化布局
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        //接收数据
        initEvent()

        //监听
        initListener()

        //初始化适配器
        clearData()
        // clearData must run first because it creates mArray, which initAdapter dereferences with
        // !!.
        initAdapter()

        //初始化刷新
        initRefresh()

        //订阅
        initViewModel()

        //触发下拉刷新
        smr_select_address_layout.autoRefresh()
    }

    /**
     *  功能：接收数据
     */
    private fun initEvent() {
        // The key is the companion constant AddressInfom; if the extra is missing, mAddressInfomVo
        // stays null.
        val serializableExtra = intent.getSerializableExtra(AddressInfom)
        if (serializableExtra != null) {
            mAddressInfomVo = serializableExtra as AddressListVo?
        }
    }

    /**
     *  功能：监听
     */
    private fun initListener() {
        tv_se_ad__mg_add.setOnClickListener {
            mResultTo.startAddAddress()
        }
        tv_se_ad_address.setOnClickListener {
            mResultTo.startAddAddress()
        }
    }

    /**
     *  功能：初始化适配器,及适配器监听事件
     */
    private fun initAdapter() {
        mAdapter = SelectAddressAdapter(this, mArray!!)
        KotlinRecyclerUtils.setGridManage(this, rlv_se_ad_content, mAdapter!!)

        // Registering the edit icon id is what lets the child-click listener below fire for it;
        // its branch opens editing for that row's address.
        mAdapter?.addChildClickViewIds(R.id.iv_item_select_address_edit)

        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_item_select_address_edit -> {
                    //编辑地址
                    mResultTo.startAddAddress(mArray!![position])
                }
            }
        }

        // A row click puts the chosen address into a result intent under
        // OrderCreateActivity.ADDRESS_INFOM, sets RESULT_OK and closes through
        // mResultTo.finishBase().
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            //返回当前选中的地址
            val addressListVo = mArray!![position]
            val bundle = Bundle()
            bundle.putSerializable(OrderCreateActivity.ADDRESS_INFOM, addressListVo)
            val intent = Intent()
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            mResultTo.finishBase()
        }
    }

    /**
     *  功能：初始化刷新
     */
    private fun initRefresh() {
        // Load-more is switched off, both automatic and manual, so only pull-to-refresh remains.
        smr_select_address_layout.setEnableAutoLoadMore(false)
        smr_select_address_layout.setEnableLoadMore(false)
        smr_select_address_layout.setOnRefreshListener(OnRefreshListener { })
    }

    /**
     *  功能：订阅
     */
    private fun initViewModel() {
        //订阅LiveData
        val progress = mSelectAddressViewModel.isShowProgress
        progress.observe(this, Observer<Int> {
            if (it != null) {
                when (it) {
                    // Value 1 ends a load: it hides the dialog unless mIsRefresh is set, stops the
                    // refresh animation if mRefresh is set, then clears mIsRefresh. Null, or any
                    // value other than 0 or 1, is ignored.
                    1 -> {
                        if (!mIsRefresh) {
                            //隐藏进度条
                            dismissProgress()
                        }
                        if (mRefresh) {
                            //隐藏刷新
                            smr_select_address_layout.finishRefresh()
                        }
                        mIsRefresh = false
                    }
                    0 -> {
                        if (!mIsRefresh) {
                            //显示进度条
                            showProgress()
                        }
                    }
                }
            }
        })
        // Each delivery replaces the whole list because mArray is cleared first, so a null or
        // empty result leaves no rows and shows the empty view instead.
        mSelectAddressViewModel.getAddressList.observe(this, Observer<List<AddressListVo>?> {
            clearData()
            if (it == null || it.isEmpty()) {
                rl_se_ad_empty.visibility = View.VISIBLE
                tv_se_ad_address.visibility = View.GONE
                rlv_se_ad_content.visibility = View.GONE

            } else {
                //数据不为空
                rl_se_ad_empty.visibility = View.GONE
                tv_se_ad_address.visibility = View.VISIBLE
                rlv_se_ad_content.visibility = View.VISIBLE

                //设置当前地址
                if (mAddressInfomVo != null) {
                    // The flags are set only when a current address was passed in. Example: passed
                    // id 5 with list ids 3 and 5 gives show false, then true; stance becomes true
                    // for both.
                    for (addressListVo in it) {
                        addressListVo.show = addressListVo.id == mAddressInfomVo!!.id
                        addressListVo.stance = true
                    }
                }

                //添加数据
                addData(it)

                // Needed because addData changed the adapter's list directly; the empty branch
                // skips the notify since the list view is hidden.
                mAdapter!!.notifyDataSetChanged()
            }
        })
    }

    //EventBus接收消息
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshLists(e: ToMeInfom) {
        // The subscription is sticky, so the latest ToMeInfom posted before registration is also
        // delivered once this activity registers; only the "AddressList" message triggers
        // anything.
        val message = e.message
        when (message) {
            "AddressList" -> {
                //触发下拉刷新
                findViewById<SmartRefreshLayout>(R.id.smr_ad_mg_layout).autoRefresh()
            }
        }
    }

    /**
     * EventBus注册解绑
     */
    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop keep the calls paired, so events
        // arrive only while the screen is visible and the activity is never registered twice.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 清空数据
     */
    private fun clearData() {
        // Reuses the existing list instance when there is one, keeping the adapter's reference
        // valid.
        if (mArray == null) {
            mArray = ArrayList()
        } else {
            mArray!!.clear()
        }
    }

    /**
     * 添加数据
     */
    private fun addData(list: List<AddressListVo>?) {
        // Null or empty input leaves mArray unchanged; otherwise the rows are appended after the
        // existing ones, so replacing the list requires clearing it first.
        if (list != null && list.isNotEmpty()) {
            if (mArray == null) {
                clearData()
            }
            mArray!!.addAll(list)
        }
    }

    /**
     *  功能：设置布局Layout
     */
    override fun setInitContentView(): Int {
        return R.layout.activity_select_address
    }

    /**
     * Holds the intent extra key that initEvent reads to get the currently selected address.
     */
    companion object {
        //传递当前选择的地址信息
        val AddressInfom = "AddressInfom"
    }
}
