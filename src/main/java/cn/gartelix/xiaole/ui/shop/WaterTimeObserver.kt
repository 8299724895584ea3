package cn.gartelix.xiaole.ui.shop

/**
 * Observer of the delivery time slots of ShopCreateActivity: SubTimeObserver, whose type parameter
 * is unused, under the name the activity calls.
 */
typealias WaterTimeObserver = SubTimeObserver<Unit>
