/*
 * Shows a list of express entries fetched from a backend endpoint. requestDatas posts an empty
 * parameter map with request id 0. For that id and a result code of "0", onSuccess parses the
 * response data as an ExpressInfoBean array and binds it to the list view through a fresh adapter,
 * or shows the empty view when nothing comes back.
 */
package com.synelio.fastwarehouse.business.orders.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.orders.adapter.ExpressInfoAdatpter;
import com.synelio.fastwarehouse.business.orders.bean.ExpressInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressInfoFragment extends BaseTitleFragment {
    private ListView mListView;
    private ExpressInfoAdatpter adapter;

    @Override
    public int getContentId() {
        return R.layout.fragment_express_info;
    }

    @Override
    public void initView(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.rv_list);
    }

    @Override
    public void requestDatas() {
        super.requestDatas();
        Map<String, Object> map = new HashMap<>();
        // The 0 passed here is the id that onSuccess checks before handling the response.
        httpPost("bxzwarehouse/expressSheet/getBranchInfo", map, 0, false, "");
    }

    @Override
    public CharSequence getTitle() {
        return "选择快递";
    }

    @Override
    public void onSuccess(CommonClass result, int id) {
        if (id == 0) {
            // Any other result code is ignored, so neither the list nor the empty view changes.
            if (TextUtils.equals("0", result.getCode())) {
                List<ExpressInfoBean> expressInfoBeen = JSON.parseArray(result.getData().toString(),
                        ExpressInfoBean.class);
                if (expressInfoBeen != null && !expressInfoBeen.isEmpty()) {
                    // Each non-empty result attaches a new adapter holding the new list.
                    adapter = new ExpressInfoAdatpter(mActivity, expressInfoBeen);
                    mListView.setAdapter(adapter);
                } else showEmptyView();
            }
        }
    }

}
