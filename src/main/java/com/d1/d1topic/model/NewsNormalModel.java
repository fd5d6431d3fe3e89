/*
 * Adds company logo, company name, title, publish time and summary strings, all starting empty.
 * With only the implicit constructor, the inherited type stays "2".
 */
package com.d1.d1topic.model;

/*
 * 实体模型：新闻列表 */
public class NewsNormalModel extends NewsModel {
    private String companyLogoUrl;            //公司logo
    private String companyName;            //公司名称

    private String newsTitle;            //新闻标题
    private String newsPublishTime;            //发布时间
    private String newSummary;            //新闻摘要

    {
        companyLogoUrl = "";
        companyName = "";
        newsTitle = "";
        newsPublishTime = "";
        newSummary = "";
    }
}
