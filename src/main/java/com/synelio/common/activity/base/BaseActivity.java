/*
 * Gives every activity shared helpers for preferences, toasts, a single tracked progress dialog,
 * the soft keyboard, window brightness, short confirmation tones, and navigation by ARouter path
 * or by class. onCreate registers the activity with Common's activity list and onDestroy removes
 * it. onDestroy also dismisses the dialog and releases the lazily created tone generator.
 * BaseFragment forwards several of its calls here.
 */
package com.synelio.common.activity.base;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.synelio.common.common.Common;
import com.synelio.common.tools.ProgressDialogUtils;
import com.synelio.common.tools.SharedPreferencesHelper;

/**
 * 所有Activity的基类：sp、toast、进度框、软键盘、页面跳转
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * The Application-wide helper when one is set, otherwise a helper built for this activity.
     */
    public SharedPreferencesHelper sp;
    protected Context mContext;
    /**
     * 系统蓝牙是否打开
     */
    protected boolean mIsSysBlueOpen;
    private ProgressDialogUtils mProgressDialog;
    private ToneGenerator mToneGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        sp = BaseApplication.sp != null ? BaseApplication.sp : new SharedPreferencesHelper(this);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Read once at creation and never refreshed; a device without Bluetooth has a null adapter
        // and counts as off.
        mIsSysBlueOpen = adapter != null && adapter.isEnabled();
        Common.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        Common.getInstance().removeActivity(this);
        // Dismissed before super.onDestroy so the dialog does not outlive the window it is
        // attached to.
        dismissProgress();
        if (mToneGenerator != null) {
            mToneGenerator.release();
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Unchecked cast: asking for the wrong view type fails with a ClassCastException at the
        // caller's assignment, not here.
        return (T) findViewById(id);
    }

    public Bundle getBundle() {
        // Null when the activity was started without extras.
        return getIntent().getExtras();
    }

    public void finishActivity() {
        finish();
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(String msg) {
        // Any earlier dialog is closed first, because only one reference is kept; otherwise a
        // replaced dialog could no longer be dismissed.
        dismissProgress();
        mProgressDialog = ProgressDialogUtils.show(this, msg);
    }

    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later dismiss does nothing.
        mProgressDialog = null;
    }

    public void hideSoftKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 系统亮度 0-255
     */
    public int getSystemBrightness() {
        // Falls back to 255 (full) when the setting cannot be read.
        return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * 设置当前窗口亮度，0 为黑屏
     */
    public void setScreenBrightness(int brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Scales 0–255 to the window's 0–1 range; for example, 128 becomes about 0.502. Values
        // outside 0–255 are passed on unscaled and unclamped.
        lp.screenBrightness = brightness / 255f;
        getWindow().setAttributes(lp);
    }

    public void playRightAudio() {
        playTone(ToneGenerator.TONE_PROP_ACK);
    }

    public void playWrongAudio() {
        playTone(ToneGenerator.TONE_PROP_NACK);
    }

    private void playTone(int tone) {
        try {
            if (mToneGenerator == null) {
                // Created on the first tone at volume 80 of 100 on the music stream, then reused
                // until onDestroy releases it.
                mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            }
            // Each tone lasts 200 ms.
            mToneGenerator.startTone(tone, 200);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 路由跳转
     */
    public void startActivity(String path, Bundle bundle, boolean finishSelf) {
        ARouter.getInstance().build(path).with(bundle).navigation(this);
        // finish() comes after the navigation request, so the next screen is already launched when
        // this one closes.
        if (finishSelf) {
            finish();
        }
    }

    public void startActivity(Class<?> cls, Bundle bundle, boolean finishSelf) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (finishSelf) {
            finish();
        }
    }

    public void startActivity(Class<?> cls, String key, String value, boolean finishSelf) {
        Bundle bundle = new Bundle();
        // Wraps a single string extra and reuses the Bundle overload.
        bundle.putString(key, value);
        startActivity(cls, bundle, finishSelf);
    }

    public void startActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
