/*
 * Starts Alipay, UnionPay and WeChat payments for an Activity and reports Alipay outcomes to a
 * listener. parseData runs the Alipay PayTask on a new worker thread and posts the result map to
 * mHandler. mHandler turns the status into a paying, success or failed callback on the thread the
 * handler belongs to. doStartUnionPayPlugin launches the UnionPay plugin and offers an install
 * dialog for two return codes. sendPayRequest builds a WeChat PayReq from server-supplied fields.
 * The listener must be set before the Alipay result arrives, or the result is dropped.
 */
package com.synelio.common.tools;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.bean.PayResult;
import com.synelio.common.bean.WeChatBean;
import com.synelio.common.http.NoHttpUtils;

import java.util.Map;

public abstract class PayBaseUtil implements NoHttpUtils.OnResponseListener {
    // 支付宝
    private static final int SDK_PAY_FLAG = 1;
    //银联支付
    public static final int UNIONPAY_REQUESTCODE = 0x00000001;
    /**
     * Return codes of UPPayAssistEx.startPay that make doStartUnionPayPlugin show the install
     * dialog; any other value shows nothing.
     */
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_NEED_UPGRADE = 2;
    /**
     * Last Alipay resultStatus read by mHandler; it is only written there and stays set after the
     * callback.
     */
    private String sResultStatus;
    private AliPayListener aliPayListener;
    /**
     * Created without a Looper, so it binds to the Looper of the thread that constructs this
     * object; listener callbacks run on that thread, not on the payment worker.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    sResultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(sResultStatus, "9000")) {
                        // With no listener the result is simply dropped.
                        if (null != aliPayListener) {
                            aliPayListener.success();
                        }
                    }
                    //支付结果确认中
                    else if (TextUtils.equals(sResultStatus, "8000")) {
                        if (null != aliPayListener) {
                            aliPayListener.paying();
                        }

                    }
                    //该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    else if (TextUtils.equals(sResultStatus, "6004")) {
                        if (null != aliPayListener) {
                            aliPayListener.paying();
                        }

                    } else {
                        // 支付失败
                        if (null != aliPayListener) {
                            // Any status other than 9000, 8000 or 6004, including a null status,
                            // counts as failure.
                            aliPayListener.failed();
                        }

                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
    private Activity mContext;

    public PayBaseUtil(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * A null payInfo only shows a toast and starts no thread; an empty string is still handed to
     * the SDK.
     */
    protected void parseData(final String payInfo) {
        if (payInfo == null) {
            ToastUtils.showToast("订单信息为空");
            return;
        } else {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask aliPay = new PayTask(mContext);
                    Map<String, String> resultMap = aliPay.payV2(payInfo, true);
                    Message msg = Message.obtain();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = resultMap;
                    // The map goes back through mHandler instead of calling the listener here, so
                    // the callbacks leave this worker thread.
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    public void setAliPayListener(AliPayListener aliPayListener) {
        this.aliPayListener = aliPayListener;
    }

    protected void doStartUnionPayPlugin(Activity activity, String tn, String mode) {

        int ret = UPPayAssistEx.startPay(activity, null, null, tn, mode);
        // For these two codes the user is asked to install the plugin instead of paying; the
        // dialog is built on mContext, not on the activity argument.
        if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
            // 需要重新安装控件
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("提示");
            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
            // The negative button, labelled confirm, starts the plugin install; the positive
            // button, labelled cancel, only closes the dialog.
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UPPayAssistEx.installUPPayPlugin(mContext);
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

    }

    public void sendPayRequest(WeChatBean weChatBean) {
        // A new IWXAPI is created and registered with the application's APP_ID on every call;
        // req.appId keeps its PayReq default when the bean has none.
        IWXAPI mMsgApi = WXAPIFactory.createWXAPI(mContext, null);

        String appId = BaseApplication.getApplicationInstance().getAPP_ID();
        mMsgApi.registerApp(appId);
        PayReq req = new PayReq();
        if (weChatBean.getAppid() != null) {
            req.appId = weChatBean.getAppid();
        }
        req.partnerId = weChatBean.getPartnerid();
        req.prepayId = weChatBean.getPrepayid();
        req.nonceStr = weChatBean.getNoncestr();
        req.timeStamp = weChatBean.getTimestamp();
        // packageValue is fixed here rather than read from the bean, so the server's sign has to
        // cover this same value.
        req.packageValue = "Sign=WXPay";
        req.extData = "app data"; // optional
        req.sign = weChatBean.getSign();
        LogUtils.showInfoLog("wxpay\n" + "appId     " + weChatBean.getAppid() + "\n" + "parterId    " + weChatBean.getPartnerid() + "\n" + " prepayId     " + weChatBean.getPrepayid() + "\n" + "nonceStr     " + weChatBean.getNoncestr() + "\n" + "timeStamp     " + weChatBean.getTimestamp() + "\n" + "packageValue     " + "Sign=WXPay" + "\n" + "sign     " + weChatBean.getSign());
        // sendReq only hands the request to WeChat; no result comes back through this class or its
        // listener.
        mMsgApi.sendReq(req);
    }

    /**
     * Alipay outcome callbacks from mHandler: success for 9000, paying for 8000 and 6004, failed
     * for anything else.
     */
    public interface AliPayListener {
        void paying();

        void success();

        void failed();
    }

}
