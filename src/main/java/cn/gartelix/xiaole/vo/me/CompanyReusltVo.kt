/*
 * Holds one enterprise record (its submitted ev fields, a nested EnterpriseInfo and a user address
 * list) as a Serializable value.
 */
package cn.gartelix.xiaole.vo.me

import cn.gartelix.xiaole.vo.home.AddressListVo
import java.io.Serializable

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor. Missing
 * strings become empty, lists and infos null, and evStatus -1.
 */
data class CompanyReusltVo(
    val createTime: String = "",
    val enterpriseInfo: EnterpriseInfo? = null,
    val evDenyDesc: String = "",
    val evEnterpiseId: String = "",
    val evFileList: String = "",
    val evStatus: Int = -1,
    val evTime: String = "",
    val evUserId: String = "",
    val evWorkerId: String = "",
    val evCertIdFront: String = "",
    val evCertIdBack: String = "",
    val evEnterprisePhoto: String = "",
    val evEnterpriseAddress: String = "",
    val evEnterpriseName: String = "",
    val evEnterpriseType: String = "",
    val id: String? = "",
    val userAddressList: MutableList<AddressListVo>? = null,
    val updateTime: String? = ""
) : Serializable
