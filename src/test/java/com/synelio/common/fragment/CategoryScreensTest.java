/*
 * Checks the category pickers on the desk's fragment stack. Each tap into a branch pushes a new
 * level, and topWhenShown waits for that new level before the next tap. The single-choice tests
 * check the posted CategorySingleEvent: the "/"-joined path, the leaf name, and that the desk is
 * empty afterwards. The multi-select test picks one category at the root and one a level down,
 * confirms the lower level to go back, and then confirms at the root.
 */
package com.synelio.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.bean.CategoryBean;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.eventbus_event.CategorySingleEvent;
import com.synelio.common.eventbus_event.MultipleEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J9.6, J9.7: pick one category down the tree; multi-select categories across levels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CategoryScreensTest extends ScreensHost {

    /**
     * below must be the top fragment when this is called; it waits until a different fragment is
     * on top and resumed, then returns that fragment.
     */
    private Fragment topWhenShown(Fragment below) throws Exception {
        TestServer.waitUntil(() -> desk.peekFragment() != below && desk.peekFragment().isResumed());
        return desk.peekFragment();
    }

    @Test
    public void pickOneCategoryAtTheLeafOfTheTree() throws Exception {
        CategorySingleAnyLevelFagment root = new CategorySingleAnyLevelFagment();
        Bundle args = new Bundle();
        // Opened with an empty identifier bean; the next test opens the same screen with no bean
        // and still reaches a root leaf.
        args.putSerializable("bean", new CategoryBean.EmptyIdentifierBean());
        args.putString("ownerUkid", "owner-1");
        root.setArguments(args);
        push(root);
        tapRow(root, 0, 0);
        Fragment food = topWhenShown(root);
        tapRow(food, 0, 0);
        Fragment drinks = topWhenShown(food);
        // Root row 0 led to 食品 and its row 0 to 饮料; row 1 there is the leaf 茶饮, so the path
        // becomes 食品/饮料/茶饮.
        tapRow(drinks, 1, 0);

        CategorySingleEvent picked = last(CategorySingleEvent.class);
        assertEquals("食品/饮料/茶饮", picked.getCategoryHierarchyNama());
        assertEquals("茶饮", picked.getCategoryName());
        assertNull(desk.peekFragment());
    }

    @Test
    public void pickALeafOnTheRootOpenedWithoutABean() throws Exception {
        CategorySingleAnyLevelFagment root = new CategorySingleAnyLevelFagment();
        Bundle args = new Bundle();
        args.putString("ownerUkid", "owner-1");
        root.setArguments(args);
        push(root);
        // Row 2 at the root is the leaf 文具, so the path is just its own name.
        tapRow(root, 2, 0);

        CategorySingleEvent picked = last(CategorySingleEvent.class);
        assertEquals("文具", picked.getCategoryHierarchyNama());
        assertEquals("文具", picked.getCategoryName());
        assertNull(desk.peekFragment());
    }

    @Test
    public void lastLevelPathLeavesOutTheBranchTheUserWentBackFrom() throws Exception {
        CategorySingleLastLevelFagment root = new CategorySingleLastLevelFagment();
        Bundle args = new Bundle();
        args.putString("ownerUkid", "owner-1");
        root.setArguments(args);
        push(root);
        tapRow(root, 1, 0);
        Fragment daily = topWhenShown(root);
        tapRow(daily, 0, 0);
        Fragment cleaning = topWhenShown(daily);
        // Goes back from the branch just opened; the path that is reported must not include that
        // branch.
        cleaning.getView().findViewById(R.id.base_fragment_back_bt).performClick();
        TestServer.waitUntil(() -> desk.peekFragment() == daily);
        // Row 1 on the 日用品 level is 纸品, giving 日用品/纸品.
        tapRow(daily, 1, 0);

        CategorySingleEvent picked = last(CategorySingleEvent.class);
        assertEquals("日用品/纸品", picked.getCategoryHierarchyNama());
        assertEquals("纸品", picked.getCategoryName());
        assertNull(desk.peekFragment());
    }

    @Test
    public void multiSelectAcrossLevels() throws Exception {
        CategoryMultiSelectionNewFagment root = new CategoryMultiSelectionNewFagment();
        Bundle args = new Bundle();
        args.putString("ownerUkid", "owner-1");
        // FULLSCREEN is passed as true for this screen.
        args.putBoolean("FULLSCREEN", true);
        root.setArguments(args);
        push(root);
        // At the root, the left part of row 2 ticks 文具 and the right part of row 0 opens the next
        // level, where the left part of row 1 ticks 零食.
        tapRow(root, 2, R.id.ll_left);
        tapRow(root, 0, R.id.rl_right);
        Fragment food = topWhenShown(root);
        tapRow(food, 1, R.id.ll_left);
        ((BottomActionBar) food.getView().findViewById(R.id.base_bottom_action)).getBtn(0).performClick();
        // The lower level's confirm only returns to the root; the root's confirm posts the picks
        // from both levels.
        TestServer.waitUntil(() -> desk.peekFragment() == root);
        ((BottomActionBar) root.getView().findViewById(R.id.base_bottom_action)).getBtn(0).performClick();

        // The names come out with the lower-level pick first: 零食, then 文具.
        assertEquals(Arrays.asList("零食", "文具"), last(MultipleEvent.class).getmDataListName());
        assertNull(desk.peekFragment());
    }
}
