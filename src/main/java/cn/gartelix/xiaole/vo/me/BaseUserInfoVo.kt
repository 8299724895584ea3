/*
 * User profile record whose string fields all default to empty when omitted.
 */
package cn.gartelix.xiaole.vo.me

data class BaseUserInfoVo(
        val bindState: ThreeBindInfomVo,
        val enterpriseUser: Int,
        val growth: String = "",
        val invisitCode: String = "",
        val levelIcon: String = "",
        val levelId: String = "",
        val levelName: String = "",
        val nickname: String = "",
        val phone: String = "",
        val signature: String = "",
        val thumbImg: String = "",
        val userId: String = "",
        val username: String = ""
)
