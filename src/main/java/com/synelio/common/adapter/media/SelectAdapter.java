/*
 * Shows image paths as square cells one third of the screen wide, e.g. 360 px on a 1080 px screen,
 * with the selection marker always hidden. Tapping a cell only reports its path to the
 * OnItemSelectListener; the adapter keeps no selection state.
 */
package com.synelio.common.adapter.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synelio.common.R;
import com.synelio.common.custom_widget.media.OnItemSelectListener;
import com.synelio.common.tools.ScreenUtils;

import java.util.List;

public class SelectAdapter extends CommonAdapter<String> {
    private OnItemSelectListener mOnItemSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.mOnItemSelectListener = onItemSelectListener;
    }

    public SelectAdapter(Context context, List<String> imagePathList) {
        super(context, R.layout.item_image, imagePathList);
    }

    @Override
    public void convert(ViewHolder holder, final String path) {
        ImageView imageView = holder.getView(R.id.item_image);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // mContext is not declared in this class, so it is inherited from CommonAdapter.
        params.width = params.height = ScreenUtils.getScreenWidth(mContext) / 3;
        imageView.setLayoutParams(params);

        holder
                .loadImage(R.id.item_image, path)
                .getView(R.id.item_selected).setVisibility(View.GONE);

        // The listener is replaced on each bind, so a recycled cell reports the path it shows now.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemSelectListener != null) {
                    mOnItemSelectListener.onItemSelect(path);
                }
            }
        });
    }
}
