/*
 * Click listener for an order row's right button. It passes its stored label and order item to the
 * order adapter's listener.
 */
package cn.gartelix.xiaole.adapter.big

import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.vo.big.BigOrderItemVo

import com.chad.library.adapter.base.viewholder.BaseViewHolder

//订单点击右侧btn 监听
internal class BigOrderMenuRightClickListener
(private val right: String, private val data: BigOrderItemVo, private val adapter: BigOrderMenuAdapter, private val btnLife: Button, private val btnRight: Button, private val holder: BaseViewHolder, private val rlv: RecyclerView, private val mPosition: Int, private val tv: TextView) : View.OnClickListener {

    override fun onClick(view: View) {
        // The adapter's listener is null-checked, so clicks are dropped while none is set. The
        // right string is fixed when the listener is created.
        adapter.listener?.itemRightClickListener(right,data)
    }
}
