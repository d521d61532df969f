/*
 * Handles broadcasts from the JPush SDK, turning the registration ID into a stored preference and
 * notification payloads into EventBus events for the rest of the app. The JSON extras are parsed
 * into a PushReceiverBean, and its type field picks which event to post when a notification
 * arrives. Most events carry the raw extras string, so subscribers parse the payload themselves.
 * Other actions only log, except a notification being opened, which posts a NotificationEvent. Any
 * exception thrown while handling is caught and dropped, so nothing is posted after it.
 */
package com.synelio.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.bean.register.PushReceiverBean;
import com.synelio.common.eventbus_event.ACSScanEvent;
import com.synelio.common.eventbus_event.AgainLoginEvent;
import com.synelio.common.eventbus_event.AppLoginEvent;
import com.synelio.common.eventbus_event.AuthIsOnlineEvent;
import com.synelio.common.eventbus_event.AuthScanEvent;
import com.synelio.common.eventbus_event.CardDeskRefreshEvent;
import com.synelio.common.eventbus_event.DeliveryConfirmEvent;
import com.synelio.common.eventbus_event.F2FInviteEvent;
import com.synelio.common.eventbus_event.GetLoginLinkEvent;
import com.synelio.common.eventbus_event.GiveOnLineEvent;
import com.synelio.common.eventbus_event.LabourF2FInviteEvent;
import com.synelio.common.eventbus_event.MaintainGoodsImageEvent;
import com.synelio.common.eventbus_event.MessageCenterReceivedEvent;
import com.synelio.common.eventbus_event.NotificationEvent;
import com.synelio.common.eventbus_event.OperationResumeEvent;
import com.synelio.common.eventbus_event.OutStorageHandOverEvent;
import com.synelio.common.eventbus_event.PayResultEvent;
import com.synelio.common.eventbus_event.PushImportEvent;
import com.synelio.common.eventbus_event.ScanCodeEvent;
import com.synelio.common.eventbus_event.StartImportEvent;
import com.synelio.common.eventbus_event.TscmErrorEvent;
import com.synelio.common.tools.LogUtils;

import de.greenrobot.event.EventBus;

public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing extras bundle makes getString throw; the catch below absorbs it and the
        // receiver returns without logging or posting.
        try {
            Bundle bundle = intent.getExtras();
            String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // The extras are parsed before the action is checked. Every action but the
            // registration ID (which carries no EXTRA_EXTRA) is handled only when EXTRA_EXTRA
            // parses to a non-null bean.
            PushReceiverBean pusReceiverBean = JSON.parseObject(message, PushReceiverBean.class);
            if (pusReceiverBean != null || JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                // pushType is null only when the bean is null, which reaches here just for the
                // registration action, where it is never read; a bean whose type is null also
                // yields null.
                String pushType = pusReceiverBean == null ? null : pusReceiverBean.getType();
                if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                    String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                    LogUtils.showLog("[JPushReceiver] 接收Registration Id : " + regId);
                    // Overwrites any earlier ID stored under the same key, so the latest
                    // registration always wins.
                    BaseApplication.sp.putValue("sp_RegistrationID", regId);
                } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                    // Custom messages are only logged; no event is posted for them, whatever their
                    // type.
                    LogUtils.showLog("[JPushReceiver] 接收到推送下来的自定义消息: " + message);

                } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                    // Bundle.getInt returns 0 when the notification ID extra is absent.
                    int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                    LogUtils.showLog("[JPushReceiver] 接收到推送下来的通知ID " + notifactionId);
                    LogUtils.showLog("[JPushReceiver] 接收到推送下来的通知内容 " + message);
                    LogUtils.showLog("[JPushReceiver] 接收到推送下来的通知类型 " + pushType);
                    //收到通知，发送通知刷新卡片桌面及注销
                    if (pushType != null) {
                        if ("OPERATION".equals(pushType)) {
                            //推送操作流程
                            CardDeskRefreshEvent cardDeskRefreshEvent = new CardDeskRefreshEvent(message);
                            EventBus.getDefault().post(cardDeskRefreshEvent);
                        } else if ("PUSH_MESSAGE".equals(pushType)) {
                            //推送消息
                            MessageCenterReceivedEvent messageCenterReceivedEvent = new MessageCenterReceivedEvent(message);
                            EventBus.getDefault().post(messageCenterReceivedEvent);
                        } else if ("faceToFace".equals(pushType)) {
                            //推送面对面邀请
                            F2FInviteEvent f2FInviteEvent = new F2FInviteEvent(message);
                            EventBus.getDefault().post(f2FInviteEvent);
                        } else if ("labourFaceToFace".equals(pushType)) {
                            //推送面对面邀请劳务
                            LabourF2FInviteEvent labourF2FInviteEvent = new LabourF2FInviteEvent(message);
                            EventBus.getDefault().post(labourF2FInviteEvent);
                        } else if ("appLogin".equals(pushType)) {
                            //通知登录推送
                            AppLoginEvent appLoginEvent = new AppLoginEvent(message);
                            EventBus.getDefault().post(appLoginEvent);
                        } else if ("againLogin".equals(pushType)) {
                            //通知登录推送
                            AgainLoginEvent againLoginEvent = new AgainLoginEvent(message);
                            EventBus.getDefault().post(againLoginEvent);
                        } else if ("startTaskPushType".equals(pushType)) {
                            //通知刷新卡片桌面
                            CardDeskRefreshEvent cardDeskRefreshEvent = new CardDeskRefreshEvent("");
                            EventBus.getDefault().post(cardDeskRefreshEvent);
                            //通知开始导入
                            StartImportEvent startImportEvent = new StartImportEvent(message);
                            EventBus.getDefault().post(startImportEvent);
                        } else if ("completeTaskPushType".equals(pushType)
                                || "completeInitStock".equals(pushType)) {
                            //通知开始导入
                            CardDeskRefreshEvent cardDeskRefreshEvent = new CardDeskRefreshEvent("");
                            EventBus.getDefault().post(cardDeskRefreshEvent);
                            PushImportEvent pushImportEvent = new PushImportEvent(message);
                            EventBus.getDefault().post(pushImportEvent);
                        } else if ("scanCode".equals(pushType)) {
                            //扫码
                            ScanCodeEvent scanCodeEvent = new ScanCodeEvent(message);
                            EventBus.getDefault().post(scanCodeEvent);
                        } else if ("giveOnLine".equals(pushType)) {
                            //进行转移登录
                            GiveOnLineEvent giveOnLineEvent = new GiveOnLineEvent(message);
                            EventBus.getDefault().post(giveOnLineEvent);
                        } else if ("getLoginLink".equals(pushType)) {
                            //扫码接收登录
                            GetLoginLinkEvent getLoginLinkEvent = new GetLoginLinkEvent(message);
                            EventBus.getDefault().post(getLoginLinkEvent);
                        } else if ("auditInvitee".equals(pushType)) {
                            //刷新卡片桌面
                            CardDeskRefreshEvent cardDeskRefreshEvent = new CardDeskRefreshEvent("");
                            EventBus.getDefault().post(cardDeskRefreshEvent);
                        } else if ("authScanCode".equals(pushType)) {
                            //验证码进行扫码
                            AuthScanEvent authScanEvent = new AuthScanEvent(message);
                            EventBus.getDefault().post(authScanEvent);
                        } else if ("authIsOnline".equals(pushType)) {
                            //点击验证是否在线
                            AuthIsOnlineEvent authIsOnlineEvent = new AuthIsOnlineEvent(message);
                            EventBus.getDefault().post(authIsOnlineEvent);
                        } else if ("maintainGoodsImager".equals(pushType)) {
                            //维护商品图片
                            MaintainGoodsImageEvent maintainGoodsImageEvent = new MaintainGoodsImageEvent(message);
                            EventBus.getDefault().post(maintainGoodsImageEvent);
                        } else if ("paySuccessNotification".equals(pushType)) {
                            //支付成功
                            PayResultEvent payResultEvent = new PayResultEvent("success");
                            EventBus.getDefault().post(payResultEvent);
                        } else if ("payFailureNotification".equals(pushType)) {
                            //支付失败
                            PayResultEvent payResultEvent = new PayResultEvent("failure");
                            EventBus.getDefault().post(payResultEvent);
                        } else if ("payCancelNotification".equals(pushType)) {
                            //取消支付
                            PayResultEvent payResultEvent = new PayResultEvent("cancel");
                            EventBus.getDefault().post(payResultEvent);
                        } else if ("DELIVERY_CONFIRMATION".equals(pushType)) {
                            //交付确认
                            DeliveryConfirmEvent deliveryConfirmEvent = new DeliveryConfirmEvent(message);
                            EventBus.getDefault().post(deliveryConfirmEvent);
                        } else if ("OUT_STORAGE_HANDOVER".equals(pushType)) {
                            //出库交接扫面对面扫码
                            OutStorageHandOverEvent outStorageHandOverEvent = new OutStorageHandOverEvent(message);
                            EventBus.getDefault().post(outStorageHandOverEvent);
                        } else if ("acsScanCode".equals(pushType)) {
                            //扫码
                            ACSScanEvent acsScanEvent = new ACSScanEvent(message);
                            EventBus.getDefault().post(acsScanEvent);
                        } else if ("OPERATION_RESUME".equals(pushType)) {
                            OperationResumeEvent operationResumeEvent = new OperationResumeEvent(message);
                            EventBus.getDefault().post(operationResumeEvent);
                        } else if ("TSCM_PUT_AWAY_ERROR".equals(pushType)) {
                            //TSCM打印标签失败
                            TscmErrorEvent acsScanEvent = new TscmErrorEvent(message);
                            EventBus.getDefault().post(acsScanEvent);
                        }
                    }
                } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                    LogUtils.showLog("[JPushReceiver] 用户点击打开了通知");
                    // Posted for every opened notification whatever its type, carrying the same
                    // extras string that was parsed above.
                    NotificationEvent notificationEvent = new NotificationEvent(message);
                    EventBus.getDefault().post(notificationEvent);
                } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                    // Reads EXTRA_EXTRA again, which is the same value already held in message.
                    LogUtils.showLog("[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

                }  else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())){
                    // Defaults to false when the connection extra is missing, so an absent value
                    // is logged as disconnected.
                    boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                    LogUtils.showLog("[JPushReceiver]" + intent.getAction() +" connected state change to "+connected);
                } else {
                    // Any other action that got past the bean check is only logged.
                    LogUtils.showLog("[JPushReceiver] Unhandled intent - " + intent.getAction());
                }
            }
        } catch (Exception e) {

        }
    }
}
