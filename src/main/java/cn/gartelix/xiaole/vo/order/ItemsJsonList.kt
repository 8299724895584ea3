package cn.gartelix.xiaole.vo.order

/**
 * <p>功能描述：报价单价值项列表<br>
 */
data class ItemsJsonList(
    val emiProductId: String,
    val emiProductPrice: Double
)
