/*
 * Section of a book with a title and a list of expression outlines; Init must run first, since
 * exp_list stays null until then.
 */
package com.zalrezo.langpool.bean;

import java.util.ArrayList;
import java.util.List;

public class BookSubBean {
	public String title = "";
    public List<ExpressionOutlineBean> exp_list;

    public void Init(){
        exp_list = new ArrayList<ExpressionOutlineBean>();
        Reset();
    }
    public void Reset(){
		title = "";
        exp_list.clear();
    }

    public void setTitle(String title){
    	this.title = title;
    }
    public String getTitle(){
    	return this.title;
    }
	public void setExpression(List<ExpressionOutlineBean> expression){
    	// Stores the caller's list itself, so a later Reset also clears that caller's list.
    	exp_list = expression;
    }
}
