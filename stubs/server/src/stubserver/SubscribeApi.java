package stubserver;

/** Endpoints of the app's subscribe screens. */
class SubscribeApi {

    static void register(final StubServer s) {
    }
}
