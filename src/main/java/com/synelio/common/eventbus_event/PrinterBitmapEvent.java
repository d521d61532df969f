package com.synelio.common.eventbus_event;

import android.graphics.Bitmap;

public class PrinterBitmapEvent {
    private Bitmap bitmap;
    private String url;

    public PrinterBitmapEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public PrinterBitmapEvent(String url) {
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getUrl() {
        return url;
    }
}
