/*
 * Carries one page of coupon activity entries plus the counters describing that page.
 */
package cn.gartelix.xiaole.vo.coupon

data class CouponActivitysVo(
    val currPage: Int,
    val list: List<CouponActivitysVoX>,
    val pageSize: Int,
    val totalCount: Int,
    val totalPage: Int
)
