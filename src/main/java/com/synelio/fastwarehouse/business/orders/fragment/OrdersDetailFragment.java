/*
 * Shows the details of one order that is passed in through the fragment arguments as a serialized
 * OrderBean.ListBean under the key "orderDetailBean". initView reads that bean once and fills the
 * carrier, receiver, status, remark and extra-info views. It also chooses the status header from
 * the status string and hides optional rows that have no data. The update row pushes
 * UpdataDeliveryMessageFragment with the same argument bundle. A RefreshAddressEvent later
 * rewrites only the receiver name, phone and address.
 */
package com.synelio.fastwarehouse.business.orders.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.CircleImageView;
import com.synelio.common.tools.ImageloaderUtils;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.orders.bean.OrderBean;
import com.synelio.fastwarehouse.business.orders.event.RefreshAddressEvent;

import java.text.MessageFormat;

/**
 * Description: 订单详情
 */

public class OrdersDetailFragment extends BaseTitleFragment {

    //返回按钮
    private ImageView mBack;

    //订单状态
    private TextView mStatus;

    //承运商logo
    private CircleImageView mIcon;

    //订单状态logo
    private ImageView mStateIcon;

    //快递类型与单号
    private TextView mExpress;

    //收货人姓名
    private TextView mName;

    //收货人电话
    private TextView mMobile;

    //收货地址
    private TextView mAddress;

    private LinearLayout mLLState;

    private LinearLayout mLLUpdata;

    private RelativeLayout mRelRemark;

    private TextView mRemark;

    private TextView mAttribute;

    private TextView mQty;

    private TextView mExpPointName;

    private TextView mOutId;

    private TextView mOrderChannel;

    private TextView mOrderTime;

    private RelativeLayout mRelQty;

    private RelativeLayout mRelExpPointName;

    private RelativeLayout mRelOutId;

    private RelativeLayout mRelOutChannel;

    private RelativeLayout mRelOrdertime;

    /**
     * Kept as a field so the update-row click listener can forward the exact same arguments,
     * including the order bean, to the next fragment.
     */
    private Bundle bundle;


    @Override
    public int getContentId() {
        return R.layout.fragment_order_detail;
    }

    @Override
    public void initView(View rootView) {
        mBack = (ImageView) rootView.findViewById(R.id.img_back);
        mStatus = (TextView) rootView.findViewById(R.id.tv_status);
        mIcon = (CircleImageView) rootView.findViewById(R.id.iv_icon);
        mStateIcon = (ImageView) rootView.findViewById(R.id.lv_state_icon);
        mExpress = (TextView) rootView.findViewById(R.id.tv_express);
        mName = (TextView) rootView.findViewById(R.id.tv_name);
        mMobile = (TextView) rootView.findViewById(R.id.tv_mobile);
        mAddress = (TextView) rootView.findViewById(R.id.tv_address);

        mLLUpdata = (LinearLayout) rootView.findViewById(R.id.ll_updata);
        mRelRemark = (RelativeLayout) rootView.findViewById(R.id.rel_remark);
        mRemark = (TextView) rootView.findViewById(R.id.tv_remark);
        mAttribute = (TextView) rootView.findViewById(R.id.tv_attribute);
        mQty = (TextView) rootView.findViewById(R.id.tv_qty);
        mExpPointName = (TextView) rootView.findViewById(R.id.tv_expPointName);
        mOutId = (TextView) rootView.findViewById(R.id.tv_outId);
        mOrderChannel = (TextView) rootView.findViewById(R.id.tv_orderChannel);
        mOrderTime = (TextView) rootView.findViewById(R.id.tv_ordertime);

        mRelExpPointName = (RelativeLayout) rootView.findViewById(R.id.rel_expPointName);

        mRelOutId = (RelativeLayout) rootView.findViewById(R.id.rel_outId);
        mRelOutChannel = (RelativeLayout) rootView.findViewById(R.id.rel_outChannel);
        mRelOrdertime = (RelativeLayout) rootView.findViewById(R.id.rel_ordertime);
        mRelQty = (RelativeLayout) rootView.findViewById(R.id.rel_qty);


        mLLState = (LinearLayout) rootView.findViewById(R.id.ll_state);

        hideTheTitleBar();
        // With no arguments, or no bean under "orderDetailBean", every view keeps its layout
        // default and only the back button gets wired.
        bundle = getArguments();
        if (bundle != null) {
            OrderBean.ListBean orderDetailBean = (OrderBean.ListBean) bundle.getSerializable("orderDetailBean");
            if (orderDetailBean != null) {
                // The carrier logo is loaded only when a URL is present; otherwise the icon shows
                // whatever the layout gives it.
                if (orderDetailBean.getLogoUrl() != null) {

                    ImageloaderUtils.displayImg(orderDetailBean.getLogoUrl(), mIcon);
                }
                // Default express line of "shipping shippingCode", with null parts replaced by "".
                // For example, a null shipping and code "123" gives " 123". Statuses "10", "20"
                // and "100" overwrite this text below.
                mExpress.setText(MessageFormat.format("{0} {1}", orderDetailBean.getShipping() == null ? "" : orderDetailBean.getShipping(), orderDetailBean.getShippingCode() == null ? "" : orderDetailBean.getShippingCode()));
                mName.setText(orderDetailBean.getReceiverName());
                mMobile.setText(orderDetailBean.getReceiverMobile());
                mAddress.setText(orderDetailBean.getAddress());
                // Status is compared as a string. Any value other than "10", "20", "30", "40" or
                // "100" leaves the header, state icon and update row as the layout defines them.
                // Status "10" means no courier is assigned yet, so the carrier logo is hidden and
                // the express line is replaced.
                if ("10".equals(orderDetailBean.getStatus())) {
                    mStateIcon.setVisibility(View.VISIBLE);
                    mStatus.setText("待分配快递");
                    mStateIcon.setImageResource(R.drawable.assign_icon);
                    mLLUpdata.setVisibility(View.VISIBLE);
                    mIcon.setVisibility(View.GONE);
                    mExpress.setText("未分配快递");
                } else if ("20".equals(orderDetailBean.getStatus())) {
                    mStatus.setText("待获取单号");
                    mStateIcon.setImageResource(R.drawable.telephone_icon);
                    mStateIcon.setVisibility(View.VISIBLE);
                    mLLUpdata.setVisibility(View.VISIBLE);
                    mExpress.setText(MessageFormat.format("{0} {1}", orderDetailBean.getShipping() == null ? "" : orderDetailBean.getShipping(), "未获取运单号"));
                } else if ("30".equals(orderDetailBean.getStatus())) {
                    mStatus.setText("待打印");

                    mStateIcon.setVisibility(View.GONE);
                    mLLUpdata.setVisibility(View.GONE);
                } else if ("40".equals(orderDetailBean.getStatus())) {
                    mStatus.setText("已打印");
                    mStateIcon.setVisibility(View.GONE);
                    mLLUpdata.setVisibility(View.GONE);
                } else if ("100".equals(orderDetailBean.getStatus())) {
                    mIcon.setVisibility(View.GONE);
                    mExpress.setText("未分配快递");
                    mStatus.setText("已取消");
                    mStatus.setTextColor(Color.parseColor("#ffffff"));
                }

                // The listener is attached for every status, but it can only be tapped while the
                // row is visible. Statuses "10" and "20" show the row, and "30" and "40" hide it.
                mLLUpdata.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpdataDeliveryMessageFragment updataDeliveryMessageFragment = new UpdataDeliveryMessageFragment();
                        updataDeliveryMessageFragment.setArguments(bundle);
                        pushFragment(updataDeliveryMessageFragment);

                    }
                });

                // Only null hides the remark. An empty remark still shows the row with just the
                // prefix, unlike the rows below, which use TextUtils.isEmpty.
                if (orderDetailBean.getRemark() == null) {
                    mRelRemark.setVisibility(View.GONE);
                } else {
                    mRelRemark.setVisibility(View.VISIBLE);
                    mRemark.setText(MessageFormat.format("备注：{0}", orderDetailBean.getRemark()));
                }


                mAttribute.setText(orderDetailBean.getShipInfo());
                // Quantity is a string, so only exactly "0" hides the row. Any other value,
                // including null, shows it.
                if ("0".equals(orderDetailBean.getQty())) {
                    mRelQty.setVisibility(View.GONE);
                } else {
                    mRelQty.setVisibility(View.VISIBLE);
                    mQty.setText(orderDetailBean.getQty());
                }

                // Each remaining optional row is shown with its text only when the value is
                // non-null and non-empty. Otherwise the whole row is removed from layout with
                // GONE.
                if (!TextUtils.isEmpty(orderDetailBean.getExpPointName())) {
                    mExpPointName.setText(orderDetailBean.getExpPointName());
                    mRelExpPointName.setVisibility(View.VISIBLE);
                } else {
                    mRelExpPointName.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(orderDetailBean.getOrderId())) {
                    mOutId.setText(orderDetailBean.getOrderId());
                    mRelOutId.setVisibility(View.VISIBLE);
                } else {
                    mRelOutId.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(orderDetailBean.getOrderChannel())) {
                    mOrderChannel.setText(orderDetailBean.getOrderChannel());
                    mRelOutChannel.setVisibility(View.VISIBLE);
                } else {
                    mRelOutChannel.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(orderDetailBean.getCreateTimeStr())) {
                    mOrderTime.setText(orderDetailBean.getCreateTimeStr());
                    mRelOrdertime.setVisibility(View.VISIBLE);
                } else {
                    mRelOrdertime.setVisibility(View.GONE);
                }
            }
        }
        // Back closes this fragment through the fragment stack rather than finishing the activity.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragment();
            }
        });

    }

    @Override
    public CharSequence getTitle() {
        // No title is supplied because initView hides the title bar.
        return null;
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {

    }

    /**
     * Refreshes only the three receiver fields from the event's bean, so the status, express and
     * info rows keep the values set in initView.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof RefreshAddressEvent) {
            mName.setText(((RefreshAddressEvent) event).getOrderDetailBean().getReceiverName());
            mMobile.setText(((RefreshAddressEvent) event).getOrderDetailBean().getReceiverMobile());
            mAddress.setText(((RefreshAddressEvent) event).getOrderDetailBean().getAddress());

        }

    }

}
