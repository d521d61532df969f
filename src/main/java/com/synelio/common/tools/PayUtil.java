/*
 * Requests a payment order from the server and hands the reply to the matching launcher in
 * PayBaseUtil. Each public pay method shows a progress dialog and posts the same PayBean fields to
 * the same financialPay endpoint. Each request carries a what code: 0 Alipay, 1 WeChat, 2
 * UnionPay, 3 underlinePay. onSucceed switches on that code and acts only when the reply code is
 * "0". Alipay data goes to parseData, WeChat data becomes a WeChatBean for sendPayRequest, and
 * UnionPay data yields a tn for the plugin. The underlinePay path pushes a fragment carrying the
 * stored PaymentParamBean.
 */
package com.synelio.common.tools;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.synelio.common.activity.BaseCardDeskActivity;
import com.synelio.common.bean.BankBean;
import com.synelio.common.bean.PayBean;
import com.synelio.common.bean.PaymentParamBean;
import com.synelio.common.bean.WeChatBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.http.NoHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class PayUtil extends PayBaseUtil implements NoHttpUtils.OnResponseListener {

    /**
     * Same Activity the superclass holds, kept here because the parent field is private; the
     * what-3 branch casts it to BaseCardDeskActivity.
     */
    private Activity mContext;
    /**
     * Mode string passed to UPPayAssistEx.startPay along with each UnionPay tn.
     */
    private final String mMode = "00";
    /**
     * Only the dialog from the most recent pay call is referenced, so the callbacks can dismiss
     * only that one.
     */
    private ProgressDialogUtils mProgressDialogUtils;
    /**
     * Set by underlinePay and read only in the what-3 branch; it stays null if underlinePay has
     * not been called.
     */
    private PaymentParamBean mPaymentParamBean;

    public PayUtil(Activity mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public void onSucceed(CommonClass commonClass, int what) {
        // The spinner is closed before any branch runs, so a toast, dialog or SDK screen never
        // appears under it.
        if (null != mProgressDialogUtils && mProgressDialogUtils.isShowing()) {
            mProgressDialogUtils.dismiss();
        }
        switch (what) {
            case 0: {
                if (TextUtils.equals("0", commonClass.getCode())) {
                    try {
                        // getData() is turned into text and used as the Alipay order string; null
                        // data throws here, and the exception message is shown as a toast.
                        parseData(commonClass.getData().toString());
                    }catch (Exception e){
                        ToastUtils.showToast(e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast(commonClass.getMsg());
                }
            }
            break;
            case 1: {
                if (TextUtils.equals("0", commonClass.getCode())) {
                    // This branch has no try block, so null or malformed data throws out of
                    // onSucceed instead of showing a toast.
                    WeChatBean response = JSON.parseObject(commonClass.getData().toString(), WeChatBean.class);
                    sendPayRequest(response);
                } else {
                    ToastUtils.showToast(commonClass.getMsg());
                }
            }
            break;
            case 2: {
                try {
                    if ("0".equals(commonClass.getCode())) {
                        BankBean bankBean = JSON.parseObject(commonClass.getData().toString(), BankBean.class);
                        String mTn = bankBean.getTn();
                        // A null or empty tn shows an error dialog instead of launching the
                        // plugin.
                        if (mTn == null || mTn.length() == 0) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("错误提示");
                            builder.setMessage("网络连接失败,请重试!");
                            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        } else {
                            // Nothing in this class receives the UnionPay result; it goes to
                            // whatever handles the plugin's return in mContext.
                            doStartUnionPayPlugin(mContext, mTn, mMode);
                        }
                    } else {
                        ToastUtils.showToast(commonClass.getMsg());
                    }
                } catch (Exception e) {
                    if (null != mProgressDialogUtils && mProgressDialogUtils.isShowing()) {
                        mProgressDialogUtils.dismiss();
                    }
                    ToastUtils.showToast(e.toString());
                }
            }
            break;
            case 3:
                try {
                    if ("0".equals(commonClass.getCode())) {
                        Bundle bundle = new Bundle();
                        // The bean saved by underlinePay is forwarded under the key payment_param.
                        // If mContext is not a BaseCardDeskActivity, the cast below throws and the
                        // catch shows it as a toast.
                        bundle.putSerializable("payment_param",mPaymentParamBean);
                        ((BaseCardDeskActivity)mContext).pushFragment("/FinancialCenter/WaitToPayFragment",bundle);
                    } else {
                        ToastUtils.showToast(commonClass.getMsg());
                    }
                } catch (Exception e) {
                    if (null != mProgressDialogUtils && mProgressDialogUtils.isShowing()) {
                        mProgressDialogUtils.dismiss();
                    }
                    ToastUtils.showToast(e.toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(String result, int what) {
        if (null != mProgressDialogUtils && mProgressDialogUtils.isShowing()) {
            mProgressDialogUtils.dismiss();
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after success or failure; the isShowing check turns a second dismiss into a no-op.
        if (null != mProgressDialogUtils && mProgressDialogUtils.isShowing()) {
            mProgressDialogUtils.dismiss();
        }
    }

    public void aliPay(PayBean payInfo, AliPayListener aliPayListener) {
        // A null listener leaves any earlier listener in place, so the one-argument overload still
        // reports to a previously set listener.
        if (null != aliPayListener) {
            setAliPayListener(aliPayListener);
        }
        mProgressDialogUtils = ProgressDialogUtils.show(mContext);

        Map<String, Object> params = new HashMap<>();
        // Every pay method puts platFormId twice with the same getter, so the map ends with six
        // keys; p2c is sent as a boolean.
        params.put("platFormId", payInfo.getPlatFormId());
        params.put("clientIp", payInfo.getClientIp());
        params.put("openId", payInfo.getOpenId());
        params.put("p2c", payInfo.isP2c());
        params.put("platFormId", payInfo.getPlatFormId());
        params.put("regAppType", payInfo.getRegAppType());
        params.put("tradeNo", payInfo.getTradeNo());
        // what 0 routes the reply to the Alipay branch of onSucceed.
        NoHttpUtils.httpPost("router/api?method=acPay.financialPay&version=1.0.0", params, this, 0);

    }

    public void aliPay(PayBean payInfo) {
        aliPay(payInfo, null);
    }

    public void WXpay(PayBean payInfo) {
        mProgressDialogUtils = ProgressDialogUtils.show(mContext);

        Map<String, Object> params = new HashMap<>();
        params.put("platFormId", payInfo.getPlatFormId());
        params.put("clientIp", payInfo.getClientIp());
        params.put("openId", payInfo.getOpenId());
        params.put("p2c", payInfo.isP2c());
        params.put("platFormId", payInfo.getPlatFormId());
        params.put("regAppType", payInfo.getRegAppType());
        params.put("tradeNo", payInfo.getTradeNo());
        // what 1 routes the reply to the WeChat branch, which parses a WeChatBean.
        NoHttpUtils.httpPost("router/api?method=acPay.financialPay&version=1.0.0", params, this, 1);
    }

    public void unionPay(PayBean payInfo) {
        mProgressDialogUtils = ProgressDialogUtils.show(mContext);

        Map<String, Object> params = new HashMap<>();
        params.put("platFormId", payInfo.getPlatFormId());
        params.put("clientIp", payInfo.getClientIp());
        params.put("openId", payInfo.getOpenId());
        params.put("p2c", payInfo.isP2c());
        params.put("platFormId", payInfo.getPlatFormId());
        params.put("regAppType", payInfo.getRegAppType());
        params.put("tradeNo", payInfo.getTradeNo());
        // what 2 routes the reply to the UnionPay branch, which needs a non-empty tn.
        NoHttpUtils.httpPost("router/api?method=acPay.financialPay&version=1.0.0", params, this, 2);
    }
    public void underlinePay(PayBean payInfo, PaymentParamBean paymentParamBean) {
        // Stored before the request so the what-3 branch can forward it; a later call overwrites
        // it even if the earlier reply has not arrived.
        mPaymentParamBean=paymentParamBean;
        mProgressDialogUtils = ProgressDialogUtils.show(mContext);
        Map<String, Object> params = new HashMap<>();
        params.put("platFormId", payInfo.getPlatFormId());
        params.put("clientIp", payInfo.getClientIp());
        params.put("openId", payInfo.getOpenId());
        params.put("p2c", payInfo.isP2c());
        params.put("platFormId", payInfo.getPlatFormId());
        params.put("regAppType", payInfo.getRegAppType());
        params.put("tradeNo", payInfo.getTradeNo());
        // what 3 routes the reply to the fragment-push branch.
        NoHttpUtils.httpPost("router/api?method=acPay.financialPay&version=1.0.0", params, this, 3);
    }
}
