/*
 * Holds one note with its ids, time, size and content, all as strings.
 */
package com.zalrezo.langpool.bean;

public class NoteBean {
    public String uid;
    public String noteid;
    public String itemid;
    public String time;
    public String poolid;
    public String size;
    public String content;
}
