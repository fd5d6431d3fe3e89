package com.d1.d1topic.model;

/**
 * A search answer: news and ads hold JSON lists of NewsSimpleModel and AdvertiseModel.
 */
public class News {
    private String news;
    private String ads;

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public String getAds() {
        return ads;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }
}
