/*
 * Lists already-picked AddPowerBean items, one row each, using the shared item_base_add_power
 * layout. getView sets each row's name and shows the picture only when the constructor asked for
 * images. It always hides the tick icon. It then sets a long-press handler that reports the item,
 * its position and the row's LinearLayout to the listener given to setOnLongClickListener. The
 * list is kept by reference, so changes to it show once notifyDataSetChanged is called.
 */
package com.synelio.common.adapter.basesign;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.bean.basesign.AddPowerBean;
import com.synelio.common.tools.ImageloaderUtils;

import java.util.List;

/**
 * The items already picked for a tag (picture optional, name); a long press on a row goes to the
 * {@link onLongClickListener} with the item, its position and the row.
 */
public class SelectedSignAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<AddPowerBean.ListBean> mList;
    private final boolean mIsShowImage;
    /**
     * Side of the picture in pixels, read once from the 45dp dimension resource and used as both
     * width and height for every image load.
     */
    private final float mDimension;
    private onLongClickListener mOnLongClickListener;

    public SelectedSignAdapter(Context context, List<AddPowerBean.ListBean> list, boolean isShowImage, boolean isHaveSubItem) {
        mContext = context;
        mList = list;
        mIsShowImage = isShowImage;
        mDimension = context.getResources().getDimension(R.dimen.common_dimen_dp45);
    }

    public interface onLongClickListener {
        void longClickListener(AddPowerBean.ListBean listBean, int pos, LinearLayout ll);
    }

    public void setOnLongClickListener(onLongClickListener listener) {
        mOnLongClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so a reused convertView keeps whatever the last bind set; every view
        // below is therefore set on each call, not only at inflation.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_base_add_power, null);
        }
        final LinearLayout row = (LinearLayout) convertView.findViewById(R.id.ll);
        ImageView pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        // The tick is hidden on every row, since this list only shows items that are already
        // picked.
        convertView.findViewById(R.id.iv_select).setVisibility(View.GONE);
        final AddPowerBean.ListBean bean = mList.get(position);
        if (mIsShowImage) {
            pic.setVisibility(View.VISIBLE);
            ImageloaderUtils.displayImg(bean.getRelaContentUrl(), pic, mDimension, mDimension, false);
        } else {
            pic.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getRelaContentName());
        // A new handler replaces the old one on each bind, so a recycled row reports its current
        // item and position rather than those it was first inflated for.
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnLongClickListener != null) {
                    mOnLongClickListener.longClickListener(bean, position, row);
                }
                // Returning true consumes the long press, so no click follows it, even when no
                // listener is set.
                return true;
            }
        });
        return convertView;
    }
}
