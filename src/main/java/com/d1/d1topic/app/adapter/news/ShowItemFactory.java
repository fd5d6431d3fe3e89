/*
 * Keeps a static map from type string to a single shared ShowItemInterface instance, filled once
 * when the class loads. Every row of a type is drawn by the same object, so the drawers keep
 * per-row state only in the ViewHolder stored on each row.
 */
package com.d1.d1topic.app.adapter.news;

import com.d1.d1topic.globle.GlobalConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 NewsModel.type 取对应的行画法（CommonAdapter 用）
 */
public class ShowItemFactory {

    /** 行类型号 0 到 11，getViewTypeCount 用 */
    private static final int TYPE_COUNT = 12;

    /**
     * Keys are GlobalConstant type codes; putting a duplicate key would replace the drawer stored
     * earlier.
     */
    private static final Map<String, ShowItemInterface> items = new HashMap<>();

    static {
        items.put(GlobalConstant.SUBSCRIBE_RECOMMEND, new SubscribeItem());
        items.put(GlobalConstant.SUBSCRIBE, new SubscLiveItem());
        items.put(GlobalConstant.SUBSCRIBE_DIVIDE, new SubscribeHeaderItem());
        items.put(GlobalConstant.NEWS_SEARCH, new NewsItem());
        items.put(GlobalConstant.NEWS_ADVERTISE, new AdvertiseItem());
        items.put(GlobalConstant.NEWS_EMPTY, new EmptyItem());
        items.put(GlobalConstant.LIVE_USER, new UserLiveItem());
        items.put(GlobalConstant.LIVE_COMPANY, new CompanyNewsItem());
    }

    /** type 没有对应的画法时返回 null */
    public static ShowItemInterface getShowItemImp(String type) {
        return items.get(type);
    }

    /**
     * Returns the fixed count of 12, however many drawers the map holds; it holds eight here.
     */
    public static int getTypeCount() {
        return TYPE_COUNT;
    }
}
