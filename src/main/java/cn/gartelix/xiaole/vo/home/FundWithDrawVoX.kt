/*
 * Holds one record's fields as an immutable Serializable value. Every String property defaults to
 * empty, so callers may omit them, but uawAmount, uawMethod and uawStatus have no default and must
 * always be passed.
 */
package cn.gartelix.xiaole.vo.home

import java.io.Serializable

/**
 * As a data class, equals, hashCode, copy and toString cover all 21 constructor properties.
 */
data class FundWithDrawVoX(
    val createTime: String = "",
    val id: String = "",
    val icon: String = "",
    val uawAlipayNumber: String = "",
    val uawAmount: Double,
    val uawBankCardNumber: String = "",
    val uawBankCardUsername: String = "",
    val uawDenyReason: String = "",
    val uawDenyTime: String = "",
    val uawMethod: Int,
    val uawMethodName: String = "",
    val uawReviewTime: String = "",
    val uawReviewWorkerId: String = "",
    val uawStartTime: String = "",
    val uawStatus: Int,
    val uawStatusName: String = "",
    val uawUserCardId: String = "",
    val uawUserId: String = "",
    val uawWxAppId: String = "",
    val uawWxOpenId: String = "",
    val updateTime: String = ""
): Serializable
