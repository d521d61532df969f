/*
 * Starts a local gateway and registers a user as the logged-in token holder. It seeds two
 * receiving addresses, one of them the default. It then pushes the library's address manager into
 * a BaseCardDeskActivity and waits until the list holds them, printing each row. Finally it shows
 * a CustomDialog whose confirm button dismisses itself and pops the screen, and it waits for the
 * host to have no fragment left.
 */
package com.synelio.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.synelio.common.activity.BaseCardDeskActivity;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.bean.address.AddressSelectionBean;
import com.synelio.common.fragment.AddressManagereFragment;
import com.synelio.common.tools.dialog.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.AccountApi;
import server.GatewayServer;
import server.LibraryScreensApi;
import testing.TestServer;

/**
 * The library's example (mvn -B test -Dtest=LibraryExample): a caller of com.synelio.common opens one
 * library screen, the address manager, in the library's host BaseCardDeskActivity, then asks with a
 * CustomDialog whether to leave it. It prints what the screen and the dialog show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LibraryExample {

    @Test
    public void run() throws Exception {
        // The server is started before anything else, and the finally block stops it even when a
        // step fails.
        GatewayServer server = GatewayServer.start();
        try {
            // addUser returns the new user's id, which both the token and the addresses are tied
            // to.
            String me = server.api(AccountApi.class).addUser("13800000009", "example");
            server.tokens.put("tok-example", me);
            // The library reads the token from shared preferences, so it must be stored before the
            // screen makes its first request.
            BaseApplication.sp.putValue("sp_token", "tok-example");
            // Only the first address is marked "1", so exactly one row shows the default mark.
            address(server, me, "张三", "浙江省杭州市西湖区文三路1号", "1");
            address(server, me, "李四", "浙江省杭州市西湖区天目山路8号", "0");

            final BaseCardDeskActivity desk = Robolectric.buildActivity(BaseCardDeskActivity.class).setup().get();
            final AddressManagereFragment screen = new AddressManagereFragment();
            Bundle args = new Bundle();
            // The screen reads this argument, so it must be set before the fragment is pushed.
            args.putString("key_address_selection_demanid", "example");
            screen.setArguments(args);
            desk.pushFragment(screen);
            // getCount includes header rows, so 3 means one row more than the two seeded
            // addresses, and waiting also needs the screen to be resumed.
            TestServer.waitUntil(() -> screen.isResumed() && ((ListView) screen.getView().findViewById(R.id.list_view)).getCount() == 3);
            ListView list = (ListView) screen.getView().findViewById(R.id.list_view);
            System.out.println("screen: " + screen.getTitle());
            // Starting at the header count skips the header rows, so only address beans are cast.
            for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
                AddressSelectionBean.ListBean a = (AddressSelectionBean.ListBean) list.getItemAtPosition(i);
                System.out.println("  " + a.getReceiveName() + " " + a.getMobilePhone() + " " + a.getAddress()
                        + ("1".equals(a.getIsDefault()) ? " (默认)" : ""));
            }

            CustomDialog dialog = new CustomDialog.Builder(desk)
                    .setTitle("离开地址管理")
                    .setContent("返回上一页吗？")
                    .setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(CustomDialog d, View view) {
                            d.dismiss();
                            // The dialog is dismissed before the pop so that it does not stay open
                            // over an empty host.
                            desk.popFragment();
                        }
                    }).create();
            dialog.show();
            System.out.println("dialog: " + text(dialog, R.id.tv_title) + " / " + text(dialog, R.id.tv_show_content)
                    + " [" + text(dialog, R.id.btn_cancel) + "] [" + text(dialog, R.id.btn_confirm) + "]");
            // The click runs the confirm listener just as a tap would.
            dialog.findViewById(R.id.btn_confirm).performClick();
            // The pop may complete later, so the test waits rather than checking at once.
            TestServer.waitUntil(() -> desk.peekFragment() == null);
            System.out.println("confirmed: the host shows " + (desk.peekFragment() == null ? "no screen" : desk.peekFragment()));
        } finally {
            server.stop();
        }
    }

    /**
     * Each call adds one address for the user, with the same mobile and the same province, city
     * and county; only the name, the street and the default flag change.
     */
    private static void address(GatewayServer server, String userId, String name, String address, String isDefault) throws Exception {
        JSONObject p = new JSONObject();
        p.put("type", "add");
        p.put("receiveName", name);
        p.put("mobilePhone", "13900000000");
        p.put("province", "浙江省");
        p.put("city", "杭州市");
        p.put("county", "西湖区");
        p.put("address", address);
        p.put("isDefault", isDefault);
        server.api(LibraryScreensApi.class).editAddress(userId, p);
    }

    /**
     * Reads the text of one dialog view; the id must point to a TextView, or the cast fails.
     */
    private static CharSequence text(CustomDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText();
    }
}
