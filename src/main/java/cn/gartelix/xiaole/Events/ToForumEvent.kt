/*
 * Holds a message string; ToFourmHome is its one predefined message value.
 */
package cn.gartelix.xiaole.Events

class ToForumEvent(val message: String) {
    companion object {
        const val ToFourmHome = "forumhome"
    }
}
