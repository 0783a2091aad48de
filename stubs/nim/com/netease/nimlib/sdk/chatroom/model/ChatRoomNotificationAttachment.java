// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import java.util.List;
import java.util.Map;

public class ChatRoomNotificationAttachment extends NotificationAttachment {
    private List<String> targets;
    private List<String> targetNicks;
    private Map<String, Object> extension;

    public List<String> getTargets() {
        return targets;
    }

    public void setTargets(List<String> targets) {
        this.targets = targets;
    }

    public List<String> getTargetNicks() {
        return targetNicks;
    }

    public void setTargetNicks(List<String> targetNicks) {
        this.targetNicks = targetNicks;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
