package com.synelio.common.activity.base;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.widget.ImageView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共Application：全局的 sp、图片加载、路由初始化
 */
public class BaseApplication extends Application {
    /**
     * The app's preferences; set again by each Application in onCreate().
     */
    public static SharedPreferencesHelper sp;
    private static BaseApplication instance;
    /**
     * Route tables of this library, generated at build time by ARouter's compiler.
     */
    private static final String[] ROUTE_ROOTS = {"com.alibaba.android.arouter.routes.ARouter$$Root$$common_lib"};

    /**
     * App-wide font for FontTextView; null means FontTextView loads its own.
     */
    public Typeface TYPE_FACE;
    /**
     * WeChat app id of the app, set by the app when it offers WeChat pay.
     */
    protected String APP_ID;

    private DisplayImageOptions mOptions;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Always this Application's own: a helper left in the static by an earlier Application of
        // the same process (one test after another) would read that one's files.
        sp = new SharedPreferencesHelper(this);
        initImageLoader();
        initARouter();
    }

    public static BaseApplication getApplicationInstance() {
        return instance;
    }

    private void initImageLoader() {
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(mOptions).build();
        ImageLoader.getInstance().init(config);
    }

    private void initARouter() {
        if (LogUtils.isDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        // ARouter's own services (the interceptor service that every activity route passes through)
        // are looked up during init, so their table goes in first.
        try {
            Map<String, Class<? extends IRouteGroup>> own = new HashMap<>();
            ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi").newInstance()).loadInto(own);
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : own.entrySet()) {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
            }
        } catch (Exception e) {
            LogUtils.showErrLog("ARouter services: " + e);
        }
        ARouter.init(this);
        // ARouter finds its tables by scanning the dex files; the tables are also handed in here so
        // the routes resolve wherever the app runs.
        for (String root : ROUTE_ROOTS) {
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            try {
                ((IRouteRoot) Class.forName(root).newInstance()).loadInto(groups);
                // by the root's group name: the tables store the group in lower case, which
                // addRouteGroup's consistency check would refuse
                for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                    LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
                }
            } catch (Exception e) {
                LogUtils.showErrLog("route table " + root + ": " + e);
            }
        }
    }

    public void displayImg(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, mOptions);
    }

    public void displayImg(String url, ImageView imageView, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, mOptions, listener);
    }

    /**
     * 同步加载图片，不能在主线程调用
     */
    public Bitmap loadImage(String url) {
        return ImageLoader.getInstance().loadImageSync(url, mOptions);
    }

    public String getAPP_ID() {
        return APP_ID;
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
