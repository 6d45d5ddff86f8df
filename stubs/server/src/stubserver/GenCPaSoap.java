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
            return Soap.scalar(Store.str(user, "id") + "|" + Store.str(user, "addDate"));
        });
        // WebService.getPaCvList: the job seeker's CVs (cvs rows), one Table row each
        soap.on(Soap.GEN_C_PA, "GetCvList", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject cv : s.where("cvs", cv -> Store.str(cv, "paMainId").equals(call.param("paMainId")))) {
                rows.add(Soap.row("ID", Store.str(cv, "id"), "paMainID", Store.str(cv, "paMainId"), "Name", Store.str(cv, "name"),
                        "IsNameHidden", "false", "isOpen", "true", "IscvHidden", "false", "cvLevel", Store.str(cv, "cvLevel"),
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
            String sign = "2".equals(payMethod)
                    ? "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + tradeNo + "&total_amount=" + Store.str(order, "money")
                    + "&subject=" + Store.str(order, "serviceName")
                    : Store.md5("prepayid=wx" + tradeNo + "&timestamp=" + timestamp).toUpperCase(java.util.Locale.ROOT);
            List<Map<String, Object>> rows = new ArrayList<>();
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
}
