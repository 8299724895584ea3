/*
 * Wraps a single integer count in a value-compared data class.
 */
package cn.gartelix.xiaole.vo

data class ShopBoxNumberVo(val count: Int)
