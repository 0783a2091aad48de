/*
 * Extends RoomChatView, so an implementer also holds a RoomMemberPresenter and handles chat errors
 * and mute updates, besides showing online-member pages, errors and chat-room members and clearing
 * the list.
 */
package com.bratevo.pipixiong.room.view;

import com.bratevo.pipixiong.bean.room.chest.OnlineChatMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

/**
 * <p> 在线成员</p>
 */
public interface OnlineMemberView extends RoomChatView {

    void showOnlineMemberPage(List<OnlineChatMember> chatRoomMembers, int errorCode);

    void showOnlineError(String error, int errorCode);

    void showChatRoomMembers(List<ChatRoomMember> members);

    void clearOnlineMembers();

}
