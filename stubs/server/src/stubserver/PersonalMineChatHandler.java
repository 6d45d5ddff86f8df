package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Stand-in for the app's backend: job seeker "mine" and chat endpoints. */
final class PersonalMineChatHandler {
    private PersonalMineChatHandler() {
    }

    static void register(Router r, Store s) {
        // Job seeker 'mine' tab (settings, orders, invitations, replies, account) and chat (/ChatOnline/...).
        registerRepliesAndChat(r, s);
        registerMine(r, s);
    }

    // ================================================================ applications tab and chat
    //
    // The job seeker's applications tab (personal/process/reply), the chat (personal/process/chat,
    // PaChatFragment) and the call screens (calls/).
    // Tables (names shared with the other handlers):
    //   jobApplies (written by the apply, PersonalJobsHandler): this side reads them and adds
    //       remindDate (the HR was reminded), personDeleted (gone from the seeker's list) and
    //       progressSeen (the last reply/view was shown in the "new progress" header);
    //   interviews (written by the company, CompanyCvMessagesHandler): this side adds reply (1 will
    //       come, 2 declined), replyMessage, replyDate;
    //   invitations (company invitations to apply), cvViewLogs (companies that viewed a CV:
    //       cpMainId, caMainId, cvMainId, paMainId, jobId, addDate), attentions (PersonalJobsHandler:
    //       attentionType "1" company, "2" job, targetId);
    //   chats: paMainId, caMainId, cvMainId, jobId, addDate, cpDeleted, personDeleted; a service chat
    //       (the seeker's consultant) has isService true, consultantId and no caMainId;
    //   chatMessages: chatId, userType (1 job seeker, 2 company or consultant), messageType, message,
    //       addDate, isViewed; quickMsgs: kind, userId, msg; chatCalls: chatId, nonce, videoType,
    //       initiative (the kind that placed the call), addDate; knowledge: id, title,
    //       detail (HTML-escaped, as the app unescapes it).
    // The chat routes are the company's too: company logins go to CompanyCvMessagesHandler.chat.

    private static final int PAGE_SIZE = 20;
    /** The four fixed quick phrases ahead of the user's own (PaMessageDetailActivity saves from index 4 on). */
    private static final String[] QUICK_MSGS = {"您好，我对这个职位很感兴趣，希望能进一步沟通。", "请问这个职位还在招聘吗？",
            "我可以把简历发给您看看吗？", "期待您的回复，谢谢！"};
    /** At most this many own quick phrases (the chat shows the limit text at 10 in all). */
    private static final int QUICK_MSG_MAX = 6;

    private static void registerRepliesAndChat(Router r, Store s) {
        // ---------------------------------------------------------------- application progress

        // ApplicationProgressFragment "?Page=": the login's applications, newest first (JobApplicationBean).
        // lastest: how many replies and views the seeker has not seen yet; page 1 marks them seen.
        r.get("/Personal/JobApply", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            List<JsonObject> rows = s.where("jobApplies", a -> Store.str(a, "paMainId").equals(login.userId)
                    && !"true".equals(Store.str(a, "personDeleted")));
            rows.sort(Comparator.comparing((JsonObject a) -> Store.str(a, "addDate")).reversed());
            List<JsonObject> unseen = new ArrayList<>();
            for (JsonObject a : rows) {
                if (!"true".equals(Store.str(a, "progressSeen")) && (Store.num(a, "reply", 0) > 0 || !Store.str(a, "viewDate").isEmpty())) {
                    unseen.add(a);
                }
            }
            int page = (int) Math.max(1, Store.num(req.query("Page"), 1));
            JsonArray answer = new JsonArray();
            for (JsonObject a : req.page(rows, PAGE_SIZE)) {
                JsonObject job = s.findById("jobs", Store.str(a, "jobId"));
                JsonObject o = jobItem(s, job);
                o.addProperty("id", Store.str(a, "id"));
                o.addProperty("jobId", Store.str(a, "jobId"));
                o.addProperty("cvMainID", Store.str(a, "cvMainId"));
                o.addProperty("addDate", Store.str(a, "addDate"));
                o.addProperty("reply", Store.num(a, "reply", 0));
                putDate(o, "replyDate", Store.str(a, "replyDate"));
                putDate(o, "viewDate", Store.str(a, "viewDate"));
                putDate(o, "remindDate", Store.str(a, "remindDate"));
                o.addProperty("isAssess", "0");
                o.addProperty("lastest", unseen.size());
                JsonObject hr = s.companyAccount(Store.str(a, "caMainId").isEmpty() ? Store.str(job, "caMainId") : Store.str(a, "caMainId"));
                o.addProperty("caName", Store.str(hr, "name"));
                o.addProperty("applyNumber", s.where("jobApplies", x -> Store.str(x, "jobId").equals(Store.str(a, "jobId"))).size());
                answer.add(o);
            }
            if (page == 1) {
                unseen.forEach(a -> a.addProperty("progressSeen", true));
            }
            return answer.size() == 0 ? Response.emptyList() : Response.ok(answer);
        });

        // ApplicationProgressAdapter.tiXingReply {Ids, UpdateType "1"}: remind the HR of an unanswered
        // application, once; "true" when done.
        r.put("/Personal/JobApply", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject apply = ownApply(s, login, req.field("Ids"));
            if (apply == null) {
                return Response.error("该申请记录不存在");
            }
            if (Store.num(apply, "reply", 0) > 0) {
                return Response.error("企业已答复该申请");
            }
            if (!Store.str(apply, "remindDate").isEmpty()) {
                return Response.error("您已提醒过企业，请耐心等待");
            }
            apply.addProperty("remindDate", Store.now());
            return Response.success("true");
        });

        // ApplicationProgressAdapter.delete {Ids, DeleteType 1}: the application leaves the seeker's list
        // (the company keeps it); "true" when done.
        r.delete("/Personal/JobApply", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            int done = 0;
            for (String id : req.field("Ids").split(",")) {
                JsonObject apply = ownApply(s, login, id.trim());
                if (apply != null) {
                    apply.addProperty("personDeleted", true);
                    done++;
                }
            }
            return done == 0 ? Response.error("该申请记录不存在") : Response.success("true");
        });

        // ---------------------------------------------------------------- interviews

        // InterviewFragment "?Page=": the login's interview invitations, newest first (InterviewListBean).
        r.get("/Personal/Interview", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            List<JsonObject> rows = s.where("interviews", i -> Store.str(i, "paMainId").equals(login.userId));
            rows.sort(Comparator.comparing((JsonObject i) -> Store.str(i, "addDate")).reversed());
            JsonArray answer = new JsonArray();
            for (JsonObject i : req.page(rows, PAGE_SIZE)) {
                JsonObject job = s.findById("jobs", Store.str(i, "jobId"));
                JsonObject o = jobItem(s, job);
                o.addProperty("id", Store.str(i, "id"));
                o.addProperty("addDate", Store.str(i, "addDate"));
                o.addProperty("interviewDate", Store.str(i, "interviewDate"));
                o.addProperty("interViewPlace", Store.str(i, "interViewPlace"));
                o.addProperty("linkMan", Store.str(i, "linkMan"));
                o.addProperty("telephone", Store.str(i, "telephone"));
                o.addProperty("remark", Store.str(i, "remark"));
                o.addProperty("reply", String.valueOf(Store.num(i, "reply", 0)));
                o.addProperty("replyMessage", Store.str(i, "replyMessage"));
                o.addProperty("isJobValid", open(job));
                answer.add(o);
            }
            return answer.size() == 0 ? Response.emptyList() : Response.ok(answer);
        });

        // InterviewActivity {Id, Reply "1" will come / "2" declined, ReplyMsg}: the answer, once; a
        // decline needs its reason. "true" when done.
        r.put("/Personal/Interview", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject interview = s.findById("interviews", req.field("Id"));
            if (interview == null || !Store.str(interview, "paMainId").equals(login.userId)) {
                return Response.error("该面试邀请不存在");
            }
            String reply = req.field("Reply");
            if (!"1".equals(reply) && !"2".equals(reply)) {
                return Response.error("请选择是否赴约");
            }
            if (Store.num(interview, "reply", 0) != 0) {
                return Response.error("您已答复过该面试邀请");
            }
            if ("2".equals(reply) && req.field("ReplyMsg").trim().isEmpty()) {
                return Response.error("请填写不赴约理由");
            }
            interview.addProperty("reply", Integer.parseInt(reply));
            interview.addProperty("replyMessage", req.field("ReplyMsg").trim());
            interview.addProperty("replyDate", Store.now());
            return Response.success("true");
        });

        // ---------------------------------------------------------------- invitations, viewers, favourites

        // ApplicationInvitationFragment "?Page=": company invitations to apply (ApplicationInvitationBean);
        // isApply "1" once the seeker applied to the job.
        r.get("/Personal/Invitation", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            List<JsonObject> rows = s.where("invitations", i -> Store.str(i, "paMainId").equals(login.userId));
            rows.sort(Comparator.comparing((JsonObject i) -> Store.str(i, "addDate")).reversed());
            JsonArray answer = new JsonArray();
            for (JsonObject i : req.page(rows, PAGE_SIZE)) {
                JsonObject o = jobItem(s, s.findById("jobs", Store.str(i, "jobId")));
                o.addProperty("id", Store.str(i, "id"));
                o.addProperty("caMainID", Store.str(i, "caMainId"));
                o.addProperty("jobId", Store.str(i, "jobId"));
                o.addProperty("cvMainID", Store.str(i, "cvMainId"));
                o.addProperty("addDate", Store.str(i, "addDate"));
                o.addProperty("isApply", applied(s, login.userId, Store.str(i, "jobId")) ? "1" : "0");
                answer.add(o);
            }
            return answer.size() == 0 ? Response.emptyList() : Response.ok(answer);
        });

        // AttentionMeFragment "?Page=": the companies that viewed the seeker's CVs, newest first
        // (AttentionMeBean): cvViewLogs, and the applications a company has opened (viewDate).
        r.get("/Personal/CvViewLog", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject v : s.where("cvViewLogs", v -> Store.str(v, "paMainId").equals(login.userId))) {
                views.add(v);
            }
            for (JsonObject a : s.where("jobApplies", a -> Store.str(a, "paMainId").equals(login.userId) && !Store.str(a, "viewDate").isEmpty())) {
                JsonObject v = new JsonObject();
                v.addProperty("id", "a" + Store.str(a, "id"));
                v.addProperty("cpMainId", Store.str(a, "cpMainId"));
                v.addProperty("caMainId", Store.str(a, "caMainId"));
                v.addProperty("cvMainId", Store.str(a, "cvMainId"));
                v.addProperty("jobId", Store.str(a, "jobId"));
                v.addProperty("addDate", Store.str(a, "viewDate"));
                views.add(v);
            }
            views.sort(Comparator.comparing((JsonObject v) -> Store.str(v, "addDate")).reversed());
            JsonArray answer = new JsonArray();
            for (JsonObject v : req.page(views, PAGE_SIZE)) {
                JsonObject o = jobItem(s, s.findById("jobs", Store.str(v, "jobId")));
                if (Store.str(v, "jobId").isEmpty()) {
                    o.addProperty("companyName", Store.str(s.company(Store.str(v, "cpMainId")), "name"));
                    o.addProperty("cpLogo", s.url(Store.str(s.company(Store.str(v, "cpMainId")), "logoFile")));
                }
                o.addProperty("id", Store.str(v, "id"));
                o.addProperty("caMainId", Store.str(v, "caMainId"));
                o.addProperty("cvMainId", Store.str(v, "cvMainId"));
                o.addProperty("addDate", Store.str(v, "addDate"));
                o.addProperty("jobId", Store.str(v, "jobId"));
                o.addProperty("isApply", applied(s, login.userId, Store.str(v, "jobId")) ? "1" : "0");
                o.addProperty("cvName", Store.str(s.findById("cvs", Store.str(v, "cvMainId")), "name"));
                answer.add(o);
            }
            return answer.size() == 0 ? Response.emptyList() : Response.ok(answer);
        });

        // AttemtionCPFragment "?Page=&AttentionType=1": followed companies with their open jobs
        // (AttentionCPBean); CollectionJobFragment "&AttentionType=2": collected jobs (CollectJobBean).
        // id is the attentions row's (the cancel sends these ids with IdType 1).
        r.get("/Personal/Attention", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            String type = req.query("AttentionType");
            List<JsonObject> rows = s.where("attentions", a -> Store.str(a, "paMainId").equals(login.userId)
                    && Store.str(a, "attentionType").equals(type));
            rows.sort(Comparator.comparing((JsonObject a) -> Store.str(a, "addDate")).reversed());
            JsonArray answer = new JsonArray();
            for (JsonObject a : req.page(rows, PAGE_SIZE)) {
                JsonObject o;
                if ("1".equals(type)) {
                    JsonObject cp = s.company(Store.str(a, "targetId"));
                    o = new JsonObject();
                    o.addProperty("cpLogo", s.url(Store.str(cp, "logoFile")));
                    o.addProperty("companyName", Store.str(cp, "name"));
                    o.addProperty("companySize", Store.str(cp, "companySize"));
                    o.addProperty("companyKind", Store.str(cp, "companyKind"));
                    o.addProperty("industry", Store.str(cp, "industry"));
                    JsonArray jobs = new JsonArray();
                    for (JsonObject j : s.where("jobs", j -> Store.str(j, "cpMainId").equals(Store.str(a, "targetId")) && open(j))) {
                        JsonObject job = new JsonObject();
                        job.addProperty("jobId", Store.str(j, "id"));
                        job.addProperty("jobSecondId", Store.str(j, "id"));
                        job.addProperty("jobName", Store.str(j, "name"));
                        job.addProperty("salary", Store.str(j, "salary"));
                        job.addProperty("city", Store.str(j, "city"));
                        job.addProperty("education", Store.str(j, "degree"));
                        job.addProperty("experience", Store.str(j, "experience"));
                        job.addProperty("isOnline", !"false".equals(Store.str(j, "isOnline")));
                        job.addProperty("issueDate", Store.str(j, "issueDate"));
                        jobs.add(job);
                    }
                    o.add("job", jobs);
                } else {
                    JsonObject job = s.findById("jobs", Store.str(a, "targetId"));
                    o = jobItem(s, job);
                    o.addProperty("jobId", Store.str(a, "targetId"));
                    o.addProperty("isApply", applied(s, login.userId, Store.str(a, "targetId")) ? "1" : "0");
                }
                o.addProperty("id", Store.str(a, "id"));
                o.addProperty("addDate", Store.str(a, "addDate"));
                answer.add(o);
            }
            return answer.size() == 0 ? Response.emptyList() : Response.ok(answer);
        });

        // ---------------------------------------------------------------- chat

        // PaChatFragment.requestChatList "?Page=": the seeker's chats, newest message first (ChatBean),
        // PAGE_SIZE a page; the consultant's entry is chatId "-1" (first) until the seeker has written
        // to the consultant.
        r.get("/ChatOnline", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return companyChat(req, s);
            }
            List<JsonObject> items = new ArrayList<>();
            boolean hasService = false;
            for (JsonObject c : s.where("chats", c -> Store.str(c, "paMainId").equals(login.userId) && !"true".equals(Store.str(c, "personDeleted")))) {
                hasService |= "true".equals(Store.str(c, "isService"));
                items.add(chatItem(s, c));
            }
            items.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "lastMessageDate")).reversed());
            if (!hasService) {
                JsonObject consultant = consultant(s, login.userId);
                JsonObject o = new JsonObject();
                o.addProperty("chatId", "-1");
                o.addProperty("caMainID", "");
                o.addProperty("name", Store.str(consultant, "name"));
                o.addProperty("companyName", "求职顾问");
                o.addProperty("photo", s.url(Store.str(consultant, "photoUrl")));
                o.addProperty("lastMessage", "有求职问题？来和顾问聊聊吧");
                o.addProperty("lastMessageFormatDate", "");
                o.addProperty("onlineStatus", 1);
                o.addProperty("noViewedNum", 0);
                o.addProperty("isService", true);
                items.add(0, o);
            }
            JsonArray answer = new JsonArray();
            for (JsonObject o : req.page(items, PAGE_SIZE)) {
                o.remove("lastMessageDate");
                answer.add(o);
            }
            return Response.ok(answer);
        });

        // requestChatId: {jobId} the chat with the job's HR (made on first use; a new job's card is posted
        // from the seeker), {MessageType 7, PersonConsultantId, Message} the consultant's chat;
        // SendCpMessage {chatId, message, messageType[, stream, fileExt]} stores a message.
        // SendSuccessBean {chatId}.
        r.post("/ChatOnline", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return companyChat(req, s);
            }
            JsonObject chat;
            if (!req.field("chatId").isEmpty()) {
                chat = s.findById("chats", req.field("chatId"));
                if (chat == null || !Store.str(chat, "paMainId").equals(login.userId)) {
                    return Response.error("该聊天不存在");
                }
                String message = req.field("message");
                if (message.trim().isEmpty()) {
                    return Response.error("消息不能为空");
                }
                String type = req.field("messageType").isEmpty() ? "1" : req.field("messageType");
                if ("3".equals(type) && !req.field("stream").isEmpty()) {
                    message = "/img/chat_" + Store.md5(req.field("stream")).substring(0, 12) + "." + (req.field("fileExt").isEmpty() ? "jpg" : req.field("fileExt"));
                }
                addMessage(s, chat, 1, (int) Store.num(type, 1), message);
                chat.addProperty("personDeleted", false);
            } else if (!req.field("jobId").isEmpty()) {
                JsonObject job = s.findById("jobs", req.field("jobId"));
                if (job == null) {
                    return Response.error("该职位不存在");
                }
                chat = null;
                for (JsonObject c : s.where("chats", c -> Store.str(c, "paMainId").equals(login.userId) && Store.str(c, "caMainId").equals(Store.str(job, "caMainId")))) {
                    chat = c;
                }
                if (chat == null) {
                    chat = new JsonObject();
                    chat.addProperty("paMainId", login.userId);
                    chat.addProperty("caMainId", Store.str(job, "caMainId"));
                    chat.addProperty("cvMainId", Store.str(s.defaultCv(login.userId), "id"));
                    chat.addProperty("addDate", Store.now());
                    chat.addProperty("cpDeleted", false);
                    s.save("chats", chat);
                }
                if (!Store.str(chat, "jobId").equals(Store.str(job, "id"))) {
                    chat.addProperty("jobId", Store.str(job, "id"));
                    JsonArray card = new JsonArray();
                    card.add(chatJob(s, job, login.userId));
                    addMessage(s, chat, 1, 4, card.toString());
                }
                chat.addProperty("personDeleted", false);
            } else {
                chat = null;
                for (JsonObject c : s.where("chats", c -> Store.str(c, "paMainId").equals(login.userId) && "true".equals(Store.str(c, "isService")))) {
                    chat = c;
                }
                if (chat == null) {
                    chat = new JsonObject();
                    chat.addProperty("paMainId", login.userId);
                    chat.addProperty("isService", true);
                    chat.addProperty("consultantId", Store.str(consultant(s, login.userId), "id"));
                    chat.addProperty("addDate", Store.now());
                    s.save("chats", chat);
                }
                chat.addProperty("personDeleted", false);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("chatId", Store.str(chat, "id"));
            return Response.ok(answer);
        });

        // requestHistoryMessageList "?chatId=": the chat's messages, oldest first (ChatMessageListBean);
        // the other side's are read now.
        r.get("/ChatOnline/Log", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return companyChat(req, s);
            }
            JsonObject chat = s.findById("chats", req.query("chatId"));
            if (chat == null || !Store.str(chat, "paMainId").equals(login.userId)) {
                return Response.emptyList();
            }
            JsonObject pa = s.personalUser(login.userId);
            JsonObject other = "true".equals(Store.str(chat, "isService")) ? consultant(s, login.userId) : s.companyAccount(Store.str(chat, "caMainId"));
            JsonArray answer = new JsonArray();
            for (JsonObject m : s.where("chatMessages", m -> Store.str(m, "chatId").equals(Store.str(chat, "id")))) {
                boolean mine = Store.num(m, "userType", 1) == 1;
                JsonObject o = new JsonObject();
                o.addProperty("logId", Store.str(m, "id"));
                o.addProperty("messageType", Store.num(m, "messageType", 1));
                o.addProperty("userType", Store.num(m, "userType", 1));
                o.addProperty("addDate", Store.str(m, "addDate"));
                o.addProperty("message", Store.num(m, "messageType", 1) == 3 ? s.url(Store.str(m, "message")) : Store.str(m, "message"));
                o.addProperty("gender", mine ? "true".equals(Store.str(pa, "gender")) : "女".equals(Store.str(other, "gender")));
                o.addProperty("warning", 0);
                o.addProperty("photo", s.url(Store.str(mine ? pa : other, "photoUrl")));
                o.addProperty("isViewed", !mine || "true".equals(Store.str(m, "isViewed")));
                o.addProperty("enCpMainId", Store.str(s.companyAccount(Store.str(chat, "caMainId")), "cpMainID"));
                o.addProperty("enCvMainId", Store.str(chat, "cvMainId"));
                o.addProperty("enJobId", Store.str(chat, "jobId"));
                answer.add(o);
                if (!mine) {
                    m.addProperty("isViewed", true);
                }
            }
            return answer.size() == 0 ? Response.emptyList() : Response.ok(answer);
        });

        // GetCommonWordList: the four fixed phrases, then the seeker's own (MsgCYYBean {msg}).
        r.get("/ChatOnline/QuickMsg", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return companyChat(req, s);
            }
            JsonArray answer = new JsonArray();
            for (String msg : QUICK_MSGS) {
                JsonObject o = new JsonObject();
                o.addProperty("msg", msg);
                answer.add(o);
            }
            for (JsonObject q : s.where("quickMsgs", q -> Store.PERSONAL.equals(Store.str(q, "kind")) && Store.str(q, "userId").equals(login.userId))) {
                JsonObject o = new JsonObject();
                o.addProperty("msg", Store.str(q, "msg"));
                answer.add(o);
            }
            return Response.ok(answer);
        });

        // saveMessageCYY {Msg "a$$##b"}: the seeker's own phrases, all of them (SuccessBean).
        r.post("/ChatOnline/QuickMsgSave", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return companyChat(req, s);
            }
            List<String> msgs = new ArrayList<>();
            for (String msg : req.field("Msg").split("\\$\\$##")) {
                if (!msg.trim().isEmpty()) {
                    msgs.add(msg.trim());
                }
            }
            if (msgs.size() > QUICK_MSG_MAX) {
                return Response.error("常用语最多保存" + QUICK_MSG_MAX + "条");
            }
            s.where("quickMsgs", q -> Store.PERSONAL.equals(Store.str(q, "kind")) && Store.str(q, "userId").equals(login.userId))
                    .forEach(q -> s.delete("quickMsgs", Store.str(q, "id")));
            for (String msg : msgs) {
                JsonObject row = new JsonObject();
                row.addProperty("kind", Store.PERSONAL);
                row.addProperty("userId", login.userId);
                row.addProperty("msg", msg);
                s.save("quickMsgs", row);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            return Response.ok(answer);
        });

        // requestAuthentionInfo {ChatId, VideoType 1 video / 2 voice, Nonce}, both sides: the other party
        // and the RTC channel of the chat (CallsBean). The caller (no Nonce) needs the other party
        // online; the called side sends the Nonce it was rung with and joins the same channel.
        r.post("/ChatOnline/ChatVideo", req -> {
            Store.Session login = s.session(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject chat = s.findById("chats", req.field("ChatId"));
            boolean personal = Store.PERSONAL.equals(login.kind);
            if (chat == null || "true".equals(Store.str(chat, "isService"))
                    || !Store.str(chat, personal ? "paMainId" : "caMainId").equals(login.userId)) {
                return Response.error("请先与对方沟通后再发起通话");
            }
            String peer = personal ? "2_" + Store.str(chat, "caMainId") : "1_" + Store.str(chat, "paMainId");
            String nonce = req.field("Nonce");
            JsonObject call = null;
            for (JsonObject c : s.where("chatCalls", c -> Store.str(c, "chatId").equals(Store.str(chat, "id")) && Store.str(c, "nonce").equals(nonce))) {
                call = c;
            }
            if (call == null) {
                StubServer current = StubServer.current();
                if (current == null || !current.chat().isConnected(peer)) {
                    return Response.error("对方当前不在线，暂时无法接通");
                }
                call = new JsonObject();
                call.addProperty("chatId", Store.str(chat, "id"));
                call.addProperty("nonce", nonce.isEmpty() ? Store.md5(Store.now() + Math.random()).substring(0, 16) : nonce);
                call.addProperty("videoType", req.field("VideoType"));
                call.addProperty("initiative", login.kind);
                call.addProperty("addDate", Store.now());
                s.save("chatCalls", call);
            }
            JsonObject pa = s.personalUser(Store.str(chat, "paMainId"));
            JsonObject hr = s.companyAccount(Store.str(chat, "caMainId"));
            JsonObject job = s.findById("jobs", Store.str(chat, "jobId"));
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("userId", Store.str(personal ? hr : pa, "id"));
            userInfo.addProperty("name", Store.str(personal ? hr : pa, "name"));
            userInfo.addProperty("title", personal ? Store.str(hr, "title") : "");
            userInfo.addProperty("companyName", personal ? Store.str(s.company(Store.str(hr, "cpMainID")), "name") : "");
            userInfo.addProperty("jobName", Store.str(job, "name"));
            userInfo.addProperty("jobId", Store.str(chat, "jobId"));
            userInfo.addProperty("cvMainId", Store.str(chat, "cvMainId"));
            userInfo.addProperty("photoUrl", s.url(Store.str(personal ? hr : pa, "photoUrl")));
            JsonObject rtc = new JsonObject();
            // A fixed app id, a channel named after the chat, an MD5 token and a gslb address on
            // this server are returned here, so no RTC service issues or checks any of these
            // values.
            rtc.addProperty("appID", "stubrtc");
            rtc.addProperty("channelID", "chat" + Store.str(chat, "id"));
            rtc.addProperty("userID", (personal ? "1_" : "2_") + login.userId);
            rtc.addProperty("nonce", Store.str(call, "nonce"));
            rtc.addProperty("token", Store.md5("chat" + Store.str(chat, "id") + login.userId + Store.str(call, "nonce")));
            rtc.addProperty("gslb", s.url("/rtc/gslb"));
            rtc.addProperty("timeStamp", System.currentTimeMillis() / 1000);
            JsonObject answer = new JsonObject();
            answer.add("userInfo", userInfo);
            answer.add("rtcParameter", rtc);
            return Response.ok(answer);
        });

        // SendPaOrderMessage / SendCpOrderMessage {ChatId, Status (1 ended, 2 cancelled, 3 refused or not
        // answered, 4 ended by the other side), PlaySeconds}, both sides: the call's card in the chat
        // (messageType 17, a ChatOrderInfoBean list) from the side that reports it (SuccessBean).
        r.put("/ChatOnline/UpdateChatVideo", req -> {
            Store.Session login = s.session(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject chat = s.findById("chats", req.field("ChatId"));
            boolean personal = Store.PERSONAL.equals(login.kind);
            if (chat == null || !Store.str(chat, personal ? "paMainId" : "caMainId").equals(login.userId)) {
                return Response.error("该聊天不存在");
            }
            int status = (int) Store.num(req.field("Status"), 0);
            if (status < 1 || status > 4) {
                return Response.error("通话状态有误");
            }
            JsonObject call = null;
            for (JsonObject c : s.where("chatCalls", c -> Store.str(c, "chatId").equals(Store.str(chat, "id")))) {
                call = c;
            }
            JsonObject info = new JsonObject();
            info.addProperty("ID", s.nextId("chatMessages"));
            info.addProperty("ChatOnlineId", Store.str(chat, "id"));
            info.addProperty("Status", status);
            info.addProperty("VideoType", Store.num(call, "videoType", 2));
            info.addProperty("Initiative", Store.str(call, "initiative").equals(login.kind) ? 1 : 0);
            info.addProperty("PlaySeconds", Math.max(0, Store.num(req.field("PlaySeconds"), 0)));
            info.addProperty("AddDate", Store.now());
            JsonArray card = new JsonArray();
            card.add(info);
            addMessage(s, chat, personal ? 1 : 2, 17, card.toString());
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            return Response.ok(answer);
        });

        // KnowleageDetailActivity "?id=": the knowledge article of a chat card ([KnoeleageDetailBean]).
        r.get("/Chatonline/PaKnowledge", req -> {
            if (s.personal(req) == null) {
                return Response.unauthorized();
            }
            JsonObject k = s.findById("knowledge", req.query("id"));
            if (k == null) {
                return Response.error("该内容不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("title", Store.str(k, "title"));
            o.addProperty("detail", Store.str(k, "detail"));
            JsonArray answer = new JsonArray();
            answer.add(o);
            return Response.ok(answer);
        });
    }

    /** Company logins on the shared chat routes: CompanyCvMessagesHandler.chat answers them. */
    private static Response companyChat(Request req, Store s) {
        Response answer = CompanyCvMessagesHandler.chat(req, s);
        return answer == null ? Response.unauthorized() : answer;
    }

    /** A date only when set: the app reads an absent date as "not yet". */
    private static void putDate(JsonObject o, String name, String value) {
        if (!value.isEmpty()) {
            o.addProperty(name, value);
        }
    }

    private static boolean open(JsonObject job) {
        return job != null && !"false".equals(Store.str(job, "valid")) && Store.str(job, "issueEnd").compareTo(Store.now()) >= 0;
    }

    /** The job and company fields that the tab's list items share. */
    private static JsonObject jobItem(Store s, JsonObject job) {
        JsonObject cp = s.company(Store.str(job, "cpMainId"));
        JsonObject o = new JsonObject();
        o.addProperty("jobSecondId", Store.str(job, "id"));
        o.addProperty("jobName", Store.str(job, "name"));
        o.addProperty("companyName", Store.str(cp, "name"));
        o.addProperty("cpLogo", s.url(Store.str(cp, "logoFile")));
        o.addProperty("salary", Store.str(job, "salary"));
        o.addProperty("partTimeSalary", Store.num(job, "employType", 0) == 1 ? Store.str(job, "salary") : "");
        o.addProperty("city", Store.str(job, "city"));
        o.addProperty("education", Store.str(job, "degree"));
        o.addProperty("experience", Store.str(job, "experience"));
        o.addProperty("employType", Store.num(job, "employType", 0));
        o.addProperty("isOnline", job != null && !"false".equals(Store.str(job, "isOnline")));
        o.addProperty("jobValid", open(job));
        return o;
    }

    private static JsonObject ownApply(Store s, Store.Session login, String id) {
        JsonObject apply = s.findById("jobApplies", id);
        return apply != null && Store.str(apply, "paMainId").equals(login.userId) && !"true".equals(Store.str(apply, "personDeleted")) ? apply : null;
    }

    private static boolean applied(Store s, String paMainId, String jobId) {
        return !jobId.isEmpty() && !s.where("jobApplies", a -> Store.str(a, "paMainId").equals(paMainId) && Store.str(a, "jobId").equals(jobId)).isEmpty();
    }

    /** The seeker's consultant (consultants row), the first consultant when the seeker has none. */
    private static JsonObject consultant(Store s, String paMainId) {
        JsonObject c = s.findById("consultants", Store.str(s.personalUser(paMainId), "consultantId"));
        if (c == null) {
            List<JsonObject> all = s.all("consultants");
            c = all.isEmpty() ? new JsonObject() : all.get(0);
        }
        if (Store.str(c, "name").isEmpty()) {
            c = c.deepCopy();
            c.addProperty("name", "求职顾问");
        }
        return c;
    }

    /** A job card's entry (ChatJobBean, the fields in the app's capitalised names). */
    private static JsonObject chatJob(Store s, JsonObject job, String paMainId) {
        JsonObject cp = s.company(Store.str(job, "cpMainId"));
        JsonObject o = new JsonObject();
        o.addProperty("Name", Store.str(job, "name"));
        o.addProperty("SecondId", Store.str(job, "id"));
        o.addProperty("Region", Store.str(job, "city") + Store.str(job, "region"));
        o.addProperty("Degree", Store.str(job, "degree"));
        o.addProperty("Experience", Store.str(job, "experience"));
        o.addProperty("Salary", Store.str(job, "salary"));
        o.addProperty("IsApply", applied(s, paMainId, Store.str(job, "id")) ? 1 : 0);
        o.addProperty("CompanyName", Store.str(cp, "name"));
        o.addProperty("LogoFile", s.url(Store.str(cp, "logoFile")));
        return o;
    }

    private static void addMessage(Store s, JsonObject chat, int userType, int messageType, String message) {
        JsonObject row = new JsonObject();
        row.addProperty("chatId", Store.str(chat, "id"));
        row.addProperty("userType", userType);
        row.addProperty("messageType", messageType);
        row.addProperty("message", message);
        row.addProperty("addDate", Store.now());
        row.addProperty("isViewed", false);
        s.save("chatMessages", row);
    }

    /** One chat of the seeker's list (ChatBean), with lastMessageDate for the order. */
    private static JsonObject chatItem(Store s, JsonObject c) {
        boolean service = "true".equals(Store.str(c, "isService"));
        JsonObject other = service ? s.findById("consultants", Store.str(c, "consultantId")) : s.companyAccount(Store.str(c, "caMainId"));
        List<JsonObject> messages = s.where("chatMessages", m -> Store.str(m, "chatId").equals(Store.str(c, "id")));
        JsonObject last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        StubServer current = StubServer.current();
        JsonObject o = new JsonObject();
        o.addProperty("chatId", Store.str(c, "id"));
        o.addProperty("caMainID", Store.str(c, "caMainId"));
        o.addProperty("name", service && Store.str(other, "name").isEmpty() ? "求职顾问" : Store.str(other, "name"));
        o.addProperty("companyName", service ? "求职顾问" : Store.str(s.company(Store.str(other, "cpMainID")), "name"));
        o.addProperty("photo", s.url(Store.str(other, "photoUrl")));
        o.addProperty("lastMessage", last == null ? "" : preview(last));
        String date = last == null ? Store.str(c, "addDate") : Store.str(last, "addDate");
        o.addProperty("lastMessageDate", date);
        o.addProperty("lastMessageFormatDate", date.length() < 16 ? date
                : date.startsWith(Store.now().substring(0, 10)) ? date.substring(11, 16) : date.substring(5, 10));
        o.addProperty("onlineStatus", service || current != null && current.chat().isConnected("2_" + Store.str(c, "caMainId")) ? 1 : 0);
        o.addProperty("noViewedNum", messages.stream().filter(m -> Store.num(m, "userType", 1) != 1 && !"true".equals(Store.str(m, "isViewed"))).count());
        o.addProperty("isService", service);
        return o;
    }

    /** The list's text for a message: the text itself, or what kind of card it is. */
    private static String preview(JsonObject m) {
        switch ((int) Store.num(m, "messageType", 1)) {
            case 1:
            case 16:
                return Store.str(m, "message");
            case 2:
                return "[表情]";
            case 3:
                return "[图片]";
            case 4:
            case 13:
                return "[职位]";
            case 5:
            case 12:
                return "[简历]";
            case 6:
                return "[求职知识]";
            case 17:
                return "[通话]";
            default:
                return "[消息]";
        }
    }

    // ==================================================================================
    // Mine tab, account, feedback and complaints, paid services and orders
    // (personal/process/PaMineFragment and personal/process/mine/**).
    // Tables: paUsers (the profile), feedbacks, plaints, orders, paDiscounts (claimed vouchers),
    // and the seeded paOrderServices (the services for sale, by orderType: 1 resume top,
    // 2 talent test, 4 resume guidance) and paDiscountTemplates (the vouchers a share claims).
    // No payment ever arrives, so every order stays unpaid (Store.payStatus).
    // ==================================================================================

    private static final DateTimeFormatter TRADE_NO = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private static void registerMine(Router r, Store s) {
        // The profile updates, all PUT /Personal/Pamain, told apart by OperateType:
        // 1 user name (UpdateUserNameActivity: Username, Password), 2 password (UpdatePwdActivity:
        // PasswordOld, Password), 3 new phone (UpdatePhoneActivity, CvListAdapter, the resume's
        // status dialog: Mobile, CerCode), none with Mobile and CerCode: verify the current phone,
        // 5 flip the "your food" switch, 6 unbind WeChat, 7 bind WeChat (OpenId) (AccountManagerActivity),
        // 10 career status (dcCareerStatus; it refreshes the resumes), 11 and 12 add and remove a
        // blocked company (ShieldWord), 13 base info (ResumeBaseInfoActivity, HomeLocationActivity).
        // ResultCallback<String>: "true".
        r.put("/Personal/Pamain", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject user = s.personalUser(login.userId);
            if (user == null) {
                return Response.unauthorized();
            }
            String op = req.field("OperateType");
            switch (op) {
                case "1": {
                    String name = req.field("Username").trim();
                    if (name.isEmpty()) {
                        return Response.error("请输入新用户名");
                    }
                    if (!Store.passwordMatches(user, req.field("Password"))) {
                        return Response.error("密码错误");
                    }
                    JsonObject other = s.findPersonalLogin(name);
                    if (other != null && !Store.str(other, "id").equals(login.userId)) {
                        return Response.error("该用户名已被使用");
                    }
                    user.addProperty("userName", name);
                    user.addProperty("userNameLower", name.toLowerCase(java.util.Locale.ROOT));
                    break;
                }
                case "2":
                    if (!Store.passwordMatches(user, req.field("PasswordOld"))) {
                        return Response.error("原密码错误");
                    }
                    if (req.field("Password").length() < 6 || req.field("Password").length() > 20) {
                        return Response.error("密码长度为6-20位");
                    }
                    user.addProperty("password", req.field("Password"));
                    break;
                case "3":
                case "": {
                    String mobile = req.field("Mobile").trim();
                    if ("".equals(op) && !mobile.equals(Store.str(user, "mobile"))) {
                        return Response.error("请认证当前手机号");
                    }
                    if (!s.checkSmsCode(mobile, req.field("CerCode"))) {
                        return Response.error("验证码错误");
                    }
                    if (PersonalResumeHandler.mobileTaken(s, mobile, login.userId)) {
                        return Response.error("该手机号已被其他账号使用");
                    }
                    user.addProperty("mobile", mobile);
                    user.addProperty("mobileVerifyDate", Store.now());
                    break;
                }
                case "5":
                    user.addProperty("isUseYourFood", String.valueOf(!"true".equals(Store.str(user, "isUseYourFood"))));
                    break;
                case "6":
                    if (Store.str(user, "weChatOpenId").isEmpty()) {
                        return Response.error("尚未绑定微信");
                    }
                    user.addProperty("weChatOpenId", "");
                    break;
                case "7": {
                    String openId = req.field("OpenId").trim();
                    if (openId.isEmpty()) {
                        return Response.error("微信授权失败");
                    }
                    if (!s.where("paUsers", u -> Store.str(u, "weChatOpenId").equals(openId)
                            && !Store.str(u, "id").equals(login.userId)).isEmpty()) {
                        return Response.error("该微信已绑定其他账号");
                    }
                    user.addProperty("weChatOpenId", openId);
                    break;
                }
                case "10":
                    if (PersonalResumeHandler.value(s, "careerStatus", req.field("dcCareerStatus")).isEmpty()) {
                        return Response.error("请选择当前状态");
                    }
                    PersonalResumeHandler.setCareerStatus(s, user, req.field("dcCareerStatus"));
                    for (JsonObject cv : s.where("cvs", cv -> Store.str(cv, "paMainId").equals(login.userId))) {
                        cv.addProperty("refreshDate", Store.now());
                    }
                    break;
                case "11":
                case "12": {
                    String word = req.field("ShieldWord").trim();
                    if (word.isEmpty()) {
                        return Response.error("请输入企业名称");
                    }
                    String hide = Store.str(user, "hideConditions");
                    String item = "<" + word + ">";
                    if ("11".equals(op)) {
                        if (hide.contains(item)) {
                            return Response.error("该企业已屏蔽");
                        }
                        hide = hide + item;
                    } else {
                        hide = hide.replace(item, "");
                    }
                    user.addProperty("hideConditions", hide);
                    break;
                }
                case "13":
                    return PersonalResumeHandler.saveBaseInfo(s, user, req);
                default:
                    return Response.error("不支持的操作");
            }
            user.addProperty("lastModifyDate", Store.now());
            return Response.success("true");
        });

        // PrivacyAddCpActivity ("?KeyWord=") and the work experience's CompanyNameActivity
        // ("?keyword="): the companies whose name contains it, [PrivacyCpBean {id, secondId, name}].
        r.get("/Personal/Job/GetCpListWithKeyword", req -> {
            if (s.personal(req) == null) {
                return Response.unauthorized();
            }
            String keyword = req.query("keyword").trim();
            JsonArray list = new JsonArray();
            for (JsonObject company : s.all("companies")) {
                if (!keyword.isEmpty() && Store.str(company, "name").contains(keyword)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Store.str(company, "id"));
                    o.addProperty("secondId", Store.str(company, "id"));
                    o.addProperty("name", Store.str(company, "name"));
                    list.add(o);
                }
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // The SMS code for a phone (the resume's phone verification, UpdatePhoneActivity, the
        // refresh dialog): {DxToken, Mobile} after the slider check → CodeBean {seconds}; the code
        // goes to the server log (Store.sendSmsCode).
        r.post("/Personal/PaMain/GetMobileCerCode", req -> {
            if (s.personal(req) == null) {
                return Response.unauthorized();
            }
            if (req.field("DxToken").isEmpty()) {
                return Response.error("请先完成滑动验证");
            }
            String mobile = req.field("Mobile").trim();
            if (!mobile.matches("1\\d{10}")) {
                return Response.error("请输入正确的手机号");
            }
            s.sendSmsCode(mobile);
            JsonObject answer = new JsonObject();
            answer.addProperty("seconds", "60");
            return Response.ok(answer);
        });

        // Logout (AccountManagerActivity, the quick resume's menu): the token stops working.
        // SuccessBean.
        r.delete("/Personal/PaMain/Logout", req -> {
            if (s.personal(req) == null) {
                return Response.unauthorized();
            }
            s.revokeToken(req.bearer());
            return Response.ok(Response.successBean("退出成功"));
        });

        // FeedBackActivity.commitCallBack: {Message, Name, Telephone} → "true".
        r.post("/Personal/Sys/Feedback", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            if (req.field("Message").trim().isEmpty()) {
                return Response.error("请输入反馈内容");
            }
            JsonObject row = new JsonObject();
            row.addProperty("paMainID", login.userId);
            row.addProperty("message", req.field("Message"));
            row.addProperty("name", req.field("Name"));
            row.addProperty("telephone", req.field("Telephone"));
            row.addProperty("addDate", Store.now());
            s.save("feedbacks", row);
            return Response.success("true");
        });

        // FeedBackActivity.commitPlaint (type 2, from a job or a company page): {JobId | companyId,
        // Plaint, LinkMan, Telephone, Email} → "true"; the complaint then shows in the records and
        // the mine tab shows the records' link (plaintCount).
        r.post("/Personal/Job/Plaint", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            if (req.field("Plaint").trim().isEmpty()) {
                return Response.error("请输入投诉内容");
            }
            JsonObject job = s.findById("jobs", req.field("JobId"));
            String cpMainId = job != null ? Store.str(job, "cpMainId") : req.field("companyId");
            JsonObject company = s.company(cpMainId);
            if (company == null) {
                return Response.error("投诉的企业不存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("paMainID", login.userId);
            row.addProperty("caMainID", job == null ? "" : Store.str(job, "caMainId"));
            row.addProperty("jobID", job == null ? "" : Store.str(job, "id"));
            row.addProperty("secondID", cpMainId);
            row.addProperty("companyName", Store.str(company, "name"));
            row.addProperty("plaint", req.field("Plaint"));
            row.addProperty("name", req.field("LinkMan"));
            row.addProperty("telephone", req.field("Telephone"));
            row.addProperty("email", req.field("Email"));
            row.addProperty("addDate", Store.now());
            row.addProperty("isViewed", "false");
            s.save("plaints", row);
            JsonObject user = s.personalUser(login.userId);
            user.addProperty("plaintCount", Store.num(user, "plaintCount", 0) + 1);
            return Response.success("true");
        });

        // ComplaintRecordActivity "?Page=": the login's complaints, newest first, PAGE_SIZE a page;
        // "[]" when none.
        r.get("/Personal/Sys/PlaintLog", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            List<JsonObject> rows = s.where("plaints", p -> Store.str(p, "paMainID").equals(login.userId));
            rows.sort(Comparator.comparing((JsonObject p) -> Store.str(p, "addDate")).reversed());
            JsonArray list = new JsonArray();
            req.page(rows, PAGE_SIZE).forEach(p -> list.add(p.deepCopy()));
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // ResumeTopActivity ("?OrderType=1") and ResumeGuidanceActivity ("?OrderType=4"):
        // PaResumeTopBean {service [PaResumeTopListBean], discount [PaResumeTopDJQBean]}; a voucher the
        // login has claimed (and not used) has its own id > 0 and dates, one still to claim has id 0.
        r.get("/Personal/Order/GetService", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            String type = req.query("OrderType");
            JsonArray services = new JsonArray();
            for (JsonObject service : s.where("paOrderServices", v -> Store.str(v, "orderType").equals(type))) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "serviceName", "price", "money", "discount", "remark"}) {
                    o.addProperty(f, Store.str(service, f));
                }
                services.add(o);
            }
            JsonArray discounts = new JsonArray();
            for (JsonObject template : s.where("paDiscountTemplates", t -> Store.str(t, "orderType").equals(type))) {
                JsonObject claimed = voucher(s, login.userId, Store.str(template, "discountType"));
                JsonObject o = new JsonObject();
                o.addProperty("id", claimed == null ? 0 : Store.num(claimed, "id", 0));
                o.addProperty("discountType", Store.str(template, "discountType"));
                o.addProperty("money", Store.str(template, "money"));
                o.addProperty("beginDate", claimed == null ? "" : Store.str(claimed, "beginDate"));
                o.addProperty("endDate", claimed == null ? "" : Store.str(claimed, "endDate"));
                o.addProperty("detail", Store.str(template, "detail"));
                discounts.add(o);
            }
            JsonObject answer = new JsonObject();
            answer.add("service", services);
            answer.add("discount", discounts);
            return Response.ok(answer);
        });

        // ResumeTopActivity.requestDJQData, after a share to WeChat Moments: {DiscountType} → the
        // claimed voucher's {"money"}.
        r.post("/Personal/Order/Share", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject template = s.find("paDiscountTemplates", "discountType", req.field("DiscountType"));
            if (template == null) {
                return Response.error("代金券不存在");
            }
            if (voucher(s, login.userId, req.field("DiscountType")) != null) {
                return Response.error("您已领取");
            }
            JsonObject row = new JsonObject();
            row.addProperty("paMainId", login.userId);
            row.addProperty("discountType", Store.str(template, "discountType"));
            row.addProperty("money", Store.str(template, "money"));
            row.addProperty("detail", Store.str(template, "detail"));
            row.addProperty("beginDate", Store.now());
            row.addProperty("endDate", LocalDateTime.now().plusDays(Store.num(template, "days", 30))
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            row.addProperty("used", false);
            s.save("paDiscounts", row);
            JsonObject answer = new JsonObject();
            answer.addProperty("money", Store.str(template, "money"));
            return Response.ok(answer);
        });

        // PaConfirmOrderActivity.requestAppPayOrder {DcPaOrderServiceID, PayMethod (1 WeChat, 2 Alipay),
        // CvMainID (resume top), PaOrderDiscountID (a claimed voucher)} and the talent test's
        // requestCreateOrder {DcPaOrderServiceID, PayMethod}: a new unpaid order, OrderInfoBaseBean
        // {orderId, appParam} (what the pay SDK is started with).
        r.post("/Personal/Order", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject service = s.findById("paOrderServices", req.field("DcPaOrderServiceID"));
            if (service == null) {
                return Response.error("服务不存在");
            }
            String payMethod = req.field("PayMethod");
            if (!"1".equals(payMethod) && !"2".equals(payMethod)) {
                return Response.error("请选择支付方式");
            }
            JsonObject cv = null;
            if ("1".equals(Store.str(service, "orderType"))) {
                cv = PersonalResumeHandler.ownCv(s, login, req.field("CvMainID"));
                if (cv == null) {
                    return Response.error("请选择需要置顶的简历");
                }
            }
            BigDecimal money = new BigDecimal(Store.str(service, "money"));
            String discountId = req.field("PaOrderDiscountID");
            BigDecimal discountMoney = BigDecimal.ZERO;
            if (!discountId.isEmpty() && !"0".equals(discountId)) {
                JsonObject voucher = s.findById("paDiscounts", discountId);
                if (voucher == null || !Store.str(voucher, "paMainId").equals(login.userId)
                        || "true".equals(Store.str(voucher, "used")) || Store.str(voucher, "endDate").compareTo(Store.now()) < 0) {
                    return Response.error("代金券不可用");
                }
                discountMoney = new BigDecimal(Store.str(voucher, "money"));
            }
            BigDecimal pay = money.subtract(discountMoney).max(new BigDecimal("0.01")).setScale(2, RoundingMode.HALF_UP);
            JsonObject order = new JsonObject();
            order.addProperty("paMainID", login.userId);
            order.addProperty("cvMainID", cv == null ? "" : Store.str(cv, "id"));
            order.addProperty("cvName", cv == null ? "" : Store.str(cv, "name"));
            order.addProperty("dcPaOrderServiceID", Store.str(service, "id"));
            order.addProperty("serviceName", Store.str(service, "serviceName"));
            order.addProperty("orderType", Store.str(service, "orderType"));
            order.addProperty("orderName", Store.str(service, "orderName"));
            order.addProperty("money", pay.toPlainString());
            order.addProperty("paOrderDiscountID", discountMoney.signum() > 0 ? discountId : "");
            order.addProperty("discountMoney", discountMoney.signum() > 0 ? discountMoney.toPlainString() : "");
            order.addProperty("orderStatus", "0");
            order.addProperty("payMethod", payMethod);
            order.addProperty("payFrom", "2");
            order.addProperty("addDate", Store.now());
            order.addProperty("hasConfirm", false);
            order.addProperty("score", "");
            order.addProperty("remark", Store.str(service, "remark"));
            s.save("orders", order);
            order.addProperty("tradeNo", LocalDateTime.now().format(TRADE_NO) + Store.str(order, "id"));
            JsonObject user = s.personalUser(login.userId);
            user.addProperty("orderCount", Store.num(user, "orderCount", 0) + 1);
            StubServer.log("order " + Store.str(order, "id") + " created, unpaid: " + Store.str(order, "serviceName") + " " + pay);
            JsonObject info = orderInfo(order);
            if ("1".equals(payMethod)) {
                // a WeChat order has no Alipay order string (the talent test picks the SDK by it)
                info.getAsJsonObject("appParam").addProperty("alipayParam", "");
            }
            return Response.ok(info);
        });

        // MyOrderActivity: "?Page=": the login's orders, newest first, 10 a page ([MyOrderBean]);
        // an unpaid order has no receiveDate.
        r.get("/Personal/Order", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            List<JsonObject> orders = s.where("orders", o -> Store.str(o, "paMainID").equals(login.userId));
            orders.sort(Comparator.comparing((JsonObject o) -> Store.num(o, "id", 0)).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject o : req.page(orders, 10)) {
                list.add(o.deepCopy());
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // PaConfirmOrderRePayActivity: "?orderid=": pay an unpaid order again, OrderInfoBaseBean.
        r.get("/Personal/Order/Pay", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject order = ownOrder(s, login, req.query("orderid"));
            if (order == null) {
                return Response.error("订单不存在");
            }
            if (s.orderPaid(Store.str(order, "id"))) {
                return Response.error("订单已支付");
            }
            return Response.ok(orderInfo(order));
        });

        // PaConfirmOrderRePayActivity.requestDeleteOrder: {"OrderId"}: an unpaid order is deleted → "true".
        r.delete("/Personal/Order", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject order = ownOrder(s, login, req.field("OrderId"));
            if (order == null) {
                return Response.error("订单不存在");
            }
            if (s.orderPaid(Store.str(order, "id"))) {
                return Response.error("已支付的订单不能删除");
            }
            s.delete("orders", Store.str(order, "id"));
            JsonObject user = s.personalUser(login.userId);
            user.addProperty("orderCount", Math.max(0, Store.num(user, "orderCount", 0) - 1));
            return Response.success("true");
        });

        // After the pay SDK returns: "?orderid=" → {"hasPaid", "outTradeNo"}; always unpaid here.
        r.get("/Personal/Order/CheckPay", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            return Response.ok(s.payStatus(req.query("orderid")));
        });

        // MyOrderActivity "服务已完成" {orderId} and ServerEvaActivity {ChatLogId (the order id), Score,
        // Remark}: SuccessBean. Only a paid service can be confirmed or rated.
        r.post("/Chatonline/PaServiceEval", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            boolean rating = !req.field("ChatLogId").isEmpty();
            JsonObject order = ownOrder(s, login, rating ? req.field("ChatLogId") : req.field("orderId"));
            if (order == null) {
                return Response.error("未找到该服务");
            }
            if (!s.orderPaid(Store.str(order, "id"))) {
                return Response.error("该订单尚未支付");
            }
            if (!rating) {
                order.addProperty("hasConfirm", true);
                return Response.ok(Response.successBean("服务确认完成"));
            }
            long score = Store.num(req.field("Score"), 0);
            if (score < 1 || score > 5) {
                return Response.error("请选择评分");
            }
            order.addProperty("hasConfirm", true);
            order.addProperty("score", String.valueOf(score));
            order.addProperty("remark", req.field("Remark"));
            return Response.ok(Response.successBean("评价成功"));
        });
    }

    /** The login's order with that id, or null. */
    private static JsonObject ownOrder(Store s, Store.Session login, String orderId) {
        JsonObject order = s.findById("orders", orderId);
        return order != null && Store.str(order, "paMainID").equals(login.userId) ? order : null;
    }

    /** The login's claimed, unused and unexpired voucher of that type, or null. */
    private static JsonObject voucher(Store s, String userId, String discountType) {
        for (JsonObject v : s.where("paDiscounts", v -> Store.str(v, "paMainId").equals(userId)
                && Store.str(v, "discountType").equals(discountType) && !"true".equals(Store.str(v, "used")))) {
            if (Store.str(v, "endDate").compareTo(Store.now()) >= 0) {
                return v;
            }
        }
        return null;
    }

    /**
     * OrderInfoBaseBean {orderId, appParam}: for WeChat Pay the PayReq fields (app id, partner id,
     * prepay id, nonce, time stamp, sign), for Alipay the order string handed to PayTask.payV2.
     */
    private static JsonObject orderInfo(JsonObject order) {
        String id = Store.str(order, "id");
        String tradeNo = Store.str(order, "tradeNo");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The pay parameters are built locally: an empty appid, partnerid "stub", a prepay id made
        // from the trade number, and an MD5 sign over only the prepay id and time stamp. WeChat
        // Pay and Alipay instead expect parameters signed with the merchant's key, and the Alipay
        // string here carries no sign at all.
        JsonObject app = new JsonObject();
        app.addProperty("appid", "");
        app.addProperty("partnerid", "stub");
        app.addProperty("prepayid", "wx" + tradeNo);
        app.addProperty("noncestr", Store.md5(tradeNo + timestamp).substring(0, 16));
        app.addProperty("timestamp", timestamp);
        app.addProperty("sign", Store.md5("prepayid=wx" + tradeNo + "&timestamp=" + timestamp).toUpperCase(java.util.Locale.ROOT));
        app.addProperty("alipayParam", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + tradeNo
                + "&total_amount=" + Store.str(order, "money") + "&subject=" + Store.str(order, "serviceName"));
        JsonObject info = new JsonObject();
        info.addProperty("orderId", id);
        info.add("appParam", app);
        return info;
    }
}
