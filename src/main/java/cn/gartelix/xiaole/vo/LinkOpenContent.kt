/*
 * Pairs a link address, defaulting to empty, with a type code and parameters.
 */
package cn.gartelix.xiaole.vo

import java.io.Serializable

data class LinkOpenContent(
    val linkAddress: String = "",
    val linkParams: LinkParams,
    val linkType: Int
): Serializable
