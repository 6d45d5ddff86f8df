package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;

/** Stand-in for the app's backend: job seeker "mine" and chat endpoints. */
final class PersonalMineChatHandler {
    private PersonalMineChatHandler() {
    }

    static void register(Router r, Store s) {
        registerMine(r, s);
        // Job seeker chat (/ChatOnline/...).
    }

    // ==================================================================================
    // Mine tab, account, feedback and complaints, paid services and orders
    // (personal/process/PaMineFragment and personal/process/mine/**).
    // Tables: paUsers (the profile), feedbacks, plaints, orders (TABLES.md), paDiscounts (claimed vouchers),
    // and the seeded paOrderServices (the services for sale, by orderType: 1 resume top,
    // 2 talent test, 4 resume guidance) and paDiscountTemplates (the vouchers a share claims).
    // No payment ever arrives, so every order stays unpaid (Store.payStatus).
    // ==================================================================================

    private static final DateTimeFormatter TRADE_NO = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private static void registerMine(Router r, Store s) {
        // The profile updates, all PUT /Personal/Pamain, told apart by OperateType:
        // 1 user name (UpdateUserNameActivity: Username, Password), 2 password (UpdatePwdActivity:
        // PasswordOld, Password), 3 new phone (UpdatePhoneActivity, CvListAdapter, the resume's
        // status dialog: Mobile, CerCode), none with Mobile and CerCode: verify the current phone,
        // 5 flip the "your food" switch, 6 unbind WeChat, 7 bind WeChat (OpenId) (AccountManagerActivity),
        // 10 career status (dcCareerStatus; it refreshes the resumes), 11 and 12 add and remove a
        // blocked company (ShieldWord), 13 base info (ResumeBaseInfoActivity, HomeLocationActivity).
        // ResultCallback<String>: "true".
        r.put("/Personal/Pamain", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject user = s.personalUser(login.userId);
            if (user == null) {
                return Response.unauthorized();
            }
            String op = req.field("OperateType");
            switch (op) {
                case "1": {
                    String name = req.field("Username").trim();
                    if (name.isEmpty()) {
                        return Response.error("请输入新用户名");
                    }
                    if (!Store.passwordMatches(user, req.field("Password"))) {
                        return Response.error("密码错误");
                    }
                    JsonObject other = s.findPersonalLogin(name);
                    if (other != null && !Store.str(other, "id").equals(login.userId)) {
                        return Response.error("该用户名已被使用");
                    }
                    user.addProperty("userName", name);
                    user.addProperty("userNameLower", name.toLowerCase(java.util.Locale.ROOT));
                    break;
                }
                case "2":
                    if (!Store.passwordMatches(user, req.field("PasswordOld"))) {
                        return Response.error("原密码错误");
                    }
                    if (req.field("Password").length() < 6 || req.field("Password").length() > 20) {
                        return Response.error("密码长度为6-20位");
                    }
                    user.addProperty("password", req.field("Password"));
                    break;
                case "3":
                case "": {
                    String mobile = req.field("Mobile").trim();
                    if ("".equals(op) && !mobile.equals(Store.str(user, "mobile"))) {
                        return Response.error("请认证当前手机号");
                    }
                    if (!s.checkSmsCode(mobile, req.field("CerCode"))) {
                        return Response.error("验证码错误");
                    }
                    if (PersonalResumeHandler.mobileTaken(s, mobile, login.userId)) {
                        return Response.error("该手机号已被其他账号使用");
                    }
                    user.addProperty("mobile", mobile);
                    user.addProperty("mobileVerifyDate", Store.now());
                    break;
                }
                case "5":
                    user.addProperty("isUseYourFood", String.valueOf(!"true".equals(Store.str(user, "isUseYourFood"))));
                    break;
                case "6":
                    if (Store.str(user, "weChatOpenId").isEmpty()) {
                        return Response.error("尚未绑定微信");
                    }
                    user.addProperty("weChatOpenId", "");
                    break;
                case "7": {
                    String openId = req.field("OpenId").trim();
                    if (openId.isEmpty()) {
                        return Response.error("微信授权失败");
                    }
                    if (!s.where("paUsers", u -> Store.str(u, "weChatOpenId").equals(openId)
                            && !Store.str(u, "id").equals(login.userId)).isEmpty()) {
                        return Response.error("该微信已绑定其他账号");
                    }
                    user.addProperty("weChatOpenId", openId);
                    break;
                }
                case "10":
                    if (PersonalResumeHandler.value(s, "careerStatus", req.field("dcCareerStatus")).isEmpty()) {
                        return Response.error("请选择当前状态");
                    }
                    PersonalResumeHandler.setCareerStatus(s, user, req.field("dcCareerStatus"));
                    for (JsonObject cv : s.where("cvs", cv -> Store.str(cv, "paMainId").equals(login.userId))) {
                        cv.addProperty("refreshDate", Store.now());
                    }
                    break;
                case "11":
                case "12": {
                    String word = req.field("ShieldWord").trim();
                    if (word.isEmpty()) {
                        return Response.error("请输入企业名称");
                    }
                    String hide = Store.str(user, "hideConditions");
                    String item = "<" + word + ">";
                    if ("11".equals(op)) {
                        if (hide.contains(item)) {
                            return Response.error("该企业已屏蔽");
                        }
                        hide = hide + item;
                    } else {
                        hide = hide.replace(item, "");
                    }
                    user.addProperty("hideConditions", hide);
                    break;
                }
                case "13":
                    return PersonalResumeHandler.saveBaseInfo(s, user, req);
                default:
                    return Response.error("不支持的操作");
            }
            user.addProperty("lastModifyDate", Store.now());
            return Response.success("true");
        });

        // PrivacyAddCpActivity ("?KeyWord=") and the work experience's CompanyNameActivity
        // ("?keyword="): the companies whose name contains it, [PrivacyCpBean {id, secondId, name}].
        r.get("/Personal/Job/GetCpListWithKeyword", req -> {
            if (s.personal(req) == null) {
                return Response.unauthorized();
            }
            String keyword = req.query("keyword").trim();
            JsonArray list = new JsonArray();
            for (JsonObject company : s.all("companies")) {
                if (!keyword.isEmpty() && Store.str(company, "name").contains(keyword)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Store.str(company, "id"));
                    o.addProperty("secondId", Store.str(company, "id"));
                    o.addProperty("name", Store.str(company, "name"));
                    list.add(o);
                }
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // The SMS code for a phone (the resume's phone verification, UpdatePhoneActivity, the
        // refresh dialog): {DxToken, Mobile} after the slider check → CodeBean {seconds}; the code
        // goes to the server log (Store.sendSmsCode).
        r.post("/Personal/PaMain/GetMobileCerCode", req -> {
            if (s.personal(req) == null) {
                return Response.unauthorized();
            }
            if (req.field("DxToken").isEmpty()) {
                return Response.error("请先完成滑动验证");
            }
            String mobile = req.field("Mobile").trim();
            if (!mobile.matches("1\\d{10}")) {
                return Response.error("请输入正确的手机号");
            }
            s.sendSmsCode(mobile);
            JsonObject answer = new JsonObject();
            answer.addProperty("seconds", "60");
            return Response.ok(answer);
        });

        // Logout (AccountManagerActivity, the quick resume's menu): the token stops working.
        // SuccessBean.
        r.delete("/Personal/PaMain/Logout", req -> {
            if (s.personal(req) == null) {
                return Response.unauthorized();
            }
            s.revokeToken(req.bearer());
            return successBean("退出成功");
        });

        // FeedBackActivity.commitCallBack: {Message, Name, Telephone} → "true".
        r.post("/Personal/Sys/Feedback", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            if (req.field("Message").trim().isEmpty()) {
                return Response.error("请输入反馈内容");
            }
            JsonObject row = new JsonObject();
            row.addProperty("paMainID", login.userId);
            row.addProperty("message", req.field("Message"));
            row.addProperty("name", req.field("Name"));
            row.addProperty("telephone", req.field("Telephone"));
            row.addProperty("addDate", Store.now());
            s.save("feedbacks", row);
            return Response.success("true");
        });

        // FeedBackActivity.commitPlaint (type 2, from a job or a company page): {JobId | companyId,
        // Plaint, LinkMan, Telephone, Email} → "true"; the complaint then shows in the records and
        // the mine tab shows the records' link (plaintCount).
        r.post("/Personal/Job/Plaint", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            if (req.field("Plaint").trim().isEmpty()) {
                return Response.error("请输入投诉内容");
            }
            JsonObject job = s.findById("jobs", req.field("JobId"));
            String cpMainId = job != null ? Store.str(job, "cpMainId") : req.field("companyId");
            JsonObject company = s.company(cpMainId);
            if (company == null) {
                return Response.error("投诉的企业不存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("paMainID", login.userId);
            row.addProperty("caMainID", job == null ? "" : Store.str(job, "caMainId"));
            row.addProperty("jobID", job == null ? "" : Store.str(job, "id"));
            row.addProperty("secondID", cpMainId);
            row.addProperty("companyName", Store.str(company, "name"));
            row.addProperty("plaint", req.field("Plaint"));
            row.addProperty("name", req.field("LinkMan"));
            row.addProperty("telephone", req.field("Telephone"));
            row.addProperty("email", req.field("Email"));
            row.addProperty("addDate", Store.now());
            row.addProperty("isViewed", "false");
            s.save("plaints", row);
            JsonObject user = s.personalUser(login.userId);
            user.addProperty("plaintCount", Store.num(user, "plaintCount", 0) + 1);
            return Response.success("true");
        });

        // ComplaintRecordActivity: the login's complaints, newest first; "[]" when none.
        r.get("/Personal/Sys/PlaintLog", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            List<JsonObject> rows = s.where("plaints", p -> Store.str(p, "paMainID").equals(login.userId));
            rows.sort(Comparator.comparing((JsonObject p) -> Store.str(p, "addDate")).reversed());
            JsonArray list = new JsonArray();
            rows.forEach(p -> list.add(p.deepCopy()));
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // ResumeTopActivity ("?OrderType=1") and ResumeGuidanceActivity ("?OrderType=4"):
        // PaResumeTopBean {service [PaResumeTopListBean], discount [PaResumeTopDJQBean]}; a voucher the
        // login has claimed (and not used) has its own id > 0 and dates, one still to claim has id 0.
        r.get("/Personal/Order/GetService", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            String type = req.query("OrderType");
            JsonArray services = new JsonArray();
            for (JsonObject service : s.where("paOrderServices", v -> Store.str(v, "orderType").equals(type))) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "serviceName", "price", "money", "discount", "remark"}) {
                    o.addProperty(f, Store.str(service, f));
                }
                services.add(o);
            }
            JsonArray discounts = new JsonArray();
            for (JsonObject template : s.where("paDiscountTemplates", t -> Store.str(t, "orderType").equals(type))) {
                JsonObject claimed = voucher(s, login.userId, Store.str(template, "discountType"));
                JsonObject o = new JsonObject();
                o.addProperty("id", claimed == null ? 0 : Store.num(claimed, "id", 0));
                o.addProperty("discountType", Store.str(template, "discountType"));
                o.addProperty("money", Store.str(template, "money"));
                o.addProperty("beginDate", claimed == null ? "" : Store.str(claimed, "beginDate"));
                o.addProperty("endDate", claimed == null ? "" : Store.str(claimed, "endDate"));
                o.addProperty("detail", Store.str(template, "detail"));
                discounts.add(o);
            }
            JsonObject answer = new JsonObject();
            answer.add("service", services);
            answer.add("discount", discounts);
            return Response.ok(answer);
        });

        // ResumeTopActivity.requestDJQData, after a share to WeChat Moments: {DiscountType} → the
        // claimed voucher's {"money"}.
        r.post("/Personal/Order/Share", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject template = s.find("paDiscountTemplates", "discountType", req.field("DiscountType"));
            if (template == null) {
                return Response.error("代金券不存在");
            }
            if (voucher(s, login.userId, req.field("DiscountType")) != null) {
                return Response.error("您已领取");
            }
            JsonObject row = new JsonObject();
            row.addProperty("paMainId", login.userId);
            row.addProperty("discountType", Store.str(template, "discountType"));
            row.addProperty("money", Store.str(template, "money"));
            row.addProperty("detail", Store.str(template, "detail"));
            row.addProperty("beginDate", Store.now());
            row.addProperty("endDate", LocalDateTime.now().plusDays(Store.num(template, "days", 30))
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            row.addProperty("used", false);
            s.save("paDiscounts", row);
            JsonObject answer = new JsonObject();
            answer.addProperty("money", Store.str(template, "money"));
            return Response.ok(answer);
        });

        // PaConfirmOrderActivity.requestAppPayOrder {DcPaOrderServiceID, PayMethod (1 WeChat, 2 Alipay),
        // CvMainID (resume top), PaOrderDiscountID (a claimed voucher)} and the talent test's
        // requestCreateOrder {DcPaOrderServiceID, PayMethod}: a new unpaid order, OrderInfoBaseBean
        // {orderId, appParam} (what the pay SDK is started with).
        r.post("/Personal/Order", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject service = s.findById("paOrderServices", req.field("DcPaOrderServiceID"));
            if (service == null) {
                return Response.error("服务不存在");
            }
            String payMethod = req.field("PayMethod");
            if (!"1".equals(payMethod) && !"2".equals(payMethod)) {
                return Response.error("请选择支付方式");
            }
            JsonObject cv = null;
            if ("1".equals(Store.str(service, "orderType"))) {
                cv = PersonalResumeHandler.ownCv(s, login, req.field("CvMainID"));
                if (cv == null) {
                    return Response.error("请选择需要置顶的简历");
                }
            }
            BigDecimal money = new BigDecimal(Store.str(service, "money"));
            String discountId = req.field("PaOrderDiscountID");
            BigDecimal discountMoney = BigDecimal.ZERO;
            if (!discountId.isEmpty() && !"0".equals(discountId)) {
                JsonObject voucher = s.findById("paDiscounts", discountId);
                if (voucher == null || !Store.str(voucher, "paMainId").equals(login.userId)
                        || "true".equals(Store.str(voucher, "used")) || Store.str(voucher, "endDate").compareTo(Store.now()) < 0) {
                    return Response.error("代金券不可用");
                }
                discountMoney = new BigDecimal(Store.str(voucher, "money"));
            }
            BigDecimal pay = money.subtract(discountMoney).max(new BigDecimal("0.01")).setScale(2, RoundingMode.HALF_UP);
            JsonObject order = new JsonObject();
            order.addProperty("paMainID", login.userId);
            order.addProperty("cvMainID", cv == null ? "" : Store.str(cv, "id"));
            order.addProperty("cvName", cv == null ? "" : Store.str(cv, "name"));
            order.addProperty("dcPaOrderServiceID", Store.str(service, "id"));
            order.addProperty("serviceName", Store.str(service, "serviceName"));
            order.addProperty("orderType", Store.str(service, "orderType"));
            order.addProperty("orderName", Store.str(service, "orderName"));
            order.addProperty("money", pay.toPlainString());
            order.addProperty("paOrderDiscountID", discountMoney.signum() > 0 ? discountId : "");
            order.addProperty("discountMoney", discountMoney.signum() > 0 ? discountMoney.toPlainString() : "");
            order.addProperty("orderStatus", "0");
            order.addProperty("payMethod", payMethod);
            order.addProperty("payFrom", "2");
            order.addProperty("addDate", Store.now());
            order.addProperty("hasConfirm", false);
            order.addProperty("score", "");
            order.addProperty("remark", Store.str(service, "remark"));
            s.save("orders", order);
            order.addProperty("tradeNo", LocalDateTime.now().format(TRADE_NO) + Store.str(order, "id"));
            JsonObject user = s.personalUser(login.userId);
            user.addProperty("orderCount", Store.num(user, "orderCount", 0) + 1);
            StubServer.log("order " + Store.str(order, "id") + " created, unpaid: " + Store.str(order, "serviceName") + " " + pay);
            return Response.ok(orderInfo(order));
        });

        // MyOrderActivity: "?Page=": the login's orders, newest first, 10 a page ([MyOrderBean]);
        // an unpaid order has no receiveDate.
        r.get("/Personal/Order", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            List<JsonObject> orders = s.where("orders", o -> Store.str(o, "paMainID").equals(login.userId));
            orders.sort(Comparator.comparing((JsonObject o) -> Store.num(o, "id", 0)).reversed());
            int page = (int) Math.max(1, Store.num(query(req, "Page"), "Page", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * 10; i < orders.size() && i < page * 10; i++) {
                list.add(orders.get(i).deepCopy());
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // PaConfirmOrderRePayActivity: "?orderid=": pay an unpaid order again, OrderInfoBaseBean.
        r.get("/Personal/Order/Pay", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject order = ownOrder(s, login, req.query("orderid"));
            if (order == null) {
                return Response.error("订单不存在");
            }
            if (s.orderPaid(Store.str(order, "id"))) {
                return Response.error("订单已支付");
            }
            return Response.ok(orderInfo(order));
        });

        // PaConfirmOrderRePayActivity.requestDeleteOrder: {"OrderId"}: an unpaid order is deleted → "true".
        r.delete("/Personal/Order", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject order = ownOrder(s, login, req.field("OrderId"));
            if (order == null) {
                return Response.error("订单不存在");
            }
            if (s.orderPaid(Store.str(order, "id"))) {
                return Response.error("已支付的订单不能删除");
            }
            s.delete("orders", Store.str(order, "id"));
            JsonObject user = s.personalUser(login.userId);
            user.addProperty("orderCount", Math.max(0, Store.num(user, "orderCount", 0) - 1));
            return Response.success("true");
        });

        // After the pay SDK returns: "?orderid=" → {"hasPaid", "outTradeNo"}; always unpaid here.
        r.get("/Personal/Order/CheckPay", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            return Response.ok(s.payStatus(req.query("orderid")));
        });

        // MyOrderActivity "服务已完成" {orderId} and ServerEvaActivity {ChatLogId (the order id), Score,
        // Remark}: SuccessBean. Only a paid service can be confirmed or rated.
        r.post("/Chatonline/PaServiceEval", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            boolean rating = !req.field("ChatLogId").isEmpty();
            JsonObject order = ownOrder(s, login, rating ? req.field("ChatLogId") : req.field("orderId"));
            if (order == null) {
                return Response.error("未找到该服务");
            }
            if (!s.orderPaid(Store.str(order, "id"))) {
                return Response.error("该订单尚未支付");
            }
            if (!rating) {
                order.addProperty("hasConfirm", true);
                return successBean("服务确认完成");
            }
            long score = Store.num(obj("s", req.field("Score")), "s", 0);
            if (score < 1 || score > 5) {
                return Response.error("请选择评分");
            }
            order.addProperty("hasConfirm", true);
            order.addProperty("score", String.valueOf(score));
            order.addProperty("remark", req.field("Remark"));
            return successBean("评价成功");
        });
    }

    /** The login's order with that id, or null. */
    private static JsonObject ownOrder(Store s, Store.Session login, String orderId) {
        JsonObject order = s.findById("orders", orderId);
        return order != null && Store.str(order, "paMainID").equals(login.userId) ? order : null;
    }

    /** The login's claimed, unused and unexpired voucher of that type, or null. */
    private static JsonObject voucher(Store s, String userId, String discountType) {
        for (JsonObject v : s.where("paDiscounts", v -> Store.str(v, "paMainId").equals(userId)
                && Store.str(v, "discountType").equals(discountType) && !"true".equals(Store.str(v, "used")))) {
            if (Store.str(v, "endDate").compareTo(Store.now()) >= 0) {
                return v;
            }
        }
        return null;
    }

    /**
     * OrderInfoBaseBean {orderId, appParam}: for WeChat Pay the PayReq fields (app id, partner id,
     * prepay id, nonce, time stamp, sign), for Alipay the order string handed to PayTask.payV2.
     */
    private static JsonObject orderInfo(JsonObject order) {
        String id = Store.str(order, "id");
        String tradeNo = Store.str(order, "tradeNo");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject app = new JsonObject();
        app.addProperty("appid", "");
        app.addProperty("partnerid", "stub");
        app.addProperty("prepayid", "wx" + tradeNo);
        app.addProperty("noncestr", Store.md5(tradeNo + timestamp).substring(0, 16));
        app.addProperty("timestamp", timestamp);
        app.addProperty("sign", Store.md5("prepayid=wx" + tradeNo + "&timestamp=" + timestamp).toUpperCase(java.util.Locale.ROOT));
        app.addProperty("alipayParam", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + tradeNo
                + "&total_amount=" + Store.str(order, "money") + "&subject=" + Store.str(order, "serviceName"));
        JsonObject info = new JsonObject();
        info.addProperty("orderId", id);
        info.add("appParam", app);
        return info;
    }

    /** SuccessBean {success: true, message}. */
    private static Response successBean(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        return Response.ok(o);
    }

    /** The query parameter as a one-field object, for Store.num. */
    private static JsonObject query(Request req, String name) {
        return obj(name, req.query(name));
    }

    private static JsonObject obj(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }
}
