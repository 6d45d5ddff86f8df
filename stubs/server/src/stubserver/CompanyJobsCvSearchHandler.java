package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend: the company's job posts (list, detail, publish full-time /
 * part-time / intern, deadline, stop, top, refresh, smart refresh, the editor's pickers and the
 * same-name check) and the CV search (the CV search host, {@link StubServer#CVSEARCH_PREFIX}, and
 * the "大家都在搜" guesses).
 * <p>
 * Jobs live in the shared table "jobs" (the job seeker's search reads the same rows): a job the
 * company publishes is stored with the job seeker's field names (name, jobTypeId, jobType,
 * regionId, region, salary, educationId, degree, experienceId, experience, ...) plus the company's
 * codes (cpEmployType, needNumber, emailSendFreq, welfareIds, minAge, maxAge, part-time fields).
 * A job is "publishing" while valid and before its issueEnd, "expired" otherwise.
 * Tables of this area: cpQuotas (per company: maxJobNumber, remainJobRefreshQuota), jobRefreshes
 * (smart refresh schedules), and the dictionaries jobWelfare, jobTagOptions, salaryLevels,
 * educations, jobTypes, jobTypeTemplates, parttimeJobTypes. Applications are counted from the
 * table "jobApplies" (rows with jobId), written by the job seeker's apply.
 */
final class CompanyJobsCvSearchHandler {
    private CompanyJobsCvSearchHandler() {
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The editor's experience codes (CpJobAddOrEditActivity.mWorkJY). */
    private static final String[][] EXPERIENCE = {{"0", "不限"}, {"5", "应届毕业生"}, {"1", "1-2年"}, {"2", "3-5年"}, {"3", "6-10年"}, {"4", "10年以上"}};
    /** The editor's head-count codes (CpJobAddOrEditActivity.mJobNumList). */
    private static final String[] NEED_NUMBER = {"不限", "1人", "2人", "3-5人", "6-10人", "11-20人", "21-50人", "50人以上"};

    static void register(Router r, Store s) {
        // REQUESTCPJOBS (CpJobsBean: "?State=1|2&RowCount=&page=") and CPJOBLIST (JobListBean:
        // "?Page=1&RowCount=100&State=3") share the path; a row carries the fields of both beans.
        // State 1 = publishing, 2 = expired or stopped, anything else = all the company's jobs.
        r.get("/company/job/list", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            String state = req.query("State");
            List<JsonObject> jobs = companyJobs(s, cpMainId);
            List<JsonObject> picked = new ArrayList<>();
            for (JsonObject job : jobs) {
                boolean publishing = publishing(job);
                if ("1".equals(state) && !publishing || "2".equals(state) && publishing) {
                    continue;
                }
                picked.add(job);
            }
            picked.sort(Comparator.comparing((JsonObject j) -> Store.str(j, "topDate"))
                    .thenComparing(j -> effectiveRefreshDate(s, j)).reversed());
            List<JsonObject> page = req.page(picked, 20);
            if (page.isEmpty()) {
                return Response.emptyList();
            }
            JsonArray list = new JsonArray();
            for (JsonObject job : page) {
                list.add(listRow(s, job, picked.size()));
            }
            return Response.ok(list);
        });

        // CPJOBDETAIL GET "?id=": the job for editing (CpJobDetailBean) with the editor's lists:
        // the company's jobs as templates, the welfare options (selected as the job has them),
        // the highlight tags and the company's known work places. id 0 = a new job (no "job").
        r.get("/Company/Job", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            String id = req.query("id");
            JsonObject job = null;
            if (!id.isEmpty() && !"0".equals(id)) {
                job = ownJob(s, cpMainId, id);
                if (job == null) {
                    return Response.error("职位不存在");
                }
            }
            return Response.ok(detail(s, cpMainId, job));
        });

        // TEMPLETEINFO "?id=": a job of the company used as a template for a new one.
        r.get("/Company/JobTemplate", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            JsonObject job = ownJob(s, cpMainId, req.query("id"));
            if (job == null) {
                return Response.error("职位模板不存在");
            }
            JsonObject template = detail(s, cpMainId, job);
            JsonObject fields = template.getAsJsonObject("job");
            if ("99".equals(Store.str(fields, "minAge")) && "99".equals(Store.str(fields, "maxAge"))) {
                // the template reader's 不限 is no age, which it sends back as 0/0
                fields.addProperty("minAge", "");
                fields.addProperty("maxAge", "");
            }
            return Response.ok(template);
        });

        // publishJob: the full-time / intern form; answers {"jobId": id}.
        r.post("/Company/Job", req -> {
            Store.Session login = s.company(req);
            if (login == null) {
                return Response.unauthorized();
            }
            return publish(s, login, req, false);
        });

        // publishJZJob: the part-time form; answers {"jobId": id}.
        r.post("/company/job/Parttime", req -> {
            Store.Session login = s.company(req);
            if (login == null) {
                return Response.unauthorized();
            }
            return publish(s, login, req, true);
        });

        // JOBMANAGER {"OperateType", "JobIds", "IssueEnd"}: 1 new deadline (also republishes an
        // expired job), 2 stop publishing, 3 move to the top, 5 refresh now (uses 1 refresh),
        // 6 delete.
        r.put("/Company/Job", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            String type = req.field("OperateType");
            List<JsonObject> jobs = new ArrayList<>();
            for (String id : req.field("JobIds").split(",")) {
                JsonObject job = ownJob(s, cpMainId, id.trim());
                if (job == null) {
                    return Response.error("职位不存在");
                }
                jobs.add(job);
            }
            JsonObject quota = quota(s, cpMainId);
            switch (type) {
                case "1": {
                    String end = day(req.field("IssueEnd"));
                    if (end == null || !LocalDate.parse(end, DAY).isAfter(LocalDate.now().minusDays(1))) {
                        return Response.error("请选择今天以后的截止日期");
                    }
                    int reopened = 0;
                    for (JsonObject job : jobs) {
                        if (!publishing(job)) {
                            reopened++;
                        }
                    }
                    if (reopened > 0 && publishingCount(s, cpMainId) + reopened > Store.num(quota, "maxJobNumber", 0)) {
                        return Response.error("职位发布数已达上限，请先终止其他职位");
                    }
                    for (JsonObject job : jobs) {
                        job.addProperty("issueEnd", end + " 23:59:59");
                        job.addProperty("valid", true);
                        job.addProperty("lastModifyDate", Store.now());
                    }
                    break;
                }
                case "2":
                    for (JsonObject job : jobs) {
                        job.addProperty("valid", false);
                        job.addProperty("lastModifyDate", Store.now());
                    }
                    break;
                case "3":
                    for (JsonObject job : jobs) {
                        job.addProperty("topDate", Store.now());
                        job.addProperty("isTop", 1);
                    }
                    break;
                case "5": {
                    long left = Store.num(quota, "remainJobRefreshQuota", 0);
                    if (left < jobs.size()) {
                        return Response.error("职位刷新数不足");
                    }
                    quota.addProperty("remainJobRefreshQuota", left - jobs.size());
                    for (JsonObject job : jobs) {
                        job.addProperty("refreshDate", Store.now());
                    }
                    break;
                }
                case "6":
                    // delete (the expired list's menu): the job and the applications to it
                    for (JsonObject job : jobs) {
                        String jobId = Store.str(job, "id");
                        for (JsonObject apply : s.where("jobApplies", a -> jobId.equals(Store.str(a, "jobId")))) {
                            s.delete("jobApplies", Store.str(apply, "id"));
                        }
                        s.delete("jobs", jobId);
                    }
                    break;
                default:
                    return Response.error("不支持的操作");
            }
            JsonObject ok = new JsonObject();
            ok.addProperty("success", true);
            ok.addProperty("message", "操作成功");
            return Response.ok(ok);
        });

        // CheckSameJobName "?name=": the company's jobs with that name (CheckCpJobNameBean:
        // name, dcRegionId); "[]" when there is none.
        r.get("/Company/Job/GetSameJob", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            String name = req.query("name").trim();
            JsonArray list = new JsonArray();
            for (JsonObject job : companyJobs(s, cpMainId)) {
                if (Store.str(job, "name").trim().equals(name)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", Store.str(job, "name"));
                    o.addProperty("dcRegionId", Store.str(job, "regionId"));
                    list.add(o);
                }
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // REQUESTDESBYJOBTYPE "?id=jobTypeId": descriptions for that job type (JobDesByJobTypeBean),
        // from the stored templates, then from the stored jobs of that type.
        r.get("/Company/Job/GetJobTypeTemplate", req -> {
            if (s.cpMainId(req) == null) {
                return Response.unauthorized();
            }
            String typeId = req.query("id");
            JsonArray list = new JsonArray();
            for (JsonObject t : s.where("jobTypeTemplates", t -> Store.str(t, "jobTypeId").equals(typeId))) {
                list.add(description(Store.str(t, "responsibility"), Store.str(t, "demand")));
            }
            for (JsonObject job : s.where("jobs", j -> !typeId.isEmpty() && Store.str(j, "jobTypeId").equals(typeId))) {
                if (!Store.str(job, "responsibility").isEmpty()) {
                    list.add(description(Store.str(job, "responsibility"), Store.str(job, "demand")));
                }
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // PartTimeData: the part-time categories (JobPartTimeBean: name, children [{id, name}]).
        r.get("/json/GetParttimeJobType", req -> {
            List<JsonObject> all = s.all("parttimeJobTypes");
            return all.isEmpty() ? Response.emptyList() : Response.ok(all);
        });

        // SMARTREFRESH POST {"JobIds", "Hours", "Minute", "IsPrev", and "SelectDates" or
        // "BeginDate"/"EndDate"}: answers {"refreshQuota": days x hours}. IsPrev 1 only counts;
        // IsPrev 0 stores the schedule and takes the refreshes from the company's quota.
        r.post("/Company/JobRefresh", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            JsonObject job = ownJob(s, cpMainId, req.field("JobIds").trim());
            if (job == null) {
                return Response.error("职位不存在");
            }
            List<String> dates = refreshDates(req);
            List<String> hours = splitList(req.field("Hours"));
            if (dates.isEmpty()) {
                return Response.error("请选择刷新日期");
            }
            if (hours.isEmpty()) {
                return Response.error("请选择刷新时间");
            }
            int need = dates.size() * hours.size();
            JsonObject answer = new JsonObject();
            answer.addProperty("refreshQuota", need);
            if ("1".equals(req.field("IsPrev"))) {
                return Response.ok(answer);
            }
            if (activeRefresh(s, Store.str(job, "id")) != null) {
                return Response.error("该职位已设置智能刷新");
            }
            JsonObject quota = quota(s, cpMainId);
            long left = Store.num(quota, "remainJobRefreshQuota", 0);
            if (left < need) {
                return Response.error("职位刷新数不足");
            }
            quota.addProperty("remainJobRefreshQuota", left - need);
            JsonObject row = new JsonObject();
            row.addProperty("jobId", Store.str(job, "id"));
            row.addProperty("cpMainId", cpMainId);
            row.addProperty("selectDates", String.join(",", dates));
            row.addProperty("beginDate", dates.get(0) + " 00:00:00");
            row.addProperty("endDate", dates.get(dates.size() - 1) + " 23:59:59");
            row.addProperty("hours", String.join(",", hours));
            row.addProperty("minute", req.field("Minute").isEmpty() ? "30" : req.field("Minute"));
            row.addProperty("quota", need);
            row.addProperty("stopped", false);
            row.addProperty("addDate", Store.now());
            s.save("jobRefreshes", row);
            return Response.ok(answer);
        });

        // getJobRefresh "?id=jobId": the job's running schedule (SmartRefreshBean).
        r.get("/Company/JobRefresh", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            JsonObject job = ownJob(s, cpMainId, req.query("id"));
            JsonObject refresh = job == null ? null : activeRefresh(s, Store.str(job, "id"));
            if (refresh == null) {
                return Response.error("该职位没有进行中的智能刷新");
            }
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "beginDate", "endDate", "selectDates", "hours", "minute"}) {
                o.addProperty(f, Store.str(refresh, f));
            }
            return Response.ok(o);
        });

        // stopSmartRefresh {"ID": schedule id}: answers {"refreshQuota": the refreshes already
        // made}; the ones not yet made go back to the company's quota.
        r.delete("/Company/JobRefresh", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            JsonObject refresh = s.findById("jobRefreshes", req.field("ID"));
            if (refresh == null || !cpMainId.equals(Store.str(refresh, "cpMainId")) || isTrue(refresh, "stopped")) {
                return Response.error("该智能刷新已结束");
            }
            int used = madeRefreshes(refresh, LocalDateTime.now());
            long total = Store.num(refresh, "quota", 0);
            JsonObject quota = quota(s, cpMainId);
            quota.addProperty("remainJobRefreshQuota", Store.num(quota, "remainJobRefreshQuota", 0) + Math.max(0, total - used));
            refresh.addProperty("stopped", true);
            refresh.addProperty("stopDate", Store.now());
            JsonObject answer = new JsonObject();
            answer.addProperty("refreshQuota", String.valueOf(used));
            return Response.ok(answer);
        });

        // CVWANTSEARCH: job types to search for (CvWantSearchBean), the company's publishing jobs'.
        r.get("/Company/Job/JobTypeGuess", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            Set<String> types = new LinkedHashSet<>();
            for (JsonObject job : companyJobs(s, cpMainId)) {
                if (publishing(job) && !Store.str(job, "jobType").isEmpty()) {
                    types.add(Store.str(job, "jobType"));
                }
            }
            JsonArray list = new JsonArray();
            for (String t : types) {
                JsonObject o = new JsonObject();
                o.addProperty("jobType", t);
                list.add(o);
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // requestCvSearch (the CV search host): the stored, valid CVs that match the filters of
        // CvSearchFragment.requestCvSearchParams, newest first, one page (CvSearchBean {"list"}).
        r.post(StubServer.CVSEARCH_PREFIX, req -> {
            if (s.cpMainId(req) == null) {
                return Response.unauthorized();
            }
            List<JsonObject[]> found = new ArrayList<>();
            for (JsonObject cv : s.all("cvs")) {
                JsonObject pa = s.personalUser(Store.str(cv, "paMainId"));
                if (pa != null && Store.str(cv, "valid").equals("true") && cvMatches(cv, pa, req)) {
                    found.add(new JsonObject[]{cv, pa});
                }
            }
            found.sort(Comparator.comparing((JsonObject[] p) -> Store.str(p[0], "refreshDate")).reversed());
            int rows = (int) Math.max(1, Store.num(req.field("RowCount"), 10));
            int pageNo = (int) Math.max(1, Store.num(req.field("Page"), 1));
            JsonArray list = new JsonArray();
            for (int i = (pageNo - 1) * rows; i < found.size() && i < pageNo * rows; i++) {
                list.add(cvRow(s, found.get(i)[0], found.get(i)[1]));
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return Response.ok(answer);
        });
    }

    // ---------------------------------------------------------------- company, quota

    /** The company's quota row (cpQuotas), created with nothing left when the company has none. */
    static JsonObject quota(Store s, String cpMainId) {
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

    /**
     * The job figures of CaBaseInfoBean.userInfo for the company, from the stored state: jobNumber
     * (publishing), pauseJobNumber (expired or stopped), maxJobNumber, remainJobRefreshQuota and
     * applyAll. The CPBASEINFO answer (/Company/CaMain) adds them to its "userInfo".
     */
    static JsonObject jobsUserInfo(Store s, String cpMainId) {
        JsonObject quota = quota(s, cpMainId);
        int publishing = 0;
        int expired = 0;
        int applies = 0;
        for (JsonObject job : companyJobs(s, cpMainId)) {
            if (publishing(job)) {
                publishing++;
            } else {
                expired++;
            }
            applies += applyCount(s, job);
        }
        JsonObject o = new JsonObject();
        o.addProperty("jobNumber", publishing);
        o.addProperty("pauseJobNumber", expired);
        o.addProperty("maxJobNumber", Store.num(quota, "maxJobNumber", 0));
        o.addProperty("remainJobRefreshQuota", String.valueOf(Store.num(quota, "remainJobRefreshQuota", 0)));
        o.addProperty("applyAll", applies);
        return o;
    }

    // ---------------------------------------------------------------- jobs

    private static List<JsonObject> companyJobs(Store s, String cpMainId) {
        return s.where("jobs", j -> cpMainId.equals(Store.str(j, "cpMainId")));
    }

    private static JsonObject ownJob(Store s, String cpMainId, String id) {
        JsonObject job = s.findById("jobs", id);
        return job != null && cpMainId.equals(Store.str(job, "cpMainId")) ? job : null;
    }

    private static boolean publishing(JsonObject job) {
        return !"false".equals(Store.str(job, "valid")) && Store.str(job, "issueEnd").compareTo(Store.now()) > 0;
    }

    private static int publishingCount(Store s, String cpMainId) {
        int n = 0;
        for (JsonObject job : companyJobs(s, cpMainId)) {
            if (publishing(job)) {
                n++;
            }
        }
        return n;
    }

    private static int applyCount(Store s, JsonObject job) {
        String id = Store.str(job, "id");
        return (int) Store.num(job, "applyNumber", 0) + s.where("jobApplies", a -> id.equals(Store.str(a, "jobId"))).size();
    }

    /** The company's code for full-time "1", part-time "3", intern "4" (seeded jobs: 0 = full-time). */
    private static String cpEmployType(JsonObject job) {
        String t = Store.str(job, "cpEmployType");
        return t.isEmpty() ? "1" : t;
    }

    /** One row of /company/job/list: the fields of CpJobsBean and JobListBean. */
    private static JsonObject listRow(Store s, JsonObject job, int total) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(job, "id"));
        o.addProperty("secondId", Store.str(job, "id"));
        o.addProperty("name", Store.str(job, "name"));
        o.addProperty("dcJobTypeId", Store.num(Store.str(job, "jobTypeId"), 0));
        o.addProperty("dcJobTypeIDMinor", Store.str(job, "jobTypeIdMinor"));
        o.addProperty("jobType", Store.str(job, "jobType"));
        o.addProperty("dcRegionId", Store.str(job, "regionId"));
        o.addProperty("region", Store.str(job, "city") + Store.str(job, "region"));
        o.addProperty("needNumber", Store.num(job, "needNumber", 0));
        o.addProperty("dcSalaryId", Store.num(Store.str(job, "minSalaryId"), 0));
        o.addProperty("employType", Store.num(cpEmployType(job), 1));
        o.addProperty("dcEducationId", Store.num(Store.str(job, "educationId"), 0));
        o.addProperty("minExperience", Store.num(Store.str(job, "experienceId"), 0));
        o.addProperty("minAge", Store.num(Store.str(job, "minAge"), 99));  // no age: the editor's 不限, 99/99
        o.addProperty("maxAge", Store.num(Store.str(job, "maxAge"), 99));
        o.addProperty("emailSendFreq", emailSendFreq(job));
        o.addProperty("issueDate", Store.str(job, "issueDate"));
        o.addProperty("issueEnd", Store.str(job, "issueEnd"));
        o.addProperty("applyNumber", applyCount(s, job));
        o.addProperty("viewNumber", Store.num(job, "viewNumber", 0));
        String refreshDate = effectiveRefreshDate(s, job);
        o.addProperty("refreshDate", refreshDate);
        o.addProperty("refreshFormat", refreshFormat(refreshDate));
        o.addProperty("isSetFilter", false);
        o.addProperty("negotiable", isTrue(job, "negotiable"));
        o.addProperty("totalCount", total);
        // the list screens show the address alone, "name(address)": the whole place, region then street
        String address = Store.str(job, "address");
        o.addProperty("address", address.isEmpty() ? "" : Store.str(job, "city") + Store.str(job, "region") + address);
        o.addProperty("isTop", Store.num(job, "isTop", 0));
        int recommend = recommendCount(s, job);
        o.addProperty("recommendCount", recommend);
        o.addProperty("recommendNumber", String.valueOf(recommend));
        o.addProperty("isSetRefresh", activeRefresh(s, Store.str(job, "id")) != null);
        return o;
    }

    /** "0000000" (no recommendation mails) unless the company chose days. */
    private static String emailSendFreq(JsonObject job) {
        String f = Store.str(job, "emailSendFreq");
        return f.isEmpty() ? "0000000" : f;
    }

    /** The seven weekday flags (周一 first) the editor's picker sends, or as them the bitmask its detail gave it (sent back unchanged). */
    private static String weekdayFlags(String f) {
        return f.isEmpty() || f.length() == 7 ? f : String.format("%7s", Integer.toBinaryString(Integer.parseInt(f))).replace(' ', '0');
    }

    /** The CVs the job's 推荐 tab lists (the job's "推荐" count). */
    private static int recommendCount(Store s, JsonObject job) {
        if (!recommends(job)) {
            return 0;
        }
        return CompanyCvMessagesHandler.recommended(s, Store.str(job, "cpMainId"), job).size();
    }

    /** Whether the job's 推荐 is on: it has a job type and recommendation days. */
    static boolean recommends(JsonObject job) {
        return !Store.str(job, "jobTypeId").isEmpty() && !"0000000".equals(emailSendFreq(job));
    }

    /** "今天 09:30" for today, "MM-dd" otherwise. */
    private static String refreshFormat(String dateTime) {
        if (dateTime.length() < 16) {
            return dateTime;
        }
        if (dateTime.startsWith(LocalDate.now().format(DAY))) {
            return "今天 " + dateTime.substring(11, 16);
        }
        return dateTime.substring(5, 10);
    }

    /** The stored refresh date, or the last refresh a smart refresh schedule has made since. */
    private static String effectiveRefreshDate(Store s, JsonObject job) {
        String date = Store.str(job, "refreshDate");
        LocalDateTime now = LocalDateTime.now();
        for (JsonObject r : s.where("jobRefreshes", r -> Store.str(r, "jobId").equals(Store.str(job, "id")))) {
            LocalDateTime end = isTrue(r, "stopped") ? parseDateTime(Store.str(r, "stopDate")) : now;
            String last = lastMadeRefresh(r, end == null ? now : end);
            if (last != null && last.compareTo(date) > 0) {
                date = last;
            }
        }
        return date;
    }

    /** The job's schedule that is neither stopped nor over; null if none. */
    private static JsonObject activeRefresh(Store s, String jobId) {
        String now = Store.now();
        for (JsonObject r : s.where("jobRefreshes", r -> jobId.equals(Store.str(r, "jobId")))) {
            if (!isTrue(r, "stopped") && Store.str(r, "endDate").compareTo(now) >= 0) {
                return r;
            }
        }
        return null;
    }

    /** The schedule's refresh times (date x hour at its minute), in order. */
    private static List<LocalDateTime> refreshTimes(JsonObject refresh) {
        List<LocalDateTime> times = new ArrayList<>();
        int minute = (int) Store.num(Store.str(refresh, "minute"), 30);
        for (String d : splitList(Store.str(refresh, "selectDates"))) {
            for (String h : splitList(Store.str(refresh, "hours"))) {
                times.add(LocalDate.parse(d, DAY).atTime((int) Store.num(h, 0), minute));
            }
        }
        times.sort(Comparator.naturalOrder());
        return times;
    }

    private static int madeRefreshes(JsonObject refresh, LocalDateTime until) {
        int n = 0;
        for (LocalDateTime t : refreshTimes(refresh)) {
            if (!t.isAfter(until)) {
                n++;
            }
        }
        return n;
    }

    private static String lastMadeRefresh(JsonObject refresh, LocalDateTime until) {
        String last = null;
        for (LocalDateTime t : refreshTimes(refresh)) {
            if (!t.isAfter(until)) {
                last = t.format(DATE_TIME);
            }
        }
        return last;
    }

    /** The days of a smart refresh: "SelectDates" (a,b,c), else every day from BeginDate to EndDate. */
    private static List<String> refreshDates(Request req) {
        List<String> dates = new ArrayList<>();
        for (String d : splitList(req.field("SelectDates"))) {
            String day = day(d);
            if (day != null && !dates.contains(day)) {
                dates.add(day);
            }
        }
        if (dates.isEmpty()) {
            String begin = day(req.field("BeginDate"));
            String end = day(req.field("EndDate"));
            if (begin != null && end != null) {
                for (LocalDate d = LocalDate.parse(begin, DAY); !d.isAfter(LocalDate.parse(end, DAY)); d = d.plusDays(1)) {
                    dates.add(d.format(DAY));
                }
            }
        }
        dates.sort(Comparator.naturalOrder());
        return dates;
    }

    // ---------------------------------------------------------------- detail

    /** CpJobDetailBean: "job" (absent for a new job) and the editor's lists. */
    private static JsonObject detail(Store s, String cpMainId, JsonObject job) {
        JsonObject o = new JsonObject();
        Set<String> welfareIds = new LinkedHashSet<>(splitList(job == null ? "" : Store.str(job, "welfareIds")));
        if (job != null) {
            o.add("job", detailJob(s, job, welfareIds));
        }
        JsonArray templates = new JsonArray();
        for (JsonObject j : companyJobs(s, cpMainId)) {
            if (!"3".equals(cpEmployType(j))) {
                JsonObject t = new JsonObject();
                t.addProperty("id", Store.str(j, "id"));
                t.addProperty("name", Store.str(j, "name"));
                t.addProperty("salary", Store.str(j, "salary"));
                t.addProperty("region", Store.str(j, "city") + Store.str(j, "region"));
                t.addProperty("addDate", Store.str(j, "issueDate"));
                t.addProperty("education", Store.str(j, "degree"));
                t.addProperty("experience", Store.str(j, "experience"));
                t.addProperty("lastModifyDate", Store.str(j, "lastModifyDate"));
                templates.add(t);
            }
        }
        o.add("templateList", templates);
        JsonArray welfare = new JsonArray();
        for (JsonObject w : s.all("jobWelfare")) {
            JsonObject x = new JsonObject();
            x.addProperty("id", Store.str(w, "id"));
            x.addProperty("description", Store.str(w, "description"));
            x.addProperty("isSelected", welfareIds.contains(Store.str(w, "id")));
            welfare.add(x);
        }
        o.add("welfare", welfare);
        JsonArray tags = new JsonArray();
        for (JsonObject t : s.all("jobTagOptions")) {
            JsonObject x = new JsonObject();
            x.addProperty("description", Store.str(t, "description"));
            tags.add(x);
        }
        o.add("jobTags", tags);
        JsonArray places = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject j : companyJobs(s, cpMainId)) {
            String key = Store.str(j, "regionId") + "|" + Store.str(j, "address");
            if (!Store.str(j, "address").isEmpty() && seen.add(key)) {
                JsonObject a = new JsonObject();
                a.addProperty("dcRegionID", Store.str(j, "regionId"));
                a.addProperty("cityArea", Store.str(j, "city"));
                a.addProperty("region", Store.str(j, "city") + Store.str(j, "region"));
                a.addProperty("lng", Store.str(j, "lng"));
                a.addProperty("lat", Store.str(j, "lat"));
                a.addProperty("address", Store.str(j, "address"));
                a.addProperty("valid", 1);
                places.add(a);
            }
        }
        o.add("address", places);
        return o;
    }

    /** CpJobDetailBean.Job of a stored job (every text field present, the bean has no defaults). */
    private static JsonObject detailJob(Store s, JsonObject job, Set<String> welfareIds) {
        JsonObject o = new JsonObject();
        String[][] text = {
                {"id", "id"}, {"cpMainId", "cpMainId"}, {"caMainId", "caMainId"}, {"name", "name"},
                {"dcJobTypeId", "jobTypeId"}, {"dcJobTypeIDMinor", "jobTypeIdMinor"}, {"jobType", "jobType"},
                {"jobTypeMinor", "jobTypeMinor"}, {"needNumberValue", "needNumberValue"},
                {"dcSalaryId", "minSalaryId"}, {"dcSalaryIdMax", "maxSalaryId"}, {"dcRegionId", "regionId"},
                {"responsibility", "responsibility"}, {"demand", "demand"}, {"dcEducationId", "educationId"},
                {"education", "degree"}, {"minExperience", "experienceId"}, {"experience", "experience"},
                {"minAge", "minAge"}, {"maxAge", "maxAge"}, {"displayNo", "displayNo"}, {"issueDate", "issueDate"},
                {"issueEnd", "issueEnd"}, {"viewNumber", "viewNumber"}, {"refreshDate", "refreshDate"},
                {"lastModifyDate", "lastModifyDate"}, {"lng", "lng"}, {"lat", "lat"}, {"address", "address"},
                {"jobTags", "jobTags"}, {"dcParttimeJobTypeId", "dcParttimeJobTypeId"},
                {"parttimeJobType", "parttimeJobType"}, {"dcParttimeNeedNumberId", "dcParttimeNeedNumberId"},
                {"parttimeNeedNumber", "parttimeNeedNumber"}, {"parttimeSalary", "parttimeSalary"},
                {"parttimeSalaryCycle", "parttimeSalaryCycle"}, {"dcParttimeSalaryCycleId", "dcParttimeSalaryCycleId"},
                {"dcParttimeSalaryTypeId", "dcParttimeSalaryTypeId"}, {"parttimeSalaryType", "parttimeSalaryType"},
                {"dcParttimeTypeId", "dcParttimeTypeId"}, {"parttimeType", "parttimeType"},
                {"parttimeBeginDate", "parttimeBeginDate"}, {"parttimeEndDate", "parttimeEndDate"}};
        for (String[] f : text) {
            o.addProperty(f[0], Store.str(job, f[1]));
        }
        for (String f : new String[]{"minAge", "maxAge"}) {
            if (Store.str(job, f).isEmpty()) {
                o.addProperty(f, "99");  // no age (seeded, or none chosen): the editor's 不限
            }
        }
        o.addProperty("secondId", Store.str(job, "id"));
        o.addProperty("region", Store.str(job, "city") + Store.str(job, "region"));
        o.addProperty("needNumber", Store.num(job, "needNumber", 0));
        o.addProperty("employType", cpEmployType(job));
        o.addProperty("salaryMin", salaryValue(s, Store.str(job, "minSalaryId")));
        o.addProperty("salaryMax", salaryValue(s, Store.str(job, "maxSalaryId")));
        o.addProperty("emailSendFreq", String.valueOf(Integer.parseInt(emailSendFreq(job), 2)));  // the editor reads a weekday bitmask, 周一 = 64
        o.addProperty("emailSendNumber", 0);
        o.addProperty("applyNumber", String.valueOf(applyCount(s, job)));
        o.addProperty("valid", publishing(job));
        o.addProperty("isSetFilter", false);
        o.addProperty("negotiable", isTrue(job, "negotiable"));
        for (int i = 1; i <= 19; i++) {
            o.addProperty("welfare" + i, welfareIds.contains(String.valueOf(i)));
        }
        return o;
    }

    private static JsonObject description(String responsibility, String demand) {
        JsonObject o = new JsonObject();
        o.addProperty("responsibility", responsibility);
        o.addProperty("demand", demand);
        return o;
    }

    // ---------------------------------------------------------------- publish

    /**
     * A new job (ID empty or "0") or an edit of the company's own job, from the full-time form
     * (CpJobAddOrEditActivity.requestParams) or the part-time form (requestJZParams). A new job
     * needs a free job slot, and no two jobs of a company share name and work place.
     */
    private static Response publish(Store s, Store.Session login, Request req, boolean partTime) {
        JsonObject account = s.companyAccount(login.userId);
        String cpMainId = Store.str(account, "cpMainID");
        String id = req.field("ID");
        boolean isNew = id.isEmpty() || "0".equals(id);
        JsonObject job;
        if (isNew) {
            if (publishingCount(s, cpMainId) >= Store.num(quota(s, cpMainId), "maxJobNumber", 0)) {
                return Response.error("职位发布数已达上限，请先终止其他职位");
            }
            job = new JsonObject();
            job.addProperty("cpMainId", cpMainId);
            job.addProperty("caMainId", login.userId);
            job.addProperty("issueDate", Store.now());
            job.addProperty("refreshDate", Store.now());
            job.addProperty("applyNumber", 0);
            job.addProperty("viewNumber", 0);
            job.addProperty("isTop", 0);
            job.addProperty("isOnline", true);
        } else {
            job = ownJob(s, cpMainId, id);
            if (job == null) {
                return Response.error("职位不存在");
            }
            job = job.deepCopy();
        }
        String name = req.field("Name").trim();
        String regionId = req.field("dcRegionID").trim();
        if (name.isEmpty()) {
            return Response.error("请填写职位名称");
        }
        if (regionId.isEmpty()) {
            return Response.error("请选择工作地点");
        }
        String end = day(req.field("IssueEnd"));
        if (end == null) {
            return Response.error("请选择截止日期");
        }
        for (JsonObject other : companyJobs(s, cpMainId)) {
            if (!Store.str(other, "id").equals(Store.str(job, "id")) && Store.str(other, "name").trim().equals(name)
                    && Store.str(other, "regionId").equals(regionId)) {
                return Response.error("职位名称不能重复");
            }
        }
        job.addProperty("name", name);
        job.addProperty("regionId", regionId);
        setRegion(s, job, regionId);
        job.addProperty("address", req.field("Address"));
        job.addProperty("lng", req.field("Lng"));
        job.addProperty("lat", req.field("Lat"));
        job.addProperty("issueEnd", end + " 23:59:59");
        job.addProperty("valid", true);
        job.addProperty("lastModifyDate", Store.now());
        job.addProperty("welfareIds", welfare(req));
        job.addProperty("welfare", welfareText(s, Store.str(job, "welfareIds")));
        String education = req.field("dcEducationID");
        job.addProperty("educationId", education);
        job.addProperty("degree", dictionary(s, "educations", education));
        job.addProperty("responsibility", req.field("Responsibility"));
        if (partTime) {
            job.addProperty("cpEmployType", "3");
            job.addProperty("employType", 1);
            job.addProperty("employTypeValue", "兼职");
            String[] fields = {"dcParttimeJobTypeId", "parttimeJobType", "dcParttimeNeedNumberId", "parttimeNeedNumber",
                    "parttimeSalary", "parttimeSalaryCycle", "dcParttimeSalaryCycleId", "dcParttimeSalaryTypeId",
                    "parttimeSalaryType", "dcParttimeTypeId", "parttimeBeginDate", "parttimeEndDate"};
            for (String f : fields) {
                job.addProperty(f, req.field(f));
            }
            job.addProperty("parttimeType", parttimeType(req.field("dcParttimeTypeId")));
            job.addProperty("needNumber", (int) Store.num(req.field("dcParttimeNeedNumberId"), 0));  // the code gen C's editor reads
            job.addProperty("needNumberValue", req.field("parttimeNeedNumber"));
            job.addProperty("jobType", req.field("parttimeJobType"));
            job.addProperty("salary", req.field("parttimeSalary") + req.field("parttimeSalaryType"));
            job.addProperty("experience", "不限");
            job.addProperty("emailSendFreq", "0000000");
        } else {
            String employType = req.field("EmployType");
            job.addProperty("cpEmployType", employType.isEmpty() ? "1" : employType);
            job.addProperty("employType", "4".equals(employType) ? 2 : 0);
            job.addProperty("employTypeValue", "4".equals(employType) ? "实习" : "全职");
            String typeId = req.field("dcJobTypeID");
            if (!typeId.equals(Store.str(job, "jobTypeId")) || Store.str(job, "jobType").isEmpty()) {
                job.addProperty("jobType", dictionary(s, "jobTypes", typeId));
            }
            job.addProperty("jobTypeId", typeId);
            String minor = req.field("dcJobTypeIDMinor");
            job.addProperty("jobTypeIdMinor", minor);
            job.addProperty("jobTypeMinor", dictionary(s, "jobTypes", minor));
            int need = (int) Store.num(req.field("NeedNumber"), 0);
            job.addProperty("needNumber", need);
            job.addProperty("needNumberValue", need >= 0 && need < NEED_NUMBER.length ? NEED_NUMBER[need] : "");
            String experience = req.field("MinExperience");
            job.addProperty("experienceId", experience);
            job.addProperty("experience", experience(experience));
            // 0/0 is a template's 不限 (see /Company/JobTemplate), stored as the editor's 99/99
            boolean templateNoAge = "0".equals(req.field("MinAge")) && "0".equals(req.field("MaxAge"));
            String minAge = templateNoAge ? "99" : req.field("MinAge");
            String maxAge = templateNoAge ? "99" : req.field("MaxAge");
            job.addProperty("minAge", minAge);
            job.addProperty("maxAge", maxAge);
            job.addProperty("demand", req.field("Demand"));
            String min = req.field("dcSalaryID");
            String max = req.field("dcSalaryIdMax");
            job.addProperty("minSalaryId", min);
            job.addProperty("maxSalaryId", max);
            job.addProperty("negotiable", "true".equals(req.field("Negotiable")));
            job.addProperty("salary", salaryText(s, min, max, "true".equals(req.field("Negotiable"))));
            job.addProperty("jobTags", req.field("JobTags"));
            job.addProperty("emailSendFreq", weekdayFlags(req.field("EmailSendFreq")));
        }
        s.save("jobs", job);
        JsonObject answer = new JsonObject();
        answer.addProperty("jobId", Store.str(job, "id"));
        return Response.ok(answer);
    }

    /** The ids of the "Welfare<n>": true fields, comma-separated. */
    private static String welfare(Request req) {
        List<String> ids = new ArrayList<>();
        for (java.util.Map.Entry<String, JsonElement> e : req.json().entrySet()) {
            Matcher m = Pattern.compile("(?i)welfare(\\d+)").matcher(e.getKey());
            if (m.matches() && e.getValue().isJsonPrimitive() && "true".equals(e.getValue().getAsString())) {
                ids.add(m.group(1));
            }
        }
        ids.sort(Comparator.comparingInt(Integer::parseInt));
        return String.join(",", ids);
    }

    private static String welfareText(Store s, String ids) {
        List<String> names = new ArrayList<>();
        for (String id : splitList(ids)) {
            String d = Store.str(s.findById("jobWelfare", id), "description");
            if (!d.isEmpty()) {
                names.add(d);
            }
        }
        return String.join(",", names);
    }

    /**
     * The region's name and its city's (the regions table: id, value, parentId), as the seeds hold them: a
     * district's parent is its city, a province's city (4 digits under 2) or a municipality (北京市, 天津市,
     * 上海市, 重庆市: 2 digits named …市, whose 4-digit children are its districts); a city or a province alone
     * is the city. Also gen C's job save (GenCCpSoap).
     */
    static void setRegion(Store s, JsonObject job, String regionId) {
        JsonObject region = s.findById("regions", regionId);
        JsonObject parent = region == null ? null : s.findById("regions", Store.str(region, "parentId"));
        if (parent != null && (Store.str(parent, "id").length() >= 4 || Store.str(parent, "value").endsWith("市"))) {
            job.addProperty("city", Store.str(parent, "value"));
            job.addProperty("region", Store.str(region, "value"));
        } else {
            job.addProperty("city", Store.str(region, "value"));
            job.addProperty("region", "");
        }
    }

    private static String dictionary(Store s, String table, String id) {
        return id == null || id.isEmpty() ? "" : Store.str(s.findById(table, id), "value");
    }

    private static String salaryValue(Store s, String id) {
        return dictionary(s, "salaryLevels", id);
    }

    /**
     * The salary as the store holds it for every version's pages: the levels' amounts ("8K" 8000, "50K以上"
     * 50000以上), 8000-12000元/月, one amount when both ends are one level (8000元/月). Gen C's save writes it too.
     */
    static String salaryText(Store s, String min, String max, boolean negotiable) {
        String a = salaryValue(s, min).replace("K", "000");
        String b = salaryValue(s, max).replace("K", "000");
        String text = a.isEmpty() ? b : b.isEmpty() || a.equals(b) ? a : a + "-" + b;
        if (text.isEmpty()) {
            return "面议";
        }
        return text + "元/月" + (negotiable ? "(可面议)" : "");
    }

    private static String experience(String code) {
        for (String[] e : EXPERIENCE) {
            if (e[0].equals(code)) {
                return e[1];
            }
        }
        return "不限";
    }

    /**
     * The seeker's job page's age text, from the job's stored minAge/maxAge (99 or none: no limit on that
     * side) in the current editor's words with their unit: 30岁以上, 35岁以下, 30-50岁, 30岁; none for 不限.
     */
    static String age(String min, String max) {
        boolean noMin = "99".equals(min) || min.isEmpty();
        boolean noMax = "99".equals(max) || max.isEmpty();
        if (noMin && noMax) {
            return "";
        }
        return noMin ? max + "岁以下" : noMax ? min + "岁以上" : min.equals(max) ? min + "岁" : min + "-" + max + "岁";
    }

    /** A job's stored age bound as the older versions' readers take it: 99 (不限) when it has none. */
    static String ageBound(JsonObject job, String field) {
        return Store.str(job, field).isEmpty() ? "99" : Store.str(job, field);
    }

    /** The editor's part-time kinds (CpJobAddOrEditActivity.mJZTypeList). */
    private static String parttimeType(String id) {
        switch (id) {
            case "2":
                return "短期兼职";
            case "3":
                return "长期兼职";
            default:
                return "不限";
        }
    }

    // ---------------------------------------------------------------- CV search

    /** The CV search filters of CvSearchFragment.requestCvSearchParams; an empty filter matches all. */
    private static boolean cvMatches(JsonObject cv, JsonObject pa, Request req) {
        String key = req.field("keyWord").trim().toLowerCase(Locale.ROOT);
        if (!key.isEmpty()) {
            String text = String.join(" ", Store.str(cv, "name"), Store.str(cv, "jobType"), Store.str(cv, "speciality"),
                    Store.str(cv, "latestJobName"), Store.str(cv, "majorName"), Store.str(cv, "college")).toLowerCase(Locale.ROOT);
            if (!text.contains(key)) {
                return false;
            }
        }
        if (!anyPrefix(req.field("ExpectJobTypeId"), Store.str(cv, "jobTypeId"))
                || !anyPrefix(req.field("JobTypeId"), Store.str(cv, "jobTypeId"))
                || !anyPrefix(req.field("ExpectRegionId"), Store.str(cv, "jobPlaceId"))
                || !anyPrefix(req.field("LivePlace"), Store.str(pa, "livePlace"))
                || !anyPrefix(req.field("AccountPlace"), Store.str(pa, "accountPlace"))
                || !anyPrefix(req.field("IndustryId"), Store.str(cv, "cvIndustryId"))) {
            return false;
        }
        if (!educationMatches(req.field("EducationId"), degreeRank(Store.str(cv, "degree")))) {
            return false;
        }
        if (!experienceMatches(req.field("ExperienceId"), (int) Store.num(cv, "workYearsId", -1))) {
            return false;
        }
        String gender = req.field("Gender");
        if (!gender.isEmpty() && !gender.equals(String.valueOf("true".equals(Store.str(pa, "gender"))))) {
            return false;
        }
        long age = Store.num(PersonalResumeHandler.age(pa), -1);
        if (!req.field("MinAge").isEmpty() && (age < 0 || age < Store.num(req.field("MinAge"), 0))) {
            return false;
        }
        return req.field("MaxAge").isEmpty() || (age >= 0 && age <= Store.num(req.field("MaxAge"), 200));
    }

    /** True when the filter (ids separated by spaces) is empty or one id is a prefix of one of the value's ids (a province or city covers its districts). */
    private static boolean anyPrefix(String filter, String value) {
        List<String> ids = new ArrayList<>();
        for (String id : filter.trim().split("[ ,]+")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        if (ids.isEmpty()) {
            return true;
        }
        for (String id : ids) {
            for (String own : value.trim().split(" +")) {
                if (!own.isEmpty() && (own.startsWith(id) || id.startsWith(own))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 1 初中 ... 4 大专, 5 本科, 6 硕士, 7 博士; 0 when unknown. */
    private static int degreeRank(String degree) {
        String[][] ranks = {{"博士", "7"}, {"硕士", "6"}, {"研究生", "6"}, {"本科", "5"}, {"大专", "4"}, {"中专", "3"}, {"中技", "3"}, {"高中", "2"}, {"初中", "1"}};
        for (String[] r : ranks) {
            if (degree.contains(r[0])) {
                return Integer.parseInt(r[1]);
            }
        }
        return 0;
    }

    /** The search's education codes (CvSearchFragment.mXueLiList). */
    private static boolean educationMatches(String code, int rank) {
        switch (code) {
            case "1":
                return rank > 0 && rank < 4;
            case "2":
                return rank > 0 && rank <= 4;
            case "3":
                return rank == 4;
            case "4":
                return rank == 4 || rank == 5;
            case "5":
                return rank >= 4;
            case "6":
                return rank == 5;
            case "7":
                return rank >= 5;
            case "8":
                return rank == 6;
            case "9":
                return rank == 7;
            default:
                return true;
        }
    }

    /** The search's work-year codes (CvSearchFragment.mWorkYearList) against the CV's dcCvWorkYears id (0 无工作经验, 1 1年以下, 2 1-3年, 3 3-5年, 4 5-10年, 5 10年以上). */
    private static boolean experienceMatches(String code, int yearsId) {
        switch (code) {
            case "1":
                return yearsId == 0;
            case "2":
                return yearsId == 1 || yearsId == 2;
            case "3":
            case "4":
            case "5":
                return yearsId == Integer.parseInt(code);
            default:
                return true;
        }
    }

    /** CvSearchBean.CvJobBean of a CV and its job seeker. */
    private static JsonObject cvRow(Store s, JsonObject cv, JsonObject pa) {
        JsonObject o = new JsonObject();
        o.addProperty("cvMainId", Store.str(cv, "id"));
        o.addProperty("paName", Store.str(pa, "name"));
        o.addProperty("gender", "true".equals(Store.str(pa, "gender")));
        o.addProperty("age", PersonalResumeHandler.age(pa));
        o.addProperty("livePlace", Store.str(pa, "livePlaceValue"));
        o.addProperty("experience", Store.str(cv, "workYears"));
        o.addProperty("jobType", Store.str(cv, "jobType"));
        o.addProperty("jobPlace", Store.str(cv, "jobPlace"));
        o.addProperty("workDescription", Store.str(cv, "speciality"));
        o.addProperty("latestJobName", Store.str(cv, "latestJobName"));
        o.addProperty("degree", Store.str(cv, "degree"));
        o.addProperty("majorName", Store.str(cv, "majorName"));
        o.addProperty("college", Store.str(cv, "college"));
        o.addProperty("salary", Store.str(cv, "salary"));
        o.addProperty("lastLoginDate", Store.str(pa, "lastLoginDate"));
        o.addProperty("photoUrl", Store.str(pa, "photoUrl").isEmpty() ? "" : s.url(Store.str(pa, "photoUrl")));
        o.addProperty("feature", Store.str(cv, "feature"));
        o.addProperty("isTop", 0);
        o.addProperty("isOnline", 0);
        o.addProperty("hasAssess", 0);
        o.addProperty("isViewed", 0);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    /** "a,b,c" (commas or spaces) as a list without blanks. */
    private static List<String> splitList(String text) {
        List<String> out = new ArrayList<>();
        for (String p : text.split("[ ,]+")) {
            if (!p.trim().isEmpty()) {
                out.add(p.trim());
            }
        }
        return out;
    }

    /** "yyyy-MM-dd" of a date that may carry a time; null when it is not a date. */
    private static String day(String text) {
        String t = text == null ? "" : text.trim();
        if (t.length() < 10) {
            return null;
        }
        try {
            return LocalDate.parse(t.substring(0, 10), DAY).format(DAY);
        } catch (Exception e) {
            return null;
        }
    }

    private static LocalDateTime parseDateTime(String text) {
        try {
            return LocalDateTime.parse(text, DATE_TIME);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isTrue(JsonObject row, String field) {
        return "true".equals(Store.str(row, field));
    }
}
