/*
 * Fetches the company order title list and publishes it through two LiveData fields, one for each
 * request method. Each method checks connectivity first. It then runs the request on the IO
 * scheduler, ties it to the given activity's lifecycle and assigns the result on the main thread.
 */
package cn.gartelix.xiaole.ui.order.viewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.order.OrderTitle
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CompanyOrderListViewModel : BaseViewModel() {

    /**
     * Created on first access and written only by getTitles, so observers of getNewTitle are not
     * notified by it.
     */
    val getTitle: MutableLiveData<List<OrderTitle>> by lazy {
        MutableLiveData<List<OrderTitle>>()
    }

    val getNewTitle: MutableLiveData<List<OrderTitle>> by lazy {
        MutableLiveData<List<OrderTitle>>()
    }

    /**
     * Call from the main thread, because isShowProgress is set through value. If the network check
     * fails, it returns without requesting or touching any LiveData.
     */
    fun getTitles(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit().requestCompanyOrderTitle("")
                .subscribeOn(Schedulers.io())
                //页面销毁,被观察者也跟着销毁
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getTitle.value = it.data
                },
                    {
                        error(it)
                    },
                    {
                        // Runs only on successful completion; after a failure, error(it) runs
                        // instead and this is skipped.
                        complate()
                    })
        }
    }

    /**
     * Sends the same request, with the same empty argument, as getTitles and differs only in
     * writing to getNewTitle.
     */
    fun getNewTitles(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit().requestCompanyOrderTitle("")
                .subscribeOn(Schedulers.io())
                //页面销毁,被观察者也跟着销毁
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getNewTitle.value = it.data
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
