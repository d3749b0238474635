/*
 * Callback a player screen implements to set up and refresh its display.
 */
package com.zalrezo.langpool.Interface;

/**
 * Description:播放界面接口
 */
public interface AudioInterface {
    void initAudioUI(int duration);//初始化界面
    void upUI(int duration, boolean isOver);//更新ui界面
}
