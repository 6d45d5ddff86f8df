/*
 * Registers the company-side routes on the Router, and each handler reads and mutates rows of the
 * shared Store in place. Most handlers first resolve the login's cpMainId and answer unauthorized
 * when it is null. The five CV lists each hand a Rows lambda to cvList, which filters, sorts,
 * pages and adds counts; each row comes from listItem, which fills mobile and email only while the
 * company has an application or an unexpired download of the CV. Downloads, replies, favourites,
 * invitations and interviews also append a line to cvOperateLogs, which the CV detail reads back.
 * chat answers company logins on the shared /ChatOnline paths and returns null for other logins or
 * paths, so the caller can answer them itself.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's backend: the company's CV management (applications, recommended,
 * downloaded, favourite and viewed-me CVs, the CV detail, downloads against the download quota,
 * replies, remarks, share tickets), invitations to apply, interviews (with their SMS against the SMS
 * quota, the calendar, detail, result and new time), and the company side of the messages (chat list,
 * conversation, quick phrases, system messages, website notices, job-fair booking,
 * WeChat bind ticket).
 * <p>
 * Tables (rows in the app beans' field names where a row is answered as it is):
 * <ul>
 *   <li>jobApplies (shared, written by the job seeker's apply): paMainId, cvMainId, jobId, cpMainId,
 *       caMainId, reply (0 unreplied, 1 suitable, 2 reserve), addDate; this area adds replyDate,
 *       reason, viewDate;</li>
 *   <li>cvDownloads: cpMainId, cvMainId, jobId, state ("" untreated, "true", "false" unsuitable),
 *       addDate, endDate; cvFavorites: cpMainId, cvMainId, jobId, addDate; cvRemarks: cpMainId,
 *       caMainId, cvMainId, remark, addDate; cvOperateLogs: cpMainId, cvMainId, content, addDate;
 *       jobViewLogs: paMainId, cvMainId, jobId, cpMainId, viewDate (job seekers who looked at the
 *       company's jobs); cvShareTickets: ticket, cvMainId, cpMainId;</li>
 *   <li>cvQuotas: one row per company (id = cpMainId): remainDownloadQuota, remainSmsQuota;</li>
 *   <li>invitations: cpMainId, caMainId, cvMainId, paMainId, jobId, addDate;</li>
 *   <li>interviews: cpMainId, caMainId, cvMainId, paMainId, jobId, interviewDate ("yyyy-MM-dd
 *       HH:mm"), interViewPlace, linkMan, telephone, remark, isSendSms, smsNumber, reply (0 no answer,
 *       1 will come, 2 declined), result ("", "true" came, "false" absent), addDate;</li>
 *   <li>chats: caMainId, paMainId, cvMainId, jobId, addDate, cpDeleted; chatMessages: chatId,
 *       userType (1 job seeker, 2 company), messageType (1 text, 2 sticker, 3 picture), message,
 *       addDate, isViewed; quickMsgs: kind, userId, msg;</li>
 *   <li>cpSystemMessages: caMainId ("" = every company), operate, operateId, content, url, addDate;
 *       websiteNotices: id, content; recruitmentBookings: cpMainId, recruitmentId, linkMan, mobile;
 *       bindTickets: caMainId, qrId, ticket.</li>
 * </ul>
 * The chat routes (/ChatOnline...) are the job seeker's too: PersonalMineChatHandler registers them
 * (and answers the calls of both sides) and hands company logins to {@link #chat}, which returns null
 * for any other login.
 */
final class CompanyCvMessagesHandler {
    private CompanyCvMessagesHandler() {
    }

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** Days a downloaded CV's contact stays open. */
    private static final int DOWNLOAD_DAYS = 30;
    /** Characters per SMS. */
    private static final int SMS_LENGTH = 70;

    /** The fixed quick phrases every company account has before its own. */
    private static final String[] QUICK_MSGS = {
            "您好，看了您的简历，方便聊聊吗？", "请问您目前还在看工作机会吗？",
            "方便发一份您的最新简历吗？", "您的简历很符合我们的职位要求，欢迎来面试。"};

    static void register(Router r, Store s) {
        // ---------------------------------------------------------------- CV lists
        // CPAPPLYCV "?State=0&RowCount=&Page=&jobId=": applications to the company's jobs, newest first.
        r.get("/Company/JobApply", req -> cvList(s, req, (cp, session) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : s.where("jobApplies", a -> Store.str(a, "cpMainId").equals(cp))) {
                rows.add(listItem(s, cp, a, Store.str(a, "cvMainId"), Store.str(a, "jobId"), Store.str(a, "addDate")));
            }
            return rows;
        }));
        // CPRECOMMENDCV: valid CVs with one of the job types the company publishes with 推荐 on, not applied to it yet.
        r.get("/Company/CvMain/Recommend", req -> cvList(s, req, (cp, session) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject job : publishingJobs(s, cp, req.query("jobId"))) {
                if (!CompanyJobsCvSearchHandler.recommends(job)) {
                    continue;
                }
                for (JsonObject cv : recommended(s, cp, job)) {
                    String cvId = Store.str(cv, "id");
                    if (contains(rows, cvId)) {
                        continue;
                    }
                    rows.add(listItem(s, cp, null, cvId, Store.str(job, "id"), Store.str(cv, "refreshDate")));
                }
            }
            return rows;
        }));
        // CPDOWNLOADCV: the CVs the company downloaded.
        r.get("/Company/Download", req -> cvList(s, req, (cp, session) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : s.where("cvDownloads", d -> Store.str(d, "cpMainId").equals(cp))) {
                rows.add(listItem(s, cp, null, Store.str(d, "cvMainId"), Store.str(d, "jobId"), Store.str(d, "addDate")));
            }
            return rows;
        }));
        // CPCOLLECTCV: the company's favourite CVs.
        r.get("/Company/Favorite", req -> cvList(s, req, (cp, session) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : s.where("cvFavorites", f -> Store.str(f, "cpMainId").equals(cp))) {
                rows.add(listItem(s, cp, null, Store.str(f, "cvMainId"), Store.str(f, "jobId"), Store.str(f, "addDate")));
            }
            return rows;
        }));
        // CPVIEWMECV: job seekers who looked at the company's jobs.
        r.get("/Company/JobViewLog", req -> cvList(s, req, (cp, session) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : s.where("jobViewLogs", v -> Store.str(v, "cpMainId").equals(cp))) {
                JsonObject item = listItem(s, cp, null, Store.str(v, "cvMainId"), Store.str(v, "jobId"), Store.str(v, "viewDate"));
                item.addProperty("viewDate", Store.str(v, "viewDate"));
                rows.add(item);
            }
            return rows;
        }));

        // ---------------------------------------------------------------- CV detail
        // CVDETAIL "?id=<cvMainId>[&jobId=]": [CvDetailBean]. Contact fields only once the CV is the
        // company's (applied to it or downloaded within its days). Opening it marks the application viewed.
        r.get("/Company/cvmain", req -> {
            Store.Session login = s.company(req);
            String cp = s.cpMainId(login);
            if (cp == null) {
                return Response.unauthorized();
            }
            JsonObject cv = s.findById("cvs", req.query("id"));
            if (cv == null || "false".equals(Store.str(cv, "valid"))) {
                return Response.error("该简历已删除");
            }
            JsonObject apply = application(s, cp, Store.str(cv, "id"), req.query("jobId"));
            if (apply != null && Store.str(apply, "viewDate").isEmpty()) {
                apply.addProperty("viewDate", Store.now());
            }
            JsonArray answer = new JsonArray();
            answer.add(cvDetail(s, cp, cv, apply));
            return Response.ok(answer);
        });

        // COMPANYCVDOWNLOAD POST {cvMainId, IsPrev[, JobId]} (CvDownloadBean, plus the download
        // result fields): IsPrev true only checks, IsPrev false downloads against the quota.
        r.post("/Company/Download", req -> {
            Store.Session login = s.company(req);
            String cp = s.cpMainId(login);
            if (cp == null) {
                return Response.unauthorized();
            }
            JsonObject company = s.company(cp);
            JsonObject cv = s.findById("cvs", req.field("cvMainId"));
            if (cv == null) {
                return Response.error("该简历已删除");
            }
            String cvId = Store.str(cv, "id");
            if (Store.num(company, "memberType", 0) < 2) {
                return Response.error("您的企业未认证，认证后即可查看简历联系方式");
            }
            JsonObject apply = application(s, cp, cvId, "");
            JsonObject download = download(s, cp, cvId);
            JsonObject quota = quota(s, cp);
            long remain = Store.num(quota, "remainDownloadQuota", 0);
            JsonObject answer = new JsonObject();
            answer.addProperty("hasChatPrivi", download != null || apply != null && Store.num(apply, "reply", 0) != 0);
            answer.addProperty("disableInfo", "");
            answer.addProperty("downloadInfo", "");
            answer.addProperty("message", "");
            if (download != null || apply != null) {
                answer.addProperty("hasDownload", 1);
                answer.addProperty("sResult", true);
                answer.addProperty("have", download == null ? DOWNLOAD_DAYS : daysLeft(download));
                answer.addProperty("message", "该简历已下载");
                return Response.ok(answer);
            }
            answer.addProperty("hasDownload", 0);
            if (remain <= 0) {
                answer.addProperty("disableInfo", "您的简历下载数剩余0个，请购买下载数");
                answer.addProperty("sResult", false);
                answer.addProperty("message", "简历下载数不足");
                return Response.ok(answer);
            }
            if (!"false".equals(req.field("IsPrev"))) {
                answer.addProperty("downloadInfo", "下载该简历将消耗1个简历下载数，您当前剩余" + remain + "个，确定下载么？");
                answer.addProperty("iTotal", remain);
                return Response.ok(answer);
            }
            JsonObject job = ownJob(s, cp, req.field("JobId"));
            if (job == null) {
                return Response.error("请选择相关职位");
            }
            quota.addProperty("remainDownloadQuota", remain - 1);
            JsonObject row = new JsonObject();
            row.addProperty("cpMainId", cp);
            row.addProperty("cvMainId", cvId);
            row.addProperty("jobId", Store.str(job, "id"));
            row.addProperty("state", "");
            row.addProperty("addDate", Store.now());
            row.addProperty("endDate", LocalDateTime.now().plusDays(DOWNLOAD_DAYS).format(DATE_TIME));
            s.save("cvDownloads", row);
            log(s, cp, cvId, "下载简历：关联职位【" + Store.str(job, "name") + "】");
            answer.addProperty("hasDownload", 1);
            answer.addProperty("hasChatPrivi", true);
            answer.addProperty("sResult", true);
            answer.addProperty("have", DOWNLOAD_DAYS);
            answer.addProperty("iTotal", remain - 1);
            answer.addProperty("message", "简历下载成功");
            return Response.ok(answer);
        });

        // CPOMPANYCVDOWNLOAD PUT {Ids: download id}: a downloaded CV marked unsuitable.
        r.put("/Company/Download", req -> {
            String cp = s.cpMainId(req);
            if (cp == null) {
                return Response.unauthorized();
            }
            JsonObject d = s.findById("cvDownloads", req.field("Ids"));
            if (d == null || !Store.str(d, "cpMainId").equals(cp)) {
                return Response.error("下载记录不存在");
            }
            d.addProperty("state", "false");
            log(s, cp, Store.str(d, "cvMainId"), "标记简历：不合适");
            return Response.ok(Response.successBean(""));
        });

        // CPOMPANYCVAPPLY PUT {Ids: application id, updateType, Reply 1|2[, Reason]}: the reply to an
        // application (CvReplyStatusBean). Reply 1 = suitable, 2 = reserve with its reason. A CV with no
        // application sends its download's id: Reply 1 sets that download suitable.
        r.put("/Company/JobApply", req -> {
            String cp = s.cpMainId(req);
            if (cp == null) {
                return Response.unauthorized();
            }
            JsonObject apply = s.findById("jobApplies", req.field("Ids"));
            if (apply == null || !Store.str(apply, "cpMainId").equals(cp)) {
                JsonObject download = s.findById("cvDownloads", req.field("Ids"));
                if (download == null || !Store.str(download, "cpMainId").equals(cp) || !"1".equals(req.field("Reply"))) {
                    return Response.error("申请记录不存在");
                }
                download.addProperty("state", "true");
                log(s, cp, Store.str(download, "cvMainId"), "标记简历：合适");
                return replied("合适", false);
            }
            String reply = req.field("Reply");
            if (!"1".equals(reply) && !"2".equals(reply)) {
                return Response.error("答复类型错误");
            }
            if ("2".equals(reply) && req.field("Reason").trim().isEmpty()) {
                return Response.error("请选择或填写原因");
            }
            boolean first = Store.num(apply, "reply", 0) == 0;
            apply.addProperty("reply", Integer.parseInt(reply));
            apply.addProperty("replyDate", Store.now());
            apply.addProperty("reason", req.field("Reason"));
            String label = "1".equals(reply) ? "合适" : "储备";
            log(s, cp, Store.str(apply, "cvMainId"), "答复简历：" + label + ("2".equals(reply) ? "（" + req.field("Reason").replace("$$##", "、") + "）" : ""));
            return replied(label, first);
        });

        // CVBZPJ POST {Ids: cvMainId, Remark}: a remark on the CV (shown in the detail's remark tab).
        r.post("/Company/CvMain/Remark", req -> {
            Store.Session login = s.company(req);
            String cp = s.cpMainId(login);
            if (cp == null) {
                return Response.unauthorized();
            }
            String remark = req.field("Remark").trim();
            if (remark.isEmpty()) {
                return Response.error("请填写备注");
            }
            if (s.findById("cvs", req.field("Ids")) == null) {
                return Response.error("该简历已删除");
            }
            JsonObject row = new JsonObject();
            row.addProperty("cpMainId", cp);
            row.addProperty("caMainId", login.userId);
            row.addProperty("cvMainId", req.field("Ids"));
            row.addProperty("remark", remark);
            row.addProperty("addDate", Store.now());
            s.save("cvRemarks", row);
            return Response.ok(Response.successBean(""));
        });

        // Favorite POST {CvIds, JobId} / DELETE {Ids: favourite id}.
        r.post("/Company/Favorite", req -> {
            String cp = s.cpMainId(req);
            if (cp == null) {
                return Response.unauthorized();
            }
            String cvId = req.field("CvIds");
            if (s.findById("cvs", cvId) == null) {
                return Response.error("该简历已删除");
            }
            if (favorite(s, cp, cvId) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("cpMainId", cp);
                row.addProperty("cvMainId", cvId);
                row.addProperty("jobId", req.field("JobId"));
                row.addProperty("addDate", Store.now());
                s.save("cvFavorites", row);
                log(s, cp, cvId, "收藏简历：已收藏");
            }
            return Response.ok(Response.successBean(""));
        });
        r.delete("/Company/Favorite", req -> {
            String cp = s.cpMainId(req);
            if (cp == null) {
                return Response.unauthorized();
            }
            JsonObject f = s.findById("cvFavorites", req.param("Ids"));
            if (f == null || !Store.str(f, "cpMainId").equals(cp)) {
                return Response.error("收藏记录不存在");
            }
            s.delete("cvFavorites", Store.str(f, "id"));
            log(s, cp, Store.str(f, "cvMainId"), "收藏简历：取消收藏");
            return Response.ok(Response.successBean(""));
        });

        // ShareTicket "?cvId=": a ticket for the CV's share link.
        r.get("/Company/CvMain/ShareTicket", req -> {
            String cp = s.cpMainId(req);
            if (cp == null) {
                return Response.unauthorized();
            }
            if (s.findById("cvs", req.query("cvId")) == null) {
                return Response.error("该简历已删除");
            }
            JsonObject row = new JsonObject();
            row.addProperty("ticket", Store.md5(cp + "/" + req.query("cvId") + "/" + System.nanoTime()));
            row.addProperty("cvMainId", req.query("cvId"));
            row.addProperty("cpMainId", cp);
            s.save("cvShareTickets", row);
            JsonObject answer = new JsonObject();
            answer.addProperty("ticket", Store.str(row, "ticket"));
            return Response.ok(answer);
        });

        // ---------------------------------------------------------------- invitations
        // Invitation POST {cvMainIds, IsPrev true} (preview: inviteInfo, or disableInfo when it cannot be
        // sent) and {cvMainIds, JobId, IsPrev false} (send).
        r.post("/Company/Invitation", req -> {
            Store.Session login = s.company(req);
            String cp = s.cpMainId(login);
            if (cp == null) {
                return Response.unauthorized();
            }
            JsonObject cv = s.findById("cvs", req.field("cvMainIds"));
            if (cv == null) {
                return Response.error("该简历已删除");
            }
            String cvId = Store.str(cv, "id");
            JsonObject answer = Response.successBean("");
            answer.addProperty("inviteInfo", "");
            answer.addProperty("disableInfo", "");
            if (Store.num(s.company(cp), "memberType", 0) < 2) {
                answer.addProperty("success", false);
                answer.addProperty("disableInfo", "认证即可发送应聘邀请");
                return Response.ok(answer);
            }
            if (!"false".equals(req.field("IsPrev"))) {
                answer.addProperty("inviteInfo", "邀请【" + name(s, cv) + "】应聘您的职位，对方将收到您的邀请");
                return Response.ok(answer);
            }
            JsonObject job = ownJob(s, cp, req.field("JobId"));
            if (job == null) {
                answer.addProperty("success", false);
                answer.addProperty("disableInfo", "请选择相关职位");
                return Response.ok(answer);
            }
            for (JsonObject i : s.where("invitations", i -> Store.str(i, "cpMainId").equals(cp)
                    && Store.str(i, "cvMainId").equals(cvId) && Store.str(i, "jobId").equals(Store.str(job, "id")))) {
                answer.addProperty("success", false);
                answer.addProperty("disableInfo", "您已邀请过该求职者应聘此职位");
                return Response.ok(answer);
            }
            JsonObject row = new JsonObject();
            row.addProperty("cpMainId", cp);
            row.addProperty("caMainId", login.userId);
            row.addProperty("cvMainId", cvId);
            row.addProperty("paMainId", Store.str(cv, "paMainId"));
            row.addProperty("jobId", Store.str(job, "id"));
            row.addProperty("addDate", Store.now());
            s.save("invitations", row);
            log(s, cp, cvId, "应聘邀请：邀请应聘【" + Store.str(job, "name") + "】");
            return Response.ok(answer);
        });
        // Invitation GET "?Page=&RowCount=&...": CpInvitationBean {list} of the CVs invited, newest first.
        r.get("/Company/Invitation", req -> {
            String cp = s.cpMainId(req);
            if (cp == null) {
                return Response.unauthorized();
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject i : s.where("invitations", i -> Store.str(i, "cpMainId").equals(cp))) {
                JsonObject item = listItem(s, cp, null, Store.str(i, "cvMainId"), Store.str(i, "jobId"), Store.str(i, "addDate"));
                if (item != null) {
                    item.addProperty("id", Store.str(i, "id"));
                    rows.add(item);
                }
            }
            List<JsonObject> page = req.page(newestFirst(rows), 10);
            if (page.isEmpty()) {
                return Response.emptyList();
            }
            JsonObject answer = new JsonObject();
            answer.add("list", array(page));
            return Response.ok(answer);
        });

        // ---------------------------------------------------------------- interviews
        // INTERVIEW POST {JobId, CvIds, InterviewDate, InterviewPlace, LinkMan, Telephone, Remark,
        // IsSendSms, IsPrev}: [InterviewBean]. IsPrev true: the form's defaults (an empty LinkMan) or
        // the SMS preview and its cost; IsPrev false: the interview is sent, the SMS against the quota.
        r.post("/company/interview", req -> {
            Store.Session login = s.company(req);
            String cp = s.cpMainId(login);
            if (cp == null) {
                return Response.unauthorized();
            }
            JsonObject cv = s.findById("cvs", req.field("CvIds"));
            if (cv == null) {
                return Response.error("该简历已删除");
            }
            JsonObject pa = s.personalUser(Store.str(cv, "paMainId"));
            JsonObject job = ownJob(s, cp, req.field("JobId"));
            JsonObject account = s.companyAccount(login.userId);
            boolean receiveSms = !"false".equals(Store.str(pa, "isReceiveSms"));
            JsonObject bean = new JsonObject();
            bean.addProperty("cvMainId", Store.str(cv, "id"));
            bean.addProperty("paName", Store.str(pa, "name"));
            bean.addProperty("isReceiveSms", receiveSms);
            bean.addProperty("hasPrivi", true);
            bean.addProperty("hasSend", false);
            bean.addProperty("sendDate", "");
            bean.addProperty("assessGift", false);
            JsonObject last = lastInterview(s, cp, Store.str(cv, "id"), job == null ? "" : Store.str(job, "id"));
            String sms = smsText(s, cp, job, req.field("InterviewDate"), req.field("InterviewPlace"), req.field("LinkMan"), req.field("Telephone"));
            bean.addProperty("smsContent", sms);
            bean.addProperty("smsCount", smsCount(sms));
            boolean preview = !"false".equals(req.field("IsPrev"));
            if (preview && req.field("LinkMan").isEmpty()) {
                // the form's defaults: the last interview of this CV, else the account and the job's place
                bean.addProperty("interviewDate", last == null ? "" : Store.str(last, "interviewDate"));
                bean.addProperty("interViewPlace", last != null ? Store.str(last, "interViewPlace")
                        : job == null ? "" : Store.str(job, "city") + Store.str(job, "region") + Store.str(job, "address"));
                bean.addProperty("linkMan", last != null ? Store.str(last, "linkMan") : Store.str(account, "name"));
                bean.addProperty("telephone", last != null ? Store.str(last, "telephone") : Store.str(account, "mobile"));
                bean.addProperty("remark", last == null ? "" : Store.str(last, "remark"));
                return Response.ok(array(bean));
            }
            if (preview) {
                if (last != null && "true".equals(Store.str(last, "isSendSms"))) {
                    bean.addProperty("hasSend", true);
                    bean.addProperty("sendDate", Store.str(last, "addDate"));
                }
                return Response.ok(array(bean));
            }
            if (job == null) {
                return Response.error("请选择面试职位");
            }
            String date = req.field("InterviewDate").trim();
            if (!date.matches("\\d{4}-\\d{2}-\\d{2} \\d{1,2}:\\d{2}")) {
                return Response.error("请选择面试时间");
            }
            if (req.field("InterviewPlace").trim().isEmpty() || req.field("LinkMan").trim().isEmpty() || req.field("Telephone").trim().isEmpty()) {
                return Response.error("请填写面试地点、联系人和联系电话");
            }
            boolean sendSms = "true".equals(req.field("IsSendSms")) && receiveSms;
            JsonObject quota = quota(s, cp);
            int count = smsCount(sms);
            if (sendSms) {
                long remain = Store.num(quota, "remainSmsQuota", 0);
                if (remain < count) {
                    return Response.error("短信数不足，剩余" + Math.max(remain, 0) + "条");
                }
                quota.addProperty("remainSmsQuota", remain - count);
                StubServer.log("SMS to " + Store.str(pa, "mobile") + ": " + sms);
            }
            JsonObject row = new JsonObject();
            row.addProperty("cpMainId", cp);
            row.addProperty("caMainId", login.userId);
            row.addProperty("cvMainId", Store.str(cv, "id"));
            row.addProperty("paMainId", Store.str(cv, "paMainId"));
            row.addProperty("jobId", Store.str(job, "id"));
            row.addProperty("interviewDate", normalTime(date));
            row.addProperty("interViewPlace", req.field("InterviewPlace").trim());
            row.addProperty("linkMan", req.field("LinkMan").trim());
            row.addProperty("telephone", req.field("Telephone").trim());
            row.addProperty("remark", req.field("Remark").trim());
            row.addProperty("isSendSms", sendSms);
            row.addProperty("smsNumber", sendSms ? count : 0);
            row.addProperty("reply", 0);
            row.addProperty("result", "");
            row.addProperty("addDate", Store.now());
            s.save("interviews", row);
            log(s, cp, Store.str(cv, "id"), "约面试：" + Store.str(job, "name") + " " + Store.str(row, "interviewDate"));
            long sent = s.where("interviews", i -> Store.str(i, "cpMainId").equals(cp)).size();
            bean.addProperty("assessGift", sent % 10 == 0);
            bean.addProperty("hasSend", sendSms);
            bean.addProperty("sendDate", sendSms ? Store.str(row, "addDate") : "");
            return Response.ok(array(bean));
        });

        // Interview GET "?Page=&RowCount=&beginDate=&endDate=": CpScheduleListBean {list}, by interview time.
        r.get("/Company/Interview", req -> {
            String cp = s.cpMainId(req);
            if (cp == null) {
                return Response.unauthorized();
            }
            String begin = req.query("beginDate");
            String end = req.query("endDate");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject i : s.where("interviews", i -> Store.str(i, "cpMainId").equals(cp))) {
                String day = Store.str(i, "interviewDate").split(" ")[0];
                if (!begin.isEmpty() && day.compareTo(begin.split(" ")[0]) < 0 || !end.isEmpty() && day.compareTo(end.split(" ")[0]) > 0) {
                    continue;
                }
                rows.add(schedule(s, cp, i));
            }
            rows.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "formatInterviewDate")));
            List<JsonObject> page = req.page(rows, 10);
            if (page.isEmpty()) {
                return Response.emptyList();
            }
            JsonObject answer = new JsonObject();
            answer.add("list", array(page));
            return Response.ok(answer);
        });
        // InterviewDate "?month=": [InterviewRiLiDateBean {interviewDate, cnt}] per day with interviews.
        r.get("/company/interview/CalendarCount", req -> {
            String cp = s.cpMainId(req);
            if (cp == null) {
                return Response.unauthorized();
            }
            Map<String, Integer> days = new LinkedHashMap<>();
            List<JsonObject> list = s.where("interviews", i -> Store.str(i, "cpMainId").equals(cp));
            list.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "interviewDate")));
            for (JsonObject i : list) {
                days.merge(Store.str(i, "interviewDate").split(" ")[0], 1, Integer::sum);
            }
            if (days.isEmpty()) {
                return Response.emptyList();
            }
            JsonArray answer = new JsonArray();
            for (Map.Entry<String, Integer> e : days.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("interviewDate", e.getKey());
                o.addProperty("cnt", e.getValue());
                answer.add(o);
            }
            return Response.ok(answer);
        });
        // InterviewInfo "?ID=": one CpScheduleListBean.ScheduleList.
        r.get("/Company/Interview/Single", req -> {
            String cp = s.cpMainId(req);
            if (cp == null) {
                return Response.unauthorized();
            }
            JsonObject i = s.findById("interviews", req.query("ID"));
            if (i == null || !Store.str(i, "cpMainId").equals(cp)) {
                return Response.error("面试邀请不存在");
            }
            return Response.ok(schedule(s, cp, i));
        });
        // Interview PUT {Ids, UpdateType 1, Result}: came or not (SuccessBean);
        // {Ids, UpdateType 2, IsPrev, IsSendSms, InterviewDate}: a new time, with the SMS preview when
        // IsPrev is 1 ([UpdateInterviewBean]).
        r.put("/Company/Interview", req -> {
            String cp = s.cpMainId(req);
            if (cp == null) {
                return Response.unauthorized();
            }
            JsonObject i = s.findById("interviews", req.field("Ids"));
            if (i == null || !Store.str(i, "cpMainId").equals(cp)) {
                return Response.error("面试邀请不存在");
            }
            if ("1".equals(req.field("UpdateType"))) {
                String result = req.field("Result");
                if (!"true".equals(result) && !"false".equals(result)) {
                    return Response.error("面试结果错误");
                }
                i.addProperty("result", result);
                log(s, cp, Store.str(i, "cvMainId"), "面试结果：" + ("true".equals(result) ? "已面试" : "未到场"));
                return Response.ok(Response.successBean(""));
            }
            JsonObject pa = s.personalUser(Store.str(i, "paMainId"));
            JsonObject job = s.findById("jobs", Store.str(i, "jobId"));
            String date = req.field("InterviewDate").trim();
            String sms = smsText(s, cp, job, date, Store.str(i, "interViewPlace"), Store.str(i, "linkMan"), Store.str(i, "telephone"));
            boolean receiveSms = !"false".equals(Store.str(pa, "isReceiveSms"));
            JsonObject bean = new JsonObject();
            bean.addProperty("cvMainId", Store.str(i, "cvMainId"));
            bean.addProperty("paName", Store.str(pa, "name"));
            bean.addProperty("isReceiveSms", receiveSms);
            bean.addProperty("hasPrivi", true);
            bean.addProperty("interViewPlace", Store.str(i, "interViewPlace"));
            bean.addProperty("linkMan", Store.str(i, "linkMan"));
            bean.addProperty("telephone", Store.str(i, "telephone"));
            bean.addProperty("remark", Store.str(i, "remark"));
            bean.addProperty("interviewDate", date);
            bean.addProperty("smsContent", sms);
            bean.addProperty("smsCount", smsCount(sms));
            bean.addProperty("hasSend", false);
            bean.addProperty("sendDate", "");
            bean.addProperty("assessGift", false);
            if ("1".equals(req.field("IsPrev")) || "true".equals(req.field("IsPrev"))) {
                return Response.ok(array(bean));
            }
            if (!date.matches("\\d{4}-\\d{2}-\\d{2} \\d{1,2}:\\d{2}")) {
                return Response.error("请选择面试时间");
            }
            boolean sendSms = "true".equals(req.field("IsSendSms")) && receiveSms;
            if (sendSms) {
                JsonObject quota = quota(s, cp);
                long remain = Store.num(quota, "remainSmsQuota", 0);
                if (remain < smsCount(sms)) {
                    return Response.error("短信数不足，剩余" + Math.max(remain, 0) + "条");
                }
                quota.addProperty("remainSmsQuota", remain - smsCount(sms));
                StubServer.log("SMS to " + Store.str(pa, "mobile") + ": " + sms);
                bean.addProperty("hasSend", true);
                bean.addProperty("sendDate", Store.now());
            }
            i.addProperty("interviewDate", normalTime(date));
            i.addProperty("reply", 0);
            i.addProperty("result", "");
            log(s, cp, Store.str(i, "cvMainId"), "修改面试时间：" + Store.str(i, "interviewDate"));
            return Response.ok(array(bean));
        });

        // ---------------------------------------------------------------- messages
        // The other chat routes are PersonalMineChatHandler's, which hands company logins to chat.
        r.delete("/ChatOnline", req -> {
            Response answer = chat(req, s);
            return answer == null ? Response.unauthorized() : answer;
        });
        // REQUESTWEBSITEINFO "?id=": a website notice (WebsiteInfoBean {content}, HTML).
        r.get("/company/sys/Inform", req -> {
            if (s.company(req) == null) {
                return Response.unauthorized();
            }
            JsonObject notice = s.findById("websiteNotices", req.query("id"));
            if (notice == null) {
                return Response.error("该公告不存在");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("content", Store.str(notice, "content"));
            return Response.ok(answer);
        });
        // XJHBAOMING POST {RecruitmentId, LinkMan, Mobile}: booking a job fair (SuccessBean).
        r.post("/Company/Recruitment/Book", req -> {
            String cp = s.cpMainId(req);
            if (cp == null) {
                return Response.unauthorized();
            }
            String id = req.field("RecruitmentId");
            if (id.isEmpty() || req.field("Mobile").isEmpty()) {
                return Response.error("报名信息不完整");
            }
            if (s.where("recruitmentBookings", b -> Store.str(b, "cpMainId").equals(cp) && Store.str(b, "recruitmentId").equals(id)).isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("cpMainId", cp);
                row.addProperty("recruitmentId", id);
                row.addProperty("linkMan", req.field("LinkMan"));
                row.addProperty("mobile", req.field("Mobile"));
                row.addProperty("addDate", Store.now());
                s.save("recruitmentBookings", row);
            }
            return Response.ok(Response.successBean("报名成功"));
        });
        // QRCODEURL "[?qrId=]": the WeChat bind ticket of the account (QrCodeBean {qrId, ticket}).
        r.get("/Company/CaMain/GetBindTicket", req -> {
            Store.Session login = s.company(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject row = s.find("bindTickets", "caMainId", login.userId);
            if (row == null || !req.query("qrId").isEmpty() && !req.query("qrId").equals(Store.str(row, "qrId"))) {
                row = row == null ? new JsonObject() : row;
                row.addProperty("caMainId", login.userId);
                row.addProperty("qrId", Store.md5("qr/" + login.userId + "/" + System.nanoTime()).substring(0, 12));
                row.addProperty("ticket", Store.md5("ticket/" + System.nanoTime()));
                s.save("bindTickets", row);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("qrId", Store.str(row, "qrId"));
            answer.addProperty("ticket", Store.str(row, "ticket"));
            return Response.ok(answer);
        });
    }

    /**
     * This area's part of CPBASEINFO's userInfo (CaBaseInfoBean.UserInfo) for the company: the SMS
     * quota (remainSmsQuota, as text) and the unread counts (applyNoView, applyNoReply, chatNoView,
     * interviewNoView, recommendNoView) that the main screen's badges show.
     */
    static JsonObject cvUserInfo(Store s, String cpMainId, String caMainId) {
        List<JsonObject> applies = s.where("jobApplies", a -> Store.str(a, "cpMainId").equals(cpMainId));
        long chatNoView = 0;
        for (JsonObject c : s.where("chats", c -> Store.str(c, "caMainId").equals(caMainId) && !"true".equals(Store.str(c, "cpDeleted")))) {
            chatNoView += s.where("chatMessages", m -> Store.str(m, "chatId").equals(Store.str(c, "id"))
                    && Store.num(m, "userType", 1) == 1 && !"true".equals(Store.str(m, "isViewed"))).size();
        }
        JsonObject o = new JsonObject();
        o.addProperty("remainSmsQuota", String.valueOf(Store.num(quota(s, cpMainId), "remainSmsQuota", 0)));
        o.addProperty("applyNoView", applies.stream().filter(a -> Store.str(a, "viewDate").isEmpty()).count());
        o.addProperty("applyNoReply", applies.stream().filter(a -> Store.num(a, "reply", 0) == 0).count());
        o.addProperty("chatNoView", chatNoView);
        o.addProperty("interviewNoView", 0);
        o.addProperty("recommendNoView", 0);
        return o;
    }

    // ---------------------------------------------------------------- chat (shared routes)

    /**
     * The company side of the chat routes (method + path of the request); null when the login is not
     * a company's, so that a handler holding the route can answer the job seeker itself.
     */
    static Response chat(Request req, Store s) {
        Store.Session login = s.company(req);
        if (login == null) {
            return null;
        }
        String cp = s.cpMainId(login);
        String path = req.path.toLowerCase(Locale.ROOT).replaceAll("/$", "");
        String caId = login.userId;
        switch (req.method.toUpperCase(Locale.ROOT) + " " + path) {
            case "GET /chatonline": {
                // requestMessageList: the system entry (chatId "0") first, then the chats, newest message first.
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject c : s.where("chats", c -> Store.str(c, "caMainId").equals(caId) && !"true".equals(Store.str(c, "cpDeleted")))) {
                    items.add(chatItem(s, c));
                }
                items.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "lastMessageDate")).reversed());
                List<JsonObject> system = systemMessages(s, caId);
                JsonArray answer = new JsonArray();
                if (!system.isEmpty()) {
                    JsonObject last = system.get(system.size() - 1);
                    JsonObject o = new JsonObject();
                    o.addProperty("chatId", "0");
                    o.addProperty("name", "系统消息");
                    o.addProperty("jobName", "");
                    o.addProperty("lastMessage", Store.str(last, "content"));
                    o.addProperty("lastMessageDate", Store.str(last, "addDate"));
                    o.addProperty("lastMessageFormatDate", formatDate(Store.str(last, "addDate")));
                    o.addProperty("noViewedNum", 0);
                    answer.add(o);
                }
                for (JsonObject o : items) {
                    answer.add(o);
                }
                return answer.size() == 0 ? Response.emptyList() : Response.ok(answer);
            }
            case "DELETE /chatonline": {
                JsonObject c = s.findById("chats", req.param("ChatOnlineId"));
                if (c == null || !Store.str(c, "caMainId").equals(caId)) {
                    return Response.error("该聊天不存在");
                }
                c.addProperty("cpDeleted", true);
                return Response.ok(Response.successBean(""));
            }
            case "POST /chatonline": {
                if (req.field("message").isEmpty() && !req.field("cvMainId").isEmpty()) {
                    // requestChatId {cvMainId}: the chat with the CV's job seeker, made on first use.
                    JsonObject cv = s.findById("cvs", req.field("cvMainId"));
                    if (cv == null) {
                        return Response.error("该简历已删除");
                    }
                    JsonObject chat = chatOf(s, caId, cv);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("chatId", Store.str(chat, "id"));
                    return Response.ok(answer);
                }
                // SendCpMessage {chatId, message, messageType[, stream, fileExt]}
                JsonObject chat = s.findById("chats", req.field("chatId"));
                if (chat == null || !Store.str(chat, "caMainId").equals(caId)) {
                    return Response.error("请先选择聊天对象");
                }
                String message = req.field("message");
                if (message.trim().isEmpty()) {
                    return Response.error("消息不能为空");
                }
                String type = req.field("messageType").isEmpty() ? "1" : req.field("messageType");
                if ("3".equals(type) && !req.field("stream").isEmpty()) {
                    message = "/img/chat_" + Store.md5(req.field("stream")).substring(0, 12) + "." + (req.field("fileExt").isEmpty() ? "jpg" : req.field("fileExt"));
                }
                JsonObject row = new JsonObject();
                row.addProperty("chatId", Store.str(chat, "id"));
                row.addProperty("userType", 2);
                row.addProperty("messageType", Integer.parseInt(type));
                row.addProperty("message", message);
                row.addProperty("addDate", Store.now());
                row.addProperty("isViewed", false);
                s.save("chatMessages", row);
                chat.addProperty("cpDeleted", false);
                JsonObject answer = new JsonObject();
                answer.addProperty("chatId", Store.str(chat, "id"));
                return Response.ok(answer);
            }
            case "GET /chatonline/log": {
                String chatId = req.query("chatId");
                if ("0".equals(chatId)) {
                    // requestHistorySystemMessageList: ChatSystemMessageListBean rows, oldest first.
                    List<JsonObject> system = systemMessages(s, caId);
                    if (system.isEmpty()) {
                        return Response.emptyList();
                    }
                    JsonArray answer = new JsonArray();
                    for (JsonObject m : system) {
                        JsonObject o = new JsonObject();
                        o.addProperty("operate", Store.str(m, "operate"));
                        o.addProperty("operateId", Store.str(m, "operateId"));
                        o.addProperty("content", Store.str(m, "content"));
                        o.addProperty("url", Store.str(m, "url"));
                        o.addProperty("addDate", Store.str(m, "addDate"));
                        // a job fair's status: the company has booked it
                        o.addProperty("status", !"招聘会".equals(Store.str(m, "operate"))
                                || !s.where("recruitmentBookings", b -> Store.str(b, "cpMainId").equals(cp)
                                && Store.str(b, "recruitmentId").equals(Store.str(m, "operateId"))).isEmpty());
                        answer.add(o);
                    }
                    return Response.ok(answer);
                }
                JsonObject chat = s.findById("chats", chatId);
                if (chat == null || !Store.str(chat, "caMainId").equals(caId)) {
                    return Response.emptyList();
                }
                // requestHistoryMessageList: ChatMessageListBean rows, oldest first; the job seeker's are read now.
                JsonObject pa = s.personalUser(Store.str(chat, "paMainId"));
                JsonObject account = s.companyAccount(caId);
                JsonArray answer = new JsonArray();
                for (JsonObject m : s.where("chatMessages", m -> Store.str(m, "chatId").equals(chatId))) {
                    boolean mine = Store.num(m, "userType", 1) == 2;
                    JsonObject o = new JsonObject();
                    o.addProperty("logId", Store.str(m, "id"));
                    o.addProperty("messageType", Store.num(m, "messageType", 1));
                    o.addProperty("userType", Store.num(m, "userType", 1));
                    o.addProperty("addDate", Store.str(m, "addDate"));
                    o.addProperty("message", "3".equals(Store.str(m, "messageType")) ? s.url(Store.str(m, "message")) : Store.str(m, "message"));
                    o.addProperty("gender", mine ? "女".equals(Store.str(account, "gender")) : "true".equals(Store.str(pa, "gender")));
                    o.addProperty("warning", 0);
                    o.addProperty("photo", s.url(mine ? Store.str(account, "photoUrl") : Store.str(pa, "photoUrl")));
                    o.addProperty("isViewed", mine ? "true".equals(Store.str(m, "isViewed")) : true);
                    o.addProperty("enCpMainId", cp);
                    o.addProperty("enCvMainId", Store.str(chat, "cvMainId"));
                    o.addProperty("enJobId", Store.str(chat, "jobId"));
                    answer.add(o);
                    if (!mine) {
                        m.addProperty("isViewed", true);
                    }
                }
                return answer.size() == 0 ? Response.emptyList() : Response.ok(answer);
            }
            case "GET /chatonline/quickmsg": {
                // GetCommonWordList: the four fixed phrases (the app keeps them out of its edits), then the account's own.
                JsonArray answer = new JsonArray();
                for (String msg : QUICK_MSGS) {
                    JsonObject o = new JsonObject();
                    o.addProperty("msg", msg);
                    answer.add(o);
                }
                for (JsonObject q : s.where("quickMsgs", q -> Store.COMPANY.equals(Store.str(q, "kind")) && Store.str(q, "userId").equals(caId))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("msg", Store.str(q, "msg"));
                    answer.add(o);
                }
                return Response.ok(answer);
            }
            case "POST /chatonline/quickmsgsave": {
                // {Msg}: the whole list of quick phrases, joined by "$$##" (an empty Msg clears it).
                s.where("quickMsgs", q -> Store.COMPANY.equals(Store.str(q, "kind")) && Store.str(q, "userId").equals(caId))
                        .forEach(q -> s.delete("quickMsgs", Store.str(q, "id")));
                for (String msg : req.field("Msg").split("\\$\\$##")) {
                    // an edit sends the whole list back, the fixed phrases first: those are not the account's own
                    if (!msg.trim().isEmpty() && !Arrays.asList(QUICK_MSGS).contains(msg.trim())) {
                        JsonObject row = new JsonObject();
                        row.addProperty("kind", Store.COMPANY);
                        row.addProperty("userId", caId);
                        row.addProperty("msg", msg.trim());
                        s.save("quickMsgs", row);
                    }
                }
                return Response.ok(Response.successBean(""));
            }
            default:
                return null;
        }
    }

    static JsonObject chatOf(Store s, String caId, JsonObject cv) {
        for (JsonObject c : s.where("chats", c -> Store.str(c, "caMainId").equals(caId) && Store.str(c, "cvMainId").equals(Store.str(cv, "id")))) {
            return c;
        }
        JsonObject account = s.companyAccount(caId);
        JsonObject apply = application(s, Store.str(account, "cpMainID"), Store.str(cv, "id"), "");
        JsonObject row = new JsonObject();
        row.addProperty("caMainId", caId);
        row.addProperty("paMainId", Store.str(cv, "paMainId"));
        row.addProperty("cvMainId", Store.str(cv, "id"));
        row.addProperty("jobId", apply == null ? "" : Store.str(apply, "jobId"));
        row.addProperty("addDate", Store.now());
        row.addProperty("cpDeleted", false);
        return s.save("chats", row);
    }

    private static JsonObject chatItem(Store s, JsonObject c) {
        String chatId = Store.str(c, "id");
        JsonObject pa = s.personalUser(Store.str(c, "paMainId"));
        JsonObject job = s.findById("jobs", Store.str(c, "jobId"));
        List<JsonObject> messages = s.where("chatMessages", m -> Store.str(m, "chatId").equals(chatId));
        JsonObject last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        long unread = messages.stream().filter(m -> Store.num(m, "userType", 1) == 1 && !"true".equals(Store.str(m, "isViewed"))).count();
        StubServer current = StubServer.current();
        JsonObject o = new JsonObject();
        o.addProperty("caMainID", Store.str(c, "caMainId"));
        o.addProperty("encryptCvMainId", Store.str(c, "cvMainId"));
        o.addProperty("name", Store.str(pa, "name"));
        o.addProperty("jobName", Store.str(job, "name"));
        o.addProperty("jobId", Store.str(c, "jobId"));
        o.addProperty("secondId", Store.str(c, "cvMainId"));
        o.addProperty("lastMessage", last == null ? "" : lastText(last));
        o.addProperty("lastMessageDate", last == null ? Store.str(c, "addDate") : Store.str(last, "addDate"));
        o.addProperty("lastMessageFormatDate", formatDate(last == null ? Store.str(c, "addDate") : Store.str(last, "addDate")));
        o.addProperty("paMainId", Store.str(c, "paMainId"));
        o.addProperty("chatId", chatId);
        o.addProperty("initiative", 2);
        o.addProperty("gender", "true".equals(Store.str(pa, "gender")));
        o.addProperty("noViewedNum", unread);
        o.addProperty("onlineStatus", current != null && current.chat().isConnected("1_" + Store.str(c, "paMainId")) ? 1 : 0);
        o.addProperty("photo", s.url(Store.str(pa, "photoUrl")));
        return o;
    }

    private static String lastText(JsonObject m) {
        switch ((int) Store.num(m, "messageType", 1)) {
            case 2:
                return "[表情]";
            case 3:
                return "[图片]";
            default:
                return Store.str(m, "message");
        }
    }

    /** The system messages to the account (and to every company), oldest first. */
    private static List<JsonObject> systemMessages(Store s, String caId) {
        List<JsonObject> list = s.where("cpSystemMessages", m -> Store.str(m, "caMainId").isEmpty() || Store.str(m, "caMainId").equals(caId));
        list.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "addDate")));
        return list;
    }

    // ---------------------------------------------------------------- CV rows

    interface Rows {
        List<JsonObject> rows(String cpMainId, Store.Session login);
    }

    /**
     * A CvManagerListBean page of the rows, for the lists filtered by jobId. An empty page is the bean
     * with an empty list too: it still carries hasRecommendJob and dataCount, which the list's empty
     * state reads.
     */
    private static Response cvList(Store s, Request req, Rows source) {
        Store.Session login = s.company(req);
        String cp = s.cpMainId(login);
        if (cp == null) {
            return Response.unauthorized();
        }
        String jobId = req.query("jobId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : source.rows(cp, login)) {
            if (row != null && (jobId.isEmpty() || "0".equals(jobId) || jobId.equals(Store.str(row, "jobId")))) {
                rows.add(row);
            }
        }
        List<JsonObject> sorted = newestFirst(rows);
        List<JsonObject> page = req.page(sorted, 10);
        for (JsonObject row : page) {
            row.addProperty("totalCount", sorted.size());
        }
        JsonObject answer = new JsonObject();
        answer.add("list", array(page));
        // 推荐 on for the jobs asked: the jobId's job, else any open job of the company
        JsonObject asked = ownJob(s, cp, jobId);
        answer.addProperty("hasRecommendJob", jobId.isEmpty() || "0".equals(jobId)
                ? publishingJobs(s, cp, "").stream().anyMatch(CompanyJobsCvSearchHandler::recommends)
                : asked != null && CompanyJobsCvSearchHandler.recommends(asked));
        JsonObject count = new JsonObject();
        List<JsonObject> applies = s.where("jobApplies", a -> Store.str(a, "cpMainId").equals(cp));
        count.addProperty("applyAll", applies.size());
        count.addProperty("applyNoView", applies.stream().filter(a -> Store.str(a, "viewDate").isEmpty()).count());
        count.addProperty("applyNoReply", applies.stream().filter(a -> Store.num(a, "reply", 0) == 0).count());
        count.addProperty("applyPass", applies.stream().filter(a -> Store.num(a, "reply", 0) == 1).count());
        count.addProperty("applyInterview", s.where("interviews", i -> Store.str(i, "cpMainId").equals(cp)).size());
        count.addProperty("applyFail", applies.stream().filter(a -> Store.num(a, "reply", 0) == 2).count());
        count.addProperty("applyBlock", 0);
        answer.add("dataCount", count);
        return Response.ok(answer);
    }

    /** One CvManagerListBean.CvList for the CV (null when the CV is gone). */
    private static JsonObject listItem(Store s, String cp, JsonObject apply, String cvId, String jobId, String date) {
        JsonObject cv = s.findById("cvs", cvId);
        if (cv == null) {
            return null;
        }
        JsonObject pa = s.personalUser(Store.str(cv, "paMainId"));
        JsonObject job = s.findById("jobs", jobId);
        if (apply == null) {
            apply = application(s, cp, cvId, "");
        }
        JsonObject download = download(s, cp, cvId);
        JsonObject interview = lastInterview(s, cp, cvId, "");
        boolean open = apply != null || download != null;
        StubServer current = StubServer.current();
        JsonObject o = new JsonObject();
        o.addProperty("id", apply != null ? Store.str(apply, "id") : cvId);
        o.addProperty("jobId", jobId);
        o.addProperty("addDate", date);
        o.addProperty("jobName", Store.str(job, "name"));
        o.addProperty("livePlace", Store.str(pa, "livePlaceValue"));
        o.addProperty("experience", Store.str(cv, "workYears"));
        o.addProperty("jobType", Store.str(cv, "jobType"));
        o.addProperty("jobPlace", Store.str(cv, "jobPlace"));
        o.addProperty("degree", Store.str(cv, "degree"));
        o.addProperty("majorName", Store.str(cv, "majorName"));
        o.addProperty("lastLoginDate", Store.str(pa, "lastLoginDate"));
        o.addProperty("college", Store.str(cv, "college"));
        o.addProperty("graduation", Store.str(cv, "graduation"));
        o.addProperty("salary", Store.str(cv, "salary"));
        o.addProperty("employType", Store.str(cv, "employType"));
        o.addProperty("jobEmployType", Store.str(job, "employTypeValue"));
        o.addProperty("cvMainId", cvId);
        o.addProperty("paName", Store.str(pa, "name"));
        o.addProperty("mobile", open ? Store.str(pa, "mobile") : "");
        o.addProperty("email", open ? Store.str(pa, "email") : "");
        o.addProperty("photoUrl", s.url(Store.str(pa, "photoUrl")));
        o.addProperty("latestJobName", Store.str(cv, "jobType"));
        o.addProperty("gender", "true".equals(Store.str(pa, "gender")));
        o.addProperty("isCvHidden", false);
        o.addProperty("isReceiveSms", !"false".equals(Store.str(pa, "isReceiveSms")));
        o.addProperty("hasPrivi", open);
        o.addProperty("reply", apply == null ? -1 : Store.num(apply, "reply", 0));
        o.addProperty("hasAssess", 0);
        o.addProperty("age", PersonalResumeHandler.age(pa));
        o.addProperty("isTop", 0);
        o.addProperty("viewDate", apply == null ? "" : Store.str(apply, "viewDate"));
        o.addProperty("state", download == null ? "" : Store.str(download, "state"));
        o.addProperty("remarkCount", String.valueOf(s.where("cvRemarks", m -> Store.str(m, "cpMainId").equals(cp) && Store.str(m, "cvMainId").equals(cvId)).size()));
        o.addProperty("isOnline", current != null && current.chat().isConnected("1_" + Store.str(pa, "id")) ? 1 : 0);
        o.addProperty("interviewReply", interview == null ? -1 : Store.num(interview, "reply", 0));
        o.addProperty("interviewResult", interview == null ? "" : Store.str(interview, "result"));
        o.addProperty("remindDate", apply == null || Store.num(apply, "reply", 0) != 0 ? "" : Store.str(apply, "addDate"));
        o.addProperty("feature", "");
        return o;
    }

    /** The CvDetailBean of the CV as the company sees it. */
    private static JsonObject cvDetail(Store s, String cp, JsonObject cv, JsonObject apply) {
        String cvId = Store.str(cv, "id");
        JsonObject pa = s.personalUser(Store.str(cv, "paMainId"));
        JsonObject download = download(s, cp, cvId);
        boolean open = apply != null || download != null;
        StubServer current = StubServer.current();

        JsonObject paMain = new JsonObject();
        paMain.addProperty("id", Store.str(pa, "id"));
        paMain.addProperty("name", Store.str(pa, "name"));
        paMain.addProperty("isGender", "true".equals(Store.str(pa, "gender")));
        paMain.addProperty("age", PersonalResumeHandler.age(pa));
        paMain.addProperty("photoUrl", s.url(Store.str(pa, "photoUrl")));
        paMain.addProperty("isOnline", current != null && current.chat().isConnected("1_" + Store.str(pa, "id")));
        paMain.addProperty("lastLoginDate", Store.str(pa, "lastLoginDate"));
        for (String f : new String[]{"careerStatusValue", "livePlaceValue", "mapPlace", "accountPlaceValue", "height", "nationValue", "marriageValue", "weChatOpenId"}) {
            paMain.addProperty(f, Store.str(pa, f));
        }
        paMain.addProperty("growPlaceValue", Store.str(pa, "growPlaceValue"));
        for (String f : new String[]{"mobile", "mobileVerifyDate", "email", "emailVerifyDate", "homepage", "onlineContactNo"}) {
            paMain.addProperty(f, open ? Store.str(pa, f) : "");
        }

        JsonObject cvMain = new JsonObject();
        cvMain.addProperty("isOpen", !"false".equals(Store.str(cv, "isOpen")));
        cvMain.addProperty("isTop", false);
        cvMain.addProperty("isVerified", "1");
        cvMain.addProperty("degreeValue", Store.str(cv, "degree"));
        cvMain.addProperty("relatedWorkYearsValue", Store.str(cv, "workYears"));
        String employType = PersonalResumeHandler.value(s, "employType", Store.str(cv, "employType"));
        cvMain.addProperty("employTypeValue", employType.isEmpty() ? "全职" : employType);
        cvMain.addProperty("salary", Store.str(cv, "salary"));
        cvMain.addProperty("cvJobPlace", Store.str(cv, "jobPlace"));
        cvMain.addProperty("cvJobType", Store.str(cv, "jobType"));
        cvMain.addProperty("cvIndustry", Store.str(cv, "cvIndustry"));
        cvMain.addProperty("cvTags", Store.str(cv, "cvTags"));
        cvMain.addProperty("speciality", Store.str(cv, "speciality"));

        JsonObject detail = new JsonObject();
        detail.add("paMain", paMain);
        detail.add("cvMain", cvMain);
        if (apply != null) {
            JsonObject job = s.findById("jobs", Store.str(apply, "jobId"));
            JsonObject a = new JsonObject();
            a.addProperty("jobApplyId", Store.str(apply, "id"));
            a.addProperty("jobID", Store.str(apply, "jobId"));
            a.addProperty("jobName", Store.str(job, "name"));
            a.addProperty("cvMatch", Store.str(job, "jobTypeId").equals(Store.str(cv, "jobTypeId")) ? "90" : "60");
            a.addProperty("addDate", Store.str(apply, "addDate"));
            a.addProperty("reply", String.valueOf(Store.num(apply, "reply", 0)));
            a.addProperty("remindDate", Store.num(apply, "reply", 0) == 0 ? Store.str(apply, "addDate") : "");
            detail.add("apply", a);
        }
        if (download != null) {
            JsonObject d = new JsonObject();
            d.addProperty("id", Store.str(download, "id"));
            d.addProperty("state", Store.str(download, "state"));
            detail.add("download", d);
        }
        JsonObject favorite = favorite(s, cp, cvId);
        if (favorite != null) {
            JsonObject f = new JsonObject();
            f.addProperty("id", Store.str(favorite, "id"));
            detail.add("favorite", f);
        }
        JsonObject interview = lastInterview(s, cp, cvId, "");
        if (interview != null) {
            JsonObject i = new JsonObject();
            i.addProperty("id", Store.str(interview, "id"));
            detail.add("interview", i);
        }
        detail.add("experience", section(s, "cvExperiences", cvId));
        detail.add("education", section(s, "cvEducations", cvId));
        detail.add("project", section(s, "cvProjects", cvId));
        detail.add("training", section(s, "cvTrainings", cvId));
        detail.add("language", section(s, "cvLanguages", cvId));
        detail.add("appendix", section(s, "cvAppendixes", cvId));
        JsonArray attachments = new JsonArray();
        for (JsonObject a : s.where("cvAttachments", a -> Store.str(a, "cvMainID").equals(cvId))) {
            JsonObject o = new JsonObject();
            o.addProperty("fileName", Store.str(a, "fileName").isEmpty() ? Store.str(a, "name") : Store.str(a, "fileName"));
            o.addProperty("fileUrl", s.url(Store.str(a, "fileUrl").isEmpty() ? Store.str(a, "url") : Store.str(a, "fileUrl")));
            attachments.add(o);
        }
        detail.add("attachment", attachments);
        detail.add("assess", new JsonArray());
        JsonArray remarks = new JsonArray();
        List<JsonObject> remarkRows = s.where("cvRemarks", m -> Store.str(m, "cpMainId").equals(cp) && Store.str(m, "cvMainId").equals(cvId));
        remarkRows.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "addDate")).reversed());
        for (JsonObject m : remarkRows) {
            JsonObject account = s.companyAccount(Store.str(m, "caMainId"));
            JsonObject o = new JsonObject();
            o.addProperty("name", Store.str(account, "name"));
            o.addProperty("gender", "女".equals(Store.str(account, "gender")));
            o.addProperty("photo", s.url(Store.str(account, "photoUrl")));
            o.addProperty("addDate", Store.str(m, "addDate"));
            o.addProperty("remark", Store.str(m, "remark"));
            remarks.add(o);
        }
        detail.add("remark", remarks);
        JsonArray logs = new JsonArray();
        List<JsonObject> logRows = s.where("cvOperateLogs", m -> Store.str(m, "cpMainId").equals(cp) && Store.str(m, "cvMainId").equals(cvId));
        logRows.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "addDate")).reversed());
        for (JsonObject m : logRows) {
            JsonObject o = new JsonObject();
            o.addProperty("content", Store.str(m, "content") + "（" + Store.str(m, "addDate") + "）");
            logs.add(o);
        }
        detail.add("operateLog", logs);
        return detail;
    }

    /** The resume section's rows (written by the job seeker's resume screens, keyed by cvMainID). */
    private static JsonArray section(Store s, String table, String cvId) {
        JsonArray out = new JsonArray();
        for (JsonObject row : s.where(table, x -> Store.str(x, "cvMainID").equals(cvId))) {
            out.add(row.deepCopy());
        }
        return out;
    }

    /** One CpScheduleListBean.ScheduleList for the interview. */
    private static JsonObject schedule(Store s, String cp, JsonObject i) {
        JsonObject item = listItem(s, cp, null, Store.str(i, "cvMainId"), Store.str(i, "jobId"), Store.str(i, "addDate"));
        JsonObject o = item == null ? new JsonObject() : item;
        JsonObject job = s.findById("jobs", Store.str(i, "jobId"));
        o.addProperty("id", Store.str(i, "id"));
        o.addProperty("addDate", Store.str(i, "addDate"));
        o.addProperty("reply", Store.num(i, "reply", 0));
        o.addProperty("replyDate", "");
        o.addProperty("replyMessage", "");
        o.addProperty("smsNumber", Store.num(i, "smsNumber", 0));
        o.addProperty("interviewDate", Store.str(i, "interviewDate"));
        o.addProperty("formatInterviewDate", Store.str(i, "interviewDate"));
        o.addProperty("interViewPlace", Store.str(i, "interViewPlace"));
        o.addProperty("remark", Store.str(i, "remark"));
        o.addProperty("linkMan", Store.str(i, "linkMan"));
        o.addProperty("telephone", Store.str(i, "telephone"));
        o.addProperty("jobName", Store.str(job, "name"));
        o.addProperty("jobId", Store.str(i, "jobId"));
        o.addProperty("workDescription", "");
        o.addProperty("isViewed", 1);
        o.addProperty("hasPrivi", true);
        o.addProperty("result", Store.str(i, "result"));
        o.addProperty("interviewViewDate", "");
        return o;
    }

    // ---------------------------------------------------------------- lookups

    /** The company's latest application of the CV (to jobId when given and it has one). */
    private static JsonObject application(Store s, String cp, String cvId, String jobId) {
        JsonObject best = null;
        for (JsonObject a : s.where("jobApplies", a -> Store.str(a, "cpMainId").equals(cp) && Store.str(a, "cvMainId").equals(cvId))) {
            boolean better = best == null
                    || !jobId.isEmpty() && Store.str(a, "jobId").equals(jobId) && !Store.str(best, "jobId").equals(jobId)
                    || (jobId.isEmpty() || Store.str(a, "jobId").equals(jobId) == Store.str(best, "jobId").equals(jobId))
                    && Store.str(a, "addDate").compareTo(Store.str(best, "addDate")) > 0;
            if (better) {
                best = a;
            }
        }
        return best;
    }

    /** The company's download of the CV that is still within its days, or null. */
    private static JsonObject download(Store s, String cp, String cvId) {
        for (JsonObject d : s.where("cvDownloads", d -> Store.str(d, "cpMainId").equals(cp) && Store.str(d, "cvMainId").equals(cvId))) {
            if (daysLeft(d) > 0) {
                return d;
            }
        }
        return null;
    }

    private static long daysLeft(JsonObject download) {
        try {
            return Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(Store.str(download, "endDate").split(" ")[0], DAY)));
        } catch (Exception e) {
            return DOWNLOAD_DAYS;
        }
    }

    private static JsonObject favorite(Store s, String cp, String cvId) {
        List<JsonObject> rows = s.where("cvFavorites", f -> Store.str(f, "cpMainId").equals(cp) && Store.str(f, "cvMainId").equals(cvId));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JsonObject lastInterview(Store s, String cp, String cvId, String jobId) {
        JsonObject last = null;
        for (JsonObject i : s.where("interviews", i -> Store.str(i, "cpMainId").equals(cp) && Store.str(i, "cvMainId").equals(cvId)
                && (jobId.isEmpty() || Store.str(i, "jobId").equals(jobId)))) {
            if (last == null || Store.str(i, "addDate").compareTo(Store.str(last, "addDate")) >= 0) {
                last = i;
            }
        }
        return last;
    }

    /** The company's row of cvQuotas (made with no quota when the company has none). */
    private static JsonObject quota(Store s, String cp) {
        JsonObject q = s.findById("cvQuotas", cp);
        if (q == null) {
            q = new JsonObject();
            q.addProperty("id", cp);
            q.addProperty("remainDownloadQuota", 0);
            q.addProperty("remainSmsQuota", 0);
            s.save("cvQuotas", q);
        }
        return q;
    }

    /** The company's job with that id, or null. */
    private static JsonObject ownJob(Store s, String cp, String jobId) {
        JsonObject job = s.findById("jobs", jobId);
        return job != null && Store.str(job, "cpMainId").equals(cp) ? job : null;
    }

    /** The CVs the 推荐 tab lists for the job (and its count in the job list): valid, wanting the job's type, not applied to the company. */
    static List<JsonObject> recommended(Store s, String cp, JsonObject job) {
        return s.where("cvs", c -> !"false".equals(Store.str(c, "valid"))
                && Arrays.asList(Store.str(c, "jobTypeId").split(" +")).contains(Store.str(job, "jobTypeId"))
                && application(s, cp, Store.str(c, "id"), "") == null);
    }

    /** The company's valid jobs before their end (only jobId's when given). */
    private static List<JsonObject> publishingJobs(Store s, String cp, String jobId) {
        String now = Store.now();
        return s.where("jobs", j -> Store.str(j, "cpMainId").equals(cp) && !"false".equals(Store.str(j, "valid"))
                && Store.str(j, "issueEnd").compareTo(now) > 0 && (jobId.isEmpty() || "0".equals(jobId) || Store.str(j, "id").equals(jobId)));
    }

    private static String name(Store s, JsonObject cv) {
        return Store.str(s.personalUser(Store.str(cv, "paMainId")), "name");
    }

    private static boolean contains(List<JsonObject> rows, String cvId) {
        for (JsonObject r : rows) {
            if (cvId.equals(Store.str(r, "cvMainId"))) {
                return true;
            }
        }
        return false;
    }

    /** Adds an entry to the CV's operation record (the detail's record tab reads "what：detail"). */
    private static void log(Store s, String cp, String cvId, String content) {
        JsonObject row = new JsonObject();
        row.addProperty("cpMainId", cp);
        row.addProperty("cvMainId", cvId);
        row.addProperty("content", content);
        row.addProperty("addDate", Store.now());
        s.save("cvOperateLogs", row);
    }

    /** The interview SMS for the job seeker. */
    private static String smsText(Store s, String cp, JsonObject job, String date, String place, String linkMan, String telephone) {
        return "【" + Store.str(s.company(cp), "name") + "】您好，诚邀您参加【" + Store.str(job, "name") + "】职位的面试，时间："
                + date.trim() + "，地点：" + place.trim() + "，联系人：" + linkMan.trim() + "，电话：" + telephone.trim() + "。";
    }

    private static int smsCount(String sms) {
        return Math.max(1, (sms.length() + SMS_LENGTH - 1) / SMS_LENGTH);
    }

    /** "yyyy-MM-dd H:mm" as "yyyy-MM-dd HH:mm". */
    private static String normalTime(String date) {
        String[] parts = date.trim().split(" ");
        String[] hm = parts[1].split(":");
        return parts[0] + " " + (hm[0].length() == 1 ? "0" + hm[0] : hm[0]) + ":" + hm[1];
    }

    /** "HH:mm" for today, "MM-dd" for this year, else "yyyy-MM-dd". */
    private static String formatDate(String dateTime) {
        try {
            LocalDateTime t = LocalDateTime.parse(dateTime, DATE_TIME);
            if (t.toLocalDate().equals(LocalDate.now())) {
                return t.format(DateTimeFormatter.ofPattern("HH:mm"));
            }
            return t.getYear() == LocalDate.now().getYear() ? t.format(DateTimeFormatter.ofPattern("MM-dd")) : t.format(DAY);
        } catch (Exception e) {
            return dateTime;
        }
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "addDate")).reversed());
        return out;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(row);
        }
        return out;
    }

    private static JsonArray array(JsonObject row) {
        JsonArray out = new JsonArray();
        out.add(row);
        return out;
    }

    /** CvReplyStatusBean of a reply marking the CV label; the first reply to an application earns 3 points. */
    private static Response replied(String label, boolean first) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("replyPoint", first ? 3 : 0);
        answer.addProperty("remindReplyPoint", 0);
        answer.addProperty("replyMessage", "简历已标记为【" + label + "】" + (first ? "，获得3积分" : ""));
        return Response.ok(answer);
    }
}
