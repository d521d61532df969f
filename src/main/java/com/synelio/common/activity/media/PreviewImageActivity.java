/*
 * Shows a list of image entries as swipeable, zoomable pages, starting at a given index, and lets
 * the user delete the current one. Launch extras supply the list, the start index, a prefix for
 * the paths and a flag that turns off long-press. A long-press on a page opens a bottom popup
 * whose buttons come back through getChildView and onClick. Deleting removes the image file and
 * its media-store row on a worker thread, drops the page, and posts an UploadImageEvent with the
 * removed index so the opening screen can drop the same entry. A tap on any page closes the
 * screen.
 */
package com.synelio.common.activity.media;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseActivity;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.bean.media.UploadType;
import com.synelio.common.custom_widget.CustomViewPagerInternal;
import com.synelio.common.custom_widget.popupwindow.EasyPopupWindow;
import com.synelio.common.eventbus_event.UploadImageEvent;
import com.synelio.common.tools.PopUpUtils;
import com.synelio.common.tools.ThreadUtils;
import com.synelio.common.tripartite_widget.photoview.PhotoView;
import com.synelio.common.tripartite_widget.photoview.PhotoViewAttacher;
import com.synelio.common.tripartite_widget.viewindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 图片预览界面，可删除图片
 */
public class PreviewImageActivity extends BaseActivity implements EasyPopupWindow.ChildClickListener, View.OnClickListener {
    private CustomViewPagerInternal mCustomViewPagerInternal;
    private CirclePageIndicator mCirclePagerIndicator;
    private List<UploadType> mSelectedUploadTypeList;
    private int mStartPosition;
    private String mPhotoViewPrefix = "file://";
    private EasyPopupWindow mEasyPopupWindow;
    private PagerAdapter mAdapter;//图片适配器
    /**
     * When true, pages get no long-press listener, so the delete popup can never be opened.
     */
    private boolean mIsForbidLongClick = false;//是否禁用长按事件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        initView();
        initData();
    }

    private void initView() {
        mCustomViewPagerInternal = (CustomViewPagerInternal) findView(R.id.view_pager);
        mCirclePagerIndicator = (CirclePageIndicator) findView(R.id.page_indicator);
    }

    private void initData() {
        if (getIntent().getExtras() != null) {
            mSelectedUploadTypeList = (List<UploadType>) getIntent().getSerializableExtra("key_upload_list");//上传的图片集合带有上传进度
            mStartPosition = getIntent().getIntExtra("key_upload_position", 0);//开始的位置索引
            String photoViewPrefix = getIntent().getStringExtra("key_photo_view_prefix");
            if (!TextUtils.isEmpty(photoViewPrefix)) {
                // The value "http" means the paths are already full addresses, so they load with
                // no prefix; any other non-empty value replaces the default prefix as given.
                if (TextUtils.equals("http", photoViewPrefix)) {
                    mPhotoViewPrefix = "";
                } else {
                    mPhotoViewPrefix = photoViewPrefix;
                }
            }
            mIsForbidLongClick = getIntent().getBooleanExtra("key_forbid_click", false);
            // The last entry is dropped so that only images are paged: UploadConfirmActivity keeps
            // its add placeholder at the end of its list, and removing it keeps page indexes equal
            // to that list's indexes.
            mSelectedUploadTypeList.remove(mSelectedUploadTypeList.size() - 1);// 去除添加按钮
        }

        if (mSelectedUploadTypeList != null) {
            mCustomViewPagerInternal.setAdapter(mAdapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return mSelectedUploadTypeList.size();
                }

                @Override
                public View instantiateItem(ViewGroup container, int position) {
                    UploadType uploadType = mSelectedUploadTypeList.get(position);
                    // Each page is built fresh for its position, and the PhotoView fills the
                    // pager.
                    PhotoView photoView = new PhotoView(container.getContext());
                    BaseApplication.getApplicationInstance().displayImg(mPhotoViewPrefix + uploadType.getPath(),photoView);
                    container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    if (!mIsForbidLongClick) {
                        photoView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // 长按弹出删除弹框
                                mEasyPopupWindow = PopUpUtils.showPopUpBottom(R.layout.view_image_popupwindow_delete,
                                        PreviewImageActivity.this, findViewById(android.R.id.content), true, PreviewImageActivity.this);
                                return true;
                            }
                        });
                    }
                    // A single tap on any page closes the preview.
                    photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                        @Override
                        public void onViewTap(View view, float x, float y) {
                            finishActivity();
                        }
                    });
                    return photoView;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                // POSITION_NONE makes the pager throw away and rebuild every page on
                // notifyDataSetChanged, so after a deletion each page shows the entry now at its
                // index, not the removed image.
                @Override
                public int getItemPosition(Object object) {
                    return PagerAdapter.POSITION_NONE;
                }
            });

            // With one image the dots are hidden; otherwise the indicator is bound to the pager
            // along with the start index.
            if (mSelectedUploadTypeList.size() == 1) {
                mCirclePagerIndicator.setVisibility(View.GONE);
            } else {
                mCirclePagerIndicator.setVisibility(View.VISIBLE);
                mCirclePagerIndicator.setViewPager(mCustomViewPagerInternal, mStartPosition);
            }
        }
    }

    /**
     * 弹框子控件设置点击事件
     */
    @Override
    public void getChildView(int layoutResId, View contentView) {
        // Both popup buttons send their clicks to this activity's onClick.
        Button bt_delete_photo = (Button) contentView.findViewById(R.id.btn_delete_photo);
        Button bt_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
        bt_delete_photo.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_delete_photo) {
            // The index and the file are taken before the entry is removed, because after removal
            // the same index names the next image.
            final int currentItem = mCustomViewPagerInternal.getCurrentItem();
            final File file = new File(mSelectedUploadTypeList.get(currentItem).getPath());
            ThreadUtils.newThread(new Runnable() {
                @Override
                public void run() {
                    // Off the main thread, the media-store row for the absolute path is deleted, a
                    // scan broadcast is sent for that path, and then the file itself is deleted.
                    if (file != null) {
                        // 更新相册
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                        file.delete();
                    }
                }
            });

            // Later entries shift down by one: deleting index 1 of [A, B, C] leaves [A, C], and
            // the pager shows C at index 1.
            mSelectedUploadTypeList.remove(currentItem);
            if (mSelectedUploadTypeList.size() > 0) {
                mAdapter.notifyDataSetChanged();
                mCirclePagerIndicator.notifyDataSetChanged();
            } else {
                // Deleting the last remaining image closes the preview.
                finishActivity();
            }

            // 通过eventBus发送消息
            UploadImageEvent uploadImageEvent = new UploadImageEvent(currentItem + "");
            EventBus.getDefault().post(uploadImageEvent);
        } else if (id == R.id.btn_cancel) {
        }
        // The popup closes after either delete or cancel.
        if (mEasyPopupWindow != null && mEasyPopupWindow.isShowing()) {
            mEasyPopupWindow.dismiss();
        }
    }
}
