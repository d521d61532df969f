/*
 * Lets the user look up a friend by phone number. A text watcher keeps the Find button enabled
 * only while the field holds exactly 11 characters, and shows a matching hint or error. Find posts
 * the number to the checkFriends API with request id 0. onSuccess then routes by the returned
 * code: "0" opens the search-result screen with the parsed friend, "2011004" opens the status
 * screen, and three other codes show an error under the input.
 */
package com.synelio.common.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.CheckFriendsBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.common.Common;
import com.synelio.common.custom_widget.ClearEditText;
import com.synelio.common.custom_widget.textinput.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加好友
 */
public class AddFriendsFragment extends BaseTitleFragment implements View.OnClickListener {


    private TextInputLayout mInputTitleTil;
    private ClearEditText mInputCet;
    private Button mFindBtn;
    private TextView mToInviteBtn;
    /**
     * Parsed from the lookup response and handed on to AddFriendsSearchFragment; it is replaced on
     * each successful lookup.
     */
    private CheckFriendsBean mCheckFriendsBean;//查找好友信息

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.find_btn) {
            //查找按钮
            if (Common.getInstance().isNotFastClick()) {
                checkFriends();
            }
        } else if (id == R.id.to_invite_btn) {
            //邀请注册
            if (Common.getInstance().isNotFastClick()) {
                Bundle bundle = new Bundle();
                bundle.putString("from", "AddFriendsFragment");
                pushFragment("/UserCenter/InviteRegisterFragment", bundle, true);
            }
        }
    }

    /**
     * Overridden with an empty body, so whatever the base setTitle does is skipped here.
     */
    @Override
    public void setTitle() {
        // do nothing //不设置title
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_add_friends;
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.add_friends);
    }

    /**
     * 查找好友请求
     */
    private void checkFriends() {
        // The raw field text is sent as it is; the button state set by the watcher is the only
        // length control before this call.
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("mobile", mInputCet.getText().toString());
        // Request id 0 ties the response to case 0 in onSuccess.
        httpPost("router/api?method=cmPersonFriend.checkFriends&version=1.0.0", mParams, 0);
    }


    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        Bundle bundle;
        AddFriendsSearchFragment addFriendsSearchFragment;
        switch (what) {
            // Codes not listed in this branch leave the screen unchanged.
            case 0:
                if (TextUtils.equals("0", commonClass.getCode())) {
                    //跳转查询到好友页面
                    mCheckFriendsBean = JSONObject.parseObject(commonClass.getData().toString(), CheckFriendsBean.class);
                    addFriendsSearchFragment = new AddFriendsSearchFragment();
                    bundle = new Bundle();
                    // The code passed on is always "0" in this branch; the search screen later
                    // forwards it to the status screen, which reads it as success.
                    bundle.putString("code", commonClass.getCode());
                    bundle.putSerializable("bean", mCheckFriendsBean);
                    addFriendsSearchFragment.setArguments(bundle);
                    pushFragment(addFriendsSearchFragment, true);

                } else if (TextUtils.equals("2011004", commonClass.getCode())) {
                    AddFrendsStatusFragment addFrendsStatusFragment = new AddFrendsStatusFragment();
                    bundle = new Bundle();
                    bundle.putString("code", commonClass.getCode());
                    addFrendsStatusFragment.setArguments(bundle);
                    pushFragment(addFrendsStatusFragment, true);

                } else if (TextUtils.equals("2011005", commonClass.getCode())) {
                    //你不能添加本人为好友
                    mInputTitleTil.setStateWrong(getString(R.string.error_code_2011005_msg));

                } else if (TextUtils.equals("2011006", commonClass.getCode())) {
                    //对方不接受你的好友请求
                    mInputTitleTil.setStateWrong(getString(R.string.error_code_2011006_msg));

                } else if (TextUtils.equals("2011003", commonClass.getCode())) {
                    //2011003 手机号格式错误
                    mInputTitleTil.setStateWrong(getString(R.string.error_code_2011003_msg));

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestDatas() {
        //弹出软键盘
        showSoftKeyBoard(mInputCet);
        // Resets the hint and disables Find, the same state the watcher gives an empty field; it
        // uses the views bound in initView, so initView must have run first.
        mInputTitleTil.setStateNormal(getString(R.string.adverse_phone));
        mFindBtn.setEnabled(false);
        //禁止查找按钮
    }

    @Override
    public void initView(View parentView) {
        mInputTitleTil = (TextInputLayout) parentView.findViewById(R.id.input_title_til);
        mInputCet = (ClearEditText) parentView.findViewById(R.id.input_cet);
        mFindBtn = (Button) parentView.findViewById(R.id.find_btn);
        mToInviteBtn = (TextView) parentView.findViewById(R.id.to_invite_btn);

        mFindBtn.setOnClickListener(this);
        mToInviteBtn.setOnClickListener(this);
        // 根据输入的手机号长度切换查找按钮和提示状态
        mInputCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An 11-character entry counts as complete. An empty field restores the normal
                // hint but keeps the button disabled.
                if (s.length() == 11 || s.length() == 0) {
                    // With length 11 this enables Find; with length 0 it disables it, so clearing
                    // the field after typing 11 digits turns Find off again.
                    mFindBtn.setEnabled(s.length() == 11);
                    mInputTitleTil.setStateNormal(getString(R.string.adverse_phone));
                } else if (s.length() > 0 && s.length() < 11) {
                    // Lengths 1 to 10, for example 7 typed digits, keep Find off and ask for the
                    // rest of the number.
                    mFindBtn.setEnabled(false);
                    //请补充完整的手机号
                    mInputTitleTil.setStateWrong(getString(R.string.pls_completion_phone));
                } else if (s.length() > 11) {
                    // Twelve or more characters are treated as a wrong number rather than an
                    // incomplete one.
                    mFindBtn.setEnabled(false);
                    //请录入正确的手机号
                    mInputTitleTil.setStateWrong(getString(R.string.pls_completion_phone_number));
                }

            }
        });
    }


}
