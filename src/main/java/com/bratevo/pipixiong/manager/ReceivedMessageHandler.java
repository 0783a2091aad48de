/*
 * Static-only helper with a private constructor. A batch that CollectionUtils reports as empty is
 * ignored. Otherwise it asks the message service for recent contacts asynchronously and posts the
 * result on the default EventBus.
 */
package com.bratevo.pipixiong.manager;

import com.bratevo.utils.CollectionUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 收到私聊（非聊天室）消息后：重新取最近联系人并通过 EventBus 发出，
 * 订阅 List&lt;RecentContact&gt; 的界面（首页消息角标、房间底栏）据此刷新未读数。
 */
final class ReceivedMessageHandler {

    private ReceivedMessageHandler() {
    }

    static void handle(List<IMMessage> messages) {
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        // The callback ignores the result code and exception. Only a non-null list is posted, so a
        // failed query produces no event.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recentContacts, Throwable exception) {
                if (recentContacts != null) {
                    EventBus.getDefault().post(recentContacts);
                }
            }
        });
    }
}
