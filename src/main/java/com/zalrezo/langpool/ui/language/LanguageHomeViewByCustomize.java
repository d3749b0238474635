/*
 * A seven-tab home screen that builds one child page per tab the first time that tab is selected,
 * and shows only the selected page. Each page goes into its own placeholder inside an inflated
 * layout. The first updateUI call inflates the layout, sets up the text nav bar and opens the
 * middle tab. After that, each tab click goes from the nav bar to clickNavButton, then to
 * updateFragment (create the page if needed, then set visibility), and finally refreshes the nav
 * bar. The selected index is static, so every instance shares it. onPause destroys every page
 * except the selected one, so those pages are rebuilt the next time they are chosen.
 */
package com.zalrezo.langpool.ui.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBarByText;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomeViewByBigMode;
import com.zalrezo.langpool.ui.language.book.BookChapterView;
import com.zalrezo.langpool.ui.language.clip.ClipHomeView;
import com.zalrezo.langpool.ui.language.exam.old.ExamHomeView;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.ui.language.oral.old.OralCategoryView;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.ui.mine.MineHomeView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LanguageHomeViewByCustomize extends RelativeLayout implements View.OnClickListener	{
	/****************************** Class Variable ******************************/
	public static int currentPager = -1;

	/**
	 * Tab indices 0 to 6, in the same order as the captions in updatePageNavBar and the
	 * placeholders rl_1, rl_2, rl_3, rl_middle, rl_5, rl_6, rl_7. For example, Middle_View_Seq is
	 * 3 and Mine_View_Seq is 6.
	 */
	private final int Book_View_Seq = 0;
	private final int Oral_View_Seq = Book_View_Seq + 1;
	private final int Exam_View_Seq = Oral_View_Seq + 1;
	private final int Middle_View_Seq = Exam_View_Seq + 1;
	private final int Course_View_Seq = Middle_View_Seq + 1;
	private final int Expand_View_Seq = Course_View_Seq + 1;
	private final int Mine_View_Seq = Expand_View_Seq + 1;

	/****************************** Instance Variable ******************************/
	public Activity parent_activity;

	//外部接口
	private onMyListener listener;

	//语音栏
	private RelativeLayout rl_voice_bar;
	private ImageView iv_voice;

	//View
	private RelativeLayout rl_1, rl_2, rl_3, rl_middle, rl_5, rl_6, rl_7;
	/**
	 * Each page field stays null until its tab is first selected, and onPause sets it back to null
	 * when that page is not the current one.
	 */
	private BookChapterView book_chapter_view;
	private OralCategoryView oral_category_view;
	private ExamHomeView exam_home_view;
	private MiddleHomeView middle_home_view;
	private ClipHomeView course_home_view;
	private MaterialHomeViewByBigMode reading_home_view;
	private MineHomeView mine_home_view;

	//页面导航控件
	private SPPageNavBarByText page_nav_bar;

	//构造函数
	public LanguageHomeViewByCustomize(Context context)	{
		super(context);
	}
	public LanguageHomeViewByCustomize(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	public LanguageHomeViewByCustomize(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
	}

	/****************************** Instance Method ******************************/
	public void updateUI()	{
		try {
			if(page_nav_bar == null)	{
				initUI();

				updatePageNavBar();

				// The static index may still hold a value from another instance. Without this
				// reset, a stored 3 would make clickNavButton(3) return early and no page would be
				// built.
				LanguageHomeViewByCustomize.currentPager = -1;
				clickNavButton(Middle_View_Seq);
			}
		}catch(Exception e) {LogUtil.printError(e);	}
	}
	/**
	 * Inflates the layout into this view and caches the voice bar and the seven placeholders; the
	 * nav bar is wired separately in updatePageNavBar.
	 */
	public void initUI(){
		if(page_nav_bar != null) return ;


		// Passing this as the root attaches the layout's contents directly as children of this
		// RelativeLayout.
		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.language_home_view_customize, this);

		//语音条
		rl_voice_bar = (RelativeLayout) findViewById(R.id.rl_voice_bar);
		iv_voice = (ImageView) findViewById(R.id.iv_voice);
		rl_voice_bar.setOnClickListener(this);

		rl_1 = (RelativeLayout)findViewById(R.id.rl_1);
		rl_2 = (RelativeLayout)findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout)findViewById(R.id.rl_3);
		rl_middle = (RelativeLayout)findViewById(R.id.rl_middle);
		rl_5 = (RelativeLayout)findViewById(R.id.rl_5);
		rl_6 = (RelativeLayout)findViewById(R.id.rl_6);
		rl_7 = (RelativeLayout)findViewById(R.id.rl_7);
	}
	/****************************** UI组件 ******************************/
	private void updatePageNavBar() {
		// Only the first call looks up the nav bar and gives it its activity, page count, captions
		// and click callback; every call then syncs the selection and redraws.
		if(page_nav_bar == null)	 {
			page_nav_bar = (SPPageNavBarByText)findViewById(R.id.page_nav_bar);
			page_nav_bar.parent_activity = parent_activity;

			// Must match the caption count below and the seven index constants.
			page_nav_bar.page_count = 7;		//7个页面

			List<String> list = new ArrayList<String>();
			// Caption order is the tab index order: position 0 is the book page and position 3 is
			// the middle page that opens first.
			list.add("手册");
			list.add("口语");
			list.add("考试");
			list.add("首页");
			list.add("微课");
			list.add("阅读");
			list.add("少儿");

			page_nav_bar.page_caption_list = list;

			page_nav_bar.setOnMyListener(new SPPageNavBarByText.onMyListener() {
				@Override
				public void onClickPageAt(int pager) {
					// The nav bar reports a tab index, which goes through the same path as the
					// initial selection.
					clickNavButton(pager);
				}
			});
		}

		// On the first call from updateUI this is still -1, so the bar shows no selection until
		// clickNavButton calls this method again after storing 3.
		page_nav_bar.page_selected = currentPager;
		page_nav_bar.updateUI();
	}
	/****************************** 页面导航按钮 ******************************/
	public void clickNavButton(int currentPager)	{
		if(LanguageHomeViewByCustomize.currentPager == currentPager)	return ;

		updateFragment(currentPager);

		LanguageHomeViewByCustomize.currentPager = currentPager;

		updatePageNavBar();
	}

	/**
	 * An index outside 0 to 6 builds no page, but visibilityOfFragment still hides every page that
	 * exists.
	 */
	public void updateFragment(int pager) {

		if(pager == Book_View_Seq)	{
			updateBookHomeView();
		}else if(pager == Oral_View_Seq)	{
			updateOralCategoryView();
		}else if(pager == Exam_View_Seq)	{
			updateExamHomeView();
		}else if(pager == Middle_View_Seq)	{
			updateMiddleHomeView();
		}else if(pager == Course_View_Seq)	{
			updateCourseHomeView();
		}else if(pager == Expand_View_Seq)	{
			updateExpandHomeView();
		}else if(pager == Mine_View_Seq)	{
			updateMineHomeView();
		}

		visibilityOfFragment(pager);
	}
	//设定View的显示和隐藏
	public void visibilityOfFragment(int pager)	{
		if(pager == Book_View_Seq)	{
			//Book
			if(book_chapter_view!=null)	book_chapter_view.setVisibility(VISIBLE);
		}else{
			if(book_chapter_view!=null)	book_chapter_view.setVisibility(INVISIBLE);
		}

		//Oral
		if(pager == Oral_View_Seq)	{
			if(oral_category_view!=null)	oral_category_view.setVisibility(VISIBLE);
		}else	{
			if(oral_category_view!=null)	oral_category_view.setVisibility(INVISIBLE);
		}

		//Exam
		if(pager == Exam_View_Seq)	{
			if(exam_home_view!=null)	exam_home_view.setVisibility(VISIBLE);
		}else	{
			if(exam_home_view!=null)	exam_home_view.setVisibility(INVISIBLE);
		}

		//Middle
		if(pager == Middle_View_Seq)	{
			if(middle_home_view!=null)	middle_home_view.setVisibility(VISIBLE);
		}else	{
			if(middle_home_view!=null)	middle_home_view.setVisibility(INVISIBLE);
		}

		//Course
		if(pager == Course_View_Seq)	{
			if(course_home_view!=null)	course_home_view.setVisibility(VISIBLE);
		}else	{
			if(course_home_view!=null)	course_home_view.setVisibility(INVISIBLE);
		}

		//Expand
		if(pager == Expand_View_Seq)	{
			if(reading_home_view!=null)	reading_home_view.setVisibility(VISIBLE);
		}else	{
			if(reading_home_view!=null)	reading_home_view.setVisibility(INVISIBLE);
		}

		//Mine
		if(pager == Mine_View_Seq)	{
			if(mine_home_view!=null)	mine_home_view.setVisibility(VISIBLE);
		}else	{
			if(mine_home_view!=null)	mine_home_view.setVisibility(INVISIBLE);
		}
	}
	// ******************** updateFragment ******************** //
	private void updateBookHomeView()	{
		// Built only when the field is null. The page is sized to fill rl_1, given the activity
		// and a listener, and then loaded.
		if(book_chapter_view == null)	{
			book_chapter_view = new com.zalrezo.langpool.ui.language.book.BookChapterView(parent_activity);

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			book_chapter_view.setLayoutParams(params);
			rl_1.addView(book_chapter_view);

			book_chapter_view.parent_activity = parent_activity;
			book_chapter_view.setOnMyListener(new BookChapterView.onMyListener() {

				@Override
				public void onShowBookIndexSnapshotView(String bookName, String indexName) {
					// Passes the book and index names up to the outer listener.
					if(listener != null)	listener.onShowBookIndexSnapshotView(bookName, indexName);
				}
			});
			book_chapter_view.updateUI();
		}
	}
	private void updateOralCategoryView()	{
		// Same pattern as the book page, but hosted in rl_2 and forwarding the oral snapshot
		// callback.
		if(oral_category_view == null)	{
			oral_category_view = new OralCategoryView(parent_activity);

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			oral_category_view.setLayoutParams(params);
			rl_2.addView(oral_category_view);

			oral_category_view.parent_activity = parent_activity;
			oral_category_view.setOnMyListener(new OralCategoryView.onMyListener() {
				@Override
				public void onShowOralIndexSnapshotView(String bookName, String indexName) {
					if(listener != null) listener.onShowOralIndexSnapshotView(bookName, indexName);
				}
			});

			/***************** Delay Init *****************/
			oral_category_view.updateUI();
		}
	}
	private void updateExamHomeView()	{
		// Hosted in rl_3; it forwards only a chapter name to the outer listener.
		if(exam_home_view == null)	{
			exam_home_view = new ExamHomeView(parent_activity);

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			exam_home_view.setLayoutParams(params);
			rl_3.addView(exam_home_view);

			exam_home_view.parent_activity = parent_activity;
			exam_home_view.setOnMyListener(new ExamHomeView.onMyListener() {
				@Override
				public void onShowBookChapterSnapshotView(String chapterName) {
					if(listener != null) listener.onShowBookChapterSnapshotView(chapterName);
				}
			});

			/***************** Delay Init *****************/
			exam_home_view.triggerUpdateUI();
		}
	}
	private void updateMiddleHomeView()	{
		// Hosted in rl_middle; this page gets no listener, so no callbacks reach the outer
		// listener from it.
		if(middle_home_view == null)	{
			middle_home_view = new MiddleHomeView(parent_activity);

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			middle_home_view.setLayoutParams(params);
			rl_middle.addView(middle_home_view);

			middle_home_view.parent_activity = parent_activity;

			/***************** Delay Init *****************/
			middle_home_view.triggerUpdateUI();
		}
	}

	private void updateCourseHomeView()	{
		if(course_home_view == null)	{
			course_home_view = new ClipHomeView(parent_activity);

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			course_home_view.setLayoutParams(params);
			rl_5.addView(course_home_view);

			course_home_view.parent_activity = parent_activity;
			// The subject and module must be set before updateUI so the page loads the right
			// content.
			course_home_view.subject_selected = "chinese-english";
			course_home_view.moduleName_selected = "clip";
			course_home_view.updateUI();
		}
	}
	private void updateExpandHomeView()	{
		if(reading_home_view == null)	{
			reading_home_view = new MaterialHomeViewByBigMode(parent_activity);

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			reading_home_view.setLayoutParams(params);
			rl_6.addView(reading_home_view);

			reading_home_view.parent_activity = parent_activity;
			// Uses the same subject as the course page, with module "reading", hosted in rl_6.
			reading_home_view.subject_selected = "chinese-english";
			reading_home_view.moduleName_selected = "reading";
			reading_home_view.updateUI();
		}
	}
	private void updateMineHomeView()	{
		// Hosted in rl_7 with no listener, like the middle page.
		if(mine_home_view == null)	{
			mine_home_view = new MineHomeView(parent_activity);

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			mine_home_view.setLayoutParams(params);
			rl_7.addView(mine_home_view);

			mine_home_view.parent_activity = parent_activity;

			/***************** Delay Init *****************/
			mine_home_view.triggerUpdateUI();
		}
	}

	/****************************** 语音搜索 ******************************/
	private void clickVoiceBar()	{
		// Uses request code 0, so the result comes back to the parent activity's onActivityResult.
		// A null parent_activity throws here, and onClick catches and logs it.
		Intent intent = new Intent(MyApplication.getContext(), VoiceSearchHomeActivity.class);

		parent_activity.startActivityForResult(intent, 0);
	}


	/****************************** OnClick ******************************/
	@Override
	public void onClick(View v) {
		try {
			// Only the voice bar registers this view as its click listener.
			if(v.getId() == R.id.rl_voice_bar)	{
				clickVoiceBar();
			}
		}catch(Exception e) {LogUtil.printError(e);}
	}

	public void onDestroy()	{
	}
	/**
	 * Pauses the page for the current tab and destroys, detaches and nulls all the others. For
	 * example, with currentPager 3 the middle page is paused and the other six are dropped. With
	 * -1, all seven are dropped.
	 */
	public void onPause()	{
		try {
			if (currentPager == Book_View_Seq) {
				if (book_chapter_view != null) book_chapter_view.onPause();
			} else {
				if (book_chapter_view != null) {
					book_chapter_view.onDestroy();
					rl_1.removeView(book_chapter_view);
				}
				// Setting the field to null makes the next selection of this tab build a fresh
				// page.
				book_chapter_view = null;
			}

			if (currentPager == Oral_View_Seq) {
				if (oral_category_view != null) oral_category_view.onPause();
			} else {
				if (oral_category_view != null) {
					oral_category_view.onDestroy();
					rl_2.removeView(oral_category_view);
				}
				oral_category_view = null;
			}

			if (currentPager == Exam_View_Seq) {
				if (exam_home_view != null) exam_home_view.onPause();
			} else {
				if (exam_home_view != null) {
					exam_home_view.onDestroy();
					rl_3.removeView(exam_home_view);
				}
				exam_home_view = null;
			}

			if (currentPager == Middle_View_Seq) {
				if (middle_home_view != null) middle_home_view.onPause();
			} else {
				if (middle_home_view != null) {
					middle_home_view.onDestroy();
					rl_middle.removeView(middle_home_view);
				}
				middle_home_view = null;
			}

			if (currentPager == Course_View_Seq) {
				if (course_home_view != null) course_home_view.onPause();
			} else {
				if (course_home_view != null) {
					course_home_view.onDestroy();
					rl_5.removeView(course_home_view);
				}
				course_home_view = null;
			}

			if (currentPager == Expand_View_Seq) {
				if (reading_home_view != null) reading_home_view.onPause();
			} else {
				if (reading_home_view != null) {
					reading_home_view.onDestroy();
					rl_6.removeView(reading_home_view);
				}
				reading_home_view = null;
			}

			if (currentPager == Mine_View_Seq) {
				if (mine_home_view != null) mine_home_view.onPause();
			} else {
				if (mine_home_view != null) {
					mine_home_view.onDestroy();
					rl_7.removeView(mine_home_view);
				}
				mine_home_view = null;
			}

			// Only asks the runtime to collect the released pages; the runtime may ignore the
			// request.
			System.gc();
		}catch(Exception e) {LogUtil.printError("Error MainActivity onPause: "+e);}
	}
	/**
	 * Resumes whichever pages still exist; after an onPause that is at most the current tab's
	 * page. Unlike onPause, this method does not catch exceptions.
	 */
	public void onResume()	{
		//Library View
		if(book_chapter_view != null)	book_chapter_view.onResume();

		//Oral Category View
		if(oral_category_view != null)	oral_category_view.onResume();

		//Exam Home View
		if(exam_home_view != null) exam_home_view.onResume();

		//Course View
		if(course_home_view != null)	course_home_view.onResume();

		//Middle Home View
		if(middle_home_view != null)	middle_home_view.onResume();

		//Expand Home View
		if(reading_home_view != null)	reading_home_view.onResume();

		//Mine Home View
		if(mine_home_view != null)	mine_home_view.onResume();
	}
	// ******************** Interface ******************** //
	public interface onMyListener{
		/**
		 * Callbacks passed up from the book, oral and exam pages respectively.
		 */
		void onShowBookIndexSnapshotView(String bookName, String indexName);
		void onShowOralIndexSnapshotView(String bookName, String indexName);
		void onShowBookChapterSnapshotView(String chapterName);
	}

	public void setOnMyListener(onMyListener listener){
		// Read each time a child callback fires, so it can be set before or after the pages are
		// built.
		this.listener = listener;
	}
}
