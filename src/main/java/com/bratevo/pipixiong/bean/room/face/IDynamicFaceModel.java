/*
 * Declares behaviour only, with no state. Incoming data arrives two ways: onReceiveOnlineFaceJson
 * takes a JSON string, and onReceiveChatRoomMessages takes a batch of chat room messages. The two
 * getOnline methods start fetching. Lookups return FaceInfo objects, the same type that the send
 * methods accept.
 */
package com.bratevo.pipixiong.bean.room.face;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

/**
 * 房间动态表情：表情包的获取与解压、发送表情、收到表情消息。
 */
public interface IDynamicFaceModel {

    /** 读取本地缓存的表情 json 并准备表情目录，须先于其它方法调用 */
    void init();

    /** 可用的表情列表，表情包还没准备好时为 null（并开始获取） */
    List<FaceInfo> getFaceInfos();

    FaceInfo findFaceInfoById(int faceId);

    /** 一起玩的表情（id 17） */
    FaceInfo getPlayTogetherFace();

    boolean canUseNobleFaceOrNot(FaceInfo faceInfo);

    boolean isShowingFace();

    void getOnlineFaceJsonOrZip();

    void getOnlineFaceZipFile();

    void onReceiveOnlineFaceJson(String json);

    void onReceiveChatRoomMessages(List<ChatRoomMessage> messages);

    /** 自己发一个表情 */
    void sendFace(FaceInfo faceInfo);

    /** 给麦上每个人各发一个表情 */
    void sendAllFace(FaceInfo faceInfo);
}
