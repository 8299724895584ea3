/*
 * Mutable message holder; RefreshShopNumber is its one predefined message value.
 */
package cn.gartelix.xiaole.Events

class ToShopEvent (var message :String= "") {
    companion object{
        const val RefreshShopNumber = "number"
    }
}
