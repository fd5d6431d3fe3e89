/* Part of the stand-in for the app's HTTP server (see StubServer.java): its endpoints for one area of the app. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the app's publish screens: news types, city sub-types, publishing, server drafts
 * and the preview page. Tables: newsTypes {name}, drafts {draftId, createBy, title, maker,
 * extract, content, img, newTypeId, newsType, newsSubType, createDate}; published news go into the
 * shared news table, typed by the newsSubTypes row that newTypeId names.
 */
class PublishApi {

    /** The fields of a draft that the app posts and gets back. */
    private static final String[] DRAFT_FIELDS = {"title", "maker", "extract", "content", "img", "newTypeId"};

    static void register(final StubServer s) {
        s.route("/app/news/newsType", r -> {
            JSONArray names = new JSONArray();
            for (Object row : s.table("newsTypes")) {
                names.add(((JSONObject) row).getString("name"));
            }
            return names;
        });

        // The 城市 sub-types, grouped by the pinyin initial of their city (cities table); a
        // sub-type naming no known city goes into the group "#".
        s.route("/app/news/newsSubTypeCity", r -> {
            Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
            for (JSONObject sub : s.find("newsSubTypes", "newsType", "城市")) {
                JSONObject city = s.first("cities", "name", sub.getString("newsSubType"));
                String pinyin = city == null || city.getString("pinyin") == null || city.getString("pinyin").isEmpty()
                        ? "#" : city.getString("pinyin").substring(0, 1).toUpperCase();
                JSONObject group = groups.get(pinyin);
                if (group == null) {
                    group = new JSONObject(true);
                    group.put("pinyin", pinyin);
                    group.put("subTypecitys", new JSONArray());
                    groups.put(pinyin, group);
                }
                group.getJSONArray("subTypecitys").add(subType(sub));
            }
            List<JSONObject> out = new ArrayList<JSONObject>(groups.values());
            out.sort((a, b) -> a.getString("pinyin").compareTo(b.getString("pinyin")));
            return new JSONArray(new ArrayList<Object>(out));
        });

        s.route("/app/news/publish", r -> {
            JSONObject user = user(s, r.get("createBy"));
            JSONObject type = type(s, r.get("newTypeId"));
            JSONObject news = new JSONObject(true);
            news.put("newsId", s.newId());
            news.put("title", r.need("title"));
            news.put("img", CoreApi.text(r.get("img")));
            news.put("content", r.need("content"));
            news.put("newsType", type.getString("newsType"));
            // a 城市 sub-type names the news' city, as the 城市 lists read it
            boolean city = "城市".equals(type.getString("newsType"));
            news.put("newsSubType", city ? "" : type.getString("newsSubType"));
            news.put("city", city ? type.getString("newsSubType") : "");
            news.put("companyUserId", user.getString("id"));
            news.put("createDate", String.valueOf(System.currentTimeMillis()));
            s.table("news").add(news);
            return null;
        });

        // Inserts a draft, or updates the one draftId names.
        s.route("/app/draft/save", r -> {
            JSONObject user = user(s, r.get("createBy"));
            JSONObject draft;
            if (!CoreApi.text(r.get("draftId")).trim().isEmpty()) {
                draft = draft(s, r.get("draftId"));
            } else {
                draft = new JSONObject(true);
                draft.put("draftId", s.newId());
                draft.put("createBy", user.getString("id"));
                s.table("drafts").add(draft);
            }
            for (String field : DRAFT_FIELDS) {
                draft.put(field, CoreApi.text(r.get(field)));
            }
            // the app sends the type names blank: they follow from the chosen sub-type
            JSONObject type = draft.getString("newTypeId").isEmpty() ? null : type(s, draft.getString("newTypeId"));
            draft.put("newsType", type == null ? "" : type.getString("newsType"));
            draft.put("newsSubType", type == null ? "" : type.getString("newsSubType"));
            draft.put("createDate", String.valueOf(System.currentTimeMillis()));
            return null;
        });

        s.route("/app/draft/list", r -> {
            JSONObject user = CoreApi.user(s, r);
            return StubServer.page(NewsApi.newestFirst(s.find("drafts", "createBy", user.getString("id")), "createDate"), r);
        });

        s.route("/app/draft/detail", r -> draft(s, r.need("draftId")));

        s.route("/app/draft/delete", r -> {
            s.table("drafts").remove(draft(s, r.need("draftId")));
            return null;
        });

        // The preview page of a news item not yet published, from the posted form.
        s.rawRoute("/f/preview", r -> {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + CoreApi.escape(r.get("title"))
                    + "</title></head><body><h1>" + CoreApi.escape(r.get("title")) + "</h1><p class=\"maker\">"
                    + CoreApi.escape(r.get("maker")) + "</p><div class=\"content\">"
                    + CoreApi.text(r.get("content")).replace("\n", "<br/>") + "</div></body></html>";
            return new StubServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** A NewsSubType as the app reads it. */
    private static JSONObject subType(JSONObject row) {
        JSONObject out = new JSONObject(true);
        out.put("newsTypeId", row.getString("newsTypeId"));
        out.put("newsSubType", row.getString("newsSubType"));
        return out;
    }

    /** The newsSubTypes row of a newTypeId; no id means 头条 with no sub-type. */
    private static JSONObject type(StubServer s, String newTypeId) throws StubServer.Fail {
        if (newTypeId == null || newTypeId.trim().isEmpty()) {
            JSONObject headline = new JSONObject();
            headline.put("newsType", "头条");
            headline.put("newsSubType", "");
            return headline;
        }
        JSONObject type = s.first("newsSubTypes", "newsTypeId", newTypeId);
        if (type == null) {
            throw new StubServer.Fail("新闻分类不存在");
        }
        return type;
    }

    private static JSONObject user(StubServer s, String userId) throws StubServer.Fail {
        JSONObject user = s.first("users", "id", userId);
        if (user == null) {
            throw new StubServer.Fail("请先登录");
        }
        return user;
    }

    private static JSONObject draft(StubServer s, String draftId) throws StubServer.Fail {
        JSONObject draft = s.first("drafts", "draftId", draftId);
        if (draft == null) {
            throw new StubServer.Fail("草稿不存在");
        }
        return draft;
    }
}
