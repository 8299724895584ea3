/*
 * Fetches a MeInfomVo and an Int jump value for a given userId, and publishes each result into its
 * own MediatorLiveData. Both requests run only when RetrofitFactory.judgmentNetWork passes. Each
 * request is tied to the activity's lifecycle, and failures and completion are handed to
 * BaseViewModel's error and complate.
 */
package cn.gartelix.xiaole.fragment.home.homeViewModel

import androidx.lifecycle.MediatorLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.me.MeInfomVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MeFViewModel : BaseViewModel() {
    //个人信息
    val meInfom: MediatorLiveData<MeInfomVo> by lazy { MediatorLiveData<MeInfomVo>() }
    //门户跳转用户
    val mineJump: MediatorLiveData<Int> by lazy { MediatorLiveData<Int>() }

    /**
     * 个人信息
     */
    fun getMeInfom(mContext: RxAppCompatActivity) {
        // When the network check fails, no request is made and meInfom keeps its previous value.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            // Sets the progress flag before the request starts; mineJump does not set it.
            isShowProgress().value = 0
            // The request runs on the io scheduler and is disposed with the activity. Results
            // arrive on the main thread, so assigning value directly is valid.
            RetrofitFactory.createMainRetrofit().mineInfomV2().subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        meInfom.value = it.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })
        }
    }
    /**
     * 门户跳转用户
     */
    fun mineJump(mContext: RxAppCompatActivity, userId: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            // Uses the same pipeline as getMeInfom, without setting the progress flag.
            RetrofitFactory.createMainRetrofit().mineJump(userId).subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mineJump.value = it.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })
        }
    }

}
