/*
 * An Android screen for creating or editing a delivery address: contact name, gender, phone,
 * region, picked place, street detail, a home/company/school tag and a default flag. When it is
 * started with an AddressListVo extra, bindDataView fills the form, shows the delete title, and
 * saving calls the view model's update instead of add. The region and place come back from a map
 * picker activity through onActivityResult. Each view-model result shows a toast, posts a sticky
 * EventBus refresh event and finishes the screen. The GeoCoder is created during setup, its
 * listener can also submit, and it is destroyed in onDestroy.
 */
package cn.gartelix.xiaole.ui.me.setting

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.Events.ToMeInfom
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.ui.me.setting.viewmodel.AddressAddViewModel
import cn.gartelix.xiaole.utils.DialogUtil
import cn.gartelix.xiaole.vo.SelectRlv
import cn.gartelix.xiaole.vo.home.AddressListVo

import com.daldara.yflLibrary.kotlin.KotlinPhoneUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult

import kotlinx.android.synthetic.main.activity_address_add.*

import org.greenrobot.eventbus.EventBus

/**
 * @classs_describe：添加、保存、往百度拿数据的activity
 */
class AddressAddActivity : BaseActivity() {
    /**
     * Intent extra keys shared with the map picker, whose result onActivityResult reads back;
     * ADDRESS_INFOM carries the record passed in for editing.
     */
    companion object {
        /**选择的地点信息*/
        val ADDRESS_TAG = "address_tag"

        /**省份*/
        val ADDRESS_PRIVOVER = "address_privover"

        /**区域*/
        val ADDRESS_AREA = "address_area"

        /**城市*/
        val ADDRESS_City = "address_City"

        /**经纬度*/
        val ADDRESS_LATLNG = "ADDRESS_LATLng"

        /**编辑的地址信息*/
        val ADDRESS_INFOM = "INFOM"
    }

    /**地理编码*/
    private var mCoder: GeoCoder? = null

    /**传递地址信息*/
    private var mInfom: AddressListVo? = null

    /**0男 1女*/
    private var mIsBoy = 0

    /**地址选择的详细经纬度*/
    private var mLatLng: LatLng? = null

    /**家、公司、学校集合*/
    private lateinit var mTagList: MutableList<SelectRlv>

    /**选择的标签*/
    private var mSelectTagPostion: String = ""

    /**请求界面编码*/
    val ToBaiduCode = 1001

    /**省份*/
    private var mProvince: String? = ""

    /**市*/
    private var mCity: String? = ""

    /**区域*/
    private var mArea: String? = ""

    /**选择的地点名称*/
    private var mPoi: String? = ""

    /**
     * Id of the record being edited; it stays empty for a new address and is sent by both delete
     * and update.
     */
    internal var mId: String = ""

    /**
     * Order matters: initEvent reads the intent and fills the views before initListener attaches
     * the radio-group listener, and initViewModel observes last.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
    }

    /**
     * Created on first access and scoped to this activity, so every observer and submit call uses
     * the same instance.
     */
    internal val addressViewModel by lazy {
        ViewModelProviders.of(this)
            .get(AddressAddViewModel::class.java)

    }

    override fun setInitContentView(): Int {
        return R.layout.activity_address_add
    }

    fun initEvent() {
        if (intent != null) {
            mInfom = intent.getSerializableExtra(ADDRESS_INFOM) as AddressListVo?
        }

        /**标签*/

        mTagList = ArrayList<SelectRlv>()
        // An empty name skips the matching loop in selectTag, so "家" stays checked;
        // mSelectTagPostion is set to the same label to match.
        selectTag("")
        mSelectTagPostion = "家"
        addTagLayout()
        // For an edited record this overwrites the defaults above, including the tag list and
        // selection.
        bindDataView()

        mCoder = GeoCoder.newInstance()

        // The listener is attached before any geocode request can be made with this coder.
        mCoder!!.setOnGetGeoCodeResultListener(addresslistener())

        // The stored user is read from the local database helper; either it or its phone may be
        // absent, and then the phone field stays empty.
        var userInfom = UserDbHelp.get_Instance(this)?.userInfom

        // A new address starts with the stored user's phone, cursor at the end; an edited record
        // keeps its own phone from bindDataView.
        if (mInfom == null && userInfom != null && !KotlinStringUtil.isEmpty(userInfom!!.phone)) {
            et_a_a_phone.setText(userInfom!!.phone)
            et_a_a_phone.setSelection(userInfom!!.phone.length)
        }
    }

    /**
     * @describe    ：绑定数据
     */
    private fun bindDataView() {
        // The delete action stays hidden for a new address; only an edited record shows it below.
        gm_tv_custom_right_title!!.visibility = View.GONE
        mInfom?.let { addressInfom ->

            gm_tv_custom_right_title!!.text = "删除"
            gm_tv_custom_right_title!!.visibility = View.VISIBLE
            et_a_a_name.setText(addressInfom.name)
            mIsBoy = addressInfom.gender
            mId = addressInfom.id
            mProvince = addressInfom.province
            mCity = addressInfom.city
            mArea = addressInfom.region
            if (!KotlinStringUtil.isEmpty(addressInfom.poi)) {
                mPoi = addressInfom.poi
            }

            showBoyOrGirl(addressInfom.gender == 0)
            et_a_a_phone.setText(addressInfom.phoneNumber)

            // Builds the label "province-city-region", dropping the region when it equals the
            // city, then appends "-poi(附近)" if there is a place; e.g. A, B, B and P gives
            // "A-B-P(附近)".
            var buffer = StringBuffer()


            buffer.append(addressInfom.province)
            buffer.append("-")
            if (addressInfom.city == addressInfom.region) {
                buffer.append(addressInfom.city)

            } else {
                buffer.append(addressInfom.city)
                buffer.append("-")

                buffer.append(addressInfom.region)
            }
            if (!KotlinStringUtil.isEmpty(addressInfom.poi)) {
                buffer.append("-")
                buffer.append(addressInfom.poi + "(附近)")

            }
            tv_a_a_address.text = buffer.toString()

            // A stored tag that matches none of the three names leaves every tag unchecked; an
            // empty tag leaves "家" checked.
            selectTag(addressInfom.tag)
            et_a_a_detail_address.setText(addressInfom.detailAddress.toString())
            addTagLayout()
            mSelectTagPostion = addressInfom.tag
            mLatLng = LatLng(addressInfom.lat.toDouble(), addressInfom.lng.toDouble())

            // Only defaultStatus 1 ticks the default checkbox; any other value leaves it
            // unchecked.
            ch_a_a_select.isChecked = addressInfom.defaultStatus == 1

        }

    }

    /**
     * @describe    ：添加标签
     */
    private fun addTagLayout() {
        // Rebuilds every tag view from mTagList on each call, so the check styling always reflects
        // the list.
        fl_a_a_tag.removeAllViews()
        if (mTagList.isEmpty()) {
            return
        }
        var size = mTagList.size
        for (index in 0 until size) {

            var view = LayoutInflater.from(this).inflate(R.layout.item_tag_content, null)

            var tv = view.findViewById<TextView>(R.id.rb_a_a_tag)
            var rlv = mTagList[index]

            rbSetColor(tv, rlv.check)
            tv.text = rlv.name

            tv.setOnClickListener {
                // The clicked tag's label becomes the selection; selectTag then rechecks the list
                // and the redraw restyles all three tags.
                mSelectTagPostion = KotlinStringUtil.getObjectToStr(tv)
                selectTag(mSelectTagPostion)
                addTagLayout()
            }
            fl_a_a_tag.addView(view)
        }
    }

    /**
     * @describe    ：重建标签列表，并选中与 name 相同的标签
     */
    private fun selectTag(name: String) {
        // Three fresh tag objects are created on every call, so earlier check states never carry
        // over.
        mTagList.clear()

        var home = SelectRlv("家", "0", true)
        var company = SelectRlv("公司", "1", false)
        var school = SelectRlv("学校", "2", false)

        mTagList.add(home)
        mTagList.add(company)
        mTagList.add(school)

        // With a non-empty name exactly one matching tag is checked, or none at all if nothing
        // matches.
        if (!KotlinStringUtil.isEmpty(name)) {
            mTagList.forEach {
                if (it.name == name) {
                    it.check = true
                } else {
                    it.check = false
                }
            }
        }
    }


    /**
     * true checks the boy button and false the girl button, matching gender 0 and 1 in mIsBoy.
     */
    private fun showBoyOrGirl(show: Boolean) {
        rb_a_a_boy.isChecked = show
        rb_a_a_girl.isChecked = !show
    }

    /**
     * @describe    ：设置标签选中或未选中的样式
     */
    private fun rbSetColor(rb: TextView, show: Boolean) {
        rb.setTextColor(
            resources
                .getColor(if (show) R.color.white else R.color.text_main_bg)
        )
        rb!!.setBackgroundResource(if (show) R.drawable.gm_bg_green_22 else R.drawable.shape_bt_gray)
    }

    fun initListener() {

        // Both the address label and the logo open the map picker once location permission is
        // granted, using ToBaiduCode so onActivityResult can recognise the reply.
        tv_a_a_address.setOnClickListener {
            showLocationPermission("获取当前定位需要允许权限") {
                mResultTo.startBaidu(ToBaiduCode)

            }
        }
        iv_address_logo.setOnClickListener {
            showLocationPermission("获取当前定位需要允许权限") {
                mResultTo.startBaidu(ToBaiduCode)

            }

        }


        /**地址信息保存*/
        btn_a_a_save.setOnClickListener {
            submit()

        }

        gm_tv_custom_right_title!!.setOnClickListener {
            // The first callback does nothing; the second one deletes the record with mId, whose
            // result is handled by getDelAddressResult.
            showAlerdialog("是否确认删除", getString(R.string.confirm), getString(R.string.cancle), {

            }, {
                addressViewModel.submitDelAddress(this, mId)
            })
        }

        // Keeps mIsBoy in step with the radio buttons: 0 for boy, 1 for girl.
        rbg_address_add.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.rb_a_a_boy -> mIsBoy = 0
                R.id.rb_a_a_girl -> mIsBoy = 1

            }
        }

    }

    /**
     * @describe    ：省市区选择，未选择时使用默认地区
     */
    private fun showAddressSelect() {

        // Any empty part of the region falls back to a fixed default before the dialog opens, so
        // the dialog always starts from a complete selection.
        mProvince = if (KotlinStringUtil.isEmpty(mProvince)) "河南省" else mProvince
        mCity = if (KotlinStringUtil.isEmpty(mCity)) "开封市" else mCity
        mArea = if (KotlinStringUtil.isEmpty(mArea)) "龙亭区" else mArea

        DialogUtil.showCitySelect(
            this, mProvince, mCity, mArea
        ) { province, city, county ->
            mCity = city!!.areaName
            mProvince = province!!.areaName
            mArea = county!!.areaName
            // The labels are joined without separators, so a label set elsewhere with dashes, such
            // as "A-B-C-P(附近)", never equals "ABC" and clears the detail field.
            var old = KotlinStringUtil.getObjectToStr(tv_a_a_address)
            var nowString = province.areaName + city.areaName + county.areaName

            if (old != nowString) {
                et_a_a_detail_address.setText(null)
            }

            tv_a_a_address.text = nowString

        }
    }


    /**
     * Validates in order (name, phone, province and city, address label, detail) and stops at the
     * first failure; a failed phone check returns without a toast of its own here.
     */
    private fun submit() {
        var name = KotlinStringUtil.getObjectToStr(et_a_a_name)
        if (KotlinStringUtil.isEmpty(name)) {
            T.showToast(this, R.string.please_input_name)
            return
        }
        var phone = KotlinStringUtil.getObjectToStr(et_a_a_phone)

        if (!KotlinPhoneUtil.isPhoneRight(this, et_a_a_phone)) {
            return
        }

        if (KotlinStringUtil.isEmpty(mProvince) || KotlinStringUtil.isEmpty(mCity)) {
            T.showToast(this, R.string.loaction_city)
            return
        }

        var seleAddressDetail = KotlinStringUtil.getObjectToStr(tv_a_a_address)
        if (KotlinStringUtil.isEmpty(seleAddressDetail)) {
            T.showToast(this, R.string.loaction_city)

            return
        }
        var address = KotlinStringUtil.getObjectToStr(et_a_a_detail_address)

        if (KotlinStringUtil.isEmpty(address)) {
            T.showToast(this, R.string.location_address)
            return
        }

        submitTwo(name, address, phone)
    }

    /**
     * mLatLng must be non-null here; it is set by the picker result, the edited record or the
     * geocode listener, and the !! throws otherwise.
     */
    private fun submitTwo(name: String, address: String, phone: String) {

        // The default checkbox is sent as 1 or 0.
        var isConfig = if (ch_a_a_select!!.isChecked) 1 else 0


        // No record passed in means a new address is added; otherwise the record with mId is
        // updated.
        if (mInfom == null)
            addressViewModel.submitAddAddress(
                this,
                name,
                mCity,
                isConfig,
                address,
                mIsBoy,
                mLatLng!!.latitude.toString(),
                mLatLng!!.longitude.toString(),
                phone,
                mProvince,
                mArea,
                mSelectTagPostion,
                mPoi
            )

        else {
            addressViewModel.upDataAddAddress(
                this,
                name,
                mCity,
                isConfig,
                address,
                mIsBoy,
                mLatLng!!.latitude.toString(),
                mLatLng!!.longitude.toString(),
                mId, phone,
                mProvince,
                mArea,
                mSelectTagPostion,
                mPoi
            )
        }

    }

    fun initViewModel() {

        // 0 shows the progress dialog and 1 dismisses it; any other value is ignored.
        addressViewModel.isShowProgress.observe(this, Observer {
            when (it) {
                0 -> showProgress()
                1 -> dismissProgress()


            }
        })


        addressViewModel.getSubmitResult.observe(this, Observer {
            T.showToast(this, "添加成功")
            // The event is sticky, so EventBus keeps the last one and also delivers it to a
            // subscriber that registers after this screen closes.
            EventBus.getDefault().postSticky(ToMeInfom("AddressList"))
            mResultTo.finishBase()

        })
        addressViewModel.getDelAddressResult.observe(this, Observer {
            // The shared DataMessageVo.mSelectAddress is reset to empty before the screen leaves.
            DataMessageVo.mSelectAddress = ""
            T.showToast(this, "删除成功")

            EventBus.getDefault().postSticky(ToMeInfom("AddressList"))
            mResultTo.finishBase()
        })

        addressViewModel.getUpdataResult.observe(this, Observer {
            T.showToast(this, "更新成功")

            EventBus.getDefault().postSticky(ToMeInfom("AddressList"))

            mResultTo.finishBase()
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker can return no data, and then nothing is changed.
        if (data == null) {
            return
        }
        if (requestCode == ToBaiduCode && resultCode == RESULT_OK) {
            var infom = data.getParcelableExtra<PoiInfo>(ADDRESS_TAG)
            var privover = data.getStringExtra(ADDRESS_PRIVOVER)
            var city = data.getStringExtra(ADDRESS_City)
            var area = data.getStringExtra(ADDRESS_AREA)
            // Province, city, area and location are replaced by whatever the picker returned, even
            // if an extra is missing and reads as null.
            mLatLng = data.getParcelableExtra(ADDRESS_LATLNG)
            mProvince = privover
            mCity = city
            mArea = area
            var private = ""
            // Without a place, mPoi and the detail field keep their old values; with one, the
            // detail becomes the place's address followed by its name.
            if (infom != null) {
                private = infom.name
                mPoi = infom.name
                et_a_a_detail_address.setText(infom.address + private)

            }

            // E.g. P, C, A and place N gives "P-C-A-N(附近)"; with no place it ends "-(附近)".
            tv_a_a_address.text = privover + "-" + city + "-" + area + "-" + private + "(附近)"


        }

    }

    /**
     * @describe    ：地理编码结果监听，成功后用得到的经纬度提交
     */
    private fun addresslistener() = object : OnGetGeoCoderResultListener {
        // Acts only when a location came back; a result with an error code only shows a toast.
        override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {
            if (geoCodeResult?.getLocation() != null) {
                if (geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    T.showToast(this@AddressAddActivity, "地址输入有误，请核对后重新输入")

                } else {
                    // On success it reads the current form values and submits straight through
                    // submitTwo with the geocoded location, without running submit's checks.
                    var name = KotlinStringUtil.getObjectToStr(et_a_a_name)
                    var phone = KotlinStringUtil.getObjectToStr(et_a_a_phone)
                    var address = KotlinStringUtil.getObjectToStr(et_a_a_detail_address)
                    mLatLng = geoCodeResult.getLocation()

                    submitTwo(name, address, phone)

                }
            }
        }

        override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {

        }

    }


    /**
     * @describe    ：释放
     */
    override fun onDestroy() {
        super.onDestroy()
        // The coder is released after the base class teardown; the safe call covers a coder that
        // was never created.
        mCoder?.destroy()
    }

}
