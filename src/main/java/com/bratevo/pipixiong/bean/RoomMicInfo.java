/*
 * Holds one seat's state: it is built from a JSON object and then changed through setters. The
 * constructor uses opt getters, so a missing or mistyped key leaves 0 or false instead of
 * throwing. offline is never read from the JSON and stays false until setOffline is called.
 */
package com.bratevo.pipixiong.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 房间里一个麦位的状态：位置、锁麦、闭麦、房主离线
 */
public class RoomMicInfo implements Serializable {
    private int position;
    private boolean micLock;
    private boolean micMute;
    private boolean offline;

    /**
     * @param json 麦位的 JSON，为 null 时各项都是默认值
     */
    public RoomMicInfo(JSONObject json) {
        if (json != null) {
            // optInt also converts numeric strings and truncates decimals, so 2.7 or "2.7" gives
            // 2.
            position = json.optInt("position");
            micLock = json.optBoolean("micLock");
            // optBoolean also accepts the strings "true" and "false", ignoring case; any other
            // value reads as false.
            micMute = json.optBoolean("micMute");
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isMicLock() {
        return micLock;
    }

    public void setMicLock(boolean micLock) {
        this.micLock = micLock;
    }

    public boolean isMicMute() {
        return micMute;
    }

    public void setMicMute(boolean micMute) {
        this.micMute = micMute;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }
}
