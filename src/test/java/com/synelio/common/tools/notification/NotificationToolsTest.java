/*
 * Posts notifications through the NotificationTools singleton and inspects them with the shadow
 * NotificationManager. Standard notifications share id 1, so the second one replaces the first.
 * The first custom notification uses id 0, and a second custom one adds a third entry and leaves
 * the standard one unchanged. The second argument of each send call comes back as the "content"
 * extra of the notification's content intent.
 */
package com.synelio.common.tools.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J10.21: notifications are posted; a new standard one replaces the last, a custom one gets its own id. */
@RunWith(RobolectricTestRunner.class)
public class NotificationToolsTest {

    @Test
    public void standardAndCustomNotificationsArePosted() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationTools tools = NotificationTools.getInstance(app);
        tools.sendNotification("新订单", "order-1", "有 1 个新订单", Activity.class);
        tools.sendNotification("新订单", "order-2", "有 2 个新订单", Activity.class);
        tools.sendCustomNotification("打印完成", "batch-1", Activity.class);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 holds the later of the two standard notifications, so its text and extra come from
        // the "order-2" call.
        Notification standard = shadowOf(manager).getNotification(1);
        assertEquals("有 2 个新订单", shadowOf(standard).getContentText().toString());
        Intent opened = shadowOf(standard.contentIntent).getSavedIntent();
        assertEquals("order-2", opened.getStringExtra("content"));
        // Two entries means the two standard sends shared one id, plus one custom notification.
        assertEquals(2, shadowOf(manager).size());
        assertEquals("batch-1", shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent().getStringExtra("content"));

        // A second custom notification stacks beside the standard one instead of replacing it.
        tools.sendCustomNotification("打印完成", "batch-2", Activity.class);
        // A count of 3 shows that the second custom notification took an id other than 0 or 1.
        assertEquals(3, shadowOf(manager).size());
        standard = shadowOf(manager).getNotification(1);
        assertEquals("有 2 个新订单", shadowOf(standard).getContentText().toString());
        assertEquals("order-2", shadowOf(standard.contentIntent).getSavedIntent().getStringExtra("content"));
    }
}
