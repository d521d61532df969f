/*
 * Posts status-bar notifications through the system NotificationManager from a lazily created
 * singleton. sendNotification always uses id 1 and request code 1, so each call replaces the
 * previous standard notification. sendCustomNotification draws a RemoteViews layout and takes a
 * new id from a per-instance counter that skips 1, so custom notifications pile up beside the
 * standard one. Both put the value in a "content" extra, open the given Activity class when
 * tapped, and remove themselves after the tap.
 */
package com.synelio.common.tools.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.synelio.common.R;

public class NotificationTools {

    /**
     * The context from the first getInstance call is kept for the singleton's lifetime, and
     * contexts passed later are ignored.
     */
    private static NotificationTools mNotification;

    /**
     * This counter is never reset, so custom ids keep growing for as long as the singleton lives.
     */
    private int notificationCount = 0;
    private Context mContext = null;
    /**
     * Holds the id and request code used by the most recent custom notification.
     */
    private int currentI = 0;

    private NotificationTools(Context context) {
        mContext = context;
    }

    /**
     * 获取单例对象
     *
     * @param context 上下文
     * @return 单例对象
     */
    public static NotificationTools getInstance(Context context) {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building an instance.
        if (mNotification == null) {
            synchronized (NotificationTools.class) {
                if (mNotification == null) {
                    mNotification = new NotificationTools(context);
                }
            }
        }
        return mNotification;
    }

    /**
     * 通知栏发通知
     *
     * @param title   标题
     * @param value   显示值
     * @param content 具体通知内容
     * @param clazz   参数2跳转到的新Activity
     */
    public void sendNotification(String title, String value, String content, Class clazz) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("content", value);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses any existing PendingIntent for the same
        // Activity class and replaces its extra with this call's value.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // DEFAULT_ALL turns on the default sound, vibration and lights, and setAutoCancel
        // dismisses the notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Every call shares id 1, so a new standard notification replaces the one shown before.
        manager.notify(1, builder.build());
    }

    /**
     * 通知栏发通知
     *
     * @param titleStr 标题字符串
     * @param msgStr   发送值
     * @param clazz    传值的新Activity
     */
    public void sendCustomNotification(String titleStr, String msgStr, Class clazz) {

        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("content", msgStr);
        // Each call takes the next counter value, skipping the standard id 1, e.g. 0 then 2, so
        // custom notifications stack and each PendingIntent keeps its own extra.
        currentI = notificationCount++;
        if (currentI == 1) {
            currentI = notificationCount++;
        }
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, currentI, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The custom layout shows only titleStr and the icon; msgStr is carried only in the intent
        // extra.
        RemoteViews mRemoteView = new RemoteViews(mContext.getPackageName(), R.layout.view_notification_type);
        mRemoteView.setTextViewText(R.id.tv_text, titleStr);
        mRemoteView.setImageViewResource(R.id.iv_icon, R.drawable.ic_launcher);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
                .setDefaults(Notification.DEFAULT_ALL)
                .setContent(mRemoteView)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // The custom notification is posted under the same id used as its request code, so tapping
        // it opens the intent built in this call.
        manager.notify(currentI, builder.build());
    }
}
