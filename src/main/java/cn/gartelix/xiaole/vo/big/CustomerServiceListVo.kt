/*
 * Carries one page of after-sales records plus current page, page size and totals.
 */
package cn.gartelix.xiaole.vo.big

data class CustomerServiceListVo(
    val currPage:Int,
    /**
     * 列表数据
     */
    val list:List<CustomerServiceListChild>,
    val pageSize : Int,
    val totalCount : Int,  // page totalCount
    val totalPage : Int,
)
