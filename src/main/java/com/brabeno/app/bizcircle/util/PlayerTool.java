/*
 * Plays one audio source at a time through a shared MediaPlayer and can show the remaining seconds
 * in a TextView. Play or PlayWithUri first releases any current player, then prepares a new one
 * asynchronously. onPrepared starts playback and a one-second Timer; the Timer's task posts to a
 * Handler, which rewrites the text. onCompletion, also reached after errors because onError
 * returns false, calls stopPlaying to release the player, cancel the timer and clear the flags,
 * then restores the text from the view's tag. isPlaying, isPause and getAddress expose that state.
 */
package com.brabeno.app.bizcircle.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class PlayerTool implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener{
    /**
     * Null between stopPlaying and the next Play; the listeners, timer task and handler check it
     * before use.
     */
    private MediaPlayer mediaPlayer;
    private TextView tv;
    private static PlayerTool playerTool;
    private boolean isPlaying = false;
    private Timer mTimer; //计时器
    private TimerTasker timerTask; //计时器任务
    private boolean isPause = false;
    /**
     * Path of the current Play source. stopPlaying resets it to "", and PlayWithUri leaves it "".
     */
    private String address = "";
    public static synchronized PlayerTool getInatance(){
        if(playerTool == null){
            playerTool = new PlayerTool();
        }
        return playerTool;
    }


    /**
     * The view's tag must hold the text to restore, since onCompletion calls
     * tv.getTag().toString().
     */
    public void setProgressText(TextView tv){
        this.tv = tv;
    }
    /**
     * 开始播放录音
     */
    public void Play(String path) {
        try {
            // Stopping first frees the previous player, so starting a new clip ends the current
            // one.
            stopPlaying();
            address = path;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            // prepareAsync returns at once; playback actually starts later, in onPrepared.
            mediaPlayer.prepareAsync();// prepare自动播放
            mediaPlayer.setOnPreparedListener(this);//注册一个监听器
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);

        } catch (Exception e) {
            e.printStackTrace();
            stopPlaying();
        }

    }
    public void PlayWithUri(Context context, Uri path) {
        try {
            stopPlaying();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(context, path);
            mediaPlayer.prepareAsync();// prepare自动播放
            mediaPlayer.setOnPreparedListener(this);//注册一个监听器
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void continuePlay(){
        try
        {
            if (mediaPlayer != null && (!mediaPlayer.isPlaying()) )
            {
                mediaPlayer.start();
                isPlaying = true;
                isPause = false;
                Log.i("conituePlayr","continue play");
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }



    /**
     * 停止播放录音
     */
    public void stopPlaying() {
        if(mediaPlayer != null){
            try {
                // stop throws IllegalStateException in states where it is not allowed, such as
                // after a failed setup in Play; catching it lets release still run.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
            isPause = false;
            address ="";
            // 准备完成前停止时计时器尚未创建
            if (mTimer != null) {
                mTimer.cancel();
            }
            if (timerTask != null) {
                timerTask.cancel();
            }
            Log.i("stop","stop");
        }

    }
    public void pause(){
        isPause = true;
        isPlaying = false;
        // There is no null check, so call this only while a player exists: after Play and before
        // stopPlaying or completion.
        mediaPlayer.pause();
        Log.i("pause","pause");
    }
    @Override
    public void onCompletion(MediaPlayer arg0) {
        if (mediaPlayer != null) {
            stopPlaying();
            if(tv != null){
                tv.setText(tv.getTag().toString());
            }

            Log.i("over","over");

        }
    }

    @Override
    public void onPrepared(MediaPlayer arg0) {
        if(mediaPlayer != null){
            mediaPlayer.start();
            isPlaying = true;
            isPause = false;
            mTimer = new Timer();
            timerTask = new TimerTasker();
            // A delay of 0 and a period of 1000 ms give an immediate first update, then one per
            // second on the timer thread.
            mTimer.schedule(timerTask, 0, 1000);
            Log.i("start","start play");
        }

    }

    public boolean isPlaying() {
        return isPlaying;
    }
    public boolean isPause() {
        return isPause;
    }
    public String getAddress(){
        return address;
    }

    class TimerTasker extends TimerTask{

        @Override
        public void run() {
            // Copied to a local because stopPlaying may null the field on another thread while
            // this runs; a player released meanwhile throws IllegalStateException, which just ends
            // this tick.
            MediaPlayer player = mediaPlayer;
            if (player == null){
                return;
            }
            try {
                if(player.isPlaying()){
                    // Ticks post only while audio is playing, so a paused player keeps its last
                    // shown value.
                    handler.sendEmptyMessage(0);
                }
            } catch (IllegalStateException e) {
                return;
            }
        }
    }

    // 每秒刷新剩余播放时间
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            // A message queued just before stopPlaying can arrive after it, hence this second null
            // check.
            if (mediaPlayer == null) {
                return;
            }
            int offset = mediaPlayer.getCurrentPosition();
            int total = mediaPlayer.getDuration();
            if (total > 0 && tv != null) {
                // Shows remaining whole seconds: a duration of 65000 and a position of 12500 give
                // 52500 / 1000 = 52, shown as 52'.
                tv.setText((total - offset) / 1000 + "'");
            }
        }
    };

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion, so an error also releases the
        // player and restores the text.
        return false;
    }
}
