/* Part of the stand-in for the app's HTTP server (see StubServer.java): its endpoints for one area of the app. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Endpoints of the app's subscribe screens: the subscribe tab (live news of subscribed companies and the
 * company lists by type), company search, the company page with follow / unfollow, and private messages.
 * Tables: users (companies are userType "1"), companyTypes {companyUserId, subscribeType "1" 制造 / "2" 服务},
 * subscribes and concerns {userId, companyUserId}, news, comments, screct {userId, toUserId, message, date}.
 * /app/subsc/subsc itself is served by DetailApi on the same subscribes table.
 */
class SubscribeApi {

    static void register(final StubServer s) {
        s.route("/app/subsc/live", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject sub : s.find("subscribes", "userId", r.get("userId"))) {
                JSONObject company = s.first("users", "id", sub.getString("companyUserId"));
                if (company == null) {
                    continue;
                }
                for (JSONObject news : s.find("news", "companyUserId", company.getString("id"))) {
                    JSONObject row = NewsApi.newsRow(s, news);
                    row.put("companyUserId", company.getString("id"));
                    row.put("companyName", company.getString("companyName"));
                    row.put("headImg", CoreApi.absolute(s, company.getString("headImg")));
                    rows.add(row);
                }
            }
            return StubServer.page(NewsApi.newestFirst(rows, "createDate"), r);
        });
        s.route("/app/subsc/list", r -> {
            String type = r.get("subscribeType");
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject company : companies(s)) {
                if (type == null || "0".equals(type) || type.equals(subscribeType(s, company))) {
                    rows.add(subscribeRow(s, company, r.get("userId")));
                }
            }
            if (type == null || "0".equals(type)) {
                // Recommended: the most subscribed first.
                Collections.sort(rows, (a, b) -> b.getIntValue("subscribeNum") - a.getIntValue("subscribeNum"));
            }
            return StubServer.page(rows, r);
        });
        s.route("/app/subsc/search", r -> {
            String text = r.need("searchText").trim();
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject company : companies(s)) {
                String name = company.getString("companyName");
                if (name != null && name.contains(text)) {
                    rows.add(subscribeRow(s, company, r.get("userId")));
                }
            }
            return StubServer.page(rows, r);
        });
        s.route("/app/user/companyLive", r -> {
            JSONObject company = s.first("users", "id", r.need("companyUserId"));
            if (company == null || !"1".equals(company.getString("userType"))) {
                throw new StubServer.Fail("企业不存在");
            }
            String id = company.getString("id");
            JSONObject out = new JSONObject(true);
            out.put("id", id);
            out.put("companyName", company.getString("companyName"));
            out.put("companyIntro", company.getString("companyIntro"));
            out.put("headImg", CoreApi.absolute(s, company.getString("headImg")));
            out.put("backgroundImg", CoreApi.absolute(s, company.getString("backgroundImg")));
            out.put("concern", DetailApi.row(s, "concerns", r.get("userId"), "companyUserId", id) != null ? "1" : "2");
            // the same counts as the company's own home page (/app/user/userlive)
            HomeApi.putCounts(s, out, id);
            JSONArray news = new JSONArray();
            for (Object n : StubServer.page(NewsApi.newestFirst(s.find("news", "companyUserId", id), "createDate"), r)) {
                news.add(NewsApi.newsRow(s, (JSONObject) n));
            }
            out.put("news", news);
            return out;
        });
        s.route("/app/subsc/concern", r -> {
            JSONObject user = CoreApi.user(s, r);
            JSONObject company = s.first("users", "id", r.need("companyUserId"));
            if (company == null || !"1".equals(company.getString("userType"))) {
                throw new StubServer.Fail("企业不存在");
            }
            DetailApi.toggle(s, "concerns", user.getString("id"), "companyUserId", company.getString("id"), r.need("subscribe"));
            return null;
        });
        s.route("/app/screct/detail", r -> {
            String userId = CoreApi.user(s, r).getString("id");
            String other = r.need("comopanyUserId");
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (int i = 0; i < s.table("screct").size(); i++) {
                JSONObject m = s.table("screct").getJSONObject(i);
                String from = m.getString("userId");
                String to = m.getString("toUserId");
                if ((userId.equals(from) && other.equals(to)) || (other.equals(from) && userId.equals(to))) {
                    JSONObject row = (JSONObject) m.clone();
                    JSONObject sender = s.first("users", "id", from);
                    row.put("headImg", sender == null ? "" : CoreApi.absolute(s, sender.getString("headImg")));
                    rows.add(row);
                }
            }
            // Page 1 is the newest messages; each page is sent oldest first.
            JSONArray page = StubServer.page(NewsApi.newestFirst(rows, "date"), r);
            Collections.reverse(page);
            return page;
        });
        s.route("/app/screct/send", r -> {
            String userId = CoreApi.user(s, r).getString("id");
            String toUserId = r.need("toUserId");
            if (s.first("users", "id", toUserId) == null) {
                throw new StubServer.Fail("用户不存在");
            }
            JSONObject row = new JSONObject(true);
            row.put("userId", userId);
            row.put("toUserId", toUserId);
            row.put("message", r.need("message"));
            row.put("date", String.valueOf(System.currentTimeMillis()));
            s.table("screct").add(row);
            return null;
        });
    }

    /** Company users (userType "1"), in table order. */
    static List<JSONObject> companies(StubServer s) {
        return s.find("users", "userType", "1");
    }

    /** "1" 制造 / "2" 服务: from companyTypes, else from a registered company's industyrId ("0" / "1"). */
    static String subscribeType(StubServer s, JSONObject company) {
        JSONObject t = s.first("companyTypes", "companyUserId", company.getString("id"));
        if (t != null) {
            return t.getString("subscribeType");
        }
        String industry = company.getString("industyrId");
        return "0".equals(industry) ? "1" : "1".equals(industry) ? "2" : "";
    }

    /** A user as a SubscribeModel row, with the subscribe ("2" = subscribed) and follow ("1") state of viewer. */
    static JSONObject subscribeRow(StubServer s, JSONObject user, String viewer) {
        String id = user.getString("id");
        JSONObject row = new JSONObject(true);
        row.put("companyUserId", id);
        row.put("companyName", CoreApi.name(user));
        row.put("headImg", CoreApi.absolute(s, user.getString("headImg")));
        row.put("subscribeNum", String.valueOf(s.find("subscribes", "companyUserId", id).size()));
        row.put("isSubscribed", DetailApi.row(s, "subscribes", viewer, "companyUserId", id) != null ? "2" : "1");
        row.put("concern", DetailApi.row(s, "concerns", viewer, "companyUserId", id) != null ? "1" : "2");
        return row;
    }

    static long millis(String date) {
        try {
            return Long.parseLong(date);
        } catch (Exception e) {
            return 0;
        }
    }
}
