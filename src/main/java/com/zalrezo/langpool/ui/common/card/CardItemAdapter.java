/*
 * Feeds a RecyclerView from a list of ParagraphBean rows, turning each bean's type string into a
 * view type that has its own layout. RecyclerView calls getItemCount, then getItemViewType to
 * choose a layout in onCreateViewHolder, then onBindViewHolder, which routes through
 * myBindViewHolder to one bind method per type. Every layout is wrapped in the same MyViewHolder,
 * so each bind method only touches the views its own layout holds. Taps leave the adapter through
 * three optional listener interfaces set by the host, and sentence taps open the analysis screen
 * using the public activity field.
 */
package com.zalrezo.langpool.ui.common.card;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class CardItemAdapter extends RecyclerView.Adapter {

    private static int Screen_Width;

    /**
     * View type codes only need to be distinct, since getItemViewType, onCreateViewHolder and
     * myBindViewHolder compare them with ==; a new type has to be added in all three places.
     */
    private static int ItemType_ExpressionCard_Item = 0;
    private static int ItemType_EngSentence_Item = 1;
    private static int ItemType_WordGroupCard_Item = 10;
    private static int ItemType_WordGroupHome_Link = 15;
    private static int ItemType_SectionCard_Item = 100;
    private static int ItemType_SectionCard_Link = 110;
    private static int ItemType_SectionHome_Link = 130;
    private static int ItemType_ExpressionHome_Link = 160;
    private static int ItemType_Void = 1000;

    /**
     * Each listener may stay null. Click handlers read these fields at tap time, not at bind time,
     * so a listener set after binding still receives taps, and a null one makes the tap do
     * nothing.
     */
    private onAdapterListener listener;
    private onBookSectionListener bookIndexListener;
    private onExpressionListener expressionListener;

    /**
     * The host assigns this list directly and the adapter issues no notify call of its own, so
     * changes reach the screen only after the host notifies RecyclerView.
     */
    public List<ParagraphBean> paragraph_list;
    /**
     * Passed to openEngSentenceAnalyzeHome when a sentence or example is tapped.
     */
    public Activity activity;
    public String display_mode;

    @Override
    public int getItemCount() {
        // Reports one row more than the list holds, and a null list gives zero rows. For a list of
        // 4, positions 0 to 3 map to beans, while position 4 lies past the list and has to be
        // caught by the guards in getItemViewType before paragraph_list.get is reached.
        return paragraph_list == null ? 0 : paragraph_list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // These guards come first because get throws for a position past the list, which includes
        // the extra trailing row counted by getItemCount.
        if (paragraph_list == null) return ItemType_Void;
        if (!MyUtil.isValidListAndSeq(paragraph_list, position)) return ItemType_Void;

        ParagraphBean bean = paragraph_list.get(position);
        String type = null;
        if (bean == null) return ItemType_Void;

        ////////////////////////////////////////
        type = SPStringUtil.checkNull(bean.getType());
        // Types are matched by exact, case-sensitive string comparison; any type string not listed
        // below falls through to ItemType_Void.
        if (type.equals("expressioncard")) {
            return ItemType_ExpressionCard_Item;
        }

        if (type.equals("engsentence")) {
            return ItemType_EngSentence_Item;
        }

        if (type.equals("wordgroupcard-item")) {
            return ItemType_WordGroupCard_Item;
        }

        if (type.equals("wordgrouphome-link")) {
            return ItemType_WordGroupHome_Link;
        }

        if (type.equals("sectioncard-item")) {
            return ItemType_SectionCard_Item;
        }

        if (type.equals("sectioncard-link")) {
            return ItemType_SectionCard_Link;
        }

        if (type.equals("sectionhome-link")) {
            return ItemType_SectionHome_Link;
        }

        if (type.equals("expressionhome-link")) {
            return ItemType_ExpressionHome_Link;
        }

        ///////////////////////////////////////////////////////////
        return ItemType_Void;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layouts are inflated with the application context and no parent, so the inflater does
        // not apply their root layout_ attributes. The word-group home link and the section home
        // link share card_item_sectionhome_link, and both bind only tv_more_bk.
        if (viewType == ItemType_ExpressionCard_Item) {
            View inflate = View.inflate(MyApplication.getContext(), R.layout.card_item_expression_outline, null);
            return new MyViewHolder(inflate);
        }

        if (viewType == ItemType_EngSentence_Item) {
            View inflate = View.inflate(MyApplication.getContext(), R.layout.card_item_engsentence, null);
            return new MyViewHolder(inflate);
        }

        if (viewType == ItemType_WordGroupCard_Item) {
            View inflate = View.inflate(MyApplication.getContext(), R.layout.card_item_wordgroup, null);
            return new MyViewHolder(inflate);
        }

        if (viewType == ItemType_WordGroupHome_Link) {
            View inflate = View.inflate(MyApplication.getContext(), R.layout.card_item_sectionhome_link, null);
            return new MyViewHolder(inflate);
        }

        if (viewType == ItemType_SectionCard_Item) {
            View inflate = View.inflate(MyApplication.getContext(), R.layout.card_item_sectioncard_overview, null);
            return new MyViewHolder(inflate);
        }

        if (viewType == ItemType_SectionCard_Link) {
            View inflate = View.inflate(MyApplication.getContext(), R.layout.card_item_sectioncard_link, null);
            return new MyViewHolder(inflate);
        }

        if (viewType == ItemType_SectionHome_Link) {
            View inflate = View.inflate(MyApplication.getContext(), R.layout.card_item_sectionhome_link, null);
            return new MyViewHolder(inflate);
        }

        if (viewType == ItemType_ExpressionHome_Link) {
            View inflate = View.inflate(MyApplication.getContext(), R.layout.card_item_expressionhome_link, null);
            return new MyViewHolder(inflate);
        }

        /////////////////////////////////////////////////////////////////////

        View inflate = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
        // Fallback for ItemType_Void and any unknown code. myBindViewHolder has no branch for it,
        // so this row is never bound.
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception from binding is logged and swallowed, so one malformed bean cannot crash
        // the list. The failed row keeps whatever its recycled holder showed before.
        try {
            myBindViewHolder(holder, position);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * The cast holds because onCreateViewHolder returns only MyViewHolder. The type is recomputed
     * from the bean for each check, so it matches the layout chosen at creation only while
     * paragraph_list is unchanged in between. ItemType_Void matches no branch and is left as
     * inflated.
     */
    public void myBindViewHolder(RecyclerView.ViewHolder holder_super, final int position) {
        MyViewHolder holder = (MyViewHolder) holder_super;

        if (getItemViewType(position) == ItemType_ExpressionCard_Item) {
            bindExpressionCardItemViewHolder(holder, position);
            return;
        }

        if (getItemViewType(position) == ItemType_EngSentence_Item) {
            bindEngSentenceItemViewHolder(holder, position);
            return;
        }

        if (getItemViewType(position) == ItemType_WordGroupCard_Item) {
            bindWordGroupCardItemViewHolder(holder, position);
            return;
        }

        if (getItemViewType(position) == ItemType_WordGroupHome_Link) {
            bindWordGroupHomeLinkViewHolder(holder, position);
            return;
        }

        if (getItemViewType(position) == ItemType_SectionCard_Item) {
            bindSectionCardItemViewHolder(holder, position);
            return;
        }

        if (getItemViewType(position) == ItemType_SectionCard_Link) {
            bindSectionCardLinkViewHolder(holder, position);
            return;
        }

        if (getItemViewType(position) == ItemType_SectionHome_Link) {
            bindSectionHomeLinkViewHolder(holder, position);
            return;
        }

        if (getItemViewType(position) == ItemType_ExpressionHome_Link) {
            bindExpressionHomeLinkViewHolder(holder, position);
            return;
        }

    }

    //////////////////////////////////////////////////////////////////////

    private void bindExpressionCardItemViewHolder(MyViewHolder holder, int position) {
        // A null bean is swapped for an empty one, so the field reads below never dereference
        // null.
        ParagraphBean bean = paragraph_list.get(position);
        if (bean == null) bean = new ParagraphBean();
        String expressionKey = SPStringUtil.checkNull(bean.getExpressionkey());
        String voice = SPStringUtil.checkNull(bean.voice);
        String meaningUI = SPStringUtil.checkNull(bean.meaningui);
        String meaningAll = SPStringUtil.checkNull(bean.meaningallui);
        String text2 = SPStringUtil.checkNull(bean.getText2());  //词源
        String text1 = SPStringUtil.checkNull(bean.getText1()); // 记忆
        final String exampleFinal = SPStringUtil.checkNull(bean.getText()); // 例句

        SPStringUtil.checkNull(bean.getSource());
        String sectionKey = SPStringUtil.checkNull(bean.getSectionkey());
        String source = SPStringUtil.checkNull(bean.getSource());

        String format = SPStringUtil.checkNull(bean.getFormat());

        // Visibility is set in both branches because holders are recycled, and a view hidden for
        // one row would otherwise stay hidden for the next. Without a voice line, rl_gap_top is
        // shown to keep the top spacing.
        if (SPStringUtil.isEmpty(voice)) {
            holder.tv_voice.setVisibility(View.GONE);
            holder.rl_gap_top.setVisibility(View.VISIBLE);
        } else {
            holder.tv_voice.setText(voice);
            holder.tv_voice.setVisibility(View.VISIBLE);
            holder.rl_gap_top.setVisibility(View.GONE);
        }

        if (!SPStringUtil.isEmpty(meaningUI)) {
            holder.tv_meaning.setText(meaningUI);
            holder.tv_meaning.setVisibility(View.VISIBLE);

            // Long meanings get smaller text. A 31-character meaning is drawn at 17 sp and a
            // 30-character one at 20 sp, since setTextSize takes scaled pixels.
            if (meaningUI.length() > 30) {
                holder.tv_meaning.setTextSize(17);
            } else {
                holder.tv_meaning.setTextSize(20);
            }
        } else {
            holder.tv_meaning.setVisibility(View.GONE);
        }

        if (!SPStringUtil.isEmpty(meaningAll)) {
            holder.tv_meaning_all.setText(meaningAll);
            holder.tv_meaning_all.setVisibility(View.GONE);
        } else {
            holder.tv_meaning_all.setVisibility(View.GONE);
        }

        if (!SPStringUtil.isEmpty(text2)) {
            String text2_show = text2;
            // The root text goes through WordGroupHomeActivity.adjustWordRootCaption before its
            // label is added, and only the adjusted copy is displayed.
            text2_show = WordGroupHomeActivity.adjustWordRootCaption(text2_show);

            holder.tv_root.setText("词源词根：" + text2_show);
            holder.tv_root.setVisibility(View.VISIBLE);
        } else {
            holder.tv_root.setVisibility(View.GONE);
        }

        if (!SPStringUtil.isEmpty(text1)) {
            holder.tv_memory.setText("巧记思路：" + text1);
            holder.tv_memory.setVisibility(View.VISIBLE);
        } else {
            holder.tv_memory.setVisibility(View.GONE);
        }

        // The displayed text swaps each "#@" marker and newline for a space, so "run#@out\nof"
        // shows as "run out of". exampleFinal stays raw, and that raw text is what the tap handler
        // passes on.
        String example = exampleFinal.replace("#@", " ").replace("\n", " ");

        if (!SPStringUtil.isEmpty(example)) {
            holder.tv_sentence.setText("例句：" + example);
            holder.tv_sentence.setVisibility(View.VISIBLE);
        } else {
            holder.tv_sentence.setVisibility(View.GONE);
        }

        ///////////////////////////////////////////////////

        if (source.equals("expression-sticker")) {
            // Colors are set only for source expression-sticker: a format containing websearch
            // gets white tones, and any other format gets gray and black. For other sources
            // nothing is set here, so a recycled holder keeps the colors from its previous row.
            if (format.contains("websearch")) {
                holder.tv_voice.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteCCC));
                holder.tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
                holder.tv_meaning_all.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteCCC));
                holder.tv_root.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteCCC));
                holder.tv_memory.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteCCC));
                holder.tv_sentence.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteCCC));
            } else {
                // expression-sticker
                holder.tv_voice.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
                holder.tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                holder.tv_meaning_all.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                holder.tv_root.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
                holder.tv_memory.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
                holder.tv_sentence.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            }
        }

        ///////////////////////////////////////////////////

        holder.tv_meaning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dictionary jump fires only while the meaning captured at bind time
                    // equals Constants.SP_Hint_GoToDict. The listener receives the expression key
                    // and -1 in place of a position.
                    if (meaningUI.equals(Constants.SP_Hint_GoToDict) && expressionListener != null) {
                        expressionListener.onClickGoToDict(expressionKey, -1);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        holder.tv_sentence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Empty examples are skipped. Otherwise the raw example, with its markers, is
                    // opened for analysis in activity.
                    if (!SPStringUtil.isEmpty(exampleFinal)) {
                        ParagraphAreaView.openEngSentenceAnalyzeHome(activity, exampleFinal);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Shows the bean's text. A tap reports only "" and -1, so the listener receives nothing that
     * identifies which card was tapped.
     */
    public void bindWordGroupCardItemViewHolder(MyViewHolder holder, int position) {
        ParagraphBean bean = paragraph_list.get(position);
        if (bean == null) bean = new ParagraphBean();
        final String text = SPStringUtil.checkNull(bean.getText());

        holder.tv_text.setText(text);

        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (expressionListener != null) {
                        expressionListener.onClickWordGroupCardSingle("", -1);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * Binds only the click on tv_more_bk from the shared home-link layout; the bean at this
     * position is not read.
     */
    public void bindWordGroupHomeLinkViewHolder(MyViewHolder holder, int position) {
        holder.tv_more_bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (expressionListener != null) {
                        expressionListener.onClickWordGroupHomeLink("", -1);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * Tapping a non-empty sentence opens the analysis screen for the same text shown in tv_text.
     */
    public void bindEngSentenceItemViewHolder(MyViewHolder holder, int position) {
        ParagraphBean bean = paragraph_list.get(position);
        ///////////////////////////////////////////
        if (bean == null) bean = new ParagraphBean();
        final String text = SPStringUtil.checkNull(bean.getText());

        holder.tv_text.setText(text);

        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!SPStringUtil.isEmpty(text)) {
                        ParagraphAreaView.openEngSentenceAnalyzeHome(activity, text);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * Both tap handlers capture sectionKey, so the listener learns which section was chosen and,
     * from which callback fires, whether the oral or the vocabulary entry was tapped.
     */
    public void bindSectionCardItemViewHolder(MyViewHolder holder, int position) {
        ParagraphBean bean = paragraph_list.get(position);
        if (bean == null) bean = new ParagraphBean();
        final String sectionKey = SPStringUtil.checkNull(bean.getSectionkey());

        // The number field is cut at the "]]" marker. The part before it fills the oral-sentence
        // label and the part after it fills the key-vocabulary label, each passed through
        // checkNull.
        String number = SPStringUtil.checkNull(bean.getNumber());
        String oral = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(number, "]]"));
        String expression = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(number, "]]"));

        holder.tv_oral.setText("口语句子 " + oral);
        holder.tv_expression.setText("重点词汇 " + expression);

        ///////////////////////////////////////////

        holder.tv_oral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (bookIndexListener != null) {
                        bookIndexListener.onClickSectionOralCard("", sectionKey);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.tv_expression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (bookIndexListener != null) {
                        bookIndexListener.onClickSectionExpressionCard("", sectionKey);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * The link text is underlined on every bind, and a tap reports -1 rather than the row's
     * position.
     */
    public void bindSectionCardLinkViewHolder(MyViewHolder holder, int position) {
        SPViewUtil.underlineTextView(holder.tv_text, true);
        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (bookIndexListener != null) {
                        bookIndexListener.onClickSectionCardLink(-1);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * Uses the same shared layout as the word-group home link, but a tap goes to the book-section
     * listener instead.
     */
    public void bindSectionHomeLinkViewHolder(MyViewHolder holder, int position) {
        holder.tv_more_bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (bookIndexListener != null) {
                        bookIndexListener.onClickSectionHomeLink(-1);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * Underlines tv_text but listens on iv_more, and reports to the plain onAdapterListener; this
     * is the only item type that uses that listener.
     */
    public void bindExpressionHomeLinkViewHolder(MyViewHolder holder, int position) {
        SPViewUtil.underlineTextView(holder.tv_text, true);
        holder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    //////////////////////////////////////////////////////////////

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    public void setOnBookSectionListener(onBookSectionListener listener) {
        this.bookIndexListener = listener;
    }

    public void setOnExpressionListener(onExpressionListener listener) {
        this.expressionListener = listener;
    }

    ///////////////////////////////////////////////////

    public interface onAdapterListener {
        void onClickItem();
    }

    /**
     * Section callbacks. The card entries pass an empty key plus the section key, and the link
     * rows pass -1 as the position.
     */
    public interface onBookSectionListener {
        void onClickSectionOralCard(String key, String sectionKey);

        void onClickSectionExpressionCard(String key, String sectionKey);

        void onClickSectionCardLink(int position);

        void onClickSectionHomeLink(int position);
    }

    /**
     * Expression callbacks. Within this adapter the position argument is always -1, and only
     * onClickGoToDict receives data from the row, namely its expression key.
     */
    public interface onExpressionListener {
        void onClickGoToDict(String key, int position);

        void onClickWordGroupCardSingle(String key, int position);

        void onClickWordGroupHomeLink(String key, int position);
    }

    ///////////////////////////////////////////////////

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_item;

        // expressionCard;
        private LinearLayout ll_area;

        private TextView tv_voice;
        private TextView tv_meaning;
        private TextView tv_meaning_all;

        private TextView tv_root;
        private TextView tv_memory;
        private TextView tv_sentence;

        private RelativeLayout rl_gap_top;

        // by word
        private LinearLayout ll_area_by_word;

        private TextView tv_text; // EnglishSentence WordGroup

        // by oral sentence
        private LinearLayout ll_area_by_oral;

        private TextView tv_oral;
        private TextView tv_expression;

        ////////////////////////////////////////

        private ImageView iv_more;
        private TextView tv_more_bk;

        public MyViewHolder(View itemView) {
            super(itemView);

            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            ll_area = (LinearLayout) itemView.findViewById(R.id.ll_area);

            ll_area_by_word = (LinearLayout) itemView.findViewById(R.id.ll_area_by_word);

            tv_voice = (TextView) itemView.findViewById(R.id.tv_voice);
            tv_meaning = (TextView) itemView.findViewById(R.id.tv_meaning);
            tv_meaning_all = (TextView) itemView.findViewById(R.id.tv_meaning_all);
            tv_root = (TextView) itemView.findViewById(R.id.tv_root);
            tv_memory = (TextView) itemView.findViewById(R.id.tv_memory);
            tv_sentence = (TextView) itemView.findViewById(R.id.tv_sentence);

            rl_gap_top = (RelativeLayout) itemView.findViewById(R.id.rl_gap_top);

            //////////////////////////////////////////////////

            ll_area_by_oral = (LinearLayout) itemView.findViewById(R.id.ll_area_by_oral);

            tv_text = (TextView) itemView.findViewById(R.id.tv_text);

            tv_oral = (TextView) itemView.findViewById(R.id.tv_oral);
            tv_expression = (TextView) itemView.findViewById(R.id.tv_expression);

            iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
            tv_more_bk = (TextView) itemView.findViewById(R.id.tv_more_bk);
        }
    }

}
