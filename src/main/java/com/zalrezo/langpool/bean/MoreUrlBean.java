/*
 * Holds a list of name and URL pairs under the field android.
 */
package com.zalrezo.langpool.bean;

import java.util.List;

public class MoreUrlBean {
    public List<Android> android;
    public class Android {
        public String name;
        public String url;
    }
}
