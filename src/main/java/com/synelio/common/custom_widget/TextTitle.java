/*
 * A settings-style row view with a left icon, a title, and a right side whose kind is chosen by a
 * type constant: a plain subtitle, an arrow, a triangle icon, a toggle switch or a button. Each
 * constructor inflates layout_text_title as the only child and caches its subviews. Callers then
 * configure the row with setTextTitle or setNoToggleTextTitle. In one pass, these set visibility,
 * background, text colors and click wiring for the chosen type, and forward taps to an
 * OnTitleClickListener. setSubTitle, setButtonText and getSubTitle change or read single parts
 * afterwards.
 */
package com.synelio.common.custom_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.custom_widget.togglebutton.ToggleButton;

public class TextTitle extends RelativeLayout {

    /**
     * Passing 0 as the left image resource hides the left icon; any other value is loaded as a
     * drawable resource id.
     */
    public static final int LEFT_IMAGE = 0;

    /**
     * 右侧无任何填充
     */
    public static final int RIGHT_GONE = 1;
    /**
     * 右侧填充箭头
     */
    public static final int RIGHT_ARROW = 2;
    /**
     * 右侧判断三角形
     */
    public static final int RIGHT_TRIANGLE = 3;
    /**
     * 右侧判断选择的Switch开关
     */
    public static final int RIGHT_SWITCH = 4;
    /**
     * 右侧填充button按钮
     */
    public static final int RIGHT_BUTTON = 5;

    Context mContext;
    LayoutInflater mInflater = null;
    View mView = null;

    RelativeLayout mRelativeLayout;
    ImageView mImageView_left;
    ImageView mImageView_right;
    TextView mTextView_title;
    TextView mTextView_subtitle;
    LinearLayout mLinearLayout;
    View mView_bottom;
    ToggleButton mToggleButton;
    Button mButton;

    OnTitleClickListener mOnTitleClickListener;

    /**
     * Receives no arguments for arrow, triangle and button taps; for the switch type it gets one
     * value, the new toggle state, so implementations must check status.length before reading
     * status[0].
     */
    public interface OnTitleClickListener {
        void onClick(boolean... status);
    }

    public TextTitle(Context context) {
        super(context);
        init(context);

    }

    public TextTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Inflating with a null root ignores the layout_ attributes on the layout's root element,
        // and addView then gives the view this RelativeLayout's default parameters. removeAllViews
        // first keeps the inflated tree as the sole child.
        mView = mInflater.inflate(R.layout.layout_text_title, null);
        removeAllViews();
        addView(mView);
        mRelativeLayout = (RelativeLayout) mView.findViewById(R.id.rl);
        mImageView_left = (ImageView) mView.findViewById(R.id.iv_left);
        mImageView_right = (ImageView) mView.findViewById(R.id.iv_right);
        mTextView_title = (TextView) mView.findViewById(R.id.tv_title);
        mTextView_subtitle = (TextView) mView.findViewById(R.id.tv_subtitle);
        mLinearLayout = (LinearLayout) mView.findViewById(R.id.ll_right);
        mView_bottom = mView.findViewById(R.id.view);
        mToggleButton = (ToggleButton) mView.findViewById(R.id.idToggle);
        mButton = (Button) mView.findViewById(R.id.button);
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        mOnTitleClickListener = onTitleClickListener;
    }


    /**
     * 设置无toggleButton的TextTitle
     *
     * @param left_resId       左边图片id
     * @param title            标题
     * @param subtitle         副标题
     * @param type             右侧填充的类型
     * @param status           是否可点击
     * @param onTitleClickListener 点击监听回调
     * @param bottomLine       是否要底部分割线
     */
    public void setNoToggleTextTitle(int left_resId, String title, String subtitle, int type, boolean status, OnTitleClickListener onTitleClickListener, boolean bottomLine) {

        // Delegates with toggle_status true, so the toggle is switched on even though it stays
        // hidden for every type except RIGHT_SWITCH.
        setTextTitle(left_resId, title, subtitle, type, status, onTitleClickListener, bottomLine, true);

    }

    /**
     * 设置带有toggleButton的TextTitle
     *
     * @param left_resId       左边图片id
     * @param title            标题
     * @param subtitle         副标题
     * @param type             右侧填充的类型
     * @param status           是否可点击
     * @param onTitleClickListener 点击监听回调
     * @param bottomLine       是否要底部分割线
     * @param toggle_status    toggleButton的状态，true为打开toggle，false为关闭toggle
     */
    public void setTextTitle(int left_resId, String title, String subtitle, final int type, final boolean status,
                             final OnTitleClickListener onTitleClickListener, final boolean bottomLine, boolean toggle_status) {

        // left_resId为0时隐藏左侧图片
        if (left_resId == LEFT_IMAGE) {
            mImageView_left.setVisibility(View.GONE);
        } else {
            mImageView_left.setVisibility(View.VISIBLE);
            mImageView_left.setImageResource(left_resId);
        }
        mTextView_title.setText(title);

        // Each case sets the visibility of all four right-side views, so reusing the row with
        // another type leaves no stale widget. An unknown type matches no case and keeps whatever
        // the previous call showed. Only RIGHT_ARROW gets the pressable selector background.
        switch (type) {
            case RIGHT_GONE:
                mRelativeLayout.setBackgroundResource(R.color.common_color_c3_ffffff);
                mImageView_right.setVisibility(View.GONE);
                mTextView_subtitle.setVisibility(View.VISIBLE);
                mToggleButton.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);
                mTextView_subtitle.setText(subtitle);
                break;
            case RIGHT_ARROW:
                mRelativeLayout.setBackgroundResource(R.drawable.texttitle_selector);
                mImageView_right.setVisibility(View.VISIBLE);
                mTextView_subtitle.setVisibility(View.VISIBLE);
                mToggleButton.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);
                mImageView_right.setImageResource(R.drawable.directory_arrow_right);
                mTextView_subtitle.setText(subtitle);
                break;
            case RIGHT_TRIANGLE:
                mRelativeLayout.setBackgroundResource(R.color.common_color_c3_ffffff);
                mTextView_subtitle.setVisibility(View.VISIBLE);
                mToggleButton.setVisibility(View.GONE);
                mImageView_right.setVisibility(View.VISIBLE);
                mButton.setVisibility(View.GONE);
                mTextView_subtitle.setText(subtitle);
                // For example, RIGHT_TRIANGLE with status true shows title_select_icon and later
                // wires the click on the right container; with status false it shows
                // title_triangle_noclick and removes that listener.
                if (status) {
                    mImageView_right.setImageResource(R.drawable.title_select_icon);
                } else {
                    mImageView_right.setImageResource(R.drawable.title_triangle_noclick);
                }
                break;
            case RIGHT_SWITCH:
                mRelativeLayout.setBackgroundResource(R.color.common_color_c3_ffffff);
                // The switch takes the subtitle's place, so the subtitle argument is ignored for
                // this type.
                mTextView_subtitle.setVisibility(View.GONE);
                mToggleButton.setVisibility(View.VISIBLE);
                mImageView_right.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);
                break;
            case RIGHT_BUTTON:
                mRelativeLayout.setBackgroundResource(R.color.common_color_c3_ffffff);
                mTextView_subtitle.setVisibility(View.GONE);
                mToggleButton.setVisibility(View.GONE);
                mImageView_right.setVisibility(View.GONE);
                mButton.setVisibility(View.VISIBLE);
                // For RIGHT_BUTTON the subtitle argument becomes the button label rather than
                // subtitle text.
                mButton.setText(subtitle);
                break;
        }
        //status为true,表示字体为黑色允许触发点击事件；false:表示字体为灰色，不允许触发点击事件
        if (status) {
            mTextView_title.setTextColor(getResources().getColor(R.color.common_color_c5_2c2f32));
            mTextView_subtitle.setTextColor(getResources().getColor(R.color.common_color_c7_96999e));
            //设置监听
            if (type != RIGHT_GONE) {
                if (type == RIGHT_ARROW) {
                    // The row must be re-enabled here because an earlier call with status false
                    // may have disabled it.
                    mRelativeLayout.setEnabled(true);
                    mRelativeLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onTitleClickListener.onClick();
                        }
                    });
                } else if (type == RIGHT_TRIANGLE) {
                    mLinearLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onTitleClickListener.onClick();
                        }
                    });
                } else if (type == RIGHT_SWITCH) {
                    mToggleButton.setEnabled(true);
                    mToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

                        @Override
                        public void onToggle(boolean on) {
                            // Passes the new toggle state as the single vararg.
                            onTitleClickListener.onClick(on);

                        }
                    });
                } else if (type == RIGHT_BUTTON) {
                    mButton.setEnabled(true);
                    mButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onTitleClickListener.onClick();
                        }
                    });
                }
            }

        } else {
            // Disabled rows always fall back to the plain background, which also replaces the
            // arrow type's selector.
            mRelativeLayout.setBackgroundResource(R.color.common_color_c3_ffffff);
            mTextView_title.setTextColor(getResources().getColor(R.color.common_color_c8_d5d7dc));
            mTextView_subtitle.setTextColor(getResources().getColor(R.color.common_color_c8_d5d7dc));
            //status为false,禁用右侧对应的控件
            if (type == RIGHT_ARROW) {
                mRelativeLayout.setEnabled(false);
            } else if (type == RIGHT_TRIANGLE) {
                // The triangle type is disabled by dropping its listener rather than through
                // setEnabled, matching how it was enabled.
                mLinearLayout.setOnClickListener(null);
            } else if (type == RIGHT_SWITCH) {
                mToggleButton.setEnabled(false);
            } else if (type == RIGHT_BUTTON) {
                mButton.setEnabled(false);
            }

        }

        if (bottomLine) {
            mView_bottom.setVisibility(View.VISIBLE);
        } else {
            mView_bottom.setVisibility(View.GONE);
        }
        // Applied last and for every type, so the toggle state is set even when the toggle is
        // hidden.
        if (toggle_status) {
            mToggleButton.setToggleOn();
        } else {
            mToggleButton.setToggleOff();
        }
    }

    /**
     * textcolor is a packed ARGB color value passed straight to setTextColor, not a color resource
     * id.
     */
    public void setSubTitle(String text, int textcolor) {
        mTextView_subtitle.setText(text);
        mTextView_subtitle.setTextColor(textcolor);
    }

    /**
     * Replaces the label that setTextTitle took from subtitle for RIGHT_BUTTON.
     */
    public void setButtonText(String text){
        mButton.setText(text);
    }

    /**
     * 获取副标题
     */
    public String getSubTitle() {
        // Trims surrounding whitespace, so the returned text can differ from the text that was
        // set.
        return mTextView_subtitle.getText().toString().trim();
    }
}
