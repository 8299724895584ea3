/*
 * Being a Kotlin object, every reference names the same single instance.
 */
package cn.gartelix.xiaole.ui.shop

/**
 * Shared callback that does nothing, for places that need a () -> Unit.
 */
object ShowDialogCancel : () -> Unit {
    override fun invoke() {}
}
