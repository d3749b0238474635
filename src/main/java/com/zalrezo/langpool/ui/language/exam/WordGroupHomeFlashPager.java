/*
 * Hosts one WordGroupHomeFlashView inside a container layout and feeds it the title, the
 * all-expression paragraph list, the selected expression index and the video lists from this
 * pager's public fields. Callers set those fields and call updatePagerUI, which looks up the
 * layout on first need, creates and attaches the inner view on first update, copies the fields in
 * and asks it to redraw. updateUI here is empty, so updatePagerUI is the path that pushes data.
 * Events from the inner view, including an auto-play icon query and click, are relayed to
 * listeners registered on this pager, except the snapshot listener, which is handed over when the
 * inner view is built. handleWhenOpenNewActivity tears the inner view down so the next update
 * builds a fresh one.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class WordGroupHomeFlashPager extends BasePager {

    /**
     * Acts as the "layout looked up" flag checked by initData, updatePagerUI and initUI, and
     * assigned last in initUI.
     */
    private RelativeLayout rl_page_container;
    private RelativeLayout rl_pager;

    /**
     * Public inputs from here down reach the inner view only when updateWordGroupPageView copies
     * them on the next updatePagerUI.
     */
    public String source_type = "";    // 来源
	public ParagraphBean title_bean;
  public List<ParagraphBean> paragraph_list_allexpression;
  public int seq_expression_selected;
	/**
	 * Built on the first update, set to null by handleWhenOpenNewActivity; the forwarding methods
	 * skip their work while it is null.
	 */
	public WordGroupHomeFlashView word_group_page_view;
	
	public Activity parent_activity;

	public int page_number;

  /* 视频 */
	public List<ParagraphBean> paragraph_list_by_video;
	public List<OutlineBean> profile_list_video;
	
	
	public WordGroupHomeFlashPager(Activity parent_activity) {
		super(parent_activity);
	}

		
	// 页面加载UI----------------------------------------------------------------------
	@Override
	protected View createView() {
		return View.inflate(MyApplication.getContext(), R.layout.word_group_home_flash_pager, null);
	}
	
	@Override
	public void stopWebView() {
		
	}

	// 页面加载数据-------------------------------------------------------------------------
	@Override
	public void initData() {
    // Only finds the layout views; exceptions are logged and not rethrown.
    try {
      if (rl_page_container == null) {
        initUI();
      }
    }catch (Exception e){
      LogUtil.print(e.toString());
    }
	}

  @Override
  public void updatePagerUI() {
    // Safe to call without initData first because it looks up the layout when needed; exceptions
    // from either step are logged and swallowed.
    try {
      if (rl_page_container == null) {
        initUI();
      }
      updateWordGroupPageView();
    }catch (Exception e){
      LogUtil.print(e.toString());
    }
  }

	// 初始化页面UI
	public void initUI() {
		// Repeat calls return at once; a lookup that throws leaves rl_page_container null so a
		// later call retries.
		if(rl_page_container != null){ return;}
    rl_pager = (RelativeLayout) $(R.id.rl_pager);
    rl_page_container = (RelativeLayout) $(R.id.rl_page_container);

	}

	/**
	 * Does nothing; data reaches the inner view only through updatePagerUI.
	 */
	@Override
	public void updateUI(PagerParamBean params, boolean is_show_dialog) {
		
	}
	
	// WORD_GROUP------------------------------------------------------------------------------------
	private void updateWordGroupPageView(){
		// First call builds and attaches the inner view, later calls reuse it.
		if(word_group_page_view == null){
            initWordGroupPageView();
			if(word_group_page_view == null){ return;}
		}

		word_group_page_view.page_number = this.page_number;
    word_group_page_view.source_type = this.source_type;

    // All three expression fields are sent every time, with no branch on page_number as in the
    // common pager.
    word_group_page_view.title_bean = this.title_bean;
    word_group_page_view.paragraph_list_allexpression = this.paragraph_list_allexpression;
    word_group_page_view.seq_expression_selected = this.seq_expression_selected;

    //paragraph_list_by_video
    word_group_page_view.paragraph_list_by_video = this.paragraph_list_by_video;
		word_group_page_view.profile_list_video = this.profile_list_video;

      // Redraw comes after every field is assigned.
      word_group_page_view.updateUI();
  }
	// 初始化WordGroupPageView 
	private void initWordGroupPageView(){
		 // Relies on parent_activity having been assigned by the owner, since the constructor does
		 // not set it.
		 word_group_page_view = new WordGroupHomeFlashView(this.parent_activity);
		 if(word_group_page_view == null){ return;}
		 // Without a container the view stays detached and none of the listeners below are
		 // installed.
		 if(rl_page_container == null){ return;}
		 rl_page_container.addView(word_group_page_view);
		 word_group_page_view.parent_activity = this.parent_activity;
      // The auto-play relay answers false while no pager listener is set, so the inner view reads
      // the icon as off.
      word_group_page_view.setOnMyListener(new WordGroupHomeFlashView.onMyListener() {
          @Override
          public boolean getAutoPlayIconStat() {
              if (listener != null) {
                  return listener.getAutoPlayIconStat();
              }
              return false;
          }

          @Override
          public void clickAutoPlayIcon() {
              if (listener != null) {
                  listener.clickAutoPlayIcon();
              }
          }
      });
			// 添加Title点击事件
			word_group_page_view.setOnTitleListener(new ParagraphAreaView.onTitleListener() {
            @Override
            public void onClickTitle() {
            	if(titleListener != null){
            		titleListener.onClickTitle();
            	}
            }

            @Override
            public void onClickSeq() {
                if(titleListener != null){
                    titleListener.onClickSeq();
                }
            }

            @Override
            public void onReserve() {
                if(titleListener != null){
                    titleListener.onReserve();
                }
            }
        });
			// 隐藏/显示工具栏
			word_group_page_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
            @Override
            public void hideToolArea() {
            	if(hideToolAreaListener != null){
            		hideToolAreaListener.hideToolArea();
            	}
            }

            @Override
            public void showToolArea() {
            	if(hideToolAreaListener != null){
            		hideToolAreaListener.showToolArea();
            	}
            }
        });
			// 添加每一个Expression点击监听
			word_group_page_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
				@Override
				public void onClickExpression(int selected_position) {
					if(exp_listener != null){
						exp_listener.onClickExpression(selected_position);
					}
				}

				@Override
				public void onClickExpressionTitle() {
					
				}

				@Override
				public void onClickExpressionVoice() {
					
				}

                @Override
				public void onClickExpressionImage() {
					
				}

                @Override
				public void onClickDone() {
					
				}

                @Override
						public void onChangeDone() {
					
				}

                @Override
				public void onClickIsOnlyShowMeaning(int selected_position) {
					
				}

				@Override
				public void onClickShowOrHideAllExample(int selected_position) {
					if(exp_listener != null){
						exp_listener.onClickShowOrHideAllExample(selected_position);
					}
				}

				@Override
				public String onLoadMeaningFullText(int selected_position) {
					
					return "";
				}

                @Override
                public boolean onIsDone() {
                    return false;
                }

                @Override
                public ExpressionOutlineBean loadExpressionOutlineBean() {
                    return null;
                }
            });
			// 添加显示详情点击事件
			word_group_page_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
				@Override
				public void onClickShowDetail(int select_position) {
					if(showdetail_listener != null){
						showdetail_listener.onClickShowDetail(select_position);
					}
				}
			});
			// 设置快照监听
			ParagraphAreaView.onSnapshotListener onSnapshotListener = 
		            SPViewUtil.createSnapshotListner(snapshotlistener);
			word_group_page_view.setOnSnapshotListener(onSnapshotListener);
		
	}

	
	/**
	 * This method and the other forwarders below do nothing while the inner view is null.
	 */
	public void updateWhenNotification(int selected_position) {
		if(word_group_page_view != null){
			word_group_page_view.updateWhenNotification(selected_position);
		}
	}

  /**
   * Pushes the auto-play icon state straight into the inner view.
   */
  public void updateAutoPlayIcon(boolean auto){
      if (word_group_page_view != null) {
          word_group_page_view.updateAutoPlayIcon(auto);
      }
  }
	
	public void updateSelectedItem(int selected_position){
		if(word_group_page_view != null){
			word_group_page_view.updateSelectedItem(selected_position);
		}
	}
	
	public void scrollToParagraph(int offsetY, int selected_paragraph_position, int selected_position){
		if(word_group_page_view != null){
			word_group_page_view.scrollToParagraph(offsetY, selected_paragraph_position, selected_position);
		}
	}

	public int getFirstItemPos() {
		if(word_group_page_view != null){
			return  word_group_page_view.getFirstItemPos() ;
		}

		// -1 signals that no inner view exists yet.
		return -1;
	}

	@Override
	public void setPagerVisibility(int visible) {
		// rl_pager stays null until initUI; the call is ignored then.
		if(rl_pager != null){
			rl_pager.setVisibility(visible);
		}
	}
	
	
	// 回到顶部
	public void goTop(){
		if(word_group_page_view != null){
			word_group_page_view.goTop();
		}
	}
	
	public void stopAudio(){
		if(word_group_page_view != null){
			word_group_page_view.stopAudio();
		}
	}
	
	/**
	 * Pauses, destroys and detaches the inner view; clearing the field lets the next updatePagerUI
	 * create a new one.
	 */
	public void handleWhenOpenNewActivity(){
		if(word_group_page_view != null){
			word_group_page_view.onPause();
			word_group_page_view.onDestroy();
			if(rl_page_container != null){
				rl_page_container.removeView(word_group_page_view); 
				word_group_page_view = null;
			}
		}
	}
	
	@Override
	public void onResume() {
		// Base resume runs before the inner view's, while pause and destroy below handle the inner
		// view first and the base last.
		super.onResume();

		if(word_group_page_view != null){
			word_group_page_view.onResume();
		}
	}
	
	@Override
	public void onPause() {
		if(word_group_page_view != null){
			word_group_page_view.onPause();
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		if(word_group_page_view != null){
		  word_group_page_view.onDestroy();
		}
		super.onDestroy();
	}
	
	/**
	 * Listener fields are read by the relays in initWordGroupPageView; the setters only store
	 * them.
	 */
	private ParagraphAreaView.onTitleListener titleListener;
	
	public void setOnTitleListener(ParagraphAreaView.onTitleListener titleListener){
		this.titleListener = titleListener;
	}
	
	private ParagraphAreaView.onHideLanguageListener hide_language_listener;
	
	public void setOnHideLanguageListener(ParagraphAreaView.onHideLanguageListener hide_language_listener){
		this.hide_language_listener = hide_language_listener;
	}
	
	private ParagraphAreaView.onExpressionListener exp_listener;
	
	public void setOnExpressionListener(ParagraphAreaView.onExpressionListener exp_listener){
		this.exp_listener = exp_listener;
	}
	
	private ParagraphAreaView.onHideToolAreaListener hideToolAreaListener;
	
	public void setOnHideToolArea(ParagraphAreaView.onHideToolAreaListener hideToolAreaListener){
		this.hideToolAreaListener = hideToolAreaListener;
	}
	
	private ParagraphAreaView.onShowDetailListener showdetail_listener;
	
	public void setOnShowDetailListener(ParagraphAreaView.onShowDetailListener showdetail_listener){
		this.showdetail_listener = showdetail_listener;
	}
	
	private ParagraphAreaView.onSnapshotListener snapshotlistener;
	
	public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener snapshotlistener){
		this.snapshotlistener = snapshotlistener;
	}

	@Override
	public void onClick(View v) {
		
	}

    /**
     * Consulted by the auto-play relay at event time, so it may be set before or after the inner
     * view is built.
     */
    private WordGroupHomeFlashView.onMyListener listener;

    public void setOnMyListener(WordGroupHomeFlashView.onMyListener listener) {
        this.listener = listener;
    }
}
