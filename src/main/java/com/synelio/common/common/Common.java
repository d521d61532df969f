/*
 * Holds app-wide state behind one lazily created singleton: a list of live activities, a stack of
 * weex page activities, flags and codes for the current card flow, Bluetooth scale and printer
 * state, update info and click flags for statistics. Activities register in onCreate and
 * unregister in onDestroy, so getCurrentActivity yields the newest one, and finishAllActivity
 * walks the list newest first. The share methods build ShareSDK params and hand them to a platform
 * with one shared listener, which turns results into ShareResultEvent posts on EventBus. getWebUrl
 * and getSocketUrl pick a base address from a local-server override or a stored environment key,
 * and the popToTargetFragment methods pop a BaseCardDeskActivity back stack down to a remembered
 * fragment.
 */
package com.synelio.common.common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.synelio.common.activity.BaseCardDeskActivity;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.bean.UpVersionBean;
import com.synelio.common.eventbus_event.ShareResultEvent;
import com.synelio.common.http.NetUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Function: 基本类，公共
 */
public class Common {
    private static Common instance;
    /**
     * The two static containers are created only inside getInstance, together with the instance,
     * so any instance method can rely on them being non-null.
     */
    private static ArrayList<Activity> activityList;
    private static Stack<Activity> mWeexPageActivityStack = null;
    /**
     * Package-visible statistics flags, changed in this class only by their setters and never
     * reset here.
     */
    boolean isClickSearch, isClickFilter, isClickSort;
    /**
     * 是否是直播
     */
    private boolean isLive = false;
    /**
     * 是否接到任务
     */
    boolean isReceivedTask = false;
    /**
     * 是否是发生更新后选择"稍后升级"
     */
    boolean isUpdateLater = false;
    /**
     * 升级版本时的文件升级JavaBean
     */
    private UpVersionBean mUpVersionBean;
    /**
     * 蓝牙秤的Mac地址
     */
    private String bluetoothConnectCode = "";
    /**
     * WiFi的Mac地址
     */
    String wifiMac = null;
    /**
     * hasAnimation
     */
    boolean mHasExitAnim = true;
    /**
     * target skuCode
     */
    private String targetCombinationCode = "";
    /**
     * The combination and serial codes start as empty strings, so their getters return "" rather
     * than null until a setter runs.
     */
    private String targetSerialNumber = "";
    /**
     * 限制连续点击频率
     */
    long lastClickTime = 0;
    /**
     * Bluetooth adapter, scale and printer values are only stored here; callers push updates
     * through the setters and nothing in this class queries the hardware.
     */
    private boolean bluetoothState;
    private String bluetoothName;
    private boolean bluetoothWeightState;
    private boolean bluetoothPrinterState;
    private String bluetoothPrinterName;
    /**
     * 卡片的数据
     */
    private boolean isHorizontalAlive;
    private String cardName;
    private String cardType;
    private String operationType;
    private String businessId;
    private String combinationCode = "";
    private String storageAreaCode = "";
    /**
     * 回退的Fragment实例
     */
    private Fragment targetFragment;
    /**
     * Fragment集合，根据不同的code存取fragment
     */
    private Map<String, Fragment> jumpMap;
    /**
     * 计算功能进入时间
     */
    long inFunTime = 0;

    /**
     * The null check and the creation of the instance and both containers happen under one lock,
     * so two threads calling at once cannot build two instances or replace the lists; the lock is
     * entered on every call, not just the first.
     */
    public static Common getInstance() {
        synchronized (Common.class) {
            if (instance == null) {
                instance = new Common();
                activityList = new ArrayList<>();
                mWeexPageActivityStack = new Stack<Activity>();
            }
        }
        return instance;
    }

    //在activity的onCreate方法中调用此方法
    public void addActivity(Activity activity) {
        // There is no duplicate check: adding the same activity twice keeps two entries, and
        // removeActivity then drops only the first match.
        activityList.add(activity);
    }

    public Activity getCurrentActivity() {
        // The last element counts as current only while callers add in onCreate and remove in
        // onDestroy; an empty list gives null rather than an exception.
        return (activityList == null || activityList.isEmpty()) ? null : activityList.get(activityList.size() - 1);
    }

    //获取activityList的大小
    public int getActivityListSize() {
        return activityList == null ? 0 : activityList.size();
    }

    //在activity的onDestry方法中执行删除
    public void removeActivity(Activity activity) {
        try {
            // Removing an activity that is not in the list just returns false; any exception is
            // swallowed so onDestroy is never interrupted here.
            activityList.remove(activity);
        } catch (Exception e) {
        }
    }

    //用来结束所有Activity，退出程序用
    public void finishAllActivity() {
        if (activityList == null || activityList.size() == 0) {
            return;
        }
        // Index loop from the end finishes the newest activity first, and each finish sits in its
        // own try so one failure does not stop the rest.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            try {
                activityList.get(i).finish();
            } catch (Exception e) {
            }
        }
        // Clearing drops every reference at once; a later removeActivity from onDestroy then finds
        // nothing and does nothing.
        activityList.clear();
    }

    //用于限制连续快速点击响应间隔
    public boolean isNotFastClick() {
        long cur = System.currentTimeMillis();
        // Clicks closer than 400 ms to the last accepted one are rejected without moving the
        // window, e.g. accepted at 1000, rejected at 1300, accepted at 1450, which then becomes
        // the new reference time.
        if (cur - lastClickTime < 400) {
            return false;
        }
        // Only accepted clicks update the timestamp, so a steady stream of rapid taps still lets
        // one through every 400 ms.
        lastClickTime = cur;
        return true;
    }

    /**
     * 微信好友分享
     */
    public void shareWeixinFriend(Context context, String title, String text, String image, String url) {


        // Webpage share: title, text, image URL and link URL travel together, and SHARE_WEBPAGE
        // tells the platform to render them as a link card.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(image);
        sp.setUrl(url);
        sp.setShareType(Platform.SHARE_WEBPAGE);


        // The Wechat platform is used, so the shared listener reports this result as a
        // weixin_friend_* event.
        Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
        // 设置监听
        wechat.setPlatformActionListener(platformActionListener);
        wechat.share(sp);


    }

    public void shareWeixinMoment(Context context, String title, String text, String image, String url) {

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(image);
        sp.setUrl(url);
        sp.setShareType(Platform.SHARE_WEBPAGE);


        // The WechatMoments platform is used, so the result is reported as a weixin_moment_*
        // event.
        Platform wexinPlatform = ShareSDK.getPlatform(context, WechatMoments.NAME);
        // 设置监听
        wexinPlatform.setPlatformActionListener(platformActionListener);
        wexinPlatform.share(sp);

    }

    public void shareWeixinIMGFriend(Context context, String image) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImageUrl(image);

        // The same image URL is set both as the single image and twice in the image array.
        String[] imgArr = {image, image};
        sp.setImageArray(imgArr);
        sp.setShareType(Platform.SHARE_IMAGE);


        // Despite the method name, this goes to the WechatMoments platform, so its result is
        // reported as weixin_moment_*.
        Platform wexinPlatform = ShareSDK.getPlatform(context, WechatMoments.NAME);
        // 设置监听
        wexinPlatform.setPlatformActionListener(platformActionListener);
        wexinPlatform.share(sp);
    }

    public void shareWeixinTextMoment(Context context, String text) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setShareType(Platform.SHARE_TEXT);


        // Despite the method name, this text share goes to the Wechat platform, so its result is
        // reported as weixin_friend_*.
        Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
        // 设置监听
        wechat.setPlatformActionListener(platformActionListener);
        wechat.share(sp);
    }


    /**
     * One listener instance serves every share method; it branches only on the platform name and
     * ignores the action code and result map. QQ and QZone results match neither branch, so their
     * shares post no ShareResultEvent.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            if (platform.getName().equals(WechatMoments.NAME)) {
                EventBus.getDefault().post(new ShareResultEvent("weixin_moment_success"));
            } else if (platform.getName().equals(Wechat.NAME)) {
                EventBus.getDefault().post(new ShareResultEvent("weixin_friend_success"));
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            if (platform.getName().equals(WechatMoments.NAME)) {
                EventBus.getDefault().post(new ShareResultEvent("weixin_moment_failed"));
            } else if (platform.getName().equals(Wechat.NAME)) {
                EventBus.getDefault().post(new ShareResultEvent("weixin_friend_failed"));
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if (platform.getName().equals(WechatMoments.NAME)) {
                EventBus.getDefault().post(new ShareResultEvent("weixin_moment_cancel"));
            } else if (platform.getName().equals(Wechat.NAME)) {
                EventBus.getDefault().post(new ShareResultEvent("weixin_friend_cancel"));
            }
        }
    };


    public void shareQQ(Context context, String title, String text, String image, String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(image);
        sp.setUrl(url);
        // The link is set both as the URL and as the title URL, so both fields point at the same
        // page.
        sp.setTitleUrl(url);
        sp.setShareType(Platform.SHARE_WEBPAGE);

        Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
        // 设置监听
        qq.setPlatformActionListener(platformActionListener);
        qq.share(sp);
    }


    public void shareQQZone(Context context, String title, String text, String image, String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);  //分享标题
        sp.setText(text);       //分享内容
        sp.setImageUrl(image);//网络图片rul
        sp.setUrl(url);   //网友点进链接后，可以看到分享的详情
        sp.setTitleUrl(url);  //分享网络链接
        sp.setSite("示例站点");  //分享此内容的网站名称
        sp.setSiteUrl("http://www.sample-depot.example/");  //分享此内容的网站地址
        sp.setShareType(Platform.SHARE_WEBPAGE);

        Platform Qzone = ShareSDK.getPlatform(context, QZone.NAME);
        // 设置监听
        Qzone.setPlatformActionListener(platformActionListener);
        Qzone.share(sp);

    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    public boolean getIsLive() {
        return isLive;
    }

    public void setReceiveTask(boolean isReceivedTask) {
        this.isReceivedTask = isReceivedTask;
    }

    public boolean getReceiveTask() {
        return isReceivedTask;
    }

    /**
     * 根据URL让阿里云进行裁剪
     *
     * @param url 图片地址url
     * @param width 裁剪宽度
     * @param height 裁剪高度
     * @return 经过裁剪的URL
     */
    public String resizeCropImgUrl(String url, int width, int height) {
        // Appends a fill-and-crop resize query, e.g. url "a.jpg", width 200, height 100 gives
        // "a.jpg?x-oss-process=image/resize,m_fill,h_100,w_200".
        return url + "?x-oss-process=image/resize,m_fill,h_" + height + ",w_" + width;
    }

    /**
     * 根据URL让阿里云进行按比例缩放
     *
     * @param url 图片地址url
     * @param width 限制的宽度
     * @param height 限制的高度
     * @return 经过裁剪的URL
     */
    public String resizeImgUrl(String url, int width, int height) {
        // Same query shape as resizeCropImgUrl but with m_mfit instead of m_fill; the width and
        // height values are placed in the query the same way.
        return url + "?x-oss-process=image/resize,m_mfit,h_" + height + ",w_" + width;
    }

    /**
     * 获取蓝牙适配器是否连接
     * @return
     */
    public boolean getBluetoothState() {
        return bluetoothState;
    }

    /**
     * 获取蓝牙的名称
     *
     * @return
     */
    public String getBluetoothName() {
        return bluetoothName;
    }

    /**
     * 设置蓝牙状态及蓝牙名称
     *
     * @param bluetoothState
     * @param BluetoothName
     */
    public void setBluetoothState(boolean bluetoothState, String BluetoothName) {
        // Flag and name are set in one call so they stay paired; the name is kept as given even
        // when the flag is false.
        this.bluetoothState = bluetoothState;
        this.bluetoothName = BluetoothName;
    }



    /**
     * 获取连接的蓝牙秤的状态
     *
     * @return
     */
    public boolean getBluetoothWeightState() {
        return this.bluetoothWeightState;
    }

    /**
     * 设置蓝牙秤的状态
     *
     * @param bluetoothWeightState
     */
    public void setBluetoothWeightState(boolean bluetoothWeightState) {
        this.bluetoothWeightState = bluetoothWeightState;
    }



    public boolean isBluetoothPrinterState() {
        return bluetoothPrinterState;
    }

    public void setBluetoothPrinterState(boolean bluetoothPrinterState) {
        this.bluetoothPrinterState = bluetoothPrinterState;
    }

    public String getBluetoothPrinterName() {
        return bluetoothPrinterName;
    }

    public void setBluetoothPrinterName(String bluetoothPrinterName) {
        this.bluetoothPrinterName = bluetoothPrinterName;
    }

    /**
     * 设置是否在有更新的情况下点击"稍后更新"
     *
     * @param isUpdateLater
     */
    public void setUpdateLater(boolean isUpdateLater) {
        this.isUpdateLater = isUpdateLater;
    }

    /**
     * 获取在有更新的情况下是否点击"稍后更新
     *
     * @return
     */
    public boolean getIsUpdateLater() {
        return isUpdateLater;
    }

    /**
     * 设置升级JavaBean
     *
     * @param upVersionBean
     */
    public void setUpVersionBean(UpVersionBean upVersionBean) {
        this.mUpVersionBean = upVersionBean;
    }

    /**
     * 获取升级JavaBean
     *
     * @return
     */
    public UpVersionBean getUpVersionBean() {
        return mUpVersionBean;
    }

    /**
     * 获取当前蓝牙秤连接的code
     *
     * @return
     */
    public String getBluetoothConnectCode() {
        return bluetoothConnectCode;
    }

    /**
     * 赋值当前蓝牙秤连接的code
     *
     * @param bluetoothConnectCode
     */
    public void setBluetoothConnectCode(String bluetoothConnectCode) {
        this.bluetoothConnectCode = bluetoothConnectCode;
    }

    /**
     * 主动获取当前的WiFi连接的Mac地址
     */
    public void setWifiMac() {

        // Reads the MAC through NetUtils using the application context; the value is only a
        // snapshot and stays until the next call to either setter.
        wifiMac = NetUtils.getConnectingWifiMac(BaseApplication.getApplicationInstance());

    }

    /**
     * 设置当前的WiFi连接的Mac地址
     *
     * @param wifiMac
     */
    public void setWifiMac(String wifiMac) {

        this.wifiMac = wifiMac;

    }

    /**
     * 获取当前的WiFi连接的Mac地址
     *
     * @return
     */
    public String getWifiMac() {

        return wifiMac;

    }

    /**
     * 根据当前环境拼接网页地址
     *
     * @param name 相对路径
     * @return 完整的网页地址
     */
    public String getWebUrl(String name) {
        // The result stays null if anything in the lookup throws, since the exception is
        // swallowed.
        String mBaseUrl = null;
        try {
            // A non-null local server overrides the stored environment completely, and "app/" is
            // joined directly to it, so the local base needs its own trailing slash.
            String local = com.synelio.common.constant.UrlBaseConstant.localServer();
            if (local != null) {
                return local + "app/" + name;
            }
            // Environment key comes from "sp_env", falling back to the stored "sp_EnvDefault"
            // value and then to "env_cit".
            String env = BaseApplication.sp.getValue("sp_env", BaseApplication.sp.getValue("sp_EnvDefault", "env_cit"));

            if ("env_dev".equals(env)) {
                mBaseUrl = "http://192.168.6.24:82/app/";
            } else if ("env_dev2".equals(env)) {
                mBaseUrl = "http://dev2.ops.sample-depot.example/app/";
            } else if ("env_cit".equals(env)) {
                mBaseUrl = "http://192.168.6.31:82/app/";
            } else if ("env_sit".equals(env)) {
                mBaseUrl = "http://192.168.6.61/app/";
            } else if ("env_uat".equals(env)) {
                mBaseUrl = "http://scm.sample-depot.example/uat/app/";
            } else if ("env_uat_https".equals(env)) {
                mBaseUrl = "https://scm.sample-depot.example/uat/app/";
            } else if ("env_release".equals(env)) {
                mBaseUrl = "https://js.sample-depot.example/app/";
            } else if ("env_cit2".equals(env)) {
                mBaseUrl = "http://192.168.6.165/app/";
            } else {
                // Any key not matched above, including an empty or unknown one, lands on this
                // final base address.
                mBaseUrl = "http://cit3.ops.sample-depot.example/app/";
            }
            // The relative name is appended without a separator; every base above ends in "/" for
            // this.
            mBaseUrl = mBaseUrl + name;
        } catch (Exception e) {
        }
        return mBaseUrl;
    }

    /**
     * 获取长连接地址
     *
     * @return 长连接地址
     */
    public String getSocketUrl() {
        // Unlike getWebUrl, the chosen base is returned as is with nothing appended, and a
        // swallowed exception leaves null.
        String mUrl = null;
        try {
            String local = com.synelio.common.constant.UrlBaseConstant.localServer();
            if (local != null) {
                java.net.URI uri = java.net.URI.create(local);
                // The socket reuses the local server's host on the next port up, e.g. a local
                // server on port 8080 yields a ws URL on port 8081 with path "/ws".
                return "ws://" + uri.getHost() + ":" + (uri.getPort() + 1) + "/ws";
            }
            String env = BaseApplication.sp.getValue("sp_env", BaseApplication.sp.getValue("sp_EnvDefault", "env_cit"));
            if ("env_dev".equals(env)) {
                mUrl = "http://192.168.6.24/app/";
            } else if ("env_dev2".equals(env)) {
                mUrl = "http://dev2.ops.sample-depot.example/app/";
            } else if ("env_cit".equals(env)) {
                mUrl = "http://192.168.6.31/app/";
            } else if ("env_sit".equals(env)) {
                mUrl = "http://192.168.6.61/app/";
            } else if ("env_uat".equals(env)) {
                mUrl = "http://scm.sample-depot.example/uat/app/";
            } else if ("env_uat_https".equals(env)) {
                mUrl = "https://scm.sample-depot.example/uat/app/";
            } else if ("env_release".equals(env)) {
                mUrl = "https://scm.sample-depot.example/app/";
            } else if ("env_cit2".equals(env)) {
                mUrl = "ws://192.168.6.165:7788/ws";
            } else {
                mUrl = "http://cit3.ops.sample-depot.example/app/";
            }
        } catch (Exception e) {
        }
        return mUrl;
    }

    public void setmHasExitAnim(boolean mHasExitAnim) {
        this.mHasExitAnim = mHasExitAnim;
    }

    public boolean getHasExitAnim() {
        return mHasExitAnim;
    }


    /**
     * 进入移动后会当前任务中，add进Fragment到实例集合中
     *
     * @param cardCode 卡片code
     * @param fragment 需要跳过的Fragment
     */
    public void setFragmentToJumpMap(String cardCode, Fragment fragment) {
        // The map is created on first use, and storing under an existing card code replaces the
        // earlier fragment.
        if (null == jumpMap) {
            jumpMap = new HashMap<>();
        }
        jumpMap.put(cardCode, fragment);
    }

    /**
     * 全局变量存取回退的Fragment
     *
     * @param targetFragment 实例对象
     */
    public void setTargetFragment(Fragment targetFragment) {
        // A single slot: each call overwrites the previous target, and null disables
        // popToTargetFragment(activity).
        this.targetFragment = targetFragment;
    }

    /**
     * 获取backStack堆栈内container里的Fragment并回退
     *
     * @param activity Activity
     */
    public void popToTargetFragment(BaseCardDeskActivity activity) {
        // Does nothing until setTargetFragment has stored a fragment.
        if (null != targetFragment) {
            popFragment(activity, targetFragment);
        }
    }

    /**
     * 根据跳过的卡片code获取fragment，在回退的堆栈中查找并回退
     *
     * @param activity
     * @param code     跳过的卡片code
     */
    public void popToTargetFragment(BaseCardDeskActivity activity, String code) {
        // 获取fragment实例并出栈
        if (null != jumpMap) {
            // Nothing is popped when the map was never created, the code is unknown, or the stored
            // fragment is null.
            if (jumpMap.containsKey(code)) {
                if (jumpMap.get(code)!=null) {
                    popFragment(activity, jumpMap.get(code));
                }
            }
        }
    }

    /**
     * 计算Fragment在BackStack中location并出栈
     *
     * @param targetFragment 目标fragment
     */
    public void popFragment(BaseCardDeskActivity activity, Fragment targetFragment) {
        // Stack.search counts from the top starting at 1 and gives -1 when absent; popping target
        // - 1 times leaves the target on top, e.g. target 3 pops 2 fragments, while 1 or -1 pops
        // none.
        int target = activity.mBackStack.search(targetFragment);
        for (int i = 0; i < target - 1; i++) {
            activity.popFragment();
        }
    }

    /**
     * 获取卡片标题
     *
     * @return Card Name
     */
    public String getCardName() {
        return cardName;
    }

    /**
     * 持有CardName
     *
     * @param cardName Card Name
     */
    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * 获取业务类型
     *
     * @return Card Type
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * 持有CardType
     *
     * @param cardType Card Type
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * 获取卡片操作类型
     *
     * @return operationType
     */
    public String getOperationType() {
        return operationType;
    }

    /**
     * 持有operationType
     *
     * @param operationType Card Type
     */
    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    /**
     * @return 流程关联的业务ID：任务id，盘点单id
     */
    public String getBusinessId() {
        return businessId;
    }

    /**
     * 持有流程关联的业务ID：任务id，盘点单id
     *
     * @param businessId
     */
    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    /**
     * 二线卡片是否显示
     *
     * @return true
     */
    public boolean isHorizontalAlive() {
        return isHorizontalAlive;
    }

    /**
     * 二线卡片开关
     *
     * @param horizontalAlive true/false
     */
    public void setHorizontalAlive(boolean horizontalAlive) {
        isHorizontalAlive = horizontalAlive;
    }

    public String getStorageAreaCode() {
        return storageAreaCode;
    }

    public void setStorageAreaCode(String storageAreaCode) {
        this.storageAreaCode = storageAreaCode;
    }

    /**
     * 组合操作select skuCode
     *
     * @return
     */
    public String getCombinationCode() {
        return combinationCode;
    }

    public void setCombinationCode(String combinationCode) {
        this.combinationCode = combinationCode;
    }

    public String getTargetCombinationCode() {
        return targetCombinationCode;
    }

    public void setTargetCombinationCode(String targetCombinationCode) {
        this.targetCombinationCode = targetCombinationCode;
    }

    public String getTargetSerialNumber() {
        return targetSerialNumber;
    }

    public void setTargetSerialNumber(String targetSerialNumber) {
        this.targetSerialNumber = targetSerialNumber;
    }

    /**
     * 记录功能模块进入的时间
     *
     * @param time
     */
    public void setInFunTime(long time) {
        inFunTime = time;
    }

    /**
     * 获取当前功能进入时的记时时间
     *
     * @return
     */
    public long getInFunTime() {
        return inFunTime;
    }

    /**
     * 统计是否点击搜索
     *
     * @param is
     */
    public void setClickSearch(boolean is) {
        isClickSearch = is;
    }

    public boolean isClickSearch() {
        return isClickSearch;
    }

    /**
     * 统计是否点击筛选
     *
     * @param is
     */
    public void setClickFilter(boolean is) {
        isClickFilter = is;
    }

    public boolean isClickFilter() {
        return isClickFilter;
    }

    /**
     * 统计是否点击排序
     *
     * @param is
     */
    public void setClickSort(boolean is) {
        isClickSort = is;
    }

    public boolean isClickSort() {
        return isClickSort;
    }


    /**
     * 添加weex page的activity
     */
    public void addWeexPageActivity(Activity activity) {
        // Pushes without a null check; the stack exists because getInstance created it with the
        // instance.
        mWeexPageActivityStack.push(activity);
    }

    /**
     * 移除容器中weex page的activity
     */
    public void closeWeexPageActivity() {
        if (mWeexPageActivityStack != null && mWeexPageActivityStack.size() > 0) {
            // Last in, first out: the most recently added weex page is popped and finished; an
            // empty stack makes this a no-op.
            Activity activity = mWeexPageActivityStack.pop();
            activity.finish();
        }
    }

    /**
     * 用于自定义桌面侧滑系列Fragment的持有
     */
    private Fragment mCustomDeskDrawerSeriesFragment;

    public Fragment getCustomDeskDrawerSeriesFragment() {
        return mCustomDeskDrawerSeriesFragment;
    }

    public void setCustomDeskDrawerSeriesFragment(Fragment customDeskDrawerSeriesFragment) {
        this.mCustomDeskDrawerSeriesFragment = customDeskDrawerSeriesFragment;
    }

    /**
     * Package-visible field, changed in this class only through setFeekBackTelNumer and null until
     * then.
     */
    String telNumber;
    public void setFeekBackTelNumer(String tel){
        this.telNumber=tel;
    }
    public String getFeekBackTelNumber(){
        return telNumber;
    }
}
