package stubserver;

/** Stand-in for the app's backend: job seeker "mine" and chat endpoints. */
final class PersonalMineChatHandler {
    private PersonalMineChatHandler() {
    }

    static void register(Router r, Store s) {
        // Job seeker 'mine' tab (settings, orders, invitations, replies, account) and chat (/ChatOnline/...).
    }
}
