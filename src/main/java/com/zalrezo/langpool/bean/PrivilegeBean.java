/*
 * Exposes a privilege's object and its begin and end times through getters only; nothing in this
 * class assigns them.
 */
package com.zalrezo.langpool.bean;

/**
 * 用户权限，begintime/endtime 为毫秒时间戳
 */
public class PrivilegeBean {
    private String object;
    private long begintime;
    private long endtime;

    public String getObject() {
        return object;
    }

    public long getBegintime() {
        return begintime;
    }

    public long getEndtime() {
        return endtime;
    }
}
