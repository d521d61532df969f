/*
 * Checks the import-orders page's gating: with an account bound but no rule set, it sends the user
 * to the rule list; with a rule but no sender address, it sends the user to the address list; once
 * both exist, it shows the PC import address. Setup mirrors the express-rule test, with a fresh
 * server per test and token t1 mapped to u1 before MainActivity is built. The address is added
 * through the server's HTTP endpoint, as another device would add it, and then picked on screen.
 */
package com.synelio.fastwarehouse.business.importandexportorders;

import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.synelio.common.tools.SharedPreferencesHelper;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.activity.MainActivity;
import com.synelio.fastwarehouse.business.express_rule.fragment.ChooseExpressFragment;
import com.synelio.fastwarehouse.business.express_rule.fragment.ExpressRuleListFragment;
import com.synelio.fastwarehouse.business.maintain_mailing_information.fragment.ManageMailingAddressFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.ExpressApi;
import server.GatewayServer;
import testing.TestServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImportOrdersTest {

    /**
     * Created in setUp and stopped in tearDown, so each test starts from a new server.
     */
    private GatewayServer server;
    private MainActivity host;

    @Before
    public void setUp() throws Exception {
        // The server must be running and the token stored before the activity is built, so the
        // screens' first requests are authenticated as u1.
        server = TestServer.start();
        server.tokens.put("t1", "u1");
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).putValue("sp_token", "t1");
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Fragment waitTop(final Class<?> type) throws Exception {
        // Waits for both the expected type and a created view, since the callers read from
        // getView() right away.
        TestServer.waitUntil(() -> type.isInstance(host.peekFragment()) && host.peekFragment().getView() != null);
        return host.peekFragment();
    }

    private static String text(Fragment f, int id) {
        // Needs the fragment's view to exist and the id to be a TextView.
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** J6.1: 10501 leads to the rule list, 20001 to the address list (J6.3); once both are set the PC address shows. */
    @Test
    public void importNeedsRuleAndAddress() throws Exception {
        // Binds the account on the server, so the first gate the page hits is the missing rule.
        server.api(ExpressApi.class).bind("u1", "EA1001");
        host.findViewById(R.id.ll_import_order).performClick();
        final Fragment page = waitTop(ImportOrdersFragment.class);
        // The status text on the import page reflects the first missing setting.
        TestServer.waitUntil(() -> "快递分配规则未设置".equals(text(page, R.id.tvone)));

        page.getView().findViewById(R.id.btn_set).performClick();
        Fragment rules = waitTop(ExpressRuleListFragment.class);
        // The rule list's adapter is set only after its data arrives, so the wait guards the
        // getView call below.
        TestServer.waitUntil(() -> ((ListView) rules.getView().findViewById(R.id.lv_content)).getAdapter() != null);
        ((ListView) rules.getView().findViewById(R.id.lv_content)).getAdapter().getView(0, null, null)
                .findViewById(R.id.ll_header).performClick();
        final Fragment choose = waitTop(ChooseExpressFragment.class);
        TestServer.waitUntil(() -> ((ListView) choose.getView().findViewById(R.id.lv_content)).getAdapter() != null);
        // Row 0 of the chooser is the first carrier, and child 0 of its container is its first
        // branch; picking it sets the default rule.
        View brand = ((ListView) choose.getView().findViewById(R.id.lv_content)).getAdapter().getView(0, null, null);
        ((ViewGroup) brand.findViewById(R.id.ll_container)).getChildAt(0).performClick();
        // The same page instance updates its status to the next gate, showing that it re-checked
        // after the rule was saved.
        TestServer.waitUntil(() -> "寄件地址未设置".equals(text(page, R.id.tvone)));

        // Pops one fragment off the host's stack, so that the import page is used again.
        host.popFragment();
        // The address is added as isDefault 1 for u1 through the server, not through the app.
        post("bxzwarehouse/address/add", "{\"shipName\":\"李四\",\"shipMobile\":\"13800000001\",\"province\":\"浙江省\","
                + "\"city\":\"杭州市\",\"county\":\"西湖区\",\"address\":\"文三路1号\",\"isDefault\":1}");
        page.getView().findViewById(R.id.btn_set).performClick();
        // J6.3: opened without arguments the list picks; the pick closes it and the page checks again
        final Fragment addresses = waitTop(ManageMailingAddressFragment.class);
        final RecyclerView rcv = addresses.getView().findViewById(R.id.rcv);
        // One item means the address added above is listed.
        TestServer.waitUntil(() -> rcv.getAdapter().getItemCount() == 1);
        // RecyclerView creates view holders only during layout, so without measure and layout
        // findViewHolderForAdapterPosition returns null.
        rcv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rcv.layout(0, 0, 480, 800);
        rcv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking the address closes the list and puts the original page instance back on top with
        // its success block shown.
        TestServer.waitUntil(() -> host.peekFragment() == page && page.getView().findViewById(R.id.ll_succeed).getVisibility() == View.VISIBLE);
        // The PC address is built from the same base URL the server runs on.
        assertEquals("网址：" + server.baseUrl() + "app/pc.html", text(page, R.id.web_address_tv));
        assertEquals("请在电脑上进行导入订单操作", text(page, R.id.title_tip));
    }

    /** The same request from another device of the user. */
    private void post(String path, String body) throws Exception {
        // The path is relative to the gateway prefix of the running server.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "gateway/" + path).openConnection();
        c.setDoOutput(true);
        // Sends token t1, so the server stores the address for u1, the same user the app is logged
        // in as.
        c.setRequestProperty("token", "t1");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream makes the request complete and throws on a non-2xx status,
        // which fails the test. The response body is discarded.
        c.getInputStream().close();
    }
}
