/*
 * Runs the contact screens against the test server: users are made through AccountApi, and mutual
 * friendships are recorded in LibraryApi's friend sets. The tests cover the contact list with its
 * letter sections and friend deletion, and touching the letter bar when the list is empty. They
 * also cover a caller's picker that counts selections and opens search. The last test finds users
 * by mobile number and adds one as a friend. Screens open on the desk's fragment stack, and each
 * test waits for the screen it expects on top before acting.
 */
package com.synelio.common.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.bean.ContactsBean;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.custom_widget.textinput.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.AccountApi;
import server.LibraryApi;
import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J9.3–J9.5: contacts with the letter index, choosing contacts, finding and adding a friend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ContactsScreensTest extends ScreensHost {

    /** A caller's picker: it hands in the contacts and keeps the picks. */
    public static class Picker extends BaseChooseContactsFragment {
        {
            // Runs before any lifecycle call, so the selection list exists before the picker is
            // pushed; the type is set to 3 here.
            mSelectList = new ArrayList<>();
            setType(3);
        }

        @Override
        public boolean isHaveSearch() {
            // Returning true is what makes search available; the test below opens it with the
            // base_iv_search button.
            return true;
        }

        @Override
        public void searchClick(android.os.Bundle bundle) {
            // Pushes the search screen with the bundle the base fragment hands in.
            BaseChooseContactsSearchFragment search = new BaseChooseContactsSearchFragment();
            search.setArguments(bundle);
            pushFragment(search);
        }
    }

    /**
     * Registers the phone number with password "pw", gives the account its display name, and
     * returns the new user id.
     */
    private String user(String phone, String name) {
        String id = server.api(AccountApi.class).addUser(phone, "pw");
        server.api(AccountApi.class).users.get(phone).name = name;
        return id;
    }

    /**
     * Adds each user to the other's friend set, so the friendship holds in both directions.
     */
    private void friend(String id) {
        LibraryApi.set(server.api(LibraryApi.class).friends, me).add(id);
        LibraryApi.set(server.api(LibraryApi.class).friends, id).add(me);
    }

    /**
     * Sleeps 410 ms before each click, so taps made through this method are spaced more than 400
     * ms apart.
     */
    private void tap(View v) throws Exception {
        Thread.sleep(410);
        v.performClick();
    }

    @Test
    public void contactsAreIndexedByLetterAndAFriendCanBeDeleted() throws Exception {
        // 安娜 is made first but becomes a friend last, so her place at the top of the list comes
        // from sorting by letter, not from the order friends were added.
        String an = user("13800000011", "安娜");
        friend(user("13800000012", "白雪"));
        friend(user("13800000013", "陈明"));
        friend(an);
        BaseContactsFragment contacts = new BaseContactsFragment();
        contacts.isLongClick(true);
        push(contacts);
        TestServer.waitUntil(() -> contacts.mAdapter != null);
        ListView list = contacts.getView().findViewById(R.id.lv_content);
        assertEquals("安娜", ((ContactsBean) list.getAdapter().getItem(0)).getPersonName());
        // Sorted by letter, 安娜 (A) is at 0 and 白雪 (B) at 1, so section C starts at 2.
        assertEquals(2, contacts.mAdapter.getStartPositionOfSection("C"));

        // Long-clicking row 0 (安娜) opens a popup; its button asks for confirmation, and confirming
        // deletes the friend.
        View row = contacts.mAdapter.getView(0, null, list);
        row.findViewById(R.id.rl_item).performLongClick();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_btn_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestServer.waitUntil(() -> list.getAdapter().getCount() == 2);
        // The deletion removes the link in both directions on the server.
        assertFalse(server.api(LibraryApi.class).friends.get(me).contains(an));
        assertFalse(server.api(LibraryApi.class).friends.get(an).contains(me));
        // With 安娜 gone, 白雪 is at 0 and section C starts at 1.
        assertEquals(1, contacts.mAdapter.getStartPositionOfSection("C"));
    }

    @Test
    public void theLetterBarCanBeTouchedWithNoFriends() throws Exception {
        BaseContactsFragment contacts = push(new BaseContactsFragment());
        TestServer.waitUntil(() -> contacts.getView().findViewById(R.id.rl_empty_view).getVisibility() == View.VISIBLE);
        View bar = contacts.getView().findViewById(R.id.sb_index);
        assertTrue(bar.isShown());
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The centre of the letter bar, in window coordinates, because the events go through the
        // window's decor view.
        float x = at[0] + bar.getWidth() / 2f;
        float y = at[1] + bar.getHeight() / 2f;
        View window = desk.getWindow().getDecorView();
        // Both dispatches returning true means the bar handles a press and release even with no
        // contacts.
        assertTrue(window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0)));
        assertTrue(window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0)));
    }

    @Test
    public void chooseContactsCountsThePicks() throws Exception {
        Picker picker = push(new Picker());
        ArrayList<ContactsBean> data = new ArrayList<>();
        // The first character of each string is the pinyin letter and the rest is the name;
        // mobiles are "1380000001" + 0 and "1380000001" + 1.
        for (String n : new String[]{"A安娜", "B白雪"}) {
            ContactsBean b = new ContactsBean();
            b.setFirstPinyin(n.substring(0, 1));
            b.setPersonName(n.substring(1));
            b.setMobile("1380000001" + data.size());
            data.add(b);
        }
        picker.setData(data);
        ListView list = picker.getView().findViewById(R.id.lv_content);
        BottomActionBar bar = picker.getView().findViewById(R.id.base_bottom_action);
        // The confirm button stays disabled until at least one contact is picked.
        assertFalse(bar.getBtn(0).isEnabled());
        // Row 1 is 白雪; tapping its content adds her to mSelectList and enables the confirm button.
        picker.mAdapter.getView(1, null, list).findViewById(R.id.ll_content).performClick();
        assertEquals(1, picker.mSelectList.size());
        assertEquals("白雪", picker.mSelectList.get(0).getPersonName());
        assertTrue(bar.getBtn(0).isEnabled());

        picker.getView().findViewById(R.id.base_iv_search).performClick();
        TestServer.waitUntil(() -> desk.peekFragment() instanceof BaseChooseContactsSearchFragment && desk.peekFragment().isResumed());
        BaseChooseContactsSearchFragment search = (BaseChooseContactsSearchFragment) desk.peekFragment();
        EditText box = search.getView().findViewById(R.id.idSearchEt);
        box.setText("安");
        // Enter runs the search; "安" matches 安娜 only.
        box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        assertEquals(1, search.mSearchList.size());
        assertEquals("安娜", search.mSearchList.get(0).getPersonName());
    }

    @Test
    public void findAFriendByMobileAndAddThem() throws Exception {
        // 白雪 has an account but is not yet a friend, so the list starts empty.
        String bai = user("13800000012", "白雪");
        BaseContactsFragment contacts = push(new BaseContactsFragment());
        TestServer.waitUntil(() -> contacts.getView().findViewById(R.id.rl_empty_view).getVisibility() == View.VISIBLE);
        tap(contacts.getView().findViewById(R.id.btn_add_friends));
        TestServer.waitUntil(() -> desk.peekFragment() instanceof AddFriendsFragment && desk.peekFragment().isResumed());
        AddFriendsFragment find = (AddFriendsFragment) desk.peekFragment();
        EditText mobile = find.getView().findViewById(R.id.input_cet);

        TextInputLayout til = find.getView().findViewById(R.id.input_title_til);
        // This number puts the input field into STATE_WRONG instead of opening a result screen.
        mobile.setText("13800000001");
        tap(find.getView().findViewById(R.id.find_btn));
        TestServer.waitUntil(() -> TextInputLayout.STATE_WRONG.equals(til.getStateChar()));

        // A number with no account opens the status screen with its error content showing; popping
        // it returns to the find screen.
        mobile.setText("13800000099");
        tap(find.getView().findViewById(R.id.find_btn));
        TestServer.waitUntil(() -> desk.peekFragment() instanceof AddFrendsStatusFragment && desk.peekFragment().isResumed());
        assertEquals(View.VISIBLE, desk.peekFragment().getView().findViewById(R.id.error_content_rl).getVisibility());
        desk.popFragment();

        // 白雪's number opens her search result; confirming adds her to my friend set and shows the
        // success content.
        mobile.setText("13800000012");
        tap(find.getView().findViewById(R.id.find_btn));
        TestServer.waitUntil(() -> desk.peekFragment() instanceof AddFriendsSearchFragment && desk.peekFragment().isResumed());
        assertEquals("白雪", ((TextView) desk.peekFragment().getView().findViewById(R.id.name_tv)).getText().toString());
        tap(desk.peekFragment().getView().findViewById(R.id.sure_btn));
        TestServer.waitUntil(() -> desk.peekFragment() instanceof AddFrendsStatusFragment && desk.peekFragment().isResumed());
        assertTrue(server.api(LibraryApi.class).friends.get(me).contains(bai));
        assertEquals(View.VISIBLE, desk.peekFragment().getView().findViewById(R.id.success_content_rl).getVisibility());
        // The success button closes the status screen and goes back to the find screen.
        tap(desk.peekFragment().getView().findViewById(R.id.success_sure_btn));
        assertTrue(desk.peekFragment() == find);
    }
}
