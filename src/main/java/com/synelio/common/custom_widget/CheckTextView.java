/*
 * Builds a list-row widget from one inflated layout that holds a left check image, a title and
 * subtitle, a right triangle button, a right-side check mark and a bottom line, and sets it up in
 * one of four modes chosen by the int constants below. Callers call setCheckText first. It fills
 * the texts, shows or hides parts for the mode, reports the starting selection to the
 * OnLeftCheckClickListener, and installs click handlers that flip a per-mode boolean and report
 * each new state. setSubTitle and setSelect later change the subtitle, the flag or the left image
 * without touching handlers, so they rely on an earlier setCheckText with the same mode.
 */
package com.synelio.common.custom_widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.tools.ToastUtils;

/**
 * <p>
 * 显示文字，并可选择对错的自定义控件
 * <p/>
 */
public class CheckTextView extends RelativeLayout {
    /**
     * Mode values passed as type to setCheckText, setSubTitle and setSelect. An int outside these
     * four matches no case: setCheckText then only sets the texts and bottom line, and setSelect
     * only changes the left image.
     */
    public static final int RIGHT_CHECK = 1;
    public static final int LEFT_CHECK_TITLE = 2;
    /**
     * In this mode the triangle's enabled state follows the selection, because every toggle runs
     * setCheckText again with middleClick equal to the new state.
     */
    public static final int LEFT_CHECK_TRIANGLE_CONTROL = 3;
    /**
     * In this mode selection and triangle are independent: toggling never runs setCheckText again,
     * so the triangle stays as the caller configured it.
     */
    public static final int LEFT_CHECK_TRIANGLE_FREEDOM = 4;

    Context mContext;
    LayoutInflater mInflater = null;
    /**
     * Root inflated from layout_check_text and kept as this layout's only child; every other view
     * field below is looked up inside it.
     */
    View mView = null;
    /**
     * LEFT_CHECK_TITLE 类型的选中状态
     */
    boolean isTitleTrue = false;
    /**
     * LEFT_CHECK_TRIANGLE_CONTROL 类型的选中状态
     */
    boolean isTriangleTrue = false;

    /**
     * LEFT_CHECK_TRIANGLE_FREEDOM 类型的选中状态
     */
    boolean isTriangleTrueFreedom = false;

    /**
     * 父布局
     */
    RelativeLayout mRelativeLayout;
    /**
     * 选择按钮
     */
    LinearLayout mLinearLayout_left;
    /**
     * Shows the selected or unselected drawable, the only visual cue of selection in the three
     * left-check modes.
     */
    ImageView mImageView_left;
    /**
     * 中间内容
     */
    RelativeLayout mRelativeLayout_Center;
    TextView mTextView_title;
    TextView mTextView_subtitle;
    /**
     * 三角按钮
     */
    LinearLayout mLinearLayout_right;
    /**
     * Triangle image, hidden in RIGHT_CHECK and LEFT_CHECK_TITLE and shown in both triangle modes.
     */
    ImageView mImageView_right;
    /**
     * 最右侧选中按钮
     */
    ImageView mImageView_right_check;
    /**
     * Bottom divider, made visible or gone by isBottomLine in setCheckText.
     */
    View mView_bottom;

    OnCheckClickListener mOnCheckClickListener;
    OnLeftCheckClickListener mOnLeftCheckClickListener;


    /**
     * All three constructors call init, so the layout is inflated and the views are bound
     * whichever one the framework or a caller uses. attrs and defStyle go only to the superclass.
     */
    public CheckTextView(Context context) {
        super(context);
        init(context);
    }

    public CheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the row and binds every view field by id. All later methods use these fields
     * without null checks, so init must run before them, which each constructor ensures.
     */
    private void init(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // With a null parent the root's layout_ attributes from XML are not applied. addView below
        // gives it this RelativeLayout's default layout params instead.
        mView = mInflater.inflate(R.layout.layout_check_text, null);

        // Removing existing children first leaves the inflated row as the single child.
        this.removeAllViews();
        this.addView(mView);

        mRelativeLayout = (RelativeLayout) mView.findViewById(R.id.rl);
        mLinearLayout_left = (LinearLayout) mView.findViewById(R.id.ll_left);
        mImageView_left = (ImageView) mView.findViewById(R.id.iv_left);
        mImageView_right = (ImageView) mView.findViewById(R.id.iv_right);
        mImageView_right_check = (ImageView) mView.findViewById(R.id.iv_right_check);

        mRelativeLayout_Center = (RelativeLayout) mView.findViewById(R.id.rl_center);
        mTextView_title = (TextView) mView.findViewById(R.id.tv_title);
        mTextView_subtitle = (TextView) mView.findViewById(R.id.tv_subtitle);
        mLinearLayout_right = (LinearLayout) mView.findViewById(R.id.ll_right);
        mView_bottom = (View) mView.findViewById(R.id.view);
    }

    /**
     * 说明：三角按钮事件注册监听
     */
    public void setOnCheckClickListener(OnCheckClickListener listener) {
        mOnCheckClickListener = listener;
    }

    /**
     * 说明：左边按钮事件注册监听
     */
    public void setOnLeftCheckClickListener(OnLeftCheckClickListener listener) {
        mOnLeftCheckClickListener = listener;
    }

    /**
     * @param leftClick              是否响应选择按钮的点击
     * @param middleClick            三角按钮是否可点击
     * @param title                  标题
     * @param subTitle               子标题
     * @param isBottomLine           是否需要显示底部线
     * @param isSelected             是否默认选中
     * @param leftCheckClickListener 选中按钮对应的事件监听器
     * @param checkClickListener     三角按钮对应的事件监听器
     * @param type                   代表中间内容文字不同的布局类型
     */
    public void setCheckText(final int type, final boolean leftClick, final boolean middleClick, final String title, final String subTitle,
                             final OnLeftCheckClickListener leftCheckClickListener, final OnCheckClickListener checkClickListener, final boolean isSelected, final boolean isBottomLine) {
        // Texts are set before the mode switch, so they apply to every type, including one that
        // matches no case.
        mTextView_title.setText(title);
        mTextView_subtitle.setText(subTitle);

        if (isBottomLine) {
            mView_bottom.setVisibility(View.VISIBLE);
        } else {
            mView_bottom.setVisibility(View.GONE);

        }
        // Each case sets visibility first, then reports the starting selection, then installs
        // handlers. leftCheckClickListener must be non-null for RIGHT_CHECK and both triangle
        // modes, and for LEFT_CHECK_TITLE when leftClick is true, because those paths call it at
        // once.
        switch (type) {
            // Hides the left check, subtitle and triangle. Selection is shown only by the right
            // check mark's visibility and the title color, with no boolean field.
            case RIGHT_CHECK:
                mLinearLayout_left.setVisibility(View.GONE);
                mTextView_subtitle.setVisibility(View.GONE);
                mImageView_right.setVisibility(View.GONE);

                if (isSelected) {
                    mImageView_right_check.setVisibility(View.VISIBLE);
                    leftCheckClickListener.onLeftOnClick(true);
                    mTextView_title.setTextColor(Color.parseColor("#405EC1"));
                } else {
                    mImageView_right_check.setVisibility(View.GONE);
                    leftCheckClickListener.onLeftOnClick(false);
                    mTextView_title.setTextColor(getResources().getColor(R.color.common_color_c5_2c2f32));
                }

                // The handler reads the check mark's visibility as the current state, so later
                // calls that change the mark keep the flip consistent. Example: mark visible, tap
                // → reports false, resets the title color, hides the mark.
                if (leftClick) {
                    mRelativeLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mImageView_right_check.getVisibility() == View.VISIBLE) {
                                leftCheckClickListener.onLeftOnClick(false);
                                mTextView_title.setTextColor(getResources().getColor(R.color.common_color_c5_2c2f32));
                                mImageView_right_check.setVisibility(View.GONE);
                            } else {
                                leftCheckClickListener.onLeftOnClick(true);
                                mTextView_title.setTextColor(Color.parseColor("#405EC1"));
                                mImageView_right_check.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    // No handler is installed here, so any row listener from an earlier
                    // setCheckText call stays attached; a toast asking for leftClick=true is shown
                    // instead.
                    ToastUtils.showToast("请设置leftClick=true");
                }
                break;
            // Selection lives in isTitleTrue plus the left image. When leftClick is false the
            // starting state is neither reported nor drawn, so both keep whatever they held
            // before.
            case LEFT_CHECK_TITLE:
                mLinearLayout_left.setVisibility(View.VISIBLE);
                mTextView_subtitle.setVisibility(View.VISIBLE);
                mImageView_right.setVisibility(View.GONE);

                if (leftClick) {
                    if (isSelected) {
                        leftCheckClickListener.onLeftOnClick(true);
                        isTitleTrue = true;
                        mImageView_left.setImageResource(R.drawable.selected);
                    } else {
                        leftCheckClickListener.onLeftOnClick(false);
                        isTitleTrue = false;
                        mImageView_left.setImageResource(R.drawable.unselected);
                    }
                }

                // leftClick decides whether the row is enabled and which title color it uses. A
                // disabled view does not deliver clicks to its listener, so the false branch also
                // stops any toggle installed by an earlier call.
                if (leftClick) {
                    mRelativeLayout.setEnabled(true);
                    mTextView_title.setTextColor(getResources().getColor(R.color.common_color_c5_2c2f32));
                    mRelativeLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isTitleTrue) {
                                leftCheckClickListener.onLeftOnClick(false);
                                isTitleTrue = false;
                                mImageView_left.setImageResource(R.drawable.unselected);
                            } else {
                                leftCheckClickListener.onLeftOnClick(true);
                                isTitleTrue = true;
                                mImageView_left.setImageResource(R.drawable.selected);
                            }
                        }
                    });
                } else {
                    mRelativeLayout.setEnabled(false);
                    mTextView_title.setTextColor(getResources().getColor(R.color.common_color_c8_d5d7dc));
                }

                break;

            // Both triangles and the left check are shown. The starting selection is always
            // reported and drawn here, even when leftClick is false.
            case LEFT_CHECK_TRIANGLE_CONTROL:
                mLinearLayout_left.setVisibility(View.VISIBLE);
                mTextView_subtitle.setVisibility(View.VISIBLE);
                mImageView_right.setVisibility(View.VISIBLE);

                if (isSelected) {
                    leftCheckClickListener.onLeftOnClick(true);
                    isTriangleTrue = true;
                    mImageView_left.setImageResource(R.drawable.selected);
                } else {
                    leftCheckClickListener.onLeftOnClick(false);
                    isTriangleTrue = false;
                    mImageView_left.setImageResource(R.drawable.unselected);
                }

                // Both inner branches bind the same toggle to the center area and the left check.
                // They differ in subtitle color and in whether the triangle is enabled and wired
                // to checkClickListener.
                if (leftClick) {
                    if (middleClick) {
                        mTextView_subtitle.setTextColor(getResources().getColor(R.color.common_color_c7_96999e));
                        mLinearLayout_right.setEnabled(true);
                        mRelativeLayout_Center.setOnClickListener(
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (isTriangleTrue) {
                                            leftCheckClickListener.onLeftOnClick(false);
                                            isTriangleTrue = false;
                                            mImageView_left.setImageResource(R.drawable.unselected);
                                            // Running setCheckText again rebuilds the row for the
                                            // new state, and its starting-state report calls
                                            // onLeftOnClick a second time with the same value.
                                            // Example: selected, tap → reports false, rebuild
                                            // reports false again, uses the c8 subtitle color and
                                            // disables the triangle.
                                            setCheckText(LEFT_CHECK_TRIANGLE_CONTROL, true, false, title, subTitle, leftCheckClickListener, checkClickListener, isTriangleTrue, isBottomLine);
                                        } else {
                                            leftCheckClickListener.onLeftOnClick(true);
                                            isTriangleTrue = true;
                                            mImageView_left.setImageResource(R.drawable.selected);
                                            // Selecting goes through the middleClick=true branch,
                                            // which enables the triangle and wires it to
                                            // checkClickListener.
                                            setCheckText(LEFT_CHECK_TRIANGLE_CONTROL, true, true, title, subTitle, leftCheckClickListener, checkClickListener, isTriangleTrue, isBottomLine);
                                        }
                                    }
                                }

                        );
                        mLinearLayout_left.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isTriangleTrue) {
                                    leftCheckClickListener.onLeftOnClick(false);
                                    isTriangleTrue = false;
                                    mImageView_left.setImageResource(R.drawable.unselected);
                                    setCheckText(LEFT_CHECK_TRIANGLE_CONTROL, true, false, title, subTitle, leftCheckClickListener, checkClickListener, isTriangleTrue, isBottomLine);
                                } else {
                                    leftCheckClickListener.onLeftOnClick(true);
                                    isTriangleTrue = true;
                                    mImageView_left.setImageResource(R.drawable.selected);
                                    setCheckText(LEFT_CHECK_TRIANGLE_CONTROL, true, true, title, subTitle, leftCheckClickListener, checkClickListener, isTriangleTrue, isBottomLine);
                                }
                            }
                        });
                        // Triangle taps go straight to checkClickListener, which must be non-null
                        // once this branch runs.
                        mLinearLayout_right.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkClickListener.onClick();
                            }
                        });
                    } else {
                        // The unselected look: the subtitle uses the lighter c8 color, and the
                        // triangle is disabled at the end of this branch.
                        mTextView_subtitle.setTextColor(getResources().getColor(R.color.common_color_c8_d5d7dc));
                        mRelativeLayout_Center.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isTriangleTrue) {
                                    leftCheckClickListener.onLeftOnClick(false);
                                    isTriangleTrue = false;
                                    mImageView_left.setImageResource(R.drawable.unselected);
                                    setCheckText(LEFT_CHECK_TRIANGLE_CONTROL, true, false, title, subTitle, leftCheckClickListener, checkClickListener, isTriangleTrue, isBottomLine);
                                } else {
                                    leftCheckClickListener.onLeftOnClick(true);
                                    isTriangleTrue = true;
                                    mImageView_left.setImageResource(R.drawable.selected);
                                    setCheckText(LEFT_CHECK_TRIANGLE_CONTROL, true, true, title, subTitle, leftCheckClickListener, checkClickListener, isTriangleTrue, isBottomLine);
                                }
                            }
                        });
                        mLinearLayout_left.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isTriangleTrue) {
                                    leftCheckClickListener.onLeftOnClick(false);
                                    isTriangleTrue = false;
                                    mImageView_left.setImageResource(R.drawable.unselected);
                                    setCheckText(LEFT_CHECK_TRIANGLE_CONTROL, true, false, title, subTitle, leftCheckClickListener, checkClickListener, isTriangleTrue, isBottomLine);
                                } else {
                                    leftCheckClickListener.onLeftOnClick(true);
                                    isTriangleTrue = true;
                                    mImageView_left.setImageResource(R.drawable.selected);
                                    setCheckText(LEFT_CHECK_TRIANGLE_CONTROL, true, true, title, subTitle, leftCheckClickListener, checkClickListener, isTriangleTrue, isBottomLine);
                                }
                            }
                        });
                        // Disabling keeps any triangle listener from an earlier selected state
                        // attached but stops it from receiving clicks until a toggle re-enables
                        // it.
                        mLinearLayout_right.setEnabled(false);
                    }
                } else {
                    // With leftClick false no handlers are installed, only the starting state
                    // drawn above and this toast.
                    ToastUtils.showToast("请设置leftClick=true");
                }

                break;
            // Selection lives in isTriangleTrueFreedom. The handlers below only flip it, redraw
            // the left image and report, without calling setCheckText again.
            case LEFT_CHECK_TRIANGLE_FREEDOM:
                mLinearLayout_left.setVisibility(View.VISIBLE);
                mTextView_subtitle.setVisibility(View.VISIBLE);
                mImageView_right.setVisibility(View.VISIBLE);

                if (isSelected) {
                    leftCheckClickListener.onLeftOnClick(true);
                    isTriangleTrueFreedom = true;
                    mImageView_left.setImageResource(R.drawable.selected);
                } else {
                    leftCheckClickListener.onLeftOnClick(false);
                    isTriangleTrueFreedom = false;
                    mImageView_left.setImageResource(R.drawable.unselected);
                }

                // leftClick controls only whether the toggle handlers are installed in this call.
                // The starting state above is applied either way.
                if (leftClick) {
                    mRelativeLayout_Center.setOnClickListener(
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (isTriangleTrueFreedom) {
                                        leftCheckClickListener.onLeftOnClick(false);
                                        isTriangleTrueFreedom = false;
                                        mImageView_left.setImageResource(R.drawable.unselected);
                                    } else {
                                        leftCheckClickListener.onLeftOnClick(true);
                                        isTriangleTrueFreedom = true;
                                        mImageView_left.setImageResource(R.drawable.selected);
                                    }

                                }
                            }

                    );
                    mLinearLayout_left.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isTriangleTrueFreedom) {
                                leftCheckClickListener.onLeftOnClick(false);
                                isTriangleTrueFreedom = false;
                                mImageView_left.setImageResource(R.drawable.unselected);
                            } else {
                                leftCheckClickListener.onLeftOnClick(true);
                                isTriangleTrueFreedom = true;
                                mImageView_left.setImageResource(R.drawable.selected);
                            }
                        }
                    });
                }
                // middleClick only decides whether a triangle listener is installed. The
                // triangle's enabled flag is not set in this mode, so it keeps whatever an earlier
                // LEFT_CHECK_TRIANGLE_CONTROL setup left.
                if (middleClick) {
                    mLinearLayout_right.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkClickListener.onClick();
                        }
                    });
                }
                break;
        }
    }

    /**
     * @param type 不同类型
     */
    public void setSubTitle(int type, String subTitle) {
        // Only the two triangle modes change the subtitle; other types do nothing.
        switch (type) {
            case LEFT_CHECK_TRIANGLE_CONTROL:
                mTextView_subtitle.setText(subTitle);
                break;
            case LEFT_CHECK_TRIANGLE_FREEDOM:
                mTextView_subtitle.setText(subTitle);
                // In this mode, setting a subtitle also marks the row selected and draws the
                // selected image, without calling the left listener.
                isTriangleTrueFreedom = true;
                mImageView_left.setImageResource(R.drawable.selected);
                break;
        }
    }

    /**
     * 是否选中选择按钮
     */
    public void setSelect(int type, boolean isSelect) {
        // Changes only the stored flag and the left image and never notifies a listener.
        // RIGHT_CHECK and LEFT_CHECK_TRIANGLE_CONTROL return early after a toast with nothing
        // changed.
        switch (type) {
            case RIGHT_CHECK:
                ToastUtils.showToast("没处理，有需求新增");
                return;
            case LEFT_CHECK_TITLE:
                isTitleTrue = isSelect;
                break;
            case LEFT_CHECK_TRIANGLE_CONTROL:
                ToastUtils.showToast("没处理，有需求新增");
                return;
            case LEFT_CHECK_TRIANGLE_FREEDOM:
                isTriangleTrueFreedom = isSelect;
                break;
        }

        // Reached by the two handled types and by any unknown type. In the unknown case no flag
        // changes but the image still follows isSelect.
        if (isSelect) {
            mImageView_left.setImageResource(R.drawable.selected);
        } else {
            mImageView_left.setImageResource(R.drawable.unselected);
        }
    }

    /*********INTERFACE*********/
    /**
     * 注册三角按钮点击监听器
     */
    public interface OnCheckClickListener {
        /**
         * Called with no arguments on each delivered tap of the triangle area, in both triangle
         * modes.
         */
        public void onClick();
    }

    /**
     * 注册选择监听器
     */
    public interface OnLeftCheckClickListener {
        /**
         * Receives the new selection for every starting-state report and every toggle; every
         * caller in this class ignores the returned boolean.
         */
        public boolean onLeftOnClick(boolean select);
    }

}
