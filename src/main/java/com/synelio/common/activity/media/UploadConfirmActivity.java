/*
 * Lets the user pick images with the camera or from the gallery, shows them in a grid and uploads
 * them. The grid's list always ends with an add placeholder. Tapping it opens a popup whose
 * buttons ask for permissions; the granted callback then starts the camera or a picker, and the
 * result is put before the placeholder and passed to uploadFile. Upload callbacks find grid
 * entries by path to update progress, completion and failure, then refresh the adapter, and a
 * finished camera shot is moved into the media store. Deletions made in PreviewImageActivity
 * arrive as UploadImageEvents, and each successful upload is posted as an UploadSuccessEvent.
 */
package com.synelio.common.activity.media;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseActivity;
import com.synelio.common.adapter.media.UploadAdapter;
import com.synelio.common.bean.media.UploadType;
import com.synelio.common.bean.upload.FileUploadBean;
import com.synelio.common.custom_widget.media.OnItemPlusListener;
import com.synelio.common.custom_widget.media.OnItemPreviewListener;
import com.synelio.common.custom_widget.media.OnItemUploadListener;
import com.synelio.common.custom_widget.popupwindow.EasyPopupWindow;
import com.synelio.common.custom_widget.time_pick.DateUtil;
import com.synelio.common.eventbus_event.UploadImageEvent;
import com.synelio.common.eventbus_event.UploadSuccessEvent;
import com.synelio.common.http.NoHttpUtils;
import com.synelio.common.tools.FileUtils;
import com.synelio.common.tools.PermissionUtils;
import com.synelio.common.tools.PopUpUtils;
import com.synelio.common.tools.ThreadUtils;
import com.synelio.common.tools.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示图片选择的主界面
 **/
public class UploadConfirmActivity extends BaseActivity implements PermissionUtils.PermissionCallbacks, View.OnClickListener, EasyPopupWindow.ChildClickListener {
    private ImageView mTopReturn; // 返回按钮
    private GridView mGridView;
    /**
     * Intent extra keys read in onCreate: UPLOAD_TYPE chooses the upload endpoint, and
     * UPLOAD_IS_SINGLE switches to single-image mode.
     */
    public static final String UPLOAD_TYPE = "type";
    public static final String UPLOAD_IS_SINGLE = "is_single";
    private List<UploadType> mSelectedUploadTypeList; // 上传的图片集合
    /**
     * Set just before the camera starts; the camera writes to this file's URI, so onActivityResult
     * takes the path from here.
     */
    private File mFile;// 拍照后的文件
    private FileUtils mFileUtils;
    private EasyPopupWindow mEasyPopupWindow;// 选择图片或拍照弹框

    private UploadAdapter mAdapter;

    private static final int REQUEST_UPLOAD_IMAGE_CAMERA = 1;// 启动相机
    private static final int REQUEST_UPLOAD_IMAGE_GALLERY = 2;// 启动相册

    /**
     * Only "URL_UPLOADS_ITEM" changes behaviour: it picks the item upload endpoint instead of the
     * avatar one.
     */
    private String mType;// 类型判断
    /**
     * In single mode the picked image gets no grid entry, the picker is SelectImageActivity, and
     * the screen closes after a successful upload.
     */
    private boolean mIsSingle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_confirm);
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getStringExtra(UPLOAD_TYPE);
            mIsSingle = intent.getBooleanExtra(UPLOAD_IS_SINGLE, false);// 单图片，多图片选择, 默认多图
        }
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTopReturn = (ImageView) findView(R.id.top_return);
        mGridView = (GridView) findView(R.id.grid_view);

        mSelectedUploadTypeList = new ArrayList<>();
        mFileUtils = new FileUtils();

        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    private void initData() {
        UploadType uploadType = new UploadType();
        // Type 1 marks the add placeholder, and it stays last because addUploadType always inserts
        // before it.
        uploadType.setType(1);// 这里是添加图片
        mSelectedUploadTypeList.add(uploadType);

        // Measuring with unspecified sizes before the first layout lets the grid work out its
        // column count, which the spacing sum below reads.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mGridView.measure(widthMeasureSpec, heightMeasureSpec);

        // The total blank width in one row: padding of 10 + 10 and spacing of 8 across 4 columns
        // gives 20 + 8 × 3 = 44 pixels, which is passed to the adapter.
        int itemSpace = mGridView.getPaddingLeft() + mGridView.getPaddingRight() + mGridView.getHorizontalSpacing() * (mGridView.getNumColumns() - 1); // 每个Item宽度的空白
        mAdapter = new UploadAdapter(UploadConfirmActivity.this, itemSpace, mSelectedUploadTypeList);
        mGridView.setAdapter(mAdapter);
    }

    private void initEvent() {
        mTopReturn.setOnClickListener(this);
        mAdapter.setOnItemPreviewListener(new OnItemPreviewListener() {
            @Override
            public void onItemPreview(List<UploadType> selectedUploadTypeList, int position) {
                // The preview gets the list and the tapped index, and it drops the list's last
                // entry as the add placeholder.
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_upload_list", (Serializable) selectedUploadTypeList);
                bundle.putInt("key_upload_position", position);
                startActivity(PreviewImageActivity.class, bundle, false);
            }
        });

        // 图片上传监听
        mAdapter.setOnItemUploadListener(new OnItemUploadListener() {
            @Override
            public void onItemUpload(String path) {
                // The single path is wrapped in a list because uploadFile takes a batch.
                List<String> selectedImageList = new ArrayList<>();
                selectedImageList.add(path);
                uploadFile(selectedImageList);
            }
        });

        mAdapter.setOnItemPlusListener(new OnItemPlusListener() {
            @Override
            public void onItemPlus() {
                mEasyPopupWindow = PopUpUtils.showPopUpBottom(R.layout.upload_image_popupwindow, UploadConfirmActivity.this, findViewById(android.R.id.content), true, UploadConfirmActivity.this);
            }
        });
    }

    /**
     * 接收预览界面删除图片的事件
     **/
    public void onEventMainThread(UploadImageEvent uploadImageEvent) {
        // 删除对应索引的图片
        int position = Integer.parseInt(uploadImageEvent.getMsg());
        // The message holds the index deleted in the preview, whose pages match this list without
        // the trailing placeholder, so the same index removes the same image here.
        mSelectedUploadTypeList.remove(position);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtils turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 同意
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // The camera path goes on only when all three requested permissions (camera, read storage,
        // write storage) are in the granted list; the gallery path needs its one read permission.
        if (requestCode == REQUEST_UPLOAD_IMAGE_CAMERA && list.size() == 3) {
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file name comes from the current time in yyyyMMdd_HHmmss form, and mFile keeps
            // it for onActivityResult.
            mFile = mFileUtils.getImagesFile("IMG_" + DateUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + ".jpg");
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(UploadConfirmActivity.this, "com.synelio.common.fileProvider3", mFile);
            } else {
                imageUri = Uri.fromFile(mFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, REQUEST_UPLOAD_IMAGE_CAMERA);
        } else if (requestCode == REQUEST_UPLOAD_IMAGE_GALLERY && list.size() == 1) {
            // Multi mode opens UploadImageActivity, which returns a list of paths under
            // "key_upload_list"; single mode opens SelectImageActivity, which returns one path
            // under "key_select_image_path".
            if (!mIsSingle) {
                startActivityForResult(UploadImageActivity.class, REQUEST_UPLOAD_IMAGE_GALLERY, null);
            } else {
                startActivityForResult(SelectImageActivity.class, REQUEST_UPLOAD_IMAGE_GALLERY, null);
            }
        }

    }

    /**
     * 拒绝
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // The toast names only the first denied permission, while the dialog gets the whole denied
        // list.
        ToastUtils.showToast("拒绝了权限" + list.get(0));
        PermissionUtils.permissionDialog(UploadConfirmActivity.this, list, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so a cancelled camera leaves mFile set but adds no entry.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_UPLOAD_IMAGE_CAMERA:
                    if (mFile != null) {
                        // 在gallery增加已选中的图片,用于回显
                        addUploadType(mFile.getAbsolutePath());

                        mAdapter.notifyDataSetChanged();

                        // 拍照的要马上上传
                        List<String> selectedImageList = new ArrayList<>();
                        // Camera shots are uploaded at once, one per batch; because the batch
                        // holds the mFile path, uploadFile treats this upload as the camera flow.
                        selectedImageList.add(mFile.getAbsolutePath());
                        uploadFile(selectedImageList);

                    }
                    break;
                case REQUEST_UPLOAD_IMAGE_GALLERY:
                    if (data != null) {
                        if (!mIsSingle) {
                            // 多张上传
                            List<String> selectedImageList = (List<String>) data.getSerializableExtra("key_upload_list");
                            // Each picked path gets its own entry before the placeholder, in the
                            // returned order, and the whole list is then uploaded as one batch
                            // whose positions follow that order.
                            for (String selectedImagePath : selectedImageList) {
                                addUploadType(selectedImagePath);
                            }
                            mAdapter.notifyDataSetChanged();
                            uploadFile(selectedImageList);
                        } else {
                            // In single mode no grid entry is added, so the per-file callbacks
                            // find no cell and only the result listener acts.
                            String selectedImagePath = data.getStringExtra("key_select_image_path");
                            List<String> selectedImageList = new ArrayList<>();
                            selectedImageList.add(selectedImagePath);
                            uploadFile(selectedImageList);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 上传图片弹框的子控件操作
     */
    @Override
    public void getChildView(int layoutResId, View contentView) {
        Button bt_take_photo = (Button) contentView.findViewById(R.id.btn_take_photo);
        Button bt_gallery = (Button) contentView.findViewById(R.id.btn_gallery);
        Button bt_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
        bt_take_photo.setOnClickListener(this);
        bt_gallery.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_return) {
            finishActivity();
        } else if (id == R.id.btn_take_photo) {// 拍照
            // 1、检测应用权限
            PermissionUtils.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_UPLOAD_IMAGE_CAMERA);
        } else if (id == R.id.btn_gallery) {// 相册
            // 1、检测应用权限
            PermissionUtils.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_UPLOAD_IMAGE_GALLERY);
        } else if (id == R.id.btn_cancel) {// 取消
        }
        // Every popup button, cancel included, closes the popup.
        if (mEasyPopupWindow != null && mEasyPopupWindow.isShowing()) {
            mEasyPopupWindow.dismiss();
        }
    }

    private void addUploadType(String selectedImagePath) {
        // The insert index is size - 1, just before the placeholder: [A, +] becomes [A, B, +].
        UploadType uploadType = new UploadType();
        uploadType.setPath(selectedImagePath);
        // A new image entry has type 0, no progress and is not finished; it counts as successful
        // until an upload error says otherwise.
        uploadType.setType(0);
        uploadType.setProgress(0);
        uploadType.setSuccess(true);
        uploadType.setFinish(false);
        // 插入到倒数第二个
        mSelectedUploadTypeList.add(mSelectedUploadTypeList.size() - 1, uploadType);
    }

    /**
     * The grid cell showing the file (the upload callbacks count the uploaded files, not the cells);
     * null when the file has no cell (single mode).
     */
    private UploadType cellOf(String path) {
        // A linear scan that returns the first entry with an equal path; a null path matches
        // nothing, and so does an entry whose path is null.
        for (UploadType uploadType : mSelectedUploadTypeList) {
            if (path != null && path.equals(uploadType.getPath())) {
                return uploadType;
            }
        }
        return null;
    }

    /**
     * 上传图片
     */
    private void uploadFile(final List<String> selectedImageList) {
        // A null or empty batch is ignored.
        if (selectedImageList == null || (selectedImageList != null && selectedImageList.size() == 0)) {
            return;
        }

        String uploadUrl;
        // Only the exact value "URL_UPLOADS_ITEM" picks the item endpoint; every other value, null
        // included, uses the avatar endpoint.
        if (mType != null && "URL_UPLOADS_ITEM".equals(mType)) {
            uploadUrl = "uploads?type=item&version=1.0.0";
        } else {
            uploadUrl = "uploads?type=avatar&version=1.0.0";
        }

        // The photo just taken, when this is the camera flow's upload; a later shot replaces mFile.
        final File shot = mFile != null && selectedImageList.contains(mFile.getAbsolutePath()) ? mFile : null;
        NoHttpUtils.httpUploadFileRequest(uploadUrl, selectedImageList, new NoHttpUtils.OnFileUploadListener() {

            @Override
            public void onStart(int position) {
            }

            @Override
            public void onCancel(int position) {
            }

            @Override
            public void onProgress(int position, int progress) {
                UploadType uploadType = cellOf(selectedImageList.get(position));
                if (uploadType == null) {
                    return;
                }
                // The progress is stored on the entry as given, and the refresh redraws the grid.
                uploadType.setProgress(progress);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish(int position) {
                final UploadType uploadType = cellOf(selectedImageList.get(position));
                if (uploadType == null) {
                    return;
                }
                // Finish is marked before the media-store copy runs, so the grid can show the
                // entry as done while its path still names the original shot.
                uploadType.setFinish(true);
                mAdapter.notifyDataSetChanged();
                // 把已拍的照片，插入到图库中
                ThreadUtils.newThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the camera flow's upload has a shot: it is copied into the media
                        // store, the entry's path is pointed at that copy, and the original file
                        // is deleted.
                        if (shot != null) {
                            try {
                                // insertImage copies the shot into the media store and returns the
                                // new entry's URI, which is turned back into a file path for the
                                // grid entry.
                                String url = MediaStore.Images.Media.insertImage(getContentResolver(),
                                        shot.getAbsolutePath(), shot.getName(), null);
                                // 更新list
                                uploadType.setPath(mFileUtils.getRealPathFromURI(UploadConfirmActivity.this, Uri.parse(url)));
                            } catch (FileNotFoundException e) {
                                // If the insert throws, the entry keeps the original path, but the
                                // broadcast and the delete below still run.
                                e.printStackTrace();
                            }
                            // 更新相册, 通知相册扫描已更新的文件,相册更新
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + shot.getAbsolutePath())));
                            // After the delete, the media-store copy is the only file left, which
                            // is why the entry's path was moved to it first.
                            shot.delete();
                        }
                    }
                });

            }

            @Override
            public void onError(int position, Exception e) {
                UploadType uploadType = cellOf(selectedImageList.get(position));
                if (uploadType == null) {
                    return;
                }
                // Only the failed file's entry is flagged; other files in the batch keep their
                // state.
                uploadType.setSuccess(false);
                mAdapter.notifyDataSetChanged();
            }
        }, new NoHttpUtils.OnFileUploadResultListener() {
            @Override
            public void onSucceed(int what, FileUploadBean fileUploadBean) {
                // In single mode the bean is tagged with the local path of the batch's only file
                // and the screen closes; in both modes the result is then posted to subscribers.
                if (mIsSingle) {
                    fileUploadBean.setPath(selectedImageList.get(0));
                    finishActivity();
                }
                // post eventbus
                EventBus.getDefault().post(new UploadSuccessEvent(fileUploadBean));
            }

            @Override
            public void onFailed(int what, FileUploadBean fileUploadBean) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops EventBus from delivering events to this finished activity or
        // holding on to it.
        super.onDestroy();
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
    }
}
