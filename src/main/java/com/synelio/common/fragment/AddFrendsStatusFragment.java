/*
 * Shows the result of an add-friend attempt, chosen by the "code" string in its arguments when
 * loadDatas runs. Code "0" shows the success panel and calls hideBackBt, and that panel's button
 * pops two fragments. Code "2011004" shows the error panel, whose button opens the invite-register
 * route. A click listener is attached only to the button of the panel being shown.
 */
package com.synelio.common.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.common.Common;

public class AddFrendsStatusFragment extends BaseTitleFragment implements View.OnClickListener {

    private RelativeLayout mSuccessContentRl;
    private Button mSuccessSureBtn;
    private RelativeLayout mErrorContentRl;
    private Button mErrorSureBtn;
    /**
     * Copied from the arguments in loadDatas; both senders in this document pass the code they got
     * from the friend lookup.
     */
    private String code;

    @Override
    public int getContentId() {
        return R.layout.fragment_add_friends_status;
    }

    @Override
    public void initView(View parentView) {
        mSuccessContentRl = (RelativeLayout) parentView.findViewById(R.id.success_content_rl);
        mSuccessSureBtn = (Button) parentView.findViewById(R.id.success_sure_btn);
        mErrorContentRl = (RelativeLayout) parentView.findViewById(R.id.error_content_rl);
        mErrorSureBtn = (Button) parentView.findViewById(R.id.error_sure_btn);
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.add_friends);
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.success_sure_btn) {
            if (Common.getInstance().isNotFastClick()) {
                // Popped twice so that this screen and the one below it both leave the stack.
                popFragment();
                popFragment();
            }
        } else if (id == R.id.error_sure_btn) {
            if (Common.getInstance().isNotFastClick()) {
                Bundle bundle = new Bundle();
                bundle.putString("from", "AddFrendsStatusFragment");
                pushFragment("/UserCenter/InviteRegisterFragment", bundle, true);
            }
        }
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        // Arguments must be set before loading; a code other than "0" or "2011004" changes no
        // visibility and attaches no listener.
        code = getArguments().getString("code");
        if (TextUtils.equals("0", code)) {
            //“成功”
            mSuccessContentRl.setVisibility(View.VISIBLE);
            mSuccessSureBtn.setText(getString(R.string.release_drawer_complete));
            mErrorContentRl.setVisibility(View.GONE);
            mSuccessSureBtn.setOnClickListener(this);
            //隐藏返回
            hideBackBt();
        } else if (TextUtils.equals("2011004", code)) {
            //邀请注册
            mSuccessContentRl.setVisibility(View.GONE);
            mErrorContentRl.setVisibility(View.VISIBLE);
            mErrorSureBtn.setOnClickListener(this);
        }
    }
}
