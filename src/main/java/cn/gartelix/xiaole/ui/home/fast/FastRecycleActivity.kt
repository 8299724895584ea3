/*
 * Builds a quick pickup order from an address, a time slot, chosen items with counts, optional
 * photos and a remark, then submits it through FastRecyclerViewModel. Clicks call view model
 * requests, and the LiveData results observed in initViewModel drive address binding, the time and
 * item dialogs, the submit step and the final navigation. Two item lists share the same Children
 * objects: mOldSelectItemLists is the full confirmed set used for price and submission, while
 * mSelectItemLists backs the on-screen adapter and may hold only the first two. Submitting with
 * photos takes two steps: the upload runs first, and its observed result calls submitData.
 */
package cn.gartelix.xiaole.ui.home.fast

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.home.fast.FastRecyclerAdapter
import cn.gartelix.xiaole.adapter.order.GrilViewAdapter
import cn.gartelix.xiaole.base.BaseSelectImageActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.home.fast.viewmodel.FastRecyclerViewModel
import cn.gartelix.xiaole.ui.order.OrderCreateActivity
import cn.gartelix.xiaole.utils.DialogUtil
import cn.gartelix.xiaole.view.dialog.SelectFastRDialog
import cn.gartelix.xiaole.view.dialog.SubTimeDialog
import cn.gartelix.xiaole.vo.UpDataImgVo
import cn.gartelix.xiaole.vo.home.AddressListVo
import cn.gartelix.xiaole.vo.home.Children
import cn.gartelix.xiaole.vo.home.Item
import cn.gartelix.xiaole.vo.home.RecycleTypeVo
import cn.gartelix.xiaole.vo.home.SubTimeVo
import cn.gartelix.xiaole.vo.order.OrderListsX

import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.kotlin.T
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlinx.android.synthetic.main.activity_fast_recycle.*

/**
 *  快速回收界面
 */
class FastRecycleActivity  : BaseSelectImageActivity(){
    // Full item set confirmed in the item dialog. It is the source for expand and collapse, the
    // price and the order items. Count changes made through mSelectItemLists reach it because both
    // lists hold the same Children objects.
    var mOldSelectItemLists:MutableList<Children>  ? = null            /** 选择的数据集合*/
    // Chosen time slot. It is null until sureTime runs, submit refuses to go on while it is null,
    // and onActivityResult clears it when the address changes.
    var mSelectTimeVo: Item? = null
    private var mSelectItemAdpater:FastRecyclerAdapter ?= null
    // Photo paths followed by the OrderCreateActivity.ADD marker while fewer than five photos are
    // chosen, so a size of 1 means no photos.
    private var mSelectImages: MutableList<String>? = null
    private var mImagerSeletAdapter:GrilViewAdapter? = null                    /** 图片选择的适配器*/
    private var mAddressInfom : AddressListVo? = null                          /** 地址信息*/
    var mSubTimeDialog: SubTimeDialog? = null
    var mFastRDialog: SelectFastRDialog?= null
    private var mShowFastRecyclerCult: androidx.appcompat.app.AlertDialog? = null /** 温馨提示*/
    private var mShowLifeCult: androidx.appcompat.app.AlertDialog? = null    /** 温馨提示*/
    // Backing list for FastRecyclerAdapter. clearSelectData and addSelectData empty and refill it
    // in place, so the instance passed to the adapter in initSelectAdapter stays the list being
    // shown.
    private var mSelectItemLists :MutableList<Children>  ? = null          // 选择的数据集合
    // Request code for the address screen, matched again in onActivityResult.
    private var mRequestCode = 1001
    // Empty means no address is bound. Both the time picker and submit check it before going on.
    private var mAddressId = ""

    // Created on first use and scoped to this activity through ViewModelProviders.
    private val fastViewModel : FastRecyclerViewModel by lazy{
        ViewModelProviders.of(this).get(FastRecyclerViewModel::class.java)
    }

    override fun setInitContentView(): Int = R.layout.activity_fast_recycle

    // initEvent must run first because it creates mSelectImages and mSelectItemLists, which the
    // adapter setup and later handlers dereference with !!.
    override fun onInitCreateViews(savedInstanceState: Bundle?) {
        initEvent()
        showWaringDialog()
        initListener()
        initViewModel()
    }

    private fun showWaringDialog() {
        // The first callback does nothing. The second calls mResultTo.startRecycle and then closes
        // this screen through finishBase.
        mShowFastRecyclerCult = DialogUtil.showFastRecyclerCult(this,false,{},{
            mResultTo.startRecycle()
            mResultTo.finishBase()
        })
    }

    private fun initEvent() {
        // Resets the shared selected address id so that onRestart and onActivityResult compare
        // against this screen's own binding.
        DataMessageVo.mSelectAddress =""
        fastViewModel.getDefaultAddres(this)
        clearImagesData()
        // The list starts holding only the add marker, so the image grid shows a single add cell.
        mSelectImages!!.add(OrderCreateActivity.ADD)
        setImagerAdapter()
        clearSelectData()
        initSelectAdapter()
    }

    private fun setImagerAdapter() {
        mImagerSeletAdapter = GrilViewAdapter(this,mSelectImages!!)
        KotlinRecyclerUtils.setHorizontalMangager(this,rlv_fast_r_imgs,5,mImagerSeletAdapter!!)
        mImagerSeletAdapter!!.setRecyclerListener(object : GrilViewAdapter.RecyclerItemListener{
            override fun itemClickListener(index: Int, position: Int) {
                // GrilViewAdapter reports an action code: 0 confirms deletion, 1 opens the picker
                // with a limit of 5, and 2 previews. The preview list drops the marker, and
                // because the marker is always last, a tapped photo's position still matches its
                // index in the filtered list.
                when (index) {
                    0 -> {
                        showDeleteImagers(position)
                    }
                    1 -> toShowDialog(5)
                    2 -> {
                        val list = mutableListOf<String>()
                        for (string: String in mSelectImages!!){
                            if (string != OrderCreateActivity.ADD){
                                list.add(string)
                            }
                        }
                        mResultTo.startImagesLooks(list, position, ImagerLookActivity.net_no)
                    }
                }
            }
        })
    }

    private fun showDeleteImagers(postion: Int) {
        // After confirmation the image is deleted, its path removed, and the marker restored if
        // needed. For example, deleting from five photos leaves four entries, and addAdd then
        // appends the marker.
        showAlerdialog("是否确认删除", "确认","取消",{},{
            deleteImger(postion)
            mSelectImages!!.removeAt(postion)
            addAdd()
            mImagerSeletAdapter!!.notifyDataSetChanged()
        })
    }

    // Appends the add marker only when the list lacks one, so repeated deletions never add a
    // second marker.
    private fun addAdd() {
        var isAdd  = -1
        for (string in mSelectImages!!){
            if (string == OrderCreateActivity.ADD){
                isAdd = 0
            }
        }
        if (isAdd == 0){
            return
        }
        mSelectImages!!.add(OrderCreateActivity.ADD)
    }


    /**
     * 初始化监听
     */
    private fun initListener() {
        //Adress
        ctl_fast_r_empty.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                mResultTo.startAddressManage(mRequestCode)
            }
        })
        ctl_fast_r_address.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                mResultTo.startAddressManage(mAddressInfom,mRequestCode)
            }
        })
        tv_fast_r_time.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                // Time slots are fetched for an address id, so the picker is blocked with a toast
                // until an address is bound.
                if (KotlinStringUtil.isEmpty(mAddressId)){
                    T.showToast(this@FastRecycleActivity,getString(R.string.loaction_city))
                    return
                }
                // Ignores a second tap that comes within 500 ms so that duplicate slot requests
                // are not sent.
                if (KotlinUtil.handleOnDoubleClick_ONE(500)) return
                fastViewModel.getSubTime(this@FastRecycleActivity,mAddressId)
            }
        })
        btn_fast_r_subserib.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                submit()
            }
        })
        iv_fast_r_cammer.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                toShowDialog(5)
            }
        })
        tv_fast_r_add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Opens the item picker, as iv_fast_recycler_add does; the picker dialog is built
                // in the getFastRecyclerListResult observer.
                fastViewModel.getFastRecyclerList(this@FastRecycleActivity)
            }
        })
        tv_fast_r_cule.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                showLiftCult()
            }
        })
        iv_fast_recycler_add.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                fastViewModel.getFastRecyclerList(this@FastRecycleActivity)
            }
        })
        ch_fast_r_up.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                // Only user taps are handled. showSelectGood sets isChecked to false from code,
                // and without this check that change would also refill the list.
                if (!ch_fast_r_up.isPressed) {
                    return
                }
                if (p1){
                    ch_fast_r_up.text = "点击收起"
                    clearSelectData()
                    addSelectData(mOldSelectItemLists)
                }else{
                    ch_fast_r_up.text = "展开更多"
                    // Collapsing keeps the first two items, so five confirmed items show as two;
                    // two or fewer are shown in full.
                    if (mOldSelectItemLists!!.size > 2){
                        val  lists = mutableListOf<Children>()
                        lists.add(mOldSelectItemLists!![0])
                        lists.add(mOldSelectItemLists!![1])
                        clearSelectData()
                        addSelectData(lists)
                    }else{
                        clearSelectData()
                        addSelectData(mOldSelectItemLists)
                    }
                }
                mSelectItemAdpater!!.notifyDataSetChanged()
            }
        })
    }

    private fun showMore(show : Boolean) {
        ch_fast_r_up.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showLiftCult() {
        mShowLifeCult = DialogUtil.showLifeCult(this, false, null, null, null, {})
    }

    // Checks the address and time slot first. A photo list larger than 1 means at least one real
    // photo, so the photos are uploaded and getSubmitImgs later calls submitData; otherwise the
    // order is submitted directly with no images.
    private fun submit() {
        if (KotlinStringUtil.isEmpty(mAddressId)){
            T.showToast(this,getString(R.string.please_visit_address))
            return
        }
        if (mSelectTimeVo == null){
            T.showToast(this,getString(R.string.please_select_subscribe))
            return
        }
        if (mSelectImages!!.size > 1) {
            val list = mutableListOf<String>()
            for (string in mSelectImages!!){
                if (string != OrderCreateActivity.ADD){
                    list.add(string)
                }
            }
            fastViewModel.upDataImgs(this, list)
        } else {
            submitData(null)
        }
    }

    /**
     *  提交数据
     */
    private fun submitData(imgs: List<UpDataImgVo>?) {
        // Gathers the remark and uploaded file paths, and stops with a toast when no items are
        // confirmed.
        val notes = KotlinStringUtil.getObjectToStr(et_fast_r_remark)
        val pics = mutableListOf<String>()
        if (imgs != null && imgs.isNotEmpty()) {
            for (img in imgs)
                pics.add(img.fileAPath)
        }
        if (mOldSelectItemLists == null || mOldSelectItemLists!!.isEmpty()){
            T.showToast(this,"请选择回收物品")
            return
        }
        val orderItems: MutableList<HashMap<Any?, Any?>>? = if (mOldSelectItemLists == null) {
            null
        } else {
            val list: MutableList<HashMap<Any?, Any?>> = mutableListOf()
            for (children in mOldSelectItemLists!!) {
                val childrens: HashMap<Any?, Any?> = hashMapOf()
                // Each item is sent with an empty id as "0", isAppend false, and a count of 0 sent
                // as 1.
                childrens["itemId"] = if (KotlinStringUtil.isEmpty(children.id)) "0" else children.id   //物品ID
                childrens["isAppend"] = false
                childrens["quantity"] = if (children.number == 0) 1 else children.number
                list.add(childrens)
            }
            list
        }
        // Request body for submitOrderInfom. orderType 1 and fromCart 0 are constant on this
        // screen, and pics is empty when no photos were uploaded.
        val map : HashMap<Any ?, Any?> = hashMapOf()
        map["addressId"] = this.mAddressId    //地址ID
        map["appointmentEndTime"] = mSelectTimeVo!!.end
        map["appointmentStartTime"] = mSelectTimeVo!!.start
        map["notes"] = notes
        map["orderItems"] = orderItems
        map["orderType"] = 1   //下单类型
        map["fromCart"] = 0  //是否是从购物车进来
        map["pics"] = pics
        fastViewModel.submitOrderInfom(this,map as HashMap<Any, Any>)
    }

    private fun initViewModel() {
        // A value of 0 shows the progress indicator and 1 hides it; any other value is ignored.
        fastViewModel.isShowProgress.observe(this, Observer {
            when (it) {
                0 -> showProgress()
                1 -> dismissProgress()
            }
        })
        fastViewModel.getDefaultAddress.observe(this,Observer<AddressListVo>{
            bindAddress(it)
        })
        fastViewModel.getSubmitImgs.observe(this, Observer<List<UpDataImgVo>> {
            submitData(it)
        })
        // Each slot result builds a new dialog. refreshData receives the current selection, and a
        // pick is routed to sureTime.
        fastViewModel.getSubTime.observe(this, Observer<List<SubTimeVo>>{
            mSubTimeDialog = object : SubTimeDialog(this,it){}
            mSubTimeDialog!!.setRecyclerListener(object : SubTimeDialog.RecyclerItemListener {
                override fun itemClickListener(com: Item) {
                    sureTime(com)
                }
            })
            mSubTimeDialog!!.refreshData(mSelectTimeVo)
            mSubTimeDialog!!.show()
        })
        fastViewModel.getFastRecyclerListResult.observe(this,object : Observer<List<RecycleTypeVo>>{
            override fun onChanged(data: List<RecycleTypeVo>?) {
                // Before the picker opens, each fetched child whose parent id and own id match a
                // confirmed item is checked and given that item's count. For example, a confirmed
                // item counted at 3 reappears checked with 3.
                if (mOldSelectItemLists != null && mOldSelectItemLists!!.isNotEmpty()){
                    for (vo in data!!) {
                        for (children in mOldSelectItemLists!!) {
                            if (vo.id == children.parentId) {
                                if (vo.children != null && vo.children.isNotEmpty()) {
                                    for (childrens in vo.children) {
                                        if (childrens.id == children.id) {
                                            childrens.check = true
                                            childrens.number = children.number
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The dialog receives the fetched categories, and its sureDialog callback passes
                // the chosen children to sureFastRDialog.
                mFastRDialog = object : SelectFastRDialog(this@FastRecycleActivity,data as MutableList<RecycleTypeVo>){
                    override fun sureDialog(data: MutableList<Children>) {
                        sureFastRDialog(data)
                    }
                }
                mFastRDialog!!.show()
            }
        })
        // A returned order closes this screen and then opens the submit result screen with 0.
        fastViewModel.getOrderInfom.observe(this, Observer<OrderListsX>{
            mResultTo.finishBase()
            mResultTo.startSubmitResult(0)
        })
    }



    fun sureTime(timeVo: Item) {
        mSelectTimeVo = timeVo
        // The slot label is shown as date, two spaces, then title.
        tv_fast_r_time.text = timeVo.date + "  " + timeVo.title
    }

    fun sureFastRDialog(data: MutableList<Children>?) {
        // An empty or null choice clears the shown list, shows the add prompt again and hides the
        // expander.
        if (data == null || data.isEmpty()){
            mOldSelectItemLists = data
            clearSelectData()
            showSelectGood(data)
            showMore(false)
            return
        }
        for (children in data) {
            // Items chosen without a count get 1, matching the quantity rule used when submitting.
            children.number = if (children.number == 0) 1 else children.number
        }
        mOldSelectItemLists  = data
        // More than two items start collapsed with the expander shown. For example, three items
        // show the first two.
        if (data.size > 2){
            val lists = mutableListOf<Children>()
            lists.add(data[0])
            lists.add(data[1])
            showSelectGood(lists)
            showMore(true)
        }else{
            showSelectGood(data)
            showMore(false)
        }
        showPrice(data)

    }

    private fun showPrice(data: MutableList<Children>?) {
        if (data == null || data.isEmpty()){
            tv_fast_r_money.text = "0"
            return
        }
        // The total is the sum of getAvgPrice times each item's count. For example, items at 3.0
        // and 4.5, one of each, show "7.5".
        var price = 0.0
        for (children in data)
            price = price + children.avgPrice * (if (children.number == 0) 1 else children.number)
        tv_fast_r_money.text = "$price"
    }

    // Refills the adapter list and toggles between the list and the add prompt. It always resets
    // the expander to collapsed with its label, and that reset is why the checked listener ignores
    // changes it did not get from a press.
    private fun showSelectGood(data: MutableList<Children>?) {
        clearSelectData()
        addSelectData(data)
        if (data == null || data.isEmpty()){
            ll_fast_r_list.visibility = View.GONE
            ll_fast_r_add.visibility = View.VISIBLE
        }else{
            ll_fast_r_list.visibility = View.VISIBLE
            ll_fast_r_add.visibility = View.GONE
        }
        ch_fast_r_up.text = "展开更多"
        ch_fast_r_up.isChecked = false
        mSelectItemAdpater!!.notifyDataSetChanged()

    }

    private fun initSelectAdapter() {
        mSelectItemAdpater= FastRecyclerAdapter(this,mSelectItemLists!!)
        KotlinRecyclerUtils.setGridManage(this,rlv_fast_r_content,mSelectItemAdpater!!)
        // Registers the minus and plus views so their clicks reach onItemChildClick.
        mSelectItemAdpater?.addChildClickViewIds(R.id.iv_fast_r_item_sub, R.id.iv_fast_r_item_add)
        mSelectItemAdpater!!.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                // The adapter position indexes mSelectItemLists directly, since that list is what
                // the adapter shows.
                val children = mSelectItemLists!![i]
                when (view.id) {
                    R.id.iv_fast_r_item_sub -> {
                        // A count of 1 or less ignores minus, so neither the count nor the price
                        // goes below one unit.
                        if (children.number <= 1){
                            return
                        }
                        refreshDataList(false, i)
                        // The price shown is adjusted by one unit's avgPrice rather than
                        // recomputed from all items.
                        refreshPrice(false,children.avgPrice)
                    }
                    R.id.iv_fast_r_item_add ->  {
                        refreshDataList(true, i)
                        refreshPrice(true,children.avgPrice)
                    }
                }
            }
        })
        mSelectItemAdpater!!.setRecyclerListener(object : FastRecyclerAdapter.RecyclerItemListener{
            override fun itemClickListener(position : Int ,data: Children, indext: String) {
                // The count typed in the adapter is parsed with Integer.parseInt, which throws
                // NumberFormatException for text that is not an integer.
                mSelectItemLists!![position].number = Integer.parseInt(indext)
                mSelectItemAdpater!!.notifyDataSetChanged()
            }
        })
    }

    private fun refreshPrice(b: Boolean, avgPrice: Double) {
        // Reads the current price text and adds or subtracts avgPrice with JavaArithUtil at scale
        // 2. For example, "7.5" plus 3.0 gives 10.5.
        val oldPrice = JavaArithUtil.strToDouble(KotlinStringUtil.getObjectToStr(tv_fast_r_money))
        if (b){
            tv_fast_r_money.text = JavaArithUtil.add(oldPrice,avgPrice,2).toString()
        }else{
            tv_fast_r_money.text = JavaArithUtil.sub(oldPrice,avgPrice,2).toString()
        }
    }

    private fun refreshDataList(b: Boolean, position: Int) {
        if (mSelectItemLists != null){
            val size = mSelectItemLists!!.size
            for (i in 0 until size){
                if (i == position){
                    if (b){

                        // A stored count of 0 is treated as the shown count of 1, so plus moves it
                        // to 2; minus leaves a count of 1 unchanged.
                        if (mSelectItemLists!![i].number == 0){
                            mSelectItemLists!![i].number = 2
                        }else{
                            mSelectItemLists!![i].number = mSelectItemLists!![i].number + 1
                        }

                    }else{
                        if (mSelectItemLists!![i].number != 1)
                            mSelectItemLists!![i].number = mSelectItemLists!![i].number - 1
                    }
                }
            }
        }
        mSelectItemAdpater!!.notifyDataSetChanged()
    }


    /**
     *   图片选择回调
     */
    override fun onSelectImagePath(path: MutableList<String>) {
        // Replaces the whole photo list with the returned paths rather than appending to it. When
        // the list holds more than one entry the grid is shown; otherwise the camera icon is.
        clearImagesData()
        addImagesData(path)
        if (mSelectImages!!.size > 1) {
            iv_fast_r_cammer.visibility = View.GONE
            rlv_fast_r_imgs.visibility = View.VISIBLE
        } else {
            iv_fast_r_cammer.visibility = View.VISIBLE
            rlv_fast_r_imgs.visibility = View.GONE
        }
        mImagerSeletAdapter!!.notifyDataSetChanged()
    }

    private fun clearImagesData() {
        if (mSelectImages == null){
            mSelectImages = mutableListOf()
        }else{
            mSelectImages!!.clear()
        }
    }

    private fun addImagesData(path: MutableList<String>?) {
        if (path != null && path.isNotEmpty()){
            if (mSelectImages == null)
                clearImagesData()
            mSelectImages!!.addAll(path)
            // The marker is added unless exactly five paths are present. For example, three paths
            // make four entries, and five paths make five. Empty input leaves the list empty.
            if (mSelectImages!!.size != 5){
                mSelectImages!!.add(OrderCreateActivity.ADD)
            }
        }
    }

    /**
     *  绑定地址
     *  @param addressData 地址信息
     */
    private fun bindAddress(addressData: AddressListVo?) {
        // The id is cleared first, so a null address leaves the screen without a bound address and
        // shows the empty-address view.
        mAddressId = ""
        if (addressData == null){
            DataMessageVo.mSelectAddress = ""
            ctl_fast_r_empty.visibility = View.VISIBLE
            ctl_fast_r_address.visibility = View.GONE
            return
        }
        ctl_fast_r_empty.visibility = View.GONE
        ctl_fast_r_address.visibility = View.VISIBLE
        mAddressInfom = addressData
        // The shared id is recorded so that onRestart can detect an address change made on another
        // screen.
        DataMessageVo.mSelectAddress = addressData.id
        mAddressId = addressData.id
        tv_fast_r_address_name.text = addressData.name
        tv_fast_r_address_phone.text = addressData.phoneNumber
        // The default tag shows only when defaultStatus is 1, and the custom tag is hidden when
        // empty.
        tv_fast_r_address_tag.visibility = if (addressData.defaultStatus == 1) View.VISIBLE else View.GONE
        tv_fast_r_address_tag_one.text = addressData.tag
        tv_fast_r_address_tag_one.visibility = if (KotlinStringUtil.isEmpty(addressData.tag)) View.GONE else View.VISIBLE
        tv_fast_r_address_address.text = addressData.detailAddress
    }

    // Creates the list only once; later calls clear it in place so the adapter keeps the same
    // instance.
    private fun clearSelectData() {
        if (mSelectItemLists == null){
            mSelectItemLists = mutableListOf()
        }else{
            mSelectItemLists!!.clear()
        }
    }

    private fun addSelectData(data: MutableList<Children>?) {
        if (data != null && data.isNotEmpty()){
            if (mSelectItemLists == null)
                clearSelectData()
            mSelectItemLists!!.addAll(data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialogs this screen created, then drops the lists.
        KotlinUtil.dismissDialog(mShowFastRecyclerCult)
        KotlinUtil.dismissDialog(mShowLifeCult)
        KotlinUtil.dismissDialog(mFastRDialog)
        mSelectItemLists = null
        mOldSelectItemLists = null
        mSelectImages = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null)
            return
        // Only a successful result for this screen's request code is handled. When the returned id
        // differs from the shared id, the time slot and its label are cleared, because slots were
        // fetched for the old address.
        if (requestCode == mRequestCode && resultCode == Activity.RESULT_OK){
            mAddressInfom = data.getSerializableExtra(OrderCreateActivity.ADDRESS_INFOM) as AddressListVo?
            if (DataMessageVo.mSelectAddress != mAddressInfom!!.id){
                DataMessageVo.mSelectAddress = ""
                mAddressId = ""
                tv_fast_r_time.text = ""
                mSelectTimeVo = null
            }
            bindAddress(mAddressInfom)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Fetches the default address again only when the shared id no longer matches the bound
        // one, for example after the address was changed on another screen.
        if (mAddressId != DataMessageVo.mSelectAddress) {
            fastViewModel.getDefaultAddres(this)
        }
    }

}
