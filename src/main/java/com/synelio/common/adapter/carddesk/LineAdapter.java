/*
 * Shows product entries as cards in a RecyclerView, each sized from a height passed in by the
 * caller. Each card binds its image, goods name, two attribute values, seller name and quantity. A
 * card whose bean flag is true shows the selection mark and a different background. A tap hands
 * the whole list and the tapped position to the registered listener. Holders are marked not
 * recyclable, so the RecyclerView does not put them into its recycle pool.
 */
package com.synelio.common.adapter.carddesk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.bean.CommonClassOfOneProductAndMultipleCodesBean;
import com.synelio.common.tools.BitmapUtil;
import com.synelio.common.tools.ConvertUtils;
import com.synelio.common.tools.ImageloaderUtils;
import com.synelio.common.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通行证目的地适配器
 */
public class LineAdapter extends RecyclerView.Adapter<LineAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private List<CommonClassOfOneProductAndMultipleCodesBean> mList = new ArrayList<>();
    /**
     * Available height in pixels from which each card's width and height are derived.
     */
    private int height;

    public LineAdapter(Context context, List<CommonClassOfOneProductAndMultipleCodesBean> mList, int height) {
        this.mList = mList;
        this.context = context;
        this.height = height;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_pass_item, parent, false);
        return new ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Cards are 150dp shorter than the given height and 1.14 times as wide as they are tall;
        // with height 1000px and 150dp equal to 300px, heights is 700 and width is 700 * 114 / 100
        // = 798, with integer division dropping any fraction.
        int width = (height - ConvertUtils.dip2px(context, 150)) * 114 / 100;
        int heights = height - ConvertUtils.dip2px(context, 150);
        LogUtils.showLog(width + "");
        holder.mItemLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, heights));
        // With no media URL a bundled default picture is shown with corners rounded at radius 5;
        // otherwise the URL is loaded as a rounded image.
        if (mList.get(position).getMediaUrl() == null) {
            Bitmap desBip = BitmapUtil.getRoundedCornerBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_head_picture), 5);
            holder.goodView.setImageBitmap(desBip);
        } else {
            ImageloaderUtils.displayRoundImg(ImageloaderUtils.getImageLoader(), mList.get(position).getMediaUrl(), holder.goodView);
        }
        holder.name.setText(mList.get(position).getGoodsName());
        holder.shuxing.setText(mList.get(position).getValueone());
        holder.shuxingtwo.setText(mList.get(position).getValuetwo());
        holder.enterpriseName.setText(mList.get(position).getSellerName());
        holder.containerInventory.setText(mList.get(position).getAllQty());
        // The listener gets the full list plus position, so it can change other entries' flags as
        // well.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClickListener(mList, position);
                }
            }
        });
        // Flag and mark are set in both branches so each card shows only its own bean's state.
        if (mList.get(position).isIstrue()) {
            holder.view.setVisibility(View.VISIBLE);
            holder.item.setBackgroundResource(R.drawable.common_btn7_normal_line_one_wirit_shape);
        } else {
            holder.item.setBackgroundResource(R.drawable.common_btn7_normal_most_wirit_shape);
            holder.view.setVisibility(View.GONE);
        }
        // Holders marked this way are not placed into the RecyclerView's recycle pool once
        // scrolled away, so new rows come from onCreateViewHolder.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up all card views once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView goodView;
        private TextView name, containerInventory, enterpriseName, shuxing, shuxingtwo;
        private ImageView view;
        private RelativeLayout background, mItemLayout;
        private LinearLayout item;

        public ViewHolder(View itemView) {
            super(itemView);
            goodView = (ImageView) itemView.findViewById(R.id.good_imgview_view);
            name = (TextView) itemView.findViewById(R.id.name_show_daiew);
            containerInventory = (TextView) itemView.findViewById(R.id.container_inventory_textview);
            enterpriseName = (TextView) itemView.findViewById(R.id.enterprise_name_textview);
            view = (ImageView) itemView.findViewById(R.id.selection_btn);
            item = (LinearLayout) itemView.findViewById(R.id.the_backgroud_view);
            shuxing = (TextView) itemView.findViewById(R.id.name_show_view);
            shuxingtwo = (TextView) itemView.findViewById(R.id.name_show_view_two);
            background = (RelativeLayout) itemView.findViewById(R.id.view_background);
            mItemLayout = (RelativeLayout) itemView.findViewById(R.id.item);
        }
    }

    public interface OnItemClickListener {
        void OnItemClickListener(List<CommonClassOfOneProductAndMultipleCodesBean> alAllInventories, int position);
    }
}
