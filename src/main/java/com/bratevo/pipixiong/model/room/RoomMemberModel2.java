/*
 * Builds the member list for a room screen from two fetches inherited from RoomModel2. On tab 1 it
 * merges online members with guests. On any other tab it returns a guest fetch keyed by the given
 * uid.
 */
package com.bratevo.pipixiong.model.room;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.functions.BiFunction;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import com.bratevo.utils.CollectionUtils;

public class RoomMemberModel2 extends RoomModel2 {
    public Single<List<ChatRoomMember>> getChatRoomMembers(int currentTab, long uid) {
        Single<List<ChatRoomMember>> onlineMember = fetchOnlineMembers(500);
        Single<List<ChatRoomMember>> guestMember = fetchGuestMembers(100, 0);
        // Tab 1 zips the two fetches, so the result is emitted only after both succeed. If either
        // one fails, the combined Single fails and no partial list is returned.
        if (currentTab == 1) {
            // Merge online members and guests into one list
            return Single.zip(onlineMember, guestMember, new BiFunction<List<ChatRoomMember>, List<ChatRoomMember>, List<ChatRoomMember>>() {
                @Override
                public List<ChatRoomMember> apply(List<ChatRoomMember> on, List<ChatRoomMember> guest) throws Exception {
                    // Online members come first, then guests. A null or empty side is skipped, so
                    // the result may be empty but is never null; for example, 3 online members and
                    // 2 guests give a list of 5.
                    List<ChatRoomMember> chatRoomMembers = new ArrayList<>();
                    if (!CollectionUtils.isEmpty(on)) {
                        chatRoomMembers.addAll(on);
                    }
                    if (!CollectionUtils.isEmpty(guest)) {
                        chatRoomMembers.addAll(guest);
                    }
                    return chatRoomMembers;
                }
            });
        } else {
            return fetchGuestMembers(100, uid);
        }
    }
}
