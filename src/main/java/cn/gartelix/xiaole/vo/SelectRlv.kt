/*
 * Mutable holder of a name, an id and a check flag.
 */
package cn.gartelix.xiaole.vo

/**
 * Not a data class, so equality is by identity; check has no default and must always be given.
 */
class SelectRlv (var name : String = "",
     var id : String = "",
     var check : Boolean

)
