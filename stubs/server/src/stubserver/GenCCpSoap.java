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
        // cp3a
        registerCp3a(soap, s);
    }

    // cp3a
    /** Register, its SMS code, the version check of the gen C app, and the company's chats. */
    private static void registerCp3a(Soap soap, Store s) {
        // WebService.GetCertifMobileCode (CertifCpMobile): the number comes Base64-coded; 1 = the
        // code was sent, -103 = not a mobile number, -2 = a company account already has the number
        soap.on(Soap.GEN_C_CP, "CertifCpMobile", call -> {
            String mobile = decodeMobile(call.param("mobile"));
            if (!mobile.matches("1\\d{10}")) {
                return Soap.scalar("-103");
            }
            if (!s.where("caUsers", r -> mobile.equals(Store.str(r, "mobile"))).isEmpty()) {
                return Soap.scalar("-2");
            }
            s.sendSmsCode(mobile);
            return Soap.scalar("1");
        });

        // WebService.Register: TableResult (Result: the new company's id; -11 = wrong SMS code,
        // -1 = company name taken, -4 = e-mail taken, -5 = user name taken), and on success TableCp
        // and TableCa as Login answers them. The new company is unverified (memberType 1).
        soap.on(Soap.GEN_C_CP, "Register", call -> {
            String userName = call.param("userName").trim();
            String mobile = call.param("mobile").trim();
            List<Map<String, Object>> result = new ArrayList<>();
            List<Map<String, Object>> cp = new ArrayList<>();
            List<Map<String, Object>> ca = new ArrayList<>();
            String status = null;
            if (!s.checkSmsCode(mobile, call.param("cerCode").trim())) {
                status = "-11";
            } else if (!s.where("companies", r -> Store.str(r, "name").equals(call.param("companyName").trim())).isEmpty()) {
                status = "-1";
            } else if (!s.where("caUsers", r -> Store.str(r, "email").equalsIgnoreCase(call.param("email").trim())).isEmpty()) {
                status = "-4";
            } else if (!s.where("caUsers", r -> Store.str(r, "userName").equalsIgnoreCase(userName)).isEmpty()) {
                status = "-5";
            }
            if (status != null) {
                result.add(Soap.row("Result", status));
            } else {
                String now = Store.now();
                JsonObject company = new JsonObject();
                company.addProperty("name", call.param("companyName").trim());
                company.addProperty("memberType", 1);
                company.addProperty("realName", 0);
                company.addProperty("regionId", call.param("provinceId"));
                company.addProperty("consultantId", "0");
                s.save("companies", company);
                JsonObject account = new JsonObject();
                account.addProperty("cpMainID", Store.str(company, "id"));
                account.addProperty("userName", userName);
                account.addProperty("password", call.param("passWord"));
                account.addProperty("name", call.param("linkMan").trim());
                account.addProperty("mobile", mobile);
                account.addProperty("telephone", call.param("telephone"));
                account.addProperty("email", call.param("email").trim());
                account.addProperty("accountType", 1);
                account.addProperty("regDate", now);
                account.addProperty("isPause", false);
                s.save("caUsers", account);
                result.add(Soap.row("Result", Store.str(company, "id")));
                cp.add(Soap.row("ID", Store.str(company, "id"), "ConsultantID", "0", "RegDate", Soap.dateTime(now),
                        "dcProvinceID", call.param("provinceId"), "Name", Store.str(company, "name")));
                ca.add(Soap.row("ID", Store.str(account, "id")));
            }
            return Soap.dataSet(Soap.table("TableResult", result), Soap.table("TableCp", cp), Soap.table("TableCa", ca));
        });

        // The gen C app's version check (pa WebService.GetUpdateInfo, which CpMainActivity calls):
        // the versions table
        soap.on(Soap.GEN_C_PA, "GetVersionInfo", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject v : s.all("versions")) {
                rows.add(Soap.row("Version", Store.str(v, "version"), "DownloadURL", Store.str(v, "downloadURL"),
                        "IsMust", Store.str(v, "isMust"), "Description", Store.str(v, "description")));
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetChatOnlineList: one Table row per conversation of the company account (the
        // chats the job seeker's side keeps too), with the last message and the job seeker's unread ones
        soap.on(Soap.GEN_C_CP, "GetChatOnlineList", call -> {
            String caMainId = call.param("caMainID");
            List<Map<String, Object>> rows = new ArrayList<>();
            if (s.companyAccount(caMainId) == null) {
                return Soap.dataSet(rows);
            }
            for (JsonObject c : s.where("chats", r -> caMainId.equals(Store.str(r, "caMainId")) && !"true".equals(Store.str(r, "cpDeleted")))) {
                JsonObject pa = s.personalUser(Store.str(c, "paMainId"));
                List<JsonObject> msgs = s.where("chatOnlineMessages", m -> Store.str(m, "cvMainId").equals(Store.str(c, "cvMainId"))
                        && caMainId.equals(Store.str(m, "caMainId")));
                JsonObject last = msgs.isEmpty() ? c : msgs.get(msgs.size() - 1);
                long unread = msgs.stream().filter(m -> "1".equals(Store.str(m, "senderType")) && !"true".equals(Store.str(m, "isViewed"))).count();
                rows.add(Soap.row("ID", Store.str(c, "id"), "cvMainID", Store.str(c, "cvMainId"), "caMainID", caMainId,
                        "Name", Store.str(pa, "name"), "Message", msgs.isEmpty() ? "" : Store.str(last, "message"),
                        "LastSendDate", Soap.dateTime(Store.str(last, "addDate")), "NoViewedNum", String.valueOf(unread),
                        "OnlineStatus", String.valueOf(unread == 0), "PhotoUrl", Store.str(pa, "photoUrl"),
                        "paMainId", Store.str(c, "paMainId"), "Gender", Store.str(pa, "gender")));
            }
            return Soap.dataSet(rows);
        });

        // WebService.SendMessage (the company to a CV's job seeker; messageType 1 text, 2 emotion,
        // 3 file, 4 job): the new message's id, 0 when the account or the CV does not exist. The
        // first message opens the conversation; sending reads the job seeker's messages.
        soap.on(Soap.GEN_C_CP, "SendMessage", call -> {
            String caMainId = call.param("caMainId");
            JsonObject cv = s.findById("cvs", call.param("cvMainId"));
            if (cv == null || s.companyAccount(caMainId) == null) {
                return Soap.scalar(0);
            }
            String cvMainId = Store.str(cv, "id");
            List<JsonObject> open = s.where("chats", r -> caMainId.equals(Store.str(r, "caMainId")) && cvMainId.equals(Store.str(r, "cvMainId")));
            JsonObject chat = open.isEmpty() ? new JsonObject() : open.get(0);
            if (open.isEmpty()) {
                chat.addProperty("paMainId", Store.str(cv, "paMainId"));
                chat.addProperty("caMainId", caMainId);
                chat.addProperty("cvMainId", cvMainId);
                chat.addProperty("jobId", call.param("jobId"));
                chat.addProperty("addDate", Store.now());
                chat.addProperty("cpDeleted", false);
                s.save("chats", chat);
            }
            for (JsonObject m : s.where("chatOnlineMessages", r -> cvMainId.equals(Store.str(r, "cvMainId"))
                    && caMainId.equals(Store.str(r, "caMainId")) && "1".equals(Store.str(r, "senderType")))) {
                m.addProperty("isViewed", true);
            }
            JsonObject m = new JsonObject();
            m.addProperty("cvMainId", cvMainId);
            m.addProperty("caMainId", caMainId);
            m.addProperty("chatOnlineId", Store.str(chat, "id"));
            m.addProperty("senderType", "2");
            m.addProperty("messageType", call.param("messageType"));
            m.addProperty("jobId", call.param("jobId"));
            m.addProperty("message", call.param("message"));
            m.addProperty("addDate", Store.now());
            m.addProperty("isViewed", false);
            return Soap.scalar(Store.str(s.save("chatOnlineMessages", m), "id"));
        });
    }

    /** The mobile number the app sends Base64-coded (utils.Common.enMobile); as it is when it is not. */
    private static String decodeMobile(String text) {
        try {
            return new String(java.util.Base64.getDecoder().decode(text.trim()), java.nio.charset.StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return text.trim();
        }
    }

    /** Interviews of the company that the job seeker has answered. */
    private static int unreadInterviewReplies(Store s, String cpMainId) {
        return s.where("interviews", r -> cpMainId.equals(Store.str(r, "cpMainId")) && Store.num(r, "reply", 0) != 0).size();
    }
}
