/*
 * Declares two private string constants used as argument keys.
 */
package cn.gartelix.xiaole.fragment

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
