// Stand-in for the Umeng push SDK (not served by any registry): handles an arriving message by showing it as a
// notification.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /**
     * Every message becomes a notification here, whatever its display_type; the real handler
     * passes custom messages to dealWithCustomMessage instead.
     */
    public void handleMessage(Context context, UMessage msg) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("umeng_push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "umeng_push");
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.title).setContentText(msg.text).setAutoCancel(true);
        nm.notify(String.valueOf(msg.msg_id).hashCode(), builder.build());
    }
}
