/*
 * Builds server-side orders for tests through blocking calls on the api() client, and each helper
 * returns the new id for the next helper to use. serviceOrder creates a service order and can also
 * pay for it. finishedTwoItemOrder pays for one and then drives it through the worker steps in a
 * fixed order. afterSale files a request against an order and reads the new id back from the
 * order's detail. Every call waits on blockingFirst, so each step is finished on the server before
 * the next starts, and a null data field fails at !!.
 */
package cn.gartelix.xiaole.jobs

import cn.gartelix.xiaole.api
import cn.gartelix.xiaole.paymentNotice
import cn.gartelix.xiaole.base.DataMessageVo
import java.net.URL

/** A recycling pickup of one box of cardboard; with a worker it is assigned at once (status 10), else it waits (0). */
fun rccOrder(addressId: String, workerId: String? = null): String {
    // Flattens every day's items into one list and takes the first with enable == 1; if none is
    // enabled, first throws NoSuchElementException and the helper fails.
    val slot = api().getSubTime(addressId).blockingFirst().data!!.flatMap { it.items }.first { it.enable == 1 }
    val body = hashMapOf<Any, Any>("addressId" to addressId, "appointmentStartTime" to slot.start, "appointmentEndTime" to slot.end,
            "orderItems" to listOf(mapOf("itemId" to "r101", "quantity" to 1, "attributes" to listOf<Any>())))
    // The map's values are typed Any, which is non-null, so the worker id is added only when
    // given; without it the key is absent rather than null.
    if (workerId != null) body["workerId"] = workerId
    return api().submitOrderInfom(body).blockingFirst().data!!.id
}

/** A household-service order of one item and any [more] (status 0, to pay); paid in full by Alipay when [paid], the server's test-only notice standing for Alipay's (status 8). */
fun serviceOrder(addressId: String, productId: String, skuId: String?, paid: Boolean, vararg more: Map<String, Any>): String {
    val item = hashMapOf<Any, Any>("productId" to productId, "quantity" to 1)
    // For the same reason, the sku key appears only when a skuId is given.
    if (skuId != null) item["skuId"] = skuId
    // The first item goes ahead of the vararg items, which are spread in after it with *.
    val id = api().submitCreaterBigPay(hashMapOf("addressId" to addressId, "notes" to "", "fromCart" to false, "orderItems" to listOf(item, *more),
            "pics" to listOf("http://127.0.0.1:18090/upload/p.png"), "rccAssignMethod" to 0)).blockingFirst().data!!.id
    if (paid) {
        // The pay request's response is awaited but unused; paymentNotice runs only once it has
        // returned.
        api().submitAllPerventPayOrder(id, DataMessageVo.ALIPAY_ID, 0, "APP").blockingFirst()
        paymentNotice(id)
    }
    return id
}

/** The worker's app (the server's test-only call) takes the service order one [step] on: dispatch, depart or finish. */
fun worker(orderId: String, step: String) = URL("${DataMessageVo.BASE_HTTP}test/employment/step?id=$orderId&step=$step").readText()

/** A paid two-item service order that the worker has finished, waiting for 确认完工 (status 20): where the items offer 申请售后. */
fun finishedTwoItemOrder(addressId: String): String {
    val id = serviceOrder(addressId, "s2", null, true, mapOf("productId" to "s1", "skuId" to "sk11", "quantity" to 1))
    // The steps run in this fixed order, and each waits for its response before the next is sent.
    for (step in listOf("dispatch", "depart", "finish")) worker(id, step)
    return id
}

/** An after-sales request (status 0, to be reviewed) for the paid service order's first item, with one proof picture; returns its id. */
fun afterSale(orderId: String): String {
    // The item id is taken before the request, and the request's own response is discarded, so the
    // after-sale id has to be read back from a second detail fetch.
    val item = api().requestOrderDetailBig(orderId).blockingFirst().data!!.items.first()
    api().submitChangerAfterSaleService(hashMapOf("orderId" to orderId, "morItemId" to item.id, "reason" to "21", "desc" to "",
            "proofPics" to listOf("http://127.0.0.1:18090/upload/p.png"))).blockingFirst()
    return api().requestOrderDetailBig(orderId).blockingFirst().data!!.items.first().afterSaleId
}
