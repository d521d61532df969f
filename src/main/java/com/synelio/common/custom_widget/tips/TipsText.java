/*
 * A tip bar inflated from layout_tips_text, holding an icon, a text and a coloured background.
 * setTipTextColor works in three steps. It first sets icon visibility and click behaviour by
 * display type: plain text, a clickable bar with an arrow, or a dismissible bar with a close icon.
 * It then picks the text colour, background colour and icon image from the ColorTypeEnum. Last, it
 * applies the colours and the text. The public colour fields keep the last colours applied.
 */
package com.synelio.common.custom_widget.tips;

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

public class TipsText extends RelativeLayout {

    Context mContext = null;
    LayoutInflater mInflater = null;
    View mView = null;
    ImageView mImageView = null;
    TextView mTextView = null;
    LinearLayout mLinearLayout = null;

    /**
     * These are the colours init applies; each setTipTextColor call overwrites both fields.
     */
    public String textColor = "#4286FF";                        //默认的字体颜色
    public String backgroundColor = "#EAF2FF";              //默认的背景颜色
    public String text = "";
    /**
     * Display types for the type argument of setTipTextColor; any other value leaves the icon and
     * click handlers as they were.
     */
    public final int TEXT = 1;
    public final int JUMP_TEXT = 2;
    public final int GONE_TEXT = 3;
    /**
     * Stored by setOnArrayClickListener; setTipTextColor uses its own listener argument instead.
     */
    OnArrayClickListener mOnTipClickListener;


    public TipsText(Context context) {
        super(context);
        init(context);
    }

    public TipsText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TipsText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context c) {
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
        // Inflated with no root, then added as this layout's only child.
        mView = mInflater.inflate(R.layout.layout_tips_text, null);
        removeAllViews();
        addView(mView);
        mImageView = (ImageView) mView.findViewById(R.id.icon);
        mTextView = (TextView) mView.findViewById(R.id.textview);
        mLinearLayout = (LinearLayout) mView.findViewById(R.id.ll);
        mTextView.setTextColor(Color.parseColor(textColor));
        mLinearLayout.setBackgroundColor(Color.parseColor(backgroundColor));
    }

    public void setOnArrayClickListener(OnArrayClickListener listener) {
        mOnTipClickListener = listener;
    }

    public void setTipTextColor(ColorTypeEnum typeEnum, String text, int type) {
        // Same as the four-argument form with no listener, so a click only hides the bar in
        // GONE_TEXT and does nothing in JUMP_TEXT.
        setTipTextColor(typeEnum, text, type, null);
    }

    public void setTipTextColor(ColorTypeEnum typeEnum, String text, int type, final OnArrayClickListener listener) {
        switch (type) {
            case TEXT:
                mImageView.setVisibility(View.GONE);
                // Plain text may wrap over several lines.
                mTextView.setSingleLine(false);
                break;
            case JUMP_TEXT:
                mImageView.setVisibility(View.VISIBLE);
                // In this mode the whole bar is clickable; the listener is checked for null only
                // when a click happens.
                mLinearLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                });
                break;
            case GONE_TEXT:
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the close icon hides the whole bar before the listener is told.
                        mLinearLayout.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                });
                break;
        }
        switch (typeEnum) {
            case GENERAL:                           //蓝色
                textColor = "#587CF3";
                // The background is the text colour with alpha 0x26 in #AARRGGBB form, a faint
                // tint of the same hue.
                backgroundColor = "#26587CF3";
                // The icon image depends on both arguments; TEXT hides the icon, so no image is
                // set for it.
                if (type == GONE_TEXT) {
                    mImageView.setImageResource(R.drawable.x);
                } else if (type == JUMP_TEXT) {
                    mImageView.setImageResource(R.drawable.right_arrow3);
                }
                break;
            case IMPORTANT:                          //橙色
                textColor = "#F7A82F";
                backgroundColor = "#26F7A82F";
                if (type == GONE_TEXT) {
                    mImageView.setImageResource(R.drawable.x1);
                } else if (type == JUMP_TEXT) {
                    mImageView.setImageResource(R.drawable.right_arrow1);
                }
                break;
            case WARNING:                               //红色
                textColor = "#FE502E";
                backgroundColor = "#26FE502E";
                if (type == GONE_TEXT) {
                    mImageView.setImageResource(R.drawable.x2);
                } else if (type == JUMP_TEXT) {
                    mImageView.setImageResource(R.drawable.right_arrow2);
                }
                break;
        }
        // The colours are applied after both switches, so the fields written above take effect
        // here.
        mTextView.setTextColor(Color.parseColor(textColor));
        mLinearLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        mTextView.setText(text);
    }

    public interface OnArrayClickListener {
        public void onClick();
    }
}
