/*
 * Lists ContactsBean rows in a ListView under capital-letter index headers. It uses the same
 * section map, recycling and listener wiring as the other contacts adapter, but has no top header
 * block or add button and uses picture_bg as the placeholder avatar. The constructor stores the
 * caller's list and builds mDataMap; getStartPositionOfSection reads that map, and updataAdapter
 * swaps the list, rebuilds the map and redraws. mType is fixed for the adapter's life; it selects
 * the row layout for all rows and whether a tap toggles selection. setIsSearch hides every index
 * letter.
 */
package com.synelio.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.bean.ContactsBean;
import com.synelio.common.constant.Constant;
import com.synelio.common.custom_widget.CircleImageView;
import com.synelio.common.tools.ImageloaderUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ContactsDefaultAdapter extends BaseAdapter {
    private static final int ITEM_TYPE_COUNT = 2;// Item的种类有两种

    /**
     * ListView requires these ids to lie in 0 to ITEM_TYPE_COUNT - 1.
     */
    private static final int HEAD = 0, NO_HEAD = 1;

    private List<ContactsBean> mDataList;

    private Context mContext;

    /**
     * Keyed by the untrimmed, original-case first character of getFirstPinyin; each value is the
     * first index with that character.
     */
    private Map<String, Integer> mDataMap;

    private int mType;

    private OnItemClickListener mListener;

    private OnItemLongClickListener mLongListener;

    /**
     * Search mode: index letters are hidden on every row.
     */
    private boolean mIsSearch = false;

    //设置自定义是否为搜索选项
    public void setIsSearch(boolean isSearch) {
        this.mIsSearch = isSearch;
    }

    public ContactsDefaultAdapter(List<ContactsBean> beanList, Context context, int type) {
        this.mDataList = beanList;
        this.mContext = context;
        this.mType = type;
        // Needs a non-null beanList, since initData walks it at once.
        initData();

    }

    // 设置Item点击监听
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    // 设置Item长按监听
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mLongListener = listener;
    }


    /**
     * Keeps only the first index for each character, so the map points at a section start only
     * when mDataList is sorted by pinyin. Rows with null or empty pinyin add nothing. Example:
     * "li", "lu", "ma" gives {"l": 0, "m": 2}.
     */
    private void initData() {
        mDataMap = new HashMap<>();
        for (int i = 0; i < mDataList.size(); i++) {
            ContactsBean bean = mDataList.get(i);
            if (!TextUtils.isEmpty(bean.getFirstPinyin()) && !mDataMap.containsKey(bean.getFirstPinyin().substring(0, 1))) {
                mDataMap.put(bean.getFirstPinyin().substring(0, 1), i);
            }
        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // mType alone decides the type, so all rows share one layout and a recycled view's tag
        // always holds the matching holder class.
        int viewType;
        // 类型2、3使用带头部的布局
        if (mType == Constant.CONTACTS_RADIO || mType == Constant.CONTACTS_MULTI) {
            viewType = HEAD;
        } else {
            viewType = NO_HEAD;
        }
        return viewType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ContactsBean contactsBean = mDataList.get(position);
        //当前位置的所属首字母
        String sortLetter = getAlpha(contactsBean.getFirstPinyin());
        //上个位置的所属首字母
        String previewStr;
        // Index letters show at section changes. Position 0 compares with " ", which getAlpha
        // never yields, so the first row always shows its letter. Rows whose pinyin starts with a
        // digit show "#" once, and later "#" rows in a run hide it.
        if (position - 1 >= 0) {
            previewStr = getAlpha(mDataList.get(position - 1).getFirstPinyin());
        } else {
            previewStr = " ";
        }

        int itemType = getItemViewType(position);
        switch (itemType) {
            case HEAD:
                final HeadViewHolder mHeadHolder;
                if (view == null) {
                    // The tag caches the holder, so rebinding a recycled view skips the lookups.
                    view = View.inflate(mContext, R.layout.adapter_contacts_dese_select, null);
                    mHeadHolder = new HeadViewHolder(view);
                    view.setTag(mHeadHolder);
                } else {
                    mHeadHolder = (HeadViewHolder) view.getTag();
                }
                //类型为3时展示选中按钮 否则隐藏
                mHeadHolder.mImgSelect.setVisibility(mType == Constant.CONTACTS_MULTI ? View.VISIBLE : View.GONE);
                //选中按钮的状态问题
                mHeadHolder.mImgSelect.setSelected(contactsBean.isSelect());
                // The index is hidden in search mode, since the nested test below cannot return
                // VISIBLE there; otherwise it shows only when the letter differs from the row
                // before.
                mHeadHolder.mTvContactsName.setText(contactsBean.getPersonName());
                mHeadHolder.mTvContactsNum.setText(contactsBean.getMobile());
                mHeadHolder.mTvContactsIndex.setText(sortLetter);

                //当是搜索选项的时候都实现 不显示前面的首字母
                //当非搜素选项按照方法判定
                mHeadHolder.mTvContactsIndex.setVisibility(
                        mIsSearch ? (!mIsSearch ? View.VISIBLE : View.GONE) : (!sortLetter.equals(previewStr)) ? View.VISIBLE : View.GONE);

                // The placeholder is set before any URL load, so a reused view does not keep
                // another contact's face.
                mHeadHolder.mCivContactsImg.setImageResource(R.drawable.picture_bg);
                if (TextUtils.isEmpty(contactsBean.getFaceUrl())) {
                    mHeadHolder.mCivContactsImg.setImageResource(R.drawable.picture_bg);
                } else {
                    ImageloaderUtils.displayImg(contactsBean.getFaceUrl(), mHeadHolder.mCivContactsImg);
                }
                //第一项的点击事件
                mHeadHolder.mllItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection lives on the bean, so toggling it here and redrawing is what
                        // updates the select icon.
                        if (mType == Constant.CONTACTS_MULTI) {
                            contactsBean.setSelect(!contactsBean.isSelect());
                            notifyDataSetChanged();
                        }
                        // Rebound on every getView, so the listener captures this row's position
                        // and bean, not those of the row the view showed earlier; it is called
                        // after the toggle and sees the new state.
                        if (mListener != null) {
                            mListener.itemClick(position, v, contactsBean);
                        }
                    }
                });
                break;
            case NO_HEAD:
                final NoHeadViewHolder mHolder;
                if (view == null) {
                    view = View.inflate(mContext, R.layout.adapter_contacts, null);
                    mHolder = new NoHeadViewHolder(view);
                    view.setTag(mHolder);
                } else {
                    mHolder = (NoHeadViewHolder) view.getTag();
                }
                mHolder.mCivContactsImg.setImageResource(R.drawable.picture_bg);
                if (TextUtils.isEmpty(contactsBean.getFaceUrl())) {
                    mHolder.mCivContactsImg.setImageResource(R.drawable.picture_bg);
                } else {
                    ImageloaderUtils.displayImg(contactsBean.getFaceUrl(), mHolder.mCivContactsImg);
                }
                mHolder.mTvContactsName.setText(contactsBean.getPersonName());
                mHolder.mTvContactsNum.setText(contactsBean.getMobile());
                mHolder.mTvContactsIndex.setText(sortLetter);
                mHolder.mTvContactsIndex.setVisibility(mIsSearch ? View.GONE : (!sortLetter.equals(previewStr)) ? View.VISIBLE : View.GONE);
                // Only this layout reports long presses; returning false leaves the press
                // unconsumed.
                mHolder.mRlItem.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mLongListener != null) {
                            mLongListener.itemLongClick(position, v, contactsBean);
                        }
                        return false;
                    }
                });
                break;
        }
        return view;
    }

    /**
     * 有头部的ViewHolder
     */
    private class HeadViewHolder {

        TextView mTvContactsIndex, mTvContactsName, mTvContactsNum, mTvLine;
        CircleImageView mCivContactsImg;
        LinearLayout mllItem;
        ImageView mImgSelect;


        HeadViewHolder(View view) {
            mTvContactsIndex = (TextView) view.findViewById(R.id.tv_head_index);
            mTvContactsName = (TextView) view.findViewById(R.id.tv_contacts_name);
            mTvContactsNum = (TextView) view.findViewById(R.id.tv_contacts_num);
            mCivContactsImg = (CircleImageView) view.findViewById(R.id.civ_contacts);
            mTvLine = (TextView) view.findViewById(R.id.tv_line);
            mImgSelect = (ImageView) view.findViewById(R.id.iv_img_select);
            mllItem = (LinearLayout) view.findViewById(R.id.ll_content);
        }
    }

    /**
     * 无头部的ViewHolder
     */
    private class NoHeadViewHolder {

        TextView mTvContactsIndex, mTvContactsName, mTvContactsNum, mTvLine;
        CircleImageView mCivContactsImg;
        RelativeLayout mRlItem;

        NoHeadViewHolder(View view) {
            mTvContactsIndex = (TextView) view.findViewById(R.id.tv_head_index);
            mTvContactsName = (TextView) view.findViewById(R.id.tv_contacts_name);
            mTvContactsNum = (TextView) view.findViewById(R.id.tv_contacts_num);
            mCivContactsImg = (CircleImageView) view.findViewById(R.id.civ_contacts);
            mTvLine = (TextView) view.findViewById(R.id.tv_line);
            mRlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
        }
    }

    /**
     * 获取字符串的大写首字母，不是英文字母时返回#
     */
    private String getAlpha(String str) {
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        // Only the first non-blank character is tested: "zhang" gives "Z" and "#tag" gives "#".
        // Null or blank input already returned "#" above.
        char c = str.trim().substring(0, 1).charAt(0);
        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }

    /**
     * 获取首字母分类在列表中的起始位置，没有时返回-1
     */
    public int getStartPositionOfSection(String section) {
        // Callers must pass the key as initData stored it; any other string, including null, gives
        // -1.
        if (mDataMap.containsKey(section)) {
            return mDataMap.get(section);
        } else {
            return -1;
        }

    }

    /***
     * 数据更新
     */
    public void updataAdapter(List<ContactsBean> list) {
        // Replaces the list reference, then rebuilds mDataMap before redrawing, so section lookups
        // match the new rows.
        this.mDataList = list;
        initData();
        notifyDataSetChanged();
    }


    public interface OnItemClickListener {

        /**
         * Called with the tapped row's position, its view and the bean, after any selection
         * toggle.
         */
        void itemClick(int position, View view, ContactsBean bean);
    }

    public interface OnItemLongClickListener {
        void itemLongClick(int position, View view, ContactsBean bean);
    }
}
