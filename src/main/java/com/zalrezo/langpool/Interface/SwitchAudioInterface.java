/*
 * Player screen callback for several media: UI setup and updates, next item, position-update flag.
 */
package com.zalrezo.langpool.Interface;

/**
 * Description:播放界面接口 多个
 */
public interface SwitchAudioInterface {
    void initAudioUI(int duration);
    void updateAudioUI(int time, boolean isOver);
    String nextMedia();
    boolean isNeedUpdatePlayPosition();
}
