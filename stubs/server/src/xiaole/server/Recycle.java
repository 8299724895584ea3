package xiaole.server;

import com.google.gson.*;

import java.util.*;

import static xiaole.server.Server.*;

/** Recycling: categories and prices by area, valuation from attributes, the basket, pickup orders, tips. */
final class Recycle {
    private Recycle() { }

    static final Map<Integer, String> STATUS = Map.of(0, "待接单", 10, "待上门", 15, "师傅已出发", 16, "师傅已到达", 20, "待确认",
            21, "已完成", 25, "已完成", 7, "已取消", 8, "已取消");

    /** The items of a top category; a childrenType 2 category holds them one level down, in zones. */
    static List<JsonObject> items(JsonObject top) {
        if (J.i(top, "childrenType") != 2) return J.list(J.a(top, "children"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject z : J.list(J.a(top, "children"))) l.addAll(J.list(J.a(z, "children")));
        return l;
    }

    /** {top category, item} for an item id; a top category id stands for itself (quick pickup). */
    static JsonObject[] item(String id) {
        for (JsonObject top : Db.t("recycleCategories")) {
            if (J.s(top, "id").equals(id)) return new JsonObject[]{top, top};
            for (JsonObject c : items(top)) if (J.s(c, "id").equals(id)) return new JsonObject[]{top, c};
        }
        throw err("回收物品不存在");
    }

    /** The price factor of an area (seed areas' priceRate). */
    static double rate(String areaId) {
        JsonObject a = Db.find("areas", areaId);
        return a == null || J.d(a, "priceRate") <= 0 ? 1 : J.d(a, "priceRate");
    }

    /** Base price of an item; a top category's is the mean of its items'. */
    static double base(JsonObject top, JsonObject c) {
        if (top != c) return J.d(c, "avgPrice");
        double s = 0;
        List<JsonObject> all = items(top);
        for (JsonObject x : all) s += J.d(x, "avgPrice");
        return money(s / Math.max(1, all.size()));
    }

    /** An item priced for an area; welfarePrice is its price with the mark-up the app shows (enterprise, else first order). */
    static JsonObject child(JsonObject c, JsonObject top, double rate) {
        double up = J.d(c, "enterpirseUp") > 0 ? J.d(c, "enterpirseUp") : J.d(c, "newUserUp");
        return J.with(c, "avgPrice", money(J.d(c, "avgPrice") * rate), "minPrice", money(J.d(c, "minPrice") * rate), "maxPrice", money(J.d(c, "maxPrice") * rate),
                "parentId", J.s(top, "id"), "p_name", J.s(top, "name"), "topCategoryId", J.s(top, "id"), "topCategoryName", J.s(top, "name"),
                "attributeCount", J.a(c, "attributes").size(), "detailTips", J.s(J.ob(Db.seed, "recycleRules"), "tipDesc"),
                "welfarePrice", money(J.d(c, "avgPrice") * rate * (1 + up)));
    }

    /** A category tree priced for an area, as RecycleTypeVo / Children, with the recycling rules; zones kept or, for quick pickup, left out. */
    static JsonObject priced(JsonObject top, double rate, boolean zones) {
        JsonArray ch = new JsonArray();
        if (zones && J.i(top, "childrenType") == 2)
            for (JsonObject z : J.list(J.a(top, "children"))) {
                JsonArray zc = new JsonArray();
                for (JsonObject c : J.list(J.a(z, "children"))) zc.add(child(c, top, rate));
                ch.add(J.with(z, "children", zc, "parentId", J.s(top, "id")));
            }
        else for (JsonObject c : items(top)) ch.add(child(c, top, rate));
        return J.merge(J.with(top, "children", ch, "avgPrice", money(base(top, top) * rate)), J.ob(Db.seed, "recycleRules"));
    }

    /** Valuation of one item: base price by area plus the price and points of each chosen attribute value, with the user's mark-ups. */
    static JsonObject value(JsonObject u, String itemId, JsonArray attrs, int qty, String areaId) {
        JsonObject[] tc = item(itemId);
        JsonObject top = tc[0], c = tc[1];
        double price = base(top, c);
        int pts = J.i(c, "point");
        JsonArray chosen = new JsonArray();
        StringBuilder desc = new StringBuilder();
        for (JsonObject def : J.list(J.a(c, "attributes")))
            for (JsonObject a : J.list(attrs)) {
                if (!J.s(a, "key").equals(J.s(def, "id"))) continue;
                JsonObject v = null;
                for (JsonObject x : J.list(J.a(def, "attributeValueEntityList"))) if (J.s(x, "value").equals(J.s(a, "value"))) v = x;
                check(v != null, J.s(def, "name") + "的选项无效");
                price += J.d(v, "price");
                pts += J.i(v, "integration");
                chosen.add(J.o("key", J.s(def, "id"), "name", J.s(def, "name"), "value", J.s(a, "value")));
                desc.append(J.s(def, "name")).append(':').append(J.s(a, "value")).append(';');
            }
        qty = Math.max(1, qty);
        double market = money(Math.max(0, price) * rate(areaId));
        double newUp = u != null && Db.mine("rccOrders", u).isEmpty() ? J.d(c, "newUserUp") : 0, entUp = J.i(u, "enterpriseUser") == 1 ? J.d(c, "enterpirseUp") : 0;
        double real = money(market * (1 + newUp + entUp));
        return J.o("id", itemId, "recycleProductId", J.s(c, "id"), "recycleProductName", J.s(c, "name"), "recycleProductPic", J.s(c, "icon"),
                "recycleProductUnit", J.s(c, "productUnit"), "recycleProductSubTitle", J.s(c, "description"), "recycleProductSn", J.s(c, "id"),
                "recycleProductCategoryId", J.s(top, "id"), "recycleProductCategoryName", J.s(top, "name"), "largeItem", J.i(c, "largeItem"),
                "attributeList", chosen, "recycleProductAttr", desc.toString(), "marketPrice", market, "marketAmount", money(market * qty),
                "realPrice", real, "recyclePrice", real, "realAmount", money(real * qty), "totalAmount", money(real * qty),
                "integrate", pts, "realIntegrate", pts, "realTotalIntegrate", pts * qty, "totalIntegrate", pts * qty, "recycleQuantity", qty,
                "newUserPriceUpRate", newUp, "enterpriseUserPriceRate", entUp, "createDate", now());
    }

    /** A basket line priced for an area, as GroupItem. */
    static JsonObject line(JsonObject u, JsonObject l, String areaId) {
        JsonObject v = value(u, J.s(l, "cartProductId"), J.a(l, "attributeList"), J.i(l, "cartQuantity"), areaId);
        return J.with(l, "cartProductName", v.get("recycleProductName"), "cartProductPic", v.get("recycleProductPic"), "cartProductUnit", v.get("recycleProductUnit"),
                "cartProductSubTitle", v.get("recycleProductSubTitle"), "cartProductCategoryId", v.get("recycleProductCategoryId"), "topName", v.get("recycleProductCategoryName"),
                "cartProductSn", v.get("recycleProductSn"), "cartPrice", v.get("realPrice"), "originPrice", v.get("marketPrice"), "integrate", v.get("integrate"),
                "totalAmount", v.get("realAmount"), "totalIntegrate", v.get("realTotalIntegrate"), "newUserPriceUpRate", v.get("newUserPriceUpRate"),
                "enterprisePriceUpRate", v.get("enterpriseUserPriceRate"));
    }

    static JsonObject view(JsonObject o) {
        String d = STATUS.getOrDefault(J.i(o, "orderStatus"), "");
        return J.with(o, "orderStateDesc", d, "statusDesc", d, "workerInfo", Db.worker(J.s(o, "serviceWorkerId")));
    }

    static List<JsonObject> listed(List<JsonObject> orders, Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : Db.rev(orders)) if (match(o, r, "orderStatus", "orderCommentStatus", "orderType")) l.add(view(o));
        return l;
    }

    static List<JsonObject> parentOrders(JsonObject u) {
        JsonObject p = Db.users.get(J.s(u, "parentUserId"));
        return p == null ? new ArrayList<>() : Db.mine("rccOrders", p);
    }

    static JsonObject order(Req r, String f) { return r.mine("rccOrders", f, "订单"); }

    static void status(JsonObject o, List<Integer> from, int to, String msg) {
        check(from.contains(J.i(o, "orderStatus")), msg);
        J.merge(o, J.o("orderStatus", to, "updateTime", now()));
    }

    static void routes() {
        on("/api/v1/recycleCategoryPage", "RecycleTypenHomeVo", r -> {
            JsonArray cats = new JsonArray();
            for (JsonObject top : Db.t("recycleCategories")) cats.add(priced(top, rate(r.s("areaId")), true));
            return J.with(J.ob(Db.seed, "recycleRules"), "categorys", cats);
        });
        on("/api/v1/rcc/product/m1 /api/v1/rcc/product/m2", "[RecycleTypeVo", r -> {
            JsonArray cats = new JsonArray();
            for (JsonObject top : Db.t("recycleCategories")) cats.add(priced(top, rate(r.s("areaId")), false));
            return cats;
        });
        on("/api/v1/rcc/product/detail", "TypeSelectVo", r -> {
            JsonObject[] tc = item(r.need("categoryId", "回收物品"));
            return child(tc[1], tc[0], rate(r.s("areaId")));
        });
        on("/api/v1/rcc/order/estimateItem", "ValueResultVo", r -> value(r.uOpt(), r.need("itemId", "回收物品"), r.a("attributes"), r.i("quantity", 1), r.s("areaId")));
        on("/api/v1/rcc/order/estimate", "ChangerAreaValueListVo", r -> {
            check(r.a("orderItems").size() > 0, "请选择回收物品");
            List<JsonObject> items = new ArrayList<>();
            double total = 0, market = 0;
            int pts = 0;
            for (JsonObject it : J.list(r.a("orderItems"))) {
                JsonObject v = value(r.u(), J.s(it, "itemId"), J.a(it, "attributes"), J.i(it, "quantity"), r.s("areaId"));
                total += J.d(v, "realAmount");
                market += J.d(v, "marketAmount");
                pts += J.i(v, "realTotalIntegrate");
                items.add(v);
            }
            JsonObject area = Db.areaById(r.s("areaId"));
            return J.o("groups", group(items, "recycleProductCategoryId", "recycleProductCategoryName"), "orderTotalAmount", money(total), "orderRealAmount", money(total),
                    "ocMarketAmount", money(market), "orderTotalIntegration", pts, "orderRealIntegration", pts, "rccAreaId", J.s(area, "id"),
                    "noticeMessage", "已按" + J.s(area, "rccAreaName") + "的回收价重新估价");
        });

        // ------------------------------------------------------------ basket
        on("/api/v1/rcc/product/cartInfo", "RBoxVo", r -> {
            List<JsonObject> lines = new ArrayList<>();
            double total = 0;
            int pts = 0;
            for (JsonObject l : Db.mine("rccCart", r.u())) {
                JsonObject x = line(r.u(), l, r.s("rccAreaId"));
                lines.add(x);
                if (J.i(x, "selectEnable") == 1) { total += J.d(x, "totalAmount"); pts += J.i(x, "totalIntegrate"); }
            }
            return J.o("groups", group(lines, "cartProductCategoryId", "topName"), "productCategoryCount", lines.size(), "totalAmount", money(total), "totalPoint", pts);
        });
        on("/api/v1/rcc/product/cart/update", "GroupItem", r -> {
            JsonObject u = r.u();
            String itemId = r.need("itemId", "回收物品");
            JsonArray attrs = value(u, itemId, r.a("attributes"), 1, r.s("areaId")).getAsJsonArray("attributeList");
            JsonObject l = null;
            for (JsonObject x : Db.mine("rccCart", u)) if (J.s(x, "cartProductId").equals(itemId) && J.a(x, "attributeList").equals(attrs)) l = x;
            if (l == null) Db.t("rccCart").add(l = Db.row(u, "cartUserId", J.s(u, "userId"), "cartProductId", itemId, "attributeList", attrs, "selectEnable", 1, "createDate", now()));
            int q = (r.b("isAppend") ? J.i(l, "cartQuantity") : 0) + r.i("quantity", 1);
            J.merge(l, J.o("cartQuantity", Math.max(0, q), "updateDate", now()));
            JsonObject out = line(u, l, r.s("areaId"));
            if (q <= 0) Db.t("rccCart").remove(l);
            return out;
        });
        on("/api/v1/rcc/product/cart/mark /api/v1/rcc/product/cart/markAll", "a", r -> {
            boolean all = r.path.endsWith("markAll");
            check(all || r.a("ids").size() > 0, "请选择物品");
            for (JsonObject l : Db.mine("rccCart", r.u())) if (all || r.a("ids").contains(l.get("id"))) l.addProperty("selectEnable", r.b("selectEnable") ? 1 : 0);
            return "";
        });
        on("/api/v1/rcc/product/cart/remove", "s", r -> {
            JsonObject u = r.u();
            check(Db.t("rccCart").removeIf(l -> l.get("userId").equals(u.get("userId")) && r.a("ids").contains(l.get("id"))), "请选择要删除的物品");
            return "删除成功";
        });
        on("/api/v1/rcc/product/cart/removeAll", "a", r -> {
            JsonObject u = r.u();
            Db.t("rccCart").removeIf(l -> l.get("userId").equals(u.get("userId")));
            return "";
        });

        // ------------------------------------------------------------ pickup orders
        on("/api/v1/rcc/order/worktime", "[SubTimeVo", r -> {
            r.mine("addresses", "id", "地址");
            return slots(Db.t("rccOrders"), "appointmentStartTime", Db.cfg("slotCapacity", 5));
        });
        on("/api/v1/rcc/order/create", "OrderListsX", r -> {
            JsonObject u = r.u(), a = r.mine("addresses", "addressId", "上门地址");
            String start = r.need("appointmentStartTime", "预约时间");
            check(r.a("orderItems").size() > 0, "请选择回收物品");
            JsonObject area = Db.area(J.d(a, "lat"), J.d(a, "lng")), w = Db.worker(r.s("workerId")), o = Db.row(u);
            List<JsonObject> items = new ArrayList<>();
            double total = 0;
            int pts = 0, count = 0;
            for (JsonObject it : J.list(r.a("orderItems"))) {
                JsonObject v = J.merge(value(u, J.s(it, "itemId"), J.a(it, "attributes"), J.i(it, "quantity"), J.s(area, "id")),
                        J.o("id", Db.id(""), "recycleOrderId", J.s(o, "id"), "orderItemVersion", 1));
                total += J.d(v, "realAmount");
                pts += J.i(v, "realTotalIntegrate");
                count += J.i(v, "recycleQuantity");
                items.add(v);
            }
            boolean free = r.i("freeOrder", 0) == 1;
            J.merge(o, J.o("orderUserId", J.s(u, "userId"), "orderUsername", J.s(u, "nickname"), "orderType", r.i("orderType", 0), "orderStatus", w == null ? 0 : 10,
                    "groups", group(items, "recycleProductCategoryId", "recycleProductCategoryName"), "itemCount", count, "orderTotalAmount", money(total),
                    "orderRealAmount", free ? 0 : money(total), "orderTotalIntegration", pts, "orderRealIntegration", pts, "appointmentStartTime", start,
                    "appointmentEndTime", r.s("appointmentEndTime"), "note", r.s("notes"), "orderPics", r.a("pics").toString().replaceAll("[\\[\\]\"]", ""),
                    "orderPicList", r.a("pics"), "orderRawPicList", r.a("pics"), "rccFreeOrder", free ? 1 : 0, "firstOrder", Db.mine("rccOrders", u).isEmpty() ? 1 : 0,
                    "enterpriseOrder", J.i(u, "enterpriseUser"), "serviceWorkerId", J.s(w, "id"), "displayPrice", 1, "currentItemVersion", 1, "version", 1,
                    "rccAreaId", J.s(area, "id"), "noticeMessage", w == null ? "订单已提交，等待回收员接单" : "已指派" + J.s(w, "uwName") + "上门"));
            J.merge(o, Db.receiver("receiver", a)).addProperty("receiverDetailLocation", J.s(a, "lng") + "," + J.s(a, "lat"));
            o.add("history", J.arr(o.deepCopy()));
            Db.t("rccOrders").add(o);
            if (r.i("fromCart", 0) == 1) {
                String ids = r.a("orderItems").toString();
                Db.t("rccCart").removeIf(l -> l.get("userId").equals(u.get("userId")) && ids.contains("\"" + J.s(l, "cartProductId") + "\""));
            }
            return view(o);
        });
        on("/api/v1/rcc/order/menu", "[OrderTitle", r -> menu("rccOrderMenu", Db.mine("rccOrders", r.u())));
        on("/api/v1/rcc/order/list", "OrderListDatasVo", r -> page(listed(Db.mine("rccOrders", r.u()), r), r));
        on("/api/v1/rcc/order/parentOrderMenu", "[OrderTitle", r -> menu("rccOrderMenu", parentOrders(r.u())));
        on("/api/v1/rcc/order/parentOrderList", "OrderListDatasVo", r -> page(listed(parentOrders(r.u()), r), r));
        on("/api/v1/rcc/order/detail", "OrderListsX", r -> view(order(r, "orderId")));
        on("/api/v1/rcc/order/detail/history", "OrderListsX", r -> {
            JsonArray h = J.a(order(r, "orderId"), "history");
            int v = r.i("version", 1);
            check(v >= 1 && v <= h.size(), "该版本不存在");
            return view(h.get(v - 1).getAsJsonObject());
        });
        on("/api/v1/rcc/order/cancle", "a", r -> {
            status(order(r, "orderId"), List.of(0, 10, 15, 16), 7, "当前订单状态不可取消");
            return "";
        });
        on("/api/v1/rcc/order/delete", "a", r -> {
            JsonObject o = order(r, "id");
            check(List.of(7, 8, 21, 25).contains(J.i(o, "orderStatus")), "进行中的订单不能删除");
            o.addProperty("deleteStatus", 1);
            return "";
        });
        on("/api/v1/rcc/order/confirm", "a", r -> {
            JsonObject u = r.u(), o = order(r, "id");
            status(o, List.of(20), 25, "订单尚未完成称重，暂不能确认");
            o.addProperty("consumerConfirmTime", now());
            if (J.d(o, "orderRealAmount") > 0) Db.credit(u, J.d(o, "orderRealAmount"), "回收订单收入", "rcc");
            if (J.i(o, "orderRealIntegration") > 0) Db.points(u, J.i(o, "orderRealIntegration"), "回收订单奖励");
            u.addProperty("growth", J.i(u, "growth") + 10);
            return "";
        });
        on("/api/v1/rcc/order/comment", "i", r -> {
            JsonObject u = r.u(), o = order(r, "orderId");
            check(List.of(21, 25).contains(J.i(o, "orderStatus")), "订单未完成，暂不能评价");
            check(J.i(o, "orderCommentStatus") == 0, "该订单已评价");
            int p = r.i("workerProfessionScore", 0), s = r.i("workerSpeedScore", 0), a = r.i("workorAtitudeScore", 0);
            check(p > 0 && s > 0 && a > 0, "请完成评分");
            o.addProperty("orderCommentStatus", 1);
            Db.t("rccComments").add(Db.row(u, "ocOrderId", J.s(o, "id"), "ocContent", r.s("content"), "ocWorkerProfessionScore", p, "ocWorkerSpeedScore", s,
                    "ocWorkorAtitudeScore", a, "ocWorkerAvgScore", money((p + s + a) / 3.0), "workerId", J.s(o, "serviceWorkerId"), "avatar", J.s(u, "thumbImg"),
                    "uesrname", J.s(u, "nickname"), "item", J.a(J.a(o, "groups").get(0).getAsJsonObject(), "items").get(0)));
            return 1;
        });
        on("/api/v1/rcc/order/commentMenu", "[OrderTitle", r -> {
            List<JsonObject> mine = Db.mine("rccOrders", r.u());
            int wait = 0;
            for (JsonObject o : mine) if (List.of(21, 25).contains(J.i(o, "orderStatus")) && J.i(o, "orderCommentStatus") == 0) wait++;
            return J.arr(J.o("text", "待评价", "count", wait, "menuItemCode", 5, "searchCondtion", "{\"orderStatus\":[21,25],\"orderCommentStatus\":[0]}"),
                    J.o("text", "已评价", "count", Db.mine("rccComments", r.u()).size(), "menuItemCode", 6, "order", 1, "searchCondtion", "{}"));
        });
        on("/api/v1/rcc/order/userComments", "AlreadyEvaVo", r -> page(Db.rev(Db.mine("rccComments", r.u())), r));

        // ------------------------------------------------------------ tips to the recycler
        on("/api/v1/rcc/worker/quota/createOrder", "PayVo", r -> {
            JsonObject u = r.u(), w = Db.worker(r.need("workerId", "回收员"));
            check(w != null, "回收员不存在");
            double amount = money(r.d("amount"));
            check(amount > 0, "请输入打赏金额");
            JsonObject tip = Db.row(u, "workerId", J.s(w, "id"), "amount", amount, "status", 0);
            JsonObject pay = Mall.payOrder(r, u, "tip", J.s(tip, "id"), amount, "打赏回收员");
            Db.t("tips").add(tip);
            return J.with(pay, "orderId", J.s(pay, "payId"));
        });
        on("/api/v1/rcc/worker/quota/confirmPayed", "a", r -> {
            Mall.confirm(r.u(), r.mine("pays", "id", "支付单"));
            return "";
        });
        Mall.PAID.put("tip", (u, p) -> {
            JsonObject tip = Db.find("tips", J.s(p, "orderId"));
            tip.addProperty("status", 1);
            J.add(Db.worker(J.s(tip, "workerId")), "tipsAmount", J.d(tip, "amount"));
            return true;
        });

        // ------------------------------------------------------------ test only: stands for the recycler's app
        on("/test/rcc/step", "a", r -> {
            JsonObject o = Db.need("rccOrders", r.need("id", "订单"), "订单");
            switch (r.need("step", "步骤")) {
                case "dispatch" -> {
                    status(o, List.of(0), 10, "订单已有回收员接单");
                    o.addProperty("serviceWorkerId", r.s("workerId").isEmpty() ? "9001" : r.s("workerId"));
                }
                case "depart" -> status(o, List.of(10), 15, "订单尚未派单");
                case "arrive" -> status(o, List.of(10, 15), 16, "订单尚未派单");
                case "finish" -> status(o, List.of(16), 20, "回收员尚未上门");
                default -> throw err("未知步骤");
            }
            return "";
        });
    }
}
