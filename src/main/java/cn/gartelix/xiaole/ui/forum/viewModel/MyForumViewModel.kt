/*
 * Wraps forum network calls so each result reaches the screen through LiveData. Every request
 * method checks connectivity, sets the shared progress state to 0, then runs a Retrofit call on an
 * I/O thread bound to the calling activity's lifecycle and switches back to the main thread. On
 * success the response's data is written into the matching LiveData field. Failures and completion
 * go to the error and complate handlers inherited from BaseViewModel. Each successful response
 * overwrites the field's previous value.
 */
package cn.gartelix.xiaole.ui.forum.viewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.forum.MyForumVo
import cn.gartelix.xiaole.vo.forum.Page
import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MyForumViewModel : BaseViewModel() {

    /**
     * Each LiveData is created lazily on first access, so observers and the response callbacks
     * share one instance for the view model's lifetime.
     */
    val getMyForumInfom by lazy { MutableLiveData<MyForumVo>() }
    val getMyForumInfomLists by lazy { MutableLiveData<Page>() }
    val getSkickTopResult by lazy { MutableLiveData<Any>() }
    val getStickNoTopReuslt by lazy { MutableLiveData<Any>() }
    val getForumDeleteResult by lazy { MutableLiveData<Any>() }

    fun requestMyForumInfom(mContext: RxAppCompatActivity) {
        // Without network nothing is requested and no result is updated; progress 1 ends the
        // caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            // Written before subscribing, so observers of the progress state see 0 before any
            // result or error arrives.
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().requestMyForumInfom()
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<BaseEntity<MyForumVo>> {
                        // Only the data part of BaseEntity is kept; if it is null, observers
                        // receive null.
                        getMyForumInfom.value = it.data
                    }, Consumer<Throwable>(::error), Action(::complate))
        } else isShowProgress().value = 1
    }

    fun requestMyForumLists(mContext: RxAppCompatActivity, page: Int, userId: String?) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // DataMessageVo.PAGE_NUMBER is sent along with the requested page and userId, which
            // may be null and is passed on unchanged. Each response replaces the previous Page
            // value instead of appending to it.
            RetrofitFactory.createMainRetrofit().requestMyForumInfomLists(
                    DataMessageVo.PAGE_NUMBER, page, userId)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<BaseEntity<Page>> { getMyForumInfomLists.value = it.data },
                            Consumer<Throwable>(::error), Action(::complate))
        } else isShowProgress().value = 1
    }

    /**
     * 论坛置顶
     */
    fun submitForumStickTop(mContext: RxAppCompatActivity, id: String) {
        // Without network these submit methods return without touching the progress state, unlike
        // the two loading methods.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitForumTop(
                    id)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<BaseEntity<Any>> { getSkickTopResult.value = it.data },
                            Consumer<Throwable>(::error), Action(::complate))
        }
    }

    /**
     * Same flow as submitForumStickTop, but it calls submitForumNoTop and reports into
     * getStickNoTopReuslt, so observers can tell the two outcomes apart.
     */
    fun submitForumNoStickTOP(mContext: RxAppCompatActivity, id: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitForumNoTop(id)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<BaseEntity<Any>> { getStickNoTopReuslt.value = it.data },
                            Consumer<Throwable>(::error), Action(::complate))
        }
    }

    /**
     * 论坛删除
     */
    fun submitForumDelete(mContext: RxAppCompatActivity, id: String) {
        // The id is the only argument, and the response data lands in getForumDeleteResult.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitForumDelete(id)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<BaseEntity<Any>> { getForumDeleteResult.value = it.data },
                            Consumer<Throwable>(::error), Action(::complate))
        }
    }
}
