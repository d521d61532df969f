/*
 * Runs one screen for adding or editing a delivery address: receiver name, phone, a region picked
 * in a dialog, a detail line and a default switch. The "type" argument picks the mode, giving
 * either a single save button (add) or delete plus save (edit). In edit mode, requestDatas loads a
 * serialized ListBean into the fields and records the baselines that onBackPressed compares
 * against. Text watchers and the region dialog update the validity flags and call checkCanClick,
 * which enables the save button. Saving and deleting post to the same endpoint with request codes
 * 1 and 2, and onSuccess closes the screen and posts EventBus events.
 */
package com.synelio.common.fragment;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.address.AddressBean;
import com.synelio.common.bean.address.AddressSelectionBean;
import com.synelio.common.bean.address.UpdateAddressBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.custom_widget.ClearEditText;
import com.synelio.common.custom_widget.CountTextLayout;
import com.synelio.common.custom_widget.address_dialog.DialogSelectAddressUpdate;
import com.synelio.common.custom_widget.switchbutton.SwitchButton;
import com.synelio.common.custom_widget.textinput.TextInputLayout;
import com.synelio.common.eventbus_event.AddAddressForConfirmEvent;
import com.synelio.common.eventbus_event.RefreshShoppCardEvent;
import com.synelio.common.tools.DialogTools;
import com.synelio.common.tools.rsa.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑地址
 */
public class EditAddressFragment extends BaseTitleFragment implements
        View.OnClickListener {

    private TextView mAddressTv;
    private EditText mAddressDetailEdt;
    private Button mButton;
    private String mDemanId;
    private String mType;
    private ClearEditText mConvEdt;
    private ClearEditText mPhoneEdt;
    private String mProvince;
    private String mCity;
    private String mCounty;
    private DialogSelectAddressUpdate dialogSelectAddressUpdate;
    private String mProvinceId;
    private String mCityId;
    private String mCountyId;
    private String mStreetId;
    private String mAddressUkid;
    /**
     * Starts as "" so the region string built from the four parts gains no street text when no
     * street was chosen or loaded.
     */
    private String mStreet = "";
    private Button mDeleteBtn;
    private Button mSaveBtn;
    private TextInputLayout mConversionLayout;
    /**
     * The address being edited, read from arguments in requestDatas; null in add mode, which
     * changes back handling, echo ids and the ukid and country sent on save.
     */
    private AddressSelectionBean.ListBean addressBean;
    /**
     * Validity flags set by the watchers and the region dialog; checkCanClick enables save only
     * when all five (with isLengh) hold.
     */
    private boolean isConv;
    private boolean isPhone;
    private boolean isDetail;
    private boolean isAddress;
    /**
     * True when the "type" argument is present; selects whether the save button is bottom bar
     * index 0 (add) or index 1 (edit, after delete).
     */
    private boolean isAdd;
    private TextInputLayout mPhoneLayout;
    private BottomActionBar mBottomActionBar;
    /**
     * True while the detail text is at most 50 characters, e.g. 51 characters sets it false and
     * disables save.
     */
    private boolean isLengh;
    /**
     * Region string and detail text as loaded in requestDatas, kept so onBackPressed can tell
     * whether the user changed anything.
     */
    private String mLastAddress = "";
    private String mLastDetail = "";
    private SwitchButton mSwitchBtn;
    private CountTextLayout mCountTextLayout;

    @Override
    protected void onBackPressed() {
        // Any exception while reading the fields falls to the catch below and pops, so back always
        // leaves the screen.
        try {
            if (getArguments() != null && StringUtils.isNoneNullString(getArguments().getString("type"))) {
                // Add mode: leave without asking only when every field fails isNoneNullString and
                // the default switch is off; any input at all brings up the discard dialog.
                if (!StringUtils.isNoneNullString(mConvEdt.getText().toString()) &&
                        !StringUtils.isNoneNullString(mPhoneEdt.getText().toString()) &&
                        !StringUtils.isNoneNullString(mAddressDetailEdt.getText().toString()) &&
                        !StringUtils.isNoneNullString(mProvince) &&
                        !mSwitchBtn.isOpen()) {
                    popFragment();
                } else {
                    showDialog();
                }
            } else {
                // Edit mode: an empty name, phone, detail or region label asks for confirmation
                // before leaving.
                if (!StringUtils.isNullString(mConvEdt.getText().toString()) &&
                        !StringUtils.isNullString(mPhoneEdt.getText().toString()) &&
                        !StringUtils.isNullString(mAddressDetailEdt.getText().toString()) &&
                        !StringUtils.isNullString(mAddressTv.getText().toString())) {
                    // Compare against the loaded address only when it carried all four values;
                    // otherwise there is no baseline and the screen just closes.
                    if (addressBean != null && !StringUtils.isNullString(addressBean.getReceiveName()) &&
                            !StringUtils.isNullString(addressBean.getMobilePhone()) &&
                            !StringUtils.isNullString(addressBean.getAddress()) &&
                            !StringUtils.isNullString(addressBean.getProvince())
                            ) {
                        String name = addressBean.getReceiveName();
                        String phone = addressBean.getMobilePhone();
                        // Rebuilt the same way as mLastAddress in requestDatas, so an unchanged
                        // region gives an equal string.
                        String addressNow = mProvince + mCity + mCounty + mStreet;
                        if (mConvEdt.getText().toString().equals(name) &&
                                mPhoneEdt.getText().toString().equals(phone) &&
                                mAddressDetailEdt.getText().toString().equals(mLastDetail) &&
                                addressNow.equals(mLastAddress) &&
                                mSwitchBtn.isOpen() == "1".equals(addressBean.getIsDefault())) {
                            popFragment();
                        } else {
                            showDialog();
                        }
                    } else {
                        popFragment();
                    }
                } else {
                    showDialog();
                }
            }
        } catch (Exception e) {
            popFragment();
        }
    }

    @Override
    protected boolean isBackReturn() {
        return true;
    }

    private void showDialog() {
        // Confirm dismisses and pops the fragment; the cancel listener is null, leaving the user
        // on the form.
        DialogTools.getInstance().showTCDialog(mActivity,
                "确认返回",
                "返回将不保存当前数据，是否继续返回？",
                "返回",
                "不返回",
                new DialogTools.ConfirmListener() {
                    @Override
                    public void setConfirmListener(Dialog dialog, View view, String edittext) {
                        dialog.dismiss();
                        popFragment();
                    }
                }, null);

    }

    @Override
    public void initView(View view) {
        dialogSelectAddressUpdate = new DialogSelectAddressUpdate(mActivity);
        mConvEdt = (ClearEditText) view.findViewById(R.id.conversion_edt);
        mBottomActionBar = (BottomActionBar) view.findViewById(R.id.bottom_action);
        mSwitchBtn = (SwitchButton) view.findViewById(R.id.switch_btn);
        mCountTextLayout = (CountTextLayout) view.findViewById(R.id.count_layout);
        mDeleteBtn = (Button) view.findViewById(R.id.delete_btn);
        mSaveBtn = (Button) view.findViewById(R.id.save_btn);
        mDeleteBtn.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);

        // The presence of the "type" argument chooses add mode (save only) or edit mode (delete
        // and save); checkCanClick relies on the matching button index.
        if (getArguments() != null && StringUtils.isNoneNullString(getArguments().getString("type"))) {
            mBottomActionBar.initializeActionBar(mActivity, new BottomActionBar.OnClickListener() {
                @Override
                public void onPositionClick(int position) {
                    savaRequest();
                }

                @Override
                public void clickListener(int position, Dialog dialog, View view) {

                }
            }, mActivity.getString(R.string.button_text_save));
            isAdd = true;
            // Save starts disabled until checkCanClick finds every field valid.
            mBottomActionBar.getBtn(0).setEnabled(false);
        } else {
            isAdd = false;
            mBottomActionBar.initializeActionBar(mActivity, new BottomActionBar.OnClickListener() {
                @Override
                public void onPositionClick(int position) {
                    // Position 0 is delete: posts type "delete" with the address ukid and demand
                    // id, answered in onSuccess under code 2.
                    if (position == 0) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("addressCommonUkid", mAddressUkid);
                        map.put("type", "delete");
                        map.put("demandId", mDemanId);
                        //  删除或者更新地址
                        httpPost("router/api?method=cmAddress.editAddress&version=1.0.0", map, 2, true, "");

                    } else if (position == 1) {
                        savaRequest();
                    }
                }

                @Override
                public void clickListener(int position, Dialog dialog, View view) {
                }
            }, mActivity.getString(R.string.common_string_delete_text_btn), mActivity.getString(R.string.button_text_save));
            // In edit mode save is index 1; it stays disabled until checkCanClick runs, for
            // example when loading data sets field text.
            mBottomActionBar.getBtn(1).setEnabled(false);
        }

        mConversionLayout = (TextInputLayout) view.findViewById(R.id.conversion_layout);
        mPhoneLayout = (TextInputLayout) view.findViewById(R.id.phone_layout);
        mPhoneEdt = (ClearEditText) view.findViewById(R.id.phone_edt);
        mAddressTv = (TextView) view.findViewById(R.id.address_tv);
        mAddressTv.setOnClickListener(this);
        mAddressDetailEdt = (EditText) view.findViewById(R.id.address_detail_edt);
        // Sets the length flag from any text already in the field, before the first change
        // notification arrives.
        if (mAddressDetailEdt.getText().toString().length() > 50) {
            isLengh = false;
        } else {
            isLengh = true;
        }
        // Length is checked through the counter layout's listener, while emptiness of the same
        // field is tracked by its own watcher below; both feed checkCanClick.
        mCountTextLayout.setEditTextListener(new CountTextLayout.EditTextListener() {
            @Override
            public void textChangedListener(CharSequence s) {
                if (mAddressDetailEdt.getText().toString().length() > 50) {
                    isLengh = false;
                } else {
                    isLengh = true;
                }
                checkCanClick();
            }
        });
        mConvEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher records only whether its field passes isNoneNullString and then
                // rechecks the save button.
                if (StringUtils.isNoneNullString(s.toString())) {
                    isConv = true;
                } else {
                    isConv = false;
                }
                checkCanClick();
            }
        });

        mPhoneEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNoneNullString(s.toString())) {
                    isPhone = true;
                } else {
                    isPhone = false;
                }
                checkCanClick();
            }
        });

        mAddressDetailEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNoneNullString(s.toString())) {
                    isDetail = true;
                } else {
                    isDetail = false;
                }
                checkCanClick();
            }
        });
    }

    @Override
    public void setTitle() {

    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void requestDatas() {
        // When the watchers from initView are already attached, the setText calls below fire them,
        // so the flags and save button follow the loaded values.
        if (getArguments() != null && getArguments().getSerializable("key_edit_address_list_dao") != null) {
            addressBean = (AddressSelectionBean.ListBean) getArguments().getSerializable("key_edit_address_list_dao");
            if (addressBean != null) {
                mProvince = addressBean.getProvince();
                mCity = addressBean.getCity();
                mCounty = addressBean.getCounty();
                // The town is taken only when set, otherwise mStreet keeps its "" default.
                if (StringUtils.isNoneNullString(addressBean.getTown())) {
                    mStreet = addressBean.getTown();
                }
                //设置IDs作为选择地址时候的回显
                if (StringUtils.isNoneNullString(addressBean.getProvinceId())) {
                    mProvinceId = addressBean.getProvinceId();
                }
                if (StringUtils.isNoneNullString(addressBean.getCityId())) {
                    mCityId = addressBean.getCityId();
                }
                if (StringUtils.isNoneNullString(addressBean.getCountyId())) {
                    mCountyId = addressBean.getCountyId();
                }
                if (StringUtils.isNoneNullString(addressBean.getTownId())) {
                    mStreetId = addressBean.getTownId();
                }
                if (StringUtils.isNoneNullString(addressBean.getAddress())) {
                    //获取详细地址
                    String address = addressBean.getAddress();
                    String replaceAddress = "";
                    if (StringUtils.isNoneNullString(addressBean.getProvince())) {
                        // The stored address is region plus detail in one string. For province
                        // "A", city "B", county "C" and no town, the prefix is "ABC", and address
                        // "ABC12 Road" leaves "12 Road" as the detail.
                        replaceAddress = addressBean.getProvince() + addressBean.getCity() + addressBean.getCounty() + mStreet;

                    }
                    // String.replace removes every occurrence of the prefix, not only the leading
                    // one.
                    String result = address.replace(replaceAddress, "");
                    mAddressTv.setText(replaceAddress);
                    // Baseline region for change detection in onBackPressed.
                    mLastAddress = replaceAddress;
                    if (StringUtils.isNoneNullString(result)) {
                        mAddressDetailEdt.setText(result);
                        // The baseline detail is set only when something remains after removing
                        // the prefix; otherwise it keeps "".
                        mLastDetail = result;
                    }
                }
                if (StringUtils.isNoneNullString(addressBean.getIsDefault())) {
                    // Only "1" turns the default switch on; any other non-empty value turns it
                    // off, and an empty value leaves it as it is.
                    if (addressBean.getIsDefault().equals("1")) {
                        mSwitchBtn.setOpen(true);
                    } else {
                        mSwitchBtn.setOpen(false);
                    }
                }

                if (StringUtils.isNoneNullString(addressBean.getMobilePhone())) {
                    mPhoneEdt.setText(addressBean.getMobilePhone());
                    mPhoneLayout.setStateNormal();
                }

                if (StringUtils.isNoneNullString(addressBean.getReceiveName())) {
                    mConvEdt.setText(addressBean.getReceiveName());
                    mConversionLayout.setStateNormal();
                }


                // The ukid from the bean is read here, but a "key_address_selection_ukid" argument
                // read below overrides it.
                if (StringUtils.isNoneNullString(addressBean.getAddressCommonUkid())) {
                    mAddressUkid = addressBean.getAddressCommonUkid();
                }


            }
        }
        if (getArguments() != null && getArguments().getString("key_address_selection_demanid") != null) {
            mDemanId = getArguments().getString("key_address_selection_demanid");
        }
        if (getArguments() != null && getArguments().getString("key_address_selection_ukid") != null) {
            mAddressUkid = getArguments().getString("key_address_selection_ukid");

        }

        // This key sets the title and the type sent on save; it is read separately from the "type"
        // argument that chose the button layout in initView.
        if (getArguments() != null && getArguments().getString("key_address_selection_type") != null) {
            mType = getArguments().getString("key_address_selection_type");
            mTitleText.setText(R.string.common_string_new_address);
        } else {
            mTitleText.setText(R.string.common_string_edit_address);
        }
    }

    @Override
    public int getContentId() {
        return R.layout.common_new_address_fragment;
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        // Code 1 answers savaRequest, code 2 answers delete; a code of "0" counts as success, and
        // anything else shows the server message.
        if (what == 1) {
            if (commonClass.getCode().equals("0")) {
                String addressUkid = null;
                if (commonClass.getData() != null) {
                    // The new or updated address ukid comes from the response data through
                    // fastjson; on failure it stays null and the event still goes out.
                    UpdateAddressBean bean = JSON.parseObject(commonClass.getData().toString(), UpdateAddressBean.class);
                    if (bean != null) {
                        try {
                            addressUkid = String.valueOf(bean.getAddressCommonUkid());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (StringUtils.isNoneNullString(mType)) {
                    // Stores a flag in preferences whenever a type value was given, that is, on
                    // the add path.
                    sp.putBooleanValue("common_sp_first_add_address", true);
                }
                popFragment();
                // 发送地址到确认订单界面
                String address = mProvince + mCity + mCounty + mStreet + mAddressDetailEdt.getText().toString().trim();
                String phone = mPhoneEdt.getText().toString().trim();
                String name = mConvEdt.getText().toString().trim();
                EventBus.getDefault().post(new AddAddressForConfirmEvent(addressUkid, address, phone, name));
                EventBus.getDefault().post(new RefreshShoppCardEvent("refresh", 0D, 0)); // 更新购物车数据
            } else {
                toast(commonClass.getMsg());
            }
        } else if (what == 2) {
            if (commonClass.getCode().equals("0")) {
                popFragment();
                EventBus.getDefault().post(new RefreshShoppCardEvent("refresh", 0D, 0)); // 更新购物车数据
            } else {
                toast(commonClass.getMsg());
            }
        }

    }

    @Override
    public void onReLoad(int code) {

    }

    @Override
    public void onClick(View v) {
        // Opens the region dialog and, in edit mode, starts it on the loaded ids. The listener is
        // set again on each click, replacing the earlier one.
        if (v == mAddressTv) {
            //弹出地址选择框
            if (addressBean != null) {
                dialogSelectAddressUpdate.setEchoIds(mProvinceId, mCityId, mCountyId, mStreetId);
            }

            dialogSelectAddressUpdate.show();
            dialogSelectAddressUpdate.setListener(new DialogSelectAddressUpdate.AddressListener() {
                @Override
                public void setAddress(AddressBean addressBeanProvince, AddressBean addressBeanCity, AddressBean addressBeanCounty, AddressBean addressBeanStreet) {
                    // Province, city and county keep their old values when the dialog returns an
                    // empty part.
                    if (addressBeanProvince != null && StringUtils.isNoneNullString(addressBeanProvince.getAREA_NAME())) {
                        mProvince = addressBeanProvince.getAREA_NAME();
                    }
                    if (addressBeanProvince != null && StringUtils.isNoneNullString(addressBeanProvince.getAREA_ID())) {
                        mProvinceId = addressBeanProvince.getAREA_ID();
                    }
                    if (addressBeanCity != null && StringUtils.isNoneNullString(addressBeanCity.getAREA_NAME())) {
                        mCity = addressBeanCity.getAREA_NAME();
                    }
                    if (addressBeanCity != null && StringUtils.isNoneNullString(addressBeanCity.getAREA_ID())) {
                        mCityId = addressBeanCity.getAREA_ID();
                    }
                    if (addressBeanCounty != null && StringUtils.isNoneNullString(addressBeanCounty.getAREA_ID())) {
                        mCountyId = addressBeanCounty.getAREA_ID();
                    }
                    if (addressBeanCounty != null && StringUtils.isNoneNullString(addressBeanCounty.getAREA_NAME())) {
                        mCounty = addressBeanCounty.getAREA_NAME();
                    }
                    // The street is cleared when none is chosen, so a town from an earlier choice
                    // or from the loaded address is not kept.
                    if (addressBeanStreet != null && !StringUtils.isNullString(addressBeanStreet.getAREA_NAME())) {
                        if (StringUtils.isNoneNullString(addressBeanStreet.getAREA_NAME())) {
                            mStreet = addressBeanStreet.getAREA_NAME();
                        }
                    } else {
                        mStreet = "";

                    }
                    if (addressBeanStreet != null && !StringUtils.isNullString(addressBeanStreet.getAREA_ID())) {
                        if (StringUtils.isNoneNullString(addressBeanStreet.getAREA_ID())) {
                            mStreetId = addressBeanStreet.getAREA_ID();
                        }
                    } else {
                        mStreetId = "";
                    }
                    // Showing the new region replaces the placeholder text, which lets
                    // checkCanClick mark the address as chosen.
                    mAddressTv.setText(mProvince + mCity + mCounty + mStreet);
                    checkCanClick();
                }
            });


        } else if (v == mButton || v == mSaveBtn) {
            savaRequest();

        } else if (v == mDeleteBtn) {
            // Same delete request as the bottom bar's position 0, answered under code 2.
            Map<String, Object> map = new HashMap<>();
            map.put("addressCommonUkid", mAddressUkid);
            map.put("type", "delete");
            map.put("demandId", mDemanId);
            //  删除或者更新地址
            httpPost("router/api?method=cmAddress.editAddress&version=1.0.0", map, 2, true, "");
        }
    }


    /**
     * 保存地址请求
     */
    private void savaRequest() {
        Map<String, Object> map = new HashMap<>();
        // The full address (region parts plus trimmed detail) is sent only when a province is set.
        if (StringUtils.isNoneNullString(mProvince)) {
            map.put("address", mProvince + mCity + mCounty + mStreet + mAddressDetailEdt.getText().toString().trim());
        }

        // Prefers the ukid of the loaded address, then the one from arguments; with neither, no
        // ukid key is sent.
        if (addressBean != null && StringUtils.isNoneNullString(addressBean.getAddressCommonUkid())) {
            map.put("addressCommonUkid", addressBean.getAddressCommonUkid());
        } else if (StringUtils.isNoneNullString(mAddressUkid)) {
            map.put("addressCommonUkid", mAddressUkid);
        }

        map.put("city", mCity);
        // Country comes from the loaded address when present, otherwise from a string resource.
        if (addressBean != null && StringUtils.isNoneNullString(addressBean.getCountry())) {
            map.put("country", addressBean.getCountry());
        } else {
            map.put("country", mActivity.getResources().getString(R.string.common_string_china));
        }

        // The default switch maps to "1" or "0", the same encoding requestDatas reads.
        if (mSwitchBtn.isOpen()) {
            map.put("isDefault", "1");
        } else {
            map.put("isDefault", "0");
        }

        map.put("cityId", mCityId);
        map.put("countyId", mCountyId);
        map.put("provinceId", mProvinceId);

        // Town and its id are added only when set, so an address without a street sends neither
        // key.
        if (StringUtils.isNoneNullString(mStreetId)) {
            map.put("townId", mStreetId);
        }
        if (StringUtils.isNoneNullString(mStreet)) {
            map.put("town", mStreet);
        }

        map.put("county", mCounty);
        map.put("demandId", mDemanId);
        map.put("mobilePhone", mPhoneEdt.getText().toString().trim());
        map.put("province", mProvince);
        map.put("receiveName", mConvEdt.getText().toString().trim());
        // Sends the type argument when given, otherwise "update".
        if (StringUtils.isNoneNullString(mType)) {
            map.put("type", mType);
        } else {
            map.put("type", "update");
        }


        // 添加或更新地址
        httpPost("router/api?method=cmAddress.editAddress&version=1.0.0", map, 1, true, mActivity.getResources().getString(R.string.common_string_is_to_save));
    }

    /**
     * 检查按钮是否可用
     */
    private void checkCanClick() {
        // The address counts as chosen once the label no longer shows the placeholder resource
        // text.
        if (mAddressTv.getText().toString().equals(mActivity.getResources().getString(R.string.common_string_choose_the_province))) {
            isAddress = false;
        } else {
            isAddress = true;
        }

        // Enables whichever bottom bar button is save in the current mode (index 0 in add, 1 in
        // edit) only when every flag holds, and disables it otherwise.
        if (isConv && isPhone && isDetail && isAddress && isLengh) {
            if (isAdd) {
                mBottomActionBar.getBtn(0).setEnabled(true);
            } else {
                mBottomActionBar.getBtn(1).setEnabled(true);
            }

        } else {
            if (isAdd) {
                mBottomActionBar.getBtn(0).setEnabled(false);
            } else {
                mBottomActionBar.getBtn(1).setEnabled(false);
            }

        }
    }
}
