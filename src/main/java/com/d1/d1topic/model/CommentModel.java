/*
 * A plain holder for one comment on a news item: the commenter's name and avatar, the text and the
 * time, all strings with getters and setters.
 */
package com.d1.d1topic.model;

/**
 * A comment on a news item; commentDate is epoch millis.
 */
public class CommentModel {
    private String name;
    private String headImg;
    private String content;
    /**
     * A string, so a caller must parse it to a long before using it as a time.
     */
    private String commentDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }
}
