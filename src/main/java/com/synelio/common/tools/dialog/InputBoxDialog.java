/*
 * A plain Dialog subclass for a custom input box. The one-argument constructor keeps the context
 * and removes the title bar, while the other two constructors pass their arguments straight to
 * Dialog.
 */
package com.synelio.common.tools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Window;

/**
 *<p/>
 * 自定义输入框dialog
 *<p/>
 */
public class InputBoxDialog extends Dialog {
    private CustomDialogHelper mHelper;
    private Context mContext;

    public InputBoxDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        // requestWindowFeature has to run before any content is set on the dialog, which is why it
        // is called in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void setDialogHelper(CustomDialogHelper helper) {
        this.mHelper = helper;
    }

    public InputBoxDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected InputBoxDialog(@NonNull Context context, boolean cancelable,
                          @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
