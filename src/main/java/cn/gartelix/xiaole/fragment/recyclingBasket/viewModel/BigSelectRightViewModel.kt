/*
 * Loads the item types for a large-item selection and exposes them through one LiveData. The
 * request checks the network and shows progress, then sends the given id with the saved areaId and
 * posts the response's data on the main thread.
 */
package cn.gartelix.xiaole.fragment.recyclingBasket.viewModel

import android.view.View
import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.utils.SaveLocationUtil
import cn.gartelix.xiaole.vo.big.BigSelectLiftVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BigSelectRightViewModel : BaseViewModel() {


    val getBigSelectTypeData:MutableLiveData<BigSelectLiftVo> by lazy{
        MutableLiveData<BigSelectLiftVo>()
    }


    /**
     * 获取大件物品选择的商品类型
     */
    fun requestBigSelectType(mContext:RxAppCompatActivity, id:String?){

        if (RetrofitFactory.judgmentNetWork(mContext)){

            isShowProgress().value = View.VISIBLE
            // areaId is read from SaveLocationUtil on every call, so a newly saved area applies to
            // the next request; a null id is passed on as is.
            val observable = RetrofitFactory.createMainRetrofit().requestBigSelectType(id,SaveLocationUtil.getInstance().getSaveTag("areaId"))
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())

            observable.subscribe(
                {
                    getBigSelectTypeData.value = it.data
                }, //成功
                ::error,//错误
                ::complate//成功结束
            )
        }
    }
}
