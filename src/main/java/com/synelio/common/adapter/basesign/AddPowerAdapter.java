/*
 * Lists permission entries as rows with a selection icon, a name and, when enabled, a square
 * picture. The selection icon follows each bean's selected flag, and a tap on the row hands that
 * bean to the registered listener. The adapter never changes the flag itself, so the caller has to
 * update the bean and refresh the list for the icon to change.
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

import java.util.ArrayList;

/**
 * 添加权限适配器
 * <p>
 */
public class AddPowerAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<AddPowerBean.ListBean> mList;
    private boolean mIsShowImage;
    private boolean mIsHaveSubItem;
    /**
     * Read once from the 45dp dimension resource and used as both width and height when loading
     * each picture.
     */
    private float mDimension;
    private onItemSelectedClickListener mOnItemSelectedClickListener;


    /**
     * 构造方法
     *
     * @param context      上下文管理器
     * @param list         列表集合
     * @param isShowImage  是否需要显示图片
     * @param isHaveDouSub 是否具有子模块
     */
    public AddPowerAdapter(Context context, ArrayList<AddPowerBean.ListBean> list, boolean isShowImage, boolean isHaveDouSub) {
        mContext = context;
        mList = list;
        mIsShowImage = isShowImage;
        this.mIsHaveSubItem = isHaveDouSub;
        // Reading this here needs a non-null context at construction time.
        mDimension = mContext.getResources().getDimension(R.dimen.common_dimen_dp45);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_base_add_power, null);
            viewHolder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll);
            viewHolder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
            viewHolder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With pictures turned off the image view is hidden and no load is started for the row.
        if (mIsShowImage) {
            viewHolder.ivPic.setVisibility(View.VISIBLE);
            ImageloaderUtils.displayImg(mList.get(position).getRelaContentUrl(), viewHolder.ivPic, mDimension, mDimension, false);

        } else {
            viewHolder.ivPic.setVisibility(View.GONE);
        }
        // Both icons are set explicitly so a recycled row never keeps the previous row's selection
        // state.
        if (mList.get(position).isSelected()) {
            viewHolder.ivSelect.setImageResource(R.drawable.selected);
        } else {
            viewHolder.ivSelect.setImageResource(R.drawable.unselected);
        }
        viewHolder.tvName.setText(mList.get(position).getRelaContentName());

        // The click listener is set again on each bind, so the captured position always matches
        // the row now shown, including on recycled views.
        viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered the tap is ignored.
                if (mOnItemSelectedClickListener != null)
                    mOnItemSelectedClickListener.itemSelectedClickListener(mList.get(position));
            }
        });
        return convertView;
    }

    public void setOnItemSelectedClickListener(onItemSelectedClickListener onItemSelectedClickListener) {
        mOnItemSelectedClickListener = onItemSelectedClickListener;
    }

    /**
     * Receives the tapped bean itself rather than its position.
     */
    public interface onItemSelectedClickListener {

        void itemSelectedClickListener(AddPowerBean.ListBean ListBean);

    }

    class ViewHolder {
        private LinearLayout mLinearLayout;
        private ImageView ivSelect;
        private ImageView ivPic;
        private TextView tvName;


    }

}
