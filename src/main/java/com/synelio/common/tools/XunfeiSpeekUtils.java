/*
 * Wraps one SpeechSynthesizer held in a static field. getInstance returns the lazily created
 * singleton, and init creates and configures the synthesizer once from saved preferences. speak
 * reads text aloud, and releaseResource destroys the synthesizer so the next init builds a fresh
 * one. speak needs init to have run since the last release, because the field is null otherwise.
 */
package com.synelio.common.tools;

import android.content.Context;

import com.iflytek.cloud.SpeechSynthesizer;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.tools.rsa.StringUtils;

public class XunfeiSpeekUtils {

    private static SpeechSynthesizer mSpeechSynthesizer;

    private static XunfeiSpeekUtils instance = null;

    Context mContext = null;

    public static XunfeiSpeekUtils getInstance() {

        synchronized (XunfeiSpeekUtils.class) {

            if (instance == null) {
                instance = new XunfeiSpeekUtils();
            }
        }

        return instance;
    }

    public XunfeiSpeekUtils init(Context context) {

        this.mContext = context;

        // Later init calls only replace mContext. The voice, speed and volume preferences are read
        // only when the synthesizer is created, so a change takes effect only after
        // releaseResource followed by init.
        if (mSpeechSynthesizer == null) {
            mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(this.mContext, null);

            String speekName = BaseApplication.sp.getValue("sp_speek_user_name", "xiaoyan");
            String speekSpeed = BaseApplication.sp.getValue("sp_speek_speed", "60");
            String speekTone = BaseApplication.sp.getValue("sp_speek_tone", "80");

            mSpeechSynthesizer.setParameter("voice_name", speekName);
            mSpeechSynthesizer.setParameter("speed", speekSpeed);
            mSpeechSynthesizer.setParameter("volume", speekTone);
            mSpeechSynthesizer.setParameter("engine_type", "cloud");

        }
        // Returns the static singleton, not this.
        return instance;
    }

    public void releaseResource() {

        try {

            // Any exception is swallowed, including the one from a null field after an earlier
            // release.
            mSpeechSynthesizer.stopSpeaking();
            mSpeechSynthesizer.destroy();
            mSpeechSynthesizer = null;

        } catch (Exception e) {
        }
    }

    public void speak(String waitAward) {

        if (!StringUtils.isNullString(waitAward)) {

            // Two fixed substrings are swapped for alternates before synthesis. Neither holds
            // regex metacharacters, so replaceAll acts as a plain replacement.
            waitAward = waitAward.replaceAll("地堆", "帝堆");
            waitAward = waitAward.replaceAll("地牛", "帝牛");
            mSpeechSynthesizer.startSpeaking(waitAward, null);
        }

    }

}
