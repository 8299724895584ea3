/*
 * Lets the user pick a place on a Baidu map and hands it back to the calling screen as an activity
 * result. Every location source (device fix, map tap, map POI tap, chosen search suggestion)
 * becomes a BDLocation passed to startLoactonBaiDu, which moves the my-location marker and starts
 * a reverse geocode. The reverse-geocode listener stores province, city and district in shared
 * fields and refills the nearby POI list; tapping a POI calls setFinishData, which bundles it with
 * those fields and finishes. Typed text requests suggestions scoped to the stored city, shown in a
 * separate list whose items feed back into startLoactonBaiDu.
 */
package cn.gartelix.xiaole.ui.baidu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.dialog.DialogAddressAdapter
import cn.gartelix.xiaole.adapter.dialog.DialogSuggionAddressAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.ui.me.setting.AddressAddActivity
import cn.gartelix.xiaole.utils.BaiduLocation
import cn.gartelix.xiaole.utils.SoftKeyBoardListener
import com.daldara.yflLibrary.kotlin.KotlinEditeTextUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import kotlinx.android.synthetic.main.activity_baidu_map.*

class BaiduMapActivity : BaseActivity() {
    // Created in initEvent; every reverse geocode goes through it, and its results arrive in
    // mCoderListener.
    private var mGeoCoder: GeoCoder? = null
    private var mBaiDuMap: BaiduMap? = null
    private var mLocationClient: BaiduLocation? = null

    // Backing list shared with mPoilAdapter; it is cleared and refilled in place so the adapter
    // keeps the same reference, and it must be non-null before initPoilAdatper runs.
    private var mPoiList: MutableList<PoiInfo>? = null
    private var mPoilAdapter: DialogAddressAdapter? = null
    private var mPoisearch: PoiSearch? = null

    private var mSuggestionSearch: SuggestionSearch? = null
    // Backing list shared with mSuggsionAdapter, kept under the same in-place rule as mPoiList.
    private var mSuggsionList: MutableList<SuggestionResult.SuggestionInfo>? = null
    private var mSuggsionAdapter: DialogSuggionAddressAdapter? = null

    // Region from the latest successful reverse geocode, empty until then and copied into the
    // result bundle; mCity also scopes suggestion searches and can be set from a device fix.
    private var mProvince:String = ""
    private var mCity:String = ""
    private var mArea:String = ""

    // Order matters: initEvent creates the map, geocoder and search objects that initListener's
    // handlers use, and the two clear calls create the empty lists the adapter setup dereferences.
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        clearPoilData()
        clearSuggsionData()
        initPoilAdatper()
        initSuggsionAdapter()
        initViewModel()
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_baidu_map
    }

    private fun initViewModel(){

    }

    private fun initPoilAdatper() {
        // The adapter wraps the same list object the clear/add helpers mutate, so
        // notifyDataSetChanged alone refreshes the view.
        mPoilAdapter = DialogAddressAdapter(this,mPoiList!!)

        KotlinRecyclerUtils.setGridManage(this,rlv_address_lists,mPoilAdapter!!)

        // Picking a nearby POI ends the screen; position indexes mPoiList directly.
        mPoilAdapter!!.setOnItemClickListener { adapter, view, position ->
            setFinishData(mPoiList!![position])
        }
    }

    private fun initSuggsionAdapter() {
        mSuggsionAdapter = DialogSuggionAddressAdapter(this,mSuggsionList!!)

        KotlinRecyclerUtils.setGridManage(this,rlv_suggsion_list,mSuggsionAdapter!!)

        // Hides the suggestion list and keyboard, then treats the suggestion's point like a map
        // tap, with the same fixed radius 40 and direction 90, so the marker moves there and
        // nearby POIs reload.
        mSuggsionAdapter!!.setOnItemClickListener { adapter, view, position ->
            mSuggsonView(false)

            KotlinEditeTextUtil.hideSoftInput(this,et_baid_du_search)

            val mSuggestionInfo = mSuggsionList!![position]

            val locData = BDLocation()
            locData.radius = 40f
            locData.direction = 90f
            locData.latitude = mSuggestionInfo.pt.latitude
            locData.longitude = mSuggestionInfo.pt.longitude

            startLoactonBaiDu(locData)
        }
    }

    private fun initEvent(){
        mPoisearch = PoiSearch.newInstance()
        mSuggestionSearch = SuggestionSearch.newInstance()
        mapview.showZoomControls(false)
        mBaiDuMap = mapview.map
        mBaiDuMap!!.isTrafficEnabled = false
        // Follow mode with the custom icon; startLoactonBaiDu's setMyLocationData is what moves
        // this marker.
        mBaiDuMap!!.isMyLocationEnabled = true
        val config = MyLocationConfiguration(
            MyLocationConfiguration.LocationMode.FOLLOWING
            , true
            , BitmapDescriptorFactory.fromResource(R.drawable.gm_blue_30))
        mBaiDuMap!!.setMyLocationConfiguration(config)

        var mMapLatlag:LatLng? = null
        // Initial camera target is DataMessageVo.mDataLatlng only when it is set and both
        // coordinates are non-zero; otherwise a fixed fallback coordinate. For example, a stored
        // (0.0, 120.1) counts as unset because latitude is zero.
        if (DataMessageVo.mDataLatlng == null) {
            mMapLatlag = LatLng(39.908821, 116.397469)
        } else {
            if (DataMessageVo.mDataLatlng != null) {
                if (DataMessageVo.mDataLatlng!!.latitude != 0.0 && DataMessageVo.mDataLatlng!!.longitude != 0.0) {
                    mMapLatlag = LatLng(
                        DataMessageVo.mDataLatlng!!.latitude, DataMessageVo.mDataLatlng!!.longitude
                    )
                } else {
                    mMapLatlag = LatLng(39.908821, 116.397469)
                }
            }
        }
        // Centres on that target at zoom 18; this only moves the camera, nearby POIs load only
        // after a location reaches startLoactonBaiDu.
        val status = MapStatusUpdateFactory.newMapStatus(
            MapStatus.Builder().target(mMapLatlag).zoom(18f)
                .build())

        //移动到指定地图区域
        mBaiDuMap!!.setMapStatus(status)
        //获取逆地理解析
        mGeoCoder = GeoCoder.newInstance()
        // Listeners are registered once here; results for every later request arrive in these
        // objects.
        mGeoCoder!!.setOnGetGeoCodeResultListener(mCoderListener)

        mPoisearch!!.setOnGetPoiSearchResultListener(OnGetPoisearchlistener)
        mSuggestionSearch!!.setOnGetSuggestionResultListener(onGetSuggestionListener)
    }

    private fun initListener(){
        // Starts a device fix as soon as the screen opens, without the progress and permission
        // steps the refresh button uses.
        initBaiduLoaciton()
        //地图点击事件，获取定位
        val onMapClickListener = object :BaiduMap.OnMapClickListener{
            // Plain map taps and POI taps share one path: the coordinates are wrapped with fixed
            // radius 40 and direction 90, which startLoactonBaiDu forwards as accuracy and
            // direction.
            override fun onMapClick(mapData: LatLng?) {
                val locData = BDLocation()
                locData.radius = 40f
                locData.direction = 90f
                locData.latitude = mapData!!.latitude
                locData.longitude = mapData!!.longitude
                this@BaiduMapActivity.startLoactonBaiDu(locData)
            }

            override fun onMapPoiClick(mapPoi: MapPoi?) {
                val locData = BDLocation()
                locData.radius = 40f
                locData.direction = 90f
                locData.latitude = mapPoi!!.position.latitude
                locData.longitude = mapPoi!!.position.longitude
                this@BaiduMapActivity.startLoactonBaiDu(locData)
            }
        }

        mBaiDuMap!!.setOnMapClickListener(onMapClickListener)
        //开始定位
        iv_baidu_refresh.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Progress is dismissed in either location callback of initBaiduLoaciton; the
                // permission callback restarts locating.
                showProgress()
                val permission = getString(R.string.get_start_location_permission)
                showLocationPermission(permission, {
                    initBaiduLoaciton()
                })
            }

        })
        //地图TextView搜索
        KotlinEditeTextUtil.setEditTextSearchKey(et_baid_du_search, {
            // Keyboard search action: empty text only shows a toast; progress is shown only when a
            // request is sent and is dismissed in onGetSuggestionListener.
            val mSearch = KotlinStringUtil.getObjectToStr(et_baid_du_search)
            if (KotlinStringUtil.isEmpty(mSearch)) {
                T.showToast(this, "搜索地址为空")
                return@setEditTextSearchKey
            }
            if (mSuggestionSearch != null) {
                // City comes from getIsKaiFeng, and citylimit(false) allows results outside that
                // city.
                mSuggestionSearch!!.requestSuggestion(SuggestionSearchOption().city(getIsKaiFeng())
                    .keyword(mSearch).citylimit(false))
                showProgress()
            }
            KotlinEditeTextUtil.hideSoftInput(this, et_baid_du_search)
        })
        //搜索按钮
        iv_baid_du_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Same steps as the keyboard search action above, triggered by the search icon.
                val mSearch = KotlinStringUtil.getObjectToStr(et_baid_du_search)
                if (KotlinStringUtil.isEmpty(mSearch)) {
                    T.showToast(this@BaiduMapActivity, "搜索地址为空")
                    return
                }
                if (mSuggestionSearch != null) {
                    mSuggestionSearch!!.requestSuggestion(SuggestionSearchOption().city(getIsKaiFeng())
                        .keyword(mSearch).citylimit(false))
                    showProgress()
                }
                KotlinEditeTextUtil.hideSoftInput(this@BaiduMapActivity, et_baid_du_search)
            }

        })
        //获取搜索框值
        KotlinEditeTextUtil.setEditTextChanger(et_baid_du_search, {
            // Live typing: empty text clears the suggestion list at once; other text requests
            // suggestions without a progress dialog, so each change may send a request whose
            // result replaces the list.
            if (KotlinStringUtil.isEmpty(it)) {
                clearSuggsionData()
                if (mSuggsionAdapter != null) {
                    mSuggsionAdapter!!.notifyDataSetChanged()
                }
            } else {
                if (mSuggestionSearch != null) {
                    mSuggestionSearch!!.requestSuggestion(SuggestionSearchOption().city(getIsKaiFeng())
                        .keyword(it).citylimit(false))
                }
            }
        })

        SoftKeyBoardListener.get_Instance().setListener(this,object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                // Any keyboard appearance shows the suggestion list; hiding the keyboard leaves
                // it, only the cancel view or picking a suggestion hides it.
                mSuggsonView(true)
            }

            override fun keyBoardHide(height: Int) {

            }
        })
        //关闭列表
        tv_suggsion_canner.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mSuggsonView(false)
                KotlinEditeTextUtil.hideSoftInput(this@BaiduMapActivity, et_baid_du_search)
            }

        })
    }

    /**
     * 列表显示隐藏方法
     */
    private fun mSuggsonView(show:Boolean){
        // The list and its cancel view are always shown or hidden together.
        rlv_suggsion_list.visibility = if (show) View.VISIBLE else View.GONE
        tv_suggsion_canner.visibility = if (!show) View.GONE else View.VISIBLE
    }

    /**
     * 获取城市，默认北京市
     */
    private fun getIsKaiFeng():String{
        // Fallback city name used while no city has been stored yet.
        return if (KotlinStringUtil.isEmpty(mCity)) "北京市" else mCity
    }

    /**
     * 逆地理编码结果
     */
    val mCoderListener = object :OnGetGeoCoderResultListener{
        override fun onGetGeoCodeResult(p0: GeoCodeResult?) {

        }

        // Only a non-null result without error updates state; failures keep the previous region
        // and list. On success all three region fields are overwritten and the POI list is
        // replaced, not appended.
        override fun onGetReverseGeoCodeResult(p0: ReverseGeoCodeResult?) {
            if (p0 != null && p0.error == SearchResult.ERRORNO.NO_ERROR) {
                val mList = p0!!.poiList

                //获取城市名称
                mProvince = p0!!.addressDetail.province
                mCity = p0!!.addressDetail.city
                mArea = p0!!.addressDetail.district

                clearPoilData()

                addPoilData(mList)

                if (mPoilAdapter != null) {
                    mPoilAdapter!!.notifyDataSetChanged()
                }

            }
        }
    }
    /**
     * 搜索地址结果
     */
    private var OnGetPoisearchlistener: OnGetPoiSearchResultListener = object :
        OnGetPoiSearchResultListener{
        // Each callback dismisses progress. RESULT_NOT_FOUND keeps the old list; any other result
        // replaces it with allPoi, and a null or empty allPoi leaves it empty.
        override fun onGetPoiResult(p0: PoiResult?) {
            dismissProgress()
            if (p0!!.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                T.showToast(this@BaiduMapActivity,"未搜到该地址信息")
                return
            }
            val mPoi = p0!!.allPoi
            clearPoilData()
            addPoilData(mPoi)

            if (mPoilAdapter != null) {
                mPoilAdapter!!.notifyDataSetChanged()
            }
        }

        override fun onGetPoiIndoorResult(p0: PoiIndoorResult?) {
            dismissProgress()
        }

        override fun onGetPoiDetailResult(p0: PoiDetailSearchResult?) {
            dismissProgress()
        }

        override fun onGetPoiDetailResult(p0: PoiDetailResult?) {
            dismissProgress()
        }
    }
    /**
     * 搜索建议结果
     */
    private var onGetSuggestionListener = object :OnGetSuggestionResultListener{
        // The list is cleared first, so both no-result branches show an empty list after notifying
        // the adapter.
        override fun onGetSuggestionResult(p0: SuggestionResult?) {
            dismissProgress()
            clearSuggsionData()

            if (p0!!.allSuggestions == null || p0!!.allSuggestions.isEmpty()) {
                T.showToast(this@BaiduMapActivity,"未搜到该地址信息")
                if (mSuggsionAdapter != null) {
                    mSuggsionAdapter!!.notifyDataSetChanged()
                }
                return
            }

            val mAllSusgtion = p0.allSuggestions

            val mDataSuggsion = mutableListOf<SuggestionResult.SuggestionInfo>()
            for (mSuggsion in mAllSusgtion) {
                // Suggestions without a point, or with a zero latitude or longitude, are dropped
                // because choosing one moves the map to pt. For example, of three suggestions with
                // one lacking pt, two are shown; if all are dropped the same toast appears.
                if (mSuggsion.pt == null || mSuggsion.pt.latitude == 0.0 || mSuggsion.pt.longitude == 0.0) {
                    continue
                }
                mDataSuggsion.add(mSuggsion)
            }

            if (mDataSuggsion.isEmpty()) {
                T.showToast(this@BaiduMapActivity,"未搜到该地址信息")
                if (mSuggsionAdapter != null) {
                    mSuggsionAdapter!!.notifyDataSetChanged()
                }
                return
            }

            addSuggsionData(mDataSuggsion)
            if (mSuggsionAdapter != null) {
                mSuggsionAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * 开始定位
     */
    fun initBaiduLoaciton(){
        // Lazily obtains the BaiduLocation instance and keeps it so onDestroy can stop it.
        if (mLocationClient == null) {
            mLocationClient = BaiduLocation.getInstance()
        }
        if (mLocationClient != null) {
            mLocationClient!!.startLocation(this, object : BaiduLocation.BaiduLocationListener{
                override fun locationItem(locData: BDLocation?) {
                    dismissProgress()
                    if (locData != null) {
                        if (mBaiDuMap != null) {
                            // Keeps the previous city when the fix carries no address city; the
                            // map is updated only once mBaiDuMap exists.
                            mCity = locData.address?.city ?: mCity
                            startLoactonBaiDu(locData)
                        }
                    }
                }

                override fun locationErrorItem(locationType: Int) {
                    dismissProgress()
                    T.showToast(this@BaiduMapActivity,"定位失败，请检查手机设置定位是否打开")
                }

            })
        }
    }

    /**
     * 地图设置定位数据
     */
    private fun startLoactonBaiDu(locData:BDLocation){
        // Builds the marker data from the BDLocation's radius, direction and coordinates; callers
        // other than the device fix supply radius 40 and direction 90.
        val locDataTemp = MyLocationData.Builder()
            .accuracy(locData.radius)
            .direction(locData.direction)
            .latitude(locData.latitude)
            .longitude(locData.longitude)
            .build()
        mBaiDuMap!!.setMyLocationData(locDataTemp)

        //逆地理解析
        val mLatLng = LatLng(
            locData.latitude, locData.longitude
        )
        // Reverse geocode around the point with radius 800 and up to 50 POIs per page; the answer
        // arrives asynchronously in mCoderListener.
        val option = ReverseGeoCodeOption().location(mLatLng).pageSize(50).radius(800)
        mGeoCoder!!.reverseGeoCode(option)
    }

    override fun onResume() {
        // Map view lifecycle calls are forwarded here and in onPause.
        mapview.onResume()
        super.onResume()
    }

    override fun onPause() {
        mapview.onPause()
        super.onPause()
    }

    /**
     * 清除地点数据
     */
    private fun clearPoilData(){
        // Creates the list on the first call and clears it in place afterwards, keeping the
        // adapter's reference valid.
        if (mPoiList == null) {
            mPoiList = mutableListOf<PoiInfo>()
        }else{
            mPoiList!!.clear()
        }
    }

    private fun addPoilData(mData:List<PoiInfo>?){
        // Null or empty input adds nothing; callers clear first, so the list ends up empty.
        if (mData == null || mData!!.isEmpty()) {
            return
        }
        if (mPoiList == null) {
            clearPoilData()
        }
        mPoiList!!.addAll(mData)
    }

    /**
     * 清除搜索的数据
     */
    private fun clearSuggsionData(){
        if (mSuggsionList == null) {
            mSuggsionList = mutableListOf<SuggestionResult.SuggestionInfo>()
        }else{
            mSuggsionList!!.clear()
        }
    }

    private fun addSuggsionData(mData:List<SuggestionResult.SuggestionInfo>?){
        if (mData == null || mData!!.isEmpty()) {
            return
        }
        if (mSuggsionList == null) {
            clearSuggsionData()
        }
        mSuggsionList!!.addAll(mData)
    }

    /**
     * 返回所选地址并结束界面
     */
    private fun setFinishData(mPoi:PoiInfo){
        // The result carries the POI, its location, and the province, city and district stored by
        // the latest successful reverse geocode.
        val intent = Intent()
        val mBaudel = Bundle()
        mBaudel.putParcelable(AddressAddActivity.ADDRESS_TAG,mPoi)
        mBaudel.putString(AddressAddActivity.ADDRESS_PRIVOVER,mProvince)
        mBaudel.putParcelable(AddressAddActivity.ADDRESS_LATLNG,mPoi.location)
        mBaudel.putString(AddressAddActivity.ADDRESS_City,mCity)
        mBaudel.putString(AddressAddActivity.ADDRESS_AREA,mArea)

        intent.putExtras(mBaudel)
        setResult(Activity.RESULT_OK,intent)
        mResultTo.finishBase()
    }

    override fun onDestroy() {
        // Stops locating, turns off the my-location layer, then destroys the map view and each
        // search object that was created.
        if (mLocationClient != null) {
            mLocationClient!!.onStop()
        }
        if (mBaiDuMap != null) {
            mBaiDuMap!!.isMyLocationEnabled = false
        }
        mapview.onDestroy()
        if (mGeoCoder != null) {
            mGeoCoder!!.destroy()
        }
        super.onDestroy()
        if (mPoisearch != null) {
            mPoisearch!!.destroy()
        }
        if (mSuggestionSearch != null) {
            mSuggestionSearch!!.destroy()
        }
    }
}
