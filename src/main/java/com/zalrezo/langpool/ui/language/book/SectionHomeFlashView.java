/*
 * Builds and shows a flash card for one expression. updateUI inflates the layout once and uses
 * makeParagraphList to turn the selected entry of paragraph_list_allexpression into a short list.
 * That list holds the expression itself, an embedded image-search page built from its key, and
 * padding from two addVoidParagraph calls. updateParagraphAreaView wires forwarding listeners and
 * hands the list to a ParagraphAreaView. Callers such as SectionHomeFlashPager set the public
 * fields before calling updateUI. Lifecycle, audio and scroll calls pass through to the
 * ParagraphAreaView and do nothing before it exists.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Taps on rl_icon arrive through onClick and go out through onMyListener.
 */
public class SectionHomeFlashView extends RelativeLayout implements View.OnClickListener {

    /**
     * Implemented by the host to handle taps on the auto-play icon and to report its state.
     */
    public interface onMyListener {
        void clickAutoPlayIcon();
        boolean getAutoPlayIconStat();
    }

    /**
     * Position in paragraph_list_allexpression of the expression to show.
     */
    public int seq_expression_selected;

    public List<ParagraphBean> paragraph_list_allexpression; //完整的表达句TAB
    /**
     * Rebuilt by updateData from the public inputs, and null when the index is rejected.
     * onClickExpression maps positions in this list back to expression seqs.
     */
    private List<ParagraphBean> paragraph_list; //组装成的段落列表
    public Activity parent_activity;
    public String source_type = ""; //使用场合

    public ParagraphBean title_bean;
    public ParagraphAreaView.onTitleListener titleListener;
    public ParagraphAreaView.onHideLanguageListener  hide_language_listener;
    public ParagraphAreaView.onExpressionListener exp_listener;
    private ParagraphAreaView.onHideToolAreaListener hideToolAreaListener;
    public ParagraphAreaView.onShowDetailListener showdetail_listener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    private SectionHomeFlashView.onMyListener listener;

    private ParagraphAreaView paragraph_area_view;

    private RelativeLayout rl_icon;
    private ImageView iv_icon;

    public SectionHomeFlashView(Context context) {
        super(context);
    }
    public SectionHomeFlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SectionHomeFlashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * An exception from inflating, building or rendering is logged and not rethrown.
     */
    public void updateUI() {
        try {
            if (paragraph_area_view==null) {
                initUI();
            }
            updateData();
            updateParagraphAreaView();
        } catch(Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Inflates into this view itself. A non-null paragraph_area_view marks the view as
     * initialized, and rl_icon is made visible and routed to onClick.
     */
    public void initUI() {
        if (paragraph_area_view!=null) {
            return; //已经初始化过
        }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.expression_flash_page_view, this);

        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);
        rl_icon = (RelativeLayout) findViewById(R.id.rl_icon);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);

        rl_icon.setVisibility(VISIBLE);
        rl_icon.setOnClickListener(this);
    }

    public void updateData() {
        paragraph_list = makeParagraphList(title_bean, paragraph_list_allexpression, seq_expression_selected);
    }

    /**
     * Static, so the list can be built without a view instance. It returns null when
     * MyUtil.isValidListAndSeq rejects the list and index. For example, with three entries and
     * index 1, entry 1 goes first, then the image embed, then the padding.
     */
    public static List<ParagraphBean> makeParagraphList(ParagraphBean title_bean, List<ParagraphBean> paragraph_list_allexpression, int seq_expression_selected) {
        if (!MyUtil.isValidListAndSeq(paragraph_list_allexpression, seq_expression_selected)) {
            return null;
        }

        ParagraphBean onlyBean = paragraph_list_allexpression.get(seq_expression_selected);
        List<ParagraphBean> paragraph_list = new ArrayList<>();

        // If the selected entry is null, no expression row is added and the key stays empty, but
        // the image embed and padding are still appended.
        String expression_key = "";
        if (onlyBean!=null) {
            paragraph_list.add(onlyBean);
            expression_key = SPStringUtil.checkNull(onlyBean.getExpressionkey());
        }

        // The key is adjusted for image search and URL-encoded, then placed between the configured
        // image-site prefix and suffix.
        String expression_encode = SPStringUtil.encodeWebURLParam(SPLanguageUtil.adjustImageSearchText(expression_key));
        String imageold_url = SettingEntity.loadWebPrefixByImageSite1() + SPStringUtil.checkNull(expression_encode) + SettingEntity.loadWebSuffixByImageSite1();

        // The style options are passed to the helper as one semicolon-separated string.
        SPLanguageUtil.addWebEmbedByLargeParagraph(paragraph_list, imageold_url, "mask;large;translationY-large");

        SPLanguageUtil.addVoidParagraph(paragraph_list);
        SPLanguageUtil.addVoidParagraph(paragraph_list);

        return paragraph_list;
    }

    /**
     * Runs on every updateUI and reinstalls every listener. The anonymous listeners read this
     * view's fields when an event fires, but the snapshot wrapper is built from the current
     * snapshotlistener. A later setOnSnapshotListener therefore applies only after the next
     * updateUI.
     */
    private void updateParagraphAreaView() {
        paragraph_area_view.parent_activity = parent_activity;

        paragraph_area_view.is_need_audio = false;
        paragraph_area_view.is_show_audio = true;

        paragraph_area_view.source_type = source_type;

        //快照观察者
        ParagraphAreaView.onSnapshotListener snapshot = SPViewUtil.createSnapshotListner(snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(snapshot);

        //隐藏语言监听者
        paragraph_area_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean is_hidechinese, boolean is_hideall) {
                if (hide_language_listener!=null) {hide_language_listener.onSetHideLanguage(is_hidechinese, is_hideall);}
            }
        });

        //标题点击点
        paragraph_area_view.setOnTitleListener(new ParagraphAreaView.onTitleListener() {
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
        paragraph_area_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
            @Override
            public void hideToolArea() {
                if (hideToolAreaListener!=null) {hideToolAreaListener.hideToolArea();}
            }
            @Override
            public void showToolArea() {
                if (hideToolAreaListener!=null) {hideToolAreaListener.showToolArea();}
            }
        });
        paragraph_area_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
            @Override
            public void onClickShowDetail(int position) {
                if (showdetail_listener!=null) {showdetail_listener.onClickShowDetail(position);}
            }
        });

        paragraph_area_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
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
            public void onClickShowOrHideAllExample(int pos) {
                if (exp_listener != null) {
                    exp_listener.onClickShowOrHideAllExample(pos);
                }
            }
            @Override
            public void onClickExpression(int pos) {
                // Translates a list position into the expression's own seq. For example, position
                // 0 holds the selected bean, so if its getSeq is "5" the host receives 5. An
                // out-of-range position, a null bean or a negative seq shows the common failure
                // toast and stops.
                if (!MyUtil.isValidListAndSeq(paragraph_list, pos)) {
                    ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
                    return;
                }

                ParagraphBean paragraphBean = paragraph_list.get(pos);
                if (paragraphBean==null) {
                    ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
                    return;
                }

                int seq_expression = SPStringUtil.toInteger(paragraphBean.getSeq());
                if (seq_expression < 0) {
                    ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
                    return;
                }

                if (exp_listener != null) {
                    exp_listener.onClickExpression(seq_expression);
                }
            }

            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public void onChangeDone() {

            }

            @Override
            public void onClickIsOnlyShowMeaning(int pos) {

            }

            @Override
            public String onLoadMeaningFullText(int pos) {
                return "";
            }

            @Override
            public void onClickDone() {

            }
        });

        // Rendering is guarded separately, so the listeners above stay installed even if it fails.
        try {
            paragraph_area_view.updateUI(paragraph_list);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    //各种消息通知方法（可以由外部理解：消息产生方是外部）
    public void updateWhenNotification(int seq_expression_selected) {
        // Rebuilds the list for the new index and redraws it without reinstalling listeners.
        // Before initUI the list is built but not shown.
        this.seq_expression_selected = seq_expression_selected;
        updateData();
        try {
            if (paragraph_area_view!=null) {
                paragraph_area_view.updateUI(paragraph_list);
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }
    public void updateAutoPlayIcon(boolean is_play) {

    }
    public void onNotifyDataSetChanged() {
        if (paragraph_area_view!=null) {
            paragraph_area_view.onNotifyDataSetChanged();
        }
    }
    public int getFirstItemPos() {
        if (paragraph_area_view!=null) {
            return paragraph_area_view.getFirstItemPos();
        }
        // Returns -1 when the paragraph area has not been inflated.
        return -1;
    }
    //滚到顶部
    public void goTop() {
        // There is nothing to scroll when the area is missing or the list is null or empty.
        if (paragraph_area_view==null || paragraph_list==null || paragraph_list.size()==0) {
            return;
        }

        paragraph_area_view.rv.scrollToPosition(0);
    }

    public void setAutoAudioExpressionSeq(int seq_expression) {
        if (paragraph_area_view==null) {
            return;
        }

        // Only refreshes the existing rows.
        paragraph_area_view.onNotifyDataSetChanged();
    }

    public void stopAudio() {
        if (paragraph_area_view!=null) {
            paragraph_area_view.stopAudioPlay();
        }
    }

    private void clickAutoPlayIcon() {
        if (listener!=null) {listener.clickAutoPlayIcon();}
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_icon) {
            clickAutoPlayIcon();
        }
    }

    /**
     * Each lifecycle call reaches the paragraph area only after initUI has run.
     */
    public void onPause() {
        if (paragraph_area_view!=null) {
            paragraph_area_view.onPause();
        }
    }

    public void onResume() {
        if (paragraph_area_view!=null) {
            paragraph_area_view.onResume();
        }
    }

    public void onDestroy() {
        if (paragraph_area_view!=null) {
            paragraph_area_view.onDestroy();
        }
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
        // Stored only; it takes effect at the next updateParagraphAreaView.
        this.snapshotlistener = listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
