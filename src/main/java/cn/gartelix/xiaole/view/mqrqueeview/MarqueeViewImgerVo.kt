/*
 * Pairs an image string with a title string for a marquee item.
 */
package cn.gartelix.xiaole.view.mqrqueeview

class MarqueeViewImgerVo (
        val img: String,
        val title: String)
