/*
 * Tests the express account pages on MainActivity against the test server. setUp maps token t1 to
 * user u1 on the server and stores t1, so the app starts logged in, and the test binds one account
 * to u1 through ExpressApi. rows() returns the adapter of a fragment's lv_content list, or null
 * before the fragment has a view, so each wait checks both the top fragment's type and a non-null
 * adapter. The test goes from the list into the detail page, back again, then unbinds the account
 * with a confirmation and expects the empty view.
 */
package com.synelio.fastwarehouse.business.express_account;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synelio.common.tools.SharedPreferencesHelper;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.activity.MainActivity;
import com.synelio.fastwarehouse.business.express_account.fragment.BillDetailsFragment;
import com.synelio.fastwarehouse.business.express_account.fragment.ExpressAccountListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ExpressApi;
import server.GatewayServer;
import testing.TestServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExpressAccountTest {

    private GatewayServer server;
    private MainActivity host;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.tokens.put("t1", "u1");
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).putValue("sp_token", "t1");
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ListAdapter rows(Fragment f) {
        // The list and detail pages both use lv_content, so this one helper serves both.
        return f.getView() == null ? null : ((ListView) f.getView().findViewById(R.id.lv_content)).getAdapter();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** J5.6 list and unbind after confirming, J5.8 the quota of each branch. */
    @Test
    public void accountsQuotaAndUnbind() throws Exception {
        server.api(ExpressApi.class).bind("u1", "EA1001");
        host.findViewById(R.id.ll_express_account).performClick();
        TestServer.waitUntil(() -> host.peekFragment() instanceof ExpressAccountListFragment && rows(host.peekFragment()) != null);
        final Fragment list = host.peekFragment();
        // The adapter fills after the server replies. A single bound account gives exactly one
        // row.
        TestServer.waitUntil(() -> rows(list).getCount() == 1);
        View row = rows(list).getView(0, null, null);
        assertEquals("中通快递 杭州西湖网点账号", text(row, R.id.tv_name));

        row.findViewById(R.id.btn_details).performClick();
        TestServer.waitUntil(() -> host.peekFragment() instanceof BillDetailsFragment && rows(host.peekFragment()) != null);
        View brand = rows(host.peekFragment()).getView(0, null, null);
        // Each brand row holds its own lv_content list of branches, and the first branch's total,
        // used and cancelled counts are joined with spaces.
        View branch = ((ListView) brand.findViewById(R.id.lv_content)).getAdapter().getView(0, null, null);
        assertEquals("500 120 3", text(branch, R.id.tv_total) + " " + text(branch, R.id.tv_used) + " " + text(branch, R.id.tv_cancel));
        // Pops back to the list. The row view taken from the adapter earlier is then used for the
        // unbind click.
        host.popFragment();

        row.findViewById(R.id.btn_unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // After the confirmed unbind the list is empty, shown by the ll_empty view turning
        // VISIBLE.
        TestServer.waitUntil(() -> list.getView().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }
}
