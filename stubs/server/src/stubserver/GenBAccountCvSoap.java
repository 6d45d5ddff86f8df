package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the gen B SOAP service (Soap.GEN_B, base/WebService): the job seeker's account and
 * CV operations. Accounts are the paUsers rows. A login answers the job seeker's id; the app then
 * asks GetPaAddDate for "addDate$name" and keeps as its code the date's digits in the order
 * hour, year, minute, day, month ({@link #code}), which later calls send as "code". Finding the
 * password, the run log, the profile (GetPaMainInfoByID) and a CV's open set are RootSoap's (gen A
 * calls them too).
 */
final class GenBAccountCvSoap {
    private GenBAccountCvSoap() {
    }

    static void register(Soap soap, Store s) {
        // WebService.CheckLogin: paMainID > 0, 0 = wrong user name or password
        soap.on(Soap.GEN_B, "Login", call -> {
            JsonObject user = s.findPersonalLogin(call.param("userName"));
            if (!Store.passwordMatches(user, call.param("passWord"))) {
                return Soap.scalar("0");
            }
            user.addProperty("lastLoginDate", Store.now());
            return Soap.scalar(Store.str(user, "id"));
        });

        // WebService.GetAddDate: "yyyy-MM-dd HH:mm:ss$name"
        soap.on(Soap.GEN_B, "GetPaAddDate", call -> {
            JsonObject user = s.personalUser(call.param("paMainID"));
            return Soap.scalar(user == null ? "" : Store.str(user, "addDate") + "$" + Store.str(user, "name"));
        });

        // The main screen's start: WebService.GetUpdateInfo (GetVersionInfo) from the versions table
        soap.on(Soap.GEN_B, "GetVersionInfo", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject v : s.all("versions")) {
                rows.add(Soap.row("Version", Store.str(v, "version"), "DownloadURL", Store.str(v, "downloadURL"),
                        "IsMust", Store.str(v, "isMust"), "Description", Store.str(v, "description")));
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetLaucherImage (GetLauncherPic): no launcher or index images are on offer
        soap.on(Soap.GEN_B, "GetLauncherPic", call -> Soap.dataSet(new ArrayList<>()));

        // WebService.GetSQLByVersion: no dictionary update ("")
        soap.on(Soap.GEN_B, "GetSQLByVersion", call -> Soap.scalar(""));

        // WebService.Register (by e-mail): the new job seeker's id; -2 = e-mail already registered
        soap.on(Soap.GEN_B, "Register", call -> {
            String email = call.param("email");
            if (email.isEmpty() || call.param("password").isEmpty()) {
                return Soap.scalar("0");
            }
            if (s.findPersonalLogin(email) != null) {
                return Soap.scalar("-2");
            }
            return Soap.scalar(Store.str(newUser(s, email, email, "", call.param("password")), "id"));
        });

        // WebService.GetMobileCheckCode: sends the registration code by SMS ("1"); "-4" = mobile already taken
        soap.on(Soap.GEN_B, "GetMobileCheckCode", call -> {
            String mobile = call.param("strMobile");
            if (!mobile.matches("1\\d{10}")) {
                return Soap.scalar("");
            }
            if (s.findPersonalLogin(mobile) != null) {
                return Soap.scalar("-4");
            }
            s.sendSmsCode(mobile);
            return Soap.scalar("1");
        });

        // WebService.MobileRegister: the new id; 0 = no code asked for, -2 = wrong code
        soap.on(Soap.GEN_B, "MobileRegister", call -> {
            String mobile = call.param("mobile");
            if (s.smsCode(mobile) == null) {
                return Soap.scalar("0");
            }
            if (!s.checkSmsCode(mobile, call.param("mobileCheckCode"))) {
                return Soap.scalar("-2");
            }
            if (s.findPersonalLogin(mobile) != null) {
                return Soap.scalar("-1");
            }
            JsonObject user = newUser(s, mobile, "", mobile, call.param("password"));
            user.addProperty("mobileVerifyDate", Store.now());
            return Soap.scalar(Store.str(user, "id"));
        });

        // Push binding of the device after log-in / log-out: 1
        soap.on(Soap.GEN_B, "InsertpaIOSBindAndroid", call -> Soap.scalar(
                GenBAccountCvSoap.codeMatches(s, call.param("paMainID"), call.param("code")) ? "1" : "-100"));
        soap.on(Soap.GEN_B, "DeletePaIOSBind", call -> Soap.scalar(
                GenBAccountCvSoap.codeMatches(s, call.param("paMainID"), call.param("code")) ? "1" : "-100"));

        // WebService.UpdatePaPassword (UpdatePassword): 1; 0 = old password wrong, -100 = code
        soap.on(Soap.GEN_B, "UpdatePassword", call -> {
            if (!codeMatches(s, call.param("paMainID"), call.param("code"))) {
                return Soap.scalar("-100");
            }
            JsonObject user = s.personalUser(call.param("paMainID"));
            if (!Store.passwordMatches(user, call.param("PrePassword")) || call.param("password").isEmpty()) {
                return Soap.scalar("0");
            }
            user.addProperty("password", call.param("password"));
            return Soap.scalar("1");
        });

        // WebService.UpdatePaUserName (UpdateUserName): 1; 0 = password wrong, 11 = name taken, -100 = code
        soap.on(Soap.GEN_B, "UpdateUserName", call -> {
            if (!codeMatches(s, call.param("paMainID"), call.param("code"))) {
                return Soap.scalar("-100");
            }
            JsonObject user = s.personalUser(call.param("paMainID"));
            if (!Store.passwordMatches(user, call.param("Password"))) {
                return Soap.scalar("0");
            }
            JsonObject other = s.findPersonalLogin(call.param("Username"));
            if (call.param("Username").isEmpty() || (other != null && other != user)) {
                return Soap.scalar("11");
            }
            user.addProperty("userName", call.param("Username"));
            user.addProperty("userNameLower", call.param("Username").toLowerCase(java.util.Locale.ROOT));
            return Soap.scalar("1");
        });

        // WebService.GetPaVerifyCode: sends the code to the mobile (1); -1 = this mobile is certified already
        soap.on(Soap.GEN_B, "GetPaVerifyCode", call -> {
            if (!codeMatches(s, call.param("paMainID"), call.param("code")) || !call.param("mobile").matches("1\\d{10}")) {
                return Soap.scalar("-100");
            }
            JsonObject user = s.personalUser(call.param("paMainID"));
            if (call.param("mobile").equals(Store.str(user, "mobile")) && !Store.str(user, "mobileVerifyDate").isEmpty()) {
                return Soap.scalar("-1");
            }
            s.sendSmsCode(call.param("mobile"));
            return Soap.scalar("1");
        });

        // WebService.CheckPaVerifyCode (UpdatePaVerifyDate): the mobile is the account's, certified now (1); -100 = wrong code
        soap.on(Soap.GEN_B, "UpdatePaVerifyDate", call -> {
            if (!codeMatches(s, call.param("paMainID"), call.param("code"))
                    || !s.checkSmsCode(call.param("mobile"), call.param("verifyCode"))) {
                return Soap.scalar("-100");
            }
            JsonObject user = s.personalUser(call.param("paMainID"));
            user.addProperty("mobile", call.param("mobile"));
            user.addProperty("mobileVerifyDate", Store.now());
            return Soap.scalar("1");
        });

        // WebService.UpdatePaMobileNo (UpdatePamainByMobile): the account's mobile, not certified (1)
        soap.on(Soap.GEN_B, "UpdatePamainByMobile", call -> {
            if (!codeMatches(s, call.param("paMainID"), call.param("code"))) {
                return Soap.scalar("-100");
            }
            JsonObject user = s.personalUser(call.param("paMainID"));
            user.addProperty("mobile", call.param("mobile"));
            user.addProperty("mobileVerifyDate", "");
            return Soap.scalar("1");
        });

        // WebService.FeedBack (FeedBackInsert): stored, "1"
        soap.on(Soap.GEN_B, "FeedBackInsert", call -> {
            JsonObject f = new JsonObject();
            f.addProperty("paMainId", call.param("paMainID"));
            f.addProperty("content", call.param("Content"));
            f.addProperty("version", call.param("strVersion"));
            f.addProperty("name", call.param("Name"));
            f.addProperty("mobile", call.param("strMobile"));
            f.addProperty("email", call.param("Email"));
            f.addProperty("addDate", Store.now());
            s.save("paFeedbacks", f);
            return Soap.scalar("1");
        });

        // WebService.InsertErrorLog (its methods' error paths): the error kept in errorLogs; unanswered,
        // each error cost the client three retries a second apart
        soap.on(Soap.GEN_B, "InsertErrorLog", call -> {
            JsonObject e = new JsonObject();
            e.addProperty("projectType", call.param("ProjectType"));
            e.addProperty("errorType", call.param("ErrorType"));
            e.addProperty("errorLog", call.param("ErrorLog"));
            e.addProperty("accountId", call.param("AccountID"));
            e.addProperty("addDate", Store.now());
            s.save("errorLogs", e);
            return Soap.scalar("1");
        });

        // WebService.GetLoginContact (LoginLayout.ThirdLogin, after a QQ, Weibo or Renren sign-in):
        // the account bound to the open id (a loginContacts row), ID, UserName and PassWord; no row
        // when the id is bound to none
        soap.on(Soap.GEN_B, "GetLoginContact", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject c : s.where("loginContacts", c -> Store.str(c, "openID").equals(call.param("openID"))
                    && Store.str(c, "contactType").equals(call.param("ContactType")))) {
                JsonObject u = s.personalUser(Store.str(c, "paMainId"));
                if (u != null && !call.param("openID").isEmpty()) {
                    rows.add(Soap.row("ID", Store.str(u, "id"), "UserName", Store.str(u, "userName"), "PassWord", Store.str(u, "password")));
                }
            }
            return Soap.dataSet(rows);
        });
        registerCv(soap, s);
    }

    /** The job seeker's profile, CVs and their parts (cvs, cvEducations, cvExperiences rows). */
    private static void registerCv(Soap soap, Store s) {
        // WebService.UploadPhoto (UpPhotoAlertDialog): the job seeker's photo (Base64 PNG), kept under
        // a file name that the CV answers name (HasPhoto, PhotoProcessed); 1, 0 = not stored
        soap.on(Soap.GEN_B, "UploadPhoto", call -> {
            byte[] photo;
            try {
                photo = java.util.Base64.getDecoder().decode(call.param("stream"));
            } catch (IllegalArgumentException e) {
                photo = new byte[0];
            }
            if (!codeMatches(s, call.param("paMainID"), call.param("code")) || photo.length == 0) {
                return Soap.scalar("0");
            }
            s.personalUser(call.param("paMainID")).addProperty("photoProcessed",
                    call.param("paMainID") + "_" + Store.now().replaceAll("\\D", "") + ".png");
            s.personalUser(call.param("paMainID")).addProperty("photoData", call.param("stream"));
            return Soap.scalar("1");
        });

        // WebService.UpdateCareerStatus: "1"
        soap.on(Soap.GEN_B, "UpdateCareerStatus", call -> {
            if (!codeMatches(s, call.param("paMainId"), call.param("code"))) {
                return Soap.scalar("-100");
            }
            s.personalUser(call.param("paMainId")).addProperty("dcCareerStatus", call.param("careerStatus"));
            return Soap.scalar("1");
        });

        // WebService.GetPaCvList (GetBasicCvListByPaMainID): the job seeker's CVs
        soap.on(Soap.GEN_B, "GetBasicCvListByPaMainID", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (codeMatches(s, call.param("paMainID"), call.param("code"))) {
                JsonObject u = s.personalUser(call.param("paMainID"));
                for (JsonObject cv : cvs(s, call.param("paMainID"))) {
                    String level = cvLevel(s, cv);
                    rows.add(Soap.row("ID", Store.str(cv, "id"), "paMainID", Store.str(cv, "paMainId"), "cvLevel", level,
                            "Name", Store.str(cv, "name"), "RefreshDate", Soap.dateTime(Store.str(cv, "refreshDate")),
                            "VerifyResult", "1", "ViewNumber", Store.num(cv, "viewNumber", 0), "Valid", "true",
                            "IscvHidden", String.valueOf("1".equals(Store.str(cv, "isCvHidden"))),
                            "IsNameHidden", String.valueOf("1".equals(Store.str(cv, "isNameHidden"))),
                            "CvScore", level.replace("0", "").length() * 85 / level.length() + (photo(u).isEmpty() ? 0 : 15),
                            "Mobile", Store.str(u, "mobile"), "HasPhoto", photo(u).isEmpty() ? "" : "1", "PhotoProcess", photo(u)));
                }
            }
            return Soap.dataSet(rows);
        });

        // WebService.CreateCv (CreateResume): the new CV's id; 0 = three CVs already
        soap.on(Soap.GEN_B, "CreateResume", call -> {
            if (!codeMatches(s, call.param("paMainID"), call.param("code"))) {
                return Soap.scalar("-100");
            }
            if (cvs(s, call.param("paMainID")).size() >= 3) {
                return Soap.scalar("0");
            }
            JsonObject cv = new JsonObject();
            cv.addProperty("paMainId", call.param("paMainID"));
            cv.addProperty("name", "未完成简历");
            cv.addProperty("cvType", call.param("type"));
            cv.addProperty("isDefault", false);
            cv.addProperty("valid", true);
            cv.addProperty("speciality", "");
            cv.addProperty("addDate", Store.now());
            cv.addProperty("refreshDate", Store.now());
            cv.addProperty("viewNumber", 0);
            return Soap.scalar(Store.str(s.save("cvs", cv), "id"));
        });

        // WebService.CvDelete (ResumeDelete): 1; 0 = no such CV
        soap.on(Soap.GEN_B, "ResumeDelete", call -> {
            JsonObject cv = ownCv(s, call, "cvMainID");
            if (cv == null) {
                return Soap.scalar(codeMatches(s, call.param("paMainID"), call.param("code")) ? "0" : "-100");
            }
            s.delete("cvs", Store.str(cv, "id"));
            return Soap.scalar("1");
        });

        // WebService.UpdateCvName: 1
        soap.on(Soap.GEN_B, "UpdateCvName", call -> cvChange(s, call, "cvMainID", cv -> cv.addProperty("name", call.param("cvName"))));

        // WebService.UpdateCvType: "1"
        soap.on(Soap.GEN_B, "UpdateCvType", call -> cvChange(s, call, "cvMainID", cv -> cv.addProperty("cvType", call.param("cvType"))));

        // WebService.UpdateCvSpeciality (UpdateSpeciality): 1
        soap.on(Soap.GEN_B, "UpdateSpeciality", call -> cvChange(s, call, "ID", cv -> cv.addProperty("speciality", call.param("speciality"))));

        // WebService.CvRefresh (UpdateCvRefreshDateNew): refreshed now, with the career status (1)
        soap.on(Soap.GEN_B, "UpdateCvRefreshDateNew", call -> cvChange(s, call, "ID", cv -> {
            cv.addProperty("refreshDate", Store.now());
            if (!"0".equals(call.param("dcCareerStatusID")) && !call.param("dcCareerStatusID").isEmpty()) {
                s.personalUser(call.param("paMainID")).addProperty("dcCareerStatus", call.param("dcCareerStatusID"));
            }
        }));

        // WebService.SaveJobIntention (UpdateJobIntentionNew): kept on the CV ("1")
        soap.on(Soap.GEN_B, "UpdateJobIntentionNew", call -> cvChange(s, call, "cvMainID", cv -> {
            cv.addProperty("workYearsId", call.param("relatedWorkYears"));
            cv.addProperty("employType", call.param("employType"));
            cv.addProperty("salaryId", call.param("dcSalaryID"));
            cv.addProperty("jobTypeId", call.param("jobType"));
            cv.addProperty("jobPlaceId", call.param("jobPlace"));
            cv.addProperty("isNegotiable", call.param("isNegotiable"));
            if (!"0".equals(call.param("dcCareerStatusID")) && !call.param("dcCareerStatusID").isEmpty()) {
                s.personalUser(call.param("paMainID")).addProperty("dcCareerStatus", call.param("dcCareerStatusID"));
            }
        }));

        // WebService.SavePaData (UpdatePaMain): the job seeker's base information ("1")
        soap.on(Soap.GEN_B, "UpdatePaMain", call -> cvChange(s, call, "cvMainID", cv -> {
            JsonObject u = s.personalUser(call.param("paMainID"));
            u.addProperty("name", call.param("name"));
            u.addProperty("gender", call.param("gender"));
            u.addProperty("birthDay", call.param("birthDay"));
            u.addProperty("livePlace", call.param("livePlace"));
            u.addProperty("accountPlace", call.param("accountPlace"));
            u.addProperty("growPlace", call.param("growPlace"));
            u.addProperty("mobile", call.param("mobile"));
        }));

        // WebService.SaveCvEducation (UpdateEducation): a new (iD 0) or changed education of the CV ("1")
        soap.on(Soap.GEN_B, "UpdateEducation", call -> cvPart(s, call, "cvEducations", "graduateCollage", "graduation",
                "dcMajorID", "majorName", "degree", "eduType", "details"));

        // WebService.SaveCvExperience (UpdateExperience)
        soap.on(Soap.GEN_B, "UpdateExperience", call -> cvPart(s, call, "cvExperiences", "companyName", "dcIndustryID",
                "dcCompanySizeID", "jobName", "dcJobtypeID", "beginDate", "endDate", "subNodeNum", "description"));

        // WebService.DeleteCvEdu / DeleteCvExp: "1"; "0" = not the job seeker's
        soap.on(Soap.GEN_B, "DeleteEducation", call -> deletePart(s, call, "cvEducations"));
        soap.on(Soap.GEN_B, "DeleteExperience", call -> deletePart(s, call, "cvExperiences"));

        // WebService.GetCvInfo: Table1 the CV, paData the job seeker, Table2 educations, Table3
        // experiences, Table4 the job intention; parts only where cvLevel marks them filled
        soap.on(Soap.GEN_B, "GetCvInfo", call -> {
            JsonObject cv = ownCv(s, call, "cvMainID");
            if (cv == null) {
                return Soap.dataSet(new ArrayList<>());
            }
            JsonObject u = s.personalUser(call.param("paMainID"));
            String id = Store.str(cv, "id");
            List<Map<String, Object>> pa = new ArrayList<>();
            Map<String, Object> paRow = Soap.row("Name", Store.str(u, "name"), "Gender", Store.str(u, "gender"),
                    "BirthDay", Store.str(u, "birthDay"), "LivePlace", Store.str(u, "livePlace"),
                    "LiveRegion", PersonalResumeHandler.placeNames(s, Store.str(u, "livePlace")),
                    "AccountPlace", Store.str(u, "accountPlace"), "AccountRegion", PersonalResumeHandler.placeNames(s, Store.str(u, "accountPlace")),
                    "GrowPlace", Store.str(u, "growPlace"), "GrowRegion", PersonalResumeHandler.placeNames(s, Store.str(u, "growPlace")),
                    "Mobile", Store.str(u, "mobile"), "Email", Store.str(u, "email"), "dcCareerStatus1", Store.str(u, "dcCareerStatus"),
                    "HasPhoto", photo(u).isEmpty() ? "" : "1", "PhotoProcessed", photo(u), "LastModifyDate", Soap.dateTime(Store.now()),
                    "LastLoginDate", Soap.dateTime(Store.str(u, Store.str(u, "lastLoginDate").isEmpty() ? "addDate" : "lastLoginDate")));
            if (!Store.str(u, "mobileVerifyDate").isEmpty()) {
                paRow.put("MobileVerifyDate", Soap.dateTime(Store.str(u, "mobileVerifyDate")));
            }
            pa.add(paRow);
            List<Map<String, Object>> edus = new ArrayList<>();
            for (JsonObject e : s.where("cvEducations", e -> Store.str(e, "cvMainID").equals(id))) {
                edus.add(Soap.row("ID", Store.str(e, "id"), "GraduateCollage", Store.str(e, "graduateCollage"),
                        "Graduation", Store.str(e, "graduation"), "Degree", Store.str(e, "degree"),
                        "Education", name(s, "education", e, "degree", "degreeValue"),
                        "EduType", Store.str(e, "eduType"), "EduTypeName", name(s, "eduType", e, "eduType", "eduTypeValue"),
                        "dcMajorID", Store.str(e, "dcMajorID"), "Major", name(s, "major", e, "dcMajorID", "major"),
                        "MajorName", Store.str(e, "majorName"), "Details", Store.str(e, "details")));
            }
            List<Map<String, Object>> exps = new ArrayList<>();
            for (JsonObject e : s.where("cvExperiences", e -> Store.str(e, "cvMainID").equals(id))) {
                exps.add(Soap.row("ID", Store.str(e, "id"), "CompanyName", Store.str(e, "companyName"),
                        "dcIndustryID", Store.str(e, "dcIndustryID"), "Industry", name(s, "industry", e, "dcIndustryID", "industry"),
                        "dcCompanySizeID", Store.str(e, "dcCompanySizeID"), "CpmpanySize", s.where("cpDictionaries", d -> "companySize".equals(Store.str(d, "type"))
                                && Store.str(d, "id").equals(Store.str(e, "dcCompanySizeID"))).stream().map(d -> Store.str(d, "value")).findFirst().orElse(""),
                        "JobName", Store.str(e, "jobName"),
                        "dcJobtypeID", Store.str(e, "dcJobtypeID"), "JobType", name(s, "jobType", e, "dcJobtypeID", "jobType"),
                        "BeginDate", Store.str(e, "beginDate"), "EndDate", Store.str(e, "endDate"),
                        "SubNodeNum", Store.str(e, "subNodeNum"), "LowerNumber", name(s, "lowerNumber", e, "subNodeNum", "lowerNumber"), "Description", Store.str(e, "description")));
            }
            String cvType = Store.str(cv, "cvType").isEmpty() ? "1" : Store.str(cv, "cvType");
            List<Map<String, Object>> intention = new ArrayList<>();
            if (!Store.str(cv, "jobTypeId").isEmpty()) {
                intention.add(Soap.row("RelatedWorkYears", Store.str(cv, "workYearsId").isEmpty() ? "0" : Store.str(cv, "workYearsId"),
                        "EmployType", Store.str(cv, "employType").isEmpty() ? "1" : Store.str(cv, "employType"),
                        "dcSalaryID", Store.str(cv, "salaryId"), "Salary", Store.str(s.findById("salaryLevels", Store.str(cv, "salaryId")), "value"),
                        "IsNegotiable", String.valueOf("1".equals(Store.str(cv, "isNegotiable")) || "true".equals(Store.str(cv, "isNegotiable"))),
                        "JobType", Store.str(cv, "jobTypeId"), "JobTypeName", names(s, "jobType", Store.str(cv, "jobTypeId")),
                        "JobPlace", Store.str(cv, "jobPlaceId"), "JobPlaceName", PersonalResumeHandler.placeNames(s, Store.str(cv, "jobPlaceId")),
                        "Industry", "", "IndustryName", ""));
            }
            return Soap.dataSet(Soap.table("Table1", List.of(Soap.row("ID", id, "Name", Store.str(cv, "name"),
                            "cvLevel", cvLevel(s, cv), "cvType", cvType, "Speciality", Store.str(cv, "speciality")))),
                    Soap.table("paData", pa), Soap.table("Table2", edus), Soap.table("Table3", exps), Soap.table("Table4", intention));
        });
    }

    /** The file name of the job seeker's uploaded photo, "" when none. */
    private static String photo(JsonObject paUser) {
        return Store.str(paUser, "photoProcessed");
    }

    /**
     * The uploaded picture of that file name (a job seeker's photo, gen C's company logo or environment photo), as the
     * photo host and /img/ serve it; 404 when none has it.
     */
    static Response photo(Store s, String file) {
        for (String table : new String[]{"paUsers", "companies", "cpEnvironments"}) {
            for (JsonObject u : s.where(table, u -> !file.isEmpty() && file.equals(Store.str(u, "photoProcessed")))) {
                return Response.bytes("image/png", java.util.Base64.getDecoder().decode(Store.str(u, "photoData")));
            }
        }
        return Response.text(404, "text/plain; charset=utf-8", "not found");
    }

    /** The job seeker's CVs. */
    private static List<JsonObject> cvs(Store s, String paMainId) {
        return s.where("cvs", cv -> Store.str(cv, "paMainId").equals(paMainId));
    }

    /** The CV named by the call's field when it is the calling job seeker's (code checked); else null. */
    private static JsonObject ownCv(Store s, Soap.Call call, String field) {
        if (!codeMatches(s, call.param("paMainID"), call.param("code"))) {
            return null;
        }
        JsonObject cv = s.findById("cvs", call.param(field));
        return cv != null && Store.str(cv, "paMainId").equals(call.param("paMainID")) ? cv : null;
    }

    /** Applies a change to the caller's CV: "1"; "-100" when the code or the CV is not the caller's. */
    private static Soap.Answer cvChange(Store s, Soap.Call call, String field, java.util.function.Consumer<JsonObject> change) {
        JsonObject cv = ownCv(s, call, field);
        if (cv == null) {
            return Soap.scalar("-100");
        }
        change.accept(cv);
        return Soap.scalar("1");
    }

    /** Saves an education or experience row of the caller's CV from the call's fields (iD 0 = new). */
    private static Soap.Answer cvPart(Store s, Soap.Call call, String table, String... fields) {
        if (ownCv(s, call, "cvMainID") == null) {
            return Soap.scalar("-100");
        }
        JsonObject row = "0".equals(call.param("iD")) || call.param("iD").isEmpty() ? new JsonObject() : s.findById(table, call.param("iD"));
        if (row == null || (row.has("cvMainID") && !Store.str(row, "cvMainID").equals(call.param("cvMainID")))) {
            return Soap.scalar("-100");
        }
        row.addProperty("cvMainID", call.param("cvMainID"));
        for (String f : fields) {
            row.addProperty(f, call.param(f));
        }
        s.save(table, row);
        return Soap.scalar("1");
    }

    private static Soap.Answer deletePart(Store s, Soap.Call call, String table) {
        JsonObject row = s.findById(table, call.param("iD"));
        if (!codeMatches(s, call.param("paMainID"), call.param("code"))) {
            return Soap.scalar("-100");
        }
        JsonObject cv = row == null ? null : s.findById("cvs", Store.str(row, "cvMainID"));
        if (cv == null || !Store.str(cv, "paMainId").equals(call.param("paMainID"))) {
            return Soap.scalar("0");
        }
        s.delete(table, call.param("iD"));
        return Soap.scalar("1");
    }

    /**
     * Which parts of the CV are filled, one flag each: the CV, base information (name and birthday),
     * education, work experience, speciality, job intention.
     */
    static String cvLevel(Store s, JsonObject cv) {
        String id = Store.str(cv, "id");
        JsonObject u = s.personalUser(Store.str(cv, "paMainId"));
        return "1" + flag(!Store.str(u, "name").isEmpty() && !Store.str(u, "birthDay").isEmpty())
                + flag(!s.where("cvEducations", e -> Store.str(e, "cvMainID").equals(id)).isEmpty())
                + flag(!s.where("cvExperiences", e -> Store.str(e, "cvMainID").equals(id)).isEmpty())
                + flag(!Store.str(cv, "speciality").isEmpty()) + flag(!Store.str(cv, "jobTypeId").isEmpty());
    }

    /** The dictionary name of the row's id field, else the name the row keeps (seed rows carry theirs). */
    private static String name(Store s, String type, JsonObject row, String idField, String nameField) {
        String v = PersonalResumeHandler.value(s, type, Store.str(row, idField));
        return v.isEmpty() ? Store.str(row, nameField) : v;
    }

    private static String flag(boolean filled) {
        return filled ? "1" : "0";
    }

    /** The names of dictionary ids (separated by commas or, as PaWantJobActivity sends them, spaces), joined with "，". */
    private static String names(Store s, String type, String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.trim().split("[,\\s]+")) {
            String v = PersonalResumeHandler.value(s, type, id.trim());
            if (!v.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "，").append(v);
            }
        }
        return sb.toString();
    }


    /** A new job seeker account (paUsers row) created now. */
    private static JsonObject newUser(Store s, String userName, String email, String mobile, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("userName", userName);
        u.addProperty("userNameLower", userName.toLowerCase(java.util.Locale.ROOT));
        u.addProperty("password", password);
        u.addProperty("name", "");
        u.addProperty("email", email);
        u.addProperty("mobile", mobile);
        u.addProperty("mobileVerifyDate", "");
        u.addProperty("dcCareerStatus", "0");
        u.addProperty("addDate", Store.now());
        return s.save("paUsers", u);
    }


    /** The code the app keeps after a login: addDate's hour, year, minute, day, month. */
    static String code(JsonObject paUser) {
        String d = Store.str(paUser, "addDate");
        return d.substring(11, 13) + d.substring(0, 4) + d.substring(14, 16) + d.substring(8, 10) + d.substring(5, 7);
    }

    /** Whether code is the code of job seeker paMainId. */
    static boolean codeMatches(Store s, String paMainId, String code) {
        JsonObject user = s.personalUser(paMainId);
        return user != null && code(user).equals(code);
    }
}
