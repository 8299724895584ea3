/*
 * Builds and shows a new bottom-anchored, non-looping wheel picker over the given strings on each
 * call, with fixed colours, sizes and title. The picker's item-pick listener passes the chosen
 * index and string on to the caller's lambda.
 */
package cn.gartelix.xiaole.utils

import android.app.Activity
import android.view.Gravity
import cn.addapp.pickers.common.LineConfig
import cn.addapp.pickers.listeners.OnItemPickListener
import cn.addapp.pickers.picker.SinglePicker

object SelectKeyUtil {

     fun showSelectKey(activity:Activity , items:List<String> ,
                       selectClick:(Int , String)->Unit){

        val singlePicker = SinglePicker<String>(activity, items)
        singlePicker.window.setGravity(Gravity.BOTTOM)
        singlePicker.setCanLoop(false)  //不循环滚动
        //top
        singlePicker.setTopBackgroundColor(-0x111112)  //顶部栏背景色
        singlePicker.setTopHeight(50)   //顶部栏高度
        singlePicker.setTopLineColor(-0xcc4a1b)  //顶部分隔色
        singlePicker.setTopLineHeight(1)  //顶部分隔线高度
        singlePicker.setTitleText("请选择")  //标题
        singlePicker.setTitleTextColor(-0x666667)  //标题颜色
        singlePicker.setTitleTextSize(12) //标题大小
        singlePicker.setCancelTextColor(-0xcc4a1b) //取消栏颜色
        singlePicker.setCancelTextSize(13)   //取消栏大小
        singlePicker.setSubmitTextColor(-0xcc4a1b)  //确定栏颜色
        singlePicker.setSubmitTextSize(13) //确定栏大小
        //center
        singlePicker.setSelectedTextColor(-0xcc4a1b)
        singlePicker.setUnSelectedTextColor(-0x666667)
        val lineConfig = LineConfig()
        lineConfig.color = 0 // 线颜色
        lineConfig.alpha = 120 // 线透明度
        singlePicker.setLineConfig(lineConfig)
        singlePicker.setItemWidth(200)
        singlePicker.setBackgroundColor(-0x1e1e1f) // 背景色
        // The listener only forwards the index and string it receives; it does no lookup in items.
        singlePicker.setOnItemPickListener(object : OnItemPickListener<String> {
            override fun onItemPicked(index: Int, item: String) {
                selectClick.invoke(index ,item)
            }

        })

        singlePicker.show()
    }
}
