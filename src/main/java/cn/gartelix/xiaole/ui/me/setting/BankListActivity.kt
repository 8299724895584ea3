/*
 * Shows the user's bound bank cards in a pull-to-refresh list, loaded and deleted through
 * BankListViewModel. onInitCreateView sets things up in order: empty list, adapter, listeners,
 * observers, then an automatic refresh. That refresh calls getBankList, and its LiveData result
 * replaces the contents of mArray in place. Deleting a card records the row in mPostion, and the
 * delete observer removes that row. A sticky ToMeInfom event with message "banklist", received
 * while the screen is started, starts the refresh again.
 */
package cn.gartelix.xiaole.ui.me.setting

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.Events.ToMeInfom
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.me.BankListAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.ui.me.setting.viewmodel.BankListViewModel
import cn.gartelix.xiaole.vo.me.BankListVo
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.T
import kotlinx.android.synthetic.main.activity_bank_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BankListActivity : BaseActivity() {
    private var mDbHelp: UserDbHelp? = null
    var mArray: MutableList<BankListVo>? = null
    private lateinit var mBankAdapter: BankListAdapter
    /**
     * Row waiting for a delete result, or -1 when none is waiting; the delete observer resets it
     * to -1.
     */
    var mPostion = -1
    /**
     * Created on first access through banklistViewModel and scoped to this activity, so every
     * observer and call uses one instance.
     */
    private val banklistViewModelLazy: Lazy<BankListViewModel> =
        lazy { ViewModelProviders.of(this).get(BankListViewModel::class.java) }

    override fun onInitCreateView(bundle: Bundle?) {
        // clearData must run before initAdpater, which passes mArray!! to the adapter. initAdpater
        // must run before initViewModel, because the observers use the lateinit mBankAdapter.
        initEvent()
        clearData()
        initAdpater()
        initListener()
        initViewModel()
        gm_bank_srf.autoRefresh()
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_bank_list
    }


    private fun initAdpater() {
        // The adapter keeps this list instance, and clearData and addData change it in place, so
        // notifyDataSetChanged shows their changes.
        mBankAdapter = BankListAdapter(this, mArray!!)
        KotlinRecyclerUtils.setGridManage(this, rlv_bank_list_content, mBankAdapter)
        mBankAdapter.addChildClickViewIds(R.id.tv_item_bank_list_delete)
        mBankAdapter.setOnItemChildClickListener { _, _, position ->
            showAlerdialog("确定要解除该银行卡的绑定吗？", "解除", "我在想想", {}) {
                mArray?.run {
                    val vo = this[position]
                    // Only records the row here; the row leaves the list when getDeleteBank emits.
                    mPostion = position
                    banklistViewModel.submitDeleteBank(this@BankListActivity, vo.id)
                }
            }
        }
        mBankAdapter.setRecyclerListener(object : BankListAdapter.RecyclerItemListener {
            override fun itemClickListener(position: Int, item: BankListVo) {
                mArray?.run {
                    val mSize = size
                    // Flips check on the tapped item only; tapping row 2 twice sets its check to
                    // true and then back to false.
                    for (i in 0 until mSize) {
                        if (i == position) {
                            this[i].check = !this[i].check
                        }
                    }
                }
                mBankAdapter.notifyDataSetChanged()
            }
        })
    }

    fun initListener() {
        gm_bank_srf.setEnableLoadMore(false)
        gm_bank_srf.setOnRefreshListener {
            banklistViewModel.getBankList(this)
        }

        tv_bank_rlv_add.setOnClickListener {
            if (DataMessageVo.getIsCompany() =="1"){
                mResultTo.startAddCompanyBank()
            }else{
                mResultTo.startAddBankUser()
            }
        }

        tv_bank_list_add.setOnClickListener {
            if (DataMessageVo.getIsCompany() =="1"){
                mResultTo.startAddCompanyBank()
            }else{
                mResultTo.startAddBankUser()
            }
        }
    }

    fun initViewModel() {

        with(banklistViewModel) {
            isShowProgress().observe(this@BankListActivity, Observer {
                when (it) {
                    0 -> {
                    }
                    // A value of 1 stops the refresh animation; 0 and any other value do nothing.
                    1 -> {
                        gm_bank_srf.finishRefresh()
                    }
                }
            })

            getGetBankList().observe(this@BankListActivity, Observer {
                // Each result replaces the list instead of adding to it; an empty or null result
                // shows only the empty view.
                clearData()
                if (it.isNullOrEmpty()) {
                    show(false)
                } else {
                    show(true)
                    addData(it)
                    tv_bank_rlv_number.text = "共" + it.size + "张卡"
                    mBankAdapter.notifyDataSetChanged()
                }
            })

            getDeleteBank().observe(this@BankListActivity, Observer {
                if (mPostion != -1) {
                    // The count is worked out before the row is removed: with 3 cards this shows
                    // 2.
                    tv_bank_rlv_number.text = "共" + (mArray!!.size - 1) + "张卡"
                    mBankAdapter.remove(mPostion)
                    mPostion = -1
                }
                // The empty view is checked after the removal; the toast appears only while cards
                // remain.
                if (mArray.isNullOrEmpty()) {
                    show(false)
                } else {
                    T.showToast(this@BankListActivity, getString(R.string.relieve_success))
                }
            })

        }
    }
    private fun show(show: Boolean) {
        ll_rlv.visibility = if (show) View.VISIBLE else View.GONE
        ll_empty.visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Clears all sticky events before unregistering, so the same refresh request is not
        // delivered again at the next onStart.
        EventBus.getDefault().removeAllStickyEvents()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Being sticky, an event posted while this screen was stopped still arrives when it registers
     * in onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun toRefreshList(e: ToMeInfom) {
        when (e.message) {
            "banklist" -> gm_bank_srf.autoRefresh()
        }
    }

    private fun clearData() {
        if (mArray == null) {
            mArray = ArrayList()
        } else {
            mArray!!.clear()
        }
    }

    private fun addData(it: List<BankListVo>?) {
        // Null or empty input adds nothing.
        if (!it.isNullOrEmpty()) {
            if (mArray == null) {
                clearData()
            }
            mArray!!.addAll(it)
        }
    }

    fun initEvent() {
    }

    internal val banklistViewModel: BankListViewModel by banklistViewModelLazy
}
