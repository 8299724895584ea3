package cn.gartelix.xiaole.vo.big

import cn.gartelix.xiaole.vo.box.GmBoxAttr
import java.io.Serializable

/**
 * 大商品参与抽盒子生成自定义规格对象
 */
data class BigCreateAttrVo(
    val id:String?,
    val price:Double,
    val attrs:List<GmBoxAttr>?
):Serializable
