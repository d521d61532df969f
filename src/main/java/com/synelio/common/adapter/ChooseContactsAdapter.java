/*
 * Binds a list of contact beans to a list adapter that shows each contact's name, mobile, avatar
 * and an alphabetic group header, using one of two row layouts chosen by the mode given at
 * construction. The constructor and updateAdapter both build a map from each leading pinyin
 * character to its first list index, which getStartPositionOfSection reads so a caller can jump to
 * a section. getView shows the letter header only where a row's letter differs from the previous
 * row's. In multi-select mode a tap toggles the bean's selection before the optional click
 * listener is called, and long presses reach the caller through the second listener interface.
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

public class ChooseContactsAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; the index map is rebuilt only on construction or
     * updateAdapter, so direct edits to this list leave section positions stale.
     */
    private List<ContactsBean> mDataList;
    private Context mContext;
    private static final int HEAD = 0;
    private static final int NO_HEAD = 1;
    private static final int ITEM_TYPE_COUNT = 2;
    private OnItemClickListener mListener;
    private OnItemLongClickListener mLongListener;
    /**
     * Keys are the raw first character of each non-empty getFirstPinyin value, and values the
     * lowest index where it occurs; firstPinyin values "li","liu","wang" at indices 0,1,2 give
     * {l=0, w=2}.
     */
    private Map<String, Integer> mDataMap;
    /**
     * Mode fixed at construction; it picks the row layout and whether taps toggle selection.
     */
    private int mType;

    private boolean mIsSearch = false;

    /**
     * datas must be non-null because initData calls size() on it at once.
     */
    public ChooseContactsAdapter(List<ContactsBean> datas, Context context, int type) {
        this.mDataList = datas;
        this.mContext = context;
        this.mType = type;
        initData();
    }

    /**
     * Takes effect on the next getView pass; when true, group headers are hidden on every row.
     */
    public void setIsSearch(boolean isSearch) {
        mIsSearch = isSearch;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mLongListener = listener;
    }

    /**
     * 获取集合中，各字母开头的数据第一次出现的位置
     */
    private void initData() {
        mDataMap = new HashMap<String, Integer>();
        // Scanning in order and skipping keys already present keeps the first occurrence, which
        // marks the top of a group only when the list is sorted by pinyin.
        for (int i = 0; i < mDataList.size(); i++) {
            ContactsBean bean = mDataList.get(i);
            // Entries with null or empty pinyin get no section key, so substring(0, 1) is never
            // applied to an empty string.
            if (!TextUtils.isEmpty(bean.getFirstPinyin())) {//为null   否则data为空时  会报错
                if (!mDataMap.containsKey(bean.getFirstPinyin().substring(0, 1))) {
                    mDataMap.put(bean.getFirstPinyin().substring(0, 1), i);
                }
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


    /**
     * Get the row view type. Type represents the kind of view but not necessarily the layout used for the view.
     *
     * @param position The position of the item within the adapter's data set whose view type we want.
     * @return An integer representing the view type. View types should be numbered from 0 to getViewTypeCount() - 1;
     */
    @Override
    public int getItemViewType(int position) {
        // The result ignores position, so every row in one adapter shares one layout and one
        // holder type.
        int type = NO_HEAD;
        // adapter types 2 and 3 use the layout with the head row
        if (mType == Constant.CONTACTS_MULTI || mType == Constant.CONTACTS_RADIO) {
            type = HEAD;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NoHeadViewHolder mHolder;
        HeadViewHolder mHeadHolder;
        final ContactsBean contactsBean = mDataList.get(position);
        String currentStr = getAlpha(contactsBean.getFirstPinyin());
        // Position 0 compares against " ", which getAlpha never returns (it gives "#" or an
        // upper-case letter), so the first row always gets a header outside search mode.
        String previewStr = (position - 1) >= 0 ? getAlpha(mDataList.get(position - 1).getFirstPinyin())
                : " ";
        int type = getItemViewType(position);
        switch (type) {
            case HEAD:

                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.adapter_contacts_select, null);
                    mHeadHolder = new HeadViewHolder(convertView);
                    convertView.setTag(mHeadHolder);
                } else {
                    mHeadHolder = (HeadViewHolder) convertView.getTag();
                }
                // The check mark shows only in multi-select mode; radio mode uses the same layout
                // without it.
                mHeadHolder.mImgSelect.setVisibility(mType == Constant.CONTACTS_MULTI ? View.VISIBLE : View.GONE);
                mHeadHolder.mImgSelect.setSelected(contactsBean.isSelect());

                mHeadHolder.mTvContactsName.setText(contactsBean.getPersonName());
                mHeadHolder.mTvContactsNum.setText(contactsBean.getMobile());
                mHeadHolder.mTvContactsIndex.setText(currentStr);
                // Header shows only where the letter changes: previous "A" and current "B" give
                // VISIBLE, previous "B" and current "B" give GONE.
                mHeadHolder.mTvContactsIndex.setVisibility(mIsSearch ? View.GONE : currentStr
                        .equals(previewStr) ? View.GONE
                        : View.VISIBLE);
                // Resetting to the placeholder first clears a recycled view's old avatar before
                // any new URL is loaded.
                mHeadHolder.mCivContactsImg.setImageResource(R.drawable.invite_head);
                if (TextUtils.isEmpty(contactsBean.getFaceUrl())) {
                    mHeadHolder.mCivContactsImg.setImageResource(R.drawable.invite_head);
                } else {
                    ImageloaderUtils.displayImg(contactsBean.getFaceUrl(), mHeadHolder.mCivContactsImg);
                }

                // Listeners are rebuilt on every bind so the captured position and bean match the
                // row a recycled view now shows.
                mHeadHolder.mllItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mType == Constant.CONTACTS_MULTI){
                            // Toggling before the callback means the listener sees the new
                            // selection state; notifyDataSetChanged redraws the rows so the check
                            // marks update.
                            contactsBean.setSelect(!contactsBean.isSelect());
                            notifyDataSetChanged();
                        }
                        if (mListener != null) {
                            mListener.itemClick(position, v, contactsBean);
                        }
                    }
                });

                mHeadHolder.mTvAddContacts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requires mContext to be a BaseCardDeskActivity; any other context fails
                        // the cast with a ClassCastException when this button is tapped.
                        AddFriendsFragment fragment = new AddFriendsFragment();
                        ((BaseCardDeskActivity) mContext).pushFragment(fragment, true);
                    }
                });
                break;
            case NO_HEAD:
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.adapter_contacts, null);
                    mHolder = new NoHeadViewHolder(convertView);
                    convertView.setTag(mHolder);
                } else {
                    mHolder = (NoHeadViewHolder) convertView.getTag();
                }
                // Same placeholder reset as the selectable layout, for recycled plain rows.
                mHolder.mCivContactsImg.setImageResource(R.drawable.invite_head);
                if (TextUtils.isEmpty(contactsBean.getFaceUrl())) {
                    mHolder.mCivContactsImg.setImageResource(R.drawable.invite_head);
                } else {
                    ImageloaderUtils.displayImg(contactsBean.getFaceUrl(), mHolder.mCivContactsImg);
                }
                mHolder.mTvContactsName.setText(contactsBean.getPersonName());
                mHolder.mTvContactsNum.setText(contactsBean.getMobile());
                mHolder.mTvContactsIndex.setText(currentStr);
                mHolder.mTvContactsIndex.setVisibility(mIsSearch ? View.GONE : currentStr
                        .equals(previewStr) ? View.GONE
                        : View.VISIBLE);
                // Only rows of the plain layout get a long-press listener; returning false reports
                // the long press as not consumed.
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
        return convertView;
    }

    /**
     * 获取首字母
     */
    private String getAlpha(String str) {
        // Maps a pinyin string to its group label: "zhang" becomes "Z"; null, blank, or a first
        // character that is not an ASCII letter, such as in "3abc", yields "#".
        String resultAlpha = null;
        if (str == null) {
            resultAlpha = "#";
        } else if (str.trim().length() == 0) {
            resultAlpha = "#";
        } else {
            // Trimming first means leading spaces are skipped, so " wang" gives "W".
            char c = str.trim().substring(0, 1).charAt(0);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(c + "").matches()) {
                resultAlpha = (c + "").toUpperCase();
            } else {
                resultAlpha = "#";
            }
        }
        return resultAlpha;
    }

    /**
     * 获取section首字母position的位置
     */
    public int getStartPositionOfSection(String section) {
        // Returns -1 when no row starts with that character; the lookup is exact against the raw
        // characters stored by initData, so "l" and "L" are different keys.
        int result = -1;
        if (mDataMap.containsKey(section)) {
            result = mDataMap.get(section);
        }
        return result;
    }


    public void updateAdapter(List<ContactsBean> contactsBean) {
        // The index map is rebuilt before notifyDataSetChanged so section lookups and redrawn rows
        // both reflect the new list.
        mDataList = contactsBean;
        initData();
        notifyDataSetChanged();
    }

    /**
     * Holder for the plain row layout, stored in the view's tag so findViewById runs once per
     * inflated view.
     */
    private class NoHeadViewHolder {
        TextView mTvContactsIndex;
        TextView mTvContactsName, mTvContactsNum;
        CircleImageView mCivContactsImg;
        TextView mTvLine;
        RelativeLayout mRlItem;

        NoHeadViewHolder(View rootView) {
            mTvContactsIndex = (TextView) rootView.findViewById(R.id.tv_head_index);
            mTvContactsName = (TextView) rootView.findViewById(R.id.tv_contacts_name);
            mTvContactsNum = (TextView) rootView.findViewById(R.id.tv_contacts_num);
            mCivContactsImg = (CircleImageView) rootView.findViewById(R.id.civ_contacts);
            mTvLine = (TextView) rootView.findViewById(R.id.tv_line);
            mRlItem = (RelativeLayout) rootView.findViewById(R.id.rl_item);
        }
    }

    /**
     * Holder for the selectable layout, which adds the add-contacts button, the selection mark and
     * a LinearLayout used as the tap target.
     */
    private class HeadViewHolder {
        TextView mTvAddContacts;
        TextView mTvContactsIndex;
        TextView mTvContactsName, mTvContactsNum;
        CircleImageView mCivContactsImg;
        TextView mTvLine;
        LinearLayout mllHead;
        ImageView mImgSelect;
        LinearLayout mllItem;

        HeadViewHolder(View rootView) {
            mTvAddContacts = (TextView) rootView.findViewById(R.id.tv_add_contacts);
            mTvContactsIndex = (TextView) rootView.findViewById(R.id.tv_head_index);
            mTvContactsName = (TextView) rootView.findViewById(R.id.tv_contacts_name);
            mTvContactsNum = (TextView) rootView.findViewById(R.id.tv_contacts_num);
            mCivContactsImg = (CircleImageView) rootView.findViewById(R.id.civ_contacts);
            mTvLine = (TextView) rootView.findViewById(R.id.tv_line);
            mllHead = (LinearLayout) rootView.findViewById(R.id.ll_head);
            mImgSelect = (ImageView)rootView.findViewById(R.id.iv_img_select);
            mllItem = (LinearLayout)rootView.findViewById(R.id.ll_content);
        }
    }

    /**
     * Called on a tap in the selectable layout, after any selection toggle, with the row position,
     * the tapped view and its bean.
     */
    public interface OnItemClickListener {
        void itemClick(int position, View view, ContactsBean bean);
    }

    /**
     * Fires only from rows of the plain layout, with the same arguments as the click callback.
     */
    public interface OnItemLongClickListener {
        void itemLongClick(int position, View view, ContactsBean bean);
    }
}
