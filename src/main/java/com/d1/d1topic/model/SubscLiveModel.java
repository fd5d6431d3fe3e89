/*
 * One entry in the live feed of subscribed companies. It carries the news item (id, title, image,
 * date, comment count) and the company that posted it (user id, name, avatar). It extends
 * NewsModel so it can share lists typed by that base class, and it has only getters and setters.
 */
package com.d1.d1topic.model;

/**
 * 实体模型类：已订阅企业的实时动态（一条新闻）
 */
public class SubscLiveModel extends NewsModel {
    private String newsId;
    private String title;
    private String img;
    private String createDate;
    private String commNum;
    /**
     * The company's user id is kept apart from newsId, so the row carries both the item and who
     * posted it. Neither field is initialised, so both are null until set.
     */
    private String companyUserId;
    private String companyName;
    private String headImg;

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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCommNum() {
        return commNum;
    }

    public void setCommNum(String commNum) {
        this.commNum = commNum;
    }

    public String getCompanyUserId() {
        return companyUserId;
    }

    public void setCompanyUserId(String companyUserId) {
        this.companyUserId = companyUserId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
