/*
 * Binds each Task to one row of the points-task list: the circular icon comes from utIcon, the
 * name from utName, the points from utIntergration, and the button label from isFinish.
 * BaseQuickAdapter holds infoList and calls convert once per visible row.
 */
package cn.gartelix.xiaole.adapter.home.sign

import android.content.Context
import android.widget.ImageView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.Task
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 积分任务
 */
class SignDaoListAdapter(var mContext: Context , var infoList: List<Task>):
        BaseQuickAdapter<Task, BaseViewHolder>(R.layout.item_sign_dao_lists , infoList) {
    /**
     * The points value gets a "+" in front, so a utIntergration of 10 shows as "+10". The button
     * reads "已完成" when isFinish is true and "去完成" otherwise.
     */
    override fun convert(holder: BaseViewHolder, item: Task) {
        // 图标
        val img = holder.getView<ImageView>(R.id.iv_sign_dao_share)
        // The icon is loaded into the ImageView as a circle.
        KotlinPicassoUtil.loadCircleImager(img, item.utIcon)

        // 名称
        holder.setText(R.id.tv_sign_dao_share_tag, item.utName)
                // 积分
                .setText(R.id.tv_sign_dao_share_value, "+"+item.utIntergration)
                // 完成状态
                .setText(R.id.btn_sign_dao_share, if (item.isFinish) "已完成" else "去完成")

    }
}
