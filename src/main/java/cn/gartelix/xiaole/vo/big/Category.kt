/*
 * Immutable category record made up only of String and Int fields, including id and parentId.
 */
package cn.gartelix.xiaole.vo.big

import java.io.Serializable

/**
 * Implements Serializable so instances can go through Java object serialization, since every field
 * type here is itself serializable.
 */
data class Category(
    val epcBannerImg: String,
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
    val parentId: String
) : Serializable
