/*
 * Holds one advertisement record; pic is the only var, so only it can change after construction.
 */
package cn.gartelix.xiaole.vo

data class AdvertisingMode(
    val id: String,
    var pic: String,
    val title: String,
    val turnUrl: String,
    val createBy: String,
    val createDate: String,
    val modifyDate: String,
    val deleteStatus: Int,
    val status: Int
)
