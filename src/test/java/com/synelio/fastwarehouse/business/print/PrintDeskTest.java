/*
 * Robolectric tests drive the print desk of MainActivity against a local GatewayServer, one fresh
 * server per test. setUp logs in by token, starts the printer Bluetooth service, opens the desk
 * and keeps its fragment. The helpers click tabs, bottom-bar buttons, recycler rows and keyboard
 * keys, then pump the main looper through TestServer.waitUntil until the expected screen or text
 * appears. Server data is set up or read back over plain HTTP (addSender, storedTemplates). What
 * reached the printer is read from PrintPort.SENT, which a test clears just before it prints.
 */
package com.synelio.fastwarehouse.business.print;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qr.PrintPort;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.custom_widget.TextTitle;
import com.synelio.common.tools.SharedPreferencesHelper;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.activity.MainActivity;
import com.synelio.fastwarehouse.business.desk.fragment.DeskPrinterFragment;
import com.synelio.fastwarehouse.business.maintain_mailing_information.fragment.ManageMailingAddressFragment;
import com.synelio.fastwarehouse.common.FastWarehouseCommon;
import com.synelio.fastwarehouse.service.PrinterBluetoothService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import server.GatewayServer;
import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test builds its own server, activity and desk in setUp, and tearDown stops the server
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintDeskTest {

    private GatewayServer server;
    private MainActivity activity;
    /**
     * This is the fragment under the tag "Printer". tab() and the search tests reach their screens
     * through its views and child fragments.
     */
    private Fragment desk;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The app reads this token from shared preferences, and addSender and storedTemplates send
        // it as their token header, so the server can match both to the same user.
        server.tokens.put("print-token", "print-user");
        Application app = RuntimeEnvironment.getApplication();
        new SharedPreferencesHelper(app).putValue("sp_token", "print-token");
        // The Bluetooth permissions are granted before the activity is built, so they are already
        // in place when the activity and the printer service start.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The desk starts with no printer connected, so the print buttons stay disabled until
        // connectPrinter has run.
        FastWarehouseCommon.getInstance().setConnected(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric does not run started services by itself, so the intent that MainActivity
        // started during setup() is taken and that service is created by hand.
        Robolectric.buildService(PrinterBluetoothService.class, shadowOf(app).getNextStartedService()).create();
        activity.findViewById(R.id.printer_bt_layout).performClick();
        // The desk fragment is looked up only after the looper has committed it, because a lookup
        // straight after the click could return null.
        TestServer.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("Printer") instanceof DeskPrinterFragment);
        desk = activity.getSupportFragmentManager().findFragmentByTag("Printer");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** J2.5 tab 0 (J4.1) or 1 (J4.6) of the print desk. */
    private Fragment tab(int position) throws Exception {
        ((TabLayout) view(desk, R.id.tablayout)).getTabAt(position).select();
        // A condition that is always true makes waitUntil idle the main looper exactly once, so
        // the tab change and its fragment commits take effect before the search below.
        TestServer.waitUntil(() -> true);
        for (Fragment f : desk.getChildFragmentManager().getFragments()) {
            // Position 0 matches UnprintFragment and any other position matches PrintedFragment,
            // so tab(1) returns the printed list.
            if (position == 0 ? f instanceof UnprintFragment : f instanceof PrintedFragment) {
                return f;
            }
        }
        // This is reached when the desk has no child fragment of the wanted type yet.
        throw new AssertionError("no tab " + position);
    }

    /** Waits until the top screen is of the given type. */
    private <T extends Fragment> T on(Class<T> type) throws Exception {
        // The wait also needs a created view, because view() calls getView().findViewById and
        // would throw on a fragment whose view is still null.
        TestServer.waitUntil(() -> type.isInstance(activity.peekFragment()) && activity.peekFragment().getView() != null);
        return type.cast(activity.peekFragment());
    }

    /**
     * The result type comes from the caller, so a wrong expected type only fails later, with a
     * ClassCastException where the value is used.
     */
    private static <T extends View> T view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private void click(Fragment f, int id) throws Exception {
        view(f, id).performClick();
        // The looper idles once after the click, without waiting for any result.
        TestServer.waitUntil(() -> true);
    }

    /**
     * The button index depends on the screen. On the unprint tab, 0 brings back the create entry
     * and 1 runs the chosen template. On FilterTermFragment, 1 saves a new template, 2 saves an
     * edit and 0 asks to delete.
     */
    private void bottom(Fragment f, int button) throws Exception {
        ((BottomActionBar) view(f, R.id.base_bottom_action)).getBtn(button).performClick();
        TestServer.waitUntil(() -> true);
    }

    private void row(Fragment f, int recyclerId, int position) throws Exception {
        RecyclerView rv = view(f, recyclerId);
        // The wait needs more rows than the position. For example, row 10 of the province list
        // needs at least 11 items loaded.
        TestServer.waitUntil(() -> rv.getAdapter().getItemCount() > position);
        // The list is measured and laid out at exactly 1080×4000 px so that view holders exist.
        // Without this layout, findViewHolderForAdapterPosition returns null and the click throws
        // a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestServer.waitUntil(() -> true);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) view(f, id)).getText().toString();
    }

    /** Saves a template from the create screen with the given order channel. */
    private void createTemplate(Fragment unprint, String channel) throws Exception {
        // When the create entry is hidden, bottom button 0 is pressed first to show it. The second
        // template in templateIsPickedAndRun depends on this.
        if (view(unprint, R.id.ll_create_filter).getVisibility() != View.VISIBLE) {
            bottom(unprint, 0);
        }
        click(unprint, R.id.ll_create_filter);
        FilterTermFragment term = on(FilterTermFragment.class);
        ((EditText) view(term, R.id.cet_order)).setText(channel);
        bottom(term, 1);
        // The save counts as done only when the unprint screen shows the new channel as its chosen
        // template.
        TestServer.waitUntil(() -> text(unprint, R.id.tv_order).equals(channel));
    }

    /** A sender address of the user (the default), as the address screens add it. */
    private void addSender() throws Exception {
        // This is the default sender address, isDefault 1, whose name the print screens are
        // expected to show.
        addSender("李发货", 1);
    }

    private void addSender(String name, int isDefault) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "gateway/bxzwarehouse/address/add").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", "print-token");
        try (OutputStream out = c.getOutputStream()) {
            // The JSON is written as UTF-8 bytes because the names and places are Chinese.
            out.write(("{\"shipName\":\"" + name + "\",\"shipMobile\":\"13712345678\",\"province\":\"浙江省\",\"city\":\"杭州市\",\"county\":\"西湖区\",\"address\":\"文三路1号\",\"isDefault\":" + isDefault + "}").getBytes("UTF-8"));
        }
        // getResponseCode is what sends the request, and the server must answer 200.
        assertEquals(200, c.getResponseCode());
    }

    /** The user's templates as the server keeps them (JSON). */
    private String storedTemplates() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "gateway/bxzwarehouse/orderPrint/getAllFilterTemplate").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("token", "print-token");
        try (InputStream in = c.getInputStream()) {
            // The "\\A" delimiter makes next() return the whole body at once. An empty body would
            // throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The first view of the type with the given text in the tree, or null. */
    private static <T extends TextView> T find(View v, Class<T> type, String text) {
        // The match uses type.isInstance, so TextView.class also matches Buttons and EditTexts,
        // while Button.class matches only buttons.
        if (type.isInstance(v) && text.equals(((TextView) v).getText().toString())) {
            return type.cast(v);
        }
        // The tree is searched depth first, in pre-order. A view that is not a ViewGroup skips the
        // loop, so leaves return null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the printer screen from the given one; a printer nearby is found and tapped. */
    private Fragment tapFoundPrinter(Fragment from) throws Exception {
        // texttile_printer is a TextTitle whose inner rl opens ConnectPrinterFragment.
        click(view(from, R.id.texttile_printer), R.id.rl);
        Fragment connect = on(ConnectPrinterFragment.class);
        // The printer is a fixed remote device. Its name, set through the shadow, is what
        // connectPrinter later expects as the subtitle.
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("QR-386A");
        // A discovery result is faked with an ACTION_FOUND broadcast, so the connect screen lists
        // this device as row 0.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        row(connect, R.id.recyclerview, 0);
        return connect;
    }

    /** J4.10: a found printer is listed, tapped and connected; the screen closes. */
    private void connectPrinter(Fragment from) throws Exception {
        tapFoundPrinter(from);
        // A successful connection pops the connect screen, which brings the calling screen back to
        // the top.
        TestServer.waitUntil(() -> activity.peekFragment() == from);
        assertEquals("QR-386A", ((TextTitle) view(from, R.id.texttile_printer)).getSubTitle());
    }

    /**
     * This overload clicks a view inside another view, such as the rl of a TextTitle, rather than
     * inside a fragment.
     */
    private void click(View v, int id) throws Exception {
        v.findViewById(id).performClick();
        TestServer.waitUntil(() -> true);
    }

    private static String sent() throws Exception {
        StringBuilder b = new StringBuilder();
        synchronized (PrintPort.SENT) {
            for (byte[] cmd : PrintPort.SENT) {
                // Each command is decoded as GB2312 so the Chinese names can be searched for. The
                // commands are joined with no separator, so a match can span two commands.
                b.append(new String(cmd, "gb2312"));
            }
        }
        return b.toString();
    }

    /** J4.1, J4.2: new templates are saved and picked; one that finds no order only toasts, the other runs. */
    @Test
    public void templateIsPickedAndRun() throws Exception {
        Fragment unprint = tab(0);
        // The two templates are created in this order. The run just after this works on the last
        // one made, 抖音, which finds no order.
        createTemplate(unprint, "京东");
        createTemplate(unprint, "抖音");
        bottom(unprint, 1);
        TestServer.waitUntil(() -> "没有符合条件的未打印订单".equals(ShadowToast.getTextOfLatestToast()));
        // Only the toast is shown, and no result screen is pushed.
        assertTrue(activity.peekFragment() == null);

        ((ViewGroup) view(unprint, R.id.fifter_multipleFlow)).getChildAt(0).performClick();
        assertEquals("京东", text(unprint, R.id.tv_order));
        bottom(unprint, 1);
        FilterResultFragment result = on(FilterResultFragment.class);
        // The 京东 template finds 2 unprinted orders on this server.
        TestServer.waitUntil(() -> text(result, R.id.tv_order_num).equals("2"));
    }

    /** J4.2: a template is changed, then deleted, which leaves just the create entry. */
    @Test
    public void templateIsEditedAndDeleted() throws Exception {
        Fragment unprint = tab(0);
        createTemplate(unprint, "淘宝");
        click(unprint, R.id.ll_edit);
        FilterTermFragment term = on(FilterTermFragment.class);
        // The edit screen fills its field in the background. The test waits for "淘宝" to appear
        // before typing, so the late load cannot overwrite "京东".
        TestServer.waitUntil(() -> ((EditText) view(term, R.id.cet_order)).getText().toString().equals("淘宝"));
        ((EditText) view(term, R.id.cet_order)).setText("京东");
        bottom(term, 2);
        TestServer.waitUntil(() -> text(unprint, R.id.tv_order).equals("京东"));

        click(unprint, R.id.ll_edit);
        bottom(on(FilterTermFragment.class), 0);
        // Delete goes through a confirm dialog, and the template is only removed once btn_confirm
        // is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // With no template left, the list of templates hides and the create entry shows.
        TestServer.waitUntil(() -> view(unprint, R.id.ll_common_fifter).getVisibility() == View.GONE
                && view(unprint, R.id.ll_create_filter).getVisibility() == View.VISIBLE);
    }

    /** J4.2: if the carriers can't be loaded, the edit screen can't save, so the template is kept. */
    @Test
    public void templateIsKeptWhenCarriersFailToLoad() throws Exception {
        Fragment unprint = tab(0);
        createTemplate(unprint, "淘宝");
        // The carrier list request is replaced by an API error with code "-1", whose message the
        // edit screen is expected to display.
        server.route("bxzwarehouse/orderPrint/getAllTransportBrand", c -> {
            throw new GatewayServer.ApiException("-1", "系统繁忙");
        });
        click(unprint, R.id.ll_edit);
        FilterTermFragment term = on(FilterTermFragment.class);
        TestServer.waitUntil(() -> find(term.getView(), TextView.class, "系统繁忙") != null);
        BottomActionBar bar = view(term, R.id.base_bottom_action);
        assertFalse(bar.getBtn(1).isEnabled());
        assertFalse(bar.getBtn(2).isEnabled());
        // The template is checked on the server itself, by a substring of the raw JSON, to prove
        // that nothing was saved or deleted.
        assertTrue(storedTemplates().contains("\"orderChannel\":\"淘宝\""));
    }

    /** J4.3: ticked provinces come back to the template screen. */
    @Test
    public void provincesAreChosen() throws Exception {
        Fragment unprint = tab(0);
        click(unprint, R.id.ll_create_filter);
        FilterTermFragment term = on(FilterTermFragment.class);
        click(view(term, R.id.textTitle_receipt), R.id.rl);
        ChooseReceiptFragment receipt = on(ChooseReceiptFragment.class);
        // Row 10 of the province list is 浙江省, as the subtitle assertion below shows.
        row(receipt, R.id.recyclerview, 10);
        click(receipt, R.id.tv_sure);
        TestServer.waitUntil(() -> activity.peekFragment() == term);
        assertEquals("浙江省", ((TextTitle) view(term, R.id.textTitle_receipt)).getSubTitle());
    }

    /** J4.4, J4.9, J4.10, J7.2: the next batch is printed on the connected printer and the count drops. */
    @Test
    public void nextBatchIsPrinted() throws Exception {
        addSender();
        Fragment unprint = tab(0);
        createTemplate(unprint, "京东");
        bottom(unprint, 1);
        FilterResultFragment result = on(FilterResultFragment.class);
        TestServer.waitUntil(() -> text(result, R.id.tv_name).equals("李发货"));
        // A batch size of 200 is picked, but with no printer connected since setUp, print (button
        // 1) stays disabled.
        click(result, R.id.tv_200);
        assertFalse(((BottomActionBar) view(result, R.id.base_bottom_action)).getBtn(1).isEnabled());

        connectPrinter(result);
        // The sent commands are cleared only after connecting, so only this batch's output is
        // checked.
        PrintPort.SENT.clear();
        bottom(result, 1);
        // Both found orders are printed, so the unprinted count drops from 2 to 0.
        TestServer.waitUntil(() -> text(result, R.id.tv_order_num).equals("0"));
        TestServer.waitUntil(() -> sent().contains("吴霞") && sent().contains("宋刚"));
        // The label carries the sender's name and a CODE128 barcode command for the waybill.
        assertTrue(sent().contains("李发货") && sent().contains("BARCODE 55,625,\"128\",3,55,2,0,0,\"ZT9000000020\""));

        activity.popFragment();
        bottom(unprint, 1);
        // Running the same template again finds nothing, because both orders are now printed.
        TestServer.waitUntil(() -> "没有符合条件的未打印订单".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J4.4: a size longer than an int typed on the any-size keyboard gets the range toast. */
    @Test
    public void anySizeBeyondIntIsRefused() throws Exception {
        Fragment unprint = tab(0);
        createTemplate(unprint, "京东");
        bottom(unprint, 1);
        FilterResultFragment result = on(FilterResultFragment.class);
        View any = view(result, R.id.tv_any);
        // The any-size field is driven by a raw touch down and up rather than performClick, and
        // this opens a dialog with a keypad.
        any.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        any.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        View keyboard = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Eleven nines make 99999999999, one digit longer than the int maximum of 2147483647.
        for (int i = 0; i < 11; i++) {
            find(keyboard, Button.class, "9").performClick();
        }
        // The keypad's confirm button is found by the platform's "OK" text.
        find(keyboard, Button.class, activity.getString(android.R.string.ok)).performClick();
        TestServer.waitUntil(() -> true);
        assertEquals("请输入打印范围在1-200内", ShadowToast.getTextOfLatestToast());
        // The dialog stays open after the refusal, so another value can be typed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** J4.6, J4.8, J4.9 (its link picks through J6.3): a printed order is reprinted from another sender, only once a printer is connected. */
    @Test
    public void printedOrderIsReprinted() throws Exception {
        // This second address is not the default. reprintFirstPrintedOrder then adds 李发货 as the
        // default, so the list holds two senders.
        addSender("王寄件", 0);
        PrintSettingFragment setting = reprintFirstPrintedOrder();
        TestServer.waitUntil(() -> text(setting, R.id.tv_name).equals("李发货"));
        click(view(setting, R.id.texttitle_sender_info), R.id.rl);
        ChooseSenderFragment choose = on(ChooseSenderFragment.class);
        click(choose, R.id.tv_management_address);
        // Tapping a row in the address management screen returns to the sender chooser, which is
        // then expected on top again.
        row(on(ManageMailingAddressFragment.class), R.id.rcv, 0);
        TestServer.waitUntil(() -> activity.peekFragment() == choose);
        // Row 1 of the chooser is 王寄件, the second of the two addresses.
        row(choose, R.id.recyclerview, 1);
        TestServer.waitUntil(() -> activity.peekFragment() == setting && text(setting, R.id.tv_name).equals("王寄件"));
        // Print stays disabled until a printer is connected.
        assertFalse(view(setting, R.id.tv_print).isEnabled());

        connectPrinter(setting);
        PrintPort.SENT.clear();
        click(setting, R.id.tv_print);
        // After printing, every screen is popped. 徐涛 is the receiver of the first printed order.
        TestServer.waitUntil(() -> activity.peekFragment() == null && sent().contains("徐涛"));
        assertTrue(sent().contains("王寄件"));
    }

    /** J4.10: with Bluetooth off a tapped printer does not connect. */
    @Test
    public void printerDoesNotConnectWhileBluetoothIsOff() throws Exception {
        PrintSettingFragment setting = reprintFirstPrintedOrder();
        // Bluetooth is switched off after the print screen opens but before the printer is tapped.
        BluetoothAdapter.getDefaultAdapter().disable();
        Fragment connect = tapFoundPrinter(setting);
        TestServer.waitUntil(() -> "打印机连接失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed connection leaves the connect screen on top.
        assertTrue(activity.peekFragment() == connect);
    }

    /**
     * The default sender is added first. Row 0 of the printed tab is ticked, and tv_again opens
     * the reprint settings.
     */
    private PrintSettingFragment reprintFirstPrintedOrder() throws Exception {
        addSender();
        Fragment printed = tab(1);
        row(printed, R.id.recyclerview, 0);
        click(printed, R.id.tv_again);
        return on(PrintSettingFragment.class);
    }

    /** J4.5: the filter result's orders are listed with their total and one is picked for printing. */
    @Test
    public void filterResultOrderIsPicked() throws Exception {
        addSender();
        Fragment unprint = tab(0);
        createTemplate(unprint, "京东");
        bottom(unprint, 1);
        click(on(FilterResultFragment.class), R.id.ll_look_detail);
        FilterResultDetailFragment detail = on(FilterResultDetailFragment.class);
        // The detail title carries the count of the 2 orders found by the 京东 template.
        TestServer.waitUntil(() -> text(detail, R.id.fragment_title_text).equals("明细(2)"));
        row(detail, R.id.recyclerview, 1);
        click(detail, R.id.tv_again);
        on(PrintSettingFragment.class);
    }

    /** J4.7: a mobile number finds its order, which is printed; its print batch then finds it again. */
    @Test
    public void orderIsFoundByMobileThenByBatch() throws Exception {
        addSender();
        click(desk, R.id.iv_search);
        SearchOrderPrintFragment search = on(SearchOrderPrintFragment.class);
        // The mobile search needs no wait here, because row() below waits for the results to load.
        search("13900000009");
        row(search, R.id.recyclerview_phone, 0);
        click(search, R.id.tv_print);
        PrintSettingFragment setting = on(PrintSettingFragment.class);
        TestServer.waitUntil(() -> text(setting, R.id.tv_name).equals("李发货"));
        connectPrinter(setting);
        click(setting, R.id.tv_print);
        // Printing from the search returns to the search screen, and the printer stays connected
        // for the second print.
        TestServer.waitUntil(() -> activity.peekFragment() == search);

        // A search for "1" lists print batches. Row 0 is expected to be the batch that was just
        // printed.
        search("1");
        row(search, R.id.recyclerview_batch, 0);
        PrintPort.SENT.clear();
        click(search, R.id.tv_print);
        PrintSettingFragment again = on(PrintSettingFragment.class);
        // The test waits until print becomes enabled, so the click is not made while the button is
        // still off.
        TestServer.waitUntil(() -> view(again, R.id.tv_print).isEnabled());
        click(again, R.id.tv_print);
        TestServer.waitUntil(() -> sent().contains("徐涛"));
    }

    /** J4.7: a found order ticked and then unticked leaves Print off. */
    @Test
    public void untickedSearchResultCannotBePrinted() throws Exception {
        click(desk, R.id.iv_search);
        SearchOrderPrintFragment search = on(SearchOrderPrintFragment.class);
        search("13900000009");
        row(search, R.id.recyclerview_phone, 0);
        assertTrue(view(search, R.id.tv_print).isEnabled());
        // Tapping the same row again unticks it, and with nothing ticked, print is disabled.
        row(search, R.id.recyclerview_phone, 0);
        assertFalse(view(search, R.id.tv_print).isEnabled());
    }

    /** J4.11 (nothing pushes these): the hub copy shows both lists and opens the search; the scan page is empty. */
    @Test
    public void unreachedHubAndScanResultPages() throws Exception {
        // These screens are pushed straight onto the activity, because the test's comment says
        // nothing in the app opens them.
        activity.pushFragment(new PrintAllFragment());
        Fragment hub = on(PrintAllFragment.class);
        assertEquals("已打印", ((TabLayout) view(hub, R.id.tablayout)).getTabAt(1).getText().toString());
        // The hub holds two child fragments, one for each tab.
        assertEquals(2, hub.getChildFragmentManager().getFragments().size());
        click(hub, R.id.iv_search);
        on(SearchOrderPrintFragment.class);
        activity.pushFragment(new PrintScanResultFragment());
        ViewGroup content = on(PrintScanResultFragment.class).getView().findViewById(R.id.content);
        // The first child of the scan page's content area has no children at all.
        assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());
    }

    private void search(String text) throws Exception {
        // The search box belongs to whichever fragment is on top. Only an Enter key-down is
        // dispatched, and there is no wait afterwards.
        EditText box = view(activity.peekFragment(), R.id.idSearchEt);
        box.setText(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }
}
