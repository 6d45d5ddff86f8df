package stubserver;

/** Stand-in for the app's backend: company login and certification endpoints. */
final class CompanyLoginCertHandler {
    private CompanyLoginCertHandler() {
    }

    static void register(Router r, Store s) {
        // Company login, SMS login, registration, base info (Store.companyBaseInfo gives the CaBaseInfoBean shape), certification.

        // ---- written by part 4 (start, login and push) for the saved company login of
        // ---- LauncherActivity.goJump; issue 8 owns this file and may rework the block.
        // ApiRequest.CPBASEINFO("") (CaBaseInfoBean): the logged-in account with its company.
        r.get("/Company/CaMain", req -> {
            Store.Session login = s.company(req);
            if (login == null) {
                return Response.unauthorized();
            }
            com.google.gson.JsonObject info = s.companyBaseInfo(login.userId);
            return info == null ? Response.unauthorized() : Response.ok(info);
        });
        // ---- end of part 4's block
    }
}
