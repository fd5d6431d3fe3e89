/* Part of the stand-in for the app's HTTP server (see StubServer.java): its endpoints for one area of the app. */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;

/**
 * Endpoints of the app's setting screens: the update check and the install package it names.
 * Table versions {packageType, versionCode, code, size, notes, packageUrl}; packageUrl is a path on
 * this server, under /app/ver/package/, served from the data folder's packages/ subfolder.
 */
class SettingApi {

    static final String PACKAGE_PATH = "/app/ver/package/";

    static void register(final StubServer s) {
        s.route("/app/ver/checkUpdate", r -> {
            JSONObject version = s.first("versions", "packageType", r.need("packageType"));
            if (version == null) {
                throw new StubServer.Fail("没有版本信息");
            }
            JSONObject out = (JSONObject) version.clone();
            // the app downloads the package from this address as it is
            out.put("packageUrl", s.head() + version.getString("packageUrl"));
            return out;
        });
        s.rawRoute(PACKAGE_PATH, r -> {
            File f = new File(new File(s.dataDir, "packages"), new File(r.path).getName());
            return f.isFile() ? new StubServer.Raw("application/vnd.android.package-archive", Files.readAllBytes(f.toPath())) : null;
        });
    }
}
