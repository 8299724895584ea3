/*
 * Fetches one page of the hot forum list and publishes it through getHotLists. The request runs on
 * an IO thread, is tied to the calling activity's lifecycle and delivers on the main thread.
 * Before a request, the progress flag is set to 0. The base class's error and complate handlers
 * handle failure and completion.
 */
package cn.gartelix.xiaole.ui.forum.viewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.forum.HotListsVo

import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ForumHotSelectViewModel : BaseViewModel() {

    /**
     * Created lazily, so observers and requests share one instance that exists only after its
     * first access.
     */
    val getHotLists by lazy { MutableLiveData<HotListsVo>() }

    fun requestHotLists(mContext: RxAppCompatActivity, mPage: Int) {
        // Offline, nothing is requested and getHotLists keeps its previous value; progress 1 ends
        // the caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // The page size is always DataMessageVo.PAGE_NUMBER, and mPage picks which page.
            RetrofitFactory.createMainRetrofit().requestHotLists(DataMessageVo.PAGE_NUMBER, mPage)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseEntity<HotListsVo>> {
                    // Each response replaces the held value, so observers get one page at a time,
                    // not an accumulated list.
                    getHotLists.value=it.data
                }, ::error, ::complate)
        } else isShowProgress().value = 1
    }
}
