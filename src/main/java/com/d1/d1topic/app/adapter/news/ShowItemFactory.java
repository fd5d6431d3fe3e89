package com.d1.d1topic.app.adapter.news;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 NewsModel.type 取对应的行画法（CommonAdapter 用）
 */
public class ShowItemFactory {

    /** 行类型号 0 到 11，getViewTypeCount 用 */
    private static final int TYPE_COUNT = 12;

    private static final Map<String, ShowItemInterface> items = new HashMap<>();

    static {
        items.put("2", new SubscribeItem());
        items.put("3", new SubscLiveItem());
        items.put("4", new SubscribeHeaderItem());
        items.put("5", new NewsItem());
        items.put("6", new AdvertiseItem());
        items.put("7", new EmptyItem());
        items.put("10", new UserLiveItem());
        items.put("11", new CompanyNewsItem());
    }

    /** type 没有对应的画法时返回 null */
    public static ShowItemInterface getShowItemImp(String type) {
        return items.get(type);
    }

    public static int getTypeCount() {
        return TYPE_COUNT;
    }
}
