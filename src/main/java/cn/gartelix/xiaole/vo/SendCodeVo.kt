/*
 * Immutable pair of an integer and a string, compared by value.
 */
package cn.gartelix.xiaole.vo

data class SendCodeVo(val isExist: Int, val vcode: String)
