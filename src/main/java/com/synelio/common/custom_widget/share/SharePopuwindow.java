/*
 * Shows a bottom popup holding a four-column grid of ShareItem entries and reports item taps to an
 * OnSheetItemClickListener. Callers chain showCancleBtn, addItem, setContent and
 * setOnSheetItemClickListener, then call showPop, which opens the popup through PopUpUtils with
 * this object as its ChildClickListener. In getChildView the grid and the optional cancel bar are
 * bound, and the inner GridViewAdapter renders each item from the shared list. After that,
 * changeShowType switches one item between content, loading and hidden, and hidePop closes the
 * popup if it is showing.
 */
package com.synelio.common.custom_widget.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.custom_widget.popupwindow.EasyPopupWindow;
import com.synelio.common.tools.PopUpUtils;
import com.synelio.common.tools.ToastUtils;

import java.util.LinkedList;
import java.util.List;

public class SharePopuwindow implements EasyPopupWindow.ChildClickListener, View.OnClickListener {

    /**
     * Assigned by showPop, and hidePop and the cancel bar dismiss through it, so it is null until
     * the popup has been shown.
     */
    private EasyPopupWindow easyPopupWindow;
    private Context mContext;
    private GridView gridView;
    /**
     * Created by the first addItem and shared by reference with the adapter, so state changes made
     * through changeShowType appear on the next redraw.
     */
    private List<ShareItem> list;
    private LinearLayout bottomLin;
    private TextView bottomBtn;
    private boolean isShowCancleBtn = false;
    private Dialog mDialog;
    /**
     * Exists only after getChildView has run, so changeShowType needs the popup to have been shown
     * first.
     */
    private GridViewAdapter gridViewAdapter;
    private ShareContent content;
    private OnSheetItemClickListener listener;

    public SharePopuwindow(Context context) {
        this.mContext = context;
    }

    /**
     * Always creates a new instance.
     */
    public static SharePopuwindow getInstance(Context context) {
        return new SharePopuwindow(context);
    }

    @Override
    public final void getChildView(int layoutId, View view) {
        // Reads isShowCancleBtn and list as they are at this moment, so showCancleBtn and at least
        // one addItem call must come before showPop.
        gridView = (GridView) view.findViewById(R.id.bottom_gridview_id);
        bottomLin = (LinearLayout) view.findViewById(R.id.share_bottom_btn_lin);
        bottomBtn = (TextView) view.findViewById(R.id.share_bottom_btn_id);
        //是否需要底部的取消按钮
        if (!isShowCancleBtn) {
            bottomLin.setVisibility(View.GONE);
        } else {
            bottomLin.setVisibility(View.VISIBLE);
            bottomLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    easyPopupWindow.dismiss();
                }
            });
        }
        gridViewAdapter = new GridViewAdapter(list, mContext);
        gridView.setAdapter(gridViewAdapter);
        // Fixed at four columns whatever the item count, so five items give two rows with one item
        // in the second.
        gridView.setNumColumns(4);
    }

    /**
     * 是否显示取消按钮
     *
     * @param isShowCancleBtn
     * @return
     */
    public SharePopuwindow showCancleBtn(boolean isShowCancleBtn) {
        this.isShowCancleBtn = isShowCancleBtn;
        return this;
    }

    /**
     * 添加分享或者其他功能
     *
     * @param imgRes
     * @param title
     * @param tag
     * @return
     */
    public SharePopuwindow addItem(int imgRes, String title, Object tag, boolean showProgress) {
        if (list == null) {
            list = new LinkedList<>();
        }
        // Items keep insertion order, which is the order the grid shows them; this overload also
        // sets the progress flag.
        list.add(new ShareItem(imgRes, title, tag, showProgress));
        return this;
    }

    public SharePopuwindow addItem(int imgRes, String title, Object tag) {
        if (list == null) {
            list = new LinkedList<>();
        }
        list.add(new ShareItem(imgRes, title, tag));
        return this;
    }

    /**
     * 改变item的状态
     */
    public SharePopuwindow changeShowType(Object tag, ShareItem.TypeState typeState) {
        // Only the first item whose tag equals the given one is changed; if none matches, the grid
        // is still refreshed unchanged.
        for (ShareItem item : list) {
            if (item.getTag().equals(tag)) {
                item.setTypeState(typeState);
                break;
            }
        }
        gridViewAdapter.notifyDataSetChanged();
        return this;
    }

    /**
     * 点击事件回调
     *
     * @param listener
     * @return
     */
    public SharePopuwindow setOnSheetItemClickListener(OnSheetItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public final void onClick(View v) {
        // Only warns through a toast when no ShareContent was set, while grid taps go through the
        // adapter's own listeners.
        if (content == null) {
            ToastUtils.showToast(R.string.share_share_needcontent);
        }
    }

    /**
     * 分享的内容ShareContent
     *
     * @param content
     * @return
     */
    public SharePopuwindow setContent(ShareContent content) {
        this.content = content;
        return this;
    }

    /**
     * 显示popuwindow
     */
    public void showPop() {
        // Anchored at the Activity's root content view, so mContext must be an Activity; this
        // object is passed as the ChildClickListener whose getChildView binds the inflated layout.
        easyPopupWindow = PopUpUtils.showPopUpBottom(R.layout.share_bottom_layout, mContext, ((Activity) mContext).findViewById(android.R.id.content), true, this);

    }

    /**
     * OnDismiss
     */
    public void hidePop() {
        // Does nothing if showPop has not run yet or the popup is already closed.
        if (easyPopupWindow != null && easyPopupWindow.isShowing())
            easyPopupWindow.dismiss();
    }

    public interface OnSheetItemClickListener {
        /**
         * 点击回调
         *
         * @param shareDialog
         * @param tag         所点击进来的tag标识(主要区分点击的item)
         */
        void onClick(SharePopuwindow shareDialog, Object tag);
    }

    /**
     * GridView 的适配器
     */
    class GridViewAdapter extends BaseAdapter {
        /**
         * The same list object the outer class fills and changeShowType modifies.
         */
        List<ShareItem> list;
        Context mContext;

        public GridViewAdapter(List<ShareItem> list, Context mcontext) {
            this.list = list;
            this.mContext = mcontext;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final GridViewHoder hoder;
            // Views are recycled through the holder stored as the tag, so every branch below sets
            // all visibilities and listeners again rather than relying on the previous bind.
            final ShareItem item = list.get(position);
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.share_item_content, null);
                hoder = new GridViewHoder(convertView);
                convertView.setTag(hoder);
            } else {
                hoder = (GridViewHoder) convertView.getTag();
            }
            hoder.shareTxt.setText(item.getTitle());
            hoder.shareImg.setImageResource(item.getImageRes());

            hoder.lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item's tag so the caller can tell which entry was tapped, and a
                    // listener must be set before any tap.
                    listener.onClick(SharePopuwindow.this, item.getTag());
                }
            });
            // 加载中时拦截点击
            hoder.loadingRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            switch (item.getTypeState()) {
                case CONTENT:
                    hoder.lin.setVisibility(View.VISIBLE);
                    hoder.shareTxt.setVisibility(View.VISIBLE);
                    hoder.shareImg.setVisibility(View.VISIBLE);
                    hoder.loadingRel.setVisibility(View.GONE);
                    hoder.loadingImg.setVisibility(View.GONE);
                    // Stops a spin left over from when this recycled view last showed a LOADING
                    // item.
                    hoder.loadingImg.clearAnimation();
                    break;
                case LOADING:
                    hoder.shareTxt.setVisibility(View.GONE);
                    hoder.shareImg.setVisibility(View.GONE);
                    hoder.lin.setVisibility(View.GONE);
                    hoder.loadingRel.setVisibility(View.VISIBLE);
                    hoder.loadingImg.setVisibility(View.VISIBLE);
                    if (hoder.loadingImg != null) {
                        // The rotation is loaded and started on every bind while LOADING, with a
                        // linear interpolator so it turns at an even speed.
                        Animation circle_anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_round_rotate);
                        LinearInterpolator interpolator = new LinearInterpolator();
                        circle_anim.setInterpolator(interpolator);
                        if (circle_anim != null) {
                            hoder.loadingImg.startAnimation(circle_anim);
                        }
                    }
                    break;
                case NONE:
                    hoder.shareTxt.setVisibility(View.GONE);
                    hoder.shareImg.setVisibility(View.GONE);
                    hoder.loadingImg.setVisibility(View.GONE);
                    hoder.loadingRel.setVisibility(View.GONE);
                    hoder.lin.setVisibility(View.GONE);
                    hoder.loadingImg.clearAnimation();
                    break;
            }
            return convertView;
        }

        class GridViewHoder {
            ImageView shareImg, loadingImg;
            TextView shareTxt;
            RelativeLayout lin, loadingRel;

            /**
             * Looks up the five child views of share_item_content once per inflated view so
             * getView can reuse them.
             */
            public GridViewHoder(View view) {
                lin = (RelativeLayout) view.findViewById(R.id.share_lin);
                loadingRel = (RelativeLayout) view.findViewById(R.id.share_lin_loading);
                loadingImg = (ImageView) view.findViewById(R.id.share_content_loading);
                shareImg = (ImageView) view.findViewById(R.id.share_content_img);
                shareTxt = (TextView) view.findViewById(R.id.share_content_txt);
            }

        }
    }
}
