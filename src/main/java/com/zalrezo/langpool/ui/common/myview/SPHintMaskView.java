/*
 * A hint overlay with a message and an optional action button. updateUI or initUI inflates
 * hint_mask_view once; until then the text setters do nothing. Taps on the background report
 * onClickHide and taps on the action report onClickAction to the registered listener, and are
 * ignored when none is set.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

public class SPHintMaskView extends RelativeLayout implements View.OnClickListener{

	public SPHintMaskView(Context context) {
		super(context);
	}
	public SPHintMaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SPHintMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public onMyListener listener;
    public Activity parent_activity;
    
	private RelativeLayout rl_hint_bk;
	private RelativeLayout rl_hint;
	private TextView tv_hint, tv_hint_action;
	
	public void updateUI() {
		// Any exception from inflation is logged rather than thrown to the caller.
		try {
			if (rl_hint == null) {
				initUI();
			}
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}
	
	public void initUI() {
		if (rl_hint != null) {
			return;
		}
		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.hint_mask_view, this);
		
		rl_hint = (RelativeLayout) findViewById(R.id.rl_hint);
		rl_hint_bk = (RelativeLayout) findViewById(R.id.rl_hint_bk);
		tv_hint_action = (TextView) findViewById(R.id.tv_hint_action);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		
		// Making the background clickable lets the mask take taps that land outside the hint,
		// which then count as a hide request.
		rl_hint_bk.setClickable(true);
		rl_hint_bk.setOnClickListener(this);
		tv_hint_action.setOnClickListener(this);
	}

	public void setHintText(String hint_text) {
		if (tv_hint != null) {
			tv_hint.setText(SPStringUtil.checkNull(hint_text, true));
		}
	}
	public void setActionText(String action_text) {
		if (tv_hint_action == null) {
			return;
		}
		String temp = SPStringUtil.checkNull(action_text, true);
		tv_hint_action.setText(temp);
		// An empty action text removes the button from layout with GONE, so no blank tap target
		// remains; non-empty text shows it again.
		if (SPStringUtil.isEmpty(temp)) {
			tv_hint_action.setVisibility(View.GONE);
		} else {
			tv_hint_action.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Exceptions raised by the listener are caught and logged here, so a failing callback does
		// not propagate out of the click dispatch.
		try {
			switch (v.getId()) {
			case R.id.rl_hint_bk:
				if (listener != null) {
					listener.onClickHide();
				}
				break;
			case R.id.tv_hint_action:
				if (listener != null) {
					listener.onClickAction();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
		
	}
    
	public void setOnMyListener(onMyListener listener) {
		this.listener = listener;
	}
	public interface onMyListener {
		void onClickHide();
		void onClickAction();
	}
}
