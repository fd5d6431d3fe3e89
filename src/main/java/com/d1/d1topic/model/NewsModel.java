/*
 * Serializable base list-item model carrying an item type string and an empty-list message.
 */
package com.d1.d1topic.model;

import java.io.Serializable;

public class NewsModel implements Serializable {
    private String type;
    private String emptyMsg;

    {
        // The initializer runs before any constructor body, so NewsModel(String) replaces this "2"
        // while the no-arg constructor keeps it.
        type = "2";
        emptyMsg = "";
    }

    public NewsModel() {
    }

    public NewsModel(String type) {
        this.type = type;
    }

    public String getEmptyMsg() {
        return emptyMsg;
    }

    public void setEmptyMsg(String emptyMsg) {
        this.emptyMsg = emptyMsg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
