/*
 * Backs the home search screen with two requests: recommended tags, and a search for a submitted
 * string. Each request posts its data to its own LiveData. Both set progress 0, run on the IO
 * scheduler bound to the activity's lifecycle, and switch to the main thread to set the value.
 * Errors and completion are left to the base class.
 */
package cn.gartelix.xiaole.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.home.HomeSearchVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeSearchViewModel : BaseViewModel() {

    val getHomeTags by lazy { MutableLiveData<List<String>>() }

    val getSearchDataResult by lazy { MutableLiveData<List<HomeSearchVo>>() }

    fun getTags(mContext: RxAppCompatActivity) {
        // Unlike the fund screens, this does nothing when offline, so the caller gets no progress
        // value at all.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit().search_recommend()
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { entity -> getHomeTags.value = entity.data },
                    this::error,
                    this::complate
                )
        }
    }

    fun submitSearchData(mContext: RxAppCompatActivity, com: String) {
        // The same offline rule holds here: no request is made and no progress value is set.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            // The query string is passed as given, with no check, so an empty string is sent too.
            RetrofitFactory.createMainRetrofit().submitSearchData(com)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { entity -> getSearchDataResult.value = entity.data },
                    this::error,
                    this::complate
                )
        }
    }

}
