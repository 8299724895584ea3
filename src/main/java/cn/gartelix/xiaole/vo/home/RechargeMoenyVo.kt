/*
 * Wraps a list of Stock entries as a single immutable value.
 */
package cn.gartelix.xiaole.vo.home

data class RechargeMoenyVo(
    val stocks: List<Stock>
)
