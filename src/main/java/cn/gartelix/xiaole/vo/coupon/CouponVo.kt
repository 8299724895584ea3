/*
 * Holds one page of CouponVoX items together with its paging counters.
 */
package cn.gartelix.xiaole.vo.coupon

import java.io.Serializable

data class CouponVo(
    val currPage: Int,
    val list: List<CouponVoX>,
    val pageSize: Int,
    val totalCount: Int,
    val totalPage: Int
):Serializable
