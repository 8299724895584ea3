/*
 * Three callbacks that the caller of a pay request implements.
 */
package cn.gartelix.xiaole.mvp.view

/**
 * Result of one pay request: the response's data, or the error; onComplate follows a success.
 */
interface StringResultListener {
    fun onSuccess(it: Any?)
    fun onError(ex: Throwable)
    fun onComplate()
}
