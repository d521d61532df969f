/*
 * Edits or deletes one tag and the items related to it. loadDatas reads the caller's arguments and
 * fills the name field and count label, then requestDatas fetches the current relations into
 * mSelectedList and keeps a copy in mRequestSelList. The bottom bar posts delete or save requests,
 * and onSuccess routes each reply by its request code, closing the screen and posting
 * ReFreshLookEvent on success. The name watcher enables save only for valid names. Back compares
 * the name and selection with the loaded values before leaving, and subclasses supply the
 * selection route, dialog text, count unit and type label.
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

import com.alibaba.fastjson.JSON;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.basesign.AddPowerBean;
import com.synelio.common.bean.basesign.LookSignBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.custom_widget.ClearEditText;
import com.synelio.common.custom_widget.textinput.TextInputLayout;
import com.synelio.common.eventbus_event.basesign.AddBackEvent;
import com.synelio.common.eventbus_event.basesign.ReFreshLookEvent;
import com.synelio.common.tools.CheckUtils;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseModifySignFragment extends BaseTitleFragment implements View.OnClickListener, TextWatcher {
    /**
     * Request codes passed to httpPost and matched again in onSuccess to tell the three replies
     * apart.
     */
    private static final int ADD_OR_UPDATE_TAG = 0;
    private static final int DELETE_TAG = 1;
    private static final int HAVE_RELATED_AUTHORITY = 2;

    private TextInputLayout mTilSignName;
    private ClearEditText mCetSignName;
    private TextView mTvConnectTypeName;
    private TextView mTvChoose;
    /**
     * Ids sent as relatedIds on save, rebuilt from mSelectedList each time.
     */
    private ArrayList<String> mRelatedIdList;
    /**
     * Bean of the tag being edited, from the lookSignBean argument; when null, tagId and tagType
     * are left out of requests and back closes without checking for changes.
     */
    private LookSignBean.ListBean mListBean;
    /**
     * Tag type from the arguments, used only when there is no bean.
     */
    private String mTagType;
    private String mBusinessId;
    private String mProviderType;
    /**
     * Current relations; null until the listTagRelations reply parses, then used for the count
     * label, for relatedIds and as the selectedList handed to the selection screen.
     */
    private ArrayList<AddPowerBean.ListBean> mSelectedList;
    /**
     * Copy of the relations as first loaded, compared with mSelectedList on back to detect
     * changes.
     */
    private ArrayList<AddPowerBean.ListBean> mRequestSelList;

    @Override
    public int getContentId() {
        return R.layout.fragment_base_modify_sign;
    }

    @Override
    public void initView(View view) {
        mTilSignName = findView(view, R.id.til_sign_name);
        mCetSignName = findView(view, R.id.cet_sign_name);
        mTvConnectTypeName = findView(view, R.id.tv_connect_type);

        // The label comes from the subclass's getType.
        mTvConnectTypeName.setText(getType());

        mTvChoose = findView(view, R.id.tv_choose);
        RelativeLayout rlChoose = findView(view, R.id.rl_choose);

        // Position 0 is the delete button and position 1 the save button, in the order of the two
        // labels passed at the end of this call.
        mBaseBottomActionBar.initializeActionBar(mActivity, new BottomActionBar.OnClickListener() {
            @Override
            public void onPositionClick(int position) {
                if (position == 0) {
                    showDelDialog();
                } else if (position == 1) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("businessId", mBusinessId);
                    params.put("providerType", mProviderType);
                    // relatedIds, tagId and tagType are added only when an existing tag is edited
                    // and its relations have loaded; otherwise the request carries just
                    // businessId, providerType and tagName.
                    if (mListBean != null && mRelatedIdList != null && mSelectedList != null) {
                        // Cleared first so a second save does not append the same ids again.
                        mRelatedIdList.clear();
                        for (int i = 0; i < mSelectedList.size(); i++) {
                            mRelatedIdList.add(mSelectedList.get(i).getRelaContentId());
                        }
                        params.put("relatedIds", mRelatedIdList);
                        params.put("tagId", mListBean.getTagId());
                        params.put("tagType", mListBean.getTagType());
                    }
                    // The name is trimmed here, the same way onTextChanged trims it for
                    // validation.
                    params.put("tagName", mCetSignName.getText().toString().trim());
                    httpPost("router/api?method=tagManage.addOrUpdateTag&version=1.0.1", params, ADD_OR_UPDATE_TAG, true, null);
                }
            }

            @Override
            public void clickListener(int position, Dialog dialog, View view) {

            }
        }, mActivity.getString(R.string.common_del_sign), mActivity.getString(R.string.button_text_save));

        rlChoose.setOnClickListener(this);

        mCetSignName.addTextChangedListener(this);
    }

    @Override
    public CharSequence getTitle() {
        return mActivity.getString(R.string.common_modify_sign);
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    protected void loadDatas() {
        // Both lists exist before any reply arrives, so onBackPressed can read mRequestSelList's
        // size without a null check.
        mRelatedIdList = new ArrayList<>();
        mRequestSelList = new ArrayList<>();
        if (getArguments() != null) {
            mBusinessId = getArguments().getString("businessId");
            mListBean = (LookSignBean.ListBean) getArguments().getSerializable("lookSignBean");
            mTagType = getArguments().getString("tagType");
            mProviderType = getArguments().getString("providerType");
            if (mListBean != null) {
                mCetSignName.setText(mListBean.getTagName());
                // A count that is null, empty or "0" shows the default select prompt; a count of
                // "3" shows "3" followed by the subclass unit.
                if (!TextUtils.isEmpty(mListBean.getRelationItemsCount()) && !"0".equals(mListBean.getRelationItemsCount())) {
                    mTvChoose.setText(mListBean.getRelationItemsCount() + getUnit());
                } else {
                    mTvChoose.setText(mActivity.getString(R.string.default_title_select_text));
                }
            }
        }
    }

    @Override
    public void requestDatas() {
        Map<String, String> params = new HashMap<>();
        params.put("businessId", mBusinessId);
        params.put("providerType", mProviderType);
        // tagId is sent only for an existing tag, while tagType falls back to the tagType argument
        // when there is no bean.
        if (mListBean != null) {
            params.put("tagId", mListBean.getTagId());
        }
        if (mListBean != null) {
            params.put("tagType", mListBean.getTagType());
        } else {
            params.put("tagType", mTagType);
        }

        // The reply comes back in onSuccess under HAVE_RELATED_AUTHORITY.
        httpPost("router/api?method=tagManage.listTagRelations&version=1.0.1", params, HAVE_RELATED_AUTHORITY, false, null);
    }

    /**
     * Only the confirm button sends deleteTag, and its reply is handled under DELETE_TAG; cancel
     * just dismisses.
     */
    private void showDelDialog() {
        new CustomDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.confirm_delete))
                .setContent(getDelDialogContent())
                .setCancelBtnText(mActivity.getString(R.string.confirm_delete_cancel))
                .setConfirmBtnText(mActivity.getString(R.string.confirm_delete_confirm))
                .setOnlyTouchHide(false)
                .setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(final CustomDialog dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(CustomDialog dialog, View view) {
                        dialog.dismiss();
                        Map<String, Object> params = new HashMap<>();
                        params.put("businessId", mBusinessId);
                        params.put("providerType", mProviderType);
                        if (mListBean != null) {
                            params.put("tagId", mListBean.getTagId());
                            params.put("tagType", mListBean.getTagType());
                        }
                        httpPost("router/api?method=tagManage.deleteTag&version=1.0.1", params, DELETE_TAG, true, null);
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        switch (what) {
            case ADD_OR_UPDATE_TAG:
                try {
                    // A code of "0" means success: the screen closes and ReFreshLookEvent is
                    // posted. Otherwise a non-empty server message is shown as an error on the
                    // name field and save stays disabled until onTextChanged re-enables it.
                    if (commonClass != null && "0".equals(commonClass.getCode())) {
                        toast(mActivity.getString(R.string.common_save_success));
                        popFragment();
                        EventBus.getDefault().post(new ReFreshLookEvent());
                    } else {
                        if (commonClass != null && !TextUtils.isEmpty(commonClass.getMsg())) {
                            mTilSignName.setStateWrong(commonClass.getMsg());
                            mBaseBottomActionBar.getBtn(1).setEnabled(false);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.showLog(e.toString());
                }
                break;
            case DELETE_TAG:
                try {
                    if (commonClass != null && "0".equals(commonClass.getCode())) {
                        toast(mActivity.getString(R.string.common_sign_have_deleted));
                        popFragment();
                        EventBus.getDefault().post(new ReFreshLookEvent());
                    } else {
                        // A failed delete only shows the server message as a toast, and nothing
                        // when the message is empty.
                        if (commonClass != null && !TextUtils.isEmpty(commonClass.getMsg())) {
                            toast(commonClass.getMsg());
                        }
                    }
                } catch (Exception e) {
                    LogUtils.showLog(e.toString());
                }
                break;
            case HAVE_RELATED_AUTHORITY:
                try {
                    // The bar is made visible before parsing, so it appears even if parsing
                    // throws; such a failure is only logged and leaves mSelectedList and the copy
                    // unchanged.
                    mBaseBottomActionBar.setVisibility(View.VISIBLE);
                    mSelectedList = (ArrayList<AddPowerBean.ListBean>) JSON.parseArray(commonClass.getData().toString(), AddPowerBean.ListBean.class);
                    // The copy is a separate list holding the same elements, so later changes to
                    // mSelectedList's contents can be detected on back.
                    mRequestSelList.clear();
                    mRequestSelList.addAll(mSelectedList);
                } catch (Exception e) {
                    LogUtils.showLog(e.toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_choose) {
            Bundle bundle = new Bundle();
            bundle.putString("businessId", mBusinessId);
            // This is null if the relations reply has not been parsed yet.
            bundle.putSerializable("selectedList", mSelectedList);
            if (mListBean != null) {
                bundle.putString("tagType", mListBean.getTagType());
            } else {
                bundle.putString("tagType", mTagType);
            }
            bundle.putString("providerType", mProviderType);
            pushFragment(getAddSignPath(), bundle, true);
        }
    }

    /**
     * EventBus calls methods with this name on the main thread for each posted AddBackEvent. It
     * ignores the event's payload and redraws the count from mSelectedList: 2 items show "2" plus
     * the unit, and 0 items show the select prompt.
     */
    public void onEventMainThread(AddBackEvent event) {
        if (mSelectedList == null) {
            return;
        }
        if (mSelectedList.size() > 0) {
            mTvChoose.setText(mSelectedList.size() + getUnit());
        } else {
            mTvChoose.setText(mActivity.getString(R.string.default_title_select_text));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * An empty name keeps the normal state but disables save. A trimmed length over 8 shows the
     * too-long error, and otherwise CheckUtils.checkName decides. For example "  abcd  " trims to
     * 4 characters and is checked, while a 9-character name is rejected before checkName runs.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            if (s.toString().trim().length() <= 8) {
                if (CheckUtils.checkName(s.toString().trim())) {
                    mTilSignName.setStateNormal();
                    mBaseBottomActionBar.getBtn(1).setEnabled(true);
                } else {
                    mTilSignName.setStateWrong(mActivity.getString(R.string.common_wrong_name));
                    mBaseBottomActionBar.getBtn(1).setEnabled(false);
                }
            } else {
                mTilSignName.setStateWrong(mActivity.getString(R.string.common_long_wrong_name));
                mBaseBottomActionBar.getBtn(1).setEnabled(false);
            }
        } else {
            mTilSignName.setStateNormal();
            mBaseBottomActionBar.getBtn(1).setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected boolean isBackReturn() {
        return true;
    }

    /**
     * For an existing tag, the dialog appears when the trimmed name differs, the relation count
     * differs, or an originally loaded relation is missing from mSelectedList. contains is used,
     * so order is ignored: loaded [A, B] and current [B, A] close without a dialog. A new tag, or
     * relations that never loaded, close directly.
     */
    @Override
    protected void onBackPressed() {
        if (mListBean != null) {
            if (mCetSignName.getText().toString().trim().equals(mListBean.getTagName())) {
                if (mSelectedList != null) {
                    if (mSelectedList.size() == mRequestSelList.size()) {
                        // The loop bound is mSelectedList's size but it indexes mRequestSelList;
                        // the two sizes are equal here, so the index stays in range.
                        for (int i = 0; i < mSelectedList.size(); i++) {
                            if (!mSelectedList.contains(mRequestSelList.get(i))) {
                                showBackDialog();
                                return;
                            }
                        }
                        popFragment();
                    } else {
                        showBackDialog();
                    }
                } else {
                    popFragment();
                }
            } else {
                showBackDialog();
            }
        } else {
            popFragment();
        }
    }

    /**
     * Confirming leaves without sending anything, and cancel only dismisses the dialog.
     */
    private void showBackDialog() {
        new CustomDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.common_ensure_back))
                .setContent(mActivity.getString(R.string.common_back_will_not_save_data))
                .setCancelBtnText(mActivity.getString(R.string.default_dialog_cancle_text))
                .setConfirmBtnText(mActivity.getString(R.string.default_dialog_confirm_text))
                .setOnlyTouchHide(false)
                .setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(final CustomDialog dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(CustomDialog dialog, View view) {
                        dialog.dismiss();
                        popFragment();
                    }
                })
                .create()
                .show();
    }

    /**
     * Route of the screen that picks related items, opened from rl_choose with the arguments built
     * in onClick.
     */
    public abstract String getAddSignPath();

    /**
     * Body text of the delete confirmation dialog.
     */
    public abstract String getDelDialogContent();

    /**
     * Text appended to a related-item count in the choose label.
     */
    public abstract String getUnit();

    /**
     * Text shown in tv_connect_type when the view is built.
     */
    public abstract String getType();
}
