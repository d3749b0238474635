/*
 * Full-screen activity that hosts one KiMapView, configures it from the launching Intent and turns
 * its events into activity results. updateActivityUI builds the UI and reads the extras only once,
 * keyed on rl_ki_map_view, then updates the map view on every call. A confirmed pick returns the
 * subject with K_SP_Result_Subject. Leaving through back or finish returns K_SP_Result_Change when
 * the view reports is_change. Pause, resume and destroy are passed on to the view.
 */
package com.zalrezo.langpool.ui.ki;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class KiMapActivity extends BaseActivity{
	private RelativeLayout rl_title, rl_ki_map_view;
	private TextView tv_title;
	private boolean is_first_layer=true;//默认第一级
	private String operation_mode="";
	private String classification_init="";
	public KiMapView ki_map_view;
	@Override
	public View initContentView() {
		return View.inflate(this, R.layout.ki_map_activity, null);
	}

	@Override
	public void initData() {
	}
	@Override
	public void updateActivityUI() {
		try {
			if (rl_ki_map_view == null) {
				initUI();
				paramInit();// 参数初始化
			}
			updateUI();
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}
	public void initUI() {
		rl_ki_map_view = (RelativeLayout) $(R.id.rl_ki_map_view);
		SPViewUtil.configStatusBar(this);
	}
	private void updateUI() {
		try {
			updateData();
			updateKiMapView();
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}
	private void paramInit() {
		Intent intent = getIntent();
		// "layer" defaults to true; "mode" and "classification" come back null when the Intent
		// lacks them.
		is_first_layer=intent.getBooleanExtra("layer", true);
		operation_mode=intent.getStringExtra("mode");
		classification_init=intent.getStringExtra("classification");
	}
	private void updateKiMapView() {
		if(ki_map_view==null) {
			initKiMapView();
			if(ki_map_view==null) {
				return;
			}
		}
		ki_map_view.updateUI();
	}
	private void initKiMapView() {
		ki_map_view=new KiMapView(this);
		if(ki_map_view==null||rl_ki_map_view==null) {
			return;
		}
		rl_ki_map_view.addView(ki_map_view);
		ki_map_view.parent_activity = this;
		ki_map_view.operation_mode=operation_mode;
		ki_map_view.classification_init=classification_init;
		// The starting subject comes from the saved "last-subject" setting, not from the Intent.
		ki_map_view.subject_clicked=SettingEntity.loadSettingItem(
				"chinese", "ui",
				"last-subject");
		ki_map_view.is_first_layer=is_first_layer;
		ki_map_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String action, String value, int position) {
				clickItem(action,value,position);
			}
		});
	}
	public void clickItem(String action,String value, int position) {
		// action is null-checked first; any event other than the two handled here is ignored.
		String eventName=SPStringUtil.checkNull(action);
		if(SPStringUtil.isEmpty(eventName)) {
			return;
		}
		if(eventName.equals("event-ok-singleclick")) {
			clickClassificationSubject(value);// 分类,科目
		}else if(eventName.equals("event-finish")) {
			handlePageBack();
		}
	}
	private void clickClassificationSubject(String subject) {
		String subjectName = SPStringUtil.checkNull(subject);
		Intent intent = new Intent();
		intent.putExtra("subject", subjectName);
		// finish follows at once, so this subject result is what the caller receives.
		setResult(Constants.K_SP_Result_Subject, intent);
		finish();
	}
	private void dealNotificationBySubjectList() {
		// Called from onDestroy; it sets the change result only when the view exists and reports
		// is_change.
		boolean is_change = ki_map_view==null?false:ki_map_view.is_change;
		if (!is_change) {
			return;
		}
		Intent intent = new Intent();
		setResult(Constants.K_SP_Result_Change, intent);
	}
	private void handlePageBack() {
		// 通知逻辑
		try {
			boolean is_change = ki_map_view==null?false:ki_map_view.is_change;
			if (is_change) {
				Intent intent = new Intent();
				setResult(Constants.K_SP_Result_Change, intent);// 通知更新
			}
			finish();
		} catch (Exception e) {
			LogUtil.printError(e);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The view gets the first chance to consume the back key; if it declines, the page closes
		// through handlePageBack and the key is still consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean result=false;
			if(ki_map_view!=null) {
				result=ki_map_view.handleWhenBackKeydown();
			}
			if(result) {
				return result;
			}
			handlePageBack();
			return true;// 拦截按键
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.rl_finish:
				handlePageBack();
				break;
			case R.id.rl_title:
				clickTitle();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LogUtil.printError(e);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onPause() {
		if(ki_map_view!=null) {
			ki_map_view.onPause();
		}
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		if(ki_map_view!=null) {
			ki_map_view.onResume();
		}
	}
	@Override
	public void onDestroy() {
		if(ki_map_view!=null) {
			ki_map_view.onDestroy();
		}
		dealNotificationBySubjectList();
		super.onDestroy();
	}
	private void clickTitle() {
	}
	private void updateData() {
	}
}
