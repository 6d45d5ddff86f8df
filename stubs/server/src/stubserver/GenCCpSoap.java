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
        registerCvLists(soap, s); // cp2a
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

    // cp2a
    /** The CV lists and the CV search of the company (cp/base/WebService): rows in CpCvList's columns. */
    static void registerCvLists(Soap soap, Store s) {
        // getCpApplyCvList: the applications to the company's jobs (jobId 0 = all), newest first, 20 a page
        soap.on(Soap.GEN_C_CP, "GetCpApplyCv", call -> cvList(s, call, "jobApplies", "addDate", r -> "0".equals(call.param("jobId"))
                || call.param("jobId").equals(Store.str(r, "jobId"))));
        // getCpDownCvList, getCpFavourCvList (its date column is adddate), getCpJobViewLogCvList
        soap.on(Soap.GEN_C_CP, "GetCpDownCv", call -> cvList(s, call, "cvDownloads", "addDate", r -> true));
        soap.on(Soap.GEN_C_CP, "GetCpFavourCv", call -> cvList(s, call, "cvFavorites", "addDate", r -> true));
        soap.on(Soap.GEN_C_CP, "GetCpJobViewLogCv", call -> cvList(s, call, "jobViewLogs", "viewDate", r -> true));
        // getCpRecommendCvList: valid CVs of the job types the company publishes that did not apply to
        // it; rows named Table, the person's name under JobName, the job under MatchJobName
        soap.on(Soap.GEN_C_CP, "GetCpCvRecommend", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            if (account == null) {
                return Soap.scalar("-100");
            }
            String cp = Store.str(account, "cpMainID");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject job : openJobs(s, cp)) {
                for (JsonObject cv : s.where("cvs", c -> !"false".equals(Store.str(c, "valid"))
                        && Store.str(c, "jobTypeId").equals(Store.str(job, "jobTypeId")))) {
                    String cvId = Store.str(cv, "id");
                    boolean listed = rows.stream().anyMatch(r -> cvId.equals(r.get("ID")));
                    if (listed || !s.where("jobApplies", a -> cp.equals(Store.str(a, "cpMainId")) && cvId.equals(Store.str(a, "cvMainId"))).isEmpty()) {
                        continue;
                    }
                    Map<String, Object> row = cvRow(s, cv, job, Store.str(cv, "refreshDate"));
                    row.put("ID", cvId);
                    row.put("MatchJobName", Store.str(job, "name"));
                    row.put("JobName", row.remove("paName"));
                    row.put("JobRecommendDate", row.remove("AddDate"));
                    rows.add(row);
                }
            }
            return Soap.dataSet(page(rows, call.param("intPageNo")));
        });
        // getCpSearchCvResultList: valid CVs whose job seeker lives in or wants to work in strRegionID
        // (a province or city id as prefix), of strJobTypeID, holding strKeyWord; Table1 rows, the
        // CV's id as ID, the name under JobName, the last login as LastLoginDate
        soap.on(Soap.GEN_C_CP, "GetCpCvSearchList", call -> {
            if (s.companyAccount(call.param("caMainID")) == null) {
                return Soap.scalar("-100");
            }
            String region = call.param("strRegionID");
            String jobType = call.param("strJobTypeID");
            String keyWord = call.param("strKeyWord").trim();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject cv : s.where("cvs", c -> !"false".equals(Store.str(c, "valid")))) {
                JsonObject pa = s.personalUser(Store.str(cv, "paMainId"));
                if (!region.isEmpty() && !Store.str(cv, "jobPlaceId").startsWith(region) && !Store.str(pa, "livePlace").startsWith(region)) {
                    continue;
                }
                if (!jobType.isEmpty() && !Store.str(cv, "jobTypeId").startsWith(jobType)) {
                    continue;
                }
                if (!keyWord.isEmpty() && !(Store.str(cv, "jobType") + Store.str(cv, "speciality") + Store.str(cv, "name")).contains(keyWord)) {
                    continue;
                }
                Map<String, Object> row = cvRow(s, cv, null, Store.str(pa, "lastLoginDate"));
                row.put("ID", Store.str(cv, "id"));
                row.put("paMainId", row.get("paMainID"));
                row.put("MatchJobName", Store.str(cv, "jobType"));
                row.put("JobName", row.remove("paName"));
                row.put("LastLoginDate", row.remove("AddDate"));
                rows.add(row);
            }
            return Soap.dataSet(Soap.table("Table1", page(rows, call.param("strPageNo"))));
        });
    }

    /** The company's rows of table (newest first by dateField, filtered), as Table1 CV rows, 20 a page. */
    private static Soap.Answer cvList(Store s, Soap.Call call, String table, String dateField, java.util.function.Predicate<JsonObject> filter) {
        JsonObject account = s.companyAccount(call.param("caMainID"));
        if (account == null) {
            return Soap.scalar("-100");
        }
        String cp = Store.str(account, "cpMainID");
        List<JsonObject> found = s.where(table, r -> cp.equals(Store.str(r, "cpMainId")) && filter.test(r));
        found.sort((a, b) -> Store.str(b, dateField).compareTo(Store.str(a, dateField)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject r : found) {
            JsonObject cv = s.findById("cvs", Store.str(r, "cvMainId"));
            if (cv != null) {
                Map<String, Object> row = cvRow(s, cv, s.findById("jobs", Store.str(r, "jobId")), Store.str(r, dateField));
                row.put("ID", Store.str(r, "id"));
                row.put("Reply", String.valueOf(Store.num(r, "reply", 0)));
                row.put("adddate", row.get("AddDate"));
                rows.add(row);
            }
        }
        return Soap.dataSet(Soap.table("Table1", page(rows, call.param("intPageNo"))));
    }

    /** One CV (its job seeker's data) in CpCvList's columns. */
    private static Map<String, Object> cvRow(Store s, JsonObject cv, JsonObject job, String date) {
        JsonObject pa = s.personalUser(Store.str(cv, "paMainId"));
        String birth = Store.str(pa, "birthDay");
        int age = birth.length() < 4 ? 0 : java.time.LocalDate.now().getYear() - Integer.parseInt(birth.substring(0, 4));
        return Soap.row("ID", Store.str(cv, "id"), "JobID", Store.str(job, "id"), "paMainID", Store.str(cv, "paMainId"),
                "cvMainID", Store.str(cv, "id"), "JobName", Store.str(job, "name"), "cvMatch", "80", "AddDate", Soap.dateTime(date),
                "paName", Store.str(pa, "name"), "RelatedWorkYears", String.valueOf(Store.num(cv, "workYearsId", 0)),
                "Gender", Store.str(pa, "gender"), "BirthDay", birth.length() < 7 ? birth : birth.substring(0, 4) + birth.substring(5, 7),
                "Reply", "0", "DegreeName", Store.str(cv, "degree"), "LivePlaceName", Store.str(pa, "livePlaceValue"), "PaPhoto", "",
                "MobileVerifyDate", Soap.dateTime(Store.str(pa, "mobileVerifyDate")), "IsOnline", "false", "Age", String.valueOf(age),
                "dcSalaryName", Store.str(cv, "salary"), "College", Store.str(cv, "college"));
    }

    /** The company's jobs in issue. */
    private static List<JsonObject> openJobs(Store s, String cp) {
        String now = Store.now();
        return s.where("jobs", j -> cp.equals(Store.str(j, "cpMainId")) && !"false".equals(Store.str(j, "valid"))
                && Store.str(j, "issueEnd").compareTo(now) > 0);
    }

    /** Page (1-based, 20 rows) of rows. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String pageNo) {
        int page = (int) Math.max(1, Store.num(pageNo, 1));
        return new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * 20), Math.min(rows.size(), page * 20)));
    }

    /** Interviews of the company that the job seeker has answered. */
    private static int unreadInterviewReplies(Store s, String cpMainId) {
        return s.where("interviews", r -> cpMainId.equals(Store.str(r, "cpMainId")) && Store.num(r, "reply", 0) != 0).size();
    }
}
