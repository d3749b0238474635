/*
 * Holds the fields of one event entry as strings, with no parsing or checks.
 */
package com.zalrezo.langpool.bean;

public class FreshBean {
    public String gMTtime;
    public String createuid;
    public String eventid;
    public String itemcontent;
    public String target;
    public String itemcount;
    public String issuetimeStr;
    public String createtime;
    public String lang;
}
