/*
 * Drives the filter drawers as a user would, using the card desk and event capture from
 * ScreensHost. Each test builds filter data with the local builders, opens the drawer with open(),
 * and taps rows and grid cells with tapGrid() or tapRow(). It then checks what reaches the caller
 * through EventBus events, listener callbacks or the caller's own bean objects. The order matters:
 * the drawer is opened before any view lookup. Completion is only awaited after the "drawerClosed"
 * broadcast, because the tests expect the final result to arrive only after the drawer closes.
 */
package com.synelio.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.bean.filter.FilterBean;
import com.synelio.common.bean.filter.SeriesBean;
import com.synelio.common.eventbus_event.DrawerSeriesCompleteEvent;
import com.synelio.common.eventbus_event.DrawerSingleSelectEvent;
import com.synelio.common.eventbus_event.MultipleEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J9.8, J9.9: filter drawers in the desk's drawer: list, series of grids, custom series. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DrawerScreensTest extends ScreensHost {

    /**
     * Makes one FilterBean per text, in argument order, with only the text set. Calling it with no
     * texts gives an empty list.
     */
    private static List<FilterBean> items(String... texts) {
        List<FilterBean> list = new ArrayList<>();
        for (String t : texts) {
            FilterBean b = new FilterBean();
            b.setText(t);
            list.add(b);
        }
        return list;
    }

    /**
     * Every series gets a count of 3, whatever its number of items. The single flag chooses
     * between one-choice and toggle behaviour, as the series test shows.
     */
    private static SeriesBean series(String title, boolean single, String... texts) {
        SeriesBean s = new SeriesBean();
        s.setTitle(title);
        s.setSingle(single);
        s.setCount(3);
        s.setList(items(texts));
        return s;
    }

    /**
     * Broadcasts the drawer-open action only after the fragment has resumed, so its view exists
     * before the broadcast is handled.
     */
    private void open(Fragment drawer) throws Exception {
        desk.setDrawerLayout(drawer);
        TestServer.waitUntil(drawer::isResumed);
        desk.sendBroadcast(new Intent("drawerOpened"));
    }

    /** Taps item i of the grid at row `row` of the drawer's list. */
    private void tapGrid(Fragment drawer, int listId, int row, int i) {
        // The list's row view is cast to GridView, so `row` must be a grid row, not a title row.
        // In the series drawer, titles and grids alternate, so the grid of series k sits at row
        // 2k+1.
        ListAdapter rows = ((ListView) drawer.getView().findViewById(listId)).getAdapter();
        // Calling getView with no convert view inflates a fresh row bound to that position, rather
        // than reading what is on screen.
        GridView grid = (GridView) rows.getView(row, null, null);
        grid.getAdapter().getView(i, null, grid).findViewById(R.id.btn_item).performClick();
    }

    @Test
    public void singleListDrawerPostsThePick() throws Exception {
        DeskDrawerSingleFragment drawer = DeskDrawerSingleFragment.newInstance("排序", items("最新", "最早"));
        open(drawer);
        ListView list = drawer.getView().findViewById(R.id.lv_content);
        // Clicks the second entry. The drawer posts its position, 1, in a DrawerSingleSelectEvent.
        list.performItemClick(null, 1, 1);
        assertEquals(1, (int) last(DrawerSingleSelectEvent.class).getSelectedPosition());
    }

    @Test
    public void seriesDrawerReportsEachTapAndTheSelectionOnClose() throws Exception {
        List<SeriesBean> list = new ArrayList<>();
        list.add(series("状态", true, "待处理", "已完成"));
        list.add(series("类型", false, "A", "B", "C"));
        DeskDrawerSeriesFragment drawer = DeskDrawerSeriesFragment.newInstance(list);
        List<Boolean> reported = new ArrayList<>();
        // Records only the isSelected flag of each tap, in tap order.
        drawer.setOnDeskDrawerItemClickListener((pos, view, isSelected, title) -> reported.add(isSelected));
        open(drawer);
        // Row 1 is the first series' grid, and item 1 is its second choice: selected, giving true.
        tapGrid(drawer, R.id.lv_content, 1, 1);
        // Row 3 is the second, multi-choice series. The first tap on item 2 ("C") gives true, and
        // the repeat tap below toggles it back to false.
        tapGrid(drawer, R.id.lv_content, 3, 2);
        tapGrid(drawer, R.id.lv_content, 3, 2);
        // Item 0 ("A") of the multi-choice series is selected, giving the last true of "[true,
        // true, false, true]".
        tapGrid(drawer, R.id.lv_content, 3, 0);
        assertEquals("[true, true, false, true]", reported.toString());

        drawer.getView().findViewById(R.id.btn_complete).performClick();
        desk.sendBroadcast(new Intent("drawerClosed"));
        // The complete event is awaited only after the close broadcast, since completing alone is
        // not expected to post it.
        TestServer.waitUntil(() -> last(DrawerSeriesCompleteEvent.class) != null);
        DrawerSeriesCompleteEvent done = last(DrawerSeriesCompleteEvent.class);
        // Completing rather than resetting leaves isReset false. The selections match the taps:
        // the first series' item 1 and the second series' "A" are on, and "C" is off after two
        // taps.
        assertFalse(done.isReset());
        assertTrue(done.getList().get(0).getList().get(1).isSelect());
        assertTrue(done.getList().get(1).getList().get(0).isSelect());
        assertFalse(done.getList().get(1).getList().get(2).isSelect());
    }

    @Test
    public void customSeriesDrawerTakesANewListAndResets() throws Exception {
        List<SeriesBean> list = new ArrayList<>();
        list.add(series("状态", true, "待处理", "已完成"));
        CustomDeskDrawerSeriesFragment drawer = CustomDeskDrawerSeriesFragment.newInstance(list);
        List<String> calls = new ArrayList<>();
        // Logs each tap as "position:isSelect", so the final log also shows the order of item taps
        // and action callbacks.
        drawer.setOnDeskDrawerItemClickListener((view, position, name, isSelect) -> calls.add(position + ":" + isSelect));
        drawer.setOnDeskDrawerActionClickListener(new CustomDeskDrawerSeriesFragment.OnDeskDrawerActionClickListener() {
            @Override
            public void resetClick() {
                calls.add("reset");
            }

            @Override
            public void completeClick(List<SeriesBean> seriesBeenList) {
                calls.add("complete" + seriesBeenList.size());
            }
        });
        open(drawer);

        List<SeriesBean> fresh = new ArrayList<>();
        fresh.add(series("仓库", false, "一号仓", "二号仓"));
        fresh.add(series("渠道", true, "线上", "线下"));
        // Replaces the drawer's data after it is open. The row 0 check shows the list redraws from
        // the new series ("仓库" as first title).
        drawer.setSeriesList(fresh);
        ListAdapter rows = ((ListView) drawer.getView().findViewById(R.id.lv_filter)).getAdapter();
        assertEquals("仓库", ((TextView) rows.getView(0, null, null)).getText().toString());
        // In this drawer's list, row 4 holds the grid of the second series, as the assertion on
        // fresh.get(1) shows. Item 1 there is its second choice.
        tapGrid(drawer, R.id.lv_filter, 4, 1);
        // The check reads the caller's own list, so taps change the same bean objects that were
        // passed to setSeriesList.
        assertTrue(fresh.get(1).getList().get(1).isSelect());

        drawer.getView().findViewById(R.id.btn_reset).performClick();
        // Reset clears the selection on those same beans and calls resetClick, giving the "reset"
        // entry.
        assertFalse(fresh.get(1).getList().get(1).isSelect());
        drawer.getView().findViewById(R.id.btn_complete).performClick();
        desk.sendBroadcast(new Intent("drawerClosed"));
        // Three entries are expected: the tap, the reset, and completeClick with the 2 series,
        // which arrives after the close broadcast.
        TestServer.waitUntil(() -> calls.size() == 3);
        assertEquals("[1:true, reset, complete2]", calls.toString());
    }

    @Test
    public void customSeriesDrawerStacksTheCategoryPages() throws Exception {
        List<SeriesBean> list = new ArrayList<>();
        list.add(series("状态", true, "待处理", "已完成"));
        CustomDeskDrawerSeriesFragment drawer = CustomDeskDrawerSeriesFragment.newInstance(list);
        open(drawer);
        // The category page needs an owner id in its arguments before it is pushed onto the
        // drawer's own stack.
        CategoryMultiSelectionNewFagment root = new CategoryMultiSelectionNewFagment();
        Bundle args = new Bundle();
        args.putString("ownerUkid", "owner-1");
        root.setArguments(args);
        drawer.pushFragment(root);
        TestServer.waitUntil(root::isResumed);
        // Tapping the right part of row 1 opens a deeper page. The wait below detects it as a new
        // resumed top of the drawer's stack.
        tapRow(root, 1, R.id.rl_right);
        TestServer.waitUntil(() -> drawer.peekFragment() != root && drawer.peekFragment().isResumed());
        Fragment daily = drawer.peekFragment();
        // The left part of the deeper page's row 1 picks that entry. Completing there pops back to
        // the root page.
        tapRow(daily, 1, R.id.ll_left);
        daily.getView().findViewById(R.id.btn_complete).performClick();
        TestServer.waitUntil(() -> drawer.peekFragment() == root);
        root.getView().findViewById(R.id.btn_complete).performClick();

        // Completing on the root posts the picked names in a MultipleEvent and empties the
        // drawer's stack, so peekFragment returns null.
        assertEquals("[纸品]", last(MultipleEvent.class).getmDataListName().toString());
        assertEquals(null, drawer.peekFragment());
    }
}
