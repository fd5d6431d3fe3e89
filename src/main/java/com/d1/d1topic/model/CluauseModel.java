/*
 * Holds one string, the address of the terms page, behind a getter and setter.
 */
package com.d1.d1topic.model;

/**
 * 实体模型类：注册条款
 */
public class CluauseModel {
    private String url;                                //条款页面地址

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
