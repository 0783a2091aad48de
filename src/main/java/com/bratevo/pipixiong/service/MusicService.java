/*
 * Shows a foreground now-playing notification for the room's music, reading the state and current
 * song from the shared PlayerModel singleton on each start call. If the player is not playing or
 * has no current song, that start request stops the service instead of posting a notification.
 * Callers can therefore call start after every player change and let the service decide whether to
 * stay up. stop tears it down and removes the notification.
 */
package com.bratevo.pipixiong.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.bratevo.pipixiong.bean.player.LocalMusicInfo;
import com.bratevo.pipixiong.model.localmusic.PlayerModel;

/**
 * 房间背景音乐的前台服务：播放中时常驻通知显示当前歌曲，没有在播放就结束自己。
 */
public class MusicService extends Service {
    private static final String CHANNEL_ID = "room_music";
    private static final int NOTIFICATION_ID = 1002;
    /** PlayerModel 的播放状态：播放中 */
    private static final int STATE_PLAYING = 1;

    public static void start(Context context) {
        context.startService(new Intent(context, MusicService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, MusicService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PlayerModel player = PlayerModel.get();
        LocalMusicInfo music = player.getCurrentMusic();
        // Any state other than STATE_PLAYING, such as paused, counts as not playing.
        if (player.getState() != STATE_PLAYING || music == null) {
            // stopSelf(startId) takes effect only if no newer start request has arrived, so it
            // cannot cancel a later start that found music playing.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The same NOTIFICATION_ID is reused, so a song change updates the text in place; a null
        // song name shows as empty.
        startForeground(NOTIFICATION_ID, buildNotification(music.getSongName() == null ? "" : music.getSongName()));
        return START_NOT_STICKY;
    }

    private Notification buildNotification(String songName) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "音乐", NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle("正在播放")
                .setContentText(songName)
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
