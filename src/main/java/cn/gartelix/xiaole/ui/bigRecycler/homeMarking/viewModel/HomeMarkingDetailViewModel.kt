/*
 * Fetches a marking detail by id and the saved "areaId" tag, and submits a box-number change map,
 * publishing each response's data field to its own LiveData. Both calls set progress 0, run the
 * request on the IO scheduler, deliver results on the main thread and are bound to the given
 * activity's lifecycle so they end with it. Failures go to the inherited error and completion to
 * complate.
 */
package cn.gartelix.xiaole.ui.bigRecycler.homeMarking.viewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.utils.SaveLocationUtil
import cn.gartelix.xiaole.vo.big.BigSelectAttrVo

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class HomeMarkingDetailViewModel : BaseViewModel() {

    fun requestHomeMarkingData(mContext: RxAppCompatActivity, id: String) {
        // When the network check fails, nothing is requested and progress 1 ends the caller's
        // load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            // Set before subscribing, so observers see the load start before any result arrives.
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit()
                .requestWsServiceDetail(id, SaveLocationUtil.getInstance().getSaveTag("areaId"))
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getHomeMarkingDetailData.value = it.data
                }, { error(it) }, { complate() })
        } else isShowProgress().value = 1
    }

    /**
     * Lazy, so the instance a screen observes is the one the request later writes to.
     */
    val getHomeMarkingDetailData: MutableLiveData<BigSelectAttrVo> by lazy { MutableLiveData<BigSelectAttrVo>() }


    fun submitAddBox(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        // With no network this returns without emitting any progress value.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit()
                .submitChangerGmBoxNumber(map)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getProductEditAdd.value = it.data
                }, { error(it) }, { complate() })
        }
    }

    val getProductEditAdd: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }


}
