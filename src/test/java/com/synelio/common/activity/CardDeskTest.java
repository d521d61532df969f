/*
 * Robolectric tests of BaseCardDeskActivity as a caller uses it: pushing pages by instance and by
 * ARouter path, sending title-bar taps to the top page, routing scanned codes, and reacting to
 * EventBus events. setUp registers route groups that map the desk's paths to the stubs CallerPage,
 * CallerActivity and CallerErrorActivity. It then creates a user on the local server, stores that
 * user's token as the session, grants the camera permission and builds the desk. scan() presses
 * the scan button and posts the result event, and startedSinceLastLook drains the record of
 * started activities so that each check sees only new starts.
 */
package com.synelio.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.bean.response.InviteUserResponseBean;
import com.synelio.common.eventbus_event.AuthIsOnlineEvent;
import com.synelio.common.eventbus_event.GetLoginLinkEvent;
import com.synelio.common.eventbus_event.LogoutEvent;
import com.synelio.common.eventbus_event.NoPermissionEvent;
import com.synelio.common.eventbus_event.NotificationEvent;
import com.synelio.common.eventbus_event.ScanResultEvent;
import com.synelio.common.fragment.NoPermissionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import server.AccountApi;
import server.GatewayServer;
import server.LibraryApi;
import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8.1–J8.3: the card desk as a caller runs it, with the caller's own pages behind its routes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CardDeskTest {

    public static class Page extends BaseTitleFragment {
        /**
         * Each title-bar callback appends its tag, so the string also shows the order in which the
         * taps arrived.
         */
        String tapped = "";

        @Override
        public void initView(View view) {
        }

        @Override
        public int getContentId() {
            return R.layout.common_fragment_base_blank;
        }

        @Override
        public CharSequence getTitle() {
            return "page";
        }

        @Override
        public void onSuccess(CommonClass c, int what) {
        }

        @Override
        public void titleBt1Click() {
            tapped += "bt1;";
        }

        @Override
        public void filterClick() {
            tapped += "filter;";
        }
    }

    /** The caller's pages that the desk opens by path. */
    public static class CallerPage extends Fragment {
    }

    public static class CallerActivity extends Activity {
    }

    public static class CallerErrorActivity extends Activity {
    }

    private GatewayServer server;
    /**
     * The user id returned by addUser; server-side checks such as friendship and granted
     * authorities are made against it.
     */
    private String me;
    private org.robolectric.android.controller.ActivityController<BaseCardDeskActivity> controller;
    private BaseCardDeskActivity desk;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The route groups are added before the desk is built, so every path it opens leads to a
        // caller stub.
        ARouter.getInstance().addRouteGroup(atlas -> {
            for (String p : new String[]{"AcceptInvitationFragment", "AuthorityReceiveFragment", "TCSuccessFragment", "FeedBackFragment"}) {
                atlas.put("/UserCenter/" + p, RouteMeta.build(RouteType.FRAGMENT, CallerPage.class, "/UserCenter/" + p, "UserCenter", null, -1, 0));
            }
            atlas.put("/UserCenter/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, CallerActivity.class, "/UserCenter/LoginActivity", "UserCenter", null, -1, 0));
            atlas.put("/UserCenter/PCLoginErrorActivity", RouteMeta.build(RouteType.ACTIVITY, CallerErrorActivity.class, "/UserCenter/PCLoginErrorActivity", "UserCenter", null, -1, 0));
            atlas.put("/UserCenter/PCLoginConfirmActivity", RouteMeta.build(RouteType.ACTIVITY, CallerActivity.class, "/UserCenter/PCLoginConfirmActivity", "UserCenter", null, -1, 0));
        });
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/contract/ImportSuccessFragment",
                RouteMeta.build(RouteType.FRAGMENT, CallerPage.class, "/contract/ImportSuccessFragment", "contract", null, -1, 0)));
        AccountApi accounts = server.api(AccountApi.class);
        me = accounts.addUser("13800000001", "pw");
        server.tokens.put("tok-me", me);
        BaseApplication.sp.putValue("sp_token", "tok-me");
        // The camera permission is granted so the scan button goes straight to CaptureActivity,
        // which scan() asserts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        controller = Robolectric.buildActivity(BaseCardDeskActivity.class).setup();
        desk = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private Intent scan(String text) throws Exception {
        desk.findViewById(R.id.scan_bt).performClick();
        // Drains the starts, so the intent read at the end of scan() can only come from the scan
        // result.
        assertEquals(CaptureActivity.class.getName(), startedSinceLastLook());
        // The stack size is taken before posting, so the wait below can tell whether the result
        // pushed a page.
        int stack = desk.mBackStack.size();
        EventBus.getDefault().post(new ScanResultEvent(text));
        // Waits for any one outcome of the scan: a pushed page, a started activity or a toast.
        TestServer.waitUntil(() -> desk.mBackStack.size() > stack || shadowOf(desk).peekNextStartedActivity() != null
                || ShadowToast.getLatestToast() != null);
        // Returns null when the scan only pushed a page, as the invite scans expect.
        return shadowOf(desk).getNextStartedActivity();
    }

    /** The class of the last page started since the last look (clears the record). */
    private String startedSinceLastLook() {
        String last = null;
        // Keeps the class of the first returned intent that names a component, and keeps reading
        // until none remain so the record is empty afterwards.
        for (Intent i; (i = shadowOf(desk).getNextStartedActivity()) != null; ) {
            if (last == null && i.getComponent() != null) {
                last = i.getComponent().getClassName();
            }
        }
        return last;
    }

    @Test
    public void hostPushesByClassAndRouteAndTitleTapsReachTheTopPage() throws Exception {
        Page page = new Page();
        desk.pushFragment(page);
        // Waits for the page to resume before checking the title bar the desk shows for it.
        TestServer.waitUntil(page::isResumed);
        assertEquals(View.VISIBLE, desk.findViewById(R.id.fragment_title_layout).getVisibility());

        desk.findViewById(R.id.title_bt1).performClick();
        desk.findViewById(R.id.shaixuan_img).performClick();
        TestServer.waitUntil(() -> page.tapped.equals("bt1;filter;"));

        // An unknown path only shows a toast, and the page on top stays the same instance.
        desk.pushFragment("/UserCenter/NoSuchFragment", null, true);
        assertEquals("页面不存在", ShadowToast.getTextOfLatestToast());
        assertSame(page, desk.peekFragment());

        desk.pushFragment("/UserCenter/FeedBackFragment", null, true);
        assertTrue(desk.peekFragment() instanceof CallerPage);
        // Two back presses pop the caller page and then Page, emptying the stack, after which the
        // desk hides its title bar.
        desk.onBackPressed();
        desk.onBackPressed();
        assertNull(desk.peekFragment());
        assertEquals(View.GONE, desk.findViewById(R.id.fragment_title_layout).getVisibility());
    }

    @Test
    public void scannedCodesAreRoutedByWhatTheServerMakesOfThem() throws Exception {
        LibraryApi lib = server.api(LibraryApi.class);
        String friend = server.api(AccountApi.class).addUser("13800000002", "pw");

        // An invite for a user who is not yet a friend opens the acceptance page, whose bean
        // carries code "0".
        assertNull(scan(lib.issue(LibraryApi.INVITE_USER, friend, null)));
        InviteUserResponseBean invite = (InviteUserResponseBean) desk.peekFragment().getArguments().getSerializable("key_accept_invitation");
        assertEquals(friend, invite.getFriendId());
        assertEquals("0", invite.getCode());

        // Once the server lists the friend, the same invite comes back with a different code; the
        // stack is cleared first so peekFragment returns the new page.
        LibraryApi.set(lib.friends, me).add(friend);
        desk.cleanBackStack();
        assertNull(scan(lib.issue(LibraryApi.INVITE_USER, friend, null)));
        assertEquals("2011009", ((InviteUserResponseBean) desk.peekFragment().getArguments().getSerializable("key_accept_invitation")).getCode());

        String pc = server.api(AccountApi.class).issuePcCode();
        // A login code in this JSON form opens the confirm activity and passes the code as an
        // extra; after the server marks it confirmed, the same scan opens the error activity.
        Intent confirm = scan("{\"type\":\"login\",\"data\":\"" + pc + "\"}");
        assertEquals(CallerActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(pc, confirm.getStringExtra("key_security_qr_code"));
        server.api(AccountApi.class).pcCodes.get(pc).confirmedBy = me;
        Intent used = scan("{\"type\":\"login\",\"data\":\"" + pc + "\"}");
        assertEquals(CallerErrorActivity.class.getName(), used.getComponent().getClassName());

        // Text that matches none of the known forms is opened as a VIEW intent on the text itself.
        Intent browser = scan("https://example.com/other");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/other", browser.getDataString());
    }

    @Test
    public void pushAndSessionEvents() throws Exception {
        LibraryApi lib = server.api(LibraryApi.class);
        // Scanning an authority code opens a page whose arguments carry the grant's processId; the
        // authority is not granted yet.
        scan(lib.issue(LibraryApi.AUTH, "10999", "ORDER_EXPORT"));
        String processId = com.alibaba.fastjson.JSON.parseObject(desk.peekFragment().getArguments().getString("key_scan_authority")).getString("processId");
        assertFalse(lib.authorities.getOrDefault(me, java.util.Collections.emptySet()).contains("ORDER_EXPORT"));
        // An online event carrying the processId makes the desk answer that grant, after which the
        // server lists ORDER_EXPORT for the user.
        EventBus.getDefault().post(new AuthIsOnlineEvent("{\"msg\":\"" + processId + "\"}"));
        TestServer.waitUntil(() -> lib.grants.get(processId).answered);
        assertTrue(lib.authorities.get(me).contains("ORDER_EXPORT"));

        String creator = server.api(AccountApi.class).addUser("13800000003", "pw");
        // The login-link event sends the creator's id, which the server records as the user's
        // manager.
        EventBus.getDefault().post(new GetLoginLinkEvent("{\"creatorUserId\":\"" + creator + "\"}"));
        TestServer.waitUntil(() -> creator.equals(lib.managers.get(me)));

        // The count arrives as the string "12" and is passed on to the pushed page as the long 12.
        EventBus.getDefault().post(new NotificationEvent("{\"type\":\"completeImportTool\",\"msg\":{\"pushImportCount\":\"12\"}}"));
        assertEquals(12L, desk.peekFragment().getArguments().getLong("key_intent_import_tool_push_click"));

        // The event is posted twice, but the page under the top is still CallerPage, so only one
        // no-permission page is pushed.
        EventBus.getDefault().post(new NoPermissionEvent(""));
        EventBus.getDefault().post(new NoPermissionEvent(""));
        assertTrue(desk.peekFragment() instanceof NoPermissionFragment);
        assertEquals("CallerPage", desk.mBackStack.get(desk.mBackStack.size() - 2).getClass().getSimpleName());

        // Logout clears the stored token and starts the login path, which is mapped to
        // CallerActivity.
        EventBus.getDefault().post(new LogoutEvent("logout"));
        assertNull(BaseApplication.sp.getValue("sp_token"));
        assertEquals(CallerActivity.class.getName(), startedSinceLastLook());
    }
}
