/*
 * Declares two private argument-key constants for this package.
 */
package cn.gartelix.xiaole.fragment.home.forum

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
