/*
 * Holds a path string and a Bundle as a pair. Nothing checks them, so either may be null.
 */
package com.synelio.common.eventbus_event;

import android.os.Bundle;

/**
 * 功能描述 : 跳转到任意页面Event
 */

public class SkipStepEvent {
    private String mPath;
    /**
     * The Bundle is not copied, so changes made to it after posting reach the receiver.
     */
    private Bundle mBundle;

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    public SkipStepEvent(String path, Bundle bundle){
        mPath =path;
        mBundle =bundle;
    }
}
