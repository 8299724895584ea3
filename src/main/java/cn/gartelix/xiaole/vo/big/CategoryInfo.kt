package cn.gartelix.xiaole.vo.big

import cn.gartelix.xiaole.vo.LinkOpenContent

/**
 * 分类信息bean
 */
data class CategoryInfo(
    val epcBannerImg: String,
    val bannerOpenContent: LinkOpenContent,
    val epcBannerLinkType: Int,
    val epcCartImg: String,
    val epcDescription: String,
    val epcIcon: String,
    val epcKeywords: String,
    val epcLevel: Int,
    val epcName: String,
    val epcNavStatus: Int,
    val epcPageStyle: Int,
    val epcProductCount: Int,
    val epcProductUnit: String,
    val epcRecommand: Int,
    val epcShowStatus: Int,
    val epcSort: Int,
    val id: String,
    val epcDetailPageStyle: Int,
    val parentId: String
)
