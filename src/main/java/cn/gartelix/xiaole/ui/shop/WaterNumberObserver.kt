package cn.gartelix.xiaole.ui.shop

/**
 * Observer of a water coupon looked up by number in ShopCreateActivity: WaterCouponObserver, under
 * the name the activity calls.
 */
typealias WaterNumberObserver = WaterCouponObserver
