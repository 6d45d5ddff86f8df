package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend: the company "mine" tab. The company's media (environment photos,
 * videos, products, leaders, development history, logo, signature), the account (password and
 * mobile change, the SMS code for them, logout), feedback, the sales notice behind every "buy"
 * button, the membership's extra services, and the orders (list, detail, payment voucher, bank
 * details by SMS).
 * <p>
 * The media live in the tables the job seeker's company page reads (PersonalJobsHandler):
 * cpEnvironments, videos, cpProducts, cpLeaders, cpCourses, videoRequests (job seekers asking for a
 * video). The app deletes and edits every image kind through one path with only an id, so image ids
 * are unique across cpEnvironments, cpProducts, cpLeaders, videos and videoUploads (the upload
 * credentials handed out before a video exists). A new or changed image waits for review
 * (hasPassed ""), reviews are people's work and nothing here completes them; seeded rows without a
 * hasPassed are published ("true").
 * <p>
 * Other tables of this area: orders (the company's rows carry cpMainId; orders are made by the
 * sales consultant, the app only reads them; payment is never confirmed here, Store.orderPaid),
 * cpFeedbacks, salesIntentions (the notices sent by "buy" / "apply" buttons), cpMemberServices (per
 * company: the VIP extras), videoDemos (the sample videos) and smsSendLog (when a code was last sent
 * to a phone, shared with the login part).
 */
final class CompanyMineHandler {
    private CompanyMineHandler() {
    }

    /** A code can be sent to the same phone once in this many seconds (the app counts them down). */
    static final int SMS_INTERVAL_SECONDS = 60;
    /** Environment photos per company (the photo tab offers upload below this count). */
    static final int MAX_ENVIRONMENTS = 10;
    /** Products and leaders per company (the lists show "n/3"). */
    static final int MAX_PRODUCTS = 3;

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final String[] IMAGE_TABLES = {"cpEnvironments", "cpProducts", "cpLeaders", "videos", "videoUploads"};

    static void register(Router r, Store s) {
        // ---------------------------------------------------------------- company media

        // ApiRequest.getCpImages and requestVideoRecord "" (CpImagesBean): the company's
        // environment photos and its videos, with their review state.
        r.get("/Company/Image", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            JsonObject answer = new JsonObject();
            JsonArray environment = new JsonArray();
            for (JsonObject e : s.where("cpEnvironments", e -> cpMainId.equals(Store.str(e, "cpMainId")))) {
                JsonObject o = imageRow(s, e, 3);
                o.addProperty("description", Store.str(e, "description"));
                o.addProperty("clickNumber", s.where("cpEnvironmentLikes", l -> Store.str(l, "environmentId").equals(Store.str(e, "id"))).size());
                environment.add(o);
            }
            answer.add("environment", environment);
            JsonArray brandVideo = new JsonArray();
            for (JsonObject v : s.where("videos", v -> cpMainId.equals(Store.str(v, "cpMainId")))) {
                String videoId = Store.str(v, "id");
                JsonObject o = imageRow(s, v, 6);
                o.addProperty("videoId", Store.str(v, "videoId"));
                o.addProperty("title", Store.str(v, "title"));
                o.addProperty("caMainId", Store.str(v, "caMainId"));
                o.addProperty("uploadStatus", 1);
                o.addProperty("likeCount", s.where("videoLikes", l -> Store.str(l, "videoId").equals(videoId)).size());
                o.addProperty("commentCount", s.where("danmaku", d -> Store.str(d, "cpImageId").equals(videoId)).size());
                o.addProperty("repostCount", Store.num(v, "repostCount", 0));
                o.addProperty("paWantCount", s.where("videoRequests", w -> cpMainId.equals(Store.str(w, "cpMainId"))).size());
                brandVideo.add(o);
            }
            answer.add("brandVideo", brandVideo);
            return Response.ok(answer);
        });

        // saveImages [{FileExt, ImgType 3, Stream, Description}], saveEmployerInfo [{ImgType 7
        // (product: Id, Title, Description) | 8 (leader: Id, Name, Title, Description), FileExt,
        // Stream}] and saveLogo [{FileExt, ImgType 1, Stream}] (SuccessBean): new or replaced
        // images, each waiting for review.
        r.post("/Company/Image", req -> {
            Store.Session login = s.company(req);
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            List<JsonObject> items = jsonArray(req.body);
            if (items.isEmpty()) {
                return Response.error("请上传图片");
            }
            for (JsonObject item : items) {
                if (Store.str(item, "Stream").isEmpty()) {
                    return Response.error("请上传图片");
                }
            }
            for (JsonObject item : items) {
                long type = Store.num(item, "ImgType", 0);
                if (type == 1) {
                    JsonObject company = s.company(cpMainId);
                    company.addProperty("logoFile", "/img/logo_" + cpMainId + "_" + System.currentTimeMillis() % 1000000 + ".png");
                    company.addProperty("logoHasPassed", "");
                    company.addProperty("logoCheckMessage", "");
                } else if (type == 3) {
                    if (s.where("cpEnvironments", e -> cpMainId.equals(Store.str(e, "cpMainId"))).size() >= MAX_ENVIRONMENTS) {
                        return Response.error("最多上传" + MAX_ENVIRONMENTS + "张环境照片");
                    }
                    String id = nextImageId(s);
                    JsonObject row = new JsonObject();
                    row.addProperty("id", id);
                    row.addProperty("cpMainId", cpMainId);
                    row.addProperty("fileUrl", "/img/env_" + cpMainId + "_" + id + ".png");
                    row.addProperty("description", Store.str(item, "Description").trim());
                    row.addProperty("hasPassed", "");
                    row.addProperty("checkMessage", "");
                    row.addProperty("addDate", Store.now());
                    s.save("cpEnvironments", row);
                } else if (type == 7 || type == 8) {
                    Response refused = saveEmployer(s, cpMainId, item, type == 7 ? "cpProducts" : "cpLeaders", true);
                    if (refused != null) {
                        return refused;
                    }
                } else {
                    return Response.error("图片类型错误");
                }
            }
            StubServer.log("images saved for company " + cpMainId + " by " + login.userId);
            return Response.ok(Response.successBean("保存成功"));
        });

        // editImageDes {Id, Description} (a photo's caption), saveVideo {id, title[, videoId,
        // FileExt, Stream]} (a video's title; after an upload also its VOD id and cover) and
        // updateEmployerInfo {ImgType 7|8, Id, ...} (a product or leader without a new image).
        r.put("/Company/Image", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            if (!req.field("ImgType").isEmpty()) {
                long type = Store.num(req.json(), "ImgType", 0);
                if (type != 7 && type != 8) {
                    return Response.error("图片类型错误");
                }
                Response refused = saveEmployer(s, cpMainId, req.json(), type == 7 ? "cpProducts" : "cpLeaders", false);
                return refused != null ? refused : Response.ok(Response.successBean("修改成功"));
            }
            String id = req.field("Id");
            JsonObject video = own(s, "videos", cpMainId, id);
            JsonObject upload = own(s, "videoUploads", cpMainId, id);
            if (video != null || upload != null) {
                String title = req.field("title").trim();
                if (title.isEmpty()) {
                    return Response.error("请填写视频标题");
                }
                if (title.length() > 16) {
                    return Response.error("视频标题最多16个字");
                }
                if (video == null) {
                    // the upload finished: the video exists from now on, waiting for review
                    video = new JsonObject();
                    video.addProperty("id", id);
                    video.addProperty("cpMainId", cpMainId);
                    video.addProperty("caMainId", s.company(req).userId);
                    video.addProperty("videoId", Store.str(upload, "videoId"));
                    video.addProperty("fileUrl", "/video/" + id + ".mp4");
                    video.addProperty("repostCount", 0);
                    video.addProperty("addDate", Store.now());
                    video.addProperty("hasPassed", "");
                    video.addProperty("checkMessage", "");
                    s.delete("videoUploads", id);
                }
                if (!req.field("videoId").isEmpty()) {
                    video.addProperty("videoId", req.field("videoId"));
                }
                if (!req.field("Stream").isEmpty()) {
                    video.addProperty("coverUrl", "/img/video_" + id + ".png");
                    video.addProperty("hasPassed", "");
                    video.addProperty("checkMessage", "");
                }
                video.addProperty("title", title);
                s.save("videos", video);
                return Response.ok(Response.successBean("保存成功"));
            }
            JsonObject photo = own(s, "cpEnvironments", cpMainId, id);
            if (photo == null) {
                return Response.error("该图片不存在");
            }
            String description = req.field("Description").trim();
            if (description.length() > 30) {
                return Response.error("照片描述最多30个字");
            }
            photo.addProperty("description", description);
            return Response.ok(Response.successBean("保存成功"));
        });

        // deleteCpImage {Id} (SuccessBean): a photo, video, product or leader of the company.
        r.delete("/Company/Image", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            String id = req.field("Id");
            for (String table : new String[]{"cpEnvironments", "cpProducts", "cpLeaders", "videos"}) {
                if (own(s, table, cpMainId, id) != null) {
                    s.delete(table, id);
                    return Response.ok(Response.successBean("删除成功"));
                }
            }
            return Response.error("该图片不存在");
        });

        // requestVideoInviteList "?Page=&RowCount=" (VideoInviteIndexBean): the job seekers who
        // asked the company for a video, newest first.
        r.get("/Company/Image/WantVideoList", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            List<JsonObject> wants = s.where("videoRequests", w -> cpMainId.equals(Store.str(w, "cpMainId")));
            wants.sort(Comparator.comparing((JsonObject w) -> Store.str(w, "addDate")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject w : req.page(wants, 20)) {
                JsonObject pa = s.personalUser(Store.str(w, "paMainId"));
                JsonObject cv = s.defaultCv(Store.str(w, "paMainId"));
                JsonObject o = new JsonObject();
                o.addProperty("cvMainId", Store.str(cv, "id"));
                o.addProperty("paName", Store.str(pa, "name"));
                o.addProperty("isGender", !"true".equals(Store.str(pa, "gender")));
                o.addProperty("photoUrl", s.url(Store.str(pa, "photoUrl")));
                o.addProperty("jobName", Store.str(cv, "jobType"));
                o.addProperty("addDate", Store.str(w, "addDate"));
                list.add(o);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("totalCount", String.valueOf(wants.size()));
            answer.add("list", list);
            return Response.ok(answer);
        });

        // requestVideoUpload {FileName} (CpVideoUploadBean): the record id and the VOD upload
        // credentials for one file. The video itself exists once saveVideo reports the upload done.
        r.post("/Company/Image/UploadVideo", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            String fileName = req.field("FileName").trim();
            if (fileName.isEmpty()) {
                return Response.error("请选择视频文件");
            }
            if (fileName.toLowerCase(Locale.ROOT).matches(".*\\.(bmp|jpg|jpeg|png|gif)$")) {
                return Response.error("请选择视频文件上传");
            }
            String id = nextImageId(s);
            JsonObject upload = new JsonObject();
            upload.addProperty("id", id);
            upload.addProperty("cpMainId", cpMainId);
            upload.addProperty("fileName", fileName);
            upload.addProperty("videoId", "v" + id);
            upload.addProperty("addDate", Store.now());
            s.save("videoUploads", upload);
            JsonObject answer = new JsonObject();
            answer.addProperty("imageId", id);
            answer.addProperty("videoId", "v" + id);
            answer.addProperty("uploadAuth", Store.md5("auth" + id + System.nanoTime()));
            answer.addProperty("uploadAddress", Store.md5("address" + id));
            return Response.ok(answer);
        });

        // requestExampleVideoList "" (ArrayList<VideoDetailBean>): the sample videos.
        r.get("/Library/VideoDemo", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject v : s.all("videoDemos")) {
                JsonObject o = v.deepCopy();
                o.addProperty("fileUrl", s.url(Store.str(v, "fileUrl")));
                o.addProperty("logoFile", s.url(Store.str(v, "logoFile")));
                list.add(o);
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // saveDeveloperInfo {CourseDate, Description} and updateDeveloperInfo {Id, CourseDate,
        // Description} (SuccessBean): a development-history entry.
        r.post("/Company/Course", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            String date = req.field("CourseDate").trim();
            String description = req.field("Description").trim();
            if (date.isEmpty() || description.isEmpty()) {
                return Response.error("请完善内容");
            }
            if (description.length() > 50) {
                return Response.error("事件描述最多50个字");
            }
            JsonObject row;
            if (req.field("Id").isEmpty()) {
                row = new JsonObject();
                row.addProperty("cpMainId", cpMainId);
            } else {
                row = own(s, "cpCourses", cpMainId, req.field("Id"));
                if (row == null) {
                    return Response.error("该记录不存在");
                }
            }
            row.addProperty("courseDate", date);
            row.addProperty("description", description);
            s.save("cpCourses", row);
            return Response.ok(Response.successBean("保存成功"));
        });

        // deleteDeveloper {Id} (SuccessBean).
        r.delete("/Company/Course", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            if (own(s, "cpCourses", cpMainId, req.field("Id")) == null) {
                return Response.error("该记录不存在");
            }
            s.delete("cpCourses", req.field("Id"));
            return Response.ok(Response.successBean("删除成功"));
        });

        // saveSignature {UpdateType 2, Signature} (SuccessBean): the employer brand's signature.
        r.put("/Company/CpMain", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            if (!"2".equals(req.field("UpdateType"))) {
                return Response.error("更新类型错误");
            }
            String signature = req.field("Signature").trim();
            if (signature.isEmpty()) {
                return Response.error("请填写个性签名");
            }
            if (signature.length() > 20) {
                return Response.error("个性签名最多20个字");
            }
            s.company(cpMainId).addProperty("signature", signature);
            return Response.ok(Response.successBean("保存成功"));
        });

        // ---------------------------------------------------------------- account

        // updateLoginPwd {CaMainId, OperateType 1, Password, CheckPassword (the old one) | CerCode
        // (the code sent to the account's mobile)} and updateMobile {OperateType 8, Mobile, CerCode
        // (the code sent to the new mobile)[, IsMobileHide]} (SuccessBean).
        r.put("/Company/CaMain", req -> {
            Store.Session login = s.company(req);
            JsonObject me = login == null ? null : s.companyAccount(login.userId);
            if (me == null) {
                return Response.unauthorized();
            }
            String operate = req.field("OperateType");
            if ("1".equals(operate)) {
                JsonObject account = req.field("CaMainId").isEmpty() ? me : s.companyAccount(req.field("CaMainId"));
                if (account == null || !Store.str(account, "cpMainID").equals(Store.str(me, "cpMainID"))) {
                    return Response.error("用户不存在");
                }
                if (!req.field("CheckPassword").isEmpty()) {
                    if (!Store.passwordMatches(account, req.field("CheckPassword"))) {
                        return Response.error("原密码错误");
                    }
                } else if (!s.checkSmsCode(Store.str(account, "mobile"), req.field("CerCode").trim())) {
                    return Response.error("验证码错误，请重新输入");
                }
                String password = req.field("Password");
                if (password.length() < 8 || password.length() > 20) {
                    return Response.error("新密码8-20位字符，数字、字母、符号至少包含两类");
                }
                account.addProperty("password", password);
                return Response.ok(Response.successBean("密码修改成功"));
            }
            if ("8".equals(operate)) {
                String mobile = req.field("Mobile").trim();
                if (!MOBILE.matcher(mobile).matches()) {
                    return Response.error("手机号格式不正确");
                }
                if (!s.checkSmsCode(mobile, req.field("CerCode").trim())) {
                    return Response.error("验证码错误，请重新输入");
                }
                for (JsonObject other : s.all("caUsers")) {
                    if (mobile.equals(Store.str(other, "mobile")) && !Store.str(other, "id").equals(login.userId)) {
                        return Response.error("该手机号已被其他账号使用");
                    }
                }
                me.addProperty("mobile", mobile);
                me.addProperty("mobileVerifyDate", Store.now());
                if (!req.field("IsMobileHide").isEmpty()) {
                    me.addProperty("isMobileHide", "true".equals(req.field("IsMobileHide")));
                }
                return Response.ok(Response.successBean("修改成功"));
            }
            return Response.error("操作类型错误");
        });

        // requestUpdatePhoneCode "?mobile=&DxToken=" (CodeBean {seconds}): a code for changing the
        // mobile or the password, after the captcha.
        r.get("/Company/CaMain/GetMobileCerCode", req -> {
            if (s.company(req) == null) {
                return Response.unauthorized();
            }
            String mobile = req.query("mobile").trim();
            if (!MOBILE.matcher(mobile).matches()) {
                return Response.error("手机号格式不正确");
            }
            if (req.query("DxToken").isEmpty()) {
                return Response.error("请先完成安全验证");
            }
            JsonObject last = s.find("smsSendLog", "mobile", mobile);
            long now = System.currentTimeMillis();
            if (last != null && now - Store.num(last, "time", 0) < SMS_INTERVAL_SECONDS * 1000L) {
                return Response.error("发送验证码次数过于频繁，请稍后再试");
            }
            if (last == null) {
                last = new JsonObject();
                last.addProperty("mobile", mobile);
            }
            last.addProperty("time", now);
            s.save("smsSendLog", last);
            s.sendSmsCode(mobile);
            JsonObject o = new JsonObject();
            o.addProperty("seconds", String.valueOf(SMS_INTERVAL_SECONDS));
            return Response.ok(o);
        });

        // exitLogin "" (SuccessBean): the token stops working and push is unbound.
        r.delete("/Company/CaMain/Logout", req -> {
            Store.Session login = s.company(req);
            if (login == null) {
                return Response.unauthorized();
            }
            s.unbindPush(login);
            s.revokeToken(login.token);
            return Response.ok(Response.successBean("退出成功"));
        });

        // ---------------------------------------------------------------- feedback, notices

        // commitCallback {Name, Telephone, Email, Message, Client} (SuccessBean).
        r.post("/Company/Sys/Feedback", req -> {
            Store.Session login = s.company(req);
            if (login == null) {
                return Response.unauthorized();
            }
            String message = req.field("Message").trim();
            if (message.length() < 10) {
                return Response.error("意见或建议至少10个字符");
            }
            if (req.field("Name").trim().isEmpty()) {
                return Response.error("请填写联系人");
            }
            if (!MOBILE.matcher(req.field("Telephone").trim()).matches()) {
                return Response.error("请输入正确的手机号");
            }
            if (!EMAIL.matcher(req.field("Email").trim()).matches()) {
                return Response.error("邮箱格式不正确");
            }
            JsonObject row = new JsonObject();
            row.addProperty("caMainId", login.userId);
            row.addProperty("name", req.field("Name").trim());
            row.addProperty("telephone", req.field("Telephone").trim());
            row.addProperty("email", req.field("Email").trim());
            row.addProperty("message", message);
            row.addProperty("client", req.field("Client"));
            row.addProperty("addDate", Store.now());
            row.addProperty("isReply", false);
            row.addProperty("replyMessage", "");
            row.addProperty("replyDate", "");
            s.save("cpFeedbacks", row);
            return Response.ok(Response.successBean("提交成功"));
        });

        // getFeedBackRecord "?Page=&RowCount=" (ArrayList<CpFeedBackBean>): the account's feedback, newest first.
        r.get("/Company/Sys/Feedback", req -> {
            Store.Session login = s.company(req);
            if (login == null) {
                return Response.unauthorized();
            }
            List<JsonObject> rows = s.where("cpFeedbacks", f -> login.userId.equals(Store.str(f, "caMainId")));
            rows.sort(Comparator.comparing((JsonObject f) -> Store.str(f, "addDate")).reversed());
            List<JsonObject> page = req.page(rows, 20);
            if (page.isEmpty()) {
                return Response.emptyList();
            }
            JsonArray list = new JsonArray();
            for (JsonObject f : page) {
                JsonObject o = new JsonObject();
                o.addProperty("message", Store.str(f, "message"));
                o.addProperty("addDate", Store.str(f, "addDate"));
                o.addProperty("isReply", "true".equals(Store.str(f, "isReply")));
                o.addProperty("replyMessage", Store.str(f, "replyMessage"));
                o.addProperty("replyDate", Store.str(f, "replyDate"));
                list.add(o);
            }
            return Response.ok(list);
        });

        // notifyCallBack "?content=" (NotifyBean), sent by Common.sendNotify from every "buy" and
        // "apply" button: a sales lead for the company's consultant.
        r.get("/Company/Sys/Intention", req -> {
            Store.Session login = s.company(req);
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            String content = req.query("content").trim();
            if (content.isEmpty()) {
                return Response.error("请求内容为空");
            }
            JsonObject row = new JsonObject();
            row.addProperty("caMainId", login.userId);
            row.addProperty("cpMainId", cpMainId);
            row.addProperty("content", content);
            row.addProperty("addDate", Store.now());
            s.save("salesIntentions", row);
            StubServer.log("sales notice from company " + cpMainId + ": " + content);
            return Response.ok(new JsonObject());
        });

        // getOtherService "" (OtherServiceBean): the VIP membership's extra services.
        r.get("/Company/Sys/MemberInfo", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            JsonObject services = s.findById("cpMemberServices", cpMainId);
            JsonObject o = new JsonObject();
            for (String f : new String[]{"jobTop", "adver", "highSalary", "famous"}) {
                o.addProperty(f, Store.str(services, f));
            }
            return Response.ok(o);
        });

        // CpAboutUsActivity's page on the mobile site "?strversion=": the site and the app's version.
        r.get(StubServer.M_PREFIX + "/home/aboutus", req -> Response.text(200, "text/html; charset=utf-8",
                "<html><head><meta charset=\"utf-8\"><title>关于我们</title></head><body><header>关于我们</header>"
                + "<p>" + Store.str(req.subSite(), "siteName") + "网，为企业与求职者服务。</p><p>当前版本：V"
                + req.query("strversion") + "</p></body></html>"));

        // ---------------------------------------------------------------- orders

        // getMyCpOrderList "?Page=&RowCount=&State=0" (ArrayList<CpOrderBean>), newest first.
        r.get("/Company/Order/GetList", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            List<JsonObject> orders = s.where("orders", o -> cpMainId.equals(Store.str(o, "cpMainId")));
            orders.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "addDate")).reversed());
            List<JsonObject> page = req.page(orders, 20);
            if (page.isEmpty()) {
                return Response.emptyList();
            }
            JsonArray list = new JsonArray();
            for (JsonObject order : page) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "orderName", "addDate", "beginDate", "endDate"}) {
                    o.addProperty(f, Store.str(order, f));
                }
                o.addProperty("orderStatus", statusText(s, order));
                o.addProperty("paidPoint", Store.num(order, "paidPoint", 0));
                list.add(o);
            }
            return Response.ok(list);
        });

        // getOrderDetail "?id=" (CpOrderDetailBean).
        r.get("/Company/Order", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            JsonObject order = own(s, "orders", cpMainId, req.query("id"));
            if (order == null) {
                return Response.error("订单不存在");
            }
            JsonObject o = order.deepCopy();
            o.remove("cpMainId");
            o.addProperty("orderStatus", status(s, order));
            o.addProperty("orderStatusDetail", statusText(s, order));
            o.addProperty("faxUrl", Store.str(order, "faxUrl").isEmpty() ? "" : s.url(Store.str(order, "faxUrl")));
            return Response.ok(o);
        });

        // submitFKPZ {FileExt, OrderId, Stream} (SuccessBean): the payment voucher of an unpaid
        // order. The order then waits for the payment to be checked, which never happens here.
        r.put("/Company/Order/Remittance", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            JsonObject order = own(s, "orders", cpMainId, req.field("OrderId"));
            if (order == null) {
                return Response.error("订单不存在");
            }
            if (status(s, order) != 0) {
                return Response.error("该订单无需上传付款凭证");
            }
            if (req.field("Stream").isEmpty()) {
                return Response.error("请选择付款凭证");
            }
            order.addProperty("faxUrl", "/img/voucher_" + Store.str(order, "id") + ".png");
            order.addProperty("faxDate", Store.now());
            return Response.ok(Response.successBean("提交成功"));
        });

        // sendCpSms {OrderId, Mobile} (SuccessBean): the order's bank-transfer details by SMS.
        r.put("/Company/Order/Sms", req -> {
            String cpMainId = s.cpMainId(req);
            if (cpMainId == null) {
                return Response.unauthorized();
            }
            JsonObject order = own(s, "orders", cpMainId, req.field("OrderId"));
            if (order == null) {
                return Response.error("订单不存在");
            }
            String mobile = req.field("Mobile").trim();
            if (!MOBILE.matcher(mobile).matches()) {
                return Response.error("手机号格式不正确");
            }
            if (Store.str(order, "account").isEmpty()) {
                return Response.error("该订单不是对公汇款订单");
            }
            StubServer.log("SMS to " + mobile + ": 订单号【" + Store.str(order, "id") + "】金额：" + Store.str(order, "paid")
                    + " 开户行：" + Store.str(order, "bankName") + " 收款人：" + Store.str(order, "receiver")
                    + " 账号：" + Store.str(order, "account") + " 用途：招聘服务费");
            return Response.ok(Response.successBean("发送成功"));
        });
    }

    // ---------------------------------------------------------------- helpers

    /** The row of the table with that id when it belongs to the company; null otherwise. */
    private static JsonObject own(Store s, String table, String cpMainId, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        JsonObject row = s.findById(table, id);
        return row != null && cpMainId.equals(Store.str(row, "cpMainId")) ? row : null;
    }

    /** One more than the largest id of every image kind, so one id names one image. */
    private static String nextImageId(Store s) {
        long max = 0;
        for (String table : IMAGE_TABLES) {
            max = Math.max(max, Long.parseLong(s.nextId(table)) - 1);
        }
        return String.valueOf(max + 1);
    }

    /** The fields every image row answers with (CpImagesBean.Environment, CpVideoListBean). */
    private static JsonObject imageRow(Store s, JsonObject row, int imgType) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(row, "id"));
        o.addProperty("cpMainID", Store.str(row, "cpMainId"));
        o.addProperty("imgType", imgType);
        o.addProperty("imgFile", Store.str(row, "fileUrl"));
        o.addProperty("fileUrl", s.url(Store.str(row, "fileUrl")));
        o.addProperty("addDate", Store.str(row, "addDate"));
        o.addProperty("hasPassed", row.has("hasPassed") ? Store.str(row, "hasPassed") : "true");
        o.addProperty("checkMessage", Store.str(row, "checkMessage"));
        return o;
    }

    /**
     * A product (cpProducts) or leader (cpLeaders) from the detail screen: a new one when Id is
     * empty (at most {@link #MAX_PRODUCTS}), else the company's row with that id. A new image
     * (Stream) replaces the old one. Either way the row waits for review. Null when stored, else
     * the refusal.
     */
    private static Response saveEmployer(Store s, String cpMainId, JsonObject item, String table, boolean needImage) {
        String id = Store.str(item, "Id");
        boolean leader = "cpLeaders".equals(table);
        String title = Store.str(item, "Title").trim();
        String name = Store.str(item, "Name").trim();
        String description = Store.str(item, "Description").trim();
        if (title.isEmpty() || description.isEmpty() || leader && name.isEmpty()) {
            return Response.error("请完善内容");
        }
        if (!leader && title.length() > 16 || description.length() > 200) {
            return Response.error(leader ? "高管介绍最多200个字" : "产品名称最多16个字，产品介绍最多200个字");
        }
        JsonObject row;
        if (id.isEmpty()) {
            if (s.where(table, r -> cpMainId.equals(Store.str(r, "cpMainId"))).size() >= MAX_PRODUCTS) {
                return Response.error(leader ? "最多添加" + MAX_PRODUCTS + "个高管介绍" : "最多添加" + MAX_PRODUCTS + "个产品介绍");
            }
            if (needImage && Store.str(item, "Stream").isEmpty()) {
                return Response.error("请上传图片");
            }
            row = new JsonObject();
            row.addProperty("id", nextImageId(s));
            row.addProperty("cpMainId", cpMainId);
        } else {
            row = own(s, table, cpMainId, id);
            if (row == null) {
                return Response.error("该记录不存在");
            }
        }
        if (!Store.str(item, "Stream").isEmpty()) {
            row.addProperty("fileUrl", "/img/" + (leader ? "leader_" : "product_") + cpMainId + "_" + Store.str(row, "id")
                    + "_" + (System.nanoTime() % 100000) + ".png");
        }
        if (leader) {
            row.addProperty("name", name);
        }
        row.addProperty("title", title);
        row.addProperty("description", description);
        row.addProperty("hasPassed", "");
        row.addProperty("checkMessage", "");
        s.save(table, row);
        return null;
    }

    /** The body as a list of JSON objects: an array's objects, or the object itself. */
    private static List<JsonObject> jsonArray(String body) {
        List<JsonObject> out = new ArrayList<>();
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    if (x.isJsonObject()) {
                        out.add(x.getAsJsonObject());
                    }
                }
            } else if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        } catch (Exception ignored) {
            // not JSON: nothing to save
        }
        return out;
    }

    /**
     * The order's status code as the order screens read it: 0 unpaid (a voucher, faxUrl, may be
     * waiting to be checked), 6/10/12/14/16 running, 8/18 finished. An unpaid order stays 0: the
     * payment is never confirmed here (Store.orderPaid).
     */
    private static int status(Store s, JsonObject order) {
        int status = (int) Store.num(order, "orderStatus", 0);
        return status == 0 && s.orderPaid(Store.str(order, "id")) ? 2 : status;
    }

    private static String statusText(Store s, JsonObject order) {
        int status = status(s, order);
        if (status == 0) {
            return Store.str(order, "faxUrl").isEmpty() ? "待付款" : "待开通";
        }
        if (status == 2 || status == 4) {
            return "待开通";
        }
        if (status == 8 || status == 18) {
            return "已完成";
        }
        return "执行中";
    }
}
