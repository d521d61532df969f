/*
 * Runs the address screens against the test server for the user in me. It covers choosing a
 * shipping address, opening the manage list from the chooser, editing an address, and the
 * default-address switch on the edit screen. Addresses are created through api.editAddress before
 * any screen opens. Each list holds one row more than there are addresses, with addresses at
 * positions 1 and up. Checks read the server's stored list and the events posted through last.
 */
package com.synelio.common.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.custom_widget.switchbutton.SwitchButton;
import com.synelio.common.eventbus_event.AddressSelectionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J9.1, J9.2: pick a shipping address; manage, edit and delete addresses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddressScreensTest extends ScreensHost {

    /**
     * Builds an "add" request for a fixed phone and address and returns the new address id from
     * the response's addressCommonUkid entry as a string.
     */
    private String add(String name, String isDefault) throws Exception {
        JSONObject p = new JSONObject();
        p.put("type", "add");
        p.put("receiveName", name);
        p.put("mobilePhone", "13900000000");
        p.put("province", "浙江省");
        p.put("city", "杭州市");
        p.put("county", "西湖区");
        p.put("address", "浙江省杭州市西湖区文三路1号");
        p.put("isDefault", isDefault);
        return String.valueOf(((java.util.Map<?, ?>) api.editAddress(me, p)).get("addressCommonUkid"));
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> stored() {
        // The server's current address list for me, in the order the server keeps it.
        return (List<JSONObject>) api.addresses(me).get("list");
    }

    /**
     * Waits until the screen is resumed and its adapter holds rows + 1 items; the extra item puts
     * the first address at position 1, the second at position 2.
     */
    private ListView shown(AddressSelectionFragment screen, int rows) throws Exception {
        TestServer.waitUntil(screen::isResumed);
        ListView list = screen.getView().findViewById(R.id.list_view);
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 1);
        return list;
    }

    @Test
    public void pickAnAddressThenManageAndEditIt() throws Exception {
        // 张三 is added as the default; 李四 is not, and its id is passed below as the current pick.
        add("张三", "1");
        String second = add("李四", "0");
        AddressSelectionFragment pick = new AddressSelectionFragment();
        Bundle args = new Bundle();
        args.putString("key_address_selection_demanid", "demand-1");
        args.putString("key_address_selection_ukid", second);
        pick.setArguments(args);
        ListView list = shown(push(pick), 2);

        // Position 2 is the second address, 李四; choosing it posts the selection event and closes
        // the screen, leaving the desk empty.
        list.performItemClick(null, 2, 2);
        assertEquals("李四", last(AddressSelectionEvent.class).getBean().getReceiveName());
        assertTrue(desk.peekFragment() == null);

        // A new chooser reuses the same arguments; its first bottom button opens the manage screen
        // on top.
        pick = new AddressSelectionFragment();
        pick.setArguments(args);
        shown(push(pick), 2);
        ((BottomActionBar) pick.getView().findViewById(R.id.bottom_action)).getBtn(0).performClick();
        AddressManagereFragment manage = (AddressManagereFragment) desk.peekFragment();
        list = shown(manage, 2);

        // Position 1 is the first address, 张三, which opens its edit screen.
        list.performItemClick(null, 1, 1);
        TestServer.waitUntil(() -> desk.peekFragment() instanceof EditAddressFragment && desk.peekFragment().isResumed());
        View edit = desk.peekFragment().getView();
        ((EditText) edit.findViewById(R.id.conversion_edt)).setText("王五");
        BottomActionBar bar = edit.findViewById(R.id.bottom_action);
        // After the name change, the second bottom button must be enabled before it is clicked to
        // save.
        assertTrue(bar.getBtn(1).isEnabled());
        bar.getBtn(1).performClick();
        // Saving returns to the manage screen; the server now holds the new name, and the address
        // is still the default ("1").
        TestServer.waitUntil(() -> desk.peekFragment() == manage);
        assertEquals("王五", stored().get(0).getString("receiveName"));
        assertEquals("1", stored().get(0).getString("isDefault"));
        // The manage list refreshes on its own; the wait lasts until row 1 shows the new name.
        TestServer.waitUntil(() -> "王五".equals(((com.synelio.common.bean.address.AddressSelectionBean.ListBean)
                ((ListView) manage.getView().findViewById(R.id.list_view)).getAdapter().getItem(1)).getReceiveName()));
    }

    /** The default switch flips on a release on it; a press a scroll takes over or released off it doesn't. */
    @Test
    public void defaultSwitchFlipsOnlyOnAReleaseOnIt() throws Exception {
        // The only address is the default, so the switch on its edit screen starts open.
        add("张三", "1");
        AddressManagereFragment manage = new AddressManagereFragment();
        Bundle args = new Bundle();
        args.putString("key_address_selection_demanid", "demand-1");
        manage.setArguments(args);
        shown(push(manage), 1).performItemClick(null, 1, 1);
        TestServer.waitUntil(() -> desk.peekFragment() instanceof EditAddressFragment && desk.peekFragment().isResumed());
        SwitchButton sw = desk.peekFragment().getView().findViewById(R.id.switch_btn);
        // The switch needs a real width before width + 50 can fall outside it.
        TestServer.waitUntil(() -> sw.getWidth() > 0);
        assertTrue(sw.isShown() && sw.isEnabled() && sw.isOpen());
        // A press ended by ACTION_CANCEL, as when a scroll takes over, leaves the switch open.
        touch(sw, MotionEvent.ACTION_DOWN, 5);
        touch(sw, MotionEvent.ACTION_CANCEL, 5);
        assertTrue(sw.isOpen());
        // A release at width + 50 is off the switch, so it stays open.
        touch(sw, MotionEvent.ACTION_DOWN, 5);
        touch(sw, MotionEvent.ACTION_UP, sw.getWidth() + 50);
        assertTrue(sw.isOpen());
        // A press and release both at x = 5 flip the switch to closed.
        touch(sw, MotionEvent.ACTION_DOWN, 5);
        touch(sw, MotionEvent.ACTION_UP, 5);
        assertFalse(sw.isOpen());
    }

    /**
     * Down time and event time are 0, y is 5, and there are no meta keys; only the action and x
     * vary between calls.
     */
    private static void touch(View v, int action, float x) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 5, 0));
    }
}
