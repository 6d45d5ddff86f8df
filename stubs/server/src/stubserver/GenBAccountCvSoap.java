package stubserver;

import com.google.gson.JsonObject;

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
