/*
 * Shows one entry from an OutlineBean as a caption, an embedded web page built from its key and a
 * card list, while an inner area slides across the screen. updateUI inflates the views once, then
 * updateUIByWord reads key and seq, loads the web page, asks the onMyListener for paragraphs,
 * refreshes the adapter, and on the first call creates and starts a translationX animator.
 * parent_activity and the listeners must be set before updateUI, because screen width, the web
 * view, the adapter and data loading read them. At the end of each run the animation either
 * restarts (loop mode) or reports onAnimationEnd. onPause and onResume stop and restart it through
 * is_stop_animation.
 */
package com.zalrezo.langpool.ui.language.book;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.card.CardItemAdapter;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 单章弹幕视图
 */
public class SectionBarrageView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Read for the screen width, the web view update and the adapter, so it must be set before the
	 * first updateUI.
	 */
	public Activity parent_activity;
	/**
	 * Rebuilt on every updateUIByWord and handed to the adapter by reference.
	 */
	public List<ParagraphBean> paragraph_list;

	/**
	 * Shown in the caption, used as the web search text and passed to every click callback; it
	 * comes from the bean key, or from its objectid when the key is empty.
	 */
	private String content_key = "";
	/**
	 * Set by cancelMyAnimator before cancel(), because cancel() also fires onAnimationEnd; the
	 * flag keeps that end from restarting the loop or notifying the listener.
	 */
	private boolean is_stop_animation = false;
	/**
	 * When true the animator restarts itself at each end; when false the listener gets
	 * onAnimationEnd once.
	 */
	private boolean is_one_cycle = false;
	/**
	 * Starts at "slowrun-speed" to match the 20000 ms duration the animator is created with;
	 * clickSpeed moves it through the other labels.
	 */
	private String speed_mode = "slowrun-speed";
	public String source_type = "";

	private CardItemAdapter rvAdapter;
	private onMyListener listener;
	/**
	 * Host callbacks: caption or card clicks with key and seq, the end of a non-looping run, and
	 * the paragraph data for a key and seq (null is treated as an empty list).
	 */
	public interface onMyListener {
		void onClickItem(String key,int seq);

		void onAnimationEnd();

		List<ParagraphBean> onLoadItemData(String key,int seq);
	}


	/**
	 * Stored by the setters and read only when a card is clicked, so these may be set after
	 * updateUI.
	 */
	private CardItemAdapter.onBookSectionListener bookIndexListener;
	private CardItemAdapter.onExpressionListener expressionListener;


	//========================================================================

	private int index_selected;
	/**
	 * Shown on every update; clicks on it reach clickMaskClickable.
	 */
	private RelativeLayout rl_mask_clickable;
	/**
	 * Also serves as the "already inflated" flag for initUI and updateUI.
	 */
	private RelativeLayout rl_item;
	private RelativeLayout rl_caption;
	private TextView tv_caption;
	private TextView tv_caption_bk;
	/**
	 * The view the animator slides; its margins are pushed one screen width to the right before
	 * the animator is built.
	 */
	private RelativeLayout rl_animation_area;
	private RelativeLayout rl_recycleview;
	private RecyclerView rv;
	private SwipeRefreshLayout srl;
	private RelativeLayout rl_web;
	private String web_url;
	private SPWebView my_web_view;

	//========================================================================
	private ObjectAnimator my_animator;


	public SectionBarrageView(Context context) {
		super(context);
	}

	public SectionBarrageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SectionBarrageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Entry point for each new entry; the views are inflated lazily on the first call.
	 */
	public void updateUI(OutlineBean indexBean){
		if (rl_item == null){
			initUI();
		}
		source_type = SPStringUtil.checkNull(source_type);
		updateUIByWord(indexBean);
	}

	public void initUI(){
		if (rl_item != null){
			return;
		}
		// Inflating with this view as root attaches the layout, so the findViewById calls below
		// search this view.
		LayoutInflater inflater = LayoutInflater.from(MyApplication.getContext());
		inflater .inflate(R.layout.section_barrage_view, this);

		rl_item = (RelativeLayout) findViewById(R.id.rl_item);
		//caption
		rl_caption = (RelativeLayout) findViewById(R.id.rl_caption);
		rl_caption.setOnClickListener(this);
		tv_caption = (TextView) findViewById(R.id.tv_caption);
		tv_caption_bk = (TextView) findViewById(R.id.tv_caption_bk);
		rl_animation_area = (RelativeLayout) findViewById(R.id.rl_animation_area);

		rl_recycleview = (RelativeLayout) findViewById(R.id.rl_recycleview);
		rv = (RecyclerView) findViewById(R.id.rv);
		rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

		srl = (SwipeRefreshLayout) findViewById(R.id.srl_fresh);
		srl.setColorSchemeResources(R.color.colorAccent, R.color.colorOrange, R.color.colorPrimary, R.color.colorEBB450);
		// Pull-to-refresh only hides the spinner at once; it does not reload anything.
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				srl.setRefreshing(false);
			}
		});

		rl_web = (RelativeLayout) findViewById(R.id.rl_web);
		my_web_view = (SPWebView) findViewById(R.id.my_web_view);

		rl_mask_clickable = (RelativeLayout) findViewById(R.id.rl_mask_clickable);
		rl_mask_clickable.setOnClickListener(this);
	}

	private void updateUIByWord(OutlineBean indexBean){

		// A null bean keeps the previous key and index, so the same entry is shown again.
		if (indexBean != null) {
			content_key = SPStringUtil.checkNull(indexBean.getKey());
			if (SPStringUtil.isEmpty(content_key)) {
				content_key = SPStringUtil.checkNull(indexBean.getObjectid());
			}
			index_selected = SPStringUtil.toInteger(SPStringUtil.checkNull(indexBean.getSeq()));
		}


		tv_caption.setText(content_key);

		rl_web.setVisibility(View.VISIBLE);
		// Empty arguments make updateWebEmbedArea fall back to content_key.
		updateWebEmbedArea("", "");

		paragraph_list = analyzeListByExpression();
		updateAdapter();


		rl_recycleview.setVisibility(View.VISIBLE);
		rl_mask_clickable.setVisibility(View.VISIBLE);

		//--------------------------------------------------
		if (my_animator == null) {
			// The animator is built only once; later updates reuse it and only start it again.
			int screen_width = SPViewUtil.getScreenWidth(parent_activity);

			ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(rl_animation_area.getLayoutParams());
			// Example with a 1080 px wide screen: left margin +1080 and right margin -1080 put the
			// area just past the right edge, and the translation from 0 to -2160 carries it across
			// and off the left side in 20000 ms.
			margin.setMargins(margin.leftMargin + screen_width, margin.topMargin, margin.rightMargin + -screen_width, margin.bottomMargin);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
			rl_animation_area.setLayoutParams(layoutParams);

			my_animator = createMyAnimator(rl_animation_area, -screen_width * 2, 20000);
		}
		if (my_animator != null){
			startMyAnimator(my_animator);
		}
	}



	//===========================================================================

	private void updateWebEmbedArea(String book_site, String chapterId) {
		// A non-empty chapterId takes priority; otherwise the caption key is the search text.
		String param_text = chapterId;
		if (SPStringUtil.isEmpty(param_text)){
			param_text = SPStringUtil.checkNull(content_key);
		}
		// The text is adjusted by SPLanguageUtil, URL-encoded and null-normalized before the
		// stored prefix and suffix are added around it.
		param_text = SPStringUtil.encodeWebURLParam(SPLanguageUtil.adjustImageSearchText(param_text));
		param_text = SPStringUtil.checkNull(param_text);
		String url = SettingEntity.loadWebPrefixByImageSite1()+param_text+SettingEntity.loadWebSuffixByImageSite1();

		my_web_view.updateUI(parent_activity, url);
	}

	private void updateAdapter() {
		// Later updates only swap the list and notify, so the adapter listeners below are attached
		// once.
		if (rvAdapter != null){
			rvAdapter.paragraph_list = paragraph_list;
			rvAdapter.notifyDataSetChanged();
			return;
		}
		rvAdapter = new CardItemAdapter();
		rvAdapter.paragraph_list = paragraph_list;
		rvAdapter.activity = parent_activity;
		rv.setAdapter(rvAdapter);

		rvAdapter.setOnAdapterListener(new CardItemAdapter.onAdapterListener() {

			@Override
			public void onClickItem() {
				clickItem();
			}
		});
		rvAdapter.setOnBookSectionListener(new CardItemAdapter.onBookSectionListener() {

			@Override
			public void onClickSectionOralCard(String key,String sectionId) {
				if (bookIndexListener != null){
					bookIndexListener.onClickSectionOralCard(key,sectionId);
				}
			}

			@Override
			public void onClickSectionExpressionCard(String key,String sectionId) {
				if (bookIndexListener != null){
					bookIndexListener.onClickSectionExpressionCard(key,sectionId);
				}
			}

			@Override
			public void onClickSectionHomeLink(int index_selected) {
				if (bookIndexListener != null){
					// The adapter's index argument is ignored; the host gets the seq of the bean
					// last passed to updateUI.
					bookIndexListener.onClickSectionHomeLink(SectionBarrageView.this.index_selected);
				}
			}

			@Override
			public void onClickSectionCardLink(int index_selected) {
				if (bookIndexListener != null){
					bookIndexListener.onClickSectionCardLink(SectionBarrageView.this.index_selected);
				}
			}
		});
		rvAdapter.setOnExpressionListener(new CardItemAdapter.onExpressionListener() {

			@Override
			public void onClickWordGroupCardSingle(String key,int index_selected) {
				if (expressionListener != null){
					// The key and index from the adapter are replaced by this view's content_key
					// and index_selected, here and in the two callbacks below.
					expressionListener.onClickWordGroupCardSingle(content_key,SectionBarrageView.this.index_selected);
				}
			}

			@Override
			public void onClickWordGroupHomeLink(String key,int index_selected) {
				if (expressionListener != null){
					expressionListener.onClickWordGroupHomeLink(content_key,SectionBarrageView.this.index_selected);
				}
			}

			@Override
			public void onClickGoToDict(String key,int index_selected) {
				if (expressionListener != null){
					expressionListener.onClickGoToDict(content_key,SectionBarrageView.this.index_selected);
				}
			}
		});
	}

	/**
	 * Asks the listener for the cards. A missing listener or a null result gives an empty list,
	 * and an empty list gets one placeholder bean of type "expression-detail", so the adapter
	 * always has at least one item.
	 */
	private List<ParagraphBean> analyzeListByExpression() {
		List<ParagraphBean> action_list = null;
		if (listener != null){
			action_list = listener.onLoadItemData(content_key,index_selected);
		}
		if (action_list == null){
			action_list = new ArrayList<>();
		}
		ParagraphBean paragraphBean = null;
		if (action_list.size() == 0){
			paragraphBean = new ParagraphBean();
			paragraphBean.setType("expression-detail");
			action_list.add(paragraphBean);
		}else {
			paragraphBean = action_list.get(0);
		}

		String source = SPStringUtil.checkNull(paragraphBean.getSource());
		String key = SPStringUtil.checkNull(content_key);
		// The first bean is passed with the current key, its source and the stored exam subject
		// setting; the first two arguments are null.
		WordGroupHomeActivity.analyzeExpressionPortrait(null,null, ExamWordNavigationView.loadExamSubjectSetting(),"",key,paragraphBean,source);

		return action_list;
	}

	private void clickItem() {
		if (listener != null){
			listener.onClickItem(content_key,index_selected);
		}
	}

	//===========================================================

	private ObjectAnimator createMyAnimator(RelativeLayout view, float translate_x, int seconds){
		// Returns null for a null view, and startMyAnimator then does nothing. The seconds value
		// goes straight to setDuration, which takes milliseconds, so 20000 is 20 s.
		if (view == null){
			return null;
		}

		int duration = seconds;
		final ObjectAnimator	translationX	=	ObjectAnimator.ofFloat(view,	"translationX",	0,	translate_x).setDuration(duration);


		translationX.addListener( new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

				if (is_stop_animation){
					return;
				}

				// Loop mode restarts the same animator object, so speed changes made by clickSpeed
				// carry over to the next run.
				if (is_one_cycle) {
					//循环模式下重新开始同一动画
					startMyAnimator(translationX);
				}else {
					if (listener != null){
						listener.onAnimationEnd();
					}
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		} );

		return translationX;
	}

	private void startMyAnimator(ObjectAnimator mAnimator){
		if (mAnimator == null){
			return;
		}

		mAnimator.start();
	}

	public void cancelMyAnimator(){
		is_stop_animation = true;
		if (my_animator != null){
			my_animator.cancel();
		}
	}

	/**
	 * Only a stopped animator is started. start() begins again at translationX 0, so a resumed
	 * slide starts over instead of continuing.
	 */
	public void resumeMyAnimator(){
		is_stop_animation = false;
		if (my_animator != null) {
			if (!my_animator.isStarted()) {
				startMyAnimator(my_animator);
			}
		}
	}

	/**
	 * Each branch sets the duration for the next label: rush→crawl 60000, crawl→walk 35000,
	 * walk→slowrun 20000, slowrun→fastrun 10000, fastrun→rush 5000 ms. Any unknown label falls to
	 * crawl.
	 */
	public void clickSpeed() {
		if (my_animator == null){
			return;
		}
		// The local copy is null-normalized for the comparisons; the writes below go to the field
		// through this.
		String speed_mode = SPStringUtil.checkNull(this.speed_mode);
		if (speed_mode.equals("crawl-speed")) {
			my_animator.setDuration(35000L);
			this.speed_mode = "walk-speed";
		} else if (speed_mode.equals("walk-speed")) {
			my_animator.setDuration(20000L);
			this.speed_mode = "slowrun-speed";
		} else if (speed_mode.equals("slowrun-speed")){
			my_animator.setDuration(10000L);
			this.speed_mode = "fastrun-speed";
		}else if (speed_mode.equals("fastrun-speed")){
			my_animator.setDuration(5000L);
			this.speed_mode = "rush-speed";
		}else{
			my_animator.setDuration(60000L);
			this.speed_mode = "crawl-speed";
		}
	}

	public void clickCycle() {
		if (is_one_cycle) {
			is_one_cycle = false;
		} else {
			is_one_cycle = true;
		}
	}

	public boolean isOneCycleAnimation() {
		return is_one_cycle;
	}

	public String getSpeedMode() {
		return speed_mode;
	}

	//===========================================================

	public void onPause() {
		cancelMyAnimator();
	}

	/**
	 * resumeMyAnimator clears the flag as well, then starts the animator only if it is not
	 * running.
	 */
	public void onResume() {
		is_stop_animation = false;
		resumeMyAnimator();
	}

	public void onDestroy() {
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rl_caption:
				// A caption click reports the same key and seq as a card click.
				clickItem();
				break;
			case R.id.rl_mask_clickable:
				clickMaskClickable();
				break;
			default:
				break;
		}
	}

	public void setOnBookSectionListener(CardItemAdapter.onBookSectionListener listener){
		bookIndexListener = listener;
	}

	public void setOnExpressionListener(CardItemAdapter.onExpressionListener listener){
		expressionListener = listener;
	}

	/**
	 * Must be set before updateUI so onLoadItemData can supply the cards; without it only the
	 * placeholder card is shown.
	 */
	public void setOnMyListener(onMyListener listener){
		this.listener = listener;
	}

	private void clickMaskClickable() {
	}
}
