/*
 * Loads the shop home data and the cart count from the main Retrofit service and stores each
 * result in its own LiveData for an observing screen. Each request first checks the network
 * through RetrofitFactory and sets the shared progress value to 0. It then runs the call on the IO
 * scheduler, tied to the activity's lifecycle, and delivers results on the main thread, where
 * LiveData may be set. Failures go to error and a normal end goes to complate, both inherited from
 * BaseViewModel.
 */
package cn.gartelix.xiaole.fragment.home.shop.viewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.ShopBoxNumberVo
import cn.gartelix.xiaole.vo.shop.ShopNewHomeVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShopNewFViewModel : BaseViewModel() {

    //获取首页数据返回的数据
    val getShopNewData: MutableLiveData<ShopNewHomeVo> by lazy { MutableLiveData<ShopNewHomeVo>() }

    //获取购物车数量返回的数据
    val getShopBoxNumber: MutableLiveData<ShopBoxNumberVo> by lazy { MutableLiveData<ShopBoxNumberVo>() }


    /**
     * 获取首页数据
     */

    fun requestShopHomeData(mContext: RxAppCompatActivity) {

        // When the network check fails, the request is skipped, so neither result changes;
        // progress 1 ends the caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().requestShopNewHome()
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->

                    getShopNewData.value = t.data

                }, {
                    // RxJava ends a stream with either onError or onComplete, never both, so
                    // complate is not called after a failure.
                    error(it)
                }, {
                    complate()
                })

        } else isShowProgress().value = 1

    }


    /**
     * 获取购物车
     */
    fun requestShopBoxNumber(mContext: RxAppCompatActivity) {

        // Offline, nothing is sent, and since there is no else branch the progress value is left
        // unchanged too.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0

            RetrofitFactory.createMainRetrofit().requestShopBoxNumber()
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->

                    getShopBoxNumber.value = t.data

                }, {
                    error(it)
                }, {
                    complate()
                })

        }

    }


}
