/*
 * Reopens the current room when this broadcast arrives: it reads the room held by RoomDataManager
 * and opens RoomActivity for that room's uid, doing nothing if no room is set.
 */
package com.bratevo.pipixiong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.room.activity.RoomActivity;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        RoomInfo roomInfo = RoomDataManager.get().roomInfo;
        if (roomInfo!= null){
            RoomActivity.openRoom(context,roomInfo.getUid());
        }
    }
}
