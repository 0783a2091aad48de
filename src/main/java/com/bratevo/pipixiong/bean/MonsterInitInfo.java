/*
 * Serializable holder for a monster's id, name, the room it appears in and its appear time, all
 * kept as strings. Values go in through setters and come out through getters, with no parsing or
 * checks.
 */
package com.bratevo.pipixiong.bean;

import java.io.Serializable;

public class MonsterInitInfo implements Serializable {

    private String monsterId;
    private String monsterName;
    private String appearRoom;
    /**
     * The appear time is stored as text, so no time format is enforced here and any conversion
     * happens wherever it is read.
     */
    private String appearTime;

    public String getAppearRoom() {
        return appearRoom;
    }

    public String getAppearTime() {
        return appearTime;
    }

    public String getMonsterId() {
        return monsterId;
    }

    public String getMonsterName() {
        return monsterName;
    }

    public void setAppearRoom(String appearRoom) {
        this.appearRoom = appearRoom;
    }

    public void setAppearTime(String appearTime) {
        this.appearTime = appearTime;
    }

    public void setMonsterId(String monsterId) {
        this.monsterId = monsterId;
    }

    public void setMonsterName(String monsterName) {
        this.monsterName = monsterName;
    }

    /**
     * Null fields print as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "MonsterInitInfo{" +
                "monsterId='" + monsterId + '\'' +
                ", monsterName='" + monsterName + '\'' +
                ", appearRoom='" + appearRoom + '\'' +
                ", appearTime='" + appearTime + '\'' +
                '}';
    }
}
