/*
 * Serializable holder of four unread counters stored as strings, each with a plain getter and
 * setter.
 */
package com.d1.d1topic.model;

import java.io.Serializable;

public class UnreadModel implements Serializable {

    //    screct秘语未读 commen 留言中未读 unconcern关注未读 zan点赞未读
    private String commen;
    private String screct;
    private String unconcern;
    private String zan;

    {
        // Every counter starts as "0", so Integer.parseInt gives 0 before any value is set, unlike
        // the empty defaults in the other models.
        commen = "0";
        screct = "0";
        unconcern = "0";
        zan = "0";
    }

    public String getCommen() {
        return commen;
    }

    public void setCommen(String commen) {
        this.commen = commen;
    }

    public String getScrect() {
        return screct;
    }

    public void setScrect(String screct) {
        this.screct = screct;
    }

    public String getUnconcern() {
        return unconcern;
    }

    public void setUnconcern(String unconcern) {
        this.unconcern = unconcern;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }
}
