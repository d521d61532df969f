/*
 * Shows the user's contacts as a letter-indexed list. setType picks a mode, and the mode decides
 * which bottom bar shows, how item clicks behave and which list requestHttp fetches. requestDatas
 * starts the load, and onSuccess routes each reply by its request code: the friend list or, in
 * invite mode, the invitee list becomes ContactsBean rows that setData binds to a new adapter.
 * Touching the SectionBar scrolls to a letter's section while mHandler shows that letter briefly.
 * A long-press, when enabled, opens a delete popup whose confirm dialog posts a delete request,
 * and a successful reply removes the row at the stored position.
 */
package com.synelio.common.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.adapter.ContactsAdapter;
import com.synelio.common.bean.ContactsBean;
import com.synelio.common.bean.inviteperson.InvitePersonBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.constant.Constant;
import com.synelio.common.custom_widget.SectionBar;
import com.synelio.common.tools.DialogTools;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.ToastUtils;
import com.synelio.common.tools.rsa.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 通讯录联系人基类Fragment
 */

public class BaseContactsFragment extends BaseTitleFragment implements SectionBar.OnTouchLetterChangeListenner,
        View.OnClickListener, ContactsAdapter.OnItemClickListener, ContactsAdapter.OnItemLongClickListener {

    /**
     * Handler message ids: SCROLL_LETTER shows the touched letter and HIDE_LETTERS clears it.
     */
    private final int SCROLL_LETTER = 1;
    private final int HIDE_LETTERS = 2;
    /**
     * Request codes passed to httpPost and returned as what in onSuccess and onFail, so each reply
     * reaches its own branch.
     */
    private final int LOAD_CONSTANT = 333333;
    private final int INVITE_PERSON = 222222;
    private final int DELETE_CONSTANT = 4444444;
    /**
     * Gates itemLongClick; it is false by default, so no delete popup appears until
     * isLongClick(true) is called.
     */
    private boolean isLongClick;
    /**
     * Chooses the endpoint in requestHttp, the bottom bar in setType and the click handling in
     * itemClick; initView overwrites this starting value with CONTACTS_NORMAL.
     */
    private int mType = Constant.CONTACTS_RADIO;  //0是邀请我的，1是普通，2是单选，3是多选
    protected ContactsAdapter mAdapter;
    private ListView mLvContent;
    private SectionBar mSBIndex;
    private Button mBtnAddFriends;
    private RelativeLayout mRlNormal;
    private RelativeLayout mRlMulti;
    private TextView mTvSelectNum;
    private Button mBtnMultiConfirm;
    /**
     * Rebuilt by checkSelectNum from the beans flagged as selected; it is created in requestDatas.
     */
    protected List<ContactsBean> mSelectList;
    private PopupWindow mPopupWindow;
    /**
     * The list last passed to setData; searchClick hands it to the search screen and deleteSuccess
     * removes rows from it by index.
     */
    private ArrayList<ContactsBean> mDataList;
    /**
     * Row index of the contact being deleted, stored by deleteItem and read by deleteSuccess; it
     * is -1 until a delete is started.
     */
    private int mPosition = -1;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_LETTERS:
                    mTvLetterView.setText("");
                    mTvLetterView.setVisibility(View.GONE);
                    break;
                case SCROLL_LETTER:
                    String letter = (String) msg.obj;
                    mTvLetterView.setText(letter);
                    if (mTvLetterView.getVisibility() != View.VISIBLE) {
                        mTvLetterView.setVisibility(View.VISIBLE);
                    }
                    // Each new letter cancels the pending hide and schedules a fresh one, so the
                    // overlay stays up while the finger moves and disappears 500 ms after the last
                    // change; touching A and then B 300 ms later hides it 500 ms after B, not
                    // after A.
                    mHandler.removeMessages(HIDE_LETTERS);
                    mHandler.sendEmptyMessageDelayed(HIDE_LETTERS, 500);
                    break;
            }
            return false;
        }
    });

    private TextView mTvLetterView;
    private RelativeLayout mRlEmpty;

    /**
     * 设置条目是否显示长按
     */
    public void isLongClick(boolean isLongClick) {
        this.isLongClick = isLongClick;
    }

    @Override
    public void initView(View view) {
        mLvContent = (ListView) $(R.id.lv_content);
        mSBIndex = (SectionBar) $(R.id.sb_index);
        mBtnAddFriends = (Button) $(R.id.btn_add_friends);
        mTvLetterView = (TextView) $(R.id.tv_select_letters);
        mRlEmpty = (RelativeLayout) $(R.id.rl_empty_view);
        Button mBtnBottomAdd = (Button) $(R.id.btn_bottom_add);
        mRlNormal = (RelativeLayout) $(R.id.rl_normal);
        mRlMulti = (RelativeLayout) $(R.id.rl_multi);
        mTvSelectNum = (TextView) $(R.id.tv_select_num);
        mBtnMultiConfirm = (Button) $(R.id.btn_bottom_confirm);
        mBtnBottomAdd.setOnClickListener(this);
        mBtnMultiConfirm.setOnClickListener(this);
        mBtnAddFriends.setOnClickListener(this);
        // Any mode set before this point is replaced, so another mode has to be set with setType
        // after this and before requestHttp runs, because the endpoint depends on mType.
        setType(Constant.CONTACTS_NORMAL);

    }

    @Override
    public int getContentId() {
        return R.layout.fragment_contacts;
    }

    @Override
    public void searchClick() {
        super.searchClick();
        Bundle bundle = new Bundle();
        // The search fragment reads these two keys from its arguments in initView; mDataList is
        // still null here if no list has loaded yet.
        bundle.putSerializable("data", mDataList);
        bundle.putInt("type", mType);
        searchClick(bundle);
    }

    /**
     * Empty here, so the bundle built above is used only if a subclass overrides this.
     */
    public void searchClick(Bundle bundle) {

    }

    @Override
    public void requestDatas() {
        super.requestDatas();
        // Created here, so checkSelectNum, which clears this list, must not run before
        // requestDatas.
        mSelectList = new ArrayList<ContactsBean>();
        // Letter touches are handled only from this point on, and onTouchLetterChange still
        // ignores them until setData has built an adapter.
        mSBIndex.setOnTouchLetterChangeListenner(this);
        requestHttp();
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.admin_contacts);
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        switch (what) {
            case LOAD_CONSTANT:
                try {
                    String code = commonClass.getCode();
                    // This code hides the loading view and shows the empty layout instead of a
                    // message; only "0" carries data.
                    if ("2011007".equals(code)) {
                        mLoadingView.setVisibility(View.GONE);
                        mRlEmpty.setVisibility(View.VISIBLE);
                    } else if ("0".equals(code)) {
                        // The data field is turned back into text with toString and parsed as a
                        // JSON array of ContactsBean; a parse failure or a null data field lands
                        // in the catch block below, which only logs.
                        ArrayList<ContactsBean> dataBean = (ArrayList<ContactsBean>) JSON.parseArray(commonClass.getData().toString(), ContactsBean.class);
                        // Only a null result shows the no-data message; an empty array still goes
                        // to setData and yields an empty list.
                        if (null == dataBean) {
                            mLoadingView.showEmptyView(getString(R.string.user_br_no_data), false);
                            return;
                        }
                        setData(dataBean);
                    } else {
                        mLoadingView.showEmptyView(commonClass.getMsg(), false);
                    }
                } catch (Exception e) {
                    LogUtils.showErrLog(e.toString());
                }
                break;
            case INVITE_PERSON:
                try {
                    // Unlike the other branches, this one handles a null response, showing it as
                    // no invitees.
                    if (null != commonClass) {
                        if ("0".equals(commonClass.getCode())) {
                            ArrayList<InvitePersonBean> dataBean = (ArrayList<InvitePersonBean>) JSON.parseArray(commonClass.getData().toString(), InvitePersonBean.class);
                            if (null == dataBean) {
                                mLoadingView.showEmptyView(getString(R.string.no_have_invited_person), false);
                                return;
                            }
                            if (dataBean.size() == 0) {
                                mLoadingView.showEmptyView(getString(R.string.no_have_invited_person), false);
                                return;
                            }
                            showSearch();
                            setData(generateContact(dataBean));

                        } else {
                            // When the message is empty, nothing on screen changes and the loading
                            // view stays as it was.
                            if (!TextUtils.isEmpty(commonClass.getMsg())) {
                                mLoadingView.showSystemView(commonClass.getMsg(), false);
                                mLoadingView.setSystemListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Retry repeats whichever request the current mType
                                        // selects.
                                        requestHttp();
                                    }
                                });
                            }
                        }
                    } else {
                        mLoadingView.showEmptyView(getString(R.string.no_have_invited_person), false);
                    }

                } catch (Exception e) {
                    LogUtils.showErrLog(e.toString());
                }
                break;
            case DELETE_CONSTANT:
                try {
                    // A successful delete updates the list locally rather than reloading it.
                    if ("0".equals(commonClass.getCode())) {
                        deleteSuccess();
                    } else {
                        ToastUtils.showToast(commonClass.getMsg());
                    }
                } catch (Exception e) {
                    LogUtils.showErrLog(e.toString());
                }
                break;
        }
    }

    /**
     * The invitee and friend list requests get a retry view on failure. Delete failures are ignored
     * here.
     */
    @Override
    protected void onFail(String msg, int what) {
        switch (what) {
            case INVITE_PERSON:
            case LOAD_CONSTANT:
                // Made visible again because setData or the empty-layout branch may already have
                // hidden it.
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showNetworkView(msg, false);
                mLoadingView.setNetworkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestHttp();
                    }
                });
                break;
        }
    }

    /**
     * Sent as userId in the invitee request, so it has to be set before requestHttp runs in invite
     * mode.
     */
    protected String mBuid = "";

    public void requestHttp() {
        // Invite mode asks for the people this user invited, under INVITE_PERSON; every other mode
        // loads the friend list with an empty body, under LOAD_CONSTANT.
        if (mType == Constant.INVITE_CONTACTS_NORMAL) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", mBuid);
            httpPost("router/api?method=userInfoService.getInvitePerson&version=1.0.0", map, INVITE_PERSON);
        } else {
            Map<String, String> map = new HashMap<>();
            httpPost("router/api?method=cmPersonFriend.getPersonFriends&version=1.0.0", map, LOAD_CONSTANT);
        }
    }

    /**
     * Copies each invitee's face, pinyin initial, id, mobile and name onto a ContactsBean, so
     * invitees go through the same adapter, index bar and delete flow as friends; inviteeId
     * becomes the friendId that a delete request would send.
     */
    private ArrayList<ContactsBean> generateContact(ArrayList<InvitePersonBean> dataList) {
        ArrayList<ContactsBean> contactList = new ArrayList<>();
        for (InvitePersonBean invitePersonBean : dataList) {
            ContactsBean contactsBean = new ContactsBean();
            contactsBean.setFaceUrl(invitePersonBean.getFaceUrl());
            contactsBean.setFirstPinyin(invitePersonBean.getFirstPinyin());
            contactsBean.setFriendId(invitePersonBean.getInviteeId());
            contactsBean.setMobile(invitePersonBean.getInviteeMobile());
            contactsBean.setPersonName(invitePersonBean.getInviteeName());
            contactList.add(contactsBean);
        }
        return contactList;
    }

    public void setData(ArrayList<ContactsBean> dataList) {
        mDataList = dataList;
        // A new adapter is built on every call, so it picks up the current mType, and the click
        // listeners must be attached to it again each time.
        mAdapter = new ContactsAdapter(dataList, mActivity, mType);
        mAdapter.setIsSearch(false);
        mLvContent.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mLoadingView.setVisibility(View.GONE);
    }


    @Override
    public void onTouchLetterChange(boolean isTouch, String letter) {
        // Touches before the first setData have no sections to jump to and are dropped.
        if (mAdapter == null) {
            return;
        }
        // Scrolls to the first row of the letter's section as the adapter reports it, then posts
        // the letter to mHandler for the overlay.
        int pos = mAdapter.getStartPositionOfSection(letter);
        mLvContent.setSelection(pos);
        Message msg = Message.obtain();
        msg.what = SCROLL_LETTER;
        msg.obj = letter;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onClick(View view) {
        // Both add buttons push AddFriendsFragment; the confirm button defers to
        // onMultiConfirmClick, which is empty here.
        if (view.getId() == R.id.btn_bottom_add) {
            /**
             * 放接邀请
             */
            AddFriendsFragment addFriendsFragment = new AddFriendsFragment();
            pushFragment(addFriendsFragment, true);
        } else if (view.getId() == R.id.btn_bottom_confirm) {
            onMultiConfirmClick(view);
            //多选的确定按钮的点击
        } else if (view.getId() == R.id.btn_add_friends) {
            /**
             * 放接邀请
             */
            AddFriendsFragment addFriendsFragmentt = new AddFriendsFragment();
            pushFragment(addFriendsFragmentt, true);
        }
    }

    public void onMultiConfirmClick(View view) {
    }

    public void onRadioItemClickListener(int position, View view, ContactsBean contactsBean) {
    }

    /**
     * Only the four known modes change visibility: normal shows the normal bar, multi shows the
     * count-and-confirm bar, and radio and invite hide both; any other value updates mType but
     * leaves the bars as they were.
     */
    public void setType(int type) {
        mType = type;
        if (mType == Constant.CONTACTS_NORMAL) {
            mRlNormal.setVisibility(View.VISIBLE);
            mRlMulti.setVisibility(View.GONE);
        } else if (mType == Constant.CONTACTS_RADIO) {
            mRlNormal.setVisibility(View.GONE);
            mRlMulti.setVisibility(View.GONE);

        } else if (mType == Constant.CONTACTS_MULTI) {
            mRlNormal.setVisibility(View.GONE);
            mRlMulti.setVisibility(View.VISIBLE);
        } else if (mType == Constant.INVITE_CONTACTS_NORMAL) {
            mRlNormal.setVisibility(View.GONE);
            mRlMulti.setVisibility(View.GONE);
        }
    }

    @Override
    public void itemClick(int position, View view, ContactsBean contactsBean) {
        // Multi mode recounts the selection and writes it into the counter, so three flagged beans
        // give the select_num text filled with "3"; radio mode forwards the click to the hook, and
        // normal and invite clicks do nothing here.
        if (mType == Constant.CONTACTS_MULTI) {
            mTvSelectNum.setText(StringUtils.getResourceStr(mActivity, R.string.select_num, String.valueOf(checkSelectNum())));
        } else if (mType == Constant.CONTACTS_RADIO) {
            onRadioItemClickListener(position, view, contactsBean);

        }
    }

    /**
     * Walks all of mDataList and rebuilds mSelectList from the beans whose isSelect flag is set,
     * so num equals mSelectList.size(); a count of zero disables the confirm button and any other
     * count enables it. Both setData and requestDatas must have run, since both lists are
     * dereferenced.
     */
    public int checkSelectNum() {
        mSelectList.clear();
        int num = 0;
        for (ContactsBean bean : mDataList) {
            if (bean.isSelect()) {
                num++;
                mSelectList.add(bean);
            }
        }
        if (mSelectList.size() == 0) {
            mBtnMultiConfirm.setEnabled(false);
        } else {
            mBtnMultiConfirm.setEnabled(true);
        }
        return num;
    }

    @Override
    protected boolean isBackReturn() {
        return true;
    }

    private PopupWindow popupWindow;

    @Override
    protected void onBackPressed() {
        super.onBackPressed();
        // Back closes an open delete popup first, and pops this fragment only when no popup is
        // showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popFragment();
        }
    }

    /**
     * 显示PopupWindow的方法
     *
     * @param view     弹出PopupWindow依赖的view
     * @param listBean
     */
    private void showPopupWindow(View view, final int position, final ContactsBean listBean) {
        View popupView;
        int[] location = new int[2];
        // 获取控件在屏幕的左上角的xy坐标
        view.getLocationInWindow(location);

        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：width 指定PopupWindow的width
        // 参数3：height 指定PopupWindow的height
        popupView = View.inflate(mActivity, R.layout.view_contacts_delete, null);
        // Sized to the row's width and 20 pixels less than its height, and shown at the row's
        // top-left window position, so it sits over the pressed row. The field is replaced on each
        // long-press, so onBackPressed sees only the latest popup.
        popupWindow = new PopupWindow(popupView, view.getWidth(), view.getHeight() - 20);
        TextView mTvDelete = (TextView) popupView.findViewById(R.id.tv_btn_text);
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the popupWindow field at tap time, so it passes whichever popup was
                // created most recently.
                deleteItem(position, listBean, popupWindow);
            }
        });
        // 设置PopupWindow外部区域是否可触摸
        popupWindow.setOutsideTouchable(true);
        int x = location[0];
        int y = location[1];
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, x, y);
        // 设置好参数之后再show

    }

    public void deleteItem(final int position, final ContactsBean dataBean, PopupWindow popupWindow) {
        // Position and popup are kept in fields because the delete reply arrives later in
        // onSuccess, where deleteSuccess needs them.
        mPosition = position;
        mPopupWindow = popupWindow;
        DialogTools.getInstance().showCustomDialogPrompt(mActivity, getString(R.string.confirm_delete), StringUtils.getResourceStr(mActivity, R.string.confirm_delete_content, dataBean.getPersonName()), true, new DialogTools.ConfirmListener() {
            @Override
            public void setConfirmListener(Dialog dialog, View view, String mEtValue) {
                dialog.dismiss();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("friendId", dataBean.getFriendId());
                map.put("personName", dataBean.getPersonName());
                // The request is posted only after the user confirms, and its reply comes back
                // under DELETE_CONSTANT.
                httpPost("router/api?method=cmPersonFriend.deleteFriends&version=1.0.0", map, DELETE_CONSTANT, true, null);
            }
        }, getString(R.string.confirm_delete_confirm), getString(R.string.confirm_delete_cancel));

    }

    @Override
    public void itemLongClick(int position, View view, ContactsBean contactsBean) {
        // Long-presses are ignored unless isLongClick(true) was called.
        if (isLongClick) {
            showPopupWindow(view, position, contactsBean);
        }
    }

    public void deleteSuccess() {
        // Removes the row at the index stored by deleteItem, hands the list to the adapter, closes
        // the popup, and shows the empty layout once the last row is gone.
        mDataList.remove(mPosition);
        mAdapter.updataAdapter(mDataList);
        mPopupWindow.dismiss();
        if (mDataList.size() == 0) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }
}
