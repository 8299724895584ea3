/*
 * Groups a CategoryInfo with its Menu list and BigSelectAttrVo services.
 */
package cn.gartelix.xiaole.vo.big

data class BigSelectLiftVo(
    val categoryInfo: CategoryInfo,
    val menus: List<Menu>,
    val services: List<BigSelectAttrVo>
)
