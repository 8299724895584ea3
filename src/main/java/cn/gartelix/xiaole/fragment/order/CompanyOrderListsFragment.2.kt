package cn.gartelix.xiaole.fragment.order

/**
 * Private top-level constants are file-scoped, so matching names in other files don't clash.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
