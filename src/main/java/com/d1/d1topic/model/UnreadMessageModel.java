/*
 * Summarises one private-message conversation: the other user, the last message and how many
 * messages are unread, all held as strings.
 */
package com.d1.d1topic.model;

/**
 * 实体模型：私信会话（对方、最后一条私信、未读条数）
 */
public class UnreadMessageModel {

    private String userId;
    private String nickName;
    private String headImg;
    private String message;
    private String createDate;
    /**
     * The count is a string; callers must parse it, and a non-numeric value stored here would fail
     * that parse.
     */
    private String unreadNum;

    {
        // The text fields start empty and the unread count starts at "0". A new object can
        // therefore be shown, and its count parsed with Integer.parseInt, before any setter runs;
        // a setter can still store null.
        userId = "";
        nickName = "";
        headImg = "";
        message = "";
        createDate = "";
        unreadNum = "0";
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(String unreadNum) {
        this.unreadNum = unreadNum;
    }
}
