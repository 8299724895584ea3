/*
 * Declares OrderCreateDemo as an empty class with no state or behavior.
 */
package cn.gartelix.xiaole.ui.order

class OrderCreateDemo
