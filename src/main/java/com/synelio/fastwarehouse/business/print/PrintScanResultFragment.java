/*
 * Shows the fragment_print_scan_result layout with no view setup, no title and no handling of
 * request responses.
 */
package com.synelio.fastwarehouse.business.print;

import android.view.View;

import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.fastwarehouse.R;

public class PrintScanResultFragment extends BaseTitleFragment {
    @Override
    public int getContentId() {
        return R.layout.fragment_print_scan_result;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {

    }
}
