package cn.gartelix.xiaole.vo.order

/**
 *  计量区智能分拣价值结果
 */
data class ChangerAreaValueListVo(
    val groups: List<ChangerAreaGroup>,
    val isTimeoutOrder: Int,
    val noticeMessage: String,
    val ocMarketAmount: Double,
    val orderPicList: List<Any>,
    val orderRawPicList: List<Any>,
    val orderRealAmount: Double,
    val orderRealIntegration: Int,
    val orderTotalAmount: Double,
    val orderTotalIntegration: Int,
    val rccAreaId: String,
    val statusDesc: String
)
