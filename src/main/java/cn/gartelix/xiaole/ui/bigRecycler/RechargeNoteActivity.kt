/*
 * Activity that only supplies the activity_recharge_note layout; its creation hook does nothing.
 */
package cn.gartelix.xiaole.ui.bigRecycler

import android.os.Bundle

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity

class RechargeNoteActivity : BaseActivity() {
    override fun onInitCreateView(savedInstanceState: Bundle?) {
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_recharge_note;
    }
}
