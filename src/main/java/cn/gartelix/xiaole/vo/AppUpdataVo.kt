/*
 * Wraps a response with an integer code, a Data payload and a message, and is Serializable.
 */
package cn.gartelix.xiaole.vo

import java.io.Serializable

data class AppUpdataVo(
    val code: Int,
    val data: Data,
    val msg: String
): Serializable
