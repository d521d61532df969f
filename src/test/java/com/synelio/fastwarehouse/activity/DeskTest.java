/*
 * Tests for the home and desk screens, each starting from a logged-in MainActivity. setUp starts
 * the test server, adds a user, maps token1 to that user in server.tokens and stores the token and
 * phone before building the activity, so the app starts with a session the server accepts. The
 * tap, type and text helpers look first in the fragment on top (peekFragment) and fall back to the
 * activity. tap also idles the main looper so fragment transactions finish before the next
 * assertion. Results that depend on the server are polled with TestServer.waitUntil, and the
 * PC-login tests feed generated QR camera frames to CaptureActivity.
 */
package com.synelio.fastwarehouse.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.synelio.common.activity.CaptureActivity;
import com.synelio.common.custom_widget.X5WebView;
import com.synelio.common.custom_widget.textinput.TextInputLayout;
import com.synelio.common.tools.SharedPreferencesHelper;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.desk.fragment.AboutAppFragment;
import com.synelio.fastwarehouse.business.desk.fragment.DeskOrderFragment;
import com.synelio.fastwarehouse.business.desk.fragment.DeskPrinterFragment;
import com.synelio.fastwarehouse.business.desk.fragment.MyFragment;
import com.synelio.fastwarehouse.business.desk.fragment.ScanCodeLoginPcFragment;
import com.synelio.fastwarehouse.business.desk.fragment.SystemProtocolFragment;
import com.synelio.fastwarehouse.business.express_account.fragment.ExpressAccountListFragment;
import com.synelio.fastwarehouse.business.express_rule.fragment.ExpressRuleListFragment;
import com.synelio.fastwarehouse.business.importandexportorders.ImportOrdersFragment;
import com.synelio.fastwarehouse.business.login.RegistrationPageActivity;
import com.synelio.fastwarehouse.business.maintain_mailing_information.fragment.ManageMailingAddressFragment;
import com.synelio.fastwarehouse.business.orders.fragment.CanceledOrderFragment;
import com.synelio.fastwarehouse.business.orders.fragment.HandleOrderFragment;
import com.synelio.fastwarehouse.business.print.SearchOrderPrintFragment;
import com.synelio.fastwarehouse.business.print.PrintedFragment;
import com.synelio.fastwarehouse.business.print.UnprintFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.AccountApi;
import server.GatewayServer;
import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home and desk (jobs 2.1-2.10, 7.9): a logged-in user on MainActivity, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class DeskTest {
    private static final String PHONE = "13812345678";
    private GatewayServer server;
    private AccountApi accounts;
    /**
     * The test's own helper on the application context, used to seed the token and account and
     * later to read what the app left there.
     */
    private SharedPreferencesHelper sp;
    private String userId;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        accounts = server.api(AccountApi.class);
        // addUser returns the user id that later checks compare with confirmedBy and with
        // server.tokens. The password given here is the one the password test expects to stay
        // until the correct old password is entered.
        userId = accounts.addUser(PHONE, "secret12");
        server.tokens.put("token1", userId);
        sp = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
        sp.putValue("sp_token", "token1");
        sp.putValue("sp_user_account", PHONE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tabsSwitchAndDoubleBackExits() throws Exception {
        // The start tab's tag is "function". Tabs are found by tag in the activity's fragment
        // manager.
        assertEquals("function", main.getTabCurr());
        tap(R.id.ll_time_text_hint);
        assertEquals("Order", main.getTabCurr());
        // The old tab is hidden, not removed, so each tab fragment stays findable by its tag after
        // switching.
        assertTrue(tab("Order").isVisible());
        assertTrue(tab("function").isHidden());
        tap(R.id.printer_bt_layout);
        assertTrue(tab("Printer") instanceof DeskPrinterFragment);
        assertTrue(tab("Order").isHidden());

        // The first back press only shows a toast and keeps the activity; the second one finishes
        // it.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void recreatedHomeKeepsItsTab() throws Exception {
        // Uses its own controller instead of the activity from setUp. The chosen tab must survive
        // two recreations in a row, so the restored state has to be saved again too.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.printer_bt_layout).performClick();
        main = controller.recreate().get();
        idle();
        main = controller.recreate().get();
        idle();
        assertEquals("Printer", main.getTabCurr());
        tap(R.id.function_bt_layout);
        assertEquals("function", main.getTabCurr());
    }

    @Test
    public void deskShowsGreetingAndPhoneAndOpensShortcuts() throws Exception {
        // The middle four digits of the phone are masked, so the one from setUp, 13812345678,
        // shows as 138****5678.
        assertEquals("138****5678", text(R.id.tv_phone_number));
        TextView greeting = main.findViewById(R.id.tv_time_text);
        assertNotEquals("", greeting.getText().toString());
        // rows and pages pair by index. Import (index 2) and export (index 3) both open
        // ImportOrdersFragment and differ only in the "type" argument, "1" for import and "2" for
        // export.
        int[] rows = {R.id.ll_express_account, R.id.ll_distribution_rule, R.id.ll_import_order, R.id.ll_export_order,
                R.id.ll_mail_address, R.id.ll_user_info};
        Class<?>[] pages = {ExpressAccountListFragment.class, ExpressRuleListFragment.class, ImportOrdersFragment.class,
                ImportOrdersFragment.class, ManageMailingAddressFragment.class, MyFragment.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            idle();
            assertTrue(pages[i].isInstance(main.peekFragment()));
            if (i == 2 || i == 3) {
                assertEquals(i == 2 ? "1" : "2", main.peekFragment().getArguments().getString("type"));
            }
        }
    }

    @Test
    public void minuteTickRegreetsAndRegainedNetworkIsAnnounced() throws Exception {
        TextView greeting = main.findViewById(R.id.tv_time_text);
        greeting.setText("");
        // The greeting is blanked first, so non-empty text after the tick shows it was rewritten.
        main.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertNotEquals("", greeting.getText().toString());

        // The app is expected to send its own network_connected broadcast in reply. The loop looks
        // through every broadcast sent, including the test's own, so their order does not matter.
        main.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        boolean announced = false;
        for (Intent sent : shadowOf(main.getApplication()).getBroadcastIntents()) {
            announced |= "network_connected".equals(sent.getAction());
        }
        assertTrue(announced);
    }

    @Test
    public void scanningAPcCodeLogsThePcIn() throws Exception {
        // A fresh PC code has no confirmedBy. Confirming closes the confirm page and records this
        // user on the code.
        String code = accounts.issuePcCode();
        scanPcCode(code);
        main.findViewById(R.id.btn_confirm).performClick();
        TestServer.waitUntil(() -> main.peekFragment() == null);
        assertEquals(userId, accounts.pcCodes.get(code).confirmedBy);
    }

    @Test
    public void usedPcCodeIsInvalidAndRescanOpensTheCamera() throws Exception {
        String code = accounts.issuePcCode();
        // Marking the code confirmed by another user makes it already used before the scan.
        accounts.pcCodes.get(code).confirmedBy = "someone";
        scanPcCode(code);
        main.findViewById(R.id.btn_confirm).performClick();
        // The server's refusal turns the confirm button into its rescan label, and the next click
        // on that button closes the page and starts CaptureActivity again.
        TestServer.waitUntil(() -> "重新扫码".equals(text(R.id.btn_confirm)));
        assertEquals("二维码已失效", text(R.id.tv_confirm_hint));
        main.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertNull(main.peekFragment());
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderDeskHostsHandleAndCancelledPages() throws Exception {
        tap(R.id.order_bt_layout);
        DeskOrderFragment desk = (DeskOrderFragment) tab("Order");
        TabLayout tabs = desk.getView().findViewById(R.id.tb_layout);
        assertEquals("可处理", tabs.getTabAt(0).getText().toString());
        assertEquals("已取消", tabs.getTabAt(1).getText().toString());
        ViewPager pager = desk.getView().findViewById(R.id.view_pager);
        assertTrue(pages(desk).get(0) instanceof HandleOrderFragment);
        // The pager is moved to the second page before that page's fragment is checked.
        pager.setCurrentItem(1);
        idle();
        assertTrue(pages(desk).get(1) instanceof CanceledOrderFragment);
    }

    @Test
    public void printDeskHostsBothListsAndSearch() throws Exception {
        tap(R.id.printer_bt_layout);
        Fragment desk = tab("Printer");
        TabLayout tabs = desk.getView().findViewById(R.id.tablayout);
        assertEquals("未打印", tabs.getTabAt(0).getText().toString());
        assertEquals("已打印", tabs.getTabAt(1).getText().toString());
        assertTrue(pages(desk).get(0) instanceof UnprintFragment);
        assertTrue(pages(desk).get(1) instanceof PrintedFragment);
        // The search icon opens SearchOrderPrintFragment on top of the desk.
        tap(R.id.iv_search);
        assertTrue(main.peekFragment() instanceof SearchOrderPrintFragment);
    }

    @Test
    public void myPageShowsDownloadQrAndDialsTheServicePhone() throws Exception {
        tap(R.id.ll_user_info);
        BitmapDrawable qr = (BitmapDrawable) ((android.widget.ImageView) main.findViewById(R.id.iv_qr_code)).getDrawable();
        assertNotNull(qr.getBitmap());
        tap(R.id.ll_call_phone);
        // The dialog appears asynchronously, so the wait covers both its existence and its
        // inflated confirm button.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-820-0000", dial.getDataString());

        // Registers a launchable MAIN/LAUNCHER activity under that package in the shadow package
        // manager, so the app's lookup finds an activity to start after confirming. The service
        // number is then expected on the clipboard.
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.Main");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(qq);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(qq, launcher);
        tap(R.id.ll_qq);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(qq, shadowOf(main).getNextStartedActivity().getComponent());
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800000000", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void changingThePasswordChecksTheOldOne() throws Exception {
        tap(R.id.ll_user_info);
        tap(R.id.ll_change_password);
        type(R.id.et_origin_password, "wrong12");
        type(R.id.et_source_password, "newpass1");
        tap(R.id.btn_submit);
        TextInputLayout origin = main.findViewById(R.id.til_origin_password);
        // The wait ends when the origin field's layout reports getState() as true after the wrong
        // old password. The stored password must still be unchanged.
        TestServer.waitUntil(origin::getState);
        assertEquals("secret12", accounts.users.get(PHONE).password);

        ((EditText) main.findViewById(R.id.et_origin_password)).setText("secret12");
        tap(R.id.btn_submit);
        TestServer.waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("newpass1", accounts.users.get(PHONE).password);
        // After the change, the stored token still maps to the same user on the server, so the
        // session survives the password change.
        assertEquals(userId, server.tokens.get(sp.getValue("sp_token")));
        assertTrue(main.peekFragment() instanceof MyFragment);
    }

    @Test
    public void logoutClearsTheLoginAndOpensTheLoginForm() throws Exception {
        tap(R.id.ll_user_info);
        tap(R.id.ll_system_setting);
        tap(R.id.tv_logout);
        // Logout must remove both stored values, open RegistrationPageActivity with state "0" and
        // finish the home activity.
        assertNull(sp.getValue("sp_token"));
        assertNull(sp.getValue("sp_user_account"));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(RegistrationPageActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("0", login.getStringExtra("state"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndAgreement() throws Exception {
        tap(R.id.ll_user_info);
        tap(R.id.ll_system_setting);
        tap(R.id.rl_app_about);
        assertTrue(main.peekFragment() instanceof AboutAppFragment);
        assertEquals("1.0", text(R.id.tv_version_code));
        tap(R.id.rl_system_service_protocol);
        assertTrue(main.peekFragment() instanceof SystemProtocolFragment);
        X5WebView web = main.peekFragment().getView().findViewById(R.id.x5webview);
        // The agreement page loads from the test server, so its URL is built from the server's
        // base address.
        assertEquals(server.baseUrl() + "app/protocol.html", web.getWebView().getUrl());
        assertTrue(web.findViewById(R.id.img_close).isShown());
        // Closing the web page returns to the About page and leaves the activity running.
        tap(R.id.img_close);
        assertFalse(main.isFinishing());
        assertTrue(main.peekFragment() instanceof AboutAppFragment);
    }

    @Test
    public void expiredTokenAsksToLogInAgain() throws Exception {
        // With no tokens on the server, token1 is no longer accepted, so the request made by
        // opening the order tab is expected to bring up the re-login dialog.
        server.tokens.clear();
        tap(R.id.order_bt_layout);
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_show_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录已失效，请重新登录", ((TextView) dialog.findViewById(R.id.tv_show_content)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertNull(sp.getValue("sp_token"));
        assertEquals(RegistrationPageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the scan icon and lets the camera see the PC's QR: MainActivity opens the confirm page. */
    private void scanPcCode(String code) throws Exception {
        // Camera permission is granted first so that tapping the scan icon starts CaptureActivity.
        // That activity is built from the started intent, and its private camera field is read by
        // reflection.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        tap(R.id.iv_scan);
        Intent scan = shadowOf(main).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR payload is JSON with type login and the issued code as data.
        String text = "{\"type\":\"login\",\"data\":\"" + code + "\"}";
        // Frames are sent at offsets of 20, 27, 34, 41 and 48 px and stop once the capture
        // activity finishes. The assertion after the loop requires one of them to have been
        // accepted.
        for (int shift = 0; shift < 5 && !capture.isFinishing(); shift++) {
            shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height, 20 + shift * 7));
        }
        assertTrue(capture.isFinishing());
        idle();
        assertTrue(main.peekFragment() instanceof ScanCodeLoginPcFragment);
    }

    /** A camera frame (NV21: luminance plane, then grey chroma) showing the QR code of text, 2 px a module. */
    private static byte[] frame(String text, int width, int height, int at) throws Exception {
        // A requested size of 0×0 lets ZXing return the matrix at its natural size, one cell per
        // module, with its default quiet zone.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
        // NV21 needs width*height luma bytes plus half as many chroma bytes; for 640×480 that is
        // 307200 + 153600 = 460800.
        byte[] data = new byte[width * height * 3 / 2];
        // Luma is all white (0xFF) and chroma is the neutral 0x80, so only the dark modules below
        // differ.
        java.util.Arrays.fill(data, 0, width * height, (byte) 0xFF);
        java.util.Arrays.fill(data, width * height, data.length, (byte) 0x80);
        // Each module becomes a 2×2 block of black luma at offset (at, at). The doubled QR width
        // plus at must fit within width and height, since the index is not bounds-checked.
        for (int y = 0; y < qr.getHeight() * 2; y++) {
            for (int x = 0; x < qr.getWidth() * 2; x++) {
                if (qr.get(x / 2, y / 2)) {
                    data[(y + at) * width + at + x] = 0;
                }
            }
        }
        return data;
    }

    private Fragment tab(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static java.util.List<Fragment> pages(Fragment desk) {
        return desk.getChildFragmentManager().getFragments();
    }

    /**
     * The view is looked up in the top fragment's view when there is one. The helper falls back to
     * the activity when no fragment is on top, the fragment has no view, or the id is not in it,
     * and it idles afterwards.
     */
    private void tap(int id) {
        View view = main.peekFragment() != null && main.peekFragment().getView() != null
                ? main.peekFragment().getView().findViewById(id) : null;
        (view != null ? view : main.findViewById(id)).performClick();
        idle();
    }

    private void type(int id, String text) {
        // Needs a fragment with a view on top. The whole text is set at once.
        EditText field = main.peekFragment().getView().findViewById(id);
        field.setText(text);
    }

    private String text(int id) {
        // Unlike tap(), this does not check that the top fragment has a view.
        View view = main.peekFragment() != null ? main.peekFragment().getView().findViewById(id) : null;
        return ((TextView) (view != null ? view : main.findViewById(id))).getText().toString();
    }

    private static void idle() {
        // Runs every main looper task that is due now, without moving the clock forward.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
