/*
 * Fetches the data for a chosen type and submits a personal pre-assessment through the main
 * Retrofit service, exposing each response's data through a LiveData an observing screen reads.
 * Each method checks the network, sets the progress LiveData to 0, and runs the call on an IO
 * thread bound to the activity lifecycle. It then hands the result to the main thread, where
 * failures and completion go to the base error and complate handlers.
 */
package cn.gartelix.xiaole.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.home.TypeSelectVo
import cn.gartelix.xiaole.vo.order.ValueResultVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class TypeSelectViewModel : BaseViewModel() {
    //选择类型的数据Vo
    val getTypeSelectInfom: MutableLiveData<TypeSelectVo> by lazy { MutableLiveData<TypeSelectVo>() }

    //提交个人评估返回结果的数据Vo
    val getIndividualEstimeateResult: MutableLiveData<ValueResultVo> by lazy {
        MutableLiveData<ValueResultVo>()
    }

    /**
     * 获取选择类型的数据接口
     * @param id 类型id
     */
    fun getTypeSelectInfom(mContext: RxAppCompatActivity, id: String?) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // The area id comes from the shared DataMessageVo.mSelectAreaId as it stands when this
            // runs, so it must already hold the selected area; id may be null and is passed on as
            // given.
            RetrofitFactory.createMainRetrofit()
                    .getTypeSelectInfom(id, DataMessageVo.mSelectAreaId)
                    .subscribeOn(Schedulers.io())   // 请求网络操作放在子线程
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread()) // 并在主线程执行回调。也可以是new Handel(mainLooper)在子线程里更新ui
                    .subscribe({ getTypeSelectInfom.value = it.data }, ::error, ::complate)
        }
    }

    /**
     * 提交个人预评估数据接口
     * @param mContext 上下文对象
     * @param data  参数request_body数据
     */
    fun submitIndividualEstimeate(mContext: RxAppCompatActivity, data: HashMap<Any, Any>) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitIndividualEstimate(data)
                    .subscribeOn(Schedulers.io())   // 请求网络操作放在子线程
                    .compose(mContext.bindToLifecycle())    //绑定Activity生命周期，防止内存泄漏
                    .observeOn(AndroidSchedulers.mainThread()) // 并在主线程执行回调。也可以是new Handel(mainLooper)在子线程里更新ui
                    .subscribe({ getIndividualEstimeateResult.value = it.data }, ::error, ::complate)
        }
    }
}
