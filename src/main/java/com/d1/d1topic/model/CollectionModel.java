/*
 * A plain holder for one collected news item: id, title, image, collection date and a deletion
 * flag. All are strings with getters and setters, and there is no logic.
 */
package com.d1.d1topic.model;

/**
 * A collected news item; isNeedDelete "1" marks it for deletion.
 */
public class CollectionModel {
    private String newsId;
    private String title;
    private String img;
    /**
     * Stored as it was set; no date parsing happens in this class.
     */
    private String collectDate;
    /**
     * This flag is a string, not a boolean. Nothing here initialises it, so it stays null until a
     * setter runs.
     */
    private String isNeedDelete;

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

    public String getCollectDate() {
        return collectDate;
    }

    public void setCollectDate(String collectDate) {
        this.collectDate = collectDate;
    }

    public String getIsNeedDelete() {
        return isNeedDelete;
    }

    public void setIsNeedDelete(String isNeedDelete) {
        this.isNeedDelete = isNeedDelete;
    }
}
