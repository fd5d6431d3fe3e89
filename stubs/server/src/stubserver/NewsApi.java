package stubserver;

/** Endpoints of the app's news screens. */
class NewsApi {

    static void register(final StubServer s) {
    }
}
