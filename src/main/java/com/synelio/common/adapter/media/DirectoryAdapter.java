/*
 * Fills each folder row with the folder's first image, its name and its image count through the
 * chained ViewHolder setters; the caller supplies the row layout.
 */
package com.synelio.common.adapter.media;

import android.content.Context;

import com.synelio.common.R;
import com.synelio.common.bean.media.ImageFolder;

import java.util.List;

public class DirectoryAdapter extends CommonAdapter<ImageFolder> {
    private Context mContext;

    public DirectoryAdapter(Context context, int layoutId, List<ImageFolder> imageFolderList) {
        super(context, layoutId, imageFolderList);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, ImageFolder imageFolder) {
        // The third loadImage argument is the common_dimen_dp3 size in pixels, and concatenating
        // with "" turns the int count into a String.
        holder
                .loadImage(R.id.directory_item_image, imageFolder.getFirstImagePath(), mContext.getResources().getDimensionPixelSize(R.dimen.common_dimen_dp3))
                .setText(R.id.directory_item_name, imageFolder.getName())
                .setText(R.id.directory_item_count, "" + imageFolder.getCount());
    }
}
