// Stand-in for the iFlytek speech SDK: only the members this app calls. There is no speech engine
// here, so nothing is spoken.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer {

    public static SpeechSynthesizer createSynthesizer(Context context, Object initListener) {
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(String text, Object listener) {
        return 0;
    }

    public void stopSpeaking() {
    }

    public void destroy() {
    }
}
