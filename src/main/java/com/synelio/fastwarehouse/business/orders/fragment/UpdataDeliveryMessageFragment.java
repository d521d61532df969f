/*
 * A form for editing an order's receiver name, mobile and address, prefilled from the
 * "orderDetailBean" argument. Confirm posts the trimmed fields with the order id and status. On
 * success the values are written back into that same bean, the screen is popped, and a
 * RefreshAddressEvent carrying the bean is posted so that list screens can patch the row. Three
 * TextWatchers share the enabling of confirm.
 */
package com.synelio.fastwarehouse.business.orders.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.ClearEditText;
import com.synelio.common.custom_widget.textinput.TextInputLayout;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.orders.bean.OrderBean;
import com.synelio.fastwarehouse.business.orders.event.RefreshAddressEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改收货信息页
 */
public class UpdataDeliveryMessageFragment extends BaseTitleFragment {
    private Bundle bundle;

    private TextInputLayout mTilInputName;
    private ClearEditText mInputName;
    private EditText mDescribe;

    private ClearEditText mInputNumber;
    private TextView mComfirm;

    private int position;
    private OrderBean.ListBean orderDetailBean;

    @Override
    public int getContentId() {
        return R.layout.fragment_updata_delivery_message;
    }

    @Override
    public void initView(View view) {
        TextInputLayout mTilName = (TextInputLayout) view.findViewById(R.id.til_name);
        // Despite its name, this is the layout for the mobile input (til_input_number), and it is
        // where the mobile error and label are shown.
        mTilInputName = (TextInputLayout) view.findViewById(R.id.til_input_number);
        mInputName = (ClearEditText) view.findViewById(R.id.input_name);
        mComfirm = (TextView) view.findViewById(R.id.tv_comfirm);
        mInputNumber = (ClearEditText) view.findViewById(R.id.input_number);
        mDescribe = (EditText) view.findViewById(R.id.edt_related_describe);

        mTilName.setStateNormal("收件人");
        mTilInputName.setStateNormal("手机号");

        // The fields are filled before the watchers are attached, so prefilling does not run the
        // validation below.
        bundle = getArguments();
        if (bundle != null) {
            orderDetailBean = (OrderBean.ListBean) bundle.getSerializable("orderDetailBean");
            position = bundle.getInt("position");

            if (orderDetailBean != null) {
                mInputName.setText(orderDetailBean.getReceiverName());
                mInputNumber.setText(orderDetailBean.getReceiverMobile());
                mDescribe.setText(orderDetailBean.getAddress());
            }
        }

        mComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed values, the order id and the bean's unchanged status. The
                // response comes back to onSuccess with what == 0.
                Map<String, Object> map = new HashMap<>();
                map.put("orderId", orderDetailBean.getOrderId());
                map.put("address", mDescribe.getText().toString().trim());
                map.put("receiverMobile", mInputNumber.getText().toString().trim());
                map.put("receiverName", mInputName.getText().toString().trim());
                map.put("status", orderDetailBean.getStatus());
                httpPost("bxzwarehouse/tbOrder/updateAddress", map, 0, true, "");
            }
        });

        mInputNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled only when all three fields are non-empty, the trimmed
                // mobile is exactly 11 characters and the trimmed address is at most 100
                // characters. Each watcher disables on its own failure, and
                // enabling re-checks every field.
                if (TextUtils.isEmpty(s)) {
                    mComfirm.setEnabled(false);
                } else if (s.toString().trim().length() != 11) {
                    // Only the trimmed length is checked. For example, a 10-character entry shows
                    // the error on the mobile layout and disables confirm.
                    mTilInputName.setStateWrong("手机号是11位数字");

                    mComfirm.setEnabled(false);
                } else {
                    // A valid length clears the error. Confirm is then enabled only if the other
                    // fields also pass, but it is not disabled here when they fail, because their
                    // own watchers already did that.
                    mTilInputName.setStateNormal("手机号");

                    if (!mInputName.getText().toString().isEmpty() && !mInputNumber.getText().toString().isEmpty() &&
                            !mDescribe.getText().toString().isEmpty() && mInputNumber.getText().toString().trim().length() == 11 &&
                            mDescribe.getText().toString().trim().length() <= 100) {
                        mComfirm.setEnabled(true);
                    }
                }
            }
        });

        mInputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty name disables confirm. Otherwise the full cross-field check decides
                // whether to enable it.
                if (TextUtils.isEmpty(s)) {
                    mComfirm.setEnabled(false);
                } else if (!mInputName.getText().toString().isEmpty() && !mInputNumber.getText().toString().isEmpty() &&
                        !mDescribe.getText().toString().isEmpty() && mInputNumber.getText().toString().trim().length() == 11 &&
                        mDescribe.getText().toString().trim().length() <= 100) {
                    mComfirm.setEnabled(true);
                }
            }
        });

        mDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    mComfirm.setEnabled(false);
                } else if (s.toString().trim().length() > 100) {
                    mComfirm.setEnabled(false);
                } else if (!mInputName.getText().toString().isEmpty() && !mInputNumber.getText().toString().isEmpty() &&
                        !mDescribe.getText().toString().isEmpty() && mInputNumber.getText().toString().trim().length() == 11) {
                    mComfirm.setEnabled(true);

                }
            }
        });
    }

    @Override
    public CharSequence getTitle() {
        return "修改收货信息";
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        if (what == 0) {
            // Copies the submitted values back into orderDetailBean, so the bean sent in the event
            // carries the edited name, mobile and address.
            if (TextUtils.equals("0", commonClass.getCode())) {
                toast("修改成功");
                orderDetailBean.setAddress(mDescribe.getText().toString().trim());
                orderDetailBean.setReceiverMobile(mInputNumber.getText().toString().trim());
                orderDetailBean.setReceiverName(mInputName.getText().toString().trim());
                popFragment();

                // Screens that handle this event match rows on order id and copy the three
                // receiver fields from the bean.
                EventBus.getDefault().post(new RefreshAddressEvent(orderDetailBean));
            } else {
                toast(commonClass.getMsg());
            }
        }
    }
}
