package stubserver;

/** Endpoints of the app's publish screens. */
class PublishApi {

    static void register(final StubServer s) {
    }
}
