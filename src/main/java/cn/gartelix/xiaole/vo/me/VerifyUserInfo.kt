/*
 * Carries a user's profile, level and enterprise flags as an immutable value that Java
 * serialization can write out.
 */
package cn.gartelix.xiaole.vo.me

import java.io.Serializable

/**
 * Serializing fails unless the type of bindState is also serializable.
 */
data class VerifyUserInfo(
    val bindState: ThreeBindInfomVo,
    val enterpriseUser: Int,
    val enterpriseVerify: Int,
    val growth: String,
    val invisitCode: String,
    val levelIcon: String,
    val levelId: String,
    val levelName: String,
    val nickname: String,
    val phone: String,
    val signature: String,
    val thumbImg: String,
    val userId: String,
    val username: String
) : Serializable
