package stubserver;

/** Stand-in for the app's backend: company "mine" endpoints. */
final class CompanyMineHandler {
    private CompanyMineHandler() {
    }

    static void register(Router r, Store s) {
        // Company 'mine' tab: account, users, orders, settings.
    }
}
