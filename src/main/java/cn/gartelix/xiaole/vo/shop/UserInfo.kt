/*
 * Holds a user's profile, binding state and level details as one immutable value that can go
 * through Java serialization.
 */
package cn.gartelix.xiaole.vo.shop

import cn.gartelix.xiaole.vo.me.ThreeBindInfomVo
import java.io.Serializable

/**
 * Only bindState and enterpriseUser lack defaults, so callers must supply them; serializing also
 * requires ThreeBindInfomVo to be Serializable.
 */
data class UserInfo(
    val bindState: ThreeBindInfomVo,
    val enterpriseUser: Int,
    val growth: String = "",
    val invisitCode: String = "",//邀请码
    val levelIcon: String = "",//等级标识
    val levelId: String = "",//等级id
    val levelName: String = "",//等级名称
    val nickname: String = "",//昵称
    val phone: String = "",//手机号码
    val signature: String = "",//签名
    val thumbImg: String = "",//头像
    val userId: String = "",
    val username: String = ""
) :Serializable
