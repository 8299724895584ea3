/*
 * Menu entry data whose check flag is the only mutable field.
 */
package cn.gartelix.xiaole.vo.big

data class Menu(val icon: String,
                val menuKey: String,
                val searchCondtion: String,
                var check: Boolean,
                val text: String)
