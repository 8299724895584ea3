/*
 * Declares two file-private keys for fragment argument bundles.
 */
package cn.gartelix.xiaole.fragment.recyclingBasket.orderMenu

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
