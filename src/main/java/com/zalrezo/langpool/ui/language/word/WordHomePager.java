/*
 * Hosts one lazily created WordHomeViewByOnePage inside the common_pager layout's page container,
 * forwards paging, refresh and lifecycle commands to it, and relays its item, hint, chapter and
 * subject clicks to listeners set by the owner. The inner view is built on the first updatePagerUI
 * and torn down by removePageView or handleWhenOpenNewActivity, after which the next updatePagerUI
 * builds a fresh one. parent_activity and is_review_page are copied into the inner view only when
 * it is built, so the owner must set them beforehand.
 */
package com.zalrezo.langpool.ui.language.word;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.LogUtil;

public class WordHomePager extends BasePager  {

	/**
	 * Read only when the inner view is built, so a later change has no effect until that view is
	 * rebuilt.
	 */
	public boolean is_review_page;
	
    private RelativeLayout rl_pager;
    private RelativeLayout rl_page_container;
    
    /**
     * Null until the first updatePagerUI and again after teardown; each forwarding method checks
     * for null, so calls made while it is absent are ignored.
     */
    private WordHomeViewByOnePage word_home_view;
    
    /**
     * Both listeners are read at click time by the relays in initWordHomeView, so they can be set
     * before or after the inner view exists.
     */
    private SPListenerHolder.onViewListener viewListener;
    private ExamWordNavigationView.onMyListener listener;
    
    public Activity parent_activity;

    public WordHomePager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(),
                R.layout.common_pager, null);
        return view;
    }

    @Override
    public void initData() {
    	// Only the containers are looked up here; the inner view waits for updatePagerUI.
    	// Exceptions are logged, not rethrown.
    	try {
			if(rl_pager==null)
				initUI();
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
    }
    
    @Override
    public void updatePagerUI() {
    	try {
			if(rl_pager==null)
				initUI();
			// On later calls this refreshes the existing inner view instead of creating another.
			updateExamWordHomeView();
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
    }

    public void initUI(){
    	// rl_pager doubles as the initialized flag, so repeated calls are harmless.
    	if(rl_pager!=null) return;
    	
    	rl_pager = (RelativeLayout) $(R.id.rl_pager);
    	rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
    }

	@Override
	public void updateUI(PagerParamBean bean, boolean is_slide_to_show) {
	}

    private void updateExamWordHomeView() {
    	if(word_home_view==null){
    		initWordHomeView();
    		if(word_home_view==null) return;
    	}
    	word_home_view.triggerUpdateUI();
	}
    
    private void initWordHomeView() {
    	word_home_view = new WordHomeViewByOnePage(parent_activity);
    	if(word_home_view==null) return;
    	if(rl_page_container==null) return;
    	
    	rl_page_container.addView(word_home_view);
    	word_home_view.parent_activity = parent_activity;
    	word_home_view.is_review_page = is_review_page;
    	
    	//设置监听器
    	word_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String classname, String caption,int orderFrom) {
				if(viewListener!=null)
					viewListener.onClickItem(classname, caption, orderFrom);
			}
		});
    	word_home_view.setOnMyListener(new ExamWordNavigationView.onMyListener() {
			@Override
			public void onClickShowHint(String caption) {
				if(listener!=null)
					listener.onClickShowHint(caption);
			}

			@Override
			public void onShowBookChapterSnapshotView(String bookChapterName) {
				if(listener!=null)
					listener.onShowBookChapterSnapshotView(bookChapterName);
			}

			@Override
			public void onClickExamSubject() {
				if(listener!=null)
					listener.onClickExamSubject();
			}
		});
	}

	public void SwitchExamSubject() {
		if(word_home_view!=null)
			word_home_view.SwitchExamSubject();
	}
	
    public void refreshDataAndUI() {
    	try {
			if(word_home_view!=null)
				word_home_view.refreshDataAndUI();
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}
    public void refreshDataWhenSlide() {
    	try {
			if(word_home_view!=null)
				word_home_view.refreshDataWhenSlide();
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}
    
	public void updateWordGroupWhenClickIndex(String classCaption) {
		if(word_home_view!=null)
			word_home_view.updateWordGroupWhenClickIndex(classCaption);
	}

	public void updateWhenClickNavButton() {
		if(word_home_view!=null)
			word_home_view.updateWhenClickNavButton();
	}

	public void goTop() {
		if(word_home_view!=null)
			word_home_view.goTop();
	}
	
	@Override
	public void removePageView() {
		// Pause comes before destroy, then the view is detached and the field cleared so the next
		// updatePagerUI starts from scratch.
		if(word_home_view!=null){
			word_home_view.onPause();
			word_home_view.onDestroy();
        	
        	rl_page_container.removeView(word_home_view);
		}
    	word_home_view = null;
	}

	public void stopAll() {
		if(word_home_view!=null)
			word_home_view.stopAll();
	}

	public void openGroupIndex() {
		if(word_home_view!=null)
			word_home_view.openGroupIndex();
	}

	/**
	 * Same teardown as removePageView, but when no container exists the reference is kept and the
	 * view stays unreferenced by the container.
	 */
	public void handleWhenOpenNewActivity() {
		if(word_home_view==null){
			return;
		}
		word_home_view.onPause();
		word_home_view.onDestroy();
        
		if(rl_page_container==null){
			return;
		}
        rl_page_container.removeView(word_home_view);
		word_home_view = null;
	}

	@Override
	public void onResume() {
		// The base resumes before the inner view, while pause and destroy run in the opposite
		// order, inner view first.
		super.onResume();
		if(word_home_view!=null)
			word_home_view.onResume();
	}

	@Override
	public void onPause() {
		if(word_home_view!=null)
			word_home_view.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if(word_home_view!=null)
			word_home_view.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
        switch (viewID) {
            default:
                break;
        }
    }
    
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
		this.viewListener = viewListener;
	}
    public void setOnMyListener(ExamWordNavigationView.onMyListener listener) {
		this.listener = listener;
	}
	
}
