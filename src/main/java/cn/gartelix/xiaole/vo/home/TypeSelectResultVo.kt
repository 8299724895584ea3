/*
 * Carries an order's total and real amounts, integration counts, picture list and notice as one
 * Serializable value.
 */
package cn.gartelix.xiaole.vo.home

import java.io.Serializable

/**
 * Only noticeMessage has a default; every other field must be passed.
 */
data class TypeSelectResultVo(
    val noticeMessage: String = "",
    val orderPicList: List<Any>,
    val orderRealAmount: Double,
    val orderRealIntegration: Int,
    val orderTotalAmount: Double,
    val orderTotalIntegration: Int
) : Serializable
