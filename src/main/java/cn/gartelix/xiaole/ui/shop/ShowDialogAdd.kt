/*
 * Object form of a () -> Unit that forwards each invoke to resul.
 */
package cn.gartelix.xiaole.ui.shop

class ShowDialogAdd(val resul: () -> Unit) : () -> Unit {

    /**
     * Runs the wrapped callback unchanged.
     */
    override fun invoke() {
        resul.invoke();
    }
}
