/*
 * Pairs an item id with a keyword, both kept as strings.
 */
package com.zalrezo.langpool.bean;

public class FindBean {
    public String itemid;
    public String keyword;

}
