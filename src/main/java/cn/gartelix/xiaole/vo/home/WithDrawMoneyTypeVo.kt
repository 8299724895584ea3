package cn.gartelix.xiaole.vo.home

//提现方式的实体类
data class WithDrawMoneyTypeVo (
    val bankCardId: String? ="",
    val bankCardLabel: String? = "",
    val bankIcon: String? = "",
    val withdrawMethod: Int,
    var check: Boolean = false
)
