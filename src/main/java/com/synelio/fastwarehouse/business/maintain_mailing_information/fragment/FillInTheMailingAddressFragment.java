/*
 * Lets the user enter or edit a sender's mailing address (name, phone, province-city-county,
 * detail text and a default flag) and posts it to the address service. loadDatas reads the page
 * type and an optional AddressInfoBean from the arguments, backfills the fields in editor mode and
 * shows the delete button only there. initView wires one validator per required input; each sets
 * its own validity flag and calls checkAllDatas, which enables Save only when all four flags are
 * true. Region names come from the picker dialog, the MapActivity result or the backfill, and are
 * kept in shared fields that the save request reads. Server replies arrive in onSuccess keyed by
 * request code, and back navigation asks for confirmation once a user edit has set isDataChange.
 */
package com.synelio.fastwarehouse.business.maintain_mailing_information.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.activity.map.MapActivity;
import com.synelio.common.bean.address.AddressBean;
import com.synelio.common.bean.map.NearAddressBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.CountTextLayout;
import com.synelio.common.custom_widget.KeyboardUtil;
import com.synelio.common.custom_widget.TextTitle;
import com.synelio.common.custom_widget.VirtualKeyBoardView;
import com.synelio.common.custom_widget.address_dialog.DialogSelectAddressUpdate;
import com.synelio.common.custom_widget.textinput.TextInputLayout;
import com.synelio.common.tools.EmptyUtils;
import com.synelio.common.tools.ToastUtils;
import com.synelio.common.tools.dialog.CustomDialog;
import com.synelio.common.tools.rsa.StringUtils;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.maintain_mailing_information.AreaCache;
import com.synelio.fastwarehouse.business.maintain_mailing_information.bean.AddAddressRequestBean;
import com.synelio.fastwarehouse.business.maintain_mailing_information.bean.AddressInfoBean;
import com.synelio.fastwarehouse.business.maintain_mailing_information.bean.DeleteAddressRequestBean;
import com.synelio.fastwarehouse.business.maintain_mailing_information.bean.event.RefreshAddressListEvent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

/**
 * 填写寄件地址页面
 */

public class FillInTheMailingAddressFragment extends BaseTitleFragment implements View.OnClickListener {
    /**
     * Request code for the MapActivity launch, checked in onActivityResult; activity results and
     * the HTTP request codes below are matched in different callbacks, so sharing the value 0 with
     * REQUEST_CODE_ADD_ADDRESS causes no clash.
     */
    private static int MAPREQUEST_CODE = 0;

    //新增页面穿“add”，编辑页面传“editor”
    private static String PAGE_TYPE_EDITOR = "editor";
    private static String PAGE_TYPE_ADD = "add";

    //跳转此页面的方式
    private String pageType;
    /**
     * The address passed in under the "address" argument; in editor mode it supplies the
     * backfilled values and the id that the delete request sends.
     */
    private AddressInfoBean addressInfoBean;

    /**
     * Region names shown in siteTT and copied into the save request; written by the backfill, the
     * region picker or the map result, whichever ran last.
     */
    private String mProvince;
    private String mCity;
    private String mCounty;
    /**
     * Area ids are written only by the region picker, and only when it supplies a non-empty value.
     */
    private String mProvinceId;
    private String mCityId;
    private String mCountyId;
    /**
     * Stays null in add mode; in editor mode it holds the id of the passed-in address and goes
     * into the save request.
     */
    private String addressId;

    /**
     * 寄件人
     */
    private TextInputLayout mailingPersonTTL;
    private EditText mailingPersonEt;
    /**
     * 联系电话
     */
    private TextInputLayout phoneTTL;
    private EditText phoneEt;
    /**
     * 寄件地址
     */
    private TextTitle siteTT;
    /**
     * 详细地址
     */
    private CountTextLayout detailAddressCTL;
    private EditText detailAddressEt;
    /**
     * 粘贴
     */
    private LinearLayout pasteLL;
    /**
     * 智能定位
     */
    private LinearLayout positioningLL;
    private ImageView positioningIv;
    private TextView positioningTv;
    /**
     * 设置为默认地址
     */
    private TextTitle setDefaultAddressTT;
    /**
     * 保存
     */
    private TextView saveTv;
    private TextView deleteAddressTv;


    private Dialog keyboardDialog;
    private NearAddressBean bean;
    private static final int PERMISSIONREQUESTCODE = 1;

    /**
     * One flag per required input; checkAllDatas enables Save only when all four are true.
     */
    private boolean isPersonValid;
    private boolean isPhoneValid;
    private boolean isProvinceCityValid;
    private boolean isDetailAddressValid;
    /**
     * Sent in the save request as 1 for true and 0 for false.
     */
    private boolean isDefault;
    /**
     * Set by any edit made while isInit is false; onBackPressed uses it to decide whether to ask
     * before leaving.
     */
    private boolean isDataChange;
    /**
     * Codes passed to httpPost and matched again in onSuccess to tell a save reply from a delete
     * reply.
     */
    public static final int REQUEST_CODE_ADD_ADDRESS = 0;
    public static final int REQUEST_CODE_DELETE_ADDRESS = 1;
    private DialogSelectAddressUpdate dialogSelectAddressUpdate;


    @Override
    public int getContentId() {
        return R.layout.fragment_maintain_mailing_address_fill_in_the_mailing_address;
    }

    @Override
    public void initView(View v) {
        mailingPersonTTL = (TextInputLayout) v.findViewById(R.id.mailingPersonTTL);
        mailingPersonEt = (EditText) v.findViewById(R.id.mailingPersonEt);
        phoneTTL = (TextInputLayout) v.findViewById(R.id.phoneTTL);
        phoneEt = (EditText) v.findViewById(R.id.phoneEt);
        detailAddressCTL = (CountTextLayout) v.findViewById(R.id.detailAddressCTL);
        detailAddressEt = (EditText) v.findViewById(R.id.detailAddressEt);
        saveTv = (TextView) v.findViewById(R.id.saveTv);
        deleteAddressTv = (TextView) v.findViewById(R.id.deleteAddressTv);

        siteTT = (TextTitle) v.findViewById(R.id.siteTT);
        setDefaultAddressTT = (TextTitle) v.findViewById(R.id.setDefaultAddressTT);
        positioningLL = (LinearLayout) v.findViewById(R.id.positioningLL);
        positioningIv = (ImageView) v.findViewById(R.id.positioningIv);
        positioningTv = (TextView) v.findViewById(R.id.positioningTv);
        pasteLL = (LinearLayout) v.findViewById(R.id.pasteLL);

        mailingPersonEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // During the backfill in loadDatas isInit is true, so text set there updates
                // validity without counting as a user change.
                if (!isInit) {
                    isDataChange = true;
                }
                // Valid at 2 to 25 characters inclusive: one character or 26 characters shows the
                // error and clears isPersonValid.
                if (EmptyUtils.notEmpty(s) && s.length() >= 2 && s.length() <= 25) {
                    mailingPersonTTL.setStateNormal();
                    isPersonValid = true;
                } else {
                    mailingPersonTTL.setStateWrong(getString(R.string.the_sender_is_2_25_words));
                    isPersonValid = false;
                }
                checkAllDatas();
            }
        });

        // Stops the system input method from opening for the phone field, so only the custom
        // numeric keyboard from the touch listener appears.
        hideSystemKeyboard(phoneEt);
        //触摸电话输入框时弹出数字键盘
        phoneEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opened once per tap, on release; the dialog is kept in a field so the confirm
                // callback can dismiss it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    keyboardDialog = KeyboardUtil.showKeyboard(mActivity, VirtualKeyBoardView.NUMBER, true, new VirtualKeyBoardView.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            keyboardDialog.dismiss();
                        }
                    });
                }
                // Returning false leaves the touch to the EditText as well, so it still takes
                // focus and places the cursor.
                return false;
            }
        });

        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isInit) {
                    isDataChange = true;
                }
                // Accepts exactly 11 or 12 digits and nothing else: a 10-digit entry, or one
                // containing a space or dash, is rejected.
                if (EmptyUtils.notEmpty(s) && Pattern.matches("^[0-9]{11,12}$", s)) {
                    phoneTTL.setStateNormal();
                    isPhoneValid = true;
                } else {
                    phoneTTL.setStateWrong(getString(R.string.please_input_right_connect_way));
                    isPhoneValid = false;
                }
                checkAllDatas();
            }
        });


        siteTT.setTextTitle(TextTitle.LEFT_IMAGE, getString(R.string.province_city_area), "请选择", TextTitle.RIGHT_TRIANGLE, true, new TextTitle.OnTitleClickListener() {
            @Override
            public void onClick(boolean... on) {
                // A new picker dialog is built on each click and stored in the field, replacing
                // the previous one.
                dialogSelectAddressUpdate = new DialogSelectAddressUpdate(mActivity, true);
                dialogSelectAddressUpdate.show();
                dialogSelectAddressUpdate.setListener(new DialogSelectAddressUpdate.AddressListener() {
                    @Override
                    public void setAddress(AddressBean province, AddressBean city, AddressBean district, AddressBean street) {
                        // Each of the six values is overwritten only when the picker supplies a
                        // non-empty one, so a level left null keeps its earlier name and id.
                        if (province != null && StringUtils.isNoneNullString(province.getAREA_NAME())) {
                            mProvince = province.getAREA_NAME();
                        }
                        if (province != null && StringUtils.isNoneNullString(province.getAREA_ID())) {
                            mProvinceId = province.getAREA_ID();
                        }
                        if (city != null && StringUtils.isNoneNullString(city.getAREA_NAME())) {
                            mCity = city.getAREA_NAME();
                        }
                        if (city != null && StringUtils.isNoneNullString(city.getAREA_ID())) {
                            mCityId = city.getAREA_ID();
                        }
                        if (district != null && StringUtils.isNoneNullString(district.getAREA_ID())) {
                            mCountyId = district.getAREA_ID();
                        }
                        if (district != null && StringUtils.isNoneNullString(district.getAREA_NAME())) {
                            mCounty = district.getAREA_NAME();
                        }
                        // Joins the three names with dashes; names A, B and C are displayed as
                        // "A-B-C".
                        siteTT.setSubTitle(mProvince + "-" + mCity + "-" + mCounty, getResources().getColor(R.color.common_color_c7_96999e));
                        // Any picker callback marks the region as valid, even when some levels
                        // kept earlier values.
                        isProvinceCityValid = true;
                        if (!isInit) {
                            isDataChange = true;
                        }
                        checkAllDatas();
                    }
                });
            }
        }, false, false);

        positioningLL.setOnClickListener(this);
        pasteLL.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        detailAddressCTL.setEditTextListener(new CountTextLayout.EditTextListener() {
            @Override
            public void textChangedListener(CharSequence s) {
                // Validity here depends only on whether the text exceeds the CountTextLayout's
                // count limit.
                if (!detailAddressCTL.isCountOverFlow()) {
                    isDetailAddressValid = true;
                } else {
                    isDetailAddressValid = false;
                }
                if (!isInit) {
                    isDataChange = true;
                }
                checkAllDatas();
            }
        });
        deleteAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button is visible only on the editor page; confirming dismisses the
                // dialog first, then posts the passed-in address id under
                // REQUEST_CODE_DELETE_ADDRESS.
                new CustomDialog.Builder(mActivity)
                        .setTitle(getString(R.string.delete_sure))
                        .setContent(getString(R.string.delete_the_mailing_address))
                        .setCancelBtnText(R.string.not_delete)
                        .setConfirmBtnText(R.string.delete)
                        .setOnlyTouchHide(false)
                        .setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                            @Override
                            public void onCancelClick(CustomDialog dialog, View v) {
                                dialog.dismiss();
                            }
                        })
                        .setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirmClick(CustomDialog dialog, View v) {
                                dialog.dismiss();
                                DeleteAddressRequestBean requestBean = new DeleteAddressRequestBean();
                                requestBean.addressId = addressInfoBean.getAddressId();
                                httpPost("bxzwarehouse/address/delete", requestBean, REQUEST_CODE_DELETE_ADDRESS);
                            }
                        }).create().show();
            }
        });
    }

    /**
     * Recomputed after each validity flag changes; toggling the default switch does not affect the
     * Save button.
     */
    private void checkAllDatas() {
        if (isPersonValid && isPhoneValid && isProvinceCityValid && isDetailAddressValid) {
            saveTv.setEnabled(true);
        } else {
            saveTv.setEnabled(false);
        }
    }

    @Override
    protected boolean isBackReturn() {
        return true;
    }

    //为true时表示正在回填已有数据，此时的改动不算用户修改
    private boolean isInit;

    @Override
    protected void loadDatas() {
        // the region picker reads provinces, cities and counties from the local cache
        AreaCache.load(mActivity);

        // Arguments are optional; without a bundle, pageType stays null, the editor check below
        // fails, and the page runs in add mode.
        Bundle bundle = getArguments();
        if (EmptyUtils.notEmpty(bundle)) {
            pageType = bundle.getString("pageType");
            addressInfoBean = (AddressInfoBean) bundle.getSerializable("address");
        }

        if (PAGE_TYPE_EDITOR.equals(pageType)) {
            //代表编辑页面
            deleteAddressTv.setVisibility(View.VISIBLE);
            if (addressInfoBean != null) {
                // TextWatchers run during setText, so setting isInit around the backfill lets the
                // watchers validate the loaded values without setting isDataChange; it is cleared
                // again before the default switch is built.
                isInit = true;
                addressId = addressInfoBean.getAddressId();
                mailingPersonEt.setText(addressInfoBean.getShipName());
                // Concatenating with an empty string hands setText a String whatever type the
                // mobile value has.
                phoneEt.setText(addressInfoBean.getShipMobile() + "");
                mProvince = addressInfoBean.getProvince();
                mCity = addressInfoBean.getCity();
                mCounty = addressInfoBean.getCounty();
                siteTT.setSubTitle(addressInfoBean.getProvince() + "-" + addressInfoBean.getCity() + "-" + addressInfoBean.getCounty(), getResources().getColor(R.color.common_color_c7_96999e));
                // The region counts as valid when any one of the three loaded names is non-empty.
                if (EmptyUtils.notEmpty(addressInfoBean.getProvince()) || EmptyUtils.notEmpty(addressInfoBean.getCity()) || EmptyUtils.notEmpty(addressInfoBean.getCounty())) {
                    isProvinceCityValid = true;
                }
                detailAddressEt.setText(addressInfoBean.getAddress());
                // Only the value 1 means default; any other value loads as not default.
                isDefault = addressInfoBean.getIsDefault() == 1 ? true : false;
                isInit = false;
            }
        } else {
            // Add mode hides delete and starts the default switch off.
            deleteAddressTv.setVisibility(View.GONE);
            isDefault = false;
        }

        // Built after the backfill so the switch starts at the loaded isDefault; each toggle
        // writes isDefault and, outside the backfill, marks the data as changed.
        setDefaultAddressTT.setTextTitle(TextTitle.LEFT_IMAGE, getString(R.string.set_to_the_default_address), "", TextTitle.RIGHT_SWITCH, true, new TextTitle.OnTitleClickListener() {
            @Override
            public void onClick(boolean... on) {
                if (on != null && on.length >= 1) {
                    isDefault = on[0];
                    if (!isInit) {
                        isDataChange = true;
                    }
                }
            }
        }, false, isDefault);
        // Also depends on the views assigned in initView, so initView must run before loadDatas.
        setPositioningView(hasPositionPermission());
    }

    private boolean hasPositionPermission() {
        // Both coarse and fine location must be granted; if either one is missing, the not-used
        // indicator is shown.
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only changes the icon, colour and text of the positioning entry; it does not enable or
     * disable the click.
     */
    private void setPositioningView(boolean isHas) {
        if (isHas) {
            positioningIv.setImageResource(R.drawable.icon_maintain_mailing_address_positioning);
            positioningTv.setTextColor(getResources().getColor(R.color.common_color_c1_587cf3));
            positioningTv.setText(R.string.positioning);
        } else {
            positioningIv.setImageResource(R.drawable.icon_maintain_mailing_address_no_positioning);
            positioningTv.setTextColor(getResources().getColor(R.color.common_color_c11_eb5438));
            positioningTv.setText(R.string.not_use);
        }
    }


    @Override
    public CharSequence getTitle() {
        return getString(R.string.input_mailing_address);
    }

    @Override
    public void onSuccess(CommonClass mCommonClass, int mRequestCode) {
        // Save and delete replies share the same rule: code "0" or "20005" refreshes the address
        // list and closes the page, "0" with a fixed success toast and "20005" with the server
        // message; any other code only shows the message and keeps the page open.
        if (mRequestCode == REQUEST_CODE_ADD_ADDRESS) {
            if ("0".equals(mCommonClass.getCode())) {
                EventBus.getDefault().post(new RefreshAddressListEvent());
                ToastUtils.showToast(R.string.save_success);
                popFragment();
            } else if ("20005".equals(mCommonClass.getCode())) {
                EventBus.getDefault().post(new RefreshAddressListEvent());
                toast(mCommonClass.getMsg());
                popFragment();
            } else {
                toast(mCommonClass.getMsg());
            }
        } else if (REQUEST_CODE_DELETE_ADDRESS == mRequestCode) {
            if ("0".equals(mCommonClass.getCode())) {
                ToastUtils.showToast(R.string.delete_success);
                EventBus.getDefault().post(new RefreshAddressListEvent());
                popFragment();
            } else if ("20005".equals(mCommonClass.getCode())) {
                toast(mCommonClass.getMsg());
                EventBus.getDefault().post(new RefreshAddressListEvent());
                popFragment();
            } else {
                toast(mCommonClass.getMsg());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on resume and on visibility change so the indicator matches permissions
        // granted or revoked while the page was not in front.
        setPositioningView(hasPositionPermission());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setPositioningView(hasPositionPermission());
    }

    @Override
    public void onClick(View v) {
        if (v == positioningLL) {
            // The map opens whatever the indicator shows; the chosen place comes back through
            // onActivityResult.
            hideSoftKeyBoard(v);
            startActivityForResult(new Intent(getContext(), MapActivity.class), MAPREQUEST_CODE);
        } else if (v == pasteLL) {
            hideSoftKeyBoard(v);
            // Appends the clipboard text to what the detail field already holds instead of
            // replacing it; an empty clipboard leaves the field unchanged.
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && EmptyUtils.notEmpty(clipboard.getText())) {
                detailAddressEt.setText(String.format("%s%s", detailAddressEt.getText().toString(), clipboard.getText()));
            }
        } else if (v == saveTv) {
            //保存
            AddAddressRequestBean requestBean = new AddAddressRequestBean();
            // The request is built from the current field values at the moment of the click;
            // checkAllDatas has already gated the button on the four validity flags.
            requestBean.addressId = addressId;
            requestBean.address = detailAddressEt.getText().toString();
            requestBean.city = mCity;
            requestBean.county = mCounty;
            requestBean.province = mProvince;
            requestBean.isDefault = isDefault ? 1 : 0;
            requestBean.shipMobile = phoneEt.getText().toString();
            requestBean.shipName = mailingPersonEt.getText().toString();
            // New and edited addresses post to the same endpoint under REQUEST_CODE_ADD_ADDRESS;
            // within the request, only addressId differs between the two modes.
            httpPost("bxzwarehouse/address/add", requestBean, REQUEST_CODE_ADD_ADDRESS, true, "");

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the map launch is handled; the detail field takes the place's
        // address, or its name when the address is empty.
        if (resultCode == Activity.RESULT_OK && requestCode == MAPREQUEST_CODE) {
            bean = (NearAddressBean) data.getSerializableExtra("address_bean");
            if (EmptyUtils.notEmpty(bean.getAddress())) {
                detailAddressEt.setText(bean.getAddress());
            } else {
                detailAddressEt.setText(bean.getName());
            }

            // Unlike the picker, the map result replaces all three region names outright, then
            // marks the region valid and rechecks the Save button.
            mProvince = bean.getProvince();
            mCity = bean.getCity();
            mCounty = bean.getCounty();
            siteTT.setSubTitle(mProvince + "-" + mCity + "-" + mCounty, getResources().getColor(R.color.common_color_c7_96999e));
            isProvinceCityValid = true;
            checkAllDatas();
        }
    }

    @Override
    protected void onBackPressed() {
        // With no user edits since the backfill, the page closes at once; otherwise, closing waits
        // for the confirm button.
        if (isDataChange) {
            new CustomDialog.Builder(mActivity)
                    .setTitle(getString(R.string.return_confirm))
                    .setContent(getString(R.string.return_will_not_save_the_current_data_do_you_want_to_continue_to_return))
                    .setCancelBtnText(R.string.not_return_back)
                    .setConfirmBtnText(R.string.return_back)
                    .setOnlyTouchHide(true)
                    .setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClick(CustomDialog dialog, View v) {
                            dialog.dismiss();
                        }
                    })
                    .setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(CustomDialog dialog, View v) {
                            dialog.dismiss();
                            popFragment();
                        }
                    }).create().show();
        } else {
            popFragment();
        }
    }

    /**
     * 隐藏系统输入法
     */
    private void hideSystemKeyboard(EditText... editTexts) {
        Method method;
        for (int i = 0; i < editTexts.length; i++) {
            // Applies to the hosting activity's whole window, not only to the given fields, and is
            // repeated for each field in the loop.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Class<EditText> cls = EditText.class;
            try {
                // Each method name is looked up in its own try block, so if one name is missing,
                // the other is still tried; any failure only prints its stack trace.
                method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editTexts[i], false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editTexts[i], false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
