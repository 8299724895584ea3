/*
 * Fetches the attribute options for a large item and sends the user's rule choice, publishing each
 * server result in its own LiveData. Both requests run only when RetrofitFactory.judgmentNetWork
 * passes and set isShowProgress to 0 first. They then call the service on the io scheduler, stay
 * bound to the activity's lifecycle and deliver on the main thread, ending in either error or
 * complate from BaseViewModel.
 */
package cn.gartelix.xiaole.ui.recyclingBasket.viewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.utils.SaveLocationUtil
import cn.gartelix.xiaole.vo.big.BigAttrSelectRuslt
import cn.gartelix.xiaole.vo.big.BigSelectAttrVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 *@说明:选择回收规则VM
 */
class BigSelectAttrViewModel : BaseViewModel() {

    /**获取什么类型详情参数选择*/
    val getBigSelectAttrData : MutableLiveData<BigSelectAttrVo> by lazy {  MutableLiveData<BigSelectAttrVo>()  }
    /**
     * The areaId tag is read from SaveLocationUtil at call time, so the request uses whatever area
     * was last saved; if the network check fails, nothing is sent and getBigSelectAttrData keeps
     * its previous value.
     */
    fun reqeustWSServiceDetail(mContext: RxAppCompatActivity, id: String?){
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit()
                .requestWsServiceDetail(id,SaveLocationUtil.getInstance().getSaveTag("areaId"))
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer {
                        // Setting value directly is allowed only because observeOn moved this
                        // callback onto the main thread.
                        getBigSelectAttrData.value = (it.data)
                    },
                    Consumer { error(it) },
                    Action {
                        // RxJava ends a stream with either the error consumer or this action,
                        // never both, so complate runs only after a successful response.
                        complate()
                    }
                )
        }
    }

    /**大件规则接口*/
    val getUserSelectRuleData : MutableLiveData<BigAttrSelectRuslt> by lazy {  MutableLiveData<BigAttrSelectRuslt>()  }
    /**
     * The map goes to the service unchanged, and its HashMap<Any,Any> type puts no limit on which
     * keys and values a caller sends.
     */
    fun requestUserSelectRule(mContext: RxAppCompatActivity, map : HashMap<Any,Any>){
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit()
                .requestUserSelectRule(map)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { getUserSelectRuleData.value = (it.data) },
                    Consumer { error(it) },
                    Action{ complate() }
                )
        }
    }
}
