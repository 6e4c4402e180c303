/*
 * Plays one audio file with a MediaPlayer and keeps a SeekBar and play icon in step with it. The
 * constructor prepares the player synchronously and attaches listeners; onPlay starts or pauses.
 * While playing, playRunnable posts itself every second to move the seek bar to the percentage
 * played. Dragging the bar pauses, seeks to the chosen percentage, and onSeekComplete resumes
 * playback. releasePlaying frees the player, and a later start builds a new one from the same file
 * path.
 */
package com.dp0086.dqzb.issue.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dp0086.dqzb.R;

import java.io.IOException;

/**
 * mSeekBar		    进度条
 * ivPlay			播放、停止图标
 * <p>
 * 进行语音工具类使用，请严格按照以下流程操作：
 * 一。创建构造器，即AudioPlayUtils(Context mContext, SeekBar mSeekBar, String mFileName, ImageView ivPlay);
 * 二。设置播放、停止、进度条拖动监听事件
 * 三。初始化界面 mediaTime.setText(audio_play_utils.getMediaTime());
 * 四。调用播放、停止的方法 audio_play_utils.onPlay(audio_play_utils.isPlaying());
 * <p>
 * 注意释放资源操作：audio_play_utils.releasePlaying()
 */

public class AudioPlayUtils implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnSeekCompleteListener {

    private Context mContext;					//上下文对象
    private MediaPlayer mPlayer = null;			//音频播放对象
    private SeekBar mSeekBar;					//进度条
    private ImageView ivPlay;					//播放图标
    private String mFileName;					//音频文件路径

    private String LOG_TAG = "AudioPlayUtils";

    /**
     * Prepares the player immediately, so the file path must be readable now; if prepare fails
     * only a log line is written.
     */
    public AudioPlayUtils(Context mContext, SeekBar mSeekBar, String mFileName, ImageView ivPlay) {
        this.mContext = mContext;
        this.mSeekBar = mSeekBar;
        this.mFileName = mFileName;
        this.ivPlay = ivPlay;
        initPlayer();
        initListener();
    }

    /**
     * 初始化播放控件
     */
    private void initPlayer() {
        // The bar stays disabled until playback starts, so it can only be dragged while playing.
        mSeekBar.setEnabled(false);
        mSeekBar.setProgress(0);
        ivPlay.setImageResource(R.mipmap.engineer_play);

        // 创建并准备播放器
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mFileName);
            // Synchronous prepare blocks the calling thread until the file is ready.
            mPlayer.prepare();
        } catch (IOException e) {
            Log.e(LOG_TAG, "prepare() failed");
        }
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        mSeekBar.setOnSeekBarChangeListener(this);
        mPlayer.setOnSeekCompleteListener(this);
    }

    /**
     * 播放停止
     *
     * @param start 播放/停止
     */
    public void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            pausePlaying();
        }
    }

    public boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * 开始播放
     */
    private void startPlaying() {
        // After releasePlaying has cleared mPlayer, a new player is built from the same path and
        // the seek listener re-attached before starting.
        if (mPlayer == null) {
            initPlayer();
            mPlayer.setOnSeekCompleteListener(this);
        }
        mPlayer.start();
        // First progress tick after one second; the runnable then keeps rescheduling itself.
        handler.postDelayed(playRunnable, 1000);
        mSeekBar.setEnabled(true);
    }

    /**
     * 暂停播放
     */
    private void pausePlaying() {
        if (mPlayer != null) {
            mPlayer.pause();
            handler.removeCallbacks(playRunnable);
            mSeekBar.setEnabled(false);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlaying() {
        // Stops and prepares again so that a later start can play the file from the beginning.
        if (mPlayer != null) {
            mPlayer.stop();
            try {
                mPlayer.prepare();
            } catch (IOException e) {
                Log.e(LOG_TAG, "prepare() failed");
            }
        }
    }

    /**
     * 释放播放器
     */
    public void releasePlaying() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            // Cancels pending ticks so playRunnable does not run after the player is released.
            handler.removeCallbacks(playRunnable);
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 获取音频播放时间
     */
    public String getMediaTime() {
        // Duration in milliseconds cut to whole seconds, e.g. 65400 ms gives 65 and "1:05".
        int silentTime = mPlayer.getDuration() / 1000;
        return getMediaTime(silentTime);
    }

    /**
     * 获取音频播放时间
     *
     * @param silentTime 音频时长（秒）
     */
    public String getMediaTime(int silentTime) {
        String voiceTime = "";
        int playMinute;
        int playSecond;
        /** 如果录音时间在 0~10 秒内，则进行0:0s显示 */
        if (silentTime < 10) {
            voiceTime = "0:0" + silentTime;
            /** 如果录音时间在 10~60 秒内，则进行0:ss显示 */
        } else if (silentTime < 60) {
            voiceTime = "0:" + silentTime;

        /*
         * 如果录音时间达到 3 分钟，则显示为3分钟
         */
        } else if (silentTime >= 180) {
            voiceTime = "03:00";

        /*
         * 如果录音时间超过 60 秒，则需要将秒转换成分钟并在跟后面的秒拼接，以方便阅读
         */
        } else {
            /** 得到"XX分钟"类型的时长 */
            playMinute = silentTime / 60;
            /** 得到"XX秒"类型的时长 */
            playSecond = silentTime % 60;
            /** 如果秒钟数在十秒内，则11:0s类型 */
            if (playSecond < 10) {
                voiceTime = playMinute + ":0" + playSecond;
            } else {
                voiceTime = playMinute + ":" + playSecond;
            }
        }

        return voiceTime;
    }

    /**
     * 获取播放时长
     */
    public int getDuration() {
        // Milliseconds, or 0 once the player has been released.
        if (mPlayer != null)
            return mPlayer.getDuration();
        return 0;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent one second after playback is seen to end: resets the bar to 0, locks it and
                // shows the play icon again.
                case 1:
                    mSeekBar.setProgress(0);
                    mSeekBar.setEnabled(false);//禁止拖动
                    ivPlay.setImageResource(R.mipmap.engineer_play);
                    break;

                default:
                    break;
            }
        }

    };

    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null) {
                // Percentage played, rounded; e.g. 15000 ms of 60000 ms gives 25.
                int progress = (Math.round((float) mPlayer.getCurrentPosition() / mPlayer.getDuration() * 100));
                mSeekBar.setProgress(progress);
                handler.postDelayed(playRunnable, 1000);
                // When playback has ended, the tick just scheduled is removed and the reset
                // message queued instead.
                if (mPlayer.isPlaying() == false) {
                    /*
                     * 若播放完成，则停止计时器，并发送一个 1 延时一秒的动作
					 */
                    handler.removeCallbacks(playRunnable);
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };

    /**
     * Latest bar value, set by drags and also by each playRunnable update, read when a drag ends.
     */
    private int progress;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progress = progress;
    }

    /**
     * 通知用户已经开始一个触摸拖动手势。
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses and halts ticks so playRunnable does not move the bar under the user's finger.
        if (mPlayer != null) {
            mPlayer.pause();
        }
        handler.removeCallbacks(playRunnable);
    }

    /**
     * 通知用户触摸手势已经结束
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mPlayer != null) {
            // Converts the percentage back to milliseconds, e.g. 25 on a 60000 ms file seeks to
            // 15000 ms.
            mPlayer.seekTo((int) (this.progress / (float) 100 * mPlayer.getDuration()));
        }
    }

    /**
     * Resumes playback after every completed seek, which is what restarts audio once a drag ends,
     * and restarts the one-second ticks.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        mPlayer.start();
        handler.postDelayed(playRunnable, 1000);
    }
}
