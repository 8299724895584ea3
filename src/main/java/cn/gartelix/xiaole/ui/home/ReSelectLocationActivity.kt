/*
 * Lets the user choose the home-screen location, either by tapping a saved address or by taking a
 * fresh location fix. Both paths call requestAreaId with a latitude and longitude. When the view
 * model answers, the area ID and rccCityId are saved, a sticky ToMainAreaEvent carrying
 * mSelectArea is posted, and the screen finishes. mArray is the one list shared by the adapter and
 * the address-list observer. EventBus registration spans onStart to onStop, so ToMeInfom events
 * reload the list only while the screen is visible.
 */
package cn.gartelix.xiaole.ui.home

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.Events.ToMainAreaEvent
import cn.gartelix.xiaole.Events.ToMeInfom
import cn.gartelix.xiaole.adapter.me.AddressListAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.ui.home.viewmodel.ReSelectLocationViewModel
import cn.gartelix.xiaole.utils.BaiduLocation
import cn.gartelix.xiaole.utils.SaveLocationUtil
import cn.gartelix.xiaole.vo.home.AddressListVo

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng

import kotlinx.android.synthetic.main.activity_re_select_location.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页重新选择城市
 */
class ReSelectLocationActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra key for the initial city name shown in the header.
         */
        val CITY_NAME = "cityname"
    }

    private var mCityName: String? = null

    private var mLocation: BaiduLocation? = null

    private val mReSelectLocationViewModel by lazy {
        ViewModelProviders.of(this).get(ReSelectLocationViewModel::class.java)
    }

    private var mAdapter: AddressListAdapter? = null
    private var mArray: MutableList<AddressListVo>? = null

    /**
     * Order matters: clearData creates mArray before initAdapter reads it with !!, and
     * initViewModel attaches the observers before the first address-list request is made.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        clearData()
        initAdapter()
        initListener()
        initViewModel()
        mReSelectLocationViewModel.requestAddressLists(this)
    }


    private fun initEvent() {
        mLocation = BaiduLocation.getInstance()
        // With no extra, mCityName is null and the header text is set to null.
        mCityName = intent?.getStringExtra(CITY_NAME)
        setCityName(mCityName)
    }

    /**
     * 开始定位接口
     */
    fun startLocation() {
        if (mLocation == null) {
            mLocation = BaiduLocation.getInstance()
        }
        mLocation?.startLocation(this,object : BaiduLocation.BaiduLocationListener {
            override fun locationItem(location: BDLocation?) {
                if (location != null) {
                    // Coordinates are stored even when poiList is empty, but then no area request
                    // is sent, so the header keeps its current text and the screen stays open.
                    DataMessageVo.mDataLatlng = (LatLng(location.latitude, location.longitude))
                    if (!location.poiList.isNullOrEmpty()) { //当poiList不为空的时候。即可获取当前定位、
                        setCityName(location.poiList[0].name)
                        requestAreaId(location.latitude.toString(), location.longitude.toString())
                    }
                }
            }
            override fun locationErrorItem(i: Int) {
                // On failure the shared area ID is reset to an empty string, the failure text
                // becomes both the label and mSelectArea, and the screen stays open.
                mSelectArea = "定位失败"
                DataMessageVo.mSelectAreaId = ""
                setCityName("定位失败")
                T.showToast(this@ReSelectLocationActivity, "定位失败，请检查手机设置定位是否打开");
            }
        });
    }


    /**
     * 设置当前城市
     */
    fun setCityName(city: String?) {
        tv_re_select_city.text = city
        // Keeps mSelectArea equal to the header text, so the name shown is the one the sticky
        // event later carries.
        mSelectArea = city
    }

    /**
     * Name sent with ToMainAreaEvent; written by setCityName or by a list-item tap.
     */
    private var mSelectArea: String? = null //选择的地点位置

    private fun initAdapter() {
        mAdapter = AddressListAdapter(this, mArray!!)
        KotlinRecyclerUtils.setGridManage(this, rlv_re_select, mAdapter!!)
        mAdapter?.addChildClickViewIds(R.id.iv_item_address_edit)
        mAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_item_address_edit) {
                // Only taps on the edit icon are handled; the tapped item is passed to
                // startAddAddress.
                mResultTo.startAddAddress(mArray!![position])
            }
        }
        mAdapter?.setOnItemClickListener { _, view, position ->
            val addressVo = mArray!![position]
            requestAreaId(addressVo.lat, addressVo.lng)
            // Sends poi, or region when poi is empty; for example, poi "" with region "A" sends
            // "A".
            if (KotlinStringUtil.isEmpty(addressVo.poi)) {
                mSelectArea = addressVo.region
            } else {
                mSelectArea = addressVo.poi
            }
        }
    }


    /**
     * 请求接口，获取当前的位置ID
     */
    private fun requestAreaId(lat: String, lng: String) {
        mReSelectLocationViewModel.requestLatlngWithID(this, lat, lng)
    }


    private fun initListener() {
        tv_re_select_again_location.setOnClickListener {
            val  permission = getString(R.string.get_start_location_permission) //来自于values文件夹下的String.xml文件中的内容
            // Labelling and locating happen only inside the callback given to
            // showLocationPermission.
            showLocationPermission(permission, {
                setCityName("定位中...")
                startLocation()
            })
        }
        btn_re_add_address.setOnClickListener {
            mResultTo.startAddAddress()
        }
        tv_re_ad_mg_add.setOnClickListener {
            mResultTo.startAddAddress()
        }
    }


    /**
     * 注册事件，当地址修改的时候。重新刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshLists(event: ToMeInfom) {
        // Only the "AddressList" message reloads the list; other messages are ignored.
        when(event.message) {
            "AddressList" -> {
                mReSelectLocationViewModel.requestAddressLists(this)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // All sticky events are removed at every stop, so the next register does not deliver the
        // old ToMeInfom again.
        EventBus.getDefault().removeAllStickyEvents()
        EventBus.getDefault().unregister(this)
    }

    private fun initViewModel() {
        mReSelectLocationViewModel.isShowProgress().observe(this, Observer {
            // 0 shows the progress view and 1 hides it; any other value is ignored.
            when(it) {
                0 -> showProgress()
                1 -> dismissProgress()
            }
        })
        mReSelectLocationViewModel.getAddressList.observe(this, Observer {
            // The same list object the adapter holds is emptied and refilled, which is why
            // notifyDataSetChanged is enough to redraw it.
            showEmptry(it.isNullOrEmpty())
            clearData()
            addData(it)
            mAdapter?.notifyDataSetChanged()
        })
        mReSelectLocationViewModel.getLatlngWithIdData.observe(this, Observer {
            // The area ID and rccCityId are persisted and also put in DataMessageVo; finishing the
            // screen is the last step of every location choice.
            SaveLocationUtil.getInstance().putTag("areaId", it.id)
            SaveLocationUtil.getInstance().putTag("rccCityId", it.rccCityId)
            Log.i("SaveLocation Re 数据===", "respone=" + SaveLocationUtil.getInstance().getSaveTag("areaId"));
            Log.i("SaveLocation Re 数据===", "respone=" + SaveLocationUtil.getInstance().getSaveTag("rccCityId"));
            DataMessageVo.mSelectAreaId = it.id
            EventBus.getDefault().postSticky(ToMainAreaEvent("selectarea", mSelectArea))
            mResultTo.finishBase()
        })

    }

    private fun showEmptry(empty: Boolean) {
        // An empty list shows the empty view and hides both the list and the add button; a
        // non-empty list does the reverse.
        ll_re_empty.visibility = if (empty) View.VISIBLE else View.GONE
        rlv_re_select.visibility = if (empty) View.GONE else View.VISIBLE
        btn_re_add_address.visibility = if (empty) View.GONE else View.VISIBLE
    }

    /**
     * 清空数据
     */
    private fun clearData() {
        // Creates the list on first use and otherwise clears it in place, so the adapter's
        // reference stays valid.
        if (mArray == null) {
            mArray = ArrayList()
        } else {
            mArray!!.clear()
        }
    }

    private fun addData(array: List<AddressListVo>?) {
        // A null or empty response adds nothing; since the observer cleared mArray first, the list
        // ends up empty.
        if (array.isNullOrEmpty()) {
            return
        }
        if (mArray == null) {
            clearData()
        }
        mArray!!.addAll(array)
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_re_select_location
    }

}
