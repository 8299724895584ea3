/*
 * Loads the ad list for the "POSITION_START_PAGE" position and publishes it through getAdList,
 * which callers observe. The request runs on the io scheduler and is bound to the activity's
 * lifecycle. Results arrive on the main thread, where setting a LiveData value is allowed.
 */
package cn.gartelix.xiaole.ui.mainViewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.shop.GmBannerVo

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MainVieModel : BaseViewModel() {
    val getAdList by lazy { MutableLiveData<List<GmBannerVo>>() }

    fun requestAdListData(mContext: RxAppCompatActivity) {
        // When this check returns false, no request is made and getAdList keeps its previous
        // value.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().requestAdList("POSITION_START_PAGE")
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ entity ->
                    getAdList.value = entity.data
                }, this::error, this::complate)
        }
    }
}
