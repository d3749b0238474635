/*
 * Holds a creation-time string and a list of ThemeFiles. ThemeFiles is a non-static inner class,
 * so creating one needs an enclosing instance.
 */
package com.zalrezo.langpool.bean;

import java.util.List;

public class SubjectFilesBean {
    public String createtimeStr;
    public List<ThemeFiles> themeFiles;

    public class ThemeFiles {
        public String id;
        public String fid;
        public String ftype;
        public String function;
        public String themeid;

    }
}
