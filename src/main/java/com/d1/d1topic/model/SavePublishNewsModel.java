/*
 * Mutable draft record with public fields for media paths, news type, subtype, content and a
 * PublishNewsModel.
 */
package com.d1.d1topic.model;

/**
 * 实体模型: 草稿箱
 */
public class SavePublishNewsModel {
    public int id;
    public String picPath;
    public String vedioPath;
    public String newsType;
    public String newsSubType;
    public String content;
    public PublishNewsModel publishNewsModel;

    {
        // A fresh draft has id -1 and a null publishNewsModel, so readers must check both.
        id = -1;
        picPath = "";
        vedioPath = "";
        newsType = "";
        newsSubType = "";
        content = "";
        publishNewsModel = null;
    }
}
