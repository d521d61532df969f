/*
 * Shows one level of a category tree as a multi-select list and sends the choices back up the tree
 * through EventBus. initView reads the arguments and deep-copies the parent row. requestDatas
 * loads that row's children, and onSuccess marks the ones already chosen before binding the
 * adapter. Tapping a row's right side opens the same fragment one level deeper and remembers the
 * row's index. When that child completes, it posts a MultipleChoiceEvent, and onEventMainThread
 * merges it into the remembered row. At level 1, completion instead posts a MultipleEvent carrying
 * the flattened leaf ids, meta ids and names. Navigation uses this fragment's own stack when
 * fullscreen, otherwise the shared drawer fragment.
 */
package com.synelio.common.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.adapter.category.MultiSelectNewAdapter;
import com.synelio.common.bean.CategoryBean;
import com.synelio.common.bean.SerializableMap;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.common.Common;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.eventbus_event.MultipleChoiceEvent;
import com.synelio.common.eventbus_event.MultipleEvent;
import com.synelio.common.tools.rsa.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's row listener, so left and right taps on a row arrive in onLeftClick and
 * onRightClick.
 */
public class CategoryMultiSelectionNewFagment extends BaseTitleFragment implements MultiSelectNewAdapter.OnItemclickListener {
    /**
     * Request id for the child-category load; onSuccess acts only on this id.
     */
    public static final int SELECT_CATEGORY = 0;

    private RecyclerView mRvContent;

    MultiSelectNewAdapter mAdapter;
    /**
     * The parent row received as "bean". Its nested list holds earlier selections, which onSuccess
     * uses to pre-mark the loaded children.
     */
    private CategoryBean.EmptyIdentifierBean emptyIdentifierBean;
    private String ownerUkid;
    private String title;
    /**
     * Rows of this level. The list is replaced whole in onSuccess, so it stays empty until the
     * reply arrives.
     */
    private List<CategoryBean.EmptyIdentifierBean> tagBeanList = new ArrayList<>();
    /**
     * Read from the first returned row. A value of 1 makes completion post a MultipleEvent instead
     * of a MultipleChoiceEvent.
     */
    private int level;
    private List<CategoryBean.EmptyIdentifierBean> selectList = new ArrayList<>();
    private LinearLayout mLlComplete;
    private Button mBtnComplete;
    /**
     * These three lists are filled by the recursive getSelectData methods, which append to them
     * and return them.
     */
    private ArrayList<String> mDataListId = new ArrayList<>();
    private ArrayList<String> mDataMetaList = new ArrayList<>();
    private ArrayList<String> mDataListName = new ArrayList<>();
    private String metaCategoryUkid = null;
    /**
     * Index of the row whose child level was last opened; it stays -1 until onRightClick runs.
     */
    private int position = -1;
    private String categoryUkid;
    private String viewshow;
    private String levelName;
    private String categoryTreeId;
    /**
     * Overwritten from the arguments, where Bundle.getInt gives 0 if "number" is absent; it is
     * passed on to the adapter and to deeper levels.
     */
    private int number=-1;
    /**
     * When true, this fragment uses the base bottom action bar and its own fragment stack; when
     * false, it uses the complete button and the drawer fragment.
     */
    private boolean fullscreen;

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_any_level_parent;
    }

    @Override
    public void initView(View view) {
        mRvContent = (RecyclerView) findView(view, R.id.rv_content);
        mLlComplete = (LinearLayout) findView(view, R.id.ll_btn_complete);
        mBtnComplete = (Button) findView(view, R.id.btn_complete);

        Bundle bundle = getArguments();
        emptyIdentifierBean = (CategoryBean.EmptyIdentifierBean) bundle.getSerializable("bean");
        // copy through JSON so changes here don't touch the caller's bean
        String json = JSON.toJSONString(emptyIdentifierBean);
        emptyIdentifierBean = JSON.parseObject(json, CategoryBean.EmptyIdentifierBean.class);
        ownerUkid = bundle.getString("ownerUkid");
        SerializableMap map = (SerializableMap) bundle.getSerializable("map");
        // These values are also forwarded unchanged to each deeper level in onRightClick.
        number = bundle.getInt("number");
        levelName = bundle.getString("levelName");
        fullscreen = bundle.getBoolean("FULLSCREEN",false);
        sp.putValue("levelName", levelName);
        if (emptyIdentifierBean != null) {
            metaCategoryUkid = emptyIdentifierBean.getMetaCategoryUkid();
            //value 为选中的父
            categoryUkid = emptyIdentifierBean.getCategoryUkid();
            //value 为主类目树id
            categoryTreeId = emptyIdentifierBean.getCategoryTreeUkid();
            // The title falls back to the generic string when there is no bean or the bean's name
            // is empty.
            title = TextUtils.isEmpty(emptyIdentifierBean.getName()) ? getString(R.string.choose_goods_category) : emptyIdentifierBean.getName();
        } else {
            title = getString(R.string.choose_goods_category);
        }
        mTitleText.setText(title);
        // Together with the action bar visibility set below, this keeps exactly one completion
        // control visible.
        mLlComplete.setVisibility(fullscreen?View.GONE:View.VISIBLE);
        mBtnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cleared first so that repeated clicks do not add the same rows
                // twice.
                selectList.clear();
                for (int i = 0;i<tagBeanList.size();i++){
                    // A row counts as chosen if its count is above zero, it holds a nested
                    // selection, or its status is "YES".
                    if(tagBeanList.get(i).getCount()>0||(tagBeanList.get(i).getEmptyIdentifierBean()!=null&&tagBeanList.get(i).getEmptyIdentifierBean().size()>0)||tagBeanList.get(i).getStatus().equals("YES")){
                        selectList.add(tagBeanList.get(i));
                    }
                }
                // A level-1 list posts MultipleEvent with the flattened leaf data. Deeper levels
                // post MultipleChoiceEvent with their own level, which the parent accepts because
                // it equals the parent's level + 1. The status is "YES" only when no row is "NO".
                EventBus.getDefault().post(level == 1 ? new MultipleEvent(selectList, getSelectDataId(selectList), getSelectDataMetaId(selectList), getSelectDataName(selectList)) : new MultipleChoiceEvent(selectList, level,changeStatus()?"YES":"NO"));
                // In drawer mode the drawer's stack is popped, not this fragment's own.
                CustomDeskDrawerSeriesFragment drawerSeriesFragment = (CustomDeskDrawerSeriesFragment) Common.getInstance().getCustomDeskDrawerSeriesFragment();
                drawerSeriesFragment.popFragment();
            }
        });
        // This is the fullscreen counterpart of the complete button: it builds the same selection
        // and posts the same event.
        mBaseBottomActionBar.setVisibility(fullscreen?View.VISIBLE:View.GONE);
        mBaseBottomActionBar.initializeActionBar(mActivity, new BottomActionBar.OnClickListener() {
            @Override
            public void onPositionClick(int position) {
                selectList.clear();
                for (int i = 0;i<tagBeanList.size();i++){
                    if(tagBeanList.get(i).getCount()>0||(tagBeanList.get(i).getEmptyIdentifierBean()!=null&&tagBeanList.get(i).getEmptyIdentifierBean().size()>0)||tagBeanList.get(i).getStatus().equals("YES")){
                        selectList.add(tagBeanList.get(i));
                    }
                }
                EventBus.getDefault().post(level == 1 ? new MultipleEvent(selectList, getSelectDataId(selectList), getSelectDataMetaId(selectList), getSelectDataName(selectList)) : new MultipleChoiceEvent(selectList, level,changeStatus()?"YES":"NO"));
                // In fullscreen mode the fragment pops from its own stack.
                popFragment();
            }

            @Override
            public void clickListener(int position, Dialog dialog, View v) {

            }
        }, mActivity.getString(R.string.timepicker_finish));
    }

    /**
     * Returns false as soon as one row has status "NO". An empty list, or one whose rows all have
     * any other status, gives true.
     */
    private boolean changeStatus(){
        boolean isAllSelect=true;
        for (int i =0;i<tagBeanList.size();i++){
            if(tagBeanList.get(i).getStatus().equals("NO")){
                isAllSelect = false;
                break;
            }
        }
        return isAllSelect;
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    protected boolean isBackReturn() {
        return true;
    }

    @Override
    protected void onBackPressed() {
        // Back uses the same navigation as completion but posts no event, so the parent level
        // keeps its earlier state.
        if(fullscreen){
            popFragment();
        }else {
            CustomDeskDrawerSeriesFragment drawerSeriesFragment = (CustomDeskDrawerSeriesFragment) Common.getInstance().getCustomDeskDrawerSeriesFragment();
            drawerSeriesFragment.popFragment();
        }
    }

    @Override
    public void requestDatas() {
        // If viewshow passes StringUtils.isNoneNullString, "1" shows the empty view without
        // loading, "0" loads, and any other value does nothing. Otherwise the children are loaded.
        viewshow = getArguments().getString("viewshow");
        if (StringUtils.isNoneNullString(viewshow)) {
            if ("1".equals(viewshow)) {
                showEmptyView();
            } else if ("0".equals(viewshow)) {
                httpPost(categoryUkid);
            }
        } else {
            httpPost(categoryUkid);
        }
    }

    /**
     * Takes a deeper level's result, copied through JSON so the row does not share objects with
     * the child fragment. The event is applied only if it comes from the level directly below, and
     * it goes to the row at position.
     */
    public void onEventMainThread(MultipleChoiceEvent event) {
        String jsonStr = JSON.toJSONString(event.getIdentifierBeen());
        List<CategoryBean.EmptyIdentifierBean> emptyIdentifierList = JSON.parseArray(jsonStr, CategoryBean.EmptyIdentifierBean.class);
        if (event.getIndex() == level + 1) {
            CategoryBean.EmptyIdentifierBean emptyIdentifierItem = tagBeanList.get(position);
            if (emptyIdentifierList != null && emptyIdentifierList.size() > 0) {
                // Becomes true if any returned row carries a nested list, even an empty one. Such
                // rows are deeper partial selections, which must be kept as a list.
                boolean isALlSub = false;
                for (int i = 0; i < emptyIdentifierList.size(); i++) {
                    if (emptyIdentifierList.get(i).getEmptyIdentifierBean() != null) {
                        isALlSub = true;
                        break;
                    } else {
                        isALlSub = false;
                    }
                }
                // Example: the child returns two plain rows with status "YES". The row then drops
                // its list and becomes "YES", meaning fully selected. With "NO", it keeps the two
                // rows as a partial selection.
                if (isALlSub) {
                    emptyIdentifierItem.setEmptyIdentifierBean(emptyIdentifierList);
                } else {
                    if (event.getStatus().equals("YES")) {
                        emptyIdentifierItem.setEmptyIdentifierBean(null);
                        emptyIdentifierItem.setStatus("YES");
                    } else {
                        emptyIdentifierItem.setEmptyIdentifierBean(emptyIdentifierList);
                        emptyIdentifierItem.setStatus("NO");
                    }
                }
            } else {
                // An empty or null result means nothing was chosen below, so the row is cleared.
                emptyIdentifierItem.setEmptyIdentifierBean(null);
                emptyIdentifierItem.setStatus("NO");
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(CommonClass responseClass, int whatRequest) {
        switch (whatRequest) {
            case SELECT_CATEGORY:
                if (TextUtils.equals("0", responseClass.getCode())) {
                    // The parsed reply replaces the rows; a null parse leaves the screen without
                    // an adapter.
                    tagBeanList = JSON.parseArray(responseClass.getData().toString(), CategoryBean.EmptyIdentifierBean.class);
                    if (tagBeanList != null) {
                        if (tagBeanList.size() == 0) {
                            // A category with no children closes this level straight away.
                            popFragment();
                        } else {
                            level = tagBeanList.get(0).getLevel();
                            if (emptyIdentifierBean != null) {
                                List<CategoryBean.EmptyIdentifierBean> emptyIdentifierBeenList = emptyIdentifierBean.getEmptyIdentifierBean();
                                if (emptyIdentifierBeenList != null && emptyIdentifierBeenList.size() > 0) {
                                    for (int i = 0; i < emptyIdentifierBeenList.size(); i++) {
                                        // An earlier choice without a nested list marks the row
                                        // with the same categoryUkid as "YES". A choice with a
                                        // nested list copies that list onto the matching row so
                                        // the partial selection shows again.
                                        if (emptyIdentifierBeenList.get(i).getEmptyIdentifierBean() == null) {
                                            for (int j = 0; j < tagBeanList.size(); j++) {
                                                if (tagBeanList.get(j).getCategoryUkid().equals(emptyIdentifierBeenList.get(i).getCategoryUkid())) {
                                                    tagBeanList.get(j).setStatus("YES");
                                                }
                                            }
                                        } else {
                                            for (int j = 0; j < tagBeanList.size(); j++) {
                                                if (tagBeanList.get(j).getCategoryUkid().equals(emptyIdentifierBeenList.get(i).getCategoryUkid())) {
                                                    tagBeanList.get(j).setEmptyIdentifierBean(emptyIdentifierBeenList.get(i).getEmptyIdentifierBean());
                                                }
                                            }
                                        }

                                    }
                                } else {
                                    // With no earlier nested choices, a parent marked "YES" means
                                    // all of its children start as "YES".
                                    if (emptyIdentifierBean.getStatus().equals("YES")) {
                                        for (int i = 0; i < tagBeanList.size(); i++) {
                                            tagBeanList.get(i).setStatus("YES");
                                        }
                                    }
                                }
                            }
                            mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));

                            // The adapter is built only here, after a successful load. Until then,
                            // onLeftClick and onEventMainThread would find mAdapter null.
                            mAdapter = new MultiSelectNewAdapter(mActivity, tagBeanList,number);
                            mRvContent.setAdapter(mAdapter);
                            mAdapter.setOnItemClickListener(this);
                        }

                    }
                } else {
                    toast(responseClass.getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Category tree request keyed by business id. The parent meta id and tree id are added only
     * when metaCategoryUkid is set, and the reply goes to whatRequest.
     */
    private void httpPost(int whatRequest) {
        Map<String, Object> map = new HashMap<>();
        map.put("businessId", ownerUkid);
        map.put("categoryTreeType", "1");
        if(metaCategoryUkid!=null){
            map.put("parentMetaCategoryUkid", metaCategoryUkid);
            map.put("categoryTreeId", categoryTreeId);
        }
        String serverUrl = "router/api?method=category.selectCategory&version=1.0.0";
        httpPost(serverUrl, map, whatRequest, false, "");
    }

    /**
     * Loads the children of the given category. The request id is SELECT_CATEGORY, so onSuccess
     * handles the reply.
     */
    private void httpPost(String categoryUkid) {
        // Asks for the GOODS children of categoryUkid for this owner. The reply arrives in
        // onSuccess under SELECT_CATEGORY.
        Map<String, Object> map = new HashMap<>();
        map.put("ownerUkid", ownerUkid);
        map.put("treeRelationType", "GOODS");
        map.put("categoryUkid", categoryUkid);
        String serverUrl = "router/api?method=category.listChildCategory&version=1.0.0";
        httpPost(serverUrl, map, SELECT_CATEGORY, false, "");
    }

    @Override
    public void onLeftClick(int position) {
        // Only redraws the list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRightClick(int position) {
        // Saved so that onEventMainThread later updates this same row when the child level reports
        // back.
        this.position = position;
        CategoryMultiSelectionNewFagment categoryMultiSelectionFagment = new CategoryMultiSelectionNewFagment();
        Bundle bundle = new Bundle();
        // The row itself is passed, and the child deep-copies it, so the child reads its current
        // nested selection and status.
        bundle.putSerializable("bean", tagBeanList.get(position));
        bundle.putString("ownerUkid", ownerUkid);
        // This also overwrites this fragment's own levelName with the tapped row's name.
        levelName = tagBeanList.get(position).getName();
        bundle.putString("levelName", levelName);
        bundle.putInt("number", number);
        bundle.putBoolean("FULLSCREEN",fullscreen);
        categoryMultiSelectionFagment.setArguments(bundle);
        if(fullscreen){
            pushFragment(categoryMultiSelectionFagment,true);
        }else {
            CustomDeskDrawerSeriesFragment drawerSeriesFragment = (CustomDeskDrawerSeriesFragment) Common.getInstance().getCustomDeskDrawerSeriesFragment();
            drawerSeriesFragment.pushFragment(categoryMultiSelectionFagment);
        }
    }

    /**
     * Depth-first walk that collects ids of leaf rows only. Example: row A holding [B with no
     * list, C holding [D]] appends B and D, but not A or C.
     */
    public ArrayList<String> getSelectDataId(List<CategoryBean.EmptyIdentifierBean> sourcList) {
        for (int i = 0; i < sourcList.size(); i++) {
            List<CategoryBean.EmptyIdentifierBean> emptyIdentifierBeenList = sourcList.get(i).getEmptyIdentifierBean();
            if (emptyIdentifierBeenList == null || emptyIdentifierBeenList.isEmpty()) {
                mDataListId.add(sourcList.get(i).getCategoryUkid());
            } else {
                getSelectDataId(emptyIdentifierBeenList);
            }
        }
        return mDataListId;
    }

    /**
     * Same walk as getSelectDataId, but it collects each leaf's metaCategoryUkid into
     * mDataMetaList.
     */
    public ArrayList<String> getSelectDataMetaId(List<CategoryBean.EmptyIdentifierBean> sourcList) {
        for (int i = 0; i < sourcList.size(); i++) {
            List<CategoryBean.EmptyIdentifierBean> emptyIdentifierBeenList = sourcList.get(i).getEmptyIdentifierBean();
            if (emptyIdentifierBeenList == null || emptyIdentifierBeenList.isEmpty()) {
                mDataMetaList.add(sourcList.get(i).getMetaCategoryUkid());
            } else {
                getSelectDataMetaId(emptyIdentifierBeenList);
            }
        }
        return mDataMetaList;
    }

    /**
     * Same walk again, collecting each leaf's metaCategoryName, not its name, into mDataListName.
     */
    public ArrayList<String> getSelectDataName(List<CategoryBean.EmptyIdentifierBean> sourcList) {
        for (int i = 0; i < sourcList.size(); i++) {
            List<CategoryBean.EmptyIdentifierBean> emptyIdentifierBeenList = sourcList.get(i).getEmptyIdentifierBean();
            if (emptyIdentifierBeenList == null || emptyIdentifierBeenList.isEmpty()) {
                mDataListName.add(sourcList.get(i).getMetaCategoryName());
            } else {
                getSelectDataName(emptyIdentifierBeenList);
            }
        }
        return mDataListName;
    }

}
