/*
 * Entry screen for pending orders. It reads the failCount and requirCount strings from its
 * arguments, shows each count, and hides the entry for any count that is missing or "0". Tapping
 * an entry pushes FailOrderFragment or PendingOrderFragment with the same arguments bundle. The
 * screen sends no requests of its own, so onSuccess is empty.
 */
package com.synelio.fastwarehouse.business.orders.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.fastwarehouse.R;

import java.text.MessageFormat;

/**
 * 待处理订单页
 */
public class UntreatedOrderFragment extends BaseTitleFragment {
    private Bundle bundle;

    private TextView mFailCount;
    private TextView mPendingCount;

    private LinearLayout mLLFail;
    private LinearLayout mLLPending;

    @Override
    public int getContentId() {
        return R.layout.fragment_pending_order;
    }

    @Override
    public void initView(View view) {
        mLLFail = (LinearLayout) view.findViewById(R.id.ll_fail);
        mLLPending = (LinearLayout) view.findViewById(R.id.ll_pending);

        mFailCount = (TextView) view.findViewById(R.id.tv_fail_count);
        mPendingCount = (TextView) view.findViewById(R.id.tv_order_count);


        // If there are no arguments, both entries stay visible, their counts stay unset, and the
        // bundle passed on later is null.
        bundle = getArguments();
        if (bundle != null) {
            String failCount = bundle.getString("failCount");
            String requirCount = bundle.getString("requirCount");

            // Counts arrive as strings, so zero is detected by comparing text with "0". A count
            // such as "00" would still be shown.
            if (failCount == null || TextUtils.equals("0", failCount)) {
                mLLFail.setVisibility(View.GONE);
            }

            if (requirCount == null || TextUtils.equals("0", requirCount)) {
                mLLPending.setVisibility(View.GONE);
            }

            // Counts are shown exactly as received. A null count only occurs for an entry that is
            // already hidden.
            mFailCount.setText(MessageFormat.format("{0}", failCount));
            mPendingCount.setText(MessageFormat.format("{0}", requirCount));
        }

        mLLFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FailOrderFragment failOrderFragment = new FailOrderFragment();
                // The same bundle instance is handed on, so both child screens receive every
                // argument this screen got.
                failOrderFragment.setArguments(bundle);
                pushFragment(failOrderFragment);
            }
        });

        mLLPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PendingOrderFragment pendingOrderFragment = new PendingOrderFragment();
                pendingOrderFragment.setArguments(bundle);
                pushFragment(pendingOrderFragment);
            }
        });
    }

    @Override
    public CharSequence getTitle() {
        return "待处理订单";
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {

    }
}
