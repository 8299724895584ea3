/*
 * Handles the loaded category data. It reveals the root layout, resets the left list and marks the
 * first category checked. It then builds the right-hand fragments, refills the list and refreshes
 * the adapter. If an id was passed in the intent, the preselection is applied 500 ms later.
 */
package cn.gartelix.xiaole.ui.home

import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.RecycleTypeVo
import cn.gartelix.xiaole.vo.home.RecycleTypenHomeVo
import com.daldara.yflLibrary.kotlin.KotlinStringUtil

//分类观察者
internal class RecycleTypeObserver(private val activity: RecycleTypeActivity) : Observer<RecycleTypenHomeVo?> {

    //获取所有回收类型
    override fun onChanged(vo: RecycleTypenHomeVo?) {
        val root_view = activity.findViewById<LinearLayout>(R.id.ll_recycler_type_root)
        root_view.visibility = View.VISIBLE

        // A null vo is ignored; a missing category list is treated as empty.
        if (vo == null) return
        val lists: MutableList<RecycleTypeVo> = vo.categorys ?: mutableListOf()
        activity.clearLifeData()
        // Pre-checking the first item matches the first fragment that bindViewFragment shows.
        // Because the list holds the same objects, the check carries into the adapter.
        lists.firstOrNull()?.check = true
        activity.bindViewFragment(lists, vo.ruleButton, vo.ruleContent, vo.ruleTitle, vo.tipDesc, vo.pointRule, vo.tipTitle)
        activity.addLifeData(lists)
        // The adapter is bound to mLiftArray, which addLifeData just refilled.
        activity.mLiftAdapter!!.notifyDataSetChanged()

        // Without a preselected id, or with no categories, the first-item default stays.
        if (KotlinStringUtil.isEmpty(activity.mSelectId) || lists.isEmpty()) return

        // 延迟选中传入的分类
        Handler().postDelayed({ activity.bindSelectView() }, 500)
    }

}
