/*
 * Lists one level of a category tree fetched from the category.selectCategory endpoint and tracks
 * the chosen path in a level-keyed map instead of a growing string. Each screen queries the
 * children of the bean in its arguments and shows them through SingleAdapter. Drilling into an
 * item records its name under its level plus one and pushes a new instance with the tapped bean,
 * the owner id and that map wrapped in a SerializableMap. Picking an item rebuilds the
 * slash-joined path from the map entries up to the current level, posts a CategorySingleEvent and
 * pops back by the item's level.
 */
package com.synelio.common.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.adapter.category.SingleAdapter;
import com.synelio.common.bean.CategoryBean;
import com.synelio.common.bean.SerializableMap;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.eventbus_event.CategorySingleEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CategorySingleLastLevelFagment extends BaseTitleFragment implements SingleAdapter.OnItemclickListener {
    private String parentMetaCategoryUkid = null;
    private String categoryTreeId;
    private String title;
    SingleAdapter mAdapter;
    private List<CategoryBean.EmptyIdentifierBean> tagBeanList = new ArrayList<>();//标签列表
    private RecyclerView mRvContent;

    public static final int SELECT_CATEGORY = 0;


    private List<CategoryBean.EmptyIdentifierBean> selectList = new ArrayList<>();
    private ArrayList<String> mDataList = new ArrayList<>();
    private int level = 0;
    private int position = -1;

    private String ownerUkid;//所有人
    private CategoryBean.EmptyIdentifierBean emptyIdentifierBean;
    private String levelName;//每级的名称
    /**
     * Ancestor names keyed by the tapped item's level plus one; LinkedHashMap keeps insertion
     * order, which onFinish relies on to join the names top-down.
     */
    private Map<Integer, String> map = new LinkedHashMap<>();

    @Override
    public CharSequence getTitle() {
        // Returns null; initView instead sets the title text to the parent's name.
        return null;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_any_level_parent;
    }

    @Override
    public void initView(View contentView) {
        mRvContent = (RecyclerView) findView(contentView, R.id.rv_content);
        Bundle bundle = getArguments();
        emptyIdentifierBean = (CategoryBean.EmptyIdentifierBean) bundle.getSerializable("bean");
        // The bean is round-tripped through JSON so this fragment works on its own instance rather
        // than the one held in the arguments.
        String json = JSON.toJSONString(emptyIdentifierBean);
        emptyIdentifierBean = JSON.parseObject(json, CategoryBean.EmptyIdentifierBean.class);
        ownerUkid = bundle.getString("ownerUkid");//所有人id

        SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("map");
        // Only screens opened by onNextLevel receive a map; the first screen keeps its empty field
        // map.
        if (null != serializableMap) {
            map = serializableMap.getMap();

        }
        levelName = bundle.getString("levelName");
        sp.putValue("levelName", levelName);
        if (null != emptyIdentifierBean) {
            parentMetaCategoryUkid = emptyIdentifierBean.getMetaCategoryUkid();
            categoryTreeId = emptyIdentifierBean.getCategoryTreeUkid();
            title = TextUtils.isEmpty(emptyIdentifierBean.getName()) ? getString(R.string.choose_goods_category) : emptyIdentifierBean.getName();
        } else {
            title = getString(R.string.choose_goods_category);
            parentMetaCategoryUkid = null;
        }
        // The title comes from initView because getTitle returns null.
        mTitleText.setText(title);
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
        popFragment();
    }

    @Override
    public void requestDatas() {
        httpPost(SELECT_CATEGORY);
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        if (what == SELECT_CATEGORY) {
            if (TextUtils.equals("0", commonClass.getCode())) {
                // The data payload is turned back into a string and parsed as a list of beans.
                tagBeanList = JSON.parseArray(commonClass.getData().toString(), CategoryBean.EmptyIdentifierBean.class);
                if (null != tagBeanList) {
                    if (tagBeanList.size() == 0) {
                        // No children means nothing to pick here, so the screen closes.
                        popFragment();
                    } else {
                        // This level bounds which map entries onFinish joins; before any data
                        // arrives it stays 0.
                        level = tagBeanList.get(0).getLevel();
                        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
                        mAdapter = new SingleAdapter(mActivity, tagBeanList);
                        mRvContent.setAdapter(mAdapter);
                        mAdapter.setOnItemClickListener(this);
                    }
                }
            } else {
                toast(commonClass.getMsg());
            }
        }
    }

    private void httpPost(int taskID) {
        Map<String, Object> map = new HashMap<>();
        map.put("businessId", ownerUkid);
        String categoryTreeType = "1";
        map.put("categoryTreeType", categoryTreeType);
        // The parent and tree id are sent only once a parent is known, so the first screen's
        // request has neither.
        if (null != parentMetaCategoryUkid) {
            map.put("parentMetaCategoryUkid", parentMetaCategoryUkid);
            map.put("categoryTreeId", categoryTreeId);
        }
        httpPost("router/api?method=category.selectCategory&version=1.0.0", map, taskID, false, "");
    }

    /**
     * Collects the ids of childless beans depth-first into mDataList, which is never cleared, so
     * repeated calls append.
     */
    public ArrayList<String> getSelectData(List<CategoryBean.EmptyIdentifierBean> beanlist) {

        for (int i = 0; i < beanlist.size(); i++) {
            List<CategoryBean.EmptyIdentifierBean> list = beanlist.get(i).getEmptyIdentifierBean();
            if (null == list || list.isEmpty()) {
                mDataList.add(beanlist.get(i).getCategoryUkid());
            } else {
                getSelectData(list);
            }
        }
        return mDataList;
    }

    @Override
    public void onFinish(int position) {
        String name = tagBeanList.get(position).getName();
        String categoryUkid = tagBeanList.get(position).getCategoryUkid();
        String categoryName = "";
        // Joins the kept entries in insertion order, e.g. {2:"A", 3:"B"} on a level-3 screen gives
        // "A/B".
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            // Names keyed deeper than this screen come from a branch the user went back from.
            if (entry.getKey() > level) {
                continue;
            }
            // Only key 2 is joined without a leading slash, so a path whose first kept key is not
            // 2 starts with "/".
            if (entry.getKey() == 2) {
                categoryName = categoryName + entry.getValue();
            } else {
                categoryName = categoryName + "/" + entry.getValue();

            }

        }
        // With no names above this screen, the path is just the chosen name.
        if (!TextUtils.isEmpty(categoryName)) {
            // For example, "A/B" with the chosen name "C" gives "A/B/C".
            categoryName = categoryName + "/" + name;
        } else {
            categoryName = name;
        }

        EventBus.getDefault().post(new CategorySingleEvent(categoryName, name, categoryUkid));
        // popFragment receives the chosen item's level.
        popFragment(tagBeanList.get(position).getLevel());
    }

    @Override
    public void onNextLevel(int position) {
        this.position = position;
        CategorySingleLastLevelFagment chooseCategoryFagment = new CategorySingleLastLevelFagment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", tagBeanList.get(position));
        bundle.putString("ownerUkid", ownerUkid);
        // levelName becomes just the tapped name, not a path; the full path is kept in map.
        levelName = tagBeanList.get(position).getName();
        // Tapping A at level 1 stores 2 -> "A". Tapping another item at that level later replaces
        // the entry but keeps its original position in the order.
        map.put((tagBeanList.get(position).getLevel()) + 1, levelName);
        bundle.putString("levelName", levelName);
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(map);
        bundle.putSerializable("map", serializableMap);

        sp.putValue("parentName", tagBeanList.get(position).getName());

        sp.putValue("ParentMetaCategoryUkid", tagBeanList.get(position).getMetaCategoryUkid());
        sp.putValue("categoryTreeId", tagBeanList.get(position).getCategoryTreeUkid());
        chooseCategoryFagment.setArguments(bundle);
        pushFragment(chooseCategoryFagment, true);
    }

}
