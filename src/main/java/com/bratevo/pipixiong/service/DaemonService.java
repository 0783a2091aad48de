/*
 * Keeps a foreground notification showing the current room while the user is in one. The static
 * start puts the room title into the intent, onStartCommand promotes the service to the foreground
 * with a notification built from that title, and stop ends the service. Tapping the notification
 * sends a broadcast to the receiver instead of opening an activity directly.
 */
package com.bratevo.pipixiong.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.receiver.NotificationClickReceiver;

/**
 * 在房间里时的前台服务：常驻通知显示当前房间，点击通知回到房间（{@link NotificationClickReceiver}）。
 */
public class DaemonService extends Service {
    private static final String CHANNEL_ID = "room_daemon";
    private static final int NOTIFICATION_ID = 1001;
    private static final String EXTRA_TITLE = "room_title";

    public static void start(Context context, RoomInfo roomInfo) {
        Intent intent = new Intent(context, DaemonService.class);
        // A null room puts a null extra, which onStartCommand turns into an empty content text.
        intent.putExtra(EXTRA_TITLE, roomInfo == null ? null : roomInfo.getTitle());
        context.startService(intent);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, DaemonService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String title = intent == null ? null : intent.getStringExtra(EXTRA_TITLE);
        // startForeground runs on every start command under the same NOTIFICATION_ID, so calling
        // start again for another room replaces the shown title in place.
        startForeground(NOTIFICATION_ID, buildNotification(title == null ? "" : title));
        // START_NOT_STICKY: if the process is killed the system does not recreate the service, so
        // the notification returns only when start is called again.
        return START_NOT_STICKY;
    }

    private Notification buildNotification(String roomTitle) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            // Channels exist only from Android O on; creating one with an existing id adds no
            // duplicate, so this can run on every build.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "房间", NotificationManager.IMPORTANCE_LOW));
        }
        Intent click = new Intent(this, NotificationClickReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle("正在房间中")
                .setContentText(roomTitle)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
