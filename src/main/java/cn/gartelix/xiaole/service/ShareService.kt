package cn.gartelix.xiaole.service

import android.annotation.SuppressLint
import android.app.IntentService
import android.content.Context
import android.content.Intent

import cn.gartelix.xiaole.BaseApplication
import cn.gartelix.xiaole.retrofit.RetrofitFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

private const val ACTION_FOO = "cn.gartelix.xiaole.service.action.FOO"

private const val EXTRA_PARAM1 = "cn.gartelix.xiaole.service.extra.PARAM1"
private const val EXTRA_PARAM2 = "cn.gartelix.xiaole.service.extra.PARAM2"

/**
 * An [IntentService] subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
class ShareService : IntentService("ShareService") {
    /**
     * Callers should pass forumType or getArticleType() as param2. Any other value makes
     * handleActionFoo do nothing.
     */
    companion object{
        private val ForumType="ForumType"
        private val ArticleType="ArticleType"
        val forumType:String get(){
            return ForumType
        }
        fun getArticleType():String{
            return ArticleType
        }

        /**
         * Starts this service to perform action Foo with the given parameters. If
         * the service is already performing a task this action will be queued.
         *
         * @see IntentService
         */
        @JvmStatic
        fun startActionFoo(context: Context, param1: String?, param2: String?) {
            val intent = Intent(context, ShareService::class.java).apply {
                action = ACTION_FOO
                putExtra(EXTRA_PARAM1, param1)
                putExtra(EXTRA_PARAM2, param2)
            }
            context.startService(intent)
        }

    }

    override fun onHandleIntent(intent: Intent?) {
        when (intent?.action) {
            ACTION_FOO -> {
                // EXTRA_PARAM1 carries the id of the shared item, and EXTRA_PARAM2 carries its
                // type.
                val id = intent.getStringExtra(EXTRA_PARAM1)
                val param2 = intent.getStringExtra(EXTRA_PARAM2)
                handleActionFoo(id, param2)
            }
        }
    }

    /**
     * Handle action Foo in the provided background thread with the provided
     * parameters.
     */
    @SuppressLint("CheckResult")
    private fun handleActionFoo(id:String, type:String) {
        // Kotlin == compares string contents, so a type built elsewhere with the same text still
        // matches.
        if(type== ForumType){
            if(RetrofitFactory.judgmentNetWork(BaseApplication.toInstance() as Context)){
                // The forum and article branches differ only in the endpoint they call. Each one
                // stops the service on next, error or complete, and sends nothing while offline.
                RetrofitFactory.createMainRetrofit().submitShareForum(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer
                {
                    stopSelf()
                },Consumer
                {
                    stopSelf()
                }, Action {
                    stopSelf()
                })
            }
        }else if(type== ArticleType){
            if(RetrofitFactory.judgmentNetWork(BaseApplication.toInstance() as Context)){
                RetrofitFactory.createMainRetrofit().submitShareArticle(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer
                {
                    stopSelf()
                },Consumer
                {
                    stopSelf()
                }, Action {
                    stopSelf()
                })
            }
        }

    }
}
