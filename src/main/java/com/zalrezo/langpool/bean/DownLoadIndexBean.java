/*
 * Holds one downloadable chapter entry of a pool as plain strings, including its size and
 * sequence.
 */
package com.zalrezo.langpool.bean;

public class DownLoadIndexBean {
    public String poolid;
    public String chapterid;
    public String chaptername;
    public String totalsize;
    public String seq;
}
