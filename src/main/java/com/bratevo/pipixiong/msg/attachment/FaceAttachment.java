/*
 * Serializes the sender uid and the per-receiver face list to and from the attachment's JSON data
 * with fastjson. packData writes both keys, and parseData reads them back into the two fields that
 * the getters expose.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bratevo.pipixiong.bean.room.face.FaceReceiveInfo;

import java.util.List;

/**
 * Faces sent in a room (header 9, and the dragon bar under header 25): the sender and, per
 * receiver, the face and its result indexes.
 */
public class FaceAttachment extends CustomAttachment {
    private long uid;
    private List<FaceReceiveInfo> faceReceiveInfos;

    public FaceAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        // The list is converted to JSON structures; a null list is stored under the key as null.
        object.put("faceReceiveInfos", JSON.toJSON(faceReceiveInfos));
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getLongValue gives 0 when uid is missing.
        uid = data.getLongValue("uid");
        // When the key is missing, the list keeps its previous value, which is null on a fresh
        // instance. The array is re-read from its string form into FaceReceiveInfo objects.
        if (data.containsKey("faceReceiveInfos")) {
            faceReceiveInfos = JSON.parseArray(data.getString("faceReceiveInfos"), FaceReceiveInfo.class);
        }
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public List<FaceReceiveInfo> getFaceReceiveInfos() {
        return faceReceiveInfos;
    }

    public void setFaceReceiveInfos(List<FaceReceiveInfo> faceReceiveInfos) {
        this.faceReceiveInfos = faceReceiveInfos;
    }
}
