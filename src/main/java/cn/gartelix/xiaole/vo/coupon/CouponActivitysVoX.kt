/*
 * Holds one coupon activity entry as a data class with read-only properties: timestamps and
 * creator, display text and icon, numeric status and type codes, a finish flag and a link-opening
 * payload.
 */
package cn.gartelix.xiaole.vo.coupon

import cn.gartelix.xiaole.vo.LinkOpenContent

data class CouponActivitysVoX(
    val createTime: String,
    val createUser: String,
    val id: String,
    val isFinish: Boolean,
    val linkOpenContent: LinkOpenContent,
    val updateTime: String,
    val utGrowth: Int,
    val utIcon: String,
    val utIntergration: Int,
    val utLinkContent: String,
    val utName: String,
    val utRemark: String,
    val utStatus: Int,
    val utType: Int
)
