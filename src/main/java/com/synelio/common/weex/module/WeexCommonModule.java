/*
 * Exposes native phone features to Weex JavaScript pages: toasts, one- and two-button dialogs,
 * backend POST requests, opening and closing Weex pages, phone-call permission, voice playback and
 * a single-choice picker. Each method runs on the UI thread because of @JSMethod(uiThread = true),
 * and answers reach JavaScript through JSCallback.invokeAndKeepAlive, which leaves the callback
 * usable for later calls. The only shared state is mRecordArmUtils, which playVolume or
 * getDuration create on first use and stopVolume reuses. Methods that take an options map show a
 * "params empty" toast and do nothing else when the map is null.
 */
package com.synelio.common.weex.module;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.synelio.common.R;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.common.Common;
import com.synelio.common.custom_widget.time_pick.ChoosePickerDialog;
import com.synelio.common.http.NoHttpUtils;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.PermissionUtils;
import com.synelio.common.tools.RecordArmUtils;
import com.synelio.common.tools.ToastUtils;
import com.synelio.common.tools.dialog.CustomDialog;
import com.synelio.common.tools.rsa.StringUtils;
import com.synelio.common.weex.WeexPageActivity;
import com.synelio.common.weex.bean.WeexBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeexCommonModule extends WXModule implements IWeexCommonModule {

    /**
     * Null until the first playVolume or getDuration call, then reused, so stopVolume acts on the
     * same player that started playback.
     */
    private RecordArmUtils mRecordArmUtils;

    /**
     * 吐司
     *
     * @param msg
     */
    @Override
    @JSMethod(uiThread = true)
    public void toast(String msg) {
        // A null message is replaced by an empty string, so the toast helper is never handed null.
        ToastUtils.showToast(msg == null ? "" : msg);
    }

    /**
     * 类pc 提示框
     *
     * @param map
     */
    @Override
    @JSMethod(uiThread = true)
    public void alert(HashMap<String, String> map, final JSCallback callback) {
        // A missing options map gives a "params empty" toast in place of a dialog, and the
        // callback is never invoked.
        if (map == null) {
            ToastUtils.showToast(R.string.params_empty);
            return;
        }
        // Keys that are absent from the map reach the builder as null, since HashMap.get returns
        // null for them.
        new CustomDialog.Builder(mWXSDKInstance.getContext())
                .setOnlyConfirmTitleText(map.get("title"))//标题
                .setOnlyTouchHide(true)
                .setOnlyConfirmBtnText(map.get("okTitle"))//按钮文字
                .setOnlyConfirmContentText(map.get("message"))//内容
                .setOnlyConfirmClickListener(new CustomDialog.OnOnlyConfirmClickListener() {
                    @Override
                    public void onOnlyConfirmClick(CustomDialog dialog, View view) {
                        dialog.dismiss();
                        if (callback != null) {
                            // The empty string only signals that the button was pressed; it
                            // carries no data.
                            callback.invokeAndKeepAlive("");
                        }
                    }
                })
                .createOnlyConfirm()
                .show();
    }

    /**
     * 类pc 询问框
     *
     * @param map
     */
    @Override
    @JSMethod(uiThread = true)
    public void confirm(HashMap<String, String> map, final JSCallback callback) {
        if (map == null) {
            ToastUtils.showToast(R.string.params_empty);
            return;
        }
        // Reads okTitle, cancelTitle, title and message from the map, the same keys the interface
        // documents.
        new CustomDialog.Builder(mWXSDKInstance.getContext())
                .setConfirmBtnText(map.get("okTitle"))
                .setCancelBtnText(map.get("cancelTitle"))
                .setTitle(map.get("title"))//标题
                .setOnOutHide(true)//外部点击屏蔽
                .setContent(map.get("message"))//内容
                .setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(CustomDialog dialog, View view) {
                        dialog.dismiss();
                        if (callback != null) {
                            // Only confirm reports back; cancel just dismisses, so JavaScript gets
                            // no callback when the user declines.
                            callback.invokeAndKeepAlive("");
                        }
                    }
                })
                .setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CustomDialog dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 请求后台数据
     */
    @Override
    @JSMethod(uiThread = true)
    public void httpPost(String urls, Map<String, Object> data, final JSCallback callback, final JSCallback callbackFailed) {
        // The JavaScript-supplied name becomes the method query parameter, so "order.list" is sent
        // as "router/api?method=order.list".
        String urlStr = "router/api?method=" + urls;
        LogUtils.showLog(urlStr);
        NoHttpUtils.httpPost(urlStr, data, new NoHttpUtils.OnResponseListener() {
            @Override
            public void onSucceed(CommonClass response, int what) {
                // Starts as an empty string, so a null response still reaches the callback as ""
                // and not as null.
                String result = "";
                if (response != null) {
                    // Serialized with fastjson, so JavaScript receives the whole response object
                    // as one JSON string.
                    result = JSON.toJSONString(response);
                }
                //注意，这里不管有没有数据，一定要有数据给到前台
                if (callback != null) {
                    callback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onFailed(String result, int what) {
                if (callbackFailed != null) {
                    // The failure text goes to the separate failure callback unchanged; the
                    // success callback is not called on failure.
                    callbackFailed.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onFinish(int what) {

            }
        }, 0);
    }

    /**
     * 转发url
     *
     * @param map
     */
    @Override
    @JSMethod(uiThread = true)
    public void push(HashMap<String, String> map) {
        // Opens a new WeexPageActivity with the map's "url" value in the "url" extra; a missing
        // url key passes null through.
        if (map != null) {
            String urls = map.get("url");
            Intent it = new Intent(mWXSDKInstance.getContext(), WeexPageActivity.class);
            it.putExtra("url", urls);
            mWXSDKInstance.getContext().startActivity(it);
        } else {
            ToastUtils.showToast(R.string.params_empty);
        }
    }

    /**
     * 关闭该页面
     */
    @Override
    @JSMethod(uiThread = true)
    public void pop() {
        // Closing is delegated to the shared Common singleton and does not go through this
        // module's context.
        Common.getInstance().closeWeexPageActivity();
    }

    /**
     * 前台拨打电话
     *
     * @param tel
     */
    @Override
    @JSMethod(uiThread = true)
    @RequiresApi(api = 23)
    public void call(String tel) {
        // The number is stored on the singleton before the CALL_PHONE request with request code 1;
        // this method itself does not dial.
        Common.getInstance().setFeekBackTelNumer(tel);
        // Requires the Weex instance to be hosted in a WeexPageActivity, because the context is
        // cast to that class.
        PermissionUtils.requestPermissions((WeexPageActivity) mWXSDKInstance.getContext(), new String[]{"android.permission.CALL_PHONE"}, 1);
    }

    //播放语音
    @Override
    @JSMethod(uiThread = true)
    public void playVolume(String url, final JSCallback callback) {
        if (mRecordArmUtils == null) {
            // Created lazily here and in getDuration, so whichever runs first builds the single
            // shared instance.
            mRecordArmUtils = new RecordArmUtils(mWXSDKInstance.getContext(), new MediaRecorder());
        }
        mRecordArmUtils.playRecordVolumeUrl(url, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (callback != null) {
                    // Completion is reported with a null payload, meaning only that playback
                    // ended.
                    callback.invokeAndKeepAlive(null);
                }
            }
        });
    }

    //停止播放语音
    @Override
    @JSMethod(uiThread = true)
    public void stopVolume() {
        // The null check makes stopVolume do nothing when called before any playback or duration
        // request.
        if (mRecordArmUtils != null) {
            mRecordArmUtils.stop();
        }
    }

    /**
     * 获取时长
     */
    @Override
    @JSMethod(uiThread = true)
    public void getDuration(String url, JSCallback callback) {
        if (mRecordArmUtils == null) {
            mRecordArmUtils = new RecordArmUtils(mWXSDKInstance.getContext(), new MediaRecorder());
        }
        // Integer division truncates, so a raw value of 2500 yields 2 and any value under 1000
        // yields 0.
        int duration = mRecordArmUtils.getPlayDuration(mWXSDKInstance.getContext(), url) / 1000;
        if (callback != null) {
            if (duration == 0) {
                duration = 0;
            }
            // The duration is sent as an integer, not as a string.
            callback.invokeAndKeepAlive(duration);
        }
    }

    @Override
    @JSMethod(uiThread = true)
    public void showChooseDialog(String data, String title, final JSCallback callback) {
        // Expects a JSON array of objects with label and value; a null or empty string shows no
        // dialog and never calls back.
        if (!StringUtils.isNullString(data)) {
            final List<WeexBean> weexList = JSON.parseArray(data, WeexBean.class);
            if (weexList != null) {
                List<String> labelList = new ArrayList<String>();
                for (WeexBean weexBean : weexList) {
                    // Labels are added in list order, so a picker position is also the index into
                    // weexList.
                    labelList.add(weexBean.getLabel());
                }
                new ChoosePickerDialog.Builder(mWXSDKInstance.getContext())
                        .setData(labelList)
                        .setTitle(title)
                        .setOnDataSelectedListener(new ChoosePickerDialog.OnSelectedListener() {
                            @Override
                            public void onSelected(String itemValue, int position) {
                                // Maps the picked position back to its bean and returns its value,
                                // not its label; for
                                // [{label:"A",value:"1"},{label:"B",value:"2"}], picking B sends
                                // "2".
                                WeexBean weexBean = weexList.get(position);
                                if (weexBean != null) {
                                    if (callback != null) {
                                        callback.invokeAndKeepAlive(weexBean.getValue());
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        })
                        .create().show();
            }
        }
    }
}
