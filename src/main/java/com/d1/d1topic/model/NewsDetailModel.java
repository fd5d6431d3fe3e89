/*
 * Serializable holder for one news item's detail view. It carries the article's title, content and
 * links, the publishing company's name, avatar and id, and counters for likes, collects, follows,
 * fans and comments. Every field is a private String that starts empty. The fields are reached
 * only through matching getter and setter pairs, with no logic in between.
 */
package com.d1.d1topic.model;

import java.io.Serializable;

/**
 * 实体模型：新闻详细页面
 */
public class NewsDetailModel implements Serializable {
    private String ads;            //广告
    private String collect;        //收藏量
    /**
     * Company name shown together with headImg and companyUserId, stored exactly as given like the
     * other fields.
     */
    private String companyName;
    private String concern;        //关注量
    private String content;        //内容
    private String fans;        //粉丝数量
    private String headImg;            //公司头像
    private String newsId;            //新闻Id
    private String relNews;        //新闻url链接
    private String subscribe;            //订阅
    private String title;            //标题
    private String link;        //视频url链接
    private String zan;            //赞量
    private String companyUserId;   //公司ID
    private String commNum;   //评论数量

    {
        // Counts such as zan, collect, fans and commNum start as "" rather than "0". A caller
        // turning them into numbers must therefore handle the empty case, since
        // Integer.parseInt("") throws NumberFormatException.
        ads = "";
        collect = "";
        companyName = "";
        concern = "";
        content = "";
        fans = "";
        headImg = "";
        newsId = "";
        relNews = "";
        subscribe = "";
        title = "";
        link = "";
        zan = "";
        companyUserId = "";
        commNum = "";
    }

    /**
     * Returns the count exactly as stored, with no parsing or defaulting, so an unset count comes
     * back as an empty string.
     */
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

    /**
     * link and relNews are separate URL strings, so setting one does not touch the other.
     */
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getAds() {
        return ads;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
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

    public String getRelNews() {
        return relNews;
    }

    public void setRelNews(String relNews) {
        this.relNews = relNews;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
