/*
 * Imitates the app's account backend. routes() registers each API path with on(path, type,
 * handler), and each handler does the following: it reads its Req through need, s, i and u,
 * rejects bad input with check or err, reads and changes the Db tables and the user JsonObjects
 * they share, and returns a JSON value or a string. The helpers below routes() build the shared
 * answer shapes: info and stat describe a user, bindState is built from the user's ids object, and
 * session puts a Db.login token into a login answer. What this code stores and checks shows only
 * this stub, not the server it imitates.
 */
package xiaole.server;

import com.google.gson.*;

import java.util.*;

import static xiaole.server.Server.*;

/** Accounts and sessions, profile, third-party bindings, wallet, bank cards, addresses, messages, verification. */
final class Account {
    private Account() { }

    static boolean phoneOk(String p) { return p.matches("1\\d{10}"); }

    static String phone(Req r, String f) {
        String p = r.need(f, "手机号");
        check(phoneOk(p), "请输入正确的手机号");
        return p;
    }

    /** Which bind flag a third-party openType belongs to (the app's LOGIN_*_TAG values). */
    static String plat(String openType) {
        String t = openType.toLowerCase();
        return t.matches(".*(wx|wei|wechat).*") ? "bindWx" : t.contains("qq") ? "bindQQ" : t.matches(".*(sina|weibo).*") ? "bindSina"
                : t.matches(".*(ali|zhifu).*") ? "bindAlipay" : t.contains("union") ? "bindUnionPay" : "bindUmeng";
    }

    static JsonObject bindState(JsonObject u) {
        JsonObject b = J.o("bindWx", 0, "bindQQ", 0, "bindSina", 0, "bindAlipay", 0, "bindUmeng", 0, "bindUnionPay", 0);
        for (String k : J.ob(u, "ids").keySet()) b.addProperty(plat(k), 1);
        return b;
    }

    /** The user as the app's UserInfo VOs carry it. */
    static JsonObject info(JsonObject u) {
        String level = "";
        for (JsonElement l : J.a(Db.config, "levels")) if (J.i(u, "growth") >= l.getAsJsonArray().get(0).getAsInt()) level = l.getAsJsonArray().get(1).getAsString();
        JsonObject p = Db.users.get(J.s(u, "parentUserId"));
        return J.with(u, "bindState", bindState(u), "levelName", level, "levelId", "1", "brief", J.s(u, "signature"),
                "isSubUser", p == null ? 0 : 1, "parentNickName", J.s(p, "nickname"), "parentPhone", J.s(p, "phone"));
    }

    static JsonObject stat(JsonObject u) {
        int recycled = 0, coupons = 0;
        double carbon = 0, withdrawn = 0;
        for (JsonObject o : Db.mine("rccOrders", u)) if (J.i(o, "orderStatus") == 25) { recycled++; carbon += J.d(o, "orderTotalAmount") * 0.5; }
        for (JsonObject c : Mall.coupons(u)) if (J.i(c, "ochUseStatus") == 0) coupons++;
        for (JsonObject w : Db.mine("withdraws", u)) withdrawn += J.d(w, "uawAmount");
        return J.o("id", J.s(u, "userId"), "statUserId", J.s(u, "userId"), "statAccountAmount", J.d(u, "money"), "statAccountHistoryAmount", J.d(u, "income"),
                "statAccountIntegration", J.i(u, "points"), "statAccountWithdrawAmount", money(withdrawn), "statAccountWithdrawCount", Db.mine("withdraws", u).size(),
                "statInviteCount", Db.mine("invites", u).size(), "statRecycleCount", recycled, "validCouponCount", coupons, "decCarbonCount", money(carbon));
    }

    /** Login answer: the user plus a fresh token; the registration award is reported once. */
    static JsonObject session(JsonObject u) {
        JsonObject o = J.with(info(u), "token", Db.login(u), "expired", 7 * 24 * 3600);
        u.remove("registerAwardMoney");
        u.remove("registerAwardPoint");
        return o;
    }

    /** A third-party identity: openId, else unionId, else the auth code (Alipay). */
    static String identity(Req r) {
        // In this stub the Alipay auth code itself becomes the stored identity. Alipay auth codes
        // are single-use, so the real server has to exchange one for the account's user id before
        // it can recognise a returning user.
        for (String k : new String[]{"openId", "unionId", "code"}) if (!r.s(k).isEmpty()) return r.s(k);
        throw err("授权信息不能为空");
    }

    static JsonObject byIdentity(String type, String id) {
        for (JsonObject u : Db.users.values()) if (id.equals(J.s(J.ob(u, "ids"), type))) return u;
        return null;
    }

    static String hash(JsonObject u, String pwd) { return J.sha(J.s(u, "userId") + ":" + pwd); }

    static void routes() {
        on("/api/v1/sendcode", "SendCodeVo", r -> {
            String phone = phone(r, "phone");
            return J.o("isExist", Db.byPhone(phone) == null ? 0 : 1, "vcode", Db.issueCode(phone, r.s("operation")));
        });
        on("/api/v1/u/login/sms", "SmsLoginVo", r -> {
            String phone = phone(r, "username");
            Db.checkCode(phone, r.need("captcha", "验证码"));
            JsonObject u = Db.byPhone(phone);
            return session(u != null ? u : Db.newUser(phone, "", 0, r.s("invitationCode")));
        });
        on("/api/v1/u/login", "SmsLoginVo", r -> {
            JsonObject u = Db.byPhone(r.need("username", "手机号"));
            String pwd = r.need("password", "密码");
            check(u != null, "账号不存在");
            check(Db.pwds.containsKey(J.s(u, "userId")), "该账号未设置密码，请使用验证码登录");
            check(hash(u, pwd).equals(Db.pwds.get(J.s(u, "userId"))), "账号或密码错误");
            return session(u);
        });
        on("/api/v1/u/register", "SmsLoginVo", r -> {
            String phone = phone(r, "phone"), pwd = r.s("password");
            check(Db.byPhone(phone) == null, "该手机号已注册");
            check(pwd.isEmpty() || pwd.length() >= 6, "密码不能少于6位");
            Db.checkCode(phone, r.need("vcode", "验证码"));
            JsonObject u = Db.newUser(phone, r.s("nickname"), r.i("enterpriseUser", 0), r.s("invitationCode"));
            if (!pwd.isEmpty()) Db.pwds.put(J.s(u, "userId"), hash(u, pwd));
            return session(u);
        });
        on("/api/v1/u/password", "s", r -> {
            JsonObject u = Db.byPhone(r.need("phone", "手机号"));
            String code = r.need("VCode", "验证码"), pwd = r.need("password", "密码");
            check(pwd.length() >= 6, "密码不能少于6位");
            check(u != null, "账号不存在");
            Db.checkCode(J.s(u, "phone"), code);
            Db.pwds.put(J.s(u, "userId"), hash(u, pwd));
            return "修改成功";
        });
        on("/api/v1/u/login/refreshToken", "RefreshTokenVo", r -> {
            JsonObject u = r.u();
            Db.tokens.remove(r.token);
            return session(u);
        });
        on("/api/v1/u/login/third", "LoginVo", r -> {
            JsonObject u = byIdentity(r.need("openType", "登录方式"), identity(r));
            if (u == null) throw new Err("100001", "请绑定手机号");
            return session(u);
        });
        on("/api/v1/bind", "LoginVo", r -> {
            String type = r.need("openType", "绑定方式"), id = identity(r);
            JsonObject u;
            if (r.s("phone").isEmpty()) u = r.u();
            else {
                String phone = phone(r, "phone");
                Db.checkCode(phone, r.need("vcode", "验证码"));
                u = Db.byPhone(phone);
                if (u == null) {
                    u = Db.newUser(phone, r.s("nickName"), 0, r.s("invitationCode"));
                    if (!r.s("headImg").isEmpty()) u.addProperty("thumbImg", r.s("headImg"));
                }
            }
            JsonObject other = byIdentity(type, id);
            check(other == null || other == u, "该第三方账号已绑定其他用户");
            J.ob(u, "ids").addProperty(type, id);
            return session(u);
        });
        on("/api/v1/u/bindPhone", "s", r -> {
            JsonObject u = r.u(), other = Db.byPhone(phone(r, "phone"));
            check(other == null || other == u, "该手机号已被其他账号使用");
            Db.checkCode(r.s("phone"), r.need("VCode", "验证码"));
            u.addProperty("phone", r.s("phone"));
            u.addProperty("username", r.s("phone"));
            return "修改成功";
        });
        on("/api/v1/open/u/logout", "s", r -> {
            JsonObject u = r.u();
            Db.logoutAll(u);
            Db.users.remove(J.s(u, "userId"));
            Db.t("users").remove(u);
            return "注销成功";
        });
        on("/api/v1/third/bindStatus", "ThreeBindInfomVo", r -> bindState(r.u()));
        on("/api/v1/third/unbind", "s", r -> {
            String f = plat(r.need("openType", "解绑方式"));
            check(J.ob(r.u(), "ids").keySet().removeIf(k -> plat(k).equals(f)), "尚未绑定该账号");
            return "解绑成功";
        });
        // The string here carries no sign parameter and an empty pid. A real server signs this
        // auth string with the app's RSA2 key, as Alipay's SDK login requires, before handing it
        // to the app.
        on("/api/v1/third/alipay/infoStr", "s", r -> "apiname=com.alipay.account.auth&app_id=" + r.need("appId", "appId")
                + "&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get"
                + "&pid=&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2&target_id=" + UUID.randomUUID().toString().replace("-", ""));
        on("/api/v1/third/bindUmentPush", "a", r -> {
            r.u().addProperty("deviceToken", r.need("UToken", "设备标识"));
            return "";
        });

        // ------------------------------------------------------------ profile and overview
        on("/api/v1/u/info", "UserInfomVo", r -> J.o("userInfo", info(r.u()), "statistisSummary", stat(r.u())));
        on("/api/v1/mine/page /api/v1/mine/page/v2", "MeInfomVo", r -> {
            JsonObject u = r.u();
            int[] c = new int[7]; // appoint, inService, finished, cancel, waitComment, waitPay, total
            for (JsonObject o : Db.mine("rccOrders", u)) {
                int s = J.i(o, "orderStatus");
                c[6]++;
                c[s == 0 || s == 10 ? 0 : s == 21 || s == 25 ? 2 : s == 7 || s == 8 ? 3 : 1]++;
                if (s == 21 || s == 25) c[4] += 1 - J.i(o, "orderCommentStatus");
            }
            for (JsonObject o : Db.mine("mallOrders", u)) if (J.i(o, "moStatus") == 0) c[5]++;
            JsonArray menus = new JsonArray();
            for (JsonObject m : Db.t("orderMenus")) {
                int n = 0;
                for (JsonObject o : Db.mine(J.s(m, "table"), u)) if (J.a(m, "openStatus").contains(new JsonPrimitive(J.i(o, J.s(m, "statusField"))))) n++;
                menus.add(J.with(m, "count", n));
            }
            return J.o("userInfo", info(u), "statistisSummary", stat(u), "orderMenus", menus, "unReadMessageCount", String.valueOf(Db.unread(u)),
                    "leOrderSummaryEntity", J.o("appointCount", c[0], "inServiceCount", c[1], "finishedCount", c[2], "cancelCount", c[3],
                            "waitCommentCount", c[4], "waitPayCount", c[5], "totalCount", c[6]));
        });
        on("/api/small/user/jump/", "i", r -> {
            JsonObject u = Db.users.get(r.rest);
            check(u != null, "用户不存在");
            return J.i(u, "leaderStatus");
        });
        on("/api/v1/changeUserInfo", "ChangeInfomVo", r -> {
            JsonObject u = r.u();
            check(!(r.s("breif") + r.s("nickname") + r.s("thumbImgUrl")).isEmpty(), "修改内容不能为空");
            String[][] m = {{"nickname", "nickname"}, {"breif", "signature"}, {"thumbImgUrl", "thumbImg"}};
            for (String[] k : m) if (!r.s(k[0]).isEmpty()) u.addProperty(k[1], r.s(k[0]));
            return J.with(info(u), "name", J.s(u, "nickname"), "loginName", J.s(u, "phone"), "updateTime", now());
        });
        on("/api/v1/u/userInfo", "PropertyInfomVo", r -> {
            r.u();
            JsonObject t = Db.users.get(r.need("id", "收款人"));
            check(t != null, "收款人不存在");
            return J.with(info(t), "payPropertyFeeIntegerEnable", J.i(t, "enterpriseUser"), "payPropertyFeeMoneyEnable", J.i(t, "enterpriseUser"),
                    "rccOrderCount", Db.mine("rccOrders", t).size(), "isNewUser", Db.mine("rccOrders", t).isEmpty() ? 1 : 0);
        });
        on("/api/v1/account/money/trade", "CustomerServiceListChild", r -> {
            JsonObject u = r.u(), t = Db.users.get(r.need("targetUserId", "收款人"));
            check(t != null && t != u, "收款人不存在");
            check(J.i(t, "enterpriseUser") == 1, "该用户不支持收款");
            int pts = r.i("integrate", 0);
            double m = money(r.d("money"));
            check(pts > 0 || m > 0, "支付金额不能为零");
            String why = r.s("reason").isEmpty() ? "物业缴费" : r.s("reason"), to = why + "-付给" + J.s(t, "nickname"), from = why + "-来自" + J.s(u, "nickname");
            if (pts > 0) { Db.points(u, -pts, to); Db.points(t, pts, from); }
            if (m > 0) { Db.debit(u, m, to); Db.credit(t, m, from, "trade"); }
            return J.o("id", Db.id(""), "createTime", now(), "morDescription", why, "handleResult", "支付成功");
        });
        on("/api/v1/u/invitation", "AskVo", r -> {
            JsonObject u = r.u();
            List<JsonObject> l = new ArrayList<>();
            int total = 0;
            for (JsonObject i : Db.rev(Db.mine("invites", u))) {
                total += J.i(i, "ihIntegrate");
                l.add(J.with(i, "baseUserInfoVo", info(Db.users.getOrDefault(J.s(i, "ihInvitedUserId"), new JsonObject()))));
            }
            return J.o("url", r.base() + "/invite?code=" + J.s(u, "invisitCode"), "totalIntegrate", total, "page", page(l, r),
                    "qrCordBase64", Base64.getEncoder().encodeToString(placeholder(J.s(u, "invisitCode"))));
        });

        // ------------------------------------------------------------ sign-in and points
        on("/api/v1/u/signinfo", "SignDaoResultVo", r -> sign(r.u(), 0));
        on("/api/v1/u/sign", "SignDaoResultVo", r -> {
            JsonObject u = r.u();
            check(!J.a(u, "signDays").contains(new JsonPrimitive(today())), "今天已经签到过了");
            J.a(u, "signDays").add(today());
            JsonArray pts = J.a(Db.config, "signPoints");
            int n = pts.get((keep(u) - 1) % pts.size()).getAsInt();
            Db.points(u, n, "每日签到");
            u.addProperty("growth", J.i(u, "growth") + 1);
            return sign(u, n);
        });
        on("/api/v1/account/point/history", "SignDetailVo", r ->
                J.o("currentAmount", J.i(r.u(), "points"), "historyAmount", J.i(r.u(), "pointsEarned"), "pages", page(Db.rev(Db.mine("pointRecords", r.u())), r)));
        on("/api/v1/account/money/history", "FundDetailVo", r ->
                J.o("currentAmount", J.d(r.u(), "money"), "historyAmount", J.d(r.u(), "income"), "pages", page(Db.rev(Db.mine("moneyRecords", r.u())), r)));

        // ------------------------------------------------------------ withdraw and bank cards
        on("/api/v1/userWithdrawPage", "WithDrawNumberVo", r -> J.o("withdrawMoney", J.a(Db.config, "withdrawPresets"), "accountWithdrawInfo", last(r.u())));
        on("/api/v1/account/money/lastWithdrawMethod", "LastWithDrawMoenyVo", r -> last(r.u()));
        on("/api/v1/account/money/withdrawMethods", "[WithDrawMoneyTypeVo", r -> {
            JsonArray l = J.arr(J.o("withdrawMethod", 0, "bankCardLabel", "支付宝"), J.o("withdrawMethod", 1, "bankCardLabel", "微信"));
            for (JsonObject c : Db.mine("cards", r.u()))
                l.add(J.o("withdrawMethod", 2, "bankCardId", J.s(c, "id"), "bankIcon", J.s(J.ob(c, "bankInfo"), "bankImg"), "bankCardLabel", cardLabel(c)));
            return l;
        });
        on("/api/v1/account/money/withdraw", "[a", r -> {
            JsonObject u = r.u();
            double m = money(r.d("money"));
            check(m > 0, "提现额度不能为零");
            check(m <= J.d(u, "money"), "提现金额不能大于余额");
            int type = r.i("withdrawType", -1);
            JsonObject w = Db.row(u, "uawUserId", J.s(u, "userId"), "uawAmount", m, "uawMethod", type, "uawStatus", 0, "uawStatusName", "审核中", "uawStartTime", now());
            if (type == 0 || type == 1) {
                String f = type == 0 ? "bindAlipay" : "bindWx";
                check(J.i(bindState(u), f) == 1, type == 0 ? "请先绑定支付宝" : "请先绑定微信");
                w.addProperty("uawMethodName", type == 0 ? "支付宝" : "微信");
                for (Map.Entry<String, JsonElement> e : J.ob(u, "ids").entrySet())
                    if (plat(e.getKey()).equals(f)) w.add(type == 0 ? "uawAlipayNumber" : "uawWxOpenId", e.getValue());
            } else {
                JsonObject c = r.mine("cards", "bankCardId", "银行卡");
                J.merge(w, J.o("uawMethod", 2, "uawMethodName", cardLabel(c), "uawUserCardId", J.s(c, "id"), "uawBankCardNumber", J.s(c, "ubcNo"),
                        "uawBankCardUsername", J.s(c, "ubcUsername")));
            }
            Db.credit(u, -m, "提现-" + J.s(w, "uawMethodName"), "withdraw");
            Db.t("withdraws").add(w);
            return new JsonArray();
        });
        on("/api/v1/account/money/withdrawHistory", "FundWithDrawVo", r -> page(Db.rev(Db.mine("withdraws", r.u())), r));
        on("/api/v1/account/bankList", "[SelectBankListVo", r -> Db.t("banks"));
        on("/api/v1/account/bankcard/add", "AddBankVo", r -> {
            JsonObject u = r.u();
            String no = r.need("ubcNo", "卡号").replace(" ", ""), name = r.need("ubcBankName", "银行");
            for (String[] k : new String[][]{{"ubcUsername", "开户名"}, {"ubcCertNo", "证件号"}, {"ubcOpeningBankName", "开户行"}}) r.need(k[0], k[1]);
            check(no.length() >= 10, "银行卡号格式错误");
            for (JsonObject c : Db.mine("cards", u)) check(!J.s(c, "ubcNo").equals(no), "该银行卡已绑定");
            JsonObject bank = new JsonObject();
            for (JsonObject b : Db.t("banks")) if (J.s(b, "bankName").equals(name)) bank = b;
            JsonObject c = Db.row(u, "ubcUserId", J.s(u, "userId"), "ubcNo", no, "ubcBankName", name, "ubcUsername", r.s("ubcUsername"), "ubcCertNo", r.s("ubcCertNo"),
                    "ubcCertType", "1", "ubcPhone", r.s("ubcPhone"), "ubcOpeningBankName", r.s("ubcOpeningBankName"), "bankInfo", bank);
            Db.t("cards").add(c);
            return c;
        });
        on("/api/v1/account/bankcard/del", "s", r -> {
            Db.t("cards").remove(r.mine("cards", "id", "银行卡"));
            return "解绑成功";
        });
        on("/api/v1/account/bankCard/list", "[BankListVo", r -> Db.mine("cards", r.u()));

        // ------------------------------------------------------------ addresses
        on("/api/v1/u/address", "[AddressListVo", r -> Db.mine("addresses", r.u()));
        on("/api/v1/u/address/default", "AddressListVo", r -> Db.defaultAddress(r.u()));
        on("/api/v1/u/address/save /api/v1/u/address/update", "a", r -> {
            JsonObject u = r.u();
            boolean upd = r.path.endsWith("update");
            JsonObject a = upd ? r.mine("addresses", "id", "地址") : Db.row(u);
            String name = r.need("name", "联系人"), phone = phone(r, "phoneNumber");
            check(!(r.s("province") + r.s("city") + r.s("region")).isEmpty(), "请选择所在地区");
            r.need("detailAddress", "详细地址");
            for (String k : new String[]{"city", "detailAddress", "lat", "lng", "province", "region", "tag", "poi"}) a.addProperty(k, r.s(k));
            J.merge(a, J.o("name", name, "phoneNumber", phone, "gender", r.i("gender", 0), "updateTime", now()));
            boolean def = r.i("defaultStatus", 0) == 1 || Db.mine("addresses", u).isEmpty();
            if (def) for (JsonObject o : Db.mine("addresses", u)) o.addProperty("defaultStatus", 0);
            a.addProperty("defaultStatus", def ? 1 : upd ? J.i(a, "defaultStatus") : 0);
            if (!upd) Db.t("addresses").add(a);
            return J.s(a, "id");
        });
        on("/api/v1/u/address/del", "a", r -> {
            JsonObject a = r.mine("addresses", "id", "地址");
            Db.t("addresses").remove(a);
            JsonObject d = Db.defaultAddress(r.u());
            if (J.i(a, "defaultStatus") == 1 && d != null) d.addProperty("defaultStatus", 1);
            return "";
        });
        on("/api/v1/rcc/product/getRccAreaInfoByGeo", "AreaSelectVo", r -> {
            r.need("lat", "位置");
            return Db.area(r.d("lat"), r.d("lng"));
        });

        // ------------------------------------------------------------ messages, feedback, dictionary
        on("/api/v1/u/message/list", "MsgVo", r -> J.with(page(Db.rev(Db.mine("messages", r.u())), r), "unReadMessageCount", Db.unread(r.u())));
        on("/api/v1/u/message/detail", "MsgDetailVo", r -> {
            JsonObject m = r.mine("messages", "id", "消息");
            m.addProperty("readed", 1);
            return m;
        });
        on("/api/v1/u/message/readAll", "a", r -> {
            for (JsonObject m : Db.mine("messages", r.u())) m.addProperty("readed", 1);
            return "";
        });
        on("/api/v1/u/feedback", "a", r -> {
            Db.t("feedbacks").add(Db.row(r.u(), "feedbackContent", r.need("feedbackContent", "内容"), "feedbackContact", r.s("feedbackContact"),
                    "feedbackFiles", r.s("feedbackFiles"), "feedbackType", r.s("feedbackType")));
            return "";
        });
        on("/api/v1/dict/select", "[GmDictionariesVo", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject e : J.list(J.a(J.ob(Db.seed, "dict"), r.need("dict_code", "字典编码"))))
                if (r.s("pid").isEmpty() || r.s("pid").equals(J.s(e, "parentId"))) l.add(e);
            return l;
        });

        // ------------------------------------------------------------ enterprise and recycler verification (reviewed by the operator, not here)
        on("/api/v1/enterprise/verifyInfo", "CompanyReusltVo", r -> company(r.u()));
        on("/api/v1/enterprise/submitVerify /api/v1/enterprise/submitVerify1", "CompanyReusltVo", r -> {
            JsonObject u = r.u(), v = Db.row(u, "evUserId", J.s(u, "userId"), "evStatus", 0, "evTime", now(), "addressIds", r.a("enterpriseOrderAddressList"));
            String[][] need = r.s("evEnterpiseId").isEmpty()
                    ? new String[][]{{"evEnterpriseName", "企业名称"}, {"evEnterpriseAddress", "企业地址"}, {"evEnterpriseType", "企业类型"},
                    {"evEnterprisePhoto", "营业执照或商户门头"}, {"evCertIdFront", "身份证正面"}, {"evCertIdBack", "身份证反面"}}
                    : new String[][]{{"evEnterpiseId", "企业"}, {"evFileList", "营业执照"}};
            for (String[] k : need) v.addProperty(k[0], r.need(k[0], k[1]));
            Db.t("verifies").removeIf(o -> J.s(o, "userId").equals(J.s(u, "userId")));
            Db.t("verifies").add(v);
            return company(u);
        });
        on("/api/v1/enterprise/query", "CompanyInfomVO", r -> {
            String code = r.need("creditCode", "统一社会信用代码");
            r.need("vcode", "验证码");
            for (JsonObject c : Db.t("companies")) if (J.s(c, "creditCode").equals(code)) return c;
            throw err("未查询到该企业信息");
        });
        on("/api/v1/rcc/worker/verifyInfo", "WorkerVerifyVo", r -> {
            for (JsonObject w : Db.mine("workerVerifies", r.u())) return w;
            return J.o("uwvStatus", -1, "uwvApproval", -1);
        });
        on("/api/v1/rcc/worker/verify1", "a", r -> {
            JsonObject u = r.u();
            check(r.a("uwvRoleList").size() > 0, "请选择工种");
            check(r.s("uwvIdentityNumber").length() >= 15, "身份证号格式错误");
            check(r.a("uwvIdentityFileList").size() >= 2, "请上传身份证正反面");
            JsonArray names = new JsonArray();
            for (JsonElement e : r.a("uwvRoleList")) names.add(Db.dictName("WORKERTYPE", J.str(e)));
            JsonObject w = Db.row(u, "uwvUserId", J.s(u, "userId"), "uwvStatus", 0, "uwvApproval", 0, "uwvStatusDesc", "待审核", "uwvGender", r.i("uwvGender", 0),
                    "uwvRoleList", r.a("uwvRoleList"), "uwvIdentityFileList", r.a("uwvIdentityFileList"), "uwvRoleNames", names);
            for (String k : new String[]{"uwvAvastar", "uwvPhoneNumber", "uwvName", "uwvEmergencyContactPhone", "uwvHomeAddressDetail",
                    "uwvIdentityNumber", "uwvHomeProvince", "uwvHomeCity", "uwvHomeRegion"}) w.addProperty(k, r.need(k, k.substring(3)));
            Db.t("workerVerifies").removeIf(o -> J.s(o, "userId").equals(J.s(u, "userId")));
            Db.t("workerVerifies").add(w);
            return "";
        });
        on("/api/v1/mapData", "SpreadMapVo", r -> {
            double lat = r.d("lat"), lng = r.d("lng"), dist = r.d("distance") <= 0 ? 10000 : r.d("distance");
            JsonArray workers = new JsonArray(), areas = new JsonArray();
            for (JsonObject w : Db.t("workers"))
                if (r.a("needPointTypes").toString().contains("3") && meters(lat, lng, J.d(w, "lat"), J.d(w, "lng")) <= dist)
                    workers.add(J.o("id", J.s(w, "id"), "type", 3, "title", J.s(w, "uwName"), "desc", "回收员", "lat", J.d(w, "lat"), "lng", J.d(w, "lng"), "iconImg", J.s(w, "uwAvatar")));
            for (JsonObject a : Db.t("areas"))
                areas.add(J.with(a, "trasName", J.s(a, "rccAreaName"), "trasLat", J.d(a, "lat"), "trasLng", J.d(a, "lng"), "trasRadius", J.i(a, "radius"), "areaColor", J.s(a, "color")));
            return J.o("workerPoints", workers, "enterprisePoints", new JsonArray(), "operationalArea", J.o("areaInfos", areas, "priceInfos", J.a(Db.config, "priceInfos")));
        });

        // ------------------------------------------------------------ banners, ad, app version, uploads
        on("/api/v1/advertisingSet/getAdvertisingSet", "AdvertisingMode", r -> J.ob(Db.seed, "ad"));
        on("/api/v1/banner/banner/display", "[GmBannerVo", r -> banners(r.need("position", "位置")));
        on("/api/v1/app/new", "vo.Data", r -> J.ob(Db.seed, "app"));
        on("/api/v1/open/uploads /api/v1/open/upload", "[UpDataImgVo", r -> {
            check(!r.files.isEmpty(), "请选择要上传的图片");
            JsonArray l = new JsonArray();
            for (String[] f : r.files) l.add(J.o("fileAPath", r.base() + "/upload/" + f[0], "fileRPath", "/upload/" + f[0], "fileSize", f[2], "originName", f[1]));
            return l;
        });
        ROUTES.put("/api/v1/open/upload", new Route("UpDataImgVo", r -> ((JsonArray) ROUTES.get("/api/v1/open/uploads").h().run(r)).get(0)));
    }

    static JsonArray banners(String position) {
        JsonArray l = new JsonArray();
        for (JsonObject b : Db.t("banners")) if (J.s(b, "bannerPosition").equals(position)) l.add(b);
        return l;
    }

    static double meters(double la1, double ln1, double la2, double ln2) {
        double x = Math.toRadians(ln2 - ln1) * Math.cos(Math.toRadians((la1 + la2) / 2)), y = Math.toRadians(la2 - la1);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    static String cardLabel(JsonObject c) {
        String no = J.s(c, "ubcNo");
        return J.s(c, "ubcBankName") + "(" + no.substring(Math.max(0, no.length() - 4)) + ")";
    }

    static JsonObject last(JsonObject u) {
        List<JsonObject> l = Db.mine("withdraws", u);
        return J.with(l.isEmpty() ? J.o("uawMethod", -1, "uawMethodName", "未知") : l.get(l.size() - 1), "statistisSummary", stat(u));
    }

    /** Consecutive days signed, ending today (or yesterday when today is not signed yet). */
    static int keep(JsonObject u) {
        Calendar c = Calendar.getInstance();
        JsonArray days = J.a(u, "signDays");
        if (!days.contains(new JsonPrimitive(DF.format(c.getTime())))) c.add(Calendar.DATE, -1);
        int n = 0;
        for (; days.contains(new JsonPrimitive(DF.format(c.getTime()))); c.add(Calendar.DATE, -1)) n++;
        return n;
    }

    static JsonObject sign(JsonObject u, int gained) {
        int keep = keep(u);
        boolean signed = J.a(u, "signDays").contains(new JsonPrimitive(today()));
        JsonArray tasks = new JsonArray();
        for (JsonObject t : Db.t("tasks")) tasks.add(J.with(t, "isFinish", J.s(t, "table").isEmpty() ? signed : !Db.mine(J.s(t, "table"), u).isEmpty()));
        return J.o("integrate", J.i(u, "points"), "keepSignDays", String.valueOf(keep), "recentSign7Days", String.valueOf(keep == 0 ? 0 : (keep - 1) % 7 + 1),
                "todaySigned", signed ? 1 : 0, "resultIntegrate", gained, "resultGrowthPoint", gained > 0 ? 1 : 0, "tasks", tasks);
    }

    static JsonObject company(JsonObject u) {
        for (JsonObject v : Db.mine("verifies", u)) {
            JsonArray addrs = new JsonArray();
            for (JsonElement id : J.a(v, "addressIds")) { JsonObject a = Db.find("addresses", J.str(id)); if (a != null) addrs.add(a); }
            return J.with(v, "userAddressList", addrs);
        }
        return J.o("evStatus", -1);
    }
}
