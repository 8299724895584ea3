/*
 * Holds one page of MsgLists entries, with paging totals and an unread count.
 */
package cn.gartelix.xiaole.vo.me

data class MsgVo(
    val currPage: Int,
    val list: List<MsgLists>,
    val pageSize: Int,
    val totalCount: Int,
    val totalPage: Int,
    val unReadMessageCount: Int
)
