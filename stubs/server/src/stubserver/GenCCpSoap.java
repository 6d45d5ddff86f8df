package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the gen C company SOAP service (Soap.GEN_C_CP, cp/base/WebService). Accounts are the
 * caUsers rows, their companies the companies rows.
 */
final class GenCCpSoap {
    private GenCCpSoap() {
    }

    static void register(Soap soap, Store s) {
        // WebService.Login: TableResult (Result: the company's id, -1 = wrong user name or password,
        // -4 = account paused), and on success TableCp (the company) and TableCa (the account)
        soap.on(Soap.GEN_C_CP, "Login", call -> {
            JsonObject account = null;
            for (JsonObject r : s.all("caUsers")) {
                if (Store.str(r, "userName").equalsIgnoreCase(call.param("userName").trim())) {
                    account = r;
                }
            }
            List<Map<String, Object>> result = new ArrayList<>();
            List<Map<String, Object>> cp = new ArrayList<>();
            List<Map<String, Object>> ca = new ArrayList<>();
            if (!Store.passwordMatches(account, call.param("passWord"))) {
                result.add(Soap.row("Result", "-1", "LimitReason", ""));
            } else if ("true".equals(Store.str(account, "isPause"))) {
                result.add(Soap.row("Result", "-4", "LimitReason", ""));
            } else {
                JsonObject company = s.company(Store.str(account, "cpMainID"));
                result.add(Soap.row("Result", Store.str(company, "id"), "LimitReason", ""));
                String region = Store.str(company, "regionId");
                cp.add(Soap.row("ID", Store.str(company, "id"), "ConsultantID", Store.str(company, "consultantId"),
                        "RegDate", Soap.dateTime(Store.str(account, "regDate")),
                        "dcProvinceID", region.length() < 2 ? region : region.substring(0, 2), "Name", Store.str(company, "name")));
                ca.add(Soap.row("ID", Store.str(account, "id")));
            }
            return Soap.dataSet(Soap.table("TableResult", result), Soap.table("TableCp", cp), Soap.table("TableCa", ca));
        });

        // WebService.GetCpMainInfo: TableCp (the company; the app reads the answer only when it
        // holds RegisterIP), TableCa (the account), TableNoViewInfo (unread interview replies) and
        // TableVipInfo (the quotas)
        soap.on(Soap.GEN_C_CP, "GetCpMainInfo", call -> {
            JsonObject account = s.companyAccount(call.param("CaMainID"));
            if (account == null) {
                return Soap.scalar("-100");
            }
            JsonObject company = s.company(Store.str(account, "cpMainID"));
            JsonObject quota = s.findById("cpQuotas", Store.str(company, "id"));
            List<Map<String, Object>> cp = new ArrayList<>();
            cp.add(Soap.row("ID", Store.str(company, "id"), "ConsultantID", Store.str(company, "consultantId"),
                    "Name", Store.str(company, "name"), "Address", Store.str(company, "address"),
                    "RealName", Store.str(company, "realName"), "LogoFile", Store.str(company, "logoFile"),
                    "MemberType", Store.str(company, "memberType"), "SecondId", Store.str(company, "id"),
                    "H5Mode", "1", "IsJobRefreshOldCompany", "false",
                    "MaxJobNumber", String.valueOf(Store.num(quota, "maxJobNumber", 0)),
                    "ReplyRate", Store.str(company, "replyRate"), "RegisterIP", "127.0.0.1"));
            cp.get(0).putAll(basicInfo(company));
            List<Map<String, Object>> ca = new ArrayList<>();
            ca.add(Soap.row("Name", Store.str(account, "name"), "Mobile", Store.str(account, "mobile"),
                    "MobileVerifyDate", Soap.dateTime(Store.str(account, "mobileVerifyDate")), "SecondPassword", ""));
            List<Map<String, Object>> noView = new ArrayList<>();
            noView.add(Soap.row("ID", String.valueOf(unreadInterviewReplies(s, Store.str(company, "id")))));
            List<Map<String, Object>> vip = new ArrayList<>();
            vip.add(Soap.row("RemainQuota", String.valueOf(Store.num(quota, "remainCvQuota", 0)),
                    "remainJobRefreshQuota", String.valueOf(Store.num(quota, "remainJobRefreshQuota", 0)),
                    "jobRefreshQuota", String.valueOf(Store.num(quota, "remainJobRefreshQuota", 0)),
                    "RemainSmsQuota", "0", "SmsQuota", "0", "VipDate", ""));
            return Soap.dataSet(Soap.table("TableCp", cp), Soap.table("TableCa", ca),
                    Soap.table("TableNoViewInfo", noView), Soap.table("TableVipInfo", vip));
        });

        // WebService.getCpNoViewInfo: one Table row of what the company has not looked at: the
        // applications without a reply, interview replies, chats (recommendations: none stored)
        soap.on(Soap.GEN_C_CP, "GetCpNoViewInfo", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            if (account == null) {
                return Soap.scalar("-100");
            }
            String cpMainId = Store.str(account, "cpMainID");
            int applies = s.where("jobApplies", r -> cpMainId.equals(Store.str(r, "cpMainId"))
                    && Store.num(r, "reply", 0) == 0).size();
            int chats = s.where("chats", r -> Store.str(account, "id").equals(Store.str(r, "caMainId"))
                    && !"true".equals(Store.str(r, "cpDeleted"))).size();
            List<Map<String, Object>> rows = new ArrayList<>();
            rows.add(Soap.row("ApplyCvCount", String.valueOf(applies), "RecommendCvCount", "0",
                    "InterviewReplyCount", String.valueOf(unreadInterviewReplies(s, cpMainId)),
                    "ChatCount", String.valueOf(chats)));
            return Soap.dataSet(rows);
        });

        // WebService.getCpJobList: the company's jobs, 20 a page; intJobStatus 1 = in issue (valid
        // and not past its end), else the ended ones. The app reads rows only when cpMainID is there.
        soap.on(Soap.GEN_C_CP, "GetCpJobList", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            if (account == null) {
                return Soap.scalar("-100");
            }
            String cpMainId = Store.str(account, "cpMainID");
            boolean inIssue = "1".equals(call.param("intJobStatus"));
            String now = Store.now();
            List<JsonObject> jobs = s.where("jobs", r -> cpMainId.equals(Store.str(r, "cpMainId"))
                    && inIssue == (!"false".equals(Store.str(r, "valid")) && Store.str(r, "issueEnd").compareTo(now) > 0));
            int page = (int) Store.num(call.param("intPageNo"), 1);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = (page - 1) * 20; i < Math.min(jobs.size(), page * 20); i++) {
                JsonObject job = jobs.get(i);
                int applies = s.where("jobApplies", r -> Store.str(job, "id").equals(Store.str(r, "jobId"))).size();
                rows.add(Soap.row("ID", Store.str(job, "id"), "cpMainID", cpMainId, "ApplyNumber", String.valueOf(applies),
                        "Name", Store.str(job, "name"), "IssueDate", Soap.dateTime(Store.str(job, "issueDate")),
                        "IssueEnd", Soap.dateTime(Store.str(job, "issueEnd")), "RefreshDate", Soap.dateTime(Store.str(job, "refreshDate"))));
            }
            return Soap.dataSet(rows);
        });

        registerCp3b(soap, s);
    }

    /** Interviews of the company that the job seeker has answered. */
    private static int unreadInterviewReplies(Store s, String cpMainId) {
        return s.where("interviews", r -> cpMainId.equals(Store.str(r, "cpMainId")) && Store.num(r, "reply", 0) != 0).size();
    }

    // cp3b
    // The company's own data: its accounts (caUsers of one company; accountType 1 = the
    // administrator), its basic info (companies), its logo (companies.logoFile) and environment
    // photos (cpEnvironments, the rows the current version's photo tab shows too), its quota orders.

    /** The basic info columns WebService.getCpBasicInfo reads from TableCp (it needs dcProvinceID; the home page without its scheme, which the screen adds). */
    private static Map<String, Object> basicInfo(JsonObject company) {
        String region = Store.str(company, "regionId");
        return Soap.row("dcProvinceID", region.length() < 2 ? region : region.substring(0, 2),
                "dcIndustryID", Store.str(company, "industryId"), "Industry", Store.str(company, "industry"),
                "dcCompanyKindID", Store.str(company, "companyKindId"), "CompanyKind", Store.str(company, "companyKind"),
                "dcCompanySizeID", Store.str(company, "companySizeId"), "CompanySize", Store.str(company, "companySize"),
                "Zip", Store.str(company, "zip"), "HomePage", Store.str(company, "homePage").replaceFirst("^(?i)https?://", ""),
                "dcRegionID", region, "Region", Store.str(company, "region"), "Brief", Store.str(company, "brief"),
                "Lat", Store.str(company, "lat"), "Lng", Store.str(company, "lng"),
                "NameModifyCount", String.valueOf(Store.num(company, "nameModifyCount", 0)));
    }

    /** The account the caller may edit (the caller itself, or any account of its company for the administrator); null if none. */
    private static JsonObject editable(Store s, JsonObject caller, String id) {
        JsonObject target = s.companyAccount(id);
        if (caller == null || target == null || !Store.str(caller, "cpMainID").equals(Store.str(target, "cpMainID"))) {
            return null;
        }
        return Store.str(caller, "id").equals(id) || Store.num(caller, "accountType", 0) == 1 ? target : null;
    }

    private static String flag(JsonObject row, String field) {
        return String.valueOf("true".equals(Store.str(row, field)));
    }

    /** The telephone part i (area, number, extension) of the current version's "telephone" when none is stored apart. */
    private static String tel(JsonObject account, String field, int i) {
        if (account.has(field)) {
            return Store.str(account, field);
        }
        String[] parts = Store.str(account, "telephone").split("-");
        return parts.length > 1 && i < parts.length ? parts[i] : "";
    }

    private static void registerCp3b(Soap soap, Store s) {
        // WebService.getCpAccountInfo: one account of the company (Table; the app reads it only
        // when cpMainID is there)
        soap.on(Soap.GEN_C_CP, "GetCpAccountInf", call -> {
            JsonObject account = editable(s, s.companyAccount(call.param("caMainID")), call.param("intCaMainID"));
            if (account == null) {
                return Soap.dataSet(new ArrayList<>());
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            rows.add(Soap.row("ID", Store.str(account, "id"), "cpMainID", Store.str(account, "cpMainID"),
                    "AccountType", Store.str(account, "accountType"), "UserName", Store.str(account, "userName"),
                    "Name", Store.str(account, "name"), "Gender", String.valueOf("女".equals(Store.str(account, "gender"))),
                    "Title", Store.str(account, "title"), "Dept", Store.str(account, "dept"),
                    "Mobile", Store.str(account, "mobile"), "EMail", Store.str(account, "email"),
                    "IsPhoneHide", flag(account, "isPhoneHide"), "IsNameHide", flag(account, "isNameHide"),
                    "IsMobileHide", flag(account, "isMobileHide"), "EmailSentType", String.valueOf(Store.num(account, "emailSentType", 0)),
                    "qq", Store.str(account, "qq"), "wechat", Store.str(account, "wechat"),
                    "TelAreaNo", tel(account, "telAreaNo", 0), "TelPhoneNo", tel(account, "telPhoneNo", 1),
                    "TelExt", tel(account, "telExt", 2), "FaxAreaNo", Store.str(account, "faxAreaNo"),
                    "FaxExt", Store.str(account, "faxExt"), "FaxPhoneNo", Store.str(account, "faxPhoneNo"),
                    "IsReceiveSms", String.valueOf(!"false".equals(Store.str(account, "isReceiveSms")))));
            return Soap.dataSet(rows);
        });

        // WebService.saveCpAccountInfo: the account's contact details; the account's id on
        // success, else the message the editor shows
        soap.on(Soap.GEN_C_CP, "SaveUserInfoModifyProc", call -> {
            JsonObject account = editable(s, s.companyAccount(call.param("caMainID")), call.param("intCaMainID"));
            if (account == null) {
                return Soap.scalar("-100");
            }
            String email = call.param("strEmail").trim();
            String mobile = call.param("strMobile").trim();
            if (call.param("strName").trim().isEmpty()) {
                return Soap.scalar("姓名不能为空！");
            }
            if (!email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")) {
                return Soap.scalar("电子邮箱格式不正确！");
            }
            if (!mobile.matches("^1\\d{10}$")) {
                return Soap.scalar("手机号格式不正确！");
            }
            account.addProperty("name", call.param("strName").trim());
            account.addProperty("gender", "1".equals(call.param("intGender")) ? "女" : "男");
            account.addProperty("dept", call.param("strDept").trim());
            account.addProperty("title", call.param("strTitle").trim());
            account.addProperty("email", email);
            account.addProperty("mobile", mobile);
            account.addProperty("isNameHide", "1".equals(call.param("intNameHidden")));
            account.addProperty("isMobileHide", "1".equals(call.param("intMobileHidden")));
            account.addProperty("isPhoneHide", "1".equals(call.param("intPhoneHidden")));
            account.addProperty("isReceiveSms", "1".equals(call.param("intReceiveSms")));
            account.addProperty("emailSentType", Store.num(call.param("intEmailSendType"), 0));
            account.addProperty("qq", call.param("strQQ").trim());
            account.addProperty("wechat", call.param("strWechat").trim());
            account.addProperty("telAreaNo", call.param("strTelAreaNo").trim());
            account.addProperty("telPhoneNo", call.param("strTelPhoneNo").trim());
            account.addProperty("telExt", call.param("strTelExt").trim());
            account.addProperty("telephone", call.param("strTelAreaNo").trim().isEmpty() ? call.param("strTelPhoneNo").trim()
                    : call.param("strTelAreaNo").trim() + "-" + call.param("strTelPhoneNo").trim());
            account.addProperty("faxAreaNo", call.param("strFaxAreaNo").trim());
            account.addProperty("faxPhoneNo", call.param("strFaxPhoneNo").trim());
            account.addProperty("faxExt", call.param("strFaxExt").trim());
            return Soap.scalar(Store.str(account, "id"));
        });

        // WebService.getCpAccountList: the company's accounts (dtList) and its user quota (dtCp
        // MaxUserNumber; the seed holds none: five users)
        soap.on(Soap.GEN_C_CP, "GetAccountList", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainId"));
            if (caller == null) {
                return Soap.scalar("-100");
            }
            String cpMainId = Store.str(caller, "cpMainID");
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject a : s.where("caUsers", r -> cpMainId.equals(Store.str(r, "cpMainID")))) {
                list.add(Soap.row("ID", Store.str(a, "id"), "UserName", Store.str(a, "userName"), "Name", Store.str(a, "name"),
                        "EMail", Store.str(a, "email"), "Mobile", Store.str(a, "mobile"),
                        "AccountType", Store.str(a, "accountType"), "IsPause", flag(a, "isPause")));
            }
            List<Map<String, Object>> cp = new ArrayList<>();
            cp.add(Soap.row("cpMainID", cpMainId, "MaxUserNumber",
                    String.valueOf(Store.num(s.findById("cpQuotas", cpMainId), "maxUserNumber", 5))));
            return Soap.dataSet(Soap.table("dtList", list), Soap.table("dtCp", cp));
        });

        // WebService.changeAccountStatus: the administrator pauses or resumes another account of
        // the company ("1"; "-2" for anything else)
        soap.on(Soap.GEN_C_CP, "ChangeAccountStatus", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainID"));
            JsonObject target = editable(s, caller, call.param("caMainIDChange"));
            if (target == null || target == caller || Store.num(caller, "accountType", 0) != 1) {
                return Soap.scalar("-2");
            }
            target.addProperty("isPause", !"true".equals(Store.str(target, "isPause")));
            return Soap.scalar("1");
        });

        // WebService.modifyAccountUserName / modifyAccountPassword: with the caller's login
        // password; "1", or -1 no right, -2 empty, -3 too long, -4 no password, -5 wrong password
        soap.on(Soap.GEN_C_CP, "ModifyAccountUserName", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainID"));
            String refused = accountChange(s, caller, call, call.param("strUserName").trim(), "password");
            if (refused != null) {
                return Soap.scalar(refused);
            }
            String name = call.param("strUserName").trim();
            for (JsonObject a : s.all("caUsers")) {
                if (Store.str(a, "userName").equalsIgnoreCase(name) && !Store.str(a, "id").equals(call.param("intID"))) {
                    return Soap.scalar("该用户名已被使用，请更换！");
                }
            }
            s.companyAccount(call.param("intID")).addProperty("userName", name);
            return Soap.scalar("1");
        });
        soap.on(Soap.GEN_C_CP, "ModifyAccountPassword", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainID"));
            String refused = accountChange(s, caller, call, call.param("strNewPassword").trim(), "password");
            if (refused != null) {
                return Soap.scalar(refused);
            }
            s.companyAccount(call.param("intID")).addProperty("password", call.param("strNewPassword").trim());
            return Soap.scalar("1");
        });

        // WebService.modifyAccountSafePassword: with the caller's safe password (secondPassword,
        // six digits); the same codes
        soap.on(Soap.GEN_C_CP, "ModifyAccountSafePassword", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainID"));
            String refused = accountChange(s, caller, call, call.param("strNewPassword").trim(), "secondPassword");
            if (refused != null) {
                return Soap.scalar(refused);
            }
            if (!call.param("strNewPassword").trim().matches("\\d{6}")) {
                return Soap.scalar("-3");
            }
            s.companyAccount(call.param("intID")).addProperty("secondPassword", call.param("strNewPassword").trim());
            return Soap.scalar("1");
        });

        // WebService.saveCpBasicInfo: the company's basic info by its administrator; "1", or the
        // code of the first field refused
        soap.on(Soap.GEN_C_CP, "SaveCpMainInfo", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainId"));
            if (caller == null || Store.num(caller, "accountType", 0) != 1) {
                return Soap.scalar("-3");
            }
            JsonObject company = s.company(Store.str(caller, "cpMainID"));
            String name = call.param("companyName").trim();
            String address = call.param("address").trim();
            String homepage = call.param("homepage").trim();
            String zip = call.param("zip").trim();
            String brief = call.param("brief").trim();
            JsonObject region = s.findById("regions", call.param("regionId"));
            if (name.isEmpty() || region == null) {
                return Soap.scalar("-100");
            }
            if (address.isEmpty()) {
                return Soap.scalar("15");
            }
            if (address.length() < 5) {
                return Soap.scalar("16");
            }
            if (!homepage.isEmpty() && !homepage.matches("^[\\w-]+(\\.[\\w-]+)+(/\\S*)?$")) {
                return Soap.scalar("17");
            }
            if (!zip.isEmpty() && !zip.matches("\\d{6}")) {
                return Soap.scalar("18");
            }
            if (brief.isEmpty()) {
                return Soap.scalar("20");
            }
            if (brief.length() < 20) {
                return Soap.scalar("23");
            }
            for (JsonObject other : s.all("companies")) {
                if (Store.str(other, "name").equals(name) && other != company) {
                    return Soap.scalar("-99");
                }
            }
            if (!name.equals(Store.str(company, "name"))) {
                company.addProperty("nameModifyCount", Store.num(company, "nameModifyCount", 0) + 1);
            }
            List<String> industries = new ArrayList<>();
            List<String> industryNames = new ArrayList<>();
            for (String id : call.param("industry").trim().split("[ ,]+")) {
                for (JsonObject d : s.where("cpDictionaries", r -> "industry".equals(Store.str(r, "type")) && id.equals(Store.str(r, "id")))) {
                    industries.add(id);
                    industryNames.add(Store.str(d, "value"));
                }
            }
            company.addProperty("name", name);
            company.addProperty("industryId", String.join(",", industries));
            company.addProperty("industry", String.join(",", industryNames));
            company.addProperty("companyKindId", call.param("companyKind"));
            company.addProperty("companyKind", dictionary(s, "companyKind", call.param("companyKind")));
            company.addProperty("companySizeId", call.param("companySize"));
            company.addProperty("companySize", dictionary(s, "companySize", call.param("companySize")));
            company.addProperty("regionId", call.param("regionId"));
            company.addProperty("region", Store.str(region, "value"));
            company.addProperty("address", address);
            company.addProperty("zip", zip);
            company.addProperty("homePage", homepage.isEmpty() ? "" : "http://" + homepage);
            company.addProperty("brief", brief);
            company.addProperty("lat", call.param("lat"));
            company.addProperty("lng", call.param("lng"));
            return Soap.scalar("1");
        });

        // WebService.getCpLogo: the company's logo (dtLogo; none: no row) with its review state
        soap.on(Soap.GEN_C_CP, "GetCpLogo", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainId"));
            if (caller == null) {
                return Soap.scalar("-100");
            }
            JsonObject company = s.company(Store.str(caller, "cpMainID"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (!Store.str(company, "logoFile").isEmpty()) {
                rows.add(Soap.row("ID", Store.str(company, "id"), "cpMainID", Store.str(company, "id"),
                        "ImgFile", s.url(Store.str(company, "logoFile")), "HasPassed", Store.str(company, "logoHasPassed"),
                        "CheckMessage", Store.str(company, "logoCheckMessage")));
            }
            return Soap.dataSet(Soap.table("dtLogo", rows));
        });

        // WebService.uploadCpLogo: intImgType 1 the logo (replaced), else an environment photo (at
        // most ten); both wait for review. "1", "0" when the picture is empty
        soap.on(Soap.GEN_C_CP, "UploadLogo", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainId"));
            if (caller == null) {
                return Soap.scalar("-100");
            }
            if (call.param("stream").isEmpty()) {
                return Soap.scalar("0");
            }
            String cpMainId = Store.str(caller, "cpMainID");
            if ("1".equals(call.param("intImgType"))) {
                JsonObject company = s.company(cpMainId);
                company.addProperty("logoFile", "/img/logo_" + cpMainId + "_" + System.currentTimeMillis() % 1000000 + ".png");
                company.addProperty("logoHasPassed", "");
                company.addProperty("logoCheckMessage", "");
                return Soap.scalar("1");
            }
            if (s.where("cpEnvironments", e -> cpMainId.equals(Store.str(e, "cpMainId"))).size() >= 10) {
                return Soap.scalar("最多上传10张环境照片");
            }
            JsonObject row = new JsonObject();
            row.addProperty("cpMainId", cpMainId);
            row.addProperty("description", "");
            row.addProperty("hasPassed", "");
            row.addProperty("checkMessage", "");
            row.addProperty("addDate", Store.now());
            s.save("cpEnvironments", row);
            row.addProperty("fileUrl", "/img/env_" + cpMainId + "_" + Store.str(row, "id") + ".png");
            return Soap.scalar("1");
        });

        // WebService.delCpLogo: intImgType 1 the logo, else the environment photo imageId
        soap.on(Soap.GEN_C_CP, "DeleteLogo", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainId"));
            if (caller == null) {
                return Soap.scalar("-100");
            }
            String cpMainId = Store.str(caller, "cpMainID");
            if ("1".equals(call.param("intImgType"))) {
                s.company(cpMainId).addProperty("logoFile", "");
                return Soap.scalar("1");
            }
            JsonObject photo = s.findById("cpEnvironments", call.param("imageId"));
            if (photo == null || !cpMainId.equals(Store.str(photo, "cpMainId"))) {
                return Soap.scalar("-100");
            }
            s.delete("cpEnvironments", call.param("imageId"));
            return Soap.scalar("1");
        });

        // WebService.getCpEnvironment: the company's environment photos (dtCpEnvironment)
        soap.on(Soap.GEN_C_CP, "GetCpEnvironment", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainId"));
            if (caller == null) {
                return Soap.scalar("-100");
            }
            String cpMainId = Store.str(caller, "cpMainID");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject e : s.where("cpEnvironments", r -> cpMainId.equals(Store.str(r, "cpMainId")))) {
                rows.add(Soap.row("ID", Store.str(e, "id"), "cpMainID", cpMainId, "ImgFile", s.url(Store.str(e, "fileUrl")),
                        "AddDate", Soap.dateTime(Store.str(e, "addDate")), "HasPassed", Store.str(e, "hasPassed"),
                        "CheckMessage", Store.str(e, "checkMessage")));
            }
            return Soap.dataSet(Soap.table("dtCpEnvironment", rows));
        });

        // WebService.getCpCaQuota: the CV download quota of the company's paid VIP orders (Table),
        // its accounts (Table1) and those orders (dtOrderList). Orders stay unpaid here, so there
        // is none: an empty answer
        soap.on(Soap.GEN_C_CP, "GetCpCaQuota", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainID"));
            if (caller == null) {
                return Soap.scalar("-100");
            }
            String cpMainId = Store.str(caller, "cpMainID");
            List<JsonObject> orders = s.where("orders", o -> cpMainId.equals(Store.str(o, "cpMainId"))
                    && !Store.str(o, "activeQuota").isEmpty() && s.orderPaid(Store.str(o, "id")));
            List<Map<String, Object>> quota = new ArrayList<>();
            List<Map<String, Object>> accounts = new ArrayList<>();
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject o : orders) {
                list.add(Soap.row("ID", Store.str(o, "id")));
                if (quota.isEmpty() && (call.param("intCaOrderID").equals("0") || call.param("intCaOrderID").equals(Store.str(o, "id")))) {
                    quota.add(Soap.row("ID", Store.str(o, "id"), "cpMainID", cpMainId, "ActiveQuota", Store.str(o, "activeQuota"),
                            "RemainQuota", Store.str(o, "activeQuota")));
                    for (JsonObject a : s.where("caUsers", r -> cpMainId.equals(Store.str(r, "cpMainID")))) {
                        accounts.add(Soap.row("Username", Store.str(a, "userName"), "name", Store.str(a, "name"),
                                "accountType", Store.str(a, "accountType"), "IsPause", flag(a, "isPause"),
                                "Quota", "0", "UsedQuota", "0", "isCvAllocate", "false"));
                    }
                }
            }
            return Soap.dataSet(Soap.table("Table", quota), Soap.table("Table1", accounts), Soap.table("dtOrderList", list));
        });
    }

    /** Why the caller may not change account intID's user name or password (null: it may). */
    private static String accountChange(Store s, JsonObject caller, Soap.Call call, String newValue, String passwordField) {
        if (editable(s, caller, call.param("intID")) == null) {
            return "-1";
        }
        if (newValue.isEmpty()) {
            return "-2";
        }
        if (newValue.length() > 50) {
            return "-3";
        }
        if (call.param("strPwd").isEmpty()) {
            return "-4";
        }
        return Store.str(caller, passwordField).equals(call.param("strPwd")) ? null : "-5";
    }

    private static String dictionary(Store s, String type, String id) {
        for (JsonObject d : s.where("cpDictionaries", r -> type.equals(Store.str(r, "type")) && id.equals(Store.str(r, "id")))) {
            return Store.str(d, "value");
        }
        return "";
    }
}
