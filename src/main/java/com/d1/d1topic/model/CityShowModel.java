/*
 * Groups CityModel entries under one pinyin header; the list starts empty and the header starts as
 * null.
 */
package com.d1.d1topic.model;

import java.util.ArrayList;
import java.util.List;

public class CityShowModel {
    public List<CityModel> cityModels;
    public String pinyinHeader;

    {
        this.cityModels = new ArrayList<>();
        this.pinyinHeader = null;
    }
}
