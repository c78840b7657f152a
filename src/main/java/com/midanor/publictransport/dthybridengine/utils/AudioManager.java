/*
 * Keeps the current MediaPlayer and the id of the local audio it plays in one shared instance.
 * Callers reach that instance through getInstance and read or replace both values with plain
 * getters and setters.
 */
package com.midanor.publictransport.dthybridengine.utils;

import android.media.MediaPlayer;

/**
 * 描述：播放声音管理
 */
public class AudioManager {
    private MediaPlayer mMediaPlayer;
    private String mLocalAudioId; //本地播放音频id

    private AudioManager(){
    }

    public static AudioManager getInstance(){
        return AudioManagerHolder.mInstance;
    }

    /**
     * This nested class is initialised on the first getInstance call, so the single AudioManager
     * is created at that moment and reused after.
     */
    private static class AudioManagerHolder{
        private static final AudioManager mInstance = new AudioManager();
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public String getLocalAudioId() {
        return mLocalAudioId;
    }

    public void setLocalAudioId(String localAudioId) {
        mLocalAudioId = localAudioId;
    }
}
