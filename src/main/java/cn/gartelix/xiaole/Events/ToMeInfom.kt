/*
 * Mutable message holder that defaults to empty. Its five companion constants are the message
 * values this class defines.
 */
package cn.gartelix.xiaole.Events

class ToMeInfom (var message :String = "") {
    companion object{
        const val WithDraw = "WithDraw"
        const val BANKLIST = "banklist"
        const val Money = "money"
        const val OrderDetail = "orderdetail"
        const val AddressList ="AddressList"
    }
}
