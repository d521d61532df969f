package com.synelio.common.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.synelio.common.tools.ProgressDialogUtils;
import com.synelio.common.tools.SharedPreferencesHelper;

import java.lang.reflect.Method;

/**
 * 所有Fragment的基类：进入时请求数据，通过宿主Activity的栈压入/弹出页面
 */
public abstract class BaseFragment extends Fragment implements PublicMethodInterface, PublicPowerInterface {
    protected Activity mActivity;
    protected SharedPreferencesHelper sp;
    protected ProgressDialogUtils progressDialogUtils;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        sp = BaseApplication.sp != null ? BaseApplication.sp : new SharedPreferencesHelper(context);
    }

    /**
     * Called as the fragment is added to its container: entering screens set their title and load
     * their data.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            setTitle();
            requestDatas();
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) getView().findViewById(id);
    }

    public void toast(String msg) {
        if (mActivity != null) {
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void toast(int resId) {
        if (mActivity != null) {
            Toast.makeText(mActivity, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(String msg) {
        dismissProgressDialog();
        progressDialogUtils = ProgressDialogUtils.show(mActivity, msg);
    }

    public void dismissProgressDialog() {
        if (progressDialogUtils != null && progressDialogUtils.isShowing()) {
            progressDialogUtils.dismiss();
        }
    }

    public void hideSoftKeyBoard(View view) {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).hideSoftKeyBoard(view);
        }
    }

    public void showSoftKeyBoard(View view) {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showSoftKeyBoard(view);
        }
    }

    public DisplayMetrics getScreenParams() {
        return mActivity.getResources().getDisplayMetrics();
    }

    public void startActivity(Class<?> cls, String key, String value, boolean finishSelf) {
        ((BaseActivity) mActivity).startActivity(cls, key, value, finishSelf);
    }

    public void setScreenBrightness(int brightness) {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).setScreenBrightness(brightness);
        }
    }

    public void playRightAudio() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).playRightAudio();
        }
    }

    public void playWrongAudio() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).playWrongAudio();
        }
    }

    /* ---- 页面栈：交给宿主Activity ---- */

    public void pushFragment(Fragment fragment) {
        pushFragment(fragment, false);
    }

    public void pushFragment(Fragment fragment, boolean isNew) {
        callHost("pushFragment", fragment);
    }

    public void pushFragment(String path, Bundle bundle) {
        pushFragment(path, bundle, false);
    }

    public void pushFragment(String path, Bundle bundle, boolean isNew) {
        callHost("pushFragment", path, bundle);
    }

    public void popFragment() {
        callHost("popFragment");
    }

    public void popFragment(int count) {
        for (int i = 0; i < count; i++) {
            popFragment();
        }
    }

    /**
     * 出栈直到指定名称的Fragment位于栈顶
     */
    public void popFragmentTo(String fragmentSimpleName) {
        callHost("cleanBackStackTo", fragmentSimpleName, false);
    }

    public Fragment peekFragment() {
        return (Fragment) callHost("peekFragment");
    }

    public void showBluetoothBall() {
        callHost("showBluetoothBall");
    }

    public void hideBluetoothBall() {
        callHost("hideBluetoothBall");
    }

    public void setBluetoothBallHidden(boolean hidden) {
        callHost("setBluetoothBallHidden", hidden);
    }

    private Object callHost(String name, Object... args) {
        if (mActivity == null) {
            return null;
        }
        for (Method m : mActivity.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    return m.invoke(mActivity, args);
                } catch (Exception e) {
                    throw new IllegalStateException(name, e);
                }
            }
        }
        return null;
    }

    /* ---- 权限 ---- */

    protected Object getPermissionParams() {
        return null;
    }

    protected void requestPermissionData() {
    }

    /* ---- 标题栏按钮（PublicPowerInterface）默认不处理 ---- */

    public void searchClick() {
    }

    @Override
    public void filterClick() {
    }

    @Override
    public void sortClick(View v) {
    }

    @Override
    public void titleBt1Click() {
    }

    @Override
    public void titleBt2Click() {
    }

    @Override
    public void titleBt3Click() {
    }

    @Override
    public void titleBt4Click() {
    }

    @Override
    public void cancelClick() {
    }

    @Override
    public void refreshClick() {
    }

    @Override
    public void functionUnitClick(View v) {
    }

    @Override
    public void searchNoRealTimeClick(String parm) {
    }

    @Override
    public void searchOnRealTimeClick(String parm) {
    }
}
