package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the app's backend: the job seeker's jobs. Job home (/Personal/PaMain/Index,
 * intentions), job search (the job search host, {@link StubServer#JOBSEARCH_PREFIX}, and its
 * suggestions and place pickers), part-time jobs, job detail, favourites and followed companies,
 * the HR contact, applying, the company page (intro, jobs, photos, videos), famous companies, the
 * video feed (likes, bullet comments, shares) and the web page of the competitiveness analysis.
 * <p>
 * Tables (stubs/server/data): jobs, companies, caUsers, cvs (seed of the foundation) and
 * jobIntentions, jobApplies, attentions, seekLinks, banners, videos, videoLikes, danmaku,
 * danmakuLikes, videoRequests, cpEnvironments, cpEnvironmentLikes, cpProducts, cpLeaders, cpCourses,
 * mapPlaces, jobsDictionary.
 * <ul>
 *   <li>jobApplies: paMainId, cvMainId, jobId, cpMainId, caMainId, addDate (one row per job applied to);</li>
 *   <li>attentions: paMainId, attentionType ("1" company, "2" job), targetId, addDate;</li>
 *   <li>jobsDictionary: type (salaryCycle, which the app's dictionary lacks), id, value.</li>
 * </ul>
 * A job's and a company's public id (secondId) is its id.
 */
final class PersonalJobsHandler {
    private static final int PAGE_SIZE = 20;
    private static final int SEEK_LINK_PER_DAY = 10;
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private PersonalJobsHandler() {
    }

    static void register(Router r, Store s) {
        // ---------------------------------------------------------------- job home

        // PaJobFragment.requestJobRecommend: JobRecommendIndexBean {bannerList, recommendList (JobListBean)}.
        // Recommended: the open jobs of the login's default CV's job type and place first, then the others.
        r.get("/Personal/PaMain/Index", req -> {
            Store.Session login = s.personal(req);
            JsonObject answer = new JsonObject();
            JsonArray banners = new JsonArray();
            List<JsonObject> rows = s.all("banners");
            rows.sort(Comparator.comparingLong(b -> Store.num(b, "sort", 0)));
            for (JsonObject b : rows) {
                JsonObject o = new JsonObject();
                o.addProperty("imageFile", s.url(Store.str(b, "imageFile")));
                o.addProperty("url", Store.str(b, "url"));
                banners.add(o);
            }
            answer.add("bannerList", banners);
            JsonObject cv = login == null ? null : s.defaultCv(login.userId);
            List<JsonObject> jobs = openJobs(s);
            if (cv != null) {
                jobs.sort(Comparator.comparingInt(j -> -match(s, cv, j)));
            }
            JsonArray list = new JsonArray();
            for (JsonObject j : jobs) {
                list.add(jobListBean(s, j));
            }
            answer.add("recommendList", list);
            return Response.ok(answer);
        });

        // CareerManagerActivity, PaJobFragment: the login's intentions (CareerManagerBean), at most 3.
        r.get("/Personal/JobIntention", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            List<JsonObject> rows = s.where("jobIntentions", i -> Store.str(i, "paMainId").equals(login.userId));
            if (rows.isEmpty()) {
                return Response.emptyList();
            }
            JsonArray list = new JsonArray();
            for (JsonObject i : rows) {
                list.add(intention(s, i));
            }
            return Response.ok(list);
        });

        // PaAddCareerActivity.saveOrUpdateCareer: {id (edit only), relatedWorkYears, employType, salaryId,
        // isNegotiable, jobTypeId, jobPlaceId, industryId (ids separated by spaces)} -> SuccessBean.
        r.post("/Personal/JobIntention", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            if (req.field("jobTypeId").isEmpty() || req.field("jobPlaceId").isEmpty() || req.field("salaryId").isEmpty()) {
                return Response.error("请完善求职意向");
            }
            JsonObject row;
            String id = req.field("id");
            if (id.isEmpty()) {
                if (s.where("jobIntentions", i -> Store.str(i, "paMainId").equals(login.userId)).size() >= 3) {
                    return Response.error("最多只能添加3个求职意向");
                }
                row = new JsonObject();
                row.addProperty("paMainId", login.userId);
                row.addProperty("addDate", Store.now());
            } else {
                row = s.findById("jobIntentions", id);
                if (row == null || !Store.str(row, "paMainId").equals(login.userId)) {
                    return Response.error("该求职意向不存在");
                }
            }
            row.addProperty("relatedWorkYears", req.field("relatedWorkYears"));
            row.addProperty("employType", req.field("employType"));
            row.addProperty("dcSalaryId", req.field("salaryId"));
            row.addProperty("isNegotiable", Boolean.parseBoolean(req.field("isNegotiable")));
            row.addProperty("dcJobTypeId", req.field("jobTypeId"));
            row.addProperty("dcJobPlaceId", req.field("jobPlaceId"));
            row.addProperty("dcIndustryId", req.field("industryId").trim().replace(" ", ","));
            s.save("jobIntentions", row);
            return Response.ok(Response.successBean("操作成功"));
        });

        // PaAddCareerActivity.deleteCareer: {"ID": id} -> SuccessBean.
        r.delete("/Personal/JobIntention", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject row = s.findById("jobIntentions", req.field("ID"));
            if (row == null || !Store.str(row, "paMainId").equals(login.userId)) {
                return Response.error("该求职意向不存在");
            }
            s.delete("jobIntentions", req.field("ID"));
            return Response.ok(Response.successBean("操作成功"));
        });

        // PaJobFragment.requestCareerJobs: "?intentionId=": the open jobs that fit the intention (job type,
        // place, salary, employ type, industry), as JobListBean. "&operateType=1" (a pull, 点击刷新) gives
        // only those this intention's list has not been given yet.
        r.get("/Personal/PaMain/IntentionRecommend", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject intention = s.findById("jobIntentions", req.query("intentionId"));
            if (intention == null || !Store.str(intention, "paMainId").equals(login.userId)) {
                return Response.emptyList();
            }
            // given: the ids of the jobs this intention's list was given
            boolean pull = "1".equals(req.query("operateType")) && intention.has("given");
            JsonObject given = pull ? intention.getAsJsonObject("given") : new JsonObject();
            intention.add("given", given);
            List<JsonObject> fit = new ArrayList<>();
            for (JsonObject j : openJobs(s)) {
                if (fitsIntention(s, intention, j) && !(pull && given.has(Store.str(j, "id")))) {
                    fit.add(j);
                    given.addProperty(Store.str(j, "id"), true);
                }
            }
            if (fit.isEmpty()) {
                return Response.emptyList();
            }
            JsonArray list = new JsonArray();
            for (JsonObject j : fit) {
                list.add(jobListBean(s, j));
            }
            return Response.ok(list);
        });

        // PaMainActivity.reuqestTuiJianList: "?cvmainid=": CvCreateTuiJianBaseBean {sameCollege, list}: the
        // open jobs that fit the CV's job type or place, not yet applied to.
        r.get("/Personal/Job/Recommend", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject cv = s.findById("cvs", req.query("cvmainid"));
            JsonObject answer = new JsonObject();
            JsonObject college = new JsonObject();
            college.addProperty("college", "");
            college.addProperty("count", 0);
            answer.add("sameCollege", college);
            JsonArray list = new JsonArray();
            if (cv != null && Store.str(cv, "paMainId").equals(login.userId)) {
                for (JsonObject j : openJobs(s)) {
                    if (match(s, cv, j) > 0 && applied(s, login.userId, Store.str(j, "id")) == null) {
                        list.add(jobListRecomend(s, j, login.userId));
                    }
                }
            }
            answer.add("list", list);
            return Response.ok(answer);
        });

        // ---------------------------------------------------------------- job search

        // JobSearchActivity.requestSearchList: POST on the job search host. Body: searchNo, Lat, Lng, regionId
        // (a region id or its prefix) | distance [+ mapPlaceId] | mapPlaceId, jobTypeId, minSalaryId,
        // maxSalaryId, industryId, companySizeId, educationId, experienceId, welfare, employType, isOnline,
        // Page, KeyWord, ReplyRate -> JobSearchBaseBean {companyList, jobList, welfareFilter}, PAGE_SIZE jobs a page.
        // A distance (metres) keeps the jobs within it of the map place, else of Lat/Lng, else of the login's
        // home place (paUsers dcMapPlaceID, its 家的位置).
        r.prefix("POST", StubServer.JOBSEARCH_PREFIX, req -> {
            String keyWord = req.field("KeyWord").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject j : openJobs(s)) {
                if (fitsSearch(s, req, keyWord, j)) {
                    found.add(j);
                }
            }
            found.sort(Comparator.comparingLong((JsonObject j) -> -Store.num(j, "isTop", 0))
                    .thenComparing(j -> Store.str(j, "refreshDate"), Comparator.reverseOrder()));
            int page = (int) Math.max(1, Store.num(req.json(), "Page", 1));
            JsonObject answer = new JsonObject();
            JsonArray jobs = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
                jobs.add(jobSearchItem(s, found.get(i)));
            }
            JsonArray companies = new JsonArray();
            if (!keyWord.isEmpty() && page == 1) {
                for (JsonObject c : s.all("companies")) {
                    if (Store.str(c, "name").contains(keyWord)) {
                        companies.add(companySearchItem(s, c));
                    }
                }
            }
            answer.add("companyList", companies);
            answer.add("jobList", jobs);
            // the welfare of the jobs found, for JobSearchMoreActivity's 福利待遇 (JobSearchWelfareBean {id, value})
            Set<String> welfareIds = new HashSet<>();
            for (JsonObject j : found) {
                for (String w : Store.str(j, "welfareIds").split("[ ,]")) {
                    welfareIds.add(w);
                }
            }
            JsonArray welfare = new JsonArray();
            for (JsonObject w : s.all("jobWelfare")) {
                if (welfareIds.contains(Store.str(w, "id"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Store.str(w, "id"));
                    o.addProperty("value", Store.str(w, "description"));
                    welfare.add(o);
                }
            }
            answer.add("welfareFilter", welfare);
            return Response.ok(answer);
        });

        // JobSearchActivity: "?keyword=" suggestions [{id, jobName, jobNumber}]: the job names that contain
        // the keyword, with how many open jobs carry each.
        r.get("/Library/GetSearchAutoComplete", req -> {
            String keyWord = req.query("keyword").trim();
            JsonArray list = new JsonArray();
            if (!keyWord.isEmpty()) {
                List<String> names = new ArrayList<>();
                for (JsonObject j : openJobs(s)) {
                    String name = Store.str(j, "name");
                    if (name.toLowerCase(Locale.ROOT).contains(keyWord.toLowerCase(Locale.ROOT)) && !names.contains(name)) {
                        names.add(name);
                    }
                }
                for (String name : names) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", String.valueOf(list.size() + 1));
                    o.addProperty("jobName", name);
                    o.addProperty("jobNumber", String.valueOf(openJobs(s).stream().filter(j -> Store.str(j, "name").equals(name)).count()));
                    list.add(o);
                }
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // JobSearchActivity.requestWantSearch: [WantSearchBean {jobType, jobTypeId}]: the job types of the
        // login's CVs and intentions, and "兼职" (the part-time list) when one of them asks for part-time work
        // (employType 3, the app's dictionary).
        r.get("/Personal/CvMain/JobTypeGuess", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            Set<String> ids = new HashSet<>();
            JsonArray list = new JsonArray();
            for (JsonObject cv : s.where("cvs", c -> Store.str(c, "paMainId").equals(login.userId))) {
                addGuess(s, list, ids, Store.str(cv, "jobTypeId"));
            }
            for (JsonObject i : s.where("jobIntentions", c -> Store.str(c, "paMainId").equals(login.userId))) {
                addGuess(s, list, ids, Store.str(i, "dcJobTypeId"));
            }
            boolean partTime = !s.where("cvs", c -> Store.str(c, "paMainId").equals(login.userId) && "3".equals(Store.str(c, "employType"))).isEmpty()
                    || !s.where("jobIntentions", c -> Store.str(c, "paMainId").equals(login.userId) && "3".equals(Store.str(c, "employType"))).isEmpty();
            if (partTime) {
                JsonObject o = new JsonObject();
                o.addProperty("jobTypeId", "-1");
                o.addProperty("jobType", "兼职");
                list.add(o);
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // JobWorkPlaceActivity.requestDiBiao: "?regionid=": the landmarks of a region [DiBiaoBean {Id, Name, dcRegionId}].
        // HomeLocationActivity asks with "?keyword=": the landmarks whose name holds it [WorkPlaceSearchBean {id, name, dcRegionId}].
        r.get("/Library/GetMapPlace", req -> {
            String region = req.query("regionid");
            String keyword = req.query("keyword").trim();
            JsonArray list = new JsonArray();
            for (JsonObject p : s.where("mapPlaces", p -> keyword.isEmpty() ? Store.str(p, "dcRegionId").startsWith(region) && !region.isEmpty()
                    : Store.str(p, "name").contains(keyword))) {
                JsonObject o = new JsonObject();
                o.addProperty(keyword.isEmpty() ? "Id" : "id", Store.str(p, "id"));
                o.addProperty(keyword.isEmpty() ? "Name" : "name", Store.str(p, "name"));
                o.addProperty("dcRegionId", Store.str(p, "dcRegionId"));
                list.add(o);
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // JobWorkPlaceActivity.requestSearch: "?keyword=": regions ({id}) and landmarks ({id: "p"+id}) whose
        // name contains the keyword [WorkPlaceSearchBean {id, name, dcRegionId}].
        r.get("/Library/GetSearchPlace", req -> {
            String keyWord = req.query("keyword").trim();
            JsonArray list = new JsonArray();
            if (!keyWord.isEmpty()) {
                for (JsonObject region : s.all("regions")) {
                    if (Store.str(region, "value").contains(keyWord)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", Store.str(region, "id"));
                        o.addProperty("name", Store.str(region, "value"));
                        o.addProperty("dcRegionId", Store.str(region, "id"));
                        list.add(o);
                    }
                }
                for (JsonObject p : s.all("mapPlaces")) {
                    if (Store.str(p, "name").contains(keyWord)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", "p" + Store.str(p, "id"));
                        o.addProperty("name", Store.str(p, "name"));
                        o.addProperty("dcRegionId", Store.str(p, "dcRegionId"));
                        list.add(o);
                    }
                }
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // PaPartTimeJobActivity.requestPartTimeList: {JobTypeId, RegionId | MapPlaceId, EducationId,
        // SalaryCycleId, Page} -> JobPartTimeBaseBean {jobList}: the open part-time jobs (employType 1 or 3), within
        // 5000 m of the landmark MapPlaceId.
        r.post("/Personal/Job/ParttimeSearch", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject j : openJobs(s)) {
                long type = Store.num(j, "employType", 0);
                if (type != 1 && type != 3) {
                    continue;
                }
                if (!req.field("JobTypeId").isEmpty() && !inList(req.field("JobTypeId"), Store.str(j, "jobTypeId"))) {
                    continue;
                }
                if (!req.field("RegionId").isEmpty() && !Store.str(j, "regionId").startsWith(req.field("RegionId"))) {
                    continue;
                }
                // a landmark covers the 5000 m the job search sends with one
                if (!req.field("MapPlaceId").isEmpty() && !near(s, req.field("MapPlaceId"), "", "", 5000, j)) {
                    continue;
                }
                if (!req.field("EducationId").isEmpty() && !"0".equals(req.field("EducationId")) && Store.num(j, "educationId", 0) != 100
                        && Store.num(j, "educationId", 0) > Store.num(req.json(), "EducationId", 0)) {
                    continue;
                }
                if (!req.field("SalaryCycleId").isEmpty() && !"0".equals(req.field("SalaryCycleId"))
                        && !req.field("SalaryCycleId").equals(Store.str(j, "salaryCycleId"))) {
                    continue;
                }
                found.add(j);
            }
            int page = (int) Math.max(1, Store.num(req.json(), "Page", 1));
            JsonArray jobs = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
                jobs.add(partTimeItem(s, found.get(i)));
            }
            JsonObject answer = new JsonObject();
            answer.add("jobList", jobs);
            return Response.ok(answer);
        });

        // ---------------------------------------------------------------- job detail

        // JobDetailActivity.requestJobDetail: "?JobId=": JobIndexBean {job, recommendList, cvMain {cvMatch}}.
        r.get("/Personal/Job", req -> {
            Store.Session login = s.personal(req);
            JsonObject job = s.findById("jobs", req.query("JobId"));
            if (job == null) {
                return Response.error("该职位不存在或已删除");
            }
            String userId = login == null ? "" : login.userId;
            JsonObject answer = new JsonObject();
            answer.add("job", jobDetail(s, job, userId));
            JsonArray recommend = new JsonArray();
            List<JsonObject> others = openJobs(s);
            others.removeIf(j -> Store.str(j, "id").equals(Store.str(job, "id")));
            others.sort(Comparator.comparingInt(j -> Store.str(j, "jobTypeId").equals(Store.str(job, "jobTypeId")) ? 0 : 1));
            for (JsonObject j : others) {
                recommend.add(jobListRecomend(s, j, userId));
            }
            answer.add("recommendList", recommend);
            JsonObject cvMain = new JsonObject();
            JsonObject cv = userId.isEmpty() ? null : s.defaultCv(userId);
            cvMain.addProperty("cvMatch", cv == null ? "" : String.valueOf(match(s, cv, job)));
            answer.add("cvMain", cvMain);
            return Response.ok(answer);
        });

        // Collect a job ({AttentionType "2", Ids}) or follow a company ({AttentionType "1", Ids}):
        // {"success": "true"} (the String callers compare the message with "true").
        r.post("/Personal/Attention", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            String type = req.field("AttentionType");
            for (String id : req.field("Ids").split(",")) {
                id = id.trim();
                if (id.isEmpty() || ("2".equals(type) ? s.findById("jobs", id) : s.company(id)) == null) {
                    return Response.error("2".equals(type) ? "该职位不存在" : "该企业不存在");
                }
                if (attention(s, login.userId, type, id) == null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("paMainId", login.userId);
                    row.addProperty("attentionType", type);
                    row.addProperty("targetId", id);
                    row.addProperty("addDate", Store.now());
                    s.save("attentions", row);
                }
            }
            return Response.success("true");
        });

        // Uncollect ({AttentionType "2", Ids, IdType 2}) or unfollow ({AttentionType "1", Ids, IdType 3});
        // the favourites pages send the attention rows' own ids (IdType 1).
        r.delete("/Personal/Attention", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            for (String id : req.field("Ids").split(",")) {
                JsonObject row = "1".equals(req.field("IdType")) ? s.findById("attentions", id.trim())
                        : attention(s, login.userId, req.field("AttentionType"), id.trim());
                if (row != null && Store.str(row, "paMainId").equals(login.userId)) {
                    s.delete("attentions", Store.str(row, "id"));
                }
            }
            return Response.success("true");
        });

        // JobDetailActivity.SeekLink: {JobId} -> SeekLinkBean {isSuccess}: the HR contact of a job applied to
        // is opened, at most SEEK_LINK_PER_DAY new jobs a day; the job detail then shows the numbers.
        r.post("/Personal/Job/SeekLink", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            String jobId = req.field("JobId");
            JsonObject answer = new JsonObject();
            if (s.findById("jobs", jobId) == null || applied(s, login.userId, jobId) == null) {
                answer.addProperty("isSuccess", false);
                return Response.ok(answer);
            }
            if (seekLink(s, login.userId, jobId) == null) {
                String today = LocalDate.now().toString();
                long count = s.where("seekLinks", k -> Store.str(k, "paMainId").equals(login.userId)
                        && Store.str(k, "addDate").startsWith(today)).size();
                if (count >= SEEK_LINK_PER_DAY) {
                    answer.addProperty("isSuccess", false);
                    return Response.ok(answer);
                }
                JsonObject row = new JsonObject();
                row.addProperty("paMainId", login.userId);
                row.addProperty("jobId", jobId);
                row.addProperty("addDate", Store.now());
                s.save("seekLinks", row);
            }
            answer.addProperty("isSuccess", true);
            return Response.ok(answer);
        });

        // Apply: {CvId, JobIds (comma separated), WantLink} -> JobApplyBean {message, needExperience, validList,
        // applyJob [{applyCount, rankNum, applyId}], recommendList}. With no CvId the login's only complete
        // CV is used; with several, none is applied and validList offers them. A job applied to in the
        // last 30 days is not applied again.
        r.post("/Personal/JobApply", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            List<JsonObject> valid = s.where("cvs", c -> Store.str(c, "paMainId").equals(login.userId)
                    && !"false".equals(Store.str(c, "valid")));
            JsonArray validList = new JsonArray();
            for (JsonObject cv : valid) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(cv, "id"));
                o.addProperty("name", Store.str(cv, "name"));
                o.addProperty("cvStatus", 1);
                o.addProperty("cvLevel", Store.str(cv, "cvLevel"));
                o.addProperty("relatedWorkYears", Store.num(cv, "workYearsId", 0));
                validList.add(o);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("needExperience", false);
            answer.add("validList", validList);
            JsonArray applyJob = new JsonArray();
            answer.add("applyJob", applyJob);
            answer.add("recommendList", new JsonArray());
            String cvId = req.field("CvId");
            if (cvId.isEmpty()) {
                if (valid.size() != 1) {
                    answer.addProperty("message", valid.isEmpty() ? "投递失败，请先完善一份简历" : "您成功申请了0个职位");
                    return Response.ok(answer);
                }
                cvId = Store.str(valid.get(0), "id");
            }
            JsonObject cv = s.findById("cvs", cvId);
            if (cv == null || !Store.str(cv, "paMainId").equals(login.userId)) {
                return Response.error("简历不存在");
            }
            int done = 0;
            String lastJobId = "";
            for (String jobId : req.field("JobIds").split(",")) {
                jobId = jobId.trim();
                JsonObject job = s.findById("jobs", jobId);
                if (job == null || !open(job)) {
                    continue;
                }
                JsonObject before = applied(s, login.userId, jobId);
                if (before != null && LocalDateTime.parse(Store.str(before, "addDate"), DATE_TIME).isAfter(LocalDateTime.now().minusDays(30))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("paMainId", login.userId);
                row.addProperty("cvMainId", cvId);
                row.addProperty("jobId", jobId);
                row.addProperty("cpMainId", Store.str(job, "cpMainId"));
                row.addProperty("caMainId", Store.str(job, "caMainId"));
                row.addProperty("reply", 0);
                row.addProperty("addDate", Store.now());
                s.save("jobApplies", row);
                long count = s.where("jobApplies", a -> Store.str(a, "jobId").equals(Store.str(job, "id"))).size();
                JsonObject item = new JsonObject();
                item.addProperty("applyCount", count);
                item.addProperty("rankNum", count);
                item.addProperty("applyId", Store.str(row, "id"));
                applyJob.add(item);
                done++;
                lastJobId = jobId;
            }
            if (done == 0) {
                answer.addProperty("message", "未能申请成功，可能您30天内已经申请过");
                return Response.ok(answer);
            }
            answer.addProperty("message", "您成功申请了" + done + "个职位");
            JsonArray recommend = new JsonArray();
            JsonObject last = s.findById("jobs", lastJobId);
            for (JsonObject j : openJobs(s)) {
                if (Store.str(j, "jobTypeId").equals(Store.str(last, "jobTypeId")) && applied(s, login.userId, Store.str(j, "id")) == null) {
                    recommend.add(jobListRecomend(s, j, login.userId));
                }
            }
            answer.add("recommendList", recommend);
            return Response.ok(answer);
        });

        // JobAnalysisActivity (REQUEST_M_URL + "/personal/jobapply/analysis?id=<applyId>"): the rank of the
        // application among the job's applicants, as a small web page.
        r.get(StubServer.M_PREFIX + "/personal/jobapply/analysis", req -> {
            JsonObject apply = s.findById("jobApplies", req.query("id"));
            if (apply == null) {
                return Response.text(404, "text/html; charset=utf-8", "<html><body><p>申请记录不存在</p></body></html>");
            }
            JsonObject job = s.findById("jobs", Store.str(apply, "jobId"));
            List<JsonObject> all = s.where("jobApplies", a -> Store.str(a, "jobId").equals(Store.str(apply, "jobId")));
            int rank = 1;
            for (JsonObject a : all) {
                if (Store.str(a, "addDate").compareTo(Store.str(apply, "addDate")) < 0) {
                    rank++;
                }
            }
            JsonObject cv = s.findById("cvs", Store.str(apply, "cvMainId"));
            String html = "<html><head><meta charset=\"utf-8\"><title>竞争力分析</title></head><body>"
                    + "<h3>" + Store.str(job, "name") + "</h3>"
                    + "<p>共有" + all.size() + "人申请，您排第" + rank + "名</p>"
                    + "<p>简历匹配度" + (cv == null || job == null ? 0 : match(s, cv, job)) + "%</p>"
                    + "</body></html>";
            return Response.text(200, "text/html; charset=utf-8", html);
        });

        // ---------------------------------------------------------------- value-added web pages (REQUEST_M_URL)

        // The web single sign-on of the value-added tabs: "?naviurl=<path?query>&userid=&usertype=1&sign=
        // md5("Bearer " + token)". A userid whose sign fits no login of that job seeker is refused; then
        // the page at naviurl is answered.
        r.get(StubServer.M_PREFIX + "/tools/appLogin", req -> {
            String userId = req.query("userid");
            if (!userId.isEmpty() && s.chatSession("1", userId, req.query("sign")) == null) {
                return page("登录已失效", "<p>登录已失效，请重新登录</p>");
            }
            String navi = req.query("naviurl");
            int q = navi.indexOf('?');
            String path = StubServer.M_PREFIX + (q < 0 ? navi : navi.substring(0, q));
            Router.Handler target = r.find("GET", path);
            if (target == null) {
                return Response.text(404, "text/html; charset=utf-8", "<html><body><p>页面不存在</p></body></html>");
            }
            return target.handle(new Request("GET", path, q < 0 ? "" : navi.substring(q + 1), new java.util.HashMap<>(), ""));
        });

        // 查工资: the open jobs' salaries by job type; each type links to its report page.
        r.get(StubServer.M_PREFIX + "/personal/news/salaryanalysisjob", req -> {
            StringBuilder body = new StringBuilder("<ul>");
            Set<String> seen = new HashSet<>();
            for (JsonObject j : openJobs(s)) {
                String type = Store.str(j, "jobTypeId");
                if (seen.add(type)) {
                    long count = openJobs(s).stream().filter(o -> Store.str(o, "jobTypeId").equals(type)).count();
                    body.append("<li><a href=\"").append(s.url(StubServer.M_PREFIX + "/personal/news/salary" + type + ".html"))
                            .append("\">").append(Store.str(j, "jobType")).append("（").append(count).append("个职位）</a></li>");
                }
            }
            return page("薪酬报告", body.append("</ul>").toString());
        });

        // 就业大数据: the news list (table news); each item links to its report page.
        r.get(StubServer.M_PREFIX + "/personal/news/newslist", req -> {
            StringBuilder body = new StringBuilder("<ul>");
            for (JsonObject n : s.all("news")) {
                body.append("<li><a href=\"").append(s.url(StubServer.M_PREFIX + "/personal/news/report" + Store.str(n, "id") + ".html"))
                        .append("\">").append(Store.str(n, "title")).append("</a> ").append(Store.str(n, "addDate")).append("</li>");
            }
            return page("就业资讯", body.append("</ul>").toString());
        });

        // The report pages behind both lists: salary<jobTypeId>.html and report<newsId>.html.
        r.prefix("GET", StubServer.M_PREFIX + "/personal/news/", req -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".html", "");
            if (name.startsWith("salary")) {
                String type = name.substring("salary".length());
                StringBuilder body = new StringBuilder("<ul>");
                for (JsonObject j : openJobs(s)) {
                    if (Store.str(j, "jobTypeId").equals(type)) {
                        body.append("<li>").append(Store.str(j, "name")).append("：").append(Store.str(j, "salary")).append("（").append(Store.str(j, "city")).append("）</li>");
                    }
                }
                return page("薪酬报告", body.append("</ul>").toString());
            }
            JsonObject news = s.findById("news", name.replace("report", ""));
            if (news == null) {
                return Response.text(404, "text/html; charset=utf-8", "<html><body><p>页面不存在</p></body></html>");
            }
            return page(Store.str(news, "title"), "<p>" + Store.str(news, "content") + "</p>");
        });

        // 招聘会: the job fairs (table jobFairs); each links to its page.
        r.get(StubServer.M_PREFIX + "/zhaopinhui", req -> {
            StringBuilder body = new StringBuilder("<ul>");
            for (JsonObject fair : s.all("jobFairs")) {
                body.append("<li><a href=\"").append(s.url(StubServer.M_PREFIX + "/zhaopinhui/" + Store.str(fair, "id") + ".html"))
                        .append("\">").append(Store.str(fair, "title")).append("</a> ").append(Store.str(fair, "date")).append("</li>");
            }
            return page("招聘会", body.append("</ul>").toString());
        });

        // A fair's page (AppreciationDetailActivity): its place opens the map page through the page's
        // AndroidJsInterface.viewMap(mapUrl, title); the open jobs in its city open through
        // routerTransitPage({"params":{"jobID":id}}). The map page: "map?id=" (AppreciationMapActivity).
        r.prefix("GET", StubServer.M_PREFIX + "/zhaopinhui/", req -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".html", "");
            JsonObject fair = s.findById("jobFairs", "map".equals(name) ? req.query("id") : name);
            if (fair == null) {
                return Response.text(404, "text/html; charset=utf-8", "<html><body><p>页面不存在</p></body></html>");
            }
            String place = Store.str(fair, "place");
            if ("map".equals(name)) {
                return page(place, "<p>" + place + "</p><p>坐标：" + Store.str(fair, "lat") + "," + Store.str(fair, "lng") + "</p>");
            }
            StringBuilder body = new StringBuilder("<p>时间：" + Store.str(fair, "date") + "</p><p>地点：<a href=\"javascript:AndroidJsInterface.viewMap('/zhaopinhui/map?id="
                    + Store.str(fair, "id") + "','" + place + "')\">" + place + "</a></p><ul>");
            for (JsonObject j : openJobs(s)) {
                if (!Store.str(j, "city").isEmpty() && place.startsWith(Store.str(j, "city"))) {
                    body.append("<li><a href='javascript:AndroidJsInterface.routerTransitPage(\"{\\\"params\\\":{\\\"jobID\\\":\\\"")
                            .append(Store.str(j, "id")).append("\\\"}}\")'>").append(Store.str(j, "name")).append("</a></li>");
                }
            }
            return page(Store.str(fair, "title"), body.append("</ul>").toString());
        });

        // 人才测评: the tests (table assessments); a test starts through the page's startTest(testUrl, title).
        r.get(StubServer.M_PREFIX + "/personal/assess/list", req -> {
            StringBuilder body = new StringBuilder("<ul>");
            for (JsonObject a : s.all("assessments")) {
                body.append("<li><a href=\"javascript:AndroidJsInterface.startTest('").append(Store.str(a, "testUrl")).append("','")
                        .append(Store.str(a, "title")).append("')\">").append(Store.str(a, "title")).append("</a> ")
                        .append(Store.str(a, "price")).append("</li>");
            }
            return page("人才测评", body.append("</ul>").toString());
        });

        // 职业指导: what the career planning service offers (table mPages).
        r.get(StubServer.M_PREFIX + "/news/careerplan/introduce", req -> {
            JsonObject intro = s.findById("mPages", "careerplan");
            StringBuilder body = new StringBuilder();
            for (JsonElement p : intro.getAsJsonArray("paragraphs")) {
                body.append("<p>").append(p.getAsString()).append("</p>");
            }
            return page(Store.str(intro, "title"), body.toString());
        });

        // ---------------------------------------------------------------- company page

        // CPIntroduceFragment.requestCpIntroduce: "?companyid=": CpBaseBean.
        r.get("/Personal/Job/Company", req -> {
            Store.Session login = s.personal(req);
            JsonObject cp = s.company(req.query("companyid"));
            if (cp == null) {
                return Response.error("该企业不存在");
            }
            String cpId = Store.str(cp, "id");
            JsonObject answer = new JsonObject();
            for (String f : new String[]{"name", "brief", "lat", "lng", "companyKind", "companySize", "industry", "realName"}) {
                answer.addProperty(f, Store.str(cp, f));
            }
            answer.addProperty("address", addressAfterCity(s, cp));
            answer.addProperty("id", cpId);
            answer.addProperty("secondId", cpId);
            answer.addProperty("companyid", cpId);
            answer.addProperty("logoFile", s.url(Store.str(cp, "logoFile")));
            answer.addProperty("city", city(s, Store.str(cp, "regionId")));
            answer.addProperty("famousType", Store.str(cp, "famousType"));
            answer.addProperty("replyRate", Store.str(cp, "replyRate").replace("%", ""));
            answer.addProperty("jobTags", String.join(",", jobNames(s, cpId)));
            answer.addProperty("signature", Store.str(cp, "signature"));
            answer.addProperty("isAttention", login != null && attention(s, login.userId, "1", cpId) != null);
            answer.addProperty("isCpStatus", !"true".equals(Store.str(cp, "isLock")));
            // 1 when this job seeker has already asked the company for a video (CPIntroduceFragment reads 1 as 已提醒企业)
            answer.addProperty("wantSee", login != null && !s.where("videoRequests", v -> Store.str(v, "cpMainId").equals(cpId)
                    && Store.str(v, "paMainId").equals(login.userId)).isEmpty() ? 1 : 0);
            JsonArray environment = new JsonArray();
            for (JsonObject e : s.where("cpEnvironments", e -> Store.str(e, "cpMainId").equals(cpId))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(e, "id"));
                o.addProperty("fileUrl", s.url(Store.str(e, "fileUrl")));
                o.addProperty("description", Store.str(e, "description"));
                o.addProperty("clickNumber", s.where("cpEnvironmentLikes", l -> Store.str(l, "environmentId").equals(Store.str(e, "id"))).size());
                o.addProperty("isLike", login != null && environmentLike(s, login.userId, Store.str(e, "id")) != null ? 1 : 0);
                environment.add(o);
            }
            answer.add("environment", environment);
            JsonArray video = new JsonArray();
            for (JsonObject v : s.where("videos", v -> Store.str(v, "cpMainId").equals(cpId))) {
                video.add(videoItem(s, v, login == null ? "" : login.userId));
            }
            answer.add("video", video);
            answer.add("product", copies(s, "cpProducts", cpId));
            answer.add("leader", copies(s, "cpLeaders", cpId));
            answer.add("course", copies(s, "cpCourses", cpId));
            JsonObject tianyancha = new JsonObject();
            tianyancha.addProperty("name", Store.str(cp, "name"));
            tianyancha.addProperty("legalPersonName", Store.str(cp, "legalPersonName"));
            tianyancha.addProperty("regCapital", Store.str(cp, "regCapital"));
            tianyancha.addProperty("estiblishTime", Store.str(cp, "estiblishTime"));
            answer.add("tianyancha", tianyancha);
            return Response.ok(answer);
        });

        // CPIntroduceFragment.clickZan (PUT {Id}): a like of a company photo, once per job seeker:
        // {"success": "true"}.
        r.put("/Personal/Job/UpdateImageClick", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            String id = req.field("Id");
            if (s.findById("cpEnvironments", id) == null) {
                return Response.error("该图片不存在");
            }
            if (environmentLike(s, login.userId, id) != null) {
                return Response.error("您已经赞过了");
            }
            JsonObject row = new JsonObject();
            row.addProperty("paMainId", login.userId);
            row.addProperty("environmentId", id);
            row.addProperty("addDate", Store.now());
            s.save("cpEnvironmentLikes", row);
            return Response.success("true");
        });

        // CPIntroduceFragment.notifyCpVideo: {CpMainId}: asks the company for a video, once per job seeker.
        r.post("/Personal/Job/WantVideo", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            String cpId = req.field("CpMainId");
            if (s.company(cpId) == null) {
                return Response.error("该企业不存在");
            }
            boolean asked = !s.where("videoRequests", v -> Store.str(v, "cpMainId").equals(cpId)
                    && Store.str(v, "paMainId").equals(login.userId)).isEmpty();
            if (!asked) {
                JsonObject row = new JsonObject();
                row.addProperty("paMainId", login.userId);
                row.addProperty("cpMainId", cpId);
                row.addProperty("addDate", Store.now());
                s.save("videoRequests", row);
            }
            return Response.ok(Response.successBean("操作成功"));
        });

        // CPJobListFragment / VideoListPlayActivity: "?CompanyId=&Page=&JobTypeId=&jobRegionId=&workYears=&salaryId="
        // -> JobSelectIndexBean {list, region, jobType, workYears, salary}: the company's open jobs and the
        // filter choices taken from them.
        r.get("/Personal/Job/AppList", req -> {
            Store.Session login = s.personal(req);
            String cpId = req.query("CompanyId");
            List<JsonObject> jobs = new ArrayList<>();
            for (JsonObject j : openJobs(s)) {
                if (Store.str(j, "cpMainId").equals(cpId)) {
                    jobs.add(j);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("region", choices(s, jobs, "regionId", null));
            answer.add("jobType", choices(s, jobs, "jobTypeId", "jobType"));
            answer.add("workYears", choices(s, jobs, "experienceId", "experience"));
            answer.add("salary", choices(s, jobs, "minSalaryId", "salary"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject j : jobs) {
                if ((req.query("JobTypeId").isEmpty() || req.query("JobTypeId").equals(Store.str(j, "jobTypeId")))
                        && (req.query("jobRegionId").isEmpty() || Store.str(j, "regionId").startsWith(req.query("jobRegionId")))
                        && (req.query("workYears").isEmpty() || req.query("workYears").equals(Store.str(j, "experienceId")))
                        && (req.query("salaryId").isEmpty() || req.query("salaryId").equals(Store.str(j, "minSalaryId")))) {
                    found.add(j);
                }
            }
            int page = 1;
            try {
                page = Math.max(1, Integer.parseInt(req.query("Page")));
            } catch (NumberFormatException ignored) {
                // page 1
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
                list.add(jobListRecomend(s, found.get(i), login == null ? "" : login.userId));
            }
            answer.add("list", list);
            return Response.ok(answer);
        });

        // TopEmployerFragment: "?Page=": CpFamousBaseBean {list}: the companies with open jobs.
        r.get("/News/OnLineCpFamous", req -> {
            int page = 1;
            try {
                page = Math.max(1, Integer.parseInt(req.query("Page")));
            } catch (NumberFormatException ignored) {
                // page 1
            }
            List<JsonObject> companies = new ArrayList<>();
            for (JsonObject c : s.all("companies")) {
                if (!jobNames(s, Store.str(c, "id")).isEmpty()) {
                    companies.add(c);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(companies.size(), page * PAGE_SIZE); i++) {
                JsonObject c = companies.get(i);
                String cpId = Store.str(c, "id");
                List<String> ids = new ArrayList<>();
                for (JsonObject j : openJobs(s)) {
                    if (Store.str(j, "cpMainId").equals(cpId)) {
                        ids.add(Store.str(j, "id"));
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("cpMainid", cpId);
                o.addProperty("secondId", cpId);
                o.addProperty("name", Store.str(c, "name"));
                o.addProperty("jobIds", String.join(",", ids));
                o.addProperty("jobNames", String.join(",", jobNames(s, cpId)));
                o.addProperty("city", city(s, Store.str(c, "regionId")));
                o.addProperty("companySize", Store.str(c, "companySize"));
                o.addProperty("logoFile", s.url(Store.str(c, "logoFile")));
                o.addProperty("lastLoginDate", Store.str(c, "cerDate"));
                o.addProperty("jobCount", String.valueOf(ids.size()));
                o.addProperty("chatJobId", ids.isEmpty() ? "" : ids.get(0));
                o.addProperty("isOnline", "1");
                o.addProperty("cpKind", Store.str(c, "companyKind"));
                o.addProperty("cpIndustry", Store.str(c, "industry"));
                o.addProperty("cpSignature", Store.str(c, "brief"));
                list.add(o);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return Response.ok(answer);
        });

        // ---------------------------------------------------------------- videos

        // "?cpMainId=" (one company's videos) or "?page=" (the feed): [VideoDetailBean].
        r.get("/personal/job/VideoList", req -> {
            Store.Session login = s.personal(req);
            String userId = login == null ? "" : login.userId;
            List<JsonObject> videos;
            if (req.hasQuery("cpMainId")) {
                videos = s.where("videos", v -> Store.str(v, "cpMainId").equals(req.query("cpMainId")));
            } else {
                videos = s.all("videos");
                videos.sort(Comparator.comparing((JsonObject v) -> Store.str(v, "addDate")).reversed());
                int page = 1;
                try {
                    page = Math.max(1, Integer.parseInt(req.query("page")));
                } catch (NumberFormatException ignored) {
                    // page 1
                }
                int from = Math.min(videos.size(), (page - 1) * PAGE_SIZE);
                videos = new ArrayList<>(videos.subList(from, Math.min(videos.size(), page * PAGE_SIZE)));
            }
            if (videos.isEmpty()) {
                return Response.emptyList();
            }
            JsonArray list = new JsonArray();
            int total = s.all("videos").size();
            for (JsonObject v : videos) {
                JsonObject o = videoItem(s, v, userId);
                o.addProperty("totalCount", total);
                list.add(o);
            }
            return Response.ok(list);
        });

        // VideoListPlayActivity.addOrCancelZan: {operatingType 1 like | other unlike, cpImageId} -> SuccessBean.
        r.post("/personal/job/LikeVideo", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            String videoId = req.field("cpImageId");
            if (s.findById("videos", videoId) == null) {
                return Response.error("该视频不存在");
            }
            List<JsonObject> mine = s.where("videoLikes", l -> Store.str(l, "videoId").equals(videoId) && Store.str(l, "paMainId").equals(login.userId));
            if ("1".equals(req.field("operatingType"))) {
                if (mine.isEmpty()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("paMainId", login.userId);
                    row.addProperty("videoId", videoId);
                    row.addProperty("addDate", Store.now());
                    s.save("videoLikes", row);
                }
            } else {
                for (JsonObject l : mine) {
                    s.delete("videoLikes", Store.str(l, "id"));
                }
            }
            return Response.ok(Response.successBean("操作成功"));
        });

        // Bullet comments of a video: GET "?imageId=" -> [DMListBean] in play order; POST {cpImageId,
        // playSecond, paMainId, comment} -> SuccessBean.
        r.get("/Personal/Job/BulletComment", req -> {
            Store.Session login = s.personal(req);
            List<JsonObject> rows = s.where("danmaku", d -> Store.str(d, "cpImageId").equals(req.query("imageId")));
            if (rows.isEmpty()) {
                return Response.emptyList();
            }
            rows.sort(Comparator.comparingLong(d -> Store.num(d, "playSecond", 0)));
            JsonArray list = new JsonArray();
            for (JsonObject d : rows) {
                JsonObject o = d.deepCopy();
                List<JsonObject> likes = s.where("danmakuLikes", l -> Store.str(l, "commentId").equals(Store.str(d, "id")));
                o.addProperty("likeCount", likes.size());
                o.addProperty("hasLike", login != null && likes.stream().anyMatch(l -> Store.str(l, "paMainId").equals(login.userId)) ? 1 : 0);
                list.add(o);
            }
            return Response.ok(list);
        });

        r.post("/Personal/Job/BulletComment", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            String comment = req.field("comment").trim();
            if (comment.isEmpty()) {
                return Response.error("请输入弹幕内容");
            }
            if (s.findById("videos", req.field("cpImageId")) == null) {
                return Response.error("该视频不存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("cpImageId", req.field("cpImageId"));
            row.addProperty("paMainId", login.userId);
            row.addProperty("comment", comment);
            row.addProperty("playSecond", Store.num(req.json(), "playSecond", 0));
            row.addProperty("addDate", Store.now());
            s.save("danmaku", row);
            return Response.ok(Response.successBean("操作成功"));
        });

        // VideoListPlayActivity.excuteDMZan: {CommentId, OperateType 1 like | other unlike} -> SuccessBean.
        r.post("/Personal/Job/LikeVideoComment", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            String commentId = req.field("CommentId");
            if (s.findById("danmaku", commentId) == null) {
                return Response.error("该弹幕不存在");
            }
            List<JsonObject> mine = s.where("danmakuLikes", l -> Store.str(l, "commentId").equals(commentId) && Store.str(l, "paMainId").equals(login.userId));
            if ("1".equals(req.field("OperateType"))) {
                if (mine.isEmpty()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("paMainId", login.userId);
                    row.addProperty("commentId", commentId);
                    s.save("danmakuLikes", row);
                }
            } else {
                for (JsonObject l : mine) {
                    s.delete("danmakuLikes", Store.str(l, "id"));
                }
            }
            return Response.ok(Response.successBean("操作成功"));
        });

        // VideoListPlayActivity.postShareSuccess: {cpImageId}: one more share of the video.
        r.post("/personal/job/RepostVideo", req -> {
            JsonObject video = s.findById("videos", req.field("cpImageId"));
            if (video == null) {
                return Response.error("该视频不存在");
            }
            video.addProperty("repostCount", Store.num(video, "repostCount", 0) + 1);
            return Response.ok(Response.successBean("操作成功"));
        });
    }

    // -------------------------------------------------------------------- rows → beans

    /** A small web page of the M site. */
    private static Response page(String title, String body) {
        return Response.text(200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    static boolean open(JsonObject job) {
        return !"false".equals(Store.str(job, "valid"))
                && Store.str(job, "issueEnd").compareTo(Store.now()) >= 0;
    }

    private static List<JsonObject> openJobs(Store s) {
        List<JsonObject> jobs = s.where("jobs", PersonalJobsHandler::open);
        jobs.sort(Comparator.comparing((JsonObject j) -> Store.str(j, "refreshDate")).reversed());
        return jobs;
    }

    /** How well a CV fits a job, 0 to 100: job type 50, place 30, salary 20. */
    private static int match(Store s, JsonObject cv, JsonObject job) {
        int m = 0;
        if (!Store.str(cv, "jobTypeId").isEmpty() && Store.str(cv, "jobTypeId").equals(Store.str(job, "jobTypeId"))) {
            m += 50;
        }
        if (!Store.str(cv, "jobPlaceId").isEmpty() && Store.str(job, "regionId").startsWith(Store.str(cv, "jobPlaceId"))) {
            m += 30;
        }
        if (!Store.str(cv, "salaryId").isEmpty() && reaches(s, job, Store.str(cv, "salaryId"))) {
            m += 20;
        }
        return m;
    }

    /** Whether a monthly job's top salary (its maxSalaryId, a salaryLevels level, e.g. 12K) reaches a 期望月薪 (cvSalary, e.g. "20000元以上"). */
    private static boolean reaches(Store s, JsonObject job, String cvSalaryId) {
        return GenCPaSoap.salaryAmount(s.findById("salaryLevels", Store.str(job, "maxSalaryId")))
                >= Store.num(dictValue(s, "cvSalary", cvSalaryId).replaceAll("\\D", ""), 0);
    }

    private static boolean fitsIntention(Store s, JsonObject intention, JsonObject job) {
        if (!inList(Store.str(intention, "dcJobTypeId"), Store.str(job, "jobTypeId"))) {
            return false;
        }
        // as the job search's employType and industryId
        if (!employTypeFits(Store.str(intention, "employType"), job)) {
            return false;
        }
        String industry = Store.str(intention, "dcIndustryId");
        if (!industry.isEmpty() && !inList(industry, Store.str(s.company(Store.str(job, "cpMainId")), "industryId"))) {
            return false;
        }
        boolean placeOk = false;
        for (String place : Store.str(intention, "dcJobPlaceId").split("[ ,]")) {
            if (!place.isEmpty() && Store.str(job, "regionId").startsWith(place)) {
                placeOk = true;
            }
        }
        return placeOk && (Store.str(job, "maxSalaryId").isEmpty() || reaches(s, job, Store.str(intention, "dcSalaryId")));
    }

    /** Whether the job is of employType, the app's dictionary id (1 全职, 3 兼职, 4 实习; a job keeps 0, 1, 2); any when empty. */
    private static boolean employTypeFits(String employType, JsonObject job) {
        String jobCode = "1".equals(employType) ? "0" : "3".equals(employType) ? "1" : "4".equals(employType) ? "2" : employType;
        return employType.isEmpty() || jobCode.equals(Store.str(job, "employType"));
    }

    private static boolean fitsSearch(Store s, Request req, String keyWord, JsonObject j) {
        JsonObject cp = s.company(Store.str(j, "cpMainId"));
        if (!keyWord.isEmpty()) {
            String k = keyWord.toLowerCase(Locale.ROOT);
            if (!Store.str(j, "name").toLowerCase(Locale.ROOT).contains(k) && !Store.str(cp, "name").toLowerCase(Locale.ROOT).contains(k)
                    && !Store.str(j, "jobType").toLowerCase(Locale.ROOT).contains(k)) {
                return false;
            }
        }
        if (!req.field("distance").isEmpty()) {
            String mapPlaceId = req.field("mapPlaceId");
            Store.Session login = s.personal(req);
            if (mapPlaceId.isEmpty() && (req.field("Lat").isEmpty() || req.field("Lng").isEmpty()) && login != null) {
                mapPlaceId = Store.str(s.personalUser(login.userId), "dcMapPlaceID");  // 离家近 without a fix: from the home place
            }
            if (!near(s, mapPlaceId, req.field("Lat"), req.field("Lng"), Store.num(req.field("distance"), 0), j)) {
                return false;
            }
        } else if (!req.field("regionId").isEmpty() && !Store.str(j, "regionId").startsWith(req.field("regionId").trim())) {
            return false;
        }
        if (!req.field("jobTypeId").isEmpty() && !inList(req.field("jobTypeId"), Store.str(j, "jobTypeId"))) {
            return false;
        }
        if (!req.field("industryId").isEmpty() && !inList(req.field("industryId"), Store.str(cp, "industryId"))) {
            return false;
        }
        if (!req.field("minSalaryId").isEmpty() && Store.num(j, "maxSalaryId", 0) < Store.num(req.json(), "minSalaryId", 0)) {
            return false;
        }
        if (!req.field("maxSalaryId").isEmpty() && Store.num(j, "minSalaryId", 0) > Store.num(req.json(), "maxSalaryId", Long.MAX_VALUE)) {
            return false;
        }
        if (!req.field("companySizeId").isEmpty() && !req.field("companySizeId").equals(Store.str(cp, "companySizeId"))) {
            return false;
        }
        // ReplyRate (答复率高: 85) keeps the companies that answer at least that often; a company holds "95%"
        if (!req.field("ReplyRate").isEmpty() && Store.num(Store.str(cp, "replyRate").replace("%", ""), 0) < Store.num(req.field("ReplyRate"), 0)) {
            return false;
        }
        // a job's education 100 is the job editor's 不限
        if (!req.field("educationId").isEmpty() && Store.num(j, "educationId", 0) != 100 && Store.num(j, "educationId", 0) > Store.num(req.json(), "educationId", 0)) {
            return false;
        }
        if (!req.field("experienceId").isEmpty() && Store.num(j, "experienceId", 0) > Store.num(req.json(), "experienceId", 0)) {
            return false;
        }
        if (!employTypeFits(req.field("employType"), j)) {
            return false;
        }
        if (!req.field("welfare").isEmpty()) {
            for (String w : req.field("welfare").split("[ ,]")) {
                if (!w.isEmpty() && !inList(Store.str(j, "welfareIds"), w)) {
                    return false;
                }
            }
        }
        return !"true".equals(req.field("isOnline")) || !"false".equals(Store.str(j, "isOnline"));
    }

    /** Whether the job lies within distance metres of the map place, else of lat/lng, as gen B's map search measures it; any job without either. */
    private static boolean near(Store s, String mapPlaceId, String lat, String lng, long distance, JsonObject job) {
        if (!mapPlaceId.isEmpty()) {
            JsonObject place = s.findById("mapPlaces", mapPlaceId);
            lat = Store.str(place, "lat");
            lng = Store.str(place, "lng");
        } else if (lat.isEmpty() || lng.isEmpty()) {
            return true;
        }
        return !lat.isEmpty() && !Store.str(job, "lat").isEmpty() && GenBJobsChatSoap.metres(Double.parseDouble(lat), Double.parseDouble(lng), job) <= distance;
    }

    /** Whether the comma- or space-separated list holds the value. */
    private static boolean inList(String list, String value) {
        for (String v : list.split("[ ,]")) {
            if (!v.isEmpty() && v.equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject applied(Store s, String paMainId, String jobId) {
        JsonObject last = null;
        for (JsonObject a : s.where("jobApplies", a -> Store.str(a, "paMainId").equals(paMainId) && Store.str(a, "jobId").equals(jobId))) {
            if (last == null || Store.str(a, "addDate").compareTo(Store.str(last, "addDate")) > 0) {
                last = a;
            }
        }
        return last;
    }

    private static JsonObject attention(Store s, String paMainId, String type, String targetId) {
        List<JsonObject> rows = s.where("attentions", a -> Store.str(a, "paMainId").equals(paMainId)
                && Store.str(a, "attentionType").equals(type) && Store.str(a, "targetId").equals(targetId));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JsonObject seekLink(Store s, String paMainId, String jobId) {
        List<JsonObject> rows = s.where("seekLinks", k -> Store.str(k, "paMainId").equals(paMainId) && Store.str(k, "jobId").equals(jobId));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JsonObject environmentLike(Store s, String paMainId, String environmentId) {
        List<JsonObject> rows = s.where("cpEnvironmentLikes", l -> Store.str(l, "paMainId").equals(paMainId) && Store.str(l, "environmentId").equals(environmentId));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The ids the app's pickers send are those of its own dictionary (cvDictionaries, read from
     * assets/dictionary.db); jobsDictionary holds the rest (salaryCycle).
     */
    private static List<JsonObject> dictionary(Store s, String type) {
        List<JsonObject> app = s.where("cvDictionaries", d -> Store.str(d, "type").equals(type));
        return app.isEmpty() ? s.where("jobsDictionary", d -> Store.str(d, "type").equals(type)) : app;
    }

    private static String dictValue(Store s, String type, String id) {
        for (JsonObject d : dictionary(s, type)) {
            if (Store.str(d, "id").equals(id)) {
                return Store.str(d, "value");
            }
        }
        return "";
    }

    /** Several ids (comma or space separated) as their values joined by "+". */
    private static String dictValues(Store s, String type, String ids) {
        List<String> values = new ArrayList<>();
        for (String id : ids.split("[ ,]")) {
            if (!id.isEmpty()) {
                String v = "region".equals(type) ? regionName(s, id) : dictValue(s, type, id);
                if (!v.isEmpty()) {
                    values.add(v);
                }
            }
        }
        return String.join("+", values);
    }

    private static String regionName(Store s, String regionId) {
        JsonObject region = s.findById("regions", regionId);
        if (region == null) {
            // a whole province: its name from the sites table
            JsonObject site = s.find("sites", "provinceId", regionId);
            return site == null ? "" : Store.str(site, "provinceName");
        }
        return Store.str(region, "value");
    }

    /**
     * The city of a region id: the region itself when it is a city (4 digits), else its parent; a
     * district of a municipality (海淀区 1008 of 北京市 10) has the municipality.
     */
    private static String city(Store s, String regionId) {
        if (regionId.length() > 4) {
            String name = regionName(s, regionId.substring(0, 4));
            if (!name.isEmpty()) {
                return name;
            }
        }
        if (regionId.length() == 4 && regionName(s, regionId.substring(0, 2)).endsWith("市")) {
            return regionName(s, regionId.substring(0, 2));
        }
        return regionName(s, regionId);
    }

    /**
     * A company's place after its city, as the seeker's pages (the job page, the company page, the
     * map) show it behind the company's city: its district, if its region is one, then its street
     * (the address its editor sends).
     */
    private static String addressAfterCity(Store s, JsonObject cp) {
        String regionId = Store.str(cp, "regionId");
        String region = regionName(s, regionId);
        return (region.equals(city(s, regionId)) ? "" : region) + Store.str(cp, "address");
    }

    private static void addGuess(Store s, JsonArray list, Set<String> seen, String jobTypeId) {
        for (String id : jobTypeId.split("[ ,]")) {
            if (!id.isEmpty() && seen.add(id)) {
                JsonObject o = new JsonObject();
                o.addProperty("jobTypeId", id);
                o.addProperty("jobType", dictValue(s, "jobType", id));
                list.add(o);
            }
        }
    }

    private static JsonObject intention(Store s, JsonObject row) {
        JsonObject o = row.deepCopy();
        o.remove("given");
        o.addProperty("relatedWorkYearsValue", dictValue(s, "cvWorkYears", Store.str(row, "relatedWorkYears")));
        o.addProperty("salary", Store.str(row, "isNegotiable").equals("true") ? "面议" : dictValue(s, "cvSalary", Store.str(row, "dcSalaryId")));
        o.addProperty("employTypeValue", dictValue(s, "employType", Store.str(row, "employType")));
        o.addProperty("jobPlace", dictValues(s, "region", Store.str(row, "dcJobPlaceId")));
        o.addProperty("industry", dictValues(s, "industry", Store.str(row, "dcIndustryId")));
        o.addProperty("jobType", dictValues(s, "jobType", Store.str(row, "dcJobTypeId")));
        return o;
    }

    /** "今天" for today, else "MM-dd". */
    private static String refreshFormat(String date) {
        if (date.length() < 10) {
            return date;
        }
        return date.startsWith(LocalDate.now().toString()) ? "今天" : date.substring(5, 10);
    }

    private static JsonObject jobListBean(Store s, JsonObject j) {
        JsonObject cp = s.company(Store.str(j, "cpMainId"));
        JsonObject o = new JsonObject();
        o.addProperty("jobSecondId", Store.str(j, "id"));
        o.addProperty("jobName", Store.str(j, "name"));
        o.addProperty("salary", Store.str(j, "salary"));
        o.addProperty("city", Store.str(j, "city"));
        o.addProperty("experience", Store.str(j, "experience"));
        o.addProperty("degree", Store.str(j, "degree"));
        o.addProperty("companyName", Store.str(cp, "name"));
        o.addProperty("cpLogo", s.url(Store.str(cp, "logoFile")));
        o.addProperty("famousType", Store.str(cp, "famousType"));
        o.addProperty("realName", Store.str(cp, "realName"));
        o.addProperty("refreshFormat", refreshFormat(Store.str(j, "refreshDate")));
        o.addProperty("isFamous", Store.num(cp, "isFamous", 0));
        o.addProperty("isOnline", !"false".equals(Store.str(j, "isOnline")));
        return o;
    }

    private static JsonObject jobListRecomend(Store s, JsonObject j, String paMainId) {
        JsonObject o = jobListBean(s, j);
        o.addProperty("id", Store.str(j, "id"));
        o.addProperty("secondId", Store.str(j, "id"));
        o.addProperty("jobId", Store.str(j, "id"));
        o.addProperty("name", Store.str(j, "name"));
        o.addProperty("employType", Store.num(j, "employType", 0));
        o.addProperty("isTop", Store.num(j, "isTop", 0));
        o.addProperty("isApply", !paMainId.isEmpty() && applied(s, paMainId, Store.str(j, "id")) != null);
        return o;
    }

    private static JsonObject jobSearchItem(Store s, JsonObject j) {
        JsonObject o = jobListBean(s, j);
        o.addProperty("isTop", Store.num(j, "isTop", 0) == 1);
        return o;
    }

    private static JsonObject companySearchItem(Store s, JsonObject c) {
        String cpId = Store.str(c, "id");
        JsonObject o = new JsonObject();
        o.addProperty("secondId", cpId);
        o.addProperty("name", Store.str(c, "name"));
        o.addProperty("logoFile", s.url(Store.str(c, "logoFile")));
        o.addProperty("city", city(s, Store.str(c, "regionId")));
        o.addProperty("signature", Store.str(c, "signature"));
        o.addProperty("famousType", Store.str(c, "famousType"));
        o.addProperty("realName", Store.str(c, "realName"));
        o.addProperty("isFamous", Store.num(c, "isFamous", 0));
        o.addProperty("jobCount", jobNames(s, cpId).size());
        return o;
    }

    private static JsonObject partTimeItem(Store s, JsonObject j) {
        JsonObject cp = s.company(Store.str(j, "cpMainId"));
        JsonObject o = new JsonObject();
        o.addProperty("jobValid", true);
        o.addProperty("isOnline", !"false".equals(Store.str(j, "isOnline")));
        o.addProperty("jobName", Store.str(j, "name"));
        o.addProperty("jobSecondId", Store.str(j, "id"));
        o.addProperty("companyName", Store.str(cp, "name"));
        o.addProperty("cpSecondId", Store.str(cp, "id"));
        o.addProperty("cpLogo", s.url(Store.str(cp, "logoFile")));
        o.addProperty("welfare", Store.str(j, "welfare"));
        o.addProperty("formatRefreshDate", refreshFormat(Store.str(j, "refreshDate")));
        o.addProperty("city", Store.str(j, "city"));
        o.addProperty("education", Store.str(j, "degree"));
        o.addProperty("experience", Store.str(j, "experience"));
        o.addProperty("memberType", Store.str(cp, "memberType"));
        o.addProperty("realName", Store.str(cp, "realName"));
        o.addProperty("needNumber", Store.str(j, "needNumberValue"));
        o.addProperty("refreshDate", Store.str(j, "refreshDate"));
        o.addProperty("salary", Store.str(j, "salary"));
        o.addProperty("parttimeSalaryCycle", dictValue(s, "salaryCycle", Store.str(j, "salaryCycleId")));
        o.addProperty("isTop", Store.num(j, "isTop", 0));
        return o;
    }

    /** JobBaseBean of a job for the job seeker (paMainId may be ""). */
    private static JsonObject jobDetail(Store s, JsonObject j, String paMainId) {
        String jobId = Store.str(j, "id");
        JsonObject o = new JsonObject();
        for (String f : new String[]{"cpMainId", "caMainId", "name", "salary", "experience", "degree", "needNumberValue",
                "employTypeValue", "welfare", "jobTags", "responsibility", "demand", "city", "lng", "lat", "region", "address"}) {
            o.addProperty(f, Store.str(j, f));
        }
        o.addProperty("age", CompanyJobsCvSearchHandler.age(Store.str(j, "minAge"), Store.str(j, "maxAge")));
        o.addProperty("id", jobId);
        o.addProperty("refreshFormat", refreshFormat(Store.str(j, "refreshDate")));
        o.addProperty("welfare", Store.str(j, "welfare").replace(",", "|"));
        o.addProperty("employType", Store.num(j, "employType", 0));
        o.addProperty("isOnline", !"false".equals(Store.str(j, "isOnline")));
        o.addProperty("valid", open(j));
        o.addProperty("isTop", Store.num(j, "isTop", 0));
        o.addProperty("applyNumber", Store.num(j, "applyNumber", 0) + s.where("jobApplies", a -> Store.str(a, "jobId").equals(jobId)).size());
        JsonObject apply = paMainId.isEmpty() ? null : applied(s, paMainId, jobId);
        o.addProperty("isApply", apply != null);
        o.addProperty("jobApplyId", apply == null ? "" : Store.str(apply, "id"));
        o.addProperty("isAttention", !paMainId.isEmpty() && attention(s, paMainId, "2", jobId) != null);
        JsonObject cp = s.company(Store.str(j, "cpMainId"));
        JsonObject cpMain = new JsonObject();
        cpMain.addProperty("secondId", Store.str(cp, "id"));
        for (String f : new String[]{"name", "lat", "lng", "companyKind", "companySize", "industry", "famousType", "realName"}) {
            cpMain.addProperty(f, Store.str(cp, f));
        }
        cpMain.addProperty("address", addressAfterCity(s, cp));
        cpMain.addProperty("logoFile", s.url(Store.str(cp, "logoFile")));
        cpMain.addProperty("city", city(s, Store.str(cp, "regionId")));
        cpMain.addProperty("replyRate", Store.str(cp, "replyRate").replace("%", ""));
        cpMain.addProperty("isFamous", Store.num(cp, "isFamous", 0));
        o.add("cpMain", cpMain);
        JsonObject ca = s.companyAccount(Store.str(j, "caMainId"));
        JsonObject caMain = new JsonObject();
        caMain.addProperty("id", Store.str(ca, "id"));
        for (String f : new String[]{"name", "title", "dept", "gender"}) {
            caMain.addProperty(f, Store.str(ca, f));
        }
        String mobile;
        String telephone;
        if (apply == null) {
            mobile = "未投递";
            telephone = "未投递";
        } else if (seekLink(s, paMainId, jobId) == null) {
            mobile = "未查看";
            telephone = "未查看";
        } else {
            mobile = Store.str(ca, "mobile").isEmpty() ? "不对外公开" : Store.str(ca, "mobile");
            telephone = Store.str(ca, "telephone").isEmpty() ? "不对外公开" : Store.str(ca, "telephone");
        }
        caMain.addProperty("mobile", mobile);
        caMain.addProperty("telephone", telephone);
        caMain.addProperty("chatIntention", Store.str(ca, "chatIntention"));
        caMain.addProperty("activeLabel", Store.str(ca, "activeLabel"));
        caMain.addProperty("activeStatus", Store.str(ca, "activeStatus"));
        caMain.addProperty("activeHour", Store.num(ca, "activeHour", 0));
        o.add("caMain", caMain);
        return o;
    }

    private static List<String> jobNames(Store s, String cpMainId) {
        List<String> names = new ArrayList<>();
        for (JsonObject j : openJobs(s)) {
            if (Store.str(j, "cpMainId").equals(cpMainId)) {
                names.add(Store.str(j, "name"));
            }
        }
        return names;
    }

    private static JsonObject videoItem(Store s, JsonObject v, String paMainId) {
        String videoId = Store.str(v, "id");
        String cpId = Store.str(v, "cpMainId");
        JsonObject cp = s.company(cpId);
        JsonObject o = new JsonObject();
        o.addProperty("id", videoId);
        o.addProperty("videoId", Store.str(v, "videoId"));
        o.addProperty("title", Store.str(v, "title"));
        o.addProperty("fileUrl", s.url(Store.str(v, "fileUrl")));
        o.addProperty("cpMainId", cpId);
        o.addProperty("cpSecondId", cpId);
        o.addProperty("companyName", Store.str(cp, "name"));
        o.addProperty("logoFile", s.url(Store.str(cp, "logoFile")));
        o.addProperty("city", city(s, Store.str(cp, "regionId")));
        o.addProperty("industry", Store.str(cp, "industry"));
        String welfare = "";
        for (JsonObject j : openJobs(s)) {
            if (Store.str(j, "cpMainId").equals(cpId) && welfare.isEmpty()) {
                welfare = Store.str(j, "welfare");
            }
        }
        o.addProperty("welfare", welfare);
        o.addProperty("jobCount", jobNames(s, cpId).size());
        o.addProperty("isAttention", !paMainId.isEmpty() && attention(s, paMainId, "1", cpId) != null ? 1 : 0);
        List<JsonObject> likes = s.where("videoLikes", l -> Store.str(l, "videoId").equals(videoId));
        o.addProperty("isLike", likes.stream().anyMatch(l -> Store.str(l, "paMainId").equals(paMainId)) ? 1 : 0);
        o.addProperty("likeCount", likes.size());
        o.addProperty("commentCount", s.where("danmaku", d -> Store.str(d, "cpImageId").equals(videoId)).size());
        o.addProperty("repostCount", Store.num(v, "repostCount", 0));
        return o;
    }

    private static JsonArray copies(Store s, String table, String cpMainId) {
        JsonArray list = new JsonArray();
        for (JsonObject row : s.where(table, r -> Store.str(r, "cpMainId").equals(cpMainId))) {
            JsonObject o = row.deepCopy();
            if (o.has("fileUrl")) {
                o.addProperty("fileUrl", s.url(Store.str(row, "fileUrl")));
            }
            list.add(o);
        }
        return list;
    }

    /** The distinct values of a job field as JobsSelectBean {id, descrition, select}. */
    private static JsonArray choices(Store s, List<JsonObject> jobs, String idField, String textField) {
        JsonArray list = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonObject j : jobs) {
            String id = Store.str(j, idField);
            if (id.isEmpty() || !seen.add(id)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("descrition", textField == null ? regionName(s, id) : Store.str(j, textField));
            o.addProperty("select", false);
            list.add(o);
        }
        return list;
    }
}
