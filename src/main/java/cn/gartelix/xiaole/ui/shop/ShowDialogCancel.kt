package cn.gartelix.xiaole.ui.shop

/**
 * Shared callback that does nothing, for places that need a () -> Unit.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {}
}
