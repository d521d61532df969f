/*
 * Robolectric tests of HorScreenActivity started for a task card whose extras name the route of
 * the first page and carry the task bean. setUp maps that route to Step, maps a token to user
 * 20001, turns on the black-screen setting, builds the activity with those extras and gives its
 * window focus. The tests check the task state exposed through Common, the idle dimming overlay,
 * the scan check shown in the status bar, the WiFi and permission pages pushed by events,
 * landscape search, and the chooser for one product with several codes. tearDown destroys the
 * activity only if a test has not already done so.
 */
package com.synelio.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.activity.base.BaseHorScreenFragment;
import com.synelio.common.bean.CommonClassOfOneProductAndMultipleCodesBean;
import com.synelio.common.bean.response.CardDeskTaskResponseBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.common.Common;
import com.synelio.common.eventbus_event.BluetoothScanResultEvent;
import com.synelio.common.eventbus_event.HasWifiMatchHorEvent;
import com.synelio.common.eventbus_event.NoPermissionHorEvent;
import com.synelio.common.eventbus_event.NoWifiMatchHorEvent;
import com.synelio.common.fragment.EncapsulationOneProductMultiCodeFragment;
import com.synelio.common.fragment.NoPermissionHorFragment;
import com.synelio.common.fragment.NoWifiMatchHorFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.GatewayServer;
import server.LibraryApi;
import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8.4, J8.8, J8.12, J8.13: the landscape host started for a task card, with the caller's step page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HorScreenTest {

    /** The caller's working step: checks a scanned code with the server. */
    public static class Step extends BaseHorScreenFragment {
        CommonClass answer;

        @Override
        public int getContentId() {
            return R.layout.common_fragment_base_blank;
        }

        @Override
        public void initView(View root) {
            // Sets the first prompt in the status bar before any code is scanned.
            showNormalState("请扫描商品条码");
        }

        @Override
        public CharSequence getTitle() {
            return "";
        }

        @Override
        protected void onBlueEventBack(BluetoothScanResultEvent event) {
            java.util.Map<String, String> map = new java.util.HashMap<>();
            map.put("authCode", event.getMsg());
            // The scanned text is sent as the authCode; until 20001 holds ORDER_EXPORT the server
            // answers "-403", and that answer takes the error branch below.
            httpPost("router/api?method=auth.checkAuthority&version=1.0.0", map, 1, true, "");
        }

        @Override
        public void onSuccess(CommonClass response, int requestCode) {
            answer = response;
            // Only code "0" counts as a pass; any other code shows the server's message with the
            // tag "bad", which the test reads from the code view.
            if ("0".equals(response.getCode())) {
                showCorrectState("校验通过", "ok");
            } else {
                showErrorState(response.getMsg(), "bad");
            }
        }
    }

    public static class Chooser extends EncapsulationOneProductMultiCodeFragment {
        int chosen = -1;

        @Override
        public void monitorConfirmationButton(int position) {
            chosen = position;
        }
    }

    public static class HorFinder extends com.synelio.common.activity.base.BaseHorScreenSrarchFragment {
        final List<String> searched = new ArrayList<>();

        @Override
        public View getSearchContentView() {
            return null;
        }

        @Override
        public void onSearchKeyDown(String value) {
            searched.add(value);
        }

        @Override
        public void initHorView() {
        }

        @Override
        public void onSuccess(CommonClass response, int requestCode) {
        }

        @Override
        public CharSequence getTitle() {
            return "查找";
        }
    }

    private GatewayServer server;
    private ActivityController<HorScreenActivity> controller;
    private HorScreenActivity hor;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/WarehouseCenter/ScanJobPointFragment",
                RouteMeta.build(RouteType.FRAGMENT, Step.class, "/WarehouseCenter/ScanJobPointFragment", "WarehouseCenter", null, -1, 0)));
        server.tokens.put("tok-hor", "20001");
        BaseApplication.sp.putValue("sp_token", "tok-hor");
        // The black-screen setting is turned on before the build, so the dimming overlay can
        // appear in the first test.
        BaseApplication.sp.putBooleanValue("key_is_has_black_screen", true);
        CardDeskTaskResponseBean.TaskBean task = new CardDeskTaskResponseBean.TaskBean();
        task.setTaskType("GOODS_PUTAWAY");
        // With this task bean the first test expects Common to report card type "O" and the task
        // type as the operation type.
        task.setBelongBusiness("7");
        Bundle extras = new Bundle();
        extras.putString("horScreenAroute", "/WarehouseCenter/ScanJobPointFragment");
        extras.putSerializable("key_card_desk_task_details", task);
        controller = Robolectric.buildActivity(HorScreenActivity.class, new Intent().putExtras(extras)).setup();
        controller.windowFocusChanged(true);
        hor = controller.get();
    }

    @After
    public void tearDown() {
        // The first test destroys the activity itself, and destroying it a second time is avoided.
        if (!hor.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private Step step() {
        // The step page opened from the route extra sits at the bottom of the back stack, index 0.
        return (Step) hor.mBackStack.get(0);
    }

    @Test
    public void taskCardOpensItsStepAndTheScreenDimsWhenIdle() {
        assertTrue(hor.peekFragment() instanceof Step);
        assertEquals("O", Common.getInstance().getCardType());
        assertEquals("GOODS_PUTAWAY", Common.getInstance().getOperationType());
        assertTrue(Common.getInstance().isHorizontalAlive());

        View black = hor.findViewById(R.id.black_screen);
        // After 9 idle seconds the overlay is still hidden, and after 11 it shows, so the dimming
        // delay lies between the two; a tap hides it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(View.GONE, black.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, black.getVisibility());
        black.performClick();
        assertEquals(View.GONE, black.getVisibility());

        // Destroying the activity clears the state in Common, so the landscape host no longer
        // reads as alive and the card type is null.
        controller.pause().stop().destroy();
        assertFalse(Common.getInstance().isHorizontalAlive());
        assertNull(Common.getInstance().getCardType());
    }

    @Test
    public void scannedCodeShowsTheServersVerdictInTheStatusBar() throws Exception {
        Step step = step();
        TextView code = step.getView().findViewById(R.id.base_hor_tv_code);
        EventBus.getDefault().post(new BluetoothScanResultEvent("ORDER_EXPORT"));
        TestServer.waitUntil(() -> step.answer != null);
        assertEquals("-403", step.answer.getCode());
        assertEquals("bad", code.getText().toString());
        assertEquals("暂无该功能的权限", ((TextView) step.getView().findViewById(R.id.base_hor_tv_describe)).getText().toString());

        // Grants the code and clears `answer`, so the wait below sees only the response to the
        // second scan.
        LibraryApi.set(server.api(LibraryApi.class).authorities, "20001").add("ORDER_EXPORT");
        step.answer = null;
        EventBus.getDefault().post(new BluetoothScanResultEvent("ORDER_EXPORT"));
        TestServer.waitUntil(() -> step.answer != null);
        assertEquals("ok", code.getText().toString());
        assertEquals(View.VISIBLE, step.getView().findViewById(R.id.base_hor_tv_correct_describe).getVisibility());
    }

    @Test
    public void wifiLossAndMissingPermissionShowTheirPages() {
        // Two WiFi-loss events leave a stack of size 2, so only one WiFi page is pushed on top of
        // the step.
        EventBus.getDefault().post(new NoWifiMatchHorEvent(""));
        EventBus.getDefault().post(new NoWifiMatchHorEvent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, hor.mBackStack.size());
        assertTrue(hor.peekFragment() instanceof NoWifiMatchHorFragment);
        assertTrue(((TextView) hor.peekFragment().getView().findViewById(R.id.tv_description)).getText().toString().contains("WiFi"));

        // The WiFi-back event removes that page and returns to the same step instance.
        EventBus.getDefault().post(new HasWifiMatchHorEvent(""));
        assertSame(step(), hor.peekFragment());

        EventBus.getDefault().post(new NoPermissionHorEvent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hor.peekFragment() instanceof NoPermissionHorFragment);
    }

    @Test
    public void landscapeSearchSendsTheTypedCode() {
        HorFinder finder = new HorFinder();
        hor.pushFragment(finder);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.EditText box = finder.getView().findViewById(R.id.idSearchEt_hor);
        // The trailing space is trimmed: "A-01 " reaches onSearchKeyDown as "A-01", and the bottom
        // bar is hidden for this page.
        box.setText("A-01 ");
        box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        assertEquals(Collections.singletonList("A-01"), finder.searched);
        assertEquals(View.GONE, finder.getView().findViewById(R.id.base_hor_rl_bottom).getVisibility());
    }

    @Test
    public void oneProductManyCodesHandsOnTheChosenCard() {
        Chooser chooser = new Chooser();
        hor.pushFragment(chooser);
        shadowOf(Looper.getMainLooper()).idle();
        List<CommonClassOfOneProductAndMultipleCodesBean> codes = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            CommonClassOfOneProductAndMultipleCodesBean bean = new CommonClassOfOneProductAndMultipleCodesBean();
            bean.setGoodsName("code " + i);
            codes.add(bean);
        }
        chooser.dataRecycleview(codes);
        View confirm = chooser.getView().findViewById(R.id.monitor_confirmation_button_textview);
        confirm.performClick();
        // Confirming with no card selected does not call monitorConfirmationButton, so `chosen`
        // stays -1.
        assertEquals(-1, chooser.chosen);

        RecyclerView list = chooser.getView().findViewById(R.id.recyclerview);
        // The RecyclerView must be measured and laid out before it binds view holders; without
        // this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 1200);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.the_backgroud_view).performClick();
        confirm.performClick();
        assertEquals(2, chooser.chosen);
        // Tapping the third card both passes position 2 on confirm and marks that bean as chosen.
        assertTrue(codes.get(2).isIstrue());
    }
}
