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
    }

    /** Interviews of the company that the job seeker has answered. */
    private static int unreadInterviewReplies(Store s, String cpMainId) {
        return s.where("interviews", r -> cpMainId.equals(Store.str(r, "cpMainId")) && Store.num(r, "reply", 0) != 0).size();
    }
}
