/*
 * Adapter for a list of tags. Each row shows the tag name and the item count with the caller's
 * unit text appended. Rows are reused through convertView.
 */
package com.synelio.common.adapter.basesign;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.bean.basesign.LookSignBean;

import java.util.List;

/**
 * The tag list: each row shows the tag name and how many items it holds, followed by the
 * screen's unit text (e.g. "12" + "个商品").
 */
public class LookSignAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<LookSignBean.ListBean> mList;
    private final String mConnectedString;

    public LookSignAdapter(Context context, List<LookSignBean.ListBean> list, String connectedString) {
        mContext = context;
        mList = list;
        // A null unit becomes empty, so the row shows just the number.
        mConnectedString = connectedString == null ? "" : connectedString;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getItem and getView are never called on it.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_look_sign, null);
        }
        LookSignBean.ListBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getTagName());
        // A missing count is shown as "0"; with the unit "个" it reads "0个".
        String count = bean.getRelationItemsCount() == null ? "0" : bean.getRelationItemsCount();
        ((TextView) convertView.findViewById(R.id.tv_count)).setText(count + mConnectedString);
        return convertView;
    }
}
