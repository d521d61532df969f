/*
 * A plus/minus stepper that holds either an int or a decimal value, configured from XML attributes
 * in init, kept between a minimum and maximum, and changed by button taps, by long-press repeat,
 * or through a custom keyboard dialog opened by tapping the field. Each change made through the
 * buttons or the dialog goes through setNumber/setBaseNumber, which clamps the value, swaps the
 * button images, fires the range listener and writes the EditText. The EditText's TextWatcher then
 * filters leading zeros, length and bounds again. onTouch's ACTION_DOWN must run before onClick or
 * the repeat Runnable, because it sets the sign of the shared step fields that both buttons add. A
 * Handler reposts the Runnable during a long press, and a layout listener that is live only while
 * the view is attached moves focus to the field when the visible frame shrinks as it does for a
 * soft keyboard.
 */
package com.synelio.common.custom_widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synelio.common.R;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.rsa.StringUtils;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 封装的自定义Dialog的加减数字输入框
 */
public class NumAddSubView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    /**
     * These are data-type codes matched against the dataType attribute and mDataType. The switch
     * statements act only on these two values.
     */
    public static final int INT = 100;          //int处理方式
    public static final int DOUBLE = 200;       //decimal处理方式

    //按键长按处理
    private static final int DEFAULT_VALUE = 100;
    /**
     * This is both the delay before the first repeat after a long press and the interval between
     * later repeats of mRunnable.
     */
    private static final int DELAY_TIME = 160;   //毫秒

    private Context mContext = null;                    //上下文
    private ImageView idPlusIv = null;                  //加号按键
    private ImageView idSubIv = null;                   //减号按键
    private EditText mResult = null;                    //结果输入框
    private int minValue = 0;                           //输入框最小值
    private int maxValue = 0;                           //输入框最大值
    private double dMinValue = 0;                       //decimal最小值
    private double dMaxValue = 0;                       //decimal最大值
    private double mDNumber = 0;                        //decimal默认数值
    /**
     * Only setBaseNumber, setmNumber and the watcher's bound checks change this field, so
     * getIntInputNum reports it without reparsing the text.
     */
    public int mNumber = 0;                             //int默认数值
    private int mStyle = 1;                             //控件样式
    private final int BORDERED = 1;                     //有边框样式
    private final int NO_BORDER = 2;                    //无边框样式
    private IntRangeListener mIListener = null;         //int范围监听
    private DoubleRangeListener mDListener = null;      //double范围监听
    private OnNumSetListener onNumSetListener = null;   //输入数字处理结果
    private boolean isLongClick = false;

    /**
     * The Handler is created on the constructing thread and uses that thread's Looper, so a view
     * built on the main thread runs mRunnable on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * This is a signed step. onTouch makes it positive on plus and negative on minus at
     * ACTION_DOWN, and onClick, subInt and mRunnable add it as it is.
     */
    private int mICount = 1;                            //int单位累加数值
    /**
     * For DOUBLE, init replaces this with the stepSize attribute, or with 1 when the attribute is
     * absent. The sign rules are the same as for mICount.
     */
    private double mDCount = 0.1;                        //decimal单位累加数值
    /**
     * This falls back to DEFAULT_VALUE, which equals INT (100), so a view with no dataType
     * attribute behaves as an int stepper.
     */
    private int mDataType = DEFAULT_VALUE;              //数据类型定义
    /**
     * Only the watcher's int branch reads this, to cut input that is longer than this many
     * characters.
     */
    private int maxLength = 9;                          //最大输入长度
    /**
     * add and the text written by setBaseNumber(double) use this many decimal places. sub always
     * uses 2.
     */
    private int scale = 2;                              //自定义小数位数


    public NumAddSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    public NumAddSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumAddSubView(Context context) {
        this(context, null);
    }

    /**
     * 获取输入控件中的参数，并进行设置
     *
     * @param attrs
     */
    public void init(AttributeSet attrs) {
        // Attributes are read once here. The TypedArray is recycled after maxLength is read, so
        // every read has to come before that.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NumAddSubView);
        mStyle = typedArray.getInt(R.styleable.NumAddSubView_style, BORDERED);
        mDataType = typedArray.getInt(R.styleable.NumAddSubView_dataType, DEFAULT_VALUE);

        View view = null;

        // Any style other than BORDERED, including NO_BORDER, inflates the no-border layout.
        switch (mStyle) {
            case BORDERED:
                view = View.inflate(mContext, R.layout.num_add_sub_view_bordered_layout, null);
                break;
            case NO_BORDER:
                view = View.inflate(mContext, R.layout.num_add_sub_view_no_border_layout, null);
                break;
            default:
                view = View.inflate(mContext, R.layout.num_add_sub_view_no_border_layout, null);
                break;
        }
        // The casts and the listener setup below rely on both layouts containing these three ids.
        idPlusIv = (ImageView) view.findViewById(R.id.idPlusIv);
        idSubIv = (ImageView) view.findViewById(R.id.idSubIv);
        mResult = (EditText) view.findViewById(R.id.et_input_number);

        switch (mDataType) {
            case INT:
                String intStepSize = typedArray.getString(R.styleable.NumAddSubView_intStepSize);
                String intMinValue = typedArray.getString(R.styleable.NumAddSubView_intMinValue);
                String intMaxValue = typedArray.getString(R.styleable.NumAddSubView_intMaxValue);
                String intDefaultValue = typedArray.getString(R.styleable.NumAddSubView_intDefaultValue);
                try {
                    // An attribute that does not parse jumps to the catch. That field and the ones
                    // after it keep their prior values, and setDefaultValue and setInputType are
                    // skipped.
                    mICount = StringUtils.isNullString(intStepSize) ? 1 : Integer.parseInt(intStepSize);
                    minValue = StringUtils.isNullString(intMinValue) ? 0 : Integer.parseInt(intMinValue);
                    // When no max is given, the int range is open up to Integer.MAX_VALUE.
                    maxValue = StringUtils.isNullString(intMaxValue) ? Integer.MAX_VALUE : Integer.parseInt(intMaxValue);
                    mNumber = StringUtils.isNullString(intDefaultValue) ? 0 : Integer.parseInt(intDefaultValue);
                    // This runs before the watcher is attached and while onNumSetListener is still
                    // null. The default is clamped (0 with min 0 shows "0" and disables minus),
                    // but no callback fires.
                    setDefaultValue(mNumber);
                    mResult.setInputType(InputType.TYPE_CLASS_NUMBER);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.showErrLog("输入数据源出错");
                }
                break;
            case DOUBLE:
                String doubleStepSize = typedArray.getString(R.styleable.NumAddSubView_doubleStepSize);
                String doubleMinValue = typedArray.getString(R.styleable.NumAddSubView_doubleMinValue);
                String doubleMaxValue = typedArray.getString(R.styleable.NumAddSubView_doubleMaxValue);
                String doubleDefaultValue = typedArray.getString(R.styleable.NumAddSubView_doubleDefaultValue);
                // scale is read outside the try, so a bad decimal attribute still leaves the scale
                // set.
                scale = typedArray.getInt(R.styleable.NumAddSubView_scale, 2);
                try {
                    // Without attributes, the decimal step is 1 and the minimum is 0.1. A default
                    // of 0 is therefore clamped up: setDDefaultValue(0) stores 0.1 and shows 0.10
                    // at scale 2.
                    mDCount = StringUtils.isNullString(doubleStepSize) ? 1 : Double.parseDouble(doubleStepSize);
                    dMinValue = StringUtils.isNullString(doubleMinValue) ? 0.1 : Double.parseDouble(doubleMinValue);
                    dMaxValue = StringUtils.isNullString(doubleMaxValue) ? Double.MAX_VALUE : Double.parseDouble(doubleMaxValue);
                    mDNumber = StringUtils.isNullString(doubleDefaultValue) ? 0 : Double.parseDouble(doubleDefaultValue);
                    setDDefaultValue(mDNumber);
                    mResult.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.showErrLog("输入数据源出错");
                }

                break;

        }

        // This is read after the default value is set, so the watcher's length cut only applies to
        // later text.
        maxLength = typedArray.getInt(R.styleable.NumAddSubView_maxLength, maxLength);
        typedArray.recycle();
        // From here on, every change to the text passes through MyWatcher, including the setText
        // in setBaseNumber.
        mResult.addTextChangedListener(new MyWatcher());

        //设置不可编辑方式
        mResult.setClickable(true);
        // A touch does not give the field focus or raise the system keyboard. The click goes to
        // onClick, which opens the custom keyboard dialog instead.
        mResult.setFocusableInTouchMode(false);
        mResult.setOnClickListener(this);
        mResult.setOnKeyListener(onKeyListener);  //回车键监听，隐藏键盘事件传递

        // Both buttons share this view as their click, long-click and touch listener, and the
        // handlers tell them apart by id.
        initListener(idPlusIv,idSubIv);

        // The layout listener is registered on this view's window tree only while the view is
        // attached.
        mRoot = this;

        // The inflated layout fills this RelativeLayout, so the buttons and field found above are
        // what the user sees.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on each attach and removed in onDetachedFromWindow, so reattaching
        // does not stack listeners.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending mRunnable stops a long-press repeat that would otherwise keep
        // posting after the view leaves the window.
        getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        isLongClick = false;
        mHandler.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }

    public void setIntRangerListener(IntRangeListener listener) {
        this.mIListener = listener;
    }

    public void setDoubleRangeListener(DoubleRangeListener listener) {
        this.mDListener = listener;
    }

    public void setOnNumSetListener(OnNumSetListener listener) {
        this.onNumSetListener = listener;
    }

    /**
     * Same path as setNumber(int): it clamps, updates the buttons and notifies onNumSetListener
     * when one is set.
     */
    public void setDefaultValue(int number) {
        setNumber(number);
    }

    public void setDDefaultValue(double number) {
        setNumber(number);
    }

    /**
     * Returns the cached field rather than parsing the current text.
     */
    public int getIntInputNum() {
        return mNumber;
    }

    public double getDoubleInputNum() {
        return mDNumber;
    }

    //加减点击操作
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // This runs on release, after ACTION_DOWN made the step positive for plus, so adding it
        // raises the value. For example, 5 with step 2 gives 7, and setBaseNumber then clamps the
        // result.
        if (id == R.id.idPlusIv) {
            if (mDataType == INT) {
                int number = getIntNumber();
                number += mICount;
                setNumber(number);
            } else if (mDataType == DOUBLE) {
                double dNumber = getDoubleNumber();
                dNumber = add(dNumber, mDCount);
                setNumber(dNumber);
            }
        } else if (id == R.id.idSubIv) {
            if (mDataType == INT) {
                int number = getIntNumber();
                // subInt computes num - -mICount, which is num + mICount. With mICount set to -1
                // at touch-down, 5 becomes 4.
                number = subInt(number);
                setNumber(number);
            } else if (mDataType == DOUBLE) {
                double dNumber = getDoubleNumber();
                // mDCount is negative after touch-down on minus, so adding mDCount lowers the
                // value. With step 0.5 and value 2.0 the result is 1.5.
                dNumber = add(dNumber, mDCount);
                setNumber(dNumber);
            }
        } else if(id == R.id.et_input_number){

            // Tapping the value field opens the custom keyboard dialog instead of the system
            // keyboard.
            bindKeyBoard();
        }

    }

    /**
     * 加法，用以避免浮点数精度丢失问题
     *
     * @param d1
     * @param d2
     * @return
     */
    public double add(double d1, double d2) {
        // BigDecimal.valueOf keeps the double's decimal form, and setScale then rounds it. For
        // example, 0.1 + 0.2 becomes 0.30, which returns 0.3.
        BigDecimal b1 = BigDecimal.valueOf(d1);
        BigDecimal b2 = BigDecimal.valueOf(d2);
        // Rounding uses the view's scale, so a step finer than scale places is rounded. At scale
        // 1, 1.0 + 0.05 gives 1.05, which rounds half up to 1.1.
        return b1.add(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 减法，用以避免浮点数精度丢失问题
     *
     * @param d1
     * @param d2
     * @return
     */
    public static double sub(double d1, double d2) {
        // Being static, it cannot see scale and always rounds to 2 places. For example, sub(1.0,
        // 0.005) is 0.995, which rounds half up to 1.00 and returns 1.0.
        BigDecimal b1 = BigDecimal.valueOf(d1);
        BigDecimal b2 = BigDecimal.valueOf(d2);
        return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 对int类型处理
     *
     * @param num
     * @return
     */
    public int subInt(int num) {
        int tempNum = 0;
        // Without a listener, the result is only clamped at minValue here.
        if (onNumSetListener == null) {
            tempNum = num - -mICount;
            if (tempNum < minValue) {
                tempNum = minValue;
            }
        } else {
            tempNum = num - -mICount;
            // With a listener, a result at or below zero asks dispatchIntNumZero. True keeps num
            // unchanged and false clamps to minValue. For example, num 1 with step -1 gives 0 and
            // triggers the call. Results above zero pass through for setBaseNumber to clamp.
            if (tempNum <= 0) {
                //调用回调判断是否拦截归零处理
                boolean flag = onNumSetListener.dispatchIntNumZero(this);
                if (!flag) {
                    if (tempNum < minValue) {
                        tempNum = minValue;
                    }
                } else {
                    tempNum = num;  //如果为true则恢复减少之前的数值不做操作
                }
            }
        }

        return tempNum;
    }

    /**
     * 获取int类型录入数据
     *
     * @return
     */
    public int getIntNumber() {
        String strNum = mResult.getText().toString().trim();
        // Empty text counts as minValue. Text that is not an int makes parseInt throw
        // NumberFormatException, which is not caught here.
        if (TextUtils.isEmpty(strNum)) {
            strNum = String.valueOf(minValue);
        }
        return Integer.parseInt(strNum);
    }

    /**
     * 获取decimal类型录入数据
     *
     * @return
     */
    public double getDoubleNumber() {
        double dNum = 0;
        try {
            String strNum = mResult.getText().toString().trim();
            if (TextUtils.isEmpty(strNum)) {
                // Empty text reads as dMinValue. Unparsable text falls back to dMinValue.
                strNum = String.valueOf(dMinValue);
            }
            dNum = Double.parseDouble(strNum);
        } catch (Exception e) {
            LogUtils.showErrLog("数据错误");
            dNum = dMinValue;
        }
        return dNum;
    }

    /***********************************************
     ** 长按动态增长或减少操作
     *************************************************/
    @Override
    public boolean onLongClick(View v) {
        isLongClick = true;
        // Returning true marks the long press as handled, so the view does not also fire onClick
        // on release. The stepping then comes only from mRunnable, which first runs DELAY_TIME ms
        // later.
        mHandler.postDelayed(mRunnable, DELAY_TIME);
        return isLongClick;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This handler only tracks state and returns false, so the view's own click and long-click
        // detection still run.
        int id = v.getId();
        float currentX = 0;
        float currentY = 0;

        currentX = event.getRawX();
        currentY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The raw screen coordinates at touch-down are the origin for the move check
                // below.
                lastX = currentX;
                lastY = currentY;
                // The sign of the shared step is set here, before onClick or mRunnable read it:
                // plus takes the absolute value, minus takes its negation.
                if (id == R.id.idPlusIv) {
                    switch (mDataType) {
                        case INT:
                            mICount = Math.abs(mICount);
                            break;
                        case DOUBLE:
                            mDCount = Math.abs(mDCount);
                            break;
                    }
                } else if (id == R.id.idSubIv) {
                    switch (mDataType) {
                        case INT:
                            mICount = Math.abs(mICount) * -1;
                            break;
                        case DOUBLE:
                            mDCount = -1 * Math.abs(mDCount);
                            break;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moving more than 5 px from the touch-down point in either axis stops any repeat
                // that is already running.
                if (Math.abs(lastX - currentX) > 5f || Math.abs(lastY - currentY) > 5f) {
                    isLongClick = false;
                    mHandler.removeCallbacks(mRunnable);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Releasing or cancelling the touch ends the repeat and clears the long-click
                // flag.
                isLongClick = false;
                mHandler.removeCallbacks(mRunnable);
                break;
            }
        }
        return false;
    }

    /**
     * 初始化帮绑定事件
     */
    public void initListener(ImageView... imageViews) {
        // Each view gets this object as its click, long-click and touch listener, which ties the
        // sign setup in onTouch to the stepping in onClick and mRunnable.
        for (ImageView iv : imageViews) {
            iv.setOnClickListener(this);
            iv.setOnLongClickListener(this);
            iv.setOnTouchListener(this);
        }
    }

    /**
     * 获取输入框
     * @return
     */
    public EditText getEditText(){
        return mResult;
    }

    public int getDataType() {
        return mDataType;
    }

    //退出软键盘
    private OnKeyListener onKeyListener = new OnKeyListener(){
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            //键盘直接点击return 收回虚拟键盘
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN) {

                // Only Enter key-down is consumed. It hides the soft keyboard if one is active and
                // drops focus, and all other keys pass through.
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                mResult.clearFocus();

                return true;
            }
            return false;
        }
    };

    //自定义虚拟键盘处理
    private VirtualKeyBoardView keyboardView;
    private Dialog keyBoardDialog;

    /**
     * 唤起自定义虚拟键盘
     */
    public void bindKeyBoard() {
         // Each call builds a new keyboard dialog seeded with the current text. The builder's map
         // gives the Dialog under "dialog" and the keyboard view under "keyboard", which the
         // confirm and cancel listeners read.
         Map<String,Object> returnMap = new KeyboardTools.Builder(mContext)
                    .initKeyboardType(VirtualKeyBoardView.FLOATNUMBER)
                    .isTouchHide(false)
                    .isShowDeleteIcon(true)
                    .setText(mResult.getText().toString().trim())
                    .isShowContentBar(true)
                    .setOnContentDataConfirmListener(new VirtualKeyBoardView.OnContentDataConfirmListener() {
                        @Override
                        public void onConfirm(String string) {
                            // Confirming closes the dialog and commits the typed text through
                            // compare.
                            keyBoardDialog.dismiss();
                            compare(string);
                        }
                    })
                    .createReturnMap();

            keyBoardDialog = (Dialog) returnMap.get("dialog");
            keyboardView = (VirtualKeyBoardView) returnMap.get("keyboard");

        // Cancelling the dialog, for example with the back key, also commits what was typed,
        // through cancelListener.
        if (keyBoardDialog != null && cancelListener != null) {
            keyBoardDialog.setOnCancelListener(cancelListener);
        }
    }

    /**
     * This repeats the steps of the confirm listener built in bindKeyBoard. It dismisses
     * keyBoardDialog, so that field has to be set first.
     */
    VirtualKeyBoardView.OnContentDataConfirmListener contentDataConfirmListener = new VirtualKeyBoardView.OnContentDataConfirmListener() {
        @Override
        public void onConfirm(String string) {
            keyBoardDialog.dismiss();
            compare(string);
        }
    };

    /**
     * It reads the keyboard's own content field rather than mResult, so text typed before
     * cancelling still reaches compare. Nothing happens before bindKeyBoard has set keyboardView.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if(keyboardView != null){
                EditText text = keyboardView.getContentEditText();
                String curData = text.getText().toString();
                compare(curData);
            }
        }
    };

    private void compare(String num){

        // The text is parsed by data type and applied through setNumber, so it is clamped and the
        // listeners fire. Text that does not parse, such as "1.5" in int mode, is printed via
        // printStackTrace and leaves the value unchanged.
        try {
            switch (mDataType) {
                case INT:
                    int curIntNum = Integer.parseInt(num);
                    setNumber(curIntNum);
                    break;

                case DOUBLE:
                    double curDoubleNum = Double.parseDouble(num);
                    setNumber(curDoubleNum);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**************************************************
     ************** 外部设置端口 ********************
     *************************************************/

    /**
     * 设置int数值
     *
     * @param number
     */
    private void setNumber(int number) {
        setBaseNumber(number);
        if (onNumSetListener != null) {
            // The listener gets the value parsed back from the text, which is after clamping. With
            // max 10, setNumber(15) reports 10.
            onNumSetListener.onIntNumSet(Integer.parseInt(mResult.getText().toString()), NumAddSubView.this);
        }
    }

    /**
     * This clamps and updates the buttons like setNumber but does not call onNumSetListener. The
     * range listeners still fire at a bound.
     */
    public void setOutSideNumber(int number) {
        setBaseNumber(number);
    }

    private void setBaseNumber(int number) {

        // Both buttons are reset to enabled first, so at most one is disabled after a call, and
        // moving off a bound enables it again.
        idPlusIv.setImageResource(R.drawable.selector_plus);
        idSubIv.setImageResource(R.drawable.selector_minus);
        idPlusIv.setEnabled(true);
        idSubIv.setEnabled(true);

        // Reaching a bound exactly counts. With min 0 and max 10, a value of 10 disables plus and
        // calls onIntBeyond, and 0 disables minus. Max is checked first, so any number at or above
        // maxValue becomes maxValue even if minValue is larger.
        if (number >= maxValue) {
            number = maxValue;
            if (mIListener != null) {
                mIListener.onIntBeyond(number, idPlusIv);
            }
            idPlusIv.setImageResource(R.drawable.icon_plus_unenable);
            idPlusIv.setEnabled(false);
        }

        //增加minValue减少的控制
        else if (number <= minValue) {
            number = minValue;
            if (mIListener != null) {
                mIListener.onIntLess(number, idSubIv);
            }
            idSubIv.setImageResource(R.drawable.icon_minus_unenable);
            idSubIv.setEnabled(false);
        }

        mNumber = number;
        mResult.setText(String.valueOf(number));
        // The cursor moves to the end after setText, so any later edits append.
        mResult.setSelection(mResult.getText().length());
    }

    /**
     * 设置double数值
     *
     * @param number
     */
    public void setNumber(double number) {
        setBaseNumber(number);
        if (onNumSetListener != null) {
            // mDNumber keeps the clamped number, but the listener gets the text parsed back, which
            // is rounded to scale. At scale 2, 1.005 is stored as 1.005 and reported as 1.01.
            onNumSetListener.onDoubleNumSet(Double.parseDouble(mResult.getText().toString()), NumAddSubView.this);
        }
    }

    public void setOutSideNumber(double number) {
        setBaseNumber(number);
    }

    private void setBaseNumber(double number) {

        // Only the images are toggled here. setEnabled is not called, so the buttons keep whatever
        // enabled state they last had.
        idPlusIv.setImageResource(R.drawable.selector_plus);
        idSubIv.setImageResource(R.drawable.selector_minus);

        // With dMaxValue 5.0, any value of 5.0 or more stores 5.0, calls onDoubleBeyond and shows
        // the disabled plus image.
        if (number >= dMaxValue) {
            number = dMaxValue;
            if (mDListener != null) {
                mDListener.onDoubleBeyond(number, idPlusIv);
            }
            idPlusIv.setImageResource(R.drawable.icon_plus_unenable);
        } else if (number <= dMinValue) {
            number = dMinValue;
            if (mDListener != null) {
                mDListener.onDoubleLess(number, idSubIv);
            }
            idSubIv.setImageResource(R.drawable.icon_minus_unenable);
        }

        mDNumber = number;
        // The text is padded or rounded to scale places: 1.5 at scale 2 shows 1.50.
        mResult.setText(String.valueOf(BigDecimal.valueOf(number).setScale(scale, BigDecimal.ROUND_HALF_UP)));
    }

    /**
     * 外部设置端口
     */
    public EditText getmResult() {
        return mResult;
    }

    /**
     * The sign set here is replaced at the next ACTION_DOWN, which takes the absolute value and
     * applies the sign for the pressed button.
     */
    public void setmICount(int mICount) {
        this.mICount = mICount;
    }

    public void setmDCount(double mDCount) {
        this.mDCount = mDCount;
    }

    /**
     * This changes only which branch later code takes. The input type and the range read in init
     * stay as they were.
     */
    public void setmDataType(int mDataType) {
        this.mDataType = mDataType;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public  VirtualKeyBoardView getKeyboardView(){
        return keyboardView;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * @param minValue
     */
    public void setMinValue(int minValue) {
        // New bounds apply from the next setBaseNumber call or watcher pass. The value already
        // shown is not re-clamped here.
        this.minValue = minValue;
    }

    /**
     * @param maxValue
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setdMinValue(double dMinValue) {
        this.dMinValue = dMinValue;
    }

    public void setdMaxValue(double dMaxValue) {
        this.dMaxValue = dMaxValue;
    }

    /**
     * This sets the cached value only. The text and the buttons stay unchanged.
     */
    public void setmDNumber(double mDNumber) {
        this.mDNumber = mDNumber;
    }

    /**
     * This sets the cached value only. The text and the buttons stay unchanged.
     */
    public void setmNumber(int mNumber) {
        this.mNumber = mNumber;
    }

    /**
     * afterTextChanged runs after every edit of mResult, including its own deletes and setText
     * calls, which re-enter it before it returns.
     */
    private class MyWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text is left alone, so a cleared field stays empty and reads as the minimum in
            // getIntNumber and getDoubleNumber.
            if (TextUtils.isEmpty(s)) {
                return;
            }
            int length = 0;
            switch (mDataType) {
                case INT:
                    // One leading zero is dropped per pass, and the delete re-runs the watcher, so
                    // "007" ends as "7".
                    if (s.toString().length() > 1 && s.toString().startsWith("0")) {
                        s.delete(0, 1);
                    }

                    //输入最大长度
                    length = maxLength;
                    // Only the character at index maxLength is deleted. With maxLength 9, ten
                    // digits become the first nine, and the nested pass handles any further
                    // excess.
                    if (s.toString().length() > length) {
                        s.delete(length, length + 1);
                    }

                    //超过最大值的情况
                    int intIntputNum = getIntNumber();
                    if (intIntputNum > maxValue) {
                        // setText with maxValue re-enters the watcher with an in-range value. With
                        // max 100, typing 250 shows 100.
                        mResult.setText(String.valueOf(maxValue));
                        mNumber = maxValue;
                        if (mIListener != null) {
                            mIListener.onIntBeyond(maxValue, idPlusIv);
                        }
                    }

                    //少于最小值的情况
                    if (getIntNumber() < minValue) {
                        // Below the minimum, only mNumber and the listener change and the text
                        // keeps what was typed. With min 5 and text 3, the field shows 3 while
                        // mNumber is 5.
                        mNumber = minValue;
                        if (mIListener != null) {
                            mIListener.onIntLess(minValue, idSubIv);
                        }
                    }

                    mResult.setSelection(mResult.getText().toString().length());

                    break;
                case DOUBLE:
                    //过滤小数处理
                    double inputDoubleNum = getDoubleNumber();
                    // A leading zero is dropped only when the value is at least 1, so "05.5"
                    // becomes "5.5" while "0.5" stays as it is.
                    if (inputDoubleNum >= 1) {
                        if (s.toString().startsWith("0")) {
                            s.delete(0, 1);
                        }
                    }

                    //超过最大值的情况
                    if (inputDoubleNum > dMaxValue) {
                        // The max is written through String.valueOf rather than scaled as in
                        // setBaseNumber(double), so a max of 5 shows 5.0.
                        mResult.setText(String.valueOf(dMaxValue));
                        mDNumber = dMaxValue;
                        if (mDListener != null) {
                            mDListener.onDoubleBeyond(dMaxValue, idPlusIv);
                        }
                    }

                    //少于最小值的情况
                    if (getDoubleNumber() < dMinValue) {
                        // As in the int branch, a value below the minimum updates only mDNumber
                        // and the listener, not the text.
                        mDNumber = dMinValue;
                        if (mDListener != null) {
                            mDListener.onDoubleLess(dMinValue, idSubIv);
                        }
                    }

                    mResult.setSelection(mResult.getText().toString().length());
                    break;
            }
        }

    }

    /**
     * INT 范围值监听
     */
    public interface IntRangeListener {
        /**
         * This is called with the clamped bound and the plus button. setBaseNumber calls it when
         * the value reaches maxValue, and the watcher calls it when typed input passes maxValue.
         */
        void onIntBeyond(int maxValue, View v);// 超过最大值

        /**
         * This is called with minValue and the minus button. setBaseNumber calls it at or below
         * the minimum, and the watcher calls it only below the minimum.
         */
        void onIntLess(int minValue, View v);// 小于最小值
    }

    /**
     * DOUBLE 范围值监听
     */
    interface DoubleRangeListener {
        /**
         * This mirrors onIntBeyond for decimal mode, with dMaxValue and the plus button.
         */
        void onDoubleBeyond(double maxValue, View v);// 超过最大值

        /**
         * This mirrors onIntLess for decimal mode, with dMinValue and the minus button.
         */
        void onDoubleLess(double minValue, View v);// 小于最小值
    }

    public interface OnNumSetListener {
        /**
         * It receives the value parsed back from the field's text after setBaseNumber has clamped
         * it.
         */
        void onIntNumSet(int num, View view);

        /**
         * subInt asks this when a minus step would give zero or less. Returning true cancels that
         * step and keeps the previous value.
         */
        boolean dispatchIntNumZero(View view);

        /**
         * It receives the text parsed back after clamping, which has been rounded to scale places.
         */
        void onDoubleNumSet(double num, View view);

        boolean dispatchDoubleNumZero(View view);
    }

    /**
     * 触摸位置记录及软键盘弹出时的焦点处理
     */
    private float lastX;
    private float lastY;
    /**
     * init sets this to the view itself, and the layout listener measures this view's window
     * through it.
     */
    private View mRoot;

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //获取当前界面可视部分
            mRoot.getWindowVisibleDisplayFrame(r);
            //获取屏幕的高度
            int screenHeight = mRoot.getRootView().getHeight();
            //此处就是用来获取键盘的高度的，在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
            int heightDifference = screenHeight - r.bottom;

            // A gap of more than 100 px is taken to mean a keyboard is on screen. A root 1920 high
            // with a visible bottom of 1100 gives 820 and requests focus, while a full-height
            // frame gives 0 and clears it.
            if (heightDifference <= 100) {
                mResult.clearFocus();
            } else {
                mResult.requestFocus();
            }
        }
    };

    /**
     * 长按操作
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick adds the signed step from the last ACTION_DOWN, so one Runnable serves
            // both buttons. setNumber clamps the result and, in int mode, disables the button at
            // the bound.
            switch (mDataType) {
                case INT:
                    setNumber(getIntNumber() + mICount);
                    break;
                case DOUBLE:
                    setNumber(add(getDoubleNumber(), mDCount));
                    break;
            }
            // Reposts itself every DELAY_TIME ms until a bound disables a button, or ACTION_UP,
            // ACTION_CANCEL, a move past the slop or detach calls removeCallbacks.
            if (idPlusIv.isEnabled() && idSubIv.isEnabled()) {
                mHandler.postDelayed(mRunnable, DELAY_TIME);
            } else {
                isLongClick = false;
            }
        }
    };

}
