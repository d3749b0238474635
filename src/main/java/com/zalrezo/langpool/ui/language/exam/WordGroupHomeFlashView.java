/*
 * Displays one page of word-group paragraphs in a ParagraphAreaView that this RelativeLayout
 * inflates on the first updateUI call. Each updateUI call does three things. When page_number is
 * the flash page, it rebuilds paragraph_list from title_bean, paragraph_list_allexpression and
 * seq_expression_selected through SectionHomeFlashView.makeParagraphList. It then re-registers
 * wrappers that forward the paragraph view's callbacks to the listeners set here, and reloads the
 * list. Until that first call, the scroll, refresh and lifecycle methods do nothing because
 * paragraph_area_view is still null. The snapshot listener is wrapped when updateUI runs, so it
 * must be set beforehand; the other wrappers read their target fields at callback time and accept
 * later setters.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.book.SectionHomeFlashView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class WordGroupHomeFlashView extends RelativeLayout implements android.view.View.OnClickListener {

    private RelativeLayout rl_image_bk;
    private View view_bk;

    /**
     * Inputs read by updateData; the owner assigns these public fields before calling updateUI or
     * updateWhenNotification.
     */
    public ParagraphBean title_bean;
    private ParagraphAreaView paragraph_area_view;
    /**
     * Rebuilt only by updateData on the flash page. On any other page_number it keeps its previous
     * value, which is null until first built, and that value is still passed to
     * ParagraphAreaView.updateUI.
     */
    private List<ParagraphBean> paragraph_list;
    public List<ParagraphBean> paragraph_list_allexpression;
    public List<ParagraphBean> paragraph_list_by_video;
    public int seq_expression_selected;
    private ImageView iv_icon;
    private RelativeLayout rl_icon;
    /**
     * Video outlines handed to the web video activity by clickWebVideoMask; when null or empty, a
     * toast is shown instead.
     */
    public List<OutlineBean> profile_list_video;
    public Activity parent_activity;
    /**
     * Compared with WordGroupHomeView.WordGroupHome_Flash_Page to decide whether updateData builds
     * the list.
     */
    public int page_number;

    private onMyListener listener;

    public String source_type = "";

    /**
     * The owner implements this; clickAutoPlayIcon is invoked when rl_icon is clicked.
     */
    public interface onMyListener {
        public boolean getAutoPlayIconStat();

        public void clickAutoPlayIcon();
    }

    public WordGroupHomeFlashView(Context context) {
        super(context);
    }

    public WordGroupHomeFlashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WordGroupHomeFlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The null check makes inflation and the background alpha a one-time step, while data
     * rebuilding and listener wiring run on every call. Any exception is logged and swallowed, so
     * callers never see a failure.
     */
    public void updateUI() {
        try {
            if (paragraph_area_view == null) {
                initUI();
                updateBkAlpha();
            }
            updateData();
            updateParagraphAreaView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Passing this as the inflate root attaches the layout's views as children of this layout,
     * which is why findViewById finds them directly afterwards. Returning early when
     * paragraph_area_view exists keeps a second call from inflating a duplicate set of views.
     */
    public void initUI() {
        if (paragraph_area_view != null) {
            return;
        }
        //将布局文件加载为View对象
        LayoutInflater.from(MyApplication.getContext()).inflate(
                R.layout.word_group_page_view, this);

        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);

        view_bk = findViewById(R.id.view_bk);
        rl_image_bk = (RelativeLayout) findViewById(R.id.rl_image_bk);

        rl_icon = (RelativeLayout) findViewById(R.id.rl_icon);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);

        // The icon is forced visible, and its clicks go through onClick to clickAutoPlayIcon.
        rl_icon.setVisibility(View.VISIBLE);
        rl_icon.setOnClickListener(this);
    }

    private void updateBkAlpha(){
        view_bk.setAlpha(1f);
    }

    /**
     * Example: with page_number equal to the flash page constant and seq_expression_selected 3,
     * the list is rebuilt around expression 3; with any other page number nothing is rebuilt.
     */
    public void updateData() {
        if (page_number == WordGroupHomeView.WordGroupHome_Flash_Page) {
            paragraph_list = SectionHomeFlashView.makeParagraphList(title_bean,paragraph_list_allexpression,seq_expression_selected);
        }
    }

    /**
     * Pushes flags and forwarding wrappers into the paragraph view before handing it
     * paragraph_list, so the view has its settings and callbacks when it renders. Here
     * is_need_audio is set false while is_show_audio is set true.
     */
    private void updateParagraphAreaView() {
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.is_need_audio = false;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = source_type;

        // The wrapper is built from the snapshotlistener value at this moment, so a listener set
        // after this call is used only from the next updateUI.
        ParagraphAreaView.onSnapshotListener listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(listener);

        // These wrappers null-check the outer listener fields when they fire, so the owner can set
        // or replace those listeners at any time.
        paragraph_area_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean is_hide_local_language, boolean is_hide_study_language) {
                if (hide_language_listener != null) {
                    hide_language_listener.onSetHideLanguage(is_hide_local_language, is_hide_study_language);
                }
            }
        });
        paragraph_area_view.setOnTitleListener(new ParagraphAreaView.onTitleListener() {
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

            @Override
            public void onClickTitle() {
                if (titleListener != null) {
                    titleListener.onClickTitle();
                }
            }
        });
        paragraph_area_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
            @Override
            public void showToolArea() {
                if (hideToolAreaListener != null) {
                    hideToolAreaListener.showToolArea();
                }
            }

            @Override
            public void hideToolArea() {
                if (hideToolAreaListener != null) {
                    hideToolAreaListener.hideToolArea();
                }
            }
        });
        // Video mask taps are handled here instead of being forwarded; the type argument becomes
        // clickWebVideoMask's position.
        paragraph_area_view.setOnVideoAreaListener(new ParagraphAreaView.onVideoAreaListener() {
            @Override
            public void onClickWebVideoMask(int web_video_type) {
                clickWebVideoMask(web_video_type);
            }
        });
        paragraph_area_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
            @Override
            public void onClickShowDetail(int seq) {
                if (showdetail_listener != null) {
                    showdetail_listener.onClickShowDetail(seq);
                }
            }
        });
        // Only expression clicks and show/hide-all-example go to exp_listener. The other callbacks
        // do nothing or return fixed values: empty meaning text, not done, and a null outline
        // bean.
        paragraph_area_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public void onClickExpressionTitle() {

            }

            public void onClickExpression(int page_position) {
                if (exp_listener != null) {
                    exp_listener.onClickExpression(page_position);
                }
            }

            @Override
            public void onClickExpressionImage() {

            }

            @Override
            public void onClickExpressionVoice() {

            }

            public void onClickShowOrHideAllExample(int page_position) {
                if (exp_listener != null) {
                    exp_listener.onClickShowOrHideAllExample(page_position);
                }
            }

            @Override
            public String onLoadMeaningFullText(int pager_position) {
                return "";
            }

            @Override
            public void onClickIsOnlyShowMeaning(int pager_position) {

            }

            @Override
            public void onClickDone() {

            }

            public boolean onIsDone() {
                return false;
            }

            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {
                return null;
            }

            @Override
            public void onChangeDone() {

            }
        });

        // Rendering errors are logged here so they do not abort the caller.
        try {
            paragraph_area_view.updateUI(paragraph_list);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Refreshes the list for a newly selected expression without re-registering listeners. The
     * data is rebuilt even before initialization, so a later updateUI shows the same selection.
     */
    public void updateWhenNotification(int seq) {
        seq_expression_selected = seq;
        updateData();
        try {
            if (paragraph_area_view != null) {
                paragraph_area_view.updateUI(paragraph_list);
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void scrollToParagraph(int group_pos, int child_pos, int offset) {
        if (paragraph_area_view != null) {
            paragraph_area_view.scrollToPostionWithOffset(group_pos, child_pos, offset);
        }
    }

    /**
     * The position argument is not read; the whole list is refreshed.
     */
    public void updateSelectedItem(int paragraph_position) {
        if (paragraph_area_view == null) {
            return;
        }
        paragraph_area_view.onNotifyDataSetChanged();
    }

    public void onNotifyDataSetChanged() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onNotifyDataSetChanged();
        }
    }

    /**
     * The argument is not used, and playback always starts at index 0 of profile_list_video. The
     * local source_type shadows the field, so the fixed local value is what the video activity
     * receives.
     */
    public void clickWebVideoMask(final int position) {
        if (profile_list_video == null || profile_list_video.size() == 0) {
            ToastUtil.show("未打开成功");
            return;
        }

        String language_names = "chinese-english";
        String source_type = "wgvideo-auto";
        String page_name = "all";
        // 总是从第一个视频开始播放
        SPViewUtil.openWebVideoActivityWithTxt(parent_activity, profile_list_video, 0, language_names, source_type, page_name);
    }

    private void clickAutoPlayIcon() {
        if (listener != null) {
            listener.clickAutoPlayIcon();
        }
    }

    public void updateAutoPlayIcon(boolean is_need_auto_play) {

    }

    /**
     * Returns -1 before initialization, letting callers tell that no list is shown yet.
     */
    public int getFirstItemPos() {
        if (paragraph_area_view != null) {
            return paragraph_area_view.getFirstItemPos();
        }
        return -1;
    }

    /**
     * Calls scrollToPosition(0) on the paragraph view's rv. This is skipped when paragraph_list is
     * null or empty, since there is no first paragraph to reach.
     */
    public void goTop() {
        if (paragraph_area_view == null || paragraph_list == null || paragraph_list.size() == 0) {
            return;
        }
        paragraph_area_view.rv.scrollToPosition(0);
    }

    public void stopAudio() {
        if (paragraph_area_view != null) {
            paragraph_area_view.stopAudioPlay();
        }
    }

    /**
     * rl_icon is the only view registered with this listener in initUI.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_icon:
                clickAutoPlayIcon();
                break;
        }
    }

    /**
     * Lifecycle calls are forwarded only once initUI has created the paragraph view.
     */
    public void onPause() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onPause();
        }
    }

    public void onResume() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onResume();
        }
    }

    public void onDestroy() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onDestroy();
        }
    }

    private ParagraphAreaView.onTitleListener titleListener;

    public void setOnTitleListener(ParagraphAreaView.onTitleListener titleListener) {
        this.titleListener = titleListener;
    }

    private ParagraphAreaView.onHideLanguageListener hide_language_listener;

    public void setOnHideLanguageListener(ParagraphAreaView.onHideLanguageListener hide_language_listener) {
        this.hide_language_listener = hide_language_listener;
    }

    public ParagraphAreaView.onExpressionListener exp_listener;

    public void setOnExpressionListener(ParagraphAreaView.onExpressionListener exp_listener) {
        this.exp_listener = exp_listener;
    }

    private ParagraphAreaView.onHideToolAreaListener hideToolAreaListener;

    public void setOnHideToolArea(ParagraphAreaView.onHideToolAreaListener hideToolAreaListener) {
        this.hideToolAreaListener = hideToolAreaListener;
    }

    public ParagraphAreaView.onShowDetailListener showdetail_listener;

    public void setOnShowDetailListener(ParagraphAreaView.onShowDetailListener showdetail_listener) {
        this.showdetail_listener = showdetail_listener;
    }

    /**
     * Read only when updateParagraphAreaView builds its wrapper, not when a snapshot fires.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

}
