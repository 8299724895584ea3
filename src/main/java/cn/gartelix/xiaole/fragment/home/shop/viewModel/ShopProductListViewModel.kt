/*
 * Fetches a page of shop products and sends add-to-cart requests, each passing the caller's
 * parameter map unchanged to the main Retrofit service. Results go into getGoodTypeData and
 * getAddShopBoxResult. Both requests share the base view model's progress value and its error and
 * complate handling, so calls made together report through one progress signal. Network work runs
 * on the IO scheduler, is tied to the activity lifecycle, and is observed on the main thread
 * before LiveData is set.
 */
package cn.gartelix.xiaole.fragment.home.shop.viewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.shop.ProdPage
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class ShopProductListViewModel : BaseViewModel() {

    /**
     * Nothing here clears this field, so a failed request leaves the previous page in place.
     */
    val getGoodTypeData: MutableLiveData<ProdPage> by lazy { MutableLiveData<ProdPage>() }
    //添加购物车

    val getAddShopBoxResult: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    /**
     * 获取商品列表
     */
    fun requestGoodTypeData(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {

        // Without network nothing is sent, so getGoodTypeData keeps its previous page; progress 1
        // ends the caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().requestShopGoodProductList(map)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->

                    getGoodTypeData.value = t.data

                }, {
                    error(it)
                }, {
                    complate()
                })

        } else isShowProgress().value = 1

    }



    /**
     * 添加购物车
     */
    fun submitShopBoxResult(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {

        // Offline, no request is sent, and with no else branch the progress value stays as it was.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitAddShopBoX(map)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->

                    getAddShopBoxResult.value = t.data

                }, {
                    error(it)
                }, {
                    complate()
                })

        }

    }

}
