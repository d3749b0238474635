/*
 * Wraps a list g that stays null until Init creates it; Reset then empties it.
 */
package com.zalrezo.langpool.bean;

import java.util.ArrayList;
import java.util.List;

public class BookRelationBean {
    public List<BookRelationUnitBean> g;
    public void Init(){
        g = new ArrayList<BookRelationUnitBean>();
        Reset();
    }
    public void Reset(){
        // Throws NullPointerException if called before Init.
        g.clear();
    }
}
