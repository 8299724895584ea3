/*
 * Pairs optional AreaInfo and PriceInfo lists; each defaults to null, not empty.
 */
package cn.gartelix.xiaole.vo.me

data class OperationalArea(
    val areaInfos: List<AreaInfo>? = null,
    val priceInfos: List<PriceInfo>? = null
)
