/*
 * Carries one user's profile, level, invite code and integer status fields together as an
 * immutable data class.
 */
package cn.gartelix.xiaole.vo.me

/**
 * No field has a default, unlike the strings in PriceInfo, so every value must be passed when it
 * is built.
 */
data class PropertyInfomVo(
    val enterpriseUser: Int,
    val enterpriseVerify: Int,
    val growth: String,
    val invisitCode: String,//用户邀请码
    val isNewUser: Int,
    val isSubUser: Int,
    val levelIcon: String,//等级图标
    val levelId: String,//等级ID
    val levelName: String,
    val nickname: String,//用户昵称
    val payPropertyFeeIntegerEnable: Int,
    val payPropertyFeeMoneyEnable: Int,
    val phone: String,
    val rccOrderCount: Int,
    val signature: String,//个性签名
    val thumbImg: String,//用户头像
    val userId: String,
    val username: String
)
