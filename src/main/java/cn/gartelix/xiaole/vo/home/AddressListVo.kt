/*
 * Describes one address as a data record, and can be sent through Java serialization.
 */
package cn.gartelix.xiaole.vo.home

import java.io.Serializable

/**
 * Only defaultStatus and gender have no default and must be passed. show, stance and addressSource
 * are var, so they can change on an existing instance; other fields are fixed, and copy() builds
 * changed versions.
 */
data class AddressListVo(
        val city: String= "",
        val createTime : String = "",
        val defaultStatus: Int,
        val detailAddress : String= "",//详细地址
        val poi : String= "",//地址。（省+市+区）
        val gender: Int,//0男，1女
        val id : String="",
        val lat : String="",//纬度
        val lng : String="",//经度
        val name : String="",//	姓名
        val phoneNumber : String="",//手机号
        val postCode : String="",// 邮编
        val province : String="",//地址，省
        val region: String="",//地址，区
        val updateTime : String="",
        val tag: String="",//地址标签（地址名称）
        var show : Boolean=false,   //联系人页面用于标记是否能更改联系人信息0默认不显示，1显示可以更改
        var stance :Boolean=false,

        var addressSource : Int =0 , //地址来源:0,新增,1修改,2微信,3支付宝
        val userId: String="",//用户id
        ):Serializable
