/*
 * Item-click listener for a nested order list. It forwards each click to
 * BigOrderMenuAdapter.setOnItemClick with the clicked view and a position fixed when the listener
 * was built.
 */
package cn.gartelix.xiaole.adapter.big

import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

//整单订单列表点击监听实现类
internal class BigOrderMenuItemClickListener
(private val adapter: BigOrderMenuAdapter, private val btnLife: Button, private val btnRight: Button, private val holder: BaseViewHolder, private val rlv: RecyclerView, private val mPosition: Int, private val tv: TextView) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The clicked index i is ignored and mPosition is passed instead. this.adapter is the
        // constructor's order adapter, not the adapter parameter of the click.
        this.adapter.setOnItemClick(view,mPosition)
    }

}
