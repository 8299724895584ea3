/*
 * Link parameters; any omitted field defaults to an empty string or zero coordinate.
 */
package cn.gartelix.xiaole.vo

import java.io.Serializable

data class LinkParams(
    val itemId: String = "",
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val workerId: String = "",
    val id: String = ""//资讯id
): Serializable
