/*
 * Wraps one page of recharge order records with the counters locating that page within the full
 * result.
 */
package cn.gartelix.xiaole.vo.home

/**
 * Only the reference is fixed; the MutableList contents can still change.
 */
data class RechargeMoneyNoteVo(val currPage: Int,
                               val list: MutableList<RechargeMoneyNoteChild>,
                               val pageSize: Int,
                               val totalCount: Int,
                               val totalPage: Int)
