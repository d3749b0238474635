/*
 * Holds a setting option's id and simple caption, readable through getters only.
 */
package com.zalrezo.langpool.bean;

/**
 * 设置选项
 */
public class SettingBean {
    private String id;
    private String captionSimple;

    public String getId() {
        return id;
    }

    public String getCaptionSimple() {
        return captionSimple;
    }
}
