/*
 * Builds one flash-card page for a single expression and renders it through an embedded
 * ParagraphAreaView. The owner fills the public fields and then calls updateUI. updateUI inflates
 * the layout once, rebuilds the paragraph list from those fields and saved settings, and hands the
 * list, display flags and a fresh set of relay listeners to the paragraph area. Each relay looks
 * up the owner's listener only when the event fires, so those listeners can be set before or after
 * updateUI; the snapshot listener is the exception, since it is wrapped during updateUI. Scroll,
 * audio and lifecycle calls go straight to the paragraph area and do nothing until it exists.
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
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpressionFlashPageView extends RelativeLayout implements View.OnClickListener {

    public String range_caption;
    /**
     * Sequence label for the title paragraph, passed through SPStringUtil.checkNull before use.
     */
    public String title_seq_hint;
    public boolean is_hide_chinese_example;
    public boolean is_hide_english_example;
    public Activity parent_activity;
    /**
     * When null, updateData looks it up from expression_key; a bean already set, by the owner or
     * by an earlier call, is kept as is.
     */
    public ExpressionBean expression_bean;
    public String expression_key = "";
    public String source_type = "";
    /**
     * When non-null, its text and content fields are copied onto the portrait paragraph in
     * makeParagraphList.
     */
    public ParagraphBean portrait_bean;

    private ParagraphAreaView paragraph_area_view;
    private RelativeLayout rl_icon;
    private ImageView iv_icon;

    /**
     * Replaced on every updateData; goTop reads it to skip scrolling when nothing was built.
     */
    private List<ParagraphBean> paragraph_list;

    public ExpressionFlashPageView(Context context) {
        super(context);
    }

    public ExpressionFlashPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionFlashPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters: initUI must create paragraph_area_view before updateParagraphAreaView
     * dereferences it, and updateData must run first so the list reflects the current fields. Any
     * exception is logged and swallowed, so if building the list fails, the paragraph area is not
     * updated.
     */
    public void updateUI() {
        try {
            if (paragraph_area_view == null) {
                initUI();
            }
            updateData();
            updateParagraphAreaView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Guarded on paragraph_area_view so the layout is inflated into this view only once; repeated
     * calls would otherwise attach another copy of the child views.
     */
    public void initUI() {
        if (paragraph_area_view != null) {
            return;
        }

        // Inflates with the application context and attaches the result directly to this layout.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.expression_flash_page_view, this);

        paragraph_area_view = this.findViewById(R.id.paragraph_area_view);
        rl_icon = this.findViewById(R.id.rl_icon);
        iv_icon = this.findViewById(R.id.iv_icon);

        // The icon area is shown and its clicks go to onClick, which forwards them as an auto-play
        // icon click.
        rl_icon.setVisibility(VISIBLE);

        rl_icon.setOnClickListener(this);
    }

    public void updateData() {
        if (expression_bean == null) {
            expression_bean = ExpressionHomeActivity.generateExpressionBean(expression_key);
        }
        paragraph_list = makeParagraphList();
    }



    /**
     * Returns a new list with, in order: a title paragraph, the portrait paragraph, whatever
     * addWebEmbedByLargeParagraph appends for the image search page, and the results of five
     * addVoidParagraph calls.
     */
    public List<ParagraphBean> makeParagraphList() {
        List<ParagraphBean> paragraph_list = new ArrayList<>();

        ParagraphBean paragraph;

        paragraph = new ParagraphBean();
        paragraph.setType("title");
        paragraph.setText(expression_key);
        paragraph.setSeq(SPStringUtil.checkNull(title_seq_hint));
        paragraph.setCategory(range_caption);
        paragraph.setVoice(SPStringUtil.checkNull(ExpressionMeaningView.getVoiceByExpressionBean(expression_bean)));

        // Frequency is looked up by the parent subject, the exam subject and the key; an empty
        // result leaves the title's frequency unset.
        String subject = ExamWordNavigationView.loadExamSubjectSetting();
        String subject_parent = SettingEntity.loadSubject();
        String frequency = ExamEntity.loadWordFrequency(subject_parent, subject, expression_key);
        if (!SPStringUtil.isEmpty(frequency)) {
            paragraph.setFrequency(frequency);
        }
        paragraph_list.add(paragraph);

        paragraph = new ParagraphBean();
        // The portrait paragraph is added before it is filled in; the list holds the same object,
        // so the setters below still take effect in it.
        paragraph_list.add(paragraph);
        paragraph.setType("expression-portrait");
        paragraph.setExpressionkey(expression_key);
        if (expression_bean != null) {
            paragraph.setExpressionbase(expression_bean.keybase);
        }
        paragraph.setStat("noheadline"+";"+"novoice");

        paragraph.setSource("expressionhome-flash");

        // Without a preloaded portrait, only key, base, stat and source are set here.
        if (portrait_bean != null) {
            paragraph.setText(portrait_bean.getText());
            paragraph.text1 = portrait_bean.text1;
            paragraph.text2 = portrait_bean.text2;
            paragraph.grammar = portrait_bean.grammar;
            paragraph.voice = portrait_bean.voice;
            paragraph.form = portrait_bean.form;
            paragraph.meaning = portrait_bean.meaning;
            paragraph.meaningall = portrait_bean.meaningall;
            paragraph.sentences = portrait_bean.sentences;
            paragraph.example = portrait_bean.example;
            paragraph.seq = portrait_bean.seq;
        }

        // The image URL is the settings prefix, then the adjusted and URL-encoded key, then the
        // settings suffix. For example, with prefix P, encoded text E and suffix S, the result is
        // the string P + E + S.
        String img_tag_prefix = SettingEntity.loadWebPrefixByImageSite1();
        String img_tag_suffix = SettingEntity.loadWebSuffixByImageSite1();
        String img_search = expression_key;
        img_search = SPLanguageUtil.adjustImageSearchText(img_search);
        String img_search_u = SPStringUtil.encodeWebURLParam(img_search);
        String web_url = img_tag_prefix + SPStringUtil.checkNull(img_search_u) + img_tag_suffix;

        // The style flags are passed as one semicolon-joined string.
        SPLanguageUtil.addWebEmbedByLargeParagraph(paragraph_list, web_url, "mask"+";"+"large"+";"+"translationY-large");

        SPLanguageUtil.addVoidParagraph(paragraph_list);
        SPLanguageUtil.addVoidParagraph(paragraph_list);
        SPLanguageUtil.addVoidParagraph(paragraph_list);
        SPLanguageUtil.addVoidParagraph(paragraph_list);
        SPLanguageUtil.addVoidParagraph(paragraph_list);

        return paragraph_list;
    }

    /**
     * Runs on every updateUI: it copies the display flags, reinstalls every relay listener, then
     * renders the list. Audio is shown but not required, and both hide-example flags come from
     * this view's fields.
     */
    private void updateParagraphAreaView() {
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.is_need_audio = false;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = source_type;
        paragraph_area_view.is_hide_english_example = is_hide_english_example;
        paragraph_area_view.is_hide_chinese_example = is_hide_chinese_example;

        // The wrapper is built from snapshotlistener as it is now, so a snapshot listener set
        // after this call is seen only on the next updateUI.
        ParagraphAreaView.onSnapshotListener snapshot_listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(snapshot_listener);

        paragraph_area_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean is_hide_chinese, boolean is_hide_english) {
                if (hide_language_listener != null) {
                    hide_language_listener.onSetHideLanguage(is_hide_chinese, is_hide_english);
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

        paragraph_area_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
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

        paragraph_area_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
            @Override
            public void onClickShowDetail(int index) {
                if (showdetail_listener != null) {
                    showdetail_listener.onClickShowDetail(index);
                }
            }
        });

        paragraph_area_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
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

            // Supplies an empty text. The callbacks that follow, apart from onChangeDone, do
            // nothing, and the area is told the expression is not done and has no outline.
            @Override
            public String onLoadMeaningFullText(int index) {
                return "";
            }

            @Override
            public void onClickExpressionVoice() {

            }

            @Override
            public void onClickExpressionTitle() {

            }

            @Override
            public void onClickIsOnlyShowMeaning(int index) {

            }

            @Override
            public void onChangeDone() {
                if (exp_listener != null) {
                    exp_listener.onChangeDone();
                }
            }

            @Override
            public void onClickDone() {

            }

            @Override
            public void onClickExpressionImage() {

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

        // Rendering errors are logged here on their own, after the listeners above are already
        // installed.
        try {
            paragraph_area_view.updateUI(paragraph_list);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void updateAutoPlayIcon(boolean is_play) {
    }

    /**
     * Forwards to the owner's onMyListener if one is set; this is the only path the icon click
     * takes.
     */
    private void clickAutoPlayIcon() {
        if (listener != null) {
            listener.clickAutoPlayIcon();
        }
    }

    /**
     * Returns -1 before initUI has created the paragraph area.
     */
    public int getFirstItemPos() {
        if (paragraph_area_view != null) {
            return paragraph_area_view.getFirstItemPos();
        }
        return -1;
    }

    public void scrollToParagraph(int position, int offsetX, int offsetY) {

        if (paragraph_area_view != null) {
            paragraph_area_view.scrollToPostionWithOffset(position, offsetX, offsetY);
        }
    }

    public void onNotifyDataSetChanged() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onNotifyDataSetChanged();
        }
    }

    /**
     * Redraws every item through onNotifyDataSetChanged, not only the one at position.
     */
    public void updateSelectedItem(int position) {
        if (paragraph_area_view == null) {
            return;
        }
        paragraph_area_view.onNotifyDataSetChanged();
    }

    /**
     * Scrolls to position 0 only when the area exists and the list is non-empty, so that position
     * always exists.
     */
    public void goTop() {
        if (paragraph_area_view == null) {
            return;
        }

        if (paragraph_list == null) {
            return;
        }

        if (paragraph_list.size() == 0) {
            return;
        }

        paragraph_area_view.rv.scrollToPosition(0);
    }

    public void setAutoAudioExpressionSeq(int seq) {
        if (paragraph_area_view == null) {
            return;
        }
        paragraph_area_view.setAutoAudioExpressionSeq(seq);
    }

    public void stopAudio() {
        if (paragraph_area_view != null) {
            paragraph_area_view.stopAudioPlay();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_icon) {
            clickAutoPlayIcon();
        }
    }

    /**
     * onPause, onResume and onDestroy pass straight to the paragraph area and are no-ops before
     * initUI.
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

    /**
     * The relays read these listener fields when an event arrives, so replacing one takes effect
     * without another updateUI.
     */
    public ParagraphAreaView.onTitleListener titleListener;
    public void setOnTitleListener(ParagraphAreaView.onTitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public ParagraphAreaView.onHideLanguageListener hide_language_listener;
    public void setOnHideLanguageListener(ParagraphAreaView.onHideLanguageListener hide_language_listener) {
        this.hide_language_listener = hide_language_listener;
    }

    public ParagraphAreaView.onExpressionListener exp_listener;
    public void setOnExpressionListener(ParagraphAreaView.onExpressionListener exp_listener) {
        this.exp_listener = exp_listener;
    }

    private ParagraphAreaView.onHideToolAreaListener hideToolAreaListener;
    public void setOnHideToolArea(ParagraphAreaView.onHideToolAreaListener listener) {
        this.hideToolAreaListener = listener;
    }

    public ParagraphAreaView.onShowDetailListener showdetail_listener;
    public void setOnShowDetailListener(ParagraphAreaView.onShowDetailListener listener) {
        this.showdetail_listener = listener;
    }

    /**
     * Unlike the other listeners, this one is read only when updateParagraphAreaView wraps it.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }

    /**
     * Callbacks to the owner for the auto-play icon area.
     */
    public interface onMyListener {
        void clickAutoPlayIcon();

        boolean getAutoPlayIconStat();

    }

    private onMyListener listener;
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
