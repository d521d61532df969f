/*
 * Searches the contacts passed in by BaseChooseContactsFragment and lets the user pick from the
 * results. initView reads the full list and the mode from the arguments under "data" and "type".
 * Each search rebuilds the result list and the selected list from the full list, then binds the
 * results or shows an empty message. Item clicks either toggle a contact in the selection or go to
 * the single-choice hook.
 */
package com.synelio.common.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseSearchFragment;
import com.synelio.common.adapter.ChooseContactsAdapter;
import com.synelio.common.bean.ContactsBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.SectionBar;

import java.util.ArrayList;
import java.util.List;

public class BaseChooseContactsSearchFragment extends BaseSearchFragment implements ChooseContactsAdapter.OnItemClickListener {
    private ListView mLvContent;
    public ArrayList<ContactsBean> mDataList;
    private int mType;
    public List<ContactsBean> mSearchList;
    public List<ContactsBean> mSelectList;
    private ChooseContactsAdapter mAdapter;

    @Override
    public View getSearchContentView() {
        return View.inflate(mActivity, R.layout.fragment_choose_contacts, null);
    }

    @Override
    public void initView() {
        mLvContent = (ListView) $(R.id.lv_content);
        SectionBar mSBIndex = (SectionBar) $(R.id.sb_index);
        mSBIndex.setVisibility(View.GONE);
        setSaveHis(true);
        mSearchList = new ArrayList<>();
        setSearchHint(getString(R.string.contacts_search_hint));
        Bundle bundle = getArguments();
        // The arguments must include the serialized contact list; it is filtered on each search
        // but never changed here.
        mDataList = (ArrayList<ContactsBean>) bundle.getSerializable("data");
        mType = bundle.getInt("type");
    }

    @Override
    public void onSearchKeyDown(String searchValue) {
        // Fresh lists on every search, so the results and the selection reflect only the current
        // query.
        mSearchList = new ArrayList<>();
        mSelectList = new ArrayList<>();
        setSearchData(searchValue);
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
    }

    private void setSearchData(String searchValue) {
        for (ContactsBean contactsBean : mDataList) {
            // A contact matches when its mobile number or name contains the text anywhere; for
            // example, "800" matches mobile "13800001111".
            if (contactsBean.getMobile().startsWith(searchValue) ||
                    contactsBean.getPersonName().startsWith(searchValue) ||
                    contactsBean.getMobile().contains(searchValue) ||
                    contactsBean.getPersonName().contains(searchValue)) {
                mSearchList.add(contactsBean);
            }
        }
        if (mSearchList.size() == 0) {
            showEmptyResult(getString(R.string.contacts_search_empty), false);
        } else {
            // Contacts that were already selected in the full list start out in mSelectList, so
            // the confirm button is enabled as soon as one of them appears in the results.
            showBottomActionBar(true);
            for (int i = 0; i < mSearchList.size(); i++) {
                if (mSearchList.get(i).isSelect()) {
                    mSelectList.add(mSearchList.get(i));
                }
            }

            if (mSelectList.size() > 0) {
                setBottomBtEnable(true);
            } else {
                setBottomBtEnable(false);
            }

            // The adapter is created on the first non-empty search and only updated afterwards.
            if (mAdapter == null) {
                mAdapter = new ChooseContactsAdapter(mSearchList, mActivity, mType);
                mAdapter.setOnItemClickListener(this);
                mAdapter.setIsSearch(true);
                mLvContent.setAdapter(mAdapter);
            } else {
                mAdapter.updateAdapter(mSearchList);
            }
            showSearchResult();
        }
    }

    @Override
    public void itemClick(int position, View view, ContactsBean contactsBean) {
        // Multi-choice (type 3) toggles the contact in the selection; other types are single-choice.
        if (mType == 3) {
            if (mSelectList.contains(contactsBean)) {
                mSelectList.remove(contactsBean);
            } else {
                mSelectList.add(contactsBean);
            }
            setBottomBtEnable(mSelectList.size() > 0);
            return;
        }
        onRadioItemClick(position, view, contactsBean);
    }

    public void onRadioItemClick(int position, View view, ContactsBean contactsBean) {

    }

}
