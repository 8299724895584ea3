/*
 * Shows a refreshable grid of grouped items whose entries can be selected, re-quantified, deleted
 * or passed on for ordering, keeping a running total of price and 乐豆 for the selected entries. A
 * pull-to-refresh (or autoRefresh on visibility) asks RecyclerViewModel for the list; its observer
 * clears and refills the shared mArray in place, then refreshes the adapter, the totals and the
 * select-all checkbox. Item taps and quantity changes mutate mArray locally and send a request
 * through the ViewModel; add results come back through copeItemData, which merges them into the
 * matching entry. The mIsRefresh flag is shared by every request and decides whether the progress
 * observer drives the refresh indicator or a progress dialog.
 */
package cn.gartelix.xiaole.fragment.home

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.box.BoxHomeCustomAdapter
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.fragment.home.homeViewModel.RecyclerViewModel
import cn.gartelix.xiaole.vo.box.GmBoxAttribute
import cn.gartelix.xiaole.vo.box.Group
import cn.gartelix.xiaole.vo.box.GroupItem
import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.squareup.picasso.Picasso
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.fragment_recyler.*

/**
 * A simple [Fragment] subclass.
 * Use the [RecylerFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class RecylerFragment : BaseFragment() {

    // Shared list that the adapter is built on; it stays null until clearData runs, and later
    // loads clear and refill this same instance rather than replacing it, so the adapter keeps
    // seeing current data.
    var mArray: MutableList<Group>? = null

    private var mAdapter: BoxHomeCustomAdapter? = null
    // Rebuilt from zero by showSelectItemPrice each time it runs, together with totalJf.
    private var totalAmount = 0.00  //总收益
    private var totalJf = 0          //总乐豆

    private lateinit var recyclerViewModel: RecyclerViewModel
    // True only between a drag/settle and the next idle state, so Picasso is resumed only after
    // this listener paused it.
    private var sIsScrolling = false

    private var param1: String? = null
    private var param2: String? = null

    // Set before each ViewModel request; on a progress start (0) it suppresses the dialog, and on
    // finish (1) it chooses finishRefresh over dismissProgress and is then reset to false.
    private var mIsRefresh = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment and created in onAttach so it already exists when initViewModel
        // registers observers.
        recyclerViewModel = ViewModelProviders.of(this).get(RecyclerViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only param2 is read later (by initEvent); param1 is stored but not used in this class.
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    // Order matters: clearData must run before initAdapter, which passes mArray!! to the adapter,
    // and observers are attached last.
    override fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        clearData()
        initAdapter()
        initRefresh()
        initViewModel()
    }

    override fun onFragmentFirstVisible(view: View) {
        // autoRefresh fires the listener from initRefresh, so the first load goes through the
        // refresh path with mIsRefresh set.
        smrf_r_box_top.autoRefresh()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            // Each time the fragment becomes visible it restores normal system UI and reloads the
            // list.
            activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            smrf_r_box_top.autoRefresh()
        }
    }

    override fun setContentView(): Int {
        return R.layout.fragment_recyler
    }

    private fun initEvent() {
        // The back icon is shown only when param2 is exactly "2"; null or any other value hides
        // it.
        ic_recycler_back.visibility = if (param2 == "2") View.VISIBLE else View.GONE
    }

    private fun initListener() {
        // The isPressed guard drops checked changes made from code (clearSelect, selectAllBtn), so
        // only a user tap rewrites selections and reaches the server.
        ch_rccycler_all.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!ch_rccycler_all.isPressed) {
                return@setOnCheckedChangeListener
            }

            // Checking marks every entry in every group with selectEnable 1, unchecking sets 0;
            // totals are recomputed locally and one request covers the whole selection.
            if (isChecked) {
                if (mArray.isNullOrEmpty()) {
                    return@setOnCheckedChangeListener
                }

                for (item in mArray!!) {
                    if (!item.items.isNullOrEmpty()) {
                        for (item3 in item.items) {
                            item3.selectEnable = 1
                        }
                    }
                }

                showSelectItemPrice(mArray!!)
                submitCartMarkAll(true)
            } else {
                if (mArray.isNullOrEmpty()) {
                    return@setOnCheckedChangeListener
                }

                for (item in mArray!!) {
                    if (!item.items.isNullOrEmpty()) {
                        for (item3 in item.items) {
                            item3.selectEnable = 0
                        }
                    }
                }

                showSelectItemPrice(mArray!!)
                submitCartMarkAll(false)
            }

            // Reached only when mArray is non-empty, since both branches return early on an empty
            // list.
            mAdapter!!.notifyDataSetChanged()
        }

        tv_r_box_right.setOnClickListener {
            // The label text itself holds the mode: in edit mode the bottom_one bar replaces the
            // suberice bar, and entering it is refused with a toast when there is nothing to edit.
            when (KotlinStringUtil.getObjectToStr(tv_r_box_right)) {
                "编辑" -> {
                    if (mArray.isNullOrEmpty()) {
                        T.showToast(activity!!, "无内容可编辑")
                        return@setOnClickListener
                    }
                    tv_r_box_right.text = "完成"
                    ll_r_box_suberice.visibility = View.GONE
                    ll_r_box_bottom_one.visibility = View.VISIBLE
                }
                "完成" -> {
                    tv_r_box_right.text = "编辑"
                    ll_r_box_suberice.visibility = View.VISIBLE
                    ll_r_box_bottom_one.visibility = View.GONE
                }
            }
        }

        tv_r_box_clear.setOnClickListener {
            // The deletion request is made only from the second callback; its result arrives at
            // getDeleteAll, which reloads the list.
            showAlerdialog(getString(R.string.please_clear),getString(R.string.confirm),getString(R.string.cancle),{},{recyclerViewModel.submitDeleteAll(activity!! as RxAppCompatActivity)})
        }

        tv_r_box_delete.setOnClickListener {
            showAlerdialog(getString(R.string.delete_item),getString(R.string.confirm),getString(R.string.cancle),{},{
                // Collects the id of every entry with selectEnable 1 across all groups and sends
                // them with the selected area id; the result arrives at getDeleteItemResult.
                val pdIds = ArrayList<String>()
                mArray?.forEach {
                    if (!it.items.isNullOrEmpty()) {
                        for (item in it.items) {
                            if (item.selectEnable == 1) {
                                pdIds.add(item.id)
                            }
                        }
                    }
                }
                val params = HashMap<String,Any?>()
                params["ids"] = pdIds
                params["areaId"] = DataMessageVo.mSelectAreaId
                recyclerViewModel.submitDeleteItem(activity!! as RxAppCompatActivity,params as HashMap<Any, Any>)
            })
        }

        btn_r_box_bottom_subscribe.setOnClickListener {
            // Builds new Group objects holding only the selected entries, keeping each group's
            // category id and name and dropping groups with no selected entry; the originals in
            // mArray are left untouched.
            val array = ArrayList<Group>()
            mArray?.forEach {group->
                val arr5 = ArrayList<GroupItem>()

                if (!group.items.isNullOrEmpty()) {
                    for (item in group.items) {
                        if (item.selectEnable == 1) {
                            arr5.add(item)
                        }
                    }
                }

                val model1 = Group(arr5,group.topCategoryId,group.topCategoryName)
                if (arr5.isNotEmpty()) {
                    array.add(model1)
                }
            }

            if (array.isEmpty()) {
                T.showToast(activity!!, "请选择要卖的物品")
                return@setOnClickListener
            }

            mResultTo.startOrderInfom(array,0)

        }

    }

    // Returns the screen to non-edit mode; unchecking the box here does not pass the isPressed
    // guard, so no selections change.
    private fun clearSelect() {
        tv_r_box_right.text = "编辑"
        ll_r_box_suberice.visibility = View.VISIBLE
        ll_r_box_bottom_one.visibility = View.GONE
        ch_rccycler_all.isChecked = false
    }

    private fun initAdapter() {
        // The adapter receives the same mArray instance, which is why later loads must modify it
        // in place.
        mAdapter = BoxHomeCustomAdapter(activity!!,mArray!!)
        KotlinRecyclerUtils.setGridManage(activity!!,rlv_r_box_content,mAdapter!!)
        mAdapter!!.setRecyclerListener(object : BoxHomeCustomAdapter.RecyclerItemListener {
            override fun itemSelectNumber(
                v: View,
                index: Int,
                zPostion: Int,
                data: Group,
                z_data: GroupItem,
                number: String
            ) {
                setSelectItem(index,zPostion,number)
            }

            override fun itemSelectItem(
                data: Group,
                pPosition: Int,
                groupItem: GroupItem,
                position: Int
            ) {
                setSelectStatus(pPosition,position)
            }

            override fun itemAddOrSubClickListener(
                addOrSub: Boolean,
                data: Group,
                pPosition: Int,
                groupItem: GroupItem,
                position: Int
            ) {
                // Increments the local quantity and sends the new absolute value, e.g. 3 becomes 4
                // and "4" is sent with isAppend false.
                if (addOrSub) {//加
                    mArray?.let {
                        // Only position is checked against the group's item count before indexing.
                        if (it[pPosition].items!!.size <= position) {
                            T.showToast(activity!!, "数据丢失,请重新打开")
                            return
                        }

                        it[pPosition].items[position].cartQuantity = it[pPosition].items[position].cartQuantity + 1
                        addChildren(groupItem.cartProductId,it[pPosition].items!![position].cartQuantity.toString(),groupItem.attributeList)
                    }
                } else {
                    mArray?.let {
                        if (it[pPosition].items!!.size <= position) {
                            T.showToast(activity!!, "数据丢失,请重新打开")
                            return
                        }

                        // Decrementing stops at 1, so this path never takes a quantity below 1.
                        if (it[pPosition].items[position].cartQuantity == 1) {
                            return
                        }
                        it[pPosition].items[position].cartQuantity = it[pPosition].items[position].cartQuantity - 1
                        addChildren(groupItem.cartProductId,it[pPosition].items!![position].cartQuantity.toString(),groupItem.attributeList)
                    }
                }
            }
        })
        //设置标签，滑动时不加载图片
        KotlinPicassoUtil.setPauseTagAndResueTag(rlv_r_box_content)
        // Image loading for the shared Picasso tag is paused while the list moves and resumed once
        // it settles, skipping both calls when the activity is finishing.
        rlv_r_box_content.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when(newState){
                    RecyclerView.SCROLL_STATE_DRAGGING,RecyclerView.SCROLL_STATE_SETTLING -> {
                        sIsScrolling = true
                        if (activity != null && !activity!!.isFinishing) {
                            Picasso.get().pauseTag(KotlinPicassoUtil.pucassiTag)   //暂停加载图片
                        }
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (sIsScrolling && activity != null){
                            if (!activity!!.isFinishing) {
                                Picasso.get().resumeTag(KotlinPicassoUtil.pucassiTag)   //恢复加载图片
                            }
                        }
                        sIsScrolling = false
                    }

                }
            }
        })
    }

    // The typed number is sent unchanged as the new quantity; mArray is not updated here, the
    // server's reply is merged in by copeItemData.
    private fun setSelectItem(index: Int, zPostion: Int, number: String) {
        mArray?.let {
            if (it.isEmpty()) {
                T.showToast(activity!!, "数据丢失,请重新打开")
                return
            }

            if (it[index].items!!.size <= zPostion) {
                T.showToast(activity!!, "数据丢失,请重新打开")
                return
            }

            addChildren(it[index].items!![zPostion].cartProductId,number,it[index].items!![zPostion].attributeList)
        }
    }

    // Toggles one entry between 0 and 1, then redraws, recomputes totals, reports the new state
    // for that entry and re-derives the select-all box.
    private fun setSelectStatus(pPosition: Int, position: Int) {
        mArray?.let {
            if (it[pPosition].items!!.size <= position) {
                T.showToast(activity!!, "数据丢失,请重新打开")
                return
            }

            it[pPosition].items[position].selectEnable = if (it[pPosition].items[position].selectEnable == 0) 1 else 0
            mAdapter!!.notifyDataSetChanged()
            showSelectItemPrice(mArray!!)
            submitCartMark(it[pPosition].items[position])
            selectAllBtn()
        }
    }

    private fun submitCartMark(groupItem: GroupItem) {
        mIsRefresh = true
        val params = HashMap<String,Any?>()
        val pdIds = ArrayList<String>()
        pdIds.add(groupItem.id)
        params["ids"] = pdIds
        // Sent as a boolean: true when the entry is now selected.
        params["selectEnable"] = groupItem.selectEnable == 1
        recyclerViewModel.submitCartMark(activity!! as RxAppCompatActivity,params as HashMap<Any, Any>)
    }

    private fun submitCartMarkAll(select:Boolean) {
        mIsRefresh = true
        val params = HashMap<String,Any?>()
        params["selectEnable"] = select
        recyclerViewModel.submitCartMarkAll(activity!! as RxAppCompatActivity,params as HashMap<Any, Any>)
    }

    // Sums, over selected entries only, cartPrice times cartQuantity into totalAmount and
    // integrate times cartQuantity into totalJf; e.g. price 2.5 at quantity 3 adds 7.5, and
    // integrate 10 at quantity 3 adds 30.
    private fun showSelectItemPrice(mArray:List<Group>) {
        totalAmount = 0.00
        totalJf = 0

        // On an empty list the fields are zeroed but the text views keep their previous values;
        // the list observer sets them to 0 beforehand.
        if (mArray.isNullOrEmpty()) {
            return
        }

        for (items in mArray) {
            if (!items.items.isNullOrEmpty()) {
                for (item2 in items.items) {
                    if (item2.selectEnable == 1) {
                        totalAmount = JavaArithUtil.add(totalAmount,JavaArithUtil.mul(item2.cartPrice,item2.cartQuantity),2)
                        totalJf += item2.integrate * item2.cartQuantity
                    }
                }
            }
        }
        tv_r_box_bottom_money.text = JavaArithUtil.add(totalAmount,0.00,2).toString()

        tv_r_box_bottom_jf.text = "总预估乐豆$totalJf"
    }

    private fun initRefresh() {
        // Only pull-to-refresh is used; each refresh also leaves edit mode and unchecks select-all
        // before reloading.
        smrf_r_box_top.setEnableLoadMore(false)
        smrf_r_box_top.setOnRefreshListener {
            mIsRefresh = true
            clearSelect()
            recyclerViewModel.getBoxLists(activity!! as RxAppCompatActivity)
        }
    }

    private fun initViewModel() {
        // 0 marks a request starting and 1 its end; other values and null are ignored.
        recyclerViewModel.isShowProgress.observe(this, Observer<Int> {
            if (it != null && it == 0) {
                if (!mIsRefresh) {
                    showProgress()
                }
            }else if (it != null && it == 1) {
                if (mIsRefresh) {
                    smrf_r_box_top.finishRefresh()
                } else {
                    dismissProgress()
                }
                mIsRefresh = false
            }
        })

        // Rebuilds mArray from the response, switches between the empty view and the list with its
        // bottom bar, resets the displayed totals, then recomputes them from the returned
        // selectEnable values.
        recyclerViewModel.getBoxListsResult.observe(this, Observer {
            val groups = it.groups
            clearData()
            if (groups.isNullOrEmpty()) {
                ll_box_content_empty.visibility = View.VISIBLE
                rlv_r_box_content.visibility = View.GONE
                ll_r_box_bottom.visibility = View.GONE
            } else {
                ll_box_content_empty.visibility = View.GONE
                rlv_r_box_content.visibility = View.VISIBLE
                ll_r_box_bottom.visibility = View.VISIBLE
            }
            tv_r_box_content.text = "共${it.productCategoryCount}种物品"
            tv_r_box_bottom_money.text = "0"
            tv_r_box_bottom_jf.text = "总预估乐豆0"
            addData(groups)
            mAdapter!!.notifyDataSetChanged()
            showSelectItemPrice(mArray!!)
            selectAllBtn()
        })

        // Both single and full deletion show the same toast and reload the list through
        // autoRefresh.
        recyclerViewModel.getDeleteItemResult.observe(this, Observer {
            T.showToast(activity!!,"删除成功")
            smrf_r_box_top.autoRefresh()
        })

        recyclerViewModel.getDeleteAll.observe(this, Observer {
            T.showToast(activity!!,"删除成功")
            smrf_r_box_top.autoRefresh()
        })

        recyclerViewModel.getSelectCartMarkData.observe(this, Observer {
        })

        recyclerViewModel.getSelectCartMarkAllData.observe(this, Observer {
        })

        // A submitted quantity change returns an entry that is merged into the local list.
        recyclerViewModel.getSubmitAddResult.observe(this, Observer {
            copeItemData(it)
        })

    }

    // An entry matches when its group's topCategoryId equals the result's cartProductCategoryId
    // and both cartProductId and cartProductSn are equal; prices, rates, integrate and quantity
    // are copied over, and the adapter and totals refresh even when nothing matched.
    private fun copeItemData(data: GroupItem?) {
        if (mArray.isNullOrEmpty() || data == null) {
            return
        }
        mArray?.forEach {item->
            if (item.topCategoryId == data.cartProductCategoryId) {
                if (!item.items.isNullOrEmpty()) {
                    for (item2 in item.items) {
                        if (item2.cartProductId == data.cartProductId && item2.cartProductSn == data.cartProductSn) {
                            item2.enterprisePriceUpRate = data.enterprisePriceUpRate
                            item2.cartPrice = data.cartPrice
                            item2.newUserPriceUpRate = data.newUserPriceUpRate
                            item2.integrate = data.integrate
                            item2.cartQuantity = data.cartQuantity
                        }
                    }
                }
            }
        }

        mAdapter?.notifyDataSetChanged()
        showSelectItemPrice(mArray!!)
    }


    /**
     * 数量选择
     */
     fun addChildren(itemid:String,number:String,attributes:List<GmBoxAttribute>?){
        // Sends the quantity as an absolute value with isAppend false; setting mIsRefresh means no
        // progress dialog is shown and finishRefresh is called when the request ends.
        val params = HashMap<String,Any?>()
        params["attributes"] = attributes
        params["itemId"] = itemid
        params["areaId"] = DataMessageVo.mSelectAreaId
        params["isAppend"] = false
        params["quantity"] = number
        mIsRefresh = true
        recyclerViewModel.getSubmitAddResult(activity as RxAppCompatActivity,params as HashMap<Any, Any>)
     }

    // Creates the list on first use and otherwise clears it in place, keeping the reference held
    // by the adapter.
    private fun clearData() {
        if (mArray == null) {
            mArray = ArrayList<Group>()
        } else {
            mArray!!.clear()
        }
    }

    // A null or empty list adds nothing, leaving mArray as it was.
    private fun addData(list: List<Group>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        if (mArray == null) {
            clearData()
        }
        mArray!!.addAll(list)
    }

    /**
     * 改变全选按钮状态
     */
    private fun selectAllBtn() {
        // The box ends up checked unless some entry has selectEnable 0; groups with null or empty
        // items are skipped, so an empty list yields checked, while two groups with one unselected
        // entry yield unchecked.
        if (mArray != null) {
            var isNoSelect = true
            for (item in mArray!!) {
                var isChange = false
                if (item.items == null || item.items.isEmpty()) {
                    isChange = true
                }
                if (!isChange) {
                    for (item2 in item.items) {
                        if (item2.selectEnable == 0) {
                            isNoSelect = false
                        }
                    }
                }
            }

            ch_rccycler_all.isChecked = isNoSelect
        }
    }

    /**
     * 刷新列表
     */
     fun onRestart() {
        // The safe call skips the refresh when the layout view is not available, such as before
        // the fragment's view exists.
        smrf_r_box_top?.autoRefresh()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment RecylerFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            RecylerFragment().apply {
                // These keys are read back in onCreate.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
