/*
 * Backs a list of area rows where each row shows a section letter header, a name and a check icon.
 * The header appears only where a row's letter differs from the row before, so rows with the same
 * letter are expected to sit next to each other. initData builds a map from header letter to the
 * first row with that letter, and getStartPositionOfSection reads it to jump to a section.
 * updataAdapter swaps in a new list and rebuilds that map. getAlpha produces both the headers and
 * the map keys, so the two always use the same letters.
 */
package com.synelio.fastwarehouse.business.express_rule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.express_rule.bean.AreaDetailsResponseBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 选择省份 适配器
 */
public class AreaDetailsAdapter extends BaseAdapter {

    private Context mContext;
    private List<AreaDetailsResponseBean> mDataList;
    /**
     * Maps an upper-case header letter (or "#") to the index of the first row with that letter; it
     * is rebuilt whenever mDataList is replaced.
     */
    private Map<String, Integer> mDataMap;

    public AreaDetailsAdapter(List<AreaDetailsResponseBean> beanList, Context context) {
        this.mDataList = beanList;
        this.mContext = context;

        //根据sortLetter获取在此sortLetter值所在的listview中的位置   ----key：sortLetter  value：beanList的index
        initData();
    }

    /**
     * Indexes each initial letter to the position of its first row, so later rows with the same
     * letter are ignored. Rows with null or empty pinyin get no entry. The key is the header letter
     * from getAlpha, so "beijing" is stored under "B".
     */
    private void initData() {
        mDataMap = new HashMap<String, Integer>();
        for (int index = 0; index < mDataList.size(); index++) {
            AreaDetailsResponseBean bean = mDataList.get(index);
            // Rows with empty pinyin still show a "#" header in getView but are skipped here, so a
            // "#" key exists only if some non-empty pinyin starts with a non-letter.
            if (!TextUtils.isEmpty(bean.getFirstPinyin()) && !mDataMap.containsKey(getAlpha(bean.getFirstPinyin()))) {//执行操作时key不存在
                //获取key在listview中的位置
                mDataMap.put(getAlpha(bean.getFirstPinyin()), index);
            }
        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final AreaDetailsResponseBean areaDetailsResponseBean = mDataList.get(i);
        ViewHolder holder;
        // Worked example: a first pinyin of "beijing" gives "B", and a null or blank one gives
        // "#".
        String sectionStr = getAlpha(areaDetailsResponseBean.getFirstPinyin()); //首字母
        String lastStr ;//上一项的首字母
        if ((i - 1) >= 0) {
            lastStr = getAlpha(mDataList.get(i - 1).getFirstPinyin());
        } else {
            // getAlpha never returns a space, so position 0 never matches and always shows its
            // header.
            lastStr = " ";
        }
        // A recycled row keeps its holder in the view tag, so the findViewById lookups run only
        // once per inflated view.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_choose_area_list, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.mTvIndex.setText(sectionStr);
        // For example, "anhui" followed by "beijing" compares "B" with "A", so the "beijing" row
        // shows its header and the next "B" row hides it.
        holder.mTvIndex.setVisibility(sectionStr.equals(lastStr) ? View.GONE : View.VISIBLE);
        holder.mName.setText(areaDetailsResponseBean.getProvinceName());
        // Status "1" draws the row as unavailable with the cover shown; status "0" draws a
        // selectable row whose icon follows isCheck.
        if ("1".equals(areaDetailsResponseBean.getStatus())) {
            holder.mCheck.setImageResource(R.drawable.checkbox_unable);
            holder.mName.setTextColor(mContext.getResources().getColor(R.color.common_color_c7_96999e));
            holder.mCover.setVisibility(View.VISIBLE);
        } else if ("0".equals(areaDetailsResponseBean.getStatus())) {
            if (areaDetailsResponseBean.isCheck()) {
                holder.mCheck.setImageResource(R.drawable.common_icon_single_choose_pressed);
            } else {
                holder.mCheck.setImageResource(R.drawable.checkbox_false);
            }
            holder.mName.setTextColor(mContext.getResources().getColor(R.color.common_color_c5_2c2f32));
            holder.mCover.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 获取首字母
     */
    private String getAlpha(String str) {
        // Trims the input and looks at its first character. An ASCII letter is returned
        // upper-cased (" zhejiang" gives "Z"); any other character, and null or blank input, gives
        // "#".
        String sort;
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            sort = (c + "").toUpperCase();

        } else {
            sort = "#";
        }
        return sort;
    }


    /**
     * 根据首字母在listview中的位置
     *
     * @param sortLetter
     *            首字母
     * @return listview中的位置
     */
    public int getStartPositionOfSection(String sortLetter) {
        // Keys are upper case, so a lower-case "b" finds nothing, and a letter with no rows
        // returns -1.
        if (mDataMap.containsKey(sortLetter)) {
            //根据sortLetter获取在此sortLetter值所在的listview中的位置   ----key：sortLetter  value：beanList的index
            return mDataMap.get(sortLetter);

        }

        return -1;
    }

    private class ViewHolder {

        RelativeLayout mRlItem;
        TextView mTvLine;
        TextView mTvIndex;
        TextView mName;
        ImageView mCheck;
        TextView mCover;

        /**
         * Looks up the row's child views once when the row is inflated, so getView can reuse them.
         */
        ViewHolder(View view) {
            mTvIndex = (TextView) view.findViewById(R.id.tv_head_index);
            mName = (TextView) view.findViewById(R.id.tv_name);
            mCheck = (ImageView) view.findViewById(R.id.iv_check);
            mCover = (TextView) view.findViewById(R.id.tv_cover);
            mTvLine = (TextView) view.findViewById(R.id.tv_line);
            mRlItem = (RelativeLayout) view.findViewById(R.id.rl_item);

        }
    }

    /**
     * 更改mDataList数据，并notifyDataSetChanged()
     */
    public void updataAdapter(List<AreaDetailsResponseBean> list) {
        // mDataMap is rebuilt here, so getStartPositionOfSection gives positions in the new list.
        this.mDataList = list;
        initData();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void itemClick(int position, View view, AreaDetailsResponseBean responseBean);
    }
}
