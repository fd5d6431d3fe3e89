/*
 * A user's profile page as strings: identity and images, personal and company intros, follow
 * state, three counts, and two nested lists carried as raw JSON text. It implements Serializable
 * and every field is a String, so a whole profile can be passed as one serialized object, for
 * example in an Android Intent extra. There is no logic, and no field is initialised.
 */
package com.d1.d1topic.model;

import java.io.Serializable;

/**
 * A user's profile. news and lives hold JSON lists (NewsSimpleModel, UserLiveModel); concern "1" means followed.
 */
public class UserInfoModel implements Serializable {
    private String id;
    private String headImg;
    private String backgroundImg;
    private String nickName;
    private String personalIntro;
    private String companyName;
    private String companyIntro;
    /**
     * A string flag, not a boolean; it is null until set.
     */
    private String concern;
    /**
     * This count and the two after it are strings; parse them before adding or comparing.
     */
    private String concernNum;
    private String fansNum;
    private String subscribeNum;
    /**
     * Raw JSON text, not parsed objects; a caller must decode it into a list before use.
     */
    private String news;
    /**
     * Like news, this is raw JSON text for the activity list, and the caller decodes it.
     */
    private String lives;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPersonalIntro() {
        return personalIntro;
    }

    public void setPersonalIntro(String personalIntro) {
        this.personalIntro = personalIntro;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyIntro() {
        return companyIntro;
    }

    public void setCompanyIntro(String companyIntro) {
        this.companyIntro = companyIntro;
    }

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public String getConcernNum() {
        return concernNum;
    }

    public void setConcernNum(String concernNum) {
        this.concernNum = concernNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(String subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public String getLives() {
        return lives;
    }

    public void setLives(String lives) {
        this.lives = lives;
    }
}
