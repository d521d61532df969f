/*
 * Shows the friend found by a lookup and lets the user confirm adding them. requestDatas reads the
 * lookup code and a CheckFriendsBean from the arguments, then fills the avatar, name and phone.
 * The confirm button posts friendId and personName to confirmAddFriends with request id 0. A "0"
 * reply opens the status screen.
 */
package com.synelio.common.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.CheckFriendsBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.common.Common;
import com.synelio.common.custom_widget.CircleImageView;
import com.synelio.common.tools.rsa.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询好友-视图展示
 */
public class AddFriendsSearchFragment extends BaseTitleFragment implements View.OnClickListener {

    private CircleImageView mImgView;
    private TextView mNameTv;
    private TextView mPhoneTv;
    private Button mSureBtn;
    /**
     * Holds the lookup's code, not the confirm reply's code, and this is the value the status
     * screen receives.
     */
    private String code;
    /**
     * Set only in requestDatas; confirmAddFriends reads it, so confirming relies on the bean
     * argument being present.
     */
    private CheckFriendsBean bean;


    @Override
    public int getContentId() {
        return R.layout.fragment_add_friends_search;
    }

    @Override
    public void initView(View parentView) {
        mImgView = (CircleImageView) parentView.findViewById(R.id.img_view);
        mNameTv = (TextView) parentView.findViewById(R.id.name_tv);
        mPhoneTv = (TextView) parentView.findViewById(R.id.phone_tv);
        mSureBtn = (Button) parentView.findViewById(R.id.sure_btn);

        mSureBtn.setOnClickListener(this);
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.add_friends);
    }

    /**
     * 确认添加好友接口
     */
    private void confirmAddFriends() {
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("friendId", bean.getFriendId());
        mParams.put("personName", bean.getPersonName());
        httpPost("router/api?method=cmPersonFriend.confirmAddFriends&version=1.0.0", mParams, 0);
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        switch (what) {
            case 0:
                if (TextUtils.equals("0", commonClass.getCode())) {
                    AddFrendsStatusFragment addFrendsStatusFragment = new AddFrendsStatusFragment();
                    Bundle bundle = new Bundle();
                    // Forwards the stored lookup code. That code is "0" when AddFriendsFragment
                    // opened this screen, so the status screen shows its success panel.
                    bundle.putString("code", code);
                    addFrendsStatusFragment.setArguments(bundle);
                    pushFragment(addFrendsStatusFragment, true);
                }
                // A reply code other than "0" leaves the screen as it is.
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sure_btn) {
            //确认添加好友
            if (Common.getInstance().isNotFastClick()) {
                confirmAddFriends();
            }
        }
    }

    @Override
    public void requestDatas() {
        super.requestDatas();
        Bundle bundle = getArguments();
        code = bundle.getString("code");
        bean = (CheckFriendsBean) bundle.getSerializable("bean");
        // With no bean, the views keep their layout defaults.
        if (bean != null) {
            // Falls back to the placeholder when isNoneNullString rejects the URL or the URL
            // contains "temp". Because of the ||, contains is only reached for a URL that passed
            // the first check.
            if (!StringUtils.isNoneNullString(bean.getFaceUrl()) || bean.getFaceUrl().contains("temp")) {
                mImgView.setImageResource(R.drawable.picture_bg);
            } else {
                url2Drawable(bean.getFaceUrl(), mImgView);
            }
            mNameTv.setText(bean.getPersonName());
            mPhoneTv.setText(bean.getMobile());
        }
    }

    private void url2Drawable(String url, ImageView mImageView) {
        BaseApplication.getApplicationInstance().displayImg(url, mImageView);

    }

}
