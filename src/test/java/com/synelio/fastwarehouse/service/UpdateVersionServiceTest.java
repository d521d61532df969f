/*
 * Robolectric tests of the update check: UpdateVersionService asks the local GatewayServer for the
 * latest version and opens UpdateActivity when it is newer. setUp grants storage and install
 * permissions, clears the update-later flag and has the server offer version 1.1.0. check()
 * creates the service, waits for the activity intent it starts and builds UpdateActivity from that
 * intent. The tests cover downloading and handing the file to the installer, a forced update and
 * skipping the check.
 */
package com.synelio.fastwarehouse.service;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.synelio.common.common.Common;
import com.synelio.common.tools.FileUtils;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.activity.UpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.nio.file.Files;
import java.nio.file.Paths;

import server.GatewayServer;
import server.VersionApi;
import testing.TestServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateVersionServiceTest {

    private GatewayServer server;
    private ShadowApplication app;
    private Intent found;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        Application application = RuntimeEnvironment.getApplication();
        app = shadowOf(application);
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Installs from this app are allowed, so the hand-off to the installer is not stopped by
        // the unknown-sources setting.
        shadowOf(application.getPackageManager()).setCanRequestPackageInstalls(true);
        // The flag is cleared so the service runs its check.
        // updateLaterStopsTheServiceWithoutACheck covers the case where it is set.
        Common.getInstance().setUpdateLater(false);
        server.api(VersionApi.class).viewVersion = "1.1.0";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A start of the service, as MainActivity makes after login: the check finds 1.1.0 (app is 1.0) and opens the update screen. */
    private ActivityController<UpdateActivity> check() throws Exception {
        Robolectric.buildService(UpdateVersionService.class).create();
        // The intent is stored in the field found, because a lambda cannot assign a local
        // variable.
        TestServer.waitUntil(() -> (found = app.getNextStartedActivity()) != null);
        assertEquals(UpdateActivity.class.getName(), found.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateActivity.class, found).setup();
    }

    @Test
    public void newVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        UpdateActivity screen = check().get();
        assertEquals("发现新版本 V1.1.0", ((android.widget.TextView) screen.findViewById(R.id.tv_up_new_version)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_up_no_update).getVisibility());

        screen.findViewById(R.id.bt_up_mow_update).performClick();
        // The update button starts the download, and the installer intent is started only after it
        // finishes, hence the wait.
        TestServer.waitUntil(() -> (found = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, found.getAction());
        assertEquals("application/vnd.android.package-archive", found.getType());
        assertEquals("com.synelio.common.fileProvider3", found.getData().getAuthority());
        // The downloaded APK, found through the last path segment of the content URI, must match
        // the server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/web", server.api(VersionApi.class).file)),
                Files.readAllBytes(new FileUtils().getApksFile(found.getData().getLastPathSegment()).toPath()));
    }

    @Test
    public void forcedUpdateOffersNoLaterAndBlocksBack() throws Exception {
        server.api(VersionApi.class).forceUpdate = "1";
        ActivityController<UpdateActivity> screen = check();
        // In a forced update the later button is INVISIBLE, and back leaves the screen open.
        assertEquals(View.INVISIBLE, screen.get().findViewById(R.id.iv_up_no_update).getVisibility());
        screen.get().onBackPressed();
        assertFalse(screen.get().isFinishing());
        // The version details stay in the Common singleton, with forceUpdate "1".
        assertEquals("1", Common.getInstance().getUpVersionBean().getForceUpdate());
    }

    @Test
    public void updateLaterStopsTheServiceWithoutACheck() {
        Common.getInstance().setUpdateLater(true);
        UpdateVersionService service = Robolectric.buildService(UpdateVersionService.class).create().get();
        // With update-later set, the service stops itself as soon as it is created.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
