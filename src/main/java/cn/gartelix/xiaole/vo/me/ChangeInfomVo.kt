/*
 * Holds one account's profile fields as an immutable value; string fields default to empty strings
 * and may be omitted, while numeric fields and roleIdList must always be supplied.
 */
package cn.gartelix.xiaole.vo.me

/**
 * As a data class, it gets value-based equals, hashCode, toString and copy across all listed
 * fields.
 */
data class ChangeInfomVo(
    val birthday: Int,
    val brief: String = "",
    val createTime: String = "",
    val createUserId: Int,
    val departmentId: String = "",
    val email: String = "",
    val enterpriseId: String = "",
    val enterpriseUser: Int,
    val expired: Int,
    val growth: Int,
    val id: Int,
    val invitationUserId: Int,
    val isLeader: Int,
    val jobId: String = "",
    val loginName: String = "",
    val name: String = "",
    val password: String = "",
    val phone: String = "",
    val realName: String = "",
    val roleIdList: List<Any>,
    val salt: String = "",
    val sex: Int,
    val status: Int,
    val thumbImg: String = "",
    val updateTime: String = "",
    val userType: Int
)
