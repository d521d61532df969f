/*
 * Tests `DialogSelectAddressUpdate`, a four-level address picker. Each case starts the local
 * gateway server before it runs and stops it afterwards. The test stores one province, one city
 * and two districts through `DbUtils.saveCitys`, then taps rows by name in the province, city and
 * district lists. The street list fills in asynchronously, so each case waits for its row count
 * before picking. The listener joins the four picked names into one string per pick, and each case
 * checks the list of picks and that the dialog has closed. The second case reuses the same dialog
 * to show that a second pick works on a shorter street list.
 */
package com.synelio.common.custom_widget.address_dialog;

import android.app.Activity;
import android.widget.ListView;

import com.synelio.common.R;
import com.synelio.common.bean.address.AddressBean;
import com.synelio.common.db.DbUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.GatewayServer;
import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DialogSelectAddressUpdateTest {

    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds one area row. The hierarchy comes from the level ("1" to "3") and the parent id: the
     * province's parent is "0", the city's parent is 110000, and both districts have parent
     * 110100.
     */
    private static AddressBean area(String id, String name, String level, String parent) {
        AddressBean bean = new AddressBean();
        bean.setAREA_ID(id);
        bean.setAREA_NAME(name);
        bean.setAREA_LEVEL(level);
        bean.setPARENT_AREA_ID(parent);
        return bean;
    }

    /**
     * Clicks the first row whose area name matches, passing a null view and using the index as
     * both position and id. If no row matches, it throws an `AssertionError` that names the
     * missing row.
     */
    private static void tapRow(DialogSelectAddressUpdate dialog, int listId, String name) {
        ListView list = (ListView) dialog.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((AddressBean) list.getAdapter().getItem(i)).getAREA_NAME())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void provinceCityDistrictThenAStreetFetchedFromTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DbUtils.saveCitys(Arrays.asList(area("110000", "北京市", "1", "0"), area("110100", "北京市", "2", "110000"),
                area("110105", "朝阳区", "3", "110100"), area("110108", "海淀区", "3", "110100")), activity);
        final List<String> picked = new ArrayList<>();
        final DialogSelectAddressUpdate dialog = new DialogSelectAddressUpdate(activity);
        dialog.setListener(new DialogSelectAddressUpdate.AddressListener() {
            @Override
            public void setAddress(AddressBean province, AddressBean city, AddressBean district, AddressBean street) {
                picked.add(province.getAREA_NAME() + city.getAREA_NAME() + district.getAREA_NAME() + street.getAREA_NAME());
            }
        });
        dialog.show();

        tapRow(dialog, R.id.lv_p, "北京市");
        tapRow(dialog, R.id.lv_c, "北京市");
        tapRow(dialog, R.id.lv_d, "朝阳区");
        // The streets arrive asynchronously, so the test waits until both rows of this district
        // are listed before tapping.
        TestServer.waitUntil(() -> ((ListView) dialog.findViewById(R.id.lv_s)).getAdapter().getCount() == 2);
        tapRow(dialog, R.id.lv_s, "望京街道");

        // Exactly one callback with the four names joined, and the dialog dismissed after the
        // street pick.
        assertEquals(Arrays.asList("北京市北京市朝阳区望京街道"), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reopenedDialogPicksAStreetInAShorterList() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DbUtils.saveCitys(Arrays.asList(area("110000", "北京市", "1", "0"), area("110100", "北京市", "2", "110000"),
                area("110105", "朝阳区", "3", "110100"), area("110108", "海淀区", "3", "110100")), activity);
        final List<String> picked = new ArrayList<>();
        final DialogSelectAddressUpdate dialog = new DialogSelectAddressUpdate(activity);
        dialog.setListener(new DialogSelectAddressUpdate.AddressListener() {
            @Override
            public void setAddress(AddressBean province, AddressBean city, AddressBean district, AddressBean street) {
                picked.add(province.getAREA_NAME() + city.getAREA_NAME() + district.getAREA_NAME() + street.getAREA_NAME());
            }
        });
        dialog.show();
        tapRow(dialog, R.id.lv_p, "北京市");
        tapRow(dialog, R.id.lv_c, "北京市");
        tapRow(dialog, R.id.lv_d, "朝阳区");
        TestServer.waitUntil(() -> ((ListView) dialog.findViewById(R.id.lv_s)).getAdapter().getCount() == 2);
        tapRow(dialog, R.id.lv_s, "望京街道");

        // The same dialog is shown again, as the address screen does; the user goes back to the
        // province tab and picks a district with a single street.
        dialog.show();
        // Reopening the dialog does not by itself return to the first level; the province tab is
        // clicked before choosing again.
        dialog.findViewById(R.id.btn_p).performClick();
        tapRow(dialog, R.id.lv_p, "北京市");
        tapRow(dialog, R.id.lv_c, "北京市");
        tapRow(dialog, R.id.lv_d, "海淀区");
        // Waiting for exactly one row ensures the list now shows the new district's streets, not
        // the two left from the first pick.
        TestServer.waitUntil(() -> ((ListView) dialog.findViewById(R.id.lv_s)).getAdapter().getCount() == 1);
        tapRow(dialog, R.id.lv_s, "中关村街道");

        // One entry per completed pick, in order; the first pick is not reported again by the
        // second show.
        assertEquals(Arrays.asList("北京市北京市朝阳区望京街道", "北京市北京市海淀区中关村街道"), picked);
        assertFalse(dialog.isShowing());
    }
}
