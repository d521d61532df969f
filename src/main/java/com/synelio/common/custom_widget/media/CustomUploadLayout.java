/*
 * A grid of image tiles that picks photos from a gallery screen or the camera, uploads them, and
 * collects the server's results. A trailing plus tile starts the flow: tapping it requests
 * permissions, and broadcasts handled by the inner receiver then show the source dialog, add
 * tiles, and start uploads through NoHttpUtils. Upload callbacks update each tile's progress and
 * append server data to mTotalDataFileUploadList, which is reported to the result listener. The
 * tile list and the result list share indices, and mRemovedPositionList reconciles deletions made
 * before results arrive. The adapter is built only after layout, and release() must be called to
 * unregister the receiver.
 */
package com.synelio.common.custom_widget.media;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.synelio.common.R;
import com.synelio.common.activity.media.CustomPreviewImageActivity;
import com.synelio.common.activity.media.CustomUploadImageActivity;
import com.synelio.common.adapter.media.CustomUploadAdapter;
import com.synelio.common.bean.BottomDialogBean;
import com.synelio.common.bean.media.UploadType;
import com.synelio.common.bean.upload.FileUploadBean;
import com.synelio.common.custom_widget.time_pick.DateUtil;
import com.synelio.common.http.NoHttpUtils;
import com.synelio.common.tools.BottomDialogTools;
import com.synelio.common.tools.ConvertUtils;
import com.synelio.common.tools.FileUtils;
import com.synelio.common.tools.PermissionUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 自定义图片上传控件
 */
public class CustomUploadLayout extends LinearLayout {

    /**
     * Registered once, from the first initEvent run that finds it null; only release() unregisters
     * it.
     */
    private UploadImageReceiver mReceiver;

    /**
     * Actions the receiver filters on; the permission, camera and galley actions are acted on only
     * while mItemPlusClick is set, and the main action only while mItemPreviewClick is set.
     */
    public static final String ACTION_UPLOAD_IMAGE_PERMISSION = "UploadImagePermissionAction";
    public static final String ACTION_UPLOAD_IMAGE_CAMERA = "UploadImageCameraAction";
    public static final String ACTION_UPLOAD_IMAGE_GALLEY = "UploadImageGalleyAction";
    public static final String ACTION_UPLOAD_IMAGE_MAIN = "UploadImageMainAction";
    public static final String ACTION_UPLOAD_IMAGE_PREVIEW = "UploadImagePreviewAction";

    /**
     * Request code for the three-permission request made when the plus tile is tapped; the two
     * below are used with startActivityForResult for the camera and gallery screens.
     */
    public static final int REQUEST_UPLOAD_IMAGE_PERMISSION = 0x110;
    public static final int REQUEST_UPLOAD_IMAGE_CAMERA = 0;
    public static final int REQUEST_UPLOAD_IMAGE_GALLEY = 1;
    /**
     * Bundle key of the galley broadcast holding a serializable List<String> of chosen file paths.
     */
    public static final String KEY_UPLOAD_IMAGE_GALLEY_LIST = "key_upload_image_galley_list";
    /**
     * Bundle key of the main broadcast holding the grid index of the tile to move to the front.
     */
    public static final String KEY_UPLOAD_IMAGE_MAIN_INDEX = "key_upload_image_main_position";

    private GridView mGridView;
    private CustomUploadAdapter mAdapter;
    /**
     * Tiles shown by the adapter: image tiles first, then the plus tile at the end while fewer
     * than mMaxCount images exist; an image tile's index matches its entry in
     * mTotalDataFileUploadList.
     */
    private List<UploadType> mSelectedUploadTypeList;

    /*自定义属性*/
    private int mNumColumns;
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    /**
     * Not read from XML attributes, so it stays 0 unless setPlusBackgroundColor is called.
     */
    private int mPlusBackgroundColor;
    /**
     * Limit on image tiles; when reached, the plus tile is dropped so no more can be added.
     */
    private int mMaxCount;
    private boolean mShowMainView;
    private String mMainViewText;
    private boolean mShowDeleteView;
    private boolean mForbidLongClick;
    /**
     * These three flags are only consulted in initEvent, so a change takes effect when the
     * setter's initData call builds a new adapter.
     */
    private boolean mItemPlusEnable = true;
    private boolean mItemPreviewEnable = true;
    private boolean mItemDeleteEnable = true;

    //底部对话框样式
    private int mDialogStyle;
    //是否点击添加按钮
    private boolean mItemPlusClick = false;
    //是否消失弹框
    private boolean mItemDismissClick = false;
    //是否点击预览按钮
    private boolean mItemPreviewClick = false;

    //文件工具类
    private FileUtils mFileUtils;
    //临时文件
    private File mFile;
    //上传返回结果
    private List<FileUploadBean.DataBean> mTotalDataFileUploadList;
    //需要删除的item
    private List<Integer> mRemovedPositionList;

    //上传结果回调
    public interface OnUploadResultListener {
        /**
         * Receives a new FileUploadBean whose data is set from mTotalDataFileUploadList, after
         * each batch result and after a main-image reorder.
         */
        void onUploadResult(FileUploadBean bean);
    }

    private OnUploadResultListener mOnUploadResultListener;

    //item开始上传回调
    public interface OnItemStartListener {
        /**
         * Gets the position NoHttpUtils reports for its onStart callback, which counts within the
         * current batch, not within the grid.
         */
        void onItemStart(int itemIndex);
    }

    private OnItemStartListener mOnItemStartListener;

    //item删除回调
    public interface OnItemRemoveListener {
        /**
         * Called with the grid index of the removed tile, after both lists have been updated.
         */
        void onItemRemove(int itemIndex);
    }

    private OnItemRemoveListener mOnItemRemoveListener;

    public void setOnItemRemoveListener(OnItemRemoveListener onItemRemoveListener) {
        mOnItemRemoveListener = onItemRemoveListener;
    }

    public void setOnItemStartListener(OnItemStartListener onItemStartListener) {
        mOnItemStartListener = onItemStartListener;
    }

    public void setOnUploadResultListener(OnUploadResultListener onUploadResultListener) {
        mOnUploadResultListener = onUploadResultListener;
    }

    //上传地址
    private String mUploadUrl = "uploads?type=item&version=1.0.0";

    public CustomUploadLayout(Context context) {
        this(context, null);
    }

    public CustomUploadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run first because it inflates the grid and creates the list that initData's
     * plus tile is added to; initAttrs must precede initData because the padding sum is computed
     * from the attributes.
     */
    public CustomUploadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();

        initAttrs(context, attrs);

        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Inflating with this as root attaches the layout to the widget, so the grid is found in
        // the returned view.
        View view = View.inflate(getContext(), R.layout.custom_upload_layout, this);
        mGridView = (GridView) view.findViewById(R.id.gv_upload);

        mSelectedUploadTypeList = new ArrayList<>();

        mFileUtils = new FileUtils();

        /**
         * 上传返回结果，不包含加号这个按钮；删除时按mRemovedPositionList同步删除
         */
        mTotalDataFileUploadList = new ArrayList<>();
        mRemovedPositionList = new ArrayList<>();
    }

    /**
     * 获取自定义属性，并设置默认值
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // Each attribute below falls back to the default given in its call when absent from XML.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomUploadLayout);
        //默认3列
        mNumColumns = typedArray.getInteger(R.styleable.CustomUploadLayout_numColumns, 3);
        //内边距默认21dp
        mPaddingLeft = typedArray.getDimensionPixelOffset(R.styleable.CustomUploadLayout_paddingLeft, ConvertUtils.dip2px(getContext(), 21));
        // Dimensions are converted from dp to pixels for the defaults, so all four values are in
        // pixels.
        mPaddingRight = typedArray.getDimensionPixelOffset(R.styleable.CustomUploadLayout_paddingRight, ConvertUtils.dip2px(getContext(), 21));
        mHorizontalSpacing = typedArray.getDimensionPixelOffset(R.styleable.CustomUploadLayout_horizontalSpacing, ConvertUtils.dip2px(getContext(), 20));
        mVerticalSpacing = typedArray.getDimensionPixelOffset(R.styleable.CustomUploadLayout_verticalSpacing, ConvertUtils.dip2px(getContext(), 20));
        //默认对话框样式是拍照或从相册中选择
        mDialogStyle = typedArray.getInteger(R.styleable.CustomUploadLayout_dialogType, 0);
        //上传的最大个数，默认是5
        mMaxCount = typedArray.getInteger(R.styleable.CustomUploadLayout_maxCount, 5);
        //默认显示MainView
        mShowMainView = typedArray.getBoolean(R.styleable.CustomUploadLayout_showMainView, true);
        //设置MainView文字
        mMainViewText = typedArray.getString(R.styleable.CustomUploadLayout_mainViewText);
        // An absent or empty attribute falls back to the string resource.
        if (TextUtils.isEmpty(mMainViewText)) mMainViewText = getContext().getString(R.string.upload_main);
        //默认显示删除
        mShowDeleteView = typedArray.getBoolean(R.styleable.CustomUploadLayout_showDeleteView, true);
        //是否禁用长按
        mForbidLongClick = typedArray.getBoolean(R.styleable.CustomUploadLayout_forbidLongClick, false);

        // Recycled only after every value has been read; the array must not be used after this.
        typedArray.recycle();
    }

    /**
     * 初始化并定义相关数据
     */
    private void initData() {
        //第一次默认添加加号作为类型显示
        addPlusType();

        // Horizontal pixels taken by padding and gaps between columns, passed to the adapter with
        // the grid width; with the defaults it is 21 + 21 + 20 × (3 − 1) = 82 dp worth of pixels.
        final int padding = mPaddingLeft + mPaddingRight + mHorizontalSpacing * (mNumColumns - 1);
        // Deferred until the grid has been laid out, so getWidth returns the real width rather
        // than 0; each setter that calls initData creates a fresh adapter this way.
        mGridView.post(new Runnable() {
            @Override
            public void run() {
                final int width = mGridView.getWidth();
                mAdapter = new CustomUploadAdapter(getContext(), width, padding, mNumColumns, mPlusBackgroundColor,
                        mShowMainView, mMainViewText, mShowDeleteView, mSelectedUploadTypeList);
                mGridView.setNumColumns(mNumColumns);
                mGridView.setPadding(mPaddingLeft, 0, mPaddingRight, 0);
                mGridView.setHorizontalSpacing(mHorizontalSpacing);
                mGridView.setVerticalSpacing(mVerticalSpacing);
                // The adapter shares mSelectedUploadTypeList, so later changes to that list only
                // need notifyDataSetChanged.
                mGridView.setAdapter(mAdapter);

                //定义事件处理
                initEvent();
            }
        });

    }

    /**
     * 定义事件处理
     */
    private void initEvent() {
        //事件处理
        if (mItemPlusEnable) {
            // Marks a plus flow as started and clears the dismiss flag; the dialog itself appears
            // only when the permission broadcast arrives while mItemPlusClick is set. The context
            // must be an Activity for the cast to succeed.
            mAdapter.setOnItemPlusListener(new CustomUploadAdapter.OnItemPlusListener() {
                @Override
                public void onItemPlus() {
                    mItemPlusClick = true;
                    mItemDismissClick = false;
                    String[] permissions = new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    PermissionUtils.requestPermissions((Activity) getContext(), permissions, REQUEST_UPLOAD_IMAGE_PERMISSION);
                }
            });
        }

        //事件处理
        if (mItemPreviewEnable) {
            // Sets mItemPreviewClick so that a later main broadcast is accepted; the preview
            // broadcast or a handled main broadcast clears it.
            mAdapter.setOnItemPreviewListener(new CustomUploadAdapter.OnItemPreviewListener() {
                @Override
                public void onItemPreview(List<UploadType> list, int itemIndex) {
                    mItemPreviewClick = true;
                    //进入预览界面
                    Intent intent = new Intent(getContext(), CustomPreviewImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_preview_image_list", (Serializable) list);
                    // The start position is the tapped index plus one, so tapping the first tile
                    // sends 1.
                    bundle.putInt("key_preview_start_position", itemIndex + 1);
                    bundle.putBoolean("key_preview_show_main_view", mShowMainView);
                    bundle.putBoolean("key_preview_forbid_long_click", mForbidLongClick);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                    ((Activity) getContext()).overridePendingTransition(R.anim.comm_slide_in_from_right, R.anim.comm_scale_out);
                }
            });
        }

        //事件处理
        if (mItemDeleteEnable) {
            // Removes the tile and its server result at the same index; if the result for that
            // index has not arrived yet, the index is queued in mRemovedPositionList for onSucceed
            // to drop later.
            mAdapter.setOnItemRemoveListener(new CustomUploadAdapter.OnItemRemoveListener() {
                @Override
                public void onItemRemove(int itemIndex) {
                    // Bounds checks keep a stale index from throwing.
                    if (mSelectedUploadTypeList.size() > itemIndex) {
                        mSelectedUploadTypeList.remove(itemIndex);
                    }
                    if (mTotalDataFileUploadList.size() > itemIndex) {
                        mTotalDataFileUploadList.remove(itemIndex);
                    } else {
                        mRemovedPositionList.add(itemIndex);
                    }

                    // Restores the plus tile if it had been dropped at the limit; for example,
                    // with max 5 and five images, deleting one leaves four images plus the plus
                    // tile.
                    addPlusType();
                    if (mOnItemRemoveListener != null) {
                        mOnItemRemoveListener.onItemRemove(itemIndex);
                    }
                }
            });
        }

        // The null check keeps repeated initEvent runs, one per initData call, from registering a
        // second receiver.
        if (mReceiver == null) {
            //注册广播
            mReceiver = new UploadImageReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(CustomUploadLayout.ACTION_UPLOAD_IMAGE_CAMERA);
            filter.addAction(CustomUploadLayout.ACTION_UPLOAD_IMAGE_GALLEY);
            filter.addAction(CustomUploadLayout.ACTION_UPLOAD_IMAGE_MAIN);
            filter.addAction(CustomUploadLayout.ACTION_UPLOAD_IMAGE_PERMISSION);
            filter.addAction(CustomUploadLayout.ACTION_UPLOAD_IMAGE_PREVIEW);
            // Registered on the widget's context, so the owner must call release() when done with
            // it.
            getContext().registerReceiver(mReceiver, filter);
        }
    }

    /**
     * Unregisters the receiver; unregisterReceiver throws IllegalArgumentException for a receiver
     * that is not registered, which is caught and logged here.
     */
    public void release() {
        try {
            getContext().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出选择对话框
     */
    public void showChooseDialog() {
        // Style 0 offers gallery, camera and cancel; style 1 offers camera and cancel; any other
        // value shows nothing.
        if (mDialogStyle == 0) {
            Dialog dialog = BottomDialogTools.showBottomDialogText(getContext(),
                    true, new BottomDialogTools.BottomDialogAdapter.OnPopupClickListener() {
                        @Override
                        public void onClick(int position, Dialog dialog) {
                            // A click on cancel matches no case, so only the dismiss listener's
                            // flag handling runs.
                            dialog.dismiss();
                            switch (position) {
                                case 0:
                                    // Set before the screen opens so the dismiss listener keeps
                                    // mItemPlusClick, which the camera or galley broadcast needs.
                                    mItemDismissClick = true;
                                    uploadFromGalley();
                                    break;
                                case 1:
                                    mItemDismissClick = true;
                                    uploadFromCamera();
                                    break;
                            }
                        }
                    },
                    new BottomDialogBean<String>(getContext().getString(R.string.choose_from_galley)),
                    new BottomDialogBean<String>(getContext().getString(R.string.take_photo)),
                    new BottomDialogBean<String>(getContext().getString(R.string.cancel)));
            // Dialog delivers its dismiss listener as a message after onClick returns, so it sees
            // mItemDismissClick; on cancel or an outside tap the flag is false and mItemPlusClick
            // is cleared, making any later result broadcast ignored.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!mItemDismissClick) mItemPlusClick = false;
                }
            });
        } else if (mDialogStyle == 1) {
            // Here position 0 is the camera and position 1 is cancel.
            Dialog dialog = BottomDialogTools.showBottomDialogText(getContext(),
                    true, new BottomDialogTools.BottomDialogAdapter.OnPopupClickListener() {
                        @Override
                        public void onClick(int position, Dialog dialog) {
                            dialog.dismiss();
                            switch (position) {
                                case 0:
                                    mItemDismissClick = true;
                                    uploadFromCamera();
                                    break;
                            }
                        }
                    },
                    new BottomDialogBean<String>(getContext().getString(R.string.take_photo)),
                    new BottomDialogBean<String>(getContext().getString(R.string.cancel)));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!mItemDismissClick) mItemPlusClick = false;
                }
            });
        }
    }

    /**
     * 文件上传
     */
    private void uploadFile(List<String> selectedImageList, final int previewCount) {
        // A null or empty batch starts no request.
        if (selectedImageList == null || selectedImageList.size() == 0) {
            return;
        }
        // previewCount is the number of image tiles before this batch, so batch position p maps to
        // grid index previewCount + p; with two images and three new ones, batch position 1
        // updates grid index 3.
        NoHttpUtils.httpUploadImgRequest(mUploadUrl , selectedImageList, new NoHttpUtils.OnFileUploadListener() {
            @Override
            public void onStart(int position) {
                if (mOnItemStartListener != null) mOnItemStartListener.onItemStart(position);
            }

            @Override
            public void onCancel(int position) {

            }

            @Override
            public void onProgress(int position, int progress) {
                // The index is checked against the current list because tiles can be deleted while
                // the upload runs.
                if (mSelectedUploadTypeList.size() > previewCount + position) {
                    UploadType uploadType = mSelectedUploadTypeList.get(previewCount + position);
                    uploadType.setProgress(progress);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish(int position) {
                if (mSelectedUploadTypeList.size() > previewCount + position) {
                    UploadType uploadType = mSelectedUploadTypeList.get(previewCount + position);
                    uploadType.setFinish(true);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int position, Exception exception) {
                if (mSelectedUploadTypeList.size() > previewCount + position) {
                    UploadType uploadType = mSelectedUploadTypeList.get(previewCount + position);
                    uploadType.setSuccess(false);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, new NoHttpUtils.OnFileUploadResultListener() {
            // Appends whatever data the server returned, then drops results for tiles deleted
            // before their result arrived.
            @Override
            public void onSucceed(int what, FileUploadBean response) {
                if (null != response) {
                    if (null != response.getData()) {
                        if (null != mTotalDataFileUploadList) {
                            mTotalDataFileUploadList.addAll(response.getData());
                        }
                    }
                }

                /**
                 * 上传过程中删除过的item，也删除mTotalDataFileUploadList对应的数据
                 */
                int panelCurSize = getSelectedUploadTypeList().size();
                // Reconciliation runs only when there are more results than image tiles and
                // deletions are pending.
                int viewDelSize = mTotalDataFileUploadList.size();

                // Example: three uploads, tile 1 deleted early so the queue is [1]; three results
                // arrive with two tiles, 3 > 2, so result 1 is removed and the queued index
                // dropped.
                if (viewDelSize > panelCurSize && mRemovedPositionList.size() > 0) {
                    for (Iterator<Integer> iterator = mRemovedPositionList.iterator(); iterator.hasNext();) {
                        int pos = iterator.next();
                        if (mTotalDataFileUploadList.size() > pos) {
                            // pos is a primitive int, so this removes by index rather than by
                            // object; the iterator removes the handled entry from the queue
                            // without disturbing the loop.
                            mTotalDataFileUploadList.remove(pos);
                            iterator.remove();
                        }
                    }
                }

                if (mOnUploadResultListener != null) {
                    FileUploadBean bean = new FileUploadBean();
                    bean.setData(mTotalDataFileUploadList);
                    mOnUploadResultListener.onUploadResult(bean);
                }
            }

            // Appends any data in a failed response and reports it, without the deletion
            // reconciliation done in onSucceed.
            @Override
            public void onFailed(int what, FileUploadBean response) {
                if (null != response) {
                    if (null != response.getData()) {
                        if (null != mTotalDataFileUploadList) {
                            mTotalDataFileUploadList.addAll(response.getData());
                        }
                    }
                }

                if (mOnUploadResultListener != null) {
                    FileUploadBean bean = new FileUploadBean();
                    bean.setData(mTotalDataFileUploadList);
                    mOnUploadResultListener.onUploadResult(bean);
                }
            }
        });
    }

    /**
     * 从系统相册上传
     */
    private void uploadFromGalley() {
        // The gallery screen's limit counts the plus tile in the list size: with max 5 and two
        // images plus the plus tile, 5 + 1 − 3 = 3 more may be chosen.
        Intent intent = new Intent(getContext(), CustomUploadImageActivity.class);
        intent.putExtra("key_select_max_count",
                mMaxCount + 1 - mSelectedUploadTypeList.size());
        ((Activity) getContext()).startActivityForResult(intent, REQUEST_UPLOAD_IMAGE_GALLEY);
        ((Activity) getContext()).overridePendingTransition(R.anim.comm_slide_in_from_right, R.anim.comm_scale_out);
    }

    /**
     * 从摄像头拍照获取
     */
    private void uploadFromCamera() {
        //跳转到系统相机界面
        Intent intent = new Intent();
        // Launches the camera app; the result is handled when the camera broadcast arrives, which
        // reads mFile for the path.
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        //设置拍照文件输出位置
        mFile = mFileUtils.getImagesFile("IMG_" + DateUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + ".jpg");

        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(getContext(), "com.synelio.common.fileProvider3", mFile);
        } else {
            uri = Uri.fromFile(mFile);
        }
        // The camera writes the full image into this location, so the path stored in mFile is the
        // one uploaded.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        ((Activity) getContext()).startActivityForResult(intent, REQUEST_UPLOAD_IMAGE_CAMERA);
        ((Activity) getContext()).overridePendingTransition(R.anim.comm_slide_in_from_right, R.anim.comm_scale_out);
    }

    /**
     * 添加加号类型
     */
    private void addPlusType() {
        // Appends the plus tile at the end of the list.
        UploadType selectedUploadType = new UploadType();
        selectedUploadType.setType(CustomUploadAdapter.UPLOAD_TYPE_PLUS);
        // Whether a second plus tile is avoided on repeated initData calls depends on how
        // UploadType defines equality.
        if (!mSelectedUploadTypeList.contains(selectedUploadType)) {
            mSelectedUploadTypeList.add(selectedUploadType);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加图片类型
     */
    private void addUploadType(String path) {
        // New tiles start at progress 0, marked successful and unfinished; the upload callbacks
        // change these values.
        UploadType selectedUploadType = new UploadType();
        selectedUploadType.setPath(path);
        selectedUploadType.setType(CustomUploadAdapter.UPLOAD_TYPE_IMAGE);
        selectedUploadType.setProgress(0);
        selectedUploadType.setSuccess(true);
        selectedUploadType.setFinish(false);
        // Inserted before the last element, which keeps the plus tile at the end.
        mSelectedUploadTypeList.add(mSelectedUploadTypeList.size() - 1, selectedUploadType);

        //如果图片数达到了最大值，去掉加号
        if (mSelectedUploadTypeList.size() == mMaxCount + 1) {
            // Example with max 5: four images plus the plus tile make 5; adding one makes 6 = max
            // + 1, so the plus tile at the end is removed.
            mSelectedUploadTypeList.remove(mSelectedUploadTypeList.size() - 1);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据已上传的结果添加图片类型
     */
    private void addUploadType(FileUploadBean data) {
        // Builds finished tiles from results already on the server, with the full path as URL,
        // progress 100 and the bean's path.
        List<FileUploadBean.DataBean> beans = data.getData();
        for (FileUploadBean.DataBean bean : beans) {
            UploadType selectedUploadType = new UploadType();
            selectedUploadType.setUrl(bean.getFullPath());
            selectedUploadType.setType(CustomUploadAdapter.UPLOAD_TYPE_IMAGE);
            selectedUploadType.setProgress(100);
            selectedUploadType.setSuccess(true);
            selectedUploadType.setFinish(true);
            selectedUploadType.setPath(bean.getPath());

            mSelectedUploadTypeList.add(mSelectedUploadTypeList.size() - 1, selectedUploadType);
        }

        //如果图片数达到了最大值，去掉加号
        if (mSelectedUploadTypeList.size() - 1 >= mMaxCount) {
            // Uses >= because a whole batch is inserted first; five beans into a list holding only
            // the plus tile give size 6, and 6 − 1 ≥ 5 drops the plus tile.
            mSelectedUploadTypeList.remove(mSelectedUploadTypeList.size() - 1);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清除数据
     */
    public void clearAllData () {
        // Empties the tiles and the server results, then puts the plus tile back so the grid is
        // usable again.
        mSelectedUploadTypeList.clear();
        mTotalDataFileUploadList.clear();
        //第一次默认添加加号作为类型显示
        addPlusType();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取上传的返回结果
     */
    public List<FileUploadBean.DataBean> getTotalDataFileUploadList() {
        // Returns the field itself, so callers see later changes and their own changes affect the
        // widget.
        return mTotalDataFileUploadList;
    }

    /**
     * 获取实际上传的图片
     */
    public List<UploadType> getSelectedUploadTypeList() {
        // Builds a new list each call containing only image tiles, leaving out the plus tile.
        List<UploadType> realList = new ArrayList<>();
        for (UploadType type : mSelectedUploadTypeList) {
            if (type.getType() == CustomUploadAdapter.UPLOAD_TYPE_IMAGE) {
                realList.add(type);
            }
        }
        return realList;
    }

    //设置每行的显示个数
    public void setNumColumns(int numColumns) {
        // Setters that call initData rebuild the adapter with the new value after the next layout
        // pass and re-attach its listeners.
        mNumColumns = numColumns;
        initData();
    }

    //设置内边距
    public void setPaddingLeft(int paddingLeft) {
        mPaddingLeft = paddingLeft;
        initData();
    }

    //设置内边距
    public void setPaddingRight(int paddingRight) {
        mPaddingRight = paddingRight;
        initData();
    }

    //设置水平间距
    public void setHorizontalSpacing(int horizontalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
        initData();
    }

    //设置垂直间距
    public void setVerticalSpacing(int verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
        initData();
    }

    //设置加号的背景色
    public void setPlusBackgroundColor(int plusBackgroundColor) {
        mPlusBackgroundColor = plusBackgroundColor;
        initData();
    }

    //最大上传个数
    public int getMaxCount() {
        return mMaxCount;
    }

    public void setMaxCount(int maxCount) {
        // No rebuild here; the new limit applies at the next tile addition and the next gallery
        // launch.
        mMaxCount = maxCount;
    }

    //设置显示MainView
    public void setShowMainView(boolean showMainView) {
        mShowMainView = showMainView;
        initData();
    }

    //设置MainView文字
    public void setMainViewText(String mainViewText) {
        mMainViewText = mainViewText;
        initData();
    }

    //设置显示DeleteView
    public void setShowDeleteView(boolean showDeleteView) {
        mShowDeleteView = showDeleteView;
        initData();
    }

    //设置是否禁用长按
    public void setForbidLongClick(boolean forbidLongClick) {
        // Read only when a preview opens, so no rebuild is needed.
        mForbidLongClick = forbidLongClick;
    }

    //是否可以添加item
    public void setItemPlusEnable(boolean enable) {
        mItemPlusEnable = enable;
        initData();
    }

    //是否预览
    public void setItemPreviewEnable(boolean enable) {
        mItemPreviewEnable = enable;
        initData();
    }

    //是否删除item
    public void setItemDeleteEanble(boolean enable) {
        // Consulted only while initEvent attaches listeners, which the new adapter built by
        // initData goes through.
        mItemDeleteEnable = enable;
        initData();
    }

    //设置上传URL，默认是uploads?type=item&version=1.0.0
    public void setUploadUrl(String url) {
        // Passed as is to NoHttpUtils on each later upload; uploads already started keep the old
        // URL.
        mUploadUrl = url;
    }

    /**
     * 设置list后会更新布局
     * @param fileUploadBean
     */
    public void setFileUploadBean(FileUploadBean fileUploadBean) {
        // Non-null data is added both as tiles and as results, keeping the two lists' indices
        // aligned; null clears the tiles and restores the plus tile but leaves the results in
        // place.
        if (null != fileUploadBean) {
            addUploadType(fileUploadBean);
            mTotalDataFileUploadList.addAll(fileUploadBean.getData());
        } else {
            mSelectedUploadTypeList.clear();
            addPlusType();
        }
    }

    /**
     * Each widget instance registers its own receiver, so the click flags make only the widget
     * whose plus tile or preview was used respond.
     */
    private class UploadImageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Shows the source dialog only for a plus flow started by this widget.
            if (ACTION_UPLOAD_IMAGE_PERMISSION.equals(action) && mItemPlusClick) {
                showChooseDialog();
            } else if (ACTION_UPLOAD_IMAGE_CAMERA.equals(action) && mItemPlusClick){
                //记录添加前的图片数量
                final int previewCount = mSelectedUploadTypeList.size() - 1;
                // previewCount was taken before this addition as size minus the plus tile, giving
                // the grid index where the new photo lands.
                addUploadType(mFile.getAbsolutePath());

                List<String> selectedImageList = new ArrayList<>();
                selectedImageList.add(mFile.getAbsolutePath());
                uploadFile(selectedImageList, previewCount);

                // Cleared so a repeated broadcast does not add the photo again.
                mItemPlusClick = false;
            } else if (ACTION_UPLOAD_IMAGE_GALLEY.equals(action) && mItemPlusClick) {
                //记录添加前的图片数量
                final int previewCount = mSelectedUploadTypeList.size() - 1;
                // Every chosen path becomes a tile and is uploaded as one batch; without extras
                // the batch is empty and uploadFile does nothing.
                Bundle bundle = intent.getExtras();
                List<String> selectedImageList = new ArrayList<>();
                if (bundle != null) {
                    //被选中的图片
                    List<String> list = (List<String>) bundle.getSerializable(KEY_UPLOAD_IMAGE_GALLEY_LIST);
                    for (String path : list) {
                        addUploadType(path);
                        selectedImageList.add(path);
                    }
                }

                uploadFile(selectedImageList, previewCount);

                mItemPlusClick = false;
            } else if (ACTION_UPLOAD_IMAGE_MAIN.equals(action) && mItemPreviewClick) {
                //如果从预览界面接收某一项转为主视图
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    //得到Main位置
                    int position = bundle.getInt(KEY_UPLOAD_IMAGE_MAIN_INDEX, 0);
                    if (mSelectedUploadTypeList.size() > position) {
                        // Moves the chosen tile to the front: position 2 in [A, B, C, plus] gives
                        // [C, A, B, plus].
                        mSelectedUploadTypeList.add(0, mSelectedUploadTypeList.remove(position));
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    //主视图转换的情况下，上传结果也调整顺序
                    if (mTotalDataFileUploadList.size() > position) {
                        // Applies the same move to the results so indices stay aligned, then
                        // reports the new order to the result listener.
                        mTotalDataFileUploadList.add(0, mTotalDataFileUploadList.remove(position));

                        // 同步
                        if (mOnUploadResultListener != null) {
                            FileUploadBean bean = new FileUploadBean();
                            bean.setData(mTotalDataFileUploadList);
                            mOnUploadResultListener.onUploadResult(bean);
                        }
                    }
                }
                // Cleared whether or not the bundle was present, so only one main broadcast per
                // preview is handled.
                mItemPreviewClick = false;
            } else if (ACTION_UPLOAD_IMAGE_PREVIEW.equals(action)) {
                // Clears the preview flag so that no later main broadcast is acted on until
                // another preview opens.
                mItemPreviewClick = false;
            }
        }
    }
}
