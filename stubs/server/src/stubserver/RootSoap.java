package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the gen B SOAP service (Soap.GEN_B, base/WebService) as the root screens (gen A)
 * call it: the splash's run log, finding a password (code by SMS or e-mail, then a reset with the
 * login code), the CV list's open settings, the job seeker's data and CV refresh, and the
 * recruitment fairs (the recruitments rows: regionId, beginDate/endDate "yyyy-MM-dd HH:mm:ss").
 * Login and GetPaAddDate are GenBAccountCvSoap's; calls that carry a code are checked against it
 * ({@link GenBAccountCvSoap#codeMatches}), and so is the CV list. Gen B's screens call these operations too.
 */
final class RootSoap {
    /** Fairs a page (RecruitmentListActivity pages by 15). */
    static final int RECRUITMENT_PAGE = 15;

    private RootSoap() {
    }

    static void register(Soap soap, Store s) {
        // WebService.InsertAppRunLog: one row a start
        soap.on(Soap.GEN_B, "InsertAppRunLog", call -> {
            JsonObject log = new JsonObject();
            log.addProperty("deviceId", call.param("DeviceID"));
            log.addProperty("imei", call.param("Imei"));
            log.addProperty("accountId", call.param("AccountID"));
            log.addProperty("addDate", Store.now());
            s.save("appRunLogs", log);
            return Soap.scalar("1");
        });

        // WebService.GetPasswordCheckCode: by user name the code goes to the account's e-mail
        // ("100:uniqueId:email"), by mobile to the phone ("101:uniqueId"); "3" a malformed mobile,
        // "-1" no such account. One passwordLogs row per account found, under one uniqueId.
        soap.on(Soap.GEN_B, "paGetPassword", call -> {
            String userName = call.param("username").trim();
            String mobile = call.param("mobile").trim();
            List<JsonObject> users = new ArrayList<>();
            if (!userName.isEmpty()) {
                JsonObject u = s.find("paUsers", "userName", userName);
                if (u != null) {
                    users.add(u);
                }
            } else if (!mobile.isEmpty()) {
                if (!mobile.matches("1\\d{10}")) {
                    return Soap.scalar("3");
                }
                users = s.where("paUsers", u -> mobile.equals(Store.str(u, "mobile")));
            }
            if (users.isEmpty()) {
                return Soap.scalar("-1");
            }
            String email = Store.str(users.get(0), "email");
            String code = userName.isEmpty() ? s.sendSmsCode(mobile) : s.sendEmailCode(email);
            String uniqueId = s.randomHex(8);
            for (JsonObject u : users) {
                JsonObject log = new JsonObject();
                log.addProperty("uniqueId", uniqueId);
                log.addProperty("paMainId", Store.str(u, "id"));
                log.addProperty("userName", Store.str(u, "userName"));
                log.addProperty("activateCode", code);
                log.addProperty("addDate", Store.now());
                s.save("passwordLogs", log);
            }
            return Soap.scalar(userName.isEmpty() ? "101:" + uniqueId : "100:" + uniqueId + ":" + email);
        });

        // WebService.GetPasswordCheck: the accounts and code of one request
        soap.on(Soap.GEN_B, "GetPasswordLog", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject log : s.where("passwordLogs", r -> Store.str(r, "uniqueId").equals(call.param("UniqueId")))) {
                rows.add(Soap.row("paMainID", Store.str(log, "paMainId"), "UserName", Store.str(log, "userName"),
                        "ActivateCode", Store.str(log, "activateCode"), "AddDate", Soap.dateTime(Store.str(log, "addDate"))));
            }
            return Soap.dataSet(rows);
        });

        // WebService.ResetPassword: "1" done, "0" the code is not the account's
        soap.on(Soap.GEN_B, "ResetPassword", call -> {
            if (!GenBAccountCvSoap.codeMatches(s, call.param("paMainID"), call.param("code"))) {
                return Soap.scalar("0");
            }
            s.personalUser(call.param("paMainID")).addProperty("password", call.param("password"));
            return Soap.scalar("1");
        });

        // WebService.UpDateOpenSet: isHidden "1" hides the CV (or its name), "0" opens it
        Soap.Operation openSet = call -> {
            JsonObject cv = s.findById("cvs", call.param("cvMainID"));
            if (cv == null || !Store.str(cv, "paMainId").equals(call.param("paMainID"))
                    || !GenBAccountCvSoap.codeMatches(s, call.param("paMainID"), call.param("code"))) {
                return Soap.scalar("0");
            }
            cv.addProperty("UpdateIsCvHidden".equals(call.operation) ? "isCvHidden" : "isNameHidden", call.param("isHidden"));
            return Soap.scalar("1");
        };
        soap.on(Soap.GEN_B, "UpdateIsCvHidden", openSet);
        soap.on(Soap.GEN_B, "UpdateIsNameHidden", openSet);

        // WebService.GetPaInfo: the job seeker's data
        soap.on(Soap.GEN_B, "GetPaMainInfoByID", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            JsonObject u = s.personalUser(call.param("paMainID"));
            if (GenBAccountCvSoap.codeMatches(s, call.param("paMainID"), call.param("code"))) {
                rows.add(Soap.row("Name", Store.str(u, "name"), "UserName", Store.str(u, "userName"), "Mobile", Store.str(u, "mobile"),
                        "MobileVerifyDate", Soap.dateTime(Store.str(u, "mobileVerifyDate")), "dcCareerStatus", Store.str(u, "dcCareerStatus"),
                        "IsAppNotice", Store.str(u, "isAppNotice"), "IsWeixinNotice", Store.str(u, "isWeixinNotice"),
                        "IsEmailNotice", Store.str(u, "isEmailNotice")));
            }
            return Soap.dataSet(rows);
        });

        // WebService.CvRefresh (root form): every CV of the account refreshed, mobile and career
        // status saved; "-1" no CV, "0" a wrong code, else the number of CVs refreshed
        soap.on(Soap.GEN_B, "UpdateCvRefreshDate", call -> {
            String pa = call.param("paMainID");
            if (!GenBAccountCvSoap.codeMatches(s, pa, call.param("code"))) {
                return Soap.scalar("0");
            }
            List<JsonObject> cvs = s.where("cvs", r -> Store.str(r, "paMainId").equals(pa));
            if (cvs.isEmpty()) {
                return Soap.scalar("-1");
            }
            JsonObject u = s.personalUser(pa);
            u.addProperty("mobile", call.param("mobile"));
            u.addProperty("dcCareerStatus", call.param("dcCareerStatusID"));
            for (JsonObject cv : cvs) {
                cv.addProperty("refreshDate", Store.now());
            }
            return Soap.scalar(String.valueOf(cvs.size()));
        });

        // WebService.GetRecruitmengList: fairs of the region ("0" or "" all) beginning on or after
        // strBeginDate (yyyy-MM-dd, "" any), at place strPlaceID ("" any), by begin date, page of 15;
        // cnt is the number found
        soap.on(Soap.GEN_B, "GetRecruitMentList", call -> {
            String region = call.param("strRegionID");
            String from = call.param("strBeginDate");
            String place = call.param("strPlaceID");
            List<JsonObject> found = s.where("recruitments", r -> (region.isEmpty() || "0".equals(region) || Store.str(r, "regionId").startsWith(region))
                    && (from.isEmpty() || Store.str(r, "beginDate").compareTo(from) >= 0)
                    && (place.isEmpty() || Store.str(r, "placeId").equals(place)));
            found.sort(Comparator.comparing(r -> Store.str(r, "beginDate")));
            int page = (int) Math.max(1, Store.num(call.param("page"), 1));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = (page - 1) * RECRUITMENT_PAGE; i < Math.min(found.size(), page * RECRUITMENT_PAGE); i++) {
                JsonObject r = found.get(i);
                rows.add(Soap.row("ID", Store.str(r, "id"), "RecruitmentName", Store.str(r, "recruitmentName"),
                        "recruitmentplaceid", Store.str(r, "placeId"), "PlaceName", Store.str(r, "placeName"),
                        "BeginDate", Soap.dateTime(Store.str(r, "beginDate")), "EndDate", Soap.dateTime(Store.str(r, "endDate")),
                        "Address", Store.str(r, "address"), "CanBooking", "1", "cnt", found.size(),
                        "lat", Store.str(r, "lat"), "lng", Store.str(r, "lng")));
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetRmDetail: one fair; each look counts a view
        soap.on(Soap.GEN_B, "GetOneRectuitment", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            JsonObject r = s.findById("recruitments", call.param("ID"));
            if (r != null) {
                r.addProperty("viewNumber", Store.num(r, "viewNumber", 0) + 1);
                rows.add(Soap.row("RecruitmentName", Store.str(r, "recruitmentName"), "BeginDate", Soap.dateTime(Store.str(r, "beginDate")),
                        "EndDate", Soap.dateTime(Store.str(r, "endDate")), "PlaceName", Store.str(r, "placeName"),
                        "RecruitmentPlaceId", Store.str(r, "placeId"), "Address", Store.str(r, "address"), "BusLine", Store.str(r, "busLine"),
                        "LinkMan", Store.str(r, "linkMan"), "Mobile", Store.str(r, "mobile"), "Telephone", Store.str(r, "telephone"),
                        "Fax", Store.str(r, "fax"), "Email", Store.str(r, "email"), "qq", Store.str(r, "qq"), "Brief", Store.str(r, "brief"),
                        "ViewNumber", Store.num(r, "viewNumber", 0), "RecruitmentDeptId", Store.str(r, "deptId").isEmpty() ? "0" : Store.str(r, "deptId"),
                        "Lat", Store.str(r, "lat"), "Lng", Store.str(r, "lng")));
            }
            return Soap.dataSet(rows);
        });
    }
}
