package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend: job seeker login and registration endpoints (login/personal/*,
 * SelectIdentityActivity).
 * <ul>
 *   <li>SMS code login: GetMobileBindCode sends a code to the phone, BindAccount with the code logs
 *       in, creating the account on first use;</li>
 *   <li>password login by user name, mobile or e-mail, and the user name check;</li>
 *   <li>WeChat: CheckThirdLogin finds the account bound to the WeChat id; BindAccount with an OpenId
 *       binds it to a phone (registering the phone with a password when it has no account);</li>
 *   <li>forgot password: Send (code to the account's phone or e-mail) → Verify → Reset;</li>
 *   <li>the user agreement web page that the login screens and the privacy dialog link to
 *       (REQUEST_M_URL + "/personal/sys/agreement", text from data/mPages.json).</li>
 * </ul>
 * Logins answer {"token","go"}; go is where the app continues: "INDEX" when the job seeker has a
 * resume, "CREATE" (make one) when not. Codes are stored in {@link Store} and printed to the log.
 */
final class PersonalLoginHandler {
    /** Seconds a sent code waits before the app may ask again (CodeBean.seconds). */
    static final int CODE_SECONDS = 60;
    /** WeChat (ThirdLoginType "6") is the only third-party login the app offers. */
    static final String THIRD_WECHAT = "6";

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private PersonalLoginHandler() {
    }

    static void register(Router r, Store s) {
        // PaProtocolActivity / SelectIdentityActivity / PaHintDialogUtil: "?AppPara=1" (shown in
        // the app). The app removes the page's <header> after loading.
        r.get(StubServer.M_PREFIX + "/personal/sys/agreement", req -> {
            JsonObject page = s.findById("mPages", "personal");
            if (page == null) {
                return Response.text(404, "text/html; charset=utf-8", "<html><body>页面不存在</body></html>");
            }
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                    .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>")
                    .append(Store.str(page, "title")).append("</title></head><body><header><h3>")
                    .append(Store.str(page, "title")).append("</h3></header>");
            for (JsonElement p : page.getAsJsonArray("paragraphs")) {
                html.append("<p>").append(p.getAsString()).append("</p>");
            }
            return Response.text(200, "text/html; charset=utf-8", html.append("</body></html>").toString());
        });

        // ApiRequest.paPhoneLogin and getMobileBindCode share this path (CodeBean):
        // {"Mobile","DxToken"} after the captcha sends a login/bind code; {"Mobile","token"} or
        // {"loginToken"} is a carrier one-tap token, which only the carrier could vouch for.
        r.post("/Personal/PaMain/GetMobileBindCode", req -> {
            if (!req.field("token").isEmpty() || !req.field("loginToken").isEmpty()) {
                return Response.error("一键登录认证失败，请使用验证码登录");
            }
            String mobile = req.field("Mobile").trim();
            if (!MOBILE.matcher(mobile).matches()) {
                return Response.error("请输入正确的手机号");
            }
            if (req.field("DxToken").isEmpty()) {
                return Response.error("请先完成滑动验证");
            }
            s.sendSmsCode(mobile);
            JsonObject code = new JsonObject();
            code.addProperty("seconds", String.valueOf(CODE_SECONDS));
            code.addProperty("token", "");
            code.addProperty("go", "");
            return Response.ok(code);
        });

        // Two callers on one path (the router ignores case): PaLoginCodeActivity's code login
        // {"Username","CerCode"} (LoginOrRegisterBean) and PaLoginBindActivity's WeChat bind
        // {"OpenId","Username","CerCode"[,"Password"],"ThirdLoginType"} (BindPhoneBean).
        r.post("/Personal/PaMain/BindAccount", req -> {
            String mobile = req.field("Username").trim();
            String code = req.field("CerCode").trim();
            if (mobile.isEmpty()) {
                return Response.error("请输入手机号");
            }
            if (code.isEmpty()) {
                return Response.error("请输入验证码");
            }
            if (!s.checkSmsCode(mobile, code)) {
                return Response.error("验证码错误，请重新输入");
            }
            String openId = req.field("OpenId").trim();
            JsonObject user = s.findPersonalLogin(mobile);
            if (openId.isEmpty()) {
                if (user == null) {
                    user = newUser(s, mobile, "");
                    StubServer.log("job seeker " + Store.str(user, "id") + " registered by SMS code: " + mobile);
                }
                return login(s, user);
            }
            if (user == null) {
                String password = req.field("Password").trim();
                if (password.isEmpty()) {
                    return Response.error("请输入密码");
                }
                if (password.length() < 6 || password.length() > 20) {
                    return Response.error("密码长度为6-20位");
                }
                user = newUser(s, mobile, password);
                StubServer.log("job seeker " + Store.str(user, "id") + " registered by WeChat bind: " + mobile);
            }
            // one WeChat id opens one account: whoever had it before loses it
            for (JsonObject other : s.where("paUsers", u -> openId.equals(Store.str(u, "weChatOpenId")))) {
                other.addProperty("weChatOpenId", "");
            }
            user.addProperty("weChatOpenId", openId);
            return login(s, user);
        });

        // ApiRequest.personLogin {"Username","Password","CerCode"} (LoginOrRegisterBean).
        r.post("/Personal/PaMain/Login", req -> {
            String name = req.field("Username").trim();
            String password = req.field("Password").trim();
            if (name.isEmpty()) {
                return Response.error("请输入用户名/手机号/邮箱");
            }
            if (password.isEmpty()) {
                return Response.error("请输入密码");
            }
            JsonObject user = s.findPersonalLogin(name);
            if (user == null) {
                return Response.error("该账号不存在，请先注册");
            }
            if (Store.str(user, "password").isEmpty()) {
                return Response.error("该账号未设置密码，请使用验证码登录");
            }
            if (!Store.passwordMatches(user, password)) {
                return Response.error("密码错误，请重新输入");
            }
            return login(s, user);
        });

        // ApiRequest.checkUserName {"Username"} (CheckedUserNameBean): canReg = no account has this
        // user name, mobile or e-mail; canBind = no WeChat id is bound to that account yet.
        r.post("/Personal/PaMain/CheckUsername", req -> {
            String name = req.field("Username").trim();
            if (name.isEmpty()) {
                return Response.error("请输入用户名/手机号/邮箱");
            }
            JsonObject user = s.findPersonalLogin(name);
            JsonObject answer = new JsonObject();
            answer.addProperty("canReg", user == null);
            answer.addProperty("canBind", user == null || Store.str(user, "weChatOpenId").isEmpty());
            return Response.ok(answer);
        });

        // ApiRequest.checkNeedBingPhone {"OpenId","ThirdLoginType"} (BindPhoneBean): the account
        // bound to this WeChat id logs in; none gives an empty token, and the app asks for a phone.
        r.post("/Personal/Pamain/CheckThirdLogin", req -> {
            String openId = req.field("OpenId").trim();
            if (openId.isEmpty()) {
                return Response.error("微信授权失败，请重试");
            }
            if (!THIRD_WECHAT.equals(req.field("ThirdLoginType"))) {
                return Response.error("不支持的登录方式");
            }
            JsonObject user = s.find("paUsers", "weChatOpenId", openId);
            if (user == null) {
                JsonObject answer = new JsonObject();
                answer.addProperty("token", "");
                answer.addProperty("go", "");
                return Response.ok(answer);
            }
            return login(s, user);
        });

        // PaForgetPwdActivity.requestCode {"Username"} (FindPwdCodeBean): the code goes to the
        // e-mail when an e-mail was typed, else to the account's mobile; askNo names this request.
        r.post("/Personal/GetPassword/Send", req -> {
            String name = req.field("Username").trim();
            if (name.isEmpty()) {
                return Response.error("请输入手机号/邮箱");
            }
            JsonObject user = s.findPersonalLogin(name);
            if (user == null) {
                return Response.error("该账号不存在");
            }
            JsonObject ask = new JsonObject();
            ask.addProperty("askNo", UUID.randomUUID().toString().replace("-", ""));
            ask.addProperty("paMainId", Store.str(user, "id"));
            if (name.contains("@")) {
                ask.addProperty("email", Store.str(user, "email"));
                s.sendEmailCode(Store.str(user, "email"));
            } else {
                if (Store.str(user, "mobile").isEmpty()) {
                    return Response.error("该账号未绑定手机号，请使用邮箱找回");
                }
                ask.addProperty("mobile", Store.str(user, "mobile"));
                s.sendSmsCode(Store.str(user, "mobile"));
            }
            ask.addProperty("addDate", Store.now());
            s.save("passwordResets", ask);
            JsonObject answer = new JsonObject();
            answer.addProperty("askNo", Store.str(ask, "askNo"));
            return Response.ok(answer);
        });

        // PaForgetPwdActivity.checkedYZM {"AskNo","VerifyCode"} (FindPwdYZCodeBean): the right code
        // gives the uniqueId that the reset carries.
        r.post("/Personal/GetPassword/Verify", req -> {
            JsonObject ask = req.field("AskNo").isEmpty() ? null : s.find("passwordResets", "askNo", req.field("AskNo"));
            if (ask == null) {
                return Response.error("请先获取验证码");
            }
            String code = req.field("VerifyCode").trim();
            boolean right = ask.has("email")
                    ? s.checkEmailCode(Store.str(ask, "email"), code)
                    : s.checkSmsCode(Store.str(ask, "mobile"), code);
            if (!right) {
                return Response.error("验证码错误，请重新输入");
            }
            ask.addProperty("uniqueId", UUID.randomUUID().toString().replace("-", ""));
            JsonObject answer = new JsonObject();
            answer.addProperty("uniqueId", Store.str(ask, "uniqueId"));
            return Response.ok(answer);
        });

        // PaForgetPwdActivity.saveUpdatePwd {"UniqueId","Password"} (ResultCallback<String>): sets
        // the new password; the uniqueId is used up.
        r.post("/Personal/GetPassword/Reset", req -> {
            JsonObject ask = req.field("UniqueId").isEmpty() ? null : s.find("passwordResets", "uniqueId", req.field("UniqueId"));
            if (ask == null) {
                return Response.error("验证已失效，请重新获取验证码");
            }
            String password = req.field("Password").trim();
            if (password.length() < 6 || password.length() > 20) {
                return Response.error("密码长度为6-20位");
            }
            JsonObject user = s.personalUser(Store.str(ask, "paMainId"));
            if (user == null) {
                return Response.error("该账号不存在");
            }
            user.addProperty("password", password);
            user.addProperty("lastModifyDate", Store.now());
            s.delete("passwordResets", Store.str(ask, "id"));
            return Response.success("密码重置成功");
        });
    }

    /** A new job seeker with only the phone (and the password of a WeChat registration). */
    private static JsonObject newUser(Store s, String mobile, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("userName", mobile);
        user.addProperty("userNameLower", mobile);
        user.addProperty("password", password);
        user.addProperty("name", "");
        user.addProperty("email", "");
        user.addProperty("mobile", mobile);
        user.addProperty("hasPhoto", "false");
        user.addProperty("isReceiveSms", "true");
        user.addProperty("isAppNotice", "true");
        user.addProperty("isWeixinNotice", "false");
        user.addProperty("mobileVerifyDate", Store.now());
        user.addProperty("weChatOpenId", "");
        user.addProperty("addDate", Store.now());
        user.addProperty("lastModifyDate", Store.now());
        return s.save("paUsers", user);
    }

    /** {"token","go"} for the job seeker: a new bearer token; go "INDEX" with a resume, else "CREATE". */
    private static Response login(Store s, JsonObject user) {
        String id = Store.str(user, "id");
        user.addProperty("lastLoginDate", Store.now());
        JsonObject answer = new JsonObject();
        answer.addProperty("token", s.issueToken(Store.PERSONAL, id));
        answer.addProperty("go", s.where("cvs", cv -> id.equals(Store.str(cv, "paMainId"))).isEmpty() ? "CREATE" : "INDEX");
        return Response.ok(answer);
    }
}
