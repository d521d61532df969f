/*
 * Lets the user pick categories at any depth of a category tree, one fragment per level.
 * requestDatas posts the category.selectCategory request, and onSuccess builds the list and
 * reapplies selections passed down from the parent. Tapping an entry's right side pushes a new
 * instance for its children. The top-level instance, whose level is 1, flattens every choice into
 * id, meta id and name lists inside a MultipleEvent. Deeper instances post a MultipleChoiceEvent
 * with their level, which the parent page picks up in onEventMainThread to update the tapped row
 * before redrawing.
 */
package com.synelio.common.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.adapter.category.MultiSelectAdapter;
import com.synelio.common.bean.CategoryBean;
import com.synelio.common.bean.SerializableMap;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.eventbus_event.MultipleChoiceEvent;
import com.synelio.common.eventbus_event.MultipleEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CategoryMultiSelectionFagment extends BaseTitleFragment implements MultiSelectAdapter.OnItemclickListener {
    public static final int SELECT_CATEGORY = 0;
    private RecyclerView mRvContent;
    /**
     * Stays null on the top page, so httpPost asks for the root categories.
     */
    private String parentMetaCategoryUkid = null;
    private String ownerUkid; //业务主体UKID
    private String categoryTreeId;
    private String title;
    private List<CategoryBean.EmptyIdentifierBean> tagBeanList = new ArrayList<>();
    MultiSelectAdapter mAdapter;
    private List<CategoryBean.EmptyIdentifierBean> selectList = new ArrayList<>();
    private ArrayList<String>mDataList = new ArrayList<>();
    private ArrayList<String>mDataMetaList = new ArrayList<>();
    private ArrayList<String>mDataListName = new ArrayList<>();
    /**
     * Maps a level number to the name of the category chosen at that level. It is filled in
     * onRightClick, handed on to each child page, and given to the adapter.
     */
    private Map map = new LinkedHashMap();
    /**
     * Taken from the first item in the response. It decides which event the finish button posts
     * and which MultipleChoiceEvent this page accepts.
     */
    private int level = 0;
    /**
     * Index of the row whose children are being edited on the pushed page. onEventMainThread
     * writes that page's result back into this row.
     */
    private int position = -1;
    private CategoryBean.EmptyIdentifierBean emptyIdentifierBean;
    private String levelName;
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
        Bundle bundle = getArguments();
        emptyIdentifierBean = (CategoryBean.EmptyIdentifierBean) bundle.getSerializable("bean");
        // Serializing to JSON and parsing back gives this page its own bean objects, so later
        // setCount and setEmptyIdentifierBean calls do not touch the beans held by the parent
        // page.
        String jsonStr = JSON.toJSONString(emptyIdentifierBean);
        emptyIdentifierBean = JSON.parseObject(jsonStr, CategoryBean.EmptyIdentifierBean.class);
        ownerUkid = bundle.getString("ownerUkid");
        SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("map");
        if (serializableMap != null) {
            map = serializableMap.getMap();
        }
        levelName = bundle.getString("levelName");
        sp.putValue("levelName",levelName);
        if (emptyIdentifierBean != null) {
            parentMetaCategoryUkid = emptyIdentifierBean.getMetaCategoryUkid();
            categoryTreeId = emptyIdentifierBean.getCategoryTreeUkid();
            title = TextUtils.isEmpty(emptyIdentifierBean.getName())?getString(R.string.choose_goods_category): emptyIdentifierBean.getName();
        }else {
            title = getString(R.string.choose_goods_category);
            parentMetaCategoryUkid = null;
        }
        mTitleText.setText(title);
        mBaseBottomActionBar.setVisibility(View.VISIBLE);
        mBaseBottomActionBar.initializeActionBar(mActivity, new BottomActionBar.OnClickListener() {
            @Override
            public void onPositionClick(int position) {
                // A row counts as chosen when its count is zero or more, or when it holds a
                // non-empty nested selection. A count of -1 marks a row whose child page came back
                // with nothing picked.
                selectList.clear();
                for (int i = 0; i < tagBeanList.size(); i++) {
                    if (tagBeanList.get(i).getCount() >= 0||tagBeanList.get(i).getEmptyIdentifierBean() != null && tagBeanList.get(i).getEmptyIdentifierBean().size() > 0) {
                        selectList.add(tagBeanList.get(i));
                    }
                }
                // Only the page at level 1 posts the flattened MultipleEvent. Any other level
                // posts its raw selection tagged with its level, and the page one level up
                // consumes it.
                EventBus.getDefault().post(level == 1?new MultipleEvent(selectList,getSelectData(selectList),getSelectDataMetaId(selectList),getSelectDataName(selectList)):new MultipleChoiceEvent(selectList,level));
                popFragment();
            }

            @Override
            public void clickListener(int position, Dialog dialog, View view) {

            }
        }, mActivity.getString(R.string.timepicker_finish));
    }

    protected boolean isBackReturn() {
        return true;
    }
    @Override
    protected void onBackPressed() {
        popFragment();
    }

    @Override
    public void requestDatas() {
        httpPost(SELECT_CATEGORY);
    }

    /**
     * Accepts only events whose index is one above this page's level, meaning they come from the
     * child page pushed by onRightClick. The JSON round trip gives this page its own copy of the
     * child's beans.
     */
    public  void onEventMainThread(MultipleChoiceEvent event){
        String jsonStr = JSON.toJSONString(event.getIdentifierBeen());
        List<CategoryBean.EmptyIdentifierBean> identifierBeanList = JSON.parseArray(jsonStr, CategoryBean.EmptyIdentifierBean.class);
        if(event.getIndex() == level+1){
            CategoryBean.EmptyIdentifierBean categoryBeenTemp = tagBeanList.get(position);
            if(identifierBeanList!=null && identifierBeanList.size()>0){
                boolean temp = false;
                // The result is true as soon as any returned child carries its own nested
                // selection.
                for (int i = 0; i < identifierBeanList.size(); i++) {
                    if (identifierBeanList.get(i).getEmptyIdentifierBean() != null) {
                        temp = true;
                        break;
                    } else {
                        temp = false;
                    }
                }
                if(temp == true){
                    categoryBeenTemp.setEmptyIdentifierBean(identifierBeanList);
                }else{
                    // When no child has a nested selection and all children came back, the row
                    // collapses to fully selected. For example, with childNodeCount 3 and 3
                    // returned, the list is cleared and count is set to 3. With 2 returned, the
                    // partial list is kept instead.
                    if(categoryBeenTemp.getChildNodeCount() == identifierBeanList.size()){
                        categoryBeenTemp.setEmptyIdentifierBean(null);
                        categoryBeenTemp.setCount(categoryBeenTemp.getChildNodeCount());
                    }else {
                        categoryBeenTemp.setEmptyIdentifierBean(identifierBeanList);
                    }
                }
            }else{
                // An empty result from the child clears the row and marks it unselected with count
                // -1.
                categoryBeenTemp.setEmptyIdentifierBean(null);
                categoryBeenTemp.setCount(-1);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(CommonClass commonClass, int requestCode) {
        switch (requestCode) {
            case SELECT_CATEGORY:
                String code = commonClass.getCode();
                // A code of "0" means success. Any other code only shows the server message.
                if (TextUtils.equals("0", code)) {
                    tagBeanList = JSON.parseArray(commonClass.getData().toString(), CategoryBean.EmptyIdentifierBean.class);
                    if (tagBeanList != null) {
                        if(tagBeanList.size() ==0){
                            // A category with no children leaves nothing to choose, so the page
                            // closes straight away.
                            popFragment();
                        }else {
                            level = tagBeanList.get(0).getLevel();
                            if(emptyIdentifierBean!=null){
                                List<CategoryBean.EmptyIdentifierBean> emptyIdentifierBeans= emptyIdentifierBean.getEmptyIdentifierBean();
                                if(emptyIdentifierBeans!=null&& emptyIdentifierBeans.size()>0){
                                    for (int i = 0; i < emptyIdentifierBeans.size(); i++) {
                                        // For a previous choice without a nested list, the
                                        // matching row, found by metaCategoryUkid, is marked as
                                        // having all its children selected.
                                        if(emptyIdentifierBeans.get(i).getEmptyIdentifierBean() == null){
                                            for (int j = 0; j < tagBeanList.size(); j++) {
                                                if(tagBeanList.get(j).getMetaCategoryUkid().equals(emptyIdentifierBeans.get(i).getMetaCategoryUkid())){
                                                    tagBeanList.get(j).setCount(emptyIdentifierBeans.get(i).getChildNodeCount());
                                                }
                                            }
                                        }else{
                                            for (int j = 0; j < tagBeanList.size(); j++) {
                                                if(tagBeanList.get(j).getMetaCategoryUkid().equals(emptyIdentifierBeans.get(i).getMetaCategoryUkid())){
                                                    // For a previous choice with its own nested list,
                                                    // that list is copied onto the matching row, so the
                                                    // deeper selection survives.
                                                    tagBeanList.get(j).setEmptyIdentifierBean(emptyIdentifierBeans.get(i).getEmptyIdentifierBean());
                                                }
                                            }
                                        }
                                    }
                                }else{
                                    // With no nested choices, a parent whose count equals its
                                    // child count was fully selected. Every row on this page is
                                    // then marked full as well.
                                    if(emptyIdentifierBean.getCount() == emptyIdentifierBean.getChildNodeCount()){
                                        for (int j = 0; j < tagBeanList.size(); j++) {
                                            tagBeanList.get(j).setCount(tagBeanList.get(j).getChildNodeCount());
                                        }
                                    }
                                }
                            }

                            mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
                            mAdapter = new MultiSelectAdapter(mActivity, tagBeanList,map);
                            mRvContent.setAdapter(mAdapter);
                            mAdapter.setOnItemClickListener(this);
                        }
                    }
                } else {
                    toast(commonClass.getMsg());
                }
                break;
        }
    }
    /**
     * 请求网络
     */
    private void httpPost(int requestCode) {
        // businessId and categoryTreeType "1" are always sent. The parent meta id and tree id are
        // added only below the top level.
        Map<String, Object> map = new HashMap<>();
        map.put("businessId", ownerUkid);
        map.put("categoryTreeType", "1");
        if (parentMetaCategoryUkid != null) {
            map.put("parentMetaCategoryUkid", parentMetaCategoryUkid);
            map.put("categoryTreeId", categoryTreeId);
        }
        httpPost("router/api?method=category.selectCategory&version=1.0.0", map, requestCode, false, "");
    }

    @Override
    public void onLeftClick(int position) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRightClick(int position) {
        // Remembered so onEventMainThread knows which row the child page's result belongs to.
        this.position = position;
        CategoryMultiSelectionFagment chooseCategoryFagment = new CategoryMultiSelectionFagment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",tagBeanList.get(position));
        bundle.putString("ownerUkid", ownerUkid);
        levelName = tagBeanList.get(position).getName();
        // Records the tapped name under the next level number before the map goes into the child's
        // arguments.
        map.put(tagBeanList.get(position).getLevel()+1,levelName);
        bundle.putString("levelName",levelName);
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(map);
        bundle.putSerializable("map",serializableMap);
        sp.putValue("parentName", tagBeanList.get(position).getName());
        sp.putValue("ParentMetaCategoryUkid",tagBeanList.get(position).getMetaCategoryUkid());
        sp.putValue("categoryTreeId",tagBeanList.get(position).getCategoryTreeUkid());
        chooseCategoryFagment.setArguments(bundle);
        pushFragment(chooseCategoryFagment, true);
    }
    /**
     * Walks the selection tree depth-first and adds the categoryUkid of every row that has no
     * nested list. It recurses into nested lists, and the recursive calls append to the same
     * mDataList field, so each leaf ends up in one flat list.
     */
    public ArrayList<String> getSelectData(List<CategoryBean.EmptyIdentifierBean> list){
        for (int i = 0; i < list.size(); i++) {
            List<CategoryBean.EmptyIdentifierBean> identifierBeanList = list.get(i).getEmptyIdentifierBean();
            if(identifierBeanList == null||identifierBeanList.isEmpty()){
                 mDataList.add(list.get(i).getCategoryUkid());
                }else{
                getSelectData(identifierBeanList);
            }
        }
        return mDataList;
    }
    /**
     * Same depth-first walk as getSelectData, collecting metaCategoryUkid of each leaf into
     * mDataMetaList.
     */
    public ArrayList<String> getSelectDataMetaId(List<CategoryBean.EmptyIdentifierBean> list){
        for (int i = 0; i < list.size(); i++) {
            List<CategoryBean.EmptyIdentifierBean> identifierBeanList = list.get(i).getEmptyIdentifierBean();
            if(identifierBeanList == null||identifierBeanList.isEmpty()){
                mDataMetaList.add(list.get(i).getMetaCategoryUkid());
            }else{
                getSelectDataMetaId(identifierBeanList);
            }
        }
        return mDataMetaList;
    }
    /**
     * Same depth-first walk, collecting the metaCategoryName of each leaf into mDataListName. The
     * order matches the other two lists for the same input.
     */
    public ArrayList<String> getSelectDataName(List<CategoryBean.EmptyIdentifierBean> list){
        for (int i = 0; i < list.size(); i++) {
            List<CategoryBean.EmptyIdentifierBean> identifierBeanList = list.get(i).getEmptyIdentifierBean();
            if(identifierBeanList == null||identifierBeanList.isEmpty()){
                mDataListName.add(list.get(i).getMetaCategoryName());
            }else{
                getSelectDataName(identifierBeanList);
            }
        }
        return mDataListName;
    }
}
