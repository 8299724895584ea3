/*
 * Fetches recycle data for the selected area and submits an add request, each result going to its
 * own LiveData. Every method checks judgmentNetWork, sets isShowProgress to 0, then runs a
 * Retrofit call whose success writes the response's data to the matching LiveData, with failure
 * sent to error(it) and completion to complate(). Three of the four requests read
 * DataMessageVo.mSelectAreaId at call time, so the area in effect then decides the result.
 */
package cn.gartelix.xiaole.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.box.GroupItem
import cn.gartelix.xiaole.vo.box.RBoxVo
import cn.gartelix.xiaole.vo.home.RecycleTypeVo
import cn.gartelix.xiaole.vo.home.RecycleTypenHomeVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class RecycleTypeViewModel : BaseViewModel() {
    /**
     * Each LiveData is built lazily on first access, so the observing screen and the request
     * method share one instance. The functions reuse these property names, and inside the lambdas
     * the name resolves to the property.
     */
    val getRecycleTags by lazy { MutableLiveData<List<RecycleTypeVo>>() }
    val getRecycleNewTags by lazy { MutableLiveData<RecycleTypenHomeVo>() }
    val getSubmitAddResult by lazy { MutableLiveData<GroupItem>() }
    val getBoxListsResult by lazy { MutableLiveData<RBoxVo>() }

    fun getRecycleTags(mContext: RxAppCompatActivity) {
        // When the network check fails nothing is emitted and isShowProgress is left unchanged.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0

            // The request runs on the io scheduler. bindToLifecycle ties the subscription to the
            // activity, so a finished screen gets no callbacks. observeOn moves delivery to the
            // main thread, where LiveData.value may be set.
            RetrofitFactory.createMainRetrofit().getRecycleTags(DataMessageVo.mSelectAreaId)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getRecycleTags.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })

        }
    }

    fun getRecycleNewTags(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0

            RetrofitFactory.createMainRetrofit().getRecycleTagOnes(DataMessageVo.mSelectAreaId)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getRecycleNewTags.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })

        }
    }

    /**
     * The caller's map goes straight to submitCarUpdata without any check here, and the reply's
     * data lands in getSubmitAddResult.
     */
    fun getSubmitAddResult(mContext: RxAppCompatActivity, data: HashMap<Any, Any>) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0

            RetrofitFactory.createMainRetrofit().submitCarUpdata(data)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getSubmitAddResult.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })

        }
    }

    fun getBoxLists(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0

            RetrofitFactory.createMainRetrofit().requestRecyclerBoxLists(DataMessageVo.mSelectAreaId)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getBoxListsResult.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })

        }
    }
}
