/*
 * Gives view models a shared progress signal and one error path: error and complate both post 1 to
 * isShowProgress, and error also passes the throwable to HttpBaseResult.onError with the
 * application as context.
 */
package cn.gartelix.xiaole.base

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.BaseApplication
import cn.gartelix.xiaole.retrofit.HttpBaseResult

/**
 * Base of the view models: isShowProgress carries 0 while a request runs and 1 when it ends; a
 * failed request is told to the user.
 */
open class BaseViewModel : BaseHttp() {
    @JvmField val isShowProgress = MutableLiveData<Int>()

    fun isShowProgress(): MutableLiveData<Int> = isShowProgress

    fun error(e: Throwable) {
        // Uses setValue, so error and complate must run on the main thread.
        isShowProgress.value = 1
        HttpBaseResult.onError(BaseApplication.toInstance(), e)
    }

    fun complate() {
        isShowProgress.value = 1
    }
}
