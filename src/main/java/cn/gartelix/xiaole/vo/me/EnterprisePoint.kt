/*
 * Map point data: distance, lat, lng and type have no defaults, so callers must supply them.
 */
package cn.gartelix.xiaole.vo.me

data class EnterprisePoint(
    val color: String = "",
    val desc: String = "",
    val distance: Double,
    val iconImg: String = "",
    val id: String = "",
    val lat: Double,
    val lng: Double,
    val title: String = "",
    val type: Int
)
