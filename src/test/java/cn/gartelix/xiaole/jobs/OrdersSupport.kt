package cn.gartelix.xiaole.jobs

import cn.gartelix.xiaole.api
import cn.gartelix.xiaole.paymentNotice
import cn.gartelix.xiaole.base.DataMessageVo

/** A recycling pickup of one box of cardboard; with a worker it is assigned at once (status 10), else it waits (0). */
fun rccOrder(addressId: String, workerId: String? = null): String {
    val slot = api().getSubTime(addressId).blockingFirst().data!!.flatMap { it.items }.first { it.enable == 1 }
    val body = hashMapOf<Any, Any>("addressId" to addressId, "appointmentStartTime" to slot.start, "appointmentEndTime" to slot.end,
            "orderItems" to listOf(mapOf("itemId" to "r101", "quantity" to 1, "attributes" to listOf<Any>())))
    if (workerId != null) body["workerId"] = workerId
    return api().submitOrderInfom(body).blockingFirst().data!!.id
}

/** A household-service order of one item (status 0, to pay); paid in full by Alipay when [paid], the server's test-only notice standing for Alipay's (status 8). */
fun serviceOrder(addressId: String, productId: String, skuId: String?, paid: Boolean): String {
    val item = hashMapOf<Any, Any>("productId" to productId, "quantity" to 1)
    if (skuId != null) item["skuId"] = skuId
    val id = api().submitCreaterBigPay(hashMapOf("addressId" to addressId, "notes" to "", "fromCart" to false, "orderItems" to listOf(item),
            "pics" to listOf("http://127.0.0.1:18090/upload/p.png"), "rccAssignMethod" to 0)).blockingFirst().data!!.id
    if (paid) {
        api().submitAllPerventPayOrder(id, DataMessageVo.ALIPAY_ID, 0, "APP").blockingFirst()
        paymentNotice(id)
    }
    return id
}

/** An after-sales request (status 0, to be reviewed) for the paid service order's one item, with one proof picture; returns its id. */
fun afterSale(orderId: String): String {
    val item = api().requestOrderDetailBig(orderId).blockingFirst().data!!.items.single()
    api().submitChangerAfterSaleService(hashMapOf("orderId" to orderId, "morItemId" to item.id, "reason" to "21", "desc" to "",
            "proofPics" to listOf("http://127.0.0.1:18090/upload/p.png"))).blockingFirst()
    return api().requestOrderDetailBig(orderId).blockingFirst().data!!.items.single().afterSaleId
}
