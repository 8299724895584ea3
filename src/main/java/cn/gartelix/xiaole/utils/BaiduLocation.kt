/*
 * Wraps the Baidu LocationClient for one-shot positioning. startLocation stores the caller's
 * listener. On first use it builds the client through initBaid and starts it; later calls restart
 * the same client. Results arrive in MyLocationListener, which passes on the location for usable
 * fix types and null for all others, then stops the client. Diagnostic callbacks are forwarded as
 * error codes. The shared instance holds one client and one listener, so a new caller replaces the
 * previous caller's listener.
 */
package cn.gartelix.xiaole.utils

import android.content.Context
import android.util.Log
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

class BaiduLocation {
    interface BaiduLocationListener {
        fun locationItem(location: BDLocation?)

        fun locationErrorItem(error: Int)
    }

    /**
     * These lateinit fields are assigned only in initBaid; reading them before the first
     * startLocation throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    var locationListener: BaiduLocationListener? = null
    /**
     * Stays null until the first startLocation; that null check is what chooses between
     * initialising and restarting.
     */
    private var locationClient: LocationClient? = null
    lateinit var locationOption: LocationClientOption
    lateinit var myLocationListener: MyLocationListener

    fun initBaid(mContext: Context) {
        this.mContext = mContext

        //  声明LocationClient类
        locationClient = LocationClient(mContext)
        //  声明LocationClientOption类
        locationOption = LocationClientOption()
        // The listener is registered once for the client's lifetime. It reads locationListener
        // when a result arrives, so swapping callers needs no re-registration.
        myLocationListener = MyLocationListener()
        //注册监听函数
        locationClient!!.registerLocationListener(myLocationListener)
        // 可选，设置定位模式，默认高精度
        // LocationMode.Hight_Accuracy：高精度；
        // LocationMode. Battery_Saving：低功耗；
        // LocationMode. Device_Sensors：仅使用设备；
        locationOption.locationMode = LocationClientOption.LocationMode.Hight_Accuracy

        // 可选，设置返回经纬度坐标类型，默认gcj02 可选 gcj02、bd09ll、bd09
        // gcj02：国测局坐标；
        // bd09ll：百度经纬度坐标；
        // bd09：百度墨卡托坐标；
        // 海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        locationOption.setCoorType("gcj02")

        // 设置发起定位请求的间隔时间为0ms会自动发起一次定位，如果需要循环定位，可以设置间隔时间，间隔时间不能小于1000ms；
        locationOption.scanSpan = 0

        // 可选，设置是否需要地址信息，默认不需要
        locationOption.isNeedAddress = true

        // 可选，设置是否需要地址描述
        locationOption.isNeedLocationDescribe = true

        // 可选，设置是否需要设备方向结果
        locationOption.isNeedDeviceDirect = true

        // 可选，默认false，设置是否当GPS有效时按照设置的时间间隔（scanSpan）定时触发请求，不更新定位数据（包括目标状态等其他返回结果）
        locationOption.setLocationNotify(false)

        // 可选，设置在停止定位后，是否需要结束GPS以及网络定位，默认true。
        locationOption.setIgnoreKillProcess(true)

        // 不需要位置描述信息
        locationOption.setIsNeedLocationDescribe(false)

        // 可选，设置显示兴趣点信息，默认不显示兴趣点
        locationOption.setIsNeedLocationPoiList(true)

        // 可选，设置是否忽略缓存异常
        locationOption.SetIgnoreCacheException(false)

        // 可选，设置是否开启gps定位，默认为false。
        locationOption.setOpenGps(true)

        // 定位参数设置给定位客户端。
        locationClient!!.setLocOption(locationOption)
    }

    inner class MyLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            if (locationListener != null) {
                // The four listed types count as real fixes; any other type is reported as null,
                // so callers only need a null check.
                when (location!!.locType) {
                    BDLocation.TypeGpsLocation,
                    BDLocation.TypeNetWorkLocation,
                    BDLocation.TypeCacheLocation, BDLocation.TypeOffLineLocation -> locationListener!!.locationItem(
                        location
                    )

                    else -> locationListener!!.locationItem(null)
                }
                // Stopping after the first delivery gives exactly one result per startLocation,
                // matching the scanSpan of 0.
                onStop()
            }

            // 定位地址
            val addrStr = location!!.addrStr

            // 国家
            val country = location.country

            // 省份
            val province = location.province

            // 市
            val city = location.city

            // 区
            val district = location.district

            // 街道
            val street = location.street

            // 城市编码
            val adCode = location.adCode

            // 乡镇信息
            val town = location.town
            // Logging runs even when no listener is set.
            Log.i("onReceiveLocation:", location.latitude.toString() + " " + location.longitude + " " + location.locType + " " + 66)
            Log.i("onReceiveLocation:", "$addrStr $country $province $city $district $street $adCode $town")
        }

        override fun onLocDiagnosticMessage(locType: Int, diagnosticType: Int, diagnosticMessage: String?) {
            if (locationListener != null) {
                // Only diagnosticType reaches the caller; locType and the message text are
                // dropped.
                locationListener!!.locationErrorItem(diagnosticType)
            }
        }
    }


    fun startLocation(mContext: Context, listener: BaiduLocationListener) {
        locationListener = listener
        // The context is used only on the first call; later calls keep the client built from that
        // first context.
        if (locationClient == null) {
            initBaid(mContext)
            locationClient!!.start()
        } else {
            locationClient!!.restart()
        }
    }

    /**
     * Does nothing when the client has not been created yet.
     */
    fun onStop() {
        locationClient?.stop()
    }

    fun onStart() {
        locationClient?.start()
    }

    companion object {
        //获取唯一实例
        @Synchronized
        fun getInstance(): BaiduLocation {
            // Same lazily created, @Synchronized single instance as in AppUpDataUtil.
            if (singletonInstance == null) {
                singletonInstance =
                    BaiduLocation()
            }
            return singletonInstance!!
        }

        //属于类的唯一实例
        private var singletonInstance: BaiduLocation? =
            null
    }
}
