/*
 * Registers request handlers on the given Soap dispatcher under two service names, Soap.CAMPUS and
 * Soap.GEN_B, each of which reads its call parameters, filters rows of the Store collections
 * (schools, genbCampusTalks, recruitments, genbBrochures, genbBespeaks, genbRmInvites and others),
 * and answers with data-set tables of rows or a single scalar code. Most lists are paged, either
 * by pageNo at fixed sizes or through page() with pageSize and pageNum, and several take a
 * dateType filter that inDateType() resolves against today's date. A campus company has no row of
 * its own: companyRows() gathers every talk and brochure whose cpSecondId matches, and
 * companyField() returns the first non-empty value among them. Bookings and invitations are
 * written with Store.save, and a reply to an invitation changes the stored invite object in place.
 * register() is the only entry point, and it registers the campus company and campus talk handlers
 * before its own.
 */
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
        registerCampusCompanies(soap, s);
        registerCampusTalks(soap, s);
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
        // filtered by region (prefix), school, industry, dateType (as GetRecruitment's) and keyWord (company or school name).
        soap.on(Soap.CAMPUS, "GetCpPreach", call -> {
            String region = call.param("regionID");
            String school = call.param("schoolID");
            String industry = call.param("industryID");
            String keyWord = call.param("keyWord");
            List<JsonObject> found = s.where("genbCampusTalks", r -> (region.isEmpty() || "0".equals(region) || Store.str(r, "regionId").startsWith(region))
                    && (school.isEmpty() || "0".equals(school) || Store.str(r, "schoolId").equals(school))
                    && (industry.isEmpty() || "0".equals(industry) || Store.str(r, "industryId").equals(industry))
                    && inDateType(call.param("dateType"), java.time.LocalDate.parse(Store.str(r, "beginDate").substring(0, 10)), java.time.LocalDate.now())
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
                rows.add(Soap.row("ID", Store.str(r, "id"), "City", regionName(s, Store.str(r, "regionId")), "PlaceName", Store.str(r, "placeName"),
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
                        "IsNameHidden", "false", "LivePlace", u == null ? "" : regionName(s, Store.str(u, "livePlace")), "cnt", found.size()));
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetRmCompanyList (GetRmcompanyList): the companies at fair ID (genbRmCompanies
        // rows), a page; isBooked 1 where the job seeker booked the fair. RmDetailCpActivity shows the
        // Address alone: the company's region, then its street.
        soap.on(Soap.GEN_B, "GetRmcompanyList", call -> {
            String rm = call.param("ID");
            List<JsonObject> found = s.where("genbRmCompanies", r -> Store.str(r, "rmId").equals(rm));
            boolean booked = !s.where("genbBespeaks", r -> Store.str(r, "rmId").equals(rm)
                    && Store.str(r, "paMainId").equals(call.param("paMainID"))).isEmpty();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject c : page(found, call.param("pageSize"), call.param("pageNum"))) {
                JsonObject cp = s.company(Store.str(c, "cpMainId"));
                rows.add(Soap.row("Rows", rows.size() + 1, "cpMainID", Store.str(c, "cpMainId"), "Name", cp == null ? "" : Store.str(cp, "name"),
                        "Address", cp == null ? "" : Store.str(cp, "region") + Store.str(cp, "address"), "isBooked", booked ? "1" : "0",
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
                for (JsonObject inv : s.where("genbRmInvites", r -> Store.str(r, "paMainId").equals(pa) && !"cp".equals(Store.str(r, "sender"))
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

    // ---------------------------------------------------------------- campus companies (WebServiceWTG)

    /**
     * The campus service's company pages. A campus company is known by its SecondID (cpSecondId)
     * through the rows that name it: its campus talks (genbCampusTalks) and brochures
     * (genbBrochures), which carry its name (cpMainName), region and industry.
     */
    static void registerCampusCompanies(Soap soap, Store s) {
        // WebServiceWTG.GetCpMainDetailByID: Table the company, Table2 its industry (NAME), Table3
        // the flags (always one row), TableFirstBrochure its first brochure.
        soap.on(Soap.CAMPUS, "GetCpMainDetailByCpMainID", call -> {
            String cp = call.param("cpMainID");
            List<Map<String, Object>> main = new ArrayList<>();
            List<Map<String, Object>> industries = new ArrayList<>();
            List<Map<String, Object>> first = new ArrayList<>();
            if (!companyRows(s, cp).isEmpty()) {
                main.add(Soap.row("ID", cp, "SecondID", cp, "Name", companyField(s, cp, "cpMainName"), "ContentText", "",
                        "CompanyKindName", dictionary(s, "companyKind", companyField(s, cp, "companyKindId")), "CompanySizeName", "",
                        "FullName", regionName(s, companyField(s, cp, "regionId")), "HomePage", "", "Lat", companyField(s, cp, "cpLat"), "Lng", companyField(s, cp, "cpLng"),
                        "CpBrandSecondID", "", "CpBrandName", ""));
                String industry = dictionary(s, "industry", companyField(s, cp, "industryId"));
                if (!industry.isEmpty()) {
                    industries.add(Soap.row("NAME", industry));
                }
                for (JsonObject b : brochuresOf(s, cp)) {
                    first.add(Soap.row("SecondID", Store.str(b, "secondId")));
                    break;
                }
            }
            List<Map<String, Object>> flags = new ArrayList<>();
            flags.add(Soap.row("IsAttention", "false", "china", "false", "world", "false"));
            return Soap.dataSet(Soap.table("Table", main), Soap.table("Table2", industries), Soap.table("Table3", flags),
                    Soap.table("TableFirstBrochure", first));
        });

        // WebServiceWTG.GetCpBrochureByCpMainID: dtBrochure the company's brochures, dtBrand its
        // name (CpName).
        soap.on(Soap.CAMPUS, "GetCpBrochureByCpMainID", call -> {
            String cp = call.param("cpMainID");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject b : brochuresOf(s, cp)) {
                rows.add(Soap.row("ID", Store.str(b, "id"), "SecondID", Store.str(b, "secondId"), "Title", Store.str(b, "title"),
                        "BeginDate", Soap.dateTime(Store.str(b, "beginDate")), "EndDate", Soap.dateTime(Store.str(b, "endDate"))));
            }
            List<Map<String, Object>> brand = new ArrayList<>();
            if (!rows.isEmpty()) {
                brand.add(Soap.row("Name", "", "CpName", companyField(s, cp, "cpMainName")));
            }
            return Soap.dataSet(Soap.table("dtBrochure", rows), Soap.table("dtBrand", brand));
        });

        // WebServiceWTG.GetCpPreachByCpMainID: dtPreach the company's campus talks (IsAttention 2:
        // held), dtBrand its brand (always one row).
        soap.on(Soap.CAMPUS, "GetCpPreachByCpMainID", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject r : s.where("genbCampusTalks", r -> Store.str(r, "cpSecondId").equals(call.param("cpMainID")))) {
                rows.add(Soap.row("ID", Store.str(r, "id"), "AddRess", Store.str(r, "address"),
                        "FullName", regionName(s, Store.str(r, "regionId")), "SchoolName", schoolName(s, r),
                        "BeginDate", Soap.dateTime(Store.str(r, "beginDate")), "EndDate", Soap.dateTime(Store.str(r, "endDate")),
                        "IsAttention", held(Store.str(r, "endDate")) ? "2" : "0", "Url", Store.str(r, "url")));
            }
            List<Map<String, Object>> brand = new ArrayList<>();
            brand.add(Soap.row("CpBrandName", "", "CpBrandSecondID", ""));
            return Soap.dataSet(Soap.table("dtPreach", rows), Soap.table("dtBrand", brand));
        });

        // WebServiceWTG.GetCpImageByCpMainID: Table1 the company's environment pictures
        // (cpEnvironments), Table2 its names (always one row); no videos or other pictures kept.
        soap.on(Soap.CAMPUS, "GetCpImageByCpMainID", call -> {
            String cp = call.param("cpMainID");
            List<Map<String, Object>> pictures = new ArrayList<>();
            for (JsonObject e : s.where("cpEnvironments", e -> Store.str(e, "cpMainId").equals(cp))) {
                pictures.add(Soap.row("ID", Store.str(e, "id"), "ContentText", Store.str(e, "description"), "ImageType", "1",
                        "Thumbnail", s.url(Store.str(e, "fileUrl")), "Url", s.url(Store.str(e, "fileUrl")), "VideoType", "0", "CpMainID", cp));
            }
            List<Map<String, Object>> names = new ArrayList<>();
            names.add(Soap.row("Column1", "", "Column2", "", "CpBrandSecondID", "", "CpName", companyField(s, cp, "cpMainName")));
            return Soap.dataSet(Soap.table("Table1", pictures), Soap.table("Table2", names));
        });

        // WebServiceWTG.GetJobByID: a brochure's job by its id or SecondID: Table the brochure
        // (ApplyType 2 with its ApplyUrl, else 0), Table1 the job (JobStatus 0: open), Table2 its
        // region, Table3 its major.
        soap.on(Soap.CAMPUS, "GetJobByID", call -> {
            for (JsonObject b : s.all("genbBrochures")) {
                for (com.google.gson.JsonElement e : b.getAsJsonArray("jobs")) {
                    JsonObject j = e.getAsJsonObject();
                    if (!Store.str(j, "id").equals(call.param("jobID")) && !Store.str(j, "secondId").equals(call.param("jobID"))) {
                        continue;
                    }
                    List<Map<String, Object>> brochure = new ArrayList<>();
                    brochure.add(Soap.row("ApplyType", Store.str(b, "applyUrl").isEmpty() ? "0" : "2", "ApplyUrl", Store.str(b, "applyUrl"),
                            "BeginDate", Soap.dateTime(Store.str(b, "beginDate")), "EndDate", Soap.dateTime(Store.str(b, "endDate")),
                            "CpSecondID", Store.str(b, "cpSecondId"), "CpName", Store.str(b, "cpMainName")));
                    List<Map<String, Object>> job = new ArrayList<>();
                    job.add(Soap.row("Name", Store.str(j, "name"), "NeedNumber", "0", "DegreeName", Store.str(j, "degreeName"),
                            "EmployType", Store.str(j, "employType"), "id", Store.str(j, "id"), "SecondID", Store.str(j, "secondId"),
                            "CpBrochureID", Store.str(b, "id"), "JobStatus", "0", "IsAttention", "false"));
                    List<Map<String, Object>> region = new ArrayList<>();
                    region.add(Soap.row("FullName", Store.str(j, "jobRegion")));
                    List<Map<String, Object>> major = new ArrayList<>();
                    if (!Store.str(j, "jobMajor").isEmpty()) {
                        major.add(Soap.row("Name", Store.str(j, "jobMajor")));
                    }
                    return Soap.dataSet(Soap.table("Table", brochure), Soap.table("Table1", job), Soap.table("Table2", region), Soap.table("Table3", major));
                }
            }
            return Soap.dataSet(new ArrayList<>());
        });

        // WebServiceWTG.GetRecruitmentByDcSchoolID: the job fairs around the school (recruitments
        // of its region), by date; IsAttention 2 for a fair held.
        soap.on(Soap.CAMPUS, "GetRecruitmentByDcSchoolID", call -> {
            JsonObject school = s.findById("schools", call.param("SchoolID"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (school != null) {
                List<JsonObject> fairs = s.where("recruitments", r -> Store.str(r, "regionId").startsWith(Store.str(school, "regionId")));
                fairs.sort(java.util.Comparator.comparing(r -> Store.str(r, "beginDate")));
                for (JsonObject r : fairs) {
                    rows.add(Soap.row("ID", Store.str(r, "id"), "PlaceName", Store.str(r, "placeName"),
                            "RecruitmentName", Store.str(r, "recruitmentName"), "BeginDate", Soap.dateTime(Store.str(r, "beginDate")),
                            "EndDate", Soap.dateTime(Store.str(r, "endDate")), "IsAttention", held(Store.str(r, "endDate")) ? "2" : "0"));
                }
            }
            return Soap.dataSet(rows);
        });

        // WebServiceWTG.GetSiteHotKeyword: the site's hot words, at most 9: the brochures' job
        // names and the campus companies, the most frequent first.
        soap.on(Soap.CAMPUS, "GetSiteHotKeyword", call -> {
            Map<String, Integer> counts = new java.util.LinkedHashMap<>();
            for (JsonObject b : s.all("genbBrochures")) {
                for (com.google.gson.JsonElement j : b.getAsJsonArray("jobs")) {
                    counts.merge(Store.str(j.getAsJsonObject(), "name"), 1, Integer::sum);
                }
            }
            for (JsonObject t : s.all("genbCampusTalks")) {
                counts.merge(Store.str(t, "cpMainName"), 1, Integer::sum);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(9)
                    .forEach(e -> rows.add(Soap.row("KeyWord", e.getKey())));
            return Soap.dataSet(rows);
        });

        // WebServiceWTG.GetCpBrochure (GetCpBrochureQlrc): the brochures by region, industry,
        // company kind, major and degree of a job, deadline (dateType as GetRecruitment's), keyword
        // (title, company or job) and tab (emplyeeType: 1 网申 all, 2 实习 an internship job, 3 政府招考
        // a government kind of MorePopupSelectLayout's IsGov list), newest first
        // (orderByType 2: the nearest deadline first), 30 a page; dtTotal the count, dtCpBrochure
        // the page, dtJob their jobs.
        soap.on(Soap.CAMPUS, "GetCpBrochureQlrc", call -> {
            String region = call.param("regionID"), industry = call.param("industryID"), kind = call.param("companyKindID");
            String major = call.param("majorID"), degree = call.param("degreeID"), dateType = call.param("dateType");
            String keyWord = call.param("keyWord").trim(), type = call.param("emplyeeType");
            java.time.LocalDate today = java.time.LocalDate.now();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject b : s.all("genbBrochures")) {
                List<JsonObject> jobs = new ArrayList<>();
                for (com.google.gson.JsonElement e : b.getAsJsonArray("jobs")) {
                    jobs.add(e.getAsJsonObject());
                }
                boolean named = keyWord.isEmpty() || Store.str(b, "title").contains(keyWord) || Store.str(b, "cpMainName").contains(keyWord)
                        || jobs.stream().anyMatch(j -> Store.str(j, "name").contains(keyWord));
                boolean fits = (any(region) || Store.str(b, "regionId").startsWith(region))
                        && (any(industry) || Store.str(b, "industryId").equals(industry))
                        && (any(kind) || Store.str(b, "companyKindId").equals(kind))
                        && (any(dateType) || inDateType(dateType, java.time.LocalDate.parse(Store.str(b, "endDate").substring(0, 10)), today))
                        && (!"3".equals(type) || GOVERNMENT_KINDS.contains(Store.str(b, "companyKindId")))
                        && jobs.stream().anyMatch(j -> (!"2".equals(type) || Store.str(j, "employType").equals(type))
                                && (any(major) || ofMajor(s, major, Store.str(j, "jobMajor")))
                                && (any(degree) || Store.str(j, "degreeName").startsWith(DEGREES[(int) Math.min(DEGREES.length - 1, Store.num(degree, 0))])));
                if (named && fits) {
                    found.add(b);
                }
            }
            if ("2".equals(call.param("orderByType"))) {
                found.sort(java.util.Comparator.comparing(b -> Store.str(b, "endDate")));
            } else {
                found.sort(java.util.Comparator.comparing((JsonObject b) -> Store.str(b, "beginDate")).reversed());
            }
            int page = (int) Math.max(1, Store.num(call.param("pageNo"), 1));
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Map<String, Object>> jobs = new ArrayList<>();
            for (int i = (page - 1) * 30; i < Math.min(found.size(), page * 30); i++) {
                JsonObject b = found.get(i);
                String now = Store.now();
                String status = Store.str(b, "endDate").compareTo(now) < 0 ? "3" : Store.str(b, "beginDate").compareTo(now) > 0 ? "0" : "1";
                rows.add(Soap.row("CpBrochureID", Store.str(b, "id"), "SecondID", Store.str(b, "secondId"), "CpBrochureName", Store.str(b, "title"),
                        "BeginDate", Soap.dateTime(Store.str(b, "beginDate")), "EndDate", Soap.dateTime(Store.str(b, "endDate")),
                        "BrochureStatus", status, "CpName", Store.str(b, "cpMainName"), "CpSecondID", Store.str(b, "cpSecondId")));
                for (com.google.gson.JsonElement e : b.getAsJsonArray("jobs")) {
                    jobs.add(Soap.row("cpBrochureID", Store.str(b, "id"), "Name", Store.str(e.getAsJsonObject(), "name")));
                }
            }
            List<Map<String, Object>> total = new ArrayList<>();
            total.add(Soap.row("Column1", found.size()));
            return Soap.dataSet(Soap.table("dtTotal", total), Soap.table("dtCpBrochure", rows), Soap.table("dtJob", jobs));
        });
    }

    // ---------------------------------------------------------------- campus talks (WebService)

    /**
     * The campus talks, school news and fair places of the gen B service (Soap.GEN_B): the same
     * campus talks (genbCampusTalks, CompanyID the campus company's SecondID), the brochures as the
     * school news and pamphlets (genbBrochures), the fairs (recruitments) and the companies'
     * invitations of job seekers to a fair (genbRmInvites rows with sender "cp").
     */
    static void registerCampusTalks(Soap soap, Store s) {
        // WebService.GetSchoolByRegionID: the schools of the region (ID, SchoolName).
        soap.on(Soap.GEN_B, "GetSchoolByRegionID", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject r : s.where("schools", r -> Store.str(r, "regionId").startsWith(call.param("regionID")))) {
                rows.add(Soap.row("ID", Store.str(r, "id"), "SchoolName", Store.str(r, "name")));
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetCampusTalkList (GetCampusListByRegionAndSchool): the talks of the region
        // (the province when no region is picked) and school, by date, a page of pageSize; cnt the
        // total.
        soap.on(Soap.GEN_B, "GetCampusListByRegionAndSchool", call -> {
            String region = call.param("dcRegionID").isEmpty() ? call.param("strProvinceID") : call.param("dcRegionID");
            String school = call.param("strSchoolID");
            List<JsonObject> found = s.where("genbCampusTalks", r -> Store.str(r, "regionId").startsWith(region)
                    && (school.isEmpty() || Store.str(r, "schoolId").equals(school)));
            found.sort(java.util.Comparator.comparing(r -> Store.str(r, "beginDate")));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject r : page(found, call.param("pageSize"), call.param("pageNum"))) {
                Map<String, Object> row = campusTalk(s, r);
                row.put("cnt", found.size());
                rows.add(row);
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetCampusDetailTalkList (GetCampusTalkByProvinceIDCompanyID): the company's
        // talks in the province.
        soap.on(Soap.GEN_B, "GetCampusTalkByProvinceIDCompanyID", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject r : s.where("genbCampusTalks", r -> Store.str(r, "cpSecondId").equals(call.param("CompanyID"))
                    && Store.str(r, "regionId").startsWith(call.param("ProvinceID")))) {
                rows.add(campusTalk(s, r));
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetSchoolNews (GetSchoolNewsList): the brochures of the province, newest
        // first, a page of pageSize; cnt the total.
        soap.on(Soap.GEN_B, "GetSchoolNewsList", call -> {
            List<JsonObject> found = s.where("genbBrochures", b -> Store.str(b, "regionId").startsWith(call.param("dcProvinceID")));
            found.sort(java.util.Comparator.comparing((JsonObject b) -> Store.str(b, "beginDate")).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject b : page(found, call.param("pageSize"), call.param("pageNum"))) {
                rows.add(Soap.row("id", Store.str(b, "id"), "Title", Store.str(b, "title"), "IsHot", "0", "cnt", found.size()));
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetSchoolNewsExpire (GetOtherCpRmByID): the company's brochures.
        soap.on(Soap.GEN_B, "GetOtherCpRmByID", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject b : brochuresOf(s, call.param("CompanyID"))) {
                rows.add(Soap.row("ID", Store.str(b, "id"), "Title", Store.str(b, "title"), "CompanyID", Store.str(b, "cpSecondId")));
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetPamphletsDetail (GetCampusCpInfoByCampusID): the brochure ID.
        soap.on(Soap.GEN_B, "GetCampusCpInfoByCampusID", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject b : s.where("genbBrochures", b -> Store.str(b, "id").equals(call.param("ID")))) {
                rows.add(campusCpInfo(s, Store.str(b, "cpSecondId"), b));
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetCampusCpInfo / GetPamphletsDetail (GetCampusCpInfoByCpID): the company ID
        // with its first brochure.
        soap.on(Soap.GEN_B, "GetCampusCpInfoByCpID", call -> {
            String cp = call.param("ID");
            List<Map<String, Object>> rows = new ArrayList<>();
            if (!companyRows(s, cp).isEmpty()) {
                List<JsonObject> brochures = brochuresOf(s, cp);
                rows.add(campusCpInfo(s, cp, brochures.isEmpty() ? null : brochures.get(0)));
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetPalaceByRegionID (GetPlaceListByBeginDate): the fairs of the region on
        // strBeginDate ("yyyy-M-d"; none: from today on), id the fair; isDistinct 1: one row a place.
        soap.on(Soap.GEN_B, "GetPlaceListByBeginDate", call -> {
            String date = call.param("strBeginDate");
            java.time.LocalDate day = null;
            if (!date.isEmpty()) {
                String[] ymd = date.trim().split(" ")[0].split("-");
                day = java.time.LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
            }
            java.time.LocalDate on = day;
            List<JsonObject> fairs = s.where("recruitments", r -> {
                java.time.LocalDate begin = java.time.LocalDate.parse(Store.str(r, "beginDate").substring(0, 10));
                return Store.str(r, "regionId").startsWith(call.param("RegionID"))
                        && (on == null ? !begin.isBefore(java.time.LocalDate.now()) : begin.equals(on));
            });
            List<Map<String, Object>> rows = new ArrayList<>();
            List<String> places = new ArrayList<>();
            for (JsonObject r : fairs) {
                if (!"1".equals(call.param("isDistinct")) || !places.contains(Store.str(r, "placeId"))) {
                    places.add(Store.str(r, "placeId"));
                    rows.add(Soap.row("id", Store.str(r, "id"), "PlaceName", Store.str(r, "placeName")));
                }
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetMyReceivedInvitationList: the companies' invitations of the job seeker to
        // a fair, with the fair, the job and the company's contact.
        soap.on(Soap.GEN_B, "GetMyReceivedInvitationList", call -> {
            String pa = call.param("paMainID");
            List<Map<String, Object>> rows = new ArrayList<>();
            if (GenBAccountCvSoap.codeMatches(s, pa, call.param("code"))) {
                for (JsonObject inv : s.where("genbRmInvites", r -> "cp".equals(Store.str(r, "sender")) && Store.str(r, "paMainId").equals(pa))) {
                    JsonObject rm = s.findById("recruitments", Store.str(inv, "rmId"));
                    JsonObject job = s.findById("jobs", Store.str(inv, "jobId"));
                    JsonObject cp = s.company(Store.str(inv, "cpMainId"));
                    JsonObject ca = s.companyAccount(Store.str(inv, "caMainId"));
                    rows.add(Soap.row("id", Store.str(inv, "id"), "RecruitmentID", Store.str(inv, "rmId"), "JobID", Store.str(inv, "jobId"),
                            "enjobid", Store.str(inv, "jobId"), "JobName", Store.str(job, "name"), "linkman", Store.str(ca, "name"),
                            "Mobile", Store.str(ca, "mobile"), "companyName", Store.str(cp, "name"), "cpMainID", Store.str(inv, "cpMainId"),
                            "DeskNo", Store.str(inv, "deskNo"), "RecruitmentName", Store.str(rm, "recruitmentName"),
                            "BeginDate", Soap.dateTime(Store.str(rm, "beginDate")), "EndDate", Soap.dateTime(Store.str(rm, "endDate")),
                            "PlaceName", Store.str(rm, "placeName"), "Address", Store.str(rm, "address"), "xdcl", Store.str(inv, "xdcl"),
                            "AddDate", Soap.dateTime(Store.str(inv, "addDate")), "Status", Store.str(inv, "status"),
                            "secondid", Store.str(inv, "jobId"), "JobEndDate", Soap.dateTime(Store.str(job, "issueEnd"))));
                }
            }
            return Soap.dataSet(rows);
        });

        // WebService.ReplyCpInvitation (UpdatePaReplyForCpInvitation): flag 1 will attend, 2 will
        // not; 1, -100 when not logged in or not the job seeker's invitation.
        soap.on(Soap.GEN_B, "UpdatePaReplyForCpInvitation", call -> {
            String pa = call.param("paMainID");
            JsonObject inv = s.findById("genbRmInvites", call.param("id"));
            if (!GenBAccountCvSoap.codeMatches(s, pa, call.param("code")) || inv == null || !"cp".equals(Store.str(inv, "sender"))
                    || !Store.str(inv, "paMainId").equals(pa)) {
                return Soap.scalar("-100");
            }
            inv.addProperty("status", call.param("flag"));
            inv.addProperty("replyDate", Store.now());
            return Soap.scalar("1");
        });
    }

    /** A campus talk as WebService's CampusTalk lists read it. */
    private static Map<String, Object> campusTalk(Store s, JsonObject r) {
        return Soap.row("id", Store.str(r, "id"), "Homepage", "", "dcRegionID", Store.str(r, "regionId"),
                "CompanyID", Store.str(r, "cpSecondId"), "RegionName", regionName(s, Store.str(r, "regionId")),
                "SchoolName", schoolName(s, r), "schoolID", Store.str(r, "schoolId"), "Address", Store.str(r, "address"),
                "CompanyName", Store.str(r, "cpMainName"), "BeginTime", Soap.dateTime(Store.str(r, "beginDate")),
                "EndTime", Soap.dateTime(Store.str(r, "endDate")));
    }

    /** The campus company with one of its brochures (none: no brochure columns). */
    private static Map<String, Object> campusCpInfo(Store s, String cp, JsonObject brochure) {
        Map<String, Object> row = Soap.row("CompanyID1", cp, "CompanyName", companyField(s, cp, "cpMainName"), "CompanyDescription", "",
                "RegionName", regionName(s, companyField(s, cp, "regionId")),
                "Industry", dictionary(s, "industry", companyField(s, cp, "industryId")), "Homepage", "");
        if (brochure != null) {
            row.put("ID", Store.str(brochure, "id"));
            row.put("CompanyID", cp);
            row.put("Title", Store.str(brochure, "title"));
            row.put("Description", Store.str(brochure, "detail"));
            row.put("AttachmentName", "");
        }
        return row;
    }

    /** The company kinds of 政府招考 (MorePopupSelectLayout.getCpKind(true): 行政机关, 事业单位, 非盈利机构, 社会团体). */
    private static final List<String> GOVERNMENT_KINDS = List.of("7", "8", "11", "12");

    /** The degrees of the brochure search (MorePopupSelectLayout's 学历要求, 1 大专 … 5 博士). */
    private static final String[] DEGREES = {"", "大专", "本科", "双学士", "硕士", "博士"};

    private static boolean any(String id) {
        return id.isEmpty() || "0".equals(id);
    }

    /** Whether a job's major (text) is one of the dictionary majors under id. */
    private static boolean ofMajor(Store s, String id, String jobMajor) {
        return !jobMajor.isEmpty() && !s.where("cvDictionaries", d -> "major".equals(Store.str(d, "type"))
                && Store.str(d, "id").startsWith(id) && Store.str(d, "value").contains(jobMajor)).isEmpty();
    }

    /** Whether a store date lies before now. */
    private static boolean held(String endDate) {
        return endDate.compareTo(Store.now()) < 0;
    }

    private static List<JsonObject> brochuresOf(Store s, String cpSecondId) {
        return s.where("genbBrochures", b -> Store.str(b, "cpSecondId").equals(cpSecondId));
    }

    /** The talks and brochures of the campus company. */
    private static List<JsonObject> companyRows(Store s, String cpSecondId) {
        List<JsonObject> rows = s.where("genbCampusTalks", r -> Store.str(r, "cpSecondId").equals(cpSecondId));
        rows.addAll(brochuresOf(s, cpSecondId));
        return rows;
    }

    /** The first non-empty value of the field among the campus company's rows. */
    private static String companyField(Store s, String cpSecondId, String field) {
        for (JsonObject r : companyRows(s, cpSecondId)) {
            if (!Store.str(r, field).isEmpty()) {
                return Store.str(r, field);
            }
        }
        return "";
    }

    /** A region's full name from the dictionary (the province before a city or district). */
    private static String regionName(Store s, String id) {
        JsonObject r = s.findById("regions", id);
        if (r == null) {
            return "";
        }
        JsonObject parent = "0".equals(Store.str(r, "parentId")) ? null : s.findById("regions", Store.str(r, "parentId"));
        return (parent == null ? "" : Store.str(parent, "value")) + Store.str(r, "value");
    }

    /** A company dictionary value (cpDictionaries of the type). */
    private static String dictionary(Store s, String type, String id) {
        for (JsonObject d : s.where("cpDictionaries", d -> type.equals(Store.str(d, "type")) && Store.str(d, "id").equals(id))) {
            return Store.str(d, "value");
        }
        return "";
    }

    private static boolean inDateType(String dateType, java.time.LocalDate day, java.time.LocalDate today) {
        java.time.LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        switch (dateType) {
            case "1": return day.equals(today);
            case "2": return day.equals(today.plusDays(1));
            case "3": return day.equals(today.plusDays(2));
            case "4": return !day.isBefore(monday) && day.isBefore(monday.plusWeeks(1));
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
        return Soap.row("ID", Store.str(r, "id"), "RegionName", sc == null ? "" : regionName(s, Store.str(sc, "regionId")),
                "SchoolName", sc == null ? "" : Store.str(sc, "name"), "AddRess", Store.str(r, "address"),
                "CpMainName", Store.str(r, "cpMainName"), "CpSecondID", Store.str(r, "cpSecondId"),
                "BeginDate", Soap.dateTime(Store.str(r, "beginDate")), "EndDate", Soap.dateTime(Store.str(r, "endDate")),
                "IsAttention", "0", "Url", Store.str(r, "url"));
    }
}
