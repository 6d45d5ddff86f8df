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

        // cp2b
        // A CV and its actions (cp/activity/CpCvViewActivity, cp/base/CvActionHelper, ChatLauncher),
        // interviews and invitations (CpInterviewSendActivity, CpInviteActivity's lists,
        // CpInterviewMainActivity), on the shared rows: jobApplies, cvDownloads, cvFavorites,
        // cvViewLogs, invitations, interviews, cvQuotas (remainDownloadQuota, remainSmsQuota).

        // WebService.getCvInfo: the CV as the company sees it (tables CvMain, JobIntention,
        // Experience, Education, PaMain, dtOtherInfo and the company's logs of it); the view is logged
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
            intention.add(Soap.row("Salary", Store.str(cv, "salary"), "dcSalaryID", Store.str(cv, "salaryId"),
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
                    "CareerStatus", Store.str(pa, "careerStatusValue"), "dcCareerStatus", Store.str(pa, "dcCareerStatus"),
                    "Homepage", passed ? Store.str(pa, "homepage") : "", "Age", Store.str(pa, "age"),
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
            for (JsonObject a : applies(s, cp, cvId)) {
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
                viewLog.add(Soap.row("AddDate", Soap.dateTime(Store.str(v, "addDate"))));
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

        // WebService.insertCvFavourate: 1 = stored (or already a favourite)
        soap.on(Soap.GEN_C_CP, "InsertCvFavorate", call -> {
            JsonObject account = s.companyAccount(call.param("caMainID"));
            if (account == null || s.findById("cvs", call.param("cvMainID")) == null) {
                return Soap.scalar("-2");
            }
            String cp = Store.str(account, "cpMainID");
            if (s.where("cvFavorites", f -> cp.equals(Store.str(f, "cpMainId")) && call.param("cvMainID").equals(Store.str(f, "cvMainId"))).isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("cpMainId", cp);
                row.addProperty("cvMainId", call.param("cvMainID"));
                row.addProperty("jobId", call.param("jobID"));
                row.addProperty("addDate", Store.now());
                s.save("cvFavorites", row);
            }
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
            row.put("Salary", Store.str(s.findById("cvs", Store.str(interview, "cvMainId")), "salary"));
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
}
