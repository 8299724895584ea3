package cn.gartelix.xiaole.db.vo

/**
 * Every field, including prices, counts and flags, is a read-only String that defaults to empty,
 * so numeric values need parsing. As a plain class, equality compares references, not field
 * values.
 */
class OrderDbVo(val id_s: String = "",//主键、id
                     val parentId: String = "",//上级ID
                     val combineId: String = "",//组合ID
                     val description: String = "",//描述
                     val number: String = "",//编号
                     val showStatus: String = "",//是否显示
                     val productUnit: String = "",//单位
                     val productCount: String = "",//数量
                     val point: String = "",//点
                     val name: String = "",//商品名称
                     val maxPrice: String = "",//最高价
                     val minPrice: String = "",//最低价
                     val avgPrice: String = "",//平均价
                     val icon: String = "",//图标
                     val displayIcon: String = "",//图标2
                     val childrenType: String = "",//子集类型
                     val attributeCount: String = "",//属性数量
                     val attributes: String = "",//属性集合
                     val chilerSelectAttribute: String = "",//选择的属性
                     val integral: String = "",//积分
                     val price: String = ""//价格
)
