/*
 * Holds a levelName and a selName, both set by one setter that returns the event so calls can be
 * chained.
 */
package com.bratevo.pipixiong.event;

public class CharmLevelUpEvent {

    private String levelName;

    private String selName;

    public String getLevelName() {
        return levelName;
    }

    public CharmLevelUpEvent setLevelName(String levelName, String selName) {
        this.levelName = levelName;
        this.selName = selName;
        return this;
    }

    public String getSelName() {
        return selName;
    }
}
