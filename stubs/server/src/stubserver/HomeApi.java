package stubserver;

/** Endpoints of the app's home screens. */
class HomeApi {

    static void register(final StubServer s) {
    }
}
