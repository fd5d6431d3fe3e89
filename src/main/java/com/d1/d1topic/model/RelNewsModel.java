package com.d1.d1topic.model;

/**
 * A related news item on the detail page.
 */
public class RelNewsModel {
    private String newsId;
    private String title;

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
}
