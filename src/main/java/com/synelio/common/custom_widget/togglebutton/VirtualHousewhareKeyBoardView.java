package com.synelio.common.custom_widget.togglebutton;

import android.content.Context;
import android.util.AttributeSet;

import com.synelio.common.custom_widget.VirtualKeyBoardView;

/**
 * The app keyboard with a warehouse-code type ({@link #FASHWAREHOUSE}): digits, capital letters
 * and "-"; the other types are those of {@link VirtualKeyBoardView}.
 */
public class VirtualHousewhareKeyBoardView extends VirtualKeyBoardView {

    public static final int FASHWAREHOUSE = 3;

    public interface OnConfirmListener extends VirtualKeyBoardView.OnConfirmListener {
    }

    public interface OnContentDataConfirmListener extends VirtualKeyBoardView.OnContentDataConfirmListener {
    }

    /** Kept by KeyWareHouseTools.Builder; nothing calls it. */
    public interface OnGetTextListener {
    }

    public VirtualHousewhareKeyBoardView(Context context) {
        super(context);
    }

    public VirtualHousewhareKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String[][] keysFor(int type) {
        if (type != FASHWAREHOUSE) {
            return super.keysFor(type);
        }
        return new String[][]{
                {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
                {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"},
                {"A", "S", "D", "F", "G", "H", "J", "K", "L", "-"},
                {"Z", "X", "C", "V", "B", "N", "M", "⌫"}};
    }
}
