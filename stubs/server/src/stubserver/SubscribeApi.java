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
 * subscribes and concerns {userId, companyUserId}, news, comments, collects, screct {userId, toUserId, message, date}.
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
                    JSONObject row = new JSONObject(true);
                    row.put("newsId", news.getString("newsId"));
                    row.put("title", news.getString("title"));
                    row.put("img", news.getString("img"));
                    row.put("createDate", news.getString("createDate"));
                    row.put("commNum", String.valueOf(s.find("comments", "newsId", news.getString("newsId")).size()));
                    row.put("companyUserId", company.getString("id"));
                    row.put("companyName", company.getString("companyName"));
                    row.put("headImg", company.getString("headImg"));
                    rows.add(row);
                }
            }
            Collections.sort(rows, (a, b) -> Long.compare(millis(b.getString("createDate")), millis(a.getString("createDate"))));
            return StubServer.page(rows, r);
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
            String userId = r.get("userId");
            JSONObject out = new JSONObject(true);
            out.put("id", id);
            out.put("companyName", company.getString("companyName"));
            out.put("companyIntro", company.getString("companyIntro"));
            out.put("headImg", company.getString("headImg"));
            out.put("backgroundImg", company.getString("backgroundImg"));
            out.put("concern", pair(s, "concerns", userId, id) ? "1" : "2");
            out.put("concernNum", String.valueOf(s.find("concerns", "userId", id).size()));
            out.put("fansNum", String.valueOf(s.find("concerns", "companyUserId", id).size()));
            out.put("subscribeNum", String.valueOf(s.find("subscribes", "companyUserId", id).size()));
            List<JSONObject> news = new ArrayList<JSONObject>();
            for (JSONObject n : s.find("news", "companyUserId", id)) {
                JSONObject row = new JSONObject(true);
                row.put("newsId", n.getString("newsId"));
                row.put("title", n.getString("title"));
                row.put("img", n.getString("img"));
                row.put("createDate", n.getString("createDate"));
                row.put("commNum", String.valueOf(s.find("comments", "newsId", n.getString("newsId")).size()));
                row.put("collect", pair(s, "collects", userId, n.getString("newsId"), "newsId") ? "1" : "2");
                news.add(row);
            }
            Collections.sort(news, (a, b) -> Long.compare(millis(b.getString("createDate")), millis(a.getString("createDate"))));
            out.put("news", StubServer.page(news, r));
            return out;
        });
        s.route("/app/subsc/concern", r -> {
            JSONObject user = CoreApi.user(s, r);
            JSONObject company = s.first("users", "id", r.need("companyUserId"));
            if (company == null || !"1".equals(company.getString("userType"))) {
                throw new StubServer.Fail("企业不存在");
            }
            String userId = user.getString("id");
            String companyUserId = company.getString("id");
            String subscribe = r.need("subscribe");
            if ("1".equals(subscribe)) {
                if (!pair(s, "concerns", userId, companyUserId)) {
                    JSONObject row = new JSONObject(true);
                    row.put("userId", userId);
                    row.put("companyUserId", companyUserId);
                    s.table("concerns").add(row);
                }
            } else if ("2".equals(subscribe)) {
                JSONArray concerns = s.table("concerns");
                for (int i = concerns.size() - 1; i >= 0; i--) {
                    JSONObject row = concerns.getJSONObject(i);
                    if (userId.equals(row.getString("userId")) && companyUserId.equals(row.getString("companyUserId"))) {
                        concerns.remove(i);
                    }
                }
            } else {
                throw new StubServer.Fail("参数subscribe错误");
            }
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
                    row.put("headImg", sender == null ? "" : sender.getString("headImg"));
                    rows.add(row);
                }
            }
            // Page 1 is the newest messages; each page is sent oldest first.
            Collections.sort(rows, (a, b) -> Long.compare(millis(b.getString("date")), millis(a.getString("date"))));
            JSONArray page = StubServer.page(rows, r);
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
            return row;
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

    /** A company as a SubscribeModel row, with the subscribe ("2" = subscribed) and follow ("1") state of userId. */
    static JSONObject subscribeRow(StubServer s, JSONObject company, String userId) {
        String id = company.getString("id");
        JSONObject row = new JSONObject(true);
        row.put("companyUserId", id);
        row.put("companyName", company.getString("companyName"));
        row.put("headImg", company.getString("headImg"));
        row.put("loginName", company.getString("loginName"));
        row.put("subscribeNum", String.valueOf(s.find("subscribes", "companyUserId", id).size()));
        row.put("isSubscribed", pair(s, "subscribes", userId, id) ? "2" : "1");
        row.put("concern", pair(s, "concerns", userId, id) ? "1" : "2");
        row.put("fans", String.valueOf(s.find("concerns", "companyUserId", id).size()));
        return row;
    }

    static boolean pair(StubServer s, String table, String userId, String companyUserId) {
        return pair(s, table, userId, companyUserId, "companyUserId");
    }

    /** Whether table holds a row {userId, key: value}. */
    static boolean pair(StubServer s, String table, String userId, String value, String key) {
        for (JSONObject row : s.find(table, "userId", userId)) {
            if (value != null && value.equals(row.getString(key))) {
                return true;
            }
        }
        return false;
    }

    static long millis(String date) {
        try {
            return Long.parseLong(date);
        } catch (Exception e) {
            return 0;
        }
    }
}
