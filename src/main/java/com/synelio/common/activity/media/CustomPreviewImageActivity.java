/*
 * Full-screen pager that previews a list of UploadType images passed in the intent; each page
 * shows a network URL or a local path, and a tap on any image closes the screen. initData reads
 * the list and options, drops a trailing entry that has neither URL nor path, and builds an
 * adapter whose pages take one of two forms. One form layers a thumbnail under a zoomable original
 * while the original loads; the other is a single zoomable view. Long-pressing opens a bottom menu
 * that can save the image to the gallery or broadcast its position as the main image. onDestroy
 * broadcasts UploadImagePreviewAction so that listeners learn the preview has closed.
 */
package com.synelio.common.activity.media;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseActivity;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.bean.BottomDialogBean;
import com.synelio.common.bean.media.UploadType;
import com.synelio.common.custom_widget.CustomViewPagerInternal;
import com.synelio.common.tools.BottomDialogTools;
import com.synelio.common.tools.FileUtils;
import com.synelio.common.tripartite_widget.photoview.PhotoView;
import com.synelio.common.tripartite_widget.photoview.PhotoViewAttacher;
import com.synelio.common.tripartite_widget.viewindicator.TextPageIndicator;

import java.util.List;

/**
 * <pre>
 *     desc   : 自定义图片预览界面
 * </pre>
 */
public class CustomPreviewImageActivity extends BaseActivity {

    //选中图片列表
    public static final String KEY_PREVIEW_IMAGE_LIST = "key_preview_image_list";
    //开始预览图片位置的索引
    public static final String KEY_PREVIEW_START_POSITION = "key_preview_start_position";
    //是否禁用预览界面的长按功能
    public static final String KEY_PREVIEW_FORBID_LONG_CLICK = "key_preview_forbid_long_click";
    //预览图片界面的缩略图路径（用于在没有加载出原图的时候显示）
    public static final String KEY_PREVIEW_IMAGE_THUMB_URL = "key_preview_image_thumb_url";
    //长按图片后是否显示设为主图按钮（保存/设为主图/取消）
    public static final String KEY_PREVIEW_SHOW_MAIN_VIEW = "key_preview_show_main_view";

    /**
     * ViewPager subclass holding one page per image; it receives its adapter in initData.
     */
    private CustomViewPagerInternal mCustomViewPagerInternal;
    private TextPageIndicator mTextPageIndicator;

    /**
     * Deserialized from the intent and shortened by at most one trailing placeholder; when the
     * extra is missing it is null, no adapter is set and the pager stays empty.
     */
    private List<UploadType> mSelectedUploadTypeList;
    /**
     * Zero-based page to start on, derived from the one-based extra: 3 becomes 2, and a missing
     * extra (default 1) becomes 0.
     */
    private int mStartPosition;
    /**
     * When true, no long-press menu is attached in either page form.
     */
    private boolean mForbidLongClick = false;
    /**
     * One thumbnail URL shared by every page rather than set per item; any non-empty value
     * switches all pages to the layered form.
     */
    private String mThumbUrl;
    /**
     * Defaults to true when the extra is absent; only the single-view form reads it.
     */
    private boolean mShowMainView;  //是否显示设为主图按钮

    /**
     * Used only by the Save menu items to write bitmaps to the gallery.
     */
    private FileUtils mFileUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_preview_image);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The broadcast goes out after super.onDestroy however the page was closed, including by
        // the back key, an image tap or the set-as-main item, so a receiver of
        // UploadImageMainAction also gets this one afterwards.
        super.onDestroy();
        //发送预览结束广播
        Intent intent = new Intent("UploadImagePreviewAction");
        sendBroadcast(intent);
    }

    private void initView() {
        mCustomViewPagerInternal = (CustomViewPagerInternal) findViewById(R.id.view_pager);
        mTextPageIndicator = (TextPageIndicator) findViewById(R.id.page_indicator);
        mFileUtils = new FileUtils();
    }

    /**
     * 加载选中图片列表到ViewPager中显示
     */
    private void initData() {
        if (getIntent() != null) {
            // The list arrives as a Serializable extra and is cast unchecked; a wrong element type
            // would only fail when an element is read.
            mSelectedUploadTypeList = (List<UploadType>) getIntent().getSerializableExtra(KEY_PREVIEW_IMAGE_LIST);
            // Callers send the page number (index + 1).
            mStartPosition = getIntent().getIntExtra(KEY_PREVIEW_START_POSITION, 1) - 1;
            mForbidLongClick = getIntent().getBooleanExtra(KEY_PREVIEW_FORBID_LONG_CLICK, false);
            mThumbUrl = getIntent().getStringExtra(KEY_PREVIEW_IMAGE_THUMB_URL);
            // Unlike the other flags, this one defaults to true.
            mShowMainView = getIntent().getBooleanExtra(KEY_PREVIEW_SHOW_MAIN_VIEW, true);

            //选中图片列表中最后一个元素既没有网络路径又没有本地路径时，将其移除
            if (mSelectedUploadTypeList != null && !mSelectedUploadTypeList.isEmpty()) {
                // Only the last element is checked. A list of four whose fourth item has neither
                // URL nor path pages through three images, while an empty item elsewhere stays and
                // shows a blank page.
                UploadType uploadType = mSelectedUploadTypeList.get(mSelectedUploadTypeList.size() - 1);
                if (TextUtils.isEmpty(uploadType.getUrl()) && TextUtils.isEmpty(uploadType.getPath())) {
                    mSelectedUploadTypeList.remove(mSelectedUploadTypeList.size() - 1);
                }
            }
        }

        if (mSelectedUploadTypeList != null) {
            // instantiateItem builds pages on demand and reads the list directly, so an item
            // removed above never gets a page.
            mCustomViewPagerInternal.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return mSelectedUploadTypeList.size();
                }

                @Override
                public View instantiateItem(ViewGroup container, final int position) {
                    // position is final so the long-press and set-as-main callbacks can still use
                    // it after this method returns.
                    final UploadType uploadType = mSelectedUploadTypeList.get(position);
                    View view;
                    if (!TextUtils.isEmpty(mThumbUrl)) {
                        // The thumbnail view is added first and the PhotoView second, so the
                        // original is drawn over the thumbnail and the thumbnail shows through
                        // until the original has content.
                        RelativeLayout relativeLayout = new RelativeLayout(container.getContext());
                        //展示缩略图
                        final ImageView thumbView = new ImageView(container.getContext());
                        //展示原图
                        final PhotoView originView = new PhotoView(container.getContext());
                        relativeLayout.addView(thumbView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        relativeLayout.addView(originView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        if (!TextUtils.isEmpty(uploadType.getPath())) {
                        }
                        // In this form the thumbnail and the original are loaded only when the
                        // item has a URL.
                        if (!TextUtils.isEmpty(uploadType.getUrl())) {
                            BaseApplication.getApplicationInstance().displayImg(mThumbUrl, thumbView);
                            // Every listener path below (completion, failure, cancellation)
                            // dismisses the progress dialog; because ViewPager builds neighbouring
                            // pages too, several loads may open and close it in turn.
                            showProgressDialog();
                            BaseApplication.getApplicationInstance().displayImg(uploadType.getUrl(), originView, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    dismissProgress();
                                    // The thumbnail is hidden only on success; after a failure or
                                    // cancellation it stays visible as the fallback.
                                    thumbView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    dismissProgress();
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    dismissProgress();
                                }
                            });
                        }
                        container.addView(relativeLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        // This form's menu has Save at index 0 and Cancel at index 1; Cancel needs
                        // nothing beyond the dismiss done for every item.
                        if (!mForbidLongClick) {
                            originView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    BottomDialogTools.showBottomDialogText(CustomPreviewImageActivity.this, true, new BottomDialogTools.BottomDialogAdapter.OnPopupClickListener() {
                                        @Override
                                        public void onClick(int itemPosition, Dialog dialog) {
                                            dialog.dismiss();
                                            switch (itemPosition) {
                                                //保存
                                                case 0:
                                                    // Saves the original network image by its URL; a
                                                    // null bitmap, such as from a failed load, skips the
                                                    // save without notice.
                                                    Bitmap bitmap = BaseApplication.getApplicationInstance().loadImage(uploadType.getUrl());
                                                    if (bitmap != null) {
                                                        mFileUtils.saveImageToGallery(CustomPreviewImageActivity.this, bitmap);
                                                    }
                                                    break;
                                            }

                                        }
                                    }, new BottomDialogBean<>(getString(R.string.preview_photo_save)), new BottomDialogBean<>(getString(R.string.edit_photo_cancel)));
                                    return true;
                                }
                            });
                        }

                        // A single tap on the image closes the preview.
                        originView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                            @Override
                            public void onViewTap(View view, float x, float y) {
                                finishActivity();
                            }
                        });
                        view = relativeLayout;
                    } else {
                        //加载显示一张普通的图片
                        PhotoView photoView = new PhotoView(container.getContext());
                        //有本地路径时加载本地图片
                        if (!TextUtils.isEmpty(uploadType.getPath())) {
                            BaseApplication.getApplicationInstance().displayImg("file://" + uploadType.getPath(), photoView);
                        }
                        // When an item has both, the URL load is issued after the local one, on
                        // the same view.
                        if (!TextUtils.isEmpty(uploadType.getUrl())) {
                            BaseApplication.getApplicationInstance().displayImg(uploadType.getUrl(), photoView);
                        }
                        container.addView(photoView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        if (!mForbidLongClick) {
                            // The two long-press variants differ only in their menu: with
                            // mShowMainView it offers Save (0), Set as main (1) and Cancel (2),
                            // otherwise Save (0) and Cancel (1).
                            if (mShowMainView) {
                                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        BottomDialogTools.showBottomDialogText(CustomPreviewImageActivity.this, true, new BottomDialogTools.BottomDialogAdapter.OnPopupClickListener() {
                                            @Override
                                            public void onClick(int itemPosition, Dialog dialog) {
                                                dialog.dismiss();
                                                switch (itemPosition) {
                                                    //保存
                                                    case 0:
                                                        // Prefers the URL and falls back to the local file
                                                        // URI, matching how the page was loaded.
                                                        Bitmap bitmap = BaseApplication.getApplicationInstance().loadImage(!TextUtils.isEmpty(uploadType.getUrl()) ? uploadType.getUrl() : "file://" + uploadType.getPath());
                                                        if (bitmap != null) {
                                                            mFileUtils.saveImageToGallery(CustomPreviewImageActivity.this, bitmap);
                                                        }
                                                        break;

                                                    //设为主图
                                                    case 1:
                                                        // position indexes the list after the trailing
                                                        // placeholder was removed; it still equals the
                                                        // caller's index, because only the last element can
                                                        // be dropped.
                                                        finishActivity();
                                                        Intent intent = new Intent("UploadImageMainAction");
                                                        intent.putExtra("key_upload_image_main_position", position);
                                                        sendBroadcast(intent);
                                                        break;
                                                }
                                            }
                                        }, new BottomDialogBean<>(getString(R.string.preview_photo_save)), new BottomDialogBean<>(getString(R.string.preview_photo_main)), new BottomDialogBean<>(getString(R.string.edit_photo_cancel)));
                                        return true;
                                    }
                                });
                            } else {
                                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        BottomDialogTools.showBottomDialogText(CustomPreviewImageActivity.this, true, new BottomDialogTools.BottomDialogAdapter.OnPopupClickListener() {
                                            @Override
                                            public void onClick(int itemPosition, Dialog dialog) {
                                                dialog.dismiss();
                                                switch (itemPosition) {
                                                    //保存
                                                    case 0:
                                                        // Same URL-first choice as in the set-as-main
                                                        // variant.
                                                        Bitmap bitmap = BaseApplication.getApplicationInstance().loadImage(!TextUtils.isEmpty(uploadType.getUrl()) ? uploadType.getUrl() : "file://" + uploadType.getPath());
                                                        if (bitmap != null) {
                                                            mFileUtils.saveImageToGallery(CustomPreviewImageActivity.this, bitmap);
                                                        }
                                                        break;
                                                }

                                            }
                                        }, new BottomDialogBean<>(getString(R.string.preview_photo_save)), new BottomDialogBean<>(getString(R.string.edit_photo_cancel)));
                                        return true;
                                    }
                                });
                            }
                        }
                        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                            @Override
                            public void onViewTap(View view, float x, float y) {
                                finishActivity();
                            }
                        });
                        view = photoView;
                    }
                    return view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // instantiateItem returns the page view itself, so the object is the view to
                    // remove.
                    container.removeView((View) object);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // Identity check, valid because each page's key object is its own view.
                    return view == object;
                }

                @Override
                public int getItemPosition(Object object) {
                    // POSITION_NONE makes the pager drop and rebuild every page on
                    // notifyDataSetChanged instead of keeping the existing views.
                    return PagerAdapter.POSITION_NONE;
                }
            });
            // With exactly one image the indicator is hidden; any other size, zero included, shows
            // it and binds it to the pager. mStartPosition is passed only here, so a one-image
            // list never uses it.
            if (mSelectedUploadTypeList != null && mSelectedUploadTypeList.size() == 1) {
                mTextPageIndicator.setVisibility(View.GONE);
            } else {
                mTextPageIndicator.setVisibility(View.VISIBLE);
                mTextPageIndicator.setViewPager(mCustomViewPagerInternal, mStartPosition);
            }
        }
    }
}
