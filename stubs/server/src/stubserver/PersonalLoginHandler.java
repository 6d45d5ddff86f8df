package stubserver;

/** Stand-in for the app's backend: job seeker login and registration endpoints. */
final class PersonalLoginHandler {
    private PersonalLoginHandler() {
    }

    static void register(Router r, Store s) {
        // Job seeker login, SMS and one-tap login, registration, password reset, third-party bind (/Personal/PaMain/..., /Personal/GetPassword/...).
    }
}
