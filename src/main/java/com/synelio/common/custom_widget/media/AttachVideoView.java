/*
 * A centred text box that acts as an "add a video" button: every tap is handed to the listener, if
 * one is set.
 */
package com.synelio.common.custom_widget.media;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * The "add a video" box: a tap on it goes to the {@link OnAttachVideoListener}.
 */
public class AttachVideoView extends AppCompatTextView {

    private OnAttachVideoListener mListener;

    public interface OnAttachVideoListener {
        void onAttachVideo();
    }

    public AttachVideoView(Context context) {
        this(context, null);
    }

    public AttachVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Uses the built-in label only when the layout gave no text, so text set in XML is kept.
        if (getText().length() == 0) {
            setText("+ 添加视频");
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAttachVideo();
                }
            }
        });
    }

    public void setOnAttachVideoListener(OnAttachVideoListener listener) {
        mListener = listener;
    }
}
