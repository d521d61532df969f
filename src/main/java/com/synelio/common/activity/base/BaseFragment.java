/*
 * Base for screens that live in a host activity's fragment stack. Every enter animation sets the
 * title and requests data. Stack operations and Bluetooth-ball calls are forwarded to the host,
 * which must be a BaseMainActivity or a BaseCardDeskActivity; any other host ignores them. In a
 * card-desk host, each fragment registers a receiver for title-bar action broadcasts. Only the
 * fragment currently at the top of the host stack acts on one, so a title tap reaches a single
 * screen. The receiver is removed in onDestroy.
 */
package com.synelio.common.activity.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.synelio.common.activity.BaseCardDeskActivity;
import com.synelio.common.tools.ProgressDialogUtils;
import com.synelio.common.tools.SharedPreferencesHelper;

/**
 * 所有Fragment的基类：进入时请求数据，通过宿主Activity的栈压入/弹出页面
 */
public abstract class BaseFragment extends Fragment implements PublicMethodInterface, PublicPowerInterface {
    /**
     * Set in onAttach; every forwarding method checks its type before casting, except
     * startActivity.
     */
    protected Activity mActivity;
    protected SharedPreferencesHelper sp;
    protected ProgressDialogUtils progressDialogUtils;
    /**
     * 卡片桌面标题栏按钮的广播，只交给栈顶的页面
     */
    private static final String[] TITLE_ACTIONS = {"title", "titleBt1", "titleBt2", "titleBt3", "titleBt4",
            "filterClick", "sortClick", "sortNewClick", "refreshClick", "cancelClick", "functionUnitClick",
            "searchNewClick", "searchNoRealTimeClick", "searchOnRealTimeClick"};
    /**
     * Non-null only while registered, which happens only when the host is a card desk.
     */
    private BroadcastReceiver mTitleReceiver;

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
        // Runs on every entering transition, not only the first, so the title and the data are set
        // again each time the fragment enters.
        if (enter) {
            setTitle();
            requestDatas();
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a card-desk host sends the title-bar broadcasts, so other hosts get no receiver.
        if (mActivity instanceof BaseCardDeskActivity) {
            IntentFilter filter = new IntentFilter();
            for (String action : TITLE_ACTIONS) {
                filter.addAction(action);
            }
            mTitleReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Every registered fragment in the host gets each broadcast; the identity
                    // check against the stack top lets only the visible screen respond.
                    if (peekFragment() == BaseFragment.this) {
                        onTitleAction((BaseCardDeskActivity) mActivity, intent);
                    }
                }
            };
            // From API 33, RECEIVER_NOT_EXPORTED keeps the receiver from getting broadcasts sent
            // by other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mActivity.registerReceiver(mTitleReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mActivity.registerReceiver(mTitleReceiver, filter);
            }
        }
    }

    /**
     * Maps each action name to its hook. The sort and function-unit actions pass the desk's own
     * view, so a handler can change that button.
     */
    private void onTitleAction(BaseCardDeskActivity desk, Intent intent) {
        String action = intent.getAction();
        if ("title".equals(action)) {
            setTitle();
        } else if ("titleBt1".equals(action)) {
            titleBt1Click();
        } else if ("titleBt2".equals(action)) {
            titleBt2Click();
        } else if ("titleBt3".equals(action)) {
            titleBt3Click();
        } else if ("titleBt4".equals(action)) {
            titleBt4Click();
        } else if ("filterClick".equals(action)) {
            filterClick();
        } else if ("sortClick".equals(action)) {
            sortClick(desk.getSortImageView());
        } else if ("sortNewClick".equals(action)) {
            sortClick(desk.getSortNewImageView());
        } else if ("refreshClick".equals(action)) {
            refreshClick();
        } else if ("cancelClick".equals(action)) {
            cancelClick();
        } else if ("functionUnitClick".equals(action)) {
            functionUnitClick(desk.getFunctionUnitBt());
        } else if ("searchNewClick".equals(action)) {
            searchClick();
        } else if ("searchNoRealTimeClick".equals(action)) {
            // Both search actions carry their text in an extra whose key is the action name
            // itself.
            searchNoRealTimeClick(intent.getStringExtra(action));
        } else if ("searchOnRealTimeClick".equals(action)) {
            searchOnRealTimeClick(intent.getStringExtra(action));
        }
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        if (mTitleReceiver != null) {
            // Unregistered from the same activity it was registered on in onCreate.
            mActivity.unregisterReceiver(mTitleReceiver);
            mTitleReceiver = null;
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        // Relies on getView(), which is null before the view is created or after it is destroyed;
        // calling it then throws a NullPointerException.
        return (T) getView().findViewById(id);
    }

    public void toast(String msg) {
        // mActivity is null until onAttach, so a toast before attaching is dropped.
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

    /**
     * The reference is kept after dismissing; the next showProgressDialog replaces it.
     */
    public void dismissProgressDialog() {
        if (progressDialogUtils != null && progressDialogUtils.isShowing()) {
            progressDialogUtils.dismiss();
        }
    }

    public void hideSoftKeyBoard(View view) {
        // Does nothing when the host is not a BaseActivity.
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

    /**
     * Casts without checking, so a host that is not a BaseActivity throws a ClassCastException.
     */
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
        // BaseMainActivity takes no isNew argument, so the flag only matters in a card-desk host.
        if (mActivity instanceof BaseMainActivity) {
            ((BaseMainActivity) mActivity).pushFragment(fragment);
        } else if (mActivity instanceof BaseCardDeskActivity) {
            ((BaseCardDeskActivity) mActivity).pushFragment(fragment, isNew);
        }
    }

    public void pushFragment(String path, Bundle bundle) {
        pushFragment(path, bundle, false);
    }

    public void pushFragment(String path, Bundle bundle, boolean isNew) {
        if (mActivity instanceof BaseMainActivity) {
            ((BaseMainActivity) mActivity).pushFragment(path, bundle);
        } else if (mActivity instanceof BaseCardDeskActivity) {
            ((BaseCardDeskActivity) mActivity).pushFragment(path, bundle, isNew);
        }
    }

    public void popFragment() {
        if (mActivity instanceof BaseMainActivity) {
            ((BaseMainActivity) mActivity).popFragment();
        } else if (mActivity instanceof BaseCardDeskActivity) {
            ((BaseCardDeskActivity) mActivity).popFragment();
        }
    }

    public void popFragment(int count) {
        // Each pop is a separate call to the host; a count of zero or less pops nothing.
        for (int i = 0; i < count; i++) {
            popFragment();
        }
    }

    /**
     * 出栈直到指定名称的Fragment位于栈顶
     */
    public void popFragmentTo(String fragmentSimpleName) {
        if (mActivity instanceof BaseMainActivity) {
            ((BaseMainActivity) mActivity).cleanBackStackTo(fragmentSimpleName, false);
        } else if (mActivity instanceof BaseCardDeskActivity) {
            ((BaseCardDeskActivity) mActivity).cleanBackStackTo(fragmentSimpleName, false);
        }
    }

    /**
     * Returns null for hosts without a fragment stack.
     */
    public Fragment peekFragment() {
        if (mActivity instanceof BaseMainActivity) {
            return ((BaseMainActivity) mActivity).peekFragment();
        } else if (mActivity instanceof BaseCardDeskActivity) {
            return ((BaseCardDeskActivity) mActivity).peekFragment();
        }
        return null;
    }

    public void showBluetoothBall() {
        if (mActivity instanceof BaseCardDeskActivity) {
            ((BaseCardDeskActivity) mActivity).showBluetoothBall();
        }
    }

    public void hideBluetoothBall() {
        if (mActivity instanceof BaseCardDeskActivity) {
            ((BaseCardDeskActivity) mActivity).hideBluetoothBall();
        }
    }

    public void setBluetoothBallHidden(boolean hidden) {
        if (mActivity instanceof BaseCardDeskActivity) {
            ((BaseCardDeskActivity) mActivity).setBluetoothBallHidden(hidden);
        }
    }

    /* ---- 权限 ---- */

    protected Object getPermissionParams() {
        // No permissions by default; subclasses override this together with requestPermissionData.
        return null;
    }

    protected void requestPermissionData() {
    }

    /* ---- 标题栏按钮（PublicPowerInterface）默认不处理 ---- */

    public void searchClick() {
    }

    /**
     * The title-bar hooks do nothing by default, so a screen overrides only the buttons it uses.
     */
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
