package cn.gartelix.xiaole.vo.forum

/**
 * String fields fall back to an empty string when not passed; numbers and lists have no default.
 * commentPage and liked are vars, so they can be reassigned without copying.
 */
data class ForumDetailVo(
    val attachementList: List<String>,
    val attachmentType: Int,
    val blogId: String = "",
    val city: String = "",
    val collected: Int,
    val commentCount: Int,
    var commentPage: CommentPage,
    val content: String = "",
    val headImage: String = "",
    val lat: Double,
    val likeCount: Int,
    var liked: Int,
    val lng: Double,
    val publishTime: String = "",
    val readCount: Int,
    val shareCount: Int,
    val shareUrl: String = "",
    val thumbAttahcheImageList: List<String>,
    val topicId:String = "",
    val topicName: String = "",
    val userId: String = "",
    val hotComment: HotComment,
    val hotComments: List<HotComment>,
    val nickName: String,
    val userName: String = ""
)
