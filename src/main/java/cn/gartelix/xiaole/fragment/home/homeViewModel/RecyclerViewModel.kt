/*
 * Runs the requests behind a list of boxes and its cart: loading the list, deleting every item or
 * one item, marking items and adding to the cart. Each public method checks the network with the
 * given activity, sets isShowProgress to 0 and builds one call from createMainRetrofit. The call
 * runs on the io scheduler, is bound to the activity's lifecycle, and its callbacks run on the
 * main thread. Each kind of request writes the response's data into its own lazily created
 * LiveData. Errors go to the inherited error() and completion goes to complate().
 */
package cn.gartelix.xiaole.fragment.home.homeViewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.box.GroupItem
import cn.gartelix.xiaole.vo.box.RBoxVo

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecyclerViewModel : BaseViewModel() {
    //购物车列表
    val getBoxListsResult: MutableLiveData<RBoxVo> by lazy { MutableLiveData<RBoxVo>() }

    //批量删除
    val getDeleteAll: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    //删除商品
    val getDeleteItemResult: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    //标记批量加入购物车
    val getSelectCartMarkData: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    //标记全选
    val getSelectCartMarkAllData: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    //新增购物车
    val getSubmitAddResult: MutableLiveData<GroupItem> by lazy { MutableLiveData<GroupItem>() }


    /**
     * 智能盒子
     */
    fun getBoxLists(mContext: RxAppCompatActivity) {
        // With no network no request is sent and no result changes; progress 1 ends the caller's
        // load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            // Progress is set to 0 before the request is built; the success, error and completion
            // callbacks then run on the main thread, where assigning LiveData.value is allowed.
            isShowProgress().value = 0
            // The area id is read from DataMessageVo.mSelectAreaId when this call is made, so a
            // later change to it only affects later loads.
            RetrofitFactory.createMainRetrofit().requestRecyclerBoxLists(DataMessageVo.mSelectAreaId)
                .subscribeOn(Schedulers.io())//上一级线程为io
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())//下一级线程都为主线程
                .subscribe({
                    // Only the response's data field is published; the wrapper around it is not
                    // kept.
                    getBoxListsResult.value = it.data
                }, {
                    // On failure getBoxListsResult is not assigned, so observers keep whatever
                    // value it held before.
                    error(it)
                }, {
                    // complate() is called from the completion callback, which follows the success
                    // callback above.
                    complate()
                })
        } else isShowProgress().value = 1
    }

    /**
     * Only the context is passed, so the request carries no parameters from this method; its data
     * lands in getDeleteAll.
     */
    fun submitDeleteAll(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // The service method name submtiDeleteAll is used as it stands.
            RetrofitFactory.createMainRetrofit().submtiDeleteAll()
                .subscribeOn(Schedulers.io())//上一级线程为io
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())//下一级线程都为主线程
                .subscribe({
                    getDeleteAll.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        }
    }

    /**
     * 删除商品
     */
    fun submitDeleteItem(
        mContext: RxAppCompatActivity,
        data: HashMap<Any, Any>
    ) {
        // Without network nothing is sent and isShowProgress is not assigned here.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // The caller's map is passed unchanged as the request payload; this method adds no
            // keys.
            RetrofitFactory.createMainRetrofit().submitDeleteItem(data)
                .subscribeOn(Schedulers.io())//上一级线程为io
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())//下一级线程都为主线程
                .subscribe({
                    getDeleteItemResult.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        }
    }

    /**
     * 查询勾选
     */
    fun submitCartMark(
        mContext: RxAppCompatActivity,
        map: HashMap<Any, Any>
    ) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // The map goes unchanged to submitCartMark, and its data is written to
            // getSelectCartMarkData.
            RetrofitFactory.createMainRetrofit().submitCartMark(map)
                .subscribeOn(Schedulers.io())//上一级线程为io
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())//下一级线程都为主线程
                .subscribe({
                    getSelectCartMarkData.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        }
    }

    /**
     * 标记全选
     */
    fun submitCartMarkAll(
        mContext: RxAppCompatActivity,
        map: HashMap<Any, Any>
    ) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitCartMarkAll(map)
                .subscribeOn(Schedulers.io())//上一级线程为io
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())//下一级线程都为主线程
                .subscribe({
                    // This writes to its own LiveData, separate from submitCartMark, so each
                    // observer receives the result of one call.
                    getSelectCartMarkAllData.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        }

    }

    /**
     * 新增更新购物车
     */
    fun getSubmitAddResult(
        mContext: RxAppCompatActivity,
        data: HashMap<Any, Any>
    ) {
        // This function shares its name with the getSubmitAddResult property; Kotlin allows this
        // because one is a property and the other a function, so a call with arguments reaches
        // this method.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // Although the request is named submitCarUpdata, its data is typed to fit the
            // GroupItem LiveData.
            RetrofitFactory.createMainRetrofit().submitCarUpdata(data)
                .subscribeOn(Schedulers.io())//上一级线程为io
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())//下一级线程都为主线程
                .subscribe({
                    // Observers of getSubmitAddResult get the GroupItem only after the call
                    // succeeds; an error leaves the property unchanged.
                    getSubmitAddResult.value = it.data

                }, {
                    error(it)
                }, {
                    complate()
                })
        }
    }


}
