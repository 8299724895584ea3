/*
 * Plain data record whose only mutable field, check, starts false; text fields default empty.
 */
package cn.gartelix.xiaole.vo.home

data class Item(
    val count: Int,
    val title: String,
    val rest: Int,
    var check:Boolean = false,
    val date:String = "",
    val enable: Int,
    val end: String = "",
    val start: String = ""
)
