/*
 * Builds and shows a dropdown list of strings in a bubble popup placed next to a clicked view,
 * through twelve static methods, each pairing one bubble layout, list id and animation style with
 * its own position formula. Every method follows the same path: read the display size, inflate the
 * bubble layout, wrap it in an EasyPopupWindow that hides on outside touches, attach a PopAdapter
 * over the data, size the MaxHeightListView from width and height (zero picks a built-in default),
 * then compute x and y from the anchor's screen position and show the popup. PopAdapter keeps the
 * selected index, draws the check mark and divider for each row, and on a row click updates the
 * selection, calls the listener and dismisses the popup it was given. Callers must pass a non-null
 * list, because the adapter reads it directly for count and text.
 */
package com.synelio.common.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.custom_widget.popupwindow.EasyPopupWindow;
import com.synelio.common.custom_widget.popupwindow.MaxHeightListView;

import java.util.List;

/**
 * Holds only static entry points plus the nested adapter and row holder, and keeps no state
 * between calls. Each call therefore creates a new popup, adapter and selection, and nothing from
 * an earlier showing carries over.
 */
public class PopListXYUtils {

    /**
     * popWindow 左上
     *
     * @param anchor   :所点击的控件
     * @param data     :数据 Lise类型
     * @param position :数据中默认选中的Position
     * @param xOffset: 偏移的 x 轴
     * @param yOffset: 偏移的 Y 轴
     */
    public static void showLeftUpListPop(View anchor, Context context, List<String> data, int position, boolean isHaveCheckMack, int width, int height, int xOffset, int yOffset, PopAdapter.OnPopItemClickListener listener) {
        // The display size is read on every call; the center-, bottom- and right-gravity variants
        // below need it because their coordinates are measured from the screen's center or from
        // its bottom or right edge.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenwidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        // Inflated with a null parent, so the root layout params of the bubble layout are not
        // applied; the WRAP_CONTENT size given to the builder sets the popup's size instead.
        View bubbleView = View.inflate(context, R.layout.pop_list_left_up, null);
        // The view is not attached or laid out yet at this point, so the height written to the log
        // is 0.
        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        // With outside-touch hiding, a tap elsewhere closes the list without choosing a row; no
        // item callback comes from this code in that case.
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow.Builder(context)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        // The animation style is applied to the created window before it is shown, so it takes
        // effect for this showing.
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_left_up);
        // The adapter receives the popup itself so a row click can dismiss it; position picks the
        // row that starts with the check mark, and a value outside 0..size-1 leaves every row
        // unmarked.
        PopAdapter adapter = new PopAdapter(context, data, position, isHaveCheckMack, easyPopupWindow);
        adapter.setOnPopItemClickListener(listener);
        // The cast requires the view with this id in the inflated layout to be a
        // MaxHeightListView; a different type throws ClassCastException, and a missing id gives
        // null and fails at the next call.
        MaxHeightListView lvUprRight = (MaxHeightListView) bubbleView.findViewById(R.id.lv_left_up);
        // A width of 0 means use the default; any other value, negative included, is passed to
        // dip2px unchanged. Example: width 150 sizes the list with dip2px(context, 150), while
        // width 0 uses dip2px(context, 210).
        if (width != 0) {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, width));
        } else {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, 210));
        }
        // Height follows the same zero-means-default rule, and every placement in this class
        // defaults to 200.
        if (height != 0) {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, height));
        } else {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, 200));
        }
        // Rows come from the adapter from here on; an empty list gives an empty bubble with no
        // rows.
        lvUprRight.setAdapter(adapter);
        int[] location = new int[2];
        // getLocationOnScreen writes the anchor's top-left corner in screen pixels into
        // location[0] (x) and location[1] (y), so the anchor must already be laid out for these
        // values to be meaningful.
        anchor.getLocationOnScreen(location);
        // Both branches compute the same position, so here a custom width changes only the list
        // size, not where the popup is placed.
        if (width != 0) {
            // x starts at the anchor's right edge and moves left by dip2px(xOffset); y starts half
            // the anchor height above its top, minus 20 more units, plus dip2px(yOffset). Example
            // with dip2px returning twice its input, anchor at (100, 500) sized 80x40 and offsets
            // 0: x = 100 + 80 = 180 and y = 500 - 20 - 40 = 440.
            easyPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, (location[0] + anchor.getWidth() - ConvertUtils.dip2px(context, xOffset)), location[1] - anchor.getHeight() / 2 - ConvertUtils.dip2px(context, 20) + ConvertUtils.dip2px(context, yOffset));
        } else {
            easyPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, (location[0] + anchor.getWidth() - ConvertUtils.dip2px(context, xOffset)), location[1] - anchor.getHeight() / 2 - ConvertUtils.dip2px(context, 20) + ConvertUtils.dip2px(context, yOffset));
        }
    }

    /**
     * popWindow 左边
     *
     * @param anchor   :所点击的控件
     * @param data     :数据 Lise类型
     * @param position :数据中默认选中的Position
     * @param xOffset: 偏移的 x 轴
     * @param yOffset: 偏移的 Y 轴
     */
    public static void showLeftMidListPop(View anchor, Context context, List<String> data, int position, boolean isHaveCheckMack, int width, int height, int xOffset, int yOffset, PopAdapter.OnPopItemClickListener listener) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenwidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        // Same build sequence as the first method; only the layout, list id, animation style and
        // final position formula differ.
        View bubbleView = View.inflate(context, R.layout.pop_list_left_mid, null);
        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow.Builder(context)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_left_mid);
        PopAdapter adapter = new PopAdapter(context, data, position, isHaveCheckMack, easyPopupWindow);
        adapter.setOnPopItemClickListener(listener);
        MaxHeightListView lvUprRight = (MaxHeightListView) bubbleView.findViewById(R.id.lv_left_mid);
        if (width != 0) {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, width));
        } else {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, 210));
        }
        if (height != 0) {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, height));
        } else {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, 200));
        }
        lvUprRight.setAdapter(adapter);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // With CENTER gravity the coordinates are offsets from the screen center, which is why
        // half the screen size is removed from the anchor position. Note that width / 2 is integer
        // division done before conversion, so an odd width such as 175 uses 87.
        if (width != 0) {
            // x = anchor left - (half screen width - half list width) + 23 units + anchor width +
            // xOffset; y = anchor top - (half screen height - 28 units) - anchor height - yOffset.
            // Here xOffset is added but yOffset is subtracted.
            easyPopupWindow.showAtLocation(anchor, Gravity.CENTER, location[0] - (screenwidth / 2 - ConvertUtils.dip2px(context, (width / 2))) + (ConvertUtils.dip2px(context, 23)) + anchor.getWidth() + ConvertUtils.dip2px(context, xOffset), location[1] - (screenHeight / 2 - ConvertUtils.dip2px(context, 28)) - anchor.getHeight() - ConvertUtils.dip2px(context, yOffset));
        } else {
            // Uses 105, half of the 210 default width. Example with dip2px doubling, a 1080x1920
            // screen and an 80x40 anchor at (100, 500): x = 100 - (540 - 210) + 46 + 80 = -104, y
            // = 500 - (960 - 56) - 40 = -444.
            easyPopupWindow.showAtLocation(anchor, Gravity.CENTER, location[0] - (screenwidth / 2 - ConvertUtils.dip2px(context, 105)) + (ConvertUtils.dip2px(context, 23)) + anchor.getWidth() + ConvertUtils.dip2px(context, xOffset), location[1] - (screenHeight / 2 - ConvertUtils.dip2px(context, 28)) - anchor.getHeight() - ConvertUtils.dip2px(context, yOffset));
        }
    }

    /**
     * popWindow 左下
     *
     * @param anchor   :所点击的控件
     * @param data     :数据 Lise类型
     * @param position :数据中默认选中的Position
     * @param xOffset: 偏移的 x 轴
     * @param yOffset: 偏移的 Y 轴
     */
    public static void showLeftDownListPop(View anchor, Context context, List<String> data, int position, boolean isHaveCheckMack, int width, int height, int xOffset, int yOffset, PopAdapter.OnPopItemClickListener listener) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenwidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        // Same build sequence; this variant positions against the screen's bottom edge, so it
        // needs screenHeight.
        View bubbleView = View.inflate(context, R.layout.pop_list_left_down, null);
        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow.Builder(context)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_left_down);
        PopAdapter adapter = new PopAdapter(context, data, position, isHaveCheckMack, easyPopupWindow);
        adapter.setOnPopItemClickListener(listener);
        MaxHeightListView lvUprRight = (MaxHeightListView) bubbleView.findViewById(R.id.lv_left_down);
        if (width != 0) {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, width));
        } else {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, 210));
        }
        if (height != 0) {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, height));
        } else {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, 200));
        }
        lvUprRight.setAdapter(adapter);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        if (width != 0) {
            // With BOTTOM gravity, y is a distance measured from the screen's bottom edge:
            // screenHeight - location[1] is the anchor top seen from the bottom, then 20 units,
            // half the anchor height and dip2px(yOffset) are removed. Example with dip2px
            // doubling, screenHeight 1920 and a 40 px anchor at y 500: 1920 - 500 - 40 - 20 =
            // 1360.
            easyPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.BOTTOM, (location[0] + anchor.getWidth() - ConvertUtils.dip2px(context, xOffset)), screenHeight - location[1] - ConvertUtils.dip2px(context, 20) - anchor.getHeight() / 2 - ConvertUtils.dip2px(context, yOffset));
        } else {
            easyPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.BOTTOM, (location[0] + anchor.getWidth() - ConvertUtils.dip2px(context, xOffset)), screenHeight - location[1] - ConvertUtils.dip2px(context, 20) - anchor.getHeight() / 2 - ConvertUtils.dip2px(context, yOffset));
        }
    }

    /**
     * popWindow 下左
     *
     * @param anchor   :所点击的控件
     * @param data     :数据 Lise类型
     * @param position :数据中默认选中的Position
     * @param xOffset: 偏移的 x 轴
     * @param yOffset: 偏移的 Y 轴
     */
    public static void showDowLeftListPop(View anchor, Context context, List<String> data, int position, boolean isHaveCheckMack, int width, int height, int xOffset, int yOffset, PopAdapter.OnPopItemClickListener listener) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenwidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        // Same build sequence with the down-left layout; the position is again bottom-based.
        View bubbleView = View.inflate(context, R.layout.pop_list_down_left, null);
        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow.Builder(context)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_down_left);
        PopAdapter adapter = new PopAdapter(context, data, position, isHaveCheckMack, easyPopupWindow);
        adapter.setOnPopItemClickListener(listener);
        MaxHeightListView lvUprRight = (MaxHeightListView) bubbleView.findViewById(R.id.lv_down_left);
        if (width != 0) {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, width));
        } else {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, 210));
        }
        if (height != 0) {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, height));
        } else {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, 200));
        }
        lvUprRight.setAdapter(adapter);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        if (width != 0) {
            // x is the anchor's horizontal center minus 20 units minus dip2px(xOffset); y is the
            // anchor top measured from the screen bottom minus dip2px(yOffset). Example with
            // dip2px doubling, an 80 px wide anchor at (100, 500) and screenHeight 1920: x = 100 -
            // 40 + 40 = 100, y = 1420.
            easyPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.BOTTOM, (location[0] - ConvertUtils.dip2px(context, 20) + anchor.getWidth() / 2 - ConvertUtils.dip2px(context, xOffset)), screenHeight - location[1] - ConvertUtils.dip2px(context, yOffset));
        } else {
            easyPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.BOTTOM, (location[0] - ConvertUtils.dip2px(context, 20) + anchor.getWidth() / 2 - ConvertUtils.dip2px(context, xOffset)), screenHeight - location[1] - ConvertUtils.dip2px(context, yOffset));
        }
    }

    /**
     * popWindow 下中
     *
     * @param anchor   :所点击的控件
     * @param data     :数据 Lise类型
     * @param position :数据中默认选中的Position
     * @param xOffset: 偏移的 x 轴
     * @param yOffset: 偏移的 Y 轴
     */
    public static void showDownMidListPop(View anchor, Context context, List<String> data, int position, boolean isHaveCheckMack, int width, int height, int xOffset, int yOffset, PopAdapter.OnPopItemClickListener listener) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenwidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        // Same build sequence; this placement and the two up-mid and up-right ones default to a
        // list width of 175 instead of 210.
        View bubbleView = View.inflate(context, R.layout.pop_list_down_mid, null);
        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow.Builder(context)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_down_mid);
        PopAdapter adapter = new PopAdapter(context, data, position, isHaveCheckMack, easyPopupWindow);
        adapter.setOnPopItemClickListener(listener);
        MaxHeightListView lvUprRight = (MaxHeightListView) bubbleView.findViewById(R.id.lv_down_mid);
        if (width != 0) {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, width));
        } else {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, 175));
        }
        if (height != 0) {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, height));
        } else {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, 200));
        }
        lvUprRight.setAdapter(adapter);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        if (width != 0) {
            // Centers the list on the anchor: anchor center minus half the list width minus 18
            // units plus dip2px(xOffset). Example with dip2px doubling, width 150 and an 80 px
            // anchor at x 400: 400 - 150 - 36 + 40 = 254.
            easyPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.BOTTOM, location[0] - ConvertUtils.dip2px(context, width / 2) - ConvertUtils.dip2px(context, 18) + (anchor.getWidth() / 2) + ConvertUtils.dip2px(context, xOffset), screenHeight - location[1] - ConvertUtils.dip2px(context, yOffset));
        } else {
            // The default branch subtracts a fixed dip2px(105) and has no 18-unit term, so anchor
            // 400/80 gives 400 - 210 + 40 = 230.
            easyPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.BOTTOM, location[0] - ConvertUtils.dip2px(context, 105) + (anchor.getWidth() / 2) + ConvertUtils.dip2px(context, xOffset), screenHeight - location[1] - ConvertUtils.dip2px(context, yOffset));

        }
    }

    /**
     * popWindow 下右
     *
     * @param anchor   :所点击的控件
     * @param data     :数据 Lise类型
     * @param position :数据中默认选中的Position
     * @param xOffset: 偏移的 x 轴
     * @param yOffset: 偏移的 Y 轴
     */
    public static void showDownRightListPop(View anchor, Context context, List<String> data, int position, boolean isHaveCheckMack, int width, int height, int xOffset, int yOffset, PopAdapter.OnPopItemClickListener listener) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenwidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        // Same build sequence; this variant uses RIGHT and BOTTOM gravity, so both coordinates are
        // measured from the screen's far edges.
        View bubbleView = View.inflate(context, R.layout.pop_list_down_right, null);
        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow.Builder(context)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_down_right);
        PopAdapter adapter = new PopAdapter(context, data, position, isHaveCheckMack, easyPopupWindow);
        adapter.setOnPopItemClickListener(listener);
        MaxHeightListView lvUprRight = (MaxHeightListView) bubbleView.findViewById(R.id.lv_down_right);
        if (width != 0) {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, width));
        } else {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, 210));
        }
        if (height != 0) {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, height));
        } else {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, 200));
        }
        lvUprRight.setAdapter(adapter);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        if (width != 0) {
            // x is a distance from the right edge: screenwidth - location[0] is the anchor's left
            // edge seen from the right, reduced by 20 units, half the anchor width and
            // dip2px(xOffset). Example with dip2px doubling, screen width 1080 and an 80 px anchor
            // at x 800: 1080 - 800 - 40 - 40 = 200.
            easyPopupWindow.showAtLocation(anchor, Gravity.RIGHT | Gravity.BOTTOM, (screenwidth - location[0] - ConvertUtils.dip2px(context, 20) - anchor.getWidth() / 2) - ConvertUtils.dip2px(context, xOffset), screenHeight - location[1] - ConvertUtils.dip2px(context, yOffset));
        } else {
            easyPopupWindow.showAtLocation(anchor, Gravity.RIGHT | Gravity.BOTTOM, (screenwidth - location[0] - ConvertUtils.dip2px(context, 20) - anchor.getWidth() / 2) - ConvertUtils.dip2px(context, xOffset), screenHeight - location[1] - ConvertUtils.dip2px(context, yOffset));
        }
    }

    /**
     * popWindow 右上
     *
     * @param anchor   :所点击的控件
     * @param data     :数据 Lise类型
     * @param position :数据中默认选中的Position
     * @param xOffset: 偏移的 x 轴
     * @param yOffset: 偏移的 Y 轴
     */
    public static void showRightUpListPop(View anchor, Context context, List<String> data, int position, boolean isHaveCheckMack, int width, int height, int xOffset, int yOffset, PopAdapter.OnPopItemClickListener listener) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenwidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        // Same build sequence; the right-up, right-mid and right-down placements default to a list
        // width of 162.
        View bubbleView = View.inflate(context, R.layout.pop_list_right_up, null);
        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow.Builder(context)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_right_up);
        PopAdapter adapter = new PopAdapter(context, data, position, isHaveCheckMack, easyPopupWindow);
        adapter.setOnPopItemClickListener(listener);
        MaxHeightListView lvUprRight = (MaxHeightListView) bubbleView.findViewById(R.id.lv_right_up);
        if (width != 0) {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, width));
        } else {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, 162));
        }
        if (height != 0) {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, height));
        } else {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, 200));
        }
        lvUprRight.setAdapter(adapter);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        if (width != 0) {
            // Places the list left of the anchor by the full list width plus 47 units, then adds
            // dip2px(xOffset); y matches the left-up formula. Example with dip2px doubling, width
            // 150 and an anchor at (800, 500) 40 px tall: x = 800 - 300 - 94 = 406, y = 500 - 40 -
            // 20 = 440.
            easyPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, (location[0] - ConvertUtils.dip2px(context, width) - ConvertUtils.dip2px(context, 47)) + ConvertUtils.dip2px(context, xOffset), location[1] - ConvertUtils.dip2px(context, 20) - (anchor.getHeight() / 2) + ConvertUtils.dip2px(context, yOffset));
        } else {
            // The default branch subtracts a fixed dip2px(210) with no 47-unit term, so an anchor
            // at x 800 gives 800 - 420 = 380 before the offset.
            easyPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, (location[0] - ConvertUtils.dip2px(context, 210)) + ConvertUtils.dip2px(context, xOffset), location[1] - ConvertUtils.dip2px(context, 20) - (anchor.getHeight() / 2) + ConvertUtils.dip2px(context, yOffset));
        }
    }

    /**
     * popWindow 右中
     *
     * @param anchor   :所点击的控件
     * @param data     :数据 Lise类型
     * @param position :数据中默认选中的Position
     * @param xOffset: 偏移的 x 轴
     * @param yOffset: 偏移的 Y 轴
     */
    public static void showRightMidListPop(View anchor, Context context, List<String> data, int position, boolean isHaveCheckMack, int width, int height, int xOffset, int yOffset, PopAdapter.OnPopItemClickListener listener) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenwidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        // Same build sequence; positioned with CENTER gravity like the left-mid variant.
        View bubbleView = View.inflate(context, R.layout.pop_list_right_mid, null);
        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow.Builder(context)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_right_mid);
        PopAdapter adapter = new PopAdapter(context, data, position, isHaveCheckMack, easyPopupWindow);
        adapter.setOnPopItemClickListener(listener);
        MaxHeightListView lvUprRight = (MaxHeightListView) bubbleView.findViewById(R.id.lv_right_mid);
        if (width != 0) {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, width));
        } else {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, 162));
        }
        if (height != 0) {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, height));
        } else {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, 200));
        }
        lvUprRight.setAdapter(adapter);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        if (width != 0) {
            // Unlike the left-mid formula, here half the screen width and half the list width are
            // both subtracted, along with 24 units and dip2px(xOffset). Example with dip2px
            // doubling, a 1080 screen, width 150 and an anchor at x 800: 800 - 540 - 150 - 48 =
            // 62.
            easyPopupWindow.showAtLocation(anchor, Gravity.CENTER, location[0] - screenwidth / 2 - ConvertUtils.dip2px(context, width / 2) - ConvertUtils.dip2px(context, 24) - ConvertUtils.dip2px(context, xOffset), location[1] - (screenHeight / 2 - ConvertUtils.dip2px(context, 28)) - anchor.getHeight() - ConvertUtils.dip2px(context, yOffset));
        } else {
            // The default branch subtracts a fixed dip2px(105) and no 24-unit term: 800 - 540 -
            // 210 = 50 for the same anchor.
            easyPopupWindow.showAtLocation(anchor, Gravity.CENTER, location[0] - screenwidth / 2 - ConvertUtils.dip2px(context, 105) - ConvertUtils.dip2px(context, xOffset), location[1] - (screenHeight / 2 - ConvertUtils.dip2px(context, 28)) - anchor.getHeight() - ConvertUtils.dip2px(context, yOffset));

        }
    }

    /**
     * popWindow 右下
     *
     * @param anchor   :所点击的控件
     * @param data     :数据 Lise类型
     * @param position :数据中默认选中的Position
     * @param xOffset: 偏移的 x 轴
     * @param yOffset: 偏移的 Y 轴
     */
    public static void showRightDownListPop(View anchor, Context context, List<String> data, int position, boolean isHaveCheckMack, int width, int height, int xOffset, int yOffset, PopAdapter.OnPopItemClickListener listener) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenwidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        // Same build sequence; bottom-based y like the left-down variant.
        View bubbleView = View.inflate(context, R.layout.pop_list_right_down, null);
        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow.Builder(context)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_right_down);
        PopAdapter adapter = new PopAdapter(context, data, position, isHaveCheckMack, easyPopupWindow);
        adapter.setOnPopItemClickListener(listener);
        MaxHeightListView lvUprRight = (MaxHeightListView) bubbleView.findViewById(R.id.lv_right_down);
        if (width != 0) {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, width));
        } else {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, 162));
        }
        if (height != 0) {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, height));
        } else {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, 200));
        }
        lvUprRight.setAdapter(adapter);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        if (width != 0) {
            // x places the list left of the anchor by the list width plus 47 units, and here
            // xOffset is subtracted, not added; y is the bottom-based left-down formula. Example
            // with dip2px doubling, width 150 and a 40 px anchor at (800, 500) on a 1920 screen: x
            // = 406, y = 1920 - 500 - 40 - 20 = 1360.
            easyPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.BOTTOM, location[0] - ConvertUtils.dip2px(context, width) - ConvertUtils.dip2px(context, 47) - ConvertUtils.dip2px(context, xOffset), screenHeight - location[1] - ConvertUtils.dip2px(context, 20) - anchor.getHeight() / 2 - ConvertUtils.dip2px(context, yOffset));
        } else {
            // The default branch subtracts only dip2px(210) from the anchor's left edge for x.
            easyPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.BOTTOM, location[0] - ConvertUtils.dip2px(context, 210) - ConvertUtils.dip2px(context, xOffset), screenHeight - location[1] - ConvertUtils.dip2px(context, 20) - anchor.getHeight() / 2 - ConvertUtils.dip2px(context, yOffset));
        }
    }

    /**
     * popWindow 上左
     *
     * @param anchor   :所点击的控件
     * @param data     :数据 Lise类型
     * @param position :数据中默认选中的Position
     * @param xOffset: 偏移的 x 轴
     * @param yOffset: 偏移的 Y 轴
     */
    public static void showUpLeftListPop(View anchor, Context context, List<String> data, int position, boolean isHaveCheckMack, int width, int height, int xOffset, int yOffset, PopAdapter.OnPopItemClickListener listener) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenwidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        // Same build sequence; top-based coordinates, so the display size is not used here.
        View bubbleView = View.inflate(context, R.layout.pop_list_up_left, null);
        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow.Builder(context)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_up_left);
        PopAdapter adapter = new PopAdapter(context, data, position, isHaveCheckMack, easyPopupWindow);
        adapter.setOnPopItemClickListener(listener);
        MaxHeightListView lvUprRight = (MaxHeightListView) bubbleView.findViewById(R.id.lv_up_left);
        if (width != 0) {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, width));
        } else {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, 210));
        }
        if (height != 0) {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, height));
        } else {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, 200));
        }
        lvUprRight.setAdapter(adapter);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        if (width != 0) {
            // y = anchor bottom + dip2px(yOffset), which places the popup's top at the anchor's
            // lower edge; x = anchor center - 20 units - dip2px(xOffset). Example with dip2px
            // doubling and an 80x40 anchor at (100, 500): x = 100, y = 540.
            easyPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, (location[0] + anchor.getWidth() / 2 - ConvertUtils.dip2px(context, 20) - ConvertUtils.dip2px(context, xOffset)), location[1] + anchor.getHeight() + ConvertUtils.dip2px(context, yOffset));
        } else {
            easyPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, (location[0] + anchor.getWidth() / 2 - ConvertUtils.dip2px(context, 20) - ConvertUtils.dip2px(context, xOffset)), location[1] + anchor.getHeight() + ConvertUtils.dip2px(context, yOffset));
        }
    }

    /**
     * popWindow 上中
     *
     * @param anchor   :所点击的控件
     * @param data     :数据 Lise类型
     * @param position :数据中默认选中的Position
     * @param xOffset: 偏移的 x 轴
     * @param yOffset: 偏移的 Y 轴
     */
    public static void showUpMidListPop(View anchor, Context context, List<String> data, int position, boolean isHaveCheckMack, int width, int height, int xOffset, int yOffset, PopAdapter.OnPopItemClickListener listener) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenwidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        // Same build sequence with the up-mid layout and a default width of 175.
        View bubbleView = View.inflate(context, R.layout.pop_list_up_mid, null);
        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow.Builder(context)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_up_mid);
        PopAdapter adapter = new PopAdapter(context, data, position, isHaveCheckMack, easyPopupWindow);
        adapter.setOnPopItemClickListener(listener);
        MaxHeightListView lvUprRight = (MaxHeightListView) bubbleView.findViewById(R.id.lv_up_mid);
        if (width != 0) {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, width));
        } else {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, 175));
        }
        if (height != 0) {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, height));
        } else {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, 200));
        }
        lvUprRight.setAdapter(adapter);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        if (width != 0) {
            // Centers on the anchor as in the down-mid variant, but here xOffset is subtracted; y
            // sits at the anchor's bottom plus dip2px(yOffset).
            easyPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, (location[0] - ConvertUtils.dip2px(context, width / 2) - ConvertUtils.dip2px(context, 18) + (anchor.getWidth() / 2)) - ConvertUtils.dip2px(context, xOffset), location[1] + anchor.getHeight() + ConvertUtils.dip2px(context, yOffset));
        } else {
            // The default branch subtracts a fixed dip2px(105) with no 18-unit term.
            easyPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, (location[0] - ConvertUtils.dip2px(context, 105) + (anchor.getWidth() / 2)) - ConvertUtils.dip2px(context, xOffset), location[1] + anchor.getHeight() + ConvertUtils.dip2px(context, yOffset));
        }
    }

    /**
     * popWindow 上右
     *
     * @param anchor   :所点击的控件
     * @param data     :数据 Lise类型
     * @param position :数据中默认选中的Position
     * @param xOffset: 偏移的 x 轴
     * @param yOffset: 偏移的 Y 轴
     */
    public static void showUpRightListPop(View anchor, Context context, List<String> data, int position, boolean isHaveCheckMack, int width, int height, int xOffset, int yOffset, PopAdapter.OnPopItemClickListener listener) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenwidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        // Same build sequence with the up-right layout and a default width of 175.
        View bubbleView = View.inflate(context, R.layout.pop_list_up_right, null);
        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow.Builder(context)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_up_right);
        PopAdapter adapter = new PopAdapter(context, data, position, isHaveCheckMack, easyPopupWindow);
        adapter.setOnPopItemClickListener(listener);
        MaxHeightListView lvUprRight = (MaxHeightListView) bubbleView.findViewById(R.id.lv_up_right);
        if (width != 0) {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, width));
        } else {
            lvUprRight.setListViewWidth(ConvertUtils.dip2px(context, 175));
        }
        if (height != 0) {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, height));
        } else {
            lvUprRight.setListViewHeight(ConvertUtils.dip2px(context, 200));
        }
        lvUprRight.setAdapter(adapter);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        if (width != 0) {
            // x = anchor center - full list width - 15 units + dip2px(xOffset), so the list ends
            // near the anchor center. Example with dip2px doubling, width 150 and an 80 px anchor
            // at x 800: 800 - 300 - 30 + 40 = 510.
            easyPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, (location[0] - ConvertUtils.dip2px(context, width) - ConvertUtils.dip2px(context, 15) + anchor.getWidth() / 2) + ConvertUtils.dip2px(context, xOffset), location[1] + anchor.getHeight() + ConvertUtils.dip2px(context, yOffset));
        } else {
            // The default branch uses a fixed 190 units in place of width plus 15: 800 - 380 + 40
            // = 460.
            easyPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, (location[0] - ConvertUtils.dip2px(context, 190) + anchor.getWidth() / 2) + ConvertUtils.dip2px(context, xOffset), location[1] + anchor.getHeight() + ConvertUtils.dip2px(context, yOffset));
        }
    }


    /**
     * Caches the views of one item_pop row so that getView looks them up only once per inflated
     * row; the holder is stored as that row view's tag.
     */
    private static class ViewHolder {
        /**
         * The row's clickable container; getView replaces its click listener on every bind.
         */
        private RelativeLayout mLinearLayout;
        private TextView mTextView;
        private ImageView mImageView;
        /**
         * Divider view, hidden on the last row.
         */
        private View mView;
    }

    /**
     * Adapts the string list for the popup's list view and tracks one selected index, which
     * controls the check mark and changes on a click. Each instance is made for one popup and is
     * closed together with it.
     */
    public static class PopAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> mList;
        /**
         * Reassigned on every getView call, so it only ever refers to the holder of the row being
         * bound at that moment.
         */
        private ViewHolder mViewHolder;
        /**
         * Index of the row showing the check mark; it starts as the caller's position and is
         * replaced on each row click. Values outside the list mark no row.
         */
        private int mSelectPosition;
        private EasyPopupWindow mEasyPopupWindow;
        /**
         * Stays null if setOnPopItemClickListener is never called or is given null; in that case
         * clicks move the mark but the popup stays open.
         */
        private OnPopItemClickListener mListener;
        /**
         * When false, every row hides the check icon with GONE, whatever the selection.
         */
        private boolean mIsHaveCheckMack;

        /**
         * Keeps the caller's list reference as passed; the adapter redraws only when
         * notifyDataSetChanged runs, which in this class happens only after a click.
         */
        public PopAdapter(Context context, List<String> list, int selectPosition, boolean isHaveCheckMack, EasyPopupWindow easyPopupWindow) {
            mContext = context;
            mList = list;
            mSelectPosition = selectPosition;
            mIsHaveCheckMack = isHaveCheckMack;
            mEasyPopupWindow = easyPopupWindow;
        }

        /**
         * Package-private, so only code in this package, such as the show methods above, can set
         * the listener.
         */
        void setOnPopItemClickListener(OnPopItemClickListener listiner) {
            mListener = listiner;
        }

        @Override
        public int getCount() {
            // A null list throws here the first time the list view asks for the count.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is null when the list has no recycled row to reuse; the row is then
            // inflated once and its views are cached in the tag. Inflating with a null parent
            // drops the row layout's root layout params.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop, null);
                mViewHolder = new ViewHolder();
                mViewHolder.mLinearLayout = (RelativeLayout) convertView.findViewById(R.id.ll_pop);
                mViewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_pop);
                mViewHolder.mImageView = (ImageView) convertView.findViewById(R.id.iv_pop);
                mViewHolder.mView = convertView.findViewById(R.id.view);
                convertView.setTag(mViewHolder);
            } else {
                // A recycled row already carries its holder in the tag, so no findViewById lookup
                // is repeated.
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.mTextView.setText(mList.get(position));
            // Visibility is set on both paths because a recycled row may still show the state of
            // the row it last displayed. Example: with mSelectPosition 2, row 2 shows the icon,
            // while rows 0, 1 and 3 use INVISIBLE, which still reserves the icon's space.
            if (position == mSelectPosition) {
                mViewHolder.mImageView.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.mImageView.setVisibility(View.INVISIBLE);
            }
            // Only the final row hides the divider: for a 4-item list rows 0 to 2 show it and row
            // 3 does not, and a single-item list shows none.
            if (position == mList.size() - 1) {
                mViewHolder.mView.setVisibility(View.INVISIBLE);
            } else {
                mViewHolder.mView.setVisibility(View.VISIBLE);
            }
            // Runs after the selection check so that GONE overrides the VISIBLE set above; GONE
            // also frees the icon's space in the row.
            if (!mIsHaveCheckMack) {
                mViewHolder.mImageView.setVisibility(View.GONE);
            }
            // A new listener is set on each bind and captures this call's final position, so a
            // recycled row always reports the position it is currently showing.
            mViewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated and the list redrawn before the callback, so the
                    // mark moves even when no listener is set.
                    mSelectPosition = position;
                    notifyDataSetChanged();
                    if (mListener != null) {
                        // The callback runs before dismiss, while the popup is still showing; the
                        // callback and the dismiss both happen only when a listener exists.
                        mListener.onClick(position);
                        mEasyPopupWindow.dismiss();
                    }
                }
            });
            return convertView;
        }

        /**
         * Receives the clicked row's index into the list passed to the show method; callers map it
         * back to their own data.
         */
        public interface OnPopItemClickListener {
            void onClick(int position);
        }
    }

}
