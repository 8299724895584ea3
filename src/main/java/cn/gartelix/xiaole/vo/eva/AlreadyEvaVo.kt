/*
 * Holds one page of AlreadyEvaVoX records with page number, size and totals.
 */
package cn.gartelix.xiaole.vo.eva

data class AlreadyEvaVo(
    val currPage: Int,
    val list: List<AlreadyEvaVoX>,
    val pageSize: Int,
    val totalCount: Int,
    val totalPage: Int
)
