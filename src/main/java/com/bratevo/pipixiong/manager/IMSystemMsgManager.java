/*
 * Singleton that listens for NetEase IM custom notifications once observeSystemMessages is called.
 * Each non-empty content string is parsed as JSON with fastjson and passed to handleSystemMessage,
 * which reads the first and second ids and the data object.
 */
package com.bratevo.pipixiong.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

public class IMSystemMsgManager {

    private static final class IMSystemMsgManagerHolder {
        private static final IMSystemMsgManager INSTANCE = new IMSystemMsgManager();
    }

    public static IMSystemMsgManager getInstance() {
        return IMSystemMsgManagerHolder.INSTANCE;
    }

    private IMSystemMsgManager() {
    }


    /**
     * Each call builds and registers a new observer, so calling it twice delivers every
     * notification twice.
     */
    public void observeSystemMessages(){
        Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification customNotification) {
                String content = customNotification.getContent();
                if (TextUtils.isEmpty(content)){
                    return;
                }
                // Parsing and handling errors are printed and swallowed, so one bad notification
                // does not break the observer.
                try {
                    JSONObject jsonObject = JSON.parseObject(content);
                    handleSystemMessage(jsonObject);
                } catch (Exception e ){
                    e.printStackTrace();
                }
            }

        };
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);
    }

    private void handleSystemMessage(JSONObject jsonObject){
        if (jsonObject == null){
            return;
        }
        // fastjson's getIntValue returns 0 when the key is missing and getJSONObject returns null,
        // so absent fields never throw here.
        int firstID = jsonObject.getIntValue("first");
        int secondID = jsonObject.getIntValue("second");
        JSONObject data = jsonObject.getJSONObject("data");
    }
}
