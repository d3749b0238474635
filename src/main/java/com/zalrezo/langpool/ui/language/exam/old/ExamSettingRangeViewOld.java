/*
 * A three-way range selector for the Chinese-English exam settings, with options for not done,
 * done and all. The caller must call updateUI() first; it inflates the layout once, reads the
 * stored "done_setting" value and redraws the three buttons. Each tap on a button stores the new
 * value, repaints the buttons and tells the registered listener.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;

public class ExamSettingRangeViewOld extends RelativeLayout implements View.OnClickListener {

	private TextView tv_wait_done;
	private TextView tv_all;
	private TextView tv_done;
	
	public ExamSettingRangeViewOld(Context context) {
		super(context);
	}
	
	public ExamSettingRangeViewOld(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ExamSettingRangeViewOld(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Safe to call repeatedly: the layout is inflated and listeners attached only on the first
	 * call, detected by tv_wait_done still being null; later calls only reload the setting and
	 * repaint.
	 */
	public void updateUI() {
		if (tv_wait_done == null) {
			LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.exam_setting_range_view_old, this);
			
			tv_wait_done = (TextView) findViewById(R.id.tv_wait_done);
			tv_all = (TextView) findViewById(R.id.tv_all);
			tv_done = (TextView) findViewById(R.id.tv_done);
			
			tv_wait_done.setOnClickListener(this);
			tv_done.setOnClickListener(this);
			tv_all.setOnClickListener(this);
		}
	
		updateData();
		updateButton();
	}
	
	private String range_selected;
	
	/**
	 * A missing or empty stored value is normalised to "" and written back, so range_selected is
	 * never null when updateButton compares it.
	 */
	private void updateData() {
		range_selected = SettingEntity.loadSettingItem("chinese-english", "exam", "done_setting");
		if (range_selected == null || range_selected.length() == 0) {
			range_selected = "";
			SettingEntity.saveSettingItem("chinese-english", "exam", "done_setting", range_selected);
		}
	}
	
	/**
	 * Persists the current choice before painting, so the stored setting always matches what is
	 * shown. The selected button gets the pink background and white text, the other two white
	 * backgrounds and grey text. Any value other than "not_done" or "done", including the ""
	 * default, highlights "all".
	 */
	private void updateButton() {
		SettingEntity.saveSettingItem("chinese-english", "exam", "done_setting", range_selected);

		if (range_selected.equals("not_done")) {
			tv_wait_done.setBackgroundResource(R.drawable.pink_rect_with_corner);
			tv_wait_done.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
			
			tv_done.setBackgroundResource(R.drawable.common_white_rect_with_white_corner);
			tv_done.setTextColor(Color.argb(0xff, 0x88, 0x88, 0x88));
			
			tv_all.setBackgroundResource(R.drawable.common_white_rect_with_white_corner);
			tv_all.setTextColor(Color.argb(0xff, 0x88, 0x88, 0x88));
			
		} else if (range_selected.equals("done")) {
			tv_wait_done.setBackgroundResource(R.drawable.common_white_rect_with_white_corner);
			tv_wait_done.setTextColor(Color.argb(0xff, 0x88, 0x88, 0x88));

			tv_done.setBackgroundResource(R.drawable.pink_rect_with_corner);
			tv_done.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
			
			tv_all.setBackgroundResource(R.drawable.common_white_rect_with_white_corner);
			tv_all.setTextColor(Color.argb(0xff, 0x88, 0x88, 0x88));
			
		} else { // all
			tv_wait_done.setBackgroundResource(R.drawable.common_white_rect_with_white_corner);
			tv_wait_done.setTextColor(Color.argb(0xff, 0x88, 0x88, 0x88));
			
			tv_done.setBackgroundResource(R.drawable.common_white_rect_with_white_corner);
			tv_done.setTextColor(Color.argb(0xff, 0x88, 0x88, 0x88));
			
			tv_all.setBackgroundResource(R.drawable.pink_rect_with_corner);
			tv_all.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
		}
		
		// The listener fires on every repaint, including the one from updateUI(), not only after a
		// user tap.
		if (listener != null) {
			listener.onItemClick();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_all:
			range_selected = "all";
			updateButton();
			break;
		case R.id.tv_done:
			range_selected = "done";
			updateButton();
			break;
		case R.id.tv_wait_done:
			range_selected = "not_done";
			updateButton();
			break;
		}
	}

	/**
	 * Optional callback, null until setOnMyListener is called; updateButton skips it while null.
	 */
	private onMyListener listener;
	
	public void setOnMyListener(onMyListener l) {
		listener = l;
	}

	public interface onMyListener {
		public void onItemClick();
	}

}
