/*
 * Immutable record of one message: its title, content, user ids, timestamps kept as strings,
 * integer status and type codes, and open content.
 */
package cn.gartelix.xiaole.vo.me

import cn.gartelix.xiaole.vo.LinkOpenContent

/**
 * Every String property defaults to empty, so only the Int codes and linkOpenContent must be
 * passed.
 */
data class MsgDetailVo(
    val createTime: String = "",
    val createUser: String = "",
    val deleteStatus: Int,
    val id: String = "",
    val linkOpenContent: LinkOpenContent,
    val messageContent: String = "",
    val messageOpenType: Int,
    val messageTitle: String = "",
    val messageType: Int,
    val readed: Int,
    val sourceUserId: String = "",
    val updateTime: String = "",
    val userId: String = ""
)
