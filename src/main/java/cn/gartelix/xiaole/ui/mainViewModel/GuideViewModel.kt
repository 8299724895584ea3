/*
 * Runs the two startup requests of a guide screen: a token refresh and the start-page advert list.
 * Each result is kept in its own lazily created LiveData. Both methods check the network first and
 * set the inherited progress flag to 0. They then fetch on an IO thread bound to the activity's
 * lifecycle and publish the response data on the main thread.
 */
package cn.gartelix.xiaole.ui.mainViewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.login.RefreshTokenVo
import cn.gartelix.xiaole.vo.shop.GmBannerVo
import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class GuideViewModel : BaseViewModel() {
    /**
     * Observers receive only the data field of the response envelope, not the envelope itself.
     */
    val getRefreshToken: MutableLiveData<RefreshTokenVo> by lazy { MutableLiveData<RefreshTokenVo>() }
    val getAdList: MutableLiveData<List<GmBannerVo>> by lazy { MutableLiveData<List<GmBannerVo>>() }
    /**
     * 刷新Token
     */
    fun getTokenRefresh(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().refreshToken("")
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseEntity<RefreshTokenVo>> { getRefreshToken.value = it.data },
                    this::error,
                    this::complate)
        }
    }
    /**
     * 获取开机广告
     */
    fun requestAdListData(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // The position key is fixed, so this call always asks for the start-page slot's
            // adverts.
            RetrofitFactory.createMainRetrofit().requestAdList("POSITION_START_PAGE")
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseEntity<List<GmBannerVo>>> { getAdList.value = it.data }, this::error, this::complate)
        }
    }
}
