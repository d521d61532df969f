/*
 * Binds a list of DrawerBean items to drawer rows that each show a name and a selection mark,
 * reusing recycled rows through a ViewHolder kept in the view's tag. Every bind reapplies the
 * text, the click listener and the mark's visibility, because a recycled row still carries the
 * last row's state. Row clicks pass the bean and its position to the listener set through
 * setOnListItemClick. refresh swaps in a new list and redraws.
 */
package com.synelio.common.adapter.deskdrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.bean.deskdrawer.DrawerBean;

import java.util.List;

public class DeskDrawerAdapter extends BaseAdapter {

    private Context mContext;
    private List<DrawerBean> mList;

    public DeskDrawerAdapter(Context context, List<DrawerBean> list) {
        super();
        this.mContext = context;
        this.mList = list;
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
    /**
     * Holds the bean of the row bound most recently and is reassigned on every getView call, so
     * only code running inside that call can rely on it.
     */
    private DrawerBean deskDrawerBean;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        deskDrawerBean = mList.get(position);
        // the field is overwritten by later rows, so the click keeps this row's bean
        final DrawerBean itemBean = deskDrawerBean;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.base_desk_drawer_list_item, null);
            viewHolder.itemRl = (RelativeLayout) convertView.findViewById(R.id.desk_drawer_item_rl);
            viewHolder.name = (TextView) convertView.findViewById(R.id.desk_drawer_item_name);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.desk_drawer_item_iv_selected);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null name is written as empty text, so a recycled row never keeps the previous row's
        // name.
        if (deskDrawerBean.getName() != null) {
            viewHolder.name.setText(deskDrawerBean.getName());
        } else {
            viewHolder.name.setText("");
        }

        // A new listener is set on every bind, so a click reports the bean and position of the row
        // shown now, not of the row the view was first built for.
        viewHolder.itemRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (onListItemClick != null) {
                    onListItemClick.onItemClick(itemBean, position);
                }
            }
        });

        // Both branches are needed: GONE removes the mark and its space, and a recycled row may
        // arrive with the mark visible.
        if (deskDrawerBean.isCheck()) {
            viewHolder.img.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private RelativeLayout itemRl;
        private TextView name;
        private ImageView img;
    }

    OnListItemClick onListItemClick;

    public void setOnListItemClick(OnListItemClick clickListener) {
        this.onListItemClick = clickListener;
    }

    public interface OnListItemClick {
        void onItemClick(DrawerBean id, int position);
    }

    /**
     * Keeps the given list reference itself, so later changes the caller makes to that list appear
     * after the next notifyDataSetChanged.
     */
    public void refresh(List<DrawerBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

}
