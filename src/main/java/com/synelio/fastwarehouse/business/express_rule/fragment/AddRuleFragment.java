/*
 * Lets the user build a new transport rule from a chosen express brand and branch plus a set of
 * provinces, then saves it to the server. The brand picker and the area picker are separate
 * fragments pushed from here, and each reports back through EventBus: CheckBrandEvent fills the
 * brand fields and CheckAreaEvent replaces the province list. Each event calls checkSave, which
 * enables saving only once both parts are present. The save response pops this fragment and posts
 * UpdateRuleEvent so that other screens can refresh.
 */
package com.synelio.fastwarehouse.business.express_rule.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.lable.MultipleDynamicStateLabelBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.lable.MultipleFlowLayout;
import com.synelio.common.tools.ImageloaderUtils;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.express_rule.bean.AreaDetailsResponseBean;
import com.synelio.fastwarehouse.business.express_rule.event.CheckAreaEvent;
import com.synelio.fastwarehouse.business.express_rule.event.CheckBrandEvent;
import com.synelio.fastwarehouse.business.express_rule.event.UpdateRuleEvent;
import com.synelio.fastwarehouse.business.orders.bean.ExpressInfoBean;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddRuleFragment extends BaseTitleFragment {

    /**
     * Passed to httpPost and handed back as what in onSuccess; this fragment sends only this one
     * request, so the value only has to be unique within this fragment.
     */
    private static final int REQUEST_UPDATE_TRANSPORT_RULE = 0x000;

    private RelativeLayout mChooseLayout;

    private ImageView mIconImg;

    private TextView mNameTxt;

    private TextView mDetailsTxt;

    private LinearLayout mAddLayout;

    private RelativeLayout mEditLayout;

    private TextView mEditTxt;

    private MultipleFlowLayout mMultipleFlowLayout;

    private Button mSaveBtn;

    /**
     * Stays null until a CheckBrandEvent arrives; checkSave treats null as no brand chosen.
     */
    private ExpressInfoBean mExpressInfoBean;

    /**
     * Set in the same CheckBrandEvent as mExpressInfoBean, so the two are non-null together once a
     * branch has been picked.
     */
    private ExpressInfoBean.BranchInfoListBean mBranchInfoBean;

    /**
     * Province selection that is shown as labels and sent as provinceList; each CheckAreaEvent
     * replaces it wholesale rather than merging into it.
     */
    private List<AreaDetailsResponseBean> mCheckAreaDetailsList;


    @Override
    public int getContentId() {
        return R.layout.fragment_add_rule;
    }

    @Override
    public void initView(View view) {
        mChooseLayout = (RelativeLayout) findView(view, R.id.rl_choose);
        mIconImg = (ImageView) findView(view, R.id.iv_icon);
        mNameTxt = (TextView) findView(view, R.id.tv_name);
        mDetailsTxt = (TextView) findView(view, R.id.tv_details);
        mAddLayout = (LinearLayout) findView(view, R.id.ll_add);
        mEditLayout = (RelativeLayout) findView(view, R.id.rl_edit);
        mEditTxt = (TextView) findView(view, R.id.tv_edit);
        mMultipleFlowLayout = (MultipleFlowLayout) findView(view, R.id.fl_province);
        mSaveBtn = (Button) findView(view, R.id.btn_save);

        // Created here so the area pickers' bundle and checkSave see an empty list rather than
        // null before the first CheckAreaEvent.
        mCheckAreaDetailsList = new ArrayList<>();
    }

    @Override
    protected void loadDatas() {
        mChooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseExpressFragment chooseExpressFragment = new ChooseExpressFragment();
                Bundle bundle = new Bundle();
                // Passes the current choice so the picker can mark it; on the first open neither
                // key is put, and the picker then marks nothing.
                if (mExpressInfoBean != null) {
                    bundle.putSerializable("expressBrandId", mExpressInfoBean.getTransportBrandId());
                }
                if (mBranchInfoBean != null) {
                    bundle.putString("expressBranchCode", mBranchInfoBean.getBranchCode());
                }
                // Makes ChooseExpressFragment hand the pick back through CheckBrandEvent instead
                // of saving a rule itself.
                bundle.putString("expressFrom", "AddRuleFragment");
                chooseExpressFragment.setArguments(bundle);
                pushFragment(chooseExpressFragment, true);
            }
        });

        mAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseAreaFragment chooseAreaFragment = new ChooseAreaFragment();
                Bundle bundle = new Bundle();
                // ChooseAreaFragment copies this list into its own ArrayList, so ticking there
                // does not change this field until its CheckAreaEvent arrives.
                bundle.putSerializable("checkAreaDetailsList", (Serializable) mCheckAreaDetailsList);
                chooseAreaFragment.setArguments(bundle);
                pushFragment(chooseAreaFragment, true);
            }
        });

        mEditTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same picker as the add row, with the current selection, once the edit
                // row has replaced the add row.
                ChooseAreaFragment chooseAreaFragment = new ChooseAreaFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("checkAreaDetailsList", (Serializable) mCheckAreaDetailsList);
                chooseAreaFragment.setArguments(bundle);
                pushFragment(chooseAreaFragment, true);
            }
        });

        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTransportRule();
            }
        });
    }

    @Override
    public CharSequence getTitle() {
        return mActivity.getString(R.string.express_rule_add_rule);
    }

    /**
     * EventBus calls this on the main thread; after the first selection the empty add row is
     * hidden and the edit row is shown in its place.
     */
    public void onEventMainThread(CheckAreaEvent event) {
        mAddLayout.setVisibility(View.GONE);
        mEditLayout.setVisibility(View.VISIBLE);
        this.mCheckAreaDetailsList = event.getCheckAreaList();
        ArrayList<MultipleDynamicStateLabelBean> provinceList = new ArrayList<>();
        for (AreaDetailsResponseBean areaDetailsResponseBean : this.mCheckAreaDetailsList) {
            MultipleDynamicStateLabelBean dynamicStateLableBean = new MultipleDynamicStateLabelBean(areaDetailsResponseBean.getProvinceName(), 2, false);
            provinceList.add(dynamicStateLableBean);
        }
        mMultipleFlowLayout.setLableData(provinceList, 5);
        // Re-checks the save button, since the selection may now be non-empty.
        checkSave();
    }

    /**
     * Both beans come from the row tapped in ChooseExpressFragment and are used here without null
     * checks.
     */
    public void onEventMainThread(CheckBrandEvent event) {
        mExpressInfoBean = event.getExpressInfoBean();
        mBranchInfoBean = event.getBranchInfoBean();
        ImageloaderUtils.displayImg(mExpressInfoBean.getTransportBrandIconUrl(), mIconImg);
        mNameTxt.setText(mExpressInfoBean.getTransportBrandName());
        mDetailsTxt.setVisibility(View.VISIBLE);
        mDetailsTxt.setText(mBranchInfoBean.getBranchName());
        checkSave();
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        switch (what) {
            case REQUEST_UPDATE_TRANSPORT_RULE:
                // On code "0", this fragment is popped and then UpdateRuleEvent is posted; any
                // other code shows the server message and leaves the form open for another try.
                if ("0".equals(commonClass.getCode())) {
                    toast(R.string.express_rule_save_success);
                    popFragment();
                    EventBus.getDefault().post(new UpdateRuleEvent());
                } else {
                    toast(commonClass.getMsg());
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds the save payload with defaultRule "0" and no transportRuleId, whereas
     * ChooseExpressFragment sends "1". Only province names are sent; for example, selecting the
     * beans for Guangdong and Zhejiang yields provinceList ["Guangdong", "Zhejiang"].
     */
    private void updateTransportRule() {
        Map<String, Object> map = new HashMap<>();
        map.put("address", mBranchInfoBean.getAddress());
        map.put("branchCode", mBranchInfoBean.getBranchCode());
        map.put("branchName", mBranchInfoBean.getBranchName());
        map.put("city", mBranchInfoBean.getCity());
        map.put("county", mBranchInfoBean.getCounty());
        map.put("defaultRule", "0");
        map.put("province", mBranchInfoBean.getProvince());
        List<String> provinceList = new ArrayList<>();
        for (AreaDetailsResponseBean areaDetailsResponseBean : mCheckAreaDetailsList) {
            provinceList.add(areaDetailsResponseBean.getProvinceName());
        }
        map.put("provinceList", provinceList);
        map.put("town", mBranchInfoBean.getTown());
        map.put("transportBrandId", mExpressInfoBean.getTransportBrandId());
        httpPost("bxzwarehouse/transportRule/saveOrUpdateTransportRule",
                map, REQUEST_UPDATE_TRANSPORT_RULE, true, null);
    }

    /**
     * Example: a brand chosen with zero provinces leaves saving disabled. The branch is not tested
     * separately because CheckBrandEvent sets it in the same call as the brand.
     */
    private void checkSave() {
        if (mCheckAreaDetailsList.size() > 0 && mExpressInfoBean  != null) {
            mSaveBtn.setEnabled(true);
        } else {
            mSaveBtn.setEnabled(false);
        }
    }
}
