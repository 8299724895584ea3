package cn.gartelix.xiaole.vo.order

/**
 * 计量区智能分拣分组
 */
data class ChangerAreaGroup(
    val items: List<ValueResultVo>,
    val topCategoryId: String,
    val topCategoryName: String
)
