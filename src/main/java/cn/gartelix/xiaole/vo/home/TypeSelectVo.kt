/*
 * Holds one read-only record with a price range, counts, status flags and parent and top-level
 * ids; text fields default to empty, while numeric fields and the attributes list must be
 * supplied.
 */
package cn.gartelix.xiaole.vo.home

/**
 * Equality, hashCode and copy use all thirty fields, so two records with the same id but different
 * counts are not equal.
 */
data class TypeSelectVo (
    val attributeCount: Int,
    val attributes: List<Attribute>,
    val avgPrice: Double,
    val childrenType: Int,
    val combineId: String ="",
    val createTime: String ="",
    val createUser: String ="",
    val deleteStatus: Int,
    val description: String ="",
    val displayIcon: String ="",
    val icon: String ="",
    val id: String ="",
    val keywords: String ="",
    val largeItem: Int,
    val level: Int,
    val maxPrice: Double,
    val minPrice: Double,
    val name: String ="",
    val detailTips: String ="",
    val navStatus: Int,
    val parentId: String ="",
    val point: Int,
    val productCount: Int,
    val productUnit: String ="",
    val selectStatus: Int,
    val showStatus: Int,
    val sort: Int,
    val topCategoryId: String ="",
    val topCategoryName: String ="",
    val updateTime: String ="")
