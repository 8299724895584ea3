/*
 * Carries a logged-in user's token, profile, level and registration award data. Only bindState is
 * nullable, and no property has a default, so every value must be supplied when an instance is
 * built. Equality and copy() are generated over all of these properties.
 */
package cn.gartelix.xiaole.vo.login

import cn.gartelix.xiaole.vo.me.ThreeBindInfomVo

data class LoginVo (

        val bindState: ThreeBindInfomVo?,
        val enterpriseUser: Int,
        val expired: Int,
        val growth: Int,
        val invisitCode: String,
        val levelIcon: String,
        val levelId: Int,
        val levelName: String,
        val nickname: String,
        val phone: String,
        val signature: String,
        val thumbImg: String,
        val token: String,
        val userId: String,
        val registerAwardMoney:Double,
        val registerAwardPoint:Double,
        val username: String
)
