/*
 * Serializable subtype entry holding a label and its id.
 */
package com.d1.d1topic.model;

import java.io.Serializable;

/**
 * 实体模型类：二级列表
 */
public class NewsSubType implements Serializable {
    private String newsSubType;                        //标签
    private String newsTypeId;                        //标签Id

    {
        newsSubType = "";
        newsTypeId = "";
    }

    /**
     * getId/setId and getName/setName alias the same two fields as getNewsTypeId and
     * getNewsSubType. For example, setId("5") makes getNewsTypeId return "5", so both pairs always
     * agree.
     */
    public String getId() {
        return newsTypeId;
    }

    public void setId(String id) {
        this.newsTypeId = id;
    }

    public String getName() {
        return newsSubType;
    }

    public void setName(String newsSubType) {
        this.newsSubType = newsSubType;
    }

    public String getNewsSubType() {
        return newsSubType;
    }

    public void setNewsSubType(String newsSubType) {
        this.newsSubType = newsSubType;
    }

    public String getNewsTypeId() {
        return newsTypeId;
    }

    public void setNewsTypeId(String newsTypeId) {
        this.newsTypeId = newsTypeId;
    }
}
