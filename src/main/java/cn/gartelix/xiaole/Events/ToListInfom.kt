/*
 * Mutable message holder, empty by default, with constants for three list message values.
 */
package cn.gartelix.xiaole.Events

class ToListInfom (var message :String= "") {
    companion object{
        const val ShopList = "shoplist"
        const val EvaList = "eva"
        const val OrderList = "orderlist"

    }
}
