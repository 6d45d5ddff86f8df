package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's backend: job seeker resume endpoints (personal/process/mine and
 * mine/resume): the resume list, the quick resume, the resume overview (CvViewBean) and its section
 * editors, attachments, the profile photo and the pickers the editors search with.
 * <p>
 * Tables: cvs (one row per resume; the seed's field names, which the company CV search also reads:
 * paMainId, name, valid, jobTypeId/jobType, jobPlaceId/jobPlace, salaryId/salary, workYearsId/workYears,
 * degreeId/degree, speciality, refreshDate, viewNumber, plus the overview's own fields), the sections
 * cvEducations, cvExperiences, cvLanguages, cvTrainings, cvProjects, cvAppendixes and cvAttachments
 * (rows in the CvView*Bean field names, keyed by cvMainID), paFiles (uploaded photos and attachments,
 * served under /pafiles/), and the cvDictionaries (type, id, value; see Store), schools, paTags.
 */
final class PersonalResumeHandler {
    private PersonalResumeHandler() {
    }

    /** The resume sections: table, the overview's list name, and the path of their save/delete endpoint. */
    private static final String[][] SECTIONS = {
            {"cvEducations", "education", "/Personal/Education"},
            {"cvExperiences", "experience", "/Personal/Experience"},
            {"cvLanguages", "language", "/Personal/Language"},
            {"cvTrainings", "training", "/Personal/Training"},
            {"cvProjects", "project", "/Personal/Project"},
            {"cvAppendixes", "appendix", "/Personal/Appendix"},
    };

    static void register(Router r, Store s) {
        // ApiRequest.requestCvList (ResultCallback<String>, parsed into CvListBean) and requestJobCvList
        // (SelectCVBeanList): the login's resumes, oldest first; "[]" when there is none.
        r.get("/Personal/CvMain", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonArray list = new JsonArray();
            for (JsonObject cv : s.where("cvs", cv -> Store.str(cv, "paMainId").equals(login.userId))) {
                update(s, cv);
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(cv, "id"));
                o.addProperty("name", Store.str(cv, "name"));
                o.addProperty("jobName", Store.str(cv, "jobType"));
                o.addProperty("viewNumber", Store.num(cv, "viewNumber", 0));
                o.addProperty("refreshDate", Store.str(cv, "refreshDate"));
                o.addProperty("cvStatus", Store.num(cv, "cvStatus", 0));
                o.addProperty("cvLevel", Store.str(cv, "cvLevel"));
                o.addProperty("relatedWorkYears", Store.num(cv, "workYearsId", 0));
                // JobSearchActivity.requestCvList: the CVs' job types and salary fill its suggestions and salary filter
                o.addProperty("cvJobType", Store.str(cv, "jobType"));
                o.addProperty("cvJobTypeId", Store.str(cv, "jobTypeId"));
                o.addProperty("dcSalaryID", Store.str(cv, "salaryId"));
                o.addProperty("isNameHidden", bool(cv, "isNameHidden"));
                o.addProperty("iscvHidden", bool(cv, "iscvHidden"));
                if (!Store.str(cv, "topEndDate").isEmpty()) {
                    o.addProperty("topBeginDate", Store.str(cv, "topBeginDate"));
                    o.addProperty("topEndDate", Store.str(cv, "topEndDate"));
                }
                list.add(o);
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // OneMinuteCVActivity.createCvRequestCVMainID (empty body, ResultCallback<String>): a new
        // empty resume of the login, {"cvMainId": id}.
        r.post("/Personal/CvMain", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            int count = s.where("cvs", cv -> Store.str(cv, "paMainId").equals(login.userId)).size();
            JsonObject cv = new JsonObject();
            cv.addProperty("paMainId", login.userId);
            cv.addProperty("name", count == 0 ? "我的简历" : "我的简历" + (count + 1));
            cv.addProperty("isDefault", count == 0);
            cv.addProperty("viewNumber", 0);
            cv.addProperty("addDate", Store.now());
            cv.addProperty("refreshDate", Store.now());
            update(s, s.save("cvs", cv));
            JsonObject answer = new JsonObject();
            answer.addProperty("cvMainId", Store.str(cv, "id"));
            return Response.ok(answer);
        });

        // The one-minute resume: {paMain {Name, Gender, BirthDay}, Cer {Mobile, CerCode} (only
        // without a verified phone), education {Degree, GraduateCollage, MajorName, DcMajorID},
        // cvMain {ID, CvJobPlaceId, dcSalaryID, isNegotiable, CvJobTypeId}} → "true".
        r.post("/Personal/CvMain/QuickSave", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject body = req.json();
            JsonObject cvMain = object(body, "cvMain");
            JsonObject cv = ownCv(s, login, field(cvMain, "ID"));
            if (cv == null) {
                return Response.error("简历不存在");
            }
            JsonObject user = s.personalUser(login.userId);
            JsonObject cer = object(body, "Cer");
            if (cer.size() > 0) {
                String mobile = field(cer, "Mobile");
                if (!s.checkSmsCode(mobile, field(cer, "CerCode"))) {
                    return Response.error("验证码错误");
                }
                if (mobileTaken(s, mobile, login.userId)) {
                    return Response.error("该手机号已被其他账号使用");
                }
                user.addProperty("mobile", mobile);
                user.addProperty("mobileVerifyDate", Store.now());
            } else if (Store.str(user, "mobileVerifyDate").isEmpty()) {
                return Response.error("请先认证手机号");
            }
            JsonObject pa = object(body, "paMain");
            if (field(pa, "Name").isEmpty()) {
                return Response.error("请输入姓名");
            }
            user.addProperty("name", field(pa, "Name"));
            user.addProperty("gender", String.valueOf("true".equals(field(pa, "Gender"))));
            setBirthDay(user, field(pa, "BirthDay"));

            JsonObject education = object(body, "education");
            JsonObject row = new JsonObject();
            row.addProperty("cvMainID", Store.str(cv, "id"));
            copy(education, row);
            row.remove("id");
            saveSection(s, "cvEducations", row);

            cv.addProperty("jobPlaceId", field(cvMain, "CvJobPlaceId"));
            cv.addProperty("salaryId", field(cvMain, "dcSalaryID"));
            cv.addProperty("isNegotiable", "true".equals(field(cvMain, "isNegotiable")));
            cv.addProperty("jobTypeId", field(cvMain, "CvJobTypeId"));
            cv.addProperty("refreshDate", Store.now());
            update(s, cv);
            return Response.success("true");
        });

        // MyResumeInfoActivity.requestCvInfoData, MyResumePreviewActivity, GenerateResumeImageActivity:
        // "?CvId=", the whole resume as CvViewBean.
        r.get("/Personal/CvMain/Single", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject cv = ownCv(s, login, req.query("CvId"));
            if (cv == null) {
                return Response.error("简历不存在");
            }
            return Response.ok(cvView(s, cv));
        });

        // PUT /Personal/CvMain, by OperateType: 1 resume name (UpdateCvNameActivity), 2 and 3 flip
        // "resume hidden" and "name hidden" (CvPrivacyStatusAdapter), 4 speciality and skill tags
        // (UpdateWorkAbilityActivity), 5 career objective (ResumeCareerObjectiveActivity) → "true".
        r.put("/Personal/CvMain", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject cv = ownCv(s, login, req.field("ID"));
            if (cv == null) {
                return Response.error("简历不存在");
            }
            switch (req.field("OperateType")) {
                case "1":
                    if (req.field("Name").trim().isEmpty()) {
                        return Response.error("请输入简历名称");
                    }
                    cv.addProperty("name", req.field("Name").trim());
                    break;
                case "2":
                    cv.addProperty("iscvHidden", !bool(cv, "iscvHidden"));
                    break;
                case "3":
                    cv.addProperty("isNameHidden", !bool(cv, "isNameHidden"));
                    break;
                case "4":
                    cv.addProperty("speciality", req.field("Speciality"));
                    cv.addProperty("cvTags", req.field("CvTags"));
                    break;
                case "5":
                    cv.addProperty("workYearsId", req.field("RelatedWorkYears"));
                    cv.addProperty("employType", req.field("EmployType"));
                    cv.addProperty("salaryId", req.field("dcSalaryID"));
                    cv.addProperty("isNegotiable", "true".equals(req.field("isNegotiable")));
                    cv.addProperty("jobPlaceId", req.field("CvJobPlaceId"));
                    cv.addProperty("jobTypeId", req.field("CvJobTypeId"));
                    cv.addProperty("cvIndustryId", req.field("CvIndustryId"));
                    if (!req.field("CareerStatus").isEmpty()) {
                        setCareerStatus(s, s.personalUser(login.userId), req.field("CareerStatus"));
                    }
                    break;
                default:
                    return Response.error("不支持的操作");
            }
            cv.addProperty("refreshDate", Store.now());
            update(s, cv);
            return Response.success("true");
        });

        // MyResumeInfoActivity.deleteCv: {"CvId"} → "true", with its sections and attachments.
        r.delete("/Personal/CvMain", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject cv = ownCv(s, login, req.field("CvId"));
            if (cv == null) {
                return Response.error("简历不存在");
            }
            if (Store.str(cv, "topEndDate").compareTo(Store.now()) > 0) {
                return Response.error("该简历的“简历置顶”服务未到期，无法删除");
            }
            String id = Store.str(cv, "id");
            for (String[] section : SECTIONS) {
                for (JsonObject row : s.where(section[0], row -> Store.str(row, "cvMainID").equals(id))) {
                    s.delete(section[0], Store.str(row, "id"));
                }
            }
            for (JsonObject row : s.where("cvAttachments", row -> Store.str(row, "cvMainID").equals(id))) {
                s.delete("cvAttachments", Store.str(row, "id"));
            }
            s.delete("cvs", id);
            return Response.success("true");
        });

        // The section editors: POST saves (a new row without "ID" or with "ID" 0, else the row with
        // that id), DELETE {"Id"} removes; both answer "true".
        for (String[] section : SECTIONS) {
            String table = section[0];
            r.post(section[2], req -> {
                Store.Session login = s.personal(req);
                if (login == null) {
                    return Response.unauthorized();
                }
                JsonObject cv = ownCv(s, login, req.field("CvMainID"));
                if (cv == null) {
                    return Response.error("简历不存在");
                }
                String id = req.field("ID");
                JsonObject row;
                if (id.isEmpty() || "0".equals(id)) {
                    row = new JsonObject();
                } else {
                    row = s.findById(table, id);
                    if (row == null || !Store.str(row, "cvMainID").equals(Store.str(cv, "id"))) {
                        return Response.error("该记录不存在");
                    }
                }
                copy(req.json(), row);
                if (id.isEmpty() || "0".equals(id)) {
                    row.remove("id");
                }
                row.addProperty("cvMainID", Store.str(cv, "id"));
                saveSection(s, table, row);
                cv.addProperty("refreshDate", Store.now());
                update(s, cv);
                return Response.success("true");
            });
            r.delete(section[2], req -> {
                Store.Session login = s.personal(req);
                if (login == null) {
                    return Response.unauthorized();
                }
                JsonObject row = s.findById(table, req.field("Id"));
                JsonObject cv = row == null ? null : ownCv(s, login, Store.str(row, "cvMainID"));
                if (cv == null) {
                    return Response.error("该记录不存在");
                }
                s.delete(table, Store.str(row, "id"));
                update(s, cv);
                return Response.success("true");
            });
        }

        // MyResumeInfoActivity.submitFile (SubmitFileRunnable): {FileName, CvMainId, Stream (base64)} →
        // "true"; the file is then listed in the overview's attachments with a download address.
        r.post("/Personal/Attachment", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject cv = ownCv(s, login, req.field("CvMainId"));
            if (cv == null) {
                return Response.error("简历不存在");
            }
            String name = req.field("FileName").trim();
            if (name.isEmpty()) {
                return Response.error("文件名不能为空");
            }
            if (s.where("cvAttachments", a -> Store.str(a, "cvMainID").equals(Store.str(cv, "id"))).size() >= 3) {
                return Response.error("最多上传3个附件");
            }
            JsonObject file = storeFile(s, login.userId, name, req.field("Stream"));
            JsonObject row = new JsonObject();
            row.addProperty("cvMainID", Store.str(cv, "id"));
            row.addProperty("fileName", name);
            row.addProperty("fileUrl", Store.str(file, "url"));
            s.save("cvAttachments", row);
            return Response.success("true");
        });

        // MyResumeInfoActivity.deleteAttach: {"Id"} → "true".
        r.delete("/Personal/Attachment", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject row = s.findById("cvAttachments", req.field("Id"));
            if (row == null || ownCv(s, login, Store.str(row, "cvMainID")) == null) {
                return Response.error("附件不存在");
            }
            s.delete("cvAttachments", Store.str(row, "id"));
            return Response.success("true");
        });

        // PaMineFragment.submitUserImg: {FileExt, Stream (base64 JPEG)} → "true"; the profile then
        // carries the photo's address.
        r.post("/Personal/Photo", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            if (req.field("Stream").isEmpty()) {
                return Response.error("图片不能为空");
            }
            String ext = req.field("FileExt").isEmpty() ? "jpg" : req.field("FileExt");
            JsonObject file = storeFile(s, login.userId, "photo." + ext, req.field("Stream"));
            JsonObject user = s.personalUser(login.userId);
            user.addProperty("photoUrl", Store.str(file, "url"));
            user.addProperty("hasPhoto", "true");
            return Response.success("true");
        });

        // The stored uploads: /pafiles/<id>/<file name>.
        r.prefix("GET", "/pafiles/", req -> {
            String rest = req.path.substring("/pafiles/".length());
            int slash = rest.indexOf('/');
            JsonObject file = s.findById("paFiles", slash < 0 ? rest : rest.substring(0, slash));
            if (file == null) {
                return Response.error(404, "文件不存在");
            }
            String name = Store.str(file, "fileName").toLowerCase(Locale.ROOT);
            String type = name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                    : name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
            return Response.bytes(type, Base64.getDecoder().decode(Store.str(file, "content")));
        });

        // UpdateWorkAbilityActivity: "?JobTypeIds=" (the tags of the resume's job types) and
        // SkillTagsCreateActivity: "?Keyword=" (tags containing it): [{"tag"}].
        r.get("/Personal/CvMain/GetPaTags", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            String keyword = req.query("Keyword").trim();
            List<String> types = List.of(req.query("JobTypeIds").split(","));
            JsonArray list = new JsonArray();
            for (JsonObject tag : s.all("paTags")) {
                boolean match = req.hasQuery("Keyword")
                        ? !keyword.isEmpty() && Store.str(tag, "tag").contains(keyword)
                        : types.contains(Store.str(tag, "jobTypeId")) || Store.str(tag, "jobTypeId").isEmpty();
                if (match) {
                    JsonObject o = new JsonObject();
                    o.addProperty("tag", Store.str(tag, "tag"));
                    list.add(o);
                }
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // GraduatedSchoolActivity: "?keyword=": schools whose name contains it, [{id, name}].
        r.get("/Library/GetSchool", req -> {
            String keyword = req.query("keyword").trim();
            JsonArray list = new JsonArray();
            for (JsonObject school : s.all("schools")) {
                if (!keyword.isEmpty() && Store.str(school, "name").contains(keyword)) {
                    list.add(school.deepCopy());
                }
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // ProfessionalNameActivity and the quick resume's voice input: "?KeyWord=": majors (the
        // dictionary's majors below its groups, ParentId <> 0 as DbManager.getAllMajorList; gen B's
        // groups have no ParentId) whose name contains it, [{majorName, dcMajorId, major}].
        r.get("/Library/GetMajor", req -> {
            String keyword = req.query("KeyWord").trim();
            JsonArray list = new JsonArray();
            for (JsonObject major : dictionary(s, "major")) {
                String parent = Store.str(major, "parentId");
                if (!keyword.isEmpty() && !parent.isEmpty() && !"0".equals(parent) && Store.str(major, "value").contains(keyword)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("majorName", Store.str(major, "value"));
                    o.addProperty("dcMajorId", Store.str(major, "id"));
                    o.addProperty("major", Store.str(major, "value"));
                    list.add(o);
                }
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // JobNameActivity: "?keyword=": job types whose name contains it, [JobNameBean {keyWord,
        // dcJobTypeId, jobType}].
        r.get("/Library/GetKeywordJobType", req -> {
            String keyword = req.query("keyword").trim();
            JsonArray list = new JsonArray();
            for (JsonObject type : dictionary(s, "jobType")) {
                if (!keyword.isEmpty() && Store.str(type, "value").contains(keyword)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("keyWord", Store.str(type, "value"));
                    o.addProperty("dcJobTypeId", Store.str(type, "id"));
                    o.addProperty("jobType", Store.str(type, "value"));
                    list.add(o);
                }
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });
    }

    // ---------------------------------------------------------------- the overview (CvViewBean)

    /** The resume as CvViewBean: paMain, cvMain and the section lists. */
    static JsonObject cvView(Store s, JsonObject cv) {
        update(s, cv);
        String id = Store.str(cv, "id");
        JsonObject view = new JsonObject();
        view.add("paMain", paMainView(s, s.personalUser(Store.str(cv, "paMainId"))));
        view.add("cvMain", cvMainView(cv));
        for (String[] section : SECTIONS) {
            JsonArray list = new JsonArray();
            for (JsonObject row : s.where(section[0], row -> Store.str(row, "cvMainID").equals(id))) {
                list.add(row.deepCopy());
            }
            view.add(section[1], list);
        }
        JsonArray attachments = new JsonArray();
        for (JsonObject row : s.where("cvAttachments", row -> Store.str(row, "cvMainID").equals(id))) {
            attachments.add(row.deepCopy());
        }
        view.add("attachment", attachments);
        return view;
    }

    /** CvViewPaMainBean: the profile with the typed fields of that bean (hasPhoto int, gender boolean). */
    private static JsonObject paMainView(Store s, JsonObject user) {
        JsonObject o = new JsonObject();
        if (user == null) {
            return o;
        }
        for (String f : new String[]{"id", "mapPlace", "dcMapPlaceID", "dcCareerStatus", "photoUrl", "name", "email",
                "livePlace", "livePlaceValue", "accountPlace", "accountPlaceValue", "growPlace", "growPlaceValue",
                "mobile", "careerStatusValue", "birthDay", "mobileVerifyDate", "emailVerifyDate"}) {
            o.addProperty(f, Store.str(user, f));
        }
        o.addProperty("age", age(user));
        o.addProperty("hasPhoto", Store.str(user, "photoUrl").isEmpty() ? 0 : 1);
        o.addProperty("gender", "true".equals(Store.str(user, "gender")));
        return o;
    }

    /** CvViewCvMainBean from a cvs row. */
    private static JsonObject cvMainView(JsonObject cv) {
        JsonObject o = new JsonObject();
        String[][] names = {{"id", "id"}, {"name", "name"}, {"refreshDate", "refreshDate"}, {"cvLevel", "cvLevel"},
                {"topBeginDate", "topBeginDate"}, {"topEndDate", "topEndDate"}, {"employType", "employType"},
                {"cvTags", "cvTags"}, {"speciality", "speciality"}, {"relatedWorkYears", "workYearsId"},
                {"relatedWorkYearsValue", "workYears"}, {"dcSalaryID", "salaryId"}, {"salary", "salary"},
                {"cvJobPlace", "jobPlace"}, {"cvJobPlaceId", "jobPlaceId"}, {"cvJobTypeId", "jobTypeId"},
                {"cvJobType", "jobType"}, {"cvIndustry", "cvIndustry"}, {"cvIndustryId", "cvIndustryId"}};
        for (String[] n : names) {
            o.addProperty(n[0], Store.str(cv, n[1]));
        }
        o.addProperty("viewNumber", Store.num(cv, "viewNumber", 0));
        o.addProperty("cvStatus", Store.num(cv, "cvStatus", 0));
        o.addProperty("isNameHidden", bool(cv, "isNameHidden"));
        o.addProperty("iscvHidden", bool(cv, "iscvHidden"));
        o.addProperty("isNegotiable", bool(cv, "isNegotiable"));
        return o;
    }

    /**
     * Recomputes the derived fields of a resume from its parts: the names of its ids (job type, place,
     * salary, work years, industry, highest degree), cvLevel (one flag per part, in the order the
     * app's score reads them (MyResumeInfoActivity.calculationScore, CvListAdapter): 1 base info with
     * the school, 2 career objective, 3 language, 4 certificate, 5 work experience, 6 project,
     * 7 training, 8 education, 9 other (work ability: speciality, skill tags)), cvStatus (1 when base
     * info, career objective and education are there) and valid (the company CV search lists only
     * valid ones).
     */
    static void update(Store s, JsonObject cv) {
        name(cv, "jobType", "jobTypeId", names(s, "jobType", Store.str(cv, "jobTypeId")));
        name(cv, "jobPlace", "jobPlaceId", placeNames(s, Store.str(cv, "jobPlaceId")));
        name(cv, "salary", "salaryId", value(s, "cvSalary", Store.str(cv, "salaryId")));
        name(cv, "workYears", "workYearsId", value(s, "cvWorkYears", Store.str(cv, "workYearsId")));
        name(cv, "cvIndustry", "cvIndustryId", names(s, "industry", Store.str(cv, "cvIndustryId")));
        String id = Store.str(cv, "id");
        List<JsonObject> educations = s.where("cvEducations", e -> Store.str(e, "cvMainID").equals(id));
        String degreeId = "";
        for (JsonObject e : educations) {
            if (degreeId.isEmpty() || Store.num(e, "degree", 0) > Store.num(degreeId, 0)) {
                degreeId = Store.str(e, "degree");
            }
        }
        if (!educations.isEmpty()) {
            cv.addProperty("degreeId", degreeId);
            name(cv, "degree", "degreeId", value(s, "education", degreeId));
        }

        JsonObject user = s.personalUser(Store.str(cv, "paMainId"));
        boolean baseInfo = user != null && !Store.str(user, "name").isEmpty() && !Store.str(user, "birthDay").isEmpty()
                && !Store.str(user, "livePlace").isEmpty();
        boolean objective = !Store.str(cv, "jobTypeId").isEmpty() && !Store.str(cv, "jobPlaceId").isEmpty()
                && !Store.str(cv, "salaryId").isEmpty();
        boolean[] parts = new boolean[10];
        parts[0] = true;
        parts[1] = baseInfo && !educations.isEmpty();
        parts[2] = objective;
        String[] tables = {"cvLanguages", "cvAppendixes", "cvExperiences", "cvProjects", "cvTrainings", "cvEducations"};
        for (int i = 0; i < tables.length; i++) {
            String table = tables[i];
            parts[i + 3] = !s.where(table, e -> Store.str(e, "cvMainID").equals(id)).isEmpty();
        }
        parts[9] = !Store.str(cv, "speciality").isEmpty() || !Store.str(cv, "cvTags").isEmpty();
        StringBuilder level = new StringBuilder();
        for (boolean p : parts) {
            level.append(p ? '1' : '0');
        }
        cv.addProperty("cvLevel", level.toString());
        boolean complete = baseInfo && objective && !educations.isEmpty();
        cv.addProperty("cvStatus", complete ? 1 : 0);
        cv.addProperty("valid", complete);
    }

    /**
     * Sets the name of an id field: "" when the id is empty; a name the dictionaries do not know keeps
     * the stored one (the seed's resumes carry their names).
     */
    private static void name(JsonObject cv, String field, String idField, String name) {
        if (Store.str(cv, idField).isEmpty() || !name.isEmpty()) {
            cv.addProperty(field, name);
        }
    }

    /** Fills the name fields a section row's ids stand for, then stores it. */
    private static void saveSection(Store s, String table, JsonObject row) {
        switch (table) {
            case "cvEducations":
                row.addProperty("degreeValue", value(s, "education", Store.str(row, "degree")));
                row.addProperty("eduTypeValue", value(s, "eduType", Store.str(row, "eduType")));
                row.addProperty("major", value(s, "major", Store.str(row, "dcMajorID")));
                break;
            case "cvExperiences":
                row.addProperty("industry", names(s, "industry", Store.str(row, "dcIndustryID")));
                row.addProperty("jobType", names(s, "jobType", Store.str(row, "dcJobtypeID")));
                break;
            case "cvLanguages":
                row.addProperty("languageValue", value(s, "language", Store.str(row, "languageType")));
                row.addProperty("masteryValue", value(s, "languageMastery", Store.str(row, "mastery")));
                row.addProperty("readWriteValue", value(s, "languageSkill", Store.str(row, "readWrite")));
                row.addProperty("spokenValue", value(s, "languageSkill", Store.str(row, "spoken")));
                break;
            case "cvTrainings":
                row.addProperty("timeUnitValue", value(s, "timeUnit", Store.str(row, "timeUnit")));
                break;
            default:
                break;
        }
        s.save(table, row);
    }

    // ---------------------------------------------------------------- the profile (paUsers)

    /** The base-info update (PUT /Personal/Pamain OperateType 13): name, gender, birth month and places. */
    static Response saveBaseInfo(Store s, JsonObject user, Request req) {
        if (req.field("Name").trim().isEmpty()) {
            return Response.error("请输入姓名");
        }
        user.addProperty("name", req.field("Name").trim());
        user.addProperty("gender", String.valueOf("true".equals(req.field("Gender"))));
        setBirthDay(user, req.field("BirthDay"));
        String live = req.field("LivePlace");
        user.addProperty("livePlace", live);
        user.addProperty("livePlaceValue", placeNames(s, live));
        String mapId = req.field("DcMapPlaceID");
        user.addProperty("dcMapPlaceID", mapId);
        user.addProperty("mapPlace", mapId.isEmpty() ? "" : Store.str(s.findById("mapPlaces", mapId), "name"));
        user.addProperty("accountPlace", req.field("AccountPlace"));
        user.addProperty("accountPlaceValue", placeNames(s, req.field("AccountPlace")));
        user.addProperty("growPlace", req.field("GrowPlace"));
        user.addProperty("growPlaceValue", placeNames(s, req.field("GrowPlace")));
        user.addProperty("lastModifyDate", Store.now());
        return Response.success("true");
    }

    /** The job seeker's career status (an id of the careerStatus dictionary) and its name. */
    static void setCareerStatus(Store s, JsonObject user, String id) {
        user.addProperty("dcCareerStatus", id);
        user.addProperty("careerStatusValue", value(s, "careerStatus", id));
    }

    /** The birth month as sent ("199603"); the answers give the age from it. */
    private static void setBirthDay(JsonObject user, String birthDay) {
        user.addProperty("birthDay", birthDay);
    }

    /** The job seeker's age this year, from the stored birth month ("199603"); "" without one. */
    static String age(JsonObject user) {
        String birthDay = Store.str(user, "birthDay");
        int year = birthDay.length() >= 4 ? (int) Store.num(birthDay.substring(0, 4), 0) : 0;
        return year > 0 ? String.valueOf(LocalDate.now().getYear() - year) : "";
    }

    /** True when another job seeker has that mobile. */
    static boolean mobileTaken(Store s, String mobile, String userId) {
        return !s.where("paUsers", u -> Store.str(u, "mobile").equals(mobile) && !Store.str(u, "id").equals(userId)).isEmpty();
    }

    // ---------------------------------------------------------------- helpers

    /** The login's resume with that id, or null. */
    static JsonObject ownCv(Store s, Store.Session login, String cvId) {
        JsonObject cv = s.findById("cvs", cvId);
        return cv != null && Store.str(cv, "paMainId").equals(login.userId) ? cv : null;
    }

    /** A stored upload (paFiles row with the base64 content) and its address in "url". */
    private static JsonObject storeFile(Store s, String userId, String name, String base64) {
        JsonObject file = new JsonObject();
        file.addProperty("paMainId", userId);
        file.addProperty("fileName", name);
        file.addProperty("content", base64.replaceAll("\\s", ""));
        s.save("paFiles", file);
        file.addProperty("url", s.url("/pafiles/" + Store.str(file, "id") + "/" + name));
        return file;
    }

    /** The rows of one dictionary type (cvDictionaries; job types and educations also from the shared tables). */
    static List<JsonObject> dictionary(Store s, String type) {
        List<JsonObject> rows = s.where("cvDictionaries", d -> Store.str(d, "type").equals(type));
        String shared = "jobType".equals(type) ? "jobTypes" : "education".equals(type) ? "educations" : null;
        if (shared != null) {
            for (JsonObject d : s.all(shared)) {
                if (rows.stream().noneMatch(r -> Store.str(r, "id").equals(Store.str(d, "id")))) {
                    rows.add(d);
                }
            }
        }
        return rows;
    }

    /** The name of a dictionary id ("" when unknown). */
    static String value(Store s, String type, String id) {
        if (id == null || id.isEmpty()) {
            return "";
        }
        for (JsonObject d : dictionary(s, type)) {
            if (Store.str(d, "id").equals(id)) {
                return Store.str(d, "value");
            }
        }
        return "";
    }

    /** The names of comma-separated dictionary ids, joined with "，". */
    static String names(Store s, String type, String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.trim().split("[,\\s]+")) {
            String v = value(s, type, id.trim());
            if (!v.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "，").append(v);
            }
        }
        return sb.toString();
    }

    /**
     * A region's name with its city ("济南市历下区", a municipality's district "北京市东城区"; a city alone,
     * "济南市"); comma-separated ids give names joined with "，".
     */
    static String placeNames(Store s, String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.trim().split("[,\\s]+")) {
            JsonObject region = s.findById("regions", id.trim());
            if (region == null) {
                continue;
            }
            JsonObject parent = s.findById("regions", Store.str(region, "parentId"));
            boolean district = Store.str(parent, "id").length() >= 4 || Store.str(parent, "value").endsWith("市");
            String name = (parent != null && district ? Store.str(parent, "value") : "")
                    + Store.str(region, "value");
            sb.append(sb.length() == 0 ? "" : "，").append(name);
        }
        return sb.toString();
    }

    /** A body field that is an object (e.g. "cvMain"), or an empty object. */
    private static JsonObject object(JsonObject body, String name) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && e.getValue().isJsonObject()) {
                return e.getValue().getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** A field of a nested object, names without regard to case. */
    private static String field(JsonObject o, String name) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && e.getValue().isJsonPrimitive()) {
                return e.getValue().getAsString();
            }
        }
        return "";
    }

    /** Copies the request's fields into a row under the bean's names ("GraduateCollage" → "graduateCollage", "ID" → "id"). */
    private static void copy(JsonObject from, JsonObject to) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!e.getValue().isJsonPrimitive()) {
                continue;
            }
            String k = e.getKey();
            String name = "ID".equals(k) ? "id" : Character.toLowerCase(k.charAt(0)) + k.substring(1);
            to.addProperty(name, e.getValue().getAsString());
        }
    }

    private static boolean bool(JsonObject row, String field) {
        return "true".equals(Store.str(row, field));
    }
}
