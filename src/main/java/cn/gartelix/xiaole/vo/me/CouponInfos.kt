/*
 * One page of coupon entries with paging counters; only list is reassignable.
 */
package cn.gartelix.xiaole.vo.me

data class CouponInfos(
    val currPage: Int,
    var list: List<CouponInfosVo>,
    val pageSize: Int,
    val totalCount: Int,
    val totalPage: Int
)
