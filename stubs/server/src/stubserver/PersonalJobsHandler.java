package stubserver;

/** Stand-in for the app's backend: job seeker job endpoints. */
final class PersonalJobsHandler {
    private PersonalJobsHandler() {
    }

    static void register(Router r, Store s) {
        // Job seeker jobs: search (also the job search host, prefix StubServer.JOBSEARCH_PREFIX), job and company detail, apply, favourites.
    }
}
