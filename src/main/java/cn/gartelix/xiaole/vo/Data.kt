/*
 * Describes one published app package: title, description, download link, sizes, version name and
 * number, platform, status flags and timestamps. It is immutable and Serializable, so a whole
 * instance can be written out as a Java serialized object.
 */
package cn.gartelix.xiaole.vo

import java.io.Serializable

data class Data(
    val appId: String,
    val createTime: String,
    val id: String,
    val packageDescription: String,
    val packageDownloadLink: String,
    val packageNew: Int,
    val packagePlatform: String,
    val packageSize: String,
    val packageStatus: Int,
    val packageTitle: String,
    val packageVersion: String,
    val packageVersionNumber: Int,
    val packageEnforceUpdate: Int,//	是否强制更新（1强制0不强制）
    val packageDisplaySize: String,
    val updateTime: String
): Serializable
