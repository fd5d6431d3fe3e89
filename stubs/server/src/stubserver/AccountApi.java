/* Part of the stand-in for the app's HTTP server (see StubServer.java): its endpoints for one area of the app. */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/** Endpoints of the app's account screens: registration, open-id login, password reset and the terms page. */
class AccountApi {

    /** The fields of a company registration (the app's CompanyRegisterModel), kept on the user row. */
    static final String[] COMPANY_FIELDS = {"companyName", "industyrId", "legalPerson", "legalPersonIdcard",
            "legalPersonIdcardPhoto1", "legalPersonIdcardPhoto2", "businessLicense", "businessLicenseRegNum",
            "regAddress", "inChargeName", "tel", "email", "address", "mobile"};

    static void register(final StubServer s) {
        s.route("/app/user/reg", r -> {
            JSONObject user = newUser(s, r.need("loginName"), r.need("password"), "0");
            user.put("nickName", user.getString("loginName"));
            user.put("personalIntro", "");
            return null;
        });
        s.route("/app/user/regConpany", r -> {
            for (String key : COMPANY_FIELDS) {
                r.need(key);
            }
            JSONObject user = newUser(s, r.need("loginName"), r.need("password"), "1");
            for (String key : COMPANY_FIELDS) {
                user.put(key, r.get(key));
            }
            user.put("companyIntro", "");
            return null;
        });
        s.route("/app/user/openidlogin", r -> {
            String openId = r.need("openId");
            JSONObject user = s.first("users", "openId", openId);
            if (user == null) {
                user = new JSONObject(true);
                user.put("id", s.newId());
                user.put("loginName", "");
                user.put("password", "");
                user.put("openId", openId);
                user.put("userType", "0");
                user.put("nickName", "用户" + user.getString("id"));
                user.put("personalIntro", "");
                user.put("headImg", "");
                user.put("backgroundImg", "");
                s.table("users").add(user);
            }
            return CoreApi.publicUser(s, user);
        });
        s.route("/app/user/rechargePwd", r -> {
            JSONObject user = s.first("users", "loginName", r.need("loginName"));
            if (user == null) {
                throw new StubServer.Fail("用户不存在");
            }
            user.put("password", r.need("password").toLowerCase());
            return null;
        });
        s.route("/app/clause/get", r -> {
            JSONObject out = new JSONObject();
            out.put("url", s.head() + "/f/clause");
            return out;
        });
        s.rawRoute("/f/clause", r -> {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>注册条款</title></head><body>");
            for (int i = 0; i < s.table("clauses").size(); i++) {
                JSONObject clause = s.table("clauses").getJSONObject(i);
                html.append("<h3>").append(CoreApi.escape(clause.getString("title"))).append("</h3><p>")
                        .append(CoreApi.escape(clause.getString("content"))).append("</p>");
            }
            html.append("</body></html>");
            return new StubServer.Raw("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** A new users row for a loginName not yet taken. */
    private static JSONObject newUser(StubServer s, String loginName, String password, String userType) throws StubServer.Fail {
        if (s.first("users", "loginName", loginName) != null) {
            throw new StubServer.Fail("该手机号已注册");
        }
        JSONObject user = new JSONObject(true);
        user.put("id", s.newId());
        user.put("loginName", loginName);
        user.put("password", password.toLowerCase());
        user.put("userType", userType);
        user.put("headImg", "");
        user.put("backgroundImg", "");
        s.table("users").add(user);
        return user;
    }
}
