/*
 * Base screen for picking contacts from an indexed list, in single or multiple choice mode. A
 * subclass supplies the contacts through setData and overrides the empty hooks for radio picks,
 * the confirm button and search. In multiple mode, each item click recounts the selected contacts
 * into mSelectList and shows the count on the bottom bar. Touching a letter on the section bar
 * scrolls the list to that section. A Handler shows the letter in an overlay and hides it 500 ms
 * after the last touch.
 */
package com.synelio.common.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.adapter.ChooseContactsAdapter;
import com.synelio.common.bean.ContactsBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.common.Common;
import com.synelio.common.constant.Constant;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.custom_widget.SectionBar;

import java.util.ArrayList;
import java.util.List;

public class BaseChooseContactsFragment extends BaseTitleFragment implements SectionBar.OnTouchLetterChangeListenner, ChooseContactsAdapter.OnItemClickListener {
    /**
     * Handler message codes: one shows the touched letter, the other clears the overlay later.
     */
    private final int SCROLL_LETTER = 1;
    private final int HIDE_LETTERS = 2;
    protected ChooseContactsAdapter mAdapter;
    private ArrayList<ContactsBean> mDataList;
    private ListView mLvContent;
    private SectionBar mSBIndex;
    private TextView mTvLetterView;
    /**
     * Single choice is the default; setType must be called before the first setData, because the
     * adapter is built with the type in force at that moment.
     */
    private int mType = Constant.CONTACTS_RADIO;
    /**
     * Filled by checkSelectNum; it must already be non-null when that method runs.
     */
    protected List<ContactsBean> mSelectList;

    @Override
    public int getContentId() {
        return R.layout.fragment_choose_contacts;
    }

    @Override
    public void initView(View view) {
        mLvContent = findView(view, R.id.lv_content);
        mSBIndex = findView(view, R.id.sb_index);
        mTvLetterView = findView(view, R.id.tv_select_letters);
        // The single bottom button, at index 0, is the confirm action; checkSelectNum enables or
        // disables it.
        mBaseBottomActionBar.initializeActionBar(mActivity, 0, new BottomActionBar.OnClickListener() {

            @Override
            public void clickListener(int position, Dialog dialog, View v) {

            }

            @Override
            public void onPositionClick(int position) {
                // Repeated fast taps are filtered, so the confirm hook does not run twice for one
                // action.
                if (Common.getInstance().isNotFastClick()) {
                    onConfirmClickListener();
                }
            }
        }, getString(R.string.next));
        mBaseBottomActionBar.setImgStyle(BottomActionBar.LEFT_STYLE_TEXT);
        mBaseBottomActionBar.setLeftText(getString(R.string.select_num));
        mSBIndex.setOnTouchLetterChangeListenner(this);

        initUiView();
    }


    /**
     * Hook run at the end of initView, after the views and the bottom bar are set up.
     */
    public void initUiView() {
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Subclasses return true to have setData show the search entry.
     */
    public boolean isHaveSearch() {
        return false;
    }

    @Override
    public CharSequence getTitle() {
        return "";
    }

    @Override
    public void searchClick() {
        super.searchClick();
        Bundle bundle = new Bundle();
        // Passes the full list and the mode under "data" and "type", the keys
        // BaseChooseContactsSearchFragment reads in initView.
        bundle.putSerializable("data", mDataList);
        bundle.putInt("type", mType);
        searchClick(bundle);
    }

    public void searchClick(Bundle bundle) {

    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
    }

    /**
     * dataList must be non-null; an empty list shows the empty view and leaves the adapter
     * untouched.
     */
    public void setData(ArrayList<ContactsBean> dataList) {
        mDataList = dataList;
        if (mDataList.size() > 0) {
            // Single choice needs no confirm bar, because a tap picks the contact directly.
            if (mType == Constant.CONTACTS_RADIO) {
                mBaseBottomActionBar.setVisibility(View.GONE);
            } else if (mType == Constant.CONTACTS_MULTI) {
                mBaseBottomActionBar.setVisibility(View.VISIBLE);
            }
            if (isHaveSearch()) {
                showSearch();
            }

            // The adapter is created once and then only updated, so the item click listener is set
            // a single time.
            if (mAdapter == null) {
                mAdapter = new ChooseContactsAdapter(dataList, mActivity, mType);
                mAdapter.setIsSearch(false);
                mLvContent.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(this);
            } else {
                mAdapter.updateAdapter(mDataList);
            }
            mLoadingView.setVisibility(View.GONE);
            mBaseBottomActionBar.setCount(checkSelectNum());
        } else {
            showEmptyView();
        }
    }

    @Override
    public void itemClick(int position, View view, ContactsBean contactsBean) {
        // Multiple choice only refreshes the count; single choice hands the contact to the
        // subclass hook.
        if (mType == Constant.CONTACTS_MULTI) {
            mBaseBottomActionBar.setCount(checkSelectNum());
        } else if (mType == Constant.CONTACTS_RADIO) {
            onRadioItemClickListener(position, view, contactsBean);
        }
    }

    public void onRadioItemClickListener(int position, View view, ContactsBean contactsBean) {

    }

    public void onConfirmClickListener() {

    }

    /**
     * Rebuilds mSelectList from the selected flags in mDataList, so the returned count always
     * equals its size; for example, two flagged contacts give 2 and enable the button.
     */
    public int checkSelectNum() {
        mSelectList.clear();
        int num = 0;
        for (ContactsBean bean : mDataList) {
            if (bean.isSelect()) {
                num++;
                mSelectList.add(bean);
            }
        }
        if (mSelectList.size() == 0) {
            mBaseBottomActionBar.getBtn(0).setEnabled(false);
        } else {
            mBaseBottomActionBar.getBtn(0).setEnabled(true);
        }
        return num;
    }

    @Override
    public void onTouchLetterChange(boolean isTouch, String letter) {
        // Needs the adapter, so letter touches before the first setData are ignored.
        if (mAdapter == null) {
            return;
        }
        // The adapter maps the letter to the first row of that section, and the list jumps there.
        int pos = mAdapter.getStartPositionOfSection(letter);
        mLvContent.setSelection(pos);
        Message msg = Message.obtain();
        msg.what = SCROLL_LETTER;
        msg.obj = letter;
        mHandler.sendMessage(msg);
    }

    /**
     * Runs on the thread that creates the fragment, so view updates from the touch callback reach
     * the UI there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SCROLL_LETTER:
                    String letter = (String) msg.obj;
                    mTvLetterView.setText(letter);
                    if (mTvLetterView.getVisibility() != View.VISIBLE) {
                        mTvLetterView.setVisibility(View.VISIBLE);
                    }
                    // Dropping the pending hide restarts the 500 ms timer, so the overlay stays
                    // visible while the finger keeps moving across letters.
                    mHandler.removeMessages(HIDE_LETTERS);
                    mHandler.sendEmptyMessageDelayed(HIDE_LETTERS, 500);
                    break;
                case HIDE_LETTERS:
                    mTvLetterView.setText("");
                    mTvLetterView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

}
