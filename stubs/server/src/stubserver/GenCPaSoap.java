package stubserver;

import com.google.gson.JsonObject;

/**
 * Stand-in for the gen C job seeker's SOAP service (Soap.GEN_C_PA, pa/base/WebService, https).
 * Accounts are the paUsers rows. A login answers "paMainID|addDate"; the app makes its code from
 * them (PaLoginActivity.parseLoginResponse).
 */
final class GenCPaSoap {
    private GenCPaSoap() {
    }

    static void register(Soap soap, Store s) {
        // WebService.Login: "paMainID|yyyy-MM-dd HH:mm:ss", "0" = wrong user name or password
        soap.on(Soap.GEN_C_PA, "Login", call -> {
            JsonObject user = s.findPersonalLogin(call.param("userName"));
            if (!Store.passwordMatches(user, call.param("passWord"))) {
                return Soap.scalar("0");
            }
            return Soap.scalar(Store.str(user, "id") + "|" + Store.str(user, "addDate"));
        });
    }
}
