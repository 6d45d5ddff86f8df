package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the campus service (Soap.CAMPUS, base/WebServiceWTG) and the gen B campus and job
 * fair operations. Schools are the schools rows (regionId, majorType 1-12, isRm, isCampus).
 */
final class GenBCampusRmSoap {
    /** Schools a page (SchoolListActivity pages by 40). */
    static final int SCHOOL_PAGE = 40;

    private GenBCampusRmSoap() {
    }

    static void register(Soap soap, Store s) {
        // WebServiceWTG.GetDcSchoolByRegionID: table 1 holds the count (Column1), then one dtSchool
        // row per school of page pageNo. regionID "0" and majorType "0" take all; keyWord is part
        // of the name.
        soap.on(Soap.CAMPUS, "GetDcSchoolByRegionID", call -> {
            String region = call.param("regionID");
            String major = call.param("majorType");
            List<JsonObject> found = s.where("schools", r -> ("0".equals(region) || Store.str(r, "regionId").startsWith(region))
                    && ("0".equals(major) || major.isEmpty() || Store.str(r, "majorType").equals(major))
                    && Store.str(r, "name").contains(call.param("keyWord")));
            int page = (int) Math.max(1, Store.num(call.param("pageNo"), 1));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = (page - 1) * SCHOOL_PAGE; i < Math.min(found.size(), page * SCHOOL_PAGE); i++) {
                JsonObject r = found.get(i);
                rows.add(Soap.row("ID", Store.str(r, "id"), "Name", Store.str(r, "name"),
                        "IsRm", Store.str(r, "isRm"), "IsCampus", Store.str(r, "isCampus")));
            }
            List<Map<String, Object>> count = new ArrayList<>();
            count.add(Soap.row("Column1", found.size()));
            return Soap.dataSet(Soap.table("Table", count), Soap.table("dtSchool", rows));
        });
        // WebServiceWTG.GetCpPreach: tbPreach holds the count (Column1), Table1 the schools of the
        // region (ID, Name), Table2 one row per campus talk of page pageNo (genbCampusTalks rows),
        // filtered by region (prefix), school, industry and keyWord (company or school name).
        soap.on(Soap.CAMPUS, "GetCpPreach", call -> {
            String region = call.param("regionID");
            String school = call.param("schoolID");
            String industry = call.param("industryID");
            String keyWord = call.param("keyWord");
            List<JsonObject> found = s.where("genbCampusTalks", r -> (region.isEmpty() || "0".equals(region) || Store.str(r, "regionId").startsWith(region))
                    && (school.isEmpty() || "0".equals(school) || Store.str(r, "schoolId").equals(school))
                    && (industry.isEmpty() || "0".equals(industry) || Store.str(r, "industryId").equals(industry))
                    && (keyWord.isEmpty() || Store.str(r, "cpMainName").contains(keyWord) || schoolName(s, r).contains(keyWord)));
            int page = (int) Math.max(1, Store.num(call.param("pageNo"), 1));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = (page - 1) * TALK_PAGE; i < Math.min(found.size(), page * TALK_PAGE); i++) {
                rows.add(talkRow(s, found.get(i)));
            }
            List<Map<String, Object>> count = new ArrayList<>();
            count.add(Soap.row("Column1", found.size()));
            List<Map<String, Object>> schools = new ArrayList<>();
            for (JsonObject sc : s.where("schools", r -> region.isEmpty() || "0".equals(region) || Store.str(r, "regionId").startsWith(region))) {
                schools.add(Soap.row("ID", Store.str(sc, "id"), "Name", Store.str(sc, "name")));
            }
            return Soap.dataSet(Soap.table("tbPreach", count), Soap.table("Table1", schools), Soap.table("Table2", rows));
        });

        // WebServiceWTG.GetDcSchoolByID (GetDcSchoolByPaMainID): the school's row.
        soap.on(Soap.CAMPUS, "GetDcSchoolByPaMainID", call -> {
            JsonObject r = s.findById("schools", call.param("id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (r != null) {
                rows.add(Soap.row("id", Store.str(r, "id"), "Name", Store.str(r, "name"), "Address", Store.str(r, "address"),
                        "Logo", "", "MajorType", Store.str(r, "majorType"), "SchoolRank", "0", "SchoolType", "0",
                        "Lat", Store.str(r, "lat"), "Lng", Store.str(r, "lng"), "Url", "", "IsAttention", "false"));
            }
            return Soap.dataSet(rows);
        });

        // WebServiceWTG.GetCpPreachByDcSchoolID: the school's campus talks.
        soap.on(Soap.CAMPUS, "GetCpPreachByDcSchoolID", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject r : s.where("genbCampusTalks", r -> Store.str(r, "schoolId").equals(call.param("SchoolID")))) {
                rows.add(talkRow(s, r));
            }
            return Soap.dataSet(rows);
        });

        // WebService.ApplyToAttendRm (AddPaRmAppointment): books fair RmID for the logged-in job
        // seeker; "1" booked, "0" booked before, "-100" not logged in.
        soap.on(Soap.GEN_B, "AddPaRmAppointment", call -> {
            String pa = call.param("paMainID");
            if (!GenBAccountCvSoap.codeMatches(s, pa, call.param("code"))) {
                return Soap.scalar("-100");
            }
            String rm = call.param("RmID");
            if (!s.where("genbBespeaks", r -> Store.str(r, "paMainId").equals(pa) && Store.str(r, "rmId").equals(rm)).isEmpty()) {
                return Soap.scalar("0");
            }
            JsonObject b = new JsonObject();
            b.addProperty("paMainId", pa);
            b.addProperty("rmId", rm);
            b.addProperty("addDate", Store.now());
            s.save("genbBespeaks", b);
            return Soap.scalar("1");
        });

        // WebService.GetMyBespeakList: the fairs the job seeker booked (recruitments rows).
        soap.on(Soap.GEN_B, "GetMyBespeakList", call -> {
            String pa = call.param("paMainID");
            List<Map<String, Object>> rows = new ArrayList<>();
            if (GenBAccountCvSoap.codeMatches(s, pa, call.param("code"))) {
                for (JsonObject b : s.where("genbBespeaks", r -> Store.str(r, "paMainId").equals(pa))) {
                    String rm = Store.str(b, "rmId");
                    JsonObject f = s.findById("recruitments", rm);
                    int paNum = s.where("genbBespeaks", r -> Store.str(r, "rmId").equals(rm)).size();
                    rows.add(Soap.row("id", rm, "RecruitmentName", f == null ? "" : Store.str(f, "recruitmentName"),
                            "BeginDate", f == null ? "" : Soap.dateTime(Store.str(f, "beginDate")), "cityName", "",
                            "PlaceName", f == null ? "" : Store.str(f, "placeName"), "lat", f == null ? "" : Store.str(f, "lat"),
                            "lng", f == null ? "" : Store.str(f, "lng"), "Address", f == null ? "" : Store.str(f, "address"),
                            "cpNum", "0", "paNum", String.valueOf(paNum), "myInvitCpNum", "0"));
                }
            }
            return Soap.dataSet(rows);
        });

        // WebServiceWTG.GetRecruitment: fairs (the recruitments rows) of dcRegionID (prefix), placeID
        // and dateType (0 any, 1 today, 2 tomorrow, 3 the day after, 4 this week, 5 next week,
        // 6 this month, 7 next month), from today on; dtTotal the count (Cnt), dtPlace the region's
        // places, dtRm the page (pageNo, TALK_PAGE a page). type 1 (school fairs) has none: the
        // rows are social fairs.
        soap.on(Soap.CAMPUS, "GetRecruitment", call -> {
            String region = call.param("dcRegionID");
            String place = call.param("placeID");
            String type = call.param("type");
            java.time.LocalDate today = java.time.LocalDate.now();
            List<JsonObject> inRegion = s.where("recruitments", r -> region.isEmpty() || "0".equals(region) || Store.str(r, "regionId").startsWith(region));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject r : inRegion) {
                String begin = Store.str(r, "beginDate");
                java.time.LocalDate day = java.time.LocalDate.parse(begin.substring(0, 10));
                if (!"1".equals(type) && (place.isEmpty() || "0".equals(place) || Store.str(r, "placeId").equals(place))
                        && !day.isBefore(today) && inDateType(call.param("dateType"), day, today)) {
                    found.add(r);
                }
            }
            int page = (int) Math.max(1, Store.num(call.param("pageNo"), 1));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = (page - 1) * TALK_PAGE; i < Math.min(found.size(), page * TALK_PAGE); i++) {
                JsonObject r = found.get(i);
                rows.add(Soap.row("ID", Store.str(r, "id"), "City", Store.str(r, "regionId"), "PlaceName", Store.str(r, "placeName"),
                        "IsSchool", "false", "RecruitmentName", Store.str(r, "recruitmentName"),
                        "BeginDate", Soap.dateTime(Store.str(r, "beginDate")), "EndDate", Soap.dateTime(Store.str(r, "endDate")),
                        "IsAttention", "0"));
            }
            List<Map<String, Object>> total = new ArrayList<>();
            total.add(Soap.row("Cnt", found.size()));
            List<Map<String, Object>> places = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject r : inRegion) {
                if (!seen.contains(Store.str(r, "placeId"))) {
                    seen.add(Store.str(r, "placeId"));
                    places.add(Soap.row("ID", Store.str(r, "placeId"), "PlaceName", Store.str(r, "placeName")));
                }
            }
            return Soap.dataSet(Soap.table("dtTotal", total), Soap.table("dtPlace", places), Soap.table("dtRm", rows));
        });

        // WebService.GetRmPaList (GetRmPersonList): the job seekers who booked fair ID, a page of
        // pageSize (pageNum from 1); cnt the total.
        soap.on(Soap.GEN_B, "GetRmPersonList", call -> {
            List<JsonObject> found = s.where("genbBespeaks", r -> Store.str(r, "rmId").equals(call.param("ID")));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject b : page(found, call.param("pageSize"), call.param("pageNum"))) {
                JsonObject u = s.personalUser(Store.str(b, "paMainId"));
                rows.add(Soap.row("Rows", rows.size() + 1, "Name", u == null ? "" : Store.str(u, "name"),
                        "BirthDay", u == null ? "" : Store.str(u, "birthDay"), "Gender", u == null ? "false" : Store.str(u, "gender"),
                        "Degree", "", "RelatedWorkYears", "0", "JobName", "", "AddDate", Soap.dateTime(Store.str(b, "addDate")),
                        "IsNameHidden", "false", "LivePlace", u == null ? "" : Store.str(u, "livePlace"), "cnt", found.size()));
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetRmCompanyList (GetRmcompanyList): the companies at fair ID (genbRmCompanies
        // rows), a page; isBooked 1 where the job seeker booked the fair.
        soap.on(Soap.GEN_B, "GetRmcompanyList", call -> {
            String rm = call.param("ID");
            List<JsonObject> found = s.where("genbRmCompanies", r -> Store.str(r, "rmId").equals(rm));
            boolean booked = !s.where("genbBespeaks", r -> Store.str(r, "rmId").equals(rm)
                    && Store.str(r, "paMainId").equals(call.param("paMainID"))).isEmpty();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject c : page(found, call.param("pageSize"), call.param("pageNum"))) {
                JsonObject cp = s.company(Store.str(c, "cpMainId"));
                rows.add(Soap.row("Rows", rows.size() + 1, "cpMainID", Store.str(c, "cpMainId"), "Name", cp == null ? "" : Store.str(cp, "name"),
                        "Address", cp == null ? "" : Store.str(cp, "address"), "isBooked", booked ? "1" : "0",
                        "AddDate", Soap.dateTime(Store.str(c, "addDate")), "cnt", found.size(), "caMainID", Store.str(c, "caMainId"),
                        "jobID", Store.str(c, "jobId"), "JobName", Store.str(c, "jobName"),
                        "lat", cp == null ? "" : Store.str(cp, "lat"), "lng", cp == null ? "" : Store.str(cp, "lng")));
            }
            return Soap.dataSet(rows);
        });

        // WebService.InsertBatchInviteCpToRm: the job seeker invites the companies of caids (with
        // the jobs of jobids, index by index) to fair recruitmentID. 1 invited, -1 the fair is not
        // booked (isNeedBook 1 books it first), -100 not logged in.
        soap.on(Soap.GEN_B, "InsertBatchInviteCpToRm", call -> {
            String pa = call.param("paMainId");
            if (!GenBAccountCvSoap.codeMatches(s, pa, call.param("code"))) {
                return Soap.scalar("-100");
            }
            String rm = call.param("recruitmentID");
            boolean booked = !s.where("genbBespeaks", r -> Store.str(r, "paMainId").equals(pa) && Store.str(r, "rmId").equals(rm)).isEmpty();
            if (!booked && !"1".equals(call.param("isNeedBook"))) {
                return Soap.scalar("-1");
            }
            if (!booked) {
                JsonObject b = new JsonObject();
                b.addProperty("paMainId", pa);
                b.addProperty("rmId", rm);
                b.addProperty("addDate", Store.now());
                s.save("genbBespeaks", b);
            }
            String[] cas = call.param("caids").split(",");
            String[] jobs = call.param("jobids").split(",");
            for (int i = 0; i < jobs.length; i++) {
                JsonObject inv = new JsonObject();
                inv.addProperty("paMainId", pa);
                inv.addProperty("rmId", rm);
                inv.addProperty("caMainId", i < cas.length ? cas[i] : "");
                inv.addProperty("jobId", jobs[i]);
                inv.addProperty("addDate", Store.now());
                s.save("genbRmInvites", inv);
            }
            return Soap.scalar("1");
        });

        // WebService.GetMyMyInviteCpList (GetMyInviteCpLogList): the companies the job seeker
        // invited to fair recruitmentID (0: every fair).
        soap.on(Soap.GEN_B, "GetMyInviteCpLogList", call -> {
            String pa = call.param("paMainID");
            String rm = call.param("recruitmentID");
            List<Map<String, Object>> rows = new ArrayList<>();
            if (GenBAccountCvSoap.codeMatches(s, pa, call.param("code"))) {
                for (JsonObject inv : s.where("genbRmInvites", r -> Store.str(r, "paMainId").equals(pa)
                        && ("0".equals(rm) || rm.isEmpty() || Store.str(r, "rmId").equals(rm)))) {
                    JsonObject job = s.findById("jobs", Store.str(inv, "jobId"));
                    JsonObject cp = job == null ? null : s.company(Store.str(job, "cpMainId"));
                    rows.add(Soap.row("RecruitmentID", Store.str(inv, "rmId"), "ReplyDate", "", "AddDate", Soap.dateTime(Store.str(inv, "addDate")),
                            "Status", "0", "JobID", Store.str(inv, "jobId"), "JobName", job == null ? "" : Store.str(job, "name"),
                            "cpMainID", job == null ? "" : Store.str(job, "cpMainId"), "companyName", cp == null ? "" : Store.str(cp, "name"),
                            "SecondId", Store.str(inv, "jobId"), "enjobid", Store.str(inv, "jobId"), "DeskNo", ""));
                }
            }
            return Soap.dataSet(rows);
        });

        // WebServiceWTG.GetCpFirstBrochureID (GetFirstCpBrochure): the company's first brochure.
        soap.on(Soap.CAMPUS, "GetFirstCpBrochure", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject b : s.where("genbBrochures", r -> Store.str(r, "cpSecondId").equals(call.param("cpMainID")))) {
                rows.add(Soap.row("SecondID", Store.str(b, "secondId")));
                break;
            }
            return Soap.dataSet(rows);
        });

        // WebServiceWTG.GetCpBrochureByID: Table the brochure (by its SecondID or ID), Table1 its
        // attachments (none kept).
        soap.on(Soap.CAMPUS, "GetCpBrochureByID", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            JsonObject b = brochure(s, call.param("cpBrochureID"));
            if (b != null) {
                rows.add(Soap.row("ID", Store.str(b, "id"), "SecondID", Store.str(b, "secondId"), "Title", Store.str(b, "title"),
                        "Detail", Store.str(b, "detail"), "ApplyType", "0", "ApplyUrl", Store.str(b, "applyUrl"),
                        "BeginDate", Soap.dateTime(Store.str(b, "beginDate")), "EndDate", Soap.dateTime(Store.str(b, "endDate")),
                        "BrochureStatus", "1", "cpSecondID", Store.str(b, "cpSecondId")));
            }
            return Soap.dataSet(Soap.table("Table", rows));
        });

        // WebServiceWTG.GetJobByCpBrochureIDApp: tblBrochure the brochure's jobs, tblOther their
        // departments.
        soap.on(Soap.CAMPUS, "GetJobByCpBrochureIDApp", call -> {
            List<Map<String, Object>> jobs = new ArrayList<>();
            List<Map<String, Object>> depts = new ArrayList<>();
            JsonObject b = brochure(s, call.param("cpBrochureID"));
            if (b != null) {
                for (com.google.gson.JsonElement e : b.getAsJsonArray("jobs")) {
                    JsonObject j = e.getAsJsonObject();
                    jobs.add(Soap.row("id", Store.str(j, "id"), "SecondID", Store.str(j, "secondId"), "Name", Store.str(j, "name"),
                            "JobRegion", Store.str(j, "jobRegion"), "DegreeName", Store.str(j, "degreeName"), "JobMajor", Store.str(j, "jobMajor"),
                            "BeginDate", Soap.dateTime(Store.str(b, "beginDate")), "EndDate", Soap.dateTime(Store.str(b, "endDate")),
                            "CpDeptID", Store.str(j, "cpDeptId"), "EmployType", Store.str(j, "employType")));
                    depts.add(Soap.row("CpDeptID", Store.str(j, "cpDeptId"), "CpDeptName", Store.str(j, "cpDeptName"), "Parentid", "0"));
                }
            }
            return Soap.dataSet(Soap.table("tblBrochure", jobs), Soap.table("tblOther", depts));
        });
    }

    private static boolean inDateType(String dateType, java.time.LocalDate day, java.time.LocalDate today) {
        java.time.LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        switch (dateType) {
            case "1": return day.equals(today);
            case "2": return day.equals(today.plusDays(1));
            case "3": return day.equals(today.plusDays(2));
            case "4": return day.isBefore(monday.plusWeeks(1));
            case "5": return !day.isBefore(monday.plusWeeks(1)) && day.isBefore(monday.plusWeeks(2));
            case "6": return day.getMonth() == today.getMonth() && day.getYear() == today.getYear();
            case "7": return day.withDayOfMonth(1).equals(today.withDayOfMonth(1).plusMonths(1));
            default: return true;
        }
    }

    private static List<JsonObject> page(List<JsonObject> rows, String pageSize, String pageNum) {
        int size = (int) Math.max(1, Store.num(pageSize, 20));
        int from = (int) (Math.max(1, Store.num(pageNum, 1)) - 1) * size;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    private static JsonObject brochure(Store s, String id) {
        for (JsonObject b : s.all("genbBrochures")) {
            if (Store.str(b, "secondId").equals(id) || Store.str(b, "id").equals(id)) {
                return b;
            }
        }
        return null;
    }

    /** Talks a page. */
    static final int TALK_PAGE = 20;

    private static String schoolName(Store s, JsonObject talk) {
        JsonObject sc = s.findById("schools", Store.str(talk, "schoolId"));
        return sc == null ? "" : Store.str(sc, "name");
    }

    private static Map<String, Object> talkRow(Store s, JsonObject r) {
        JsonObject sc = s.findById("schools", Store.str(r, "schoolId"));
        return Soap.row("ID", Store.str(r, "id"), "RegionName", sc == null ? "" : Store.str(sc, "regionId"),
                "SchoolName", sc == null ? "" : Store.str(sc, "name"), "AddRess", Store.str(r, "address"),
                "CpMainName", Store.str(r, "cpMainName"), "CpSecondID", Store.str(r, "cpSecondId"),
                "BeginDate", Soap.dateTime(Store.str(r, "beginDate")), "EndDate", Soap.dateTime(Store.str(r, "endDate")),
                "IsAttention", "0", "Url", Store.str(r, "url"));
    }
}
