/*
 * Drives the order screens behind MainActivity's Order tab under Robolectric against a local
 * gateway server. Tests click real views, then check both the screens and the orders the server
 * stores. setUp creates a user through AccountApi, links token tk-orders to it and writes token
 * and user id to BaseApplication.sp before building the activity; tearDown takes the activity
 * down, then stops the server. Every asynchronous answer is awaited with TestServer.waitUntil on a
 * visible text, a list count or the top fragment. The order helper reads OrderApi's records to
 * confirm what the server did, while post and bindExpressAccount call the gateway directly with
 * the same token to prepare data the screens need.
 */
package com.synelio.fastwarehouse.business.orders.fragment;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.activity.MainActivity;
import com.synelio.fastwarehouse.business.desk.fragment.DeskOrderFragment;
import com.synelio.fastwarehouse.business.orders.bean.DrawerBean;
import com.synelio.fastwarehouse.business.orders.bean.OrderBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import server.AccountApi;
import server.GatewayServer;
import server.OrderApi;
import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    private GatewayServer server;
    /**
     * Id of the user created in setUp; order() looks up orders under it.
     */
    private String user;
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> host;
    private MainActivity act;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // A fresh user for each test. The counts asserted below, such as 23 orders in the handle
        // list, are those the server holds for this user.
        user = server.api(AccountApi.class).addUser("13800000009", "secret9");
        server.tokens.put("tk-orders", user);
        // Token and user id are written before setup(), so they are in place for the activity's
        // first requests.
        BaseApplication.sp.putValue("sp_token", "tk-orders");
        BaseApplication.sp.putValue("sp_user_id", user);
        host = Robolectric.buildActivity(MainActivity.class).setup();
        act = host.get();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        server.stop();
    }

    // ---- helpers: the screens are driven through their own views ----

    /** Taps the Order tab of the home screen and returns its pager page of the given type. */
    private <T extends Fragment> T openDeskTab(Class<T> type) throws Exception {
        // The Order tab button attaches DeskOrderFragment. Its pages are child fragments, so they
        // are found through page() rather than through the top of the stack.
        act.findViewById(R.id.order_bt_layout).performClick();
        // Both calls to page(type) in one poll must find the page, and the page must have its
        // view.
        TestServer.waitUntil(() -> page(type) != null && page(type).getView() != null);
        return page(type);
    }

    private <T extends Fragment> T page(Class<T> type) {
        // Looks only at DeskOrderFragment instances that are added, and returns the first child of
        // the wanted type, or null while none is attached.
        for (Fragment desk : act.getSupportFragmentManager().getFragments()) {
            if (desk instanceof DeskOrderFragment && desk.isAdded()) {
                for (Fragment f : desk.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(f)) {
                        return type.cast(f);
                    }
                }
            }
        }
        return null;
    }

    private HandleOrderFragment openHandleOrders() throws Exception {
        HandleOrderFragment f = openDeskTab(HandleOrderFragment.class);
        // The total of 23 orders in tv_total_count marks that the first load is done, so callers
        // get a filled list.
        waitText(f, R.id.tv_total_count, "共23条订单");
        return f;
    }

    private Fragment top() {
        // peekFragment gives the screen pushed over the pager. Tests wait for null after an
        // allotment to know every pushed screen was popped.
        return act.peekFragment();
    }

    private <T extends Fragment> T waitTop(Class<T> type) throws Exception {
        // type.isInstance(null) is false, so an empty stack keeps the wait going.
        TestServer.waitUntil(() -> type.isInstance(top()) && top().getView() != null);
        return type.cast(top());
    }

    private static TextView text(Fragment f, int id) {
        return (TextView) f.getView().findViewById(id);
    }

    private static void waitText(Fragment f, int id, String expected) throws Exception {
        // getView() is checked first so the poll never reads text from a fragment without a view.
        TestServer.waitUntil(() -> f.getView() != null && expected.equals(text(f, id).getText().toString()));
    }

    private static void waitToast(String expected) throws Exception {
        TestServer.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        // The latest toast is cleared after a match, so a later wait for the same text needs a new
        // toast and cannot pass on this one.
        ShadowToast.reset();
    }

    private static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    /** The row adapter of a fragment's list (header rows left out). */
    private static Adapter rows(Fragment f, int listId) {
        ListAdapter a = ((AbsListView) f.getView().findViewById(listId)).getAdapter();
        // Lists with header or footer views wrap their adapter in HeaderViewListAdapter.
        // Unwrapping it makes positions index data rows only, so position 0 is the first order,
        // not a header.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static void tapSelect(Fragment f, int pos) {
        Adapter a = rows(f, R.id.list_view);
        // A fresh row view is bound for pos and its select icon clicked. This relies on the
        // adapter attaching the icon's listener in getView, the same path the on-screen row uses.
        a.getView(pos, null, null).findViewById(R.id.iv_select_icon).performClick();
    }

    private static void confirmDialog() throws Exception {
        // The wait needs a showing dialog that has a confirm button, because the dialog appears
        // only after a server answer and the latest dialog may still be an older one without that
        // button.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    /** Picks dates in the latest date dialog, as its confirm button hands them on. */
    private static void pickDates(String... dates) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        // Reads the dialog's public params field, then its private callback field with access
        // forced, and calls onDateTimeSelected as the confirm button would.
        Object params = d.getClass().getField("params").get(d);
        Field f = params.getClass().getDeclaredField("callback");
        f.setAccessible(true);
        Object cb = f.get(params);
        // One date calls the single-date overload and two call the start-end overload; dates are
        // yyyy-MM-dd strings such as daysAgo makes.
        if (dates.length == 1) {
            cb.getClass().getMethod("onDateTimeSelected", String.class, Dialog.class).invoke(cb, dates[0], d);
        } else {
            cb.getClass().getMethod("onDateTimeSelected", String.class, String.class, Dialog.class)
                    .invoke(cb, dates[0], dates[1], d);
        }
    }

    private static String daysAgo(int days) {
        // The long literal makes the product long: 31 days is 2,678,400,000 ms, past the int limit
        // of 2,147,483,647, where int arithmetic would wrap. Days count back as 24-hour spans from
        // now, formatted in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    private JSONObject order(String id) {
        // Returns the server's record for id, or null once the order is gone, which the delete
        // checks rely on.
        for (JSONObject o : server.api(OrderApi.class).orders(user)) {
            if (o.getString("orderId").equals(id)) {
                return o;
            }
        }
        return null;
    }

    private String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "gateway/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", "tk-orders");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Returns the whole response body, read with the \A delimiter; by the time it returns, the
        // server has handled the request.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Binds the ZTO e-waybill account, as the express account screens do, so its branches can be allotted. */
    private void bindExpressAccount() throws Exception {
        // The grant URL comes back in the data field. The text after state= (six characters, hence
        // +6) is posted back with an account number to complete the binding.
        String url = JSONObject.parseObject(post("bxzwarehouse/edi/getAccountGrantUrl", "{}")).getString("data");
        post("bxzwarehouse/edi/authorize", "{\"state\":\"" + url.substring(url.indexOf("state=") + 6) + "\",\"account\":\"EA1001\"}");
    }

    // ---- jobs ----

    @Test
    public void handleListCancelsSelectionAndBatchCancelsOnlyTheFilteredOrders() throws Exception {
        HandleOrderFragment f = openHandleOrders();
        // The first page shows 20 of the 23 orders.
        assertEquals(20, rows(f, R.id.list_view).getCount());
        // The id is read before the cancel because row 0 changes after the reload.
        String first = ((OrderBean.ListBean) rows(f, R.id.list_view).getItem(0)).getOrderId();
        tapSelect(f, 0);
        assertEquals("已选1条", text(f, R.id.tv_selected_count).getText().toString());
        click(f, R.id.tv_cancel);
        // After the confirmation the count drops to 22, and the server keeps the order with status
        // 100.
        confirmDialog();
        waitToast("取消成功");
        waitText(f, R.id.tv_total_count, "共22条订单");
        assertEquals("100", order(first).getString("status"));

        // allot the new first row to a branch of the bound carrier
        bindExpressAccount();
        // Row 0 is now another order. Selecting it and tapping allot pushes the express screen,
        // whose list has an adapter only once its data is in.
        tapSelect(f, 0);
        click(f, R.id.tv_allot);
        ExpressInfoFragment express = waitTop(ExpressInfoFragment.class);
        TestServer.waitUntil(() -> rows(express, R.id.rv_list) != null);
        ((ViewGroup) rows(express, R.id.rv_list).getView(0, null, null).findViewById(R.id.ll_container))
                .getChildAt(0).performClick();
        // Tapping child 0 of the first express row's ll_container chooses that branch and opens a
        // confirm dialog.
        confirmDialog();
        waitToast("分配成功");
        // top() turns null once the pushed screens are popped back to the pager.
        TestServer.waitUntil(() -> top() == null);
        // the list reloads after the allotment; the filter below must not race that answer
        TestServer.waitUntil(() -> "30".equals(((OrderBean.ListBean) rows(f, R.id.list_view).getItem(0)).getStatus()));
        // D1002, the first row after the cancel, now holds the chosen branch name and status 30.
        assertEquals("杭州西湖网点", order("D1002").getString("expPointName"));
        assertEquals("30", order("D1002").getString("status"));

        // filter "today", then batch-cancel: only today's remaining orders go
        f.getView().findViewById(R.id.ll_filter).performClick();
        // The filter drawer is its own fragment in dl_menu. It is ready once its status grid holds
        // 4 entries.
        TestServer.waitUntil(() -> act.getSupportFragmentManager().findFragmentById(R.id.dl_menu) != null);
        HandleOrderDrawerFragment drawer = (HandleOrderDrawerFragment) act.getSupportFragmentManager().findFragmentById(R.id.dl_menu);
        TestServer.waitUntil(() -> rows(drawer, R.id.gv_status) != null && rows(drawer, R.id.gv_status).getCount() == 4);
        click(drawer, R.id.tv_today);
        click(drawer, R.id.btn_complete);
        // Filtering to today leaves 2 orders, and the earlier selection does not survive, so one
        // row is picked again.
        waitText(f, R.id.tv_total_count, "共2条订单");
        tapSelect(f, 0);
        click(f, R.id.tv_batch_processing);
        BatchProcessingOrderFragment batch = waitTop(BatchProcessingOrderFragment.class);
        // The batch screen counts 2, the whole filtered list, though only one row was selected:
        // batch actions cover every order matching the filter.
        assertEquals("2", text(batch, R.id.tv_order_count).getText().toString());
        click(batch, R.id.tv_cancel);
        confirmDialog();
        // Leaving the batch screen, then a selection count of 0, mark that the cancel finished and
        // the list reloaded.
        TestServer.waitUntil(() -> !(top() instanceof BatchProcessingOrderFragment));
        waitText(f, R.id.tv_selected_count, "已选0条");
        int cancelled = 0;
        // Tallies every order of the user now in status 100. The single cancel and the 2-order
        // batch make 3 of the 6, so the other 3 were in that status before the test.
        for (JSONObject o : server.api(OrderApi.class).orders(user)) {
            cancelled += "100".equals(o.getString("status")) ? 1 : 0;
        }
        assertEquals(3 + 3, cancelled);
    }

    @Test
    public void batchAllotGivesEveryFilteredOrderTheBranch() throws Exception {
        // The account is bound before the list opens, so the express screen can list branches.
        bindExpressAccount();
        HandleOrderFragment f = openHandleOrders();
        f.getView().findViewById(R.id.ll_filter).performClick();
        TestServer.waitUntil(() -> act.getSupportFragmentManager().findFragmentById(R.id.dl_menu) != null);
        HandleOrderDrawerFragment drawer = (HandleOrderDrawerFragment) act.getSupportFragmentManager().findFragmentById(R.id.dl_menu);
        TestServer.waitUntil(() -> rows(drawer, R.id.gv_status) != null && rows(drawer, R.id.gv_status).getCount() == 4);
        click(drawer, R.id.tv_today);
        click(drawer, R.id.btn_complete);
        // Today's filter gives 3 orders here; one selection is enough to open batch processing.
        waitText(f, R.id.tv_total_count, "共3条订单");
        tapSelect(f, 0);
        click(f, R.id.tv_batch_processing);
        click(waitTop(BatchProcessingOrderFragment.class), R.id.tv_allot);
        ExpressInfoFragment express = waitTop(ExpressInfoFragment.class);
        TestServer.waitUntil(() -> rows(express, R.id.rv_list) != null);
        ((ViewGroup) rows(express, R.id.rv_list).getView(0, null, null).findViewById(R.id.ll_container))
                .getChildAt(0).performClick();
        confirmDialog();
        waitToast("分配成功");
        TestServer.waitUntil(() -> top() == null);
        // All 3 filtered orders move to status 30, while D1007 keeps status 10.
        for (String id : new String[]{"D1001", "D1002", "D1003"}) {
            assertEquals("30", order(id).getString("status"));
        }
        assertEquals("10", order("D1007").getString("status"));
    }

    @Test
    public void filterDropsTheSelectionWithItsCountAndButtons() throws Exception {
        HandleOrderFragment f = openHandleOrders();
        tapSelect(f, 0);
        assertEquals("已选1条", text(f, R.id.tv_selected_count).getText().toString());
        f.getView().findViewById(R.id.ll_filter).performClick();
        TestServer.waitUntil(() -> act.getSupportFragmentManager().findFragmentById(R.id.dl_menu) != null);
        HandleOrderDrawerFragment drawer = (HandleOrderDrawerFragment) act.getSupportFragmentManager().findFragmentById(R.id.dl_menu);
        TestServer.waitUntil(() -> rows(drawer, R.id.gv_status) != null && rows(drawer, R.id.gv_status).getCount() == 4);
        click(drawer, R.id.tv_today);
        click(drawer, R.id.btn_complete);
        waitText(f, R.id.tv_total_count, "共3条订单");
        // Refiltering clears the selection: the count reads 0, and cancel and allot are disabled.
        assertEquals("已选0条", text(f, R.id.tv_selected_count).getText().toString());
        assertTrue(!text(f, R.id.tv_cancel).isEnabled());
        assertTrue(!text(f, R.id.tv_allot).isEnabled());
    }

    @Test
    public void drawerLimitsDatesTo29DaysAndFiltersByIntervalImportBatchAndStatus() throws Exception {
        HandleOrderFragment f = openHandleOrders();
        f.getView().findViewById(R.id.ll_filter).performClick();
        TestServer.waitUntil(() -> act.getSupportFragmentManager().findFragmentById(R.id.dl_menu) != null);
        HandleOrderDrawerFragment drawer = (HandleOrderDrawerFragment) act.getSupportFragmentManager().findFragmentById(R.id.dl_menu);
        TestServer.waitUntil(() -> rows(drawer, R.id.gv_status) != null);

        click(drawer, R.id.rel_time);
        // A 31-day range breaks the 29-day limit. The drawer toasts a message starting with
        // 开始时间不早于, and the time label stays unchanged.
        pickDates(daysAgo(31), daysAgo(0));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("开始时间不早于"));
        assertEquals("请选择", text(drawer, R.id.tv_time).getText().toString());
        // A 10-day range ending today is accepted, and completing narrows the list to 13 orders.
        pickDates(daysAgo(10), daysAgo(0));
        click(drawer, R.id.btn_complete);
        waitText(f, R.id.tv_total_count, "共13条订单");

        // import date tab: the batches of that day, then one status
        TabLayout tabs = (TabLayout) drawer.getView().findViewById(R.id.tb_layout);
        // Tab 1 makes rel_time open a single-date picker, which the one-argument pickDates calls
        // below need.
        tabs.getTabAt(1).select();
        click(drawer, R.id.rel_time);
        // The earlier toast has the same prefix, so it is cleared to make the next assertion see
        // only the new rejection.
        ShadowToast.reset();
        pickDates(daysAgo(40));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("开始时间不早于"));
        pickDates(daysAgo(3));
        // The day three days back lists one import batch in lv_filter; completing then narrows the
        // list to its 2 orders.
        TestServer.waitUntil(() -> rows(drawer, R.id.lv_filter) != null && rows(drawer, R.id.lv_filter).getCount() == 1);
        click(drawer, R.id.btn_complete);
        waitText(f, R.id.tv_total_count, "共2条订单");
        Adapter status = rows(drawer, R.id.gv_status);
        // Clicking the first status entry narrows those 2 orders to 1.
        status.getView(0, null, null).performClick();
        click(drawer, R.id.btn_complete);
        waitText(f, R.id.tv_total_count, "共1条订单");
    }

    @Test
    public void untreatedOrdersRefetchFilterAndAllot() throws Exception {
        bindExpressAccount();
        HandleOrderFragment f = openHandleOrders();
        f.getView().findViewById(R.id.rel_tips).performClick();
        UntreatedOrderFragment untreated = waitTop(UntreatedOrderFragment.class);
        // The untreated page counts 3 in tv_fail_count and 2 in tv_order_count.
        assertEquals("3", text(untreated, R.id.tv_fail_count).getText().toString());
        assertEquals("2", text(untreated, R.id.tv_order_count).getText().toString());

        click(untreated, R.id.ll_fail);
        FailOrderFragment fail = waitTop(FailOrderFragment.class);
        waitText(fail, R.id.tv_total_count, "共3条订单");
        // The fail list puts its own drawer in dl_menu; the wait ends once that drawer has
        // replaced the handle-list one.
        TestServer.waitUntil(() -> act.getSupportFragmentManager().findFragmentById(R.id.dl_menu) instanceof FailOrderDrawerFragment);
        FailOrderDrawerFragment drawer = (FailOrderDrawerFragment) act.getSupportFragmentManager().findFragmentById(R.id.dl_menu);
        click(fail, R.id.base_iv_filter);
        TestServer.waitUntil(() -> rows(drawer, R.id.lv_filter) != null);
        Adapter reasons = rows(drawer, R.id.lv_filter);
        // Every reason entry with the text 地址不完整 is clicked, selecting that reason.
        for (int i = 0; i < reasons.getCount(); i++) {
            if ("地址不完整".equals(((DrawerBean) reasons.getItem(i)).getText())) {
                reasons.getView(i, null, null).performClick();
            }
        }
        click(drawer, R.id.btn_complete);
        waitText(fail, R.id.tv_total_count, "共1条订单");
        // The one row left shows the chosen reason in tv_state.
        assertEquals("地址不完整", ((TextView) rows(fail, R.id.list_view).getView(0, null, null).findViewById(R.id.tv_state)).getText().toString());
        tapSelect(fail, 0);
        click(fail, R.id.tv_get);
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // D1005 is already at status 30 while the dialog after tv_get is still showing, before it
        // is confirmed.
        assertEquals("30", order("D1005").getString("status"));
        confirmDialog();
        waitText(fail, R.id.tv_total_count, "共0条订单");

        // all reasons again, then batch allot of the remaining failed orders through the carrier choice
        click(fail, R.id.base_iv_filter);
        // Reset drops the reason, so complete reloads every failed order that is left, now 2.
        click(drawer, R.id.btn_reset);
        click(drawer, R.id.btn_complete);
        waitText(fail, R.id.tv_total_count, "共2条订单");
        // Nothing is selected: batch processing acts on the whole filtered list.
        click(fail, R.id.tv_batch_processing);
        click(waitTop(BatchProcessingFailOrderFragment.class), R.id.tv_allot);
        ExpressInfoFragment express = waitTop(ExpressInfoFragment.class);
        TestServer.waitUntil(() -> rows(express, R.id.rv_list) != null);
        View brand = rows(express, R.id.rv_list).getView(0, null, null);
        ((ViewGroup) brand.findViewById(R.id.ll_container)).getChildAt(0).performClick();
        confirmDialog();
        waitToast("分配成功");
        // Here the allot returns to the fail list itself, not to the pager.
        TestServer.waitUntil(() -> top() == fail);
        // D1006 takes the chosen carrier's brand, and D1012 moves to status 30.
        assertEquals("ZTO", order("D1006").getString("transportBrandId"));
        assertEquals("30", order("D1012").getString("status"));
    }

    @Test
    public void failedOrdersFilterClearsTheSelection() throws Exception {
        HandleOrderFragment f = openHandleOrders();
        f.getView().findViewById(R.id.rel_tips).performClick();
        click(waitTop(UntreatedOrderFragment.class), R.id.ll_fail);
        FailOrderFragment fail = waitTop(FailOrderFragment.class);
        waitText(fail, R.id.tv_total_count, "共3条订单");
        TestServer.waitUntil(() -> act.getSupportFragmentManager().findFragmentById(R.id.dl_menu) instanceof FailOrderDrawerFragment);
        FailOrderDrawerFragment drawer = (FailOrderDrawerFragment) act.getSupportFragmentManager().findFragmentById(R.id.dl_menu);
        // The first row object is kept to tell the reload apart by identity, since the count stays
        // 3 and only new row objects show it happened.
        Object row = rows(fail, R.id.list_view).getItem(0);
        tapSelect(fail, 0);
        assertEquals("已选1条", text(fail, R.id.tv_selected_count).getText().toString());
        click(fail, R.id.base_iv_filter);
        TestServer.waitUntil(() -> rows(drawer, R.id.lv_filter) != null);
        // Completing with no reason chosen reloads the same 3 orders.
        click(drawer, R.id.btn_complete);
        // the list reloads with fresh rows
        TestServer.waitUntil(() -> rows(fail, R.id.list_view).getCount() == 3 && rows(fail, R.id.list_view).getItem(0) != row);
        assertEquals("已选0条", text(fail, R.id.tv_selected_count).getText().toString());
        assertFalse(text(fail, R.id.tv_get).isEnabled());
        assertFalse(text(fail, R.id.tv_allot).isEnabled());
    }

    @Test
    public void failedOrdersAreBatchRefetched() throws Exception {
        HandleOrderFragment f = openHandleOrders();
        f.getView().findViewById(R.id.rel_tips).performClick();
        click(waitTop(UntreatedOrderFragment.class), R.id.ll_fail);
        FailOrderFragment fail = waitTop(FailOrderFragment.class);
        waitText(fail, R.id.tv_total_count, "共3条订单");
        click(fail, R.id.tv_batch_processing);
        // On this batch screen tv_cancel starts the batch action, which the status of D1012 below
        // confirms.
        click(waitTop(BatchProcessingFailOrderFragment.class), R.id.tv_cancel);
        confirmDialog();
        // all three got their waybill: the list reloads empty (the state layout's front panel says so)
        ViewGroup state = (ViewGroup) fail.getView().findViewById(R.id.loading);
        TestServer.waitUntil(() -> {
            // The message is read as the last child of the state layout's last child.
            ViewGroup panel = (ViewGroup) state.getChildAt(state.getChildCount() - 1);
            return top() == fail && "暂无获取单号失败的订单".equals(((TextView) panel.getChildAt(panel.getChildCount() - 1)).getText().toString());
        });
        assertEquals("30", order("D1012").getString("status"));
    }

    /** Binds an account and opens the pending list from the untreated page, once its two rows show. */
    private PendingOrderFragment openPendingOrders() throws Exception {
        bindExpressAccount();
        HandleOrderFragment f = openHandleOrders();
        f.getView().findViewById(R.id.rel_tips).performClick();
        click(waitTop(UntreatedOrderFragment.class), R.id.ll_pending);
        PendingOrderFragment pending = waitTop(PendingOrderFragment.class);
        // The list counts 2 rows once its load is in, matching the untreated page's count.
        TestServer.waitUntil(() -> rows(pending, R.id.list_view) != null && rows(pending, R.id.list_view).getCount() == 2);
        return pending;
    }

    @Test
    public void pendingOrdersAreAllottedToTheChosenBranch() throws Exception {
        PendingOrderFragment pending = openPendingOrders();
        // Row 1 is D1011. Child 1 of the first carrier row picks its second branch.
        tapSelect(pending, 1);
        assertEquals("已选1条", text(pending, R.id.tv_selected_count).getText().toString());
        click(pending, R.id.tv_allot);
        ExpressInfoFragment express = waitTop(ExpressInfoFragment.class);
        TestServer.waitUntil(() -> rows(express, R.id.rv_list) != null);
        ((ViewGroup) rows(express, R.id.rv_list).getView(0, null, null).findViewById(R.id.ll_container))
                .getChildAt(1).performClick();
        confirmDialog();
        waitToast("分配成功");
        JSONObject o = order("D1011");
        assertEquals("杭州余杭网点", o.getString("expPointName"));
        assertEquals("30", o.getString("status"));
        // D1003 was not selected, so its status stays 10.
        assertEquals("10", order("D1003").getString("status"));
    }

    @Test
    public void pendingListEmptiesWhenEveryOrderIsAllotted() throws Exception {
        PendingOrderFragment pending = openPendingOrders();
        tapSelect(pending, 0);
        // Both pending rows are selected, so the allotment leaves none.
        tapSelect(pending, 1);
        click(pending, R.id.tv_allot);
        ExpressInfoFragment express = waitTop(ExpressInfoFragment.class);
        TestServer.waitUntil(() -> rows(express, R.id.rv_list) != null);
        ((ViewGroup) rows(express, R.id.rv_list).getView(0, null, null).findViewById(R.id.ll_container))
                .getChildAt(0).performClick();
        confirmDialog();
        waitToast("分配成功");
        // the reload finds no pending order left: the list counts no row, only its footer
        // (a stale count makes its next layout throw IllegalStateException)
        TestServer.waitUntil(() -> top() == pending && rows(pending, R.id.list_view).getCount() == 0);
        ListView list = (ListView) pending.getView().findViewById(R.id.list_view);
        // The ListView's own getCount includes headers and footers, so equality with the footer
        // count means no data row and no header.
        assertEquals(list.getFooterViewsCount(), list.getCount());
    }

    @Test
    public void detailEditsTheReceiver() throws Exception {
        HandleOrderFragment f = openHandleOrders();
        AbsListView list = (AbsListView) f.getView().findViewById(R.id.list_view);
        // performItemClick goes through the ListView's own numbering, which counts header rows,
        // unlike rows(); a null view is enough for the click listener here.
        list.performItemClick(null, 1, 1);
        OrdersDetailFragment detail = waitTop(OrdersDetailFragment.class);
        assertEquals("待分配快递", text(detail, R.id.tv_status).getText().toString());
        assertEquals("王芳", text(detail, R.id.tv_name).getText().toString());
        click(detail, R.id.ll_updata);
        UpdataDeliveryMessageFragment edit = waitTop(UpdataDeliveryMessageFragment.class);
        ((EditText) edit.getView().findViewById(R.id.input_number)).setText("1390000");
        // A 7-digit number keeps confirm disabled.
        assertTrue(!edit.getView().findViewById(R.id.tv_comfirm).isEnabled());
        ((EditText) edit.getView().findViewById(R.id.input_name)).setText("王小芳");
        ((EditText) edit.getView().findViewById(R.id.input_number)).setText("13912345678");
        click(edit, R.id.tv_comfirm);
        waitToast("修改成功");
        // Saving pops back to the same detail instance, which shows the new name, while the server
        // stores the new mobile.
        TestServer.waitUntil(() -> top() == detail);
        assertEquals("王小芳", text(detail, R.id.tv_name).getText().toString());
        assertEquals("13912345678", order("D1001").getString("receiverMobile"));
    }

    @Test
    public void detailKeepsConfirmOffWhileTheAddressIsTooLong() throws Exception {
        HandleOrderFragment f = openHandleOrders();
        ((AbsListView) f.getView().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        click(waitTop(OrdersDetailFragment.class), R.id.ll_updata);
        UpdataDeliveryMessageFragment edit = waitTop(UpdataDeliveryMessageFragment.class);
        ((EditText) edit.getView().findViewById(R.id.edt_related_describe)).setText(new String(new char[101]).replace('\0', '路'));
        // With 101 address characters, confirm stays off even after the valid name and phone that
        // enable it in detailEditsTheReceiver, so the length alone blocks it.
        assertTrue(!edit.getView().findViewById(R.id.tv_comfirm).isEnabled());
        ((EditText) edit.getView().findViewById(R.id.input_name)).setText("王小芳");
        assertTrue(!edit.getView().findViewById(R.id.tv_comfirm).isEnabled());
        ((EditText) edit.getView().findViewById(R.id.input_number)).setText("13912345678");
        assertTrue(!edit.getView().findViewById(R.id.tv_comfirm).isEnabled());
    }

    @Test
    public void cancelledOrdersRestoreDeleteAndSearch() throws Exception {
        CanceledOrderFragment f = openDeskTab(CanceledOrderFragment.class);
        waitText(f, R.id.tv_total_count, "共3条订单");
        tapSelect(f, 0);
        // On this screen tv_cancel restores the selected order; afterwards the server holds 27
        // orders.
        click(f, R.id.tv_cancel);
        confirmDialog();
        waitToast("恢复成功");
        assertEquals(27, server.api(OrderApi.class).orders(user).size());
        waitText(f, R.id.tv_total_count, "共3条订单");
        tapSelect(f, 0);
        // Here tv_allot deletes, as the toast 删除成功 shows, and the list drops to 2.
        click(f, R.id.tv_allot);
        confirmDialog();
        waitToast("删除成功");
        waitText(f, R.id.tv_total_count, "共2条订单");

        // rel_input opens the search screen over the tab.
        f.getView().findViewById(R.id.rel_input).performClick();
        SearchCancelOrderFragment search = waitTop(SearchCancelOrderFragment.class);
        search(search, "冯波");
        TestServer.waitUntil(() -> rows(search, R.id.list_view) != null && rows(search, R.id.list_view).getCount() == 1);
        tapSelect(search, 0);
        click(search, R.id.tv_allot);
        confirmDialog();
        // Deleting from search removes D1025 on the server, and the tab behind refreshes to 1.
        TestServer.waitUntil(() -> order("D1025") == null);
        waitText(f, R.id.tv_total_count, "共1条订单");
    }

    @Test
    public void searchHandleOrdersReplacesRowsCancelsAndAllots() throws Exception {
        bindExpressAccount();
        HandleOrderFragment f = openHandleOrders();
        f.getView().findViewById(R.id.rel_input).performClick();
        SearchHandleOrderFragment search = waitTop(SearchHandleOrderFragment.class);
        search(search, "王芳");
        TestServer.waitUntil(() -> rows(search, R.id.list_view) != null && rows(search, R.id.list_view).getCount() == 1);
        // A second search replaces the rows: this phone prefix matches 10 orders.
        search(search, "1390000001");
        waitText(search, R.id.tv_total_count, "共10条订单");
        assertEquals(10, rows(search, R.id.list_view).getCount());
        tapSelect(search, 0);
        click(search, R.id.tv_cancel);
        confirmDialog();
        waitToast("取消成功");
        waitText(search, R.id.tv_total_count, "共9条订单");

        // the search screen's own pick is allotted
        String picked = ((OrderBean.ListBean) rows(search, R.id.list_view).getItem(0)).getOrderId();
        tapSelect(search, 0);
        click(search, R.id.tv_allot);
        ExpressInfoFragment express = waitTop(ExpressInfoFragment.class);
        TestServer.waitUntil(() -> rows(express, R.id.rv_list) != null);
        ((ViewGroup) rows(express, R.id.rv_list).getView(0, null, null).findViewById(R.id.ll_container))
                .getChildAt(0).performClick();
        confirmDialog();
        waitToast("分配成功");
        // The order picked on the search screen is the one allotted.
        assertEquals("30", order(picked).getString("status"));
    }

    private static void search(Fragment f, String keyword) {
        EditText box = (EditText) f.getView().findViewById(R.id.idSearchEt);
        box.setText(keyword);
        // A single ENTER key-down on the box starts the search; no key-up is sent.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }
}
