/*
 * A news-list row as eight strings with getters and setters: id, title, image, link, collect flag,
 * comment count, creation date and read flag. Nothing is initialised, so every unset field is
 * null.
 */
package com.d1.d1topic.model;

/**
 * A row of the news list: news, or an ad when url is set.
 */
public class NewsModel2 {
    private String newsId;
    private String title;
    private String img;
    /**
     * No other field separates ad rows from news rows, so callers must test this one for null or
     * emptiness themselves.
     */
    private String url;
    private String collect;
    /**
     * The count is kept as a string and must be parsed before any arithmetic.
     */
    private String commNum;
    private String createDate;
    /**
     * The name is used as it stands; like the other flags it is a string, null until set.
     */
    private String readed;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getCommNum() {
        return commNum;
    }

    public void setCommNum(String commNum) {
        this.commNum = commNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getReaded() {
        return readed;
    }

    public void setReaded(String readed) {
        this.readed = readed;
    }
}
