package cn.gartelix.xiaole.view.dialog

import android.content.Context

/**
 * 支付选择 without a special price: PayShopSelectDialog with the order price as the amount the
 * balance must exceed, and no special-price row.
 */
abstract class PaySelectDialog(mContext: Context, money: String, price: String) :
    PayShopSelectDialog(mContext, money, price, price.toDouble(), "")
