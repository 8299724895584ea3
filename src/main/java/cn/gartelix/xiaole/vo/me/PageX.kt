package cn.gartelix.xiaole.vo.me

/**
 * 邀请返利列表
 */
data class PageX(
    val baseUserInfoVo: BaseUserInfoVo,
    val createTime: String = "",
    val id: String = "",
    val ihIntegrate: Int,
    val ihInvitedUserId: String = "",
    val ihSourceType: Int,
    val ihStatus: Int,
    val ihUserId: String = "",
    val updateTime: String = ""
)
