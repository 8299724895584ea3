/*
 * Fetches the big-select type data for one id and the saved area, and publishes the response data
 * through getBigSelectTypeData. The call runs on the io scheduler, is tied to the activity's
 * lifecycle through bindToLifecycle, and delivers on the main thread. Progress and errors go
 * through the inherited isShowProgress, error and complate.
 */
package cn.gartelix.xiaole.ui.bigRecycler.viewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.utils.SaveLocationUtil
import cn.gartelix.xiaole.vo.big.BigSelectLiftVo

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeMakingListViewModel : BaseViewModel() {
    val getBigSelectTypeData: MutableLiveData<BigSelectLiftVo> by lazy { MutableLiveData<BigSelectLiftVo>() }

    /**
     * Requests nothing when judgmentNetWork fails, so observers get no value, only progress 1.
     * The area comes from the saved "areaId" tag, read at call time.
     */
    fun requestBigSelectType(mContext: RxAppCompatActivity, id: String?) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit()
                .requestBigSelectType(id, SaveLocationUtil.getInstance().getSaveTag("areaId"))
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Set with value rather than postValue, which works only because observeOn
                    // moved delivery to the main thread.
                    getBigSelectTypeData.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        } else isShowProgress().value = 1
    }
}
