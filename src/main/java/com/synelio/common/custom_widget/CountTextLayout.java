/*
 * Builds a rounded-background vertical box: an upper frame holds an EditText child, and a lower
 * row shows a warning on the left and a count/max counter on the right. The constructor reads the
 * max from attributes before building the views, so the counter starts as "0/max". Any EditText
 * added through addView is moved into the upper frame and given a watcher. The watcher recounts
 * the trimmed text, recolors the counter, sets or clears the warning, and forwards the text to an
 * optional listener. setMaxCount reruns the same overflow check against the current count.
 */
package com.synelio.common.custom_widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;

/**
 * 计数输入框，输入框下面显示 计数/最大数
 * 1.输入框提示文字，说明文字，告警文字等都可以在外面 代码中定义
 * 2.本控件只专注输入框和计数器。
 */
public class CountTextLayout extends LinearLayout {
    //布局内部距离：
    //计数View距离输入框边距右15，底部12
    private final int DEF_COUNT_VIEW_RIGHT_MARGIN = 15;
    private final int DEF_COUNT_VIEW_BOTTOM_MARGIN = 12;
    //输入框中的文字左15，下5
    private final int DEF_EDIT_TEXT_PADDING_LEFT = 15;
    private final int DEF_EDIT_TEXT_PADDING_BOTTOM = 5;
    //字号大小 计数12sp 默认14sp
    private final int DEF_COUNT_VIEW_TEXT_SIZE = 12;
    private final int DEF_VIEW_TEXT_SIZE = 14;
    //正常、有数据、超出显示的颜色
    private final int NORMAL_COLOR;
    /**
     * Colors are read once. NORMAL_COLOR is the counter's base color, so the "/max" part always
     * shows it. HAS_COLOR or OVER_FLOW_COLOR paints only the count before the slash, and
     * OVER_FLOW_COLOR is also the warning color.
     */
    private final int HAS_COLOR;
    private final int OVER_FLOW_COLOR;
    private RelativeLayout mInputFrame;   //输入框所在的布局
    private TextView mCounterView;  // 计数器
    private EditText mEditText;     //输入框
    private TextView warningTv; //告警
    /**
     * Defaults to 0 when text_count is absent, so any non-blank input overflows until setMaxCount
     * raises it.
     */
    private int mRequiredTextCount; //要求最大输入数
    /**
     * Length after trim(), so leading and trailing whitespace is not counted.
     */
    private int mCount; //当前输入数
    /**
     * True only when mCount is strictly greater than the max; reaching exactly the max is not
     * overflow.
     */
    private boolean mIsCountOverFlow;   //是否超出最大输入数
    private EditTextListener editTextListener;

    public CountTextLayout(Context context) {
        this(context, null);
    }

    public CountTextLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountTextLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Colors are loaded before initData, which applies them to the warning and counter views.
        NORMAL_COLOR = getResources().getColor(R.color.common_color_c8_d5d7dc);
        HAS_COLOR = getResources().getColor(R.color.blue_cc337cff);
        OVER_FLOW_COLOR = getResources().getColor(R.color.common_color_c11_eb5438);
        // initAttrs must run before initData, because initData formats the starting counter text
        // from mRequiredTextCount.
        initAttrs(context, attrs);
        initData(context);
    }

    private void initData(Context context) {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.shape_round_corner);

        //放置EditText的布局
        mInputFrame = new RelativeLayout(context);
        // For example, 85dp is 170px at density 2.
        mInputFrame.setMinimumHeight(dp2px(85));
        //添加到本布局
        LinearLayout.LayoutParams inputFrameParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        // Zero height with weight 1 lets the input frame take all height left over after the
        // counter row.
        inputFrameParams.weight = 1;
        mInputFrame.setLayoutParams(inputFrameParams);
        // Passes through the addView override to super, because the frame is not an EditText.
        addView(mInputFrame);

        //第二行 包括警告和计数
        RelativeLayout rlLayout = new RelativeLayout(context);

        //警告文字
        warningTv = new TextView(context);
        warningTv.setTextColor(OVER_FLOW_COLOR);
        warningTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEF_COUNT_VIEW_TEXT_SIZE);
        warningTv.setGravity(Gravity.BOTTOM | Gravity.LEFT);//文字相对位置 左下
        warningTv.setSingleLine();
        warningTv.setPadding(dp2px(DEF_EDIT_TEXT_PADDING_LEFT), 0, 0, dp2px(DEF_COUNT_VIEW_BOTTOM_MARGIN));
        //添加布局的相对位置
        RelativeLayout.LayoutParams warningParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        warningParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        //添加到布局
        rlLayout.addView(warningTv, warningParams);

        mCounterView = new TextView(context);
        //默认显示 0/最大数
        mCounterView.setText(String.format("0/%d", mRequiredTextCount));
        mCounterView.setTextColor(NORMAL_COLOR);
        mCounterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEF_COUNT_VIEW_TEXT_SIZE);
        mCounterView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);//文字相对位置 右下
        mCounterView.setPadding(0, 0, dp2px(DEF_COUNT_VIEW_RIGHT_MARGIN), dp2px(DEF_COUNT_VIEW_BOTTOM_MARGIN));
        //添加布局的相对位置
        RelativeLayout.LayoutParams counterViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        counterViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        //添加到布局
        rlLayout.addView(mCounterView, counterViewParams);

        addView(rlLayout);
    }

    /**
     * The other addView overloads and XML inflation all route through this overload. An EditText
     * child is therefore styled, wired to the counter and placed inside mInputFrame instead of
     * this layout. Other children, such as the two rows from initData, go to super.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            //输入框增加监听等。
            mEditText = (EditText) child;
            mEditText.setGravity(Gravity.LEFT);
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEF_VIEW_TEXT_SIZE);
            mEditText.setPadding(dp2px(DEF_EDIT_TEXT_PADDING_LEFT), dp2px(15), dp2px(15), dp2px(DEF_EDIT_TEXT_PADDING_BOTTOM));
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //当前输入的数量，去掉首尾的空白
                    mCount = s.toString().trim().length();
                    // With a max of 10, ten characters still take the in-limit branch.
                    if (mCount > mRequiredTextCount) {
                        //超出
                        mIsCountOverFlow = true;
                        // With 12 of 10 the text is "12/10". indexOf("/") is 2, so only "12" gets
                        // the overflow color.
                        SpannableString s1 = new SpannableString(String.format("%d/%d", mCount, mRequiredTextCount));
                        // 以“/”为分割，设置当前输入内容的颜色
                        s1.setSpan(new ForegroundColorSpan(OVER_FLOW_COLOR), 0, s1.toString().indexOf("/"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        mCounterView.setText(s1);
                        //告警提示
                        setTextWarnings(getResources().getString(R.string.over_count_msg));
                    } else {
                        //未超出
                        mIsCountOverFlow = false;
                        //取消告警提示
                        clearTextWarnings();
                        //设置计数颜色
                        SpannableString s1 = new SpannableString(String.format("%d/%d", mCount, mRequiredTextCount));
                        // 以“/”为分割，设置当前输入内容的颜色
                        s1.setSpan(new ForegroundColorSpan(HAS_COLOR), 0, s1.toString().indexOf("/"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        mCounterView.setText(s1);
                    }
                    // The listener gets the raw, untrimmed text after the counter and warning are
                    // updated.
                    if (editTextListener != null) {
                        editTextListener.textChangedListener(s);
                    }
                    mEditText.requestLayout();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // These flags let a click focus the field and open the keyboard through
            // showSoftInputFromWindow.
            mEditText.setFocusable(true);
            mEditText.setClickable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSoftInputFromWindow(getContext(), mEditText);
                }
            });
            //输入框可滚动时，阻止父布局拦截触摸事件
            mEditText.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (view.getId() == mEditText.getId() && canVerticalScroll(mEditText)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        // ACTION_UP hands interception back for the next gesture. Returning false
                        // lets the EditText still handle the touch itself.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    return false;
                }

                private boolean canVerticalScroll(EditText editText) {
                    // -1 checks upward and 1 downward; either one means the text is taller than
                    // the field.
                    return editText.canScrollVertically(-1) || editText.canScrollVertically(1);
                }
            });
            // MATCH_PARENT for both width and height, so the EditText fills the frame.
            mInputFrame.addView(mEditText, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            //原背景去掉
            mEditText.setBackgroundDrawable(null);
            // Frame padding is zeroed so the EditText's own padding set above is the only inset.
            mInputFrame.setPadding(0, 0, 0, 0);

        } else {
            super.addView(child, index, params);
        }
    }

    /**
     * 读取自定义属性
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountTextLayout);
        //获取要求输入数目的最大值
        mRequiredTextCount = a.getInt(R.styleable.CountTextLayout_text_count, 0);
        a.recycle();
    }

    /**
     * Rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5, truncated to 23.
     */
    public int dp2px(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 显示错误信息
     */
    public void setTextWarnings(String warnings) {
        // The watcher calls this on overflow; the new text replaces any earlier warning.
        warningTv.setText(warnings);
        warningTv.invalidate();
    }

    /**
     * 清除错误信息
     */
    public void clearTextWarnings() {
        warningTv.setText("");
        warningTv.invalidate();
    }

    /**
     * This is the trimmed length from the last text change, not the raw EditText length.
     */
    public int getCount() {
        return mCount;
    }

    /**
     * 是否超出最大计数
     */
    public boolean isCountOverFlow() {
        return mIsCountOverFlow;
    }

    /**
     * 弹出键盘
     */
    public static void showSoftInputFromWindow(Context context, EditText editText) {
        // Focus is requested before asking the InputMethodManager to show the keyboard.
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 编辑框内文本变化监听
     */
    public void setEditTextListener(EditTextListener editTextListener) {
        // Only one listener is kept: a new call replaces the old one, and null stops forwarding.
        this.editTextListener = editTextListener;
    }

    public interface EditTextListener {
        void textChangedListener(CharSequence s);
    }

    /**
     * Reapplies the overflow state, counter and warning for the current count against the new max,
     * without a text change. For example, count 8 with a new max of 5 shows "8/5" and the warning.
     * This needs an EditText child already added, because it ends with requestLayout on it.
     */
    public void setMaxCount(int maxCount) {
        this.mRequiredTextCount = maxCount;
        if (mCount > mRequiredTextCount) {
            //超出
            mIsCountOverFlow = true;
            SpannableString s1 = new SpannableString(String.format("%d/%d", mCount, mRequiredTextCount));
            // 以“/”为分割，设置当前输入内容的颜色
            s1.setSpan(new ForegroundColorSpan(OVER_FLOW_COLOR), 0, s1.toString().indexOf("/"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mCounterView.setText(s1);
            //告警提示
            setTextWarnings(getResources().getString(R.string.over_count_msg));
        } else {
            //未超出
            mIsCountOverFlow = false;
            //取消告警提示
            clearTextWarnings();
            //设置计数颜色
            SpannableString s1 = new SpannableString(String.format("%d/%d", mCount, mRequiredTextCount));
            // 以“/”为分割，设置当前输入内容的颜色
            s1.setSpan(new ForegroundColorSpan(HAS_COLOR), 0, s1.toString().indexOf("/"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mCounterView.setText(s1);
        }
        mEditText.requestLayout();
    }

    public void setEditText(String str) {
        // With no EditText added this does nothing. Otherwise setText fires the watcher, so the
        // counter, warning and listener all update.
        if (mEditText != null) {
            mEditText.setText(str);
        }
    }
}
