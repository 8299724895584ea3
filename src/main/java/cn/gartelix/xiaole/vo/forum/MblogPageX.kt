package cn.gartelix.xiaole.vo.forum

/**
 * commentCount, likeCount, liked and isLoadImager are the mutable fields; data-class equality
 * and hashCode include them, so changing them alters both.
 */
data class MblogPageX(
    val hotComment: HotComment? = null,
    val attachementList: List<String>,
    val attachmentType: Int,
    val blogId: String = "",
    val city: String = "",
    val collected: Int,
    var commentCount: Int,
    val content: String = "",
    val headImage: String = "",
    val lat: Double,
    var likeCount: Int,
    var liked: Int,
    val lng: Double,
    val publishTime: String = "",
    val readCount: Int,
    val shareCount: Int,
    val shareUrl: String = "",
    val thumbAttahcheImageList: List<String>,
    val topicId: String = "",
    val topicName: String = "",
    val userId: String = "",
    val onTop: Int,
    val nickName: String,
    val userName: String = "",
    var isLoadImager:Boolean
)
