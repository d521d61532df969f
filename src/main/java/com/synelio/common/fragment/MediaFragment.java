/*
 * Demo screen that builds sample image lists and opens CustomPreviewImageActivity to preview them.
 * onActivityCreated runs initView, initData and initEvent in that order. initView finds the views
 * and creates empty lists, initData fills the lists with fixed URLs and loads the thumbnail, and
 * initEvent attaches the two click handlers. The button sends a five-entry list, while tapping the
 * thumbnail sends a one-entry list plus the thumbnail URL.
 */
package com.synelio.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.activity.base.BaseFragment;
import com.synelio.common.activity.media.CustomPreviewImageActivity;
import com.synelio.common.bean.media.UploadType;
import com.synelio.common.tools.ThreadUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Des:图片预览测试
 */
@Route(path = "/CommonLib/MediaFragment")
public class MediaFragment extends BaseFragment {


    /**
     * 多图预览按钮
     */
    private Button mPreviewGroupBtn;
    /**
     * 多图预览按钮数据集合
     */
    private List<UploadType> mPreviewGroupList;
    /**
     * Shows the small image from mThumbImgUrl; tapping it opens the single-image preview.
     */
    private ImageView mPreviewThumbImg;
    /**
     * 单图预览集合
     */
    private List<UploadType> mPreviewThumbList;
    /**
     * The small image shown in the ImageView, also passed to the preview as its thumbnail.
     */
    private String mThumbImgUrl;
    /**
     * The full-size image that the single-image preview opens.
     */
    private String mOriginImgUrl;


    /**
     * Kept from onCreateView so that initView can find child views after the activity is created.
     */
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_media, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initData adds to lists that initView creates, and initEvent uses
        // views that initView finds.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mPreviewGroupBtn = (Button) findView(mRootView, R.id.btn_preview_group);
        mPreviewThumbImg = (ImageView) findView(mRootView, R.id.iv_preview_thumb);
        // CENTER_INSIDE scales the image down to fit the view while keeping its aspect ratio, and
        // never enlarges it.
        mPreviewThumbImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        //初始化数据
        mPreviewGroupList = new ArrayList<>();
        mPreviewThumbList = new ArrayList<>();
    }

    private void initData() {
        // Adds five entries that all share one URL, so the group preview pages through five copies
        // of the same picture.
        for (int i = 0; i < 5; i++) {
            UploadType uploadType = new UploadType();
            uploadType.setUrl("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1516795707512&di=4d345439eea87de182e09f6405931c02&imgtype=0&src=http%3A%2F%2Fi2.hdslb.com%2Fbfs%2Farchive%2F03337ac7688ba0718adb90b65b8f57232dfedbf3.jpg");
            mPreviewGroupList.add(uploadType);
        }
        mThumbImgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1516888646039&di=64a38f090914eaa0f0029d7cab5a2fc1&imgtype=0&src=http%3A%2F%2Fimg4.duitang.com%2Fuploads%2Fitem%2F201405%2F22%2F20140522165207_jtUkY.thumb.200_200_c.jpeg";
        mOriginImgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1516888429795&di=d95cbc1d4f9871664d09f843adb340e7&imgtype=0&src=http%3A%2F%2Fimg5.duitang.com%2Fuploads%2Fitem%2F201501%2F17%2F20150117230303_RFeVm.jpeg";
        // The one-entry list holds the full-size URL while the ImageView shows the thumbnail URL;
        // the preview receives both.
        UploadType uploadType = new UploadType();
        uploadType.setUrl(mOriginImgUrl);
        mPreviewThumbList.add(uploadType);
        //请求图片数据
        BaseApplication.getApplicationInstance().displayImg(mThumbImgUrl, mPreviewThumbImg);

    }

    private void initEvent() {
        mPreviewGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, CustomPreviewImageActivity.class);
                // The cast lets putExtra take the list as a Serializable. The list is an ArrayList
                // created in initView.
                intent.putExtra("key_preview_image_list",(Serializable) mPreviewGroupList);
                startActivity(intent);
            }
        });

        mPreviewThumbImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThreadUtils.newThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mActivity, CustomPreviewImageActivity.class);
                        intent.putExtra("key_preview_image_list",(Serializable) mPreviewThumbList);
                        // Only this preview also passes key_preview_image_thumb_url, next to its
                        // one-entry list.
                        intent.putExtra("key_preview_image_thumb_url",mThumbImgUrl);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    public void setTitle() {
        mActivity.setTitle("多媒体组件");
    }

    /**
     * Sends no request, because initData builds all data locally.
     */
    @Override
    public void requestDatas() {

    }
}
