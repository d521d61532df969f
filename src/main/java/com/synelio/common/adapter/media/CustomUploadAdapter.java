/*
 * Shows an upload grid of UploadType items, each drawn as either an image cell or a plus cell
 * according to its type, with square cells sized from the given width, padding and column count.
 * Image cells show the local file or the remote image, an optional delete button, upload progress
 * until the upload finishes, a failure overlay when it has not succeeded, and a caption on the
 * first cell. Clicks are only forwarded: preview for finished successful uploads, remove with a
 * position, and plus for adding. No method here changes mSelectedUploadTypeList, so the caller
 * edits that list and notifies the adapter.
 */
package com.synelio.common.adapter.media;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.bean.media.UploadType;
import com.synelio.common.tools.ConvertUtils;
import com.synelio.common.tools.ImageloaderUtils;

import java.util.List;

public class CustomUploadAdapter extends BaseAdapter {
    private Context mContext;
    private int mWidth;
    private int mPadding;
    private int mNumColumns;
    /**
     * A resource id passed to setBackgroundResource for the plus cell. It is applied only when
     * greater than zero, so 0 keeps the layout's own background.
     */
    private int mPlusBackgroundColor;
    private boolean mShowMainView;
    private String mMainViewText;
    private boolean mShowDeleteView;
    private OnItemPlusListener mOnItemPlusListener;
    private OnItemRemoveListener mOnItemRemoveListener;
    private OnItemPreviewListener mOnItemPreviewListener;
    /**
     * These values double as view types, so every UploadType.getType() must return 0 or 1 to stay
     * below getViewTypeCount.
     */
    public static final int UPLOAD_TYPE_IMAGE = 0;
    public static final int UPLOAD_TYPE_PLUS = 1;
    private static final int UPLOAD_TYPE_COUNT = 2;
    private List<UploadType> mSelectedUploadTypeList;

    public void setOnItemPreviewListener(OnItemPreviewListener onItemPreviewListener) {
        this.mOnItemPreviewListener = onItemPreviewListener;
    }

    public void setOnItemPlusListener(OnItemPlusListener onItemPlusListener) {
        this.mOnItemPlusListener = onItemPlusListener;
    }

    public void setOnItemRemoveListener(OnItemRemoveListener onItemRemoveListener) {
        this.mOnItemRemoveListener = onItemRemoveListener;
    }

    public CustomUploadAdapter(Context context, int width, int padding, int numColumns, int plusBackgroundColor, boolean showMainView, String mainViewText, boolean showDeleteView, List<UploadType> selectedUploadTypeList) {
        mContext = context;
        mWidth = width;
        mPadding = padding;
        mNumColumns = numColumns;
        mPlusBackgroundColor = plusBackgroundColor;
        mShowMainView = showMainView;
        mMainViewText = mainViewText;
        mShowDeleteView = showDeleteView;
        mSelectedUploadTypeList = selectedUploadTypeList;
    }

    @Override
    public int getItemViewType(int position) {
        // The list view uses this to hand getView only recycled views of the same type. That is
        // why the holder's null fields below reliably tell image cells from plus cells.
        return mSelectedUploadTypeList.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return UPLOAD_TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return mSelectedUploadTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSelectedUploadTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UploadType selectedUploadType = mSelectedUploadTypeList.get(position);
        ViewHolder holder;
        // A fresh holder leaves the other type's fields null, and every later step tests for null
        // instead of checking the type.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (getItemViewType(position)) {
                case UPLOAD_TYPE_IMAGE:
                    convertView = View.inflate(mContext, R.layout.custom_item_upload_image_view, null);
                    holder.uploadView = (RelativeLayout) convertView.findViewById(R.id.item_upload_image_view);
                    holder.imageView = (ImageView) convertView.findViewById(R.id.item_image);
                    holder.deleteView = (ImageView) convertView.findViewById(R.id.item_delete);
                    holder.progressView = (ProgressBar) convertView.findViewById(R.id.item_progress);
                    holder.failView = (TextView) convertView.findViewById(R.id.item_fail);
                    holder.mainView = (TextView) convertView.findViewById(R.id.item_main);
                    break;
                case UPLOAD_TYPE_PLUS:
                    convertView = View.inflate(mContext, R.layout.custom_item_upload_plus_view, null);
                    holder.plusView = (RelativeLayout) convertView.findViewById(R.id.item_upload_plus_view);
                    if (mPlusBackgroundColor > 0) {
                        holder.plusView.setBackgroundResource(mPlusBackgroundColor);
                    }
                    break;
                default:
                    break;
            }
            // Side = (mWidth - mPadding) / mNumColumns in whole pixels, e.g. (1080 - 40) / 4 =
            // 260, so mNumColumns must not be zero. Width and height are both overwritten, so the
            // MATCH_PARENT values never take effect.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            params.width = params.height = (mWidth - mPadding) / mNumColumns;
            // convertView stays null only when the type matched neither case and fell to the
            // default branch.
            if (convertView != null) {
                convertView.setLayoutParams(params);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder.uploadView != null) {
            // Only a finished and successful upload can be previewed. Otherwise the listener is
            // cleared, so a recycled cell does not keep an earlier row's preview click.
            if (selectedUploadType.isFinish() && selectedUploadType.isSuccess()) {
                holder.uploadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemPreviewListener != null) {
                            mOnItemPreviewListener.onItemPreview(mSelectedUploadTypeList, position);
                        }
                    }
                });
            } else {
                holder.uploadView.setOnClickListener(null);
            }
        }

        if (holder.imageView != null) {
            // When both a local path and a URL are set, both loads run and the URL load is issued
            // last.
            if (!TextUtils.isEmpty(selectedUploadType.getPath())) {
                BaseApplication.getApplicationInstance().displayImg("file://" + selectedUploadType.getPath(), holder.imageView);
            }
            if (!TextUtils.isEmpty(selectedUploadType.getUrl())) {
                // Reads back the cell size set when the view was created and converts it from
                // pixels to dip for the loader.
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
                ImageloaderUtils.displayImg(selectedUploadType.getUrl(), holder.imageView, ConvertUtils.px2dip(mContext, params.width), ConvertUtils.px2dip(mContext, params.height), false);
            }
        }

        if (holder.deleteView != null) {
            if (mShowDeleteView) {
                holder.deleteView.setVisibility(View.VISIBLE);
                // The listener captures this bind's position, so a removal reports the index the
                // cell shows now.
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemRemoveListener != null) {
                            mOnItemRemoveListener.onItemRemove(position);
                        }
                    }
                });
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
        }

        if (holder.progressView != null && holder.mainView != null) {
            // While unfinished, the progress bar shows getProgress(). Once finished it hides, and
            // only position 0 can show mMainViewText, and only when mShowMainView is on.
            if (selectedUploadType.isFinish()) {
                holder.progressView.setVisibility(View.GONE);
                if (mShowMainView) {
                    if (position == 0) {
                        holder.mainView.setText(mMainViewText);
                        holder.mainView.setVisibility(View.VISIBLE);
                    } else {
                        holder.mainView.setVisibility(View.GONE);
                    }
                } else {
                    holder.mainView.setVisibility(View.GONE);
                }
            } else {
                holder.progressView.setVisibility(View.VISIBLE);
                holder.progressView.setProgress(selectedUploadType.getProgress());
                holder.mainView.setVisibility(View.GONE);
            }
        }

        if (holder.failView != null && holder.imageView != null) {
            // The failure overlay depends on isSuccess alone, so an upload not yet marked
            // successful shows it even while its progress bar is visible.
            if (selectedUploadType.isSuccess()) {
                holder.failView.setVisibility(View.GONE);
                holder.imageView.setColorFilter(null);
            } else {
                holder.failView.setVisibility(View.VISIBLE);
                holder.imageView.setColorFilter(mContext.getResources().getColor(R.color.common_color_upload_fail_80121417));
            }
        }

        // Set again on every bind, although the listener does not depend on the position.
        if (holder.plusView != null) {
            holder.plusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemPlusListener != null) {
                        mOnItemPlusListener.onItemPlus();
                    }
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {
        private RelativeLayout uploadView;
        private ImageView imageView;
        private ImageView deleteView;
        private ProgressBar progressView;
        private TextView failView;
        private TextView mainView;
        private RelativeLayout plusView;

        private ViewHolder() {
        }
    }

    public interface OnItemPlusListener {
        void onItemPlus();
    }

    public interface OnItemRemoveListener {
        void onItemRemove(int position);
    }

    public interface OnItemPreviewListener {
        void onItemPreview(List<UploadType> uploadTypeList, int position);
    }
}
