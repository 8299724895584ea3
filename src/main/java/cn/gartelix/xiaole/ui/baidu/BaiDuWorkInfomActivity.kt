/*
 * Shows one worker's profile and puts two markers on a Baidu map: one for the worker's position
 * and one for the visit address. onInitCreateView and onNewIntent read a serialized WorkerInfo, a
 * "longitude,latitude" string and a time string from the intent. If the coordinate string is
 * empty, a dialog is shown that finishes the screen. Otherwise the map is fetched, click listeners
 * are wired, and bindViewData fills the header and redraws both markers. The location icon
 * requests the device position and plots it, the phone icon dials the worker, and MapView
 * lifecycle calls are forwarded from onResume, onPause and onDestroy.
 */
package cn.gartelix.xiaole.ui.baidu

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.utils.BaiduLocation
import cn.gartelix.xiaole.utils.DialogUtil
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.vo.order.WorkerInfo

import com.daldara.yflLibrary.kotlin.KotlinPhoneUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.kotlin.T
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCoder

class BaiDuWorkInfomActivity : BaseActivity(){

    //百度地图
    private var mBaiDuMap: BaiduMap? = null

    //GeoCoder
    private var mGeoCoder: GeoCoder? = null

    //baiduLocation
    private var mLocationClient: BaiduLocation? = null

    //工人信息
    private var mWorkInfom: WorkerInfo? = null

    //经纬度
    private var mLngLat: String? = ""

    /**
     * Time text from the TIME extra, shown as-is in tv_baidu_infom_time.
     */
    private var mEndTime: String? = ""

    //dialogAlter
    private var mDialogAlter: AlertDialog? = null

    /**
     * initEvent must run before bindViewData, because mBaiDuMap is only assigned there;
     * bindViewData skips all map drawing while it is null.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        if (intent != null) {
            mWorkInfom = intent.getSerializableExtra(WorkInfom) as WorkerInfo
            mLngLat = intent.getStringExtra(LngLat)
            mEndTime = intent.getStringExtra(TIME)
        }
        // With an empty coordinate string, none of the setup methods run, so the map, listeners
        // and header views stay untouched until the dialog's button finishes the screen through
        // mResultTo.
        if(KotlinStringUtil.isEmpty(mLngLat)){
            mDialogAlter = DialogUtil.showDialogTitleOne(
                this@BaiDuWorkInfomActivity,
                "没有找到工人位置，请返回",
                "",
                "返回",
                true,
                {
                    mResultTo.finishBase()
                }
            )
        }else {
            initEvent()
            initListener()
            initViewModel()
            bindViewData()
        }

    }

    /**
     * A new intent re-reads all three extras but calls only bindViewData, so it depends on the map
     * and listeners set up in onInitCreateView; if that first pass took the empty-coordinate
     * branch, mBaiDuMap is still null and no markers are drawn here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            mWorkInfom = intent.getSerializableExtra(WorkInfom) as WorkerInfo
            mLngLat = intent.getStringExtra(LngLat)
            mEndTime = intent.getStringExtra(TIME)
        }
        if(KotlinStringUtil.isEmpty(mLngLat)){
            mDialogAlter = DialogUtil.showDialogTitleOne(
                this@BaiDuWorkInfomActivity,
                "没有找到工人位置，请返回",
                "",
                "返回",
                true,
                {
                    mResultTo.finishBase()
                }
            )
        }else {
            bindViewData()
        }
    }

    /**
     * Both uwLocation and mLngLat are split as "longitude,latitude", and index 1 is passed first
     * because LatLng takes latitude first: "120.5,30.2" becomes LatLng(30.2, 120.5). Each marker
     * is a view inflated from item_baidu and rendered to a bitmap, so the title and icon must be
     * set before fromView is called.
     */
    private fun bindViewData() {
        mWorkInfom?.let {
            KotlinPicassoUtil.loadCircleImager(findViewById<ImageView>(R.id.iv_baidu_infom_hear), it.uwAvatar)
            findViewById<TextView>(R.id.tv_baidu_infom_name).let { textview ->
                textview.text = it.uwName
            }
            findViewById<RatingBar>(R.id.rb_baidu_infom_ratingbar).let {ratingbar ->
                ratingbar.rating = (Util.getStarNumer(it.uwAvgScore))
            }
            mEndTime?.let { string ->
               val strings = string.split(" ")
                findViewById<TextView>(R.id.tv_baidu_infom_time).let { textview ->
                    textview.text = string
                }
            }

            //工人的位置
            val worklating = LatLng(it.uwLocation.split(",").get(1).toDouble(), it.uwLocation.split(",").get(0).toDouble())

            //把位置像素化
            val loactionLogo = resources.getDrawable(R.mipmap.ic_baidu_start)
            loactionLogo.setBounds(
                0,
                0,
                loactionLogo.minimumWidth,
                loactionLogo.minimumHeight
            )

            //自定义marker的view
            val markerView = LayoutInflater.from(this@BaiDuWorkInfomActivity).inflate(
                R.layout.item_baidu, null
            )
            val tv_marker_title = markerView.findViewById<TextView>(R.id.tv_item_baidu_title)
            val iv_markre_logo = markerView.findViewById<ImageView>(R.id.iv_item_baidu_logo)
            // The title background in item_baidu must be a GradientDrawable, otherwise this cast
            // throws; it is recoloured before the view is turned into a marker bitmap.
            val tv_bgview = tv_marker_title.background as GradientDrawable
            tv_bgview.setColor(Color.parseColor("#0BC467"))
            // The worker marker is labelled with the worker's name followed by the fixed suffix.
            tv_marker_title.text = it.uwName+"师傅"
            iv_markre_logo.setImageDrawable(loactionLogo)

            // 添加标记覆盖物option
            val markerOptions = MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(markerView))
                .position(worklating)

            //上门地址的位置
            val citylating = LatLng(
                mLngLat!!.split(",").get(1).toDouble(),
                mLngLat!!.split(",").get(0).toDouble()
            )

            val citycenterlocationLogo = resources.getDrawable(R.mipmap.ic_baidu_end)
            citycenterlocationLogo.setBounds(
                0,
                0,
                loactionLogo.minimumWidth,
                loactionLogo.minimumHeight
            )

            //自定义marker的view
            val endmarkerView = LayoutInflater.from(this@BaiDuWorkInfomActivity).inflate(
                R.layout.item_baidu, null
            )
            val end_tv_marker_title = endmarkerView.findViewById<TextView>(R.id.tv_item_baidu_title)
            val end_tv_markre_logo = endmarkerView.findViewById<ImageView>(R.id.iv_item_baidu_logo)
            val end_tv_bgview = end_tv_marker_title.background as GradientDrawable
            end_tv_bgview.setColor(Color.parseColor("#0BC467"))
            // The destination marker uses a fixed label instead of a name, and the ic_baidu_end
            // icon.
            end_tv_marker_title.text = "上门地址"
            end_tv_markre_logo.setImageDrawable(citycenterlocationLogo)

            // 添加标记覆盖物option
            val endmarkerOptions = MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(endmarkerView))
                .position(citylating)

            // Both overlays are collected so they can be added to the map in one addOverlays call.
            val options: MutableList<OverlayOptions> = ArrayList()
            options.add(markerOptions)
            options.add(endmarkerOptions)

            // clear() removes earlier overlays first, so a repeated bind from onNewIntent replaces
            // the markers instead of stacking them; the camera centres on the worker at zoom 15.
            mBaiDuMap?.let { baiducmap ->
                baiducmap.clear()
                val mapStatus =
                    MapStatus.Builder().target(worklating).zoom(15f).build()
                baiducmap.mapStatus = MapStatusUpdateFactory.newMapStatus(mapStatus)
                baiducmap.addOverlays(options)
            }

        }
    }

    /**
     * Enabling the my-location layer here is what lets setMyLocationData in the location callback
     * draw the device position.
     */
    private fun initEvent() {
        mBaiDuMap = findViewById<MapView>(R.id.mapview_workinfom).map
        mBaiDuMap?.isMyLocationEnabled = true

    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_baidu_infom_work_address).setOnClickListener {
            // The progress indicator is shown before the request, and both callbacks below dismiss
            // it, whether the request succeeds or fails.
            showProgress()
            initBaiduLoaciton()

        }
        findViewById<ImageView>(R.id.iv_baidu_infom_phone).setOnClickListener {
            mWorkInfom?.let {
               // Dials uwPhoneNumber of the current worker; nothing happens while mWorkInfom is
               // null.
               KotlinPhoneUtil.playPhone(this@BaiDuWorkInfomActivity,it.uwPhoneNumber)
            }
        }
        
    }

    private fun initViewModel() {
    }

    //startlocaiton
    private fun initBaiduLoaciton(){
        // The location client is fetched once and reused on later taps; onDestroy stops it only if
        // it was ever created.
        if (mLocationClient == null) {
            mLocationClient = BaiduLocation.getInstance()
        }

        mLocationClient?.let {
            it.startLocation(this, object : BaiduLocation.BaiduLocationListener {
                override fun locationItem(location: BDLocation?) {
                    dismissProgress()
                    // A null location only dismisses the progress indicator; nothing is drawn on
                    // the map.
                    location?.let { it1 ->
                        val latitude = it1.latitude
                        val directoin = it1.direction
                        val longitude = it1.longitude
                        if (mBaiDuMap != null) {

                            // The fix's accuracy radius and direction go into the location layer
                            // along with its coordinates.
                            val locationData =
                                MyLocationData.Builder().accuracy(location.radius).direction(
                                    directoin
                                ).latitude(latitude).longitude(longitude).build();
                            mBaiDuMap?.setMyLocationData(locationData)
                        }
                    }
                }

                // The error code is not inspected, so every failure shows the same message about
                // location settings.
                override fun locationErrorItem(error: Int) {
                    dismissProgress()
                    T.showToast(this@BaiDuWorkInfomActivity, "定位失败，请检查手机设置定位是否打开")
                }
            })
        }
    }



    /**
     * This layout must contain every view id looked up in this class, including mapview_workinfom.
     */
    override fun setInitContentView(): Int {
        return R.layout.activity_bai_du_work_infom
    }

    override fun onResume() {
        super.onResume()
        //在activity执行onResume时必须调用mMapView.onResume()
        findViewById<MapView>(R.id.mapview_workinfom).onResume()
    }

    override fun onPause() {
        super.onPause()
        //在activity执行onPause时必须调用mMapView.onPause()
        findViewById<MapView>(R.id.mapview_workinfom).onPause()
    }

    /**
     * Stops location updates, forwards destroy to the MapView, turns off the location layer and
     * closes the empty-location dialog if one was shown.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLocationClient?.onStop()
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        findViewById<MapView>(R.id.mapview_workinfom).onDestroy()
        mBaiDuMap?.isMyLocationEnabled = false
        KotlinUtil.dismissDialog(mDialogAlter)
    }

    /**
     * Intent extra keys: WorkInfom holds a Serializable WorkerInfo, LngLat holds the
     * "longitude,latitude" visit address, and TIME holds the display time.
     */
    companion object {
        val WorkInfom = "workinfom"
        val LngLat = "lnglat"
        val TIME = "time"
    }
}
