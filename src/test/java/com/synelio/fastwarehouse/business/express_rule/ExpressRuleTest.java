/*
 * Drives the express-rule screens of MainActivity end to end under Robolectric, against a local
 * GatewayServer started through TestServer. Each test clicks real views and then waits in
 * TestServer.waitUntil until the fragment on top of the host's stack, or a list's adapter, shows
 * the expected state. The helpers top, view, waitTop and rows all read the fragment on top of
 * host, so a test calls waitTop before touching a newly opened screen. Two private fields are read
 * by reflection: one delivers the grant redirect, the other reaches the row delete menu.
 */
package com.synelio.fastwarehouse.business.express_rule;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synelio.common.custom_widget.X5WebView;
import com.synelio.common.tools.SharedPreferencesHelper;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.activity.MainActivity;
import com.synelio.fastwarehouse.business.express_account.fragment.BindAccountFragment;
import com.synelio.fastwarehouse.business.express_rule.bean.AreaDetailsResponseBean;
import com.synelio.fastwarehouse.business.express_rule.fragment.AddRuleFragment;
import com.synelio.fastwarehouse.business.express_rule.fragment.ChooseAreaFragment;
import com.synelio.fastwarehouse.business.express_rule.fragment.ChooseExpressFragment;
import com.synelio.fastwarehouse.business.express_rule.fragment.ExpressRuleListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import server.ExpressApi;
import server.GatewayServer;
import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpressRuleTest {

    /**
     * Fresh server per test, created in setUp and stopped in tearDown.
     */
    private GatewayServer server;
    private MainActivity host;

    @Before
    public void setUp() throws Exception {
        // The server starts and the token is stored before the activity is built, so the requests
        // made while MainActivity sets up reach this server as user u1.
        server = TestServer.start();
        // Maps token t1 to user u1 on the server side; the same value is stored under sp_token, so
        // the app's requests resolve to u1.
        server.tokens.put("t1", "u1");
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).putValue("sp_token", "t1");
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Fragment top() {
        // Fragment on top of the host's stack; the other helpers depend on this value.
        return host.peekFragment();
    }

    private <T extends View> T view(Fragment f, int id) {
        // Dereferences getView(), so the fragment must already have a view; waitTop checks for it.
        return f.getView().findViewById(id);
    }

    /** J5.1 + J5.7: no account → 10205 bind layout; the grant page binds one and the list comes back. */
    @Test
    public void bindFromRuleList() throws Exception {
        host.findViewById(R.id.ll_distribution_rule).performClick();
        final Fragment list = waitTop(ExpressRuleListFragment.class);
        TestServer.waitUntil(() -> view(list, R.id.ll_empty).getVisibility() == View.VISIBLE);
        view(list, R.id.btn_bind).performClick();
        TestServer.waitUntil(() -> top() instanceof BindAccountFragment && top().getView() != null);
        BindAccountFragment bind = (BindAccountFragment) top();
        String url = bind.getArguments().getString("url");
        // what the grant page does when the user grants account EA1001
        String state = url.substring(url.indexOf("state=") + 6);
        String answer = post(server.baseUrl() + "gateway/bxzwarehouse/edi/authorize",
                "{\"state\":\"" + state + "\",\"account\":\"EA1001\"}");
        // The authorize answer carries the redirect URL in its data field.
        String redirect = com.alibaba.fastjson.JSON.parseObject(answer).getString("data");
        // Reads the web view's registered override listener by reflection, and setAccessible lifts
        // the access check. Calling the listener with the redirect acts as if the page had
        // navigated there.
        Field f = X5WebView.class.getDeclaredField("mOnShouldOverrideUrlLoadingListener");
        f.setAccessible(true);
        X5WebView web = view(bind, R.id.web_view);
        ((X5WebView.OnShouldOverrideUrlLoadingListener) f.get(web)).OnShouldOverrideUrlLoading(web.getWebView(), redirect);
        // Advances the paused main looper by two seconds, so tasks the bind screen posts with a
        // delay up to that long get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Returning to the same list instance and showing ll_result proves the bind screen closed
        // itself and the list reloaded.
        TestServer.waitUntil(() -> top() == list && view(list, R.id.ll_result).getVisibility() == View.VISIBLE);
        assertEquals(host.getString(R.string.express_account_grant_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * J5.2 default branch, J5.3-J5.5 a special rule with its branch and province (a province
     * already taken can't be picked again), J5.1 deleting it.
     */
    @Test
    public void defaultAndSpecialRules() throws Exception {
        // Binds EA1001 to u1 directly on the server, skipping the grant flow tested above.
        server.api(ExpressApi.class).bind("u1", "EA1001");
        host.findViewById(R.id.ll_distribution_rule).performClick();
        final Fragment list = waitTop(ExpressRuleListFragment.class);
        // One row means only the default-rule header exists so far.
        TestServer.waitUntil(() -> rows(list) != null && rows(list).getCount() == 1);
        // Builds a row view straight from the adapter. The same header view is clicked again for
        // btn_add below, and its text fields are read back.
        final View header = rows(list).getView(0, null, null);
        header.findViewById(R.id.ll_header).performClick();
        // Index is 1-based, so this taps the first branch.
        pickBranch(1);
        TestServer.waitUntil(() -> top() == list && "杭州西湖网点".equals(text(header, R.id.tv_details)));
        assertEquals("中通快递", text(header, R.id.tv_name));

        header.findViewById(R.id.btn_add).performClick();
        final AddRuleFragment add = (AddRuleFragment) waitTop(AddRuleFragment.class);
        view(add, R.id.rl_choose).performClick();
        pickBranch(2);
        // The add screen shows the second branch once the chooser closes.
        TestServer.waitUntil(() -> top() == add && "杭州余杭网点".equals(text(add.getView(), R.id.tv_details)));
        view(add, R.id.ll_add).performClick();
        ChooseAreaFragment area = pickProvince("北京市");
        view(area, R.id.tv_confirm).performClick();
        // Save becomes enabled only after a branch and a confirmed province are set.
        TestServer.waitUntil(() -> top() == add && view(add, R.id.btn_save).isEnabled());
        view(add, R.id.btn_save).performClick();
        // Two rows: the header plus the new special rule.
        TestServer.waitUntil(() -> top() == list && rows(list).getCount() == 2);
        assertEquals(host.getString(R.string.express_rule_save_success), ShadowToast.getTextOfLatestToast());

        header.findViewById(R.id.btn_add).performClick();
        view(waitTop(AddRuleFragment.class), R.id.ll_add).performClick();
        area = pickProvince("北京市");
        // Beijing is already used by the saved rule, so picking it again leaves confirm disabled.
        assertFalse(view(area, R.id.tv_confirm).isEnabled());
        // the letter bar jumps to the first province of that letter
        area.onTouchLetterChange(true, "S");
        ListView provinces = view(area, R.id.lv_content);
        // A ListView computes its visible positions only after measure and layout. A 480x100 box
        // holds a few rows, so a first visible position above 0 proves the jump scrolled the list.
        provinces.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        provinces.layout(0, 0, 480, 100);
        assertTrue(provinces.getFirstVisiblePosition() > 0 && provinces.getLastVisiblePosition() >= 4);
        // Two pops: the area chooser, then the add screen, back to the rule list.
        host.popFragment();
        host.popFragment();

        ListView lv = view(list, R.id.lv_content);
        // Calls the long-click listener directly on row 1, the special rule (row 0 is the header),
        // passing 1 as both position and id.
        lv.getOnItemLongClickListener().onItemLongClick(lv, rows(list).getView(1, null, lv), 1, 1);
        // The long click opens this popup; its delete item is clicked through the field read by
        // reflection.
        Field popup = ExpressRuleListFragment.class.getDeclaredField("mMenuPopupWindow");
        popup.setAccessible(true);
        ((PopupWindow) popup.get(list)).getContentView().findViewById(R.id.delete_layout).performClick();
        // Back to one row once the delete request has gone through.
        TestServer.waitUntil(() -> rows(list).getCount() == 1);
    }

    private ListAdapter rows(Fragment f) {
        // Returns null until the fragment sets an adapter, which is why callers first wait for
        // rows(...) != null.
        return ((ListView) view(f, R.id.lv_content)).getAdapter();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Fragment waitTop(final Class<?> type) throws Exception {
        // Requires both the type and a created view, since view() and rows() dereference
        // getView().
        TestServer.waitUntil(() -> type.isInstance(top()) && top().getView() != null);
        return top();
    }

    /** Taps the n-th branch of the first carrier in ChooseExpressFragment. */
    private void pickBranch(int n) throws Exception {
        final Fragment choose = waitTop(ChooseExpressFragment.class);
        TestServer.waitUntil(() -> rows(choose) != null);
        // Row 0 is the first carrier; its ll_container holds one child per branch, so n = 2 taps
        // getChildAt(1).
        View brand = rows(choose).getView(0, null, null);
        ((ViewGroup) brand.findViewById(R.id.ll_container)).getChildAt(n - 1).performClick();
    }

    private ChooseAreaFragment pickProvince(String name) throws Exception {
        final ChooseAreaFragment area = (ChooseAreaFragment) waitTop(ChooseAreaFragment.class);
        TestServer.waitUntil(() -> rows(area) != null);
        ListView lv = view(area, R.id.lv_content);
        // No break: every row whose province name matches is clicked. If no row matches, nothing
        // is clicked and the chooser is still returned.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (name.equals(((AreaDetailsResponseBean) lv.getAdapter().getItem(i)).getProvinceName())) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
            }
        }
        return area;
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // With doOutput set, HttpURLConnection sends the request as a POST once the body stream is
        // written.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes the whole response one token. An empty body makes next() throw,
        // and a non-2xx status makes getInputStream throw.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
