/*
 * Plays a video from a URI string, and toggles play and pause on each tap.
 */
package com.synelio.common.custom_widget.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

/**
 * Plays a video from an address; a tap starts or pauses it.
 */
public class PlayVideoView extends VideoView {

    public PlayVideoView(Context context) {
        super(context);
    }

    public PlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoUrl(String url) {
        // A null URL is ignored and leaves any video already set.
        if (url != null) {
            setVideoURI(Uri.parse(url));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on the lifting finger, so one tap toggles once. It returns true for every
        // event so the later UP event is delivered.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        }
        return true;
    }
}
