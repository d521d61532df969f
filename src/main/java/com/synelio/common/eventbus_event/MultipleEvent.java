/*
 * Carries a multi-selection as up to four pieces: a list of CategoryBean.EmptyIdentifierBean plus
 * three string lists. The three-argument constructor leaves mDataMetaList null, while the
 * four-argument one fills every field. All collections are stored by reference, and each can be
 * swapped through its setter.
 */
package com.synelio.common.eventbus_event;

import com.synelio.common.bean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

public class MultipleEvent {
    /**
     * The fields are package-private and may be null if a null argument was passed in.
     */
    List<CategoryBean.EmptyIdentifierBean> identifierBeen;
    ArrayList<String> mDataList;
    ArrayList<String> mDataMetaList;
    ArrayList<String> mDataListName;

    /**
     * The third argument goes into mDataListName, not mDataMetaList, so getmDataMetaList returns
     * null for events built this way.
     */
    public MultipleEvent(List<CategoryBean.EmptyIdentifierBean> identifierBeen, ArrayList<String> mDataList, ArrayList<String> selectDataName) {
        this.identifierBeen = identifierBeen;
        this.mDataList = mDataList;
        this.mDataListName = selectDataName;
    }

    /**
     * The argument order is identifiers, data, meta, then names. All three lists are
     * ArrayList<String>, so a misordered call still compiles.
     */
    public MultipleEvent(List<CategoryBean.EmptyIdentifierBean> identifierBeen, ArrayList<String> mDataList, ArrayList<String> mDataMetaList, ArrayList<String> mDataListName) {
        this.identifierBeen = identifierBeen;
        this.mDataList = mDataList;
        this.mDataMetaList = mDataMetaList;
        this.mDataListName = mDataListName;
    }

    public ArrayList<String> getmDataListName() {
        return mDataListName;
    }

    public void setmDataListName(ArrayList<String> mDataListName) {
        this.mDataListName = mDataListName;
    }

    public ArrayList<String> getmDataList() {
        return mDataList;
    }

    public void setmDataList(ArrayList<String> mDataList) {
        this.mDataList = mDataList;
    }

    public List<CategoryBean.EmptyIdentifierBean> getIdentifierBeen() {
        return identifierBeen;
    }

    public void setIdentifierBeen(List<CategoryBean.EmptyIdentifierBean> identifierBeen) {
        this.identifierBeen = identifierBeen;
    }

    /**
     * Check for null here, because the three-argument constructor never sets this field.
     */
    public ArrayList<String> getmDataMetaList() {
        return mDataMetaList;
    }

    public void setmDataMetaList(ArrayList<String> mDataMetaList) {
        this.mDataMetaList = mDataMetaList;
    }
}
