/*
 * Queues chat room messages that were sent successfully and whose custom header is the queue or
 * kick-mic type, then republishes them one at a time as room events. The singleton's handler
 * drains the list from its head and reschedules itself while items remain. Each message therefore
 * reaches RoomChatManager's event processor in the order it was reported sent.
 */
package com.bratevo.pipixiong.model.room2;

import android.os.Handler;
import android.os.Message;

import com.bratevo.net.base.BaseModel;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomEvent;
import com.bratevo.pipixiong.msg.attachment.CustomAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import io.reactivex.processors.PublishProcessor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

//按 150ms 间隔逐条分发已发送成功的自定义消息
public class RoomMessageQueue extends BaseModel {
    private static RoomMessageQueue instance;
    /**
     * Holds whole messages rather than attachments. It is unsynchronized, shared with
     * DispatchHandler, and non-empty only while a handler message is scheduled.
     */
    private List<ChatRoomMessage> pendingMessages = new ArrayList<>();
    private DispatchHandler handler = new DispatchHandler(this);

    private RoomMessageQueue() {
    }

    public static RoomMessageQueue get() {
        if (instance == null) {
            synchronized (RoomMessageQueue.class) {
                if (instance == null) {
                    instance = new RoomMessageQueue();
                }
            }
        }
        return instance;
    }

    public void onSendRoomMessageSuccess(ChatRoomMessage msg) {
        MsgTypeEnum msgType = msg.getMsgType();
        if (msgType == MsgTypeEnum.custom) {
            // The cast assumes every custom message reported here carries a CustomAttachment.
            CustomAttachment attachment = (CustomAttachment) msg.getAttachment();
            if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE
                    || attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC) {
                //这里将消息添加到队列进行发送
                pendingMessages.add(msg);
                // Only the item that makes the list non-empty schedules the handler; for example,
                // two messages added at 0 ms go out at about 150 and 300 ms.
                if (pendingMessages.size() == 1) {
                    handler.sendEmptyMessageDelayed(0, 150);
                }
            }
        }
    }

    /**
     * Wraps the message in event type 3 and emits it on the shared room event processor.
     */
    private void dispatchMessage(ChatRoomMessage msg) {
        PublishProcessor<RoomEvent> processor = RoomChatManager.getInstance().getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(3);
        event.setChatRoomMessage(msg);
        processor.onNext(event);
    }

    private static class DispatchHandler extends Handler {
        /**
         * A weak reference, so scheduled handler messages do not keep the queue reachable; once it
         * is gone, handleMessage stops.
         */
        WeakReference<RoomMessageQueue> owner;

        DispatchHandler(RoomMessageQueue dispatcher) {
            this.owner = new WeakReference<>(dispatcher);
        }

        @Override
        public void handleMessage(Message msg) {
            RoomMessageQueue dispatcher = owner.get();
            if (dispatcher == null) {
                return;
            }
            super.handleMessage(msg);
            if (dispatcher.pendingMessages.size() > 0) {
                // Removes the head so messages are republished in arrival order.
                ChatRoomMessage m = dispatcher.pendingMessages.remove(0);
                if (m != null) {
                    dispatcher.dispatchMessage(m);
                }
            }
            //继续推送队列中的下一条
            if (dispatcher.pendingMessages.size() > 0) {
                sendEmptyMessageDelayed(0, 150);
            }
        }
    }
}
