/*
 * Carries one user's profile, level and third-party binding data; every field except
 * enterpriseUser and enterpriseVerify has a default, mostly an empty string.
 */
package cn.gartelix.xiaole.vo.me

import java.io.Serializable

/**
 * The parent-account fields and isSubUser are val, so they are fixed at construction, while all
 * other fields stay reassignable.
 */
data class UserInfo(

    // 绑定第三方信息
    var bindState: ThreeBindInfomVo? = null,
    var enterpriseUser: Int,
    var enterpriseVerify: Int,
    var growth: String = "",
    var invisitCode: String = "",
    var levelIcon: String = "",
    var levelId: String = "",
    var levelName: String = "",
    var nickname: String? = "",
    var phone: String? = "",
    var signature: String? = "",
    var thumbImg: String? = "",
    var userId: String? = "",
    // 是否是子账户登录
    val isSubUser: Int = 0,
    val parentNickName: String? = "",
    val parentPhone: String? = "",
    val parentUserId: String? = "",
    var username: String? = ""
) :Serializable
