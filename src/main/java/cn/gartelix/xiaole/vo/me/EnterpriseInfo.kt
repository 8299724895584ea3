/*
 * Holds one enterprise record as an immutable value in which every property is a non-null String,
 * so each of the thirty-one values must be given at construction.
 */
package cn.gartelix.xiaole.vo.me

import java.io.Serializable

/**
 * Equality, hashing, copy and toString come from the data class and use all constructor
 * properties, while Serializable allows instances to pass through Java serialization.
 */
data class EnterpriseInfo(
    val address: String,
    val area: String,
    val businessStatus: String,
    val bussiness: String,
    val bussinessDes: String,
    val cancelDate: String,
    val chkDate: String,
    val companyCode: String,
    val companyName: String,
    val companyNameEn: String,
    val companyNameold: String,
    val companyType: String,
    val createTime: String,
    val creditCode: String,
    val email: String,
    val emaillist: String,
    val faRen: String,
    val id: String,
    val issueTime: String,
    val phone: String,
    val phonelist: String,
    val province: String,
    val regDate: String,
    val regMoney: String,
    val regNumber: String,
    val regOrgName: String,
    val regType: String,
    val taxNumber: String,
    val updateTime: String,
    val webSite: String,
    val webSitelist: String
):Serializable
