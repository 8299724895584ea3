/*
 * Immutable holder pairing two strings and an integer with a LinkOpenContent; data-class equality
 * compares all four.
 */
package cn.gartelix.xiaole.vo

data class RccCategoryNav(val tips: String,
                          val text: String,
                          val resultType: Int,
                          val linkOpenContent: LinkOpenContent
)
