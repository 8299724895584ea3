/*
 * Holds one shared helper that estimates how far a grid list has scrolled and turns that distance
 * into an alpha, so a view can fade in as the list scrolls.
 */
package cn.gartelix.xiaole.utils

class RecyclerSccrollrUtil {

    companion object {
        private var singletonInstance: RecyclerSccrollrUtil? = null
        @Synchronized
        fun getInstance():RecyclerSccrollrUtil{
            if (singletonInstance == null){
                singletonInstance = RecyclerSccrollrUtil()
            }
            return singletonInstance!!
        }
    }

    /**
     * 获取recyclerview竖直偏移量
     */
    fun getScroolY(rlv : androidx.recyclerview.widget.RecyclerView , manager:androidx.recyclerview.widget.GridLayoutManager): Int{
        val c = rlv.getChildAt(0) ?: return 0
        val firstVisiblePosition = manager.findFirstVisibleItemPosition()
        val top = c.top
        // Assumes every position is as tall as the first child: position 3, height 200, top -50
        // gives 50 + 600 = 650.
        return Math.abs(top) + firstVisiblePosition * c.height
    }

    /**
     * 获取透明度的值
     */
    fun getAlphaFloat(dis : Int): Float{
        // Linear up to 100: 50 gives 0.5, 100 and above give 1.
        return if (dis == 0){
            0f
        } else if (dis < 100){
            (dis * (1.0 / 100)).toFloat()
        }else{
            1f
        }
    }
}
