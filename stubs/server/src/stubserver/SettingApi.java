package stubserver;

/** Endpoints of the app's setting screens. */
class SettingApi {

    static void register(final StubServer s) {
    }
}
