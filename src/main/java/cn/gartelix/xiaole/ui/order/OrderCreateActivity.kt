/*
 * Drives the order-creation screen for a recycling pickup. It takes one of four inputs: a list of
 * box groups, a single valuation result, a past order to repeat, or a scanned item to estimate. It
 * shows the items with totals and then submits one order. Data enters through the launching Intent
 * in onInitCreateViews and then flows through OrderCreateViewModel LiveData observers registered
 * in initViewModel: the default or picked address is bound, its coordinates resolve an area id,
 * and the item list is re-priced for that area. Quantity changes go through addChildren, whose
 * single-item result copeData merges back into the shared item lists before totals are redrawn.
 * Submission checks that an address and a time slot are set, uploads any selected photos first,
 * and only then builds the order in submitListData.
 */
package cn.gartelix.xiaole.ui.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.order.GrilViewAdapter
import cn.gartelix.xiaole.adapter.order.ValueItemAdapter
import cn.gartelix.xiaole.adapter.order.f_box.CreateFBoxCustomAdapter
import cn.gartelix.xiaole.base.BaseSelectImageActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.order.viewModel.OrderCreateViewModel
import cn.gartelix.xiaole.utils.DialogUtil
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.view.dialog.SubTimeDialog
import cn.gartelix.xiaole.vo.UpDataImgVo
import cn.gartelix.xiaole.vo.box.GmBoxAttribute
import cn.gartelix.xiaole.vo.box.Group
import cn.gartelix.xiaole.vo.box.GroupItem
import cn.gartelix.xiaole.vo.home.AddressListVo
import cn.gartelix.xiaole.vo.home.Item
import cn.gartelix.xiaole.vo.order.ChangerAreaValueListVo
import cn.gartelix.xiaole.vo.order.OrderListsX
import cn.gartelix.xiaole.vo.order.ValueResultVo

import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.kotlin.T
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlinx.android.synthetic.main.activity_order_create.*

/**
 * 创建订单
 */
class OrderCreateActivity : BaseSelectImageActivity() {
    //选择地址的ID
    private var mAddressId: String = ""
    //跳转地址管理
    private var mRequestCode: Int = 1001
    //选择的地址信息
    private var mAddressInfom: AddressListVo? = null
    //请求时是否显示加载进度
    private var mIsShow: Boolean = true
    // The reorder path in onInitCreateViews rewrites 2 to 0, so later branches only see 2 for a
    // scanned item.
    private var mType: Int = 0 //0 箱子 1 估价 2个人估价

    // Every group the order will contain; totals, submission and area re-pricing read from this
    // list, while the screen shows mBoxLists.
    private var mSelectBoxList: MutableList<Group>? = null
    // Groups currently shown by the box adapter, either the first two of mSelectBoxList or all of
    // them; it holds the same Group objects, so item edits made through one list are seen through
    // the other.
    private var mBoxLists: MutableList<Group>? = null

    // The single priced item for valuation orders (types 1 and 2); submitListData and
    // againRequestValueList read its quantity and attributes.
    private var mValueData: ValueResultVo? = null
    // One-element list wrapping mValueData for the adapter; since it stores that same object,
    // quantity and price changes made through it also change mValueData.
    private var mValueItems: MutableList<ValueResultVo>? = null


    private var mImagerSeletAdapter: GrilViewAdapter? = null
    // Only one of mBoxAdapter and mValueItemAdapter is built per mType, and either one is attached
    // to rlv_order_infom_list.
    private var mBoxAdapter: CreateFBoxCustomAdapter? = null
    private var mValueItemAdapter: ValueItemAdapter? = null


    // Picked image paths followed by the ADD placeholder unless five entries are held, so a size
    // above 1 means at least one real image.
    private var mSelectImages: MutableList<String>? = null
    // Time slot picked in the slot dialog; null blocks submit, and it is reset when address
    // management returns a different address.
    var mSelectTimeVo: Item? = null

    //所选地址对应的区域id
    private var mSelectAddressId: String? = null
    //区域id
    private var mSelectAred: String? = null
    //个人订单参数
    private var mScanItemId: String? = ""
    // Sent as workerId on every submit; it keeps its empty initial value unless the scan path
    // reads it from the Intent.
    private var mScanWorkerId: String? = ""
    private var mScanLat: Double = 0.0
    private var mScanLng: Double = 0.0

    //判断是否使用福利单
    private var mIsWelface: Int = 0

    // Resolved lazily on first use and scoped to this activity, so the observers and every request
    // share one instance.
    private val orderCreateViewModel by lazy {
        ViewModelProviders.of(this).get(OrderCreateViewModel::class.java)
    }


    // Order matters here: clearImagesData creates the image list before ADD is added and before
    // setImagerAdapter dereferences it, and observers are registered before any request is made;
    // the when then picks the data source by mType.
    override fun onInitCreateViews(savedInstanceState: Bundle?) {
        if (intent != null) {
            mType = intent.getIntExtra(F_Valuation_Buy, 0)
        }
        // The area id chosen before this screen is kept so a later area change can be detected;
        // the shared selected address is cleared so the comparisons in onActivityResult and
        // onRestart start from no address.
        mSelectAred = DataMessageVo.mSelectAreaId
        DataMessageVo.mSelectAddress = ""
        initEvent()
        clearImagesData()
        mSelectImages!!.add(ADD)
        setImagerAdapter()
        initListener()
        initViewModel()
        when (mType) {
            0 -> {
                // Box order: the caller passes the chosen groups, which are split for display and
                // totalled; fetching the default address then starts the area re-pricing chain.
                mSelectBoxList = intent.getSerializableExtra(SELECT_LIST) as MutableList<Group>
                initBoxData()
                requestDefaultAddress()
            }
            1 -> {
                // Valuation order: one ValueResultVo is shown with its own price, and the default
                // address triggers the same re-pricing chain.
                mValueData = intent.getSerializableExtra(F_Valuation_Data) as ValueResultVo
                initValue()
                requestDefaultAddress()
            }
            2 -> { //个人估价
                val order = intent.getSerializableExtra(F_List_Data) as OrderListsX?
                if (order != null) { //再来一单: 原订单的物品按箱子下单
                    // Switching to 0 makes every later branch treat the repeated order as a box
                    // order; the F_List_Data extra is what submitListData checks to tell it apart.
                    mType = 0
                    mSelectBoxList = order.groups.map { g ->
                        Group(g.items.map {
                            // Each past item becomes a GroupItem with selectEnable = 1 so
                            // showBoxPrice counts it; a null attribute list becomes an empty one
                            // and the quantity is converted with toInt.
                            GroupItem(it.attributeList ?: ArrayList(), it.realPrice, it.recycleProductUnit,
                                it.recycleProductCategoryId, it.recycleProductId, it.recycleProductName,
                                it.recycleProductPic, it.recycleProductSn, it.recycleProductSubTitle,
                                it.recycleQuantity.toInt(), totalAmount = it.totalAmount, selectEnable = 1)
                        }, g.topCategoryId, g.topCategoryName)
                    }.toMutableList()
                    initBoxData()
                    requestDefaultAddress()
                    // Returning here skips the scan path below, which depends on the scan extras.
                    return
                }
                // Scan path: the item is first estimated for quantity 1, and the
                // getIndividualEstimeateResult observer stores the result and then fetches the
                // default address.
                mScanItemId = intent.getStringExtra(SCAN_ITEM_ID)
                mScanWorkerId = intent.getStringExtra(SCAN_WORKER_ID)
                mScanLat = intent.getDoubleExtra(SCAN_LAT, 0.0)
                mScanLng = intent.getDoubleExtra(SCAN_LNG, 0.0)
                val param = HashMap<String, Any?>()
                param["itemId"] = mScanItemId
                param["quantity"] = 1
                orderCreateViewModel.requestIndividualEstimeate(this, param as HashMap<Any, Any>)
            }
        }
    }

    // mIsShow is set so the progress dialog shows for this request; the getDefaultAddress observer
    // then binds the result.
    private fun requestDefaultAddress() {
        mIsShow = true
        orderCreateViewModel.getDefaultAddres(this);
    }

    // Rebuilds the displayed groups: with more than two groups only the first two are shown and
    // the expand toggle appears. For example, 5 groups show groups 0 and 1, while the totals still
    // cover all 5. A new adapter is attached on each call.
    private fun initBoxData() {
        clearBoxData()
        if (mSelectBoxList!!.size > 2) {
            val list =
                ArrayList<Group>()
            list.add(mSelectBoxList!![0])
            list.add(mSelectBoxList!![1])
            addBoxData(list)
            showMore(true)
        } else {
            addBoxData(mSelectBoxList)
            showMore(false)
        }
        initBoxAdapter()
        initBoxPrice(mSelectBoxList)
    }

    // Wraps mValueData in a fresh one-element list, attaches a new adapter, shows its price and
    // hides the expand toggle because there is just one item.
    private fun initValue() {
        mValueItems = ArrayList()
        mValueItems!!.add(mValueData!!)
        initValueResultAdpater(mValueItems!!)
        initValueResultData(mValueData!!)
        showMore(false)
    }

    // Both the adapter's number callback and the +/- child clicks end in addChildren, which
    // re-prices the item on the server; copeData later writes the server's quantity over the local
    // change.
    private fun initValueResultAdpater(lists: MutableList<ValueResultVo>) {
        mValueItemAdapter = ValueItemAdapter(this, lists)
        KotlinRecyclerUtils.setGridManage(
            this,
            rlv_order_infom_list,
            mValueItemAdapter as RecyclerView.Adapter<*>
        )
        mValueItemAdapter?.addChildClickViewIds(
            R.id.iv_item_r_box_item_sub,
            R.id.iv_item_r_box_item_add
        )
        mValueItemAdapter!!.setRecyclerListener(object :
            ValueItemAdapter.RecyclerItemListener {
            override fun itemClickListener(
                view: View,
                position: Int,
                data: ValueResultVo,
                number: String
            ) {
                addChildren(data.recycleProductId, number, data.attributeList)
            }
        })
        mValueItemAdapter!!.setOnItemChildClickListener(object :
            OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                when (view.id) {
                    R.id.iv_item_r_box_item_add -> {
                        // A quantity of 0 is sent as 1 when the order is built, so pressing +
                        // moves it from 0 to 2 rather than to 1.
                        if (mValueItems!![i].recycleQuantity == 0) {
                            mValueItems!![i].recycleQuantity = 2
                        } else {
                            mValueItems!![i].recycleQuantity++
                        }
                        addChildren(
                            mValueItems!![i].recycleProductId,
                            mValueItems!![i].recycleQuantity.toString(),
                            mValueItems!![i].attributeList
                        )
                    }
                    R.id.iv_item_r_box_item_sub -> {
                        // The quantity never drops below 1: at 1 or less the press is ignored and
                        // no request is sent.
                        if (mValueItems!![i].recycleQuantity <= 1) return
                        //进行增加减少
                        mValueItems!![i].recycleQuantity--
                        addChildren(
                            mValueItems!![i].recycleProductId,
                            mValueItems!![i].recycleQuantity.toString(),
                            mValueItems!![i].attributeList
                        )
                    }
                }
            }
        })
    }

    // Asks the server to re-price one item at the given quantity for the current area and address;
    // the answer arrives in getSubmitValueGood and is merged by copeData. mIsShow is cleared so
    // these frequent requests run without the progress dialog, and it stays cleared until another
    // request sets it again.
    fun addChildren(itemid: String, number: String, attributes: List<GmBoxAttribute>?) {
        val param = HashMap<String, Any?>()
        param["attributes"] = attributes
        param["itemId"] = itemid
        param["isAppend"] = false
        param["quantity"] = number
        param["areaId"] = mSelectAred
        param["addressId"] = mAddressId
        mIsShow = false
        orderCreateViewModel.submitValueGood(this, param as HashMap<Any, Any>)
    }

    // Shows the valuation's realPrice and realTotalIntegrate as delivered, without multiplying by
    // quantity as showValuationPrice does.
    private fun initValueResultData(data: ValueResultVo) {
        tv_create_order_money.text = data.realPrice.toString()
        tv_create_order_dou.text = data.realTotalIntegrate.toString()
    }

    // Shows or hides the expand toggle that switches between the short and the full group list.
    private fun showMore(show: Boolean) {
        ch_order_infom_up.visibility = if (show) View.VISIBLE else View.GONE
    }

    //显示值商品的价格
    private fun showValuationPrice(number: Int, price: Double, jfDoulde: Double) {
        // Totals are unit values times quantity: price 3.2 with number 5 gives 16.0 and jfDoulde 2
        // with number 5 gives 10.0, each then passed through fourFive at 2 places.
        val lastPrice = JavaArithUtil.mul(price, number.toDouble())
        val doudle = JavaArithUtil.mul(jfDoulde, number.toDouble())
        tv_create_order_money.text =
            "${JavaArithUtil.fourFive(lastPrice, 2)}"
        tv_create_order_dou.text = "${JavaArithUtil.fourFive(doudle, 2)}"
    }

    private fun initBoxPrice(mSelectBoxList: List<Group>?) {
        if (mSelectBoxList != null) {
            var allPrice = 0.0
            var allDouble = 0
            for (data in mSelectBoxList!!) {
                if (data.items.isNullOrEmpty()) continue
                for (groupItem in data.items) {
                    allDouble += groupItem.integrate * groupItem.cartQuantity
                    allPrice =
                        allPrice + JavaArithUtil.fourFive(
                            groupItem.cartPrice * groupItem.cartQuantity.toDouble(),
                            2
                        )
                }
            }
            tv_create_order_money.text =
                "${JavaArithUtil.add(allPrice, 0.0, 2)}"
            tv_create_order_dou.text = "$allDouble"

        }
    }

    // The adapter is built on mBoxLists, so later clear and add calls on that list must be
    // followed by notifyDataSetChanged, as the expand toggle does.
    private fun initBoxAdapter() {
        mBoxAdapter = CreateFBoxCustomAdapter(this, mBoxLists!!)
        KotlinRecyclerUtils.setGridManage(
            this,
            rlv_order_infom_list,
            mBoxAdapter as RecyclerView.Adapter<*>
        )
        mBoxAdapter!!.setRecyclerListener(object :
            CreateFBoxCustomAdapter.RecyclerItemListener {

            override fun itemAddOrSubClickListener(
                addOrSub: Boolean,
                data: Group,
                pPosition: Int,
                groupItem: GroupItem,
                position: Int
            ) {
                //false 是减 true是加
                if (addOrSub) {
                    // The change is made on the item held in mBoxLists, the same object as in
                    // mSelectBoxList, and is then sent for re-pricing.
                    mBoxLists!![pPosition].items[position].cartQuantity++
                    addChildren(
                        groupItem.cartProductId,
                        groupItem.cartQuantity.toString(),
                        groupItem.attributeList
                    )
                } else {
                    // A quantity of 1 cannot be decreased; the press is ignored.
                    if (mBoxLists!![pPosition].items[position].cartQuantity == 1) return
                    mBoxLists!![pPosition].items[position].cartQuantity--
                    addChildren(
                        groupItem.cartProductId,
                        groupItem.cartQuantity.toString(),
                        groupItem.attributeList
                    )
                }
            }

            override fun itemNumberListener(
                data: Group,
                pPosition: Int,
                groupItem: GroupItem,
                position: Int,
                number: Int
            ) {
                // A typed quantity of 0 is rejected with a toast and not sent; any other number
                // goes to the server as typed.
                if (number == 0) {
                    T.showToast(this@OrderCreateActivity, "数量不能为零")
                    return
                }
                addChildren(
                    groupItem.cartProductId,
                    number.toString(),
                    groupItem.attributeList
                )
            }
        })
    }


    //显示价箱子的钱
    private fun showBoxPrice(mBoxLists: List<Group>?) {
        // Unlike initBoxPrice, only items with selectEnable == 1 are counted, and each line is
        // accumulated with add at 2 places; copeData calls this over the full mSelectBoxList after
        // merging a re-priced item.
        if (mBoxLists == null || mBoxLists.isEmpty()) return
        var jfDouble = 0
        var allPrice = 0.0
        for (data in mBoxLists) {
            if (data.items.isNullOrEmpty()) continue
            for (groupItem in data.items) {
                if (groupItem.selectEnable == 1) {
                    allPrice =
                        JavaArithUtil.add(
                            allPrice,
                            JavaArithUtil.mul(
                                groupItem.cartPrice,
                                groupItem.cartQuantity.toDouble()
                            ),
                            2
                        )
                    jfDouble += groupItem.integrate * groupItem.cartQuantity
                }
            }
        }
        tv_create_order_money.text =
            "${JavaArithUtil.add(allPrice, 0.0, 2)}"
        tv_create_order_dou.text = "$jfDouble"
    }


    // The image strip shows at most 5 columns; its listener receives an action index from the
    // adapter: 0 deletes, 1 opens the picker with a limit of 5, and 2 opens the preview.
    private fun setImagerAdapter() {
        mImagerSeletAdapter = GrilViewAdapter(this, mSelectImages!!)
        KotlinRecyclerUtils.setHorizontalMangager(
            this,
            rlv_order_infom_imgs,
            5,
            mImagerSeletAdapter as RecyclerView.Adapter<*>
        )
        mImagerSeletAdapter?.setImageResourceData(R.mipmap.ic_cammer)
        mImagerSeletAdapter!!.setRecyclerListener(object : GrilViewAdapter.RecyclerItemListener {
            override fun itemClickListener(index: Int, position: Int) {
                when (index) {
                    0 -> {
                        showDeleteImagers(position)
                    }
                    1 -> {
                        toShowDialog(5)
                    }
                    2 -> {
                        // ADD is always last in the list, so dropping it leaves each real image at
                        // the same position the preview is opened with.
                        val imagelist = ArrayList<String>()
                        for (data in mSelectImages!!) {
                            if (data != ADD) {
                                imagelist.add(data)
                            }
                        }
                        mResultTo.startImagesLooks(
                            imagelist,
                            position,
                            ImagerLookActivity.net_no
                        )

                    }
                }
            }
        })
    }

    // After confirmation, deleteImger runs first with the same position, then the path is removed
    // and the placeholder is restored; for example, deleting one of 5 images leaves 4 paths plus
    // ADD.
    private fun showDeleteImagers(postion: Int) {
        showAlerdialog("是否确认删除", "确认", "取消", {}, {
            deleteImger(postion)
            mSelectImages!!.removeAt(postion)
            addAdd()
            mImagerSeletAdapter!!.notifyDataSetChanged()

        })
    }

    // Appends ADD only when it is absent, so the placeholder is never duplicated.
    private fun addAdd() {
        var isAdd = false
        for (data in mSelectImages!!) {
            if (data == ADD) {
                isAdd = true
            }
        }
        if (isAdd) return
        mSelectImages!!.add(ADD)
    }

    // Reads the order tip from dictionary data: "0" hides the banner, any other non-empty text is
    // shown, and an empty value leaves the layout default. showSelect(false) also seeds the worker
    // icon's tag, which the worker click handler casts to Boolean.
    private fun initEvent() {
        val data = Util.getDictionaryDataVo(this, DataMessageVo.rcc_create_order_tips)
        if (!KotlinStringUtil.isEmpty(data)) {
            tv_order_create_waring.visibility = if (data == "0") View.GONE else View.VISIBLE
            tv_order_create_waring.text = data
        }
        showSelect(false)
    }

    private fun initListener() {
        iv_order_infom_cammer.setOnClickListener {
            toShowDialog(5)
        }
        // Time slots depend on the address, so they can only be loaded once an address is bound.
        ll_order_infom_time.setOnClickListener {
            if (KotlinStringUtil.isEmpty(mAddressId)) {
                T.showToast(this, getString(R.string.loaction_city))
                return@setOnClickListener
            }
            if (KotlinUtil.handleOnDoubleClick_ONE(500)) return@setOnClickListener
            mIsShow = true
            orderCreateViewModel.getSubTime(this, mAddressId)
        }
        // Both submit buttons share submit and differ only in mIsWelface, which is sent as
        // freeOrder and passed to the result screen.
        btn_order_infom_subserib.setOnClickListener {
            mIsWelface = 0
            submit()
        }

        btn_create_order_welface.setOnClickListener {
            mIsWelface = 1
            submit()
        }
        /**
         * 地址管理
         */
        ctl_order_infom_empty.setOnClickListener {
            // The empty-address panel opens address management with no preselection, while the
            // filled panel passes the current address; both return through onActivityResult with
            // mRequestCode.
            mResultTo.startAddressManage(mRequestCode)
        }
        ctl_order_infom_address.setOnClickListener {
            mResultTo.startAddressManage(mAddressInfom, mRequestCode)
        }
        // The isPressed guard ignores changes not made by touch. Checked shows every group and
        // unchecked returns to the first two; only box orders (mType 0) switch lists.
        ch_order_infom_up.setOnCheckedChangeListener { button, b ->
            if (!ch_order_infom_up.isPressed) return@setOnCheckedChangeListener
            showSelectTag(b)
            if (mType == 0) {
                if (mSelectBoxList != null) {
                    if (b) {
                        clearBoxData()
                        addBoxData(mSelectBoxList)
                    } else {
                        clearBoxData()
                        if (mSelectBoxList!!.size > 2) {
                            val list =
                                ArrayList<Group>()
                            list.add(mSelectBoxList!![0])
                            list.add(mSelectBoxList!![1])
                            addBoxData(list)
                        } else {
                            addBoxData(mSelectBoxList)
                        }
                    }
                }
                mBoxAdapter!!.notifyDataSetChanged()
            }
        }
        //选择自己选择工人
        ll_order_infom_worker.setOnClickListener {
            // The tag holds the checked state last set by showSelect; tapping flips it.
            val isClick = iv_order_infom_worker.tag as Boolean
            showSelect(!isClick)
        }
    }

    private fun showSelect(select: Boolean) {
        iv_order_infom_worker.setImageResource(if (select) R.drawable.ic_select_s else R.drawable.ic_select_n)
        iv_order_infom_worker.tag = select
    }

    private fun showSelectTag(z: Boolean) {
        ch_order_infom_up.text = if (z) "点击收起" else "展开更多"
    }

    // Validation comes first: without an address or a time slot nothing is sent. When real images
    // exist they are uploaded and getSubmitImgs continues with submitListData; otherwise the order
    // is built at once with no pictures.
    private fun submit() {
        if (KotlinStringUtil.isEmpty(mAddressId)) {
            T.showToast(this, getString(R.string.loaction_city))
            return
        }

        if (mSelectTimeVo == null) {
            T.showToast(this, getString(R.string.please_select_subscribe))
            return
        }

        if (mSelectImages!!.size > 1) {//上传图片
            val imagelist = ArrayList<String>()
            for (data in mSelectImages!!) {
                if (data != ADD) {
                    imagelist.add(data)
                }
            }
            mIsShow = true
            orderCreateViewModel.upDataImgs(this, imagelist)
        } else {
            submitListData(ArrayList());
        }
    }

    // Builds and sends the final order. Uploaded files add their fileAPath to pics and remarks
    // come from the text field. Box orders send one entry per item with attributes reduced to key,
    // name and value maps, and valuation orders send one entry for mValueData; a stored quantity
    // of 0 is sent as 1.
    private fun submitListData(list: List<UpDataImgVo>?) {
        val picslist = ArrayList<String>()
        if (!list.isNullOrEmpty()) {
            for (vo in list!!) {
                picslist.add(vo.fileAPath)
            }
        }
        val remarks = KotlinStringUtil.getObjectToStr(et_order_infom_remark)
        val orderlist = ArrayList<HashMap<String, Any?>>()
        var freeOrder = 0
        when (mType) {
            0 -> {
                if (mSelectBoxList != null) {
                    for (data in mSelectBoxList!!) {
                        if (data.items.isNullOrEmpty()) continue
                        for (item in data.items) {
                            val last = java.util.ArrayList<Any?>()
                            if (!item.attributeList.isNullOrEmpty()) {
                                for (vo in item.attributeList) {
                                    val map = HashMap<String, Any?>()
                                    map["key"] = vo.key
                                    map["name"] = vo.name
                                    map["value"] = vo.value
                                    last.add(map)
                                }
                            }
                            val params = HashMap<String, Any?>()
                            params["attributes"] = last
                            params["itemId"] = item.cartProductId
                            params["isAppend"] = false
                            params["quantity"] = if (item.cartQuantity == 0) 1 else item.cartQuantity
                            orderlist.add(params)
                        }
                    }
                }
                // Box orders send fromCart as 1. Valuation orders (types 1 and 2) and 再来一单 leave it at 0.
                freeOrder = if (intent.hasExtra(F_List_Data)) 0 else 1
            }

            1, 2 -> {
                if (mValueData != null) {
                    val params = HashMap<String, Any?>()
                    params["attributes"] = mValueData!!.attributeList
                    params["itemId"] = mValueData!!.recycleProductId
                    params["isAppend"] = false
                    params["quantity"] =
                        if (mValueData!!.recycleQuantity == 0) 1 else mValueData!!.recycleQuantity
                    orderlist.add(params)
                }
            }


        }


        // Start and end times come from the chosen slot and orderType is 0; fromCart carries the
        // freeOrder local from above, and the freeOrder key carries mIsWelface, set by the button
        // that was pressed.
        val param = HashMap<String, Any?>()
        param["addressId"] = mAddressId
        param["appointmentEndTime"] = mSelectTimeVo!!.end
        param["appointmentStartTime"] = mSelectTimeVo!!.start
        param["notes"] = remarks
        param["orderItems"] = orderlist
        param["orderType"] = 0
        param["fromCart"] = freeOrder
        param["workerId"] = mScanWorkerId
        param["freeOrder"] = mIsWelface
        param["pics"] = picslist
        mIsShow = true
        orderCreateViewModel.submitOrderInfom(this, param as HashMap<Any, Any>)
    }


    // Results of the view-model requests made elsewhere in this activity are handled by these
    // observers.
    private fun initViewModel() {
        orderCreateViewModel.isShowProgress.observe(this, Observer {
            // Progress state 0 shows the dialog and 1 hides it, both only while mIsShow is true,
            // so the quiet requests from addChildren leave the dialog alone.
            if (it == 0) {
                if (mIsShow) {
                    showProgress()
                }
            } else if (it == 1) {
                if (mIsShow) {
                    dismissProgress()
                }
            }
        })
        // First step of the address chain: bindAddress resolves coordinates, getLatlngWithIdData
        // yields the area, and getChangerAreaValues re-prices the items.
        orderCreateViewModel.getDefaultAddress.observe(this, Observer {
            bindAddress(it)
        })

        orderCreateViewModel.getSubTime.observe(this, Observer {
            // A new dialog is created for each slot list; it opens with the current selection
            // marked, and a pick goes to sureTime.
            mSubTimeDialog = object : SubTimeDialog(this, it) {}
            mSubTimeDialog!!.setRecyclerListener(object : SubTimeDialog.RecyclerItemListener {
                override fun itemClickListener(com: Item) {
                    sureTime(com)
                }
            })
            mSubTimeDialog!!.refreshData(mSelectTimeVo)
            mSubTimeDialog!!.show()
        })

        // Once the order is accepted, this screen finishes and the result screen opens with
        // mIsWelface.
        orderCreateViewModel.getOrderInfom.observe(this, Observer {
            mResultTo.finishBase()
            mResultTo.startSubmitResult(mIsWelface)
        })


        orderCreateViewModel.getSubmitImgs.observe(this, Observer {
            submitListData(it) //提交最后的订单
        })

        orderCreateViewModel.getSubmitValueGood.observe(this, Observer {
            copeData(it)

        })


        // The resolved area id is remembered, then the current items are priced again for it.
        orderCreateViewModel.getLatlngWithIdData.observe(this, Observer {
            mSelectAddressId = it.id
            againRequestValueList(it.id)
        })


        orderCreateViewModel.getChangerAreaValues.observe(this, Observer {
            // When an area was known before and the address lies in a different one, the known
            // area is replaced and a warning dialog is shown; the re-priced list is applied in
            // either case.
            if (!KotlinStringUtil.isEmpty(mSelectAred) && mSelectAred != mSelectAddressId) {
                mSelectAred = mSelectAddressId
                DialogUtil.showChangerAreaWaring(this, true)
            }

            when (mType) {
                0 -> {
                    copeBox(it)
                }
                1, 2 -> {
                    copeValues(it)
                }
            }

        })

        // Scan path: the estimate becomes the valuation item, then the default address starts the
        // area re-pricing chain.
        orderCreateViewModel.getIndividualEstimeateResult.observe(this, Observer {
            mValueData = it
            initValue()
            requestDefaultAddress()
        })
    }


    // Rebuilds mSelectBoxList from the area-priced groups with freshly created GroupItem objects
    // and redraws it through initBoxData; a null or empty result leaves the old list untouched.
    private fun copeBox(data: ChangerAreaValueListVo?) {
        if (data == null) return
        if (data.groups.isNullOrEmpty()) return
        val lists = ArrayList<Group>()
        for (vo in data.groups) {
            val items = ArrayList<GroupItem>()
            if (!vo.items.isNullOrEmpty()) {
                for (item in vo.items) {
                    items.add(
                        GroupItem(
                            item.attributeList,
                            item.realPrice,
                            item.recycleProductUnit,
                            item.recycleProductCategoryId,
                            item.recycleProductId,
                            item.recycleProductName,
                            item.recycleProductPic,
                            item.recycleProductSn,
                            item.recycleProductSubTitle, item.recycleQuantity,
                            item.recycleUserId,
                            item.createDate,
                            item.enterpriseUserPriceRate,
                            item.newUserPriceUpRate, item.recyclePrice,
                            0, item.id, item.integrate, item.totalAmount,
                            item.totalIntegrate, item.updateDate, 1, false
                        )
                    )
                }
            }

            lists.add(Group(items, vo.topCategoryId, vo.topCategoryName))
        }
        mSelectBoxList = lists
        initBoxData()
    }


    // Only the first item of the first group is used; a null or empty group list leaves mValueData
    // as it was.
    private fun copeValues(data: ChangerAreaValueListVo?) {
        if (data == null) return
        if (data.groups.isNullOrEmpty()) return
        mValueData = data.groups[0].items[0]
        initValue()
    }


    // Builds the same orderItems as submitListData for the current mType and sends them with the
    // new area and the current address; the answer reaches getChangerAreaValues.
    private fun againRequestValueList(areaid: String?) {
        val orderlist = ArrayList<HashMap<String, Any?>>()
        when (mType) {
            0 -> {
                if (mSelectBoxList != null) {
                    for (data in mSelectBoxList!!) {
                        if (data.items.isNullOrEmpty()) continue
                        for (item in data.items) {
                            val last = java.util.ArrayList<Any?>()
                            if (!item.attributeList.isNullOrEmpty()) {
                                for (vo in item.attributeList) {
                                    val map = HashMap<String, Any?>()
                                    map["key"] = vo.key
                                    map["name"] = vo.name
                                    map["value"] = vo.value
                                    last.add(map)
                                }
                            }
                            val params = HashMap<String, Any?>()
                            params["attributes"] = last
                            params["itemId"] = item.cartProductId
                            params["isAppend"] = false
                            params["quantity"] = if (item.cartQuantity == 0) 1 else item.cartQuantity
                            orderlist.add(params)
                        }
                    }
                }
            }
            1, 2 -> {
                if (mValueData != null) {
                    val params = HashMap<String, Any?>()
                    params["attributes"] = mValueData!!.attributeList
                    params["itemId"] = mValueData!!.recycleProductId
                    params["isAppend"] = false
                    params["quantity"] =
                        if (mValueData!!.recycleQuantity == 0) 1 else mValueData!!.recycleQuantity
                    orderlist.add(params)
                }
            }


        }
        val param = HashMap<String, Any?>()
        param["orderItems"] = orderlist
        param["areaId"] = areaid
        param["addressId"] = mAddressId
        orderCreateViewModel.submitChangerAreaValues(this, param as HashMap<Any, Any>)
    }

    // Merges one re-priced item. A box item matches when its group's topCategoryId equals
    // recycleProductCategoryId and its product id and sn both match; a valuation item matches by
    // category and product id. Matching items take the server's price, integrate, rates and
    // quantity.
    private fun copeData(data: ValueResultVo?) {
        if (data == null) return
        var alltotaPrice = 0.0
        var alltotaDouble = 0
        var alltotaNumber = 0
        when (mType) {
            0 -> {
                if (mSelectBoxList.isNullOrEmpty()) return
                for (value in mSelectBoxList!!) {
                    if (value.topCategoryId == data.recycleProductCategoryId) {
                        if (value.items.isNullOrEmpty()) continue
                        for (v in value.items) {
                            if (v.cartProductId == data.recycleProductId && v.cartProductSn == data.recycleProductSn) {
                                v.newUserPriceUpRate = data.newUserPriceUpRate
                                v.enterprisePriceUpRate = data.enterpriseUserPriceRate
                                v.integrate = data.integrate
                                v.cartPrice = data.realPrice
                                v.cartQuantity = data.recycleQuantity
                            }
                        }
                    }
                }


                // mBoxLists shares its Group objects with mSelectBoxList, so this pass reaches
                // items the first pass already updated.
                for (value in mBoxLists!!) {
                    if (value.topCategoryId == data.recycleProductCategoryId) {
                        if (value.items.isNullOrEmpty()) continue
                        for (v in value.items) {
                            if (v.cartProductId == data.recycleProductId && v.cartProductSn == data.recycleProductSn) {
                                v.newUserPriceUpRate = data.newUserPriceUpRate
                                v.enterprisePriceUpRate = data.enterpriseUserPriceRate
                                v.integrate = data.integrate
                                v.cartPrice = data.realPrice
                                v.cartQuantity = data.recycleQuantity

                            }
                        }
                    }
                }
                mBoxAdapter?.notifyDataSetChanged()
                // Totals are taken over all groups, not only the shown ones.
                showBoxPrice(mSelectBoxList)
            }
            1, 2 -> {
                if (mValueItems.isNullOrEmpty()) return
                for (v in mValueItems!!) {
                    if (v.recycleProductCategoryId == data.recycleProductCategoryId) {
                        if (v.recycleProductId == data.recycleProductId) {
                            v.realPrice = data.realPrice
                            v.integrate = data.integrate
                            // These values feed showValuationPrice; if nothing matches they stay
                            // 0, and the totals show 0.
                            alltotaPrice = data.realPrice
                            alltotaNumber = data.recycleQuantity
                            alltotaDouble = data.integrate
                            v.enterpriseUserPriceRate = data.enterpriseUserPriceRate
                            v.newUserPriceUpRate = data.newUserPriceUpRate
                            v.recycleQuantity = data.recycleQuantity
                        }
                    }
                }
                mValueItemAdapter?.notifyDataSetChanged()
                showValuationPrice(alltotaNumber, alltotaPrice, alltotaDouble.toDouble())
            }
        }
    }


    // Stores the slot for submit and shows its date and title.
    fun sureTime(mSelectTimeVo: Item) {
        this.mSelectTimeVo = mSelectTimeVo
        tv_order_infom_time.text = "${mSelectTimeVo.date}  ${mSelectTimeVo.title}"
    }


    override fun onDestroy() {
        super.onDestroy()
        mSelectImages = null
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_order_create
    }

    /**
     * 选择图片回调
     */
    override fun onSelectImagePath(path: MutableList<String>) {
        // The picker result replaces the whole list. With at least one image the strip replaces
        // the camera icon; an empty result leaves the list empty and brings the icon back.
        clearImagesData()
        addImagesData(path)
        if (mSelectImages!!.size > 1) {
            iv_order_infom_cammer.visibility = View.GONE
            rlv_order_infom_imgs.visibility = View.VISIBLE
        } else {
            iv_order_infom_cammer.visibility = View.VISIBLE
            rlv_order_infom_imgs.visibility = View.GONE
        }
        mImagerSeletAdapter!!.notifyDataSetChanged()
    }

    // Creates the list on first use and clears it in place afterwards, so it stays the instance
    // that was passed to GrilViewAdapter.
    private fun clearImagesData() {
        if (mSelectImages == null) {
            mSelectImages = ArrayList()
        } else {
            mSelectImages!!.clear()
        }
    }


    // Appends the paths and then ADD unless exactly five entries are held; for example, 3 paths
    // give 4 entries and 5 paths give 5.
    private fun addImagesData(list: MutableList<String>?) {
        if (list.isNullOrEmpty()) return
        if (mSelectImages == null) clearImagesData()
        mSelectImages!!.addAll(list!!)
        if (mSelectImages!!.size != 5) {
            mSelectImages!!.add(ADD)
        }
    }

    // Handles the address-management result; a missing Intent is ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data == null) return
        if (requestCode == mRequestCode && resultCode == Activity.RESULT_OK) {
            mAddressInfom = data.getSerializableExtra(ADDRESS_INFOM) as AddressListVo?
            if (DataMessageVo.mSelectAddress != mAddressInfom!!.id) {
                // A different address from the bound one clears the chosen slot, because slots
                // were loaded for the old address.
                mSelectTimeVo = null
                tv_order_infom_time.text = null
            }
            bindAddress(mAddressInfom)

        }
    }


    // mAddressId is reset first so it stays empty when there is no address, which blocks loading
    // time slots and submitting. For a real address, its coordinates are sent to resolve the area
    // before the view is filled.
    private fun bindAddress(data: AddressListVo?) {
        mAddressId = ""
        if (data == null) {
            DataMessageVo.mSelectAddress = ""
            ctl_order_infom_empty.visibility = View.VISIBLE
            ctl_order_infom_address.visibility = View.GONE
            return
        } else {
            orderCreateViewModel.requestLatlngWithID(this, data.lat, data.lng)
        }
        DataMessageVo.mSelectAddress = data.id
        mAddressInfom = data
        ctl_order_infom_empty.visibility = View.GONE
        ctl_order_infom_address.visibility = View.VISIBLE
        // The location line joins province, city and region with dashes, writing the city once
        // when the region equals it, and appends the POI when present; for example, P, C, R gives
        // P-C-R and P, C, C gives P-C.
        val builder = java.lang.StringBuffer()
        builder.append(data.province)
        builder.append("-")
        if (data.city == data.region) {
            builder.append(data.city)
        } else {
            builder.append(data.city)
            builder.append("-")
            builder.append(data.region)
        }
        if (!KotlinStringUtil.isEmpty(data.poi)) {
            builder.append("-")
            builder.append("${data.poi}(附近)")
        }
        mAddressId = data.id
        tv_address_location.text = "定位: ${builder}"
        // The company icon shows for addressSource 1, the default tag for defaultStatus 1, and the
        // custom tag only when its text is non-empty.
        iv_select_look_company.visibility = if (data.addressSource == 1) View.VISIBLE else View.GONE
        tv_order_infom_address_name.text = data.name
        tv_order_infom_address_phone.text = data.phoneNumber
        tv_order_infom_address_tag.visibility =
            if (data.defaultStatus == 1) View.VISIBLE else View.GONE
        tv_order_infom_address_tag_one.text = data.tag
        tv_order_infom_address_tag_one.visibility =
            if (KotlinStringUtil.isEmpty(data.tag)) View.GONE else View.VISIBLE
        tv_order_infom_address_address.text = "详细: ${data.detailAddress}"
    }

    // Creates mBoxLists on first use or empties it in place, keeping the instance the current box
    // adapter was built with.
    private fun clearBoxData() {
        if (mBoxLists == null) {
            mBoxLists = ArrayList()
        } else {
            mBoxLists!!.clear()
        }
    }


    // A null or empty list adds nothing, so mBoxLists stays empty after a clear.
    private fun addBoxData(list: MutableList<Group>?) {
        if (list.isNullOrEmpty()) return
        if (mBoxLists == null) clearBoxData()
        mBoxLists!!.addAll(list!!)
    }


    // Returning to this screen reloads the default address when the shared selected address no
    // longer matches the bound id.
    override fun onRestart() {
        super.onRestart()
        if (mAddressId != DataMessageVo.mSelectAddress) {
            mIsShow = true
            orderCreateViewModel.getDefaultAddres(this)
        }
    }

    // Last slot dialog built by the getSubTime observer.
    var mSubTimeDialog: SubTimeDialog? = null

    // Intent extra keys read in onInitCreateViews and onActivityResult, plus ADD, the placeholder
    // string kept at the end of mSelectImages.
    companion object {
        val ADD = "add"
        val ADDRESS_INFOM = "ADDRESS_INFOM"
        val F_Valuation_Buy = "buy"
        val F_Valuation_Data = "data"
        val SELECT_LIST = "selectItemList"
        val F_List_Data = "f_list_data"
        val SCAN_ITEM_ID = "scanitemid"
        val SCAN_WORKER_ID = "scanworkerid"
        val SCAN_LAT = "scanlat"
        val SCAN_LNG = "scanlng"
    }
}
