/*
 * Holds four string fields, each defaulting to an empty string.
 */
package cn.gartelix.xiaole.vo

/**
 * Because every field has a default, the class can be built with no arguments.
 */
data class UpDataImgVo(

    val fileAPath: String ="",
    val fileRPath: String ="",
    val fileSize: String ="",
    val originName: String =""
)
