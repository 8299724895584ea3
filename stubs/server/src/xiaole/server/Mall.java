package xiaole.server;

import com.google.gson.*;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

import static xiaole.server.Server.*;

/** Shop: products, cart, checkout rules, coupons and water tickets, orders, payments, refunds, logistics, phone top-up. */
final class Mall {
    private Mall() { }

    static final Map<Integer, String> STATUS = Map.of(0, "待付款", 1, "待发货", 2, "待收货", 3, "已完成", 4, "已关闭", 6, "退款中");

    // ------------------------------------------------------------ payments (shared by every kind of order)

    /** Creates a pay order and answers the parameters the app hands to WeChat, Alipay, or its balance payment. */
    static JsonObject payOrder(Req r, JsonObject u, String kind, String orderId, double amount, String subject) {
        int method = r.i("payMethod", -1);
        check(method == 0 || method == 1 || method == 3, "请选择支付方式");
        if (method == 3) check(J.d(u, "money") + 1e-9 >= amount, "余额不足");
        JsonObject p = Db.row(u, "kind", kind, "orderId", orderId, "amount", money(amount), "method", method, "subject", subject, "status", 0);
        Db.t("pays").add(p);
        String id = J.s(p, "id"), app = r.s("payAppId"), nonce = UUID.randomUUID().toString().replace("-", ""), ts = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject wx = new JsonObject(), ali = new JsonObject();
        // The prepayId is built here as "wx" plus the pay order id, and the sign is a SHA-256 hex
        // digest of the joined fields and paySecret. In WeChat Pay, the prepay id comes from
        // WeChat's own order API and the app sign follows WeChat's signing rules over the named
        // parameters.
        if (method == 1) wx = J.o("appId", app, "partnerId", J.s(Db.config, "wxPartnerId"), "prepayId", "wx" + id, "nonceStr", nonce,
                "timeStamp", ts, "packageValue", "Sign=WXPay", "sign", sign(app + id + nonce + ts));
        if (method == 0) {
            String biz = J.o("out_trade_no", id, "total_amount", String.format("%.2f", amount), "subject", subject).toString();
            String body = "app_id=" + app + "&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8) + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0";
            // The body declares sign_type=RSA2, but the appended sign is a SHA-256 hex digest of
            // the body plus paySecret. In Alipay, an RSA2 sign is an RSA signature with SHA-256,
            // made with the merchant's private key and Base64-encoded.
            ali = J.o("body", body + "&sign=" + sign(body), "success", true);
        }
        return J.o("payId", id, "orderId", orderId, "realPayMethod", method, "wxAppResult", wx, "alipayAppResult", ali);
    }

    static String sign(String s) { return J.sha(s + J.s(Db.config, "paySecret")); }

    static JsonObject lastPay(JsonObject u, String kind, String orderId) {
        JsonObject p = null;
        for (JsonObject x : Db.mine("pays", u)) if (J.s(x, "kind").equals(kind) && J.s(x, "orderId").equals(orderId)) p = x;
        check(p != null, "该订单尚未发起支付");
        return p;
    }

    /** What a paid pay order does to its order, by kind (each area adds its own); false when the order no longer waits for it. */
    static final Map<String, java.util.function.BiPredicate<JsonObject, JsonObject>> PAID = new HashMap<>();

    /** The app reports a paid result: a balance payment is taken and settled now; a channel payment only by its host's notice (notify). */
    static void confirm(JsonObject u, JsonObject p) { if (J.i(p, "method") == 3) settle(u, p); }

    /** The pay order becomes paid and its order moves on (a balance payment is taken now); nothing if it already was. */
    static void settle(JsonObject u, JsonObject p) {
        if (J.i(p, "status") == 1) return;
        if (J.i(p, "method") == 3) check(J.d(u, "money") + 1e-9 >= J.d(p, "amount"), "余额不足");
        if (!PAID.get(J.s(p, "kind")).test(u, p)) return;
        if (J.i(p, "method") == 3) Db.debit(u, J.d(p, "amount"), J.s(p, "subject"));
        p.addProperty("status", 1);
    }

    /** Pays back a paid pay order: to the balance when it was paid from there, otherwise back through its channel. */
    static void refund(JsonObject u, JsonObject p, String reason, String reasonType) {
        boolean bal = J.i(p, "method") == 3;
        double amount = J.d(p, "amount");
        if (bal) Db.credit(u, amount, "订单退款", "refund");
        String to = bal ? "账户余额" : "原支付账户", oid = J.s(p, "orderId");
        Db.t("refunds").add(Db.row(u, "orderId", oid, "uarAmount", amount, "uarMethod", J.i(p, "method"), "uarReason", reason, "uarReasonType", reasonType,
                "uarSource", J.s(p, "kind"), "uarStatus", 1, "statusStr", "退款成功", "uarTarget", to, "target", to, "uarUserId", J.s(u, "userId"), "uarVerifyTime", now(),
                "list", J.arr(J.o("id", Db.id(""), "otTitle", "退款成功", "otContent", "¥" + amount + "已退回" + to, "createTime", now(), "otOrderId", oid, "otOrderStatus", 2),
                        J.o("id", Db.id(""), "otTitle", "提交退款申请", "otContent", reason, "createTime", now(), "otOrderId", oid))));
    }

    // ------------------------------------------------------------ products, coupons

    static JsonObject product(String id) {
        JsonObject p = Db.find("products", id);
        check(p != null, "商品不存在或已下架");
        return p;
    }

    /** Unit price of a product line: the sku (top-up denomination) price when there is one. */
    static double price(JsonObject p, String sku) {
        for (JsonObject s : J.list(J.a(p, "stocks"))) if (J.s(s, "stockId").equals(sku)) return J.d(s, "amount");
        check(J.a(p, "stocks").size() == 0, "请选择规格");
        return J.d(p, "mpPrice");
    }

    static List<JsonObject> list(String cat, boolean recommended) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : Db.t("products"))
            if (J.a(p, "stocks").size() == 0 && (cat == null || cat.equals(J.s(p, "mpProductCategoryId"))) && (!recommended || J.i(p, "mpRecommandStatus") == 1)) l.add(p);
        return l;
    }

    /** The user's coupons, expired ones marked so. */
    static List<JsonObject> coupons(JsonObject u) {
        List<JsonObject> l = Db.mine("userCoupons", u);
        for (JsonObject c : l) if (J.i(c, "ochUseStatus") == 0 && J.s(c, "ochEndTime").compareTo(now()) < 0) c.addProperty("ochUseStatus", 2);
        return l;
    }

    /** Unused discount coupons that apply to an amount: useType 0 anywhere, 1 shop, 2 services. */
    static JsonArray usable(JsonObject u, double total, int useType) {
        JsonArray l = new JsonArray();
        for (JsonObject c : coupons(u)) {
            JsonObject d = J.ob(c, "couponDetail");
            if (J.i(c, "ochUseStatus") == 0 && J.i(c, "ochCouponType") == 0 && J.d(d, "ocMinPoint") <= total + 1e-9
                    && (J.i(d, "ocUseType") == 0 || J.i(d, "ocUseType") == useType)) l.add(c);
        }
        return l;
    }

    static JsonObject useCoupon(JsonObject u, String id, double total, int useType, String orderId) {
        JsonObject c = Db.mineNeed("userCoupons", id, u, "优惠券");
        check(usable(u, total, useType).contains(c), "该优惠券不满足使用条件");
        J.merge(c, J.o("ochUseStatus", 1, "ochOrderId", orderId, "ochUseTime", now()));
        return c;
    }

    /** Gives back the coupons an order used. */
    static void release(JsonObject u, String orderId) {
        for (JsonObject c : Db.mine("userCoupons", u)) if (J.s(c, "ochOrderId").equals(orderId)) J.merge(c, J.o("ochUseStatus", 0, "ochOrderId", ""));
    }

    static JsonObject hold(JsonObject u, JsonObject tpl, String code, int getType) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, Math.max(1, J.i(tpl, "ocExpiredDays")));
        String end = TF.format(c.getTime());
        if (J.s(tpl, "ocEndTime").compareTo(end) < 0) end = J.s(tpl, "ocEndTime");
        return Db.row(u, "ochUserId", J.s(u, "userId"), "ochCouponId", J.s(tpl, "id"), "ochCouponName", J.s(tpl, "ocName"), "ochCouponType", J.i(tpl, "ocType"),
                "ochCouponCode", code, "ochGetType", getType, "ochGetTime", now(), "ochStartTime", now(), "ochEndTime", end, "ochUseStatus", 0, "couponDetail", tpl);
    }

    static JsonObject waterCode(String code) {
        for (JsonObject w : Db.t("waterCodes")) if (J.s(w, "code").equals(code) && !w.has("usedBy")) return w;
        throw err("券码无效或已被使用");
    }

    static List<JsonObject> centre(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : Db.t("coupons")) {
            if (J.i(t, "ocType") != 0) continue;
            int mine = 0;
            if (u != null) for (JsonObject c : Db.mine("userCoupons", u)) if (J.s(c, "ochCouponId").equals(J.s(t, "id"))) mine++;
            boolean left = J.i(t, "ocPublishCount") == 0 || J.i(t, "ocReceiveCount") < J.i(t, "ocPublishCount");
            l.add(J.with(t, "received", mine > 0 ? 1 : 0, "canReceive", left && mine < Math.max(1, J.i(t, "ocPerLimit")) ? 1 : 0));
        }
        return l;
    }

    // ------------------------------------------------------------ orders

    static JsonObject view(JsonObject o) {
        JsonObject u = Db.users.get(J.s(o, "userId"));
        return J.with(o, "orderStatusDesc", STATUS.getOrDefault(J.i(o, "moStatus"), ""), "userInfo", u == null ? new JsonObject() : Account.info(u));
    }

    static void trail(JsonObject o, String title, String text) {
        J.a(o, "trail").add(J.o("statusTitle", title, "status", text, "time", now()));
        J.merge(o, J.o("moModifyTime", now(), "orderStatusDetailDesc", text));
    }

    static JsonObject order(Req r, String f) { return r.mine("mallOrders", f, "订单"); }

    /** Checkout rules for a list of items: amounts, points, coupons, water tickets, delivery slot. */
    static JsonObject rule(JsonObject u, JsonArray items) {
        double total = 0, fee = 0;
        int pointLimit = 0, tickets = 0;
        boolean water = false, time = false;
        for (JsonObject it : J.list(items)) {
            JsonObject p = product(J.s(it, "productId"));
            int q = Math.max(1, J.i(it, "quantity"));
            total += price(p, J.s(it, "skuId")) * q;
            fee = Math.max(fee, J.d(p, "moFreightAmount"));
            pointLimit += J.i(p, "mpUsePointLimit") * q;
            water |= J.i(p, "mpUseWaterCouponEnable") == 1;
            time |= J.i(p, "mpProductDeliveryEnable") == 1;
        }
        if (water) for (JsonObject c : coupons(u)) if (J.i(c, "ochCouponType") == 1 && J.i(c, "ochUseStatus") == 0) tickets++;
        int canPoint = Math.min(J.i(u, "points"), Math.min(pointLimit, (int) Math.floor(total * 100)));
        return J.o("amount", J.d(u, "money"), "integration", J.i(u, "points"), "canUseIntegration", canPoint > 0 ? 1 : 0, "canUserPoint", canPoint,
                "deliveryFee", fee, "canUseCouponList", usable(u, total, 1), "canUserWaterCount", tickets, "deliveryTimeEnable", time ? 1 : 0,
                "tradeMethod", 2, "userAddress", Db.defaultAddress(u), "itemsJson", "[]", "goodsAmount", money(total));
    }

    /** A top-up order as the app's recharge record. */
    static JsonObject recharge(JsonObject o) {
        JsonObject it = J.a(o, "items").get(0).getAsJsonObject();
        int s = J.i(o, "moStatus"), st = s == 0 ? 0 : s < 3 ? 1 : s == 3 ? 2 : 3;
        return J.o("id", J.s(o, "id"), "motOrderId", J.s(o, "id"), "motChargeAccount", J.s(it, "extField1"), "motProductId", J.s(it, "moiProductId"),
                "motProductName", J.s(it, "moiProductName"), "motBuyNum", "1", "motOrderPrice", J.s(o, "moTotalAmount"), "rechargeAmount", J.d(it, "quota"),
                "couponAmount", J.d(o, "moCouponAmount"), "integrate", J.i(o, "moIntegration"), "integrateAmount", J.d(o, "moIntegrationAmount"),
                "motOrderState", st, "statusDesc", new String[]{"待支付", "充值中", "充值成功", "已关闭"}[st], "motOrderType", "话费",
                "payMethodDesc", new String[]{"支付宝", "微信", "", "余额"}[Math.max(0, Math.min(3, J.i(o, "moPayType")))], "createTime", J.s(o, "createTime"));
    }

    static JsonObject emptyPage() { return page(new ArrayList<>(), 1, 10); }

    static void routes() {
        on("/api/v1/mallPage", "ShopNewHomeVo", r -> J.o("banners", Account.banners("SHOP"), "navs", Db.t("navs")));
        on("/api/v1/mall/recommandPage", "ShopHomeVo", r -> J.o("banners", Account.banners("SHOP"), "prodPage", page(list(null, true), 1, 10)));
        on("/api/v1/mall/productList /api/v1/mall/productList1 /api/v1/mall/recommand", "ProdPage", r -> {
            String cat = r.a("categoryId").size() > 0 ? J.str(r.a("categoryId").get(0)) : null;
            return page(list(cat, r.path.endsWith("recommand")), r);
        });
        on("/api/v1/mall/detail", "ShopDetailVo", r -> product(r.need("id", "商品")));
        on("/api/v1/mallProductDetailPage", "ShopNewDetailVo", r -> J.o("bannerList", Account.banners("PRODUCT"), "productDetail", product(r.need("id", "商品"))));

        // ------------------------------------------------------------ cart
        on("/api/v1/mall/cart/info", "ShopBoxListVo", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject c : Db.mine("mallCart", r.u())) {
                JsonObject p = Db.find("products", J.s(c, "mciProductId"));
                l.add(J.with(c, "mciProductName", J.s(p, "mpName"), "mciProductPic", J.s(p, "mpPic"), "mciProductSubTitle", J.s(p, "mpSubTitle"),
                        "mciPrice", p == null ? 0 : price(p, J.s(c, "skuId")), "mciProductCategoryId", J.s(p, "mpProductCategoryId"),
                        "isMissing", p == null || J.i(p, "mpStock") <= 0 ? 1 : 0, "isSelect", J.i(c, "mciSelectEnable") == 1));
            }
            return J.o("items", l, "userId", J.s(r.u(), "userId"));
        });
        on("/api/v1/mall/cart/itemCount", "ShopBoxNumberVo", r -> {
            int n = 0;
            for (JsonObject c : Db.mine("mallCart", r.u())) n += J.i(c, "mciQuantity");
            return J.o("count", n);
        });
        on("/api/v1/mall/cart/edit", "SelectCouponVo", r -> {
            JsonObject u = r.u();
            check(r.a("items").size() > 0, "请选择商品");
            for (JsonObject it : J.list(r.a("items"))) {
                JsonObject p = product(J.s(it, "productId")), line = null;
                for (JsonObject c : Db.mine("mallCart", u)) if (J.s(c, "mciProductId").equals(J.s(p, "id")) && J.s(c, "skuId").equals(J.s(it, "skuId"))) line = c;
                int nq = (r.b("isAppend") && line != null ? J.i(line, "mciQuantity") : 0) + J.i(it, "quantity");
                if (nq <= 0) { Db.t("mallCart").remove(line); continue; }
                check(nq <= J.i(p, "mpStock"), J.s(p, "mpName") + "库存不足");
                if (line == null) Db.t("mallCart").add(line = Db.row(u, "mciProductId", J.s(p, "id"), "skuId", J.s(it, "skuId"), "mciSelectEnable", 1));
                line.addProperty("mciQuantity", nq);
            }
            double total = 0;
            for (JsonObject c : Db.mine("mallCart", u))
                if (J.i(c, "mciSelectEnable") == 1) total += price(product(J.s(c, "mciProductId")), J.s(c, "skuId")) * J.i(c, "mciQuantity");
            return J.o("canUseCouponList", usable(u, total, 1));
        });
        on("/api/v1/mall/cart/mark /api/v1/mall/cart/markAll", "a", r -> {
            boolean all = r.path.endsWith("markAll"), any = false;
            for (JsonObject c : Db.mine("mallCart", r.u()))
                if (all || J.s(c, "mciProductId").equals(r.s("productId")) && J.s(c, "skuId").equals(r.s("skuId"))) { c.addProperty("mciSelectEnable", r.b("selectEnable") ? 1 : 0); any = true; }
            check(all || any, "购物车中没有该商品");
            return "";
        });

        // ------------------------------------------------------------ checkout
        on("/api/v1/mall/orderRule", "OrderRuleVo", r -> rule(r.u(), r.a("items")));
        on("/api/v1/mall/worktime", "[SubTimeVo", r -> {
            r.mine("addresses", "id", "地址");
            return slots(Db.t("mallOrders"), "moDeliveryBeginTime", Db.cfg("slotCapacity", 5));
        });
        on("/api/v1/mall/checkCouponCode", "CouponVoX", r -> {
            JsonObject u = r.u();
            String code = r.need("couponCode", "券码");
            for (JsonObject c : coupons(u)) if (J.s(c, "ochCouponCode").equals(code) && J.i(c, "ochUseStatus") == 0) return c;
            return hold(u, Db.need("coupons", J.s(waterCode(code), "couponId"), "券"), code, 1);
        });
        on("/api/v1/mall/coupon/import", "a", r -> {
            JsonObject u = r.u(), w = waterCode(r.need("couponCode", "券码"));
            w.addProperty("usedBy", J.s(u, "userId"));
            Db.t("userCoupons").add(hold(u, Db.need("coupons", J.s(w, "couponId"), "券"), J.s(w, "code"), 1));
            return "";
        });
        on("/api/v1/mall/submitOrder /api/v1/mall/mobile/recharge/create", "ShopCreateVo", r -> {
            JsonObject u = r.u();
            JsonArray items = r.a("items"), lines = new JsonArray(), codes = r.a("couponCodeList");
            check(items.size() > 0, "请选择商品");
            String phone = J.s(items.get(0).getAsJsonObject(), "extField1"), id = Db.id("");
            boolean top = !phone.isEmpty();
            check(!top || Account.phoneOk(phone), "请输入正确的手机号");
            JsonObject a = top ? new JsonObject() : r.mine("addresses", "addressId", "收货地址"), rule = rule(u, items);
            List<Double> water = new ArrayList<>(); // unit prices a water ticket may cover
            int count = 0;
            for (JsonObject it : J.list(items)) {
                JsonObject p = product(J.s(it, "productId"));
                int q = Math.max(1, J.i(it, "quantity"));
                check(q <= J.i(p, "mpStock"), J.s(p, "mpName") + "库存不足");
                double pr = price(p, J.s(it, "skuId")), quota = pr;
                for (JsonObject s : J.list(J.a(p, "stocks"))) if (J.s(s, "stockId").equals(J.s(it, "skuId"))) quota = J.d(s, "quota");
                for (int i = 0; i < q && J.i(p, "mpUseWaterCouponEnable") == 1; i++) water.add(pr);
                count += q;
                lines.add(J.o("id", Db.id(""), "moiOrderSn", id, "moiProductId", J.s(p, "id"), "moiProductName", J.s(p, "mpName") + (top ? " " + (int) quota + "元" : ""),
                        "moiProductPic", J.s(p, "mpPic"), "moiProductSn", J.s(p, "mpProductSn"), "moiProductPrice", pr, "moiProductQuantity", q,
                        "moiRealAmount", money(pr * q), "moiGiftIntegration", J.i(p, "mpGiftPoint") * q, "extField1", phone, "quota", quota));
            }
            List<JsonObject> tickets = new ArrayList<>();
            double ticketValue = 0;
            for (JsonElement code : codes) {
                JsonObject t = null;
                for (JsonObject c : coupons(u)) if (J.s(c, "ochCouponCode").equals(J.str(code)) && J.i(c, "ochCouponType") == 1 && J.i(c, "ochUseStatus") == 0) t = c;
                check(t != null, "水票" + J.str(code) + "不可用");
                check(tickets.size() < water.size(), "水票数量超过可抵扣的商品数量");
                ticketValue += Math.min(water.get(tickets.size()), J.d(J.ob(t, "couponDetail"), "ocAmount"));
                tickets.add(t);
            }
            check(tickets.isEmpty() || !r.s("deliveryStartTime").isEmpty(), "请选择配送时间");
            int pts = r.i("integrate", 0);
            check(pts >= 0 && pts <= J.i(rule, "canUserPoint"), "乐豆使用超过可用数量");
            double goods = J.d(rule, "goodsAmount"), fee = top ? 0 : J.d(rule, "deliveryFee");
            JsonObject coupon = r.s("couponId").isEmpty() ? null : useCoupon(u, r.s("couponId"), goods, 1, id);
            double off = (coupon == null ? 0 : Math.min(goods, J.d(J.ob(coupon, "couponDetail"), "ocAmount"))) + ticketValue;
            double pay = money(Math.max(0, goods + fee - off - pts / 100.0));
            for (JsonObject t : tickets) J.merge(t, J.o("ochUseStatus", 1, "ochOrderId", id, "ochUseTime", now()));
            if (pts > 0) Db.points(u, -pts, "商城订单抵扣");
            for (JsonObject l : J.list(lines)) J.add(product(J.s(l, "moiProductId")), "mpStock", -J.i(l, "moiProductQuantity"));
            JsonObject o = J.merge(Db.row(u, "items", lines, "totalItemCount", count, "moOrderType", top ? 1 : 0, "moStatus", 0, "moTotalAmount", goods,
                    "moFreightAmount", fee, "moCouponAmount", money(off), "moCouponId", coupon == null ? "" : J.s(coupon, "id"), "moCouponCodeList", codes,
                    "moCouponCodes", codes.toString().replaceAll("[\\[\\]\"]", ""), "moIntegration", pts, "moIntegrationAmount", money(pts / 100.0),
                    "moPayAmount", pay, "leMoneyPayAmount", pay, "moNote", r.s("remark"), "moDeliveryBeginTime", r.s("deliveryStartTime"),
                    "moDeliveryEndTime", r.s("deliveryEndTime"), "isAppointmentDeliveryTimeDisplay", r.s("deliveryStartTime").isEmpty() ? 0 : 1,
                    "mpProductDeliveryEnable", J.i(rule, "deliveryTimeEnable"), "mpUseWaterCouponEnable", water.isEmpty() ? 0 : 1, "moAutoConfirmDay", 7,
                    "trail", new JsonArray()), Db.receiver("moReceiver", a));
            o.addProperty("id", id);
            if (top) o.addProperty("moReceiverPhone", phone);
            trail(o, "订单已提交", "订单已提交，等待付款");
            Db.t("mallOrders").add(o);
            if (r.b("fromCart")) {
                String ids = items.toString();
                Db.t("mallCart").removeIf(c -> c.get("userId").equals(u.get("userId")) && ids.contains("\"" + J.s(c, "mciProductId") + "\""));
            }
            return o;
        });
        on("/api/v1/mall/createPayOrder", "PayVo", r -> {
            JsonObject o = order(r, "orderId");
            check(J.i(o, "moStatus") == 0, "订单当前状态不能支付");
            return payOrder(r, r.u(), "mall", J.s(o, "id"), J.d(o, "moPayAmount"), J.s(J.a(o, "items").get(0).getAsJsonObject(), "moiProductName"));
        });
        on("/api/v1/mall/confirmPayResult", "a", r -> {
            JsonObject u = r.u();
            confirm(u, lastPay(u, "mall", J.s(order(r, "id"), "id")));
            return "";
        });
        PAID.put("mall", (u, p) -> {
            JsonObject o = Db.find("mallOrders", J.s(p, "orderId"));
            if (J.i(o, "moStatus") != 0) return false;
            J.merge(o, J.o("moStatus", 1, "moPayType", J.i(p, "method"), "moPaiedAmount", J.d(p, "amount")));
            trail(o, "已支付", J.i(o, "moOrderType") == 1 ? "支付成功，正在为" + J.s(o, "moReceiverPhone") + "充值" : "支付成功，等待商家发货");
            int gift = 0;
            for (JsonObject l : J.list(J.a(o, "items"))) gift += J.i(l, "moiGiftIntegration");
            if (gift > 0) Db.points(u, gift, "购物赠送乐豆");
            return true;
        });

        // ------------------------------------------------------------ test only: the payment host's notice, the merchant's app
        on("/test/pay/notify", "a", r -> {
            JsonObject p = null;
            for (JsonObject x : Db.t("pays")) if (J.i(x, "status") == 0 && (J.s(x, "id").equals(r.s("id")) || J.s(x, "orderId").equals(r.s("id")))) p = x;
            check(p != null, "没有待支付的支付单");
            settle(Db.users.get(J.s(p, "userId")), p);
            return "";
        });
        on("/test/mall/step", "a", r -> {
            JsonObject o = Db.need("mallOrders", r.need("id", "订单"), "订单");
            check(r.need("step", "步骤").equals("ship") && J.i(o, "moStatus") == 1, "订单当前状态不能发货");
            J.merge(o, J.o("moStatus", 2, "moDeliveryTime", now()));
            trail(o, "已发货", "商家已发货，请注意查收");
            return "";
        });

        // ------------------------------------------------------------ my orders
        on("/api/v1/mall/myOrders", "MyShopListsVo", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : Db.rev(Db.mine("mallOrders", r.u()))) l.add(view(o));
            return page(l, r);
        });
        on("/api/v1/mall/order", "ShopDetailInfomVo", r -> view(order(r, "id")));
        on("/api/v1/mall/cancelOrder", "MyShopListsVo", r -> {
            JsonObject u = r.u(), o = order(r, "orderId");
            int s = J.i(o, "moStatus"), gift = 0;
            check(s == 0 || s == 1, s == 2 ? "商品已发货，请收货后申请售后" : "订单当前状态不能取消");
            String why = r.s("reasonRemark").isEmpty() ? Db.dictName("orderRefund", r.s("reasonType")) : r.s("reasonRemark");
            if (s == 1) {
                refund(u, lastPay(u, "mall", J.s(o, "id")), why, r.s("reasonType"));
                o.addProperty("moRefundState", 2);
                for (JsonObject l : J.list(J.a(o, "items"))) gift += J.i(l, "moiGiftIntegration");
                if (gift > 0) Db.points(u, -Math.min(gift, J.i(u, "points")), "订单退款扣回赠送乐豆");
            }
            release(u, J.s(o, "id"));
            if (J.i(o, "moIntegration") > 0) Db.points(u, J.i(o, "moIntegration"), "订单取消退回乐豆");
            for (JsonObject l : J.list(J.a(o, "items"))) J.add(product(J.s(l, "moiProductId")), "mpStock", J.i(l, "moiProductQuantity"));
            o.addProperty("moStatus", 4);
            trail(o, s == 1 ? "已退款" : "已取消", (s == 1 ? "订单已退款：" : "订单已取消：") + why);
            return emptyPage();
        });
        on("/api/v1/mall/confirmReceived", "MyShopListsVo", r -> {
            JsonObject o = order(r, "id");
            check(J.i(o, "moStatus") == 2, "订单尚未发货");
            J.merge(o, J.o("moStatus", 3, "moConfirmStatus", 1));
            trail(o, "已签收", "订单已完成");
            return emptyPage();
        });
        on("/api/v1/mall/deleteOrder", "MyShopListsVo", r -> {
            JsonObject o = order(r, "id");
            check(J.i(o, "moStatus") == 3 || J.i(o, "moStatus") == 4, "进行中的订单不能删除");
            o.addProperty("deleteStatus", 1);
            return emptyPage();
        });
        on("GET:/api/v1/mall/alarmDelivery", "[RecycleTypeVo", r -> { remind(order(r, "id")); return new JsonArray(); });
        on("POST:/api/v1/mall/alarmDelivery", "ShopCreateVo", r -> remind(order(r, "id")));
        on("/api/v1/mall/deliveryInfo", "LogisticeListVo", r -> {
            JsonObject o = order(r, "id");
            return J.o("list", Db.rev(J.list(J.a(o, "trail"))), "number", J.s(o, "id"), "type", "商家配送");
        });
        on("/api/v1/mall/refundTrail /api/v1/order/afterSaleService/refundTrail", "RefundProgressVo", r -> {
            String id = r.need("id", "订单号");
            for (JsonObject f : Db.rev(Db.mine("refunds", r.u()))) if (J.s(f, "orderId").equals(id) || J.s(f, "id").equals(id)) return f;
            throw err("该订单没有退款记录");
        });

        // ------------------------------------------------------------ coupons
        on("/api/v1/mall/coupon/menu", "[OrderTitle", r -> {
            JsonArray l = new JsonArray();
            for (int t = 0; t < 2; t++) {
                int n = 0;
                for (JsonObject c : coupons(r.u())) if (J.i(c, "ochCouponType") == t && J.i(c, "ochUseStatus") == 0) n++;
                l.add(J.o("text", t == 0 ? "优惠券" : "电子水票", "count", n, "menuItemCode", t, "order", t, "searchCondtion", "{\"ochCouponType\":[" + t + "],\"ochUseStatus\":[0]}"));
            }
            return l;
        });
        on("/api/v1/mall/coupon/recordMenu", "[OrderTitle", r -> {
            String t = "{\"ochCouponType\":[" + r.i("type", 0) + "],\"ochUseStatus\":[";
            return J.arr(J.o("text", "已使用", "menuItemCode", 0, "searchCondtion", t + "1]}"), J.o("text", "已过期", "menuItemCode", 1, "order", 1, "searchCondtion", t + "2]}"));
        });
        on("/api/v1/mall/coupon/list /api/v1/mall/coupon/couponList", "CouponVo", r -> {
            List<JsonObject> l = new ArrayList<>();
            boolean water = r.path.endsWith("couponList");
            for (JsonObject c : Db.rev(coupons(r.u())))
                if (match(c, r, "ochCouponType", "ochUseStatus") && (!water || J.i(c, "ochCouponType") == 1 && J.i(c, "ochUseStatus") == 0)) l.add(c);
            return page(l, r);
        });
        on("/api/v1/couponCentrePage", "CouponCentreVo", r -> J.o("bannerList", Account.banners("COUPON"), "couponInfos", page(centre(r.uOpt()), r)));
        on("/api/v1/coupon/canReceive", "CouponInfos", r -> page(centre(r.uOpt()), r));
        on("/api/v1/mall/coupon/receive", "a", r -> {
            JsonObject u = r.u(), t = Db.need("coupons", r.need("id", "优惠券"), "优惠券");
            for (JsonObject c : centre(u))
                if (c.get("id").equals(t.get("id"))) check(J.i(c, "canReceive") == 1, J.i(c, "received") == 1 ? "您已领取过该优惠券" : "优惠券已领完");
            check(J.i(t, "ocType") == 0, "该券不能领取");
            t.addProperty("ocReceiveCount", J.i(t, "ocReceiveCount") + 1);
            Db.t("userCoupons").add(hold(u, t, "C" + Db.id(""), 0));
            return "";
        });
        on("/api/v1/mall/coupon/couponActivities", "CouponActivitysVo", r -> page(Db.t("tasks"), r));
        on("/api/v1/mall/orderValidCouponList", "SelectCouponVo", r -> J.o("canUseCouponList", usable(r.u(), J.d(rule(r.u(), r.a("items")), "goodsAmount"), 1)));

        // ------------------------------------------------------------ phone top-up
        on("/api/v1/mall/mobileRechargePage", "RechargeMoenyVo", r -> {
            Account.phone(r, "phone");
            JsonArray l = new JsonArray();
            for (JsonObject p : Db.t("products")) for (JsonObject s : J.list(J.a(p, "stocks"))) l.add(J.with(s, "productId", J.s(p, "id")));
            return J.o("stocks", l);
        });
        on("/api/v1/mall/mobile/recharge/logs", "RechargeMoneyNoteVo", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : Db.rev(Db.mine("mallOrders", r.u()))) if (J.i(o, "moOrderType") == 1) l.add(recharge(o));
            return page(l, r);
        });
        on("/api/v1/mall/mobile/recharge/detail", "RechargeMoneyNoteChild", r -> {
            JsonObject o = order(r, "id");
            check(J.i(o, "moOrderType") == 1, "充值记录不存在");
            return recharge(o);
        });
    }

    static JsonObject remind(JsonObject o) {
        check(J.i(o, "moStatus") == 1, "订单当前状态不能提醒发货");
        check(!J.s(o, "remindTime").startsWith(today()), "今天已经提醒过了");
        o.addProperty("remindTime", now());
        trail(o, "提醒发货", "已提醒商家尽快发货");
        return o;
    }
}
