/*
 * Holds one banner entry; no field has a default, so each must be supplied on construction.
 */
package cn.gartelix.xiaole.vo.homeMarking

import cn.gartelix.xiaole.vo.LinkOpenContent
import cn.gartelix.xiaole.vo.big.BigSelectAttrVo

data class HomeMarkingBanner(
    val bannerOpenContent: LinkOpenContent,
    val epcBannerImg: String,
    val epcBannerLinkContent: String,
    val epcBannerLinkType: Int,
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
    val parentId: String,
    val service: List<BigSelectAttrVo>
)
