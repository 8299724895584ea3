/*
 * Holds a single integer count as an immutable value.
 */
package cn.gartelix.xiaole.vo

data class GmNumber(
    val count: Int
)
