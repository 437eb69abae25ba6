/*
 * Builds the notification the receiver posts. It auto-cancels on tap, shows the title as ticker
 * and heading and the summary as text, and opens the given PendingIntent; sound and vibration are
 * then applied from the user's push settings.
 */
package com.garvizo.qysmartcity.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

import com.garvizo.qysmartcity.R;

/**
 * 个推通知工厂
 */
public class PushNotificationFactory {

    public static Notification buildNotification(Context context, String title, String content, PendingIntent contentIntent) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(contentIntent);

        Notification notification = builder.build();

        // Both settings default to true when never saved, so a fresh install gets sound and
        // vibration.
        boolean isRingEnabled = PushPreferences.isRingEnabled(context);
        boolean isVibrateEnabled = PushPreferences.isVibrateEnabled(context);

        //响铃
        if (isRingEnabled) {
            notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131623937");
        }

        //震动
        if (isVibrateEnabled) {
            // Assigning defaults replaces the whole mask set earlier by setDefaults, so
            // DEFAULT_LIGHTS no longer applies once vibration is on.
            notification.defaults = Notification.DEFAULT_VIBRATE;
        }

        //响铃和震动
        if (isRingEnabled && isVibrateEnabled) {
            notification.defaults = Notification.DEFAULT_VIBRATE;
            notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131623937");
        }

        return notification;
    }
}
