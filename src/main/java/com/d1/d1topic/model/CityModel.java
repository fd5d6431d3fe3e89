/*
 * A plain pair of a city name and its index letter, with getters and setters and no other logic.
 */
package com.d1.d1topic.model;

/**
 * A city; pinyin is its index letter.
 */
public class CityModel {
    private String name;
    /**
     * Holds whatever string is set; nothing here checks that it is a single letter.
     */
    private String pinyin;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
