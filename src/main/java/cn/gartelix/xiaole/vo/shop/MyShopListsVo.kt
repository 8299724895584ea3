/*
 * Holds one page of ShopDetailInfomVo items with its page counts, and is java.io.Serializable.
 */
package cn.gartelix.xiaole.vo.shop

import java.io.Serializable

data class MyShopListsVo(
    val currPage: Int,
    val list: List<ShopDetailInfomVo>,
    val pageSize: Int,
    val totalCount: Int,
    val totalPage: Int
) : Serializable
