/*
 * Holds ten public lists of OutlineBean, one per category name. It has no accessors or logic, and
 * any list stays null until assigned.
 */
package com.zalrezo.langpool.bean;

import java.util.List;

public class PublishListBean {
    public List<OutlineBean> system;
    public List<OutlineBean> course;
    public List<OutlineBean> exam;
    public List<OutlineBean> oral;
    public List<OutlineBean> expand;
    public List<OutlineBean> activity;
    public List<OutlineBean> live;
    public List<OutlineBean> book;
    public List<OutlineBean> introduction;
    public List<OutlineBean> hhh;

}
