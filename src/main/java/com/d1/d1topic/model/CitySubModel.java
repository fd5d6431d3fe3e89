/*
 * Serializable holder of a pinyin key and two city strings, with plain getters and setters.
 */
package com.d1.d1topic.model;

import java.io.Serializable;

public class CitySubModel implements Serializable {
    private String pinyin;
    private String subTypecitys;
    private String citys;

    {
        // All three fields start as "", so the getters return an empty string rather than null
        // unless a setter stores null.
        pinyin = "";
        subTypecitys = "";
        citys = "";
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSubTypecitys() {
        return subTypecitys;
    }

    public void setSubTypecitys(String subTypecitys) {
        this.subTypecitys = subTypecitys;
    }

    public String getCitys() {
        return citys;
    }

    public void setCitys(String citys) {
        this.citys = citys;
    }
}
