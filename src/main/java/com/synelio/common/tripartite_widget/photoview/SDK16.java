package com.synelio.common.tripartite_widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * This class provides access to new SDK 16 APIs.
 *
 */
@TargetApi(16)
public class SDK16 {

    /**
     * View.postOnAnimation exists only from API 16, so callers must check the SDK level before
     * calling this.
     */
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }

}
