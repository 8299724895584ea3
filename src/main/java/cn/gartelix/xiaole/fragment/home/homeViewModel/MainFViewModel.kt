/*
 * Fetches home-screen data over the network and publishes each result into its own LiveData for a
 * fragment to observe. Each request method follows one pattern: check connectivity with the given
 * activity, set the progress flag to 0, build a call from the main Retrofit service, run it on an
 * IO thread, bind it to the activity's lifecycle, switch to the main thread, and store the
 * response's data field. Errors are passed to error() and completion to complate(). The methods do
 * not depend on each other, so callers choose which to issue and in what order.
 */
package cn.gartelix.xiaole.fragment.home.homeViewModel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.utils.SaveLocationUtil
import cn.gartelix.xiaole.vo.AdvertisingMode
import cn.gartelix.xiaole.vo.ArticlePage
import cn.gartelix.xiaole.vo.HomeVo
import cn.gartelix.xiaole.vo.forum.MblogPage
import cn.gartelix.xiaole.vo.home.AreaSelectVo

import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MainFViewModel : BaseViewModel() {
    /**
     * Written by both getHomePageInfom and getHomeNewPageInfom, so an observer sees whichever
     * response arrives last.
     */
    val mainInfom by lazy { MediatorLiveData<HomeVo>() }
    val getArtcilteLists by lazy { MutableLiveData<ArticlePage>() }
    /**
     * Filled only by getAdvertisingSet.
     */
    val getAD by lazy { MutableLiveData<AdvertisingMode>() }

   //首页更多数据获取结果
    val getHomeMoreResult by lazy { MutableLiveData<MblogPage>() }
    //纬度获取城市Id
    val getLatlngWithIdData by lazy { MutableLiveData<AreaSelectVo>() }

    //获取资讯页面信息
    fun getHomePageInfom(mContext: RxAppCompatActivity) {
        // When offline this returns without touching the progress flag, unlike
        // getHomeNewPageInfom, which sets it to 1.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().homeInfom()
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<HomeVo>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mainInfom.value = value.data
                }, { error(it) }, { complate() })
        }
    }

    //获取资讯页面信息
    fun getHomeNewPageInfom(mContext: RxAppCompatActivity,city:String) {
        // The offline branch sets the progress flag to 1 instead of 0, giving observers a separate
        // no-network state.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // The saved city id is read under the tag "rccCityId" at call time and sent alongside
            // the city name.
            RetrofitFactory.createMainRetrofit().requestHomeInfom(city,
                SaveLocationUtil.getInstance().getSaveTag("rccCityId"))
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<HomeVo>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mainInfom.value = value.data
                }, { error(it) }, { complate() })
        } else isShowProgress().value = 1
    }


    //获取文章列表
    fun requestArticleLists(mContext: RxAppCompatActivity, offset: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // Each response replaces the LiveData value rather than appending to it, so an
            // observer loading further pages by offset must merge them itself.
            RetrofitFactory.createMainRetrofit().requestArticleLists(offset)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<ArticlePage>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> getArtcilteLists.value = result.data }, { error(it) }, { complate() })
        } else isShowProgress().value = 1
    }

    //获取首页更多数据
    fun getHomeMore(mContext: RxAppCompatActivity, offset: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // Same paging behaviour as requestArticleLists, but the data comes from the forum
            // endpoint.
            RetrofitFactory.createMainRetrofit().requestForumMore(offset)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<MblogPage>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> getHomeMoreResult.value = result.data }, { error(it) }, { complate() })
        } else isShowProgress().value = 1
    }
    //获取纬度获取城市Id
    fun requestLatlngWithID(mContext: RxAppCompatActivity, lat: String?,lng:String?) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // The latitude and longitude may be null and are passed through unchecked.
            RetrofitFactory.createMainRetrofit().requestAreaLatlngId(lat,lng)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<AreaSelectVo>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> getLatlngWithIdData.value = result.data }, { error(it) }, { complate() })
        }
    }
    //获取广告集合
    fun getAdvertisingSet(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // Like getHomePageInfom and requestLatlngWithID, this does nothing when offline.
            RetrofitFactory.createMainRetrofit().getAdvertisingSet()
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle<BaseEntity<AdvertisingMode>>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ value ->getAD.value = value.data }, { error(it) }, { complate() })
        }
    }

}
