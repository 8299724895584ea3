package cn.gartelix.xiaole.vo.me

/**
 * @Desc：订单-统计数量
 */
data class LeOrderSummaryEntity(
    var appointCount: Int,
    var cancelCount: Int,
    var finishedCount: Int,
    //服务中
    var inServiceCount: Int,
    var totalCount: Int,
    var waitCommentCount: Int,
    //待付款
    var waitPayCount: Int
)
