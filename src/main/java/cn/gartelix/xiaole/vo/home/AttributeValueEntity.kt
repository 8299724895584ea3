/*
 * Serializable record pairing one value string with its price and integration.
 */
package cn.gartelix.xiaole.vo.home

import java.io.Serializable

data class AttributeValueEntity(
        val integration: Int,
        val price: Double,
        val value :String = "",
): Serializable
