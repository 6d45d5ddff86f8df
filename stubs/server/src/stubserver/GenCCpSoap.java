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

        // cp1
        registerJobs(soap, s);
    }

    // cp1
    // The job operations of the company (CpJobEditActivity, CpJobListLayout, CpMainJobLayout,
    // CpJobLocEditActivity) on the shared "jobs" rows, in the fields the job seeker's sides read:
    // a job saved here is found by their search.
    private static final String[] NEED_NUMBER = {"不限", "1人", "2人", "3~5人", "6~10人", "11~20人", "21~50人",
            "51~100人", "101~200人", "200人以上"};
    private static final String[] EXPERIENCE = {"不限", "1-2年", "3-5年", "6-10年", "10年以上", "应届毕业生"};

    private static void registerJobs(Soap soap, Store s) {
        // WebService.getJobInfoByJobID: the company's job as one dtJob row
        soap.on(Soap.GEN_C_CP, "getJobDetailByID", call -> {
            JsonObject job = ownJob(s, call.param("caMainID"), call.param("intJobID"));
            if (job == null) {
                return Soap.dataSet(new ArrayList<>());
            }
            Map<String, Object> row = jobRow(s, job, false);
            return Soap.dataSet(Soap.table("dtJob", java.util.Collections.singletonList(row)));
        });

        // WebService.getJobTemplateList: the company's jobs, each a template of a new one
        soap.on(Soap.GEN_C_CP, "getJobTemplateList", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (account != null) {
                for (JsonObject job : companyJobs(s, Store.str(account, "cpMainID"))) {
                    rows.add(jobRow(s, job, true));
                }
            }
            return Soap.dataSet(rows);
        });

        // WebService.saveJobInfo: 1 saved; -1 no such job, -2 another company's job, -4 the
        // company's job quota (maxJobNumber) is full, -7 the company has a job of that name, -100
        // unknown account
        soap.on(Soap.GEN_C_CP, "SaveJobInfo", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            if (account == null) {
                return Soap.scalar("-100");
            }
            String cpMainId = Store.str(account, "cpMainID");
            String id = call.param("intJobId");
            JsonObject job;
            if (Store.num(id, 0) == 0) {
                if (publishingCount(s, cpMainId, "") >= maxJobNumber(s, cpMainId)) {
                    return Soap.scalar("-4");
                }
                job = new JsonObject();
                job.addProperty("cpMainId", cpMainId);
                job.addProperty("caMainId", Store.str(account, "id"));
                job.addProperty("issueDate", Store.now());
                job.addProperty("refreshDate", Store.now());
                job.addProperty("applyNumber", 0);
                job.addProperty("viewNumber", 0);
                job.addProperty("isTop", 0);
                job.addProperty("isOnline", true);
            } else {
                JsonObject stored = s.findById("jobs", id);
                if (stored == null) {
                    return Soap.scalar("-1");
                }
                if (!cpMainId.equals(Store.str(stored, "cpMainId"))) {
                    return Soap.scalar("-2");
                }
                job = stored.deepCopy();
            }
            String name = call.param("strJobName").trim();
            for (JsonObject other : companyJobs(s, cpMainId)) {
                if (!Store.str(other, "id").equals(Store.str(job, "id")) && Store.str(other, "name").trim().equals(name)) {
                    return Soap.scalar("-7");
                }
            }
            job.addProperty("name", name);
            String typeId = call.param("JobTypeID");
            job.addProperty("jobTypeId", typeId);
            job.addProperty("jobType", dictionary(s, "jobTypes", typeId));
            String minor = call.param("dcJobTypeMinorID");
            job.addProperty("jobTypeIdMinor", minor);
            job.addProperty("jobTypeMinor", dictionary(s, "jobTypes", minor));
            int need = (int) Store.num(call.param("NeedNum"), 0);
            job.addProperty("needNumber", need);
            job.addProperty("needNumberValue", need >= 0 && need < NEED_NUMBER.length ? NEED_NUMBER[need] : "");
            String min = call.param("dcSalaryID");
            String max = call.param("dcSalaryMaxID");
            boolean negotiable = "1".equals(call.param("Negotiable"));
            job.addProperty("minSalaryId", min);
            job.addProperty("maxSalaryId", max);
            job.addProperty("negotiable", negotiable);
            String salary = min.equals(max) ? dictionary(s, "salaryLevels", min)
                    : dictionary(s, "salaryLevels", min) + "-" + dictionary(s, "salaryLevels", max);
            job.addProperty("salary", salary + (negotiable ? "(可面议)" : ""));
            // the company's employ types (dictionary dcEmployType: 1 全职, 3 兼职, 4 实习) and the job
            // seeker's (0 full-time, 1 part-time, 2 intern)
            String employType = call.param("EmployType");
            job.addProperty("cpEmployType", employType);
            job.addProperty("employType", "3".equals(employType) ? 1 : "4".equals(employType) ? 2 : 0);
            job.addProperty("employTypeValue", "3".equals(employType) ? "兼职" : "4".equals(employType) ? "实习" : "全职");
            String regionId = call.param("RegionID");
            job.addProperty("regionId", regionId);
            JsonObject region = s.findById("regions", regionId);
            JsonObject city = region == null ? null : s.findById("regions", Store.str(region, "parentId"));
            if (city != null && Store.str(city, "id").length() >= 4) {
                job.addProperty("city", Store.str(city, "value"));
                job.addProperty("region", Store.str(region, "value"));
            } else {
                job.addProperty("city", Store.str(region, "value"));
                job.addProperty("region", "");
            }
            job.addProperty("lat", call.param("Lat"));
            job.addProperty("lng", call.param("Lng"));
            job.addProperty("address", call.param("Address"));
            job.addProperty("responsibility", call.param("Responsibility"));
            job.addProperty("demand", call.param("Demand"));
            String education = call.param("EducationID");
            job.addProperty("educationId", education);
            job.addProperty("degree", dictionary(s, "educations", education));
            int experience = (int) Store.num(call.param("MinExperience"), 0);
            job.addProperty("experienceId", String.valueOf(experience));
            job.addProperty("experience", experience >= 0 && experience < EXPERIENCE.length ? EXPERIENCE[experience] : "不限");
            String minAge = call.param("MinAge");
            String maxAge = call.param("MaxAge");
            job.addProperty("minAge", minAge);
            job.addProperty("maxAge", maxAge);
            job.addProperty("age", "99".equals(minAge) && "99".equals(maxAge) ? ""
                    : ("99".equals(minAge) ? "" : minAge) + "-" + ("99".equals(maxAge) ? "不限" : maxAge) + "岁");
            // Welfare: one flag a welfare item ("0,1,0,…"), stored as the ids of the set ones
            List<String> welfareIds = new ArrayList<>();
            List<String> welfareNames = new ArrayList<>();
            String[] flags = call.param("Welfare").split(",");
            for (int i = 0; i < flags.length; i++) {
                if ("1".equals(flags[i].trim())) {
                    welfareIds.add(String.valueOf(i + 1));
                    String d = Store.str(s.findById("jobWelfare", String.valueOf(i + 1)), "description");
                    if (!d.isEmpty()) {
                        welfareNames.add(d);
                    }
                }
            }
            job.addProperty("welfareIds", String.join(",", welfareIds));
            job.addProperty("welfare", String.join(",", welfareNames));
            job.addProperty("jobTags", call.param("Tags"));
            job.addProperty("emailSendFreq", call.param("strEMailSendFreq"));
            job.addProperty("issueEnd", call.param("IssueEnd") + " 23:59:59");
            job.addProperty("valid", true);
            job.addProperty("lastModifyDate", Store.now());
            s.save("jobs", job);
            return Soap.scalar("1");
        });

        // WebService.getCpRefreshNum: the company's remaining job refreshes
        soap.on(Soap.GEN_C_CP, "GetCpRefreshNumber", call -> {
            JsonObject job = ownJob(s, call.param("caMainID"), call.param("JobID"));
            if (job == null) {
                return Soap.scalar("-100");
            }
            return Soap.scalar(String.valueOf(Store.num(quota(s, Store.str(job, "cpMainId")), "remainJobRefreshQuota", 0)));
        });

        // WebService.refreshJob: the job's refresh time becomes now, one refresh of the quota
        // spent: 1; 0 when none is left
        soap.on(Soap.GEN_C_CP, "RefreshJob", call -> {
            JsonObject job = ownJob(s, call.param("caMainID"), call.param("JobID"));
            if (job == null) {
                return Soap.scalar("-100");
            }
            JsonObject quota = quota(s, Store.str(job, "cpMainId"));
            long remain = Store.num(quota, "remainJobRefreshQuota", 0);
            if (remain <= 0) {
                return Soap.scalar("0");
            }
            quota.addProperty("remainJobRefreshQuota", remain - 1);
            job.addProperty("refreshDate", Store.now());
            JsonObject refresh = new JsonObject();
            refresh.addProperty("jobId", Store.str(job, "id"));
            refresh.addProperty("refreshDate", Store.now());
            s.save("jobRefreshes", refresh);
            return Soap.scalar("1");
        });

        // WebService.issueJob: the job is in issue again until IssueEnd: 1; 0 when the company's
        // job quota is full
        soap.on(Soap.GEN_C_CP, "IssueJob", call -> {
            JsonObject job = ownJob(s, call.param("caMainID"), call.param("JobID"));
            if (job == null) {
                return Soap.scalar("-100");
            }
            String cpMainId = Store.str(job, "cpMainId");
            if (publishingCount(s, cpMainId, Store.str(job, "id")) >= maxJobNumber(s, cpMainId)) {
                return Soap.scalar("0");
            }
            job.addProperty("valid", true);
            job.addProperty("issueEnd", call.param("IssueEnd") + " 23:59:59");
            job.addProperty("refreshDate", Store.now());
            return Soap.scalar("1");
        });

        // WebService.stopJob: the job stops (it moves to the ended list): 1
        soap.on(Soap.GEN_C_CP, "StopJob", call -> {
            JsonObject job = ownJob(s, call.param("caMainID"), call.param("JobID"));
            if (job == null) {
                return Soap.scalar("-100");
            }
            job.addProperty("valid", false);
            return Soap.scalar("1");
        });

        // WebService.deleteJob: the job and its applications are removed: 1
        soap.on(Soap.GEN_C_CP, "DeleteJob", call -> {
            JsonObject job = ownJob(s, call.param("caMainID"), call.param("JobID"));
            if (job == null) {
                return Soap.scalar("-100");
            }
            String id = Store.str(job, "id");
            for (JsonObject apply : s.where("jobApplies", a -> id.equals(Store.str(a, "jobId")))) {
                s.delete("jobApplies", Store.str(apply, "id"));
            }
            s.delete("jobs", id);
            return Soap.scalar("1");
        });

        // WebService.refreshJobOneKey: the refresh time of every job in issue becomes now: "1"
        soap.on(Soap.GEN_C_CP, "UpdateRefreshDateByRefresh", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            if (account == null) {
                return Soap.scalar("-100");
            }
            for (JsonObject job : companyJobs(s, Store.str(account, "cpMainID"))) {
                if (publishing(job)) {
                    job.addProperty("refreshDate", Store.now());
                }
            }
            return Soap.scalar("1");
        });

        // WebService.getJobTemplateByDcJobType: the responsibility and demand text of a job type
        soap.on(Soap.GEN_C_CP, "GetDcJobTypeTemplate", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject t : s.where("jobTypeTemplates", t -> Store.str(t, "jobTypeId").equals(call.param("dcJobTypeId")))) {
                rows.add(Soap.row("dcJobTypeID", Store.str(t, "jobTypeId"), "Responsibility", Store.str(t, "responsibility"),
                        "Demand", Store.str(t, "demand")));
            }
            return Soap.dataSet(rows);
        });

        // WebService.getSalaryAverage: the mean of the salary ranges' midpoints (yuan) of the jobs
        // of that region and main job type; "" when there is none
        soap.on(Soap.GEN_C_CP, "GetSalaryAverage", call -> {
            long sum = 0;
            int n = 0;
            for (JsonObject job : s.where("jobs", j -> Store.str(j, "regionId").equals(call.param("RegionID"))
                    && Store.str(j, "jobTypeId").equals(call.param("dcJobTypeID")))) {
                long min = salaryK(s, Store.str(job, "minSalaryId"));
                long max = salaryK(s, Store.str(job, "maxSalaryId"));
                if (min > 0 && max > 0) {
                    sum += (min + max) * 1000 / 2;
                    n++;
                }
            }
            return Soap.scalar(n == 0 ? "" : String.valueOf(sum / n));
        });

        // WebService.getRegionInfoByAddress: "id##$$name" of the most specific region the address
        // names; "" when it names none
        soap.on(Soap.GEN_C_CP, "GetRegionInfo", call -> {
            String address = call.param("address");
            JsonObject best = null;
            for (JsonObject r : s.all("regions")) {
                String name = Store.str(r, "value");
                if (name.length() > 1 && address.contains(name) && (best == null
                        || Store.str(r, "id").length() > Store.str(best, "id").length()
                        || Store.str(r, "id").length() == Store.str(best, "id").length() && inCityNamed(s, r, address))) {
                    best = r;
                }
            }
            return Soap.scalar(best == null ? "" : Store.str(best, "id") + "##$$" + Store.str(best, "value"));
        });
    }

    /** Whether the address also names the region's parent (市中区 of 济南市, not of 枣庄市). */
    private static boolean inCityNamed(Store s, JsonObject region, String address) {
        String parent = Store.str(s.findById("regions", Store.str(region, "parentId")), "value");
        return !parent.isEmpty() && address.contains(parent);
    }

    /** One job as getJobDetailByID's dtJob row, or (template) as getJobTemplateList's row. */
    private static Map<String, Object> jobRow(Store s, JsonObject job, boolean template) {
        String min = Store.str(job, "minSalaryId");
        String max = Store.str(job, "maxSalaryId");
        String minor = Store.str(job, "jobTypeIdMinor");
        String employType = Store.str(job, "cpEmployType");
        if (employType.isEmpty()) {
            employType = Store.num(job, "employType", 0) == 1 ? "3" : Store.num(job, "employType", 0) == 2 ? "4" : "1";
        }
        String minAge = Store.str(job, "minAge").isEmpty() ? "99" : Store.str(job, "minAge");
        String maxAge = Store.str(job, "maxAge").isEmpty() ? "99" : Store.str(job, "maxAge");
        String push = Store.str(job, "emailSendFreq").isEmpty() ? "0000000" : Store.str(job, "emailSendFreq");
        Map<String, Object> row = Soap.row(template ? "cpMainId" : "cpMainID", Store.str(job, "cpMainId"),
                template ? "dcJobTypeId" : "dcJobTypeID", Store.str(job, "jobTypeId"),
                template ? "dcJobTypeIdMinor" : "dcJobTypeIDMinor", minor.isEmpty() ? "0" : minor,
                "NeedNumber", String.valueOf(Store.num(job, "needNumber", 0)),
                template ? "dcSalaryId" : "dcSalaryID", min.isEmpty() ? "0" : min, "dcSalaryIdMax", max.isEmpty() ? "0" : max,
                "EmployType", employType,
                template ? "dcRegionId" : "dcRegionID", Store.str(job, "regionId"),
                "Responsibility", Store.str(job, "responsibility"), template ? "DeMand" : "Demand", Store.str(job, "demand"),
                template ? "dcEducationId" : "dcEducationID", Store.str(job, "educationId"),
                "MinExperience", Store.str(job, "experienceId").isEmpty() ? "0" : Store.str(job, "experienceId"),
                "MinAge", minAge, "MaxAge", maxAge, "PushFreq", push,
                "Lng", Store.str(job, "lng"), "Lat", Store.str(job, "lat"),
                template ? "Region" : "FullName", Store.str(job, "city") + Store.str(job, "region"),
                template ? "jobTags" : "JobTags", Store.str(job, "jobTags"),
                "Education", Store.str(job, "degree"), "JobTypeName", Store.str(job, "jobType"),
                "JobTypeMinorName", Store.str(job, "jobTypeMinor"), "NeedNumName", Store.str(job, "needNumberValue"),
                "EmployTypeName", Store.str(job, "employTypeValue"), "ExperienceName", Store.str(job, "experience"),
                "SalaryName", dictionary(s, "salaryLevels", min), "SalaryMaxName", dictionary(s, "salaryLevels", max),
                "Name", Store.str(job, "name"));
        if (!template) {
            row.put("ID", Store.str(job, "id"));
            row.put("caMainID", Store.str(job, "caMainId"));
            row.put("IssueEnd", Soap.dateTime(Store.str(job, "issueEnd")));
            row.put("ApplyNumber", String.valueOf(s.where("jobApplies", a -> Store.str(job, "id").equals(Store.str(a, "jobId"))).size()));
            row.put("ViewNumber", String.valueOf(Store.num(job, "viewNumber", 0)));
            row.put("Address", Store.str(job, "address"));
            row.put("Negotiable", String.valueOf("true".equals(Store.str(job, "negotiable"))));
        }
        List<String> ids = java.util.Arrays.asList(Store.str(job, "welfareIds").split(","));
        for (int i = 1; i <= 18; i++) {
            row.put("Welfare" + i, String.valueOf(ids.contains(String.valueOf(i))));
        }
        return row;
    }

    /** The job of that id when it belongs to the account's company, else null. */
    private static JsonObject ownJob(Store s, String caMainId, String jobId) {
        JsonObject account = s.companyAccount(caMainId);
        JsonObject job = s.findById("jobs", jobId);
        return account != null && job != null && Store.str(account, "cpMainID").equals(Store.str(job, "cpMainId")) ? job : null;
    }

    private static List<JsonObject> companyJobs(Store s, String cpMainId) {
        return s.where("jobs", j -> cpMainId.equals(Store.str(j, "cpMainId")));
    }

    private static boolean publishing(JsonObject job) {
        return !"false".equals(Store.str(job, "valid")) && Store.str(job, "issueEnd").compareTo(Store.now()) > 0;
    }

    /** The company's jobs in issue, but the one of that id. */
    private static int publishingCount(Store s, String cpMainId, String exceptId) {
        int n = 0;
        for (JsonObject job : companyJobs(s, cpMainId)) {
            if (publishing(job) && !Store.str(job, "id").equals(exceptId)) {
                n++;
            }
        }
        return n;
    }

    private static JsonObject quota(Store s, String cpMainId) {
        JsonObject q = s.findById("cpQuotas", cpMainId);
        if (q == null) {
            q = new JsonObject();
            q.addProperty("id", cpMainId);
            q.addProperty("maxJobNumber", 0);
            q.addProperty("remainJobRefreshQuota", 0);
            s.save("cpQuotas", q);
        }
        return q;
    }

    private static long maxJobNumber(Store s, String cpMainId) {
        return Store.num(quota(s, cpMainId), "maxJobNumber", 0);
    }

    private static String dictionary(Store s, String table, String id) {
        return id == null || id.isEmpty() ? "" : Store.str(s.findById(table, id), "value");
    }

    /** A salary level's thousands ("8K" 8, "50K以上" 50); 0 when unknown. */
    private static long salaryK(Store s, String id) {
        String v = dictionary(s, "salaryLevels", id);
        int k = v.indexOf('K');
        return k <= 0 ? 0 : Store.num(v.substring(0, k), 0);
    }

    /** Interviews of the company that the job seeker has answered. */
    private static int unreadInterviewReplies(Store s, String cpMainId) {
        return s.where("interviews", r -> cpMainId.equals(Store.str(r, "cpMainId")) && Store.num(r, "reply", 0) != 0).size();
    }
}
