/*
 * Immutable data holder for an area's coordinates, radius, keywords and paths.
 */
package cn.gartelix.xiaole.vo.me

/**
 * The numbers, keywords and paths have no defaults and must be passed, and only paths may be null.
 */
data class AreaInfo(
    val areaColor: String = "",
    val createTime: String = "",
    val enterpriseFirstOrderFee: Double,
    val id: String = "",
    val keywords: List<String>,
    val personalFirstOrderFee: Double,
    val trasKeywords: String = "",
    val trasLat: Double,
    val trasLng: Double,
    val trasName: String = "",
    val paths: List<LatlngPath>?,
    val trasRadius: Int,
    val trasStorehouseId: String = "",
    val trasType: Int,
    val updateTime: String = ""
)
