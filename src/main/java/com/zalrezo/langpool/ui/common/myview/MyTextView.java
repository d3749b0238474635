/*
 * A TextView that reports itself as focused at all times, so behaviour that runs only for a
 * focused view, such as marquee scrolling, runs without it holding real focus.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView{
	
	public MyTextView(Context context) {
		super(context);
	}
	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	//始终返回true，使之具有获得焦点的能力
	@Override
	public boolean isFocused() {
		return true;
	}
	
}
