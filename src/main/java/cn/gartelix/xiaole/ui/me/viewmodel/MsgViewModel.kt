/*
 * Fetches a page of messages and marks every message read, each as one Retrofit call whose result
 * lands in its own lazily created LiveData. Both methods check the network first and set progress
 * to 0 before sending.
 */
package cn.gartelix.xiaole.ui.me.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.me.MsgVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MsgViewModel : BaseViewModel(){

    /**
     * Only a successful call sets this. A failure goes to error and leaves the last page in place.
     */
    val getMsgList by lazy {
        MutableLiveData<MsgVo>()
    }

    fun getMsgLists(mContext: RxAppCompatActivity, limit : Int, page : Int){

        // Without a network no request is sent and no new value comes; progress 1 ends the
        // caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // The call runs on an IO thread and stops with the activity's lifecycle. It reports
            // back on the main thread, which setting value directly requires.
            RetrofitFactory.createMainRetrofit()
                .getMsgLists(limit, page)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getMsgList.value = it.data
                }, Consumer {
                    error(it)
                }, Action { complate() })

        } else isShowProgress().value = 1
    }


    val setMsgAllRead by lazy {
        MutableLiveData<Any>()
    }

    /**
     * Without a network this sends nothing and, unlike getMsgLists, leaves progress untouched.
     */
    fun setMsgAllRead(mContext: RxAppCompatActivity){
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit()
                .setMsgAllRead()
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    setMsgAllRead.value = it.data
                }, Consumer {
                    error(it)
                }, Action { complate() })

        }
    }
}
