/*
 * Collects a tag name and an optional set of selected items, checks the name as it is typed, and
 * posts both to the tagManage.addOrUpdateTag API. Tapping the selection row pushes the screen from
 * getAddSignPath with the current selection, and an AddBackEvent later refreshes the selection
 * label from mSelectedList using getUnit. loadDatas creates the two lists and reads businessId,
 * tagType and providerType from the arguments, and every request and bundle here forwards these
 * three values. On a "0" response the form is reset and the screen from getSuccessSignPath is
 * pushed with the selection count. Leaving with input still present asks for confirmation first.
 */
package com.synelio.common.fragment.basesign;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.basesign.AddPowerBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.custom_widget.ClearEditText;
import com.synelio.common.custom_widget.textinput.TextInputLayout;
import com.synelio.common.eventbus_event.basesign.AddBackEvent;
import com.synelio.common.tools.CheckUtils;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses supply the navigation paths and the labels; the form, the validation and the request
 * are shared here.
 */
public abstract class BaseCreateSignFragment extends BaseTitleFragment implements View.OnClickListener, TextWatcher {

    private ClearEditText mCetSignName;
    private TextView mTvConnectTypeName;
    private TextView mTvChoose;
    private TextInputLayout mTilSignName;
    /**
     * Scratch list for the relatedIds request field, rebuilt from mSelectedList on each save.
     */
    private ArrayList<String> mRelatedIdList;
    /**
     * Items chosen on the add screen; sent in bundles as a Serializable and cleared after a
     * successful save.
     */
    private ArrayList<AddPowerBean.ListBean> mSelectedList;
    /**
     * Read once in loadDatas and forwarded unchanged to the API and to the pushed screens.
     */
    private String mBusinessId, mTagType, mProviderType;

    /**
     * Request code given to httpPost so that onSuccess can match the response.
     */
    private static final int ADD_OR_UPDATE_TAG = 0;

    @Override
    public int getContentId() {
        return R.layout.fragment_base_create_sign;
    }

    @Override
    public void initView(View view) {
        mTilSignName = (TextInputLayout) findView(view, R.id.til_sign_name);

        mCetSignName = (ClearEditText) findView(view, R.id.cet_sign_name);
        mTvConnectTypeName = (TextView) findView(view, R.id.tv_connect_type);
        mTvConnectTypeName.setText(getType());
        mTvChoose = (TextView) findView(view, R.id.tv_choose);
        RelativeLayout rlChoose = (RelativeLayout) findView(view, R.id.rl_choose);
        mBaseBottomActionBar.setVisibility(View.VISIBLE);
        // Only onPositionClick acts; the bar's single button is labelled save.
        mBaseBottomActionBar.initializeActionBar(mActivity, new BottomActionBar.OnClickListener() {
            @Override
            public void clickListener(int position, Dialog dialog, View view) {

            }

            @Override
            public void onPositionClick(int position) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("businessId", mBusinessId);
                map.put("providerType", mProviderType);
                // relatedIds is rebuilt from the current selection on every save, so items
                // deselected since the last save do not remain; for example, selected items A and
                // B give [A's relaContentId, B's relaContentId]. If either list is null, the key
                // is left out of the request.
                if (mRelatedIdList != null && mSelectedList != null) {
                    mRelatedIdList.clear();
                    for (int i = 0; i < mSelectedList.size(); i++) {
                        mRelatedIdList.add(mSelectedList.get(i).getRelaContentId());
                    }
                    map.put("relatedIds", mRelatedIdList);
                }
                // Sent trimmed, which matches the trimmed form that onTextChanged validated.
                map.put("tagName", mCetSignName.getText().toString().trim());
                map.put("tagType", mTagType);
                httpPost("router/api?method=tagManage.addOrUpdateTag&version=1.0.1", map, ADD_OR_UPDATE_TAG, true, null);
            }
        }, mActivity.getString(R.string.button_text_save));
        // Save starts disabled, and only onTextChanged enables it, once the name passes its
        // checks.
        mBaseBottomActionBar.getBtn(0).setEnabled(false);
        rlChoose.setOnClickListener(this);
        mCetSignName.addTextChangedListener(this);
    }

    @Override
    protected void loadDatas() {
        // Fresh lists are created each time, so a reloaded screen starts with no selection.
        mRelatedIdList = new ArrayList<>();
        mSelectedList = new ArrayList<>();
        if (getArguments() != null) {
            mBusinessId = getArguments().getString("businessId");
            mTagType = getArguments().getString("tagType");
            mProviderType = getArguments().getString("providerType");
        }
    }

    @Override
    public CharSequence getTitle() {
        return mActivity.getString(R.string.common_create_sign);
    }

    @Override
    public void onSuccess(CommonClass response, int what) {
        switch (what) {
            case ADD_OR_UPDATE_TAG:
                try {
                    // Only code "0" counts as success. Any other response that carries a message
                    // shows that message under the name field and disables save, so the name must
                    // be edited before it can be saved again.
                    if (response != null && "0".equals(response.getCode())) {
                        // The bundle is filled before the list is cleared, so selectCount is the
                        // count at the moment of saving; with 3 items selected, the success screen
                        // receives 3.
                        Bundle bundle = new Bundle();
                        bundle.putString("businessId", mBusinessId);
                        bundle.putSerializable("selectedList", mSelectedList);
                        bundle.putInt("selectCount", mSelectedList.size());
                        bundle.putString("tagType", mTagType);
                        bundle.putString("providerType", mProviderType);
                        // Clearing both fields resets the form, and it also lets onBackPressed pop
                        // without the dialog later, because empty text counts as no input.
                        mTvChoose.setText("");
                        mCetSignName.setText("");
                        mCetSignName.clearFocus();
                        mTilSignName.setStateNormal();
                        pushFragment(getSuccessSignPath(), bundle, true);
                        if (mSelectedList != null)
                            mSelectedList.clear();
                    } else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                        mTilSignName.setStateWrong(response.getMsg());
                        mBaseBottomActionBar.getBtn(0).setEnabled(false);
                    }
                } catch (Exception e) {
                    // Failures are only logged; the form keeps its contents.
                    LogUtils.showLog(e.toString());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_choose) {
            Bundle bundle = new Bundle();
            bundle.putString("businessId", mBusinessId);
            // The current selection is handed to the add screen together with the same identifiers
            // used in the save request.
            bundle.putSerializable("selectedList", mSelectedList);
            bundle.putString("tagType", mTagType);
            bundle.putString("providerType", mProviderType);
            pushFragment(getAddSignPath(), bundle, true);
        }
    }

    public abstract String getAddSignPath();

    public abstract String getSuccessSignPath();

    public abstract String getType();

    public abstract String getUnit();

    /**
     * The label shows the count followed by the subclass unit, for example 3 items give "3" plus
     * getUnit(). An empty selection shows the default prompt, which onBackPressed treats as no
     * input. mSelectedList must already exist, so loadDatas has to have run.
     */
    public void onEventMainThread(AddBackEvent event) {
        if (mSelectedList.size() > 0) {
            mTvChoose.setText(mSelectedList.size() + getUnit());
        } else {
            mTvChoose.setText(mActivity.getString(R.string.default_title_select_text));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field is neutral and save is off. The trimmed text must be at most 8
        // characters, or a too-long error is shown. Text within the limit then has to pass
        // CheckUtils.checkName. A field of only spaces is not empty, so it trims to "" and
        // checkName decides.
        if (!TextUtils.isEmpty(s)) {
            if (s.toString().trim().length() <= 8) {
                if (CheckUtils.checkName(s.toString().trim())) {
                    mTilSignName.setStateNormal();
                    mBaseBottomActionBar.getBtn(0).setEnabled(true);
                } else {
                    mTilSignName.setStateWrong(mActivity.getString(R.string.common_wrong_name));
                    mBaseBottomActionBar.getBtn(0).setEnabled(false);
                }
            } else {
                mTilSignName.setStateWrong(mActivity.getString(R.string.common_long_wrong_name));
                mBaseBottomActionBar.getBtn(0).setEnabled(false);
            }
        } else {
            mTilSignName.setStateNormal();
            mBaseBottomActionBar.getBtn(0).setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected boolean isBackReturn() {
        return true;
    }

    @Override
    protected void onBackPressed() {
        // Any text in the name field, or selection field text other than the default prompt, means
        // unsaved input, so confirmation is asked before leaving.
        if (TextUtils.isEmpty(mCetSignName.getText().toString().trim())
                && (TextUtils.isEmpty(mTvChoose.getText().toString().trim())
                || mActivity.getString(R.string.default_title_select_text).equals(mTvChoose.getText().toString()))) {
            popFragment();
        } else {
            showBackDialog();
        }
    }

    /**
     * Cancel only closes the dialog. Confirm closes it and pops this screen, which discards the
     * input.
     */
    private void showBackDialog() {
        new CustomDialog.Builder(mActivity).setTitle(mActivity.getString(R.string.common_ensure_back))
                .setContent(mActivity.getString(R.string.common_back_will_not_save_data))
                .setCancelBtnText(mActivity.getString(R.string.default_dialog_cancle_text))
                .setConfirmBtnText(mActivity.getString(R.string.default_dialog_confirm_text)).setOnlyTouchHide(false)
                .setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CustomDialog dialog, View v) {
                        dialog.dismiss();
                    }
                }).setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(CustomDialog dialog, View v) {
                dialog.dismiss();
                popFragment();
            }
        }).create().show();
    }
}
