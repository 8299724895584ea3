/*
 * Holds account withdrawal info together with a list of integer withdrawal amounts.
 */
package cn.gartelix.xiaole.vo.forum

import cn.gartelix.xiaole.vo.home.LastWithDrawMoenyVo

data class WithDrawNumberVo(
    val accountWithdrawInfo: LastWithDrawMoenyVo,
    val withdrawMoney: List<Int>
)
