/*
 * A two-state switch built on a button: isOpen holds the state, and changeBtn turns it and the
 * enabled flag into one of four background drawables. The state starts from the isOpen XML
 * attribute and then changes through a touch listener that flips it on a release inside the view,
 * or through setOpen; setEnabled redraws it. The touch listener reports every event as handled
 * until setOnClickListener is called, after which the button's own handling also runs so the click
 * fires. Measuring skips the superclass and yields 43x24 dp unless the size is exact.
 */
package com.synelio.common.custom_widget.switchbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.synelio.common.R;
import com.synelio.common.tools.ConvertUtils;

/**
 * 描述：自定义的开关按钮
 */
public class SwitchButton extends AppCompatButton {
    private static String TAG="SwitchButton";
    private Drawable backGroundDrawable = null;
    private boolean isOpen = false;
    /**
     * While true the touch listener returns true, so the view's own touch handling, pressed state
     * and click never run.
     */
    private boolean isCost=true;
    public SwitchButton(Context context) {
        this(context,null);
    }
    public SwitchButton(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }
    public SwitchButton(final Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.SwitchButton,defStyle,0);
        if (null!=typedArray){
            isOpen=typedArray.getBoolean(R.styleable.SwitchButton_isOpen,isOpen);
            // Calling changeBtn here makes the first background match the XML state, including the
            // closed default.
            changeBtn();
            typedArray.recycle();
        }
        //监听事件先于View的OnTouchEvent
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A release off the switch counts as a cancelled gesture.
                boolean inside = motionEvent.getX() >= 0 && motionEvent.getX() <= view.getWidth()
                        && motionEvent.getY() >= 0 && motionEvent.getY() <= view.getHeight();
                return setTouchStyle(inside ? motionEvent.getAction() : MotionEvent.ACTION_CANCEL);
            }
        });
        // Before the first layout the view's width and height are zero, so these defaults are set
        // here; onMeasure below still decides the measured size.
        if (getWidth()<=0){
            setWidth(ConvertUtils.dip2px(getContext(),43));
        }
        if (getHeight()<=0){
            setHeight(ConvertUtils.dip2px(getContext(),24));
        }
    }
    /**
     * @name setTouchStyle
     * @Description 监听用户的点击事件
     */
    private boolean setTouchStyle(int action){
        if (MotionEvent.ACTION_UP==action){
            // The state flips on a release on the switch, before the click, so a click listener
            // reading isOpen() already sees the new state. A gesture that a scrolling parent
            // takes over ends in ACTION_CANCEL and flips nothing.
            isOpen=!isOpen;
            changeBtn();
        }
        return isCost;
    }

    /**
     * @name setOnClickListener
     * @Description 在用户使用setOnClickListener函数的时候，屏蔽相应的点击事件
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // With isCost false the listener returns false, so onTouchEvent also handles each touch
        // and delivers the click; the state still flips in the listener first.
        isCost=false;
    }

    /**
     * The drawable set here lasts only until the next changeBtn call, from a toggle, setOpen or
     * setEnabled, which replaces it with a state drawable.
     */
    public void setBackGroundDrawable(Drawable backGroundDrawable){
        this.backGroundDrawable=backGroundDrawable;
        setBackgroundDrawable(backGroundDrawable);
    }
    /**
     * 重写OnMeasure方法，测量view显示的大小
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass onMeasure is not called, so text and padding play no part in the size.
        setMeasuredDimension(measureWH(widthMeasureSpec,0),measureWH(heightMeasureSpec,1));
    }

    /**
     * 获取View的宽高
     * @param measureSpec
     * @param type   0:width,1:height
     * @return
     */
    private int measureWH(int measureSpec,int type){
        int model=MeasureSpec.getMode(measureSpec);
        int size=MeasureSpec.getSize(measureSpec);
        // AT_MOST (wrap_content) and UNSPECIFIED ignore the parent's limit and use 43x24 dp.
        // EXACTLY returns the size given.
        switch (model){
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                if (0==type){
                    size=ConvertUtils.dip2px(getContext(),43);
                }else {
                    size=ConvertUtils.dip2px(getContext(),24);
                }
                break;
            case MeasureSpec.EXACTLY:

                break;
        }
        return size;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
        changeBtn();
    }

    /**
     * 重写setEnabled方法，根据启用状态刷新背景
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // The superclass call comes first so isEnabled() inside changeBtn already returns the new
        // value.
        super.setEnabled(enabled);
        changeBtn();
    }

    /**
     * Open and enabled gives switch_open, open and disabled switch_open_stop, closed and enabled
     * switch_off, closed and disabled switch_off_stop.
     */
    private void changeBtn(){
        if (isOpen) {
            if (isEnabled()){
                backGroundDrawable=getResources().getDrawable(R.drawable.switch_open);
            }else {
                backGroundDrawable=getResources().getDrawable(R.drawable.switch_open_stop);
            }

        } else {
            if (isEnabled()){
                backGroundDrawable=getResources().getDrawable(R.drawable.switch_off);
            }else {
                backGroundDrawable=getResources().getDrawable(R.drawable.switch_off_stop);
            }

        }
        setBackgroundDrawable(backGroundDrawable);
    }
}
