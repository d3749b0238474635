/*
 * Hosts three swipeable pages (MateHomePager, ClipHomePager, ActivityHomePager) in a ViewPager,
 * under a row of three tab labels with a sliding underline. initUI finds the views once and then
 * calls updateUI. On first use, updateUI builds the page list and the adapter and starts on index
 * 1. A tab click or a swipe ends in switchPager, which moves the pager, slides the line and
 * recolours the labels. The page-change listener then loads the selected page's data and destroys
 * the other pages. Lifecycle calls are passed on to every page while the list exists.
 */
package com.zalrezo.langpool.ui.language.clip.old;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseFragment;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.clip.ClipHomePager;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class InteractFragment extends BaseFragment
{

	/**
	 * Holds the pages in tab order, so index i matches label i and ViewPager position i. It is
	 * null until updatePager builds it, and null again after releaseView.
	 */
	private List<BasePager>		pagerList;
	public int					beginningPager;

	public MateHomePager firstPager;
	private ClipHomePager secondPager;
	private ActivityHomePager thirdPager;

	private ViewPager		vp_container;
	private ImageView		iv_line;
	private RelativeLayout	rl_tar;

	private TextView tv_live;
	private TextView tv_course;
	private TextView tv_activity;

	/**
	 * Static, so every instance shares the selected index. updatePager resets it to 1 each time it
	 * rebuilds the list.
	 */
	public static int	currentPager;
	/**
	 * Pixel distance between the left edges of the first and second labels, cached by getSlideDis.
	 * A value of 0 means it has not been measured yet.
	 */
	private int			slideDis;
	/**
	 * Index of the label that was highlighted before the current switch. slideLine uses its
	 * difference from currentPager to know how many tabs the line must move.
	 */
	private int			lastPager;

	/**
	 * True after a tab click and cleared when the user starts dragging. This lets onPageSelected
	 * tell a click, which switchPager already handled, from a swipe.
	 */
	private boolean isClick;

	public InteractFragment(Activity activity)
	{
		super(activity);
	}

	@Override
	public View createView()
	{
		return View.inflate(MyApplication.getContext(), R.layout.interact_fragment, null);
	}

	@Override
	public void initData()
	{

	}

	boolean	is_first_access;

	@Override
	public void initUI()
	{
		is_first_access = false;
		// Views and click listeners are bound only while vp_container is unset, which is on the
		// first call or after releaseView cleared it.
		if (vp_container == null)
		{
			tv_live = (TextView) $(R.id.tv_first);
			tv_course = (TextView) $(R.id.tv_second);
			tv_activity = (TextView) $(R.id.tv_third);

			vp_container = (ViewPager) $(R.id.vp_container);
			iv_line = (ImageView) $(R.id.iv_line);
			rl_tar = (RelativeLayout) $(R.id.rl_tar);

			tv_live.setOnClickListener(this);
			tv_course.setOnClickListener(this);
			tv_activity.setOnClickListener(this);
		}

		updateUI();
	}

	@Override
	public void updateUI()
	{
		updatePager();
	}

	public void updatePager()
	{
		// The pages, adapter and listener are built once. Later calls only reselect and reload the
		// current page.
		if (pagerList == null)
		{
			pagerList = new ArrayList<BasePager>();

			firstPager = new MateHomePager(activity);
			secondPager = new ClipHomePager(activity);
			thirdPager = new ActivityHomePager(activity);

			pagerList.add(firstPager);
			pagerList.add(secondPager);
			pagerList.add(thirdPager);

			vp_container.setAdapter(new LanguagePagerAdapter(pagerList));

			vp_container.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				// that means select
				@Override
				public void onPageSelected(int index)
				{
					// On a swipe, switchPager updates the tabs. After a click it is skipped,
					// because setCurrentItem inside switchPager can fire this callback before
					// currentPager changes, and calling switchPager here would repeat the switch.
					if(!isClick)
					{
						switchPager(index);
					}

					// Only the selected page loads its data; every other page gets onDestroy.
					for(int i =0;i<pagerList.size();i++)
					{
						if(i==index)
						{
							loadPager(index);
						}
						else
						{
							pagerList.get(i).onDestroy();
						}
					}
				}


				@Override
				public void onPageScrollStateChanged(int arg0) {
					// Any drag means the next selection comes from a swipe, not from a click.
					if(arg0 == ViewPager.SCROLL_STATE_DRAGGING)
						isClick=false;
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}


			});
			// Starts on the middle tab. beginningPager and lastPager are set to match, so the
			// first slide is measured from index 1.
			currentPager = 1;
			beginningPager = currentPager;
			lastPager = currentPager;

		}
		vp_container.setCurrentItem(currentPager);
		loadPager(currentPager);
	}

	public void	switchPager(int seq)
	{
		// Reselecting the current tab does nothing, so the line does not move and the labels are
		// not recoloured.
		if(seq == currentPager)
			return;

		vp_container.setCurrentItem(seq);
		currentPager = seq;
		// Must run after currentPager is set and before lastPager is updated below, because it
		// reads both. Example: going from tab 1 to tab 0 gives -1, so the line moves left by one
		// slideDis.
		slideLine();
		// Colours the chosen label gold and the other two with color333, then records the choice
		// in lastPager for the next slide.
		switch(seq)
		{
		case 0:
			tv_live.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
			tv_course.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
			tv_activity.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
			lastPager = 0;
			break;
		case 1:
			tv_live.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
			tv_course.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
			tv_activity.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
			lastPager = 1;
			break;
		case 2:
			tv_live.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
			tv_course.setTextColor(MyUtil.getResuolt().getColor(R.color.color333));
			tv_activity.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGolden));
			lastPager = 2;
			break;
		}
	}

	/**
	 * 加载每一个界面的数据
	 */
	private void loadPager(int index)
	{
		BasePager basePager = pagerList.get(index);//获取当前页面
		basePager.initData();//加载当前页面数据
	}

	/**
	 * 滚动条滚动
	 */
	private void slideLine()
	{
		int seq = currentPager-lastPager;
		// The animation starts from the current translationX, so moves add up. Going from tab 0 to
		// tab 2 adds 2 × slideDis to whatever offset the line already has.
		int dis = getSlideDis()*seq;

		// dx: 正数向右移动,负数向左移动
		ObjectAnimator oa = ObjectAnimator.ofFloat(iv_line, "translationX", iv_line.getTranslationX(), iv_line.getTranslationX() + dis);
		oa.setDuration(100);
		oa.start();
	}

	private int getSlideDis()
	{
		// getLeft returns 0 before layout, so the distance stays 0 and is measured again on the
		// next call until the labels are laid out.
		if(slideDis == 0)
		{
			float first = tv_live.getLeft();
			float second = tv_course.getLeft();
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
				// isClick is set before switchPager so that the onPageSelected triggered by
				// setCurrentItem does not switch again.
				isClick = true;
				switchPager(0);
				break;
			case R.id.tv_second:
				isClick = true;
				switchPager(1);
				break;
			case R.id.tv_third:
				isClick = true;
				switchPager(2);
				break;

			default:
				break;
		}
	}

	@Override
	public void resumeView()
	{
		if(vp_container == null)
			initUI();
	}

	@Override
	public void releaseView()
	{
		// With both cleared, resumeView runs initUI again and updatePager rebuilds the pages,
		// which puts currentPager back to 1.
		vp_container = null;
		pagerList = null;
	}

	@Override
	public void onPause()
	{
		// Nothing is passed on before the pages exist or after releaseView.
		if(pagerList == null)
			return;
		for (BasePager pager : pagerList) {
			pager.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if(pagerList == null)
			return;
		for (BasePager pager : pagerList) {
			pager.onResume();
		}
	}

	@Override
	public void onDestroy()
	{
		if(pagerList == null)
			return;
		//遍历集合,销毁每个页面
		for (BasePager pager : pagerList) {
			pager.onDestroy();
		}
		super.onDestroy();
	}

}
