package com.d1.d1topic.model;

/**
 * An intro page of the launcher.
 */
public class IntroModel {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
