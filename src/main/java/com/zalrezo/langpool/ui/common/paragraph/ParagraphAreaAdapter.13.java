package com.zalrezo.langpool.ui.common.paragraph;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.video.MyVideoEmbeddedView;
import com.zalrezo.langpool.ui.video.SPWebVideoEmbeddedView;
import com.zalrezo.langpool.utils.AppMarketUtils;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import java.util.List;

/**
 * This RecyclerView adapter over paragraph_list has one bind helper per row kind. User actions are
 * forwarded through optional listener interfaces, each null-checked before use, with the adapter
 * position captured at bind time.
 */
public class ParagraphAreaAdapter extends RecyclerView.Adapter {

    public Activity activity;

    private List<ParagraphBean> paragraph_list;

    private onAdapterListener listener;
    private onAdapterSectionListener section_listener;
    private ParagraphAreaView.onExpressionListener exp_listener;
    private onAdapterMemberListener member_listener;
    private onWebsAreaListener websArealistener;
    private onVideoAreaListener videoArealistener;
    private onAudioBarListener audioBarlistener;
    private SPListenerHolder.onViewListener viewListener;

    /**
     * These public fields hold the last tapped word and expression form. They start empty, meaning
     * nothing has been tapped, and are read back when rows rebind.
     */
    public String word_clicked = "";
    public String expression_form_word_clicked = "";
    public String expression_form_text_clicked = "";

    private SPWebVideoEmbeddedView my_web_video;
    private MyVideoEmbeddedView my_video;

    private void bindQAViewHolder(ParagraphViewHolder holder, final int position) {
        // An invalid position returns before any listener is set, leaving the holder as it was.
        if (!MyUtil.isValidListAndSeq(paragraph_list, position))
            return;

        ParagraphBean bean = paragraph_list.get(position);
        // Shared QA drawing lives in the holder helper; this method only wires clicks.
        ParagraphViewHolder.bindQAViewHolderCommon(holder, bean, false);

        // rl_outline and rl_icon send an empty action, while rl_action and rl_image send distinct
        // action strings. The listener tells the taps apart only by that string.
        holder.rl_outline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failing callback is logged instead of thrown, so an exception never escapes
                // the click dispatch. The other handlers in this adapter do the same.
                try {
                    if (listener != null) {
                        // position is the value from the last bind of this holder, not one looked
                        // up at click time.
                        listener.onClickItem("", "", position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("event-action-singleclick", "", position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("event-image-singleclick", "", position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("", "", position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindAppendixViewHolder(ParagraphViewHolder holder, final int position) {
        // Everything starts empty, so a missing item or an unrecognised source still reaches
        // setText and clears text left over from a recycled holder.
        ParagraphBean item_bean = null;
        String str_type = "", teaching_desc_1 = "", teaching_desc_2 = "", teaching_2 = "";

        if (MyUtil.isValidListAndSeq(paragraph_list, position))
            item_bean = paragraph_list.get(position);
        if (item_bean != null) {
            str_type = SPStringUtil.checkNull(item_bean.getSource());
            teaching_2 = SPStringUtil.checkNull(item_bean.getText());
        }
        // The install check runs on every bind. Its result only affects the second description
        // line.
        boolean isInstallApp = AppMarketUtils.isInstallApp (activity,"com.tencent.mm");

        // Only these three source values produce descriptions; any other leaves both lines empty.
        if (str_type.equals("sectionhome-oral")) {
            teaching_desc_1 = SettingEntity.defaultTeachingDescBySectionHomeOral1();
            teaching_desc_2 = SettingEntity.defaultTeachingDescBySectionHomeOral2(isInstallApp);
        } else if (str_type.equals("sectionhome-vocabulary")) {
            teaching_desc_1 = SettingEntity.defaultTeachingDescBySectionHomeVocabulary1();
            teaching_desc_2 = SettingEntity.defaultTeachingDescBySectionHomeVocabulary2(isInstallApp);
        } else if (str_type.equals("expressionhome")) {
            teaching_desc_1 = SettingEntity.defaultTeachingDescByExpressionHome1();
            teaching_desc_2 = SettingEntity.defaultTeachingDescByExpressionHome2(isInstallApp);
        }
        // Both lines pass through adjustCharacter whatever the source, including empty ones.
        teaching_desc_1 = SPLanguageUtil.adjustCharacter(teaching_desc_1);
        teaching_desc_2 = SPLanguageUtil.adjustCharacter(teaching_desc_2);

        // Each text view is optional on the holder; a missing one is skipped rather than failing
        // the bind.
        if (holder.tv_text_1 != null)
            holder.tv_text_1.setText(teaching_desc_1);
        if (holder.tv_text_2 != null) {
            holder.tv_text_2.setText(teaching_desc_2);
            // This line is underlined as a link and reports its tap to viewListener, not to
            // listener, under "event-copy-wechat".
            SPViewUtil.underlineTextView(holder.tv_text_2, true);
            holder.tv_text_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (viewListener != null)
                            viewListener.onClickItem("event-copy-wechat","", position);
                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }
        // The third line shows the item's own text, not a settings default.
        if (holder.tv_text_3 != null)
            holder.tv_text_3.setText(teaching_2);
    }

    private void bindSwitchControlViewHolder(ParagraphViewHolder holder, final int position) {
        // This returns before reading the item when the holder's layout lacks either view, so such
        // a holder gets no label and no listener.
        if (holder.tv_text == null || holder.rl_text == null)
            return;

        String title = "", unitkey = "", source = "";
        ParagraphBean bean = null;
        if (MyUtil.isValidListAndSeq(paragraph_list, position))
            bean = paragraph_list.get(position);
        if (bean != null) {
            unitkey = SPStringUtil.checkNull(bean.getUnitkey());
            source = SPStringUtil.checkNull(bean.getSource());
        }

        // The label names the action a tap would take, so it is the opposite of the current state.
        // When meanings are hidden for this unitkey it offers to show them, otherwise to hide
        // them.
        title = SettingEntity.isHideExpressionMeaning(unitkey) ? "显示词汇意思" : "不显示词汇意思";
        holder.tv_text.setText(title);
        SPViewUtil.underlineTextView(holder.tv_text, true);

        // unitkey is reassigned above, so it is not effectively final and cannot be captured by
        // the anonymous listener. This copy is what the click handler uses.
        final String final_unitkey = unitkey;
        // For the "fullmode" source the toggle row is hidden, but its click listener is still
        // attached below.
        if (source.equals("fullmode"))
            holder.rl_text.setVisibility(View.GONE);
        else
            holder.rl_text.setVisibility(View.VISIBLE);
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The setting is read again at click time, not taken from the label drawn at
                    // bind time. Repeated taps keep toggling correctly even if the row has not
                    // been rebound in between.
                    if (SettingEntity.isHideExpressionMeaning(final_unitkey))
                        SettingEntity.saveIsHideExpressionMeaning(final_unitkey, false);
                    else
                        SettingEntity.saveIsHideExpressionMeaning(final_unitkey, true);
                    // The new value is saved before the listener runs and before the rebind, so
                    // both already see the flipped setting.
                    if (listener != null)
                        listener.onClickItem("event-meaning-hide", "", position);
                    // Every row is rebound, not just this one, so every label that depends on this
                    // unitkey setting is redrawn.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindSupplementViewHolder(ParagraphViewHolder holder, int position) {
        // The caption gets a click listener that does nothing, so it still takes the tap.
        holder.rl_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void bindVoidViewHolder(ParagraphViewHolder holder, final int position) {
        // Unlike the QA and appendix helpers there is no bounds check here. The bind position is
        // forwarded as is.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("", "", position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * This listener answers per-position selection queries for the webs area and receives its
     * clicks.
     */
    public interface onWebsAreaListener {
        boolean onIsSelected(int position);

        int onLoadSelectedItem();

        void onClickItem(int position);
    }

    public void setWebsAreaListener(onWebsAreaListener websArealistener) {
        this.websArealistener = websArealistener;
    }

    /**
     * The video area asks which clip kinds exist and which is selected, and reports a tap on each
     * kind.
     */
    public interface onVideoAreaListener {
        boolean onIsShowVideoArea();

        boolean onIsExistTeachingVideo();

        boolean onIsExistConnectingVideo();

        boolean onIsExistClipVideo();

        boolean onIsSelectedTeachingVideo();

        boolean onIsSelectedConnectingVideo();

        boolean onIsSelectedClipVideo();

        void onClickTeachingVideo();

        void onClickConnectingVideo();

        void onClickClipVideo();
    }

    public void setOnVideoAreaListener(onVideoAreaListener videoArealistener) {
        this.videoArealistener = videoArealistener;
    }

    public interface onAdapterSectionListener {
        void onClickSection(int position, String action);

        void onClickSectionFormLeaf(int position, String title);

        void onBookRangeSettingChange(String range);

        void onClickExamSetting();

        void onClickShowOrHideAll(int position);
    }

    public void setOnAdapterSectionListener(onAdapterSectionListener section_listener) {
        this.section_listener = section_listener;
    }

    public void setOnAdapterExpressionListener(ParagraphAreaView.onExpressionListener exp_listener) {
        this.exp_listener = exp_listener;
    }

    /**
     * The audio bar reports play state per position and passes seq to each control callback.
     */
    public interface onAudioBarListener {
        int onLoadPlayOrPauseStat(int position);

        void onClickSpeed(boolean isUp, int seq);

        void onClickRecycle(int seq);

        void onClickUncover(int seq);

        void onClickClose(int seq);

        void onClickInnerRecord(int seq);

        void onClickPlayOrPause(int seq);

        void onClickGoogleOne(int seq);

        void onClickGoogleAll(int seq);

        void onClickMore(int seq);

        void onClickMarkExample(int seq);

        boolean onIsOneRecycle(int seq);

        boolean onIsAllRecycle(int seq);
    }

    public void setOnAudioBarListener(onAudioBarListener audioBarlistener) {
        this.audioBarlistener = audioBarlistener;
    }

    /**
     * This listener is notified when a member-only row is tapped by a non-member.
     */
    public interface onAdapterMemberListener {
        void onClickNotMember();
    }

    public void setOnAdapterMemberListener(onAdapterMemberListener member_listener) {
        this.member_listener = member_listener;
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Lifecycle calls are forwarded to whichever embedded players exist; a null player is skipped.
     */
    public void onResume() {
        if (my_web_video != null)
            my_web_video.onResume();
        if (my_video != null)
            my_video.onResume();
    }

    /**
     * Both players are paused independently, so one being null does not stop the other from
     * pausing.
     */
    public void onPause() {
        if (my_web_video != null)
            my_web_video.onPause();

        if (my_video != null)
            my_video.onPause();
    }

    private void bindBookItemViewHolder(ParagraphViewHolder holder, int position) {
    }

    private void bindBookSearchViewHolderWithImageBK(ParagraphViewHolder holder, int position) {
    }

    private void bindCommentViewHolderWithImageBK(ParagraphViewHolder holder, int position) {
    }

    private void bindDivisionViewHolder(ParagraphViewHolder holder, int position) {
    }

    private void bindDoneViewHolder(ParagraphViewHolder holder, int position) {
    }

    private void bindExpressionPortraitHorizontalViewHolder(ParagraphViewHolder holder, int position) {
    }

    private void bindExpressionWithMoreViewHolder(ParagraphViewHolder holder, int position, String type) {
    }

    private void bindGapViewHolder(ParagraphViewHolder holder, int position) {
    }

    private void bindListPlayViewHolder(ParagraphViewHolder holder, int position) {
    }

    private void bindMaterialItemViewHolder(ParagraphViewHolder holder, int position) {
    }

    private void bindMeaningColorLineViewHolder(ParagraphViewHolder holder, int position) {
    }

    private void bindMeaningExampleFullTextViewHolder(ParagraphViewHolder holder, int position) {
    }

    private void bindMeaningSnapshotTitleViewHolder(ParagraphViewHolder holder, int position) {
    }

    private void bindMeaningSnapshotUnitViewHolder(ParagraphViewHolder holder, int position) {
    }

    private void bindMeaningViewHolderOld(ParagraphViewHolder holder, int position) {
    }

    private void bindNotMemberViewHolder(ParagraphViewHolder holder, int position) {
    }

    private void bindObjectItemViewHolder(ParagraphViewHolder holder, int position, String type) {
    }

    private void bindOpenVoiceSearchViewHolder(ParagraphViewHolder holder, int position) {
    }

    private void bindOralItemViewHolder(ParagraphViewHolder holder, int position) {
    }

    private void bindOralLinkViewHolder(ParagraphViewHolder holder, int position) {
    }

    private void bindPlainIconViewHolder(ParagraphViewHolder holder, int position, int icon) {
    }

    private void bindSectionFormLeafItemWithTwoPart(ParagraphViewHolder holder, int position) {
    }

    private void bindSectionFormSubItemWithTwoPart(ParagraphViewHolder holder, int position) {
    }

    private void bindSectionIndexViewHolderBySentenceGroup(ParagraphViewHolder holder, int position) {
    }

    private void bindSpanWithText(SpannableStringBuilder builder, String text, int start, int end, int color, int position, String type) {
    }

    private void bindSubTitleViewHolder(ParagraphViewHolder holder, int position) {
    }

    private void bindWebImageViewHolderWithImageBK(ParagraphViewHolder holder, int position) {
    }

    private void bindWebItemViewHolder(ParagraphViewHolder holder, int position) {
    }

    private void bindWebItemViewHolderOld(ParagraphViewHolder holder, int position) {
    }

    private void bindWebLinkViewHolderOld(ParagraphViewHolder holder, int position) {
    }

    private void bindWebSearchViewHolder(ParagraphViewHolder holder, int position) {
    }

    private void bindWebSearchViewHolderOld(ParagraphViewHolder holder, int position) {
    }

    private void handleLeaf(ParagraphViewHolder holder, ParagraphBean bean, int position) {
    }

    private void handleMaterialWebsPart(ParagraphViewHolder holder) {
    }

    private void handleTextWhenNotSelectedBySectionFormLeaf(ParagraphViewHolder holder, int position, String text, String word) {
    }

    private void handleVideoArea(ParagraphViewHolder holder) {
    }

    /**
     * A null view is ignored.
     */
    private void longClickItemByIV(ImageView view, int position) {
        if (view == null)
            return;
    }

    /**
     * A null layout is ignored.
     */
    private void longClickItemByRL(RelativeLayout layout, int position) {
        if (layout == null)
            return;
    }

    private void updateBookRangeSettingView(ParagraphViewHolder holder, String range) {
    }

    public void onDestroy() {
    }

    public void setOnAdapterListener() {
    }

    /**
     * This is the main callback surface. The adapter both queries it for row state and reports
     * clicks to it, mostly keyed by adapter position.
     */
    public interface onAdapterListener {
        ParagraphBean getItemBean(int position);

        String getItemType(int position);

        boolean isClickUnCoverAnswerTwice();

        boolean isDone();

        boolean isHideChineseExample();

        boolean isHideEnglishExample();

        boolean isSelected(int position);

        boolean isSelectedByExample(int position);

        boolean isShowAudio();

        boolean isTextMode();

        void onChangeDone();

        void onClickActionToPlayFirstAudio(String action);

        void onClickBookChapter(String book, String chapter, int position);

        void onClickBookSearch(int position);

        void onClickCaption(int position);

        void onClickComment(int position);

        void onClickDone();

        void onClickExampleT(String text);

        void onClickExpressionUnit(int position);

        void onClickField(int position);

        void onClickFifthInMiddleToolArea();

        void onClickFirstInMiddleToolArea();

        void onClickFourInMiddleToolArea();

        void onClickGroup(int position);

        void onClickHideLanguage(int position);

        void onClickImage(int position);

        void onClickIsOnlyShowMeaning(int position);

        /**
         * action is empty for a plain row tap; otherwise it carries an event string such as
         * "event-meaning-hide".
         */
        void onClickItem(String action, String value, int position);

        void onClickMaterialUnit(String key, String title, String type, String source, String url);

        void onClickMeaning(int position);

        void onClickMeaningColorLine(int position);

        void onClickObjectLink(String key, String title, String type, String source, String url, String text, int position);

        void onClickOpenVoiceSearch(int position);

        void onClickOralLink(int position);

        void onClickPattern(int position);

        void onClickPlain(int position);

        void onClickPortraitExample(int position);

        void onClickScrollToNextExpression(int position);

        void onClickScrollToNextMeaning(int position);

        void onClickSecondInMiddleToolArea();

        void onClickSection(int position);

        void onClickSectionBySentenceGroup(String group, int position);

        void onClickSectionIndexBySentenceGroup(int position);

        void onClickSeq();

        void onClickShowDetail(int position);

        void onClickSource(int position);

        void onClickSwitchModeIcon();

        void onClickText1(int position);

        void onClickText2(int position);

        void onClickTextBK(int position);

        void onClickTextByExampleTextMode(int position);

        void onClickTextIndex(String text, int position);

        void onClickTitle(String title);

        void onClickVoice(String voice);

        void onClickWebDict(String word);

        void onClickWebEmbed(int position);

        void onClickWebImage(int position);

        void onClickWebLink(int position);

        void onClickWebSearch(int position);

        void onClickWebVideoMask(int position);

        void onClickWordInExample(String word);

        boolean onIsAudioInParagraphList(String audio);

        boolean onIsShowSecondInMiddleToolArea();

        String onLoadHideLanguageCaption(int position);

        List<OutlineBean> onLoadMaterialWebs();

        String onLoadSeqString();

        String onLoadSourceType();

        String onLoadTitle();

        void onLongClickText1(int position);

        void onLongClickText2(int position);

        void onLongClickTextByExampleTextMode(int position);

        void onOpenOralTest(String key);

        void onShowHintHomeView(String title, String text, String action, String type);

        int seqOfAutoAudioSelected();

        int seqOfClickUnCoverAnswer();
    }

    /**
     * This span marks a word inside an example. A tap records the word, notifies the listener and
     * redraws the list.
     */
    class MyClickableSpan extends ClickableSpan {
        private String word;
        private Activity activity;

        public MyClickableSpan() {
        }

        /**
         * The word is passed through checkNull before it is stored.
         */
        public MyClickableSpan(String word, Activity activity) {
            this.word = SPStringUtil.checkNull(word);
            this.activity = activity;
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            // Without an activity the paint is left untouched, so the span keeps the default link
            // drawing.
            if (activity == null) {
                LogUtil.printError("MyClickableSpan updateDrawState activity == null");
                return;
            }

            // This overrides the default link color so the clickable word reads like the
            // surrounding text.
            ds.setColor(activity.getResources().getColor(R.color.TextColorOfBlack));

            // 去掉下划线
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            try {
                // The word is stored before the rebind so rows drawn by notifyDataSetChanged can
                // compare against it. Every row is redrawn, not only the one holding the span.
                word_clicked = word;
                if (listener != null) {
                    listener.onClickWordInExample(word);
                }
                notifyDataSetChanged();
            } catch (Exception e) {
                LogUtil.printError(e.toString());
            }
        }
    }

    /**
     * This span marks a word form in a section leaf. A tap records the word and its text and hands
     * the section listener the word without its leading "-".
     */
    class gwClickableSpan extends ClickableSpan {
        private String word;
        private int seq;
        private Activity activity;
        private String text;
        private String sourceType;

        public gwClickableSpan() {
        }

        public gwClickableSpan(String word, String text, int seq, Activity activity, String sourceType) {
            this.word = SPStringUtil.checkNull(word);
            this.activity = activity;
            this.text = text;
            this.seq = seq;
            SPStringUtil.checkNull(sourceType);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (activity == null) {
                LogUtil.printError("gwClickableSpan updateDrawState activity == null");
                return;
            }

            // Only the color is overridden here. Unlike MyClickableSpan, the default underline is
            // kept.
            ds.setColor(activity.getResources().getColor(R.color.TextColorOfBlack));
        }

        @Override
        public void onClick(View widget) {
            try {
                // The raw word is stored before the leading "-" is stripped. For "-able" the field
                // keeps "-able" while the section listener receives "able".
                expression_form_word_clicked = word;
                expression_form_text_clicked = text;
                if (word.startsWith("-"))
                    word = word.substring(1);
                if (section_listener != null) {
                    // seq is passed in the position slot, and the word is trimmed only for the
                    // callback.
                    section_listener.onClickSectionFormLeaf(seq, word.trim());
                }
                // The rebind lets rows compare themselves against the two stored expression_form
                // values.
                notifyDataSetChanged();
            } catch (Exception e) {
                LogUtil.printError(e.toString());
            }
        }
    }
}
