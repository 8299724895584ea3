/*
 * Refreshes the app's dictionary list from the backend. startActionFoo starts the service, and
 * onHandleIntent routes ACTION_FOO to handleActionFoo; the two extras are carried along but not
 * used in the request. When the network check passes, getProblemTag is called with
 * "SYSTEM_CONFIG_NAME_VARIABLE" and a null second argument. On success the returned list is kept
 * in DataMessageVo.mDIctionaryData for in-memory readers. The same list is then handed to
 * SaveDictionaryListUtil after its delete call. Error and completion only call stopSelf().
 */
package cn.gartelix.xiaole.service

import android.app.IntentService
import android.content.Context
import android.content.Intent

import cn.gartelix.xiaole.BaseApplication
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.utils.SaveDictionaryListUtil
import cn.gartelix.xiaole.vo.me.GmDictionariesVo

import com.daldara.yflLibrary.kotlin.BaseEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

private const val ACTION_FOO = "cn.gartelix.xiaole.service.action.FOO"
private const val ACTION_BAZ = "cn.gartelix.xiaole.service.action.BAZ"
private const val EXTRA_PARAM1 = "cn.gartelix.xiaole.service.extra.PARAM1"
private const val EXTRA_PARAM2 = "cn.gartelix.xiaole.service.extra.PARAM2"

class DictionaryService: IntentService("DictionaryService") {

    override fun onHandleIntent(intent: Intent?) {
        // A null intent or any other action leaves the stored dictionaries unchanged.
        when (intent?.action) {
            ACTION_FOO -> {
                val param1 = intent?.getStringExtra(EXTRA_PARAM1)
                val param2 = intent?.getStringExtra(EXTRA_PARAM2)
                handleActionFoo(param1, param2)
            }
        }
    }

    /**
     * Handle action Foo in the provided background thread with the provided
     * parameters.
     */
    private fun handleActionFoo(param1: String?, param2: String?) {
        // Without network the previous in-memory and saved dictionaries stay as they were.
        if(RetrofitFactory.judgmentNetWork(BaseApplication.toInstance())){
            // The success callback runs on the main thread, so the updates to DataMessageVo and
            // SaveDictionaryListUtil happen there, not on the IO thread.
            RetrofitFactory.createMainRetrofit()
                    .getProblemTag("SYSTEM_CONFIG_NAME_VARIABLE",null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { it: BaseEntity<MutableList<GmDictionariesVo>> ->
                                            DataMessageVo.mDIctionaryData = it.data
                                            // The delete call runs before putDictionarieTag, so
                                            // the list from this response is the last thing
                                            // written here.
                                            SaveDictionaryListUtil.getInstance().delectDictionaries()
                                            SaveDictionaryListUtil.getInstance().putDictionarieTag(it.data)
                                            // On an error callback neither copy is touched, so
                                            // readers keep the older data.
                                            stopSelf()
                                        },
                            { it: Throwable? ->
                                            stopSelf()

                                        },
                            { stopSelf() }
                    )
        }
    }


    companion object {
        /**
         * Starts this service to perform action Foo with the given parameters. If
         * the service is already performing a task this action will be queued.
         *
         * @see IntentService
         */
        @JvmStatic
        fun startActionFoo(context: Context, param1: String, param2: String) {
            val intent = Intent(context, DictionaryService::class.java).apply {
                action = ACTION_FOO
                putExtra(EXTRA_PARAM1, param1)
                putExtra(EXTRA_PARAM2, param2)
            }
            context.startService(intent)
        }
    }
}
