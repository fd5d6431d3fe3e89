/*
 * Holds one like on the user's news. It records who liked it (id, nickname, avatar) and which item
 * (id, title, image).
 */
package com.d1.d1topic.model;

/**
 * 实体模型：赞了我的新闻的用户
 */
public class LikeModel {

    private String userId;
    private String nickName;
    private String headImg;
    private String newsId;
    private String title;
    private String img;

    {
        // Every field starts as an empty string instead of null, so a new object's strings can be
        // used (length, equals) without null checks. A setter can still store null.
        userId = "";
        nickName = "";
        headImg = "";
        newsId = "";
        title = "";
        img = "";
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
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
