/*
 * The signed-in user's id, type, avatar and background image as strings, with getters and setters
 * and no logic.
 */
package com.d1.d1topic.model;

/**
 * The logged-in user, kept as JSON in the saved login. userType: "0" person, "1" company, "2" guest.
 */
public class UserModel {
    private String id;
    /**
     * A string code, not an enum, so comparisons must use equals with the codes; an unexpected
     * value is stored as it is.
     */
    private String userType;
    private String headImg;
    private String backgroundImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }
}
