/*
 * Holds one message record, pairing title and content text with several Int status and type
 * fields.
 */
package cn.gartelix.xiaole.vo.me

import cn.gartelix.xiaole.vo.LinkOpenContent

/**
 * Every String field defaults to empty, but the Int fields and linkOpenContent have no default and
 * must be supplied.
 */
data class MsgLists(
    val createTime: String = "",
    val createUser: String = "",
    val deleteStatus: Int,
    val id: String = "",
    val linkOpenContent: LinkOpenContent,
    val messageContent: String = "",
    val messageOpenContent: String = "",
    val messageOpenType: Int,
    val messageTitle: String = "",
    val messageType: Int,
    val readed: Int,
    val sourceUserId: String = "",
    val updateTime: String = "",
    val userId: String = ""
)
