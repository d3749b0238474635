/*
 * Holds one news entry as strings: caption, summary, picture and event URLs, type and sequence.
 */
package com.zalrezo.langpool.bean;

public class NewsBean {
    public String abstrac;
    public String lang;
    public String seq;
    public String picurl;
    public String eventurl;
    public String caption;
    public String type;

}
