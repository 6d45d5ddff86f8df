package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the gen B SOAP services' jobs, companies and chat operations (Soap.GEN_B) and the
 * chat service (Soap.CHAT, WebService.SendMessage). Chat messages between a CV (cvs) and a company
 * account (caUsers) are the rows of chatOnlineMessages: cvMainId, caMainId, chatOnlineId,
 * senderType (1 = the job seeker), message, addDate, isViewed.
 * <p>
 * Jobs and companies are the jobs and companies rows; an application is a jobApplies row (deleted
 * marks it moved to the recycle bin), a follow an attentions row (attentionType 1 = company,
 * 2 = job), a favourite a jobFavourites row, a company remark a cpComments row, an interview
 * experience a cpInterviews row; news are the genbNews rows. Salaries are computed from the jobs'
 * salary texts ("8000-12000元/月": the mean of the bounds).
 */
final class GenBJobsChatSoap {
    private GenBJobsChatSoap() {
    }

    static void register(Soap soap, Store s) {
        registerJobs(soap, s);
        registerMore(soap, s);
        registerApplications(soap, s);
        registerCompanies(soap, s);
        // WebService.SendMessage (clientType 2 = the app, chatType 1 = job seeker to company): the new
        // message's id, 0 when the CV or the company account does not exist; the first one opens the conversation
        soap.on(Soap.CHAT, "SendMessage", call -> {
            if (s.findById("cvs", call.param("cvMainID")) == null || s.companyAccount(call.param("caMainID")) == null) {
                return Soap.scalar(0);
            }
            JsonObject chat = CompanyCvMessagesHandler.chatOf(s, call.param("caMainID"), s.findById("cvs", call.param("cvMainID")));
            JsonObject m = new JsonObject();
            m.addProperty("cvMainId", call.param("cvMainID"));
            m.addProperty("caMainId", call.param("caMainID"));
            m.addProperty("chatOnlineId", Store.str(chat, "id"));
            m.addProperty("senderType", "1".equals(call.param("chatType")) ? "1" : "2");
            m.addProperty("message", call.param("msg"));
            m.addProperty("addDate", Store.now());
            m.addProperty("isViewed", false);
            return Soap.scalar(Store.str(s.save("chatOnlineMessages", m), "id"));
        });

        // WebService.GetOnlineChatMain: the messages between the job seeker's CV and the company
        // account, oldest first; isRead 1 marks the company's messages viewed
        soap.on(Soap.GEN_B, "GetChatMainByCvCaID", call -> {
            String cvMainId = call.param("cvMainID");
            JsonObject cv = s.findById("cvs", cvMainId);
            List<Map<String, Object>> rows = new ArrayList<>();
            if (cv == null || !Store.str(cv, "paMainId").equals(call.param("paMainID"))
                    || !GenBAccountCvSoap.codeMatches(s, call.param("paMainID"), call.param("code"))) {
                return Soap.dataSet(rows);
            }
            for (JsonObject m : s.where("chatOnlineMessages", r -> Store.str(r, "cvMainId").equals(cvMainId)
                    && Store.str(r, "caMainId").equals(call.param("caMainID")))) {
                if ("1".equals(call.param("isRead")) && "2".equals(Store.str(m, "senderType"))) {
                    m.addProperty("isViewed", true);
                }
                rows.add(Soap.row("ChatOnlineID", Store.str(m, "id"), "Message", Store.str(m, "message"),
                        "SenderType", Store.str(m, "senderType"), "AddDate", Soap.dateTime(Store.str(m, "addDate"))));
            }
            return Soap.dataSet(rows);
        });
    }

    // ---------------------------------------------------------------- jobs

    private static final Pattern MONTHLY = Pattern.compile("(\\d+)(?:-(\\d+))?(?:以上)?元/月");  // 8000-12000元/月, one level 8000元/月

    /** Whether the id (a dictionary id) lies in one of the comma-separated ids (prefixes); "" = any. */
    static boolean within(String id, String ids) {
        if (ids == null || ids.trim().isEmpty() || "0".equals(ids.trim())) {
            return true;
        }
        for (String one : ids.split(",")) {
            if (!one.trim().isEmpty() && id.startsWith(one.trim())) {
                return true;
            }
        }
        return false;
    }

    /** Whether job type typeId is within ids, itself or by the gen B group the dictionary files it under (ParentId2). */
    static boolean typeWithin(Store s, String typeId, String ids) {
        JsonObject type = s.findById("jobTypes", typeId);
        return within(typeId, ids) || type != null && !Store.str(type, "parentId2").isEmpty() && within(Store.str(type, "parentId2"), ids);
    }

    /** Whether job type typeId is within the job types of a CV's intention (space- or comma-separated, a gen B group among them); none = none. */
    static boolean intended(Store s, String typeId, String cvTypes) {
        return !cvTypes.trim().isEmpty() && typeWithin(s, typeId, cvTypes.trim().replaceAll("[,\\s]+", ","));
    }

    static String companyName(Store s, JsonObject job) {
        return Store.str(s.company(Store.str(job, "cpMainId")), "name");
    }

    /** A job as the job list rows carry it (search, recommendations, company jobs). */
    static Map<String, Object> jobRow(Store s, JsonObject j) {
        JsonObject cp = s.company(Store.str(j, "cpMainId"));
        return Soap.row("ID", Store.str(j, "id"), "JobName", Store.str(j, "name"), "Name", Store.str(j, "name"),
                "cpName", Store.str(cp, "name"), "cpMainID", Store.str(j, "cpMainId"), "caMainID", Store.str(j, "caMainId"),
                "RefreshDate", Soap.dateTime(Store.str(j, "refreshDate")),
                "dcRegionID", Store.str(j, "regionId"), "dcSalaryID", Store.str(j, "minSalaryId"),
                "dcEducationID", Store.str(j, "educationId"), "IsOnline", Store.str(j, "isOnline"),
                "HasLicence", String.valueOf(Store.num(cp, "realName", 0) > 0), "IsTop", "0",
                "lat", Store.str(j, "lat"), "lng", Store.str(j, "lng"));
    }

    /** A job's monthly salary (mean of the bounds), 0 when it is not a monthly range. */
    static int salary(JsonObject job) {
        Matcher m = MONTHLY.matcher(Store.str(job, "salary"));
        return m.find() ? (Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(m.group(2) == null ? 1 : 2))) / 2 : 0;
    }

    static int average(List<JsonObject> jobs, Predicate<JsonObject> filter) {
        int sum = 0, n = 0;
        for (JsonObject j : jobs) {
            int v = salary(j);
            if (v > 0 && filter.test(j)) {
                sum += v;
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    /** Gen B's 工作性质 choices (the map list offers 全职/兼职 besides) by the jobs' employTypeValue. */
    private static final Map<String, String> EMPLOY_TYPES = Map.of("1", "全职", "2", "全职/兼职", "3", "兼职", "4", "实习");

    /**
     * Whether the job fits the job lists' 月薪 (salary: 100 + the salary level its range reaches; 100 面议, no
     * level, as the lists show it), 学历要求 (education ids), 工作年限 (experience; gen B's 0 应届毕业生 is the
     * store's 5), 工作性质 (employType), its company's 企业规模 (companySize) and 福利 (welfare: gen B's
     * welfare ids, the names of its job page's Welfare1…18, CommonUtils' list, each of which the job offers
     * under the store's name, GenCCpSoap.WELFARE); "" = any.
     */
    static boolean chosen(Store s, JsonObject j, Soap.Call call, String education) {
        String salary = call.param("salary"), experience = call.param("experience"), employType = call.param("employType");
        if ("100".equals(salary) ? !Store.str(j, "minSalaryId").isEmpty()
                : !salary.isEmpty() && Store.num(j, "maxSalaryId", Store.num(j, "minSalaryId", 0)) < Store.num(salary, 0) - 100) {
            return false;
        }
        if (!education.isEmpty() && !Arrays.asList(education.split(",")).contains(Store.str(j, "educationId"))
                || !experience.isEmpty() && !("0".equals(experience) ? "5" : experience).equals(Store.str(j, "experienceId"))
                || !employType.isEmpty() && !Arrays.asList(EMPLOY_TYPES.getOrDefault(employType, "").split("/")).contains(Store.str(j, "employTypeValue"))
                || !call.param("companySize").isEmpty() && !call.param("companySize").equals(Store.str(s.company(Store.str(j, "cpMainId")), "companySizeId"))) {
            return false;
        }
        List<String> offered = Arrays.asList(Store.str(j, "welfareIds").split(","));
        for (String w : call.param("welfare").split(",")) {
            int n = (int) Store.num(w, 0);
            if (!w.trim().isEmpty() && (n < 1 || n > GenCCpSoap.WELFARE.length || !offered.contains(GenCCpSoap.WELFARE[n - 1]))) {
                return false;
            }
        }
        return true;
    }

    static boolean loggedIn(Store s, Soap.Call call) {
        return GenBAccountCvSoap.codeMatches(s, call.param("paMainID"), call.param("code"));
    }

    static void registerJobs(Soap soap, Store s) {
        // WebService.GetJobSearchList: the open jobs (valid, not past their end) whose name or company
        // contains keyWord, in the regions, job types and industries asked for (comma-separated
        // dictionary ids) that fit the list's other choices (chosen), 30 a page
        soap.on(Soap.GEN_B, "GetJobListBySearch", call -> {
            String key = call.param("keyWord").trim();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject j : s.where("jobs", j -> PersonalJobsHandler.open(j)
                    && (key.isEmpty() || Store.str(j, "name").contains(key) || companyName(s, j).contains(key))
                    && within(Store.str(j, "regionId"), call.param("workPlace"))
                    && typeWithin(s, Store.str(j, "jobTypeId"), call.param("jobType"))
                    && within(Store.str(s.company(Store.str(j, "cpMainId")), "industryId"), call.param("industry"))
                    && chosen(s, j, call, "2".equals(call.param("education")) ? "2,3,4" : call.param("education")))) { // its 2: 高中、中技、中专
                rows.add(jobRow(s, j));
            }
            rows.forEach(r -> r.put("JobNumber", rows.size())); // the search's hits, as the list reads them
            int page = (int) Math.max(1, Store.num(call.param("pageNumber"), 1));
            return Soap.dataSet(rows.subList(Math.min(rows.size(), (page - 1) * 30), Math.min(rows.size(), page * 30)));
        });

        // WebService.GetJobMain: the job with its company and contact; IsAttention = followed by paMainID; Welfare1…18: whether the job offers the store welfare of that position (GenCCpSoap.WELFARE)
        soap.on(Soap.GEN_B, "GetJobInfoNoContect", call -> {
            JsonObject j = s.findById("jobs", call.param("JobID"));
            if (j == null) {
                return Soap.dataSet(new ArrayList<>());
            }
            JsonObject cp = s.company(Store.str(j, "cpMainId"));
            JsonObject ca = s.companyAccount(Store.str(j, "caMainId"));
            boolean followed = !s.where("attentions", a -> Store.str(a, "paMainId").equals(call.param("paMainID"))
                    && "2".equals(Store.str(a, "attentionType")) && Store.str(a, "targetId").equals(Store.str(j, "id"))).isEmpty();
            Map<String, Object> row = Soap.row("ID", Store.str(j, "id"), "Name", Store.str(j, "name"),
                    "JobRegion", Store.str(j, "city") + Store.str(j, "region"), "JobType", Store.str(j, "jobType"),
                    "Demand", Store.str(j, "demand"), "Responsibility", Store.str(j, "responsibility"),
                    "Education", Store.str(j, "degree"), "EmployType", Store.str(j, "employTypeValue"),
                    "NeedNumber", Store.str(j, "needNumberValue"), "Salary", Store.str(j, "salary").replaceAll("/月$", ""), // JobMainLayout adds /月
                    "Experience", Store.str(j, "experience"), "MinAge", CompanyJobsCvSearchHandler.ageBound(j, "minAge"),
                    "MaxAge", CompanyJobsCvSearchHandler.ageBound(j, "maxAge"),
                    "cpMainID", Store.str(j, "cpMainId"), "cpName", Store.str(cp, "name"),
                    "RefreshDate", Soap.dateTime(Store.str(j, "refreshDate")), "IssueEnd", Soap.dateTime(Store.str(j, "issueEnd")),
                    "caMainID", Store.str(j, "caMainId"), "caName", Store.str(ca, "name"), "caTitle", Store.str(ca, "title"),
                    "caDept", Store.str(ca, "dept"), "lat", Store.str(j, "lat"), "lng", Store.str(j, "lng"),
                    "IsOnline", Store.str(j, "isOnline"), "HasLicence", String.valueOf(Store.num(cp, "realName", 0) > 0),
                    "IsAttention", followed ? "1" : "0");
            List<String> welfare = Arrays.asList(Store.str(j, "welfareIds").split(","));
            for (int i = 1; i < 19; i++) {
                row.put("Welfare" + i, String.valueOf(welfare.contains(GenCCpSoap.WELFARE[i - 1]))); // the page reads "true"
            }
            return Soap.dataSet(List.of(row));
        });

        // WebService.GetJobContectById: the contact of the job's company account, "mobile$$##telephone";
        // "" (not public) when the company's licence is not approved or the job does not exist
        soap.on(Soap.GEN_B, "GetJobContectById", call -> {
            JsonObject j = s.findById("jobs", call.param("JobID"));
            if (j == null || Store.num(s.company(Store.str(j, "cpMainId")), "realName", 0) <= 0) {
                return Soap.scalar("");
            }
            JsonObject ca = s.companyAccount(Store.str(j, "caMainId"));
            return Soap.scalar(Store.str(ca, "mobile") + "$$##" + Store.str(ca, "telephone"));
        });

        // WebService.UpdatePaMainByNotice: the job seeker's notice switch (type 1 app, 2 e-mail,
        // 3 WeChat) on (isnotice 1) or off; 1, -100 when the login code does not match
        soap.on(Soap.GEN_B, "UpdatePaMainByNotice", call -> {
            JsonObject u = s.personalUser(call.param("paMainID"));
            if (!loggedIn(s, call) || u == null) {
                return Soap.scalar("-100");
            }
            String field = "2".equals(call.param("type")) ? "isEmailNotice" : "3".equals(call.param("type")) ? "isWeixinNotice" : "isAppNotice";
            u.addProperty(field, String.valueOf("1".equals(call.param("isnotice"))));
            return Soap.scalar("1");
        });

        // WebService.GetPiPeiDu: how well the CV fits the job, in percent (job type, region, education)
        soap.on(Soap.GEN_B, "GetMatchByJobCv", call -> {
            JsonObject j = s.findById("jobs", call.param("JobID"));
            JsonObject cv = s.findById("cvs", call.param("CvMainID"));
            if (j == null || cv == null) {
                return Soap.scalar(0);
            }
            int match = 40;
            if (Store.str(j, "jobTypeId").equals(Store.str(cv, "jobTypeId")) || intended(s, Store.str(j, "jobTypeId"), Store.str(cv, "jobTypeId"))) {
                match += 30;
            }
            if (Store.str(j, "regionId").startsWith(Store.str(cv, "jobPlaceId"))) {
                match += 20;
            }
            if (Store.num(cv, "degreeId", 0) >= Store.num(j, "educationId", 0)) {
                match += 10;
            }
            return Soap.scalar(match);
        });

        // WebService.GetPaOtherJobList: other valid jobs of the same job type
        soap.on(Soap.GEN_B, "GetRecommendJobByJobID", call -> {
            JsonObject j = s.findById("jobs", call.param("JobID"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (j != null) {
                String type = Store.str(j, "jobTypeId");
                for (JsonObject o : s.where("jobs", o -> !Store.str(o, "id").equals(Store.str(j, "id"))
                        && "true".equals(Store.str(o, "valid")) && (Store.str(o, "jobTypeId").regionMatches(0, type, 0, 2) || intended(s, Store.str(o, "jobTypeId"), type)))) {
                    rows.add(jobRow(s, o));
                }
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetCompanyJobList: the company's open jobs (valid, not past their end)
        soap.on(Soap.GEN_B, "GetJobList", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject j : s.where("jobs", j -> Store.str(j, "cpMainId").equals(call.param("cpMainID")) && PersonalJobsHandler.open(j))) {
                rows.add(jobRow(s, j));
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetCompanyMain: the company; IsAttention = followed by paMainID (the app puts
        // RegionName before the Address, the street)
        soap.on(Soap.GEN_B, "GetCpMainInfoAttention", call -> {
            JsonObject cp = s.company(call.param("CpMainID"));
            if (cp == null) {
                return Soap.dataSet(new ArrayList<>());
            }
            boolean followed = !s.where("attentions", a -> Store.str(a, "paMainId").equals(call.param("paMainID"))
                    && "1".equals(Store.str(a, "attentionType")) && Store.str(a, "targetId").equals(Store.str(cp, "id"))).isEmpty();
            return Soap.dataSet(List.of(Soap.row("ID", Store.str(cp, "id"), "secondId", Store.str(cp, "id"),
                    "Name", Store.str(cp, "name"), "RegionName", Store.str(cp, "region"),
                    "Address", Store.str(cp, "address"),
                    "Brief", Store.str(cp, "brief"), "CompanyKind", Store.str(cp, "companyKind"),
                    "CompanySize", Store.str(cp, "companySize"), "Industry", Store.str(cp, "industry"),
                    "Lat", Store.str(cp, "lat"), "Lng", Store.str(cp, "lng"),
                    "hasLincence", Store.num(cp, "realName", 0) > 0 ? "1" : "0", "IsAttention", followed ? "1" : "0")));
        });

        // WebService.GetApplyCvList: the job seeker's CVs to apply with
        soap.on(Soap.GEN_B, "GetCvListByApply", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (loggedIn(s, call)) {
                for (JsonObject cv : s.where("cvs", c -> Store.str(c, "paMainId").equals(call.param("paMainID")))) {
                    rows.add(Soap.row("ID", Store.str(cv, "id"), "paMainID", Store.str(cv, "paMainId"),
                            "cvLevel", GenBAccountCvSoap.cvLevel(s, cv), "Name", Store.str(cv, "name"),
                            "RefreshDate", Soap.dateTime(Store.str(cv, "refreshDate")), "VerifyResult", "1",
                            "ViewNumber", Store.num(cv, "viewNumber", 0), "Valid", Store.str(cv, "valid")));
                }
            }
            return Soap.dataSet(rows);
        });

        // WebService.InsertJobApply (JobID: one or more comma-separated jobs): "<applied>&<already applied>";
        // an earlier application with another CV moves to this one (更换简历) and counts as applied;
        // "-100" when the login code does not match
        soap.on(Soap.GEN_B, "InsertJobApply", call -> {
            if (!loggedIn(s, call) || s.findById("cvs", call.param("cvMainID")) == null) {
                return Soap.scalar("-100");
            }
            int applied = 0, before = 0;
            for (String id : call.param("JobID").split(",")) {
                JsonObject j = s.findById("jobs", id.trim());
                if (j == null) {
                    continue;
                }
                List<JsonObject> earlier = s.where("jobApplies", a -> Store.str(a, "paMainId").equals(call.param("paMainID"))
                        && Store.str(a, "jobId").equals(Store.str(j, "id")));
                if (!earlier.isEmpty()) {
                    if (Store.str(earlier.get(0), "cvMainId").equals(call.param("cvMainID"))) {
                        before++;
                    } else {
                        earlier.get(0).addProperty("cvMainId", call.param("cvMainID"));
                        s.save("jobApplies", earlier.get(0));
                        applied++;
                    }
                    continue;
                }
                JsonObject a = new JsonObject();
                a.addProperty("paMainId", call.param("paMainID"));
                a.addProperty("cvMainId", call.param("cvMainID"));
                a.addProperty("jobId", Store.str(j, "id"));
                a.addProperty("cpMainId", Store.str(j, "cpMainId"));
                a.addProperty("caMainId", Store.str(j, "caMainId"));
                a.addProperty("reply", 0);
                a.addProperty("addDate", Store.now());
                s.save("jobApplies", a);
                applied++;
            }
            return Soap.scalar(applied + "&" + before);
        });

        // WebService.InsertPaAttention (attentionType 1 = company, 2 = job): the new follow's id;
        // 0 when already followed, -100 when the login code does not match
        soap.on(Soap.GEN_B, "InsertPaAttention", call -> {
            if (!loggedIn(s, call)) {
                return Soap.scalar("-100");
            }
            if (!s.where("attentions", a -> Store.str(a, "paMainId").equals(call.param("paMainID"))
                    && Store.str(a, "attentionType").equals(call.param("attentionType"))
                    && Store.str(a, "targetId").equals(call.param("attentionID"))).isEmpty()) {
                return Soap.scalar("0");
            }
            JsonObject a = new JsonObject();
            a.addProperty("paMainId", call.param("paMainID"));
            a.addProperty("attentionType", call.param("attentionType"));
            a.addProperty("targetId", call.param("attentionID"));
            a.addProperty("addDate", Store.now());
            return Soap.scalar(Store.str(s.save("attentions", a), "id"));
        });

        // WebService.InsertJobFavourite: stores the favourite (the app reports success itself)
        soap.on(Soap.GEN_B, "InsertPaFavorate", call -> {
            if (!loggedIn(s, call)) {
                return Soap.scalar("-100");
            }
            for (String id : call.param("jobID").split(",")) {
                if (s.findById("jobs", id.trim()) != null && s.where("jobFavourites", f -> Store.str(f, "paMainId").equals(call.param("paMainID"))
                        && Store.str(f, "jobId").equals(id.trim())).isEmpty()) {
                    JsonObject f = new JsonObject();
                    f.addProperty("paMainId", call.param("paMainID"));
                    f.addProperty("jobId", id.trim());
                    f.addProperty("addDate", Store.now());
                    s.save("jobFavourites", f);
                }
            }
            return Soap.scalar("1");
        });

        // WebService.GetJobApplyList: the job seeker's applications (not in the recycle bin) on the CVs
        // of cvMainID (comma-separated; "" = all), newest first
        soap.on(Soap.GEN_B, "GetExJobApply", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (loggedIn(s, call)) {
                List<String> cvs = Arrays.asList(call.param("cvMainID").replace(" ", "").split(","));
                List<JsonObject> applies = s.where("jobApplies", a -> Store.str(a, "paMainId").equals(call.param("paMainID"))
                        && !"true".equals(Store.str(a, "deleted")) && (call.param("cvMainID").trim().isEmpty() || cvs.contains(Store.str(a, "cvMainId"))));
                applies.sort(Comparator.comparing((JsonObject a) -> Store.str(a, "addDate")).reversed());
                for (JsonObject a : applies) {
                    rows.add(applyRow(s, a, applies.size()));
                }
            }
            return Soap.dataSet(rows);
        });
    }

    /** An application as the applied-job lists read it. */
    static Map<String, Object> applyRow(Store s, JsonObject a, int count) {
        JsonObject j = s.findById("jobs", Store.str(a, "jobId"));
        return Soap.row("ID", Store.str(a, "id"), "AddDate", Soap.dateTime(Store.str(a, "addDate")),
                "cpName", companyName(s, j), "IssueEND", Soap.dateTime(Store.str(j, "issueEnd")), "IssueEnd", Soap.dateTime(Store.str(j, "issueEnd")),
                "JobID", Store.str(a, "jobId"), "JobName", Store.str(j, "name"), "caMainID", Store.str(a, "caMainId"),
                "cpID", Store.str(a, "cpMainId"), "cnt", count, "Reply", Store.str(a, "reply"),
                "ViewDate", Store.str(a, "viewDate").isEmpty() ? null : Soap.dateTime(Store.str(a, "viewDate")),
                "IsOnline", Store.str(j, "isOnline"), "matchPercent", "0",
                "RemindDate", Store.str(a, "remindDate").isEmpty() ? null : Store.str(a, "remindDate"));
    }

    /** A news row as the news lists read it (both spellings of the id and date columns). */
    static Map<String, Object> newsRow(JsonObject n, int count) {
        String date = Soap.dateTime(Store.str(n, "addDate"));
        return Soap.row("ID", Store.str(n, "id"), "Id", Store.str(n, "id"), "Title", Store.str(n, "title"),
                "Author", Store.str(n, "author"), "RefreshDate", date, "RefReshDate", date,
                "Content", Store.str(n, "content"), "cnt", count);
    }

    static Soap.Answer newsPage(List<JsonObject> news, Soap.Call call) {
        news.sort(Comparator.comparing((JsonObject n) -> Store.str(n, "addDate")).reversed());
        int size = (int) Math.max(1, Store.num(call.param("pageSize"), 30));
        int page = (int) Math.max(1, Store.num(call.param("pageNum"), 1));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(news.size(), page * size); i++) {
            rows.add(newsRow(news.get(i), news.size()));
        }
        return Soap.dataSet(rows);
    }

    /** Whether a news row belongs to the region asked for (its province or city; "" = all). */
    static boolean newsIn(JsonObject n, String regionId) {
        return regionId.isEmpty() || regionId.startsWith(Store.str(n, "regionId")) || Store.str(n, "regionId").startsWith(regionId);
    }

    static void registerMore(Soap soap, Store s) {
        // WebService.GetOnlineChatList: one row per conversation (chats) of the job seeker, with the
        // last message and the count of the company's unread ones
        soap.on(Soap.GEN_B, "GetChatOnlineList", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (!loggedIn(s, call)) {
                return Soap.dataSet(rows);
            }
            for (JsonObject c : s.where("chats", c -> Store.str(c, "paMainId").equals(call.param("paMainID")) && !Store.str(c, "caMainId").isEmpty())) {
                JsonObject ca = s.companyAccount(Store.str(c, "caMainId"));
                List<JsonObject> msgs = s.where("chatOnlineMessages", m -> Store.str(m, "cvMainId").equals(Store.str(c, "cvMainId"))
                        && Store.str(m, "caMainId").equals(Store.str(c, "caMainId")));
                JsonObject last = msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
                long unread = msgs.stream().filter(m -> "2".equals(Store.str(m, "senderType")) && !"true".equals(Store.str(m, "isViewed"))).count();
                rows.add(Soap.row("CaMainID", Store.str(c, "caMainId"), "caName", Store.str(ca, "name"),
                        "Name", Store.str(s.company(Store.str(ca, "cpMainID")), "name"), "cpMainID", Store.str(ca, "cpMainID"),
                        "CvMainID", Store.str(c, "cvMainId"), "Message", last == null ? "" : Store.str(last, "message"),
                        "NoViewedNum", unread, "OnlineStatus", "0",
                        "SendDate", Store.str(last == null ? c : last, "addDate")));
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetJobNewsList: news whose title, text or tags contain the keyword
        soap.on(Soap.GEN_B, "GetNewsListByKeyWordSearch", call -> {
            String key = call.param("strKeyword").trim();
            return newsPage(s.where("genbNews", n -> newsIn(n, call.param("dcRegionID")) && (key.isEmpty()
                    || Store.str(n, "title").contains(key) || Store.str(n, "content").contains(key) || Store.str(n, "tag").contains(key))), call);
        });

        // WebService.GetJobNewsListByType: the news of one type (dcNewsType of the dictionary); type 0
        // (最新热点) is the newest news of every type
        soap.on(Soap.GEN_B, "GetNewsListByNewsType", call -> newsPage(s.where("genbNews", n -> newsIn(n, call.param("dcRegionID"))
                && ("0".equals(call.param("newsType")) || Store.str(n, "newsType").equals(call.param("newsType")))), call));

        // WebService.GetGovNewsList: the exam news (type 4) of the province
        soap.on(Soap.GEN_B, "GetGovNewsListByRegion", call -> newsPage(s.where("genbNews",
                n -> newsIn(n, call.param("dcProvinceID")) && "4".equals(Store.str(n, "newsType"))), call));

        // WebService.GetNewsMain: one news item; each read counts a view
        soap.on(Soap.GEN_B, "GetNewsContentByID", call -> {
            JsonObject n = s.findById("genbNews", call.param("strNewsID"));
            if (n == null) {
                return Soap.dataSet(new ArrayList<>());
            }
            n.addProperty("viewNumber", Store.num(n, "viewNumber", 0) + 1);
            return Soap.dataSet(List.of(Soap.row("title", Store.str(n, "title"), "author", Store.str(n, "author"),
                    "refreshdate", Store.str(n, "addDate"), "ViewNumber", Store.str(n, "viewNumber"),
                    "Content", Store.str(n, "content"), "tag", Store.str(n, "tag"))));
        });

        // WebService.GetSalaryAnalysis: the mean monthly salary of the job type in the region, by
        // experience (0 none … 4 ten years and more) and education (1 … 8), and of the job
        // type in the province (Parent1) and in the whole country (Parent2); no row when no job of the
        // pair has a monthly salary
        soap.on(Soap.GEN_B, "GetSalaryAnalysis", call -> {
            String region = call.param("regionID"), type = call.param("jobTypeID");
            List<JsonObject> jobs = s.all("jobs");
            Predicate<JsonObject> pair = j -> within(Store.str(j, "regionId"), region) && typeWithin(s, Store.str(j, "jobTypeId"), type);
            int avg = average(jobs, pair);
            if (avg == 0) {
                return Soap.dataSet(new ArrayList<>());
            }
            Map<String, Object> row = Soap.row("AvgSalary", avg);
            for (int e = 0; e < 5; e++) {
                final int exp = e;
                row.put("ExperienceSalary" + e, average(jobs, pair.and(j -> Math.min(4, Store.num(j, "experienceId", 0)) == exp)));
            }
            for (int e = 1; e < 9; e++) {
                final int edu = e;
                row.put("EducationSalary" + e, average(jobs, pair.and(j -> Store.num(j, "educationId", 0) == edu)));
            }
            String province = region.substring(0, Math.min(2, region.length()));
            row.put("Parent1", average(jobs, j -> within(Store.str(j, "regionId"), province) && typeWithin(s, Store.str(j, "jobTypeId"), type)));
            row.put("Parent2", average(jobs, j -> typeWithin(s, Store.str(j, "jobTypeId"), type)));
            return Soap.dataSet(List.of(row));
        });

        // WebService.GetSalaryRankByRegionID: the mean salary of each city of the province, highest first
        soap.on(Soap.GEN_B, "GetCitySalaryRankByReginID", call -> {
            String province = call.param("regionID");
            Map<String, int[]> byCity = new java.util.TreeMap<>();
            for (JsonObject j : s.all("jobs")) {
                String r = Store.str(j, "regionId");
                if (salary(j) > 0 && r.startsWith(province) && r.length() >= province.length() + 2) {
                    int[] t = byCity.computeIfAbsent(r.substring(0, province.length() + 2), k -> new int[2]);
                    t[0] += salary(j);
                    t[1]++;
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            byCity.forEach((city, t) -> rows.add(Soap.row("dcRegionID", city, "AvgSalary", t[0] / t[1])));
            rows.sort(Comparator.comparing((Map<String, Object> r) -> (Integer) r.get("AvgSalary")).reversed());
            return Soap.dataSet(rows);
        });

        // WebService.GetCpRemarkByCpMainID: the company's remarks (Table) and its mean grade (TableScore)
        soap.on(Soap.GEN_B, "GetCommentsByCpmainID", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            double sum = 0;
            List<JsonObject> remarks = s.where("cpComments", c -> Store.str(c, "cpMainId").equals(call.param("cpMainID")));
            for (JsonObject c : remarks) {
                sum += Store.num(c, "gradeStar", 0);
                rows.add(Soap.row("ID", Store.str(c, "id"), "CommentType", "1", "Title", Store.str(c, "title"),
                        "AddDate", Store.str(c, "addDate"), "GradeStar", Store.str(c, "gradeStar"), "IP", Store.str(c, "ip"),
                        "PraiseCount", Store.str(c, "praiseCount"), "Relation", Store.str(c, "relation"),
                        "Remark1", Store.str(c, "remark1"), "Remark2", Store.str(c, "remark2"), "Remark3", "",
                        "PaMainID", Store.str(c, "paMainId")));
            }
            if (rows.isEmpty()) {
                return Soap.dataSet(rows);
            }
            return Soap.dataSet(Soap.table("Table", rows), Soap.table("TableScore",
                    List.of(Soap.row("Score", String.format(java.util.Locale.ROOT, "%.1f", sum / remarks.size()), "ShowType", "1"))));
        });

        // WebService.InsertComments: the new remark's id
        soap.on(Soap.GEN_B, "InsertComments", call -> {
            if (s.company(call.param("cpmainID")) == null || s.personalUser(call.param("paMainID")) == null) {
                return Soap.scalar("0");
            }
            JsonObject c = new JsonObject();
            c.addProperty("cpMainId", call.param("cpmainID"));
            c.addProperty("paMainId", call.param("paMainID"));
            c.addProperty("relation", call.param("relation"));
            c.addProperty("gradeStar", call.param("gradeStar"));
            c.addProperty("remark1", call.param("remark1"));
            c.addProperty("remark2", call.param("remark2"));
            c.addProperty("title", call.param("title"));
            c.addProperty("praiseCount", 0);
            c.addProperty("ip", "127.0.0.1"); // the requests come from this machine
            c.addProperty("addDate", Store.now());
            return Soap.scalar(Store.str(s.save("cpComments", c), "id"));
        });

        // WebService.GetCpMianjingByCpMainID: the company's interview experiences (dtCpInterview)
        soap.on(Soap.GEN_B, "GetInterViewByCpMainID", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject m : s.where("cpInterviews", m -> Store.str(m, "cpMainId").equals(call.param("cpMainID")))) {
                rows.add(Soap.row("ID", Store.str(m, "id"), "CpmainID", Store.str(m, "cpMainId"), "PaMainID", Store.str(m, "paMainId"),
                        "IP", Store.str(m, "ip"), "JobName", Store.str(m, "jobName"), "InterviewDate", Store.str(m, "interviewDate"),
                        "InterViewResult", Store.str(m, "interViewResult"), "SalaryMonth", Store.str(m, "salaryMonth"),
                        "InterViewExperience", Store.str(m, "interViewExperience"), "InterviewFeeling", Store.str(m, "interviewFeeling"),
                        "Title", Store.str(m, "title"), "AddDate", Store.str(m, "addDate"), "InterviewType", "1",
                        "PraiseCount", Store.str(m, "praiseCount")));
            }
            if (rows.isEmpty()) {
                return Soap.dataSet(rows);
            }
            return Soap.dataSet(Soap.table("dtCpInterview", rows), Soap.table("dtSummary", List.of(Soap.row("ShowType", "1"))));
        });

        // WebService.InsertMianjing: the new interview experience's id
        soap.on(Soap.GEN_B, "InsertInterView", call -> {
            if (s.company(call.param("cpmainID")) == null || s.personalUser(call.param("paMainID")) == null) {
                return Soap.scalar("0");
            }
            JsonObject m = new JsonObject();
            m.addProperty("cpMainId", call.param("cpmainID"));
            m.addProperty("paMainId", call.param("paMainID"));
            for (String f : new String[]{"jobName", "interviewDate", "interViewResult", "salaryMonth", "interViewExperience", "interviewFeeling", "title"}) {
                m.addProperty(f, call.param(f));
            }
            m.addProperty("praiseCount", 0);
            m.addProperty("ip", "127.0.0.1"); // the requests come from this machine
            m.addProperty("addDate", Store.now());
            return Soap.scalar(Store.str(s.save("cpInterviews", m), "id"));
        });
    }

    /** The applications of paMainID among the comma-separated ids. */
    static List<JsonObject> applies(Store s, String paMainId, String ids) {
        List<String> wanted = Arrays.asList(ids.replace(" ", "").split(","));
        return s.where("jobApplies", a -> Store.str(a, "paMainId").equals(paMainId) && wanted.contains(Store.str(a, "id")));
    }

    /** A job row of the followed, favourite, viewed, recommended and invited lists. */
    static Map<String, Object> listedJob(Store s, JsonObject j, String id, String addDate, String paMainId) {
        boolean applied = !s.where("jobApplies", a -> Store.str(a, "paMainId").equals(paMainId)
                && Store.str(a, "jobId").equals(Store.str(j, "id"))).isEmpty();
        JsonObject cp = s.company(Store.str(j, "cpMainId"));
        return Soap.row("ID", id, "JobID", Store.str(j, "id"), "JobName", Store.str(j, "name"),
                "cpName", Store.str(cp, "name"), "CpName", Store.str(cp, "name"), "cpID", Store.str(j, "cpMainId"),
                "cpMainID", Store.str(j, "cpMainId"), "CpMainiD", Store.str(j, "cpMainId"), "caMainID", Store.str(j, "caMainId"),
                "AddDate", Soap.dateTime(addDate), "RefreshDate", Soap.dateTime(Store.str(j, "refreshDate")),
                "dcSalaryID", Store.str(j, "minSalaryId"), "dcSalaryId", Store.str(j, "minSalaryId"), "SalaryName", Store.str(j, "salary"),
                "dcRegionID", Store.str(j, "regionId"), "FullName", Store.str(j, "city") + Store.str(j, "region"),
                "NeedNumber", Store.str(j, "needNumberValue"), "IsDelete", "true".equals(Store.str(j, "valid")) ? "0" : "1",
                "isApply", applied ? "1" : "0", "ISApply", applied ? "1" : "0", "IsOnline", Store.str(j, "isOnline"),
                "HasLicence", String.valueOf(Store.num(cp, "realName", 0) > 0), "IsAgent", "false",
                "IssueDate", Soap.dateTime(Store.str(j, "issueDate")), "IssueEnd", Soap.dateTime(Store.str(j, "issueEnd")),
                "IssueEND", Soap.dateTime(Store.str(j, "issueEnd")), "paMainID", paMainId, "matchPercent", "0");
    }

    static void registerApplications(Soap soap, Store s) {
        // WebService.DeleteExJobApply: the applications (allIDs) go to the recycle bin; 1
        soap.on(Soap.GEN_B, "DeleteExJobApplyBatch", call -> {
            if (!loggedIn(s, call)) {
                return Soap.scalar(-100);
            }
            for (JsonObject a : applies(s, call.param("paMainID"), call.param("allIDs"))) {
                a.addProperty("deleted", true);
            }
            return Soap.scalar(1);
        });

        // WebService.GetExJobApplyDeleted: the recycle bin
        soap.on(Soap.GEN_B, "GetExJobApplyDeleted", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (GenBAccountCvSoap.codeMatches(s, call.param("pamainID"), call.param("code"))) {
                List<JsonObject> bin = s.where("jobApplies", a -> Store.str(a, "paMainId").equals(call.param("pamainID"))
                        && "true".equals(Store.str(a, "deleted")));
                for (JsonObject a : bin) {
                    rows.add(applyRow(s, a, bin.size()));
                }
            }
            return Soap.dataSet(rows);
        });

        // WebService.DeleteExJobApplyByPaMainID: removes the applications (allID) from the recycle bin for good; 1
        soap.on(Soap.GEN_B, "DeleteExJobApplyByPaMainID", call -> {
            if (!GenBAccountCvSoap.codeMatches(s, call.param("pamainID"), call.param("code"))) {
                return Soap.scalar(-100);
            }
            for (JsonObject a : applies(s, call.param("pamainID"), call.param("allID"))) {
                if ("true".equals(Store.str(a, "deleted"))) {
                    s.delete("jobApplies", Store.str(a, "id"));
                }
            }
            return Soap.scalar(1);
        });

        // WebService.UpdateExJobApplyByPaMainID: reminds the company of the application; 1
        soap.on(Soap.GEN_B, "UpdateExJobApplyByPaMainID", call -> remind(s, call.param("paMainID"), call.param("code"), call.param("ids")));
        // WebService.UpdateExJobApplyByID (AppliedJobRecyleActivity's 还原): restores the application from the recycle bin; 1
        soap.on(Soap.GEN_B, "UpdateExJobApplyByID", call -> {
            if (!GenBAccountCvSoap.codeMatches(s, call.param("pamainID"), call.param("code"))) {
                return Soap.scalar("-100");
            }
            for (JsonObject a : applies(s, call.param("pamainID"), call.param("id"))) {
                a.addProperty("deleted", false);
            }
            return Soap.scalar("1");
        });

        // WebService.GetPaAttentionJobByPaMainID / GetPaAttentionCpByPaMainID: followed jobs (2: table
        // dtJob) or companies (1: dtCpMain, with their industries dtIndustrys and jobs dtCpJob)
        soap.on(Soap.GEN_B, "GetPaAttentionByPaMainID", call -> {
            List<Map<String, Object>> rows = new ArrayList<>(), industries = new ArrayList<>(), cpJobs = new ArrayList<>();
            if (!loggedIn(s, call)) {
                return Soap.dataSet(rows);
            }
            String pa = call.param("paMainID");
            boolean jobs = "2".equals(call.param("attentionType"));
            for (JsonObject a : s.where("attentions", a -> Store.str(a, "paMainId").equals(pa)
                    && Store.str(a, "attentionType").equals(call.param("attentionType")))) {
                if (jobs) {
                    JsonObject j = s.findById("jobs", Store.str(a, "targetId"));
                    if (j != null) {
                        rows.add(listedJob(s, j, Store.str(a, "id"), Store.str(a, "addDate"), pa));
                    }
                    continue;
                }
                JsonObject cp = s.company(Store.str(a, "targetId"));
                if (cp == null) {
                    continue;
                }
                String id = Store.str(cp, "id");
                rows.add(Soap.row("ID", Store.str(a, "id"), "CpMainID", id, "Name", Store.str(cp, "name"),
                        "AddDate", Soap.dateTime(Store.str(a, "addDate")), "DcCompanyKindName", Store.str(cp, "companyKind"),
                        "environmentCount", String.valueOf(s.where("cpEnvironments", c -> Store.str(c, "cpMainId").equals(id)).size()),
                        "commentCount", String.valueOf(s.where("cpComments", c -> Store.str(c, "cpMainId").equals(id)).size()),
                        "interviewCount", String.valueOf(s.where("cpInterviews", c -> Store.str(c, "cpMainId").equals(id)).size())));
                industries.add(Soap.row("CpMainiD", id, "Description", Store.str(cp, "industry")));
                for (JsonObject j : s.where("jobs", j -> Store.str(j, "cpMainId").equals(id) && "true".equals(Store.str(j, "valid")))) {
                    cpJobs.add(Soap.row("cpMainID", id, "ID", Store.str(j, "id"), "Name", Store.str(j, "name"),
                            "RefreshDate", Soap.dateTime(Store.str(j, "refreshDate")), "FullName", Store.str(j, "city") + Store.str(j, "region"),
                            "SalaryName", Store.str(j, "salary"), "NeedNumber", Store.str(j, "needNumberValue"), "Education", Store.str(j, "degree")));
                }
            }
            if (jobs || rows.isEmpty()) {
                return Soap.dataSet(Soap.table("dtJob", rows));
            }
            return Soap.dataSet(Soap.table("dtCpMain", rows), Soap.table("dtIndustrys", industries), Soap.table("dtCpJob", cpJobs));
        });

        // WebService.DeletePaAttentionByID: 1
        soap.on(Soap.GEN_B, "DeletePaAttentionByID", call -> {
            JsonObject a = s.findById("attentions", call.param("id"));
            if (!loggedIn(s, call) || a == null || !Store.str(a, "paMainId").equals(call.param("paMainID"))) {
                return Soap.scalar("0");
            }
            s.delete("attentions", call.param("id"));
            return Soap.scalar("1");
        });

        // WebService.GetFavouriteJobList: the favourite jobs (jobFavourites)
        soap.on(Soap.GEN_B, "GetPaFavorateListByPaMainID", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (loggedIn(s, call)) {
                List<JsonObject> favs = s.where("jobFavourites", f -> Store.str(f, "paMainId").equals(call.param("paMainID")));
                for (JsonObject f : favs) {
                    Map<String, Object> row = listedJob(s, s.findById("jobs", Store.str(f, "jobId")), Store.str(f, "id"),
                            Store.str(f, "addDate"), call.param("paMainID"));
                    row.put("cnt", favs.size());
                    rows.add(row);
                }
            }
            return Soap.dataSet(rows);
        });

        // WebService.DeletePaFavourite: 1
        soap.on(Soap.GEN_B, "DeletePaFavorateBatch", call -> {
            if (!loggedIn(s, call)) {
                return Soap.scalar(-100);
            }
            List<String> ids = Arrays.asList(call.param("allIDs").replace(" ", "").split(","));
            for (JsonObject f : s.where("jobFavourites", f -> Store.str(f, "paMainId").equals(call.param("paMainID")) && ids.contains(Store.str(f, "id")))) {
                s.delete("jobFavourites", Store.str(f, "id"));
            }
            return Soap.scalar(1);
        });

        // WebService.GetPaJobViewList: the jobs the job seeker viewed (jobViewLogs)
        soap.on(Soap.GEN_B, "GetPaJobViewList", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (loggedIn(s, call)) {
                for (JsonObject v : s.where("jobViewLogs", v -> Store.str(v, "paMainId").equals(call.param("paMainID")))) {
                    JsonObject j = s.findById("jobs", Store.str(v, "jobId"));
                    if (j != null) {
                        rows.add(listedJob(s, j, Store.str(v, "id"), Store.str(v, "viewDate"), call.param("paMainID")));
                    }
                }
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetRecommendJobList: valid jobs of the CV's job type, not yet applied for
        soap.on(Soap.GEN_B, "GetRecommendJobListByCvID", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            JsonObject cv = s.findById("cvs", call.param("cvMainID"));
            if (loggedIn(s, call) && cv != null) {
                String type = Store.str(cv, "jobTypeId");
                for (JsonObject j : s.where("jobs", j -> "true".equals(Store.str(j, "valid")) && (Store.str(j, "jobTypeId").regionMatches(0, type, 0, 2) || intended(s, Store.str(j, "jobTypeId"), type)))) {
                    Map<String, Object> row = listedJob(s, j, Store.str(j, "id"), Store.str(j, "refreshDate"), call.param("paMainID"));
                    if ("0".equals(row.get("isApply"))) {
                        rows.add(row);
                    }
                }
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetJobInviteList: the companies' invitations to apply (invitations)
        soap.on(Soap.GEN_B, "GetJobInvitationList", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (loggedIn(s, call)) {
                for (JsonObject i : s.where("invitations", i -> Store.str(i, "paMainId").equals(call.param("paMainID")))) {
                    JsonObject j = s.findById("jobs", Store.str(i, "jobId"));
                    if (j != null) {
                        Map<String, Object> row = listedJob(s, j, Store.str(i, "id"), Store.str(i, "addDate"), call.param("paMainID"));
                        row.put("cvMainID", Store.str(i, "cvMainId"));
                        row.put("cvName", Store.str(s.findById("cvs", Store.str(i, "cvMainId")), "name"));
                        rows.add(row);
                    }
                }
            }
            return Soap.dataSet(rows);
        });

        // WebService.DeleteJobInvitation (JobId: the invitation): 1
        soap.on(Soap.GEN_B, "DeleteJobInvitation", call -> {
            JsonObject i = s.findById("invitations", call.param("JobId"));
            if (!loggedIn(s, call) || i == null || !Store.str(i, "paMainId").equals(call.param("paMainID"))) {
                return Soap.scalar(0);
            }
            s.delete("invitations", call.param("JobId"));
            return Soap.scalar(1);
        });

        // WebService.GetInterviewNotice: the interview notices (interviews)
        soap.on(Soap.GEN_B, "GetPaInterviewListByID", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (loggedIn(s, call)) {
                for (JsonObject i : s.where("interviews", i -> Store.str(i, "paMainId").equals(call.param("paMainID")))) {
                    JsonObject j = s.findById("jobs", Store.str(i, "jobId"));
                    String cpId = Store.str(i, "cpMainId");
                    rows.add(Soap.row("ID", Store.str(i, "id"), "cpName", Store.str(s.company(cpId), "name"), "cpID", cpId,
                            "cvName", Store.str(s.findById("cvs", Store.str(i, "cvMainId")), "name"),
                            "InterViewPlace", Store.str(i, "interViewPlace"), "InterviewDate", Store.str(i, "interviewDate"),
                            "Reply", Store.str(i, "reply"), "ReplyMessage", Store.str(i, "replyMessage"),
                            "JobID", Store.str(i, "jobId"), "JobName", Store.str(j, "name"), "LinkMan", Store.str(i, "linkMan"),
                            "Telephone", Store.str(i, "telephone"), "AddDate", Soap.dateTime(Store.str(i, "addDate")),
                            "Remark", Store.str(i, "remark"), "dcRegionId", Store.str(j, "regionId"), "IsOnline", Store.str(j, "isOnline"),
                            "isJobOver", "0", "isJobDelete", "False",
                            "hasIntervierExp", s.where("cpInterviews", m -> Store.str(m, "cpMainId").equals(cpId)).isEmpty() ? "0" : "1"));
                }
            }
            return Soap.dataSet(rows);
        });

        // WebService.InterviewReply (reply 1 = will attend, 2 = will not): 1; 0 when the notice is not the job seeker's
        soap.on(Soap.GEN_B, "ReplyInterview", call -> {
            if (!loggedIn(s, call)) {
                return Soap.scalar(-100);
            }
            JsonObject i = s.findById("interviews", call.param("id"));
            if (i == null || !Store.str(i, "paMainId").equals(call.param("paMainID"))) {
                return Soap.scalar(0);
            }
            i.addProperty("reply", call.param("reply"));
            i.addProperty("replyMessage", call.param("message"));
            return Soap.scalar(1);
        });

        // WebService.GetKeyWordsList: job names and companies starting with or containing the key, with their job counts
        soap.on(Soap.GEN_B, "GetKeywordListByKey", call -> {
            String key = call.param("strKey").trim();
            Map<String, Integer> counts = new java.util.LinkedHashMap<>();
            for (JsonObject j : s.where("jobs", j -> "true".equals(Store.str(j, "valid")))) {
                for (String word : new String[]{Store.str(j, "name"), companyName(s, j)}) {
                    if (!key.isEmpty() && word.contains(key)) {
                        counts.merge(word, 1, Integer::sum);
                    }
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            counts.forEach((word, n) -> rows.add(Soap.row("KeyWord", word, "SearchResult", "约" + n))); // the list adds 个职位
            return Soap.dataSet(rows);
        });

        // WebService.GetCvViewLog: the companies that viewed the CV (cvViewLogs)
        soap.on(Soap.GEN_B, "GetCvViewLog", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (loggedIn(s, call)) {
                for (JsonObject v : s.where("cvViewLogs", v -> Store.str(v, "cvMainId").equals(call.param("cvMainID"))
                        || (call.param("cvMainID").isEmpty() || "0".equals(call.param("cvMainID"))) && Store.str(v, "paMainId").equals(call.param("paMainID")))) {
                    JsonObject cp = s.company(Store.str(v, "cpMainId"));
                    rows.add(Soap.row("cpID", Store.str(cp, "id"), "cpName", Store.str(cp, "name"), "caName", Store.str(s.companyAccount(Store.str(v, "caMainId")), "name"),
                            "Address", Store.str(cp, "address"), "cvName", Store.str(s.findById("cvs", Store.str(v, "cvMainId")), "name"),
                            "HasLicence", String.valueOf(Store.num(cp, "realName", 0) > 0), "adddate", Store.str(v, "addDate"),
                            "cvmainid", Store.str(v, "cvMainId"), "dcRegionId", Store.str(cp, "regionId")));
                }
            }
            return Soap.dataSet(rows);
        });
    }

    static Soap.Answer remind(Store s, String paMainId, String code, String ids) {
        if (!GenBAccountCvSoap.codeMatches(s, paMainId, code)) {
            return Soap.scalar("-100");
        }
        for (JsonObject a : applies(s, paMainId, ids)) {
            a.addProperty("remindDate", Store.now());
        }
        return Soap.scalar("1");
    }

    static void registerCompanies(Soap soap, Store s) {
        // WebService.GetCpmainByKeyWord (remark search): companies whose name contains the keyword
        soap.on(Soap.GEN_B, "GetCpmainByKeyWord", call -> {
            String key = call.param("keyWord").trim();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject cp : s.where("companies", c -> !key.isEmpty() && Store.str(c, "name").contains(key))) {
                rows.add(Soap.row("ID", Store.str(cp, "id"), "Name", Store.str(cp, "name"), "SecondId", Store.str(cp, "id")));
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetCommentCpEnvironment: the company's environment photos (cpEnvironments)
        soap.on(Soap.GEN_B, "GetCommentCpEnvironment", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject e : s.where("cpEnvironments", e -> Store.str(e, "cpMainId").equals(call.param("cpMainID")))) {
                rows.add(Soap.row("ID", Store.str(e, "id"), "cpMainID", Store.str(e, "cpMainId"), "ImgType", "1",
                        "ImgFile", s.url(Store.str(e, "fileUrl")),
                        "Description", Store.str(e, "description"), "ClickNumber", Store.num(e, "clickNumber", 0)));
            }
            return Soap.dataSet(rows);
        });

        // WebService.UpdateCommentPraiseByID (commentType 1 = remark, 2 = interview experience): the new count
        soap.on(Soap.GEN_B, "UpdateCommentPraiseByID", call -> {
            JsonObject c = s.findById("2".equals(call.param("commentType")) ? "cpInterviews" : "cpComments", call.param("id"));
            if (c == null) {
                return Soap.scalar("0");
            }
            c.addProperty("praiseCount", Store.num(c, "praiseCount", 0) + 1);
            return Soap.scalar(Store.str(c, "praiseCount"));
        });

        // WebService.UpdatecpImgPraiseByID: the photo's new count
        soap.on(Soap.GEN_B, "UpdatecpImgPraiseByID", call -> {
            JsonObject e = s.findById("cpEnvironments", call.param("id"));
            if (e == null) {
                return Soap.scalar("0");
            }
            e.addProperty("clickNumber", Store.num(e, "clickNumber", 0) + 1);
            return Soap.scalar(Store.str(e, "clickNumber"));
        });

        // WebService.GetJobSearchListByMapSearch: valid jobs within distance (metres) of lat/lng that fit the
        // list's choices (chosen), nearest first
        soap.on(Soap.GEN_B, "GetJobListByMapSearch", call -> {
            double lat = Double.parseDouble(call.param("lat").isEmpty() ? "0" : call.param("lat"));
            double lng = Double.parseDouble(call.param("lng").isEmpty() ? "0" : call.param("lng"));
            double distance = Store.num(call.param("distance"), 5000);
            List<JsonObject> near = s.where("jobs", j -> "true".equals(Store.str(j, "valid")) && !Store.str(j, "lat").isEmpty()
                    && metres(lat, lng, j) <= distance && within(Store.str(j, "jobType"), "") && typeWithin(s, Store.str(j, "jobTypeId"), call.param("jobType"))
                    && chosen(s, j, call, call.param("education")));
            near.sort(Comparator.comparingDouble(j -> metres(lat, lng, j)));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject j : near) {
                Map<String, Object> row = jobRow(s, j);
                row.put("Lat", Store.str(j, "lat"));
                row.put("Lng", Store.str(j, "lng"));
                row.put("MinAge", CompanyJobsCvSearchHandler.ageBound(j, "minAge"));  // MapSearchLayout words them
                row.put("MaxAge", CompanyJobsCvSearchHandler.ageBound(j, "maxAge"));
                row.put("JobNumber", near.size());
                rows.add(row);
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetJobListByFinder: the jobs of the job seeker's subscription (the CV's job type and place)
        soap.on(Soap.GEN_B, "GetJobListByJobFinderIDApp", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            JsonObject cv = s.defaultCv(call.param("paMainId"));
            if (cv != null && GenBAccountCvSoap.codeMatches(s, call.param("paMainId"), call.param("code"))) {
                for (JsonObject j : s.where("jobs", j -> "true".equals(Store.str(j, "valid"))
                        && (Store.str(j, "jobTypeId").regionMatches(0, Store.str(cv, "jobTypeId"), 0, 2) || intended(s, Store.str(j, "jobTypeId"), Store.str(cv, "jobTypeId")))
                        && Store.str(j, "regionId").startsWith(Store.str(cv, "jobPlaceId")))) {
                    rows.add(jobRow(s, j));
                }
            }
            return Soap.dataSet(rows);
        });
    }

    /** Great-circle distance in metres from lat/lng to the job. */
    static double metres(double lat, double lng, JsonObject job) {
        double la = Math.toRadians(Double.parseDouble(Store.str(job, "lat"))), lo = Math.toRadians(Double.parseDouble(Store.str(job, "lng")));
        double dLa = la - Math.toRadians(lat), dLo = lo - Math.toRadians(lng);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(Math.toRadians(lat)) * Math.cos(la) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
