package com.d1.d1topic.model;

/**
 * An ad shown in a news list (type "6") or on the detail page.
 */
public class AdvertiseModel extends NewsModel {
    private String img;
    private String name;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
