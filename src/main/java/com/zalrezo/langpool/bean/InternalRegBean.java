/*
 * Holds registration details as plain strings, including a flag and a remaining count.
 */
package com.zalrezo.langpool.bean;

public class InternalRegBean {
    public String flag;
    public String leftcount;
    public String addr;
    public String prefix;
    public String name;
    public String phone;
    public String city;
    public String province;
}
