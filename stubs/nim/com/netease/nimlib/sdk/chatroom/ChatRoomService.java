// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.util.Entry;
import java.util.List;
import java.util.Map;

public interface ChatRoomService {
    AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount);

    void exitChatRoom(String roomId);

    /** The current login's last failed enter into the room (0: none). */
    int getEnterErrorCode(String roomId);

    InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend);

    InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long startTime, int limit,
                                                                     QueryDirectionEnum direction, MsgTypeEnum[] types);

    InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId);

    /** time: for GUEST, only guests who entered before it (0: no bound). */
    InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit);

    InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts);

    InvocationFuture<ChatRoomMember> markChatRoomManager(boolean isAdd, MemberOption option);

    InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean isAdd, MemberOption option);

    InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension);

    InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, boolean needNotify,
                                            Map<String, Object> notifyExtension);

    InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId);

    /** Puts value under key in the room's queue; a transient item goes when its member leaves. */
    InvocationFuture<Void> updateQueueEx(String roomId, String key, String value, boolean isTransient);

    InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key);
}
