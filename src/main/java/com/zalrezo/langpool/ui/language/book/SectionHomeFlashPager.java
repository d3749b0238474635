/*
 * Hosts a single flash card view for one selected expression inside a pager page. The pager
 * inflates its layout and looks up its container. On each update it lazily builds a
 * SectionHomeFlashView, adds it to the container and wires forwarding listeners. It then copies
 * the expression list, title, selected index and source type into that view before asking it to
 * redraw. Callers set the public fields and listeners first, and updatePagerUI or updateUI pushes
 * them down. Lifecycle calls and notifications reach the child only while it exists, and
 * handleWhenOpenNewActivity tears it down so the next update builds a fresh one.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class SectionHomeFlashPager extends BasePager {

    /**
     * Outer handler for the auto-play icon. The wrapper installed on the child reads this field
     * when an event fires, so it may be set before or after the child is built.
     */
    private SectionHomeFlashView.onMyListener listener;

    /**
     * The pager copies these inputs into the child on every update. Only parent_activity is also
     * used here, to construct the child and hand it an activity.
     */
    public List<ParagraphBean> paragraph_list_allexpression;
    public int page_number;
    public Activity parent_activity;
    public String source_type = "";

    private RelativeLayout rl_pager;

    private RelativeLayout rl_page_container;
    public SectionHomeFlashView section_flash_page_view;

    /**
     * Index into paragraph_list_allexpression of the expression to show. SectionHomeFlashView
     * builds no paragraph list when MyUtil.isValidListAndSeq rejects this index.
     */
    public int seq_expression_selected;

    public ParagraphBean title_bean;
    /**
     * The forwarding wrappers read these fields when an event fires, so later setter calls still
     * take effect. snapshotlistener is the exception, because it is captured when the child is
     * built.
     */
    private ParagraphAreaView.onTitleListener titleListener;
    private ParagraphAreaView.onHideLanguageListener  hide_language_listener;
    private ParagraphAreaView.onExpressionListener exp_listener;
    private ParagraphAreaView.onHideToolAreaListener hideToolAreaListener;
    private ParagraphAreaView.onShowDetailListener showdetail_listener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    public SectionHomeFlashPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.section_exp_flash_pager, null);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Only resolves the layout views. The child flash view is built later, by updatePagerUI or
     * updateUI.
     */
    @Override
    public void initData() {
        try {
            if (rl_page_container==null) {
                initUI();
            }
        } catch(Exception e) {
            LogUtil.print(e.toString());
        }
    }

    /**
     * Resolves the layout views if needed, then builds or refreshes the child. Any exception is
     * logged and not rethrown.
     */
    @Override
    public void updatePagerUI() {
        try {
            if (rl_page_container==null) {
                initUI();
            }
            updateSectionExpFlashPageView();
        } catch(Exception e) {
            LogUtil.print(e.toString());
        }
    }

    @Override
    public void stopWebView() {
        //nothing
    }

    /**
     * rl_page_container doubles as the initialized flag, so repeated calls return at once.
     */
    public void initUI() {
        if (rl_page_container!=null) {
            return; //已经初始化过
        }

        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
    }

    @Override
    public void updateUI(PagerParamBean param_bean, boolean is_refresh) {
        // rl_pager is read without a null check, so initUI must already have run through initData
        // or updatePagerUI.
        rl_pager.setVisibility(View.VISIBLE);

        updateSectionExpFlashPageView();
    }


    /**
     * Builds the child on first use. It then copies the pager's public fields into it on every
     * call, so changes made to those fields between updates are in place before
     * SectionHomeFlashView.updateUI rebuilds its paragraphs.
     */
    private void updateSectionExpFlashPageView() {
        if (section_flash_page_view==null) {
            initSectionExpFlashView();
            if (section_flash_page_view==null) {
                return;
            }
        }

        section_flash_page_view.paragraph_list_allexpression = this.paragraph_list_allexpression;
        section_flash_page_view.title_bean = this.title_bean;
        section_flash_page_view.seq_expression_selected = this.seq_expression_selected;
        section_flash_page_view.source_type = this.source_type;

        section_flash_page_view.updateUI();
    }

    /**
     * If rl_page_container is null, the new view is still kept in section_flash_page_view but is
     * neither added to the layout nor given listeners. Later updates still run against it.
     */
    private void initSectionExpFlashView() {
        section_flash_page_view = new SectionHomeFlashView(parent_activity);
        if (section_flash_page_view!=null && rl_page_container!=null) {
            rl_page_container.addView(section_flash_page_view);
            section_flash_page_view.parent_activity = parent_activity;

            // Every wrapper below reads the pager's own listener field when the event fires, not
            // when the wrapper is installed.
            section_flash_page_view.setOnMyListener(new SectionHomeFlashView.onMyListener() {
                @Override
                public void clickAutoPlayIcon() {
                    if (listener!=null) {listener.clickAutoPlayIcon();}
                }
                @Override
                public boolean getAutoPlayIconStat() {
                    // Reports the icon as off when no outer listener is set.
                    if (listener!=null) {return listener.getAutoPlayIconStat();} else {return false;}
                }
            });

            section_flash_page_view.setOnTitleListener(new ParagraphAreaView.onTitleListener() {
                @Override
                public void onClickTitle() {
                    if (titleListener!=null) {titleListener.onClickTitle();}
                }
                @Override
                public void onReserve() {
                    if (titleListener!=null) {titleListener.onReserve();}
                }
                @Override
                public void onClickSeq() {
                    if (titleListener!=null) {titleListener.onClickSeq();}
                }
            });
            section_flash_page_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
                @Override
                public void hideToolArea() {
                    if (hideToolAreaListener!=null) {hideToolAreaListener.hideToolArea();}
                }
                @Override
                public void showToolArea() {
                    if (hideToolAreaListener!=null) {hideToolAreaListener.showToolArea();}
                }
            });
            // Only the show-or-hide-all-example and expression clicks are forwarded; the other
            // callbacks do nothing or return fixed values. The int that reaches onClickExpression
            // is the expression seq derived by SectionHomeFlashView, not a list position.
            section_flash_page_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
                @Override
                public void onClickExpressionTitle() {
                }
                @Override
                public void onClickExpressionImage() {
                }
                @Override
                public void onClickExpressionVoice() {
                }
                @Override
                public ExpressionOutlineBean loadExpressionOutlineBean() {
                    return null;
                }
                @Override
                public void onClickShowOrHideAllExample(int para_position) {
                    if (exp_listener!=null) {exp_listener.onClickShowOrHideAllExample(para_position);}
                }
                @Override
                public void onClickExpression(int para_position) {
                    if (exp_listener!=null) {exp_listener.onClickExpression(para_position);}
                }

                @Override
                public boolean onIsDone() {
                    return false;
                }

                @Override
                public void onChangeDone() {
                }

                @Override
                public void onClickIsOnlyShowMeaning(int para_position) {
                }

                @Override
                public String onLoadMeaningFullText(int para_position) {
                  return "";
                }

                @Override
                public void onClickDone() {

                }
            });
            section_flash_page_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
                @Override
                public void onClickShowDetail(int position) {
                    if (showdetail_listener!=null) {showdetail_listener.onClickShowDetail(position);}
                }
            });

            //快照观察者
            ParagraphAreaView.onSnapshotListener page_snapshot_listener = snapshotlistener;
            // Unlike the other listeners, the snapshot listener is wrapped from the value the
            // field holds right now. That is why setOnSnapshotListener has to re-apply it to a
            // child that already exists.
            page_snapshot_listener = SPViewUtil.createSnapshotListner(page_snapshot_listener);
            section_flash_page_view.setOnSnapshotListener(page_snapshot_listener);
        }
    }

    //各种消息通知方法（可以由外部理解：消息产生方是外部）
    public void updateWhenNotification(int seq_expression_selected) {
        if (section_flash_page_view!=null) {
            section_flash_page_view.updateWhenNotification(seq_expression_selected);
        }
    }
    public void updateAutoPlayIcon(boolean is_auto_audio) {
        if (section_flash_page_view!=null) {
            section_flash_page_view.updateAutoPlayIcon(is_auto_audio);
        }
    }
    public void updateSelectedItem(int new_seq_expression_selected_by_voice) {
        if (section_flash_page_view!=null) {
            // Refreshes the child's existing rows without rebuilding its paragraph list.
            section_flash_page_view.onNotifyDataSetChanged();
        }
    }

    @Override
    public void setPagerVisibility(int visibility) {
        if (rl_pager != null) {
            rl_pager.setVisibility(visibility);
        }
    }

    //滚到顶部
    public void goTop() {
        if (section_flash_page_view!=null) {
            section_flash_page_view.goTop();
        }
    }

    //停止所有正在播放的动作
    public void stopAudio() {
        if (section_flash_page_view!=null) {
            section_flash_page_view.stopAudio();
        }
    }

    /**
     * Pauses and destroys the child, removes it from the container and clears the reference, so
     * the next update builds a new child. The reference is kept when rl_page_container is null.
     */
    public void handleWhenOpenNewActivity() {
        if (section_flash_page_view!=null) {
            section_flash_page_view.onPause();
            section_flash_page_view.onDestroy();

            if (rl_page_container!=null) {
                rl_page_container.removeView(section_flash_page_view);

                section_flash_page_view = null;
            }
        }
    }
    @Override
    public void onResume() {
        // On resume the base pager runs first and then the child. Pause and destroy run the other
        // way round, child before base.
        super.onResume();
        if (section_flash_page_view!=null) {
            section_flash_page_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (section_flash_page_view!=null) {
            section_flash_page_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (section_flash_page_view!=null) {
            section_flash_page_view.onDestroy();
        }
        super.onDestroy();
    }

    public void setOnTitleListener(ParagraphAreaView.onTitleListener onTitleListener) {
        this.titleListener = onTitleListener;
    }
    public void setOnHideLanguageListener(ParagraphAreaView.onHideLanguageListener onHideLanguageListener) {
        this.hide_language_listener = onHideLanguageListener;
    }
    public void setOnExpressionListener(ParagraphAreaView.onExpressionListener onExpressionListener) {
        this.exp_listener = onExpressionListener;
    }
    public void setOnHideToolArea(ParagraphAreaView.onHideToolAreaListener hideToolAreaListener) {
        this.hideToolAreaListener = hideToolAreaListener;
    }
    public void setOnShowDetailListener(ParagraphAreaView.onShowDetailListener onShowDetailListener) {
        this.showdetail_listener = onShowDetailListener;
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
        if (section_flash_page_view!=null) {
            // Wraps the new listener and pushes it to an existing child, because the wrapper set
            // in initSectionExpFlashView captured the old value.
            section_flash_page_view.setOnSnapshotListener(SPViewUtil.createSnapshotListner(listener));
        }
    }

    public void setOnMyListener(SectionHomeFlashView.onMyListener listener) {
        this.listener = listener;
    }



}
