/*
 * Links a district id to its city id; every field must be passed, none has a default.
 */
package cn.gartelix.xiaole.vo.home

data class AreaSelectVo(
    val createTime: String,
    val createUser: String,
    val deleteStatus: Int,
    val id : String,
    val rccAreaId : String,//区县 id
    val rccCityId : String,//市 id
    val rccAreaName : String,//名称
    val updateTime : String,
        )
