/*
 * Holds a key together with two description and focus pairs, all as strings.
 */
package com.zalrezo.langpool.bean;

public class MemoryBean {
    public String vdesc;
    public String vfocus;
    public String key;
    public String idesc;
    public String ifocus;
}
