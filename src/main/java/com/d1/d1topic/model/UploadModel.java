package com.d1.d1topic.model;

/**
 * The answer to a file upload: the stored file's path.
 */
public class UploadModel {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
