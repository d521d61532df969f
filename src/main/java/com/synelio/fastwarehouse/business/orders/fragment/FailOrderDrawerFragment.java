/*
 * Drives a filter drawer for failed orders with two selectable sets, built from a DicBean: fail
 * reasons in a list and shipping names in a grid. onCreateView inflates the layout, and
 * onActivityCreated binds the views and wires the reset and complete buttons. setDicBean stores
 * the dictionary and builds both sets unless the dictionary already carries a FilterRequestBean.
 * Reset rebuilds the sets with nothing selected. Complete turns the selected texts into values
 * through the dictionary map and hands them to the listener inside a FilterRequestBean.
 */
package com.synelio.fastwarehouse.business.orders.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.synelio.common.activity.base.BaseFragment;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.orders.adapter.DrawerAdapter;
import com.synelio.fastwarehouse.business.orders.bean.DicBean;
import com.synelio.fastwarehouse.business.orders.bean.DrawerBean;
import com.synelio.fastwarehouse.business.orders.bean.FilterRequestBean;
import com.synelio.fastwarehouse.business.orders.widget.GridViewForScrollView;
import com.synelio.fastwarehouse.business.orders.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FailOrderDrawerFragment extends BaseFragment implements View.OnClickListener {

    private View mRootView;
    private ListViewForScrollView mListView;
    private GridViewForScrollView mGridView;
    private TextView mRestBtn;
    private TextView mCompleteBtn;
    private OnConfirmClickListener onConfirmClickListener;
    private DicBean dicBean;
    /**
     * Both lists are replaced on every initData call with all items unselected, and the complete
     * button reads their select flags.
     */
    private List<DrawerBean> failReasonValueList;
    private List<DrawerBean> shippingNameValueList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_fail_order_drawer, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here, after onCreateView has set mRootView; initData uses them, so
        // setDicBean must not build lists before this runs.
        initView();
    }

    @Override
    public void requestDatas() {

    }

    /**
     * Creates one unselected DrawerBean per dictionary key, in key order, for each set, and
     * attaches new adapters, so any earlier selection is dropped; for example, keys "A" and "B"
     * give two items, both with select false. Requires a non-null dicBean and bound views.
     */
    private void initData() {
        DrawerAdapter failReasonAdapter = new DrawerAdapter(mActivity);
        List<String> failReasonKeys = dicBean.getFailReasonKey();
        failReasonValueList = new ArrayList<>();
        for (int i = 0; i < failReasonKeys.size(); i++) {
            DrawerBean drawerBean = new DrawerBean(failReasonKeys.get(i), false);
            failReasonValueList.add(drawerBean);
        }
        failReasonAdapter.setData(failReasonValueList);
        mListView.setAdapter(failReasonAdapter);

        DrawerAdapter shippingNameAdapter = new DrawerAdapter(mActivity);
        List<String> shippingNameKeys = dicBean.getShippingNameKey();
        shippingNameValueList = new ArrayList<>();
        for (int i = 0; i < shippingNameKeys.size(); i++) {
            DrawerBean drawerBean = new DrawerBean(shippingNameKeys.get(i), false);
            shippingNameValueList.add(drawerBean);
        }
        shippingNameAdapter.setData(shippingNameValueList);
        mGridView.setAdapter(shippingNameAdapter);
    }

    @Override
    public void setTitle() {

    }

    /**
     * Returning null gives this fragment no custom transition animation.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    private void initView() {
        mListView = (ListViewForScrollView) findView(mRootView, R.id.lv_filter);
        mRestBtn = (TextView) findView(mRootView, R.id.btn_reset);
        mCompleteBtn = (TextView) findView(mRootView, R.id.btn_complete);
        mGridView = (GridViewForScrollView) findView(mRootView, R.id.gv_status);

        mRestBtn.setOnClickListener(this);
        mCompleteBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reset:
                // Reset does nothing until a dicBean has been supplied.
                if (dicBean != null) {
                    initData();
                }
                break;
            case R.id.btn_complete:
                FilterRequestBean filterRequest = new FilterRequestBean();
                ArrayList<String> expReasons = new ArrayList<>();
                // Without a dicBean or built lists, the listener still receives a FilterRequestBean,
                // but neither reasons nor shipping names are set on it.
                if (dicBean != null && failReasonValueList != null && shippingNameValueList != null) {
                    // The map turns each item's display text into the value sent in the request;
                    // for example, a selected reason "A" with map entry "A" to "a1" adds "a1",
                    // while a text absent from the map adds null.
                    HashMap<String, String> map = dicBean.getMap();
                    for (int i = 0; i < failReasonValueList.size(); i++) {
                        if (failReasonValueList.get(i).isSelect()) {
                            expReasons.add(map.get(failReasonValueList.get(i).getText()));
                        }
                    }
                    filterRequest.setExpReasons(expReasons);

                    // Shipping names are looked up in the same map as fail reasons.
                    ArrayList<String> shippingNames = new ArrayList<>();
                    for (int i = 0; i < shippingNameValueList.size(); i++) {
                        if (shippingNameValueList.get(i).isSelect()) {
                            shippingNames.add(map.get(shippingNameValueList.get(i).getText()));
                        }
                    }
                    filterRequest.setShippingNames(shippingNames);
                }
                // With no listener set, the built request is dropped.
                if (onConfirmClickListener != null)
                    onConfirmClickListener.onClick(filterRequest);
                break;
            default:
                break;
        }
    }

    public static FailOrderDrawerFragment newInstance() {
        return new FailOrderDrawerFragment();
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public void setDicBean(DicBean dicBean) {
        this.dicBean = dicBean;
        // dicBean must be non-null. When it already holds a FilterRequestBean, the lists are not
        // built here, so any lists from an earlier call stay as they were.
        if (dicBean.getFilterRequestBean() == null) {
            initData();
        }
    }

    /**
     * Called once per complete-button press with the request built from the current selections.
     */
    public interface OnConfirmClickListener {
        void onClick(FilterRequestBean filterRequestBean);
    }


}
