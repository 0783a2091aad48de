/*
 * Serializable message body for one sent face: sender uid and nick, the face id and the chosen
 * result indexes. The index list is stored and returned as given, without being copied or checked
 * against the face's result range.
 */
package com.bratevo.pipixiong.bean.room.face;

import java.io.Serializable;
import java.util.List;

/**
 * 麦上用户发出的一个表情：结果表情序号由发送方随机生成
 */
public class FaceReceiveInfo implements Serializable {
    private long uid;
    private String nick;
    private int faceId;
    private List<Integer> resultIndexes;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getFaceId() {
        return faceId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public List<Integer> getResultIndexes() {
        return resultIndexes;
    }

    public void setResultIndexes(List<Integer> resultIndexes) {
        this.resultIndexes = resultIndexes;
    }
}
