/*
 * Pairs a list of ShopBoxItem entries with a userId string.
 */
package cn.gartelix.xiaole.vo.shop

data class ShopBoxListVo(
    val items: List<ShopBoxItem>,
    val userId: String
)
