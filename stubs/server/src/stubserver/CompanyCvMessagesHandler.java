package stubserver;

/** Stand-in for the app's backend: company CV management and message endpoints. */
final class CompanyCvMessagesHandler {
    private CompanyCvMessagesHandler() {
    }

    static void register(Router r, Store s) {
        // Company CV management (applications, downloads, interviews, replies) and messages/chat.
    }
}
