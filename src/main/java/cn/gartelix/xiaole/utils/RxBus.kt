/*
 * Sends events through one PublishSubject kept in the companion object, so every RxBus instance
 * shares the same stream. Subscribers select events by class, or by an integer code plus class
 * through the Message wrapper. A PublishSubject replays nothing, so only events sent after
 * subscribing reach a subscriber.
 */
package cn.gartelix.xiaole.utils

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxBus{

    companion object {
        private var sInstance: RxBus? = null
        fun getInstance():RxBus{
            if (sInstance == null){
                synchronized(RxBus::class.java){
                    if (sInstance == null){
                        sInstance = RxBus()
                    }
                }
            }
            return sInstance!!
        }

        private val mEventBus: PublishSubject<Any> = PublishSubject.create()
    }

    /**
     * 发送消息
     * @param t
     */
    fun send(t :Any){
        // With no subscriber the event is dropped, not queued.
        if (mEventBus.hasObservers()){
            mEventBus.onNext(t)
        }
    }

    fun send(code : Int , event :Any){
        if (mEventBus.hasObservers()){
            mEventBus.onNext(Message(code , event))
        }
    }

    inner class Message(var code :Int ,var event : Any)

    fun<T> toObservable(cls : Class<T>):Observable<T>{
        return mEventBus.ofType(cls)
    }

    fun <T> toObservable(code: Int,cls: Class<T>): Observable<T>{
        // Only Message items pass, and only those whose code matches and whose payload is an
        // instance of cls.
        return mEventBus.ofType(Message::class.java).filter {
            it.code == code && cls.isInstance(it.event)
        }.map {
            cls.cast(it.event)
        }
    }

}
