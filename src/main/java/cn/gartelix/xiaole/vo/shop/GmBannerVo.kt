/*
 * Holds one banner record with display, scheduling and tracking fields; banners can nest through
 * children and parentId, and instances implement Serializable.
 */
package cn.gartelix.xiaole.vo.shop

import cn.gartelix.xiaole.vo.LinkOpenContent
import java.io.Serializable

/**
 * Serializing writes children recursively, so each nested banner, linkOpenContent and every
 * displayThumbImgUrls element must also be serializable, or writing throws
 * NotSerializableException.
 */
data class GmBannerVo(
    val bannerEndTime: String,
    val bannerLink: String,
    val bannerIcon1: String,
    val bannerLinkType: String,
    val bannerName: String,
    val bannerPosition: String,
    val bannerSize: String,
    val bannerSortNumber: Int,
    val bannerStartTime: String,
    val bannerStatus: Int,
    val bannerThumbUrl: String,
    val bannerTips: String,
    val bannerTitle: String,
    val bannerTrackClickUrl: String,
    val bannerTrackExposeUrl: String,
    val bannerType: Int,
    val children: MutableList<GmBannerVo>,
    val createTime: String,
    val createUser: String,
    val deleteStatus: Int,
    val displayThumbImgUrls: List<Any?>,
    val id: String,
    val linkOpenContent: LinkOpenContent,
    val parentId: String,
    val updateTime: String
) : Serializable
