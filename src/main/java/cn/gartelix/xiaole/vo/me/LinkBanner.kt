/*
 * Immutable record of one banner's link, images, title, integer type codes and open content.
 */
package cn.gartelix.xiaole.vo.me

import cn.gartelix.xiaole.vo.LinkOpenContent

/**
 * Every property is required; none has a default.
 */
data class LinkBanner(
    val bannerLink: String,
    val bannerLinkType: Int,
    val bannerThumbUrl: String,
    val bannerTitle: String,
    val bannerType: Int,
    val displayThumbImgUrls: List<String>,
    val linkOpenContent: LinkOpenContent
)
