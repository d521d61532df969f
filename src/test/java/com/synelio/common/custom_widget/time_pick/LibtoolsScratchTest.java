package com.synelio.common.custom_widget.time_pick;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.bean.FoldData;
import com.synelio.common.custom_widget.address_dialog.*;
import com.synelio.common.custom_widget.carouselbanner.CarouselBanner;
import com.synelio.common.custom_widget.foldrecyclerview.FoldRecyclerView;
import com.synelio.common.custom_widget.lable.NumberLableView;
import com.synelio.common.custom_widget.share.SharePopuwindow;
import com.synelio.common.custom_widget.tips.TipsText;
import com.synelio.common.tools.dialog.HorProcessDialog;
import com.synelio.common.tools.notification.NotificationTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibtoolsScratchTest {
    interface R0 { void run() throws Throwable; }
    static void t(String name, R0 r) {
        try { r.run(); System.out.println("OK   " + name); } catch (Throwable e) { System.out.println("FAIL " + name + ": " + e); e.printStackTrace(System.out); }
    }
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    @Test
    public void probe() {
        final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        t("TimeNodes", () -> {
            final List<String> got = new ArrayList<>();
            Dialog d = new TimeNodesDialog.Builder(a).setType(2).setLanguageEng(false).setTitle("导入日期").setData("2024-05-10")
                .setOnDateSelectedListener(new TimeNodesDialog.OnDateTimeSelectedListener() {
                    public void onDateTimeSelected(String data, Dialog dialog) { got.add(data); }
                }).create();
            d.show(); d.findViewById(R.id.tx_finish).performClick();
            System.out.println("  timenodes -> " + got + " title=" + ((TextView) d.findViewById(R.id.tv_title)).getText());
        });
        t("LimitDate", () -> {
            final List<String> got = new ArrayList<>();
            LimitDatePickerDialog d = new LimitDatePickerDialog.Builder(a).setData("2024-05-10").setMinYear(2020).setMinMonth(3).setMinDay(5)
                .setOnDateSelectedListener(new LimitDatePickerDialog.OnDateTimeSelectedListener() {
                    public void onDateTimeSelected(String s, String e) { got.add(s + "|" + e); }
                    public void onCancel() {}
                }).create();
            d.show();
            View start = d.findViewById(R.id.start_time_data_layout);
            LoopView y = (LoopView) start.findViewById(R.id.loop_year), m = (LoopView) start.findViewById(R.id.loop_month), dd = (LoopView) start.findViewById(R.id.loop_day);
            System.out.println("  start wheels " + y.getCurrentItemValue() + "-" + m.getCurrentItemValue() + "-" + dd.getCurrentItemValue());
            y.setCurrentItem("2020"); m.setCurrentItem("01"); m.onItemSelected(); idle();
            System.out.println("  after min clamp " + y.getCurrentItemValue() + "-" + m.getCurrentItemValue() + "-" + dd.getCurrentItemValue() + " tv=" + ((TextView) d.findViewById(R.id.start_layout)).getText());
            dd.setCurrentItem("01"); dd.onItemSelected(); idle();
            System.out.println("  after day clamp " + dd.getCurrentItemValue());
            d.findViewById(R.id.end_layout).performClick();
            d.findViewById(R.id.no_limit_btn).performClick();
            d.findViewById(R.id.tx_finish).performClick();
            System.out.println("  limitdate -> " + got + " toast=" + ShadowToast.getTextOfLatestToast());
        });
        t("LimitTime", () -> {
            final List<String> got = new ArrayList<>();
            LimitTimePickerDialog d = new LimitTimePickerDialog.Builder(a).setData("10:30")
                .setOnDateSelectedListener(new LimitTimePickerDialog.OnDateTimeSelectedListener() {
                    public void onDateTimeSelected(String s, String e) { got.add(s + "|" + e); }
                    public void onCancel() {}
                }).create();
            d.show();
            View start = d.findViewById(R.id.start_time_data_layout);
            LoopView h = (LoopView) start.findViewById(R.id.loop_hour);
            System.out.println("  hour " + h.getCurrentItemValue() + ":" + ((LoopView) start.findViewById(R.id.loop_min)).getCurrentItemValue());
            h.onItemSelected(); idle();
            d.findViewById(R.id.tx_finish).performClick();
            System.out.println("  limittime -> " + got + " toast=" + ShadowToast.getTextOfLatestToast());
        });
        t("LimitDateAndTime", () -> {
            final List<String> got = new ArrayList<>();
            LimitDateAndTimePickerDialog d = new LimitDateAndTimePickerDialog.Builder(a).setData("2024-05-10 08:15")
                .setOnDateSelectedListener(new LimitDateAndTimePickerDialog.OnDateTimeSelectedListener() {
                    public void onDateTimeSelected(String s, String e) { got.add(s + "|" + e); }
                    public void onCancel() {}
                }).create();
            d.show();
            View start = d.findViewById(R.id.start_time_data_layout);
            LoopView h = (LoopView) start.findViewById(R.id.loop_hour);
            System.out.println("  " + ((LoopView) start.findViewById(R.id.loop_year)).getCurrentItemValue() + " " + h.getCurrentItemValue());
            h.onItemSelected(); idle();
            d.findViewById(R.id.tx_finish).performClick();
            System.out.println("  limitdatetime -> " + got + " toast=" + ShadowToast.getTextOfLatestToast());
        });
        final DataProvider provider = new DataProvider() {
            public void provideData(int level, String code, DataReceiver r) {
                List<CustomSelectBean> l = new ArrayList<>();
                for (int i = 0; i < 3; i++) l.add(new CustomSelectBean(code + "/" + i, "L" + level + "-" + i, level < 3));
                r.send(l);
            }
        };
        t("CustomSelect", () -> {
            final List<String> got = new ArrayList<>();
            CustomSelectDialog d = new CustomSelectDialog.Builder(a).setDeep(3).setDataProvider(provider).setTitleOne("省").setTitleTwo("市").setTitleThree("区")
                .setSelectListener(new CustomSelectDialog.SelectionListener() {
                    public void setSelection(CustomSelectBean p, CustomSelectBean c, CustomSelectBean dd, CustomSelectBean s) {
                        got.add(n(p) + "," + n(c) + "," + n(dd) + "," + n(s)); }
                }).create();
            d.show(); idle();
            click(d, R.id.lv_p, 1); click(d, R.id.lv_c, 2); click(d, R.id.lv_d, 0);
            System.out.println("  customselect -> " + got + " showing=" + d.isShowing());
        });
        t("LinkageSelect", () -> {
            final List<String> got = new ArrayList<>();
            LinkageSelectDialog d = new LinkageSelectDialog.Builder(a).setDeep(3).setDataProvider(provider).setTitleOne("省")
                .setSelectListener(new LinkageSelectDialog.SelectionListener() {
                    public void setSelection(CustomSelectBean p, CustomSelectBean c, CustomSelectBean dd, CustomSelectBean s) {
                        got.add(n(p) + "," + n(c) + "," + n(dd) + "," + n(s)); }
                }).create();
            d.show(); idle();
            click(d, R.id.lv_p, 1); click(d, R.id.lv_c, 2); click(d, R.id.lv_d, 0);
            System.out.println("  linkage -> " + got + " showing=" + d.isShowing());
        });
        t("HorProcess", () -> {
            HorProcessDialog d = HorProcessDialog.show(a, "3", "5", "10", "20"); idle();
            System.out.println("  " + ((TextView) d.findViewById(R.id.ftv_picked_num)).getText() + "/" + ((TextView) d.findViewById(R.id.ftv_all_num)).getText());
        });
        t("Tips", () -> {
            TipsText tt = new TipsText(a);
            tt.setTipTextColor(com.synelio.common.custom_widget.tips.ColorTypeEnum.values()[0], "提示", 2, () -> System.out.println("  tip click"));
            System.out.println("  tips text=" + ((TextView) tt.findViewById(R.id.textview)).getText());
            tt.findViewById(R.id.ll).performClick(); tt.findViewById(R.id.icon).performClick(); tt.findViewById(R.id.textview).performClick();
        });
        t("Carousel", () -> {
            CarouselBanner b = new CarouselBanner(a); ArrayList<String> l = new ArrayList<>(); l.add("a"); l.add("b");
            b.setTextList(l); System.out.println("  flipper children " + ((ViewGroup) b.findViewById(R.id.view_flipper)).getChildCount());
        });
        t("Fold", () -> {
            FoldRecyclerView f = new FoldRecyclerView(a); a.setContentView(f);
            ArrayList<FoldData> l = new ArrayList<>();
            for (int i = 0; i < 2; i++) { FoldData fd = new FoldData(); fd.setTitle("t" + i); fd.setHeadTitle("h"); fd.setSubTitle("s"); fd.setView(new TextView(a)); l.add(fd); }
            f.setNewData(l); idle();
            android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) f.findViewById(R.id.list_view);
            rv.measure(0, 0); rv.layout(0, 0, 1000, 2000);
            System.out.println("  fold rows " + rv.getChildCount());
            rv.getChildAt(0).findViewById(R.id.ll_item_all).performClick();
            System.out.println("  expanded " + l.get(0).isExpend() + " " + l.get(1).isExpend());
        });
        t("NumberLable", () -> { NumberLableView v = new NumberLableView(a); v.setLableText("5"); System.out.println("  " + v.getLableText()); });
        t("Share", () -> {
            final List<Object> got = new ArrayList<>();
            SharePopuwindow p = SharePopuwindow.getInstance(a).addItem(R.drawable.ic_launcher, "微信", "wx").addItem(R.drawable.ic_launcher, "QQ", "qq")
                .setOnSheetItemClickListener((s, tag) -> got.add(tag));
            p.showPop(); idle();
            System.out.println("  popups " + org.robolectric.shadows.ShadowPopupWindow.class);
        });
        t("Notification", () -> {
            NotificationTools.getInstance(a).sendNotification("标题", "v", "内容", Activity.class);
            NotificationTools.getInstance(a).sendCustomNotification("自定义", "m", Activity.class);
            NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
            System.out.println("  notifications " + shadowOf(nm).size());
        });
    }
    static String n(CustomSelectBean b) { return b == null ? null : b.getName(); }
    static void click(Dialog d, int id, int pos) {
        ListView lv = (ListView) d.findViewById(id);
        System.out.println("  list " + id + " count=" + (lv.getAdapter() == null ? -1 : lv.getAdapter().getCount()) + " vis=" + lv.getVisibility());
        lv.performItemClick(null, pos, pos); idle();
    }
}
