/*
 * Plain holder of string fields for one advertisement entry, with no logic.
 */
package com.zalrezo.langpool.bean;

/**
 * 广告数据
 */
public class AdDataBean {
    public String cycle;
    public String desc;
    public String pic;
    public String seq;
    public String url;
}
