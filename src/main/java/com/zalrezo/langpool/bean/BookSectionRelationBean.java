/*
 * Wraps a list of strings g that stays null until Init creates it; Reset then empties it, and
 * calling Reset before Init throws.
 */
package com.zalrezo.langpool.bean;

import java.util.ArrayList;
import java.util.List;

public class BookSectionRelationBean {
    public List<String> g;
    public void Init(){
        g = new ArrayList<String>();
        Reset();
    }
    public void Reset(){
        g.clear();
    }
}
