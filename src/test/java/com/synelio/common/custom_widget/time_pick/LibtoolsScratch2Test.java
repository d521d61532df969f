package com.synelio.common.custom_widget.time_pick;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.bean.BottomDialogViewBean;
import com.synelio.common.bean.PayBean;
import com.synelio.common.common.Common;
import com.synelio.common.custom_widget.dialog.BaseDialog;
import com.synelio.common.custom_widget.dialog.ConfirmDialogFragment;
import com.synelio.common.custom_widget.dialog.OptionDialog;
import com.synelio.common.custom_widget.share.SharePopuwindow;
import com.synelio.common.eventbus_event.ShareResultEvent;
import com.synelio.common.tools.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.GatewayServer;
import server.PayApi;
import testing.TestServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibtoolsScratch2Test {
    interface R0 { void run() throws Throwable; }
    static void t(String name, R0 r) {
        try { r.run(); System.out.println("OK   " + name); } catch (Throwable e) { System.out.println("FAIL " + name + ": " + e); e.printStackTrace(System.out); }
    }
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    public static List<String> events = new ArrayList<>();
    public void onEvent(ShareResultEvent e) { events.add(e.getMsg()); }

    @Test
    public void probe() throws Exception {
        final AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        final GatewayServer server = TestServer.start();
        t("Pay", () -> {
            server.tokens.put("tok-pay", "u1");
            BaseApplication.sp.putValue("sp_token", "tok-pay");
            final List<String> got = new ArrayList<>();
            PayUtil pay = new PayUtil(a);
            PayBean b = new PayBean(); b.setTradeNo("TP_1"); b.setPlatFormId("PF_1"); b.setRegAppType("cls");
            pay.aliPay(b, new PayBaseUtil.AliPayListener() {
                public void paying() { got.add("paying"); } public void success() { got.add("success"); } public void failed() { got.add("failed"); } });
            TestServer.waitUntil(() -> !got.isEmpty());
            pay.WXpay(b); TestServer.waitUntil(() -> server.api(PayApi.class).payments.get("TP_1").requests == 2);
            pay.unionPay(b);
            TestServer.waitUntil(() -> server.api(PayApi.class).payments.get("TP_1").requests == 3);
            TestServer.waitUntil(() -> true); Thread.sleep(300); idle();
            Dialog d = ShadowDialog.getLatestDialog();
            System.out.println("  pay -> " + got + " status=" + server.api(PayApi.class).payments.get("TP_1").status + " dlg=" + d + " toast=" + ShadowToast.getTextOfLatestToast());
        });
        t("Share", () -> {
            EventBus.getDefault().register(this);
            SharePopuwindow.getInstance(a).addItem(R.drawable.ic_launcher, "微信", "wx").addItem(R.drawable.ic_launcher, "QQ", "qq")
                .setOnSheetItemClickListener((s, tag) -> { if ("wx".equals(tag)) Common.getInstance().shareWeixinFriend(a, "t", "x", null, "http://x"); s.hidePop(); })
                .showPop();
            idle();
            PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            GridView g = (GridView) w.getContentView().findViewById(R.id.bottom_gridview_id);
            g.measure(0, 0); g.layout(0, 0, 1000, 500);
            System.out.println("  grid children " + g.getChildCount());
            g.getChildAt(0).findViewById(R.id.share_lin).performClick(); idle();
            System.out.println("  share events " + events + " showing=" + w.isShowing());
            ShareUtils.copyContent(a, "abc"); System.out.println("  copy toast " + ShadowToast.getTextOfLatestToast());
        });
        t("Xunfei", () -> { XunfeiSpeekUtils.getInstance().init(a).speak("地堆到了"); XunfeiSpeekUtils.getInstance().releaseResource(); });
        t("Option", () -> {
            final List<Integer> got = new ArrayList<>();
            OptionDialog d = new OptionDialog(a, new BaseDialog.IOnDialogItemListener() { public void onDialogItemSelected(int i) { got.add(i); } }, new String[]{"拍照", "相册"});
            d.show(); d.findViewById(R.id.btn_photos).performClick(); System.out.println("  option " + got + " " + d.isShowing());
        });
        t("BottomDialog", () -> {
            final List<Integer> got = new ArrayList<>();
            CustomBottomDialog d = new CustomBottomDialog.Builder(a).setData(Arrays.asList(new BottomDialogViewBean(R.drawable.ic_launcher, "a"), new BottomDialogViewBean(R.drawable.ic_launcher, "b")))
                .setOnClickListener((p, dd, v) -> got.add(p)).create();
            d.show(); idle();
            GridView g = (GridView) d.findViewById(R.id.gv_contentView);
            if (g == null) g = (GridView) d.findViewById(R.id.bottom_gridview_id);
            g.measure(0, 0); g.layout(0, 0, 1000, 500);
            System.out.println("  bottom grid " + g.getChildCount());
            g.getChildAt(1).performClick(); g.performItemClick(g.getChildAt(1), 1, 1);
            System.out.println("  bottom " + got);
        });
        t("ListActionBar", () -> {
            final List<Integer> got = new ArrayList<>();
            ListActionBarUtils.getInstance().showActionBar(a, 3, new ListActionBarUtils.OnClickListener() {
                public void onPositionClick(int p) { got.add(p); }
                public void clickListener(int i, Dialog d, View v) { got.add(100 + i); } },
                new BottomDialogViewBean(R.drawable.ic_launcher, "a"), new BottomDialogViewBean(R.drawable.ic_launcher, "b"));
            PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            w.getContentView().findViewById(R.id.btn2).performClick();
            ListActionBarUtils.getInstance().setCount(a, 5);
            System.out.println("  actionbar " + got);
        });
        t("Bubble", () -> {
            View anchor = a.findViewById(android.R.id.content);
            PopBubbleUtils.showDownMidPop(anchor, a, "气泡", 0, 0);
            PopListXYUtils.showLeftUpListPop(anchor, a, Arrays.asList("x", "y"), 0, true, 300, 300, 0, 0, p -> System.out.println("  pop item " + p));
        });
        t("ConfirmFragment", () -> {
            final List<String> got = new ArrayList<>();
            ConfirmDialogFragment f = ConfirmDialogFragment.newInstance().setTitle("确定？").setOnConfirmClickListener(v -> got.add("ok"));
            f.show(a.getSupportFragmentManager(), "c"); idle();
            f.getDialog().findViewById(R.id.btn_confirm).performClick();
            System.out.println("  confirm " + got);
        });
        t("DateUtils", () -> System.out.println("  " + DateUtils.class.getMethods().length));
        server.stop();
    }
}
