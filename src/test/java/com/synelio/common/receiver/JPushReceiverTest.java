/*
 * Checks that the push receiver turns push broadcasts into app-side effects, using a Robolectric
 * application. A notification whose JSON extra names a pay failure must come out as a
 * PayResultEvent, and a registration broadcast must store its id through the static
 * BaseApplication.sp helper. A second test finds the receiver that the manifest declares for
 * package installs and checks that it announces the installed package. The test instance
 * subscribes itself to the default EventBus, so each test registers first and teardown unregisters
 * and restores the shared helper.
 */
package com.synelio.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.eventbus_event.PackageEvent;
import com.synelio.common.eventbus_event.PayResultEvent;
import com.synelio.common.tools.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    private final List<PayResultEvent> events = new ArrayList<>();
    private final List<PackageEvent> packages = new ArrayList<>();
    /**
     * Captured when JUnit builds the instance for each test method, so tearDown can put back
     * whatever helper the application had before a test swapped it.
     */
    private final SharedPreferencesHelper previousSp = BaseApplication.sp;

    /**
     * Greenrobot EventBus 2 dispatches to public methods named onEvent by parameter type, so these
     * two overloads collect pay results and package events separately.
     */
    public void onEvent(PayResultEvent event) {
        events.add(event);
    }

    public void onEvent(PackageEvent event) {
        packages.add(event);
    }

    @After
    public void tearDown() {
        // The default EventBus is a process-wide singleton, so this instance must not stay
        // subscribed into later tests; the static preference helper is restored for the same
        // reason.
        EventBus.getDefault().unregister(this);
        BaseApplication.sp = previousSp;
    }

    @Test
    public void notificationTypeBecomesEventAndRegistrationIdIsSaved() {
        EventBus.getDefault().register(this);
        JPushReceiver receiver = new JPushReceiver();
        // The extra is a JSON object whose type field is what the receiver maps, here to a
        // PayResultEvent with message "failure".
        Intent notification = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"payFailureNotification\"}");
        receiver.onReceive(RuntimeEnvironment.getApplication(), notification);
        assertEquals(1, events.size());
        assertEquals("failure", events.get(0).getMsg());

        // Installed before the registration broadcast so that the saved id lands in a helper
        // backed by this test's application and can be read back under the key sp_RegistrationID.
        BaseApplication.sp = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-1"));
        assertEquals("reg-1", BaseApplication.sp.getValue("sp_RegistrationID"));
    }

    @Test
    public void installedPackageIsAnnouncedByTheManifestReceiver() throws Exception {
        EventBus.getDefault().register(this);
        // The data URI uses the package scheme, so the package name is the part after "package:",
        // which is "com.example.shop".
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.shop"));
        List<ResolveInfo> declared = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(added, 0);
        // Resolution goes through the manifest and not a direct constructor, so this also proves
        // that exactly one receiver is declared for package-added broadcasts; it is then built by
        // reflection through its no-argument constructor and called directly.
        assertEquals(1, declared.size());
        ((BroadcastReceiver) Class.forName(declared.get(0).activityInfo.name).newInstance())
                .onReceive(RuntimeEnvironment.getApplication(), added);
        assertEquals(1, packages.size());
        assertEquals(Intent.ACTION_PACKAGE_ADDED, packages.get(0).getPackageAction());
        assertEquals("com.example.shop", packages.get(0).getPackageName());
    }
}
