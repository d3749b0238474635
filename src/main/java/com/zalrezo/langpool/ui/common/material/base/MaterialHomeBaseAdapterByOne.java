/*
 * Supplies the rows of a material home screen to a RecyclerView. As getItemCount and
 * getItemViewType are written here, row 0 is a header built from listener callbacks and row 1 is a
 * spacer. Header data comes in through onAdapterListener (head image, outline of item "0") and
 * through ExamWordNavigationView for the exam subject, and taps go back out through the same
 * listener. The note and two-card item binders read the string list given to paramInit at one less
 * than the adapter position, because the header takes position 0. The web_view field is shared
 * across binds, and the public activity field is read for sizing and for the exam-subject switch.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MaterialHomeBaseAdapterByOne extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; codes without their own case, such as Supplement and Void, get the big-gap
     * spacer layout and no binding.
     */
    public static final int ItemType_Head = 0;
    public static final int ItemType_Note = 1;
    public static final int ItemType_Item = 2;
    public static final int ItemType_Gap = 3;
    public static final int ItemType_Supplement = 6;
    public static final int ItemType_Void = 9;

    /**
     * Row strings for note and item rows, read only by the note, module and item binders at
     * adapter position minus one.
     */
    private List<String> list;

    private MaterialHomeBaseAdapterByOne.onAdapterListener listener;
    public Activity activity;
    /**
     * Last web view that got a URL through updateUI; bindHeadViewHolder compares the holder's web
     * view against it to decide whether to load again.
     */
    private SPWebView web_view;

    /**
     * When true the header shows rl_entrance1 with the current exam subject; when false that area
     * is GONE.
     */
    public boolean is_need_entrance1 = false;
    public String title_prefix = "";
    public String subject_selected = "";
    public String moduleName_selected = "";

    /**
     * Stores the reference as given, so later changes to the caller's list show up on the next
     * bind.
     */
    public void paramInit(List<String> list) {
        this.list = list;
    }

    /**
     * Inflates with the application context and a null parent, so the root view's layout_
     * attributes from XML are not applied; every type gets the same MyViewHolder class whatever
     * the layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == ItemType_Head) {
            return new MaterialHomeBaseAdapterByOne.MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_expand_head, null));
        } if (viewType == ItemType_Gap) {
            return new MaterialHomeBaseAdapterByOne.MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void_medium, null));
        } if (viewType == ItemType_Note) {
            return new MaterialHomeBaseAdapterByOne.MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.common_note_item, null));
        } if (viewType == ItemType_Item) {
            return new MaterialHomeBaseAdapterByOne.MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_material_with_two, null));
        } else {
            view = View.inflate(MyApplication.getContext(), R.layout.item_void_with_big_gap, null);
        }

        return new MaterialHomeBaseAdapterByOne.MyViewHolder(view);
    }

    /**
     * Binding errors of any kind are caught and logged, so a row keeps whatever was set before the
     * failure; types with no case here, such as Void, are left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int li_position) {
        try {
            MaterialHomeBaseAdapterByOne.MyViewHolder viewHolder = (MaterialHomeBaseAdapterByOne.MyViewHolder) holder;

            // Positions run from 0 to getItemCount()-1, so this guard never returns for a position
            // the RecyclerView passes.
            if (li_position == getItemCount()) {
                return;
            }
            int type = getItemViewType(li_position);
            switch (type) {
                case ItemType_Head: bindHeadViewHolder(viewHolder, li_position);
                    break;
                // Note and item rows pass li_position-1 because the header fills position 0;
                // position 1 reads list index 0.
                case ItemType_Note: bindNoteViewHolder(viewHolder, li_position-1);
                    break;
                case ItemType_Item: bindItemViewHolder(viewHolder, li_position-1);
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Fills the header row: background image, optional exam-subject entrance, caption of item "0"
     * with its web view, and five click listeners that are replaced on every bind.
     */
    private void bindHeadViewHolder(MaterialHomeBaseAdapterByOne.MyViewHolder viewHolder, int li_position) {

        String imageId = "";
        if (listener != null) {
            imageId = listener.onLoadHeadImage();
        }

        // Only a non-empty value without an http: or https: part is taken as a numeric resource
        // id; a URL-like value loads nothing here, and a value that does not parse is logged and
        // skipped. The size adjustment below runs in every case.
        if (!SPStringUtil.isEmpty(imageId) && !imageId.contains("http:") && !imageId.contains("https:")) {
            try {
                int image_id = SPStringUtil.toInteger(imageId);
                SPViewUtil.loadImageBackground(viewHolder.iv_image, "", image_id);
            } catch (Exception e) {
                LogUtil.printError(e.toString());
            }
        }
        SPViewUtil.adjustImageViewSizeWithPercent(viewHolder.iv_image, 100, activity, true);

        if (is_need_entrance1) {
            viewHolder.rl_entrance1.setVisibility(View.VISIBLE);
            viewHolder.rl_entrance1.setClickable(true);

            // Looks up the outline for the "chinese-english" exam under the saved subject setting;
            // a null bean or empty caption falls back to the fixed Chinese prompt on the next
            // lines.
            OutlineBean bean = ExamWordNavigationView.loadExamBean("chinese-english", ExamWordNavigationView.loadExamSubjectSetting());
            String name = "";
            if (bean != null) {
                name = bean.getCaption();
            }
            if (SPStringUtil.isEmpty(name)) {
                name = "选择考试科目";
            }
            viewHolder.tv_switch_exam_subject.setText(name);
        } else {
            viewHolder.rl_entrance1.setVisibility(View.GONE);
        }

        String caption = "";
        String weburl = "";
        OutlineBean outlineBean = null;
        if (listener != null) {
            outlineBean = listener.onLoadOutlineOfItem("0");
        }
        if (outlineBean != null) {
            // The shown caption is derived from the outline id by
            // MaterialEntity.analyzeMaterialCaption rather than read from getCaption.
            caption = MaterialEntity.analyzeMaterialCaption(SPStringUtil.checkNull(outlineBean.getId()));
            SPStringUtil.checkNull(outlineBean.getDesc());
            weburl = SPStringUtil.checkNull(outlineBean.getWeburl());
        }

        // tv_caption stays hidden and the caption goes into the underlined tv_desc instead.
        viewHolder.tv_caption.setVisibility(View.GONE);
        viewHolder.tv_desc.setText(caption);
        SPViewUtil.underlineTextView(viewHolder.tv_desc, true);

        SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop(viewHolder.rl_web, 90, 56, activity, true);
        // each web view instance is loaded once and reused on later binds
        if (web_view != null && web_view == viewHolder.my_web_view) {
            viewHolder.my_web_view = web_view;
        } else {
            // A holder whose web view differs from the cached one, including on the first bind,
            // loads weburl and becomes the new cached view; weburl is empty when the listener
            // returns no outline for "0".
            viewHolder.my_web_view.updateUI(activity, weburl);
            web_view = viewHolder.my_web_view;
        }

        // Tapping the caption and tapping rl_web_mask both report item "0" through onClickItem.
        viewHolder.tv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("0");
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        // The subject switch is handled by ExamWordNavigationView with the host activity rather
        // than by the listener.
        viewHolder.rl_switch_exam_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ExamWordNavigationView.clickSwitchExamSubject(activity);
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        // The listener field is read and null-checked at tap time, so a listener set after binding
        // still receives this tap.
        viewHolder.tv_entrance1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickEntrance1();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        viewHolder.rl_web_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("0");
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });


        // Each header listener wraps its callback in try/catch, so an exception thrown by the
        // host's handler is logged instead of leaving the click.
        viewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickHeadImage();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /** 提示框 处理 */
    private void bindNoteViewHolder(MaterialHomeBaseAdapterByOne.MyViewHolder viewHolder, int li_position) {
        // Keeps the part SPStringUtil.analyzeFirstStringPart returns for the separator "##", then
        // turns each "#@" into a line break, so "abc#@def" shows on two lines.
        String text = SPStringUtil.analyzeFirstStringPart(SPStringUtil.checkNull(list.get(li_position)), "##");
        text=text.replace("#@", "\n");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // The first four characters are colored brown. For text shorter than four characters
        // setSpan throws, the catch in onBindViewHolder logs it, and tv_text keeps its earlier
        // content.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        Matcher matcher = Pattern.compile("口语专题").matcher(text);
        // Each occurrence of the fixed phrase gets a MyClickableSpan over exactly its characters,
        // on the same builder as the brown span.
        while(matcher.find()){
            String group = matcher.group();
            spannableStringBuilder.setSpan(new MaterialHomeBaseAdapterByOne.MyClickableSpan(group), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The styled builder is used only for text longer than eight characters; text of four to
        // eight characters is shown plain, without the brown color or clickable spans.
        if(text.length()>8) {
            viewHolder.tv_text.setText(spannableStringBuilder);
        } else {
            viewHolder.tv_text.setText(text);
        }

        // LinkMovementMethod routes touches on tv_text to the ClickableSpans; without it the spans
        // would draw but not react.
        viewHolder.tv_text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** 模块标题处理 */
    private void bindModuleViewHolder(MaterialHomeBaseAdapterByOne.MyViewHolder viewHolder, int li_position) {
        // Sets the trimmed row string as the title, returning early on empty and leaving whatever
        // the recycled tv_text already showed.
        String text = SPStringUtil.checkNull(list.get(li_position));
        if (SPStringUtil.isEmpty(text)) return;

        viewHolder.tv_text.setText(text.trim());
    }

    /**
     * Binds a two-card row from a string such as "6901||7121". The left sequence fills card 1, and
     * the right sequence fills card 2 if the listener has an outline for it.
     */
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int li_position) {
        MaterialHomeBaseAdapterByOne.MyViewHolder viewHolder = (MaterialHomeBaseAdapterByOne.MyViewHolder) holder;

        // "6901||7121"
        String item_no = SPStringUtil.checkNull(list.get(li_position));
        if (SPStringUtil.isEmpty(item_no)) return;

        // Without "||" the right sequence stays empty, so "6901" alone asks the listener for ""
        // and card 2 is hidden when that returns null.
        String itemSeqLeft = SPStringUtil.analyzeFirstStringPart(item_no, "||").trim();
        String itemSeqRight = "";
        if (item_no.contains("||")) {
            itemSeqRight = SPStringUtil.analyzeSecondStringPart(item_no, "||").trim();
        }
        OutlineBean outlineLeft = null;
        if (listener != null) {
            outlineLeft = listener.onLoadOutlineOfItem(itemSeqLeft);
        }
        // A null left outline still goes through the helpers: the image falls back to
        // list_background and tv_1 keeps its earlier text.
        dealImageView(viewHolder.iv_1, outlineLeft);
        dealTextView(viewHolder.tv_1, outlineLeft);

        OutlineBean outlineRight = null;
        if (listener != null) {
            outlineRight = listener.onLoadOutlineOfItem(itemSeqRight);
        }
        // The card and its caption are toggled together in both branches, because holders are
        // recycled and a previous bind may have hidden them.
        if (outlineRight == null) {
            viewHolder.card_view_2.setVisibility(View.GONE);
            viewHolder.tv_2.setVisibility(View.GONE);
        } else {
            viewHolder.card_view_2.setVisibility(View.VISIBLE);
            viewHolder.tv_2.setVisibility(View.VISIBLE);
            dealImageView(viewHolder.iv_2, outlineRight);
            dealTextView(viewHolder.tv_2, outlineRight);
        }

        // The dp30 dimension is converted to pixels and truncated to int before both images are
        // sized with it, even when card 2 is hidden.
        int gap = (int) MyUtil.getResuolt().getDimension(R.dimen.dp30);
        SPViewUtil.adjustImageViewSizeWithGap(viewHolder.iv_1, gap, 60, activity, false);
        SPViewUtil.adjustImageViewSizeWithGap(viewHolder.iv_2, gap, 60, activity, false);

        viewHolder.iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem(itemSeqLeft);
                }
            }
        });
        // itemSeqRight is reassigned above, so it is not effectively final and cannot be captured
        // by the anonymous listener, but this copy can; itemSeqLeft is assigned once and is
        // captured directly.
        final String clickSeqRight = itemSeqRight;
        viewHolder.iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem(clickSeqRight);
                }
            }
        });
    }

    /**
     * Loads the outline's image URL into imageView with list_background as the fallback resource;
     * a null view does nothing.
     */
    private void dealImageView(ImageView imageView, OutlineBean outline) {
        if (imageView == null) return;

        if (outline == null) {
            SPViewUtil.loadImageSrc(imageView, "", R.mipmap.list_background);
            return;
        }

        String identifier = SPStringUtil.checkNull(outline.getImageid());
        String url = SPStringUtil.checkNull(outline.getImageurl());
        // When both the image id and the URL are empty, the default URL is fetched and written
        // back into the outline object itself, so later binds of that same object skip this
        // lookup. An outline with an image id but no URL passes its empty url, since the id is not
        // handed to loadImageSrc.
        if (SPStringUtil.isEmpty(identifier) && SPStringUtil.isEmpty(url)) {
            url = IntroductionEntity.loadDefaultImageURL("chinese-english", "", "");
            outline.setImageurl(url);
        }
        SPViewUtil.loadImageSrc(imageView, url, R.mipmap.list_background);
    }

    /**
     * Sets the dialogue-form caption in black; with a null view or outline it returns at once, so
     * the text is not cleared.
     */
    private void dealTextView(TextView textView, OutlineBean outline) {
        if (textView == null || outline == null) return;
        if (outline == null) {
            textView.setText("");
            return;
        }

        outline.getId();
        String text = MaterialEntity.analyzeMaterialCaptionByDialogue(outline, true);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
    }

    /**
     * Reads the outline caption and turns line markers into real breaks, returning "" for a null
     * outline.
     */
    private String analyzeCaption(OutlineBean outline) {
        String caption = "";
        if (outline != null) {
            caption = SPStringUtil.checkNull(outline.getCaption());
            // Only one marker kind is converted: a caption holding a backslash followed by n is
            // handled and any "#@" in it stays, so a\nb#@c becomes a, line break, b#@c.
            if (caption.contains("\\n")) {
                caption = caption.replace("\\n", "\n");
            } else if (caption.contains("#@")) {
                caption = caption.replace("#@", "\n");
            }
        }
        return caption;
    }

    /**
     * Stored as is and read at bind and click time; every use is null-checked, so a null listener
     * leaves the header without image or outline and makes taps do nothing.
     */
    public void setOnAdapterListener(MaterialHomeBaseAdapterByOne.onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Fixed at two rows, header and spacer, whatever the size of list.
     */
    @Override
    public int getItemCount() {
        return 2;
    }

    /**
     * Only position 0 is the header; every other position, including 1, is the Void spacer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ItemType_Head;
        }
        return ItemType_Void;
    }

    /**
     * Callbacks the host implements; onLoadOutlineOfItem may return null, and the adapter treats
     * that as no outline.
     */
    public interface onAdapterListener {
        /** 单击“条目”事件 */
        void onClickItem(String itemS);
        /** 单击“切换UI样式”事件 */
        void onClickUIMode();
        /** 单击“头像”事件 */
        void onClickHeadImage();
        /** 加载“HeadImageId”属性 */
        String onLoadHeadImage();
        /** 加载“子条目的Outline”属性 */
        OutlineBean onLoadOutlineOfItem(String itemSeq);

        /**
         * Called when tv_entrance1 in the header is tapped.
         */
        void onClickEntrance1();
    }

    /**
     * One holder for every layout; each field is looked up by id, and an id absent from the
     * inflated layout leaves that field null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_item;
        ImageView iv_image;
        TextView tv_text;

        TextView tv_caption;
        TextView tv_caption_bk;
        TextView tv_desc;
        ImageView iv_icon;
        RelativeLayout rl_card_view;
        CardView card_view;
        CardView card_view_2;
        RelativeLayout rl_web_mask;
        SPWebView my_web_view;
        RelativeLayout rl_web;

        ImageView iv_1;
        ImageView iv_2;
        TextView tv_1;
        TextView tv_2;
        TextView tv_desc_1;
        TextView tv_desc_2;
        RelativeLayout rl_1;
        RelativeLayout rl_2;
        LinearLayout ll_uimode;
        RelativeLayout rl_uimode;
        TextView tv_uimode;
        RelativeLayout rl_entrance1;
        TextView tv_entrance1;
        RelativeLayout rl_switch_exam_subject;
        /**
         * Private, yet bindHeadViewHolder writes to it directly, since Java lets the enclosing
         * class reach private members of its inner classes.
         */
        private TextView tv_switch_exam_subject;
        TextView tv_more;
        TextView tv_change;

        RelativeLayout rl_tool_area;
        ImageView iv_switch_mode;

        public MyViewHolder(View itemview) {
            super(itemview);

            ll_item = (LinearLayout) itemview.findViewById(R.id.ll_item);
            iv_image = (ImageView) itemview.findViewById(R.id.iv_image);
            tv_text = (TextView) itemview.findViewById(R.id.tv_text);

            tv_caption = (TextView) itemview.findViewById(R.id.tv_caption);
            tv_caption_bk = (TextView) itemview.findViewById(R.id.tv_caption_bk);
            tv_desc = (TextView) itemview.findViewById(R.id.tv_desc);
            iv_icon = (ImageView) itemview.findViewById(R.id.iv_icon);
            rl_card_view = (RelativeLayout) itemview.findViewById(R.id.rl_card_view);
            card_view = (CardView) itemview.findViewById(R.id.card_view);
            card_view_2 = (CardView) itemview.findViewById(R.id.card_view_2);
            rl_web_mask = (RelativeLayout) itemview.findViewById(R.id.rl_web_mask);
            my_web_view = (SPWebView) itemview.findViewById(R.id.my_web_view);
            rl_web = (RelativeLayout) itemview.findViewById(R.id.rl_web);

            iv_1 = (ImageView) itemview.findViewById(R.id.iv_1);
            iv_2 = (ImageView) itemview.findViewById(R.id.iv_2);
            tv_1 = (TextView) itemview.findViewById(R.id.tv_1);
            tv_2 = (TextView) itemview.findViewById(R.id.tv_2);
            tv_desc_1 = (TextView) itemview.findViewById(R.id.tv_desc_1);
            tv_desc_2 = (TextView) itemview.findViewById(R.id.tv_desc_2);
            rl_1 = (RelativeLayout) itemview.findViewById(R.id.rl_1);
            rl_2 = (RelativeLayout) itemview.findViewById(R.id.rl_2);
			ll_uimode = (LinearLayout) itemview.findViewById(R.id.ll_uimode);
			rl_uimode = (RelativeLayout) itemview.findViewById(R.id.rl_uimode);
			tv_uimode = (TextView) itemview.findViewById(R.id.tv_uimode);

			rl_entrance1 = (RelativeLayout) itemview.findViewById(R.id.rl_entrance1);
			tv_entrance1 = (TextView) itemview.findViewById(R.id.tv_entrance1);

			rl_switch_exam_subject = (RelativeLayout) itemview.findViewById(R.id.rl_switch_exam_subject);
			tv_switch_exam_subject = (TextView) itemview.findViewById(R.id.tv_switch_exam_subject);

			tv_more = (TextView) itemview.findViewById(R.id.tv_more);
			tv_change = (TextView) itemview.findViewById(R.id.tv_change);

            rl_tool_area = (RelativeLayout) itemview.findViewById(R.id.rl_middle_tool_area);
			iv_switch_mode = (ImageView) itemview.findViewById(R.id.iv_3_by_middle_tool);
        }
    }

    /**
     * Clickable span laid over each matched phrase in a note; the matched text is kept in group.
     */
    class MyClickableSpan extends ClickableSpan {
        private String group;
        public MyClickableSpan(){}
        public MyClickableSpan(String group){
            this.group = group;
        }


        @Override
        public void onClick(View view) {
            // Shows the same fixed toast whichever phrase was tapped.
            ToastUtil.show("click me");
        }
    }

}
