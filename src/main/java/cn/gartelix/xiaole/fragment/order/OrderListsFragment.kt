package cn.gartelix.xiaole.fragment.order

/**
 * File-private as well, so these don't clash with CompanyOrderListsFragment.kt's constants.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
