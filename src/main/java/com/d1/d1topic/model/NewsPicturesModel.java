/*
 * Adds a title, three picture URLs, a comment count and a collected flag to NewsModel.
 */
package com.d1.d1topic.model;

/*
 * 实体模型：图片新闻列表 */
public class NewsPicturesModel extends NewsModel {
    private String title;
    private String pic_first_url;
    private String pic_secode_url;
    private String pic_third_url;
    private String comment;
    private String isCollected;

    {
        title = "";
        pic_first_url = "";
        pic_secode_url = "";
        pic_third_url = "";
        // The comment count starts at "0" and the collected flag at "2" rather than empty.
        comment = "0";
        isCollected = "2";
    }
}
