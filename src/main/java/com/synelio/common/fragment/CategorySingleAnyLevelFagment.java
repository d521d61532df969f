/*
 * Lists one level of a category tree fetched from the category.selectCategory endpoint and lets
 * the user either pick an item or drill into it. initView reads the parent bean, owner id and
 * ancestor path from the arguments. requestDatas then posts the query, and onSuccess binds the
 * returned children to a SingleAdapter with this fragment as its click listener. Drilling in
 * pushes a new instance of this class that carries the tapped bean and a longer levelName, so each
 * screen holds one level. Picking an item, or using the bottom bar's finish on a screen below the
 * first, posts a CategorySingleEvent with the slash-joined path, the name and the id, then pops
 * back.
 */
package com.synelio.common.fragment;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.adapter.category.SingleAdapter;
import com.synelio.common.bean.CategoryBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.eventbus_event.CategorySingleEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategorySingleAnyLevelFagment extends BaseTitleFragment implements SingleAdapter.OnItemclickListener {
    /**
     * Used as the parent filter in httpPost; it stays null on the first screen, so no parent or
     * tree id is sent there.
     */
    private String parentMetaCategoryUkid = null;
    private String categoryTreeId;
    private String title;
    SingleAdapter mAdapter;
    /**
     * Children returned by the last query; onFinish and onNextLevel index it by adapter position.
     */
    private List<CategoryBean.EmptyIdentifierBean> tagBeanList = new ArrayList<>();//标签列表
    private RecyclerView mRvContent;
    private RelativeLayout mRlCategory;
    private TextView mName;

    public static final int SELECT_CATEGORY = 0;


    private List<CategoryBean.EmptyIdentifierBean> selectList = new ArrayList<>();
    /**
     * Accumulator for getSelectData; it is never cleared, so each call appends to the results of
     * earlier calls.
     */
    private ArrayList<String> mDataList = new ArrayList<>();
    /**
     * Level of the listed items, taken from the first returned item.
     */
    private int level = 0;
    private int position = -1;

    private String ownerUkid;//所有人
    private CategoryBean.EmptyIdentifierBean emptyIdentifierBean;
    /**
     * Slash-joined names above the current parent, e.g. "A" on the screen whose parent is A's
     * child B; it is null on the first two screens.
     */
    private String levelName;//每级的名称
    /**
     * Name of this screen's parent bean; null on the first screen, where there is no bean.
     */
    private String name;//当前部分层级的名称


    @Override
    public CharSequence getTitle() {
        return getString(R.string.choose_goods_category);
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_any_level_parent;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initView(View contentView) {
        mRvContent = (RecyclerView) findView(contentView, R.id.rv_content);
        mRlCategory = (RelativeLayout) findView(contentView, R.id.rl_category);
        mName = (TextView) findView(contentView, R.id.category_name);

        Bundle bundle = getArguments();
        // The bean is round-tripped through JSON so this fragment works on its own instance rather
        // than the one held in the arguments.
        emptyIdentifierBean = (CategoryBean.EmptyIdentifierBean) bundle.getSerializable("bean");
        String json = JSON.toJSONString(emptyIdentifierBean);
        emptyIdentifierBean = JSON.parseObject(json, CategoryBean.EmptyIdentifierBean.class);

        ownerUkid = bundle.getString("ownerUkid");//所有人id
        if (null != emptyIdentifierBean) {
            // The selected-path bar and the finish button appear only below the first level, where
            // the current parent itself can be chosen.
            mRlCategory.setVisibility(emptyIdentifierBean.getLevel() > 0 ? View.VISIBLE : View.GONE);
            mBaseBottomActionBar.setVisibility(emptyIdentifierBean.getLevel() > 0 ? View.VISIBLE : View.GONE);
            levelName = bundle.getString("levelName");
            name = emptyIdentifierBean.getName();
            if (TextUtils.isEmpty(levelName)) {
                // Ancestors are drawn in the dark colour and the current parent in the accent
                // colour, e.g. levelName "A" and name "B" show "A/" followed by "B".
                mName.setText(Html.fromHtml("<font color='#2c2f32'>已选类目：</font>" + "<font color='#587CF3'>" + name + "</font>", Html.FROM_HTML_MODE_LEGACY));
            } else {
                mName.setText(Html.fromHtml("<font color='#2c2f32'>已选类目：</font>" + "<font color='#2c2f32'>" + levelName + "/</font>" + "<font color='#587CF3'>" + name + "</font>", Html.FROM_HTML_MODE_LEGACY));
            }
            parentMetaCategoryUkid = emptyIdentifierBean.getMetaCategoryUkid();
            categoryTreeId = emptyIdentifierBean.getCategoryTreeUkid();
            // Falls back to the generic title when the parent has no name.
            title = TextUtils.isEmpty(emptyIdentifierBean.getName()) ? getString(R.string.choose_goods_category) : emptyIdentifierBean.getName();
        } else {
            title = getString(R.string.choose_goods_category);
            parentMetaCategoryUkid = null;
        }
        mBaseBottomActionBar.initializeActionBar(mActivity, new BottomActionBar.OnClickListener() {
            @Override
            public void clickListener(int what, Dialog dialog, View view) {

            }

            @Override
            public void onPositionClick(int position) {
                // Finishing here picks the current parent itself: with levelName "A" and parent
                // "B" the event path is "A/B", and popFragment receives the parent's level plus
                // one.
                String name = emptyIdentifierBean.getName();
                String categoryUkid = emptyIdentifierBean.getCategoryUkid();
                EventBus.getDefault().post(new CategorySingleEvent(TextUtils.isEmpty(levelName) ? name : levelName + "/" + name, name, categoryUkid));
                popFragment(emptyIdentifierBean.getLevel() + 1);
            }
        }, mActivity.getString(R.string.timepicker_finish));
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
                        // A parent with no children has nothing to list, so the screen closes
                        // itself.
                        popFragment();
                    } else {
                        // The first item's level stands for the whole list.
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
        // businessId carries the owner id from the arguments; categoryTreeType is always "1".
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
     * Walks the beans depth-first and adds the id of every bean that has no children, e.g. A with
     * children B (no children) and C (child D) yields B, D.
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

        // When ancestors exist, levelName is extended in place to ancestors/parent/chosen, e.g.
        // "A" with parent B and choice C gives "A/B/C". Otherwise the path is parent/chosen, or
        // only the chosen name on the first screen.
        if (!TextUtils.isEmpty(levelName)) {
            levelName = levelName + "/" + emptyIdentifierBean.getName() + "/" + name;
        }
        EventBus.getDefault().post(new CategorySingleEvent(TextUtils.isEmpty(levelName) ? (null == emptyIdentifierBean ? name : emptyIdentifierBean.getName() + "/" + name) : levelName, name, categoryUkid));
        // popFragment receives the chosen item's level.
        popFragment(tagBeanList.get(position).getLevel());
    }

    @Override
    public void onNextLevel(int position) {
        this.position = position;
        CategorySingleAnyLevelFagment chooseCategoryFagment = new CategorySingleAnyLevelFagment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", tagBeanList.get(position));
        bundle.putString("ownerUkid", ownerUkid);

        // The child's path is this screen's path plus this screen's parent name, e.g. "A" and "B"
        // give "A/B". With no path yet it is just the parent name, which is null on the first
        // screen.
        if (!TextUtils.isEmpty(levelName)) {
            bundle.putString("levelName", levelName + "/" + name);
        } else {
            bundle.putString("levelName", name);
        }

        chooseCategoryFagment.setArguments(bundle);
        pushFragment(chooseCategoryFagment, true);
    }

}
