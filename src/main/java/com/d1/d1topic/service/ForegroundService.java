/*
 * Keeps the app's process in the foreground by posting an ongoing notification as soon as the
 * service starts, and removes it when the service is destroyed. Each start calls startForeground
 * again with the same id, which replaces the notification instead of adding another. Tapping the
 * notification brings up MainActivity.
 */
package com.d1.d1topic.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.d1.d1topic.R;
import com.d1.d1topic.app.ui.MainActivity;

/**
 * 前台服务：MainActivity 在时运行，带一条常驻通知让应用保持在前台，别的什么也不做
 */
public class ForegroundService extends Service {

    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "foreground";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, buildNotification());
        // START_STICKY asks the system to recreate the service after a kill and call
        // onStartCommand again, possibly with a null intent, which this method does not read
        // anyway.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        // From Android 8 a notification needs a channel. Creating a channel that already exists
        // only updates its name, so repeated starts do not pile up channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent intent = new Intent(this, MainActivity.class);
        // SINGLE_TOP reuses MainActivity when it is already on top instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE stops whoever fires the intent from changing it; request code 0 is the
        // only PendingIntent made here.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // setOngoing keeps the user from swiping the notification away.
        return builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.feeds_foreground_running))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
    }
}
