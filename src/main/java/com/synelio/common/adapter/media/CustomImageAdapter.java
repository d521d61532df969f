/*
 * Shows a grid of image paths from which the user can pick up to mMaxCount images. A picked image
 * is dimmed with a color filter and shows a selected marker. The selection lives in
 * mSelectedImageList: convert reads it to restore a recycled cell's look, and the click listener
 * changes it and updates that cell in place rather than redrawing the list. After each accepted
 * change the listener receives the current selection.
 */
package com.synelio.common.adapter.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synelio.common.R;
import com.synelio.common.common.Common;
import com.synelio.common.tools.ScreenUtils;
import com.synelio.common.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomImageAdapter extends CommonAdapter<String> {
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private int mMaxCount;
    /**
     * Holds paths in the order they were picked. contains and remove compare strings by equality,
     * so duplicate paths in the source list share one selection state.
     */
    private List<String> mSelectedImageList = new ArrayList<>();

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public CustomImageAdapter(Context context, List<String> imagePathList, int maxCount) {
        super(context, R.layout.item_image, imagePathList);
        mContext = context;
        mMaxCount = maxCount;
    }

    @Override
    public void convert(final ViewHolder holder, final String path) {
        final ImageView imageView = holder.getView(R.id.item_image);
        if (mSelectedImageList.contains(path)) {
            imageView.setColorFilter(mContext.getResources().getColor(R.color.common_color_upload_fail_99000000));
            holder.setImageResource(R.id.item_selected, R.drawable.picture_selected);
        } else {
            imageView.setColorFilter(null);
            holder.setImageResource(R.id.item_selected, R.drawable.picture_unselected);
        }

        // Cells are square: one sixth of the screen width when
        // Common.getInstance().isHorizontalAlive() is true, otherwise one third. On a 1080 px wide
        // screen that is 180 px or 360 px.
        if (Common.getInstance().isHorizontalAlive()) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = params.height = ScreenUtils.getScreenWidth(mContext) / 6;
            imageView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = params.height = ScreenUtils.getScreenWidth(mContext) / 3;
            imageView.setLayoutParams(params);
        }

        holder.loadImage(R.id.item_image, path);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedImageList.contains(path)) {
                    mSelectedImageList.remove(path);
                    imageView.setColorFilter(null);
                    holder.setImageResource(R.id.item_selected, R.drawable.picture_unselected);
                } else {
                    // This is the same as size >= mMaxCount. With mMaxCount 9 and nine picked, a
                    // tenth click shows the limit toast and returns before the listener is called.
                    // Deselecting is always allowed.
                    if (mSelectedImageList.size() > mMaxCount - 1) {
                        ToastUtils.showToast(String.format(mContext.getResources().getString(R.string.has_select_max_count), mMaxCount));
                        return;
                    }
                    mSelectedImageList.add(path);
                    imageView.setColorFilter(mContext.getResources().getColor(R.color.common_color_upload_fail_99000000));
                    holder.setImageResource(R.id.item_selected, R.drawable.picture_selected);
                }
                if (mOnItemClickListener != null) {
                    // Passes the field's own list, so the listener also sees later changes to the
                    // selection.
                    mOnItemClickListener.onItemClick(mSelectedImageList);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(List<String> selectedImagePathList);
    }
}
