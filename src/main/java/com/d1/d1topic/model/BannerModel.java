package com.d1.d1topic.model;

/**
 * A banner: its image, the text shown as title and the page it opens.
 */
public class BannerModel {
    private String img;
    private String content;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
