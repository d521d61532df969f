/*
 * Shows a popup with up to three round buttons (default, edit and delete) over a chosen item view,
 * built and shown in one step by Builder.create. The Builder inflates the menu layout and gathers
 * text, colors, sizes and click listeners. On create it configures the three CircleTextView
 * children, sizes them, wires their clicks, hands its settings to the new popup's
 * EasyPopupController through popupApply, and shows the window at the recorded item location. Each
 * button click runs its optional listener and then dismisses the popup. dismiss resets the
 * background alpha to 1 and clears the controller.
 */
package com.synelio.common.custom_widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.synelio.common.R;
import com.synelio.common.tools.ConvertUtils;
import com.synelio.common.tools.rsa.StringUtils;

public class MenuPopupWindow extends PopupWindow {

  /**
   * Static, so every instance shares it; each create replaces it, and the three circles of one
   * popup share the same object.
   */
  private static FrameLayout.LayoutParams params;
  private EasyPopupController mController;
  private EasyPopupSetting mSetting;

  /**
   * Private, so instances come only from Builder.create. getWidth and getHeight read this
   * instance's own mSetting, not the Builder's one that is passed to popupApply.
   */
  private MenuPopupWindow(Context context) {
    this.mSetting = new EasyPopupSetting(context);
    this.mController = new EasyPopupController(context, this);
  }

  /**
   * 手动调用依次测试view宽高
   */
  public static void measureWidthAndHeight(View view) {
    // UNSPECIFIED with size 0 lets the view take its content size, so its measured width and
    // height can be read before it is shown.
    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    view.measure(w, h);
  }

  /**
   * 获取控制器
   *
   * @return 控制器
   */
  public EasyPopupController getController() {
    return mController;
  }

  @Override
  public int getWidth() {
    return mSetting.getWidth();
  }

  @Override
  public int getHeight() {
    return mSetting.getHeight();
  }

  /**
   * Runs the normal dismiss first, then resets the background alpha to 1.0f and clears the
   * controller; button clicks close through this path too.
   */
  @Override
  public void dismiss() {
    super.dismiss();
    mController.setBackgroundAlpha(1.0f);
    mController.clearPopWindow();
  }

  public static class Builder {
    private MenuPopupWindow popupWindow;
    /**
     * Zero in the color, text size, padding and height fields means not set, and create then keeps
     * the layout value or a default, so 0 cannot be used as a real color.
     */
    private int mDefaultBgColor;
    private int mDeleteBgColor;
    private int mEditBgColor;
    private String mDefaultText;
    private String mDeleteText;
    private String mEditText;
    private boolean mIsShowDefault;
    private int mPaddingVertical;
    private boolean mIsShowDelete;
    private boolean mIsShowModifi;
    private int textSize;
    /**
     * Window coordinates of the item view, filled by setView; they stay 0,0 if setView is never
     * called, and create shows the popup at these coordinates.
     */
    private int[] location = new int[2];
    private Drawable drawable;
    private EasyPopupSetting mSetting;
    private View mView;
    private DeleteClickListener mDeleteClickListener;
    private ModifiClickListener mModifiClickListener;
    private DefaultClickListener mDefaultClickListener;
    private int mHeight = 0;
    /**
     * 10 dp in pixels, used as the vertical padding when none is set.
     */
    private int defaultPadding;

    /**
     * Inflates the menu layout once; create later looks up its children and applies these settings
     * to them.
     */
    public Builder(Context context) {
      this.mSetting = new EasyPopupSetting(context);
      mView = View.inflate(context, R.layout.menu_popupwindow_layout, null);
      mSetting.setView(mView);
      defaultPadding = ConvertUtils.dip2px(context, 10);
    }

    /**
     * When nonzero, create makes each circle side this many pixels minus the vertical padding.
     */
    public Builder setHeight(int px) {
      mHeight = px;
      return this;
    }

    /**
     * Copies the item's current size and window position; call it after the item has been laid
     * out, because getWidth and getHeight return 0 before that. A later setSize overrides the size
     * but not the position.
     */
    public Builder setView(View itemView) {
      mSetting.setWidth(itemView.getWidth());
      mSetting.setHeight(itemView.getHeight());
      itemView.getLocationInWindow(location);
      return this;
    }

    /**
     * Despite the dp name, the value reaches Paint.setTextSize unconverted and is used as pixels;
     * 0 keeps each circle's own size.
     */
    public Builder setTextSize(int sizeDp) {
      textSize = sizeDp;
      return this;
    }

    public Builder setDefaultText(String text) {
      mDefaultText = text;
      return this;
    }

    public Builder setDeleteText(String text) {
      mDeleteText = text;
      return this;
    }

    public Builder setModifiText(String text) {
      mEditText = text;
      return this;
    }

    /**
     * Takes a color value, not a resource id, since it is passed straight to
     * CircleTextView.setBgColor; the same holds for the edit and delete colors.
     */
    public Builder setDefaultBgColor(int colorRes) {
      mDefaultBgColor = colorRes;
      return this;
    }

    public Builder setEditBgColor(int colorRes) {
      mEditBgColor = colorRes;
      return this;
    }

    public Builder setDeleteBgColor(int colorRes) {
      mDeleteBgColor = colorRes;
      return this;
    }

    public Builder setIsDefault(boolean isDefault) {
      mIsShowDefault = isDefault;
      return this;
    }

    /**
     * A nonzero value also sets the content layout padding: this value top and bottom, and 70 dp
     * left and right.
     */
    public Builder setPaddingVertical(int px) {
      mPaddingVertical = px;
      return this;
    }

    public Builder setIsDelete(boolean isDelete) {
      mIsShowDelete = isDelete;
      return this;
    }

    public Builder setIsModifi(boolean isModifi) {
      mIsShowModifi = isModifi;
      return this;
    }

    /**
     * 设置背景透明度
     *
     * @param alpha 透明度
     * @return this
     */
    public Builder setBackgroundAlpha(float alpha) {
      mSetting.setAlpha(alpha);
      return this;
    }

    /**
     * 设置宽高
     *
     * @param width  宽度
     * @param height 高度
     * @return this
     */
    public Builder setSize(int width, int height) {
      mSetting.setWidth(width);
      mSetting.setHeight(height);
      return this;
    }

    public Builder setAnim(int animId) {
      mSetting.setStyleId(animId);
      return this;
    }

    /**
     * 点击范围外是否隐藏
     *
     * @param touchHide 是否隐藏
     * @return this
     */
    public Builder setOutsideTouchHide(boolean touchHide) {
      mSetting.setOutSizeHide(touchHide);
      return this;
    }

    /**
     * 设置 popWindow 背景色
     *
     * @param color 背景色
     * @return this
     */
    public Builder setBackgroundColor(int color) {
      mSetting.setBackgroundColor(color);
      return this;
    }

    /**
     * 设置子控件点击监听
     *
     * @param childClickListener 监听器
     * @return this
     */
    public Builder setOnDeleteClickListener(DeleteClickListener childClickListener) {
      this.mDeleteClickListener = childClickListener;
      return this;
    }

    public Builder setOnModifiClickListener(ModifiClickListener childClickListener) {
      this.mModifiClickListener = childClickListener;
      return this;
    }

    public Builder setOnDefaultClickListener(DefaultClickListener childClickListener) {
      this.mDefaultClickListener = childClickListener;
      return this;
    }


    /**
     * 创建 popWindow
     *
     * @return popWindow
     */
    public MenuPopupWindow create() {
      // Creates a new popup on each call, and the popup is shown at the end of this method, so
      // calling create twice shows two popups.
      popupWindow = new MenuPopupWindow(mSetting.getContext());
      drawable = new ColorDrawable(Color.TRANSPARENT);
      LinearLayout mContentLayout = (LinearLayout) mView.findViewById(R.id.content_layout);
      // This check runs before the default padding is filled in, so without an explicit padding
      // the layout keeps its own padding and the 10 dp default only affects the circle size.
      if (mPaddingVertical != 0)
        mContentLayout.setPadding(ConvertUtils.dip2px(mSetting.getContext(), 70), mPaddingVertical, ConvertUtils.dip2px(mSetting.getContext(), 70), mPaddingVertical);

      CircleTextView mDefaultCircle = ((CircleTextView) mView.findViewById(R.id.default_cirlce));
      CircleTextView mEditCircle = ((CircleTextView) mView.findViewById(R.id.edit_circle));
      CircleTextView mDeleteCircle = ((CircleTextView) mView.findViewById(R.id.delete_cirlce));
      if (textSize != 0) {
        mDefaultCircle.setTextSize(textSize);
        mEditCircle.setTextSize(textSize);
        mDeleteCircle.setTextSize(textSize);
      }
      // Text and colors replace the layout values only when they were set on the Builder.
      if (StringUtils.isNoneNullString(mDefaultText)) {
        mDefaultCircle.setText(mDefaultText);
      }
      if (StringUtils.isNoneNullString(mDeleteText)) {
        mDeleteCircle.setText(mDeleteText);
      }
      if (StringUtils.isNoneNullString(mEditText)) {
        mEditCircle.setText(mEditText);
      }
      if (mDefaultBgColor != 0) {
        mDefaultCircle.setBgColor(mDefaultBgColor);
      }
      if (mEditBgColor != 0) {
        mEditCircle.setBgColor(mEditBgColor);
      }
      if (mDeleteBgColor != 0) {
        mDeleteCircle.setBgColor(mDeleteBgColor);
      }

      if (mPaddingVertical == 0) mPaddingVertical += defaultPadding;
      // With an explicit height, the side is mHeight minus the padding: 200 px with 20 px padding
      // gives 180 px circles.
      if (mHeight != 0)
        params = new FrameLayout.LayoutParams(mHeight - mPaddingVertical, mHeight - mPaddingVertical);
      else {
        // Otherwise the side must fit three circles into the width left after 70 dp margins on
        // each side, and into the height minus the top and bottom padding. At 2x density a width
        // of 1080 gives (1080 - 280) / 3 = 266, and a height of 200 with 20 px padding gives 160,
        // so the side is 160.
        int width = (mSetting.getWidth() - ConvertUtils.dip2px(mSetting.getContext(), 70) * 2) / 3;
        int height = mSetting.getHeight() - mPaddingVertical * 2;
        params = new FrameLayout.LayoutParams(Math.min(width, height), Math.min(width, height));
      }
      // One params object for all three circles keeps them equal squares, which onDraw needs so
      // that its circle fits.
      params.gravity = Gravity.CENTER;
      mDefaultCircle.setLayoutParams(params);
      mEditCircle.setLayoutParams(params);
      mDeleteCircle.setLayoutParams(params);

      FrameLayout mDefaultLayout = (FrameLayout) mView.findViewById(R.id.default_layout);
      FrameLayout mDeleteLayout = (FrameLayout) mView.findViewById(R.id.delete_layout);
      FrameLayout mEditLayout = (FrameLayout) mView.findViewById(R.id.edit_layout);
      // Only a flagged layout is set VISIBLE and gets a click handler; an unflagged one keeps the
      // visibility from the layout file. Each handler calls its listener if one is set and then
      // always dismisses.
      if (mIsShowDelete) {
        mDeleteLayout.setVisibility(View.VISIBLE);
        mDeleteLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (mDeleteClickListener != null) {
              mDeleteClickListener.onDelete(view);
            }
            popupWindow.dismiss();
          }
        });
      }
      if (mIsShowDefault) {
        mDefaultLayout.setVisibility(View.VISIBLE);
        mDefaultLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (mDefaultClickListener != null) {
              mDefaultClickListener.onDefault(view);
            }
            popupWindow.dismiss();
          }
        });
      }
      if (mIsShowModifi) {
        mEditLayout.setVisibility(View.VISIBLE);
        mEditLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (mModifiClickListener != null) {
              mModifiClickListener.onModifi(view);
            }
            popupWindow.dismiss();
          }
        });
      }

      // Hands the Builder's settings to the new popup's controller, then measures the popup view
      // the controller holds at its content size.
      mSetting.popupApply(popupWindow.getController());
      MenuPopupWindow.measureWidthAndHeight(popupWindow.getController().getmPopupView());
      if (popupWindow != null) {
        // A transparent background drawable, so only the layout's own drawing shows.
        popupWindow.setBackgroundDrawable(drawable);
        int x = location[0];
        int y = location[1];
        // Shown at once with top-left gravity at the item's window coordinates, lining the menu's
        // top-left corner up with the item's.
        popupWindow.showAtLocation(mView, Gravity.TOP | Gravity.LEFT, x, y);
      }
      return popupWindow;
    }
  }

  /**
   * 子控件点击监听对象
   */
  public interface ChildClickListener {
    /**
     * 子 View 点击回调
     *
     * @param position    当前 item 的位置
     * @param targetView  目标 view
     */
    void getChildView(int position, View targetView);
  }

  /**
   * Each of the three listeners is optional; the popup dismisses after a click whether or not a
   * listener is set.
   */
  public interface DeleteClickListener {
    /**
     * 子 View 点击回调
     *
     * @param targetView 目标 view
     */
    void onDelete(View targetView);
  }
  public interface ModifiClickListener {
    /**
     * 子 View 点击回调
     *
     * @param targetView 目标 view
     */
    void onModifi(View targetView);
  }
  public interface DefaultClickListener {
    /**
     * 子 View 点击回调
     *
     * @param targetView 目标 view
     */
    void onDefault(View targetView);
  }
}
