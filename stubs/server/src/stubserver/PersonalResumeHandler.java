package stubserver;

/** Stand-in for the app's backend: job seeker resume endpoints. */
final class PersonalResumeHandler {
    private PersonalResumeHandler() {
    }

    static void register(Router r, Store s) {
        // Job seeker resumes: create and edit a CV, intentions, education, experience, photo, resume top.
    }
}
