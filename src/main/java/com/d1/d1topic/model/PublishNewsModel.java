package com.d1.d1topic.model;

/**
 * 实体模型: 发布的新闻 / 草稿. Every declared String field is sent under its own name by
 * HttpRequest.getRequestParams, so the field names are the request keys of /app/news/publish and
 * /app/draft/save; null fields are not sent.
 */
public class PublishNewsModel {
    private String draftId;
    private String createBy;
    private String title;
    private String maker;
    private String extract;
    private String content;
    private String img;
    private String newsType;
    private String newsSubType;
    private String newTypeId;
    private String isNeedDelete;

    {
        // PublishActivity reads the length of these when it fills the form.
        title = "";
        maker = "";
        extract = "";
        content = "";
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMaker() {
        return maker;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public String getExtract() {
        return extract;
    }

    public void setExtract(String extract) {
        this.extract = extract;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getNewsSubType() {
        return newsSubType;
    }

    public void setNewsSubType(String newsSubType) {
        this.newsSubType = newsSubType;
    }

    public void setNewTypeId(String newTypeId) {
        this.newTypeId = newTypeId;
    }

    public String getIsNeedDelete() {
        return isNeedDelete;
    }

    public void setIsNeedDelete(String isNeedDelete) {
        this.isNeedDelete = isNeedDelete;
    }
}
