/*
 * check, date and isRest have defaults, but items must be given; only check can change.
 */
package cn.gartelix.xiaole.vo.home

data class SubTimeVo(
    var check: Boolean = false,
    val date: String = "",
    val isRest: Boolean = false,
    val items: List<Item>
)
