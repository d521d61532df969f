/*
 * Opens the web screens by their ARouter paths and simulates what a page's script and the push
 * channel would deliver. The bridge tests fire onPageFinished by hand, then call bridge handlers
 * with pageCalls(), and watch the page's buttons change as server data changes. The PC import
 * tests feed push payloads from the server's startImport/finishImport straight into JPushReceiver.
 * They follow the screen from link, to running timer, to results, and check that payloads for
 * another operation are ignored.
 */
package com.synelio.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.bean.PcImportUnifyItemBean;
import com.synelio.common.bean.response.CardDeskTaskResponseBean;
import com.synelio.common.custom_widget.X5WebView;
import com.synelio.common.eventbus_event.CardDeskEvent;
import com.synelio.common.eventbus_event.LogoutEvent;
import com.synelio.common.receiver.JPushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;

import cn.jpush.android.api.JPushInterface;
import server.LibraryWebApi;
import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9.10–J9.12: a web page, the JS-bridge card page and the PC import, opened by their routes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WebScreensTest extends ScreensHost {

    /**
     * The navigation result is cast to Fragment, so each path used here must resolve to a fragment
     * route.
     */
    private Fragment route(String path, Bundle args) {
        return (Fragment) ARouter.getInstance().build(path).with(args).navigation();
    }

    @Test
    public void webPageShowsTheUrlAndTitle() throws Exception {
        Bundle args = new Bundle();
        String url = server.baseUrl() + "app/protocol.html";
        args.putString("url", url);
        args.putString("title", "服务协议");
        Fragment page = push(route("/common/BaseWebViewFragment", args));
        assertTrue(page instanceof BaseWebViewFragment);
        X5WebView web = page.getView().findViewById(R.id.x5webview);
        // The page loads exactly the url passed in its arguments, and its title view shows the
        // passed title.
        assertEquals(url, web.getWebView().getUrl());
        assertEquals("服务协议", ((TextView) page.getView().findViewById(R.id.fragment_title_text)).getText().toString());
    }

    /** What the page's script does: a call through the bridge's script interface. */
    private static void pageCalls(BridgeWebView web, String handler, String data) throws Exception {
        // Reaches the interface the bridge registers under "_jsbridge" through Robolectric's web
        // view shadow. It calls send(handler, data, callbackId) reflectively, as page script would
        // through the script interface.
        Object js = ((ShadowWebView) shadowOf(web)).getJavascriptInterface("_jsbridge");
        Method send = js.getClass().getMethod("send", String.class, String.class, String.class);
        // setAccessible lets the reflective call go through even when the interface class is not
        // public.
        send.setAccessible(true);
        send.invoke(js, handler, data, "js_1");
    }

    /** The bridge page's arguments for the task notice of operation OU_1. */
    private Bundle taskNoticeArgs() {
        // The data names a task notice for card OU_1. The server's operation for OU_1 supplies the
        // button text. hideProgress is set for the bridge page.
        Bundle args = new Bundle();
        args.putString("url", server.baseUrl() + "app/message.html");
        args.putString("data", "{\"messageType\":\"task_notice\",\"feature\":{\"cardUkid\":\"OU_1\"}}");
        args.putBoolean("hideProgress", true);
        return args;
    }

    @Test
    public void bridgePageGetsItsDataAndItsCallsRun() throws Exception {
        LibraryWebApi web = server.api(LibraryWebApi.class);
        // Registers operation OU_1 on the test server, so the page's request for it is answered
        // with this name and status.
        LibraryWebApi.Operation op = new LibraryWebApi.Operation();
        op.operationUkid = "OU_1";
        op.operationName = "订单导入";
        web.operations.put("OU_1", op);

        Bundle args = taskNoticeArgs();
        Fragment page = route("/common/BridgeWebView", args);
        desk.pushFragment(page);
        TestServer.waitUntil(page::isResumed);
        BridgeWebView view = page.getView().findViewById(R.id.bridge_web_view);
        View content = page.getView().findViewById(R.id.rl_content);
        // The content stays invisible until the page reports it has finished loading.
        assertEquals(View.INVISIBLE, content.getVisibility());

        // the page loads: the bridge script goes in and the calls queued for the page go out
        ((ShadowWebView) shadowOf(view)).getWebViewClient().onPageFinished(view, args.getString("url"));
        assertEquals(View.VISIBLE, content.getVisibility());
        // Finishing the page injects the bridge script and sends queued calls. The check only
        // requires the evaluated script to mention "getToken".
        assertTrue(((ShadowWebView) shadowOf(view)).getLastEvaluatedJavascript().contains("getToken"));

        // Answers the page's request with code "0" and the original task-notice data. The screen
        // then fetches OU_1 and shows an enabled button named after the operation.
        pageCalls(view, "responseMessageDetails", "{\"data\":{\"code\":\"0\",\"data\":" + args.getString("data") + "}}");
        Button go = page.getView().findViewById(R.id.btn_go);
        TestServer.waitUntil(() -> go.getVisibility() == View.VISIBLE);
        assertEquals("前往订单导入", go.getText().toString());
        assertTrue(go.isEnabled());

        // Changing only the server's status and sending the same answer again switches the button
        // off with different text. This shows the button state follows the server's operation
        // status.
        op.status = "10";
        pageCalls(view, "responseMessageDetails", "{\"data\":{\"code\":\"0\",\"data\":" + args.getString("data") + "}}");
        TestServer.waitUntil(() -> !go.isEnabled());
        assertEquals("订单导入已失效", go.getText().toString());

        // A gotoLogin call with no data is expected to post a LogoutEvent.
        pageCalls(view, "gotoLogin", null);
        TestServer.waitUntil(() -> last(LogoutEvent.class) != null);
    }

    @Test
    public void bridgePageLeftBeforeTheOperationArrivesDoesNotCrash() throws Exception {
        LibraryWebApi.Operation op = new LibraryWebApi.Operation();
        op.operationUkid = "OU_1";
        op.operationName = "订单导入";
        server.api(LibraryWebApi.class).operations.put("OU_1", op);
        Bundle args = taskNoticeArgs();
        // Unlike the previous test, push() waits until the page is resumed before the view is
        // used.
        Fragment page = push(route("/common/BridgeWebView", args));
        BridgeWebView view = page.getView().findViewById(R.id.bridge_web_view);
        ((ShadowWebView) shadowOf(view)).getWebViewClient().onPageFinished(view, args.getString("url"));
        Button go = page.getView().findViewById(R.id.btn_go);

        // the page asks for the operation, and the user goes back before the answer is in
        pageCalls(view, "responseMessageDetails", "{\"data\":{\"code\":\"0\",\"data\":" + args.getString("data") + "}}");
        // Going back removes the page. executePendingTransactions runs the pop synchronously, so
        // the server's answer arrives after the page has left.
        desk.onBackPressed();
        desk.getSupportFragmentManager().executePendingTransactions();
        // The late answer still fills the detached button without throwing, which is what this
        // test requires.
        TestServer.waitUntil(() -> go.getVisibility() == View.VISIBLE);
        assertEquals("前往订单导入", go.getText().toString());
    }

    /**
     * Delivers a payload as a received notification straight to JPushReceiver, just as the push
     * service would. This is an overload beside the Fragment push() inherited from ScreensHost.
     */
    private void push(String payload) {
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, payload));
    }

    @Test
    public void pcImportShowsTheLinkThenTheTimerThenTheResults() throws Exception {
        // The task bean is passed serialized under "key_card_desk_task_details". Its card id OU_9
        // selects the server operation that the screen reads.
        CardDeskTaskResponseBean.TaskBean task = new CardDeskTaskResponseBean.TaskBean();
        task.setCardUkid("OU_9");
        task.setTaskType("IMPORT_ORDER");
        task.setBelongBusiness("BU_1");
        task.setCardName("导入订单");
        Bundle args = new Bundle();
        args.putSerializable("key_card_desk_task_details", task);
        Fragment page = push(route("/CommonLib/PcImportUnifyFragment", args));
        View root = page.getView();
        TextView address = root.findViewById(R.id.url_layout).findViewById(R.id.web_address_tv);
        // Waits for the address text to be filled. The screen loads it from the server, and it
        // must equal that operation's url.
        TestServer.waitUntil(() -> address.getText().length() > 0);
        LibraryWebApi web = server.api(LibraryWebApi.class);
        assertEquals(web.operations.get("OU_9").url, address.getText().toString());

        // The server's start-import payload, delivered through the receiver, switches the screen
        // to the timer layout.
        push(web.startImport("OU_9"));
        View timer = root.findViewById(R.id.duration_time_layout);
        assertEquals(View.VISIBLE, timer.getVisibility());
        TextView time = timer.findViewById(R.id.time_task_view);
        // A timer that has just started reads "00:00:0x", so this passes within the first ten
        // seconds.
        TestServer.waitUntil(() -> time.getText().toString().startsWith("00:00:0"));

        // LinkedHashMap keeps insertion order, so the result list shows "订单" then "商品", and item 1
        // is "商品".
        LinkedHashMap<String, String> counts = new LinkedHashMap<>();
        counts.put("订单", "3");
        counts.put("商品", "5");
        push(web.finishImport("OU_9", counts));
        View results = root.findViewById(R.id.success_layout);
        assertEquals(View.VISIBLE, results.getVisibility());
        // The count text reports 2 imported entries, one per map entry, not the sum of the values
        // (3 + 5).
        assertEquals("本次共导入2条数据", ((TextView) results.findViewById(R.id.count_tv)).getText().toString());
        ListView list = results.findViewById(R.id.lv);
        assertEquals("商品", ((PcImportUnifyItemBean) list.getAdapter().getItem(1)).getName());
        // Confirming posts a CardDeskEvent asking the desk to clear its back stack.
        results.findViewById(R.id.btn_confirm).performClick();
        assertEquals("clear_back_stack", last(CardDeskEvent.class).getMsg());
    }

    @Test
    public void pcImportReopenedWhileRunningShowsTheTimerAndOtherOperationsAreIgnored() throws Exception {
        LibraryWebApi web = server.api(LibraryWebApi.class);
        CardDeskTaskResponseBean.TaskBean task = new CardDeskTaskResponseBean.TaskBean();
        task.setCardUkid("OU_5");
        task.setTaskType("DELIVER_MANAGE");
        task.setBelongBusiness("BU_1");
        Bundle args = new Bundle();
        args.putSerializable("key_card_desk_task_details", task);
        Fragment first = push(route("/CommonLib/PcImportUnifyFragment", args));
        // Waits for the link layout, so the first screen has finished loading before the import
        // starts on the server side.
        TestServer.waitUntil(() -> first.getView().findViewById(R.id.url_layout).getVisibility() == View.VISIBLE);
        // The import starts on the server with no push delivered. Only the reopened screen can
        // learn of it, and the timer it shows proves that it reads the running state on opening.
        web.startImport("OU_5");
        desk.popFragment();

        Fragment again = push(route("/CommonLib/PcImportUnifyFragment", args));
        View timer = again.getView().findViewById(R.id.duration_time_layout);
        TestServer.waitUntil(() -> timer.getVisibility() == View.VISIBLE);

        LinkedHashMap<String, String> counts = new LinkedHashMap<>();
        counts.put("订单", "1");
        // A finish payload for a different operation must not show the success layout on this OU_5
        // screen.
        web.operations.put("OU_other", new LibraryWebApi.Operation());
        push(web.finishImport("OU_other", counts));
        assertFalse(again.getView().findViewById(R.id.single_success_layout).getVisibility() == View.VISIBLE);
    }
}
