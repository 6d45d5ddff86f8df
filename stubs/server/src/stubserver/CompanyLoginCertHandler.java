package stubserver;

/** Stand-in for the app's backend: company login and certification endpoints. */
final class CompanyLoginCertHandler {
    private CompanyLoginCertHandler() {
    }

    static void register(Router r, Store s) {
        // Company login, SMS login, registration, base info (Store.companyBaseInfo gives the CaBaseInfoBean shape), certification.
    }
}
