/*
 * Loads the selection data for a large-item type and the number of places a recycling cabinet has
 * left, publishing each result in a separate LiveData. Each request runs only after the network
 * check passes and sets isShowProgress to 0 first. It then calls the service on the io scheduler
 * and is disposed with the activity's lifecycle through bindToLifecycle. Results arrive on the
 * main thread, and the stream ends in either error or complate.
 */
package cn.gartelix.xiaole.ui.recyclingBasket.viewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.utils.SaveLocationUtil
import cn.gartelix.xiaole.vo.GmNumber
import cn.gartelix.xiaole.vo.big.BigSelectLiftVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * The class's own fields are two LiveData holders, each created lazily on first access, so
 * observers and setters share one instance.
 */
class BigSelectTypeViewModel : BaseViewModel() {

    /**获取什么类型详情*/
    val getBigSelectTypeData : MutableLiveData<BigSelectLiftVo> by lazy {  MutableLiveData<BigSelectLiftVo>()  }
    /**
     * The area is taken from the saved areaId tag when the call is made, not when this ViewModel
     * is created.
     */
    fun requestBigSelectType(mContext: RxAppCompatActivity, id: String?){
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit()
                .requestBigSelectType(id,SaveLocationUtil.getInstance().getSaveTag("areaId"))
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer {
                        // Observers receive this on the main thread because observeOn switched
                        // threads before subscribe.
                        getBigSelectTypeData.value = (it.data)
                    },
                    Consumer { error(it) },
                    Action {
                        complate()
                    }
                )
        }
    }

    /**查询回收柜还有几个位置*/
    val getBoxNumber : MutableLiveData<GmNumber> by lazy {  MutableLiveData<GmNumber>()  }
    /**
     * Unlike requestBigSelectType, this request sends no areaId, and it requires a non-null id.
     */
    fun requestBoxNumber(mContext: RxAppCompatActivity, id: String){
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit()
                .requestGmBoxNumber(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer {
                        getBoxNumber.value = (it.data)
                    },
                    Consumer { error(it) },
                    Action {
                        // This runs only on success, because RxJava never calls onComplete after
                        // onError.
                        complate()
                    }
                )
        }
    }
}
