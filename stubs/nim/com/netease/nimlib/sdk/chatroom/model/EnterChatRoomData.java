// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomData implements java.io.Serializable {
}
