/*
 * Subscription list item extending NewsModel with a company's name, user id, avatar, login name,
 * subscriber and fan counts, and two status strings. The status strings record subscription and
 * follow state. They are compared against the four constants, whose codes differ between the two
 * states.
 */
package com.d1.d1topic.model;

/**
 * 实体模型类：订阅
 */
public class SubscribeModel extends NewsModel {

    /**
     * SUBSCRIBED and CONCERN_NOT share the value "2", and SUBSC_NOT and CONCERNED share "1".
     * Compare isSubscribed only with the SUBSC constants and concern only with the CONCERN ones.
     */
    public static final String SUBSCRIBED = "2";
    public static final String SUBSC_NOT = "1";
    public static final String CONCERNED = "1";
    public static final String CONCERN_NOT = "2";
    /* 订阅状态：已订阅为2，未订阅为1
    * 关注状态：已关注为1，未关注为2 */
    private String companyName;
    private String companyUserId;
    private String headImg;
    private String loginName;
    private String subscribeNum;
    private String isSubscribed;        //是否已订阅
    private String concern;            //是否已关注
    private String fans;

    {
        companyName = "";
        companyUserId = "";
        headImg = "";
        loginName = "";
        subscribeNum = "";
        // Both status strings start as "", which matches none of the four constants until a setter
        // runs.
        isSubscribed = "";
        concern = "";
        fans = "";
    }

    public SubscribeModel() {
    }

    /**
     * The implicit super() first sets type to "2", and then setType replaces it with the given
     * value.
     */
    public SubscribeModel(String type) {
        setType(type);
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public String getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(String isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyUserId() {
        return companyUserId;
    }

    public void setCompanyUserId(String companyUserId) {
        this.companyUserId = companyUserId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(String subscribeNum) {
        this.subscribeNum = subscribeNum;
    }
}
