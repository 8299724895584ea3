/*
 * Places a new ShopNewFragment, created with two empty arguments, into fl_shop_water under a
 * translucent status bar.
 */
package cn.gartelix.xiaole.ui.home

import android.os.Bundle
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.fragment.home.shop.ShopNewFragment
import com.daldara.yflLibrary.java.flyn.Eyes

/**
 *desc : 桶装水
 */
class WaterShopActivity : BaseActivity() {

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        Eyes.translucentStatusBar(this, true)
        initEvent()
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_water_shop
    }

    private fun initEvent() {
        val beginTransaction = supportFragmentManager.beginTransaction()
        val shopNewFragment = ShopNewFragment.newInstance("", "")
        // Unlike commit(), this does not throw if state was already saved, but the change can then
        // be lost on restore.
        beginTransaction.replace(R.id.fl_shop_water,
            shopNewFragment).commitAllowingStateLoss()
    }
}
