/*
 * Holds eight public lists of FileBean, one per category name. There is no logic, and the lists
 * are null until assigned.
 */
package com.zalrezo.langpool.bean;

import java.util.List;

public class PublishListBeanOld {

    public List<FileBean> image;
    public List<FileBean> system;
    public List<FileBean> material;
    public List<FileBean> course;
    public List<FileBean> expand;
    public List<FileBean> activity;
    public List<FileBean> live;
    public List<FileBean> introduction;

}
