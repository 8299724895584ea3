/*
 * Sends six requests through the main Retrofit service and puts each response's data into its own
 * lazily created LiveData, which the calling screen observes. Every method follows the same path:
 * it returns early if the network check fails, sets the inherited progress LiveData to 0, runs the
 * call on the io scheduler, binds it to the activity's lifecycle and delivers results on the main
 * thread. Failures go to the inherited error() and completion goes to complate().
 */
package cn.gartelix.xiaole.ui.recyclingBasket.viewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.utils.SaveLocationUtil
import cn.gartelix.xiaole.vo.box.GmBoxVO
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GmBigBoxViewModel : BaseViewModel() {

    /**
     * Because of lazy, the LiveData is created on first access, whether that comes from an
     * observer or from the success callback.
     */
    val getGmBoxListDatas by lazy {
        MutableLiveData<GmBoxVO>()
    }
    fun requestGmBoxListData(
        mContext: RxAppCompatActivity, id: String
    ) {
        // If the check fails, nothing is posted and the progress value is left unchanged, so
        // observers see no event for this call.
        if (!RetrofitFactory.judgmentNetWork(mContext)) {
            return
        }
        isShowProgress().value = 0
        // The areaId tag is read from SaveLocationUtil on every call, so a value stored later is
        // picked up by the next request. bindToLifecycle disposes the subscription at the
        // activity's matching lifecycle event, and after that no callback runs.
        RetrofitFactory.createMainRetrofit()
            .requestProductinfoBox(id, SaveLocationUtil.getInstance().getSaveTag("areaId"))
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // observeOn puts this callback on the main thread, which setting a LiveData value
                // requires.
                getGmBoxListDatas.value = it.data
            }, {
                // In RxJava, onError and onComplete exclude each other, so complate() is not
                // called when the request fails.
                error(it)
            }, {
                complate()
            })
    }

    val getChangerGoodTypeNumberData by lazy {
        MutableLiveData<Any>()
    }
    /**
     * The map is passed to the service as it is, with no check of its keys.
     */
    fun submitChangerGoodTypeNumber(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        if (!RetrofitFactory.judgmentNetWork(mContext)) {
            return
        }
        isShowProgress().value = 0
        RetrofitFactory.createMainRetrofit()
            .submitChangerGmBoxNumber(map)
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                getChangerGoodTypeNumberData.value = it.data
            }, {
                error(it)
            }, {
                complate()
            })
    }


    val getRmoChangerGoodTypeNumberData by lazy {
        MutableLiveData<Any>()
    }
    /**
     * This makes the same submitChangerGmBoxNumber call as submitChangerGoodTypeNumber. The only
     * difference is the LiveData that gets the result, which lets the screen tell the two actions
     * apart.
     */
    fun submitRmoChangerGoodTypeNumber(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        if (!RetrofitFactory.judgmentNetWork(mContext)) {
            return
        }
        isShowProgress().value = 0
        RetrofitFactory.createMainRetrofit()
            .submitChangerGmBoxNumber(map)
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                getRmoChangerGoodTypeNumberData.value = it.data
            }, {
                error(it)
            }, {
                complate()
            })
    }


    val getClearBigBoxResult by lazy {
        MutableLiveData<Any>()
    }
    fun submitClearBigBoxRsult(mContext: RxAppCompatActivity, id: String) {
        if (!RetrofitFactory.judgmentNetWork(mContext)) {
            return
        }
        isShowProgress().value = 0
        RetrofitFactory.createMainRetrofit()
            .submitClearBigBox(id)
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                getClearBigBoxResult.value = it.data
            }, {
                error(it)
            }, {
                complate()
            })
    }


    val getSelectCartMarkData by lazy {
        MutableLiveData<Any>()
    }
    /**
     * The nullable ids are passed through without checks, so a null reaches the service call
     * unchanged.
     */
    fun submitProductMark(mContext: RxAppCompatActivity,categoryId: String?,productId: String?,selectEnable: Boolean,skuId: String?) {
        if (!RetrofitFactory.judgmentNetWork(mContext)) {
            return
        }
        isShowProgress().value = 0
        RetrofitFactory.createMainRetrofit()
            .submitProductMark(categoryId,productId,selectEnable,skuId)
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                getSelectCartMarkData.value = it.data
            }, {
                error(it)
            }, {
                complate()
            })
    }

    val getSelectCartMarkAllData by lazy {
        MutableLiveData<Any>()
    }
    /**
     * This takes the same arguments as submitProductMark but calls submitProductMarkAll and posts
     * to a separate LiveData.
     */
    fun submitProductMarkAll(mContext: RxAppCompatActivity,categoryId: String?,productId: String?,selectEnable: Boolean,skuId: String?) {
        if (!RetrofitFactory.judgmentNetWork(mContext)) {
            return
        }
        isShowProgress().value = 0
        RetrofitFactory.createMainRetrofit()
            .submitProductMarkAll(categoryId,productId,selectEnable,skuId)
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                getSelectCartMarkAllData.value = it.data
            }, {
                error(it)
            }, {
                complate()
            })
    }



}
