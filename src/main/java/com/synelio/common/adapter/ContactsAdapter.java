/*
 * Binds a list of ContactsBean rows into a ListView and groups them under capital-letter index
 * headers taken from each contact's pinyin. The caller's list is held by reference. initData
 * builds a map from the first pinyin character to the row where that section starts, and
 * getStartPositionOfSection reads it, so updataAdapter must be used whenever the list changes to
 * keep the two in step. mType is fixed at construction; it picks one of two row layouts for every
 * row and decides whether tapping a row toggles its selection. mIsSearch hides the index letters
 * and the top header block while search results are shown.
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
import com.synelio.common.activity.BaseCardDeskActivity;
import com.synelio.common.bean.ContactsBean;
import com.synelio.common.constant.Constant;
import com.synelio.common.custom_widget.CircleImageView;
import com.synelio.common.fragment.AddFriendsFragment;
import com.synelio.common.tools.ImageloaderUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ContactsAdapter extends BaseAdapter {
    private static final int ITEM_TYPE_COUNT = 2;// Item的种类有两种

    /**
     * Row type ids; ListView requires them to lie in 0 to ITEM_TYPE_COUNT - 1.
     */
    private static final int HEAD = 0, NO_HEAD = 1;

    /**
     * The list as passed in, read directly by getView, so a caller that changes it must call
     * updataAdapter to rebuild mDataMap.
     */
    private List<ContactsBean> mDataList;

    private Context mContext;

    /**
     * Section start positions keyed by the raw first character of getFirstPinyin, without the trim
     * and upper-casing that getAlpha applies, so lookups must use that exact case.
     */
    private Map<String, Integer> mDataMap;

    /**
     * Compared with Constant.CONTACTS_RADIO and Constant.CONTACTS_MULTI to pick the row layout,
     * show the select icon and allow toggling.
     */
    private int mType;

    private OnItemClickListener mListener;

    private OnItemLongClickListener mLongListener;

    /**
     * When true, index letters and the top header block are hidden on every row.
     */
    private boolean mIsSearch = false;

    //设置自定义是否为搜索选项
    public void setIsSearch(boolean isSearch) {
        this.mIsSearch = isSearch;
    }

    /**
     * Builds mDataMap at once, so beanList must be non-null.
     */
    public ContactsAdapter(List<ContactsBean> beanList, Context context, int type) {
        this.mDataList = beanList;
        this.mContext = context;
        this.mType = type;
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
     * Runs from the constructor and on each list update. The map is a section's start position only if mDataList is
     * sorted by pinyin. Example: "ba", "bo", "chen" gives {"b": 0, "c": 2}. Rows with a null or
     * empty pinyin are skipped, and later duplicates keep the first index.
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
        // Positions double as ids, so ids are not stable across updataAdapter calls.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on mType and never on position, so all rows in one adapter share a
        // layout and a recycled convertView always carries the matching holder in its tag.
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
        // An index letter is shown only where it differs from the previous row's letter. Position
        // 0 compares against a space, which getAlpha never returns, so the first row always shows
        // its letter. Example: pinyin "an", "bo", "bu" shows A, then B, then hides the second B
        // because it equals the row before.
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
                    // Inflated without a parent; the holder is kept in the tag so later binds skip
                    // the findViewById lookups.
                    view = View.inflate(mContext, R.layout.adapter_contacts_select, null);
                    mHeadHolder = new HeadViewHolder(view);
                    view.setTag(mHeadHolder);
                } else {
                    mHeadHolder = (HeadViewHolder) view.getTag();
                }
                // The header block with the add button appears only above the first row, and never
                // in search mode.
                mHeadHolder.mllHead.setVisibility((position == 0 && !mIsSearch) ? View.VISIBLE : View.GONE);
                //类型为3时展示选中按钮 否则隐藏
                mHeadHolder.mImgSelect.setVisibility(mType == Constant.CONTACTS_MULTI ? View.VISIBLE : View.GONE);
                //选中按钮的状态问题
                mHeadHolder.mImgSelect.setSelected(contactsBean.isSelect());
                mHeadHolder.mTvContactsName.setText(contactsBean.getPersonName());
                mHeadHolder.mTvContactsNum.setText(contactsBean.getMobile());
                // The letter is set on every bind. Its visibility below is always GONE in search
                // mode, because the nested test there can only yield GONE; otherwise it is VISIBLE
                // only at a section change.
                mHeadHolder.mTvContactsIndex.setText(sortLetter);

                //当是搜索选项的时候都实现 不显示前面的首字母
                //当非搜素选项按照方法判定
                mHeadHolder.mTvContactsIndex.setVisibility(
                        mIsSearch ? (!mIsSearch ? View.VISIBLE : View.GONE) : (!sortLetter.equals(previewStr)) ? View.VISIBLE : View.GONE);

                // The view is reset to the placeholder first, so a recycled row starts from it
                // rather than from the previous contact's picture. An empty face URL leaves the
                // placeholder; otherwise ImageloaderUtils fills the view.
                mHeadHolder.mCivContactsImg.setImageResource(R.drawable.invite_head);
                if (TextUtils.isEmpty(contactsBean.getFaceUrl())) {
                    mHeadHolder.mCivContactsImg.setImageResource(R.drawable.invite_head);
                } else {
                    ImageloaderUtils.displayImg(contactsBean.getFaceUrl(), mHeadHolder.mCivContactsImg);
                }
                //第一项的点击事件
                mHeadHolder.mllItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In multi mode the bean's flag is flipped and the whole list is redrawn.
                        // The redraw re-runs getView, so mImgSelect.setSelected reflects the new
                        // state.
                        if (mType == Constant.CONTACTS_MULTI) {
                            contactsBean.setSelect(!contactsBean.isSelect());
                            notifyDataSetChanged();
                        }
                        // Listeners are set anew on each bind, so they capture this row's position
                        // and bean rather than those of the row the view showed before. The
                        // listener runs after any toggle and sees the new state.
                        if (mListener != null) {
                            mListener.itemClick(position, v, contactsBean);
                        }
                    }
                });
                //添加按钮的点击事件
                mHeadHolder.mTvAddContacts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mContext must be a BaseCardDeskActivity here; any other context fails
                        // the cast when the add button is tapped.
                        AddFriendsFragment addFriendsFragment = new AddFriendsFragment();
                        ((BaseCardDeskActivity) mContext).pushFragment(addFriendsFragment, true);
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
                mHolder.mCivContactsImg.setImageResource(R.drawable.invite_head);
                if (TextUtils.isEmpty(contactsBean.getFaceUrl())) {
                    mHolder.mCivContactsImg.setImageResource(R.drawable.invite_head);
                } else {
                    ImageloaderUtils.displayImg(contactsBean.getFaceUrl(), mHolder.mCivContactsImg);
                }
                mHolder.mTvContactsName.setText(contactsBean.getPersonName());
                mHolder.mTvContactsNum.setText(contactsBean.getMobile());
                mHolder.mTvContactsIndex.setText(sortLetter);
                // Same rule as the header layout: hidden in search mode, otherwise shown only at a
                // section change.
                mHolder.mTvContactsIndex.setVisibility(mIsSearch ? View.GONE : (!sortLetter.equals(previewStr)) ? View.VISIBLE : View.GONE);
                // Rows of this layout get only a long-click listener, so a plain tap reports
                // nothing to mListener.
                mHolder.mRlItem.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mLongListener != null) {
                            mLongListener.itemLongClick(position, v, contactsBean);
                        }
                        // Returning false leaves the long press unconsumed by this listener.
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

        TextView mTvAddContacts, mTvContactsIndex, mTvContactsName, mTvContactsNum, mTvLine;
        CircleImageView mCivContactsImg;
        LinearLayout mllHead, mllItem;
        ImageView mImgSelect;


        HeadViewHolder(View view) {
            mTvAddContacts = (TextView) view.findViewById(R.id.tv_add_contacts);
            mTvContactsIndex = (TextView) view.findViewById(R.id.tv_head_index);
            mTvContactsName = (TextView) view.findViewById(R.id.tv_contacts_name);
            mTvContactsNum = (TextView) view.findViewById(R.id.tv_contacts_num);
            mCivContactsImg = (CircleImageView) view.findViewById(R.id.civ_contacts);
            mTvLine = (TextView) view.findViewById(R.id.tv_line);
            mllHead = (LinearLayout) view.findViewById(R.id.ll_head);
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
        // Null or blank input maps to "#". Otherwise only the first character after trimming
        // counts: " wang" gives "W" and "3d" gives "#". A Chinese first character also gives "#",
        // because the pattern accepts only A-Z and a-z.
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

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
        if (mDataMap.containsKey(section)) {
            // A null or absent section returns -1. The key must match the case that initData
            // stored, so "b" and "B" are different sections.
            return mDataMap.get(section);
        } else {
            return -1;
        }

    }

    /***
     * 数据更新
     */
    public void updataAdapter(List<ContactsBean> list) {
        // Swaps the list, rebuilds the index map and redraws.
        this.mDataList = list;
        initData();
        notifyDataSetChanged();
    }


    public interface OnItemClickListener {

        /**
         * Receives the tapped row's position, its view and the bean, after any selection toggle.
         */
        void itemClick(int position, View view, ContactsBean bean);
    }

    public interface OnItemLongClickListener {
        /**
         * Fires only from rows of the NO_HEAD layout.
         */
        void itemLongClick(int position, View view, ContactsBean bean);
    }
}
