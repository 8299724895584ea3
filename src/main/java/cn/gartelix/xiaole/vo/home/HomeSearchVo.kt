/*
 * Immutable value with nullable linkOpenContent; unlike FundWithDrawVoX, it is not Serializable
 * and has no defaults.
 */
package cn.gartelix.xiaole.vo.home

import cn.gartelix.xiaole.vo.LinkOpenContent

data class HomeSearchVo(
  val linkOpenContent: LinkOpenContent?,
  val resultType: Int,
  val text: String,
  val tips: String
)
