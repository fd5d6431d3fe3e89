/* Part of the stand-in for the app's HTTP server (see StubServer.java): its endpoints for one area of the app. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;

/** Endpoints every screen rests on: intro pages, password login, file upload and the uploaded files. */
class CoreApi {

    static void register(final StubServer s) {
        s.route("/app/intro/list", r -> {
            // The app shows these addresses as they are, so they go out absolute.
            JSONArray out = new JSONArray();
            for (int i = 0; i < s.table("intro").size(); i++) {
                JSONObject row = (JSONObject) s.table("intro").getJSONObject(i).clone();
                row.put("img", absolute(s, row.getString("img")));
                out.add(row);
            }
            return out;
        });
        s.route("/app/user/login", r -> {
            JSONObject user = s.first("users", "loginName", r.need("loginName"));
            if (user == null || !r.need("password").equalsIgnoreCase(user.getString("password"))) {
                throw new StubServer.Fail("用户名或密码错误");
            }
            return publicUser(s, user);
        });
        s.route("/app/upload/file", r -> {
            if (r.file == null || !"file".equals(r.filePart)) {
                throw new StubServer.Fail("没有文件");
            }
            String name = s.newId() + "_" + new File(r.fileName).getName();
            Files.write(new File(s.uploads, name).toPath(), r.file);
            JSONObject out = new JSONObject();
            out.put("fileUrl", "/upload/" + name);
            return out;
        });
        s.rawRoute("/upload/", r -> {
            File f = new File(s.uploads, new File(r.path).getName());
            if (!f.isFile()) {
                f = new File(new File(s.dataDir, "upload"), new File(r.path).getName());
            }
            return f.isFile() ? new StubServer.Raw("application/octet-stream", Files.readAllBytes(f.toPath())) : null;
        });
    }

    /** A server-relative address made absolute on this server; others as they are. */
    static String absolute(StubServer s, String path) {
        return path != null && path.startsWith("/") ? s.head() + path : path;
    }

    /** A user row as the app sees it: everything but the password, its pictures absolute. */
    static JSONObject publicUser(StubServer s, JSONObject user) {
        JSONObject out = (JSONObject) user.clone();
        out.remove("password");
        out.put("headImg", absolute(s, user.getString("headImg")));
        out.put("backgroundImg", absolute(s, user.getString("backgroundImg")));
        return out;
    }

    /** The user row of a userId, or Fail for a guest. */
    static JSONObject user(StubServer s, StubServer.Request r) throws StubServer.Fail {
        JSONObject user = s.first("users", "id", r.get("userId"));
        if (user == null) {
            throw new StubServer.Fail("请先登录");
        }
        return user;
    }

    /** A person's nick name or a company's name. */
    static String name(JSONObject user) {
        return text(user.getString("1".equals(user.getString("userType")) ? "companyName" : "nickName"));
    }

    static String text(String value) {
        return value == null ? "" : value;
    }

    /** Text made safe to put in an HTML page. */
    static String escape(String value) {
        return text(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
