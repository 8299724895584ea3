/*
 * Fetches the order evaluation menu titles and exposes them through two LiveData fields, each
 * filled by its own request method. Both methods share one pipeline: a connectivity check, then
 * the request on the IO scheduler bound to the activity lifecycle, then delivery on the main
 * thread, where the list is assigned.
 */
package cn.gartelix.xiaole.ui.order.viewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.eva.EvaTitles
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class EvalutaeHomeViewModel : BaseViewModel() {


    /**
     * Created lazily and written only by requestTitleMenus.
     */
    val getTitleMenus: MutableLiveData<List<EvaTitles>> by lazy {
        MutableLiveData<List<EvaTitles>>()
    }

    val getNewTitleMenus: MutableLiveData<List<EvaTitles>> by lazy {
        MutableLiveData<List<EvaTitles>>()
    }

    /**
     * Call from the main thread, since the progress flag is set through value. With no network it
     * does nothing at all.
     */
    fun requestTitleMenus(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit().requestOrderEvaMenuTitle("")
                .subscribeOn(Schedulers.io())
                //页面销毁,被观察者也跟着销毁
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getTitleMenus.value = it.data
                },
                    {
                        error(it)
                    },
                    {
                        // In RxJava, completion and error are exclusive, so this runs only when
                        // the request did not fail.
                        complate()
                    })

        }
    }

    /**
     * Issues the same request as requestTitleMenus but writes getNewTitleMenus, so observers of
     * each field are fed independently.
     */
    fun requestNewTitleMenus(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit().requestOrderEvaMenuTitle("")
                .subscribeOn(Schedulers.io())
                //页面销毁,被观察者也跟着销毁
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getNewTitleMenus.value = it.data
                },
                    {
                        error(it)
                    },
                    {
                        complate()
                    })

        }
    }

}
