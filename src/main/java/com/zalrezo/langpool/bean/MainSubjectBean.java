/*
 * Holds one subject entry as strings, including seq, type, access flag and status.
 */
package com.zalrezo.langpool.bean;

public class MainSubjectBean {
    public String prompt;
    public String seq;
    public String title;
    public String desc;
    public String subjectid;
    public String type;
    public String hasRight;
    public String stat;
}
