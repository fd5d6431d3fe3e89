/* Part of the stand-in for the app's HTTP server (see StubServer.java): its endpoints for one area of the app. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Endpoints of the app's detail screens: the news detail with the reader's like, collect and
 * subscribe states, those three switches, comments, reports, and the news page the detail links to.
 */
class DetailApi {

    static void register(final StubServer s) {
        s.route("/app/news/detail", r -> {
            JSONObject news = news(s, r);
            String newsId = news.getString("newsId");
            String userId = r.get("userId");
            String companyUserId = news.getString("companyUserId");
            JSONObject company = s.first("users", "id", companyUserId);
            JSONObject out = new JSONObject(true);
            out.put("newsId", newsId);
            out.put("title", news.getString("title"));
            out.put("link", s.head() + "/f/news/" + newsId);
            out.put("companyUserId", companyUserId);
            out.put("companyName", company == null ? "" : CoreApi.text(company.getString("companyName")));
            out.put("headImg", company == null ? "" : CoreApi.text(CoreApi.absolute(s, company.getString("headImg"))));
            out.put("subscribe", row(s, "subscribes", userId, "companyUserId", companyUserId) != null ? "1" : "0");
            out.put("collect", row(s, "collects", userId, "newsId", newsId) != null ? "1" : "0");
            out.put("zan", row(s, "zans", userId, "newsId", newsId) != null ? "1" : "0");
            out.put("commNum", String.valueOf(s.find("comments", "newsId", newsId).size()));
            JSONArray relNews = new JSONArray();
            for (JSONObject other : NewsApi.newestFirst(s.find("news", "newsType", news.getString("newsType")), "createDate")) {
                if (!newsId.equals(other.getString("newsId")) && relNews.size() < 3) {
                    JSONObject rel = new JSONObject(true);
                    rel.put("newsId", other.getString("newsId"));
                    rel.put("title", other.getString("title"));
                    relNews.add(rel);
                }
            }
            out.put("relNews", relNews);
            JSONArray ads = new JSONArray();
            for (JSONObject ad : s.find("ads", "newsType", news.getString("newsType"))) {
                JSONObject a = new JSONObject(true);
                a.put("img", CoreApi.absolute(s, ad.getString("img")));
                a.put("name", ad.getString("name"));
                a.put("url", ad.getString("url"));
                ads.add(a);
            }
            out.put("ads", ads);
            return out;
        });
        s.route("/app/news/zan", r -> {
            JSONObject row = toggle(s, "zans", CoreApi.user(s, r).getString("id"), "newsId",
                    news(s, r).getString("newsId"), r.need("zan"));
            if (row != null) {
                row.put("zanDate", String.valueOf(System.currentTimeMillis()));
            }
            return null;
        });
        s.route("/app/news/collect", r -> {
            JSONObject row = toggle(s, "collects", CoreApi.user(s, r).getString("id"), "newsId",
                    news(s, r).getString("newsId"), r.need("collect"));
            if (row != null) {
                row.put("collectDate", String.valueOf(System.currentTimeMillis()));
            }
            return null;
        });
        s.route("/app/subsc/subsc", r -> {
            String userId = CoreApi.user(s, r).getString("id");
            JSONObject company = s.first("users", "id", r.need("companyUserId"));
            if (company == null || !"1".equals(company.getString("userType"))) {
                throw new StubServer.Fail("订阅号不存在");
            }
            toggle(s, "subscribes", userId, "companyUserId", company.getString("id"), r.need("subscribe"));
            return null;
        });
        s.route("/app/news/commlist", r -> {
            List<JSONObject> rows = s.find("comments", "newsId", r.need("newsId"));
            Collections.reverse(rows);
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject c : NewsApi.newestFirst(rows, "commentDate")) {
                JSONObject user = s.first("users", "id", c.getString("userId"));
                JSONObject o = new JSONObject(true);
                o.put("newsId", c.getString("newsId"));
                o.put("userId", c.getString("userId"));
                o.put("name", user == null ? "" : CoreApi.name(user));
                o.put("headImg", user == null ? "" : CoreApi.text(CoreApi.absolute(s, user.getString("headImg"))));
                o.put("content", c.getString("content"));
                o.put("commentDate", c.getString("commentDate"));
                out.add(o);
            }
            return StubServer.page(out, r);
        });
        s.route("/app/news/comm", r -> {
            String userId = CoreApi.user(s, r).getString("id");
            String content = r.need("content");
            JSONObject row = new JSONObject(true);
            row.put("newsId", news(s, r).getString("newsId"));
            row.put("userId", userId);
            row.put("content", content);
            row.put("commentDate", String.valueOf(System.currentTimeMillis()));
            s.table("comments").add(row);
            return null;
        });
        s.route("/app/news/inform", r -> {
            String userId = CoreApi.user(s, r).getString("id");
            JSONObject row = new JSONObject(true);
            row.put("informId", s.newId());
            row.put("userId", userId);
            row.put("newsId", news(s, r).getString("newsId"));
            row.put("informType", r.need("informType"));
            row.put("informDate", String.valueOf(System.currentTimeMillis()));
            s.table("informs").add(row);
            return null;
        });
        // The page a news detail links to: its title and content as simple HTML.
        s.rawRoute("/f/news/", r -> {
            JSONObject news = s.first("news", "newsId", r.path.substring("/f/news/".length()));
            if (news == null) {
                return null;
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + CoreApi.escape(news.getString("title"))
                    + "</title></head><body><h2>" + CoreApi.escape(news.getString("title")) + "</h2><div>"
                    + CoreApi.text(news.getString("content")) + "</div></body></html>";
            return new StubServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The news row named by the parameter newsId, or Fail. */
    static JSONObject news(StubServer s, StubServer.Request r) throws StubServer.Fail {
        JSONObject news = s.first("news", "newsId", r.need("newsId"));
        if (news == null) {
            throw new StubServer.Fail("新闻不存在");
        }
        return news;
    }

    /** The row of this user with key = value in the table, or null (always null for a guest). */
    static JSONObject row(StubServer s, String table, String userId, String key, String value) {
        for (JSONObject row : s.find(table, "userId", userId)) {
            if (value != null && value.equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    /** Code "1" adds the user's row (returned), "2" removes it (null returned); any other code is refused. */
    static JSONObject toggle(StubServer s, String table, String userId, String key, String value, String code)
            throws StubServer.Fail {
        JSONObject row = row(s, table, userId, key, value);
        if ("1".equals(code)) {
            if (row == null) {
                row = new JSONObject(true);
                row.put("userId", userId);
                row.put(key, value);
                s.table(table).add(row);
            }
            return row;
        } else if ("2".equals(code)) {
            if (row != null) {
                s.table(table).remove(row);
            }
            return null;
        }
        throw new StubServer.Fail("参数错误");
    }
}
