/*
 * Shows a bar fixed to the bottom of an activity in a PopupWindow. With count -1 it is one
 * full-width button; otherwise it is a cart icon with a number badge, up to three buttons and an
 * optional more button. A singleton holds the current window, the badge views and the buttons, so
 * setCount and highlightBtn act on the most recent multi-button bar, and each show call dismisses
 * the previous window first. Clicks go to the abstract OnClickListener, which maps view ids to
 * positions and, for the more button, opens BottomDialogTools' dialog with the items given to
 * showActionBar.
 */
package com.synelio.common.tools;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.synelio.common.R;
import com.synelio.common.bean.BottomDialogViewBean;
import com.synelio.common.custom_widget.lable.NumberLableView;

public class ListActionBarUtils {

    /**
     * Created by getInstance on the first call and returned by every later call.
     */
    private static ListActionBarUtils mUtils;
    /**
     * -1 selects the single-button layout. Any other value selects the cart layout, where values
     * above 0 show the badge.
     */
    private int count;
    /**
     * Set only when a bar is shown with a count other than -1; setCount dereferences this and
     * mLabNlv.
     */
    private ImageView mImg;
    private NumberLableView mLabNlv;
    private Button mBtn1;
    private Button mBtn2;
    private Button mBtn3;
    /**
     * The bar shown last. Each show call dismisses it and then replaces it.
     */
    private PopupWindow popupWindow;


    public static ListActionBarUtils getInstance() {
        if (mUtils == null) {
            mUtils = new ListActionBarUtils();
        }
        return mUtils;
    }

    /**
     * 底部悬浮栏
     *
     * @param mActivity
     * @param onClickListener
     * @param beans
     */
    public void showActionBar(Activity mActivity, OnClickListener onClickListener, BottomDialogViewBean... beans) {
        // Passes -1, so this overload always uses the single-button layout and only the first
        // bean's text.
        showActionBar(mActivity, -1, onClickListener, beans);
    }

    /**
     * @param mActivity
     * @param mCount          购物车数量 -1 单一按钮样式
     * @param onClickListener
     * @param beans
     */
    public void showActionBar(Activity mActivity, int mCount, OnClickListener onClickListener, BottomDialogViewBean... beans) {
        if (mActivity != null) {
            count = mCount;
            // The listener gets the activity and the items before any click, so the more button
            // can later open the full item list.
            if (onClickListener != null) {
                onClickListener.initData(mActivity, beans);
            }

            // 悬浮底部bar行容器
            View contentView;
            // 单一按钮样式
            if (count == -1) {
                contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_list_action_bar_single_btn, null);
                Button mBtn = (Button) contentView.findViewById(R.id.btn);
                // With no beans the button keeps its layout text. R.id.btn is not one of the
                // mapped ids, so its click reaches onPositionClick as position 0.
                if (beans.length > 0) {
                    mBtn.setText(beans[0].getIconDesc());
                }
                mBtn.setOnClickListener(onClickListener);
            } else {
                contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_list_action_bar, null);
                mImg = (ImageView) contentView.findViewById(R.id.img_iv);
                mLabNlv = (NumberLableView) contentView.findViewById(R.id.lab_nlv);
                setCount(mActivity, count);

                // Beans 0–2 fill btn1–btn3 in order. At a fourth bean only the more button is
                // revealed and the loop stops; the remaining beans are reached through the dialog
                // that button opens.
                for (int i = 0; i < beans.length; i++) {
                    if (i == 0) {
                        mBtn1 = (Button) contentView.findViewById(R.id.btn1);
                        mBtn1.setVisibility(View.VISIBLE);
                        mBtn1.setText(beans[0].getIconDesc());
                        mBtn1.setOnClickListener(onClickListener);
                    } else if (i == 1) {
                        mBtn2 = (Button) contentView.findViewById(R.id.btn2);
                        mBtn2.setVisibility(View.VISIBLE);
                        mBtn2.setText(beans[1].getIconDesc());
                        mBtn2.setOnClickListener(onClickListener);
                    } else if (i == 2) {
                        mBtn3 = (Button) contentView.findViewById(R.id.btn3);
                        mBtn3.setVisibility(View.VISIBLE);
                        mBtn3.setText(beans[2].getIconDesc());
                        mBtn3.setOnClickListener(onClickListener);
                    } else if (i >= 3) {
                        Button mMore = (Button) contentView.findViewById(R.id.more);
                        mMore.setVisibility(View.VISIBLE);
                        mMore.setOnClickListener(onClickListener);
                        break;
                    }
                }
            }

            // Full width and 47dp high. Any earlier bar is dismissed before the reference is
            // replaced, so dimssActionBar reaches the bar that is showing.
            dimssActionBar();
            // The 47dp height is converted to pixels for the screen density.
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, ConvertUtils.dip2px(mActivity, 47));
            Drawable drawable = new ColorDrawable(mActivity.getResources().getColor(R.color.white));
            popupWindow.setBackgroundDrawable(drawable);
            popupWindow.setOutsideTouchable(false);
            // Anchored at the bottom of the activity's content view with no offset.
            popupWindow.showAtLocation((View) mActivity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        }

    }

    /**
     * 底部悬浮栏
     *
     * @param mActivity
     * @param onClickListener
     * @param lab
     */
    public void showActionBarNoMore(Activity mActivity, OnClickListener onClickListener, String... lab) {
        showActionBarNoMore(mActivity, -1, onClickListener, lab);
    }

    /**
     * @param mActivity
     * @param mCount          购物车数量 -1 单一按钮样式
     * @param onClickListener
     * @param lab
     */
    public void showActionBarNoMore(Activity mActivity, int mCount, OnClickListener onClickListener, String... lab) {
        if (mActivity != null) {
            // Unlike showActionBar, this method does not call initData. It never shows the more
            // button, and labels past the third are ignored.
            count = mCount;
            // 悬浮底部bar行容器
            View contentView;
            // 单一按钮样式
            if (count == -1) {
                contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_list_action_bar_single_btn, null);
                Button mBtn = (Button) contentView.findViewById(R.id.btn);
                if (lab.length > 0) {
                    mBtn.setText(lab[0]);
                }
                mBtn.setOnClickListener(onClickListener);
            } else {
                contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_list_action_bar, null);
                mImg = (ImageView) contentView.findViewById(R.id.img_iv);
                mLabNlv = (NumberLableView) contentView.findViewById(R.id.lab_nlv);
                setCount(mActivity, count);

                for (int i = 0; i < lab.length; i++) {
                    if (i == 0) {
                        mBtn1 = (Button) contentView.findViewById(R.id.btn1);
                        mBtn1.setVisibility(View.VISIBLE);
                        mBtn1.setText(lab[0]);
                        mBtn1.setOnClickListener(onClickListener);
                    } else if (i == 1) {
                        mBtn2 = (Button) contentView.findViewById(R.id.btn2);
                        mBtn2.setVisibility(View.VISIBLE);
                        mBtn2.setText(lab[1]);
                        mBtn2.setOnClickListener(onClickListener);
                    } else if (i == 2) {
                        mBtn3 = (Button) contentView.findViewById(R.id.btn3);
                        mBtn3.setVisibility(View.VISIBLE);
                        mBtn3.setText(lab[2]);
                        mBtn3.setOnClickListener(onClickListener);
                    }
                }
            }

            dimssActionBar();
            popupWindow = new PopupWindow(contentView,
                    LinearLayout.LayoutParams.MATCH_PARENT, ConvertUtils.dip2px(mActivity, 47));
            Drawable drawable = new ColorDrawable(mActivity.getResources()
                    .getColor(R.color.white));
            popupWindow.setBackgroundDrawable(drawable);
            popupWindow.setOutsideTouchable(false);
            popupWindow.showAtLocation((View) mActivity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        }
    }

    public void dimssActionBar() {
        // Dismisses but keeps the reference, so a later call only dismisses the same window again.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Handles clicks for both bar styles and for the bottom dialog it can open. onClick turns view
     * ids into positions, and clickListener receives taps inside that dialog.
     */
    public abstract static class OnClickListener implements View.OnClickListener, BottomDialogTools.BottomDialogViewAdapter.OnViewClickListener {
        private Activity mActivity;
        private BottomDialogViewBean[] list;

        /**
         * Must run before the more button is clicked, because onClick hands mActivity and list to
         * BottomDialogTools.
         */
        public void initData(Activity mActivity, BottomDialogViewBean[] list) {
            this.mActivity = mActivity;
            this.list = list;
        }

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.btn1) {
                onPositionClick(1);
            } else if (i == R.id.btn2) {
                onPositionClick(2);
            } else if (i == R.id.btn3) {
                onPositionClick(3);
            } else if (i == R.id.more) {
                // Position 4 is reported first, then the dialog opens with this listener, so taps
                // on dialog items come back through clickListener.
                onPositionClick(4);
                BottomDialogTools.showBottomDialogView(mActivity, true,
                        OnClickListener.this, list);
            } else {
                onPositionClick(0);
            }
        }

        /**
         * 按钮位置：1、2、3，更多为4，其他为0
         *
         * @param position
         */
        public abstract void onPositionClick(int position);

        @Override
        public abstract void clickListener(int itemPosition, Dialog mDialog, View view);

    }


    public void setCount(Activity mActivity, int mCount) {
        // The badge is capped at 99, and larger counts show "99+".
        setCount(mActivity, mCount, 99);
    }

    /**
     * Needs an earlier multi-button show, because mImg and mLabNlv come from that layout. It also
     * overwrites count, so getCount returns the latest value.
     */
    public void setCount(Activity mActivity, int mCount, int maxCount) {
        count = mCount;
        if (count > 0) {
            mImg.setImageResource(R.drawable.list_action_bar_join);
            mLabNlv.setVisibility(View.VISIBLE);

            if (mLabNlv != null) {
                // The text is capped by maxCount, but the margins below follow count itself. With
                // maxCount 99, a count of 150 shows "99+" with the 2dp margin.
                if (count <= maxCount) {
                    mLabNlv.setLableText(count + "");
                } else {
                    mLabNlv.setLableText(maxCount + "+");
                }
                // The right margin is 12dp for 1–9, 8dp for 10–99 and 2dp from 100 up. Each branch
                // rebuilds the params from the badge's current width and height and aligns it to
                // the parent's right edge.
                if (count < 10) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            mLabNlv.getLayoutParams().width, mLabNlv.getLayoutParams().height);
                    lp.setMargins(0, ConvertUtils.dip2px(mActivity, 2), ConvertUtils.dip2px(mActivity, 12), 0);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mLabNlv.setLayoutParams(lp);
                } else if (count < 100) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            mLabNlv.getLayoutParams().width, mLabNlv.getLayoutParams().height);
                    lp.setMargins(0, ConvertUtils.dip2px(mActivity, 2), ConvertUtils.dip2px(mActivity, 8), 0);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mLabNlv.setLayoutParams(lp);
                } else {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            mLabNlv.getLayoutParams().width, mLabNlv.getLayoutParams().height);
                    lp.setMargins(0, ConvertUtils.dip2px(mActivity, 2), ConvertUtils.dip2px(mActivity, 2), 0);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mLabNlv.setLayoutParams(lp);
                }
            }
        } else {
            // A count of zero or less switches to the empty-cart icon and hides the badge.
            mImg.setImageResource(R.drawable.list_action_bar_join_no);
            mLabNlv.setVisibility(View.GONE);
        }
    }

    public int getCount() {
        return count;
    }

    /**
     * 选中后标蓝
     *
     * @param position
     */
    public void highlightBtn(Activity mActivity, int position) {
        // Positions match onPositionClick's 1–3. A null button or any other position is ignored,
        // and nothing here clears a highlight set earlier.
        switch (position) {
            case 1:
                if (mBtn1 != null) {
                    mBtn1.setTextColor(mActivity.getResources().getColor(R.color.common_color_c1_587cf3));
                    mBtn1.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_list_action_bar_blue));
                }
                break;
            case 2:
                if (mBtn2 != null) {
                    mBtn2.setTextColor(mActivity.getResources().getColor(R.color.common_color_c1_587cf3));
                    mBtn2.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_list_action_bar_blue));
                }
                break;
            case 3:
                if (mBtn3 != null) {
                    mBtn3.setTextColor(mActivity.getResources().getColor(R.color.common_color_c1_587cf3));
                    mBtn3.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_list_action_bar_blue));
                }
                break;

            default:
                break;
        }
    }
}
