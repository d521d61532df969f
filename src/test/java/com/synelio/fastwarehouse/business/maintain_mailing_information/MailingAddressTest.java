/*
 * Drives MainActivity's mailing-address screens under Robolectric against a local gateway server
 * and checks what the screens send and show. setUp starts one server per test, registers a token
 * on it and stores the same token in the app's shared preferences before the activity is built;
 * tearDown stops the server. Tests move through the screens by clicking their real views and poll
 * with TestServer.waitUntil, because server answers arrive asynchronously. The post helper changes
 * server data with the same token while a screen is open, and the screen must then cope with the
 * change.
 */
package com.synelio.fastwarehouse.business.maintain_mailing_information;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synelio.common.activity.map.MapActivity;
import com.synelio.common.custom_widget.textinput.TextInputLayout;
import com.synelio.common.db.DbUtils;
import com.synelio.common.tools.SharedPreferencesHelper;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.activity.MainActivity;
import com.synelio.fastwarehouse.business.maintain_mailing_information.bean.AddressInfoBean;
import com.synelio.fastwarehouse.business.maintain_mailing_information.fragment.FillInTheMailingAddressFragment;
import com.synelio.fastwarehouse.business.maintain_mailing_information.fragment.ManageMailingAddressFragment;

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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import server.GatewayServer;
import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MailingAddressTest {

    /**
     * One server per test, started in setUp and stopped in tearDown.
     */
    private GatewayServer server;
    /**
     * The activity whose fragment stack, read through peekFragment, tells which screen is on top.
     */
    private MainActivity host;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The server links token t1 to user u1; the same value goes under sp_token so the requests
        // the app sends are accepted as that user.
        server.tokens.put("t1", "u1");
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).putValue("sp_token", "t1");
        // setup() takes the activity through create, start and resume, so its views exist before
        // any click.
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Fragment waitTop(final Class<?> type) throws Exception {
        // Checking getView() as well as the type keeps the wait going while the fragment is added
        // but its view is not yet inflated.
        TestServer.waitUntil(() -> type.isInstance(host.peekFragment()) && host.peekFragment().getView() != null);
        return host.peekFragment();
    }

    private static <T extends View> T view(Fragment f, int id) {
        // The generic return lets callers assign the result to any View subtype without a cast; a
        // wrong id gives null, or a ClassCastException at the call site.
        return f.getView().findViewById(id);
    }

    private Fragment openList() throws Exception {
        // Clicking the home screen's mail-address row pushes the list fragment, whose arrival is
        // awaited.
        host.findViewById(R.id.ll_mail_address).performClick();
        return waitTop(ManageMailingAddressFragment.class);
    }

    private static RecyclerView.Adapter rows(Fragment list) {
        // The adapter's item count follows the loaded addresses without needing a layout pass.
        return ((RecyclerView) view(list, R.id.rcv)).getAdapter();
    }

    /** Row i of the address list, laid out. */
    private static View row(Fragment list, int i) {
        RecyclerView rcv = view(list, R.id.rcv);
        // A RecyclerView creates view holders only during layout, so it is measured at exactly 480
        // by 800 pixels and laid out; without this, findViewHolderForAdapterPosition returns null.
        rcv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rcv.layout(0, 0, 480, 800);
        // Position i must fall inside the 800-pixel height; a row outside it has no holder and the
        // itemView access throws.
        return rcv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View root, int id) {
        // Throws ClassCastException when the id is not a TextView, and NullPointerException when
        // root has no such view.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void pick(ListView lv, String name) {
        // Scans the adapter for the first entry whose AREA_NAME equals name exactly. It builds
        // that row with getView so the item-click listener gets a real view.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (name.equals(((com.synelio.common.bean.address.AddressBean) lv.getAdapter().getItem(i)).getAREA_NAME())) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                return;
            }
        }
        // Failing here shows a missing region at the pick itself, not later as a wrong subtitle.
        throw new AssertionError(name + " not listed");
    }

    /** J6.2 + J6.4: add an address with the region picker; an invalid phone keeps save off. */
    @Test
    public void addAddress() throws Exception {
        final Fragment list = openList();
        // The empty-state panel shows once the first load returns no addresses, which confirms the
        // list has loaded before the add.
        TestServer.waitUntil(() -> view(list, R.id.noAddressInclude).getVisibility() == View.VISIBLE);
        view(list, R.id.addAddressBtn).performClick();
        Fragment fill = waitTop(FillInTheMailingAddressFragment.class);
        // The region picker reads provinces from the local database, so the test waits until they
        // are there before opening it.
        TestServer.waitUntil(() -> !DbUtils.getProvinceInChina(host).isEmpty());
        ((EditText) view(fill, R.id.mailingPersonEt)).setText("张三");
        ((EditText) view(fill, R.id.phoneEt)).setText("12345");
        // The five-digit number sets the phone layout's state flag; the longer number entered next
        // is the one that gets saved.
        assertTrue(((TextInputLayout) view(fill, R.id.phoneTTL)).getState());
        ((EditText) view(fill, R.id.phoneEt)).setText("075512345678");
        // The ll_right part of the region row opens the picker, read back as the latest dialog
        // shown.
        view(fill, R.id.siteTT).findViewById(R.id.ll_right).performClick();
        Dialog regions = ShadowDialog.getLatestDialog();
        // The province, city and district lists are picked in that order; each name must be in its
        // list or pick throws.
        pick((ListView) regions.findViewById(R.id.lv_p), "浙江省");
        pick((ListView) regions.findViewById(R.id.lv_c), "杭州市");
        pick((ListView) regions.findViewById(R.id.lv_d), "西湖区");
        // With name, phone and region filled, save stays disabled until the detail address is
        // entered.
        assertFalse(view(fill, R.id.saveTv).isEnabled());
        ((EditText) view(fill, R.id.detailAddressEt)).setText("文三路1号");
        assertTrue(view(fill, R.id.saveTv).isEnabled());
        view(fill, R.id.saveTv).performClick();
        // Saving returns to the same list instance, which reloads to one row.
        TestServer.waitUntil(() -> host.peekFragment() == list && rows(list).getItemCount() == 1);
        assertEquals(host.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        View row = row(list, 0);
        // Phone and detail text are joined with a space so one assertion checks both texts of row
        // 0.
        assertEquals("075512345678 文三路1号", text(row, R.id.phoneTv) + " " + text(row, R.id.addressTv));
        // The form never set a default, yet the only address carries the default marker.
        assertEquals(View.VISIBLE, row.findViewById(R.id.defaultTv).getVisibility());
    }

    /** J6.4: delete the default one (the default passes on), then save an edit of one deleted meanwhile ("20005"). */
    @Test
    public void deleteAndEditGoneAddress() throws Exception {
        // Both addresses are created on the server before the list opens: the first with isDefault
        // 1, the second with 0.
        add("李四", "13800000001", "1");
        add("王五", "13800000002", "0");
        final Fragment list = openList();
        TestServer.waitUntil(() -> rows(list).getItemCount() == 2);
        // Row 0 is the default address. Deleting it leaves the other one, which must then show the
        // default marker.
        row(list, 0).findViewById(R.id.editLL).performClick();
        Fragment fill = waitTop(FillInTheMailingAddressFragment.class);
        view(fill, R.id.deleteAddressTv).performClick();
        // The delete only happens after the confirm button of the dialog that the delete tap
        // opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestServer.waitUntil(() -> host.peekFragment() == list && rows(list).getItemCount() == 1);
        assertEquals("王五", text(row(list, 0), R.id.nameTv));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.defaultTv).getVisibility());

        row(list, 0).findViewById(R.id.editLL).performClick();
        fill = waitTop(FillInTheMailingAddressFragment.class);
        // The id of the address being edited comes from the form's arguments and is deleted on the
        // server, so the next save targets an address that no longer exists.
        post("bxzwarehouse/address/delete", "{\"addressId\":\"" + ((AddressInfoBean) fill.getArguments().getSerializable("address")).getAddressId() + "\"}");
        ((EditText) view(fill, R.id.detailAddressEt)).setText("文三路2号");
        // Save is enabled because the form holds full data, so the failure comes only from the
        // server's answer.
        assertTrue(view(fill, R.id.saveTv).isEnabled());
        view(fill, R.id.saveTv).performClick();
        // After the rejected save the app returns to the list, which reloads with no rows and
        // shows the empty panel.
        TestServer.waitUntil(() -> host.peekFragment() == list && rows(list).getItemCount() == 0);
        assertEquals("该地址已被删除", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(list, R.id.noAddressInclude).getVisibility());
    }

    /** J6.5: the location row opens the map stand-in; the picked place fills region and detail. */
    @Test
    public void locateOnMap() throws Exception {
        // This test opens the form without first waiting for the empty panel.
        view(openList(), R.id.addAddressBtn).performClick();
        Fragment fill = waitTop(FillInTheMailingAddressFragment.class);
        view(fill, R.id.positioningLL).performClick();
        // The intent the form started for a result is captured and used to build the map activity.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class, started).setup();
        ((EditText) map.get().findViewById(R.id.et_search)).setText("杭州市西湖区文三路");
        map.get().findViewById(R.id.btn_search).performClick();
        final ListView places = map.get().findViewById(R.id.lv_places);
        // The search answer arrives asynchronously; exactly one place is expected for this query.
        TestServer.waitUntil(() -> places.getAdapter().getCount() == 1);
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        // Picking the place finishes the map activity with RESULT_OK and a result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(map.get()).getResultCode());
        // Robolectric does not pass results between activities on its own, so the map's result
        // intent is handed to host for the request it started.
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, shadowOf(map.get()).getResultIntent());
        // The form splits the picked place: the street text goes to the detail field, and the
        // province, city and district names, joined with hyphens, go to the region subtitle.
        assertEquals("文三路", ((EditText) view(fill, R.id.detailAddressEt)).getText().toString());
        assertEquals("浙江省-杭州市-西湖区", text(view(fill, R.id.siteTT), R.id.tv_subtitle));
    }

    private void add(String name, String mobile, String isDefault) throws Exception {
        // The JSON is built by joining strings without escaping, so values must hold no quotes or
        // backslashes. isDefault goes in unquoted, as a JSON number.
        post("bxzwarehouse/address/add", "{\"shipName\":\"" + name + "\",\"shipMobile\":\"" + mobile
                + "\",\"province\":\"浙江省\",\"city\":\"杭州市\",\"county\":\"西湖区\",\"address\":\"文三路1号\",\"isDefault\":" + isDefault + "}");
    }

    /** The same request from another device of the user. */
    private void post(String path, String body) throws Exception {
        // Posts body to gateway/path under the server's base URL with header token t1, so the
        // server treats the call as user u1's.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "gateway/" + path).openConnection();
        // With doOutput set, the HTTP connection sends the body as a POST; try-with-resources
        // closes the stream before the response is read.
        c.setDoOutput(true);
        c.setRequestProperty("token", "t1");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // Reading the whole response with the \A delimiter blocks until the server has handled
            // the request, so later steps see its effect; an empty body would make next() throw
            // NoSuchElementException.
            s.useDelimiter("\\A").next();
        }
    }
}
