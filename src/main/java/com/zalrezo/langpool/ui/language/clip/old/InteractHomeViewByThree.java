/*
 * A custom-view form of the three-tab pager. It inflates interact_fragment into itself and builds
 * MateHomePager, ClipHomePager and ActivityHomePager behind a ViewPager, keeping three labels and
 * an underline in step with the selection. updateUI builds everything on the first call and
 * afterwards only refreshes the current page. Tab clicks and swipes both end in switchPager, which
 * moves the pager, slides the line, recolours the labels and saves the index as a setting. The
 * page-change listener then refreshes the selected page and destroys the others. parent_activity
 * must be set before the first updateUI, because the pages and showLine use it.
 */
package com.zalrezo.langpool.ui.language.clip.old;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.clip.ClipHomePager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class InteractHomeViewByThree extends RelativeLayout implements View.OnClickListener
{

	public Activity parent_activity;
	private List<BasePager> pagerList;
	public int beginningPager;

	public MateHomePager firstPager;
	private ClipHomePager secondPager;
	private ActivityHomePager thirdPager;

	private ViewPager		vp_container;
	private ImageView		iv_line;
	private RelativeLayout rl_tar;

	private TextView tv_first;
	private TextView tv_second;
	private TextView tv_third;

	/**
	 * Static and set to -1 only here, so a later instance starts on the tab the last instance
	 * showed. analyzePagerToShow turns -1 into 1.
	 */
	public static int	currentPager = -1;
	private int			slideDis;
	private int			lastPager;

	/**
	 * True after a tab click and cleared when a drag starts, so onPageSelected calls switchPager
	 * only for swipes.
	 */
	private boolean is_click;

	public InteractHomeViewByThree(Context context) {
		super(context);
	}

	public InteractHomeViewByThree(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InteractHomeViewByThree(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void initUI() {
		// Returning early keeps the layout from being inflated twice into this view.
		if (vp_container != null)
		{
			return;
		}

		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.interact_fragment, this);

		tv_first = (TextView) findViewById(R.id.tv_first);
		tv_second = (TextView) findViewById(R.id.tv_second);
		tv_third = (TextView) findViewById(R.id.tv_third);

		vp_container = (ViewPager) findViewById(R.id.vp_container);
		iv_line = (ImageView) findViewById(R.id.iv_line);
		rl_tar = (RelativeLayout) findViewById(R.id.rl_tar);

		tv_first.setOnClickListener(this);
		tv_second.setOnClickListener(this);
		tv_third.setOnClickListener(this);

	}


	public void updateUI() {
		
		// Any exception from building or refreshing the pages is logged and not rethrown.
		try
		{
			if (vp_container == null) {
				initUI();
			}

			updatePagerList();

		}catch (Exception e)
		{
			LogUtil.printError("Error InteractHomeView updateUI: " + e);
		}

		
	}

	public void updatePagerList()
	{
		// Once the pages are built, this only refreshes the current page and destroys the others.
		if (pagerList != null ) {
			updatePager(currentPager);

			return;
		}

		pagerList = new ArrayList<BasePager>();

		firstPager = new MateHomePager(parent_activity);
		secondPager = new ClipHomePager(parent_activity);
		thirdPager = new ActivityHomePager(parent_activity);

		pagerList.add(firstPager);
		pagerList.add(secondPager);
		pagerList.add(thirdPager);

		vp_container.setAdapter(new LanguagePagerAdapter(pagerList));


		vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				try
				{
					// After a click switchPager is already running, and calling it again from the
					// callback that setCurrentItem fires would repeat the switch.
					if(!is_click)
					{
						switchPager(arg0);
					}

					// Runs after every selection, whether it came from a click or a swipe.
					updatePager(arg0);

				}catch (Exception e)
				{
					LogUtil.printError("Error InteractHomeView onPageSelected: " + e);
				}

			}



			@Override
			public void onPageScrollStateChanged(int arg0) {
				if(arg0 == ViewPager.SCROLL_STATE_DRAGGING)
					is_click = false;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
		});

		analyzePagerToShow();


	}

	public void analyzePagerToShow() {
		// -1 means no instance has chosen a tab yet, so the middle tab is used.
		if(currentPager == -1)
			currentPager = 1;

		// lastPager must equal currentPager before the first switch, or slideLine would move the
		// line by an old difference.
		lastPager = currentPager;

		//pre load here only
		for (int i = 0; i < pagerList.size(); i++) {
			updatePager(i);
		}

		vp_container.setCurrentItem(currentPager);
		// Places the line under the selected tab using its left margin. Later moves come from
		// slideLine's translationX, added on top of this margin.
		showLine(currentPager);

	}

	public void	switchPager(int seq)
	{
		// Reselecting the current tab changes nothing and saves nothing.
		if(seq == currentPager)
			return;

		vp_container.setCurrentItem(seq);
		currentPager = seq;
		// Runs with currentPager already set to the new tab while lastPager still holds the old
		// one. The switch below then records the new lastPager.
		slideLine();
		// Colours the chosen label gold and records it in lastPager. After the switch, the index
		// is saved as a string under common, ui, interact_visible_pager_seq.
		switch(seq)
		{
			case 0:
				tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
				tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
				tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
				lastPager = 0;
				break;
			case 1:
				tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
				tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
				tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
				lastPager = 1;
				break;
			case 2:
				tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
				tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
				tv_third.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
				lastPager = 2;
				break;
		}

		//保存当前页面序号
		SettingEntity.saveSettingItem("common", "ui", "interact_visible_pager_seq", "" + currentPager);
	}

	/**
	 * 加载每一个界面的数据
	 */
	private void updatePager(int position)
	{
		// The page at position gets updatePagerUI and every other page gets onDestroy. Null
		// entries are skipped.
		for(int i=0;i<pagerList.size();i++)
		{
			BasePager pager = pagerList.get(i);

			if(i==position)
			{
				if (pager != null) {
					pager.updatePagerUI();
				}
			}
			else
			{
				if (pager != null)
					pager.onDestroy();
			}
		}
	}

	private void showLine(int seq)
	{
		// Each tab is a third of the screen width after subtracting two dp13 margins. Example: on
		// a 1080 px screen with dp13 at 39 px, (1080 - 78) / 3 = 334 px, so tab 2 gets a left
		// margin of 668 px.
		int liwidth = (SPViewUtil.getScreenWidth(parent_activity) - (int)MyUtil.getResuolt().getDimension(R.dimen.dp13)*2)/3;

        // The line is as wide as one tab and 10 px high.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(liwidth, 10);

		linearParams.leftMargin = seq * liwidth;

		iv_line.setLayoutParams(linearParams);
		iv_line.setVisibility(View.VISIBLE);
	}

	/**
	 * 滚动条滚动
	 */
	private void slideLine()
	{
		// Example: going from tab 2 to tab 0 gives -2, so the line slides left by twice slideDis
		// over 100 ms, starting from its current offset.
		int seq = currentPager-lastPager;
		int dis = getSlideDis()*seq;

		// dx: 正数向右移动,负数向左移动
		ObjectAnimator oa = ObjectAnimator.ofFloat(iv_line, "translationX", iv_line.getTranslationX(), iv_line.getTranslationX() + dis);
		oa.setDuration(100);
		oa.start();
	}

	private int getSlideDis()
	{
		// Measured lazily because getLeft is 0 until layout. A result of 0 is measured again on
		// the next call.
		if(slideDis == 0)
		{
			float first = tv_first.getLeft();
			float second = tv_second.getLeft();
			slideDis = (int)(second - first);
		}
		return slideDis;
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.tv_first:
				// Set before switchPager so that the onPageSelected fired by setCurrentItem does
				// not run switchPager a second time.
				is_click = true;
				switchPager(0);
				break;
			case R.id.tv_second:
				is_click = true;
				switchPager(1);
				break;
			case R.id.tv_third:
				is_click = true;
				switchPager(2);
				break;

			default:
				break;
		}
	}


	public void onPause() {
		// Lifecycle calls are ignored until updatePagerList has built the pages.
		if (pagerList == null) {
			return;
		}

		for (BasePager pager : pagerList) {
			pager.onPause();
		}
	}


	public void onResume() {
		if (pagerList == null) {
			return;
		}

		for (BasePager pager : pagerList) {
			pager.onResume();
		}
	}

	public void onDestroy() {
		if (pagerList == null) {
			return;
		}

		for (BasePager pager : pagerList) {
			pager.onDestroy();
		}
	}

}
