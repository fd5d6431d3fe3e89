/* Part of the stand-in for the app's HTTP server (see StubServer.java): its endpoints for one area of the app. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Endpoints of the app's news screens: news lists with inline ads, banners, search, cities, sub-types. */
class NewsApi {

    /** An ad goes in after every this many news rows of a page, while the type's ads last. */
    static final int AD_EVERY = 3;

    static void register(final StubServer s) {
        // NewsModel2 rows: news of the type (the sub-type, or the city for 城市, when sent), newest
        // first, one page, without url. The type's ads are put in between, each with its url.
        s.route("/app/news/list", r -> {
            String newsType = r.need("newsType");
            String subType = r.get("newsSubType");
            String subKey = "城市".equals(newsType) ? "city" : "newsSubType";
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject news : s.find("news", "newsType", newsType)) {
                if (subType == null || subType.isEmpty() || subType.equals(news.getString(subKey))) {
                    rows.add(news);
                }
            }
            JSONArray page = StubServer.page(newestFirst(rows, "createDate"), r);
            List<JSONObject> ads = s.find("ads", "newsType", newsType);
            JSONArray out = new JSONArray();
            int ad = 0;
            for (int i = 0; i < page.size(); i++) {
                out.add(newsRow(s, page.getJSONObject(i)));
                if ((i + 1) % AD_EVERY == 0 && ad < ads.size()) {
                    JSONObject row = new JSONObject(true);
                    row.put("title", ads.get(ad).getString("name"));
                    row.put("img", CoreApi.absolute(s, ads.get(ad).getString("img")));
                    row.put("url", ads.get(ad).getString("url"));
                    out.add(row);
                    ad++;
                }
            }
            return out;
        });

        s.route("/app/banner/list", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject banner : s.find("banners", "newsType", r.need("newsType"))) {
                JSONObject row = new JSONObject(true);
                row.put("img", CoreApi.absolute(s, banner.getString("img")));
                row.put("content", banner.getString("content"));
                row.put("url", banner.getString("url"));
                out.add(row);
            }
            return out;
        });

        // A News object: news rows whose title holds the text (newest first, one page).
        s.route("/app/news/search", r -> {
            String text = r.need("searchText");
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (int i = 0; i < s.table("news").size(); i++) {
                JSONObject news = s.table("news").getJSONObject(i);
                if (news.getString("title") != null && news.getString("title").contains(text)) {
                    rows.add(news);
                }
            }
            JSONArray page = StubServer.page(newestFirst(rows, "createDate"), r);
            JSONArray news = new JSONArray();
            for (int i = 0; i < page.size(); i++) {
                news.add(newsRow(s, page.getJSONObject(i)));
            }
            JSONObject out = new JSONObject(true);
            out.put("news", news);
            return out;
        });

        // CitySubModel rows: the cities grouped by the upper-case first letter of their pinyin, A to Z.
        s.route("/app/city/list", r -> {
            Map<String, List<JSONObject>> groups = new TreeMap<String, List<JSONObject>>();
            for (int i = 0; i < s.table("cities").size(); i++) {
                JSONObject city = s.table("cities").getJSONObject(i);
                String pinyin = city.getString("pinyin");
                String letter = pinyin == null || pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
                if (!groups.containsKey(letter)) {
                    groups.put(letter, new ArrayList<JSONObject>());
                }
                groups.get(letter).add(city);
            }
            JSONArray out = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> group : groups.entrySet()) {
                Collections.sort(group.getValue(), new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return String.valueOf(a.getString("pinyin")).compareTo(String.valueOf(b.getString("pinyin")));
                    }
                });
                JSONArray citys = new JSONArray();
                for (JSONObject city : group.getValue()) {
                    JSONObject row = new JSONObject(true);
                    row.put("name", city.getString("name"));
                    row.put("pinyin", city.getString("pinyin"));
                    citys.add(row);
                }
                JSONObject row = new JSONObject(true);
                row.put("pinyin", group.getKey());
                row.put("citys", citys);
                out.add(row);
            }
            return out;
        });

        s.route("/app/news/newsSubType", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject subType : s.find("newsSubTypes", "newsType", r.need("newsType"))) {
                JSONObject row = new JSONObject(true);
                row.put("newsSubType", subType.getString("newsSubType"));
                row.put("newsTypeId", subType.getString("newsTypeId"));
                out.add(row);
            }
            return out;
        });
    }

    /** A news row as the lists show it, with its comment count. */
    static JSONObject newsRow(StubServer s, JSONObject news) {
        String newsId = news.getString("newsId");
        JSONObject row = new JSONObject(true);
        row.put("newsId", newsId);
        row.put("title", news.getString("title"));
        row.put("img", CoreApi.absolute(s, news.getString("img")));
        row.put("createDate", news.getString("createDate"));
        row.put("commNum", String.valueOf(s.find("comments", "newsId", newsId).size()));
        return row;
    }

    /** A sorted copy of the rows, newest first by the date (milliseconds) under dateKey. */
    static List<JSONObject> newestFirst(List<JSONObject> rows, final String dateKey) {
        List<JSONObject> sorted = new ArrayList<JSONObject>(rows);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(SubscribeApi.millis(b.getString(dateKey)), SubscribeApi.millis(a.getString(dateKey)));
            }
        });
        return sorted;
    }
}
