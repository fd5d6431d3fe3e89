package stubserver;

/** Endpoints of the app's detail screens. */
class DetailApi {

    static void register(final StubServer s) {
    }
}
