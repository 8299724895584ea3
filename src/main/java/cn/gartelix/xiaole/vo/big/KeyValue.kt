/*
 * A serializable option set: fixed values plus a mutable selection and visibility flag.
 */
package cn.gartelix.xiaole.vo.big

import java.io.Serializable

data class KeyValue(val key: String,
                    val id: String,
                    var mSelectValue: String,
                    var mShow: Boolean,
                    val value: List<String>) : Serializable
