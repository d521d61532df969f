/*
 * Shows the details of a newer app version passed in the launch bundle, then downloads the APK and
 * hands it to the system installer. initDate fills in the text and requests the storage
 * permissions, and the granted callback sets mCanDownload, which down() checks before it calls
 * download(). On Android O and later the update button first sends the user to the unknown-sources
 * settings screen, and onActivityResult resumes the download when the user returns with that
 * permission. The download callbacks swap the button for a progress bar and back. isUpdating and
 * the force-update flag together decide whether the back key is honoured.
 */
package com.synelio.fastwarehouse.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.activity.base.BaseActivity;
import com.synelio.common.bean.UpVersionBean;
import com.synelio.common.common.Common;
import com.synelio.common.http.NetUtils;
import com.synelio.common.http.NoHttpUtils;
import com.synelio.common.tools.FileUtils;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.PermissionUtils;
import com.synelio.fastwarehouse.R;
import com.yolanda.nohttp.Headers;

import java.util.List;

public class UpdateActivity extends BaseActivity implements View.OnClickListener, PermissionUtils.PermissionCallbacks {
    private TextView mTvNewVer;
    private TextView mTvDefect;
    private Button mBtNowUpdate;
    private RelativeLayout mRlLoading;
    private ProgressBar mProgressBar;
    private ImageView mIvNoUpdate;
    private String appName;
    private UpVersionBean mUpVersionBean;
    /**
     * True from the moment a download starts until it finishes or fails; while it is true,
     * onBackPressed ignores the back key.
     */
    boolean isUpdating = false;

    private FileUtils mFileUtils;
    /**
     * Set only when both storage permissions are granted; down() refuses to download without it.
     */
    private boolean mCanDownload;
    /**
     * Progress value the last bar animation ended at, used as the starting point of the next one.
     */
    private int start = 0;
    private ValueAnimator mProAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_log);
        initView();
        initDate();
    }


    private void initDate() {
        appName = "appfastwarehouse.apk";
        mFileUtils = new FileUtils();
        // The bean is read only if the bundle holds it, and the text views are filled only when
        // version, content and force flag are all non-empty; otherwise they keep their layout
        // values.
        if (getBundle() != null && getBundle().getSerializable("UpVersionBean") != null) {
            mUpVersionBean = (UpVersionBean) getBundle().getSerializable("UpVersionBean");
            if (!TextUtils.isEmpty(mUpVersionBean.getViewVersion()) && !TextUtils.isEmpty(mUpVersionBean.getContent()) && !TextUtils.isEmpty(mUpVersionBean.getForceUpdate())) {
                mTvNewVer.setText(String.format(getResources().getString(R.string.new_version), mUpVersionBean.getViewVersion()));
                mTvDefect.setText(mUpVersionBean.getContent());
                // "1" marks a forced update, so the skip icon is hidden; "0" shows it, and any
                // other value leaves its visibility as the layout set it.
                if ("1".equals(mUpVersionBean.getForceUpdate())) {
                    mIvNoUpdate.setVisibility(View.INVISIBLE);
                } else if ("0".equals(mUpVersionBean.getForceUpdate())) {
                    mIvNoUpdate.setVisibility(View.VISIBLE);
                }

            }
        }
        // Request code 0 is the one onRequestPermissionsResult and onPermissionsGranted look for.
        PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is forwarded to PermissionUtils, with this activity passed as the
        // callback target.
        if (requestCode == 0) {
            PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        } else if (grantResults.length != 0) {
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Both storage permissions must be in the granted list; if only one is granted, the flag
        // stays false.
        if (requestCode == 0 && perms.size() == 2) {
            switch (requestCode) {
                case 0:
                    mCanDownload = true;
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 22 comes back from the unknown-sources settings screen opened in onClick. The
        // download resumes only if install permission is now present, or if the device is older
        // than O.
        if (requestCode == 22 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || mContext.getPackageManager().canRequestPackageInstalls())) {
            down();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        PermissionUtils.permissionDialog(this, perms, null);
    }


    private void initView() {
        mTvNewVer = (TextView) findViewById(R.id.tv_up_new_version);
        mTvDefect = (TextView) findViewById(R.id.tv_up_defect);
        mBtNowUpdate = (Button) findViewById(R.id.bt_up_mow_update);
        mBtNowUpdate.setOnClickListener(this);
        mIvNoUpdate = (ImageView) findViewById(R.id.iv_up_no_update);
        mIvNoUpdate.setOnClickListener(this);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_up_no_update:
                // Records in the shared Common instance that the user chose to update later, then
                // closes the screen.
                Common.getInstance().setUpdateLater(true);
                finishActivity();
                break;
            case R.id.bt_up_mow_update:
                // Without a connection nothing starts and the user only gets a toast.
                if (NetUtils.isHttpConnected(this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean hasInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
                        // Without install permission, the settings screen for this package is
                        // opened and the method returns; onActivityResult carries on from there.
                        if (!hasInstallPermission) {
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                            startActivityForResult(intent, 22);
                            return;
                        }
                        down();
                    } else {
                        down();
                    }
                } else {
                    toast(getResources().getString(R.string.web_connect));
                }
                break;
        }
    }

    private void download() {
        // Newlines are stripped from the server URL before use. The file is written into the APK
        // directory under appName, the same name onFinish later resolves.
        NoHttpUtils.httpDownloadOneFile(mUpVersionBean.getDownloadUrl().replace("\n", ""), mFileUtils.getApkPath().getAbsolutePath(), appName, true, true, new NoHttpUtils.OnFileDownloadListener() {
            private Uri mUri;

            @Override
            public void onStart(int position, boolean isResume, long beforeLength, Headers headers, long allCount) {
                mRlLoading.setVisibility(View.VISIBLE);
                mBtNowUpdate.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDownloadError(int position, Exception exception) {
                toast(getResources().getString(R.string.load_failed));
                mRlLoading.setVisibility(View.INVISIBLE);
                mBtNowUpdate.setVisibility(View.VISIBLE);
                isUpdating = false;
                LogUtils.showInfoLog(exception.toString());
            }

            @Override
            public void onProgress(int position, int progress, long fileCount) {
                try{

                // Values below 100 keep the bar visible and animate it. Exactly 100 restores the
                // button; the installer itself is launched from onFinish, not here.
                if (progress < 100) {
                    mRlLoading.setVisibility(View.VISIBLE);
                    mBtNowUpdate.setVisibility(View.INVISIBLE);
                    mProgressBar.setProgress(progress);
                    startAnimation();
                }
                if (progress == 100) {
                    mRlLoading.setVisibility(View.INVISIBLE);
                    mBtNowUpdate.setVisibility(View.VISIBLE);
                }
                LogUtils.showErrLog("已经加载了" + progress);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFinish(int position, String filePath) {
                // 文件下载完成.
                Intent intent = new Intent();
                // The installer is started with an ACTION_VIEW intent typed as an Android package,
                // and the read grant added below lets it open a content URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以后需通过FileProvider获取Uri
                    mUri = FileProvider.getUriForFile(UpdateActivity.this, "com.synelio.common.fileProvider3", mFileUtils.getApksFile(appName));
                } else {
                    mUri = Uri.fromFile(mFileUtils.getApksFile(appName));
                }
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(mUri, "application/vnd.android.package-archive");
                startActivity(intent);
                // Cleared so the back key works again after the installer has been launched.
                isUpdating = false;
            }

            @Override
            public void onCancel(int position) {

            }
        });
    }

    private void down() {
        // Same bundle check as initDate; without a bean there is nothing to download, and the
        // click is silently ignored.
        if (getBundle() != null && getBundle().getSerializable("UpVersionBean") != null) {
            if (mCanDownload) {
                isUpdating = true;
                download();
            } else {
                toast(getResources().getString(R.string.no_sd_power));
            }
        }
    }

    /**
     * 当前进度加载动画
     */
    private void startAnimation() {
        // Any running animation is cancelled so two animators never write to the bar at once.
        if (mProAnimator != null) {
            mProAnimator.cancel();
        }
        // Animates from the last recorded value to the progress just set. For example, with start
        // 20 and progress 45 the animator runs 20 to 45 over one second, and start becomes 45 for
        // the next call.
        mProAnimator = ValueAnimator.ofInt(start, mProgressBar.getProgress());
        start = mProgressBar.getProgress();
        mProAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                mProgressBar.setProgress(currentValue);
            }
        });
        mProAnimator.setDuration(1000);
        mProAnimator.start();
        LogUtils.showLog(mProgressBar.getProgress() + "============");
    }

    @Override
    public void onBackPressed() {
        // While a download is running, or when the bean marks a forced update, the back key does
        // nothing; in every other case the activity closes normally.
        if (isUpdating) {
        } else if (getBundle() != null && getBundle().getSerializable("UpVersionBean") != null && !TextUtils.isEmpty(mUpVersionBean.getForceUpdate()) && "1".equals(mUpVersionBean.getForceUpdate())) {
        } else {
            super.onBackPressed();
        }
    }
}
