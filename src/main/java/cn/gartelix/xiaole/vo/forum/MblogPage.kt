/*
 * Mutable page of items, so callers can reassign both the list and the offset.
 */
package cn.gartelix.xiaole.vo.forum

data class MblogPage(
    var list: List<MblogPageX>,
    var nextOffset: String = "" //下一页
)
