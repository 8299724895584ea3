/*
 * Shows a Baidu map centred on a latitude and longitude taken from the launching intent, or on
 * fixed defaults. It then asks the view model for area and company data around that point and
 * draws what comes back. onInitCreateView and onNewIntent run the same sequence: read the extras,
 * set up the map, attach observers, place the location dot and send the request. When data
 * arrives, each area becomes a circle (no path) or a polygon (three or more path points), with an
 * optional price label. The price list fills a two-column grid, and company points become markers.
 * The map view's resume, pause and destroy calls are forwarded from the activity's own.
 */
package cn.gartelix.xiaole.ui.baidu

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.me.GmSpreadMapAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.baidu.viewModel.SpreadMapViewModel
import cn.gartelix.xiaole.utils.DialogUtil
import cn.gartelix.xiaole.vo.me.OperationalArea
import cn.gartelix.xiaole.vo.me.SpreadMapVo

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.model.LatLng

import kotlinx.android.synthetic.main.activity_spread_map.*

import java.util.Collections

/**
 * 推广地图
 */
class SpreadMapActivity : BaseActivity() {

    /**
     * Intent extra keys read by initEvent; callers put Double values under them.
     */
    companion object {
        val LAT = "lat"
        val LNG = "lng"
    }

    private var mBaiDuMap: BaiduMap? = null
    /**
     * Default centre used when the intent has no coordinates; initEvent overwrites these, and the
     * camera, location dot and request all read them.
     */
    private var mLat = 34.811343500000
    private var mLng = 114.288497000000
    /**
     * Created on first use and scoped to this activity through ViewModelProviders, so the same
     * view model is reused across onNewIntent calls.
     */
    private val mSpreadMapViewModel: SpreadMapViewModel by lazy {
        ViewModelProviders.of(this).get(SpreadMapViewModel::class.java)
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_spread_map
    }

    /**
     * Order matters: initEvent must set mLat/mLng before initBaidu centres the camera, and
     * initBaidu must assign mBaiDuMap before startLoactonBaiDu dereferences it with !!.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initBaidu()
        initListener()
        initViewModel()
        // The location dot is built from the target coordinates rather than a device fix; radius
        // 40 becomes the accuracy and 90 the heading.
        val bdLocation = BDLocation()
        bdLocation.setRadius(40.0f)
        bdLocation.setDirection(90.0f)
        bdLocation.setLatitude(mLat)
        bdLocation.setLongitude(mLng)
        startLoactonBaiDu(bdLocation)
        requestMap()
    }

    private fun initListener() {
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent replaces the stored intent so that initEvent reads the new extras instead of
        // the first launch's.
        setIntent(intent)
        initEvent()
        initBaidu()
        initListener()
        initViewModel()
        val bdLocation = BDLocation()
        bdLocation.setRadius(40.0f)
        bdLocation.setDirection(90.0f)
        bdLocation.setLatitude(mLat)
        bdLocation.setLongitude(mLng)
        startLoactonBaiDu(bdLocation)
        requestMap()
    }

    /**
     * 请求网络地图数据
     */
    private fun requestMap() {
        // Clearing removes the overlays drawn for an earlier response, so a new point does not
        // stack its areas and markers on the old ones.
        if (mBaiDuMap != null) mBaiDuMap!!.clear()
        val maps = HashMap<Any, Any>()
        maps.put("lat", mLat)
        maps.put("lng", mLng)
        // Point types 3 and 5 and distance 10000 are sent together with the current centre.
        var needPoints = ArrayList<Int>()
        needPoints.add(3)
        needPoints.add(5)
        maps.put("needPointTypes", needPoints)
        maps.put("distance", 10000)
        // The response comes back through getGetWorkerMapData, which initViewModel observes.
        mSpreadMapViewModel.requestWorkerMapData(this, maps)
    }

    private fun initEvent() {
        val intent = intent
        if (intent != null) {
            // A missing extra keeps the current value, so a new intent without coordinates reuses
            // the previous centre.
            mLat = intent.getDoubleExtra(LAT, mLat)
            mLng = intent.getDoubleExtra(LNG, mLng)
        }
    }

    private fun startLoactonBaiDu(bdLocation: BDLocation) {
        val builder = MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .direction(bdLocation.getDirection())
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude())
        val data = builder.build()
        // Throws if mBaiDuMap is still null, i.e. if initBaidu has not run.
        mBaiDuMap!!.setMyLocationData(data)
    }

    private fun initBaidu() {
        gm_spread_map_content.showZoomControls(true)
        mBaiDuMap = gm_spread_map_content.getMap()
        mBaiDuMap!!.setTrafficEnabled(false)
        mBaiDuMap!!.setMyLocationEnabled(true)

        // FOLLOWING mode keeps the camera on the location data; true enables the direction arrow,
        // and gm_blue_30 replaces the default icon.
        val config = MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true,
                BitmapDescriptorFactory.fromResource(R.drawable.gm_blue_30))

        mBaiDuMap!!.setMyLocationConfiguration(config)
        val latLng = LatLng(mLat, mLng)
        // Zoom 18 on the target point.
        val mStatus = MapStatus.Builder().target(latLng).zoom(18f).build()
        val mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mStatus)
        mBaiDuMap!!.setMapStatus(mMapStatusUpdate)
    }

    private fun initViewModel() {
        // onNewIntent runs this again, so the observers of an earlier run are removed first.
        mSpreadMapViewModel.isShowProgress().removeObservers(this)
        mSpreadMapViewModel.getGetWorkerMapData().removeObservers(this)
        // A progress value of 0 shows the dialog and 1 hides it; null and any other value are
        // ignored.
        mSpreadMapViewModel.isShowProgress().observe(this, Observer { integer: Int? ->
            if (null != integer && integer == 0) {
                showProgress()
            } else if (null != integer && integer == 1) {
                dismissProgress()
            }
        })

        // Each emission draws on top of the map's current overlays; only requestMap clears them.
        mSpreadMapViewModel.getGetWorkerMapData().observe(this, Observer {
            //根据位置绘制相关覆盖物
            bindViewMapData(it)

            //绘制相关颜色说明
            bindColorData(it.operationalArea)

            //根据位置绘制地图公司位置
            bindCompanyMapData(it)
        })
    }

    /**
     * A new adapter is set on every emission; a null or empty price list leaves the previous grid
     * unchanged.
     */
    private fun bindColorData(operationalArea: OperationalArea?) {
        operationalArea?.let {
            val priceInfos = operationalArea.priceInfos
            if (null != priceInfos && !priceInfos.isEmpty()) {
                KotlinRecyclerUtils.setGridManage(this, rlv_gm_spread_content, 2, GmSpreadMapAdapter(this, priceInfos.toMutableList()))
            }
        }
    }

    /**
     * 绘制覆盖物
     */
    private fun bindViewMapData(data: SpreadMapVo) {
        // All options are collected first, then added to the map as circles, polygons and finally
        // markers.
        val operationalArea = data.operationalArea
        operationalArea?.let {
            val areaInfos = operationalArea.areaInfos
            if (null != areaInfos && !areaInfos.isEmpty()) {
                val listBitmapCircles = ArrayList<CircleOptions>()
                val listBitmapMarks = ArrayList<OverlayOptions>()
                val listBitmapPolygons = ArrayList<PolygonOptions>()
                for (i in 0 until areaInfos.size) {
                    val areaInfosVo = areaInfos[i]
                    // areaColor is read as "r,g,b,a" and needs at least four comma-separated
                    // parts, or indexing throws. The alpha part is a fraction scaled to 255, so
                    // "255,0,0,0.5" gives argb(127, 255, 0, 0).
                    val areaColor = areaInfosVo.areaColor.split(",")
                    val paths = areaInfosVo.paths
                    val latItems = ArrayList<LatLng>()
                    // An area with no path is drawn as a circle of trasRadius around
                    // trasLat/trasLng.
                    if (null == paths || paths.isEmpty()) {
                        val latLng = LatLng(areaInfosVo.trasLat, areaInfosVo.trasLng)
                        val bitmapCircle = CircleOptions()
                                .center(latLng).radius(areaInfosVo.trasRadius)// 中心点 设置圆半径
                                .fillColor(Color.argb( (areaColor[3].toDouble() * 255).toInt(), areaColor[0].toInt(), areaColor[1].toInt(), areaColor[2].toInt()))// 填充颜色
                        // A label is added only when both fees are non-zero; if either fee is 0.0,
                        // the circle is still drawn but without a label.
                        if (areaInfosVo.enterpriseFirstOrderFee != 0.0 && areaInfosVo.personalFirstOrderFee != 0.0) {
                            val button = Button(this)
                            button.setBackgroundResource(R.mipmap.ic_spread_map);
                            button.setText(areaInfosVo.trasKeywords + "\n 企业价:" + KotlinStringUtil.getTextYMoney() + ":" + areaInfosVo.enterpriseFirstOrderFee + "\n个人价:" + KotlinStringUtil.getTextYMoney() + ":" + areaInfosVo.personalFirstOrderFee);

                            val bitmapMark = MarkerOptions()
                                    .icon(BitmapDescriptorFactory.fromView(button))
                                    .position(latLng)
                            listBitmapMarks.add(bitmapMark)
                        }
                        listBitmapCircles.add(bitmapCircle)
                    } else {
                        for (path in areaInfosVo.paths) {
                            latItems.add(LatLng(path.lat, path.lng))
                        }
                        // An area with fewer than three points gets neither a polygon nor a label.
                        if (latItems.size >= 3) {//当数据个数符合时才进行绘制
                            val bitmapPolygon = PolygonOptions().points(latItems)
                                    // 设置多边形坐标点列表，不能少于3个点
                                    .fillColor(Color.argb((areaColor[3].toDouble() * 255).toInt(), areaColor[0].toInt(), areaColor[1].toInt(), areaColor[2].toInt()))// 填充颜色
                            listBitmapPolygons.add(bitmapPolygon)//添加到覆盖物中

                            if (areaInfosVo.enterpriseFirstOrderFee != 0.0 && areaInfosVo.personalFirstOrderFee != 0.0) {
                                val button = Button(this)
                                button.setBackgroundResource(R.mipmap.ic_spread_map)
                                button.setText(areaInfosVo.trasKeywords + "\n 企业价:" + KotlinStringUtil.getTextYMoney() + ":" + areaInfosVo.enterpriseFirstOrderFee + "\n个人价:" + KotlinStringUtil.getTextYMoney() + ":" + areaInfosVo.personalFirstOrderFee)

                                val bitmapMark = MarkerOptions()
                                        .icon(BitmapDescriptorFactory.fromView(button))
                                        .position(getLatlngContent(latItems))
                                listBitmapMarks.add(bitmapMark)
                            }
                        }
                    }
                }
                mBaiDuMap?.let {
                    if (!listBitmapCircles.isEmpty()) {//绘制圆形
                        for (circle in listBitmapCircles) {
                            mBaiDuMap!!.addOverlay(circle);
                        }
                    }

                    if (!listBitmapPolygons.isEmpty()) {//绘制多边形
                        for (polygon in listBitmapPolygons) {
                            mBaiDuMap!!.addOverlay(polygon);
                        }
                    }

                    if (!listBitmapMarks.isEmpty()) {
                        mBaiDuMap!!.addOverlays(listBitmapMarks);
                    }
                }
            }
        }
    }

    /**
     * Returns the bounding-box centre of the points. For (34.0,114.0), (34.2,114.4) and
     * (34.1,114.1), the latitude is 34.0 plus half of 0.2, giving 34.1, and the longitude is 114.0
     * plus half of 0.4, giving 114.2. Returns null for a null or empty list.
     */
    private fun getLatlngContent(items: List<LatLng>?): LatLng? {
        if (null == items || items.isEmpty()) return null

        val lats = ArrayList<Double>()
        var lngs = ArrayList<Double>()
        for (item in items) {
            lats.add(item.latitude)
            lngs.add(item.longitude)
        }
        val minLat = Collections.min(lats)
        val disLat = Collections.max(lats) - minLat
        val minLng = Collections.min(lngs)
        val disLng = Collections.max(lngs) - minLng

        val latInfo = minLat + (disLat) / 2
        val lngInfo = minLng + (disLng) / 2
        return LatLng(latInfo, lngInfo)
    }

    /**
     * 绘制公司地点位置
     */
    private fun bindCompanyMapData(data: SpreadMapVo?) {
        // Each enterprise point becomes one marker whose icon is an inflated item_baidu view
        // showing its title and the company logo.
        data?.let {
            val listBaiDuMarks = ArrayList<MarkerOptions>()
            val enterprisePoints = data.enterprisePoints
            enterprisePoints?.let {
                for (vo in enterprisePoints) {
                    val ll = LatLng(vo.lat, vo.lng)
                    //下面开始定义Marker上显示的图片
                    val drawable = resources.getDrawable(R.mipmap.ic_select_company_s);
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);

                    //构建Marker图标
                    val view = LayoutInflater.from(this).inflate(R.layout.item_baidu, null)

                    val text = view.findViewById<TextView>(R.id.tv_item_baidu_title)//设置显示的文字
                    val image = view.findViewById<ImageView>(R.id.iv_item_baidu_logo)//设置显示的图片

                    // Requires the title TextView's background to be a GradientDrawable, or the
                    // cast throws.
                    val bgShape = text.background as GradientDrawable
                    bgShape.setColor(Color.parseColor("#0BC467"))
                    text.setText(vo.title.toString())
                    image.setImageDrawable(drawable)
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            showMapDialog(vo.title, vo.desc)
                        }
                    })
                    //构建MarkerOption，用于在地图上添加Marker
                    val option = MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromView(view))
                            .position(ll)//必传参数
                    listBaiDuMarks.add(option)
                }
            }

            // No overlays are added when there are no enterprise points.
            if (listBaiDuMarks.isEmpty()) return

            //在地图上批量添加
            mBaiDuMap?.addOverlays(listBaiDuMarks);
        }
    }

    /**
     * Shows the title and description in a dialog through DialogUtil.
     */
    fun showMapDialog(title:String,desc:String){
        DialogUtil.showChangerMapInfom(this,title,desc)
    }

    override fun onResume() {
        super.onResume()
        // The map view has its own lifecycle and must receive the activity's resume, pause and
        // destroy calls.
        gm_spread_map_content.onResume()
    }

    override fun onPause() {
        super.onPause()
        gm_spread_map_content.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        gm_spread_map_content.onDestroy()
        if (mBaiDuMap != null) mBaiDuMap!!.clear()
    }
}
