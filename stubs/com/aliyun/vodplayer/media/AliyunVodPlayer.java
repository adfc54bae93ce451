// Stand-in for the Aliyun VOD player. It decodes nothing: prepareAsync reads the duration from the
// source's metadata (0 when unknown), start runs a clock, and completion is reported when the clock
// reaches the duration. Callbacks arrive on the main thread.
package com.aliyun.vodplayer.media;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;

/**
 * Pause folds the elapsed time into the position and cancels the completion task. Start resumes
 * from that position, or from 0 once the end was reached. Stop clears the prepared flag, so start
 * is ignored until another prepareAsync. Without a source, prepareAsync returns without calling
 * the prepared listener.
 */
public class AliyunVodPlayer {
    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private AliyunLocalSource mSource;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private boolean mPrepared;
    private boolean mPlaying;
    private long mDuration;
    private long mPosition;
    private long mStartTime;

    private Runnable mCompleteTask = new Runnable() {
        @Override
        public void run() {
            mPlaying = false;
            mPosition = mDuration;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion();
            }
        }
    };

    public void setDataSource(AliyunLocalSource source) {
        mSource = source;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void prepareAsync() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSource == null) {
                    return;
                }
                mDuration = readDuration(mSource.getSource());
                mPosition = 0;
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared();
                }
            }
        });
    }

    private static long readDuration(String source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                retriever.setDataSource(source, new HashMap<String, String>());
            } else {
                retriever.setDataSource(source);
            }
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void start() {
        if (!mPrepared || mPlaying) {
            return;
        }
        if (mPosition >= mDuration) {
            mPosition = 0;
        }
        mPlaying = true;
        mStartTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(mCompleteTask, mDuration - mPosition);
    }

    public void pause() {
        if (mPlaying) {
            mPosition = getCurrentPosition();
            mPlaying = false;
            mHandler.removeCallbacks(mCompleteTask);
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mCompleteTask);
        mPlaying = false;
        mPrepared = false;
        mPosition = 0;
    }

    public void release() {
        stop();
        mSource = null;
        mOnPreparedListener = null;
        mOnCompletionListener = null;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public long getCurrentPosition() {
        if (!mPlaying) {
            return mPosition;
        }
        return Math.min(mDuration, mPosition + SystemClock.uptimeMillis() - mStartTime);
    }
}
