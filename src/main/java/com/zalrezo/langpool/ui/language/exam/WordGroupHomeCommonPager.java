/*
 * Hosts one WordGroupHomeCommonView inside a container layout and feeds it data from this pager's
 * public fields. Callers set the page number, source type, paragraph lists, sequence map and video
 * lists, then call updatePagerUI or updateUI. The pager looks up its layout views on first need,
 * creates and attaches the inner view on first update, copies the fields into it and asks it to
 * redraw. Events from the inner view are relayed to listeners registered here, except the snapshot
 * listener, which is handed over when the inner view is built. Lifecycle, scroll and selection
 * calls pass through only while the inner view exists, and handleWhenOpenNewActivity tears it down
 * so the next update builds a fresh one.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.Map;

public class WordGroupHomeCommonPager extends BasePager {

    /**
     * Doubles as the "layout looked up" flag: initData, updatePagerUI and initUI all test it for
     * null, and initUI assigns it last.
     */
    private RelativeLayout rl_page_container;
    private RelativeLayout rl_pager;

    private RelativeLayout rl_switch;
    private TextView tv_switch;

    /**
     * The public fields from here down are inputs only; they reach the inner view when
     * updateWordGroupPageView copies them, so changes show after the next updatePagerUI or
     * updateUI.
     */
    public String source_type = "";

    public ParagraphBean title_bean;
    public List<ParagraphBean> paragraph_list;

    public Map<String, String> seq_map;
    public int seq_selected;

    /**
     * Created by initWordGroupPageView on the first update and set back to null by
     * handleWhenOpenNewActivity; every forwarding method checks it for null, so calls made before
     * the first update do nothing.
     */
    public WordGroupHomeCommonView word_group_all_view;

    public Activity parent_activity;

    public int page_number;

    public List<ParagraphBean> paragraph_list_by_video;
    public List<OutlineBean> profile_list_video;

    public WordGroupHomeCommonPager(Activity parent_activity) {
        super(parent_activity);
    }

    private boolean is_show_all = true;

    // 页面加载UI----------------------------------------------------------------------
    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.word_group_pager, null);
    }

    @Override
    public void stopWebView() {

    }

    // 页面加载数据-------------------------------------------------------------------------
    @Override
    public void initData() {
        // Only finds the layout views; the inner view is not built until an update. Exceptions are
        // logged and swallowed.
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
        // Looks up the layout first if needed, so this may be called without initData having run;
        // any exception leaves the page as it was and is only logged.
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
        // Repeat calls return here; because rl_page_container is assigned last, a lookup that
        // throws part way leaves it null and the next call retries.
        if (rl_page_container != null) {
            return;
        }
        rl_pager = (RelativeLayout) $(R.id.rl_pager);

        rl_switch = (RelativeLayout) $(R.id.rl_switch);
        rl_switch.setOnClickListener(this);
        tv_switch = (TextView) $(R.id.tv_switch);

        // The switch row starts hidden even though its click handler is wired above.
        rl_switch.setVisibility(View.GONE);

        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
    }

    // 提供接口更新Pager
    @Override
    public void updateUI(PagerParamBean params, boolean is_show_dialog) {
        // Needs rl_pager already looked up by initData or updatePagerUI, since this method does
        // not call initUI itself.
        rl_pager.setVisibility(View.VISIBLE);

        updateWordGroupPageView();
    }
  // WORD_GROUP------------------------------------------------------------------------------------
  private void updateWordGroupPageView(){
      // First call builds and attaches the inner view; later calls reuse it and just refresh its
      // fields.
      if(word_group_all_view == null){
          initWordGroupPageView();
		      if(word_group_all_view == null){ return;}
      }
      // Plain reference assignments, so the inner view works on the same list and map objects the
      // caller holds, not copies.
      word_group_all_view.page_number = this.page_number;
		  word_group_all_view.source_type = this.source_type;
		  word_group_all_view.seq_map = this.seq_map;
		  // Chooses which slots receive paragraph_list: with page_number equal to
		  // WordGroupHome_Flash_Page the list goes to paragraph_list_allexpression along with
		  // title_bean and seq_selected; any other page number puts it in paragraph_list and
		  // leaves those three untouched.
		  if (page_number == WordGroupHomeView.WordGroupHome_Flash_Page) {
			  word_group_all_view.title_bean = this.title_bean;
			  word_group_all_view.paragraph_list_allexpression = paragraph_list;
			  word_group_all_view.seq_selected = seq_selected;
		  } else {
			  word_group_all_view.paragraph_list = paragraph_list;
		  }

       //videoList
      word_group_all_view.paragraph_list_by_video = this.paragraph_list_by_video;
      word_group_all_view.profile_list_video = this.profile_list_video;


      // Redraw runs after every field is set so the view renders one consistent state.
      word_group_all_view.updateUI();
  }
    // 初始化WordGroupPageView
    private void initWordGroupPageView() {
        // Uses parent_activity, which the constructor does not set; the owner has to assign it
        // before the first update.
        word_group_all_view = new WordGroupHomeCommonView(this.parent_activity);
        if (word_group_all_view == null) {
            return;
        }
        // Without a looked-up container the view stays detached and none of the listeners below
        // are installed.
        if (rl_page_container == null) {
            return;
        }
        rl_page_container.addView(word_group_all_view);
        word_group_all_view.parent_activity = this.parent_activity;

        // 添加Title点击事件
        word_group_all_view.setOnTitleListener(new ParagraphAreaView.onTitleListener() {
            @Override
            public void onClickTitle() {
                if (titleListener != null) {
                    titleListener.onClickTitle();
                }
            }

            @Override
            public void onClickSeq() {
                if (titleListener != null) {
                    titleListener.onClickSeq();
                }
            }

            @Override
            public void onReserve() {
                if (titleListener != null) {
                    titleListener.onReserve();
                }
            }
        });
        // 隐藏/显示工具栏
        word_group_all_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
            @Override
            public void hideToolArea() {
                if (hideToolAreaListener != null) {
                    hideToolAreaListener.hideToolArea();
                }
            }

            @Override
            public void showToolArea() {
                if (hideToolAreaListener != null) {
                    hideToolAreaListener.showToolArea();
                }
            }
        });
        // 添加每一个Expression点击监听
        word_group_all_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public void onClickExpression(int index) {
                if (exp_listener != null) {
                    exp_listener.onClickExpression(index);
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
            public void onClickIsOnlyShowMeaning(int index) {
            }

            @Override
            public void onClickShowOrHideAllExample(int index) {
                if (exp_listener != null) {
                    exp_listener.onClickShowOrHideAllExample(index);
                }
            }

            @Override
            public String onLoadMeaningFullText(int index) {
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
        word_group_all_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
            @Override
            public void onClickShowDetail(int index) {
                if (showdetail_listener != null) {
                    showdetail_listener.onClickShowDetail(index);
                }
            }
        });
        // 设置快照监听
        ParagraphAreaView.onSnapshotListener onSnapshotListener = 
		            SPViewUtil.createSnapshotListner(snapshotlistener);
        word_group_all_view.setOnSnapshotListener(onSnapshotListener);
    }
    // 切换显示全部状态并刷新
    private void clickSwitch() {
        // Flips is_show_all and then runs a full updatePagerUI.
        if (is_show_all) {
            is_show_all = false;
        } else {
            is_show_all = true;
        }
        updatePagerUI();
    }

    /**
     * This method and the ones below forward to the inner view and are ignored while it does not
     * exist.
     */
    public void updateWhenNotification(int selected_position) {
        if (word_group_all_view != null) {
            word_group_all_view.updateWhenNotification(selected_position);
        }
    }

    public void updateSelectedItem(int selected_position) {
        if (word_group_all_view != null) {
            word_group_all_view.updateSelectedItem(selected_position);
        }
    }

    public void scrollToParagraph(int offsetY, int selected_paragraph_position, int selected_position) {
        if (word_group_all_view != null) {
            word_group_all_view.scrollToParagraph(offsetY, selected_paragraph_position, selected_position);
        }
    }

    public void scrollToExpression(int selected_position) {
        if (word_group_all_view != null) {
            word_group_all_view.scrollToExpression(selected_position);
        }
    }

    /**
     * Returns -1 when no inner view exists, so callers cannot tell that case from a real position
     * only by sign.
     */
    public int getFirstItemPos() {
        if (word_group_all_view != null) {
            return  word_group_all_view.getFirstItemPos() ;
        }

		return -1;
	}

    @Override
    public void setPagerVisibility(int visible) {
        // rl_pager is null until initUI runs; the call is ignored then.
        if (rl_pager != null) {
            rl_pager.setVisibility(visible);
        }
    }

    // onNotifyDataSetChanged
    public void onNotifyDataSetChanged() {
        if (word_group_all_view != null) {
            word_group_all_view.myNotifyDataSetChanged();
        }
    }

    // 回到顶部
    public void goTop() {
        if (word_group_all_view != null) {
            word_group_all_view.goTop();
        }
    }

    public void stopAudio() {
        if (word_group_all_view != null) {
            word_group_all_view.stopAudio();
        }
    }

    /**
     * Pauses, then destroys, then detaches the inner view; clearing the field makes the next
     * update create and attach a new one.
     */
    public void handleWhenOpenNewActivity() {
        if (word_group_all_view != null) {
            word_group_all_view.onPause();
            word_group_all_view.onDestroy();
            if (rl_page_container != null) {
                rl_page_container.removeView(word_group_all_view);
                word_group_all_view = null;
            }
        }
    }

    @Override
    public void onResume() {
        // Base resume runs first and the inner view after, while onPause and onDestroy below run
        // the inner view first and the base class last.
        super.onResume();

        if (word_group_all_view != null) {
            word_group_all_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (word_group_all_view != null) {
            word_group_all_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (word_group_all_view != null) {
            word_group_all_view.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Listener fields are read by the relays in initWordGroupPageView; setters only store them.
     */
    private ParagraphAreaView.onTitleListener titleListener;

    public void setOnTitleListener(ParagraphAreaView.onTitleListener titleListener) {
        this.titleListener = titleListener;
    }

    private ParagraphAreaView.onHideLanguageListener hide_language_listener;

    public void setOnHideLanguageListener(ParagraphAreaView.onHideLanguageListener hide_language_listener) {
        this.hide_language_listener = hide_language_listener;
    }

    private ParagraphAreaView.onExpressionListener exp_listener;

    public void setOnExpressionListener(ParagraphAreaView.onExpressionListener exp_listener) {
        this.exp_listener = exp_listener;
    }

    private ParagraphAreaView.onHideToolAreaListener hideToolAreaListener;

    public void setOnHideToolArea(ParagraphAreaView.onHideToolAreaListener hideToolAreaListener) {
        this.hideToolAreaListener = hideToolAreaListener;
    }

    private ParagraphAreaView.onShowDetailListener showdetail_listener;

    public void setOnShowDetailListener(ParagraphAreaView.onShowDetailListener showdetail_listener) {
        this.showdetail_listener = showdetail_listener;
    }

    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener snapshotlistener) {
        this.snapshotlistener = snapshotlistener;
    }

    @Override
    public void onClick(View v) {
        try {
            // Only rl_switch is handled; any exception from the toggle or redraw is logged.
            switch (v.getId()) {
                case R.id.rl_switch:
                    clickSwitch();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * 监听
     */
    public interface onMyListener {
		}
    
    private onMyListener listener;

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
