/*
 * Runs a camera barcode scanner inside a title fragment and posts each decoded text as a
 * ScanResultCodeEvent on the default EventBus. The camera opens in onResume if the surface already
 * exists, or in surfaceCreated once it does. initCamera then builds a SignInCaptureActivityHandler
 * with this fragment, and getHandler, getViewfinderView, drawViewfinder and handleDecode are
 * public for code outside the fragment. After each decode a delayed task restarts preview and
 * decoding, and onPause stops the handler and closes the driver. Images picked through
 * SelectImageActivity are decoded by ScanningImageTools and posted the same way.
 */
package com.synelio.common.fragment.basescan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.activity.media.SelectImageActivity;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.eventbus_event.basescan.ScanResultCodeEvent;
import com.synelio.common.tripartite_widget.zxing.CameraManager;
import com.synelio.common.tripartite_widget.zxing.ScanningImageTools;
import com.synelio.common.tripartite_widget.zxing.ViewfinderView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Vector;

public class ScanFragment extends BaseTitleFragment implements SurfaceHolder.Callback {

    //震动维持的时间
    private static final long VIBRATE_DURATION = 200L;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reads it to decide whether to
     * open the camera now or wait for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Null while the camera is closed: created in initCamera and cleared in onPause, which is why
     * handleDecode's delayed task checks it.
     */
    private SignInCaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private boolean playBeep;
    private boolean vibrate;
    Handler mHandler = null;
    ImageView lightBt = null;
    ImageView selectImgBt = null;
    /**
     * Chooses what the next light-button click does: true turns the light on, false turns it off.
     */
    private boolean isOpen = true;
    private SurfaceView mSurfaceView;
    private ImageView mGoHome;
    private String mScanResult;

    @Override
    public int getContentId() {
        return R.layout.fragment_scan;
    }

    @Override
    public void initView(View view) {
        hideTheTitleBar();

        // Set up before the lifecycle methods below call CameraManager.get().
        CameraManager.init(mActivity);

        hasSurface = false;
        mSurfaceView = (SurfaceView) findView(view, R.id.preview_view);
        viewfinderView = (ViewfinderView) findView(view, R.id.viewfinder_view);
        lightBt = (ImageView) findView(view, R.id.light_bt);
        selectImgBt = (ImageView) findView(view, R.id.select_img);
        mGoHome = (ImageView) findView(view, R.id.img_back);

        // Bound to the looper of the thread running initView; used for the delayed restart and for
        // the toast from the image-decode callback.
        mHandler = new Handler();
    }

    @Override
    protected void loadDatas() {

        lightBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOpen) {
                    // Trace from the start value true: the first click sets it false and calls
                    // openLight, and the second sets it true and calls offLight. The flag flips
                    // even if the call throws.
                    isOpen = (isOpen ? false : true);
                    try {
                        CameraManager.get().openLight();
                    } catch (RuntimeException e) {

                    }
                } else {
                    isOpen = (isOpen ? false : true);
                    try {
                        CameraManager.get().offLight();
                    } catch (RuntimeException e) {

                    }
                }
            }
        });

        selectImgBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, SelectImageActivity.class);
                // Request code 1 is the value onActivityResult checks to pick up the chosen image
                // path.
                startActivityForResult(intent, 1);
            }
        });

        mGoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popFragment();
            }
        });

    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void onSuccess(CommonClass result, int what) {

    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        // On the first resume the surface doesn't exist yet, so the fragment registers as callback
        // and surfaceCreated opens the camera; on later resumes with the surface still alive it
        // opens directly.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Camera preview needed this type on older Android; newer versions set it themselves
            // and ignore the call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        // Any ringer mode other than normal, such as silent or vibrate, turns off playBeep;
        // vibrate is set true either way.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        vibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is stopped before the driver is closed and then cleared, so the next
        // initCamera creates a new one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        CameraManager.get().destroy();
        super.onDestroy();
    }

    /**
     * If openDriver throws an IOException or a RuntimeException, this shows a toast and returns
     * without a handler, so decoding waits for the next successful open.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            toast("相机打开失败");
            return;
        } catch (RuntimeException e) {
            toast("相机打开失败");
            return;
        }
        // Keeps a single handler if the camera is opened again without an onPause in between.
        if (handler == null) {
            handler = new SignInCaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Makes repeated surfaceCreated calls open the camera only once until surfaceDestroyed
        // clears the flag.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Vibrates for VIBRATE_DURATION, 200 ms, when onResume has left vibrate set.
     */
    private void playBeepSoundAndVibrate() {
        if (vibrate) {
            Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Vibrates, stores the text and posts it, then after 3000 ms asks the decode handler to
     * restart preview and decoding. The restart is skipped if onPause has cleared the handler, and
     * exceptions from it are only printed.
     */
    public void handleDecode(Result result, Bitmap barcode) {

        playBeepSoundAndVibrate();
        mScanResult = result.getText();
        //扫码成功将结果发送出去
        EventBus.getDefault().post(new ScanResultCodeEvent(mScanResult));

        //3秒后重新开始预览和解码
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    if (handler != null) {
                        handler.restartPreviewAndDecode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);

    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds to the start when playback ends, so the same sound can be played again.
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the image picker result started with request code 1 that came back
        // RESULT_OK; a cancelled pick does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {

            Bundle bundle = data.getExtras();
            final String key_select_image_path = bundle.getString("key_select_image_path");
            // A null result shows the "not recognized" toast through mHandler so it runs on that
            // looper. A found code is posted from whatever thread the callback uses.
            ScanningImageTools.scanningImage(key_select_image_path, new ScanningImageTools.IZCodeCallBack() {

                @Override
                public void ZCodeCallBackUi(Result resultString) {

                    if (resultString == null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                toast("未识别到二维码");
                            }
                        });

                    } else {
                        // The text here is Result.toString() passed through
                        // ScanningImageTools.recode, whereas handleDecode posts getText()
                        // unchanged.
                        mScanResult = ScanningImageTools.recode(resultString.toString());
                        //扫码成功将结果发送出去
                        EventBus.getDefault().post(new ScanResultCodeEvent(mScanResult));
                    }
                }
            });
        }
    }
}
