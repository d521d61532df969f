/*
 * Builds a bottom action bar as a vertical LinearLayout: a 1px divider sits above a white content
 * area. That area holds an optional left part (an image with a count badge, text with a badge,
 * formatted text, or a caller's own view), an optional select-all part, and right-aligned buttons.
 * Callers set it up through initializeActionBar or initializeChooseActionBar. These store the
 * beans, strings, count and listener, then fillData or fillChooseData rebuilds every child view
 * from scratch. Each button's view id is its list index, and buttons past the visible limit
 * collapse behind one round More button. The nested OnClickListener gets each tap's id and keeps
 * the activity and beans that the More dialog needs.
 */
package com.synelio.common.custom_widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.bean.BottomDialogViewBean;
import com.synelio.common.custom_widget.lable.NumberLableView;
import com.synelio.common.tools.BottomDialogTools;
import com.synelio.common.tools.rsa.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：最底下的操作条
 */
public class BottomActionBar extends LinearLayout {

    /**
     * 左边的view是自定义的View（PS.mImageRl中只添加一个View,否则会被覆盖）
     */
    public static final int LEFT_STYLE_DEFIND = -1;
    /**
     * 左边的展示类型为图片 + 数字
     */
    public static final int LEFT_STYLE_IMG_COUNT = 0;
    /**
     * 左边的展示类型为文字 + 数字
     */
    public static final int LEFT_STYLE_TEXT_COUNT = 1;
    /**
     * 左边的展示类型为文字
     */
    public static final int LEFT_STYLE_TEXT = 2;
    /**
     * Without a string list this is both the number of plain buttons shown before the More button
     * and the view id that the More button gets.
     */
    public final int ID_MORE = 3;


    /**
     * 动态获取布局的高度
     */
    public int HEIGIT = dp2px(47);
    /**
     *按钮的高度
     */
    public int BTN_HEIGHT = dp2px(29);
    /**
     *按钮的宽度
     */
    public int BTN_WIDTH = dp2px(77);
    /**
     *按钮的字体大小
     */
    private int TEXT_SIZE = dp2sp(12);
    /**
     *按钮的间距
     */
    private int RIGHT_MARGIN = dp2px(10);
    /**
     *按钮的背景图片
     */
    private int DRAWABLE_BG = R.drawable.new_btn_white_bg_blue_selector;
    /**
     *删除按钮的背景图片
     */
    private int RED_BG = R.drawable.new_btn_red_bg_blue_selector;
    /**
     *按钮的背景样式
     */
    private int BTN_STYLE = R.drawable.new_btn_white_bg_black_selector;

    /**
     *按钮字体颜色
     */
    private int NORMAL_COLOR = R.color.common_color_c5_2c2f32;
    /**
     * initData, run from the constructor, overwrites these state colors with ARGB values before
     * any button reads them; the LIGHT_ set below colors the text of a highlighted button.
     */
    private int PRESS_COLOR = R.color.common_color_c4_121417;
    private int FOCUS_COLOR = R.color.common_color_c4_121417;
    private int UNABLE_COLOR = R.color.common_color_c8_d5d7dc;

    private int LIGHT_NORMAL_COLOR = 0xFF337CFF;
    private int LIGHT_PRESS_COLOR = 0xFF2E6FE6;
    private int LIGHT_FOCUS_COLOR = 0xFF2E6FE6;
    private int LIGHT_UNABLE_COLOR = 0xFFd5d7dc;

    private final int COLOR_RED = getResources().getColor(R.color.common_color_c11_eb5438);
    /**
     * -1 means no left count area: fillData builds the left view only when this is 0 or more, and
     * the single centered button only when it is -1.
     */
    private int mCount = -1;
    private String mCountString = "0.00";
    /**
     * Cap for the badge: setCount shows counts above it as the cap followed by "+", e.g. 150 with
     * a cap of 99 shows "99+".
     */
    private int maxCount = 99;
    /**
     * Defaults to 0, which is LEFT_STYLE_IMG_COUNT, so the image-plus-badge left view is built
     * unless setImgStyle chose another style.
     */
    private int mImgStyle;

    /**
     * 监听器
     */
    private OnClickListener mOnClickListener;
    /**
     * Holds every bean, including those shown only in the More dialog; getBtnObject indexes into
     * it.
     */
    private BottomDialogViewBean[] list;
    /**
     * When set, its size decides how many plain buttons appear and its entries are their labels,
     * while the beans still feed the More dialog.
     */
    private List<String> stringList;
    private Context mContext;
    /**
     * 放置按钮的容器
     */
    private LinearLayout mBtnLl;
    private RelativeLayout content;
    private RelativeLayout mImageRl;
    private RelativeLayout mChooseRl;
    private ImageView mImageView;
    private ImageView mChooseImageView;
    private TextView mTextView;
    private TextView mTextView2;
    private TextView mChooseTextView;
    private NumberLableView mNumberLableView;
    /**
     * Buttons in build order, so a button's index here equals the id set on it; highlightBtn,
     * getBtn and clearHighlightBtn rely on this.
     */
    private List<Button> mBtnList;
    /**
     * In LEFT_STYLE_TEXT, setCount uses this as a String.format pattern with the count as its
     * single string argument.
     */
    public String mLeftText;
    private int mTextViewId;
    /**
     * These listeners are kept in fields because initData recreates mImageRl and mChooseRl on
     * every refill and has to reattach them.
     */
    private View.OnClickListener mLeftBtnOnClickListener;
    private View.OnClickListener mLeftChooseOnClickListener;

    public BottomActionBar(Context context) {
        this(context, null);
    }

    public BottomActionBar(Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);
    }

    /**
     * All constructors end here; initData builds only the divider and the empty containers, and
     * buttons appear only after an initialize call.
     */
    public BottomActionBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        initData();
    }


    /**
     * 初始化每个模块的样式（整个控件的高度，按钮的样式
     */
    private void initData() {
        // 产品标识在编译时已固定为 appfastwarehouse
        if ("appfastwarehouse".equals("appwangcang3") || "appfastwarehouse".equals("appvores")) {
            HEIGIT = dp2px(47);
            BTN_HEIGHT = dp2px(29);
            BTN_WIDTH = dp2px(77);
            TEXT_SIZE = dp2sp(12);
            RIGHT_MARGIN = dp2px(10);
            DRAWABLE_BG = R.drawable.new_btn_white_bg_blue_selector;
            BTN_STYLE = R.drawable.new_btn_white_bg_black_selector;
            NORMAL_COLOR = 0xFF2c2f32;
            PRESS_COLOR = 0xFF121417;
            FOCUS_COLOR = 0xFF121417;
            UNABLE_COLOR = 0xFFd5d7dc;
            LIGHT_NORMAL_COLOR = 0xFF337CFF;
            LIGHT_PRESS_COLOR = 0xFF2E6FE6;
            LIGHT_FOCUS_COLOR = 0xFF2E6FE6;
            LIGHT_UNABLE_COLOR = 0xFFd5d7dc;
        } else if ("appfastwarehouse".equals("appfastwarehouse")) {
            // 底部按钮的高度
            HEIGIT = dp2px(70);
            BTN_HEIGHT = dp2px(38);
            //底部按钮的宽度
            BTN_WIDTH = dp2px(90);
            // 底部按钮文字的大小
            TEXT_SIZE = dp2sp(14);
            // 底部按钮之间的间距
            RIGHT_MARGIN = dp2px(16);
            // 高亮按钮为蓝色背景
            DRAWABLE_BG = R.drawable.new_btn_blue_bg_blue_selector;
            BTN_STYLE = R.drawable.new_btn_white_bg_black_selector_big;
            NORMAL_COLOR = 0xFF242424;
            PRESS_COLOR = 0xFF121417;
            FOCUS_COLOR = 0xFF121417;
            UNABLE_COLOR = 0xFFDADADA;
            LIGHT_NORMAL_COLOR = 0xFFffffff;
            LIGHT_PRESS_COLOR = 0xFFffffff;
            LIGHT_FOCUS_COLOR = 0xFFffffff;
            LIGHT_UNABLE_COLOR = 0xFFffffff;
        }
        //方向,默认为竖直方向
        setOrientation(LinearLayout.VERTICAL);

        // 高度
        if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams mLp = new RelativeLayout.LayoutParams(android.widget
                    .RelativeLayout.LayoutParams.MATCH_PARENT, HEIGIT);
            // Inside a RelativeLayout parent this pins the bar to the bottom edge at the fixed
            // HEIGIT height.
            mLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            setLayoutParams(mLp);
        } else {
            LayoutParams mLp = new LayoutParams(LayoutParams.MATCH_PARENT, HEIGIT);
            setLayoutParams(mLp);
        }

        //布局最顶端放一根横线
        LayoutParams lineLp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        View line = new View(mContext);
        line.setBackgroundColor(getResources().getColor(R.color.common_btn_color_ebecee));
        addView(line, lineLp);

        // In the vertical layout the content area comes after the divider and takes the remaining
        // height.
        LayoutParams contentLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        content = new RelativeLayout(mContext);
        content.setBackgroundColor(getResources().getColor(R.color.white));
        addView(content, contentLp);

        // The left container is added first at the content's top-left, and addImgView later sets
        // its width according to the left style.
        mImageRl = new RelativeLayout(mContext);

        mImageRl.setOnClickListener(mLeftBtnOnClickListener);
        RelativeLayout.LayoutParams mImageRllp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, HEIGIT);
        content.addView(mImageRl, mImageRllp);

        // The select-all container also sits at the left, vertically centered; it stays empty
        // unless addChooseView fills it.
        mChooseRl = new RelativeLayout(mContext);
        mChooseRl.setOnClickListener(mLeftChooseOnClickListener);
        RelativeLayout.LayoutParams mChooseLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, HEIGIT);
        mChooseLp.addRule(RelativeLayout.CENTER_VERTICAL);
        content.addView(mChooseRl, mChooseLp);
    }

    /**
     * 填充底部按钮
     *
     * @param context
     */
    @SuppressLint("NewApi")
    private void fillData(Context context) {

        // Each refill discards all children, including a custom view from setLeftView, and
        // initData recreates the divider and containers with fresh sizes and colors.
        this.removeAllViews();
        initData();

        // The left view is built only for a count of 0 or more, which setImgStyle and the
        // count-taking initialize overloads can provide.
        if (mCount >= 0) {
            addImgView();
        }
        // Example: initializeActionBar(activity, listener, oneBean) leaves mCount at -1, so the
        // single bean becomes one centered button.
        if (mCount == -1 && list != null && list.length == 1) {
            //只显示一个按钮
            Button mBtn = (Button) LayoutInflater.from(context).inflate(R.layout.button_action_bar_button, null);
            RelativeLayout.LayoutParams mBtnLp = new RelativeLayout.LayoutParams(BTN_WIDTH, BTN_HEIGHT);
            mBtnLp.addRule(RelativeLayout.CENTER_IN_PARENT);

            // The single button uses its own background and white text instead of BTN_STYLE; its
            // id is 0, so a tap reports position 0.
            mBtn.setBackground(getResources().getDrawable(R.drawable.new_btn_gray_blue_small_selector));
            mBtn.setTextSize(TEXT_SIZE);
            mBtn.setTextColor(getResources().getColor(R.color.white));
            mBtn.setOnClickListener(mOnClickListener);
            mBtn.setPadding(0, 0, 0, 0);
            mBtn.setText(list[0].getIconDesc());
            mBtn.setId(0);
            mBtnList = new ArrayList<>();
            mBtnList.add(mBtn);
            content.addView(mBtn, mBtnLp);
        } else if (list != null) {
            //右边用一个容器放按钮
            mBtnLl = new LinearLayout(context);
            RelativeLayout.LayoutParams mBtnRllp = new RelativeLayout.LayoutParams(android.widget
                    .RelativeLayout.LayoutParams.WRAP_CONTENT, HEIGIT);
            mBtnRllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mBtnLl.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            content.addView(mBtnLl, mBtnRllp);

            if (list != null && list.length > 0) {
                mBtnList = new ArrayList<>();
                for (int i = 0; i < list.length; i++) {
                    // Example without a string list and with 5 beans: indexes 0 to 2 become plain
                    // buttons and index 3 becomes More. With a string list of 2 entries and 4
                    // beans, indexes 0 and 1 take their text from the strings and index 2 becomes
                    // More.
                    if ((stringList == null && i < ID_MORE) || (stringList != null && i < stringList.size())) {
                        //可直接显示的按钮放到容器中
                        Button mBtn = (Button) LayoutInflater.from(context).inflate
                                (R.layout.button_action_bar_button, null);
                        LayoutParams mBtnLp = new LayoutParams(BTN_WIDTH, BTN_HEIGHT);
                        mBtnLp.rightMargin = RIGHT_MARGIN;
                        mBtn.setPadding(0, 0, 0, 0);
                        mBtn.setBackground(getResources().getDrawable(BTN_STYLE));
                        mBtn.setTextColor(createColorStateList(NORMAL_COLOR, PRESS_COLOR, FOCUS_COLOR, UNABLE_COLOR));
                        mBtn.setTextSize(TEXT_SIZE);
                        mBtn.setOnClickListener(mOnClickListener);
                        if (stringList != null) {
                            mBtn.setText(stringList.get(i));
                        } else {
                            mBtn.setText(list[i].getIconDesc());
                        }
                        mBtn.setId(i);
                        mBtnList.add(mBtn);
                        mBtnLl.addView(mBtn, mBtnLp);
                    } else {
                        // 多余的按钮收进一个圆形More图标按钮
                        Button mBtn = new Button(context);
                        LayoutParams mMoreBtnLp = new LayoutParams(BTN_HEIGHT, BTN_HEIGHT);
                        mBtn.setBackground(getResources().getDrawable(R.drawable.list_action_bar_more_btn));
                        mBtn.setOnClickListener(mOnClickListener);
                        mBtn.setPadding(0, 0, 0, 0);
                        mBtn.setId(i);
                        mBtnList.add(mBtn);
                        mBtnLl.addView(mBtn, mMoreBtnLp);
                        break;
                    }
                }
                // This highlights the last plain button. With a string list that is index size-1,
                // or the last bean when there are fewer beans than strings.
                // With more than 3 beans it is index 2, because index 3 is More. Otherwise it is
                // the last bean.
                if (stringList != null) {
                    highlightBtn(Math.min(stringList.size(), list.length) - 1);
                } else {
                    if (list.length > ID_MORE) {
                        highlightBtn(2);
                    } else {
                        highlightBtn(list.length - 1);
                    }
                }
            }

        }

        invalidate();
    }

    /**
     * 改变字体颜色
     *
     * @param normal  常规颜色
     * @param pressed 按下时颜色
     * @param focused 焦点颜色
     * @param unable  不可点颜色
     * @return
     */
    private ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        // ColorStateList picks the first state set that matches, so order matters. Enabled and
        // pressed gives pressed; enabled and focused gives focused; any other enabled state gives
        // normal. A disabled but focused view still gets focused, a disabled view gets unable, and
        // the empty set is the fallback.
        int[] colors = new int[]{pressed, focused, normal, focused, unable, normal};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{-android.R.attr.state_enabled};
        states[5] = new int[]{};
        return new ColorStateList(states, colors);
    }

    /***
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dp2px(float dpValue) {
        final float scale;
        scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 sp
     */
    public int dp2sp(float dpValue) {
        final float scale;
        final float frontScale;
        scale = getContext().getResources().getDisplayMetrics().density;
        frontScale = getContext().getResources().getDisplayMetrics().scaledDensity;

        return (int) (((dpValue * scale + 0.5f) / frontScale) + 0.5f);
    }

    /**
     * Only stores the beans; the buttons change at the next fill, for example through
     * initializeActionBar(activity, count), although getBtnObject sees the new array at once.
     */
    public void setList(BottomDialogViewBean[] list) {
        this.list = list;
    }

    /**
     * Buttons that are already built keep their old listener, because the listener is attached
     * only while a fill builds them.
     */
    public void setmOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Returns null when no buttons have been built or the index is past the last built button,
     * including positions of beans hidden behind More.
     */
    public Button getBtn(int posotion) {
        if (mBtnList != null && posotion < mBtnList.size()) {
            return mBtnList.get(posotion);
        } else {
            return null;
        }
    }

    public BottomDialogViewBean getBtnObject(int posotion) {
        if (list != null && posotion < list.length) {
            return list[posotion];
        } else {
            return null;
        }
    }

    /**
     * Passes -1 as the count, so no left view is built and a single bean is shown as one centered
     * button.
     */
    public void initializeActionBar(Activity mActivity, OnClickListener onClickListener, BottomDialogViewBean... list) {
        initializeActionBar(mActivity, -1, onClickListener, list);
    }

    /**
     * Does nothing when the activity or the beans are null. Otherwise it stores the state and
     * gives the listener the activity and beans, so that tapping More can open the dialog, and
     * then rebuilds the bar.
     */
    public void initializeActionBar(Activity mActivity, int mCount, OnClickListener onClickListener, BottomDialogViewBean... list) {
        if (mActivity != null && list != null) {
            this.mCount = mCount;
            mOnClickListener = onClickListener;
            this.list = list;
            if (onClickListener != null) {
                onClickListener.initData(mActivity, list);
            }
            fillData(mContext);
        }
    }

    public void initializeActionBar(Activity mActivity, OnClickListener onClickListener, String... list) {
        initializeActionBar(mActivity, -1, onClickListener, list);
    }

    /**
     * Wraps each string in a BottomDialogViewBean with 0 as the first constructor argument, so
     * plain labels follow the same path as beans.
     */
    public void initializeActionBar(Activity mActivity, int mCount, OnClickListener onClickListener, String... list) {
        if (mActivity != null && list != null) {
            this.mCount = mCount;
            mOnClickListener = onClickListener;
            BottomDialogViewBean[] lists = new BottomDialogViewBean[list.length];
            for (int i = 0; i < list.length; i++) {
                BottomDialogViewBean bean = new BottomDialogViewBean(0, list[i]);
                lists[i] = bean;
            }
            this.list = lists;
            if (onClickListener != null) {
                onClickListener.initData(mActivity, lists);
            }
            fillData(mContext);
        }
    }

    /**
     * The strings label the visible buttons and set how many there are, while the beans are what
     * the More dialog lists. All three of the activity, the strings and the beans must be non-null
     * or nothing happens.
     */
    public void initializeActionBar(Activity mActivity, int mCount, OnClickListener onClickListener, List<String> list, BottomDialogViewBean... lists) {
        if (mActivity != null && lists != null && list != null) {
            this.mCount = mCount;
            mOnClickListener = onClickListener;
            this.stringList = list;
            this.list = lists;
            if (onClickListener != null) {
                // The listener needs the string list to know that the More button's id is the
                // list's size and not 3.
                onClickListener.initData(mActivity, lists, list);
            }
            fillData(mContext);
        }
    }

    /**
     * 只设置数量并重新填充底栏，不改变按钮数据
     *
     * @param mActivity
     * @param mCount
     */
    public void initializeActionBar(Activity mActivity, int mCount) {
        // Keeps the beans, strings and listener and rebuilds everything with the new count; e.g. a
        // count of 0 adds the left view, and -1 removes it.
        if (mActivity != null) {
            this.mCount = mCount;
            fillData(mContext);
        }
    }

    /**
     * Builds the select-all variant: the left area holds a check icon with text, and the buttons
     * follow the three-plus-More rule without a string list.
     */
    public void initializeChooseActionBar(Activity mActivity, OnClickListener onClickListener, String... list) {
        if (mActivity != null && list != null) {
            mOnClickListener = onClickListener;
            BottomDialogViewBean[] lists = new BottomDialogViewBean[list.length];
            for (int i = 0; i < list.length; i++) {
                BottomDialogViewBean bean = new BottomDialogViewBean(0, list[i]);
                lists[i] = bean;
            }
            this.list = lists;
            if (onClickListener != null) {
                onClickListener.initData(mActivity, lists);
            }
            fillChooseData(mContext);
        }
    }

    @SuppressLint("NewApi")
    private void fillChooseData(Context context) {
        this.removeAllViews();
        initData();

        // This has to run after initData, because that call has just recreated mChooseRl, the
        // container this view goes into.
        addChooseView();

        mCount = 0;

        if (mCount == -1 && list != null && list.length == 1) {
            //只显示一个按钮
            Button mBtn = (Button) LayoutInflater.from(context).inflate(R.layout.button_action_bar_button, null);
            RelativeLayout.LayoutParams mBtnLp = new RelativeLayout.LayoutParams(BTN_WIDTH, BTN_HEIGHT);
            mBtnLp.addRule(RelativeLayout.CENTER_IN_PARENT);

            mBtn.setBackground(getResources().getDrawable(R.drawable.new_btn_gray_blue_small_selector));
            mBtn.setTextSize(TEXT_SIZE);
            mBtn.setTextColor(getResources().getColor(R.color.white));
            mBtn.setOnClickListener(mOnClickListener);
            mBtn.setPadding(0, 0, 0, 0);
            mBtn.setText(list[0].getIconDesc());
            mBtnList = new ArrayList<>();
            mBtnList.add(mBtn);
            content.addView(mBtn, mBtnLp);
        } else if (list != null) {
            //右边用一个容器放按钮
            mBtnLl = new LinearLayout(context);
            RelativeLayout.LayoutParams mBtnRllp = new RelativeLayout.LayoutParams(android.widget
                    .RelativeLayout.LayoutParams.WRAP_CONTENT, HEIGIT);
            mBtnRllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mBtnLl.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            content.addView(mBtnLl, mBtnRllp);

            if (list != null && list.length > 0) {
                mBtnList = new ArrayList<>();
                for (int i = 0; i < list.length; i++) {
                    // With no string list here, indexes 0 to 2 are plain buttons and index 3
                    // becomes the More button that ends the loop.
                    if ((i < ID_MORE)) {
                        //前三个放到容器中
                        Button mBtn = (Button) LayoutInflater.from(context).inflate
                                (R.layout.button_action_bar_button, null);
                        LayoutParams mBtnLp = new LayoutParams(BTN_WIDTH, BTN_HEIGHT);
                        mBtnLp.rightMargin = RIGHT_MARGIN;
                        mBtn.setPadding(0, 0, 0, 0);
                        mBtn.setBackground(getResources().getDrawable(BTN_STYLE));
                        mBtn.setTextColor(createColorStateList(NORMAL_COLOR, PRESS_COLOR, FOCUS_COLOR, UNABLE_COLOR));
                        mBtn.setTextSize(TEXT_SIZE);
                        mBtn.setOnClickListener(mOnClickListener);
                        mBtn.setText(list[i].getIconDesc());
                        mBtn.setId(i);
                        mBtnList.add(mBtn);
                        mBtnLl.addView(mBtn, mBtnLp);
                    } else {
                        // 第四个单独放到底栏中,且是一个圆形More图标按钮
                        Button mBtn = new Button(context);
                        LayoutParams mMoreBtnLp = new LayoutParams(BTN_HEIGHT, BTN_HEIGHT);
                        mBtn.setBackground(getResources().getDrawable(R.drawable.list_action_bar_more_btn));
                        mBtn.setOnClickListener(mOnClickListener);
                        mBtn.setPadding(0, 0, 0, 0);
                        mBtn.setId(i);
                        mBtnList.add(mBtn);
                        mBtnLl.addView(mBtn, mMoreBtnLp);
                        break;
                    }
                }

                // Highlights the last plain button: index 2 when More exists, otherwise the last
                // bean.
                if (list.length > ID_MORE) {
                    highlightBtn(2);
                } else {
                    highlightBtn(list.length - 1);
                }
            }

        }

        invalidate();
    }

    private void addChooseView() {
        // The inflated row supplies the check image and the text that the setChoose* methods
        // update later.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_choose, null);
        mChooseImageView = (ImageView) inflate.findViewById(R.id.item_choose_image);
        mChooseTextView = (TextView) inflate.findViewById(R.id.item_choose_text);

        RelativeLayout.LayoutParams mChooseLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, HEIGIT);
        mChooseLp.addRule(RelativeLayout.CENTER_VERTICAL);
        mChooseRl.addView(inflate, mChooseLp);
    }

    /**
     * Shows the selected icon and the formatted count; it needs addChooseView to have run, which
     * initializeChooseActionBar does.
     */
    public void setChooseAll(int count) {
        mChooseImageView.setImageResource(R.drawable.common_icon_single_choose_pressed);
        mChooseTextView.setText(String.format(getResources().getString(R.string.action_bar_selected_number), count));
        invalidate();
    }

    /**
     * Same text as setChooseAll but with the unselected icon, for a selection that does not cover
     * every item.
     */
    public void setChoosePart(int count) {
        mChooseImageView.setImageResource(R.drawable.common_icon_check_choose_btn);
        mChooseTextView.setText(String.format(getResources().getString(R.string.action_bar_selected_number), count));
        invalidate();
    }

    /**
     * Resets to the unselected icon with the select-all prompt, showing no count.
     */
    public void setCanChooseAll() {
        mChooseImageView.setImageResource(R.drawable.common_icon_check_choose_btn);
        mChooseTextView.setText(getResources().getString(R.string.release_select_alls));
        invalidate();
    }

    /**
     * The position is an index into mBtnList, which equals the button id. Other highlights stay as
     * they are, so call clearHighlightBtn first to move the highlight.
     */
    public void highlightBtn(int position) {
        Button button = mBtnList.get(position);
        button.setTextColor(createColorStateList(LIGHT_NORMAL_COLOR, LIGHT_PRESS_COLOR, LIGHT_FOCUS_COLOR, LIGHT_UNABLE_COLOR));
        button.setBackground(getResources().getDrawable(DRAWABLE_BG));
        invalidate();
    }

    /**
     * Gives the button a red background and white text in every state.
     */
    public void highlightDeleteBtn(int position) {
        Button button = mBtnList.get(position);
        button.setTextColor(createColorStateList(0xFFffffff, 0xFFffffff, 0xFFffffff, 0xFFffffff));
        button.setBackground(getResources().getDrawable(RED_BG));
        invalidate();
    }

    /**
     * This applies to every built plain button; the More button keeps its round icon.
     */
    public void clearHighlightBtn() {
        for (Button button : mBtnList) {
            // The skipped id matches the one fill gives the More button: 3 without a string list,
            // or the string list's size with one.
            if ((stringList == null && button.getId() == ID_MORE) || (stringList != null && button.getId() == stringList.size())) {
                continue;
            }
            button.setTextColor(createColorStateList(NORMAL_COLOR, PRESS_COLOR, FOCUS_COLOR, UNABLE_COLOR));
            button.setBackground(getResources().getDrawable(BTN_STYLE));
        }
        invalidate();
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Sets the cap before setCount reads it, so the badge text uses the new cap right away.
     */
    public void setCount(int count, int maxCount) {
        this.maxCount = maxCount;
        setCount(count);
    }

    public void setCount(int count) {
        this.mCount = count;

        // Each branch updates only the views its style built. When those views are missing it
        // calls addImgView, which creates them and then calls back into setCount with the views
        // present.
        if (mImgStyle == LEFT_STYLE_IMG_COUNT) {
            if (mCount > 0) {
                if (mImageView == null || mNumberLableView == null) {
                    addImgView();
                }
                // A positive count switches the icon to its active image and shows the badge; a
                // count of 0 or less shows the inactive image and hides the badge.
                mImageView.setBackground(getResources().getDrawable(R.drawable.list_action_bar_join));
                mNumberLableView.setVisibility(VISIBLE);
                if (mCount <= maxCount) {
                    mNumberLableView.setLableText(mCount + "");
                } else {
                    mNumberLableView.setLableText(maxCount + "+");
                }
                // The right margin shrinks as the label gets wider: 12dp for one digit, 8dp for
                // two, and 2dp for three or more or a capped "99+". The badge's current width and
                // height are copied so that only the margins change.
                if (mCount < 10) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mNumberLableView.getLayoutParams().width, mNumberLableView.getLayoutParams().height);
                    lp.setMargins(0, dp2px(2), dp2px(12), 0);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mNumberLableView.setLayoutParams(lp);
                } else if (mCount < 100) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mNumberLableView.getLayoutParams().width, mNumberLableView.getLayoutParams().height);
                    lp.setMargins(0, dp2px(2), dp2px(8), 0);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mNumberLableView.setLayoutParams(lp);
                } else {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mNumberLableView.getLayoutParams().width, mNumberLableView.getLayoutParams().height);
                    lp.setMargins(0, dp2px(2), dp2px(2), 0);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mNumberLableView.setLayoutParams(lp);
                }
            } else {
                if (mImageView == null || mNumberLableView == null) {
                    addImgView();
                }
                mImageView.setBackground(getResources().getDrawable(R.drawable.list_action_bar_join_no));
                mNumberLableView.setVisibility(GONE);
            }
        } else if (mImgStyle == LEFT_STYLE_TEXT_COUNT) {
            if (mNumberLableView == null) {
                addImgView();
            }
            if (mCount > 0) {
                mNumberLableView.setVisibility(VISIBLE);
                if (mCount <= maxCount) {
                    mNumberLableView.setLableText(mCount + "");
                } else {
                    mNumberLableView.setLableText(maxCount + "+");
                }
            } else {
                mNumberLableView.setVisibility(GONE);
            }
        } else if (mImgStyle == LEFT_STYLE_TEXT) {
            if (mTextView == null) {
                addImgView();
            }

            // Without a custom pattern the string resource's format is used. E.g. a mLeftText of
            // "Selected %s" with a count of 3 shows "Selected 3", and String.format ignores the
            // argument when the pattern has no specifier.
            if (StringUtils.isNullString(mLeftText)) {
                mTextView.setText(String.format(getResources().getString(R.string.action_bar_selected_count), mCount + ""));
            } else {
                mTextView.setText(String.format(mLeftText, mCount + ""));
            }
        }

        invalidate();
    }

    /**
     * Only stores the cap; the badge shows it at the next setCount.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * A -1 count becomes 0 so the rebuilt left view shows a count, and the container's old
     * children are cleared before the new ones are added.
     */
    public void setImgStyle(int style) {
        this.mImgStyle = style;
        if (mCount == -1) {
            mCount = 0;
        }
        mImageRl.removeAllViews();
        addImgView();
    }

    /**
     * Builds the left views for mImgStyle inside the current mImageRl and ends with setCount so
     * the new views show the count straight away.
     */
    private void addImgView() {
        if (mImgStyle == LEFT_STYLE_IMG_COUNT) {
            // The image style uses a fixed 60dp-wide container with a 32dp-wide icon centered in
            // it, and the badge starts 2dp from the top right.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp2px(60), LayoutParams.MATCH_PARENT);
            mImageRl.setLayoutParams(lp);

            mImageView = new ImageView(mContext);
            RelativeLayout.LayoutParams mImageViewLp = new RelativeLayout.LayoutParams(dp2px(32), BTN_HEIGHT);
            mImageViewLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mImageView.setBackground(getResources().getDrawable(R.drawable.list_action_bar_join_no));
            mImageRl.addView(mImageView, mImageViewLp);

            mNumberLableView = new NumberLableView(mContext);
            RelativeLayout.LayoutParams mNumberLableViewLp = new RelativeLayout.LayoutParams(LayoutParams
                    .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mNumberLableViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mNumberLableViewLp.rightMargin = dp2px(2);
            mNumberLableViewLp.topMargin = dp2px(2);
            mImageRl.addView(mNumberLableView, mNumberLableViewLp);
            setCount(mCount);
        } else if (mImgStyle == LEFT_STYLE_TEXT_COUNT) {
            // The badge is placed by fixed offsets from the container's top-left, 30dp across and
            // 6dp down, and is not positioned relative to the text.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mImageRl.setLayoutParams(lp);
            mTextView = new TextView(mContext);
            mTextView.setTextColor(getResources().getColor(R.color.common_color_c5_2c2f32));
            mTextView.setTextSize(dp2sp(13));
            if (StringUtils.isNullString(mLeftText)) {
                mTextView.setText(getResources().getString(R.string.action_bar_selected));
            } else {
                mTextView.setText(mLeftText);
            }
            mTextViewId = generateViewId();
            mTextView.setId(mTextViewId);
            RelativeLayout.LayoutParams mImageViewLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            mImageViewLp.addRule(RelativeLayout.CENTER_VERTICAL);
            mImageViewLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mImageViewLp.leftMargin = dp2px(10);
            mImageRl.addView(mTextView, mImageViewLp);

            mNumberLableView = new NumberLableView(mContext);
            RelativeLayout.LayoutParams mNumberLableViewLp = new RelativeLayout.LayoutParams(LayoutParams
                    .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mNumberLableViewLp.leftMargin = dp2px(30);
            mNumberLableViewLp.topMargin = dp2px(6);
            mImageRl.addView(mNumberLableView, mNumberLableViewLp);
            setCount(mCount);
        } else if (mImgStyle == LEFT_STYLE_TEXT) {

            // Only one text view is built; setCount then replaces its raw text with the formatted
            // count.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mImageRl.setLayoutParams(lp);

            mTextView = new TextView(mContext);
            mTextView.setTextColor(getResources().getColor(R.color.common_color_c5_2c2f32));
            mTextView.setTextSize(dp2sp(13));
            if (StringUtils.isNullString(mLeftText)) {
                mTextView.setText(getResources().getString(R.string.action_bar_selected));
            } else {
                mTextView.setText(mLeftText);
            }

            RelativeLayout.LayoutParams mImageViewLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            mImageViewLp.addRule(RelativeLayout.CENTER_VERTICAL);
            mImageViewLp.leftMargin = dp2px(10);
            mImageRl.addView(mTextView, mImageViewLp);

            setCount(mCount);
        } else if (mImgStyle == LEFT_STYLE_DEFIND) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mImageRl.setLayoutParams(lp);
        }
    }

    /**
     * Stored so that later rebuilds reattach it, and applied to the current left container as
     * well.
     */
    public void setLeftBtnOnClickListener(View.OnClickListener mLeftBtnOnClickListener) {
        this.mLeftBtnOnClickListener = mLeftBtnOnClickListener;
        if (null != mImageRl)
            mImageRl.setOnClickListener(mLeftBtnOnClickListener);
    }


    public void setLeftChooseOnClickListener(View.OnClickListener mLeftChooseOnClickListener) {
        this.mLeftChooseOnClickListener = mLeftChooseOnClickListener;
        if (null != mChooseRl)
            mChooseRl.setOnClickListener(mLeftChooseOnClickListener);
    }

    /**
     * Switching to LEFT_STYLE_DEFIND clears the container before the view is added. A later fill
     * recreates mImageRl and drops the view, so call this after initializeActionBar. Passing null
     * just empties the left area.
     */
    public void setLeftView(View view) {
        if (view != null) {
            setImgStyle(LEFT_STYLE_DEFIND);
            mImageRl.addView(view);
        } else {
            mImageRl.removeAllViews();
        }
    }

    /**
     * A null string is ignored. Otherwise the left views are rebuilt; in LEFT_STYLE_IMG_COUNT the
     * text is stored but not displayed.
     */
    public void setLeftText(String str) {
        if (str != null) {
            this.mLeftText = str;
            mImageRl.removeAllViews();
            addImgView();
        }
    }

    /**
     * Disabling the container stops its click listener from firing; a refill creates a new,
     * enabled container.
     */
    public void setLeftViewEnable(boolean isEnable) {
        mImageRl.setEnabled(isEnable);
    }

    /**
     * Buttons report taps through onPositionClick with their id, and the More dialog reports item
     * taps through clickListener. initData must have run before More is tapped, since the activity
     * and beans come only from it.
     */
    public abstract static class OnClickListener implements View.OnClickListener, BottomDialogTools
            .BottomDialogViewAdapter.OnViewClickListener {
        private BottomDialogViewBean[] list;
        private Activity mActivity;
        private List<String> stringList;

        public void initData(Activity mActivity, BottomDialogViewBean[] list) {
            this.mActivity = mActivity;
            this.list = list;
        }

        public void initData(Activity mActivity, BottomDialogViewBean[] list, List<String> stringList) {
            this.mActivity = mActivity;
            this.list = list;
            this.stringList = stringList;
        }

        @Override
        public void onClick(View v) {
            // onPositionClick runs for every button, the More button included, before the dialog
            // is considered.
            onPositionClick(v.getId());
            int id = v.getId();
            // The literal 3 matches the More button's id when no string list is set; with a string
            // list the More id is that list's size.
            if ((stringList == null && 3 == id) || (stringList != null && id == stringList.size())) {
                //点击More按钮时显示所有数据
                BottomDialogTools.showBottomDialogView(mActivity, true, this, list);
            }
        }

        /**
         * Receives the tapped button's id, which is its index in the bean or string list.
         */
        public abstract void onPositionClick(int id);

        /**
         * Implemented by subclasses; since onClick passes this object to the dialog as its
         * OnViewClickListener, item taps in the More dialog come here.
         */
        @Override
        public abstract void clickListener(int position, Dialog dialog, View view);


    }
}
