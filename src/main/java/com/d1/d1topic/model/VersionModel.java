/*
 * Holds an update-check answer: two version fields, the package size, release notes and the
 * download address. It is Serializable, so it can be passed whole, for example as an Intent extra.
 */
package com.d1.d1topic.model;

import java.io.Serializable;

/**
 * 实体模型: 版本信息 (/app/ver/checkUpdate)
 */
public class VersionModel implements Serializable {
    /**
     * versionCode and code are separate strings; nothing in this class says which one is compared
     * with the installed version.
     */
    private String versionCode;
    private String code;
    /**
     * The size is a string as received, with no unit conversion here.
     */
    private String size;
    private String notes;
    private String packageUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }
}
