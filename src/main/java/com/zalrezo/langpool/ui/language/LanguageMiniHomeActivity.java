/*
 * Full-screen activity that wraps a LanguageMiniHomeView with a finish button and a title. It
 * binds its views once, then on every refresh gives the view this activity as parent_activity and
 * redraws it.
 */
package com.zalrezo.langpool.ui.language;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;

public class LanguageMiniHomeActivity extends BaseActivity{
	private RelativeLayout rl_finish;
	private TextView tv_title;
	private LanguageMiniHomeView language_mini_home_view;

	@Override
	public View initContentView() {
		return View.inflate(this, R.layout.language_mini_home_activity, null);
	}

	@Override
	public void initData() {

	}

	@Override
	public void updateActivityUI() {
		// language_mini_home_view also acts as the bound-once flag. Binding must come first
		// because tv_title is used just below.
		if(language_mini_home_view == null){
			initUI();
		}
		updateUI();
		tv_title.setText("");
	}

	private void initUI(){
		rl_finish = (RelativeLayout)$(R.id.rl_finish);
		rl_finish.setOnClickListener(this);
		tv_title = (TextView)$(R.id.tv_title);
		language_mini_home_view = (LanguageMiniHomeView)$(
				R.id.language_mini_home_view
		);
	}

	private void updateUI(){
		updateData();
		updateView();
	}

	private void updateView(){
		language_mini_home_view.parent_activity = this;
		language_mini_home_view.updateUI();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.rl_finish:
				finish();
				break;
		}
	}

	private void updateData(){

	}
}
