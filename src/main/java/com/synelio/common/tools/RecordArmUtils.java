package com.synelio.common.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

/**
 * 语音（amr）播放与时长
 */
public class RecordArmUtils {
    private final Context mContext;
    private final MediaRecorder mRecorder;
    private MediaPlayer mPlayer;

    public RecordArmUtils(Context context, MediaRecorder recorder) {
        mContext = context;
        mRecorder = recorder;
    }

    /**
     * 播放网络或本地语音，播完回调 listener；再次调用会先停止上一段
     */
    public void playRecordVolumeUrl(String url, final MediaPlayer.OnCompletionListener listener) {
        stop();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(url);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                    if (listener != null) {
                        listener.onCompletion(mp);
                    }
                }
            });
            mPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.showErrLog("playRecordVolumeUrl: " + e);
            stop();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * @return 时长（毫秒），读不到时为 0
     */
    public int getPlayDuration(Context context, String url) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.prepare();
            return Math.max(player.getDuration(), 0);
        } catch (Exception e) {
            return 0;
        } finally {
            player.release();
        }
    }
}
