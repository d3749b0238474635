/*
 * A rounded row with two text lines whose background and text colour come from two flags. updateUI
 * inflates button_with_two_text_item on its first call, keeps the views, and then restyles and
 * refills them on each later call.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;

public class SPButtonWithTwoTextView extends RelativeLayout implements View.OnClickListener{

	private TextView tv_text1, tv_text2;
	private RelativeLayout rl_item;

    public Activity parent_activity;
    
	public SPButtonWithTwoTextView(Context context) {
		super(context);
	}
	public SPButtonWithTwoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SPButtonWithTwoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void updateUI(Activity parent, String text1, String text2
			, boolean bPinkBk, boolean bYellowBk) {
		parent_activity = parent;
		// rl_item marks whether the layout was inflated; the two text views are looked up in the
		// same step, so all three are set together.
		if (rl_item == null) {
			LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.button_with_two_text_item, this);
			rl_item = (RelativeLayout) findViewById(R.id.rl_item);
			tv_text1 = findViewById(R.id.tv_text1);
			tv_text2 = findViewById(R.id.tv_text2);
		}
		// An empty or null first text returns after inflation but before styling, so the row keeps
		// whatever background and texts it had.
		if (text1 == null || text1.length() == 0) {
			return;
		}
		// The pink flag wins over the yellow one: (true, true) gives the pink background with
		// white text, and (false, false) gives the white background with black text.
		if (bPinkBk) {
			rl_item.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
			tv_text1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
			tv_text2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
		} else if (bYellowBk) {
			rl_item.setBackgroundResource(R.drawable.common_yellow_rect_with_pink_midlle_corner);
			tv_text1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
			tv_text2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
		}else {
			rl_item.setBackgroundResource(R.drawable.common_white_rect_with_white_corner);
			tv_text1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
			tv_text2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
		}
		tv_text1.setText(text1);
		// A null second text leaves the old one on screen, while an empty string clears it.
		if (text2 != null) {
			tv_text2.setText(text2);
		}
		
	}
	@Override
	public void onClick(View v) {
	}
	/**
	 * Inside this class the simple name OnClickListener means this nested interface, so the View
	 * listener has to be written qualified.
	 */
	public interface OnClickListener {
		void clickRelationItem();
	}
	public OnClickListener listener;
	
	public void setRelationItemListener(OnClickListener listener) {
		this.listener = listener;
	}
}
