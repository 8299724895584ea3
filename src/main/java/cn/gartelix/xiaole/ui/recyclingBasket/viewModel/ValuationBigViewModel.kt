/*
 * Sends a box-number change request built from the caller's map on an IO thread, ties it to the
 * activity's lifecycle, and publishes the response's data field to getProductEditAdd on the main
 * thread.
 */
package cn.gartelix.xiaole.ui.recyclingBasket.viewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class ValuationBigViewModel : BaseViewModel() {
    val getProductEditAdd: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    fun submitAddBox(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        // When the network check fails, nothing is sent and no LiveData changes, so observers get
        // no callback at all.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            val map_ = RetrofitFactory.createMainRetrofit().submitChangerGmBoxNumber(map)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle<BaseEntity<Any>>())
                    .observeOn(AndroidSchedulers.mainThread())
            map_.subscribe({ t -> getProductEditAdd.setValue(t.data) }, { this.error(it) }, { this.complate() })
        }
    }
}
