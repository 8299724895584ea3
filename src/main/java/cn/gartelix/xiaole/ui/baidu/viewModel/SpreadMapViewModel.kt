/*
 * Fetches the promotion-page map data through the main Retrofit service and publishes it as
 * LiveData. When the network check passes, requestWorkerMapData sets the shared progress value to
 * 0, runs the request on the io scheduler and delivers the result on the main thread into
 * workerMapData. Observers read that data through getGetWorkerMapData.
 */
package cn.gartelix.xiaole.ui.baidu.viewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.me.SpreadMapVo

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SpreadMapViewModel : BaseViewModel() {
    /**
     * 地图数据
     */
    private val workerMapData: MutableLiveData<SpreadMapVo> by lazy {
        // Created on first access, so every caller of getGetWorkerMapData receives this same
        // instance.
        MutableLiveData<SpreadMapVo>()
    }

    /**
     * @param mContext
     * @param map
     * 推广页面的地图数据
     */

    fun requestWorkerMapData(
        mContext: RxAppCompatActivity,
        map: HashMap<Any, Any>
    ) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // bindToLifecycle ties the subscription to the activity's lifecycle, so the data,
            // error and completion callbacks stop once that lifecycle ends.
            RetrofitFactory.createMainRetrofit()
                .requestWorkerMapData(map)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ entity ->
                    getGetWorkerMapData().value = entity.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        }
    }

    fun getGetWorkerMapData() = workerMapData


}
