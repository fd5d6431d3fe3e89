package stubserver;

/** Endpoints of the app's account screens. */
class AccountApi {

    static void register(final StubServer s) {
    }
}
