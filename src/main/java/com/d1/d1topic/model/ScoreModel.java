/*
 * Holds a user's five rating items as strings, one field and one getter/setter pair per item, with
 * no logic.
 */
package com.d1.d1topic.model;

/**
 * 实体模型：用户的评分，五项各 1~5 分
 */
public class ScoreModel {

    /**
     * Scores are strings and nothing here checks the 1 to 5 range, so a caller must parse and
     * check them before use.
     */
    private String item1;
    private String item2;
    private String item3;
    private String item4;
    private String item5;

    public String getItem1() {
        return item1;
    }

    public void setItem1(String item1) {
        this.item1 = item1;
    }

    public String getItem2() {
        return item2;
    }

    public void setItem2(String item2) {
        this.item2 = item2;
    }

    public String getItem3() {
        return item3;
    }

    public void setItem3(String item3) {
        this.item3 = item3;
    }

    public String getItem4() {
        return item4;
    }

    public void setItem4(String item4) {
        this.item4 = item4;
    }

    public String getItem5() {
        return item5;
    }

    public void setItem5(String item5) {
        this.item5 = item5;
    }
}
