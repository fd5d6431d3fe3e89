/*
 * A news row for lists typed by NewsModel: seven string fields with getters and setters, plus one
 * boolean flag. The flag has only a setter, so outside code can set it but cannot read it through
 * this class.
 */
package com.d1.d1topic.model;

/**
 * A news row (type "5" in the lists, "11" on a company's page). collect "1" means collected;
 * subscibeModel tells a row shown on a subscribed company's page.
 */
public class NewsSimpleModel extends NewsModel {
    private String newsId;
    private String title;
    private String img;
    /**
     * A string rather than a boolean; it has no default, so it is null until assigned.
     */
    private String collect;
    private String commNum;
    private String createDate;
    private String readed;
    /**
     * A primitive, so it is false unless setSubscibeModel is called with true; the name is used as
     * it stands.
     */
    private boolean subscibeModel;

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

    public void setSubscibeModel(boolean subscibeModel) {
        this.subscibeModel = subscibeModel;
    }
}
