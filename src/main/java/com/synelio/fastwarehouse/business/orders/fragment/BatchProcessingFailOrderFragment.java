/*
 * Shows how many failed-waybill orders a batch holds and offers two actions on them, with the
 * count and filters read from the fragment arguments. The cancel button posts a retrieve request
 * with expStatus 10 plus the expReasons and shippingNames lists. Its reply comes back to onSuccess
 * under request code 2, which on code "0" shows a one-button notice. Once that notice is
 * confirmed, the screen pops itself and posts RefreshFailEvent on the default EventBus. The allot
 * button sends no request; it sets the isFailBatch flag and the orderFrom name, then pushes
 * ExpressInfoFragment.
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
import com.synelio.fastwarehouse.business.orders.event.RefreshFailEvent;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class BatchProcessingFailOrderFragment extends BaseTitleFragment implements View.OnClickListener {
    private TextView mCancel;
    private TextView mAllot;
    private TextView mOrderCount;
    /**
     * Filter values copied from the arguments in initView; they stay null when the fragment was
     * created without arguments.
     */
    private ArrayList<String> batchId;
    private ArrayList<String> status;
    private String beginTime;
    private String endTime;
    private String timeType;
    /**
     * Reason and shipping-name filters; these two lists are the ones the retrieve request carries.
     */
    private ArrayList<String> expReasons;
    private ArrayList<String> shippingNames;

    @Override
    public int getContentId() {
        return R.layout.fragment_batch_processing_fail_order;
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
            expReasons = bundle.getStringArrayList("expReasons");
            shippingNames = bundle.getStringArrayList("shippingNames");

            // MessageFormat formats the number with the default locale's grouping, so 1234 shows
            // as "1,234" in an English locale rather than "1234".
            mOrderCount.setText(MessageFormat.format("{0}", totalCount));
        }


    }


    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void onSuccess(CommonClass info, int requestCode) {

        // Request code 2 is the one cancelOrder uses, so only the retrieve reply is handled here.
        if (requestCode == 2) {
            if (TextUtils.equals("0", info.getCode())) {
                new CustomDialog.Builder(mActivity)
                        .setOnlyConfirmTitleText("")
                        .setOnlyConfirmContentText("已触发重新获取单号，单号获取成功后订单状态将变为待打印，请稍候刷新数据查看")
                        .setOnlyConfirmBtnText("好的")
                        .setOnlyTouchHide(false)
                        .setOnlyConfirmClickListener(new CustomDialog.OnOnlyConfirmClickListener() {
                            @Override
                            public void onOnlyConfirmClick(CustomDialog dialog, View view) {
                                // Dismiss, pop and the refresh event all wait for the user to
                                // confirm the notice, not just for the reply.
                                dialog.dismiss();
                                popFragment();
                                EventBus.getDefault().post(new RefreshFailEvent());
                            }
                        }).createOnlyConfirm()
                        .show();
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

        // Uses the isFailBatch key, distinct from the isBatch key set by the plain batch screen,
        // together with this class's name as orderFrom.
        sp.putBooleanValue("isFailBatch", true);
        sp.putValue("orderFrom","BatchProcessingFailOrderFragment");
        ExpressInfoFragment expressInfoFragment = new ExpressInfoFragment();
        pushFragment(expressInfoFragment);
    }

    private void cancelOrder() {
        // Posts at once with no confirmation dialog; the reply is handled in onSuccess under
        // request code 2.
        HashMap<String, Object> map = new HashMap<>();
        // The request carries no order ids; besides the empty list it sends only expStatus 10 and
        // the two lists from the arguments.
        map.put("orderIds", new ArrayList<String>());
        map.put("expStatus", 10);
        map.put("expReasons", expReasons);
        map.put("shippingNames", shippingNames);
        httpPost("bxzwarehouse/tbOrder/retrieve", map, 2, true, "");
    }
}
