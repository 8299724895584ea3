/*
 * Loads the home-making data for the saved area and, separately, further pages of service groups,
 * publishing each through its own LiveData. Both methods follow one path: a network check,
 * progress 0, a Retrofit call on the io scheduler bound to the activity lifecycle, then data set
 * on the main thread, with error or complate from BaseViewModel.
 */
package cn.gartelix.xiaole.ui.bigRecycler.viewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.utils.SaveLocationUtil
import cn.gartelix.xiaole.vo.homeMarking.HomeMarkingVo
import cn.gartelix.xiaole.vo.homeMarking.ServiceGroups

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeMakingViewModel : BaseViewModel() {
    val getHomeMarkingData: MutableLiveData<HomeMarkingVo> by lazy { MutableLiveData<HomeMarkingVo>() }
    /**
     * Each successful page replaces the value instead of being appended, so an observer that was
     * inactive receives only the latest page.
     */
    val getHomeMarkingDataMore: MutableLiveData<ServiceGroups> by lazy { MutableLiveData<ServiceGroups>() }

    /**
     * Skipped, with progress 1 and no value, when judgmentNetWork returns false.
     */
    fun requestHomeMarkingData(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit()
                .requestHomeMarkingData(SaveLocationUtil.getInstance().getSaveTag("areaId"))
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getHomeMarkingData.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        } else isShowProgress().value = 1
    }

    /**
     * Unlike requestHomeMarkingData, this passes page to requestHomeMarkingDataMore together with
     * the areaId tag, as given and with no range check here.
     */
    fun requestHomeMarkingDataMORE(mContext: RxAppCompatActivity,page:Int) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit()
                .requestHomeMarkingDataMore(page,SaveLocationUtil.getInstance().getSaveTag("areaId"))
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getHomeMarkingDataMore.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        } else isShowProgress().value = 1
    }
}
