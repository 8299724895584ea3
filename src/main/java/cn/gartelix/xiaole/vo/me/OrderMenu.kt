/*
 * Menu entry with icon, text, count and a LinkOpenContent; implements java.io.Serializable.
 */
package cn.gartelix.xiaole.vo.me

import cn.gartelix.xiaole.vo.LinkOpenContent

import java.io.Serializable

data class OrderMenu(
    val count: Int,
    val icon: String,
    val openContent: LinkOpenContent,
    val text: String
) : Serializable
