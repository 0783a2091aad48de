/*
 * Process-wide store for the current chat room: room info, members and their lists, the mic seat
 * table, UI flags and a capped message history. Seats live in micQueue, a SparseArray keyed by
 * seat index whose RoomQueueInfo entries have mChatRoomMember null when the seat is empty; most
 * lookups scan it and compare the member account with the uid as text. The private constructor
 * publishes micQueue to queueLiveData and subscribes to RoomChatManager, so incoming messages are
 * appended to the history and re-emitted through messageProcessor. resetState, release and
 * resetMessages clear the data between rooms.
 */
package com.bratevo.pipixiong.manager;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.lifecycle.MutableLiveData;

import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.RoomQueueInfo;
import com.bratevo.pipixiong.bean.gift.GiftValueData;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.localmusic.PlayerModel;
import com.bratevo.pipixiong.rx.AudioController;
import com.bratevo.utils.CollectionUtils;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

public final class RoomDataManager {

    public RoomInfo roomInfo;
    public EnterChatRoomResultData roomEnterResult;
    public GiftValueData giftValue = new GiftValueData();
    public boolean micEnabled = true;
    public boolean msgNotifyEnabled = true;
    public boolean chatRoomReady;
    public boolean queueLoaded;
    public int selectedMicIndex;
    /**
     * LiveData only notifies when a value is posted; the constructor posts micQueue itself, so
     * in-place seat edits reach observers only if posted again.
     */
    public MutableLiveData<SparseArray<RoomQueueInfo>> queueLiveData = new MutableLiveData<>();
    /**
     * Held to at most 2000 entries by trimMessageHistory, oldest removed first; it starts with a
     * welcome message.
     */
    private List<ChatRoomMessage> messageHistory = new LinkedList();
    private PublishProcessor<ChatRoomMessage> messageProcessor = PublishProcessor.create();
    public ChatRoomMember ownerMember;
    public ChatRoomMember currentMember;
    public List<ChatRoomMember> memberList = new ArrayList();
    public List<ChatRoomMember> waitingMembers = new ArrayList();
    public List<ChatRoomMember> onlineMembers = new ArrayList();
    public SparseArray<RoomQueueInfo> micQueue = new SparseArray<>();
    public List<ChatRoomMember> guestMembers = new ArrayList<>();
    public List<ChatRoomMember> adminMembers = new ArrayList<>();
    public List<Integer> lockedMicIndexes = new ArrayList<>();
    public HashMap<String, List<Drawable>> micGiftDrawables = new HashMap<>();

    public SparseArray<Point> micPoints;
    /** 房间动效开关；用户没手动设过时跟随房间设置 */
    public boolean hasAnimationEffect = true;
    public boolean animationEffectSetByUser;
    /** 正在房间里玩台球游戏 */
    public boolean inBilliardGame;
    /** 公屏是否显示消息（关闭公屏时为 false） */
    private boolean showMessage = true;

    private static final class RoomDataManagerHolder {
        /**
         * Built on the first getInstance or get call, which also runs the constructor's
         * subscriptions to RoomChatManager.
         */
        private static final RoomDataManager INSTANCE = new RoomDataManager();
    }

    public static RoomDataManager getInstance() {
        return RoomDataManagerHolder.INSTANCE;
    }

    /** 同 {@link #getInstance()} */
    public static RoomDataManager get() {
        return RoomDataManagerHolder.INSTANCE;
    }


    private void trimMessageHistory() {
        // A LinkedList makes remove(0) cheap; e.g. after the 2001st append, one entry, the oldest,
        // is dropped.
        while (messageHistory.size() > 2000) {
            messageHistory.remove(0);
        }
    }

    @SuppressLint("CheckResult")
    private void registerListeners() {
        RoomChatManager.getInstance().getMessageStream().subscribe(message -> {
            // Null items are skipped; every other message goes through appendMessage, which
            // stores, emits and trims.
            if (message == null) {
                return;
            }
            appendMessage(message);
        });

        RoomChatManager.getInstance().getEventProcessor().subscribe(event -> {
            if (event == null) {
                return;
            }
            // Events outside this set of codes are dropped even if they carry a message.
            if (event.getEvent() != 3 &&
                    event.getEvent() != 65 &&
                    event.getEvent() != 2 &&
                    event.getEvent() != 4 &&
                    event.getEvent() != 8) {
                return;
            }

            ChatRoomMessage message = event.getChatRoomMessage();
            if (message == null) {
                return;
            }
            appendMessage(message);
        });


        // Run last so the history starts with the welcome message.
        resetChatRoomData();
    }


    /**
     * @param [pIndex]
     * @return RoomQueueInfo
     * @description 获取麦位插件信息
     */
    public RoomQueueInfo getQueueInfo(int pIndex) {
        // The bound uses the entry count, so it assumes keys run 0..size-1; e.g. with 9 seats,
        // index 9 returns null, while a negative index is still looked up as a key and gives null
        // if absent.
        if (pIndex >= micQueue.size()) return null;
        return micQueue.get(pIndex);
    }

    /**
     * @description 清空所有成员
     */
    public void clearMembers() {
        if (ownerMember != null) {
            ownerMember = null;
        }
        if (currentMember != null) {
            currentMember = null;
        }
        onlineMembers.clear();
        waitingMembers.clear();
        memberList.clear();
        adminMembers.clear();
        guestMembers.clear();
    }

    /**
     * @description 是否是当前用户
     */
    public boolean isCurrentUser(long uid) {
        return uid == AuthModel.get().getUid();
    }

    /**
     * @description 是否麦上用户
     */
    public boolean isUidOnMic(long uid) {
        return isAccountOnMic(String.valueOf(uid));
    }

    /**
     * @param pAccount
     * @return RoomQueueInfo
     * @description 根据 [pAccount] 获取 [RoomQueueInfo]
     */
    public RoomQueueInfo getQueueInfoByAccount(final String pAccount) {
        // An empty account, or one on no seat, returns null.
        if (TextUtils.isEmpty(pAccount)) return null;
        RoomQueueInfo oldQueue = null;
        final int size = micQueue.size();
        for (int i = 0; i < size; i++) {
            oldQueue = micQueue.valueAt(i);
            if (oldQueue.mChatRoomMember == null) continue;
            if (Objects.equals(oldQueue.mChatRoomMember.getAccount(), pAccount)) {
                return oldQueue;
            }
        }
        return null;
    }

    /**
     * @param pAccount
     * @return boolean
     * @description [pAccount] 是否房主
     */
    public boolean isRoomOwnerAccount(String pAccount) {
        // The owner uid is compared as text, so a null account or no room info gives false.
        return (roomInfo != null && Objects.equals(String.valueOf(roomInfo.getUid()), pAccount));
    }

    /**
     * @param pUid
     * @return boolean
     * @description 是否房主
     */
    public boolean isRoomOwner(long pUid) {
        return roomInfo != null && roomInfo.getUid() == pUid;
    }

    public boolean isNotRoomOwner(long pUid) {
        // Negation of isRoomOwner: with no room info, every uid counts as not the owner.
        return roomInfo == null || roomInfo.getUid() != pUid;
    }

    public int findMicIndexByAccount(String pAccount) {
        // The account must be numeric, since Long.valueOf throws NumberFormatException otherwise,
        // including on null. Parsing normalises the text, e.g. "007" is searched as "7".
        return findMicIndex(Long.valueOf(pAccount));
    }

    /**
     * @param pAccount
     * @return boolean
     * @description 判断用户是否在麦上
     */
    public boolean isAccountOnMic(final String pAccount) {
        RoomQueueInfo queueInfo;
        final int size = micQueue.size();
        for (int i = 0; i < size; i++) {
            queueInfo = micQueue.valueAt(i);
            if (queueInfo == null ||
                    queueInfo.mChatRoomMember == null) {
                continue;
            }
            if (Objects.equals(queueInfo.mChatRoomMember.getAccount(), pAccount)) {
                // A matching non-owner counts as on mic; the room owner counts only when that
                // seat's mic info is not offline.
                return !isRoomOwnerAccount(queueInfo.mChatRoomMember.getAccount()) || !queueInfo.mRoomMicInfo.isOffline();
            }
        }
        return false;
    }


    public boolean isCurrentUserAccount(String pAccount) {
        return Objects.equals(pAccount, String.valueOf(AuthModel.get().getUid()));
    }

    /** 同 {@link #isCurrentUserAccount(String)} */
    public boolean isSelf(String pAccount) {
        return isCurrentUserAccount(pAccount);
    }

    /** 同 {@link #isCurrentUserAccount(String)} */
    public boolean isMyAccount(String pAccount) {
        return isCurrentUserAccount(pAccount);
    }

    /** 同 {@link #isCurrentUser(long)} */
    public boolean isCurrentUid(long uid) {
        return isCurrentUser(uid);
    }

    /**
     * @param pAccount
     * @return boolean
     * @description 是否管理员
     */
    public boolean isInMemberList(String pAccount) {
        // Linear scan of memberList by account, where an empty list or no match gives false;
        // isRoomAdmin and isManagerOrOwner rely on it.
        if (CollectionUtils.isEmpty(memberList)) {
            return false;
        }

        for (ChatRoomMember member : memberList) {
            if (Objects.equals(member.getAccount(), pAccount)) {
                return true;
            }
        }
        return false;
    }

    void removeMember(String account) {
        if (!CollectionUtils.isEmpty(memberList) && !TextUtils.isEmpty(account)) {
            ListIterator<ChatRoomMember> iterator = memberList.listIterator();
            while (iterator.hasNext()) {
                if (Objects.equals(iterator.next().getAccount(), account)) {
                    iterator.remove();
                    // Only the first match is removed; addMember keeps accounts unique.
                    break;
                }
            }
            // the current user is downgraded to a normal member
            if (getInstance().isCurrentUserAccount(account) && ownerMember != null) {
                ownerMember.setMemberType(MemberType.NORMAL);
            }
        }
    }

    public boolean isMicLocked(int index) {
        RoomQueueInfo info = getQueueInfo(index);
        if (info == null ||
                info.mRoomMicInfo == null) {
            // A missing seat, or one without mic info, counts as locked, so unknown seats are
            // treated as unavailable.
            return true;
        }
        return info.mRoomMicInfo.isMicLock();
    }

    /**
     * @return Long
     * @description 房间id
     */
    public long getRoomId() {
        // 0 stands for no room, as in getRoomOwnerUid.
        return roomInfo == null ? 0 : roomInfo.getRoomId();
    }

    /**
     * @return Long
     * @description 房主uid
     */
    public long getRoomOwnerUid() {
        return roomInfo == null ? 0 : roomInfo.getUid();
    }

    /**
     * 房间 uid，即房主 uid
     */
    public long getRoomUid() {
        return getRoomOwnerUid();
    }

    /**
     * 当前用户是房间管理员（在管理员列表里）
     */
    public boolean isRoomAdmin() {
        return isCurrentUserInMemberList();
    }

    public boolean isShowMessage() {
        return showMessage;
    }

    public void setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
    }

    /**
     * 背景音乐被用户暂停
     */
    public boolean isPlayerPaused() {
        return PlayerModel.get().getState() == 2;
    }

    /**
     * uid 已在某个麦位上
     */
    public boolean isInMicQueue(long uid) {
        return isUidOnMic(uid);
    }

    public void resetState() {
        // Clears members, room and entry data, gift values and seats, but leaves the message
        // history; release resets that too.
        clearMembers();

        if (roomEnterResult != null) {
            roomEnterResult = null;
        }

        if (roomInfo != null) {
            roomInfo = null;
        }

        chatRoomReady = false;

        AudioController.getInstance().clearGiftValues();

        if (micQueue != null) {
            micQueue.clear();
        }

        micGiftDrawables.clear();
        queueLoaded = false;
    }

    public int findEmptyMicIndex() {
        if (micQueue == null) {
            // Integer.MIN_VALUE means no free seat, here and in findMicIndex, so callers must test
            // for it rather than -1.
            return Integer.MIN_VALUE;
        }
        int size = micQueue.size();
        if (size <= 0) {
            return Integer.MIN_VALUE;
        }
        // SparseArray keeps keys ascending, so the lowest free seat index wins; e.g. seat 0 taken
        // and seat 1 empty returns 1. A seat whose member has a null account also counts as free.
        for (int i = 0; i < size; i++) {
            int key = micQueue.keyAt(i);
            RoomQueueInfo queueInfo = micQueue.valueAt(i);
            ChatRoomMember member = queueInfo.mChatRoomMember;
            if (member == null || member.getAccount() == null) {
                return key;
            }
        }
        return Integer.MIN_VALUE;
    }

    public boolean isCurrentUserOnMic() {
        return isUidOnMic(AuthModel.get().getUid());
    }

    public boolean isCurrentUserInMemberList() {
        return isInMemberList(String.valueOf(AuthModel.get().getUid()));
    }

    public boolean isCurrentUserRoomOwner() {
        return roomInfo != null && roomInfo.getUid() == AuthModel.get().getUid();
    }

    public boolean isManagerOrOwner() {
        return isCurrentUserInMemberList() || isCurrentUserRoomOwner();
    }

    public boolean isGiftEnabled() {
        // Fixed false, so shouldShowGiftValue depends on roomInfo alone.
        return false;
    }

    /**
     * @return boolean
     * @description 是否显示礼物值
     */
    public boolean shouldShowGiftValue() {
        return !isGiftEnabled() && roomInfo != null && roomInfo.getShowGiftValue();
    }

    /** 同 {@link #shouldShowGiftValue()} */
    public boolean isShowGiftValue() {
        return shouldShowGiftValue();
    }

    /**
     * @description AvRoomDataManager资源释放，清空数据
     */
    public void release() {
        // The voice room is released first, then state is cleared and the history reset to a
        // single welcome message.
        VoiceRoomManager.getInstance().release();
        resetState();
        resetChatRoomData();
    }

    /**
     * @description 清空麦位信息中的账号
     */
    public void clearMicMembers() {
        // Keeps every seat and its mic info but removes its member, so seat keys stay the same.
        final int size = micQueue.size();
        RoomQueueInfo queueInfo;
        for (int i = 0; i < size; i++) {
            queueInfo = micQueue.valueAt(i);
            if (queueInfo.mChatRoomMember != null) {
                queueInfo.mChatRoomMember = null;
            }
        }
    }

    public ChatRoomMember getMemberByAccount(String pAccount) {
        // Searches onlineMembers only, not memberList; no match or an empty list gives null.
        if (!CollectionUtils.isEmpty(onlineMembers)) {
            for (ChatRoomMember member : onlineMembers) {
                if (Objects.equals(member.getAccount(), pAccount)) {
                    return member;
                }
            }
        }
        return null;
    }

    /**
     * @param mic
     * @description 根据 [mic ] 更新当前成员的扩展信息
     */
    public void updateMicExtension(ChatRoomMember mic) {
        final int size = micQueue.size();
        if (mic == null) {
            return;
        }
        Log.e("AvRoomDataManager更新麦位", mic.getNick());
        // Members lacking an extension or account are ignored; every seat holding the account is
        // updated, as the loop has no break.
        if (mic.getExtension() == null
                || TextUtils.isEmpty(mic.getAccount())) {
            return;
        }

        for (int i = 0; i < size; i++) {
            int queueKey = micQueue.keyAt(i);
            RoomQueueInfo info = micQueue.get(queueKey);
            if (info == null || info.mChatRoomMember == null) {
                continue;
            }
            if (mic.getAccount().equals(info.mChatRoomMember.getAccount())) {
                info.mChatRoomMember.setExtension(mic.getExtension());
            }
        }
    }

    public void updateMemberExtension(String account, final Map<String, Object> extension) {
        // Unlike updateMicExtension, the given map is set even when it is null.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        final int size = micQueue.size();
        RoomQueueInfo queueInfo;
        ChatRoomMember member;
        for (int i = 0; i < size; i++) {
            int queueKey = micQueue.keyAt(i);
            queueInfo = micQueue.get(queueKey);
            if (queueInfo == null) {
                continue;
            }

            member = queueInfo.mChatRoomMember;
            if (member == null) {
                continue;
            }
            if (account.equals(member.getAccount())) {
                queueInfo.mChatRoomMember.setExtension(extension);
            }
        }
    }

    public void addMember(ChatRoomMember member) {
        // Duplicates by account are ignored, which is why a single removal in removeMember is
        // enough.
        if (member == null || containsMember(member.getAccount())) {
            return;
        }
        this.memberList.add(member);
    }

    public boolean containsMember(String account) {
        for (ChatRoomMember chatRoomMember : memberList) {
            // String.valueOf turns a null account into the text "null", which matches no member
            // unless one has that literal account.
            if (Objects.equals(chatRoomMember.getAccount(), String.valueOf(account))) {
                return true;
            }
        }
        return false;
    }

    public int findMicIndex(long uid) {
        final int size = micQueue.size();
        RoomQueueInfo queueInfo;
        for (int i = 0; i < size; i++) {
            queueInfo = micQueue.valueAt(i);
            if (queueInfo == null || queueInfo.mChatRoomMember == null) {
                continue;
            }
            if (Objects.equals(queueInfo.mChatRoomMember.getAccount(), String.valueOf(uid))) {
                // Returns the seat key, not the array position; e.g. seats keyed 1..8 with the
                // user on the third entry give 3.
                return micQueue.keyAt(i);
            }
        }
        return Integer.MIN_VALUE;
    }


    /**
     * @param pMicPosition
     * @return String
     * @description 获取[pMicPosition]麦上的用户
     */
    public String getMicAccount(int pMicPosition){
        RoomQueueInfo queueInfo = getQueueInfo(pMicPosition);
        if (queueInfo != null && queueInfo.mChatRoomMember != null) {
            return queueInfo.mChatRoomMember.getAccount();
        }
        return null;
    }

    /**
     * Moves a member to micKey: any seat already holding that account is replaced by a fresh
     * RoomQueueInfo with the same mic info and no member, then value is stored. E.g. a user on
     * seat 2 placed on seat 5 leaves seat 2 empty. A null value or member is ignored, and a
     * non-numeric micKey throws NumberFormatException.
     */
    public void putMicQueueInfo(String micKey, RoomQueueInfo value) {
        if (null == value) {
            return;
        }
        if (null == value.mChatRoomMember) {
            return;
        }
        Integer key = Integer.valueOf(micKey);
        RoomQueueInfo temp;
        int size = RoomDataManager.getInstance().micQueue.size();
        for (int i = 0; i < size; i++) {
            temp = RoomDataManager.getInstance().micQueue.valueAt(i);
            if (temp.mChatRoomMember == null) {
                continue;
            }
            if (Objects.equals(temp.mChatRoomMember.getAccount(), value.mChatRoomMember.getAccount())) {
                // Replacing an existing key keeps the size and key order, so the loop index stays
                // valid.
                micQueue.put(RoomDataManager.getInstance().micQueue.keyAt(i), new RoomQueueInfo(temp.mRoomMicInfo, null));
            }
        }

        micQueue.put(key, value);
    }


    public List<ChatRoomMessage> getMessageHistory() {
        // Returns the live list, so callers see and can change the stored history.
        return messageHistory;
    }


    private void appendMessage(ChatRoomMessage message) {
        if (message == null) {
            return;
        }
        messageHistory.add(message);
        if (messageProcessor != null) {
            messageProcessor.onNext(message);
        }
        trimMessageHistory();
    }

    private RoomDataManager() {
        // postValue delivers on the main thread later, so observers get micQueue after
        // construction; listeners are registered after it.
        queueLiveData.postValue(micQueue);
        registerListeners();
    }

    /**
     * A PublishProcessor hands subscribers only the messages emitted after they subscribe; earlier
     * ones are in getMessageHistory.
     */
    public PublishProcessor<ChatRoomMessage> getMessageProcessor() {
        return messageProcessor;
    }

    private void resetChatRoomData() {
        resetMessages(true);
    }

    /**
     * With addFirst true the history restarts with RoomChatManager's welcome message; false leaves
     * it empty.
     */
    public void resetMessages(boolean addFirst) {
        Log.i("AvRoomDataManager", "chatRoomDataRelease");
        messageHistory.clear();
        if (addFirst) {
            Log.i("AvRoomDataManager", "addFirst");
            messageHistory.add(RoomChatManager.getInstance().createWelcomeMessage());
        }
    }
}
