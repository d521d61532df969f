/*
 * Drives an upload grid of UploadType items with two kinds of tile: items of type 1 become the add
 * tile and all others become picture tiles. Each tile is made square from the screen width and the
 * grid's column count when it is first inflated. Taps go to three listeners. The add tile calls
 * the plus listener. A failed picture tile is reset to uploading with progress 0, redrawn and
 * handed to the upload listener. Any other picture tile opens the preview with the whole list and
 * its position. Tiles change only when the items change and the adapter is refreshed.
 */
package com.synelio.common.adapter.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.synelio.common.R;
import com.synelio.common.bean.media.UploadType;
import com.synelio.common.custom_widget.media.OnItemPlusListener;
import com.synelio.common.custom_widget.media.OnItemPreviewListener;
import com.synelio.common.custom_widget.media.OnItemUploadListener;
import com.synelio.common.tools.ImageloaderUtils;
import com.synelio.common.tools.ScreenUtils;

import java.util.List;

/**
 * The grid of pictures to upload: square tiles with upload progress and a failed state, and an
 * "add" tile (type 1). A tap on the add tile asks for a picture, on a failed tile uploads it again,
 * on another tile opens the preview.
 */
public class UploadAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Pixels taken off the screen width before it is divided among the columns.
     */
    private final int mItemSpace;
    private final List<UploadType> mList;
    private OnItemPlusListener mOnItemPlusListener;
    private OnItemPreviewListener mOnItemPreviewListener;
    private OnItemUploadListener mOnItemUploadListener;

    /** itemSpace: the grid's horizontal padding and spacing, px. */
    public UploadAdapter(Context context, int itemSpace, List<UploadType> list) {
        mContext = context;
        mItemSpace = itemSpace;
        mList = list;
    }

    public void setOnItemPlusListener(OnItemPlusListener listener) {
        mOnItemPlusListener = listener;
    }

    public void setOnItemPreviewListener(OnItemPreviewListener listener) {
        mOnItemPreviewListener = listener;
    }

    public void setOnItemUploadListener(OnItemUploadListener listener) {
        mOnItemUploadListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle add tiles and picture tiles separately, so a
        // recycled convertView always comes from the matching layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the add tile; any other value is a picture tile.
        return mList.get(position).getType() == 1 ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UploadType item = mList.get(position);
        boolean plus = item.getType() == 1;
        // The size is set only on inflation; recycled tiles keep the size they were given.
        if (convertView == null) {
            convertView = View.inflate(mContext, plus ? R.layout.custom_item_upload_plus_view
                    : R.layout.custom_item_upload_image_view, null);
            // The column count comes from a GridView parent, kept at least 1 so the division below
            // never divides by zero; any other parent uses 4.
            int columns = parent instanceof GridView ? Math.max(1, ((GridView) parent).getNumColumns()) : 4;
            // Example: a 1080 px screen, itemSpace 40 and 4 columns give (1080 - 40) / 4 = 260 px
            // per side; integer division drops any remainder.
            int side = (ScreenUtils.getScreenWidth(mContext) - mItemSpace) / columns;
            convertView.setLayoutParams(new AbsListView.LayoutParams(side, side));
        }
        if (plus) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemPlusListener != null) {
                        mOnItemPlusListener.onItemPlus();
                    }
                }
            });
            // The add tile has no picture, progress or failure views to bind, so it returns here.
            return convertView;
        }
        // The item's path is read as a local file.
        ImageloaderUtils.displayImg("file://" + item.getPath(), (ImageView) convertView.findViewById(R.id.item_image));
        // The delete badge is hidden on every picture tile.
        convertView.findViewById(R.id.item_delete).setVisibility(View.GONE);
        ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.item_progress);
        progress.setProgress(item.getProgress());
        // The bar shows only while an upload is running, that is, success still true and finish
        // not yet set; a failed item hides it.
        progress.setVisibility(item.isSuccess() && !item.isFinish() ? View.VISIBLE : View.GONE);
        // A failed item shows the failure mark instead of the bar.
        convertView.findViewById(R.id.item_fail).setVisibility(item.isSuccess() ? View.GONE : View.VISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed tile retries: it is set back to success with progress 0 and redrawn
                // before the upload listener runs, so the bar appears at once. The reset happens
                // even when no upload listener is set.
                if (!item.isSuccess()) {
                    item.setSuccess(true);
                    item.setProgress(0);
                    notifyDataSetChanged();
                    if (mOnItemUploadListener != null) {
                        mOnItemUploadListener.onItemUpload(item.getPath());
                    }
                } else if (mOnItemPreviewListener != null) {
                    // The preview gets the whole list, add tile included, and the tapped position.
                    mOnItemPreviewListener.onItemPreview(mList, position);
                }
            }
        });
        return convertView;
    }
}
