/*
 * Turns an alarm broadcast into a notification. It reads an id, title, content and URI string from
 * the intent extras and builds a notification that opens MainActivity with that URI as data and
 * select_page set to 2. The notification is posted under the app-name tag with that id.
 */
package oct.mama.utils.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import oct.mama.R;
import oct.mama.activity.MainActivity;
import oct.mama.globalVar.MyApplication;

public class GrouponAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to 0 when absent. notify uses the same tag with this id, so alarms that share
        // an id replace each other's notification.
        int notifyId = intent.getIntExtra("AlarmUtils_id", 0);
        String title = intent.getStringExtra("AlarmUtils_title");
        String content = intent.getStringExtra("AlarmUtils_content");
        Uri datauri = Uri.parse(intent.getStringExtra("AlarmUtils_Uri"));
        Intent intentmain = new Intent();
        intentmain.setClass(context, MainActivity.class);
        intentmain.putExtra("select_page", 2);
        intentmain.setData(datauri);
        // With request code 0 and no flags, an existing PendingIntent whose intent matches on
        // component and data is reused and keeps its original extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intentmain, 0);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.theme_color_default))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setTicker(title).setContentTitle(title).setContentText(content)
                .setContentIntent(contentIntent).build();
        // Auto-cancel removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(MyApplication.getMyApplicationContext().getString(R.string.app_name), notifyId, notification);
    }
}
