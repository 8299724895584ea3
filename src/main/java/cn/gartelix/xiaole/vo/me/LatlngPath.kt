/*
 * Single latitude and longitude pair; both default to 0.0 when omitted.
 */
package cn.gartelix.xiaole.vo.me

data class LatlngPath(
    val lat: Double = 0.0,
    val lng: Double = 0.0
)
