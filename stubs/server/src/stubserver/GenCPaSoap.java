package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
        // WebService.getPaCvList: the job seeker's CVs (cvs rows), one Table row each
        soap.on(Soap.GEN_C_PA, "GetCvList", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject cv : s.where("cvs", cv -> Store.str(cv, "paMainId").equals(call.param("paMainId")))) {
                rows.add(Soap.row("ID", Store.str(cv, "id"), "paMainID", Store.str(cv, "paMainId"), "Name", Store.str(cv, "name"),
                        "IsNameHidden", "false", "isOpen", "true", "IscvHidden", "false", "cvLevel", Store.str(cv, "cvLevel"),
                        "Valid", "true".equals(Store.str(cv, "valid")) ? "1" : "0", "IsDefault", "true".equals(Store.str(cv, "isDefault")) ? "1" : "0", "RefreshDate", Soap.dateTime(Store.str(cv, "refreshDate"))));
            }
            return Soap.dataSet(rows);
        });
    }
}
