/*
 * Plain serializable triple of an id, a name and a picture string. Every accessor reads or writes
 * its field directly without checks, so a null name or picture passes through unchanged.
 */
package com.bratevo.pipixiong.bean.room.chest;

import java.io.Serializable;

/**
 * 房间标签（房间设置里可选的主题）。Java 写成，Kotlin 调用方既用 id 也用 getId()。
 */
public class RoomSettingTabInfo implements Serializable {
    private int id;
    private String name;
    private String pict;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPict() {
        return pict;
    }

    public void setPict(String pict) {
        this.pict = pict;
    }
}
