/*
 * Hosts one ExpressionFlashPageView inside a pager page and relays between that view and the
 * screen that owns the pager. The owner fills the public fields and sets listeners. updatePagerUI
 * then finds the container views, creates and attaches the page view on first use, copies the
 * fields onto it and asks it to redraw. Events from the page view are passed up to the listeners
 * stored here, each checked for null when the event fires. handleWhenOpenNewActivity pauses,
 * destroys and detaches the page view, and the next update builds a fresh one.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;

public class ExpressionFlashPager extends BasePager {

    public String range_caption;
    public String title_seq_hint;
    public String source_type = "";
    public ExpressionBean expression_bean;
    public String expression_key = "";
    /**
     * The page view is built with this activity and given it only at creation, so it must be set
     * before the first update; later changes do not reach an existing page view.
     */
    public Activity parent_activity;
    public ParagraphBean portrait_bean;
    public int page_number;

    private RelativeLayout rl_pager;
    private RelativeLayout rl_page_container;
    /**
     * Null until the first update creates it and again after handleWhenOpenNewActivity; each
     * pass-through method below checks for null.
     */
    public ExpressionFlashPageView expression_flash_page_view;

    public ExpressionFlashPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        // The root is inflated without a parent; initUI finds its children through $.
        return View.inflate(MyApplication.getContext(), R.layout.expression_flash_pager,null);
    }

    @Override
    public void updatePagerUI() {
        if (rl_page_container == null) {
            initUI();
        }
        updateExpressionFlashPageView();
    }

    /**
     * Guarded on rl_page_container so the child lookups happen only once.
     */
    public void initUI() {
        if (rl_page_container != null) {
            return;
        }

        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
    }

    @Override
    public void initData(){

    }

    /**
     * Unlike updatePagerUI, this does not call initUI, so rl_pager must already be set by an
     * earlier updatePagerUI or initUI.
     */
    @Override
    public void updateUI(PagerParamBean param ,  boolean is_from_pager_change) {
        rl_pager.setVisibility(View.VISIBLE);
        updateExpressionFlashPageView();
    }

    /**
     * Copies the current fields onto the page view on every call, so changes to this pager's
     * fields show up on the next update.
     */
    private void updateExpressionFlashPageView() {
        if (expression_flash_page_view == null) {
            initExpressionFlashPageView();
            if (expression_flash_page_view == null) {
                return;
            }
        }
        expression_flash_page_view.title_seq_hint = title_seq_hint;
        expression_flash_page_view.range_caption = range_caption;
        expression_flash_page_view.source_type = source_type;
        expression_flash_page_view.expression_key = expression_key;
        expression_flash_page_view.expression_bean = expression_bean;
        expression_flash_page_view.portrait_bean = portrait_bean;

        expression_flash_page_view.updateUI();
    }

    /**
     * Creates the page view, attaches it to the container and wires each of its hooks to this
     * pager's stored listeners. The container must already be found; if it is not, the method
     * returns before attaching or wiring.
     */
    private void initExpressionFlashPageView() {
        expression_flash_page_view = new ExpressionFlashPageView(parent_activity);
        if (expression_flash_page_view == null) {
            return;
        }
        if (rl_page_container == null) {
            return;
        }

        rl_page_container.addView(expression_flash_page_view);
        expression_flash_page_view.parent_activity = parent_activity;
        expression_flash_page_view.setOnMyListener(new ExpressionFlashPageView.onMyListener() {
            @Override
            public void clickAutoPlayIcon() {
                if (listener != null) {
                    listener.clickAutoPlayIcon();
                }
            }

            // With no owner listener, the icon state reads as false.
            @Override
            public boolean getAutoPlayIconStat() {
                if (listener != null) {
                    return listener.getAutoPlayIconStat();
                }
                return false;
            }
        });

        expression_flash_page_view.setOnTitleListener(new ParagraphAreaView.onTitleListener() {
            @Override
            public void onClickSeq() {
                if (titleListener != null) {
                    titleListener.onClickSeq();
                }
            }

            @Override
            public void onClickTitle() {
                if (titleListener != null) {
                    titleListener.onClickTitle();
                }
            }

            @Override
            public void onReserve() {
                if (titleListener != null) {
                    titleListener.onReserve();
                }
            }

        });

        expression_flash_page_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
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

        expression_flash_page_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public void onClickShowOrHideAllExample(int index) {
                if (exp_listener != null) {
                    exp_listener.onClickShowOrHideAllExample(index);
                }
            }

            @Override
            public void onClickExpression(int index) {
                if (exp_listener != null) {
                    exp_listener.onClickExpression(index);
                }
            }

            // These callbacks, including onChangeDone, stop here; only show/hide-all and
            // expression clicks reach exp_listener.
            @Override
            public void onClickExpressionVoice() {

            }

            @Override
            public void onClickExpressionTitle() {

            }

            @Override
            public void onClickDone() {

            }

            @Override
            public void onClickExpressionImage() {

            }

            @Override
            public void onClickIsOnlyShowMeaning(int index) {

            }

            @Override
            public String onLoadMeaningFullText(int index) {
                return "";
            }

            @Override
            public void onChangeDone() {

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

        expression_flash_page_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
            @Override
            public void onClickShowDetail(int index) {
                if (showdetail_listener != null) {
                    showdetail_listener.onClickShowDetail(index);
                }
            }
        });

        // The snapshot wrapper captures snapshotlistener when the page view is created, so that
        // listener must be set before the first update.
        ParagraphAreaView.onSnapshotListener snapshot_listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        expression_flash_page_view.setOnSnapshotListener(snapshot_listener);

    }

    @Override
    public void stopWebView() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * updateSelectedItem, updateAutoPlayIcon, goTop and stopAudio each pass through to the page
     * view, and do nothing while it is null.
     */
    public void updateSelectedItem(int position) {
        if (expression_flash_page_view != null) {
            expression_flash_page_view.updateSelectedItem(position);
        }
    }

    public void updateAutoPlayIcon(boolean is_play) {
        if (expression_flash_page_view != null) {
            expression_flash_page_view.updateAutoPlayIcon(is_play);
        }
    }

    @Override
    public void setPagerVisibility(int visible) {
        if (rl_pager != null) {
            rl_pager.setVisibility(visible);
        }
    }

    public void goTop() {
        if (expression_flash_page_view != null) {
            expression_flash_page_view.goTop();
        }
    }

    public void stopAudio() {
        if (expression_flash_page_view != null) {
            expression_flash_page_view.stopAudio();
        }
    }

    /**
     * Pauses, then destroys the page view. When the container exists, it also removes the view and
     * clears the field so the next update builds a new one.
     */
    public void handleWhenOpenNewActivity() {
        if (expression_flash_page_view != null) {
            expression_flash_page_view.onPause();
            expression_flash_page_view.onDestroy();
            if (rl_page_container != null) {
                rl_page_container.removeView(expression_flash_page_view);
                expression_flash_page_view = null;
            }
        }
    }

    /**
     * The base class resumes first, then the page view; onPause and onDestroy run in the opposite
     * order, page view first, then the base class.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (expression_flash_page_view != null) {
            expression_flash_page_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (expression_flash_page_view != null) {
            expression_flash_page_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (expression_flash_page_view != null) {
            expression_flash_page_view.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * The relays installed in initExpressionFlashPageView read these fields when events fire, so
     * they can be set or replaced at any time.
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
    public void setOnHideToolArea(ParagraphAreaView.onHideToolAreaListener listener) {
        this.hideToolAreaListener = listener;
    }

    private ParagraphAreaView.onShowDetailListener showdetail_listener;
    public void setOnShowDetailListener(ParagraphAreaView.onShowDetailListener listener) {
        this.showdetail_listener = listener;
    }

    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }

    private ExpressionFlashPageView.onMyListener listener;
    public void setOnMyListener(ExpressionFlashPageView.onMyListener listener) {
        this.listener = listener;
    }
}
