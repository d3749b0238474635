/*
 * Shows a video page inside an SPWebView and watches touches laid over it. updateUI inflates the
 * video_view layout on its first call, then hands the first paragraph's video URL, with
 * parent_activity, to the web view whenever a different list object arrives; stopWebView and
 * onDestroy replace the loaded page. onInterceptTouchEvent claims each gesture at ACTION_DOWN, and
 * onTouchEvent compares the down and up points to pick a swipe direction. parent_activity must be
 * assigned before updateUI or stopWebView, since both pass it on.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.LanguageFragment;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class SPBookMaterialView extends RelativeLayout implements View.OnClickListener{

	public SPBookMaterialView(Context context) {
		super(context);
	}
	public SPBookMaterialView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SPBookMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public onListener listener;
    public Activity parent_activity;
	private SPWebView web_view;
	
	public static final String Param_URL = "url";
	
	private RelativeLayout rl_web_area;
	private List<ParagraphBean> video_list;
	private TextView tv_title, tv_comment;

	private List<String> url_list;
	public void updateUI(List<ParagraphBean> source_list) {
		// rl_web_area doubles as the inflated flag, so the layout is added to this view only once
		// however often updateUI runs.
		if (rl_web_area == null) {
			LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.video_view, this);
			
			rl_web_area = findViewById(R.id.rl_web_area);
			web_view = findViewById(R.id.web_view);
			tv_title = findViewById(R.id.tv_title);
			tv_comment = findViewById(R.id.tv_comment);
		}
		
		// The test is by reference, not by contents: passing the same list object again after
		// changing its items does not reload, while a null list reloads an empty URL on every call
		// because video_list stays null.
		if (video_list == null || video_list != source_list) {
			video_list = source_list;
			String url = "";
			if (video_list != null && !video_list.isEmpty()) {
				// Only the first paragraph's video URL is used. An empty list loads an empty URL.
				url = video_list.get(0).getVideourl();
			}
			web_view.updateUI(parent_activity, url);
		}
	}
	public void stopWebView() {
		if (web_view != null) {
			web_view.updateUI(parent_activity, "");
		}
	}
	@Override
	public void onClick(View v) {

	}
	
	public void setOnListener(onListener listener) {
		this.listener = listener;
	}
	public interface onListener {
		
	}

	float downX = 0;
 	private float dimen50 = MyUtil.getResuolt().getDimension(R.dimen.dp50);
 	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		boolean bTouch = false;
		float deltaX = 0;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			float downY = event.getY();
			if (downX < dimen50 && downY > dimen50
					&& MainActivity.current_fragment == 0
					&& LanguageFragment.currentPager == 0) {
				if (listener != null) {
				}
			}
			// Returning true on ACTION_DOWN makes the rest of the gesture go to this view's
			// onTouchEvent rather than to children such as the web view.
			bTouch = true;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			deltaX = event.getX() - downX;
			if (Math.abs(deltaX) < 10) {
				
			}
			break;
		default:
			break;
		}
		
		return bTouch;
	}
	
	//点击后touch事件的方向判断
	float lastX = 0; 
	float lastY = 0;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float currentX = event.getX();
			float currentY = event.getY();
			
			// Vertical movement is tested before horizontal and only beyond 50 pixels: down at
			// (100, 100) and up at (30, 10) gives 90 upward and 70 leftward, and only the upward
			// toast shows.
			if (lastY - currentY > 50) {
				// 向上滑动
				ToastUtil.show("向上滑");
			} else if (currentY - lastY > 50) {
				// 向下滑
				ToastUtil.show("向下滑");
			} else if (lastX - currentX > 50) {
				// 向左滑
				ToastUtil.show("向左滑");
			} else if (currentX - lastX > 50) {
				// 向右滑
				ToastUtil.show("向右滑");
			}
		    
			break;
		}
		return super.onTouchEvent(event);
	}
	
	public void onDestroy() {
		if (web_view != null) {
			// Loads a fixed address in place of whatever page was showing; nothing happens if
			// updateUI never ran, since web_view is still null.
			web_view.loadUrl("http://www.baidubaidubaidu.com");
		}
	}
	public void onPause() {
		
	}
	public void onResume() {
		
	}
}
