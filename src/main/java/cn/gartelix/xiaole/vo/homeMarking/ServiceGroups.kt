/*
 * Holds one page of items with its page number, page size and totals; only the item list can be
 * reassigned.
 */
package cn.gartelix.xiaole.vo.homeMarking

data class ServiceGroups(
    val currPage: Int,
    var list: List<cn.gartelix.xiaole.vo.homeMarking.HomeMarkingBanner>,
    val pageSize: Int,
    val totalCount: Int,
    val totalPage: Int
)
