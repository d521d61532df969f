/*
 * Shows FilterBean options as buttons whose selected look mirrors each bean's select flag, in
 * single-choice or multiple-choice mode. A click flips the bean's flag; in single mode it first
 * clears every bean. It then reports the position, the button, the new state and the title carried
 * in the button's tag to OnDrawerItemClick, and calls notifyDataSetChanged so every button is
 * redrawn from the beans. The beans are changed in place, so the caller's list holds the
 * selection.
 */
package com.synelio.common.adapter.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.synelio.common.R;
import com.synelio.common.bean.filter.FilterBean;
import com.synelio.common.tools.rsa.StringUtils;

import java.util.List;

/**
 * 描述:可以配置单选/多选的adapter
 **/
public class FilterMultipleAdapter extends BaseAdapter {
    private List<FilterBean> mList;
    private Context mContext;
    /**
     * Reassigned to the holder of the row being bound on each getView call; the click listeners
     * never read it.
     */
    private ViewHolder mHolder;
    private boolean mIsSingle;
    // item名称标识
    private String title;

    /**
     * Leaves mIsSingle false and title null, so the buttons act in multiple-choice mode and carry
     * an empty-string tag.
     */
    public FilterMultipleAdapter(Context context, List<FilterBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    // 可以设置单选或多选
    public FilterMultipleAdapter(Context context, List<FilterBean> list, boolean isSingle, String title) {
        this.mContext = context;
        this.mList = list;
        this.mIsSingle = isSingle;
        this.title = title;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_drawer_filter_multiple, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        final FilterBean bean = mList.get(position);
        if (bean.isSelect()) {
            mHolder.mBtn.setSelected(true);
        } else {
            mHolder.mBtn.setSelected(false);
        }
        mHolder.mBtn.setText(bean.getText());
        // The title travels in the button's tag so the click handler can pass it on; it falls back
        // to "" when StringUtils.isNullString(title) is true.
        mHolder.mBtn.setTag(StringUtils.isNullString(title) ? "" : title);
        if (mIsSingle) { // 单选
            mHolder.mBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing every bean first means the toggle below always turns the clicked
                    // bean on. A bean that was selected becomes false here and then true again, so
                    // clicking the current choice keeps it selected.
                    for (FilterBean filterBean : mList) {
                        filterBean.setSelect(false);
                    }
                    String title = (String) v.getTag();
                    bean.setSelect((!bean.isSelect()));
                    if (onDrawerItemClick != null) {
                        onDrawerItemClick.onClick(position, v, bean.isSelect(), title);
                    }

                    // Redraws so that buttons whose beans were cleared above lose their selected
                    // look.
                    notifyDataSetChanged();
                }
            });
        } else {
            mHolder.mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = (String) v.getTag();
                    // In multiple mode only the clicked bean flips. For example, a selected bean
                    // becomes unselected and the listener receives false.
                    bean.setSelect((!bean.isSelect()));
                    if (onDrawerItemClick != null) {
                        onDrawerItemClick.onClick(position, v, bean.isSelect(), title);
                    }

                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    /**
     * 描述: 自定义item 的点击事件，需在调用该adapter的地方自己设置
     */
    private OnDrawerItemClick onDrawerItemClick;

    public void setOnDrawerItemClick(OnDrawerItemClick onDrawerItemClick) {
        this.onDrawerItemClick = onDrawerItemClick;
    }

    public interface OnDrawerItemClick {
        void onClick(int position, View view, boolean isSelect, String title);
    }

    class ViewHolder {
        Button mBtn;

        public ViewHolder(View view) {
            mBtn = (Button) view.findViewById(R.id.btn_item);
        }
    }
}
