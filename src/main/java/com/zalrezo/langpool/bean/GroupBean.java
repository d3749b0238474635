/*
 * Holds a vocabulary group's string id, caption and type plus an int resid; type has a getter but
 * no setter, unlike the other three fields.
 */
package com.zalrezo.langpool.bean;

/**
 * 词汇分组
 */
public class GroupBean {
    private String id;
    private String caption;
    private String type;
    private int resid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getType() {
        return type;
    }

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }
}
