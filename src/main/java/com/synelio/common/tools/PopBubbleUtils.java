/*
 * Shows a text tip in a popup bubble beside an anchor view, through a family of public methods
 * that each use their own bubble layout and placement formula, plus a register variant with a
 * confirm button. Each method inflates its layout and puts the content into that layout's
 * TextView. It then builds a wrap-content EasyPopupWindow with an animation style and reads the
 * anchor's on-screen top-left corner. Most methods turn that corner into a showAtLocation position
 * from the screen size, the anchor size and, in some, the text width from getViewHeight.
 * paddingRight and paddingTop are caller offsets passed through ConvertUtils.dip2px, then added or
 * subtracted. The only shared state is the static onKnowListener, which the register variant calls
 * when its button is tapped.
 */
package com.synelio.common.tools;

import android.app.Service;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.custom_widget.popupwindow.EasyPopupWindow;

/**
 * Description:   气泡提示工具类
 * 气泡的位置：例如：气泡宽度的1/2处显示
 * leftTop
 * leftMid
 * leftDown
 * Mid
 * rightTop
 * rightMid
 * rightDown
 */

public class PopBubbleUtils {

    /**
     * 气泡的方向以及位置，均已箭头方向为准
     *
     * @param anchorView   view：定位控件的视图
     * @param contex       context：上下文
     * @param content      String：气泡的内容
     * @param paddingRight 气泡的水平方向偏移量
     * @param paddingTop   气泡的垂直方向偏移量
     */
    public static void showLeftUpPop(final View anchorView, final Context contex, String content, int paddingRight, int paddingTop) {
        // Screen width and height of the default display, read fresh on every call; variants that
        // position from the screen centre, bottom or right edge use them to turn the anchor's
        // top-left coordinates into offsets from those edges.
        WindowManager windowManager = (WindowManager) contex.getSystemService(Service.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();
        // 利用layoutInflater获得View
        View bubbleView = View.inflate(contex, R.layout.pop_left_up, null);

        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        // Each layout has its own TextView id; if the id does not exist in the inflated layout,
        // findViewById returns null and the next call throws.
        TextView tvContent = (TextView) bubbleView.findViewById(R.id.tv_left_up);
        // ScrollingMovementMethod lets the text scroll inside the TextView when the content is
        // larger than the space the layout gives it.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setText(content);

        // 创建一个PopupWindow
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow
                .Builder(contex)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        // Each placement has its own animation style, set before the window is shown.
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_left_up);

        // getLocationOnScreen writes the anchor's left x into location[0] and top y into
        // location[1], in screen pixels; every position below starts from these two values.
        int[] location = new int[2];
        // The x value puts the bubble's left edge at the anchor's right edge minus
        // dip2px(paddingRight); y rises from the anchor's top by half its height plus dip2px(20),
        // then drops by dip2px(paddingTop). Example: anchor at (100, 500), size 80x40, dip2px(20)
        // = 40, paddings 0: x = 100 + 80 = 180, y = 500 - 20 - 40 = 440.
        anchorView.getLocationOnScreen(location);
        //display this popup window at the given location
        easyPopupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, location[0] + anchorView.getWidth() - ConvertUtils.dip2px(contex, paddingRight), location[1] - (anchorView.getHeight() / 2) - ConvertUtils.dip2px(contex, 20) + ConvertUtils.dip2px(contex, paddingTop));
    }

    /**
     * Uses Gravity.CENTER, so both coordinates are built as offsets from the screen centre by
     * subtracting w/2 and h/2. paddingRight is added here, whereas showLeftUpPop subtracts it.
     */
    public static void showLeftMidPop(final View anchorView, final Context contex, String content, int paddingRight, int paddingTop) {
        WindowManager windowManager = (WindowManager) contex.getSystemService(Service.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();
        // 利用layoutInflater获得View
        View bubbleView = View.inflate(contex, R.layout.pop_left_mid, null);

        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        TextView tvContent = (TextView) bubbleView.findViewById(R.id.tv_left_mid);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The text is set before getViewHeight measures the TextView, so the measured width below
        // belongs to this content.
        tvContent.setText(content);

        // 主要来决定气泡显示的宽度
        int tvWidth = getViewHeight(tvContent, false);

        // 创建一个PopupWindow
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow
                .Builder(contex)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_left_mid);

        int[] location = new int[2];
        // Example with w = 1080, tvWidth = 200, anchor x 100 and width 80, paddingRight 0: x = 100
        // - (540 - 100) + 80 = -260, a centre at 540 - 260 = 280, so a 200-wide bubble spans
        // 180..380 and starts at the anchor's right edge. The y value is location[1] - (h/2 -
        // dip2px(28)) - anchor height - dip2px(paddingTop).
        anchorView.getLocationOnScreen(location);

        //display this popup window at the given location
        easyPopupWindow.showAtLocation(anchorView, Gravity.CENTER, location[0] - ((w / 2) - (tvWidth / 2)) + anchorView.getWidth() + ConvertUtils.dip2px(contex, paddingRight), location[1] - (h / 2 - ConvertUtils.dip2px(contex, 28)) - anchorView.getHeight() - ConvertUtils.dip2px(contex, paddingTop));
    }

    /**
     * Uses BOTTOM | LEFT gravity, so y is measured up from the screen bottom: h - location[1] is
     * the gap from the anchor's top to the bottom, reduced by dip2px(20), half the anchor height
     * and dip2px(paddingTop). Example: h = 1920, anchor top 500, height 40, dip2px(20) = 40: y =
     * 1920 - 500 - 40 - 20 = 1360. The x rule matches showLeftUpPop.
     */
    public static void showLeftDownPop(final View anchorView, final Context contex, String content, int paddingRight, int paddingTop) {
        WindowManager windowManager = (WindowManager) contex.getSystemService(Service.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();
        // 利用layoutInflater获得View
        View bubbleView = View.inflate(contex, R.layout.pop_left_down, null);

        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        TextView tvContent = (TextView) bubbleView.findViewById(R.id.tv_left_down);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setText(content);

        // 创建一个PopupWindow
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow
                .Builder(contex)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_left_down);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        //display this popup window at the given location
        easyPopupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.LEFT, location[0] + anchorView.getWidth() - ConvertUtils.dip2px(contex, paddingRight), h - location[1] - ConvertUtils.dip2px(contex, 20) - anchorView.getHeight() / 2 - ConvertUtils.dip2px(contex, paddingTop));
    }

    /**
     * With BOTTOM gravity, y = h - location[1] - dip2px(paddingTop) puts the bubble's bottom at
     * the anchor's top. x starts at the anchor's horizontal middle, minus dip2px(20) and
     * dip2px(paddingRight). Example: anchor x 100, width 80, dip2px(20) = 40, paddings 0: x = 100
     * - 40 + 40 = 100.
     */
    public static void showDowLeftPop(final View anchorView, final Context contex, String content, int paddingRight, int paddingTop) {
        WindowManager windowManager = (WindowManager) contex.getSystemService(Service.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();
        // 利用layoutInflater获得View
        View bubbleView = View.inflate(contex, R.layout.pop_down_left, null);

        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        TextView tvContent = (TextView) bubbleView.findViewById(R.id.tv_down_left);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setText(content);

        // 创建一个PopupWindow
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow
                .Builder(contex)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_down_left);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        //display this popup window at the given location
        easyPopupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.LEFT, location[0] - ConvertUtils.dip2px(contex, 20) + (anchorView.getWidth() / 2) - ConvertUtils.dip2px(contex, paddingRight), h - location[1] - ConvertUtils.dip2px(contex, paddingTop));
    }

    /**
     * Centres the bubble horizontally on the anchor by subtracting half the measured text width
     * from the anchor's middle. Example: anchor x 100, width 80, tvWidth 200, paddingRight 0: x =
     * 100 - 100 + 40 = 40, so the bubble spans 40..240 around the anchor centre 140. The y rule is
     * the one in showDowLeftPop.
     */
    public static void showDownMidPop(final View anchorView, final Context contex, String content, int paddingRight, int paddingTop) {
        WindowManager windowManager = (WindowManager) contex.getSystemService(Service.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();
        // 利用layoutInflater获得View
        View bubbleView = View.inflate(contex, R.layout.pop_down_mid, null);

        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        TextView tvContent = (TextView) bubbleView.findViewById(R.id.tv_down_mid);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setText(content);

        // 主要来决定气泡显示的宽度
        int tvWidth = getViewHeight(tvContent, false);

        // 创建一个PopupWindow
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow
                .Builder(contex)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_down_mid);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        //display this popup window at the given location
        easyPopupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.LEFT, location[0] - (tvWidth / 2) + (anchorView.getWidth() / 2) + ConvertUtils.dip2px(contex, paddingRight), h - location[1] - ConvertUtils.dip2px(contex, paddingTop));
    }

    /**
     * Uses BOTTOM | RIGHT gravity, so x is measured from the screen's right edge: w - location[0]
     * is the gap to the anchor's left edge, minus dip2px(20), half the anchor width and
     * dip2px(paddingRight). Example: w = 1080, anchor x 900, width 80, dip2px(20) = 40: x = 1080 -
     * 900 - 40 - 40 = 100. The y rule matches showDowLeftPop.
     */
    public static void showDownRightPop(final View anchorView, final Context contex, String content, int paddingRight, int paddingTop) {
        WindowManager windowManager = (WindowManager) contex.getSystemService(Service.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();
        // 利用layoutInflater获得View
        View bubbleView = View.inflate(contex, R.layout.pop_down_right, null);

        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        TextView tvContent = (TextView) bubbleView.findViewById(R.id.tv_down_right);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setText(content);

        // 创建一个PopupWindow
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow
                .Builder(contex)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_down_right);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        //display this popup window at the given location
        easyPopupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.RIGHT, w - location[0] - ConvertUtils.dip2px(contex, 20) - anchorView.getWidth() / 2 - ConvertUtils.dip2px(contex, paddingRight), h - location[1] - ConvertUtils.dip2px(contex, paddingTop));
    }

    /**
     * Ends the bubble at the anchor's left edge by subtracting the measured text width from
     * location[0], so only the TextView's width is counted, not any bubble padding around it. The
     * y rule is the one in showLeftUpPop, and paddingRight is added.
     */
    public static void showRightUpPop(final View anchorView, final Context contex, String content, int paddingRight, int paddingTop) {
        WindowManager windowManager = (WindowManager) contex.getSystemService(Service.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();
        // 利用layoutInflater获得View
        View bubbleView = View.inflate(contex, R.layout.pop_right_up, null);

        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        TextView tvContent = (TextView) bubbleView.findViewById(R.id.tv_right_up);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setText(content);

        // 主要来决定气泡显示的宽度
        int tvWidth = getViewHeight(tvContent, false);

        // 创建一个PopupWindow
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow
                .Builder(contex)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_right_up);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        //display this popup window at the given location
        easyPopupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, location[0] - tvWidth + ConvertUtils.dip2px(contex, paddingRight), location[1] - ConvertUtils.dip2px(contex, 20) - anchorView.getHeight() / 2 + ConvertUtils.dip2px(contex, paddingTop));
    }

    /**
     * Like showLeftMidPop, both coordinates are offsets from the screen centre for Gravity.CENTER,
     * with the same y formula. For x, w/2, half the text width and dip2px(paddingRight) are
     * subtracted from location[0]. Example: anchor x 900, w = 1080, tvWidth 200, paddingRight 0: x
     * = 900 - 540 - 100 = 260.
     */
    public static void showRightMidPop(final View anchorView, final Context contex, String content, int paddingRight, int paddingTop) {
        WindowManager windowManager = (WindowManager) contex.getSystemService(Service.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();
        // 利用layoutInflater获得View
        View bubbleView = View.inflate(contex, R.layout.pop_right_mid, null);

        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        TextView tvContent = (TextView) bubbleView.findViewById(R.id.tv_right_mid);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setText(content);

        // 主要来决定气泡显示的宽度
        int tvWidth = getViewHeight(tvContent, false);

        // 创建一个PopupWindow
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow
                .Builder(contex)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_right_mid);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        //display this popup window at the given location
        easyPopupWindow.showAtLocation(anchorView, Gravity.CENTER, location[0] - (w / 2) - (tvWidth / 2) - ConvertUtils.dip2px(contex, paddingRight), location[1] - (h / 2 - ConvertUtils.dip2px(contex, 28)) - anchorView.getHeight() - ConvertUtils.dip2px(contex, paddingTop));
    }

    /**
     * x = location[0] - tvWidth - dip2px(paddingRight) places the bubble left of the anchor using
     * the measured text width; y repeats the bottom-measured rule of showLeftDownPop.
     */
    public static void showRightDownPop(final View anchorView, final Context contex, String content, int paddingRight, int paddingTop) {
        WindowManager windowManager = (WindowManager) contex.getSystemService(Service.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();
        // 利用layoutInflater获得View
        View bubbleView = View.inflate(contex, R.layout.pop_right_down, null);

        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        TextView tvContent = (TextView) bubbleView.findViewById(R.id.tv_right_down);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setText(content);

        // 主要来决定气泡显示的宽度
        int tvWidth = getViewHeight(tvContent, false);

        // 创建一个PopupWindow
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow
                .Builder(contex)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_right_down);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        //display this popup window at the given location
        easyPopupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.LEFT, location[0] - tvWidth - ConvertUtils.dip2px(contex, paddingRight), h - location[1] - ConvertUtils.dip2px(contex, 20) - anchorView.getHeight() / 2 - ConvertUtils.dip2px(contex, paddingTop));
    }

    /**
     * Puts the bubble's top at the anchor's bottom (location[1] + anchor height +
     * dip2px(paddingTop)) and its left side dip2px(20) before the anchor's horizontal middle,
     * minus dip2px(paddingRight). Example: anchor at (100, 500), size 80x40, dip2px(20) = 40,
     * paddings 0: x = 100 + 40 - 40 = 100, y = 540.
     */
    public static void showUpLeftPop(final View anchorView, final Context contex, String content, int paddingRight, int paddingTop) {
        WindowManager windowManager = (WindowManager) contex.getSystemService(Service.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();
        // 利用layoutInflater获得View
        View bubbleView = View.inflate(contex, R.layout.pop_up_left, null);

        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        TextView tvContent = (TextView) bubbleView.findViewById(R.id.tv_up_left);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setText(content);

        // 创建一个PopupWindow
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow
                .Builder(contex)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_up_left);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        //display this popup window at the given location
        easyPopupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, location[0] + (anchorView.getWidth() / 2) - ConvertUtils.dip2px(contex, 20) - ConvertUtils.dip2px(contex, paddingRight), location[1] + anchorView.getHeight() + ConvertUtils.dip2px(contex, paddingTop));
    }

    /**
     * Below the anchor like showUpLeftPop, but centred on the anchor's middle using half the
     * measured text width; paddingRight is subtracted here, while showDownMidPop adds it.
     */
    public static void showUpMidPop(final View anchorView, final Context contex, String content, int paddingRight, int paddingTop) {
        WindowManager windowManager = (WindowManager) contex.getSystemService(Service.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();
        // 利用layoutInflater获得View
        View bubbleView = View.inflate(contex, R.layout.pop_up_mid, null);

        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        TextView tvContent = (TextView) bubbleView.findViewById(R.id.tv_up_mid);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setText(content);

        // 主要来决定气泡显示的宽度
        int tvWidth = getViewHeight(tvContent, false);

        // 创建一个PopupWindow
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow
                .Builder(contex)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_up_mid);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        //display this popup window at the given location
        easyPopupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, location[0] - (tvWidth / 2) + (anchorView.getWidth() / 2) - ConvertUtils.dip2px(contex, paddingRight), location[1] + anchorView.getHeight() + ConvertUtils.dip2px(contex, paddingTop));
    }

    /**
     * Below the anchor, x = location[0] - tvWidth + dip2px(20) + half the anchor width +
     * dip2px(paddingRight). Example: anchor x 900, width 80, tvWidth 200, dip2px(20) = 40: x = 900
     * - 200 + 40 + 40 = 780, so a text-wide bubble's right side is 980, dip2px(20) past the anchor
     * middle 940.
     */
    public static void showUpRightPop(final View anchorView, final Context contex, String content, int paddingRight, int paddingTop) {
        WindowManager windowManager = (WindowManager) contex.getSystemService(Service.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();
        // 利用layoutInflater获得View
        View bubbleView = View.inflate(contex, R.layout.pop_up_right, null);

        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        TextView tvContent = (TextView) bubbleView.findViewById(R.id.tv_up_right);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setText(content);

        // 主要来决定气泡显示的宽度
        int tvWidth = getViewHeight(tvContent, false);

        // 创建一个PopupWindow
        EasyPopupWindow easyPopupWindow = new EasyPopupWindow
                .Builder(contex)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(true)
                .create();
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_up_right);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        //display this popup window at the given location
        easyPopupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, location[0] - tvWidth + ConvertUtils.dip2px(contex, 20) + (anchorView.getWidth() / 2) + ConvertUtils.dip2px(contex, paddingRight), location[1] + anchorView.getHeight() + ConvertUtils.dip2px(contex, paddingTop));
    }

    /**
     * 提示显示框的key
     */
    public static void showUpMidPopRegister(final View anchorView, final Context contex, String content, int paddingRight, int paddingTop) {
        WindowManager windowManager = (WindowManager) contex.getSystemService(Service.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();
        // 利用layoutInflater获得View
        View bubbleView = View.inflate(contex, R.layout.pop_up_mid_register, null);

        LogUtils.showLog("bubbleView.getHeight(): " + bubbleView.getHeight());
        // This layout reuses the tv_up_mid id for its text and adds tv_know, the button that
        // closes the bubble.
        TextView tvContent = (TextView) bubbleView.findViewById(R.id.tv_up_mid);
        TextView tvKnow = (TextView) bubbleView.findViewById(R.id.tv_know);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setText(content);

        // 主要来决定气泡显示的宽度
        int tvWidth = getViewHeight(tvContent, false);

        // 创建一个PopupWindow
        final EasyPopupWindow easyPopupWindow = new EasyPopupWindow
                .Builder(contex)
                .setView(bubbleView)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(false)
                .create();
        // Shares the animation style of showUpMidPop; unlike the other variants, the window was
        // built with setOutsideTouchHide(false).
        easyPopupWindow.setAnimationStyle(R.style.pop_anim_up_mid);

        // The final position uses only the screen width and the two paddings: x = w/2 -
        // dip2px(120) - dip2px(paddingRight), y = dip2px(80) + dip2px(paddingTop), and anchorView
        // serves as the parent passed to showAtLocation. Example: w = 1080, dip2px(120) = 240,
        // paddings 0: x = 300.
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // easyPopupWindow is declared final so this anonymous listener can capture it.
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the callback runs after dismiss() has returned.
                easyPopupWindow.dismiss();
                // The listener is optional and static: with none set the tap only closes the
                // bubble, and the listener set last receives the tap from every register bubble.
                if (mOnKnowListener != null) {
                    mOnKnowListener.knowListener();
                }
            }
        });

        //display this popup window at the given location
        easyPopupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, w / 2 - ConvertUtils.dip2px(contex, 120) - ConvertUtils.dip2px(contex, paddingRight), ConvertUtils.dip2px(contex, 80) + ConvertUtils.dip2px(contex, paddingTop));
    }

    /**
     * Measures the view alone with unconstrained specs and returns its measured height when
     * isHeight is true, otherwise its measured width; the popup methods pass false to get the
     * natural width of the content TextView.
     */
    public static int getViewHeight(View view, boolean isHeight) {
        // MeasureSpec.UNSPECIFIED has the value 0, so the plain 0 passed as w is the same spec as
        // makeMeasureSpec(0, UNSPECIFIED); both dimensions are measured without a limit.
        int w = 0;
        if (view != null) {
            if (isHeight) {
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(h, w);
                return view.getMeasuredHeight();
            } else {
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(w, h);
                return view.getMeasuredWidth();
            }
        }
        // A null view gives 0, which the callers then use as the text width in their position
        // formulas.
        return 0;
    }

    /**
     * Static, so one listener is shared by every call of showUpMidPopRegister until it is
     * replaced; passing null to setOnKnowListener removes it.
     */
    public static onKnowListener mOnKnowListener;

    public static void setOnKnowListener(onKnowListener onKnowListener) {
        mOnKnowListener = onKnowListener;
    }

    /**
     * Callback with one no-argument method, fired from the tv_know click after the bubble is
     * dismissed.
     */
    public interface onKnowListener {
        public void knowListener();
    }
}
