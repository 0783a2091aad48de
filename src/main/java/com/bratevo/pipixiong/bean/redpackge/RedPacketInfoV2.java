/*
 * Holds one red packet's name, amount, integer type, owner uid and alert flag, set and read
 * through plain accessors with no validation.
 */
package com.bratevo.pipixiong.bean.redpackge;

import java.io.Serializable;

public class RedPacketInfoV2 implements Serializable {

    private String packetName;
    /**
     * Stored as a double, so an amount is binary floating point and may not hold an exact decimal
     * value.
     */
    private double packetNum;
    private int type;
    private long uid;
    /**
     * Stays false until setNeedAlert(true) is called.
     */
    private boolean needAlert;

    public String getPacketName() {
        return packetName;
    }

    public double getPacketNum() {
        return packetNum;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public boolean isNeedAlert() {
        return needAlert;
    }

    public void setNeedAlert(boolean needAlert) {
        this.needAlert = needAlert;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    public void setPacketNum(double packetNum) {
        this.packetNum = packetNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
