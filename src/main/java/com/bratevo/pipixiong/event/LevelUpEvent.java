/*
 * Holds a levelName and a selName, set together by one setter that returns the event for chaining.
 */
package com.bratevo.pipixiong.event;

public class LevelUpEvent {

    private String levelName;

    private String selName;

    public String getLevelName() {
        return levelName;
    }

    public LevelUpEvent setLevelName(String levelName, String selName) {
        this.levelName = levelName;
        this.selName = selName;
        return this;
    }

    public String getSelName() {
        return selName;
    }
}
