package xiaole.server;

import com.google.gson.*;

import java.util.*;

import static xiaole.server.Server.*;

/** Household services and paid big-item pickup ("employment"): catalogue, basket, orders, deposit / full / final payment, after-sales. */
final class Service {
    private Service() { }

    static final Map<Integer, String> STATUS = Map.ofEntries(Map.entry(0, "待付款"), Map.entry(5, "待派单"), Map.entry(8, "待派单"), Map.entry(10, "已派单"),
            Map.entry(15, "待上门"), Map.entry(17, "待付尾款"), Map.entry(20, "待完工"), Map.entry(25, "待评价"), Map.entry(26, "已完成"), Map.entry(30, "已取消"),
            Map.entry(32, "已退款"));
    static final String[] AS_STATUS = {"待处理", "已同意", "处理中", "退款中", "处理中", "已拒绝", "已取消", "已退款"};

    static JsonObject cat(String id) { return Db.need("serviceCategories", id, "服务分类"); }

    static JsonObject top(JsonObject c) {
        while (!J.s(c, "parentId").equals("0")) c = cat(J.s(c, "parentId"));
        return c;
    }

    static JsonObject svc(String id) { return Db.need("services", id, "服务"); }

    static JsonObject sku(JsonObject s, String skuId) {
        for (JsonObject k : J.list(J.a(s, "stocks"))) if (J.s(k, "id").equals(skuId)) return k;
        check(J.a(s, "stocks").size() == 0, "请选择服务规格");
        return null;
    }

    static double price(JsonObject s, JsonObject k, String areaId) { return money((k == null ? J.d(s, "epPrice") : J.d(k, "essPrice")) * Recycle.rate(areaId)); }

    static JsonObject detail(JsonObject s, String areaId) {
        JsonObject c = cat(J.s(s, "epProductCategoryId")), t = top(c);
        JsonArray stocks = new JsonArray(), coupons = new JsonArray();
        for (JsonObject k : J.list(J.a(s, "stocks"))) stocks.add(J.with(k, "essProductId", J.s(s, "id"), "essPrice", price(s, k, areaId)));
        for (JsonObject tpl : Db.t("coupons")) if (J.i(tpl, "ocType") == 0 && J.i(tpl, "ocUseType") != 1) coupons.add(tpl);
        return J.with(s, "epPrice", price(s, null, areaId), "stocks", stocks, "categories", c == t ? J.arr(t) : J.arr(t, c), "epProductCategoryName", J.s(c, "epcName"),
                "cartName", J.s(t, "cartName"), "detailTips", J.s(t, "epcDescription"), "canReiceiCoupons", coupons);
    }

    /** Priced lines for {productId, quantity, skuId} items in an area (BigOrderChildVo / GmBoxItem fields). */
    static List<JsonObject> lines(JsonArray items, String areaId) {
        check(items.size() > 0, "请选择服务项目");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject it : J.list(items)) {
            JsonObject s = svc(J.s(it, "productId")), k = sku(s, J.s(it, "skuId")), c = cat(J.s(s, "epProductCategoryId"));
            int q = Math.max(1, J.i(it, "quantity"));
            double p = price(s, k, areaId);
            l.add(J.o("emiProductId", J.s(s, "id"), "emiProductName", J.s(s, "epName"), "emiProductPic", J.s(s, "epPic"), "emiProductPrice", p,
                    "emiProductQuantity", q, "emiRealAmount", money(p * q), "emiProductSkuId", J.s(k, "id"), "emiProductSkuCode", J.s(k, "essSkuCode"),
                    "emiProductAttr", J.s(k, "essSpData"), "attrList", J.a(k, "essSpDataList"), "emiUnit", J.s(s, "epUnit"), "emiProductCategoryId", J.s(c, "id"),
                    "catName", J.s(c, "epcName"), "emiTopCategoryId", J.s(top(c), "id"), "emiWorkerType", J.s(s, "epWorkerType"),
                    "trade", J.i(s, "epTradeMethod"), "deposit", J.d(s, "epDeliveryFee") * q, "isApplied", 0));
        }
        return l;
    }

    static List<JsonObject> box(JsonObject u, String topId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : Db.mine("empCart", u)) if (topId.isEmpty() || J.s(x, "topId").equals(topId)) l.add(x);
        return l;
    }

    /** [total, deposit, tradeMethod] of priced lines: full payment (2) only when every line is paid in full. */
    static double[] sum(List<JsonObject> lines) {
        double[] t = {0, 0, 2};
        for (JsonObject l : lines) {
            t[0] += J.d(l, "emiRealAmount");
            t[2] = Math.min(t[2], J.i(l, "trade"));
            if (J.i(l, "trade") != 2) t[1] += J.d(l, "deposit");
        }
        return new double[]{money(t[0]), money(t[1]), t[2]};
    }

    static JsonObject view(JsonObject o) {
        JsonObject u = Db.users.get(J.s(o, "userId"));
        return J.with(o, "orderStatusDesc", STATUS.getOrDefault(J.i(o, "eoStatus"), ""), "userInfo", u == null ? new JsonObject() : Account.info(u),
                "workerInfo", Db.worker(J.s(o, "eoServiceWorkerId")), "totalItemCount", J.a(o, "items").size());
    }

    static JsonObject order(Req r, String f) { return r.mine("empOrders", f, "订单"); }

    static void note(JsonObject o, String tip) { J.merge(o, J.o("userTips", tip, "orderStatusDescDetail", tip, "updateTime", now())); }

    static void asTrail(JsonObject a, String title, String text) {
        J.a(a, "leOrderTrails").add(J.o("id", Db.id(""), "otTitle", title, "otContent", text, "createTime", now(), "otOrderId", J.s(a, "morOrderSn"),
                "otOrderStatus", J.i(a, "morStatus"), "otOrderType", 1));
        a.addProperty("statusDesc", AS_STATUS[J.i(a, "morStatus")]);
    }

    static void fillAfterSale(Req r, JsonObject a) {
        check(r.a("proofPics").size() > 0, "请上传物品图片");
        String reason = Db.dictName("customerService", r.need("reason", "售后原因"));
        J.merge(a, J.o("morReason", reason, "morReasonDesc", reason, "morDescription", r.s("desc"), "proofPicList", r.a("proofPics"),
                "morProofPics", r.a("proofPics").toString().replaceAll("[\\[\\]\"]", ""), "morStatus", 0));
    }

    static JsonObject groups(Req r) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject c : Db.t("serviceCategories")) {
            if (!J.s(c, "parentId").equals("0")) continue;
            JsonArray l = new JsonArray();
            for (JsonObject s : Db.t("services")) if (top(cat(J.s(s, "epProductCategoryId"))) == c) l.add(detail(s, r.s("areaId")));
            groups.add(J.with(c, "service", l));
        }
        return page(groups, r.page(), 10);
    }

    static void routes() {
        on("/api/v1/employment/product/mainPage", "HomeMarkingVo", r -> J.o("bannerList", Account.banners("SERVICE"), "serviceGroups", groups(r)));
        on("/api/v1/employment/product/recommandServiceGroupPage", "ServiceGroups", Service::groups);
        on("/api/v1/employmentCategoryPage", "BigSelectLiftVo", r -> {
            JsonObject c = cat(r.need("id", "服务分类"));
            JsonArray menus = new JsonArray(), services = new JsonArray();
            for (JsonObject x : Db.t("serviceCategories"))
                if (J.s(x, "parentId").equals(J.s(c, "id"))) menus.add(J.o("menuKey", J.s(x, "id"), "text", J.s(x, "epcName"), "icon", J.s(x, "epcIcon"), "searchCondtion", "{}"));
            for (JsonObject s : Db.t("services")) {
                JsonObject sc = cat(J.s(s, "epProductCategoryId"));
                if (sc == c || J.s(sc, "parentId").equals(J.s(c, "id"))) services.add(detail(s, r.s("areaId")));
            }
            return J.o("categoryInfo", c, "menus", menus, "services", services);
        });
        on("/api/v1/employment/product/serviceDetail", "BigSelectAttrVo", r -> detail(svc(r.need("id", "服务")), r.s("areaId")));
        on("/api/v1/employment/product/serviceList", "[BigSelectAttrVo", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject s : Db.t("services")) if (r.s("categoryId").isEmpty() || r.s("categoryId").equals(J.s(s, "epProductCategoryId"))) l.add(detail(s, r.s("areaId")));
            return l;
        });
        on("/api/v1/employment/product/stockInfo", "BigAttrSelectRuslt", r -> {
            JsonObject s = svc(r.need("productId", "服务"));
            check(r.a("keyValues").size() > 0, "请选择服务规格");
            for (JsonObject k : J.list(J.a(s, "stocks"))) {
                boolean all = true;
                for (JsonObject want : J.list(r.a("keyValues"))) {
                    boolean hit = false;
                    for (JsonObject a : J.list(J.a(k, "essSpDataList"))) hit |= J.s(a, "id").equals(J.s(want, "id")) && J.s(a, "value").equals(J.s(want, "value"));
                    all &= hit;
                }
                if (all) return J.with(k, "essProductId", J.s(s, "id"), "essPrice", price(s, k, r.s("areaId")));
            }
            throw err("该规格暂不提供服务");
        });

        // ------------------------------------------------------------ basket
        on("/api/v1/employment/product/info/area", "GmBoxVO", r -> {
            JsonObject t = cat(r.need("id", "服务分类"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject l : box(r.u(), J.s(t, "id")))
                items.add(J.merge(lines(J.arr(J.o("productId", l.get("emiProductId"), "skuId", l.get("emiProductSkuId"), "quantity", l.get("emiProductQuantity"))),
                        r.s("areaId")).get(0), J.with(l, "check", J.i(l, "emiSelectEnable") == 1)));
            return J.o("cartName", J.s(t, "cartName"), "items", items, "groups", group(items, "emiProductCategoryId", "catName"), "userId", J.s(r.u(), "userId"));
        });
        on("/api/v1/employment/product/itemCount", "GmNumber", r -> {
            int n = 0;
            for (JsonObject l : box(r.u(), r.s("id"))) n += J.i(l, "emiProductQuantity");
            return J.o("count", n);
        });
        on("/api/v1/employment/product/edit", "a", r -> {
            JsonObject u = r.u();
            check(r.a("orderItems").size() > 0, "请选择服务项目");
            for (JsonObject it : J.list(r.a("orderItems"))) {
                JsonObject s = svc(J.s(it, "productId")), k = sku(s, J.s(it, "skuId")), line = null;
                for (JsonObject x : box(u, "")) if (J.s(x, "emiProductId").equals(J.s(s, "id")) && J.s(x, "emiProductSkuId").equals(J.s(k, "id"))) line = x;
                int q = (r.b("isAppend") && line != null ? J.i(line, "emiProductQuantity") : 0) + J.i(it, "quantity");
                if (q <= 0) { Db.t("empCart").remove(line); continue; }
                if (line == null) Db.t("empCart").add(line = Db.row(u, "emiProductId", J.s(s, "id"), "emiProductSkuId", J.s(k, "id"), "emiSelectEnable", 1,
                        "topId", J.s(top(cat(J.s(s, "epProductCategoryId"))), "id")));
                line.addProperty("emiProductQuantity", q);
            }
            return "";
        });
        on("/api/v1/employment/product/mark /api/v1/employment/product/markAll", "a", r -> {
            boolean all = r.path.endsWith("markAll"), any = false;
            for (JsonObject l : box(r.u(), r.s("categoryId")))
                if (all || J.s(l, "emiProductId").equals(r.s("productId")) && J.s(l, "emiProductSkuId").equals(r.s("skuId"))) { l.addProperty("emiSelectEnable", r.b("selectEnable") ? 1 : 0); any = true; }
            check(all || any, "服务框中没有该项目");
            return "";
        });
        on("/api/v1/employment/product/clear", "ArticlePageX", r -> {
            JsonObject u = r.u();
            String t = r.need("id", "服务分类");
            Db.t("empCart").removeIf(l -> l.get("userId").equals(u.get("userId")) && J.s(l, "topId").equals(t));
            return new JsonObject();
        });

        // ------------------------------------------------------------ ordering and paying
        on("/api/v1/employment/order/orderRuleV1", "OrderRuleVo", r -> {
            JsonObject u = r.u();
            List<JsonObject> lines = lines(r.a("items"), r.s("areaId"));
            double[] t = sum(lines);
            JsonArray json = new JsonArray();
            for (JsonObject l : lines) json.add(J.o("emiProductId", J.s(l, "emiProductId"), "emiProductPrice", J.d(l, "emiProductPrice")));
            return J.o("amount", J.d(u, "money"), "integration", J.i(u, "points"), "deliveryFee", t[1], "tradeMethod", (int) t[2], "deliveryTimeEnable", 1,
                    "payTips", t[2] == 2 ? "" : J.s(Db.config, "depositTips"), "canUseCouponList", Mall.usable(u, t[0], 2), "userAddress", Db.defaultAddress(u), "itemsJson", json.toString());
        });
        on("/api/v1/employment/order/orderValidCouponList", "SelectCouponVo", r -> J.o("canUseCouponList", Mall.usable(r.u(), sum(lines(r.a("items"), r.s("areaId")))[0], 2)));
        on("/api/v1/employment/order/worktime", "[SubTimeVo", r -> {
            r.mine("addresses", "id", "地址");
            return slots(Db.t("empOrders"), "eoDeliveryBeginTime", Db.cfg("slotCapacity", 5));
        });
        on("/api/v1/employment/order/createOrder", "ShopCreateVo", r -> {
            JsonObject u = r.u(), a = r.mine("addresses", "addressId", "服务地址");
            String areaId = r.s("areaId").isEmpty() ? J.s(Db.area(J.d(a, "lat"), J.d(a, "lng")), "id") : r.s("areaId");
            List<JsonObject> lines = lines(r.a("orderItems").size() > 0 ? r.a("orderItems") : r.a("items"), areaId);
            double[] t = sum(lines);
            JsonObject o = Db.row(u), first = lines.get(0);
            for (JsonObject l : lines) J.merge(l, J.o("id", Db.id(""), "emiOrderSn", J.s(o, "id")));
            JsonObject coupon = r.s("couponId").isEmpty() ? null : Mall.useCoupon(u, r.s("couponId"), t[0], 2, J.s(o, "id"));
            double off = coupon == null ? 0 : Math.min(t[0], J.d(J.ob(coupon, "couponDetail"), "ocAmount")), due = money(t[2] == 2 ? t[0] - off : Math.max(0, t[1] - off));
            J.merge(J.merge(o, Db.receiver("eoReceiver", a)), J.o("eoUserId", J.s(u, "userId"), "items", lines, "eoName", J.s(first, "emiProductName"),
                    "eoStatus", 0, "eoTradeMethod", (int) t[2], "eoTotalAmount", t[0], "eoCouponAmount", money(off), "eoFreightAmount", t[2] == 2 ? 0 : t[1],
                    "eoPayAmount", due, "balanceAmount", t[2] == 2 ? 0 : money(Math.max(0, t[0] - off - due)), "eoNote", r.s("notes"),
                    "eoPics", r.a("pics").toString().replaceAll("[\\[\\]\"]", ""), "orderPicList", r.a("pics"), "orderRawPicList", r.a("pics"),
                    "lat", J.d(a, "lat"), "lng", J.d(a, "lng"), "eoDeliveryBeginTime", r.s("appointmentStartTime"), "eoDeliveryEndTime", r.s("appointmentEndTime"),
                    "eoCategoryId", J.s(first, "emiProductCategoryId"), "eoCategoryTopId", J.s(first, "emiTopCategoryId"), "eoWorkerType", J.s(first, "emiWorkerType"),
                    "eoOrderItemDesc", J.s(first, "emiProductName") + (lines.size() > 1 ? "等" + lines.size() + "项" : ""), "eoAutoConfirmDay", 7, "areaId", areaId));
            note(o, t[2] == 2 ? "请尽快完成支付" : "请支付预付款，师傅上门评估后支付尾款");
            Db.t("empOrders").add(o);
            if (r.b("fromCart")) for (JsonObject l : lines)
                Db.t("empCart").removeIf(c -> c.get("userId").equals(u.get("userId")) && c.get("emiProductId").equals(l.get("emiProductId")) && c.get("emiProductSkuId").equals(l.get("emiProductSkuId")));
            return J.o("id", J.s(o, "id"), "moTotalAmount", t[0], "moPayAmount", due, "leMoneyPayAmount", due, "moCouponAmount", money(off),
                    "moFreightAmount", J.d(o, "eoFreightAmount"), "totalItemCount", lines.size(), "createTime", now());
        });
        on("/api/v1/employment/order/createFeightPayOrder", "PayVo", r -> {
            JsonObject o = order(r, "orderId");
            check(J.i(o, "eoStatus") == 0 && J.i(o, "eoTradeMethod") != 2, "订单当前状态不需要支付预付款");
            return Mall.payOrder(r, r.u(), "empDeposit", J.s(o, "id"), J.d(o, "eoPayAmount"), J.s(o, "eoName") + "预付款");
        });
        on("/api/v1/employment/order/createPayOrder", "PayVo", r -> {
            JsonObject o = order(r, "orderId");
            int s = J.i(o, "eoStatus");
            check(s == 0 && J.i(o, "eoTradeMethod") == 2 || s == 17, "订单当前状态不能支付");
            return Mall.payOrder(r, r.u(), "empFull", J.s(o, "id"), J.d(o, s == 17 ? "balanceAmount" : "eoPayAmount"), J.s(o, "eoName"));
        });
        on("/api/v1/employment/order/confirmPrePayResult /api/v1/employment/order/confirmPayResult", "a", r -> {
            JsonObject u = r.u();
            Mall.confirm(u, Mall.lastPay(u, r.path.endsWith("PrePayResult") ? "empDeposit" : "empFull", J.s(order(r, "id"), "id")));
            return "";
        });
        java.util.function.BiPredicate<JsonObject, JsonObject> onPaid = (u, p) -> {
            JsonObject o = Db.find("empOrders", J.s(p, "orderId"));
            boolean pre = J.s(p, "kind").equals("empDeposit");
            int s = J.i(o, "eoStatus");
            if (s != 0 && (pre || s != 17)) return false;
            J.add(o, "paiedAmount", J.d(p, "amount"));
            J.merge(o, J.o("hasPayed", 1, pre ? "eoFeightPayMethod" : "eoPayType", J.i(p, "method")));
            if (s == 17) J.merge(o, J.o("eoStatus", 20, "balanceAmount", 0));
            else o.addProperty("eoStatus", pre ? 5 : 8);
            note(o, s == 17 ? "尾款已支付，待师傅完工" : "支付成功，正在为您安排师傅");
            return true;
        };
        Mall.PAID.put("empDeposit", onPaid);
        Mall.PAID.put("empFull", onPaid);
        on("/api/v1/employment/order/cancle", "a", r -> {
            JsonObject u = r.u(), o = order(r, "orderId");
            check(List.of(0, 5, 8, 10, 15).contains(J.i(o, "eoStatus")), "订单当前状态不能取消");
            String why = r.s("reasonRemark").isEmpty() ? Db.dictName("EMPLOYMENT_CANCLE_REASON", r.s("reasonType")) : r.s("reasonRemark");
            double paid = J.d(o, "paiedAmount");
            for (JsonObject p : Db.mine("pays", u)) if (J.s(p, "orderId").equals(J.s(o, "id")) && J.i(p, "status") == 1) Mall.refund(u, p, why, r.s("reasonType"));
            if (paid > 0) J.merge(o, J.o("eoRefundState", 2, "refundDesc", "已退款¥" + paid));
            Mall.release(u, J.s(o, "id"));
            o.addProperty("eoStatus", paid > 0 ? 32 : 30);
            note(o, "订单已取消：" + why);
            return "";
        });
        on("/api/v1/employment/order/menu", "[OrderTitle", r -> menu("empOrderMenu", Db.mine("empOrders", r.u())));
        on("/api/v1/employment/order/orderList", "BigOrderVo", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : Db.rev(Db.mine("empOrders", r.u()))) if (match(o, r, "eoStatus")) l.add(view(o));
            return page(l, r);
        });
        on("/api/v1/employment/order/orderDetail", "BigOrderItemVo", r -> view(order(r, "id")));
        on("/api/v1/employment/order/alarmDelivery", "a", r -> {
            JsonObject o = order(r, "id");
            check(J.i(o, "eoStatus") == 5 || J.i(o, "eoStatus") == 8, "订单当前状态不能催单");
            check(!J.s(o, "remindTime").startsWith(today()), "今天已经催过单了");
            o.addProperty("remindTime", now());
            return "";
        });
        on("/api/v1/employment/order/confirmFinish", "a", r -> {
            JsonObject o = order(r, "id");
            check(J.i(o, "eoStatus") == 20, "服务尚未完成");
            J.merge(o, J.o("eoStatus", 25, "eoConfirmStatus", 1));
            note(o, "服务已完成，欢迎评价");
            return "";
        });
        on("/api/v1/employment/order/comment", "a", r -> {
            JsonObject o = order(r, "orderId");
            check(J.i(o, "eoStatus") == 25, "订单当前状态不能评价");
            check(r.i("workerProfessionScore", 0) > 0 && r.i("workerSpeedScore", 0) > 0 && r.i("workorAtitudeScore", 0) > 0, "请完成评分");
            J.merge(o, J.o("eoStatus", 26, "eoCommentStatus", 1));
            Db.t("empComments").add(Db.row(r.u(), "orderId", J.s(o, "id"), "content", r.s("content"), "pics", r.a("pics"), "workerProfessionScore",
                    r.i("workerProfessionScore", 0), "workerSpeedScore", r.i("workerSpeedScore", 0), "workorAtitudeScore", r.i("workorAtitudeScore", 0)));
            note(o, "感谢您的评价");
            return "";
        });

        // ------------------------------------------------------------ after-sales (handled by the operator, not here)
        on("/api/v1/order/afterSaleService/apply", "a", r -> {
            JsonObject u = r.u(), o = order(r, "orderId"), item = null;
            check(J.i(o, "hasPayed") == 1 && J.i(o, "eoStatus") != 32, "订单未支付，不能申请售后");
            for (JsonObject it : J.list(J.a(o, "items"))) if (J.s(it, "id").equals(r.s("morItemId"))) item = it;
            check(item != null, "订单中没有该服务项目");
            check(J.i(item, "isApplied") == 0, "该项目已申请售后");
            JsonObject a = Db.row(u, "morMemberUserId", J.s(u, "userId"), "morMemberUsername", J.s(u, "nickname"), "morOrderSn", J.s(o, "id"), "morOrderType", 1,
                    "morItemId", J.s(item, "id"), "morProductId", J.s(item, "emiProductId"), "morProductName", J.s(item, "emiProductName"),
                    "morProductPic", J.s(item, "emiProductPic"), "morProductPrice", J.d(item, "emiProductPrice"), "morProductRealPrice", J.d(item, "emiRealAmount"),
                    "morProductCount", J.i(item, "emiProductQuantity"), "morApplyReturnCount", J.i(item, "emiProductQuantity"), "morProductAttrObj", J.a(item, "attrList"),
                    "leOrderTrails", new JsonArray());
            fillAfterSale(r, a);
            asTrail(a, "提交售后申请", J.s(a, "morReason"));
            J.merge(item, J.o("isApplied", 1, "afterSaleId", J.s(a, "id")));
            Db.t("afterSales").add(a);
            return "";
        });
        on("/api/v1/order/afterSaleService/update", "a", r -> {
            JsonObject a = r.mine("afterSales", "id", "售后单");
            check(J.i(a, "morStatus") == 0 || J.i(a, "morStatus") == 5, "售后单当前状态不能修改");
            fillAfterSale(r, a);
            asTrail(a, "修改售后申请", J.s(a, "morReason"));
            return "";
        });
        on("/api/v1/order/afterSaleService/cancle", "a", r -> {
            JsonObject a = r.mine("afterSales", "id", "售后单"), o = Db.find("empOrders", J.s(a, "morOrderSn"));
            check(J.i(a, "morStatus") == 0 || J.i(a, "morStatus") == 5, "售后单当前状态不能取消");
            a.addProperty("morStatus", 6);
            asTrail(a, "取消售后申请", "用户已取消申请");
            if (o != null) for (JsonObject it : J.list(J.a(o, "items"))) if (J.s(it, "id").equals(J.s(a, "morItemId"))) it.addProperty("isApplied", 0);
            return "";
        });
        on("/api/v1/order/afterSaleService/nav", "[OrderTitle", r -> menu("afterSaleMenu", Db.mine("afterSales", r.u())));
        on("/api/v1/order/afterSaleService/page", "CustomerServiceListVo", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : Db.rev(Db.mine("afterSales", r.u()))) if (match(a, r, "morStatus")) l.add(a);
            return page(l, r);
        });
        on("/api/v1/order/afterSaleService/detail", "CustomerServiceListChild", r -> r.mine("afterSales", "id", "售后单"));
        on("/api/v1/order/afterSaleService/trail", "[LeOrderTrail", r -> Db.rev(J.list(J.a(r.mine("afterSales", "id", "售后单"), "leOrderTrails"))));

        // ------------------------------------------------------------ test only: stands for the worker's app and the operator's after-sales desk
        on("/test/employment/step", "a", r -> {
            JsonObject o = Db.need("empOrders", r.need("id", "订单"), "订单");
            int s = J.i(o, "eoStatus");
            switch (r.need("step", "步骤")) {
                case "dispatch" -> {
                    check(s == 5 || s == 8, "订单当前状态不能派单");
                    J.merge(o, J.o("eoStatus", 10, "eoServiceWorkerId", r.s("workerId").isEmpty() ? "9001" : r.s("workerId")));
                    note(o, "已为您安排师傅");
                }
                case "depart" -> {
                    check(s == 10, "订单尚未派单");
                    o.addProperty("eoStatus", 15);
                    note(o, "师傅已出发，请保持电话畅通");
                }
                case "finish" -> {
                    check(s == 15, "师傅尚未上门");
                    o.addProperty("eoStatus", J.d(o, "balanceAmount") > 0 ? 17 : 20);
                    note(o, J.d(o, "balanceAmount") > 0 ? "师傅已完工，请支付尾款" : "师傅已完工，请确认完工");
                }
                default -> throw err("未知步骤");
            }
            return "";
        });
        on("/test/afterSale/step", "a", r -> {
            JsonObject a = Db.need("afterSales", r.need("id", "售后单"), "售后单"), u = Db.users.get(J.s(a, "userId"));
            check(J.i(a, "morStatus") == 0, "售后单已处理");
            boolean refund = r.need("step", "步骤").equals("refund");
            a.addProperty("morStatus", refund ? 3 : 5);
            asTrail(a, refund ? "同意退款" : "拒绝申请", refund ? "款项将原路退回" : "申请未通过，可修改后重新申请");
            int method = 3;
            for (JsonObject p : Db.mine("pays", u)) if (J.s(p, "orderId").equals(J.s(a, "morOrderSn")) && J.i(p, "status") == 1) method = J.i(p, "method");
            if (refund) Mall.refund(u, J.o("orderId", J.s(a, "id"), "amount", J.d(a, "morProductRealPrice"), "method", method, "kind", "afterSale"), J.s(a, "morReason"), "");
            return "";
        });
    }
}
