/*
 * Provides a horizontal-screen base fragment whose fixed layout has a picture area on the left and
 * a container that takes a subclass's own layout. initView inflates the layout id from
 * getContentPicId and looks up the picture, the quality text and the container in the base layout.
 * It then adds the inflated view to the container and passes it to initRightView so the subclass
 * can bind its widgets.
 */
package com.synelio.common.fragment.base_horizontal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseHorScreenFragment;
import com.synelio.common.bean.response.CommonClass;

/**
 * 带左侧图片的界面的基类Fragment,拥有左侧的空间.
 */
public abstract class BaseHorPicFragmernt extends BaseHorScreenFragment {
    LayoutInflater mInflater;
    protected ImageView mIvBasePic;
    private RelativeLayout mRlPicContent;
    protected TextView qualitTextview;

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_base_hor_pic;
    }

    @Override
    public void initView(View view) {
        mInflater = LayoutInflater.from(mActivity);
        // With a null parent the root layout params in the subclass XML are dropped, so the view
        // gets the container's default params when addView attaches it below.
        View rightView = mInflater.inflate(getContentPicId(), null);
        mIvBasePic = (ImageView) view.findViewById(R.id.iv_base_pic);
        mRlPicContent = (RelativeLayout) view.findViewById(R.id.rl_pic_content);
        qualitTextview = (TextView) view.findViewById(R.id.textview_imgviewbtn);
        mRlPicContent.addView(rightView);
        // Runs last, so subclasses can already use mIvBasePic and qualitTextview when binding
        // their own widgets.
        initRightView(rightView);
    }

    /***
     * 初始化右边的控件
     */
    protected abstract void initRightView(View view);

    /***
     * 添加到右侧的fragment内容.
     */
    public abstract int getContentPicId();

    @Override
    public void onSuccess(CommonClass result, int what) {

    }

}
