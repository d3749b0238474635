/*
 * Holds one "more" item as public strings; only type also has a getter.
 */
package com.zalrezo.langpool.bean;

/**
 * “更多”中的一项
 */
public class MoreBean {
    public String name;
    public String caption;
    public String desc;
    public String type;
    public String url;
    public String webURL;

    public String getType() {
        return type;
    }
}
