package stubserver;

/** Stand-in for the app's backend: company job and CV search endpoints. */
final class CompanyJobsCvSearchHandler {
    private CompanyJobsCvSearchHandler() {
    }

    static void register(Router r, Store s) {
        // Company jobs (publish, edit, refresh, pause) and CV search (also the CV search host, prefix StubServer.CVSEARCH_PREFIX).
    }
}
