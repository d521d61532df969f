/*
 * Builds a compound input field that inflates layout_scan_edittext into this RelativeLayout and
 * exposes its ClearEditText, TextInputLayout and scan icon as one view. All three constructors run
 * init, which inflates the layout, looks up the three child views and wires the icon's click. Text
 * access goes to the ClearEditText, while hint, label, error state and enabling are forwarded to
 * the TextInputLayout, so init must finish before any of these methods is used.
 */
package com.synelio.common.custom_widget.scan_edit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synelio.common.R;
import com.synelio.common.custom_widget.ClearEditText;
import com.synelio.common.custom_widget.textinput.TextInputLayout;
import com.synelio.common.tools.PermissionUtils;

/**自定义带扫码标识的EditText
 */

public class ScanEditText extends RelativeLayout{

    /**
     * Kept so init can build the inflater and the scan click can cast it to Activity, so the view
     * must be created with an Activity context.
     */
    Context mContext = null;
    LayoutInflater mInflater = null;
    View mView;
    ImageView mScanBt;
    ClearEditText mEditText;
    TextInputLayout mTextInput;



    public ScanEditText(Context context)
    {
        super(context);
        init(context);
    }

    public ScanEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ScanEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }
    private void init(Context c)
    {
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
        // Inflated with a null root and then added as this layout's only child once any existing
        // children have been removed.
        mView = mInflater.inflate(R.layout.layout_scan_edittext, null);
        removeAllViews();
        addView(mView);

        mScanBt = (ImageView)mView.findViewById(R.id.icon);
        mEditText = (ClearEditText)mView.findViewById(R.id.edittext);
        mTextInput = (TextInputLayout)mView.findViewById(R.id.textInput);

        // The clear icon starts hidden, and setShowDeleteIcon turns it back on.
        mEditText.setHideDeleteIcon();

        mScanBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus moves to the field before the camera permission is requested, and nothing
                // here reads the grant result, which goes to the Activity under the fixed request
                // code.
                mEditText.requestFocus();
                PermissionUtils.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA}, 18346);
            }
        });

    }

    //获取扫码输入框中的内容
    public String getText(){
        // Trims leading and trailing whitespace, so a field holding only spaces yields an empty
        // string.
        return mEditText.getText().toString().trim();
    }

    public void setHint(String hint){
        mTextInput.setEditTextHintText(hint);
    }

    //获取扫码输入框
    public ClearEditText getEditText(){
        return mEditText!=null?mEditText:null;
    }


    public void updateHint(){
        mTextInput.updateHint();
    }

    /**
     * This and the following state, label and hint methods forward unchanged to the
     * TextInputLayout, which holds the state they read and change.
     */
    public void setStateWrong(CharSequence str) {
        mTextInput.setStateWrong( str);
    }

    public void setStateWrong() {
        mTextInput.setStateWrong();
    }

    public CharSequence getmCustomText() {
        return mTextInput.getmCustomText();
    }

    public void setmCustomText(CharSequence mCustomText) {
        mTextInput.setmCustomText(mCustomText);
    }

    public void setCustomLabelText(CharSequence labelText){
        mTextInput.setCustomLabelText(labelText);
    }

    public void setCustomWrongText(){
        mTextInput.setCustomWrongText();
    }

    public String getStateChar() {
        return mTextInput.getStateChar();
    }

    public void setStateNormal() {
        mTextInput.setStateNormal();
    }

    public void setStateNormal(CharSequence labelText) {
        mTextInput.setStateNormal(labelText);
    }

    public void setNormalWithoutLable(){
        mTextInput.setNormalWithoutLable();
    }

    public boolean getState(){
        return mTextInput.getState();
    }

    @Override
    public void setEnabled(boolean enabled) {
        mTextInput.setEnabled(enabled);
    }

    public void updateLabelState(){
        mTextInput.updateLabelState();
    }

    public void recoveryState(){
        mTextInput.recoveryState();
    }

    /**
     * 显示状态为NORMAL下的Normal文字
     */
    public void showLableView() {
        mTextInput.showLableView();
    }

    public void setShowDeleteIcon(){
        mEditText.setShowDeleteIcon();
    }
}
