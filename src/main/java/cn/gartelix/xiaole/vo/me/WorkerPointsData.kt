/*
 * Describes one located point by latitude, longitude and an integer type, with text fields
 * defaulting to empty strings.
 */
package cn.gartelix.xiaole.vo.me

data class WorkerPointsData(
    val color: String = "",
    val desc: String = "",
    val extendField: String="",
    val iconImg: String="",
    val id: String = "",
    val lat: Double,
    val lng: Double,
    val title: String="",
    val type: Int,
)
