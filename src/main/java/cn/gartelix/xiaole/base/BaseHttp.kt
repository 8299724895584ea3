/*
 * A ViewModel base that runs Retrofit calls through RxJava. requestHttpRxjava wraps a call's
 * enqueue callback (RxJavaCallBack) in an Observable and ties it to the activity lifecycle. It
 * then hands results to the caller's lambdas on the main thread through RxJaveObserver.
 */
package cn.gartelix.xiaole.base

import android.widget.Toast

import androidx.lifecycle.ViewModel

import cn.gartelix.xiaole.retrofit.GsonFactory.ResultException

import com.daldara.yflLibrary.kotlin.KotlinNetWork
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Call
import retrofit2.Response

open class BaseHttp:ViewModel() {
    fun <T> RxJavaCallBack(success:(T)->Unit,error:(Throwable)->Unit,complate:()->Unit)= object : retrofit2.Callback<T>{
        override fun onFailure(call: Call<T>, t: Throwable) {
            error(t)
            complate()
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.isSuccessful){
                val message= response.body()!!
                success(message)
            }else{
                // A non-2xx response becomes a Throwable that carries the HTTP status message,
                // with a ResultException as its cause.
                val exception = ResultException()
                val throwable= Throwable(response.message(),exception)
                error(throwable)
            }
            complate()

        }
    }

    fun <T> RxJaveObserver(success:(T)->Unit,error:(Throwable)->Unit,complate:()->Unit)= object :Observer<T>{
        // This is reached only on success. After onError, the Observable is terminated, so the
        // caller's complate does not run on that path.
        override fun onComplete() {
            complate()
        }

        override fun onNext(t: T) {
            success(t)
        }

        override fun onError(e: Throwable) {
            error(e)

        }

        override fun onSubscribe(d: Disposable) {
        }

    }

    fun <T> requestHttpRxjava(mContext:RxAppCompatActivity, request:()-> Call<T>,success:(T)->Unit,error:(Throwable)->Unit,complate: () -> Unit){
        if (KotlinNetWork.isNetworkConnected(mContext)){
            // Bridge the Retrofit callback into the observable's emitter
            Observable.create<T> {
                request().enqueue(RxJavaCallBack({result->
                    it.onNext(result)
                },{throwable->
                    it.onError(throwable)
                },{
                    it.onComplete()
                }))
            }.compose(mContext.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(RxJaveObserver<T>(success, error, complate))
        }else{
            // With no network, no request is made. Only complate runs and a toast is shown, and
            // error is never called.
            complate()
            Toast.makeText(mContext,"网络异常，请检查网络",Toast.LENGTH_SHORT).show()
        }
    }


}
