/*
 * Holds a message and a nullable area string, both defaulting to empty.
 */
package cn.gartelix.xiaole.Events

class ToMainAreaEvent (var message :String = "",var mArea:String? = "") {
    companion object{
        const val SelectAreaid = "selectarea"
    }
}
