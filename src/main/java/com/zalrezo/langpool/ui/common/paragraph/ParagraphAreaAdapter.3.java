package com.zalrezo.langpool.ui.common.paragraph;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import java.util.List;

/**
 * Binds each paragraph row to its view by the row type.
 */
public class ParagraphAreaAdapter extends RecyclerView.Adapter {

    /**
     * Each position given to the bind methods indexes this list.
     */
    private List<ParagraphBean> paragraph_list;
    private onAdapterListener listener;
    private static int Screen_Width_By_Short_Side;

    /* ****************** View Holder and Bind function by different paragraph  begin ******************* */

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding is printed and swallowed, and the row keeps whatever
        // the recycled holder showed before. A ClassCastException from a holder that is not a
        // ParagraphViewHolder is swallowed the same way.
        try {
            this.myBindViewHolder(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only an index that isValidListAndSeq accepts is read. Otherwise the row is left unbound.
        ParagraphBean data = MyUtil.isValidListAndSeq(paragraph_list, position) ? paragraph_list.get(position) : null;
        if (null == data) return;
        String type = SPStringUtil.checkNull(data.getType());
        // A row with an empty type is left unbound.
        if (SPStringUtil.isEmpty(type)) {
            return;
        }
        // Types are compared top to bottom with equals, and only the first matching branch runs.
        // Unknown types leave the row unbound.
        if (type.equals("title")) {
            try {
                bindTitleViewHolder((ParagraphViewHolder) holder, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("subtitle")) {
            bindSubTitleViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression-title")) {
            bindExpressionTitleViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("section-title")) {
            bindSectionTitleViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("page-title")) {
            bindPageTitleViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("caption")) {
            bindCaptionViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("caption-withimage")) {
            bindCaptionWithImageViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("area")) {
            bindAreaViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("field")) {
            bindFieldViewHolder((ParagraphViewHolder) holder, position);
            // Both binders run on the same holder in this order. Anything both set on one view
            // ends up as the one-line binder leaves it.
            bindFieldViewHolderByOneLine((ParagraphViewHolder) holder, position);
        } else if (type.equals("module")) {
            bindModuleViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("chapter-index")) {
            bindChapterIndexViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("section-index-bysearch")) {
            bindSectionIndexViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("section-index")) {
            bindSectionIndexViewHolderBySentenceGroup((ParagraphViewHolder) holder, position);
        } else if (type.equals("chnline")) {
            bindChineseLineViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("section-sub")) {
            bindSectionSubViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("grammar-group")) {
            bindSectionGroupViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("section-fulltext")) {
            bindMeaningExampleFullTextViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("section-form-sub")) {
            bindSectionFormSubItemWithTwoPart((ParagraphViewHolder) holder, position);
        } else if (type.equals("section-form-expression-list")) {
            bindSectionFormLeafItemWithTwoPart((ParagraphViewHolder) holder, position);
        } else if (type.equals("exam-word-setting")) {
            bindExamWordSettingHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression-classified")) {
            bindExpressionClassifiedViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression-level-color-line")) {
            bindExpressionLevelColorLineViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression-level-grammargroup-line")) {
            bindExpressionLevelGrammarGroupViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression")) {
            bindExpressionViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression-bk")) {
            bindExpressionWithBKWordOnlyViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression-with-meaning")) {
            bindExpressionWithBKMeaningViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression-multi")) {
            // The row type is passed on so the shared binder knows which variant it is drawing.
            String dataType = "expression-multi";
            bindExpressionMultiViewHolder((ParagraphViewHolder) holder, position, dataType);
        } else if (type.equals("expression-with-more")) {
            String dataType = "expression-with-more";
            bindExpressionWithMoreViewHolder((ParagraphViewHolder) holder, position, dataType);
        } else if (type.equals("expression-outline")) {
            bindExpressionOutlineViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression-unit")) {
            bindExpressionUnitViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression-unit-teaching")) {
            // The flag is false only for teaching rows. Both portrait types pass true, and the
            // type string lets the binder tell them apart.
            bindExpressionPortraitVertical((ParagraphViewHolder) holder, position, false, type);
        } else if (type.equals("expression-portrait")) {
            bindExpressionPortraitVertical((ParagraphViewHolder) holder, position, true, type);
        } else if (type.equals("expression-portrait-switch")) {
            bindExpressionPortraitVertical((ParagraphViewHolder) holder, position, true, type);
        } else if (type.equals("scenario-link")) {
            bindScenarioLinkViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("pattern")) {
            bindPatternViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("comment")) {
            bindCommentViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("attr")) {
            bindAttrViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("meaning-attr")) {
            bindMeaningAttrViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("meaning-unit")) {
            bindMeaningUnitViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("meaning-color-line")) {
            bindMeaningColorLineViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("meaning-fulltext")) {
            bindMeaningExampleFullTextViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("snapshot-unit")) {
            bindMeaningSnapshotUnitViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("snapshot-title")) {
            bindMeaningSnapshotTitleViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("audiovoid")) {
            // nothing to bind
        } else if (type.equals("engsentence-text")) {
            bindEngSentenceTextHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("example") || type.equals("sentence")) {
            String examType = "example";
            bindExampleViewHolder((ParagraphViewHolder) holder, position, examType);
        } else if (type.equals("examplet")) {
            String examType = "examplet";
            bindExampleViewHolder((ParagraphViewHolder) holder, position, examType);
        } else if (type.equals("examplev")) {
            String examType = "examplev";
            bindExampleViewHolder((ParagraphViewHolder) holder, position, examType);
        } else if (type.equals("iexamplev")) {
            // "iexamplev" rows bind as "examplev".
            String examType = "examplev";
            bindExampleViewHolder((ParagraphViewHolder) holder, position, examType);
        } else if (type.equals("bexamplev")) {
            String examType = "bexamplev";
            bindExampleViewHolder((ParagraphViewHolder) holder, position, examType);
        } else if (type.equals("ibexamplev")) {
            // "ibexamplev" rows bind as "bexamplev".
            String examType = "bexamplev";
            bindExampleViewHolder((ParagraphViewHolder) holder, position, examType);
        } else if (type.equals("dialogue1")) {
            String examType = "dialogue1";
            bindExampleViewHolder((ParagraphViewHolder) holder, position, examType);
        } else if (type.equals("dialogue2")) {
            String examType = "dialogue2";
            bindExampleViewHolder((ParagraphViewHolder) holder, position, examType);
        } else if (type.equals("example-setting")) {
            bindHideLanguageViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("voice-search")) {
            bindOpenVoiceSearchViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("voice-search-chinese-item")) {
            // Chinese voice-search items reuse the book-search layout binding.
            bindBookSearchViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("book-search")) {
            bindBookSearchViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("section-link")) {
            bindSectionLinkViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression-link")) {
            bindExpressionLinkViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("picture-link")) {
            // Picture links bind through the same image binder as plain images.
            bindImageViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("book-item")) {
            bindBookItemViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("oral-item")) {
            bindOralItemViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("clip-item")) {
            bindMaterialItemViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("material-item")) {
            bindMaterialItemViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("web-item")) {
            bindWebItemViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("web-link")) {
            bindWebLinkViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("web-video")) {
            bindMyVideoViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("webvideo-horiz")) {
            bindWebVideoHorizViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("webvideo-link")) {
            bindWebVideoLinkViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("web-embed")) {
            bindWebEmbedViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("web-search")) {
            bindWebSearchViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("web-mask")) {
            bindWebVideoMaskViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("image-search") || type.equals("web-image")) {
            bindWebImageViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("headline")) {
            // Every headline and plain-text type uses black text. Only "plain-icon" goes through
            // its own binder.
            bindTextViewHolder((ParagraphViewHolder) holder, position, R.color.TextColorOfBlack);
        } else if (type.equals("area-headline")) {
            bindTextViewHolder((ParagraphViewHolder) holder, position, R.color.TextColorOfBlack);
        } else if (type.equals("textcenter")) {
            bindTextViewHolder((ParagraphViewHolder) holder, position, R.color.TextColorOfBlack);
        } else if (type.equals("text")) {
            bindTextViewHolder((ParagraphViewHolder) holder, position, R.color.TextColorOfBlack);
        } else if (type.equals("plain")) {
            bindTextViewHolder((ParagraphViewHolder) holder, position, R.color.TextColorOfBlack);
        } else if (type.equals("plain-frame")) {
            bindTextViewHolder((ParagraphViewHolder) holder, position, R.color.TextColorOfBlack);
        } else if (type.equals("plain-icon")) {
            bindPlainIconViewHolder((ParagraphViewHolder) holder, position, R.color.TextColorOfBlack);
        } else if (type.equals("plain-list")) {
            bindTextViewHolder((ParagraphViewHolder) holder, position, R.color.TextColorOfBlack);
        } else if (type.equals("image")) {
            bindImageViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("gif")) {
            bindImageViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("gif-full")) {
            bindImageViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("image-fixed")) {
            bindImageViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("image-full")) {
            bindImageViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("done")) {
            bindDoneViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("show-detail")) {
            bindShowDetailViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("voice-sentence-rule")) {
            bindVoiceSentenceRuleViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("qa")) {
            bindQAViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("notice-board")) {
            bindQAViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("unit-image")) {
            bindUnitImageViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("list-play")) {
            bindListPlayViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("not-member")) {
            bindNotMemberViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("switch-control")) {
            bindSwitchControlViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("appendix")) {
            bindAppendixViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("division")) {
            bindDivisionViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("division-field")) {
            bindDivisionViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("gap")) {
            bindGapViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("done")) {
            bindVoidViewHolder((ParagraphViewHolder) holder, position);
        } else {
            // unknown type: nothing to bind
        }
    }

    /**
     * Picks the title style from the listener's source type. With no listener the type stays
     * empty. If onLoadSourceType returns null, the concatenation gives the text "null". Both cases
     * fall through to the expression-outline style.
     */
    private void bindTitleViewHolder(ParagraphViewHolder holder, int position) {
        ParagraphBean data = paragraph_list.get(position);
        String source_type = "";
        if (null != listener) {
            source_type += listener.onLoadSourceType();
        }
        if (source_type.equals("material") || source_type.equals("expand")) {
            bindTitleByMaterial(holder, data);
        } else {
            bindTitleByExpressionOutline(holder, data);
        }
    }

    private void bindTitleByMaterial(ParagraphViewHolder holder, ParagraphBean data) {
        if (null == data) return;
        String title = SPStringUtil.checkNull(data.getText());
        ImageLoaderUtil.loadImageBackground(R.mipmap.blackboard_small, holder.iv_image_bk);
        holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        // An empty paragraph text falls back to the listener's title. With no listener the title
        // stays empty.
        if (TextUtils.isEmpty(title) && (null != listener)) {
            title = listener.onLoadTitle();
        }
        holder.tv_text.setText(title);
        holder.tv_text.setTextSize(15);
        String section_seq = SPStringUtil.checkNull(data.getSeq());
        // The hint row shows the section sequence, even when it is empty.
        holder.rl_hint.setVisibility(View.VISIBLE);
        holder.tv_hint.setText(section_seq);

        // The background takes 80% of the screen's short side, for example 1080 px gives 864 px.
        // The field is static, so every adapter shares one value, and while it is 0 the width is
        // 0.
        int layoutWidth = Screen_Width_By_Short_Side * 80 / 100;
        int layoutHeight = (int) MyUtil.getResuolt().getDimension(R.dimen.dp100);
        int bottomGap = (int) MyUtil.getResuolt().getDimension(R.dimen.dp25);

        SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_image_bk, layoutWidth, layoutHeight);
        // The text area is the background's height less the dp25 bottom gap, so text never covers
        // the lower 25dp of the picture.
        SPViewUtil.adjustRelativeLayoutSize(holder.rl_text, layoutWidth, layoutHeight - bottomGap);
        // Teacher mode hides the title after sizing, so the sizes are still applied for when it is
        // shown again.
        if (SettingEntity.isTeacherAllMode()) {
            holder.rl_title.setVisibility(View.GONE);
            holder.iv_image_bk.setVisibility(View.GONE);
            holder.tv_text.setVisibility(View.GONE);
        }
        // Material titles never show the tool area.
        holder.rl_tool_area.setVisibility(View.GONE);
    }

    /**
     * Under 26 characters the size is 20sp, otherwise 17sp. Null text leaves the current size
     * unchanged.
     */
    public static void adjustTitleTextSize(TextView v, String text) {
        if (null == text) return;
        if (text.length() < 26) {
            v.setTextSize(20);
        } else {
            v.setTextSize(17);
        }
    }

    /**
     * Position is not range-checked here because myBindViewHolder has already checked it. A
     * missing caption view or list ends the bind before anything is set.
     */
    private void bindExpressionTitleViewHolder(ParagraphViewHolder holder, int position) {
        if (null == holder) return;
        if (null == holder.rl_caption) return;
        if (null == paragraph_list) return;
        ParagraphBean entity = paragraph_list.get(position);
        if (null == entity) return;
        String sentence = SPStringUtil.checkNull(entity.getText());
        // A final copy lets the click listener capture it. The click sends the caption text, not
        // the voice text.
        final String expressionKeyFinal = sentence;
        holder.tv_caption.setText(sentence);
        // Captions under 26 characters are 25sp, longer ones 20sp. For example, a 30-character
        // sentence gets 20sp.
        if (sentence.length() < 26) {
            holder.tv_caption.setTextSize(25);
        } else {
            holder.tv_caption.setTextSize(20);
        }
        holder.rl_caption.setVisibility(View.VISIBLE);


        // The caption is already shown by this point, so a layout without voice views still shows
        // its caption.
        if (null == holder.rl_voice || null == holder.tv_voice) return;
        String voice = SPStringUtil.checkNull(entity.getVoice());
        if (SPStringUtil.isEmpty(voice)) {
            holder.rl_voice.setVisibility(View.GONE);
        } else {
            holder.tv_voice.setText(voice);
            holder.rl_voice.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind, so a recycled row never keeps a previous row's
        // sentence. It is set even when the voice row is hidden. The adapter listener is read at
        // click time, not at bind time.
        holder.rl_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (null != listener) {
                        listener.onClickVoice(expressionKeyFinal);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Hides every part of the title row except the voice line. The data argument must not be null.
     */
    private void bindTitleByExpressionOutlineWithOnlyVoice(ParagraphViewHolder holder, ParagraphBean data) {
        holder.v_void.setVisibility(View.GONE);
        holder.iv_image_bk.setVisibility(View.GONE);
        holder.iv_1.setVisibility(View.GONE);
        holder.iv_2.setVisibility(View.GONE);
        String sentence = SPStringUtil.checkNull(data.getText());
        final String expressionKeyFinal = sentence;
        holder.rl_row.setVisibility(View.GONE);

        holder.rl_hint.setVisibility(View.GONE);

        // Voice
        String voice = SPStringUtil.checkNull(data.getVoice());
        String tv_text = SPStringUtil.checkNull(data.getMeaning());
        String desc = SPStringUtil.checkNull(data.getDesc());
        if (SPStringUtil.isEmpty(voice)) {
            holder.rl_voice.setVisibility(View.GONE);
        } else {
            holder.tv_voice.setText(voice);
            holder.rl_voice.setVisibility(View.VISIBLE);
        }

        // Meaning
        holder.rl_meaning.setVisibility(View.GONE);

        // desc
        holder.rl_desc.setVisibility(View.GONE);

        // tool
        holder.rl_tool_area.setVisibility(View.GONE);

        // The click sends the sentence from getText, not the voice string shown in the row.
        holder.rl_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (null != listener) {
                        listener.onClickVoice(expressionKeyFinal);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /* ****************** View Holder and Bind function by different paragraph  end ******************* */
}
