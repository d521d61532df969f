/*
 * Robolectric tests that subclass the library's base pages (a titled page, a paged list, a card
 * pager and a search page) and push them onto a BaseCardDeskActivity that talks to a local gateway
 * server. setUp starts the server and registers a "test/rows" route that serves 20-item pages out
 * of `total` rows and records each requested page number in `asked`. It then maps a token to user
 * 30001 and stores that token as the session before the desk is built, so every page request is
 * made as that user. Each test pushes one page, polls with TestServer.waitUntil until the page's
 * callbacks have filled its fields or views, then asserts on them. tearDown closes the activity
 * before it stops the server.
 */
package com.synelio.common.activity;

import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.activity.base.BaseSearchFragment;
import com.synelio.common.activity.base.BaseSwipeRefreshFragment;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.CustomViewPagerInternal;
import com.synelio.common.fragment.CommonBasePagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.GatewayServer;
import server.LibraryApi;
import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J8.6, J8.7, J8.9–J8.11: the base pages as a caller extends them, hosted by the card desk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BasePagesTest {

    /** J8.6: a titled page that needs an authority before it shows its content. */
    public static class Guarded extends BaseTitleFragment {
        /**
         * Filled by onSuccess with the authority-check answer; it stays null until that answer
         * arrives, and the first test polls it for exactly that.
         */
        CommonClass shown;

        @Override
        public void initView(View view) {
        }

        @Override
        public int getContentId() {
            return R.layout.common_fragment_base_blank;
        }

        @Override
        public CharSequence getTitle() {
            return "导出";
        }

        /**
         * Exposes the base class's mLoadingView so the test can read which state panel is showing
         * and tap it.
         */
        ViewGroup state() {
            return mLoadingView;
        }

        @Override
        public void requestDatas() {
            Map<String, Object> map = new HashMap<>();
            map.put("authCode", "ORDER_EXPORT");
            // Asks the server whether the session user holds ORDER_EXPORT, with request code 1;
            // the first test grants that code to user 30001 between the refusal and the retry.
            httpPost("router/api?method=auth.checkAuthority&version=1.0.0", map, 1, false, "");
        }

        @Override
        public void onSuccess(CommonClass c, int what) {
            shown = c;
        }
    }

    /** J8.9: a paged list over the caller's endpoint. */
    public static class Rows extends BaseSwipeRefreshFragment {
        /**
         * Backing list of the ArrayAdapter below; onRefreshCallback changes it and then notifies
         * the adapter.
         */
        final List<Object> rows = new ArrayList<>();
        ArrayAdapter<Object> shown;

        @Override
        public void initView(View view) {
            // The base setup runs before mMergeAdapter and mListView are used below.
            super.initView(view);
            shown = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, rows);
            mMergeAdapter.addAdapter(shown);
            mListView.setAdapter(mMergeAdapter);
        }

        @Override
        public CharSequence getTitle() {
            return "rows";
        }

        @Override
        public void requestDatas() {
            Map<String, Object> map = new HashMap<>();
            map.put("page", 1);
            // Only page 1 is set here; the paging test expects page 2 to be requested by the base
            // class when the list is scrolled to its end.
            httpPost("test/rows", map);
        }

        @Override
        public void onRefreshCallback(CommonClass obj, boolean cleanList) {
            // Without the clear, a refresh after 25 rows would append page 1's 20 rows and give
            // 45; the paging test expects a refresh to end at exactly 20.
            if (cleanList) {
                rows.clear();
            }
            // The data object's "list" holds the integers the test route built for the page, read
            // back from its JSON text.
            rows.addAll(JSON.parseObject(obj.getData().toString()).getJSONArray("list"));
            shown.notifyDataSetChanged();
        }
    }

    /** J8.9: the paged list of a page that also sends a request under the progress dialog as it opens. */
    public static class RowsAndCount extends Rows {
        @Override
        public void requestDatas() {
            // The paged request goes out first, then a second request with code 9 and the flag set
            // to true; when the route refuses, the test expects only the refusal toast and an
            // empty list.
            super.requestDatas();
            httpPost("test/rows", new HashMap<>(), 9, true, "");
        }
    }

    /** J8.10: cards of the caller's rows, one pager page per size rows. */
    public static class Cards extends CommonBasePagerFragment {
        @Override
        public void requestDatas() {
            super.requestDatas();
            // The base request runs first, then the first load is started by hand through the same
            // method a refresh uses.
            onRefreshListener();
        }

        @Override
        public void onRefreshListener() {
            Map<String, Object> map = new HashMap<>();
            map.put("page", 1);
            loadData("test/rows", map, 0);
        }

        @Override
        public void onLoadSuccess(String result, int what) {
            JSONObject data = JSON.parseObject(result);
            try {
                // With the route's total of 25 and 4 cards per page, the pager needs ceil(25 / 4)
                // = 7 pages, which the card test checks.
                setData(data.getIntValue("total"), 4, Fragment.class.getName(), null, new ArrayList<Parcelable>());
            } catch (Exception e) {
                // Rethrown as an AssertionError so that a failing setData fails the test instead
                // of being lost inside the load callback.
                throw new AssertionError(e);
            }
        }

        @Override
        public void onLoadError(String result) {
        }
    }

    /** J8.7: a search page that keeps its history. */
    public static class Finder extends BaseSearchFragment {
        final List<String> searched = new ArrayList<>();

        @Override
        public void initView() {
            // Turns on history saving; the search test reads the saved entry back in a second
            // Finder instance.
            setSaveHis(true);
        }

        @Override
        public void onSearchKeyDown(String searchValue) {
            searched.add(searchValue);
        }

        @Override
        public View getSearchContentView() {
            // No result view is needed, because the search test only uses the search box and the
            // history labels.
            return null;
        }

        @Override
        public void onSuccess(CommonClass c, int what) {
        }
    }

    private GatewayServer server;
    private org.robolectric.android.controller.ActivityController<BaseCardDeskActivity> controller;
    private BaseCardDeskActivity desk;
    /**
     * 25 rows at 20 per page: page 1 holds 0..19, page 2 holds 20..24, and any later page is
     * empty.
     */
    private int total = 25;
    /**
     * The route handler appends to it while the test reads it, so the list is wrapped for
     * synchronized access.
     */
    private final List<Integer> asked = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.route("test/rows", c -> {
            int page = c.params.getIntValue("page");
            asked.add(page);
            List<Integer> list = new ArrayList<>();
            // For page 2 the loop runs from (2-1)*20 = 20 up to min(25, 40) = 25, giving 20..24.
            for (int i = (page - 1) * 20; i < Math.min(total, page * 20); i++) {
                list.add(i);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("list", list);
            data.put("page", page);
            data.put("total", total);
            return data;
        });
        // The token mapping and the stored session token must be in place before the activity is
        // built.
        server.tokens.put("tok-pages", "30001");
        BaseApplication.sp.putValue("sp_token", "tok-pages");
        controller = Robolectric.buildActivity(BaseCardDeskActivity.class).setup();
        desk = controller.get();
    }

    @After
    public void tearDown() {
        // The activity is taken down first so that no page is still using the server when it
        // stops.
        controller.pause().stop().destroy();
        server.stop();
    }

    /** The text of the state panel the layout shows, "" when none. */
    private static String stateShown(ViewGroup state) {
        // A missing or hidden panel reads as "", which the wait in the first test treats as not
        // yet refused.
        if (state == null || state.getVisibility() != View.VISIBLE) {
            return "";
        }
        for (int i = 0; i < state.getChildCount(); i++) {
            View panel = state.getChildAt(i);
            if (panel.getVisibility() == View.VISIBLE && panel instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) panel;
                // Takes the last child of the first visible panel as its message; a panel whose
                // last child is not a TextView fails this cast.
                return ((TextView) g.getChildAt(g.getChildCount() - 1)).getText().toString();
            }
        }
        return "";
    }

    @Test
    public void titledPageShowsTheRefusalAndRetriesIntoItsContent() throws Exception {
        Guarded page = new Guarded();
        desk.pushFragment(page, true);
        // Waits until the refusal message appears, because the user does not yet hold
        // ORDER_EXPORT.
        TestServer.waitUntil(() -> stateShown(page.state()).equals("暂无该功能的权限"));
        ViewGroup state = page.state();

        // Grants the authority on the server, then taps each visible panel to make the page retry
        // its request.
        LibraryApi.set(server.api(LibraryApi.class).authorities, "30001").add("ORDER_EXPORT");
        for (int i = 0; i < state.getChildCount(); i++) {
            if (state.getChildAt(i).getVisibility() == View.VISIBLE) {
                state.getChildAt(i).performClick();
            }
        }
        TestServer.waitUntil(() -> page.shown != null);
        // After a successful retry the state panel is hidden and the page's own content shows.
        assertEquals(View.GONE, state.getVisibility());
        assertEquals(Boolean.TRUE, JSON.parseObject(page.shown.getData().toString()).getBoolean("hasAuthority"));
    }

    @Test
    public void searchKeepsItsHistoryForTheNextVisit() {
        // The user id is set before the first visit, and both Finder instances run under it.
        BaseApplication.sp.putValue("sp_user_id", "30001");
        Finder first = new Finder();
        desk.pushFragment(first, true);
        // Running the main looper lets the pushed fragment create its views before the search box
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = first.getView().findViewById(R.id.idSearchEt);
        box.setText("box 7");
        // The Enter key reaches onSearchKeyDown with the typed text and saves it to history.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(Collections.singletonList("box 7"), first.searched);
        // Popping the first Finder and pushing a new one shows that the history outlives the page
        // instance.
        desk.popFragment();

        Finder again = new Finder();
        desk.pushFragment(again, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.idSearchHisConRl).getVisibility());
        ViewGroup labels = again.getView().findViewById(R.id.idSearchHisFlow);
        // A single label for the one saved search; tapping it must run the search again and put
        // the text back in the box.
        assertEquals(1, labels.getChildCount());
        labels.getChildAt(0).performClick();
        assertEquals(Collections.singletonList("box 7"), again.searched);
        assertEquals("box 7", ((EditText) again.getView().findViewById(R.id.idSearchEt)).getText().toString());
    }

    @Test
    public void pagedListLoadsMoreAndRefreshesFromTheFirstPage() throws Exception {
        Rows rows = new Rows();
        desk.pushFragment(rows);
        TestServer.waitUntil(() -> rows.rows.size() >= 20);
        // The pause and looper run give any extra request time to land, so the assertion on
        // `asked` would catch a second early page.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(1), asked);
        assertEquals(20, rows.shown.getCount());
        // the user scrolls to the end of the list: page 2 comes
        ListView list = rows.getView().findViewById(R.id.lv_goods);
        // Selects the last row before the footers, the scroll position the list's end-of-list load
        // is expected to react to.
        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        TestServer.waitUntil(() -> rows.rows.size() == 25);
        assertEquals(25, rows.shown.getCount());
        // back at the top, the user pulls to refresh: page 1 again
        list.setSelection(0);
        // Calls the pull-to-refresh handler directly instead of simulating the gesture.
        rows.onRefresh();
        TestServer.waitUntil(() -> rows.rows.size() == 20);
    }

    @Test
    public void pagedListShowsTheMessageWhenItsFirstPageIsRefused() throws Exception {
        // Replaces the route so every request fails with code "1" and a message that the test
        // expects to see as a toast.
        server.route("test/rows", c -> {
            throw new GatewayServer.ApiException("1", "暂无数据权限");
        });
        RowsAndCount rows = new RowsAndCount();
        desk.pushFragment(rows);
        TestServer.waitUntil(() -> "暂无数据权限".equals(ShadowToast.getTextOfLatestToast()));
        // No rows arrived, so the adapter stays empty.
        assertEquals(0, rows.shown.getCount());
    }

    @Test
    public void cardPagerHasOnePagePerCardGroup() throws Exception {
        Cards cards = new Cards();
        desk.pushFragment(cards);
        // The pager's adapter is set only after the total has loaded, so the test waits for it
        // before reading the page count.
        TestServer.waitUntil(() -> cards.getView() != null
                && ((CustomViewPagerInternal) cards.getView().findViewById(R.id.vp_content)).getAdapter() != null);
        CustomViewPagerInternal pager = cards.getView().findViewById(R.id.vp_content);
        assertEquals(7, pager.getAdapter().getCount());
        // Page arguments count from 1: adapter item 6, the last of 7, carries page 7.
        assertEquals(7, ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(6).getArguments().getInt("page"));
    }
}
