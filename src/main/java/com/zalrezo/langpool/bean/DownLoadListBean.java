/*
 * Groups a pool's id and title with its list of chapter download entries.
 */
package com.zalrezo.langpool.bean;

import java.util.List;

public class DownLoadListBean {
    public String poolid;
    public String title;

    public List<DownLoadIndexBean> downLoadIndexBeanList;
}
