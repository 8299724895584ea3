package cn.gartelix.xiaole.vo.big

//订单跟踪
data class LeOrderTrail(val createTime: String,
                        val id: String,
                        val otContent: String,
                        val otOrderId: String,
                        val otOrderStatus: Int,
                        val otOrderType: Int,
                        val otTitle: String,
                        val otUserId: String)
