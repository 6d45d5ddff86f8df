package stubserver;

/**
 * Stand-in for the SOAP operations that only the root screens (gen A, the root package's classes)
 * call. None yet: the root screens' calls that gen B shares are registered by the gen B files.
 */
final class RootSoap {
    private RootSoap() {
    }

    static void register(Soap soap, Store s) {
    }
}
