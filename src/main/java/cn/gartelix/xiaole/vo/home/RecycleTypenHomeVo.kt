/*
 * Groups a mutable list of category records with shared rule and tip texts; it is serializable but
 * has no data-class equality.
 */
package cn.gartelix.xiaole.vo.home

import java.io.Serializable

class RecycleTypenHomeVo (
     val categorys: MutableList<RecycleTypeVo>,
     val ruleButton: String,
     val ruleContent: String,
     val ruleTitle: String,
     val tipDesc: String,
    val pointRule: String,
     val tipTitle: String
) : Serializable
