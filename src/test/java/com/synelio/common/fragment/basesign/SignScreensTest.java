/*
 * Tests the tag screens of the sign package, using small subclasses that supply the
 * caller-specific paths, units and texts the abstract bases ask for. A @Before step registers
 * those subclasses under "/signtest/..." routes and prepares the owner arguments (business, tag
 * type, provider). The tests then move through the screens on the desk with top(), list() and
 * bar(). They check the result in the test server's tag store or in the posted SelectSimpleEvent.
 */
package com.synelio.common.fragment.basesign;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.bean.basesign.AddPowerBean;
import com.synelio.common.bean.basesign.LookSignBean;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.eventbus_event.basesign.SelectSimpleEvent;
import com.synelio.common.fragment.ScreensHost;
import com.synelio.common.fragment.basesignsimple.BaseSelectSignSimpleFragment;
import com.synelio.common.fragment.basesignsimple.BaseSelectSignSimpleSearchFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import server.LibraryScreensApi;
import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J9.13–J9.16: tags of a caller's business: list, create with items, rename/relink/delete, simple pick. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SignScreensTest extends ScreensHost {

    /* The caller's own screens behind the library's abstract bases. */
    public static class Look extends BaseLookSignListFragment {
        public String getConnectedString() { return "个商品"; }
        public String getCreateSignPath() { return "/signtest/Create"; }
        public String getModifySignPath() { return "/signtest/Modify"; }
    }

    public static class Create extends BaseCreateSignFragment {
        public String getAddSignPath() { return "/signtest/Add"; }
        public String getSuccessSignPath() { return "/signtest/Success"; }
        public String getType() { return "商品"; }
        public String getUnit() { return "个"; }
    }

    public static class Add extends BaseAddSignFragment {
        public String getSelectedPath() { return "/signtest/Selected"; }
        public String getSearchPath() { return "/signtest/Search"; }
    }

    /** A caller whose items have sub items. */
    public static class AddWithSubItems extends Add {
        public boolean isHaveSubItem() { return true; }
    }

    public static class Success extends BaseCreateSignSuccessFragment {
        public String getNumType() { return "关联商品"; }
        public String getUnit() { return "个"; }
    }

    public static class Modify extends BaseModifySignFragment {
        public String getAddSignPath() { return "/signtest/Add"; }
        public String getDelDialogContent() { return "删除后不可恢复"; }
        public String getUnit() { return "个"; }
        public String getType() { return "商品"; }
    }

    private Bundle owner;

    @Before
    public void routes() {
        // Registers each class under "/signtest/" plus its simple name, with the two base classes
        // shortened. For example, Create becomes "/signtest/Create" and BaseAddSearchFragment
        // becomes "/signtest/Search". These are the paths the subclasses return.
        ARouter.getInstance().addRouteGroup(atlas -> {
            for (Class<?> c : Arrays.asList(Create.class, Add.class, Success.class, Modify.class,
                    BaseSelectedSignFragment.class, BaseAddSearchFragment.class)) {
                String path = "/signtest/" + c.getSimpleName().replace("BaseSelectedSignFragment", "Selected").replace("BaseAddSearchFragment", "Search");
                atlas.put(path, RouteMeta.build(RouteType.FRAGMENT, c, path, "signtest", null, -1, 0));
            }
        });
        // Every screen here reads business "b1", tag type "card" and provider "p1" from these
        // arguments, and tags created through the screens carry the business id.
        owner = new Bundle();
        owner.putString("businessId", "b1");
        owner.putString("tagType", "card");
        owner.putString("providerType", "p1");
    }

    private <T extends Fragment> T top(Class<T> type) throws Exception {
        // Waits until the desk's top fragment is of the type and resumed, then returns it. This is
        // how the tests follow each navigation step.
        TestServer.waitUntil(() -> type.isInstance(desk.peekFragment()) && desk.peekFragment().isResumed());
        return type.cast(desk.peekFragment());
    }

    private static BottomActionBar bar(Fragment f) {
        return f.getView().findViewById(R.id.base_bottom_action);
    }

    private static ListView list(Fragment f, int id) throws Exception {
        ListView lv = f.getView().findViewById(id);
        // Waits until the list's adapter has at least one row, since the rows arrive from the
        // server after the screen opens.
        TestServer.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return lv;
    }

    private LibraryScreensApi.Tag tag(String name) {
        // Returns the first server tag with that name, or null, so it also serves as an existence
        // check in waits.
        for (LibraryScreensApi.Tag t : api.tags) {
            if (t.tagName.equals(name)) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void createATagWithItemsThenRenameAndDeleteIt() throws Exception {
        Look look = new Look();
        look.setArguments(owner);
        push(look);
        // Button 0 of the listing's bottom bar opens the create screen.
        bar(look).getBtn(0).performClick();
        Create create = top(Create.class);
        create.getView().findViewById(R.id.rl_choose).performClick();
        Add add = top(Add.class);
        ListView items = list(add, R.id.lv_add_power);
        // Picks items 0 and 2. The server's item list gives these the ids "g1" and "g3", which end
        // up linked to the new tag.
        for (int i : new int[]{0, 2}) {
            items.getAdapter().getView(i, null, items).findViewById(R.id.ll).performClick();
        }
        bar(add).getBtn(0).performClick();
        // Confirming the picks pops back to the same create screen instance.
        TestServer.waitUntil(() -> desk.peekFragment() == create);
        ((EditText) create.getView().findViewById(R.id.cet_sign_name)).setText("饮品");
        // The save button is expected to be enabled once both a name and items are set.
        assertTrue(bar(create).getBtn(0).isEnabled());
        bar(create).getBtn(0).performClick();
        top(Success.class).getView().findViewById(R.id.bt_ok).performClick();
        assertEquals(Arrays.asList("g1", "g3"), tag("饮品").relatedIds);
        assertEquals("b1", tag("饮品").businessId);

        ListView tags = list(look, R.id.lv_look_sign);
        assertEquals("饮品", ((LookSignBean.ListBean) tags.getAdapter().getItem(0)).getTagName());
        // The new tag is first in the refreshed listing, and clicking it opens the modify screen
        // for it.
        tags.performItemClick(null, 0, 0);
        Modify modify = top(Modify.class);
        TestServer.waitUntil(() -> bar(modify).getVisibility() == android.view.View.VISIBLE);
        ((EditText) modify.getView().findViewById(R.id.cet_sign_name)).setText("饮料");
        assertTrue(bar(modify).getBtn(1).isEnabled());
        // Button 1 on the modify screen saves the rename. The tag keeps its two linked items, and
        // the screen returns to the listing.
        bar(modify).getBtn(1).performClick();
        TestServer.waitUntil(() -> desk.peekFragment() == look && tag("饮料") != null);
        assertEquals(2, tag("饮料").relatedIds.size());

        list(look, R.id.lv_look_sign).performItemClick(null, 0, 0);
        // Button 0 on the modify screen deletes, after confirming in the dialog. The server's tag
        // list is then empty.
        bar(top(Modify.class)).getBtn(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestServer.waitUntil(() -> desk.peekFragment() == look);
        assertTrue(api.tags.isEmpty());
    }

    @Test
    public void itemsWithSubItemsShowTheirRows() throws Exception {
        AddWithSubItems add = new AddWithSubItems();
        // An empty selected list is passed, so no item starts as picked.
        owner.putSerializable("selectedList", new java.util.ArrayList<AddPowerBean.ListBean>());
        add.setArguments(owner);
        push(add);
        ListView items = list(add, R.id.lv_add_power);
        TestServer.waitUntil(() -> items.getChildCount() > 0);
        // Reads the first row on screen, which shows its sub-item text.
        assertEquals("苹果汁 1L", ((TextView) items.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void simplePickerSearchesByNameAndPostsThePicks() throws Exception {
        for (String name : new String[]{"红茶", "绿茶", "咖啡"}) {
            LibraryScreensApi.Tag t = new LibraryScreensApi.Tag();
            t.tagId = name;
            t.tagName = name;
            t.businessId = "b1";
            t.tagType = "card";
            t.providerType = "p1";
            api.tags.add(t);
        }
        BaseSelectSignSimpleFragment pick = new BaseSelectSignSimpleFragment();
        owner.putSerializable("selectedList", new java.util.ArrayList<LookSignBean.ListBean>());
        pick.setArguments(owner);
        push(pick);
        ListView all = list(pick, R.id.lv_select_sign);
        // Footer rows are subtracted, so only the three tag rows count.
        assertEquals(3, all.getCount() - all.getFooterViewsCount());
        pick.searchClick();
        BaseSelectSignSimpleSearchFragment search = top(BaseSelectSignSimpleSearchFragment.class);
        EditText box = search.getView().findViewById(R.id.idSearchEt);
        // Enter in the search box runs the search. "茶" matches two of the three names.
        box.setText("茶");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView found = search.getView().findViewById(R.id.lv_select_sign);
        TestServer.waitUntil(() -> found.getAdapter() != null && found.getCount() - found.getFooterViewsCount() == 2);
        // Picks row 1 of the two matches, which the final check shows is "绿茶".
        found.getAdapter().getView(1, null, found).findViewById(R.id.ll).performClick();
        // Cancelling the search returns to the picker with the pick kept. Button 0 there posts the
        // picks in a SelectSimpleEvent.
        search.getView().findViewById(R.id.idSearchCancelBt).performClick();
        TestServer.waitUntil(() -> desk.peekFragment() == pick);
        bar(pick).getBtn(0).performClick();
        assertEquals("绿茶", ((LookSignBean.ListBean) last(SelectSimpleEvent.class).getList().get(0)).getTagName());
    }
}
