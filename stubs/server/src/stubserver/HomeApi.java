/* Part of the stand-in for the app's HTTP server (see StubServer.java): its endpoints for one area of the app. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Endpoints of the app's home screens: the user's page and activity, profile edits, followed
 * companies and fans, the collection, unread counts, likes, private-message list, scores,
 * feedback and the join form. Everything is read from the shared tables (users, news, collects,
 * zans, comments, subscribes, concerns, screct) and from the home tables (scores, opinions,
 * merchants, homeReads: how many likes and private messages a user had seen when last listing them).
 */
class HomeApi {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    static void register(final StubServer s) {
        s.route("/app/user/userlive", r -> {
            JSONObject user = CoreApi.user(s, r);
            String id = user.getString("id");
            JSONObject out = CoreApi.publicUser(s, user);
            putCounts(s, out, id);
            out.put("lives", StubServer.page(lives(s, id), r));
            return out;
        });
        s.route("/app/user/setHead", r -> {
            JSONObject user = CoreApi.user(s, r);
            user.put("headImg", r.need("headImg"));
            return null;
        });
        s.route("/app/user/setUserInfo", r -> {
            JSONObject user = CoreApi.user(s, r);
            user.put("nickName", r.need("nickName"));
            user.put("personalIntro", CoreApi.text(r.get("personalIntro")));
            user.put("backgroundImg", CoreApi.text(r.get("backgroundImg")));
            return null;
        });
        s.route("/app/user/setCompanyInfo", r -> {
            JSONObject user = CoreApi.user(s, r);
            if (!"1".equals(user.getString("userType"))) {
                throw new StubServer.Fail("不是企业用户");
            }
            user.put("companyName", r.need("companyName"));
            user.put("companyIntro", CoreApi.text(r.get("companyIntro")));
            user.put("backgroundImg", CoreApi.text(r.get("backgroundImg")));
            return null;
        });
        s.route("/app/user/concernList", r -> {
            String owner = owner(r);
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject c : s.find("concerns", "userId", owner)) {
                JSONObject company = s.first("users", "id", c.getString("companyUserId"));
                if (company != null) {
                    rows.add(SubscribeApi.subscribeRow(s, company, r.get("userId")));
                }
            }
            return StubServer.page(rows, r);
        });
        s.route("/app/user/fansList", r -> {
            String owner = owner(r);
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject c : s.find("concerns", "companyUserId", owner)) {
                JSONObject fan = s.first("users", "id", c.getString("userId"));
                if (fan != null) {
                    rows.add(SubscribeApi.subscribeRow(s, fan, r.get("userId")));
                }
            }
            return StubServer.page(rows, r);
        });
        s.route("/app/collect/list", r -> {
            String id = CoreApi.user(s, r).getString("id");
            List<JSONObject> rows = new ArrayList<JSONObject>();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (JSONObject c : NewsApi.newestFirst(s.find("collects", "userId", id), "collectDate")) {
                JSONObject news = s.first("news", "newsId", c.getString("newsId"));
                if (news != null) {
                    JSONObject row = new JSONObject();
                    row.put("newsId", news.getString("newsId"));
                    row.put("title", news.getString("title"));
                    row.put("img", CoreApi.absolute(s, news.getString("img")));
                    row.put("collectDate", format.format(new Date(SubscribeApi.millis(c.getString("collectDate")))));
                    row.put("isNeedDelete", "2");
                    rows.add(row);
                }
            }
            return StubServer.page(rows, r);
        });
        s.route("/app/user/unread", r -> {
            String id = CoreApi.user(s, r).getString("id");
            JSONObject out = new JSONObject();
            out.put("zan", String.valueOf(Math.max(0, receivedZans(s, id).size() - seen(s, id, "zan"))));
            int screct = 0;
            for (String other : senders(s, id)) {
                screct += unreadFrom(s, id, other);
            }
            out.put("screct", String.valueOf(screct));
            return out;
        });
        s.route("/app/user/zanList", r -> {
            String id = CoreApi.user(s, r).getString("id");
            List<JSONObject> zans = receivedZans(s, id);
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (int i = zans.size() - 1; i >= 0; i--) {
                JSONObject z = zans.get(i);
                JSONObject news = s.first("news", "newsId", z.getString("newsId"));
                JSONObject liker = s.first("users", "id", z.getString("userId"));
                JSONObject row = new JSONObject();
                row.put("userId", z.getString("userId"));
                row.put("nickName", liker == null ? "" : CoreApi.name(liker));
                row.put("headImg", liker == null ? "" : CoreApi.absolute(s, liker.getString("headImg")));
                row.put("newsId", news.getString("newsId"));
                row.put("title", news.getString("title"));
                row.put("img", CoreApi.absolute(s, news.getString("img")));
                rows.add(row);
            }
            markSeen(s, id, "zan", zans.size());
            return StubServer.page(rows, r);
        });
        s.route("/app/screct/list", r -> {
            String id = CoreApi.user(s, r).getString("id");
            // one row per other party, newest conversation first; listing them counts as reading them
            List<JSONObject> messages = new ArrayList<JSONObject>();
            for (Object o : s.table("screct")) {
                JSONObject m = (JSONObject) o;
                if (id.equals(m.getString("userId")) || id.equals(m.getString("toUserId"))) {
                    messages.add(m);
                }
            }
            List<String> others = new ArrayList<String>();
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject m : NewsApi.newestFirst(messages, "date")) {
                String other = id.equals(m.getString("toUserId")) ? m.getString("userId") : m.getString("toUserId");
                if (!others.contains(other)) {
                    JSONObject user = s.first("users", "id", other);
                    JSONObject row = new JSONObject();
                    row.put("userId", other);
                    row.put("nickName", user == null ? "" : CoreApi.name(user));
                    row.put("headImg", user == null ? "" : CoreApi.absolute(s, user.getString("headImg")));
                    row.put("message", m.getString("message"));
                    row.put("createDate", m.getString("date"));
                    row.put("unreadNum", String.valueOf(unreadFrom(s, id, other)));
                    others.add(other);
                    rows.add(row);
                }
            }
            for (String other : others) {
                markSeen(s, id, "screct:" + other, fromTo(s, other, id));
            }
            return StubServer.page(rows, r);
        });
        s.route("/app/score/list", r -> {
            String id = CoreApi.user(s, r).getString("id");
            JSONObject score = s.first("scores", "userId", id);
            if (score == null) {
                return null;
            }
            JSONObject out = new JSONObject();
            for (int i = 1; i <= 5; i++) {
                out.put("item" + i, score.getString("item" + i));
            }
            return out;
        });
        s.route("/app/score/submit", r -> {
            String id = CoreApi.user(s, r).getString("id");
            JSONObject score = new JSONObject();
            score.put("userId", id);
            for (int i = 1; i <= 5; i++) {
                int v = r.intParam("item" + i, 0);
                if (v < 1 || v > 5) {
                    throw new StubServer.Fail("评分须为1到5分");
                }
                score.put("item" + i, String.valueOf(v));
            }
            score.put("scoreDate", String.valueOf(System.currentTimeMillis()));
            s.table("scores").removeAll(s.find("scores", "userId", id));
            s.table("scores").add(score);
            return null;
        });
        s.route("/app/opinion/submit", r -> {
            String id = CoreApi.user(s, r).getString("id");
            JSONObject row = new JSONObject();
            row.put("userId", id);
            row.put("content", r.need("content"));
            row.put("opinionDate", String.valueOf(System.currentTimeMillis()));
            s.table("opinions").add(row);
            return null;
        });
        s.route("/app/merchant/submit", r -> {
            String id = CoreApi.user(s, r).getString("id");
            String mobile = r.need("mobile");
            String email = r.need("email");
            if (!MOBILE.matcher(mobile).matches()) {
                throw new StubServer.Fail("手机号不正确");
            }
            if (!EMAIL.matcher(email).matches()) {
                throw new StubServer.Fail("邮箱不正确");
            }
            JSONObject row = new JSONObject();
            row.put("userId", id);
            row.put("name", r.need("name"));
            row.put("mobile", mobile);
            row.put("email", email);
            row.put("extra", CoreApi.text(r.get("extra")));
            s.table("merchants").add(row);
            return null;
        });
    }

    /** The counts of a user's page, as strings: the companies it subscribed to and follows, and its followers. */
    static void putCounts(StubServer s, JSONObject out, String id) {
        out.put("subscribeNum", String.valueOf(s.find("subscribes", "userId", id).size()));
        out.put("concernNum", String.valueOf(s.find("concerns", "userId", id).size()));
        out.put("fansNum", String.valueOf(s.find("concerns", "companyUserId", id).size()));
    }

    /** The user's comments, collects and likes as activity rows, newest first. */
    private static List<JSONObject> lives(StubServer s, String id) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        addLives(s, rows, s.find("comments", "userId", id), "1", "commentDate", "content");
        addLives(s, rows, s.find("collects", "userId", id), "2", "collectDate", null);
        addLives(s, rows, s.find("zans", "userId", id), "3", "zanDate", null);
        return NewsApi.newestFirst(rows, "liveDate");
    }

    private static void addLives(StubServer s, List<JSONObject> rows, List<JSONObject> from, String liveType,
                                 String dateKey, String contentKey) {
        for (JSONObject f : from) {
            JSONObject news = s.first("news", "newsId", f.getString("newsId"));
            if (news == null) {
                continue;
            }
            JSONObject row = new JSONObject();
            row.put("liveType", liveType);
            row.put("liveDate", CoreApi.text(f.getString(dateKey)));
            row.put("content", contentKey == null ? "" : CoreApi.text(f.getString(contentKey)));
            row.put("newsId", news.getString("newsId"));
            row.put("title", news.getString("title"));
            row.put("img", CoreApi.absolute(s, news.getString("img")));
            rows.add(row);
        }
    }

    /** Whose list: uid, or the calling user when uid is absent. */
    private static String owner(StubServer.Request r) throws StubServer.Fail {
        String uid = r.get("uid");
        return uid == null || uid.isEmpty() ? r.need("userId") : uid;
    }

    /** Likes other users gave to news published by this user. */
    private static List<JSONObject> receivedZans(StubServer s, String id) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject news : s.find("news", "companyUserId", id)) {
            for (JSONObject z : s.find("zans", "newsId", news.getString("newsId"))) {
                if (!id.equals(z.getString("userId"))) {
                    rows.add(z);
                }
            }
        }
        return rows;
    }

    /** Users who sent this user private messages. */
    private static List<String> senders(StubServer s, String id) {
        List<String> out = new ArrayList<String>();
        for (JSONObject m : s.find("screct", "toUserId", id)) {
            if (!out.contains(m.getString("userId"))) {
                out.add(m.getString("userId"));
            }
        }
        return out;
    }

    private static int fromTo(StubServer s, String from, String to) {
        int n = 0;
        for (JSONObject m : s.find("screct", "toUserId", to)) {
            if (from.equals(m.getString("userId"))) {
                n++;
            }
        }
        return n;
    }

    /** Messages from other to id not yet listed by id. */
    private static int unreadFrom(StubServer s, String id, String other) {
        return Math.max(0, fromTo(s, other, id) - seen(s, id, "screct:" + other));
    }

    private static int seen(StubServer s, String id, String kind) {
        for (JSONObject row : s.find("homeReads", "userId", id)) {
            if (kind.equals(row.getString("kind"))) {
                return row.getIntValue("seen");
            }
        }
        return 0;
    }

    private static void markSeen(StubServer s, String id, String kind, int count) {
        JSONArray reads = s.table("homeReads");
        for (JSONObject row : s.find("homeReads", "userId", id)) {
            if (kind.equals(row.getString("kind"))) {
                reads.remove(row);
            }
        }
        JSONObject row = new JSONObject();
        row.put("userId", id);
        row.put("kind", kind);
        row.put("seen", String.valueOf(count));
        reads.add(row);
    }
}
