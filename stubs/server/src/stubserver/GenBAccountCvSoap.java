package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the gen B SOAP service (Soap.GEN_B, base/WebService): the job seeker's account and
 * CV operations. Accounts are the paUsers rows. A login answers the job seeker's id; the app then
 * asks GetPaAddDate for "addDate$name" and keeps as its code the date's digits in the order
 * hour, year, minute, day, month ({@link #code}), which later calls send as "code".
 */
final class GenBAccountCvSoap {
    private GenBAccountCvSoap() {
    }

    static void register(Soap soap, Store s) {
        // WebService.CheckLogin: paMainID > 0, 0 = wrong user name or password
        soap.on(Soap.GEN_B, "Login", call -> {
            JsonObject user = s.findPersonalLogin(call.param("userName"));
            return Soap.scalar(Store.passwordMatches(user, call.param("passWord")) ? Store.str(user, "id") : "0");
        });

        // WebService.GetAddDate: "yyyy-MM-dd HH:mm:ss$name"
        soap.on(Soap.GEN_B, "GetPaAddDate", call -> {
            JsonObject user = s.personalUser(call.param("paMainID"));
            return Soap.scalar(user == null ? "" : Store.str(user, "addDate") + "$" + Store.str(user, "name"));
        });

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

        // WebService.GetPasswordCheckCode (paGetPassword): an activation code goes to the account's
        // e-mail ("100:<log id>:<e-mail>") or mobile ("200:<log id>"); -1 = no such account
        soap.on(Soap.GEN_B, "paGetPassword", call -> {
            String name = call.param("username").isEmpty() ? call.param("mobile") : call.param("username");
            JsonObject user = s.findPersonalLogin(name);
            if (user == null) {
                return Soap.scalar("-1");
            }
            boolean byMobile = !call.param("mobile").isEmpty() || Store.str(user, "email").isEmpty();
            String code = byMobile ? s.sendSmsCode(Store.str(user, "mobile")) : s.sendEmailCode(Store.str(user, "email"));
            JsonObject log = new JsonObject();
            log.addProperty("paMainId", Store.str(user, "id"));
            log.addProperty("activateCode", code);
            log.addProperty("addDate", Store.now());
            s.save("paPasswordLogs", log);
            return Soap.scalar(byMobile ? "200:" + Store.str(log, "id") : "100:" + Store.str(log, "id") + ":" + Store.str(user, "email"));
        });

        // WebService.GetPasswordCheck (GetPasswordLog): the log row with its account and code
        soap.on(Soap.GEN_B, "GetPasswordLog", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            JsonObject log = s.findById("paPasswordLogs", call.param("UniqueId"));
            JsonObject user = log == null ? null : s.personalUser(Store.str(log, "paMainId"));
            if (user != null) {
                rows.add(Soap.row("paMainID", Store.str(user, "id"), "UserName", Store.str(user, "userName"),
                        "ActivateCode", Store.str(log, "activateCode"), "AddDate", Soap.dateTime(Store.str(log, "addDate"))));
            }
            return Soap.dataSet(rows);
        });

        // WebService.ResetPassword: 1; 0 = the code (from GetPaAddDate) does not match
        soap.on(Soap.GEN_B, "ResetPassword", call -> {
            if (!codeMatches(s, call.param("paMainID"), call.param("code")) || call.param("password").isEmpty()) {
                return Soap.scalar("0");
            }
            s.personalUser(call.param("paMainID")).addProperty("password", call.param("password"));
            return Soap.scalar("1");
        });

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
