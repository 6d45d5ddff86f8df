package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the gen C job seeker's SOAP service (Soap.GEN_C_PA, pa/base/WebService, https).
 * Accounts are the paUsers rows. A login answers "paMainID|addDate"; the app makes its code from
 * them (PaLoginActivity.parseLoginResponse).
 */
final class GenCPaSoap {
    private GenCPaSoap() {
    }

    static void register(Soap soap, Store s) {
        // WebService.Login: "paMainID|yyyy-MM-dd HH:mm:ss", "0" = wrong user name or password
        soap.on(Soap.GEN_C_PA, "Login", call -> {
            JsonObject user = s.findPersonalLogin(call.param("userName"));
            if (!Store.passwordMatches(user, call.param("passWord"))) {
                return Soap.scalar("0");
            }
            user.addProperty("lastLoginDate", Store.now());
            return Soap.scalar(Store.str(user, "id") + "|" + Store.str(user, "addDate"));
        });
        // WebService.getPaCvList: the job seeker's CVs (cvs rows), one Table row each
        soap.on(Soap.GEN_C_PA, "GetCvList", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject cv : s.where("cvs", cv -> Store.str(cv, "paMainId").equals(call.param("paMainId")))) {
                rows.add(Soap.row("ID", Store.str(cv, "id"), "paMainID", Store.str(cv, "paMainId"), "Name", Store.str(cv, "name"),
                        "IsNameHidden", "false", "isOpen", "true", "IscvHidden", "false", "cvLevel", GenBAccountCvSoap.cvLevel(s, cv),
                        "Valid", "true".equals(Store.str(cv, "valid")) ? "1" : "0", "IsDefault", "true".equals(Store.str(cv, "isDefault")) ? "1" : "0", "RefreshDate", Soap.dateTime(Store.str(cv, "refreshDate"))));
            }
            return Soap.dataSet(rows);
        });

        // pa1
        // Orders and talent assessment (MyOrderActivity, PaConfirmOrderActivity, PaConfirmOrderRePayActivity,
        // TalentAssessmentActivity, TalentConfirmActivity, MyAssessmentActivity): the shared orders table (the
        // rows the current version's order screens read), paOrderServices, paDiscounts, cvs and assessments.
        // No payment ever arrives: every order stays unpaid (Store.orderPaid).

        // WebService.GetPaOrderList: the job seeker's orders, newest first
        soap.on(Soap.GEN_C_PA, "GetPaOrderList", call -> {
            List<JsonObject> orders = s.where("orders", o -> Store.str(o, "paMainID").equals(call.param("paMainId")));
            orders.sort(Comparator.comparing((JsonObject o) -> Store.num(o, "id", 0)).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject o : orders) {
                rows.add(Soap.row("ID", Store.str(o, "id"), "paMainID", Store.str(o, "paMainID"), "CvMainID", Store.str(o, "cvMainID"),
                        "CvName", Store.str(o, "cvName"), "DcPaOrderServiceID", Store.str(o, "dcPaOrderServiceID"),
                        "ServiceName", Store.str(o, "serviceName"), "OrderName", Store.str(o, "orderName"), "OrderType", Store.str(o, "orderType"),
                        "Money", Store.str(o, "money"), "DiscountMoney", Store.str(o, "discountMoney"), "OrderStatus", Store.str(o, "orderStatus"),
                        "PayMethod", Store.str(o, "payMethod"), "TradeNo", Store.str(o, "tradeNo"),
                        "BeginDate", pa1Date(o, "beginDate"), "EndDate", pa1Date(o, "endDate"), "ReceiveDate", pa1Date(o, "receiveDate"),
                        "AddDate", pa1Date(o, "addDate")));
            }
            return Soap.dataSet(rows);
        });
        // WebService.GetPaOrderConfirm: the CVs that can be put on top (Table; PerfectType 1 = valid) and the
        // job seeker's unused vouchers for the service's order type (Table1)
        soap.on(Soap.GEN_C_PA, "GetPaOrderConfirm", call -> {
            String paMainId = call.param("paMainId");
            JsonObject service = s.findById("paOrderServices", call.param("orderService"));
            List<Map<String, Object>> cvs = new ArrayList<>();
            for (JsonObject cv : s.where("cvs", cv -> Store.str(cv, "paMainId").equals(paMainId))) {
                cvs.add(Soap.row("ID", Store.str(cv, "id"), "Name", Store.str(cv, "name"),
                        "PerfectType", "true".equals(Store.str(cv, "valid")) ? "1" : "0", "IscvHidden", "false"));
            }
            List<Map<String, Object>> discounts = new ArrayList<>();
            String orderType = service == null ? "" : Store.str(service, "orderType");
            for (JsonObject template : s.where("paDiscountTemplates", t -> Store.str(t, "orderType").equals(orderType))) {
                for (JsonObject v : s.where("paDiscounts", v -> Store.str(v, "paMainId").equals(paMainId)
                        && Store.str(v, "discountType").equals(Store.str(template, "discountType"))
                        && !"true".equals(Store.str(v, "used")) && Store.str(v, "endDate").compareTo(Store.now()) >= 0)) {
                    discounts.add(Soap.row("ID", Store.str(v, "id"), "paMainID", paMainId, "DiscountType", Store.str(v, "discountType"),
                            "Money", Store.str(v, "money"), "EndDate", pa1Date(v, "endDate"), "AddDate", pa1Date(v, "addDate")));
                }
            }
            return Soap.dataSet(Soap.table("Table", cvs), Soap.table("Table1", discounts));
        });
        // WebService.CreatePaOrder: orderType is a paOrderServices id (resume top: with cvMainId and a voucher) or
        // an assessments id (a paid talent test); the money comes from the store. orderId (an unpaid order's
        // number or id) pays that order again. Answers the order's number and the pay SDK's start (Sign: the
        // Alipay order string for payMethodId 2, else the WeChat sign); none when the order cannot be made.
        soap.on(Soap.GEN_C_PA, "CreatePaOrder", call -> {
            String paMainId = call.param("paMainId");
            String payMethod = call.param("payMethodId");
            JsonObject order = null;
            if (!call.param("orderId").isEmpty()) {
                for (JsonObject o : s.where("orders", o -> Store.str(o, "paMainID").equals(paMainId)
                        && (Store.str(o, "tradeNo").equals(call.param("orderId")) || Store.str(o, "id").equals(call.param("orderId"))))) {
                    order = s.orderPaid(Store.str(o, "id")) ? null : o;
                }
                if (order == null) {
                    return Soap.dataSet(new ArrayList<>());
                }
                order.addProperty("payMethod", payMethod);
            } else {
                order = pa1NewOrder(s, paMainId, call.param("orderType"), call.param("cvMainId"), call.param("discountId"), payMethod);
                if (order == null) {
                    return Soap.dataSet(new ArrayList<>());
                }
            }
            String tradeNo = Store.str(order, "tradeNo");
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // The Alipay order string has app_id=stub and no sign or sign_type field, and the
            // WeChat Sign is an MD5 of only the prepay id and timestamp, so neither pay SDK in
            // this stub gets a payment it can start. Alipay's app pay takes only a signed order
            // string, and WeChat Pay's app request is signed over all its fields with the merchant
            // key.
            String sign = "2".equals(payMethod)
                    ? "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + tradeNo + "&total_amount=" + Store.str(order, "money")
                    + "&subject=" + Store.str(order, "serviceName")
                    : Store.md5("prepayid=wx" + tradeNo + "&timestamp=" + timestamp).toUpperCase(java.util.Locale.ROOT);
            List<Map<String, Object>> rows = new ArrayList<>();
            // AppID is always empty and PartnerID is always "stub" in this stub. WeChat Pay's app
            // request needs the app id and merchant id registered with WeChat, so the app's pay
            // call cannot go through with this row.
            rows.add(Soap.row("OrderID", tradeNo, "AppID", "", "PartnerID", "stub", "PrepayID", "wx" + tradeNo, "Package", "Sign=WXPay",
                    "NonceStr", Store.md5(tradeNo + timestamp).substring(0, 16), "TimeStamp", timestamp, "Sign", sign));
            return Soap.dataSet(rows);
        });
        // WebService.CheckPaOrderPay: "1" when the order (number or id) of the job seeker is paid: never here
        soap.on(Soap.GEN_C_PA, "CheckPaOrderPay", call -> {
            for (JsonObject o : s.where("orders", o -> Store.str(o, "paMainID").equals(call.param("paMainId"))
                    && (Store.str(o, "tradeNo").equals(call.param("orderNum")) || Store.str(o, "id").equals(call.param("orderNum"))))) {
                return Soap.scalar(s.orderPaid(Store.str(o, "id")) ? "1" : "0");
            }
            return Soap.scalar("0");
        });
        // WebService.GetAssessTypeList: the tests (assessments): Price "0" free, Status "1" bought (a paid order),
        // OneMinuteFlag "1" when the job seeker has a CV (the one-minute CV is done)
        soap.on(Soap.GEN_C_PA, "GetAssessTypeList", call -> {
            String paMainId = call.param("paMainId");
            boolean hasCv = !s.where("cvs", cv -> Store.str(cv, "paMainId").equals(paMainId)).isEmpty();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject a : s.all("assessments")) {
                boolean bought = false;
                for (JsonObject o : s.where("orders", o -> Store.str(o, "paMainID").equals(paMainId) && "2".equals(Store.str(o, "orderType"))
                        && Store.str(o, "dcPaOrderServiceID").equals(Store.str(a, "id")))) {
                    bought |= s.orderPaid(Store.str(o, "id"));
                }
                rows.add(Soap.row("ID", Store.str(a, "id"), "Name", Store.str(a, "title"), "Description", Store.str(a, "description"),
                        "Price", pa1Price(a), "Status", bought ? "1" : "0", "HasTest", "0", "OneMinuteFlag", hasCv ? "1" : "0",
                        "IndexImageUrl", ""));
            }
            return Soap.dataSet(rows);
        });
        // WebService.GetPaAssessInviteList: the tests companies invited the job seeker to (assessInvites rows)
        soap.on(Soap.GEN_C_PA, "GetPaAssessInviteList", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject i : s.where("assessInvites", i -> Store.str(i, "paMainId").equals(call.param("paMainId")))) {
                JsonObject cp = s.company(Store.str(i, "cpMainId"));
                JsonObject a = s.findById("assessments", Store.str(i, "assessTypeId"));
                rows.add(Soap.row("CpName", cp == null ? "" : Store.str(cp, "name"), "LogoUrl", "", "Name", a == null ? "" : Store.str(a, "title"),
                        "BeginDate", pa1Date(i, "beginDate"), "EndDate", pa1Date(i, "endDate"), "TimeRemark", "",
                        "Status", Store.str(i, "status"), "StatusText", "0".equals(Store.str(i, "status")) ? "未测评" : "1".equals(Store.str(i, "status")) ? "测评中" : "已完成",
                        "AssessTypeID", Store.str(i, "assessTypeId"), "CpInviteID", Store.str(i, "id"), "TestLogID", Store.str(i, "testLogId")));
            }
            return Soap.dataSet(rows);
        });
        registerPa2(soap, s);
        // pa3b
        // WebService.GetIpMobilePlace (the one-minute CV's work place): "cityId$cityName" of the region the number was
        // registered in (mobileRegion of the account holding it, a city of the region dictionary); "" when unknown
        soap.on(Soap.GEN_C_PA, "GetIpMobilePlace", call -> {
            JsonObject u = s.find("paUsers", "mobile", call.param("mobile"));
            String place = u == null ? "" : Store.str(u, "mobileRegion");
            for (JsonObject r : place.isEmpty() ? new ArrayList<JsonObject>() : s.all("regions")) {
                if (Store.str(r, "id").length() == 4 && Store.str(r, "value").startsWith(place)) {
                    return Soap.scalar(Store.str(r, "id") + "$" + Store.str(r, "value"));
                }
            }
            return Soap.scalar("");
        });
        // WebService.genSalaryJobString (the one-minute CV's suggestion once place and job type are picked): "id,name" of
        // the highest salary level not above the mean monthly salary of the job type in the place, as GetSalaryAnalysis
        // takes it; "" when no job of the pair has a monthly salary
        soap.on(Soap.GEN_C_PA, "genSalaryJobString", call -> {
            int avg = GenBJobsChatSoap.average(s.all("jobs"), j -> GenBJobsChatSoap.within(Store.str(j, "regionId"), call.param("RegionID"))
                    && GenBJobsChatSoap.typeWithin(s, Store.str(j, "jobTypeId"), call.param("JobTypeID")));
            String suggested = "";
            for (JsonObject l : s.all("salaryLevels")) {
                if (salaryAmount(l) > 0 && salaryAmount(l) <= avg) {
                    suggested = Store.str(l, "id") + "," + Store.str(l, "value");
                }
            }
            return Soap.scalar(suggested);
        });
    }

    // pa1
    private static final DateTimeFormatter PA1_TRADE_NO = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /** A store date as a DataSet DateTime column; null (column left out) when empty. */
    private static String pa1Date(JsonObject row, String field) {
        String date = Store.str(row, field);
        return date.isEmpty() ? null : Soap.dateTime(date);
    }

    /** A test's price as a number ("免费" → "0", "19.9元" → "19.9"). */
    private static String pa1Price(JsonObject assessment) {
        String price = Store.str(assessment, "price").replaceAll("[^0-9.]", "");
        return price.isEmpty() ? "0" : price;
    }

    /** A new unpaid order of a service (resume top with its CV and voucher) or a paid test; null when it cannot be. */
    private static JsonObject pa1NewOrder(Store s, String paMainId, String orderType, String cvMainId, String discountId, String payMethod) {
        if (!"1".equals(payMethod) && !"2".equals(payMethod)) {
            return null;
        }
        JsonObject service = s.findById("paOrderServices", orderType);
        JsonObject assessment = service == null ? s.findById("assessments", orderType) : null;
        if (service == null && (assessment == null || "0".equals(pa1Price(assessment)))) {
            return null;
        }
        JsonObject cv = null;
        if (service != null && "1".equals(Store.str(service, "orderType"))) {
            cv = s.findById("cvs", cvMainId);
            if (cv == null || !Store.str(cv, "paMainId").equals(paMainId)) {
                return null;
            }
        }
        BigDecimal money = new BigDecimal(service != null ? Store.str(service, "money") : pa1Price(assessment));
        BigDecimal discountMoney = BigDecimal.ZERO;
        if (service != null && !discountId.isEmpty() && !"0".equals(discountId)) {
            JsonObject voucher = s.findById("paDiscounts", discountId);
            if (voucher == null || !Store.str(voucher, "paMainId").equals(paMainId)
                    || "true".equals(Store.str(voucher, "used")) || Store.str(voucher, "endDate").compareTo(Store.now()) < 0) {
                return null;
            }
            discountMoney = new BigDecimal(Store.str(voucher, "money"));
        }
        BigDecimal pay = money.subtract(discountMoney).max(new BigDecimal("0.01")).setScale(2, RoundingMode.HALF_UP);
        JsonObject order = new JsonObject();
        order.addProperty("paMainID", paMainId);
        order.addProperty("cvMainID", cv == null ? "" : Store.str(cv, "id"));
        order.addProperty("cvName", cv == null ? "" : Store.str(cv, "name"));
        order.addProperty("dcPaOrderServiceID", service != null ? Store.str(service, "id") : Store.str(assessment, "id"));
        order.addProperty("serviceName", service != null ? Store.str(service, "serviceName") : Store.str(assessment, "title"));
        order.addProperty("orderType", service != null ? Store.str(service, "orderType") : "2");
        order.addProperty("orderName", service != null ? Store.str(service, "orderName") : "人才测评");
        order.addProperty("money", pay.toPlainString());
        order.addProperty("paOrderDiscountID", discountMoney.signum() > 0 ? discountId : "");
        order.addProperty("discountMoney", discountMoney.signum() > 0 ? discountMoney.toPlainString() : "");
        order.addProperty("orderStatus", "0");
        order.addProperty("payMethod", payMethod);
        order.addProperty("payFrom", "2");
        order.addProperty("addDate", Store.now());
        order.addProperty("hasConfirm", false);
        order.addProperty("score", "");
        order.addProperty("remark", service != null ? Store.str(service, "remark") : "");
        s.save("orders", order);
        order.addProperty("tradeNo", LocalDateTime.now().format(PA1_TRADE_NO) + Store.str(order, "id"));
        StubServer.log("order " + Store.str(order, "id") + " created, unpaid: " + Store.str(order, "serviceName") + " " + pay);
        return order;
    }

    // pa2
    // ---------------------------------------------------------------- the job seeker's screens (pa2)

    /** The job seeker of the call (the services spell the parameter in several ways). */
    static String pa(Soap.Call c) {
        for (String n : new String[]{"paMainID", "paMainId", "pamainID", "PaMainID"}) {
            if (!c.param(n).isEmpty()) {
                return c.param(n);
            }
        }
        return "";
    }

    /** The birth month as the app reads it, yyyyMM (a stored "1996-05-20 00:00:00" gives "199605"; a saved "199605" stays). */
    static String birthMonth(JsonObject u) {
        String d = Store.str(u, "birthDay").replace("-", "");
        return d.length() > 6 ? d.substring(0, 6) : d;
    }

    /** Whether the call carries the code PaLoginActivity makes after a login: md5 of (the gen B code as a number + paMainID). */
    static boolean ok(Store s, Soap.Call c) {
        String code = c.param("code").isEmpty() ? c.param("strCode") : c.param("code");
        JsonObject u = s.personalUser(pa(c));
        return u != null && Store.md5(String.valueOf(Store.num(GenBAccountCvSoap.code(u), 0) + Store.num(pa(c), 0))).equals(code);
    }

    private static final java.util.regex.Pattern SALARY = java.util.regex.Pattern.compile("(\\d+)(?:-(\\d+))?(?:以上)?元/月");

    /** The CV's expected salary named by gen C's dictionary (salaryLevels); the current app names the same id otherwise. */
    static String salaryName(Store s, JsonObject cv) {
        return Store.str(s.findById("salaryLevels", Store.str(cv, "salaryId")), "value");
    }

    /** A salary level's monthly amount ("8K" → 8000, "50K以上" → 50000); 0 for none. */
    static int salaryAmount(JsonObject level) {
        String k = Store.str(level, "value").replaceAll("\\D", "");
        return k.isEmpty() ? 0 : Integer.parseInt(k) * 1000;
    }

    /** The job's salary bounds as the gen C rows carry them (dcSalary, dcSalaryMax). */
    static String[] salary(JsonObject j) {
        java.util.regex.Matcher m = SALARY.matcher(Store.str(j, "salary"));
        return m.find() ? new String[]{m.group(1), m.group(2) == null ? m.group(1) : m.group(2)} : new String[]{"", ""};
    }

    static boolean applied(Store s, String paMainId, String jobId) {
        return !s.where("jobApplies", a -> Store.str(a, "paMainId").equals(paMainId) && Store.str(a, "jobId").equals(jobId)).isEmpty();
    }

    static JsonObject attention(Store s, String paMainId, String type, String targetId) {
        List<JsonObject> a = s.where("attentions", r -> Store.str(r, "paMainId").equals(paMainId)
                && Store.str(r, "attentionType").equals(type) && Store.str(r, "targetId").equals(targetId));
        return a.isEmpty() ? null : a.get(0);
    }

    /** A job as the gen C job lists read it (search, company jobs, followed, picks, invitations). */
    static Map<String, Object> job(Store s, JsonObject j, String id, String addDate) {
        JsonObject cp = s.company(Store.str(j, "cpMainId"));
        String[] sal = salary(j);
        return Soap.row("ID", id, "id", id, "JobID", Store.str(j, "id"), "JobName", Store.str(j, "name"), "Name", Store.str(j, "name"),
                "cpName", Store.str(cp, "name"), "CpName", Store.str(cp, "name"), "cpID", Store.str(j, "cpMainId"),
                "cpMainID", Store.str(j, "cpMainId"), "CpMainiD", Store.str(j, "cpMainId"), "LogoUrl", Store.str(cp, "logoFile"),
                "dcSalaryID", Store.str(j, "minSalaryId"), "dcSalaryId", Store.str(j, "minSalaryId"),
                "dcSalary", sal[0], "dcSalaryMax", sal[1], "Salary", sal[0], "SalaryMin", sal[0], "SalaryMax", sal[1],
                "IsTop", "false", "IsOnline", Store.str(j, "isOnline"), "Valid", Store.str(j, "valid"), "JobValid", Store.str(j, "valid"),
                "RefreshDate", Soap.dateTime(Store.str(j, "refreshDate")), "AddDate", Soap.dateTime(addDate),
                "Region", Store.str(j, "city") + Store.str(j, "region"), "EducationName", Store.str(j, "degree"), "Education", Store.str(j, "degree"),
                "Eudcation", Store.str(j, "degree"), "ExperienceName", Store.str(j, "experience"), "Experience", Store.str(j, "experience"));
    }

    static JsonObject row(String... fieldsAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
            o.addProperty(fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return o;
    }

    static Soap.Answer rows(List<Map<String, Object>> rows) {
        return Soap.dataSet(rows);
    }

    /** 20 rows a page, page numbers from 1. */
    static <T> List<T> page(List<T> all, String page) {
        int p = (int) Math.max(1, Store.num(page, 1));
        return all.subList(Math.min(all.size(), (p - 1) * 20), Math.min(all.size(), p * 20));
    }

    /** The call's CV (cvMainId) when it is the job seeker's own and the code is valid; else null. */
    static JsonObject ownCv(Store s, Soap.Call c) {
        JsonObject cv = s.findById("cvs", c.param("cvMainId"));
        return ok(s, c) && cv != null && Store.str(cv, "paMainId").equals(pa(c)) ? cv : null;
    }

    /** A change of the call's own CV: 1 when made, 0 when the CV is not the job seeker's. */
    static Soap.Answer cvChange(Store s, Soap.Call c, java.util.function.Consumer<JsonObject> change) {
        JsonObject cv = ownCv(s, c);
        if (cv == null) {
            return Soap.scalar("0");
        }
        change.accept(cv);
        cv.addProperty("refreshDate", Store.now());
        s.save("cvs", cv);
        return Soap.scalar("1");
    }

    /** Deletes an education or experience entry of one of the job seeker's CVs. */
    static boolean deletePart(Store s, Soap.Call c, String table, String id) {
        JsonObject e = s.findById(table, id);
        JsonObject cv = e == null ? null : s.findById("cvs", Store.str(e, "cvMainID"));
        return ok(s, c) && cv != null && Store.str(cv, "paMainId").equals(pa(c)) && s.delete(table, id);
    }

    /**
     * Adds or removes a shield keyword, kept as "<word>" items (as the current version's privacy screen keeps them):
     * adding answers 1, 2 when the word is there already, 3 when the kept text would pass 500 characters; removing
     * answers 1; "" when the code is not valid.
     */
    static Soap.Answer shield(Store s, Soap.Call c, boolean add) {
        if (!ok(s, c) || c.param("txtKeyWord").trim().isEmpty()) {
            return Soap.scalar("");
        }
        JsonObject u = s.personalUser(pa(c));
        String hide = Store.str(u, "hideConditions");
        String item = "<" + c.param("txtKeyWord").trim() + ">";
        if (add && hide.contains(item)) {
            return Soap.scalar("2");
        }
        if (add && hide.length() + item.length() > 500) {
            return Soap.scalar("3");
        }
        u.addProperty("hideConditions", add ? hide + item : hide.replace(item, ""));
        s.save("paUsers", u);
        return Soap.scalar("1");
    }

    static void registerPa2(Soap soap, Store s) {
        // ---- sign-in and registration: "paMainID|addDate" as Login answers; the error numbers the screens tell apart
        soap.on(Soap.GEN_C_PA, "GetPaMobileVerifyCodeLogin", call -> {
            if (!call.param("mobile").matches("1\\d{10}")) {
                return Soap.scalar("-99");
            }
            if (s.find("paUsers", "mobile", call.param("mobile")) == null) {
                return Soap.scalar("-98");
            }
            s.sendSmsCode(call.param("mobile"));
            return Soap.scalar("1");
        });
        soap.on(Soap.GEN_C_PA, "LoginMobile", call -> {
            if (call.param("userName").isEmpty() || call.param("mobileCerCode").isEmpty()) {
                return Soap.scalar("-1");
            }
            JsonObject user = s.find("paUsers", "mobile", call.param("userName"));
            if (user == null) {
                return Soap.scalar("-2");
            }
            if (!s.checkSmsCode(call.param("userName"), call.param("mobileCerCode"))) {
                return Soap.scalar("-3");
            }
            user.addProperty("lastLoginDate", Store.now());
            return Soap.scalar(Store.str(user, "id") + "|" + Store.str(user, "addDate"));
        });
        // "-102": the mobile number already has an account
        soap.on(Soap.GEN_C_PA, "CheckIsPaMobileVerify", call ->
                Soap.scalar(s.find("paUsers", "mobile", mobileOf(call)) != null ? "-102" : "0"));
        soap.on(Soap.GEN_C_PA, "GetPaMobileVerifyCode", call -> {
            if (!mobileOf(call).matches("1\\d{10}")) {
                return Soap.scalar("-103");
            }
            if (s.find("paUsers", "mobile", mobileOf(call)) != null) {
                return Soap.scalar("-2");
            }
            s.sendSmsCode(mobileOf(call));
            return Soap.scalar("1");
        });
        soap.on(Soap.GEN_C_PA, "Register", call -> {
            String mobile = call.param("username");
            if (call.param("verifycode").isEmpty()) {
                return Soap.scalar("-5");
            }
            if (s.find("paUsers", "mobile", mobile) != null || s.findPersonalLogin(mobile) != null) {
                return Soap.scalar("-2");
            }
            if (!s.checkSmsCode(mobile, call.param("verifycode"))) {
                return Soap.scalar("-6");
            }
            JsonObject u = s.save("paUsers", row("userName", mobile, "userNameLower", mobile, "password", call.param("password"),
                    "name", "", "email", "", "mobile", mobile, "mobileVerifyDate", Store.now(), "dcCareerStatus", "0", "addDate", Store.now(), "lastLoginDate", Store.now()));
            return Soap.scalar(Store.str(u, "id") + "|" + Store.str(u, "addDate"));
        });
        // the one-minute CV's 获取验证码 for a new mobile (SendCodeResultHandler): -100 the code is not valid, -4 another
        // account has the number; 1 sent
        soap.on(Soap.GEN_C_PA, "GetMobileCerCode", call -> {
            JsonObject holder = s.find("paUsers", "mobile", call.param("strMobile"));
            if (!ok(s, call)) {
                return Soap.scalar("-100");
            }
            if (holder != null && !Store.str(holder, "id").equals(pa(call))) {
                return Soap.scalar("-4");
            }
            s.sendSmsCode(call.param("strMobile"));
            return Soap.scalar("1");
        });
        soap.on(Soap.GEN_C_PA, "DeletePaIOSBind", call -> Soap.scalar(ok(s, call) ? "1" : "0"));

        // ---- the account: an answer without UserName is a login no longer valid
        soap.on(Soap.GEN_C_PA, "GetPaMain", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            JsonObject u = s.personalUser(pa(call));
            if (ok(s, call)) {
                rows.add(Soap.row("ID", Store.str(u, "id"), "UserName", Store.str(u, "userName"), "Name", Store.str(u, "name"),
                        "Mobile", Store.str(u, "mobile"), "MobileVerifyDate", Store.str(u, "mobileVerifyDate"), "Email", Store.str(u, "email"),
                        "Gender", Store.str(u, "gender"), "BirthDay", birthMonth(u), "dcCareerStatus", Store.str(u, "dcCareerStatus"),
                        "PhotoProcessed", Store.str(u, "photoProcessed"), "IsAppNotice", Store.str(u, "isAppNotice"), "Status", "1"));
            }
            return rows(rows);
        });
        soap.on(Soap.GEN_C_PA, "UpdateCareerStatus", call -> {
            if (!ok(s, call)) {
                return Soap.scalar("0");
            }
            JsonObject u = s.personalUser(pa(call));
            setCareerStatus(u, call.param("careerStatus"));
            s.save("paUsers", u);
            return Soap.scalar("1");
        });

        // ---- jobs and companies
        // salary: the expected salary's level (salaryLevels, the app's dcSalary), which the job's range must reach; "0" any
        soap.on(Soap.GEN_C_PA, "GetJobListBySearch", call -> {
            String key = call.param("keyWord").trim();
            int level = salaryAmount(s.findById("salaryLevels", call.param("salary")));
            List<Map<String, Object>> found = new ArrayList<>();
            for (JsonObject j : s.all("jobs")) {
                JsonObject cp = s.company(Store.str(j, "cpMainId"));
                if (PersonalJobsHandler.open(j)
                        && (key.isEmpty() || Store.str(j, "name").contains(key) || Store.str(cp, "name").contains(key))
                        && GenBJobsChatSoap.within(Store.str(j, "regionId"), call.param("workPlace"))
                        && GenBJobsChatSoap.within(Store.str(j, "jobTypeId"), call.param("jobType"))
                        && (level == 0 || Store.num(salary(j)[1], 0) >= level)) {
                    found.add(job(s, j, Store.str(j, "id"), Store.str(j, "refreshDate")));
                }
            }
            return Soap.dataSet(Soap.table("dtJobList", page(found, call.param("pageNumber"))));
        });
        soap.on(Soap.GEN_C_PA, "GetSearchKeyWords", call -> {
            Map<String, Integer> counts = new java.util.LinkedHashMap<>();
            for (JsonObject j : s.all("jobs")) {
                if (!call.param("strKeyWord").isEmpty() && Store.str(j, "name").contains(call.param("strKeyWord"))) {
                    counts.merge(Store.str(j, "name"), 1, Integer::sum);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            counts.forEach((k, n) -> rows.add(Soap.row("KeyWord", k, "SearchResult", n)));
            return rows(rows);
        });
        soap.on(Soap.GEN_C_PA, "GetHotJobType", call -> {
            Map<String, String> types = new java.util.LinkedHashMap<>();
            for (JsonObject j : s.all("jobs")) {
                types.putIfAbsent(Store.str(j, "jobTypeId"), Store.str(j, "jobType"));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            types.forEach((id, name) -> rows.add(Soap.row("ID", id, "JobName", name)));
            return rows(rows);
        });
        soap.on(Soap.GEN_C_PA, "GetJobInfoWithCpInfo", call -> {
            JsonObject j = s.findById("jobs", call.param("jobId"));
            if (j == null) {
                return Soap.dataSet(new ArrayList<>());
            }
            JsonObject cp = s.company(Store.str(j, "cpMainId"));
            JsonObject ca = s.companyAccount(Store.str(j, "caMainId"));
            String[] sal = salary(j);
            Map<String, Object> t = Soap.row("id", Store.str(j, "id"), "Name", Store.str(j, "name"), "cpMainID", Store.str(j, "cpMainId"),
                    "caMainID", Store.str(j, "caMainId"), "cpName", Store.str(cp, "name"), "encpmainid", Store.str(j, "cpMainId"), "enjobid", Store.str(j, "id"),
                    "lat", Store.str(j, "lat"), "lng", Store.str(j, "lng"), "IssueEnd", Soap.dateTime(Store.str(j, "issueEnd")),
                    "RefreshDate", Soap.dateTime(Store.str(j, "refreshDate")), "dcSalaryId", Store.str(j, "minSalaryId"), "Salary", sal[0], "SalaryMax", sal[1],
                    "Responsibility", Store.str(j, "responsibility"), "Demand", Store.str(j, "demand"), "MinAge", CompanyJobsCvSearchHandler.ageBound(j, "minAge"),
                    "MaxAge", CompanyJobsCvSearchHandler.ageBound(j, "maxAge"),
                    "JobType", Store.str(j, "jobType"), "JobRegion", Store.str(j, "city") + Store.str(j, "region"), "NeedNumber", Store.str(j, "needNumberValue"),
                    "EmployType", Store.str(j, "employTypeValue"), "IsOnline", Store.str(j, "isOnline"), "Education", Store.str(j, "degree"),
                    "Experience", Store.str(j, "experience"), "Valid", Store.str(j, "valid"), "JobTags", Store.str(j, "jobTags"),
                    "caName", Store.str(ca, "name"), "caMobile", Store.str(ca, "mobile"), "caTitle", Store.str(ca, "title"), "caDept", Store.str(ca, "dept"),
                    "caTel", Store.str(ca, "telephone"), "hasApply", String.valueOf(applied(s, pa(call), Store.str(j, "id"))),
                    "hasAttention", String.valueOf(attention(s, pa(call), "2", Store.str(j, "id")) != null), "Negotiable", "false");
            Map<String, Object> t1 = Soap.row("CompanyKind", Store.str(cp, "companyKind"), "CompanySize", Store.str(cp, "companySize"),
                    "Industry", Store.str(cp, "industry"), "LogoFile", s.url(Store.str(cp, "logoFile")), "RealName", Store.str(cp, "realName"),
                    "MemberType", Store.str(cp, "memberType"));
            return Soap.dataSet(Soap.table("Table", java.util.Collections.singletonList(t)), Soap.table("Table1", java.util.Collections.singletonList(t1)));
        });
        soap.on(Soap.GEN_C_PA, "GetCpInfo", call -> {
            JsonObject cp = s.company(call.param("cpMainId"));
            if (cp == null) {
                return Soap.dataSet(new ArrayList<>());
            }
            Map<String, Object> t1 = Soap.row("ID", Store.str(cp, "id"), "secondId", Store.str(cp, "id"), "Name", Store.str(cp, "name"),
                    "Address", Store.str(cp, "address"), "Lat", Store.str(cp, "lat"), "Lng", Store.str(cp, "lng"), "MemberType", Store.str(cp, "memberType"),
                    "Brief", Store.str(cp, "brief"), "RegionName", Store.str(cp, "region"), "CompanyKind", Store.str(cp, "companyKind"),
                    "CompanySize", Store.str(cp, "companySize"), "Industry", Store.str(cp, "industry"), "LogoFile", s.url(Store.str(cp, "logoFile")),
                    "RealName", Store.str(cp, "realName"), "ReplyRate", Store.str(cp, "replyRate").isEmpty() ? "0" : String.valueOf(Double.parseDouble(Store.str(cp, "replyRate").replace("%", "")) / 100), "HomePage", Store.str(cp, "homePage").replaceFirst("^https?://", ""),
                    "hasAttention", String.valueOf(attention(s, pa(call), "1", Store.str(cp, "id")) != null));
            return Soap.dataSet(Soap.table("Table1", java.util.Collections.singletonList(t1)));
        });
        soap.on(Soap.GEN_C_PA, "GetJobList", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject j : s.where("jobs", j -> Store.str(j, "cpMainId").equals(call.param("cpMainId")) && "true".equals(Store.str(j, "valid")))) {
                rows.add(job(s, j, Store.str(j, "id"), Store.str(j, "refreshDate")));
            }
            return rows(page(rows, call.param("page")));
        });
        soap.on(Soap.GEN_C_PA, "GetCvListApply", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (ok(s, call)) {
                for (JsonObject cv : s.where("cvs", cv -> Store.str(cv, "paMainId").equals(pa(call)))) {
                    rows.add(Soap.row("ID", Store.str(cv, "id"), "Name", Store.str(cv, "name"), "cvLevel", GenBAccountCvSoap.cvLevel(s, cv), "CvExpStatus", "1"));
                }
            }
            return rows(rows);
        });
        // ValidJobNumber: how many of the jobs were applied for now (the ones applied for before are skipped)
        soap.on(Soap.GEN_C_PA, "InsertJobApply", call -> {
            if (!ok(s, call) || s.findById("cvs", call.param("strCvMainID")) == null) {
                return Soap.dataSet(new ArrayList<>());
            }
            int n = 0;
            for (String id : call.param("strJobIDs").split(",")) {
                JsonObject j = s.findById("jobs", id.trim());
                if (j != null && !applied(s, pa(call), Store.str(j, "id"))) {
                    s.save("jobApplies", row("paMainId", pa(call), "cvMainId", call.param("strCvMainID"), "jobId", Store.str(j, "id"),
                            "cpMainId", Store.str(j, "cpMainId"), "caMainId", Store.str(j, "caMainId"), "reply", "0", "addDate", Store.now()));
                    n++;
                }
            }
            return Soap.dataSet(Soap.table("Table", java.util.Collections.singletonList(Soap.row("ValidJobNumber", n))));
        });
        // attentionType 1: a company, 2: a job; 0 when already followed
        soap.on(Soap.GEN_C_PA, "Attention", call -> {
            if (!ok(s, call)) {
                return Soap.scalar("-1");
            }
            if (attention(s, pa(call), call.param("attentionType"), call.param("attentionId")) != null) {
                return Soap.scalar("0");
            }
            s.save("attentions", row("paMainId", pa(call), "attentionType", call.param("attentionType"), "targetId", call.param("attentionId"), "addDate", Store.now()));
            return Soap.scalar("1");
        });
        // id: the attentions row, else the followed job or company
        soap.on(Soap.GEN_C_PA, "DeleteAttention", call -> {
            if (!ok(s, call)) {
                return Soap.scalar("0");
            }
            boolean gone = false;
            for (JsonObject a : s.where("attentions", a -> Store.str(a, "paMainId").equals(pa(call))
                    && (Store.str(a, "id").equals(call.param("id")) || Store.str(a, "targetId").equals(call.param("id"))))) {
                gone |= s.delete("attentions", Store.str(a, "id"));
            }
            return Soap.scalar(gone ? "1" : "0");
        });
        soap.on(Soap.GEN_C_PA, "SaveComplaints", call -> {
            if (s.findById("jobs", call.param("jobId")) == null || call.param("txtComplaintWhy").isEmpty()) {
                return Soap.scalar("0");
            }
            s.save("genCComplaints", row("jobId", call.param("jobId"), "why", call.param("txtComplaintWhy"), "userName", call.param("userName"),
                    "mobile", call.param("mobile"), "email", call.param("email"), "paMainId", pa(call), "addDate", Store.now()));
            return Soap.scalar("1");
        });

        // a job's link "jobId,cpMainId" by the id the web pages use
        soap.on(Soap.GEN_C_PA, "GetJobIdBySecondId", call -> {
            JsonObject j = s.findById("jobs", call.param("SecondId"));
            return Soap.scalar(j == null ? "" : Store.str(j, "id") + "," + Store.str(j, "cpMainId"));
        });
        // the company's contact shows to a job seeker who applied for the job: 1, else 0
        soap.on(Soap.GEN_C_PA, "GetContact", call ->
                Soap.scalar(ok(s, call) && applied(s, pa(call), call.param("jobId")) ? "1" : "0"));
        // the followed company with its newest valid job (CpAttention)
        soap.on(Soap.GEN_C_PA, "GetCpAttentionChange", call -> {
            JsonObject cp = s.company(call.param("cpMainId"));
            JsonObject a = attention(s, pa(call), "1", call.param("cpMainId"));
            if (!ok(s, call) || cp == null) {
                return Soap.dataSet(new ArrayList<>());
            }
            List<Soap.Table> t = new ArrayList<>();
            t.add(Soap.table("Table", java.util.Collections.singletonList(Soap.row("ID", Store.str(a, "id"), "AddDate", Soap.dateTime(Store.str(a, "addDate")),
                    "CpMainID", Store.str(cp, "id"), "CpSecondID", Store.str(cp, "id"), "Name", Store.str(cp, "name"),
                    "DcCompanyKindName", Store.str(cp, "companyKind"), "CompanySizeName", Store.str(cp, "companySize"),
                    "Industry", Store.str(cp, "industry"), "LogoUrl", Store.str(cp, "logoFile")))));
            List<Map<String, Object>> jobs = new ArrayList<>();
            for (JsonObject j : s.where("jobs", j -> Store.str(j, "cpMainId").equals(Store.str(cp, "id")) && "true".equals(Store.str(j, "valid")))) {
                Map<String, Object> r = job(s, j, Store.str(j, "id"), Store.str(j, "refreshDate"));
                r.put("SecondID", Store.str(j, "id"));
                r.put("NeedNuberDesc", Store.str(j, "needNumberValue"));
                jobs.add(r);
            }
            t.add(Soap.table("Table1", jobs));
            return Soap.dataSet(t.toArray(new Soap.Table[0]));
        });
        // ---- the invitations tab
        soap.on(Soap.GEN_C_PA, "GetPersonNotice", call -> {
            if (!ok(s, call)) {
                return Soap.dataSet(new ArrayList<>());
            }
            String me = pa(call);
            List<JsonObject> applies = s.where("jobApplies", a -> Store.str(a, "paMainId").equals(me));
            List<JsonObject> interviews = s.where("interviews", a -> Store.str(a, "paMainId").equals(me));
            List<JsonObject> invitations = s.where("invitations", a -> Store.str(a, "paMainId").equals(me));
            List<JsonObject> views = s.where("cvViewLogs", a -> Store.str(a, "paMainId").equals(me));
            List<JsonObject> follows = s.where("attentions", a -> Store.str(a, "paMainId").equals(me));
            List<Soap.Table> tables = new ArrayList<>();
            tables.add(Soap.table("Table", java.util.Collections.singletonList(Soap.row("JobAppliedCount", applies.size(), "InterviewCount", interviews.size(),
                    "CpInvitationCount", invitations.size(), "CvViewLogCount", views.size(), "MyAttentionCount", follows.size(), "YourFoodCount", 0))));
            for (JsonObject a : applies) {
                tables.add(Soap.table("Table1", java.util.Collections.singletonList(Soap.row("cpName", GenBJobsChatSoap.companyName(s, s.findById("jobs", Store.str(a, "jobId"))),
                        "ReplyDate", Soap.dateTime(Store.str(a, "addDate")), "Reply", Store.num(a, "reply", 0)))));
            }
            for (JsonObject a : interviews) {
                tables.add(Soap.table("Table2", java.util.Collections.singletonList(Soap.row("cpName", Store.str(s.company(Store.str(a, "cpMainId")), "name"),
                        "InterviewDate", Store.str(a, "interviewDate"), "AddDate", Soap.dateTime(Store.str(a, "addDate"))))));
            }
            for (JsonObject a : invitations) {
                tables.add(Soap.table("Table3", java.util.Collections.singletonList(Soap.row("CpName", Store.str(s.company(Store.str(a, "cpMainId")), "name"),
                        "JobName", Store.str(s.findById("jobs", Store.str(a, "jobId")), "name"), "AddDate", Soap.dateTime(Store.str(a, "addDate"))))));
            }
            for (JsonObject a : views) {
                tables.add(Soap.table("Table5", java.util.Collections.singletonList(Soap.row("CpName", Store.str(s.company(Store.str(a, "cpMainId")), "name"),
                        "AddDate", Soap.dateTime(Store.str(a, "addDate"))))));
            }
            if (!follows.isEmpty()) {
                tables.add(Soap.table("Table6", java.util.Collections.singletonList(Soap.row("ModifyDate", Soap.dateTime(Store.str(follows.get(0), "addDate")),
                        "ModifyDesc", "您关注的职位和企业有" + follows.size() + "条"))));
            }
            return Soap.dataSet(tables.toArray(new Soap.Table[0]));
        });
        // status (PaAppliedActivity's tabs): 0 all, 1 not viewed, 2 viewed and not replied, 3 suitable (reply 1),
        // 4 not suitable (reply 2 or 5)
        soap.on(Soap.GEN_C_PA, "GetJobApply", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (ok(s, call)) {
                for (JsonObject a : s.where("jobApplies", a -> Store.str(a, "paMainId").equals(pa(call)) && applyStatus(a, call.param("status")))) {
                    JsonObject j = s.findById("jobs", Store.str(a, "jobId"));
                    Map<String, Object> r = job(s, j, Store.str(a, "id"), Store.str(a, "addDate"));
                    r.put("Reply", Store.str(a, "reply"));
                    r.put("RemindDate", Store.str(a, "remindDate"));
                    r.put("ViewDate", Store.str(a, "viewDate"));
                    rows.add(r);
                }
            }
            return rows(page(rows, call.param("page")));
        });
        soap.on(Soap.GEN_C_PA, "RemindJobApply", call -> {
            JsonObject a = s.findById("jobApplies", call.param("applyID"));
            if (!ok(s, call) || a == null || !Store.str(a, "paMainId").equals(pa(call))) {
                return Soap.scalar("0");
            }
            if (!Store.str(a, "remindDate").isEmpty()) {
                return Soap.scalar("-1");
            }
            a.addProperty("remindDate", Store.now());
            s.save("jobApplies", a);
            return Soap.scalar("1");
        });
        soap.on(Soap.GEN_C_PA, "DeleteJobApply", call -> {
            JsonObject a = s.findById("jobApplies", call.param("applyID"));
            return Soap.scalar(ok(s, call) && a != null && Store.str(a, "paMainId").equals(pa(call)) && s.delete("jobApplies", Store.str(a, "id")) ? "1" : "0");
        });
        soap.on(Soap.GEN_C_PA, "GetJobAttention", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (ok(s, call)) {
                for (JsonObject a : s.where("attentions", a -> Store.str(a, "paMainId").equals(pa(call)) && "2".equals(Store.str(a, "attentionType")))) {
                    JsonObject j = s.findById("jobs", Store.str(a, "targetId"));
                    if (j != null) {
                        Map<String, Object> r = job(s, j, Store.str(a, "id"), Store.str(a, "addDate"));
                        r.put("IsApply", String.valueOf(applied(s, pa(call), Store.str(j, "id"))));
                        rows.add(r);
                    }
                }
            }
            return rows(page(rows, call.param("page")));
        });
        soap.on(Soap.GEN_C_PA, "GetCpAttention", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (ok(s, call)) {
                for (JsonObject a : s.where("attentions", a -> Store.str(a, "paMainId").equals(pa(call)) && "1".equals(Store.str(a, "attentionType")))) {
                    JsonObject cp = s.company(Store.str(a, "targetId"));
                    if (cp != null) {
                        rows.add(Soap.row("ID", Store.str(a, "id"), "AddDate", Soap.dateTime(Store.str(a, "addDate")), "LogoUrl", Store.str(cp, "logoFile"),
                                "CpMainID", Store.str(cp, "id"), "Name", Store.str(cp, "name"), "CpSecondID", Store.str(cp, "id"),
                                "DcCompanyKindName", Store.str(cp, "companyKind"), "CompanySizeName", Store.str(cp, "companySize"), "Industry", Store.str(cp, "industry")));
                    }
                }
            }
            return rows(page(rows, call.param("page")));
        });
        soap.on(Soap.GEN_C_PA, "GetCpView", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (ok(s, call)) {
                for (JsonObject v : s.where("cvViewLogs", v -> Store.str(v, "paMainId").equals(pa(call))
                        && (call.param("cvMainId").isEmpty() || "0".equals(call.param("cvMainId")) || Store.str(v, "cvMainId").equals(call.param("cvMainId"))))) {
                    JsonObject cp = s.company(Store.str(v, "cpMainId"));
                    rows.add(Soap.row("cpID", Store.str(cp, "id"), "cpName", Store.str(cp, "name"), "EnCpMainID", Store.str(cp, "id"), "LogoUrl", Store.str(cp, "logoFile"),
                            "adddate", Soap.dateTime(Store.str(v, "addDate")), "JobID", Store.str(v, "jobId"),
                            "JobName", Store.str(s.findById("jobs", Store.str(v, "jobId")), "name"), "CvName", Store.str(s.findById("cvs", Store.str(v, "cvMainId")), "name")));
                }
            }
            return rows(page(rows, call.param("page")));
        });
        soap.on(Soap.GEN_C_PA, "GetInterview", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (ok(s, call)) {
                for (JsonObject i : s.where("interviews", i -> Store.str(i, "paMainId").equals(pa(call)))) {
                    JsonObject j = s.findById("jobs", Store.str(i, "jobId"));
                    JsonObject cp = s.company(Store.str(i, "cpMainId"));
                    rows.add(Soap.row("ID", Store.str(i, "id"), "AddDate", Soap.dateTime(Store.str(i, "addDate")), "cpName", Store.str(cp, "name"),
                            "cpID", Store.str(cp, "id"), "EnCpMainID", Store.str(cp, "id"), "EnJobID", Store.str(j, "id"), "JobID", Store.str(j, "id"),
                            "JobName", Store.str(j, "name"), "JobValid", Store.str(j, "valid"), "IsOnline", Store.str(j, "isOnline"),
                            "InterviewDate", Soap.dateTime(Store.str(i, "interviewDate") + ":00"), "InterViewPlace", Store.str(i, "interViewPlace"),
                            "Remark", Store.str(i, "remark"), "Telephone", Store.str(i, "telephone"), "LinkMan", Store.str(i, "linkMan"),
                            "LogoUrl", Store.str(cp, "logoFile"), "Reply", Store.str(i, "reply")));
                }
            }
            return rows(page(rows, call.param("page")));
        });
        soap.on(Soap.GEN_C_PA, "ReplyInterView", call -> {
            JsonObject i = s.findById("interviews", call.param("interviewId"));
            if (!ok(s, call) || i == null || !Store.str(i, "paMainId").equals(pa(call))) {
                return Soap.scalar("0");
            }
            i.addProperty("reply", call.param("reply"));
            i.addProperty("replyMessage", call.param("replyMessage"));
            s.save("interviews", i);
            return Soap.scalar("1");
        });
        soap.on(Soap.GEN_C_PA, "GetInvitation", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (ok(s, call)) {
                for (JsonObject i : s.where("invitations", i -> Store.str(i, "paMainId").equals(pa(call)))) {
                    JsonObject j = s.findById("jobs", Store.str(i, "jobId"));
                    if (j != null) {
                        rows.add(job(s, j, Store.str(i, "id"), Store.str(i, "addDate")));
                    }
                }
            }
            return rows(page(rows, call.param("page")));
        });
        // job picks: open jobs (valid, not past their end) of the CV's job type not applied for yet
        soap.on(Soap.GEN_C_PA, "GetYourFood", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            JsonObject cv = s.defaultCv(pa(call));
            if (ok(s, call) && cv != null) {
                for (JsonObject j : s.where("jobs", j -> PersonalJobsHandler.open(j)
                        && Store.str(j, "jobTypeId").equals(Store.str(cv, "jobTypeId")) && !applied(s, pa(call), Store.str(j, "id")))) {
                    rows.add(job(s, j, Store.str(j, "id"), Store.str(j, "refreshDate")));
                }
            }
            return rows(page(rows, call.param("page")));
        });


        // ---- the CV tab: the CV's parts (cvEducations, cvExperiences, shared with gen B's CV screens)
        soap.on(Soap.GEN_C_PA, "GetEducation", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (ownCv(s, call) != null) {
                for (JsonObject e : s.where("cvEducations", e -> Store.str(e, "cvMainID").equals(call.param("cvMainId")))) {
                    rows.add(Soap.row("ID", Store.str(e, "id"), "cvMainID", Store.str(e, "cvMainID"), "GraduateCollage", Store.str(e, "graduateCollage"),
                            "Graduation", Store.str(e, "graduation"), "Major", Store.str(e, "major"), "MajorName", Store.str(e, "majorName"),
                            "dcMajorID", Store.str(e, "dcMajorID"), "Degree", Store.str(e, "degree"), "DegreeName", Store.str(e, "degreeValue"),
                            "EduType", Store.str(e, "eduType"), "EduTypeName", Store.str(e, "eduTypeValue"), "Details", Store.str(e, "details")));
                }
            }
            return Soap.dataSet(Soap.table("Education", rows));
        });
        // educationId 0: a new entry; answers the entry's id
        soap.on(Soap.GEN_C_PA, "ModifyEducation", call -> {
            if (ownCv(s, call) == null || call.param("college").isEmpty()) {
                return Soap.scalar("0");
            }
            JsonObject e = s.findById("cvEducations", call.param("educationId"));
            if (e == null || !Store.str(e, "cvMainID").equals(call.param("cvMainId"))) {
                e = row("cvMainID", call.param("cvMainId"));
            }
            e.addProperty("graduateCollage", call.param("college"));
            e.addProperty("graduation", call.param("graduation"));
            e.addProperty("dcMajorID", call.param("majorId"));
            e.addProperty("majorName", call.param("majorName"));
            e.addProperty("major", call.param("majorName"));
            e.addProperty("degree", call.param("degree"));
            e.addProperty("degreeValue", PersonalResumeHandler.value(s, "education", call.param("degree")));
            e.addProperty("eduType", call.param("eduType"));
            e.addProperty("details", call.param("details"));
            return Soap.scalar(Store.str(s.save("cvEducations", e), "id"));
        });
        soap.on(Soap.GEN_C_PA, "DeleteEducation", call -> Soap.scalar(deletePart(s, call, "cvEducations", call.param("educationId")) ? "1" : "0"));
        soap.on(Soap.GEN_C_PA, "GetExperience", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (ownCv(s, call) != null) {
                for (JsonObject e : s.where("cvExperiences", e -> Store.str(e, "cvMainID").equals(call.param("cvMainId")))) {
                    rows.add(Soap.row("ID", Store.str(e, "id"), "cvMainID", Store.str(e, "cvMainID"), "CompanyName", Store.str(e, "companyName"),
                            "dcIndustryID", Store.str(e, "dcIndustryID"), "dcCompanySizeID", Store.str(e, "dcCompanySizeID"), "dcJobtypeID", Store.str(e, "dcJobtypeID"),
                            "JobName", Store.str(e, "jobName"), "BeginDate", Store.str(e, "beginDate"), "EndDate", Store.str(e, "endDate"),
                            "Description", Store.str(e, "description"), "JobType", Store.str(e, "jobType"), "Industry", Store.str(e, "industry"),
                            "CpmpanySize", Store.str(e, "companySize"), "LowerNumber", PersonalResumeHandler.value(s, "lowerNumber", Store.str(e, "subNodeNum")), "SubNodeNum", Store.str(e, "subNodeNum")));
                }
            }
            return Soap.dataSet(Soap.table("Experience", rows));
        });
        soap.on(Soap.GEN_C_PA, "ModifyExperience", call -> {
            if (ownCv(s, call) == null || call.param("companyName").isEmpty()) {
                return Soap.scalar("0");
            }
            JsonObject e = s.findById("cvExperiences", call.param("experienceId"));
            if (e == null || !Store.str(e, "cvMainID").equals(call.param("cvMainId"))) {
                e = row("cvMainID", call.param("cvMainId"));
            }
            for (String[] f : new String[][]{{"companyName", "companyName"}, {"dcIndustryID", "industryId"}, {"dcCompanySizeID", "companySizeId"},
                    {"dcJobtypeID", "jobTypeId"}, {"jobName", "jobName"}, {"beginDate", "beginDate"}, {"endDate", "endDate"},
                    {"subNodeNum", "subNodeNum"}, {"description", "description"}}) {
                e.addProperty(f[0], call.param(f[1]));
            }
            e.addProperty("industry", PersonalResumeHandler.value(s, "industry", call.param("industryId")));
            e.addProperty("companySize", GenCCpSoap.cpDictionary(s, "companySize", call.param("companySizeId")));
            e.addProperty("jobType", PersonalResumeHandler.value(s, "jobType", call.param("jobTypeId")));
            return Soap.scalar(Store.str(s.save("cvExperiences", e), "id"));
        });
        soap.on(Soap.GEN_C_PA, "DeleteExperience", call -> Soap.scalar(deletePart(s, call, "cvExperiences", call.param("experienceId")) ? "1" : "0"));
        soap.on(Soap.GEN_C_PA, "ModifySpeciality", call -> cvChange(s, call, cv -> cv.addProperty("speciality", call.param("speciality"))));
        soap.on(Soap.GEN_C_PA, "ModifyJobIntention", call -> cvChange(s, call, cv -> {
            cv.addProperty("jobTypeId", call.param("jobType"));
            cv.addProperty("jobPlaceId", call.param("jobPlace"));
            cv.addProperty("salaryId", call.param("salary"));
            cv.addProperty("workYearsId", call.param("workYears"));
            cv.addProperty("industryId", call.param("industry"));
            cv.addProperty("employType", call.param("employType"));
            cv.addProperty("isNegotiable", call.param("negotiable"));
            // the names GetCvInfo answers (the salary picker's dcSalary rows are those of salaryLevels) and the career status
            cv.addProperty("jobType", PersonalResumeHandler.names(s, "jobType", call.param("jobType")));
            cv.addProperty("jobPlace", PersonalResumeHandler.placeNames(s, call.param("jobPlace")));
            cv.addProperty("salary", Store.str(s.findById("salaryLevels", call.param("salary")), "value"));
            cv.addProperty("industry", PersonalResumeHandler.names(s, "industry", call.param("industry")));
            setCareerStatus(s.personalUser(pa(call)), call.param("careerStatus"));
        }));
        soap.on(Soap.GEN_C_PA, "ModifyPaInfo", call -> cvChange(s, call, cv -> {
            JsonObject u = s.personalUser(pa(call));
            u.addProperty("name", call.param("name"));
            u.addProperty("gender", String.valueOf("1".equals(call.param("gender"))));
            u.addProperty("birthDay", call.param("birth"));
            u.addProperty("livePlace", call.param("livePlace"));
            u.addProperty("accountPlace", call.param("accountPlace"));
            u.addProperty("growPlace", call.param("growPlace"));
            u.addProperty("mobile", call.param("mobile"));
            s.save("paUsers", u);
        }));
        // the CV with its owner, parts and intention, one table each (the preview and the CV tab)
        soap.on(Soap.GEN_C_PA, "GetCvInfo", call -> {
            JsonObject cv = ownCv(s, call);
            if (cv == null) {
                return Soap.dataSet(new ArrayList<>());
            }
            JsonObject u = s.personalUser(pa(call));
            List<Soap.Table> t = new ArrayList<>();
            t.add(Soap.table("PaMain", java.util.Collections.singletonList(Soap.row("ID", Store.str(u, "id"), "UserNameLower", Store.str(u, "userNameLower"),
                    "Name", Store.str(u, "name"), "Email", Store.str(u, "email"), "Gender", Store.str(u, "gender"), "BirthDay", birthMonth(u),
                    "LiveRegion", Store.str(u, "livePlaceValue"), "LivePlace", Store.str(u, "livePlace"), "AccountRegion", Store.str(u, "accountPlaceValue"),
                    "AccountPlace", Store.str(u, "accountPlace"), "GrowRegion", Store.str(u, "growPlaceValue"), "GrowPlace", Store.str(u, "growPlace"),
                    "Mobile", Store.str(u, "mobile"), "CareerStatus", careerStatus(Store.str(u, "dcCareerStatus")), "dcCareerStatus", Store.str(u, "dcCareerStatus"),
                    "PhotoUrl", Store.str(u, "photoUrl"), "Age", PersonalResumeHandler.age(u), "MobileVerifyDate", Store.str(u, "mobileVerifyDate"),
                    "LastLoginDate", Soap.dateTime(Store.str(u, "lastLoginDate"))))));
            t.add(Soap.table("CvMain", java.util.Collections.singletonList(Soap.row("ID", Store.str(cv, "id"), "Name", Store.str(cv, "name"),
                    "Speciality", Store.str(cv, "speciality"), "IsNameHidden", "false", "IscvHidden", "false", "ViewNumber", Store.str(cv, "viewNumber"),
                    "RefreshDate", Soap.dateTime(Store.str(cv, "refreshDate")), "Valid", Store.str(cv, "valid"), "DegreeName", Store.str(cv, "degree"),
                    "EmployType", Store.str(cv, "employType"), "EmployTypeName", PersonalResumeHandler.value(s, "employType", Store.str(cv, "employType"))))));
            for (JsonObject e : s.where("cvEducations", e -> Store.str(e, "cvMainID").equals(Store.str(cv, "id")))) {
                t.add(Soap.table("Education", java.util.Collections.singletonList(Soap.row("ID", Store.str(e, "id"), "GraduateCollage", Store.str(e, "graduateCollage"),
                        "Graduation", Store.str(e, "graduation"), "Major", Store.str(e, "major"), "MajorName", Store.str(e, "majorName"),
                        "dcMajorID", Store.str(e, "dcMajorID"), "Degree", Store.str(e, "degree"), "DegreeName", Store.str(e, "degreeValue"),
                        "EduTypeName", Store.str(e, "eduTypeValue"), "Details", Store.str(e, "details")))));
            }
            for (JsonObject e : s.where("cvExperiences", e -> Store.str(e, "cvMainID").equals(Store.str(cv, "id")))) {
                t.add(Soap.table("Experience", java.util.Collections.singletonList(Soap.row("ID", Store.str(e, "id"), "CompanyName", Store.str(e, "companyName"),
                        "JobName", Store.str(e, "jobName"), "BeginDate", Store.str(e, "beginDate"), "EndDate", Store.str(e, "endDate"),
                        "Description", Store.str(e, "description"), "JobType", Store.str(e, "jobType"), "Industry", Store.str(e, "industry"),
                        "CpmpanySize", Store.str(e, "companySize"), "LowerNumber", PersonalResumeHandler.value(s, "lowerNumber", Store.str(e, "subNodeNum"))))));
            }
            if (!Store.str(cv, "jobTypeId").isEmpty()) {
                t.add(Soap.table("JobIntention", java.util.Collections.singletonList(Soap.row("Salary", salaryName(s, cv), "dcSalaryID", Store.str(cv, "salaryId"),
                        "IsNegotiable", Store.str(cv, "isNegotiable").isEmpty() ? "false" : Store.str(cv, "isNegotiable"),
                        "JobTypeName", Store.str(cv, "jobType"), "JobType", Store.str(cv, "jobTypeId"), "JobPlaceName", Store.str(cv, "jobPlace"),
                        "JobPlace", Store.str(cv, "jobPlaceId"), "IndustryName", Store.str(cv, "industry"), "Industry", Store.str(cv, "industryId"),
                        "RelatedWorkYears", Store.str(cv, "workYearsId")))));
            }
            return Soap.dataSet(t.toArray(new Soap.Table[0]));
        });
        soap.on(Soap.GEN_C_PA, "GetMajor", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject m : PersonalResumeHandler.dictionary(s, "major")) {
                if (!call.param("majorName").isEmpty() && Store.str(m, "value").contains(call.param("majorName"))) {
                    rows.add(Soap.row("dcMajorId", Store.str(m, "id"), "MajorName", Store.str(m, "value")));
                }
            }
            return rows(rows);
        });
        soap.on(Soap.GEN_C_PA, "UpdateCvName", call -> cvChange(s, call, cv -> cv.addProperty("name", call.param("name"))));
        soap.on(Soap.GEN_C_PA, "RefreshResume", call -> cvChange(s, call, cv -> { }));
        // the one-minute CV: the account's name, gender, birthday and mobile, a CV (the given one, else a new one) with
        // its intention, and its education; "-100" when the code is not valid, "-101" when a changed mobile comes without
        // the SMS code GetMobileCerCode sent to it
        soap.on(Soap.GEN_C_PA, "SaveOneMinute20180613New", call -> {
            JsonObject u = s.personalUser(call.param("paMainID"));
            String code = call.param("strCode");
            if (u == null || !Store.md5(String.valueOf(Store.num(GenBAccountCvSoap.code(u), 0) + Store.num(call.param("paMainID"), 0))).equals(code)) {
                return Soap.scalar("-100");
            }
            boolean newMobile = !call.param("Mobile").equals(Store.str(u, "mobile"));
            if (newMobile && !s.checkSmsCode(call.param("Mobile"), call.param("strVerifyCode"))) {
                return Soap.scalar("-101");
            }
            u.addProperty("name", call.param("Name"));
            u.addProperty("gender", String.valueOf("1".equals(call.param("Gender"))));
            u.addProperty("birthDay", call.param("Birthday"));
            u.addProperty("mobile", call.param("Mobile"));
            if (newMobile) {
                u.addProperty("mobileVerifyDate", Store.now());
            }
            setCareerStatus(u, call.param("intCareerStatus"));
            s.save("paUsers", u);
            JsonObject cv = s.findById("cvs", call.param("intCvMainID"));
            if (cv == null || !Store.str(cv, "paMainId").equals(Store.str(u, "id"))) {
                cv = row("paMainId", Store.str(u, "id"), "name", "我的简历", "cvLevel", "1", "valid", "true", "isDefault", "false", "addDate", Store.now());
            }
            cv.addProperty("jobTypeId", call.param("JobType"));
            cv.addProperty("jobPlaceId", call.param("JobPlace"));
            cv.addProperty("salaryId", call.param("Salary"));
            cv.addProperty("jobType", PersonalResumeHandler.names(s, "jobType", call.param("JobType")));
            cv.addProperty("jobPlace", PersonalResumeHandler.placeNames(s, call.param("JobPlace")));
            cv.addProperty("salary", Store.str(s.findById("salaryLevels", call.param("Salary")), "value"));
            cv.addProperty("isNegotiable", call.param("Negotiable"));
            cv.addProperty("degreeId", call.param("Education"));
            cv.addProperty("degree", PersonalResumeHandler.value(s, "education", call.param("Education")));
            cv.addProperty("workYearsId", call.param("RelatedWorkYears"));
            cv.addProperty("refreshDate", Store.now());
            s.save("cvs", cv);
            String cvId = Store.str(cv, "id");
            JsonObject e = s.findById("cvEducations", call.param("EducationID"));
            if (e == null || !Store.str(e, "cvMainID").equals(cvId)) {
                e = row("cvMainID", cvId);
            }
            e.addProperty("graduateCollage", call.param("College"));
            e.addProperty("dcMajorID", call.param("MajorID"));
            e.addProperty("majorName", call.param("MajorName"));
            e.addProperty("degree", call.param("Education"));
            e.addProperty("degreeValue", PersonalResumeHandler.value(s, "education", call.param("Education")));
            s.save("cvEducations", e);
            return Soap.scalar("1");
        });
        // a new CV of the job seeker: its id
        soap.on(Soap.GEN_C_PA, "CreateResume", call -> {
            if (!ok(s, call)) {
                return Soap.scalar("0");
            }
            return Soap.scalar(Store.str(s.save("cvs", row("paMainId", pa(call), "name", "我的简历", "cvLevel", "1", "valid", "false",
                    "isDefault", "false", "addDate", Store.now(), "refreshDate", Store.now())), "id"));
        });
        soap.on(Soap.GEN_C_PA, "DeleteResume", call -> {
            JsonObject cv = ownCv(s, call);
            return Soap.scalar(cv != null && s.delete("cvs", Store.str(cv, "id")) ? "1" : "0");
        });
        soap.on(Soap.GEN_C_PA, "OpenSet", call -> cvChange(s, call, cv -> {
            cv.addProperty("isCvHidden", call.param("cvHidden"));
            cv.addProperty("isNameHidden", call.param("nameHidden"));
        }));
        // attachments (genCCvAttachments) and the photo: the uploaded file is kept under a name of its own
        soap.on(Soap.GEN_C_PA, "UploadCvAnnex", call -> {
            JsonObject cv = s.findById("cvs", call.param("cvMainID"));
            if (!ok(s, call) || cv == null || !Store.str(cv, "paMainId").equals(pa(call)) || call.param("stream").isEmpty()) {
                return Soap.scalar("0");
            }
            String name = "annex" + s.nextId("genCCvAttachments") + ".doc";
            s.save("genCCvAttachments", row("cvMainID", call.param("cvMainID"), "fileName", name, "filePath", "/files/cv/" + name,
                    "size", String.valueOf(call.param("stream").length()), "addDate", Store.now()));
            return Soap.scalar("1");
        });
        soap.on(Soap.GEN_C_PA, "GetCvAttachmentList", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject a : s.where("genCCvAttachments", a -> Store.str(a, "cvMainID").equals(call.param("cvMainID")))) {
                rows.add(Soap.row("id", Store.str(a, "id"), "cvMainID", Store.str(a, "cvMainID"), "FilePath", Store.str(a, "filePath"),
                        "FileName", Store.str(a, "fileName"), "VerifyDate", "", "AddDate", Soap.dateTime(Store.str(a, "addDate"))));
            }
            return rows(rows);
        });
        soap.on(Soap.GEN_C_PA, "deleteCvAttachment", call -> Soap.scalar(s.delete("genCCvAttachments", call.param("attachmentID")) ? "1" : "0"));
        soap.on(Soap.GEN_C_PA, "UploadPhoto", call -> {
            if (!ok(s, call) || call.param("stream").isEmpty()) {
                return Soap.scalar("0");
            }
            JsonObject u = s.personalUser(pa(call));
            u.addProperty("photoUrl", "/img/pa_" + pa(call) + ".jpg");
            u.addProperty("hasPhoto", "true");
            // the uploaded picture (Base64 PNG), as gen B's upload keeps it: the photo hosts serve it by this name
            u.addProperty("photoProcessed", pa(call) + "_" + Store.now().replaceAll("\\D", "") + ".png");
            u.addProperty("photoData", call.param("stream"));
            s.save("paUsers", u);
            return Soap.scalar("1");
        });
        // the CV shield: the keywords of the companies the CV is hidden from, "," between them
        soap.on(Soap.GEN_C_PA, "SelectPaMainByHideConditions", call ->
                Soap.scalar(ok(s, call) ? Store.str(s.personalUser(pa(call)), "hideConditions") : ""));
        soap.on(Soap.GEN_C_PA, "UpdatePaMainByHideConditions", call -> shield(s, call, true));
        soap.on(Soap.GEN_C_PA, "DeletePaMainByHideConditions", call -> shield(s, call, false));

        // ---- chat: the conversations (chats) and their messages (chatOnlineMessages, shared with gen B's chat)
        soap.on(Soap.GEN_C_PA, "GetPaChatList", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (ok(s, call)) {
                for (JsonObject c : s.where("chats", c -> Store.str(c, "paMainId").equals(pa(call)) && !Store.str(c, "caMainId").isEmpty())) {
                    List<JsonObject> msgs = s.where("chatOnlineMessages", m -> Store.str(m, "cvMainId").equals(Store.str(c, "cvMainId"))
                            && Store.str(m, "caMainId").equals(Store.str(c, "caMainId")));
                    JsonObject last = msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
                    long unread = msgs.stream().filter(m -> "2".equals(Store.str(m, "senderType")) && !"true".equals(Store.str(m, "isViewed"))).count();
                    JsonObject ca = s.companyAccount(Store.str(c, "caMainId"));
                    rows.add(Soap.row("ID", Store.str(c, "id"), "cvMainID", Store.str(c, "cvMainId"), "caMainID", Store.str(c, "caMainId"),
                            "Name", Store.str(ca, "name"), "Message", last == null ? "" : Store.str(last, "message"),
                            "LastSendDate", Soap.dateTime(last == null ? Store.str(c, "addDate") : Store.str(last, "addDate")),
                            "NoViewedNum", unread, "OnlineStatus", "false", "PhotoUrl", Store.str(ca, "photoUrl")));
                }
            }
            return rows(rows);
        });
        // a chat file: the address the message then carries
        soap.on(Soap.GEN_C_PA, "UploadChatFile", call -> {
            if (!ok(s, call) || call.param("stream").isEmpty()) {
                return Soap.scalar("");
            }
            return Soap.scalar(s.url("/files/chat/" + pa(call) + "_" + s.randomHex(4) + ".jpg"));
        });
        soap.on(Soap.GEN_C_PA, "SendMessage", call -> {
            if (!ok(s, call) || call.param("message").isEmpty()) {
                return Soap.scalar("0");
            }
            JsonObject chat = null;
            for (JsonObject c : s.where("chats", c -> Store.str(c, "cvMainId").equals(call.param("cvMainId")) && Store.str(c, "caMainId").equals(call.param("caMainId")))) {
                chat = c;
            }
            if (chat == null) {
                chat = s.save("chats", row("paMainId", pa(call), "caMainId", call.param("caMainId"), "cvMainId", call.param("cvMainId"),
                        "jobId", call.param("JobID"), "addDate", Store.now()));
            }
            JsonObject m = s.save("chatOnlineMessages", row("cvMainId", call.param("cvMainId"), "caMainId", call.param("caMainId"),
                    "chatOnlineId", Store.str(chat, "id"), "senderType", "1", "messageType", call.param("messageType"),
                    "message", call.param("message"), "addDate", Store.now(), "isViewed", "false"));
            return Soap.scalar(Store.str(m, "id"));
        });
    }

    /** Whether application a is in the applied-jobs tab of status ("0" or none: every one). */
    private static boolean applyStatus(JsonObject a, String status) {
        String reply = String.valueOf(Store.num(a, "reply", 0));
        switch (status) {
            case "1": return "0".equals(reply) && Store.str(a, "viewDate").isEmpty();
            case "2": return "0".equals(reply) && !Store.str(a, "viewDate").isEmpty();
            case "3": return "1".equals(reply);
            case "4": return "2".equals(reply) || "5".equals(reply);
            default: return true;
        }
    }

    /** Gen C's career status names by id (pa/bean/PaData.strCareerStatus, PaIntentionEditActivity's picker); "" when unset. */
    private static final String[] CAREER_STATUS = {"", "目前处于离职状态，可即刻上岗", "目前在职，正在寻找更好机会", "目前在职，短期内无换新工作计划", "应届毕业生"};

    static String careerStatus(String id) {
        int i = (int) Store.num(id, 0);
        return i > 0 && i < CAREER_STATUS.length ? CAREER_STATUS[i] : "";
    }

    /** The job seeker's career status as gen C names it. */
    private static void setCareerStatus(JsonObject user, String id) {
        user.addProperty("dcCareerStatus", id);
        user.addProperty("careerStatusValue", careerStatus(id));
    }

    /** The mobile number pa/base/WebService sends Base64-coded (utils.Common.enMobile). */
    private static String mobileOf(Soap.Call call) {
        return new String(java.util.Base64.getDecoder().decode(call.param("mobile").trim()), java.nio.charset.StandardCharsets.UTF_8);
    }
}
