/*
 * Shows how many orders a batch filter matched and lets the user cancel them all or allot an
 * express for them. The filter arrives in the fragment arguments: batchId, status, time range and
 * timeType. Once the user confirms a dialog, that filter is sent unchanged to the cancel endpoint,
 * and the reply returns to onSuccess under request code 2. On code "0" the screen pops itself and
 * posts RefreshEvent on the default EventBus; otherwise the server message is toasted. Allot sends
 * no request; it sets the isBatch flag and the orderFrom name, then pushes ExpressInfoFragment.
 */
package com.synelio.fastwarehouse.business.orders.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.tools.dialog.CustomDialog;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.orders.event.RefreshEvent;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class BatchProcessingOrderFragment extends BaseTitleFragment implements View.OnClickListener {

    private TextView mCancel;
    private TextView mAllot;
    private TextView mOrderCount;
    /**
     * Filter values from the arguments, sent as-is in the cancel request; when no arguments were
     * given they stay null and the request carries null for them.
     */
    private ArrayList<String> batchId;
    private ArrayList<String> status;
    private String beginTime;
    private String endTime;
    private String timeType;

    @Override
    public int getContentId() {
        return R.layout.fragment_batch_processing_order;
    }

    @Override
    public void initView(View view) {

        mCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mAllot = (TextView) view.findViewById(R.id.tv_allot);
        mOrderCount = (TextView) view.findViewById(R.id.tv_order_count);

        mAllot.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when totalCount is absent, so the label then reads 0.
            int totalCount = bundle.getInt("totalCount");
            batchId = bundle.getStringArrayList("batchId");
            status = bundle.getStringArrayList("status");
            beginTime = bundle.getString("beginTime");
            endTime = bundle.getString("endTime");
            timeType = bundle.getString("timeType");

            // MessageFormat applies the default locale's digit grouping, so 1234 shows as "1,234"
            // in an English locale.
            mOrderCount.setText(MessageFormat.format("{0}", totalCount));
        }


    }


    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void onSuccess(CommonClass info, int requestCode) {

        // Request code 2 is the one the confirmed cancel dialog uses.
        if (requestCode == 2) {
            if (TextUtils.equals("0", info.getCode())) {
                // Unlike the failed-batch screen there is no notice dialog: the screen pops and
                // RefreshEvent is posted as soon as the server answers with code "0".
                popFragment();
                EventBus.getDefault().post(new RefreshEvent());
            } else {
                toast(info.getMsg());
            }
        }


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_cancel:
                cancelOrder();

                break;
            case R.id.tv_allot:

                allotOrder();

                break;
        }

    }

    private void allotOrder() {

        // Uses the isBatch key, distinct from the isFailBatch key set by the failed-batch screen,
        // together with this class's name as orderFrom.
        sp.putBooleanValue("isBatch", true);
        sp.putValue("orderFrom","BatchProcessingOrderFragment");
        ExpressInfoFragment expressInfoFragment = new ExpressInfoFragment();
        pushFragment(expressInfoFragment);
    }

    private void cancelOrder() {
        // Nothing is posted until the confirm button is pressed; the cancel button of the dialog
        // only dismisses it.
        new CustomDialog.Builder(mActivity)
                .setTitle("确认取消")
                .setContent("取消后订单状态将变为已取消，可以到已取消订单列表中恢复或删除，是否确认取消？")
                .setCancelBtnText("不取消")
                .setConfirmBtnText("取消")
                .setOnlyTouchHide(false)
                .setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CustomDialog dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(CustomDialog dialog, View view) {
                        dialog.dismiss();

                        HashMap<String, Object> map = new HashMap<>();
                        map.put("batchId", batchId);
                        map.put("beginTime", beginTime);
                        map.put("endTime", endTime);
                        map.put("status", status);
                        map.put("timeType", timeType);

                        // Request code 2 routes the reply to onSuccess, where a success closes
                        // this screen.
                        httpPost("bxzwarehouse/tbOrder/cancel", map, 2, true, "");


                    }
                })
                .create()
                .show();
    }
}
