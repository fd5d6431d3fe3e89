/*
 * A plain holder for one private-message row, with four string fields behind getters and setters.
 * It extends NewsModel, so it can sit in lists typed by that base class.
 */
package com.d1.d1topic.model;

/**
 * 实体模型类：私信的一条消息。type 为 GlobalConstant.CHAT_TO（自己发出）或 CHAT_FROM（对方发来）
 */
public class ChatMessageModel extends NewsModel {
    private String userId;
    private String message;
    /**
     * Kept as the string that was set; this class does no date parsing or formatting.
     */
    private String date;
    private String headImg;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
