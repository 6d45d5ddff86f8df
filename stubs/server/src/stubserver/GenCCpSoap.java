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

        // WebService.deleteCaIOSBind (DeleteCpIOSBind), sent at logout: the account's push
        // bindings are removed; 1, -100 = unknown account
        soap.on(Soap.GEN_C_CP, "DeleteCpIOSBind", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            if (account == null) {
                return Soap.scalar("-100");
            }
            for (JsonObject b : s.where("pushBindings", r -> Store.COMPANY.equals(Store.str(r, "kind"))
                    && Store.str(account, "id").equals(Store.str(r, "userId")))) {
                s.delete("pushBindings", Store.str(b, "id"));
            }
            return Soap.scalar("1");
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
                    "RealName", Store.str(company, "realName"), "LogoFile", s.url(Store.str(company, "logoFile")),
                    "MemberType", Store.str(company, "memberType"), "SecondId", Store.str(company, "id"),
                    "H5Mode", "1", "IsJobRefreshOldCompany", "false",
                    "MaxJobNumber", String.valueOf(Store.num(quota, "maxJobNumber", 0)),
                    "ReplyRate", Store.str(company, "replyRate").isEmpty() ? "0" : String.valueOf(Double.parseDouble(Store.str(company, "replyRate").replace("%", "")) / 100), "RegisterIP", "127.0.0.1"));
            cp.get(0).putAll(basicInfo(company));
            List<Map<String, Object>> ca = new ArrayList<>();
            ca.add(Soap.row("Name", Store.str(account, "name"), "Mobile", Store.str(account, "mobile"),
                    "MobileVerifyDate", Soap.dateTime(Store.str(account, "mobileVerifyDate")), "SecondPassword", "",
                    "AccountType", Store.str(account, "accountType")));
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

        // cp2b
        // A CV and its actions (cp/activity/CpCvViewActivity, cp/base/CvActionHelper, ChatLauncher),
        // interviews and invitations (CpInterviewSendActivity, CpInviteActivity's lists,
        // CpInterviewMainActivity), on the shared rows: jobApplies, cvDownloads, cvFavorites,
        // cvViewLogs, invitations, interviews, cvQuotas (remainDownloadQuota, remainSmsQuota).

        // WebService.getCvInfo: the CV as the company sees it (tables CvMain, JobIntention,
        // Experience, Education, PaMain, dtOtherInfo and the company's logs of it); the view is logged
        // and the CV's applications to the company are marked viewed
        soap.on(Soap.GEN_C_CP, "GetCvDetailByView", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            JsonObject cv = s.findById("cvs", call.param("cvMainID"));
            if (account == null || cv == null) {
                return Soap.scalar("-100");
            }
            String cp = Store.str(account, "cpMainID");
            String cvId = Store.str(cv, "id");
            JsonObject pa = s.personalUser(Store.str(cv, "paMainId"));
            JsonObject company = s.company(cp);
            JsonObject job = ownJob(s, cp, call.param("intJobID"));
            boolean passed = cvPassed(s, cp, cvId);
            List<Map<String, Object>> main = new ArrayList<>();
            main.add(Soap.row("ID", cvId, "Name", Store.str(cv, "name"), "Speciality", Store.str(cv, "speciality"),
                    "IsNameHidden", "false", "IscvHidden", "false", "ViewNumber", Store.str(cv, "viewNumber"),
                    "RefreshDate", Soap.dateTime(Store.str(cv, "refreshDate")), "DegreeName", Store.str(cv, "degree"),
                    "Valid", Store.str(cv, "valid"), "SecondId", cvId, "isOpen", "true"));
            List<Map<String, Object>> intention = new ArrayList<>();
            intention.add(Soap.row("Salary", GenCPaSoap.salaryName(s, cv), "dcSalaryID", Store.str(cv, "salaryId"),
                    "IsNegotiable", "false", "JobTypeName", Store.str(cv, "jobType"), "JobType", Store.str(cv, "jobTypeId"),
                    "JobPlaceName", Store.str(cv, "jobPlace"), "JobPlace", Store.str(cv, "jobPlaceId"),
                    "RelatedWorkYears", String.valueOf(Store.num(cv, "workYearsId", 0))));
            List<Map<String, Object>> exps = new ArrayList<>();
            for (JsonObject e : s.where("cvExperiences", e -> cvId.equals(Store.str(e, "cvMainID")))) {
                exps.add(Soap.row("ID", Store.str(e, "id"), "CompanyName", Store.str(e, "companyName"),
                        "JobName", Store.str(e, "jobName"), "BeginDate", Store.str(e, "beginDate"), "EndDate", Store.str(e, "endDate"),
                        "Description", Store.str(e, "description"), "JobType", Store.str(e, "jobType"), "Industry", Store.str(e, "industry")));
            }
            List<Map<String, Object>> edus = new ArrayList<>();
            for (JsonObject e : s.where("cvEducations", e -> cvId.equals(Store.str(e, "cvMainID")))) {
                edus.add(Soap.row("ID", Store.str(e, "id"), "GraduateCollage", Store.str(e, "graduateCollage"),
                        "Graduation", Store.str(e, "graduation"), "Major", Store.str(e, "major"), "MajorName", Store.str(e, "majorName"),
                        "DegreeName", Store.str(e, "degreeValue"), "EduTypeName", Store.str(e, "eduTypeValue"), "Details", Store.str(e, "details")));
            }
            String mobile = Store.str(pa, "mobile");
            List<Map<String, Object>> paMain = new ArrayList<>();
            paMain.add(Soap.row("ID", Store.str(pa, "id"), "UserNameLower", Store.str(pa, "userNameLower"),
                    "Email", passed ? Store.str(pa, "email") : "", "Gender", Store.str(pa, "gender"),
                    "BirthDay", Store.str(pa, "birthDay"), "LiveRegion", Store.str(pa, "livePlaceValue"), "LivePlace", Store.str(pa, "livePlace"),
                    "AccountRegion", Store.str(pa, "accountPlaceValue"), "AccountPlace", Store.str(pa, "accountPlace"),
                    "GrowRegion", Store.str(pa, "growPlaceValue"), "GrowPlace", Store.str(pa, "growPlace"),
                    "Mobile", passed || mobile.length() < 7 ? mobile : mobile.substring(0, 3) + "*****" + mobile.substring(mobile.length() - 3),
                    "CareerStatus", GenCPaSoap.careerStatus(Store.str(pa, "dcCareerStatus")), "dcCareerStatus", Store.str(pa, "dcCareerStatus"),
                    "Homepage", passed ? Store.str(pa, "homepage") : "", "Age", PersonalResumeHandler.age(pa),
                    "LastLoginDate", Soap.dateTime(Store.str(pa, "lastLoginDate")), "MobileRegion", Store.str(pa, "mobileRegion"),
                    "OnlineContactName", passed ? Store.str(pa, "onlineContactValue") : "",
                    "OnlineContactNo", passed ? Store.str(pa, "onlineContactNo") : "", "MapPlaceName", Store.str(pa, "mapPlace")));
            long remain = Store.num(s.findById("cvQuotas", cp), "remainDownloadQuota", 0);
            List<Map<String, Object>> other = new ArrayList<>();
            other.add(Soap.row("IsPassed", String.valueOf(passed), "HasApply", String.valueOf(!applies(s, cp, cvId).isEmpty()),
                    "MatchPercent", job == null ? "0" : Store.str(job, "jobTypeId").equals(Store.str(cv, "jobTypeId")) ? "90" : "60",
                    "MatchJobName", Store.str(job, "name"), "MatchJobID", Store.str(job, "id"),
                    "NoticeText", "", "NoticeTextIOS", passed ? "" : "查看联系方式需要1份简历下载数$$##查看该简历的联系方式将消耗1份简历下载数，您还剩" + remain + "份，确定查看吗？",
                    "RecruitmentCerInfo", "", "PaShowTitle", Store.str(pa, "name"), "PaPhotoInfo", "",
                    "CpMemberType", Store.str(company, "memberType")));
            List<Map<String, Object>> applyLog = new ArrayList<>();
            List<JsonObject> applies = applies(s, cp, cvId);
            // the application of the job asked for first: the screen shows and replies to the first
            applies.sort(java.util.Comparator.comparing(a -> !Store.str(a, "jobId").equals(Store.str(job, "id"))));
            for (JsonObject a : applies) {
                if (Store.str(a, "viewDate").isEmpty()) {
                    a.addProperty("viewDate", Store.now());
                }
                applyLog.add(Soap.row("ID", Store.str(a, "id"), "AddDate", Soap.dateTime(Store.str(a, "addDate")),
                        "Reply", String.valueOf(Store.num(a, "reply", 0)), "JobID", Store.str(a, "jobId"),
                        "Name", Store.str(s.findById("jobs", Store.str(a, "jobId")), "name")));
            }
            List<Map<String, Object>> interviewLog = new ArrayList<>();
            for (JsonObject i : s.where("interviews", i -> cp.equals(Store.str(i, "cpMainId")) && cvId.equals(Store.str(i, "cvMainId")))) {
                interviewLog.add(Soap.row("ID", Store.str(i, "id"), "AddDate", Soap.dateTime(Store.str(i, "addDate")),
                        "Name", Store.str(s.findById("jobs", Store.str(i, "jobId")), "name")));
            }
            List<Map<String, Object>> favourLog = new ArrayList<>();
            for (JsonObject f : s.where("cvFavorites", f -> cp.equals(Store.str(f, "cpMainId")) && cvId.equals(Store.str(f, "cvMainId")))) {
                favourLog.add(Soap.row("ID", Store.str(f, "id"), "AddDate", Soap.dateTime(Store.str(f, "addDate"))));
            }
            List<Map<String, Object>> viewLog = new ArrayList<>();
            for (JsonObject v : s.where("cvViewLogs", v -> cp.equals(Store.str(v, "cpMainId")) && cvId.equals(Store.str(v, "cvMainId")))) {
                viewLog.add(0, Soap.row("AddDate", Soap.dateTime(Store.str(v, "addDate")))); // newest first: the screen shows the first as 上次浏览
            }
            JsonObject view = new JsonObject();
            view.addProperty("cpMainId", cp);
            view.addProperty("caMainId", Store.str(account, "id"));
            view.addProperty("cvMainId", cvId);
            view.addProperty("paMainId", Store.str(cv, "paMainId"));
            view.addProperty("jobId", Store.str(job, "id"));
            view.addProperty("addDate", Store.now());
            s.save("cvViewLogs", view);
            return Soap.dataSet(Soap.table("CvMain", main), Soap.table("JobIntention", intention), Soap.table("Experience", exps),
                    Soap.table("Education", edus), Soap.table("PaMain", paMain), Soap.table("dtOtherInfo", other),
                    Soap.table("dtApplyLog", applyLog), Soap.table("dtInterviewLog", interviewLog),
                    Soap.table("dtFavorate", favourLog), Soap.table("dtViewLog", viewLog));
        });

        // WebService.getCpJobListByCvSearch: the company's jobs in issue (Table: ID, Name, NeedNumber)
        soap.on(Soap.GEN_C_CP, "GetCpJobListByCvSearch", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            if (account == null) {
                return Soap.scalar("-100");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject job : jobsInIssue(s, Store.str(account, "cpMainID"))) {
                rows.add(Soap.row("ID", Store.str(job, "id"), "Name", Store.str(job, "name"), "NeedNumber", Store.str(job, "needNumberValue")));
            }
            return Soap.dataSet(rows);
        });

        // WebService.insertCvFavourate: 1 = stored, -3 = already a favourite (the callers say so)
        soap.on(Soap.GEN_C_CP, "InsertCvFavorate", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            if (account == null || s.findById("cvs", call.param("cvMainID")) == null) {
                return Soap.scalar("-2");
            }
            String cp = Store.str(account, "cpMainID");
            if (!s.where("cvFavorites", f -> cp.equals(Store.str(f, "cpMainId")) && call.param("cvMainID").equals(Store.str(f, "cvMainId"))).isEmpty()) {
                return Soap.scalar("-3");
            }
            JsonObject row = new JsonObject();
            row.addProperty("cpMainId", cp);
            row.addProperty("cvMainId", call.param("cvMainID"));
            row.addProperty("jobId", call.param("jobID"));
            row.addProperty("addDate", Store.now());
            s.save("cvFavorites", row);
            return Soap.scalar("1");
        });

        // WebService.insertCvIntention (an invitation to apply for a job): 1 = sent, -3 = invited
        // to that job in the last 30 days, -4 = 200 invitations today, -2 = no such CV or job
        soap.on(Soap.GEN_C_CP, "InsertCvIntention", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            JsonObject cv = s.findById("cvs", call.param("cvMainID"));
            if (account == null || cv == null) {
                return Soap.scalar("-2");
            }
            String cp = Store.str(account, "cpMainID");
            JsonObject job = ownJob(s, cp, call.param("jobID"));
            if (job == null) {
                return Soap.scalar("-2");
            }
            String monthAgo = java.time.LocalDateTime.now().minusDays(30).format(STORE_TIME);
            if (!s.where("invitations", i -> cp.equals(Store.str(i, "cpMainId")) && Store.str(cv, "id").equals(Store.str(i, "cvMainId"))
                    && Store.str(job, "id").equals(Store.str(i, "jobId")) && Store.str(i, "addDate").compareTo(monthAgo) > 0).isEmpty()) {
                return Soap.scalar("-3");
            }
            String today = Store.now().substring(0, 10);
            if (s.where("invitations", i -> cp.equals(Store.str(i, "cpMainId")) && Store.str(i, "addDate").startsWith(today)).size() >= 200) {
                return Soap.scalar("-4");
            }
            JsonObject row = new JsonObject();
            row.addProperty("cpMainId", cp);
            row.addProperty("caMainId", Store.str(account, "id"));
            row.addProperty("cvMainId", Store.str(cv, "id"));
            row.addProperty("paMainId", Store.str(cv, "paMainId"));
            row.addProperty("jobId", Store.str(job, "id"));
            row.addProperty("addDate", Store.now());
            s.save("invitations", row);
            return Soap.scalar("1");
        });

        // WebService.getCvContact (download the CV's contact against the download quota): 1 = the
        // company has it now (or had it), 2#$False = no downloads left, -2 = no such CV
        soap.on(Soap.GEN_C_CP, "GetCvContact", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            JsonObject cv = s.findById("cvs", call.param("intCvMainID"));
            if (account == null || cv == null) {
                return Soap.scalar("-2");
            }
            String cp = Store.str(account, "cpMainID");
            if (cvPassed(s, cp, Store.str(cv, "id"))) {
                return Soap.scalar("1");
            }
            JsonObject quota = s.findById("cvQuotas", cp);
            long remain = Store.num(quota, "remainDownloadQuota", 0);
            if (quota == null || remain < 1) {
                return Soap.scalar("2#$False");
            }
            quota.addProperty("remainDownloadQuota", remain - 1);
            JsonObject row = new JsonObject();
            row.addProperty("cpMainId", cp);
            row.addProperty("cvMainId", Store.str(cv, "id"));
            row.addProperty("jobId", "");
            row.addProperty("state", "");
            row.addProperty("addDate", Store.now());
            row.addProperty("endDate", java.time.LocalDateTime.now().plusDays(365).format(STORE_TIME));
            s.save("cvDownloads", row);
            return Soap.scalar("1");
        });

        // WebService.checkChatPrivi: 2 = the company may talk to the job seeker (the app then picks
        // the job), a text with $$## = the contact must be downloaded first, else the reason
        soap.on(Soap.GEN_C_CP, "CheckChatPrivi", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            if (account == null || s.findById("cvs", call.param("cvMainId")) == null) {
                return Soap.scalar("-2");
            }
            String cp = Store.str(account, "cpMainID");
            if (cvPassed(s, cp, call.param("cvMainId"))) {
                return Soap.scalar("2");
            }
            if (Store.num(s.company(cp), "memberType", 0) < 2) {
                return Soap.scalar("您的企业还未认证，请先到电脑端完成企业认证！");
            }
            return Soap.scalar("在线沟通需要先查看联系方式$$##与该求职者沟通需要先查看其联系方式，将消耗1份简历下载数，您还剩"
                    + Store.num(s.findById("cvQuotas", cp), "remainDownloadQuota", 0) + "份，确定查看吗？");
        });

        // WebService.replyApplyCv: the company's answer to an application (1 suitable, 2 not)
        soap.on(Soap.GEN_C_CP, "ReplyApplyCv", call -> {
            JsonObject apply = ownApply(s, call.param("caMainID"), call.param("applyID"));
            String reply = call.param("intReply");
            if (apply == null || !("1".equals(reply) || "2".equals(reply))) {
                return Soap.scalar("-2");
            }
            apply.addProperty("reply", Integer.parseInt(reply));
            apply.addProperty("replyDate", Store.now());
            return Soap.scalar("1");
        });

        // WebService.updateReplyReason: why the application was not suitable
        soap.on(Soap.GEN_C_CP, "UpDateJobApplyReason", call -> {
            JsonObject apply = ownApply(s, call.param("caMainID"), call.param("intApplyID"));
            if (apply == null) {
                return Soap.scalar("-2");
            }
            apply.addProperty("reason", call.param("strReason"));
            return Soap.scalar("1");
        });

        // WebService.getCpInterviewSend: SMS counts (dtReceiveSmsNumDt), the company's jobs in issue
        // (dtJob) and its interview templates (dtTemplate: interviewTemplates rows of the company)
        soap.on(Soap.GEN_C_CP, "GetCpInterviewSend", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            if (account == null) {
                return Soap.scalar("-100");
            }
            String cp = Store.str(account, "cpMainID");
            long used = 0;
            for (JsonObject i : s.where("interviews", i -> cp.equals(Store.str(i, "cpMainId")))) {
                used += Store.num(i, "smsNumber", 0);
            }
            List<Map<String, Object>> sms = new ArrayList<>();
            sms.add(Soap.row("ReceiveNum", String.valueOf(s.where("interviews", i -> call.param("intCvMainID").equals(Store.str(i, "cvMainId"))).size()),
                    "ShowIndex", "0", "RemainSmsCnt", String.valueOf(Store.num(s.findById("cvQuotas", cp), "remainSmsQuota", 0)),
                    "UseSmsCnt", String.valueOf(used), "CvNotice", ""));
            List<Map<String, Object>> templates = new ArrayList<>();
            for (JsonObject t : s.where("interviewTemplates", t -> cp.equals(Store.str(t, "cpMainId")))) {
                templates.add(Soap.row("ID", Store.str(t, "id"), "Title", Store.str(t, "title"), "InterviewDate", Store.str(t, "interviewDate"),
                        "InterViewPlace", Store.str(t, "interViewPlace"), "LinkMan", Store.str(t, "linkMan"),
                        "Telephone", Store.str(t, "telephone"), "Remark", Store.str(t, "remark")));
            }
            List<Map<String, Object>> jobs = new ArrayList<>();
            for (JsonObject job : jobsInIssue(s, cp)) {
                jobs.add(Soap.row("ID", Store.str(job, "id"), "Name", Store.str(job, "name")));
            }
            return Soap.dataSet(Soap.table("dtReceiveSmsNumDt", sms), Soap.table("dtTemplate", templates), Soap.table("dtJob", jobs));
        });

        // WebService.saveInterviewSend: the interview notice, stored for both sides (the job
        // seeker's interview list reads it); -7 = a notice to this CV in the last 30 days, -5 = no
        // such CV, -4 = not the company's job; the SMS goes against the SMS quota
        soap.on(Soap.GEN_C_CP, "SendCvInterview", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            if (account == null) {
                return Soap.scalar("-3");
            }
            String cp = Store.str(account, "cpMainID");
            JsonObject cv = s.findById("cvs", call.param("intCvMainID"));
            if (cv == null) {
                return Soap.scalar("-5");
            }
            JsonObject job = ownJob(s, cp, call.param("intJobID"));
            if (job == null) {
                return Soap.scalar("-4");
            }
            String monthAgo = java.time.LocalDateTime.now().minusDays(30).format(STORE_TIME);
            if (!s.where("interviews", i -> cp.equals(Store.str(i, "cpMainId")) && Store.str(cv, "id").equals(Store.str(i, "cvMainId"))
                    && Store.str(i, "addDate").compareTo(monthAgo) > 0).isEmpty()) {
                return Soap.scalar("-7");
            }
            JsonObject quota = s.findById("cvQuotas", cp);
            boolean sendSms = "1".equals(call.param("intSendEms")) && Store.num(quota, "remainSmsQuota", 0) > 0;
            JsonObject pa = s.personalUser(Store.str(cv, "paMainId"));
            if (sendSms) {
                quota.addProperty("remainSmsQuota", Store.num(quota, "remainSmsQuota", 0) - 1);
                StubServer.log("SMS to " + Store.str(pa, "mobile") + ": " + Store.str(s.company(cp), "name") + "邀请您参加["
                        + Store.str(job, "name") + "]职位的面试，时间：" + call.param("strInterviewDate") + "，地点：" + call.param("strInterviewPlace"));
            }
            JsonObject row = new JsonObject();
            row.addProperty("cpMainId", cp);
            row.addProperty("caMainId", Store.str(account, "id"));
            row.addProperty("cvMainId", Store.str(cv, "id"));
            row.addProperty("paMainId", Store.str(cv, "paMainId"));
            row.addProperty("jobId", Store.str(job, "id"));
            row.addProperty("interviewDate", call.param("strInterviewDate"));
            row.addProperty("interViewPlace", call.param("strInterviewPlace"));
            row.addProperty("linkMan", call.param("strLinkMan"));
            row.addProperty("telephone", call.param("strTel"));
            row.addProperty("remark", call.param("strRemark"));
            row.addProperty("isSendSms", sendSms);
            row.addProperty("smsNumber", sendSms ? 1 : 0);
            row.addProperty("reply", 0);
            row.addProperty("result", "");
            row.addProperty("addDate", Store.now());
            s.save("interviews", row);
            return Soap.scalar(Store.str(row, "id"));
        });

        // WebService.getCpInterviewList: the company's interview notices, newest first, 20 a page
        // (Table: the count; Table1: the notices)
        soap.on(Soap.GEN_C_CP, "GetCpInterviewList", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            if (account == null) {
                return Soap.scalar("-100");
            }
            String cp = Store.str(account, "cpMainID");
            List<JsonObject> all = s.where("interviews", i -> cp.equals(Store.str(i, "cpMainId")));
            all.sort((a, b) -> Store.str(b, "addDate").compareTo(Store.str(a, "addDate")));
            int page = (int) Store.num(call.param("intPageNo"), 1);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = (page - 1) * 20; i < Math.min(all.size(), page * 20); i++) {
                rows.add(interviewRow(s, all.get(i)));
            }
            List<Map<String, Object>> count = new ArrayList<>();
            count.add(Soap.row("Column1", String.valueOf(all.size())));
            return Soap.dataSet(Soap.table("Table", count), Soap.table("Table1", rows));
        });

        // WebService.getCpInterviewDetail: one notice with the company's verdict (Result: true
        // hired, false not, empty = none yet)
        soap.on(Soap.GEN_C_CP, "GetCpInterviewDetail", call -> {
            JsonObject interview = ownInterview(s, call.param("caMainID"), call.param("intInterviewID"));
            if (interview == null) {
                return Soap.scalar("-100");
            }
            Map<String, Object> row = interviewRow(s, interview);
            row.put("Result", Store.str(interview, "result"));
            row.put("ResultDate", Soap.dateTime(Store.str(interview, "resultDate")));
            row.put("Salary", GenCPaSoap.salaryName(s, s.findById("cvs", Store.str(interview, "cvMainId"))));
            List<Map<String, Object>> rows = new ArrayList<>();
            rows.add(row);
            return Soap.dataSet(Soap.table("Table1", rows));
        });

        // WebService.UpdateCpInterviewReply: the verdict after the interview (strResult 1 hired, 0 not)
        soap.on(Soap.GEN_C_CP, "UpdateCpInterviewReply", call -> {
            JsonObject interview = ownInterview(s, call.param("caMainID"), call.param("strInterviewID"));
            if (interview == null) {
                return Soap.scalar("-100");
            }
            interview.addProperty("result", "1".equals(call.param("strResult")) ? "true" : "false");
            interview.addProperty("resultDate", Store.now());
            return Soap.scalar("1");
        });

        // WebService.getCpInviteList: the company's invitations to apply, newest first, 20 a page
        // (Reply: 1 = the job seeker applied for the job, else the job seeker's answer, -1 = none)
        soap.on(Soap.GEN_C_CP, "GetCpInviteList", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            if (account == null) {
                return Soap.scalar("-100");
            }
            String cp = Store.str(account, "cpMainID");
            List<JsonObject> all = s.where("invitations", i -> cp.equals(Store.str(i, "cpMainId")));
            all.sort((a, b) -> Store.str(b, "addDate").compareTo(Store.str(a, "addDate")));
            int page = (int) Store.num(call.param("intPageNo"), 1);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int n = (page - 1) * 20; n < Math.min(all.size(), page * 20); n++) {
                JsonObject i = all.get(n);
                boolean applied = !s.where("jobApplies", a -> Store.str(i, "cvMainId").equals(Store.str(a, "cvMainId"))
                        && Store.str(i, "jobId").equals(Store.str(a, "jobId"))).isEmpty();
                Map<String, Object> row = seekerColumns(s, i);
                row.put("ID", Store.str(i, "id"));
                row.put("CvMainID", Store.str(i, "cvMainId"));
                row.put("Reply", applied ? "1" : Store.str(i, "reply").isEmpty() ? "-1" : Store.str(i, "reply"));
                row.put("AddDate", Soap.dateTime(Store.str(i, "addDate")));
                row.put("cvMatch", Store.str(s.findById("jobs", Store.str(i, "jobId")), "jobTypeId")
                        .equals(Store.str(s.findById("cvs", Store.str(i, "cvMainId")), "jobTypeId")) ? "90" : "60");
                row.put("HasJobApply", String.valueOf(applied));
                rows.add(row);
            }
            return Soap.dataSet(Soap.table("Table1", rows));
        });

        // WebService.DeleteCpIntention: removes one of the company's invitations
        soap.on(Soap.GEN_C_CP, "DeleteCpIntention", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            JsonObject i = s.findById("invitations", call.param("intIntentionID"));
            if (account == null || i == null || !Store.str(account, "cpMainID").equals(Store.str(i, "cpMainId"))) {
                return Soap.scalar("-100");
            }
            s.delete("invitations", Store.str(i, "id"));
            return Soap.scalar("1");
        });

        // cp1
        registerJobs(soap, s);
        // cp3a
        registerCp3a(soap, s);

        registerCp3b(soap, s);
        // cp4c
        registerCp4c(soap, s);
    }

    // cp1
    // The job operations of the company (CpJobEditActivity, CpJobListLayout, CpMainJobLayout,
    // CpJobLocEditActivity) on the shared "jobs" rows, in the fields the job seeker's sides read:
    // a job saved here is found by their search.
    // gen C's list (3~5人 …) in the store's wording, that of the current editor and of the seeds (3-5人)
    private static final String[] NEED_NUMBER = {"不限", "1人", "2人", "3-5人", "6-10人", "11-20人", "21-50人",
            "51-100人", "101-200人", "200人以上"};
    private static final String[] EXPERIENCE = {"不限", "1-2年", "3-5年", "6-10年", "10年以上", "应届毕业生"};
    /** The job editor's welfare positions (CommonUtils' list: 保险, 公积金, 双休, 带薪年假, 年终奖, …) as jobWelfare ids; 8小时工作制 has none there ("0"). */
    static final String[] WELFARE = {"1", "2", "16", "5", "3", "8", "7", "9", "0", "12", "13", "6", "4", "14", "11", "18", "17", "10"};

    private static void registerJobs(Soap soap, Store s) {
        // WebService.getJobInfoByJobID: the company's job as one dtJob row
        soap.on(Soap.GEN_C_CP, "getJobDetailByID", call -> {
            JsonObject job = accountJob(s, call.param("caMainID"), call.param("intJobID"));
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
            job.addProperty("salary", CompanyJobsCvSearchHandler.salaryText(s, min, max, negotiable));
            // the company's employ types (dictionary dcEmployType: 1 全职, 3 兼职, 4 实习) and the job
            // seeker's (0 full-time, 1 part-time, 2 intern)
            String employType = call.param("EmployType");
            job.addProperty("cpEmployType", employType);
            job.addProperty("employType", "3".equals(employType) ? 1 : "4".equals(employType) ? 2 : 0);
            job.addProperty("employTypeValue", "3".equals(employType) ? "兼职" : "4".equals(employType) ? "实习" : "全职");
            String regionId = call.param("RegionID");
            job.addProperty("regionId", regionId);
            CompanyJobsCvSearchHandler.setRegion(s, job, regionId);
            job.addProperty("lat", call.param("Lat"));
            job.addProperty("lng", call.param("Lng"));
            job.addProperty("address", street(s, regionId, call.param("Address")));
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
            // Welfare: one flag a welfare item ("0,1,0,…"), stored as the jobWelfare ids of the set ones
            List<String> welfareIds = new ArrayList<>();
            List<String> welfareNames = new ArrayList<>();
            String[] flags = call.param("Welfare").split(",");
            for (int i = 0; i < flags.length; i++) {
                if ("1".equals(flags[i].trim())) {
                    welfareIds.add(WELFARE[i]);
                    String d = Store.str(s.findById("jobWelfare", WELFARE[i]), "description");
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
            JsonObject job = accountJob(s, call.param("caMainID"), call.param("JobID"));
            if (job == null) {
                return Soap.scalar("-100");
            }
            return Soap.scalar(String.valueOf(Store.num(CompanyJobsCvSearchHandler.quota(s, Store.str(job, "cpMainId")), "remainJobRefreshQuota", 0)));
        });

        // WebService.refreshJob: the job's refresh time becomes now, one refresh of the quota
        // spent: 1; 0 when none is left
        soap.on(Soap.GEN_C_CP, "RefreshJob", call -> {
            JsonObject job = accountJob(s, call.param("caMainID"), call.param("JobID"));
            if (job == null) {
                return Soap.scalar("-100");
            }
            JsonObject quota = CompanyJobsCvSearchHandler.quota(s, Store.str(job, "cpMainId"));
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
            JsonObject job = accountJob(s, call.param("caMainID"), call.param("JobID"));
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
            JsonObject job = accountJob(s, call.param("caMainID"), call.param("JobID"));
            if (job == null) {
                return Soap.scalar("-100");
            }
            job.addProperty("valid", false);
            return Soap.scalar("1");
        });

        // WebService.deleteJob: the job and its applications are removed: 1
        soap.on(Soap.GEN_C_CP, "DeleteJob", call -> {
            JsonObject job = accountJob(s, call.param("caMainID"), call.param("JobID"));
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
        // of that region and main job type; when there is none, no result (as .NET writes a null
        // string), which the app reads as "" and so leaves the warning as it is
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
            return Soap.scalar(n == 0 ? null : String.valueOf(sum / n));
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

    /**
     * The place editor's address (typed with its region, as CpJobLocEditActivity asks) as the store holds a
     * job's address: the street, without the names of the region and of those above it that it begins with
     * (山东省济南市历下区泉城路180号 → 泉城路180号). The seeds and the current editor hold that form, and the
     * current version's screens put the city and district before it themselves.
     */
    private static String street(Store s, String regionId, String address) {
        List<String> names = new ArrayList<>();
        for (JsonObject r = s.findById("regions", regionId); r != null; r = s.findById("regions", Store.str(r, "parentId"))) {
            names.add(0, Store.str(r, "value"));
        }
        for (String name : names) {
            if (!name.isEmpty() && address.startsWith(name)) {
                address = address.substring(name.length());
            }
        }
        return address;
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
            row.put("Welfare" + i, String.valueOf(ids.contains(WELFARE[i - 1])));
        }
        return row;
    }

    /** The job of that id when it belongs to the account's company, else null. */
    private static JsonObject accountJob(Store s, String caMainId, String jobId) {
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

    private static long maxJobNumber(Store s, String cpMainId) {
        return Store.num(CompanyJobsCvSearchHandler.quota(s, cpMainId), "maxJobNumber", 0);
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

    // cp3a
    /** Register, its SMS code, the version check of the gen C app, and the company's chats. */
    private static void registerCp3a(Soap soap, Store s) {
        // WebService.GetCertifMobileCode (CertifCpMobile): the number comes Base64-coded; 1 = the
        // code was sent, -103 = not a mobile number, -2 = a company account already has the number
        soap.on(Soap.GEN_C_CP, "CertifCpMobile", call -> {
            String mobile = decodeMobile(call.param("mobile"));
            if (!mobile.matches("1\\d{10}")) {
                return Soap.scalar("-103");
            }
            if (!s.where("caUsers", r -> mobile.equals(Store.str(r, "mobile"))).isEmpty()) {
                return Soap.scalar("-2");
            }
            s.sendSmsCode(mobile);
            return Soap.scalar("1");
        });

        // WebService.Register: TableResult (Result: the new company's id; -11 = wrong SMS code,
        // -1 = company name taken, -4 = e-mail taken, -5 = user name taken), and on success TableCp
        // and TableCa as Login answers them. The new company is unverified (memberType 1).
        soap.on(Soap.GEN_C_CP, "Register", call -> {
            String userName = call.param("userName").trim();
            String mobile = call.param("mobile").trim();
            List<Map<String, Object>> result = new ArrayList<>();
            List<Map<String, Object>> cp = new ArrayList<>();
            List<Map<String, Object>> ca = new ArrayList<>();
            String status = null;
            if (!s.checkSmsCode(mobile, call.param("cerCode").trim())) {
                status = "-11";
            } else if (!s.where("companies", r -> Store.str(r, "name").equals(call.param("companyName").trim())).isEmpty()) {
                status = "-1";
            } else if (!s.where("caUsers", r -> Store.str(r, "email").equalsIgnoreCase(call.param("email").trim())).isEmpty()) {
                status = "-4";
            } else if (!s.where("caUsers", r -> Store.str(r, "userName").equalsIgnoreCase(userName)).isEmpty()) {
                status = "-5";
            }
            if (status != null) {
                result.add(Soap.row("Result", status));
            } else {
                String now = Store.now();
                JsonObject company = new JsonObject();
                company.addProperty("name", call.param("companyName").trim());
                company.addProperty("memberType", 1);
                company.addProperty("realName", 0);
                company.addProperty("regionId", call.param("provinceId"));
                company.addProperty("consultantId", "0");
                s.save("companies", company);
                JsonObject account = new JsonObject();
                account.addProperty("cpMainID", Store.str(company, "id"));
                account.addProperty("userName", userName);
                account.addProperty("password", call.param("passWord"));
                account.addProperty("name", call.param("linkMan").trim());
                account.addProperty("mobile", mobile);
                account.addProperty("telephone", call.param("telephone"));
                account.addProperty("email", call.param("email").trim());
                account.addProperty("accountType", 1);
                account.addProperty("regDate", now);
                account.addProperty("isPause", false);
                s.save("caUsers", account);
                result.add(Soap.row("Result", Store.str(company, "id")));
                cp.add(Soap.row("ID", Store.str(company, "id"), "ConsultantID", "0", "RegDate", Soap.dateTime(now),
                        "dcProvinceID", call.param("provinceId"), "Name", Store.str(company, "name")));
                ca.add(Soap.row("ID", Store.str(account, "id")));
            }
            return Soap.dataSet(Soap.table("TableResult", result), Soap.table("TableCp", cp), Soap.table("TableCa", ca));
        });

        // The gen C app's version check (pa WebService.GetUpdateInfo, which CpMainActivity calls):
        // the versions table
        soap.on(Soap.GEN_C_PA, "GetVersionInfo", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject v : s.all("versions")) {
                rows.add(Soap.row("Version", Store.str(v, "version"), "DownloadURL", Store.str(v, "downloadURL"),
                        "IsMust", Store.str(v, "isMust"), "Description", Store.str(v, "description")));
            }
            return Soap.dataSet(rows);
        });

        // WebService.GetChatOnlineList: one Table row per conversation of the company account (the
        // chats the job seeker's side keeps too), with the last message and the job seeker's unread ones
        soap.on(Soap.GEN_C_CP, "GetChatOnlineList", call -> {
            String caMainId = call.param("caMainID");
            List<Map<String, Object>> rows = new ArrayList<>();
            if (s.companyAccount(caMainId) == null) {
                return Soap.dataSet(rows);
            }
            for (JsonObject c : s.where("chats", r -> caMainId.equals(Store.str(r, "caMainId")) && !"true".equals(Store.str(r, "cpDeleted")))) {
                JsonObject pa = s.personalUser(Store.str(c, "paMainId"));
                List<JsonObject> msgs = s.where("chatOnlineMessages", m -> Store.str(m, "cvMainId").equals(Store.str(c, "cvMainId"))
                        && caMainId.equals(Store.str(m, "caMainId")));
                JsonObject last = msgs.isEmpty() ? c : msgs.get(msgs.size() - 1);
                long unread = msgs.stream().filter(m -> "1".equals(Store.str(m, "senderType")) && !"true".equals(Store.str(m, "isViewed"))).count();
                rows.add(Soap.row("ID", Store.str(c, "id"), "cvMainID", Store.str(c, "cvMainId"), "caMainID", caMainId,
                        "Name", Store.str(pa, "name"), "Message", msgs.isEmpty() ? "" : Store.str(last, "message"),
                        "LastSendDate", Soap.dateTime(Store.str(last, "addDate")), "NoViewedNum", String.valueOf(unread),
                        "OnlineStatus", String.valueOf(unread == 0), "PhotoUrl", Store.str(pa, "photoUrl"),
                        "paMainId", Store.str(c, "paMainId"), "Gender", Store.str(pa, "gender")));
            }
            return Soap.dataSet(rows);
        });

        // WebService.SendMessage (the company to a CV's job seeker; messageType 1 text, 2 emotion,
        // 3 file, 4 job): the new message's id, 0 when the account or the CV does not exist. The
        // first message opens the conversation; sending reads the job seeker's messages.
        soap.on(Soap.GEN_C_CP, "SendMessage", call -> {
            String caMainId = call.param("caMainId");
            JsonObject cv = s.findById("cvs", call.param("cvMainId"));
            if (cv == null || s.companyAccount(caMainId) == null) {
                return Soap.scalar(0);
            }
            String cvMainId = Store.str(cv, "id");
            List<JsonObject> open = s.where("chats", r -> caMainId.equals(Store.str(r, "caMainId")) && cvMainId.equals(Store.str(r, "cvMainId")));
            JsonObject chat = open.isEmpty() ? new JsonObject() : open.get(0);
            if (open.isEmpty()) {
                chat.addProperty("paMainId", Store.str(cv, "paMainId"));
                chat.addProperty("caMainId", caMainId);
                chat.addProperty("cvMainId", cvMainId);
                chat.addProperty("jobId", call.param("jobId"));
                chat.addProperty("addDate", Store.now());
                chat.addProperty("cpDeleted", false);
                s.save("chats", chat);
            }
            for (JsonObject m : s.where("chatOnlineMessages", r -> cvMainId.equals(Store.str(r, "cvMainId"))
                    && caMainId.equals(Store.str(r, "caMainId")) && "1".equals(Store.str(r, "senderType")))) {
                m.addProperty("isViewed", true);
            }
            JsonObject m = new JsonObject();
            m.addProperty("cvMainId", cvMainId);
            m.addProperty("caMainId", caMainId);
            m.addProperty("chatOnlineId", Store.str(chat, "id"));
            m.addProperty("senderType", "2");
            m.addProperty("messageType", call.param("messageType"));
            m.addProperty("jobId", call.param("jobId"));
            m.addProperty("message", call.param("message"));
            m.addProperty("addDate", Store.now());
            m.addProperty("isViewed", false);
            return Soap.scalar(Store.str(s.save("chatOnlineMessages", m), "id"));
        });
    }

    /** The mobile number the app sends Base64-coded (utils.Common.enMobile); as it is when it is not. */
    private static String decodeMobile(String text) {
        try {
            return new String(java.util.Base64.getDecoder().decode(text.trim()), java.nio.charset.StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return text.trim();
        }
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
        // getCpSearchCvResultList: valid CVs that fit each condition of the search form that is set (cvSearchFits); Table1
        // rows, the CV's id as ID, the name under JobName, the last login as LastLoginDate
        soap.on(Soap.GEN_C_CP, "GetCpCvSearchList", call -> {
            if (s.companyAccount(call.param("caMainID")) == null) {
                return Soap.scalar("-100");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject cv : s.where("cvs", c -> !"false".equals(Store.str(c, "valid")))) {
                JsonObject pa = s.personalUser(Store.str(cv, "paMainId"));
                if (!cvSearchFits(s, call, cv, pa)) {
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

    /** The search form's 学历 (ids 0-8) as ranges of the store's degree ids (初中 1 … 博士 8). */
    private static final long[][] CV_SEARCH_DEGREES = {{1, 4}, {1, 5}, {5, 5}, {5, 6}, {5, 8}, {6, 6}, {6, 8}, {7, 7}, {8, 8}};
    /** The form's 工作年限 (0 无工作经验, 1-2年, 3-5年, 6-10年, 10年以上) as the store's workYearsId (0 无, 1 1年以下, 2 1-3年, 3 3-5年, 4 5-10年, 5 10年以上). */
    private static final String[][] CV_SEARCH_YEARS = {{"0"}, {"1", "2"}, {"3"}, {"4"}, {"5"}};
    /** The form's 期望月薪 (ids 1-7: 1K-2K … 30K以上) as ranges in thousands. */
    private static final long[][] CV_SEARCH_SALARIES = {{1, 2}, {2, 3}, {3, 5}, {5, 8}, {8, 15}, {15, 30}, {30, 999}};

    /**
     * Whether the CV (pa its job seeker) fits each condition of the company's CV search form that is set, by what the store
     * holds: the CV's expectations, its job seeker, its education and its latest experience. Age and height are "min:max"
     * with 99 for no limit; intJobID 0 is no job.
     */
    private static boolean cvSearchFits(Store s, Soap.Call call, JsonObject cv, JsonObject pa) {
        String id = Store.str(cv, "id");
        List<JsonObject> edus = educations(s, id);
        JsonObject exp = s.where("cvExperiences", e -> id.equals(Store.str(e, "cvMainID"))).stream()
                .max(java.util.Comparator.comparing(e -> Store.str(e, "beginDate"))).orElse(null);
        String birth = Store.str(pa, "birthDay");
        int year = java.time.LocalDate.now().getYear();
        long age = year - Store.num(birth.length() < 4 ? "" : birth.substring(0, 4), year);
        Map<String, java.util.function.Predicate<String>> fits = new java.util.LinkedHashMap<>();
        fits.put("strKeyWord", v -> (Store.str(cv, "jobType") + Store.str(cv, "speciality") + Store.str(cv, "name")).contains(v));
        fits.put("strRegionID", v -> overlaps(Store.str(cv, "jobPlaceId"), v));
        fits.put("strLivePlace", v -> startsWithOne(Store.str(pa, "livePlace"), v));
        fits.put("strJobTypeID", v -> overlaps(Store.str(cv, "jobTypeId"), v));
        fits.put("strdcIndustryId", v -> overlaps(Store.str(cv, "industryId") + " " + Store.str(cv, "cvIndustryId"), v));
        fits.put("strdcIndustryIDExpect", v -> startsWithOne(Store.str(exp, "dcIndustryID"), v));
        fits.put("strJobTypeExpect", v -> startsWithOne(Store.str(exp, "dcJobtypeID"), v));
        fits.put("strSubNodeNum", v -> v.equals(Store.str(exp, "subNodeNum")));
        fits.put("strExperience", v -> java.util.Arrays.asList(CV_SEARCH_YEARS[(int) Store.num(v, 0)]).contains(Store.str(cv, "workYearsId")));
        fits.put("strEmployType", v -> v.equals(Store.str(cv, "employType")));
        fits.put("strSalary", v -> within(Store.num(GenCPaSoap.salaryName(s, cv).replaceAll("\\D.*", ""), -1), CV_SEARCH_SALARIES[(int) Store.num(v, 1) - 1]));
        fits.put("strEducation", v -> within(Store.num(cv, "degreeId", -1), CV_SEARCH_DEGREES[(int) Store.num(v, 0)]));
        fits.put("strCollege", v -> edus.stream().anyMatch(e -> Store.str(e, "graduateCollage").contains(v)));
        fits.put("strMajorName", v -> edus.stream().anyMatch(e -> Store.str(e, "majorName").contains(v)));
        fits.put("strMajor", v -> edus.stream().anyMatch(e -> Store.str(e, "dcMajorID").startsWith(v)));
        // a year, the first also those after, the last also those before (the picker's 及以后, 及以前)
        fits.put("strGraduation", v -> edus.stream().map(e -> Store.num((Store.str(e, "graduation") + "    ").substring(0, 4), 0))
                .anyMatch(g -> g == Store.num(v, 0) || (Store.num(v, 0) > year ? g > Store.num(v, 0) : Store.num(v, 0) <= year - 10 && g < Store.num(v, 0))));
        fits.put("strAccount", v -> startsWithOne(Store.str(pa, "accountPlace"), v));
        fits.put("strMobilePlace", v -> !Store.str(pa, "mobileRegion").isEmpty()
                && Store.str(s.findById("regions", v), "value").startsWith(Store.str(pa, "mobileRegion")));
        fits.put("strAge", v -> birth.length() >= 4 && within(age, range(v)));
        fits.put("strHeight", v -> within(Store.num(pa, "height", -1), range(v)));
        fits.put("strSex", v -> "2".equals(v) || String.valueOf("1".equals(v)).equals(Store.str(pa, "gender")));
        fits.put("strCvMainID", v -> v.equals(id));
        // the CVs that fit the job: of its type, wanting its place
        fits.put("intJobID", v -> "0".equals(v) || startsWithOne(Store.str(s.findById("jobs", v), "jobTypeId"), Store.str(cv, "jobTypeId"))
                && startsWithOne(Store.str(s.findById("jobs", v), "regionId"), Store.str(cv, "jobPlaceId")));
        return fits.entrySet().stream().allMatch(f -> call.param(f.getKey()).trim().isEmpty() || f.getValue().test(call.param(f.getKey()).trim()));
    }

    /** The CV's education entries (cvEducations). */
    private static List<JsonObject> educations(Store s, String cvId) {
        return s.where("cvEducations", e -> cvId.equals(Store.str(e, "cvMainID")));
    }

    /** Whether min <= n <= max of bounds. */
    private static boolean within(long n, long[] bounds) {
        return bounds[0] <= n && n <= bounds[1];
    }

    /** The bounds of a "min:max" range of the search form (99: no limit on that side). */
    private static long[] range(String minMax) {
        String[] b = (minMax + ":99").split(":");
        return new long[]{Store.num(b[0], 99) == 99 ? 0 : Store.num(b[0], 99), Store.num(b[1], 99) == 99 ? Long.MAX_VALUE : Store.num(b[1], 99)};
    }

    /** Whether one of values' space- or comma-separated ids starts with one of ids'. */
    private static boolean overlaps(String values, String ids) {
        return java.util.Arrays.stream(values.trim().split("[,\\s]+")).anyMatch(v -> startsWithOne(v, ids));
    }

    /** Whether value starts with one of the space- or comma-separated ids (none when ids is empty). */
    private static boolean startsWithOne(String value, String ids) {
        for (String id : ids.trim().split("[,\\s]+")) {
            if (!id.isEmpty() && value.startsWith(id)) {
                return true;
            }
        }
        return false;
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

    /** One CV (its job seeker's data, the school of its latest education) in CpCvList's columns. */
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
                "dcSalaryName", GenCPaSoap.salaryName(s, cv), "College", Store.str(educations(s, Store.str(cv, "id")).stream()
                .max(java.util.Comparator.comparing(e -> Store.str(e, "graduation"))).orElse(null), "graduateCollage"));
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

    // cp2b
    private static final java.time.format.DateTimeFormatter STORE_TIME = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The company's job of that id; null when the id names no job of the company. */
    private static JsonObject ownJob(Store s, String cpMainId, String jobId) {
        JsonObject job = s.findById("jobs", jobId);
        return job != null && cpMainId.equals(Store.str(job, "cpMainId")) ? job : null;
    }

    /** The company's jobs in issue (valid and not past their end). */
    private static List<JsonObject> jobsInIssue(Store s, String cpMainId) {
        String now = Store.now();
        return s.where("jobs", r -> cpMainId.equals(Store.str(r, "cpMainId"))
                && !"false".equals(Store.str(r, "valid")) && Store.str(r, "issueEnd").compareTo(now) > 0);
    }

    /** The CV's applications to the company's jobs, newest first. */
    private static List<JsonObject> applies(Store s, String cpMainId, String cvMainId) {
        List<JsonObject> list = s.where("jobApplies", a -> cpMainId.equals(Store.str(a, "cpMainId")) && cvMainId.equals(Store.str(a, "cvMainId")));
        list.sort((a, b) -> Store.str(b, "addDate").compareTo(Store.str(a, "addDate")));
        return list;
    }

    /** The company sees the CV's contact when the CV applied to it or the company downloaded it. */
    private static boolean cvPassed(Store s, String cpMainId, String cvMainId) {
        return !applies(s, cpMainId, cvMainId).isEmpty() || !s.where("cvDownloads",
                d -> cpMainId.equals(Store.str(d, "cpMainId")) && cvMainId.equals(Store.str(d, "cvMainId"))).isEmpty();
    }

    /** An application to a job of the account's company; null if none. */
    private static JsonObject ownApply(Store s, String caMainId, String applyId) {
        JsonObject account = s.companyAccount(caMainId);
        JsonObject apply = s.findById("jobApplies", applyId);
        return account != null && apply != null && Store.str(account, "cpMainID").equals(Store.str(apply, "cpMainId")) ? apply : null;
    }

    /** An interview notice of the account's company; null if none. */
    private static JsonObject ownInterview(Store s, String caMainId, String interviewId) {
        JsonObject account = s.companyAccount(caMainId);
        JsonObject interview = s.findById("interviews", interviewId);
        return account != null && interview != null && Store.str(account, "cpMainID").equals(Store.str(interview, "cpMainId")) ? interview : null;
    }

    /** The job seeker and job columns of an interview or invitation row. */
    private static Map<String, Object> seekerColumns(Store s, JsonObject r) {
        JsonObject cv = s.findById("cvs", Store.str(r, "cvMainId"));
        JsonObject pa = s.personalUser(Store.str(r, "paMainId"));
        JsonObject job = s.findById("jobs", Store.str(r, "jobId"));
        return Soap.row("JobID", Store.str(r, "jobId"), "JobName", Store.str(job, "name"),
                "IsJobDelete", String.valueOf(job == null), "JobRegionName", Store.str(job, "city") + Store.str(job, "region"),
                "paName", Store.str(pa, "name"), "Gender", Store.str(pa, "gender"), "BirthDay", Store.str(pa, "birthDay"),
                "DegreeName", Store.str(cv, "degree"), "LivePlaceName", Store.str(pa, "livePlaceValue"),
                "RelatedWorkYears", String.valueOf(Store.num(cv, "workYearsId", 0)), "SmsMsg", "");
    }

    /** A Table1 row of the interview list and detail. */
    private static Map<String, Object> interviewRow(Store s, JsonObject i) {
        Map<String, Object> row = seekerColumns(s, i);
        row.put("ID", Store.str(i, "id"));
        row.put("InterviewDate", Store.str(i, "interviewDate"));
        row.put("InterviewPlace", Store.str(i, "interViewPlace"));
        row.put("LinkMan", Store.str(i, "linkMan"));
        row.put("Telephone", Store.str(i, "telephone"));
        row.put("Remark", Store.str(i, "remark"));
        row.put("AddDate", Soap.dateTime(Store.str(i, "addDate")));
        row.put("Reply", String.valueOf(Store.num(i, "reply", 0)));
        row.put("ReplyMessage", Store.str(i, "replyMessage"));
        row.put("SmsMsg", "true".equals(Store.str(i, "isSendSms")) ? "已短信通知" : "");
        return row;
    }

    // cp3b
    // The company's own data: its accounts (caUsers of one company; accountType 1 = the
    // administrator), its basic info (companies), its logo (companies.logoFile) and environment
    // photos (cpEnvironments, the rows the current version's photo tab shows too), its quota orders.

    /** The basic info columns WebService.getCpBasicInfo reads from TableCp (it needs dcProvinceID; the home page without its scheme, which the screen adds). */
    private static Map<String, Object> basicInfo(JsonObject company) {
        String region = Store.str(company, "regionId");
        return Soap.row("dcProvinceID", region.length() < 2 ? region : region.substring(0, 2),
                "dcIndustryID", Store.str(company, "industryId"), "Industry", Store.str(company, "industry"),
                "dcCompanyKindID", Store.str(company, "companyKindId"), "CompanyKind", Store.str(company, "companyKind"),
                "dcCompanySizeID", Store.str(company, "companySizeId"), "CompanySize", Store.str(company, "companySize"),
                "Zip", Store.str(company, "zip"), "HomePage", Store.str(company, "homePage").replaceFirst("^(?i)https?://", ""),
                "dcRegionID", region, "Region", Store.str(company, "region"), "Brief", Store.str(company, "brief"),
                "Lat", Store.str(company, "lat"), "Lng", Store.str(company, "lng"),
                "NameModifyCount", String.valueOf(Store.num(company, "nameModifyCount", 0)));
    }

    /** The account the caller may edit (the caller itself, or any account of its company for the administrator); null if none. */
    private static JsonObject editable(Store s, JsonObject caller, String id) {
        JsonObject target = s.companyAccount(id);
        if (caller == null || target == null || !Store.str(caller, "cpMainID").equals(Store.str(target, "cpMainID"))) {
            return null;
        }
        return Store.str(caller, "id").equals(id) || Store.num(caller, "accountType", 0) == 1 ? target : null;
    }

    private static String flag(JsonObject row, String field) {
        return String.valueOf("true".equals(Store.str(row, field)));
    }

    /** The telephone part i (area, number, extension) of the current version's "telephone" when none is stored apart. */
    private static String tel(JsonObject account, String field, int i) {
        if (account.has(field)) {
            return Store.str(account, field);
        }
        String[] parts = Store.str(account, "telephone").split("-");
        return parts.length > 1 && i < parts.length ? parts[i] : "";
    }

    private static void registerCp3b(Soap soap, Store s) {
        // WebService.getCpAccountInfo: one account of the company (Table; the app reads it only
        // when cpMainID is there)
        soap.on(Soap.GEN_C_CP, "GetCpAccountInf", call -> {
            JsonObject account = editable(s, s.companyAccount(call.param("caMainID")), call.param("intCaMainID"));
            if (account == null) {
                return Soap.dataSet(new ArrayList<>());
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            rows.add(Soap.row("ID", Store.str(account, "id"), "cpMainID", Store.str(account, "cpMainID"),
                    "AccountType", Store.str(account, "accountType"), "UserName", Store.str(account, "userName"),
                    "Name", Store.str(account, "name"), "Gender", String.valueOf("女".equals(Store.str(account, "gender"))),
                    "Title", Store.str(account, "title"), "Dept", Store.str(account, "dept"),
                    "Mobile", Store.str(account, "mobile"), "EMail", Store.str(account, "email"),
                    "IsPhoneHide", flag(account, "isPhoneHide"), "IsNameHide", flag(account, "isNameHide"),
                    "IsMobileHide", flag(account, "isMobileHide"), "EmailSentType", String.valueOf(Store.num(account, "emailSentType", 0)),
                    "qq", Store.str(account, "qq"), "wechat", Store.str(account, "wechat"),
                    "TelAreaNo", tel(account, "telAreaNo", 0), "TelPhoneNo", tel(account, "telPhoneNo", 1),
                    "TelExt", tel(account, "telExt", 2), "FaxAreaNo", Store.str(account, "faxAreaNo"),
                    "FaxExt", Store.str(account, "faxExt"), "FaxPhoneNo", Store.str(account, "faxPhoneNo"),
                    "IsReceiveSms", String.valueOf(!"false".equals(Store.str(account, "isReceiveSms")))));
            return Soap.dataSet(rows);
        });

        // WebService.saveCpAccountInfo: the account's contact details; the account's id on
        // success, else the message the editor shows
        soap.on(Soap.GEN_C_CP, "SaveUserInfoModifyProc", call -> {
            JsonObject account = editable(s, s.companyAccount(call.param("caMainID")), call.param("intCaMainID"));
            if (account == null) {
                return Soap.scalar("-100");
            }
            String email = call.param("strEmail").trim();
            String mobile = call.param("strMobile").trim();
            if (call.param("strName").trim().isEmpty()) {
                return Soap.scalar("姓名不能为空！");
            }
            if (!email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")) {
                return Soap.scalar("电子邮箱格式不正确！");
            }
            if (!mobile.matches("^1\\d{10}$")) {
                return Soap.scalar("手机号格式不正确！");
            }
            account.addProperty("name", call.param("strName").trim());
            account.addProperty("gender", "1".equals(call.param("intGender")) ? "女" : "男");
            account.addProperty("dept", call.param("strDept").trim());
            account.addProperty("title", call.param("strTitle").trim());
            account.addProperty("email", email);
            account.addProperty("mobile", mobile);
            account.addProperty("isNameHide", "1".equals(call.param("intNameHidden")));
            account.addProperty("isMobileHide", "1".equals(call.param("intMobileHidden")));
            account.addProperty("isPhoneHide", "1".equals(call.param("intPhoneHidden")));
            account.addProperty("isReceiveSms", "1".equals(call.param("intReceiveSms")));
            account.addProperty("emailSentType", Store.num(call.param("intEmailSendType"), 0));
            account.addProperty("qq", call.param("strQQ").trim());
            account.addProperty("wechat", call.param("strWechat").trim());
            account.addProperty("telAreaNo", call.param("strTelAreaNo").trim());
            account.addProperty("telPhoneNo", call.param("strTelPhoneNo").trim());
            account.addProperty("telExt", call.param("strTelExt").trim());
            account.addProperty("telephone", call.param("strTelAreaNo").trim().isEmpty() ? call.param("strTelPhoneNo").trim()
                    : call.param("strTelAreaNo").trim() + "-" + call.param("strTelPhoneNo").trim());
            account.addProperty("faxAreaNo", call.param("strFaxAreaNo").trim());
            account.addProperty("faxPhoneNo", call.param("strFaxPhoneNo").trim());
            account.addProperty("faxExt", call.param("strFaxExt").trim());
            return Soap.scalar(Store.str(account, "id"));
        });

        // WebService.getCpAccountList: the company's accounts (dtList) and its user quota (dtCp
        // MaxUserNumber; the seed holds none: five users)
        soap.on(Soap.GEN_C_CP, "GetAccountList", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainId"));
            if (caller == null) {
                return Soap.scalar("-100");
            }
            String cpMainId = Store.str(caller, "cpMainID");
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject a : s.where("caUsers", r -> cpMainId.equals(Store.str(r, "cpMainID")))) {
                list.add(Soap.row("ID", Store.str(a, "id"), "UserName", Store.str(a, "userName"), "Name", Store.str(a, "name"),
                        "EMail", Store.str(a, "email"), "Mobile", Store.str(a, "mobile"),
                        "AccountType", Store.str(a, "accountType"), "IsPause", flag(a, "isPause")));
            }
            List<Map<String, Object>> cp = new ArrayList<>();
            cp.add(Soap.row("cpMainID", cpMainId, "MaxUserNumber",
                    String.valueOf(Store.num(s.findById("cpQuotas", cpMainId), "maxUserNumber", 5))));
            return Soap.dataSet(Soap.table("dtList", list), Soap.table("dtCp", cp));
        });

        // WebService.changeAccountStatus: the administrator pauses or resumes another account of
        // the company ("1"; "-2" for anything else)
        soap.on(Soap.GEN_C_CP, "ChangeAccountStatus", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainID"));
            JsonObject target = editable(s, caller, call.param("caMainIDChange"));
            if (target == null || target == caller || Store.num(caller, "accountType", 0) != 1) {
                return Soap.scalar("-2");
            }
            // cp4c: a paused user is resumed only while the company's users stay within its quota
            String cpMainId = Store.str(caller, "cpMainID");
            if ("true".equals(Store.str(target, "isPause")) && s.where("caUsers", r -> cpMainId.equals(Store.str(r, "cpMainID"))
                    && !"true".equals(Store.str(r, "isPause"))).size() >= Store.num(s.findById("cpQuotas", cpMainId), "maxUserNumber", 5)) {
                return Soap.scalar("-2");
            }
            target.addProperty("isPause", !"true".equals(Store.str(target, "isPause")));
            return Soap.scalar("1");
        });

        // WebService.modifyAccountUserName / modifyAccountPassword: with the caller's login
        // password; "1", or -1 no right, -2 empty, -3 too long, -4 no password, -5 wrong password
        soap.on(Soap.GEN_C_CP, "ModifyAccountUserName", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainID"));
            String refused = accountChange(s, caller, call, call.param("strUserName").trim(), "password");
            if (refused != null) {
                return Soap.scalar(refused);
            }
            String name = call.param("strUserName").trim();
            for (JsonObject a : s.all("caUsers")) {
                if (Store.str(a, "userName").equalsIgnoreCase(name) && !Store.str(a, "id").equals(call.param("intID"))) {
                    return Soap.scalar("该用户名已被使用，请更换！");
                }
            }
            s.companyAccount(call.param("intID")).addProperty("userName", name);
            return Soap.scalar("1");
        });
        soap.on(Soap.GEN_C_CP, "ModifyAccountPassword", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainID"));
            String refused = accountChange(s, caller, call, call.param("strNewPassword").trim(), "password");
            if (refused != null) {
                return Soap.scalar(refused);
            }
            s.companyAccount(call.param("intID")).addProperty("password", call.param("strNewPassword").trim());
            return Soap.scalar("1");
        });

        // WebService.modifyAccountSafePassword: with the caller's safe password (secondPassword,
        // six digits); the same codes
        soap.on(Soap.GEN_C_CP, "ModifyAccountSafePassword", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainID"));
            String refused = accountChange(s, caller, call, call.param("strNewPassword").trim(), "secondPassword");
            if (refused != null) {
                return Soap.scalar(refused);
            }
            if (!call.param("strNewPassword").trim().matches("\\d{6}")) {
                return Soap.scalar("-3");
            }
            s.companyAccount(call.param("intID")).addProperty("secondPassword", call.param("strNewPassword").trim());
            return Soap.scalar("1");
        });

        // WebService.saveCpBasicInfo: the company's basic info by its administrator; "1", or the
        // code of the first field refused
        soap.on(Soap.GEN_C_CP, "SaveCpMainInfo", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainId"));
            if (caller == null || Store.num(caller, "accountType", 0) != 1) {
                return Soap.scalar("-3");
            }
            JsonObject company = s.company(Store.str(caller, "cpMainID"));
            String name = call.param("companyName").trim();
            String address = call.param("address").trim();
            String homepage = call.param("homepage").trim();
            String zip = call.param("zip").trim();
            String brief = call.param("brief").trim();
            JsonObject region = s.findById("regions", call.param("regionId"));
            if (name.isEmpty() || region == null) {
                return Soap.scalar("-100");
            }
            if (address.isEmpty()) {
                return Soap.scalar("15");
            }
            if (address.length() < 5) {
                return Soap.scalar("16");
            }
            if (!homepage.isEmpty() && !homepage.matches("^[\\w-]+(\\.[\\w-]+)+(/\\S*)?$")) {
                return Soap.scalar("17");
            }
            if (!zip.isEmpty() && !zip.matches("\\d{6}")) {
                return Soap.scalar("18");
            }
            if (brief.isEmpty()) {
                return Soap.scalar("20");
            }
            if (brief.length() < 20) {
                return Soap.scalar("23");
            }
            for (JsonObject other : s.all("companies")) {
                if (Store.str(other, "name").equals(name) && other != company) {
                    return Soap.scalar("-99");
                }
            }
            if (!name.equals(Store.str(company, "name"))) {
                company.addProperty("nameModifyCount", Store.num(company, "nameModifyCount", 0) + 1);
            }
            List<String> industries = new ArrayList<>();
            List<String> industryNames = new ArrayList<>();
            for (String id : call.param("industry").trim().split("[ ,]+")) {
                for (JsonObject d : s.where("cpDictionaries", r -> "industry".equals(Store.str(r, "type")) && id.equals(Store.str(r, "id")))) {
                    industries.add(id);
                    industryNames.add(Store.str(d, "value"));
                }
            }
            company.addProperty("name", name);
            company.addProperty("industryId", String.join(",", industries));
            company.addProperty("industry", String.join(",", industryNames));
            company.addProperty("companyKindId", call.param("companyKind"));
            company.addProperty("companyKind", cpDictionary(s, "companyKind", call.param("companyKind")));
            company.addProperty("companySizeId", call.param("companySize"));
            company.addProperty("companySize", cpDictionary(s, "companySize", call.param("companySize")));
            company.addProperty("regionId", call.param("regionId"));
            company.addProperty("region", Store.str(region, "value"));
            company.addProperty("address", address);
            company.addProperty("zip", zip);
            company.addProperty("homePage", homepage.isEmpty() ? "" : "http://" + homepage);
            company.addProperty("brief", brief);
            company.addProperty("lat", call.param("lat"));
            company.addProperty("lng", call.param("lng"));
            return Soap.scalar("1");
        });

        // WebService.getCpLogo: the company's logo (dtLogo; none: no row) with its review state
        soap.on(Soap.GEN_C_CP, "GetCpLogo", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainId"));
            if (caller == null) {
                return Soap.scalar("-100");
            }
            JsonObject company = s.company(Store.str(caller, "cpMainID"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (!Store.str(company, "logoFile").isEmpty()) {
                rows.add(Soap.row("ID", Store.str(company, "id"), "cpMainID", Store.str(company, "id"),
                        "ImgFile", s.url(Store.str(company, "logoFile")), "HasPassed", Store.str(company, "logoHasPassed"),
                        "CheckMessage", Store.str(company, "logoCheckMessage")));
            }
            return Soap.dataSet(Soap.table("dtLogo", rows));
        });

        // WebService.uploadCpLogo: intImgType 1 the logo (replaced), else an environment photo (at
        // most ten); both wait for review. "1", "0" when the picture is empty
        soap.on(Soap.GEN_C_CP, "UploadLogo", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainId"));
            if (caller == null) {
                return Soap.scalar("-100");
            }
            if (call.param("stream").isEmpty()) {
                return Soap.scalar("0");
            }
            String cpMainId = Store.str(caller, "cpMainID");
            if ("1".equals(call.param("intImgType"))) {
                JsonObject company = s.company(cpMainId);
                String file = "logo_" + cpMainId + "_" + System.currentTimeMillis() % 1000000 + ".png";
                company.addProperty("logoFile", "/img/" + file);
                // the uploaded picture (Base64 PNG), kept as the job seeker's photo upload keeps it: /img/ serves it by this name
                company.addProperty("photoProcessed", file);
                company.addProperty("photoData", call.param("stream"));
                company.addProperty("logoHasPassed", "");
                company.addProperty("logoCheckMessage", "");
                return Soap.scalar("1");
            }
            if (s.where("cpEnvironments", e -> cpMainId.equals(Store.str(e, "cpMainId"))).size() >= 10) {
                return Soap.scalar("最多上传10张环境照片");
            }
            JsonObject row = new JsonObject();
            row.addProperty("cpMainId", cpMainId);
            row.addProperty("description", "");
            row.addProperty("hasPassed", "");
            row.addProperty("checkMessage", "");
            row.addProperty("addDate", Store.now());
            s.save("cpEnvironments", row);
            row.addProperty("photoProcessed", "env_" + cpMainId + "_" + Store.str(row, "id") + ".png");
            row.addProperty("photoData", call.param("stream"));
            row.addProperty("fileUrl", "/img/" + Store.str(row, "photoProcessed"));
            return Soap.scalar("1");
        });

        // WebService.delCpLogo: intImgType 1 the logo, else the environment photo imageId
        soap.on(Soap.GEN_C_CP, "DeleteLogo", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainId"));
            if (caller == null) {
                return Soap.scalar("-100");
            }
            String cpMainId = Store.str(caller, "cpMainID");
            if ("1".equals(call.param("intImgType"))) {
                s.company(cpMainId).addProperty("logoFile", "");
                return Soap.scalar("1");
            }
            JsonObject photo = s.findById("cpEnvironments", call.param("imageId"));
            if (photo == null || !cpMainId.equals(Store.str(photo, "cpMainId"))) {
                return Soap.scalar("-100");
            }
            s.delete("cpEnvironments", call.param("imageId"));
            return Soap.scalar("1");
        });

        // WebService.getCpEnvironment: the company's environment photos (dtCpEnvironment)
        soap.on(Soap.GEN_C_CP, "GetCpEnvironment", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainId"));
            if (caller == null) {
                return Soap.scalar("-100");
            }
            String cpMainId = Store.str(caller, "cpMainID");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject e : s.where("cpEnvironments", r -> cpMainId.equals(Store.str(r, "cpMainId")))) {
                rows.add(Soap.row("ID", Store.str(e, "id"), "cpMainID", cpMainId, "ImgFile", s.url(Store.str(e, "fileUrl")),
                        "AddDate", Soap.dateTime(Store.str(e, "addDate")), "HasPassed", Store.str(e, "hasPassed"),
                        "CheckMessage", Store.str(e, "checkMessage")));
            }
            return Soap.dataSet(Soap.table("dtCpEnvironment", rows));
        });

        // WebService.getCpCaQuota: the CV download quota of the company's paid VIP orders (Table),
        // its accounts (Table1) and those orders (dtOrderList). Orders stay unpaid here, so there
        // is none: an empty answer
        soap.on(Soap.GEN_C_CP, "GetCpCaQuota", call -> {
            JsonObject caller = s.companyAccount(call.param("caMainID"));
            if (caller == null) {
                return Soap.scalar("-100");
            }
            String cpMainId = Store.str(caller, "cpMainID");
            List<JsonObject> orders = s.where("orders", o -> cpMainId.equals(Store.str(o, "cpMainId"))
                    && !Store.str(o, "activeQuota").isEmpty() && s.orderPaid(Store.str(o, "id")));
            List<Map<String, Object>> quota = new ArrayList<>();
            List<Map<String, Object>> accounts = new ArrayList<>();
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject o : orders) {
                list.add(Soap.row("ID", Store.str(o, "id")));
                if (quota.isEmpty() && (call.param("intCaOrderID").equals("0") || call.param("intCaOrderID").equals(Store.str(o, "id")))) {
                    quota.add(Soap.row("ID", Store.str(o, "id"), "cpMainID", cpMainId, "ActiveQuota", Store.str(o, "activeQuota"),
                            "RemainQuota", Store.str(o, "activeQuota")));
                    for (JsonObject a : s.where("caUsers", r -> cpMainId.equals(Store.str(r, "cpMainID")))) {
                        accounts.add(Soap.row("Username", Store.str(a, "userName"), "name", Store.str(a, "name"),
                                "accountType", Store.str(a, "accountType"), "IsPause", flag(a, "isPause"),
                                "Quota", "0", "UsedQuota", "0", "isCvAllocate", "false"));
                    }
                }
            }
            return Soap.dataSet(Soap.table("Table", quota), Soap.table("Table1", accounts), Soap.table("dtOrderList", list));
        });
    }

    /** Why the caller may not change account intID's user name or password (null: it may). */
    private static String accountChange(Store s, JsonObject caller, Soap.Call call, String newValue, String passwordField) {
        if (editable(s, caller, call.param("intID")) == null) {
            return "-1";
        }
        if (newValue.isEmpty()) {
            return "-2";
        }
        if (newValue.length() > 50) {
            return "-3";
        }
        if (call.param("strPwd").isEmpty()) {
            return "-4";
        }
        return Store.str(caller, passwordField).equals(call.param("strPwd")) ? null : "-5";
    }

    static String cpDictionary(Store s, String type, String id) {
        for (JsonObject d : s.where("cpDictionaries", r -> type.equals(Store.str(r, "type")) && id.equals(Store.str(r, "id")))) {
            return Store.str(d, "value");
        }
        return "";
    }

    // cp4c
    private static void registerCp4c(Soap soap, Store s) {
        // WebService.UploadChatFile (the company's side of a chat): the address of the uploaded
        // picture, which the app then sends as a file message (messageType 3); "" when the account
        // is unknown or the picture empty
        soap.on(Soap.GEN_C_CP, "UploadChatFile", call -> {
            if (s.companyAccount(call.param("caMainID")) == null || call.param("stream").isEmpty()) {
                return Soap.scalar("");
            }
            return Soap.scalar(s.url("/img/chat_" + Store.md5(call.param("stream")).substring(0, 12) + ".jpg"));
        });
        // WebService.getMobileVerifyCode (the 我的 tab's mobile check): a code sent to strMobile (printed to the
        // log), "1"; "-1" when another company's account has verified that mobile, "-100" for an unknown account
        soap.on(Soap.GEN_C_CP, "GetCpMobileVerifyCode", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            String mobile = call.param("strMobile").trim();
            if (account == null) {
                return Soap.scalar("-100");
            }
            if (!s.where("caUsers", r -> mobile.equals(Store.str(r, "mobile")) && !Store.str(r, "mobileVerifyDate").isEmpty()
                    && !Store.str(r, "cpMainID").equals(Store.str(account, "cpMainID"))).isEmpty()) {
                return Soap.scalar("-1");
            }
            s.sendSmsCode(mobile);
            return Soap.scalar("1");
        });
        // WebService.updateMobileVerify: the account's mobile, verified now, when strVerifyCode is the code sent
        // to it ("1"); "-1" for a wrong code, "-100" for an unknown account
        soap.on(Soap.GEN_C_CP, "UpdateCpMobileByVerify", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            String mobile = call.param("strMobile").trim();
            if (account == null) {
                return Soap.scalar("-100");
            }
            if (!s.checkSmsCode(mobile, call.param("strVerifyCode").trim())) {
                return Soap.scalar("-1");
            }
            account.addProperty("mobile", mobile);
            account.addProperty("mobileVerifyDate", Store.now());
            account.addProperty("isMobileHide", "1".equals(call.param("intMobileHidden")));
            s.save("caUsers", account);
            return Soap.scalar("1");
        });
    }
}
