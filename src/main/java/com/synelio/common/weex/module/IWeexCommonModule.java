package com.synelio.common.weex.module;

import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Native operations a Weex page can call: dialogs, backend posts, page navigation, phone calls,
 * audio playback and a choice picker. The implementation here guards against null maps and
 * callbacks and reports results asynchronously through JSCallback, never through return values.
 */
public interface IWeexCommonModule {

    /**
     * 提示语 toast提示框
     *
     * @param msg 提示语内容
     */
    void toast(String msg);

    /**
     * 类pc 提示框
     * map
     * title:String;
     * okTitle:String;
     * message:String;
     * action:Function;
     */
    void alert(HashMap<String, String> map, JSCallback callback);

    /**
     * 类pc 询问框
     * map  okTitle:String;
     * cancelTitle:String;
     * title:String;
     * message:String;
     * action:Function;
     */
    void confirm(HashMap<String, String> map, JSCallback callback);

    /**
     * 请求后台数据
     *
     * @param url      地址
     * @param callback 回调
     */
    void httpPost(String url, Map<String, Object> data, JSCallback callback, JSCallback callbackFailed);

    /**
     * 转发url
     *
     * @param map
     */
    void push(HashMap<String, String> map);


    /**
     * 关闭该页面
     */
    void pop();

    /**
     * 拨打电话
     *
     * @param tel 电话号
     */
    void call(String tel);

    /**
     * 播放语音
     *
     * @param path 路径
     */
    void playVolume(String path, JSCallback callback);

    /**
     * 停止播放语音
     */
    void stopVolume();

    /**
     * 获取时长
     *
     * @param path 路径
     */
    void getDuration(String path, JSCallback callback);

    /**
     * 选择弹框
     *
     * @param weexStr 选项(json数组字符串)：label、value;
     */
    void showChooseDialog(String weexStr, String title, JSCallback callback);

}
