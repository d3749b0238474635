/*
 * Describes the files of one chapter: a list of items, each with its own list of file entries.
 */
package com.zalrezo.langpool.bean;

import java.util.List;

public class DownLoadItemBean {
    public String chapterid;
    public List<ItemList> itemList;
    /**
     * ItemList and FList are inner, not static, classes, so each instance needs an enclosing
     * DownLoadItemBean.
     */
    public class ItemList {
        public String itemid;
        public List<FList> fList;
    }

    public class FList {
        public String fid;
        public String ftype;
        public String itemid;
        public String modType;
        public String seq;
        public String itemver;
    }
}
