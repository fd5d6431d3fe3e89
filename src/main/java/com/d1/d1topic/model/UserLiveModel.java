/*
 * One activity row on a user's page: the kind of action, when it happened, any comment text, and
 * the news item it concerns. It extends NewsModel so it can share lists typed by that base class.
 */
package com.d1.d1topic.model;

/**
 * 实体模型：个人动态（评论、收藏、点赞过的新闻），行类型 "10"
 */
public class UserLiveModel extends NewsModel {

    /** 动态类型：评论 */
    public static final String LIVE_COMMENT = "1";
    /** 动态类型：收藏（其余为点赞 "3"） */
    public static final String LIVE_COLLECT = "2";

    /**
     * Holds one of the LIVE_ codes as a string. It starts empty, which equals neither constant.
     */
    private String liveType;
    private String liveDate;
    private String content;
    private String newsId;
    private String title;
    private String img;

    {
        // Every field starts empty rather than null, so string calls on a new row don't throw. A
        // setter can still store null.
        liveType = "";
        liveDate = "";
        content = "";
        newsId = "";
        title = "";
        img = "";
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getLiveDate() {
        return liveDate;
    }

    public void setLiveDate(String liveDate) {
        this.liveDate = liveDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
