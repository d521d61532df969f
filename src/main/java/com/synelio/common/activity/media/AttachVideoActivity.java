/*
 * Shows a sample network video in two player views and lets the user attach a video by recording
 * with the camera or picking one from the system video library. initView settles the video URL
 * first, optionally rebasing it onto a configured server, and then hands it to both players. A
 * worker thread builds a thumbnail and passes it back through mHandler to the UI thread. Tapping
 * the attach view opens a bottom popup whose buttons route through onClick. Recording goes through
 * a camera permission request, then onPermissionsGranted, then the camera app, and both sources
 * end in onActivityResult, which shows the resulting file path in a toast.
 */
package com.synelio.common.activity.media;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseActivity;
import com.synelio.common.constant.UrlBaseConstant;
import com.synelio.common.custom_widget.media.AttachVideoView;
import com.synelio.common.custom_widget.media.PlayVideoView;
import com.synelio.common.custom_widget.popupwindow.EasyPopupWindow;
import com.synelio.common.custom_widget.time_pick.DateUtil;
import com.synelio.common.tools.FileUtils;
import com.synelio.common.tools.PermissionUtils;
import com.synelio.common.tools.PopUpUtils;
import com.synelio.common.tools.ThreadUtils;
import com.synelio.common.tools.ThumbnailUtils;
import com.synelio.common.tools.ToastUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.util.List;

/**
 * <pre>
 *     desc   : 添加视频页
 * </pre>
 */
public class AttachVideoActivity extends BaseActivity implements PermissionUtils.PermissionCallbacks,
        View.OnClickListener, EasyPopupWindow.ChildClickListener {

    /**
     * Request codes shared by the permission request and by startActivityForResult, so
     * onPermissionsGranted, onPermissionsDenied and onActivityResult can tell the two sources
     * apart; they must stay distinct.
     */
    private static final int REQUEST_ATTACH_VIDEO_CAMERA = 1;   //添加视频-通过相机录制请求码
    private static final int REQUEST_ATTACH_VIDEO_GALLERY = 2;  //添加视频-通过系统中视频库请求码

    private ImageView mTopReturn;  //返回按钮
    private AttachVideoView mAttachVideoView;
    private PlayVideoView mPlayVideoView;
    private JCVideoPlayerStandard mJCVideoPlayerStandard;

    private EasyPopupWindow mEasyPopupWindow;
    /**
     * Kept as a field because onActivityResult runs later, after the camera activity, and needs
     * the same target file that was passed as EXTRA_OUTPUT; it stays null until the first
     * recording request.
     */
    private File mFile;  //通过相机录制的视频
    private FileUtils mFileUtils;

    /**
     * Default video source; initView may rebuild it on another base before any view uses it.
     */
    private String mVideoUrl = "http://203.0.113.93/pic/309815e0-6bf6-46ed-b8bd-4a6d6134da9d.mp4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attach_video);
        initView();
        initEvent();
    }

    private void initView() {
        // With the server setting set, the same path is asked of that server, as pages are.
        String local = UrlBaseConstant.localServer();
        if (local != null) {
            // getPath keeps the leading slash, so substring(1) drops it and local is joined
            // directly to a path such as "pic/<name>.mp4"; no separator is added here and any
            // query part is not carried over.
            mVideoUrl = local + Uri.parse(mVideoUrl).getPath().substring(1);
        }
        mTopReturn = (ImageView) findViewById(R.id.top_return);
        mAttachVideoView = (AttachVideoView) findViewById(R.id.attach_video_view);
        mPlayVideoView = (PlayVideoView) findViewById(R.id.play_video_view);
        // Both players receive the final URL, so the rebasing above has to run first.
        mPlayVideoView.setVideoUrl(mVideoUrl);
        mJCVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.video_player_standard);
        mJCVideoPlayerStandard.setUp(mVideoUrl, 0, "这是一个视频");
        // Fetching a thumbnail from a network video is slow, so it runs off the UI thread; the
        // bitmap is handed to mHandler because views may only be touched on the UI thread, and a
        // null result leaves the player's thumbnail untouched.
        ThreadUtils.newThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ThumbnailUtils.createNetVideoThumbnail(mVideoUrl);
                if (bitmap != null) {
                    Message msg = Message.obtain();
                    msg.obj = bitmap;
                    mHandler.sendMessage(msg);
                }
            }
        });
        mFileUtils = new FileUtils();
    }

    /**
     * Created while the activity is constructed on the main thread, so this no-argument Handler
     * runs handleMessage on the main looper; as a field initializer it is set before onCreate,
     * even though it appears below initView, and its only messages are thumbnail bitmaps.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bitmap bitmap = (Bitmap) msg.obj;
            mJCVideoPlayerStandard.thumbImageView.setImageBitmap(bitmap);
        }
    };

    private void initEvent() {
        mTopReturn.setOnClickListener(this);
        mAttachVideoView.setOnAttachVideoListener(new AttachVideoView.OnAttachVideoListener() {
            @Override
            public void onAttachVideo() {
                // The last argument is this activity as EasyPopupWindow.ChildClickListener, whose
                // getChildView wires the popup buttons; the returned window is kept so onClick can
                // dismiss it.
                mEasyPopupWindow = PopUpUtils.showPopUpBottom(R.layout.attach_video_popupwindow,
                        AttachVideoActivity.this, findViewById(android.R.id.content), true, AttachVideoActivity.this);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to PermissionUtils, which reports back through onPermissionsGranted
        // or onPermissionsDenied.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the single CAMERA permission is requested with this code, so one granted permission
        // means the request fully succeeded.
        if (requestCode == REQUEST_ATTACH_VIDEO_CAMERA && perms.size() == 1) {
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);

            // A timestamp down to the second gives each recording its own file name in the videos
            // directory.
            String timeStr = DateUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd_HHmmss");
            mFile = mFileUtils.getVideosFile("VID_" + timeStr + ".mp4");
            Uri fileUri;
            // FileProvider.getUriForFile throws IllegalArgumentException when no provider with
            // this authority is declared or when the file lies outside its configured paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0以上要通过FileProvider将File转化为Uri
                fileUri = FileProvider.getUriForFile(this, "com.synelio.common.fileProvider3", mFile);
            } else {
                //7.0以下则直接使用Uri的fromFile方法将File转化为Uri
                fileUri = Uri.fromFile(mFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

            startActivityForResult(intent, REQUEST_ATTACH_VIDEO_CAMERA);
        }
    }

    /**
     * 处理从相机录制或系统视频库获取到的Video
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled or failed capture or pick arrives with another result code and is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ATTACH_VIDEO_CAMERA:
                    // The camera result is read from mFile, not from the returned intent.
                    if (mFile != null) {
                        ToastUtils.showToast(mFile.getAbsolutePath());
                    }
                    break;

                case REQUEST_ATTACH_VIDEO_GALLERY:
                    if (intent != null) {
                        Uri uri = intent.getData();
                        String path;
                        if (TextUtils.isEmpty(uri.getAuthority())) {
                            path = uri.getPath();
                        } else {
                            path = mFileUtils.getRealPathFromURI(this, intent.getData());
                        }
                        ToastUtils.showToast(path);
                    }
                    break;
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the camera request gives feedback: the first denied permission is named in a toast,
        // and then PermissionUtils shows its dialog.
        if (requestCode == REQUEST_ATTACH_VIDEO_CAMERA) {
            ToastUtils.showToast("拒绝了权限" + perms.get(0));
            PermissionUtils.permissionDialog(this, perms, null);
        }
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player has handled the key itself, in which case the
        // activity stays open.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases every player when the page leaves the foreground, so playback does
        // not continue behind other screens.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void getChildView(int layoutResId, View view) {
        Button btnRecordVideo = (Button) view.findViewById(R.id.btn_record_video);
        Button btnSelectFromGallery = (Button) view.findViewById(R.id.btn_select_from_gallery);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        btnRecordVideo.setOnClickListener(this);
        btnSelectFromGallery.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The popup buttons and the top return button all arrive here.
        if (id == R.id.top_return) {
            finish();
        } else if (id == R.id.btn_record_video) {
            // Recording does not start here; it continues in onPermissionsGranted once CAMERA is
            // granted.
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_ATTACH_VIDEO_CAMERA);
        } else if (id == R.id.btn_select_from_gallery) {
            //从系统视频库中选择视频
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("video/*");
            startActivityForResult(intent, REQUEST_ATTACH_VIDEO_GALLERY);
        } else if (id == R.id.btn_cancel) {
        }
        // Runs after every click, so cancel and the other popup buttons all close the popup; the
        // null check covers a click on the return button before the popup was ever opened.
        if (mEasyPopupWindow != null && mEasyPopupWindow.isShowing()) {
            mEasyPopupWindow.dismiss();
        }
    }
}
