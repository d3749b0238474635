/*
 * Feeds a RecyclerView with an outline list framed by a header row at position 0 and an empty
 * trailing row at position size + 1, so the entry at list index seq sits at adapter position seq +
 * 1. paramInit must hand over the list before anything shows, and a null list yields no rows. Each
 * entry is typed group or leaf from its type string, inflated with a matching layout and filled by
 * a per-type binder through one shared holder class. Clicks and selection queries go out to the
 * host through onAdapterListener. The adapter itself keeps only the header-selected flag, which
 * click handlers set or clear before refreshing every row.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexItemView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

/**
 * The list passed to paramInit is kept by reference, so changes the host makes to it show only
 * after one of the notify calls.
 */
public class OralIndexAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<OutlineBean> index_list;
    private onAdapterListener listener;
    public boolean is_need_head_button = true; // 列表的标题（中间工具栏是否需要显示）
    /**
     * Set true by a header tap and false by any group or leaf tap. The header's item view reads it
     * back through onIsSelected to draw its selected state.
     */
    private boolean is_head_selected = false;

    /**
     * Codes returned by getItemViewType and matched in onCreateViewHolder. Position alone decides
     * head and supplement, and the entry's type string decides group or leaf.
     */
    private static int ViewType_Head = 0;
    private static int ViewType_Group = 1;
    private static int ViewType_Leaf = 2;
    private static int ViewType_Supplement = 3;
    /**
     * Static, so every adapter instance shares one value. paramInit refreshes it from the
     * activity, and it stays 0 until the first call.
     */
    private static int Screen_Width = 0;

    /**
     * Host callbacks. Titles, image ids, order numbers and leaf or group selection all come from
     * here, since the adapter stores none of them.
     */
    public interface onAdapterListener {
        String onLoadCategoryDesc();

        String onLoadImageID();

        void onClickSwitchModeIcon();

        void onClickBookChapter();

        void onClickOralSentenceIndexSnapshot();

        void onClickGroup(int my_group_index);

        /**
         * img_url and img_web_url are empty strings when the outer row is tapped rather than the
         * inner item view. my_article_index is the list index, not the adapter position.
         */
        void onClickItem(String my_article_id, String img_url, String img_web_url, int my_article_index);

        void onLongClickItem(String my_article_id, int my_article_index);

        /**
         * Groups are asked with an empty article id and their list index. Leaves are asked with
         * their id and list index.
         */
        boolean isSelectedItem(String my_article_id, int my_article_index);

        /**
         * -1 is read as no order for the article.
         */
        int onLoadOrder(String my_article_id);
    }

    public OralIndexAdapter(Activity ctx) {
        this.activity = ctx;
    }

    /**
     * Also caches the screen width from the activity into the static field.
     */
    public void paramInit(List<OutlineBean> list) {
        this.index_list = list;
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    @Override
    public int getItemCount() {
        if (index_list == null) {
            return 0;
        }
        // Two extra rows, the header before the entries and the empty supplement after them. For
        // example, 5 entries give 7 rows at positions 0 to 6.
        return index_list.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ViewType_Head;
        } else if (position == (index_list.size() + 1)) {
            // Position size + 1 is the trailing row. With 5 entries it is position 6, and
            // positions 1 to 5 map to list indexes 0 to 4 through position - 1.
            return ViewType_Supplement;
        }
        int seq = position - 1;
        OutlineBean my_outline_bean = index_list.get(seq);
        // A null entry or a null type gets the leaf layout. onBindViewHolder hides a null entry
        // and binds a null type as a leaf.
        if (my_outline_bean == null || (my_outline_bean.getType() == null)) {
            return ViewType_Leaf;
        } else {
            // Only the exact string "group" picks the group layout. Any other value, including
            // another letter case, gets the leaf layout.
            if (my_outline_bean.getType().equals("group")) {
                return ViewType_Group;
            } else {
                return ViewType_Leaf;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType_Head) {
            // Views are inflated with the application context and no parent, so layout params on
            // each layout's root are not resolved against the RecyclerView.
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.oral_index_head, null));
        } else if (viewType == ViewType_Supplement) {
            // The supplement row is an empty layout, and onBindViewHolder returns without binding
            // it.
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        } else if (viewType == ViewType_Group) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.oral_group_item, null));
        } else {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.oral_leaf_item_with_left_image, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is logged and swallowed, so the row keeps whatever the
        // recycled holder last showed.
        try {
            MyViewHolder vh = (MyViewHolder) holder;
            if (position == 0) {
                bindHeadViewHolder(vh);
                return;
            } else if (position == (index_list.size() + 1)) {
                return;
            }
            int seq = position - 1;
            OutlineBean my_bean = index_list.get(seq);
            // A null entry was given the leaf layout and is hidden here, with no listeners
            // attached.
            if (my_bean == null) {
                vh.rl_item.setVisibility(View.GONE);
                return;
            }
            String my_type = my_bean.getType();
            // The same "group" test as getItemViewType, so a group holder always reaches
            // bindGroupViewHolder and every other holder reaches bindLeafViewHolder.
            if ("group".equals(my_type)) {
                bindGroupViewHolder(vh, seq);
            } else {
                bindLeafViewHolder(vh, seq);
            }
        } catch (Exception error) {
            LogUtil.printError("Error OralIndexAdapter onBindViewHolder::\n\n", error);
        }
    }

    private void bindHeadViewHolder(final MyViewHolder vh) {
        // Hiding the header makes it GONE but keeps it counted, so the entries still start at
        // position 1.
        if (!is_need_head_button) {
            vh.rl_item.setVisibility(View.GONE);
            return;
        } else {
            vh.rl_item.setVisibility(View.VISIBLE);
        }
        String my_category_desc = "";
        if (listener != null) {
            my_category_desc = listener.onLoadCategoryDesc();
        }
        String my_image_id = "";
        if (listener != null) {
            my_image_id = listener.onLoadImageID();
        }
        ParagraphIndexItemView index_item_view = vh.index_item_view;
        // A fresh bean is built on each bind. The header shows a fixed title, the category
        // description and the image id from the listener, with an empty url and stat.
        ParagraphBean bean = new ParagraphBean();
        bean.setType("image");
        bean.setText("口语句子集锦");
        bean.setDesc(my_category_desc);
        bean.setStat("");
        bean.setImageurl("");
        bean.setImageid(my_image_id);
        index_item_view.item_bean = bean;
        // The inner item view and the outer row react the same way: mark the header selected, tell
        // the host, then refresh every row so group and leaf rows redraw without their selection.
        index_item_view.setOnMyListener(new ParagraphIndexItemView.onMyListener() {
            @Override
            public void onClickItem() {
                try {
                    is_head_selected = true;
                    if (listener != null) {
                        listener.onClickOralSentenceIndexSnapshot();
                    }
                } catch (Exception error) {
                    LogUtil.printError(error.toString());
                }
                notifyDataSetChanged();
            }

            @Override
            public boolean onIsSelected() {
                return is_head_selected;
            }
        });
        index_item_view.updateUI();
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    is_head_selected = true;
                    if (listener != null) {
                        listener.onClickOralSentenceIndexSnapshot();
                    }
                } catch (Exception error) {
                    LogUtil.printError(error.toString());
                }
                // The refresh sits in its own try, so a host callback that throws still lets the
                // list redraw.
                try {
                    notifyDataSetChanged();
                } catch (Exception error) {
                    LogUtil.printError(error);
                }
            }
        });
    }

    /*
        输入：  holder 视图句柄
        功能：  初始化界面
     */
    private void bindHeadViewHolderWithTwoButton(final MyViewHolder vh) {
        // Both header buttons are hidden or shown together by the same flag as the single-button
        // header.
        if (!is_need_head_button) {
            vh.rl_all_sentence.setVisibility(View.GONE);
            vh.rl_book_chapter.setVisibility(View.GONE);
            return;
        } else {
            vh.rl_all_sentence.setVisibility(View.VISIBLE);
            vh.rl_book_chapter.setVisibility(View.VISIBLE);
        }
        // Unlike the single-button header, these taps leave is_head_selected and the list
        // untouched.
        vh.rl_all_sentence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickOralSentenceIndexSnapshot();
                    }
                } catch (Exception error) {
                    LogUtil.printError(error.toString());
                }
            }
        });
        vh.rl_book_chapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickBookChapter();
                    }
                } catch (Exception error) {
                    LogUtil.printError(error.toString());
                }
            }
        });
        // The icon is sized from the dp100 dimension at a 55 to 100 width-to-height ratio with
        // integer division. For example, a width of 275 px gives 275 * 100 / 55 = 500 px.
        int width = (int) MyUtil.getResuolt().getDimension(R.dimen.dp100);
        int height_for_icon = (width * 100 / 55);
        SPViewUtil.adjustImageViewSizeByRelativeLayout(vh.iv_image, height_for_icon, width);
        String my_image_id = "";
        if (listener != null) {
            my_image_id = listener.onLoadImageID();
        }
        OralCategoryAdapter.configImageView(vh.iv_image, my_image_id);
    }

    private void bindGroupViewHolder(final MyViewHolder vh, final int seq) {
        // A group with no caption is hidden rather than drawn as a blank line.
        String my_caption = SPStringUtil.checkNull(index_list.get(seq).getCaption());
        if (SPStringUtil.isEmpty(my_caption)) {
            vh.rl_item.setVisibility(View.GONE);
            return;
        }
        // 复用的视图可能之前被隐藏过
        vh.rl_item.setVisibility(View.VISIBLE);
        SPViewUtil.underlineTextView(vh.tv_text, true);
        vh.tv_text.setText(my_caption);
        // This first black color is overwritten by the selection check below, which decides the
        // final color.
        vh.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(),
                R.color.TextColorOfBlack));
        // With no listener a group is never shown as selected. Otherwise the host's answer picks
        // brown for selected and black for not.
        if (listener != null ? listener.isSelectedItem("", seq) : false) {
            vh.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(),
                    R.color.colorBrown));
        } else {
            vh.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(),
                    R.color.TextColorOfBlack));
        }
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A group tap clears the header selection but, unlike leaf taps, does not
                    // refresh the list itself.
                    is_head_selected = false;
                    if (listener != null) {
                        listener.onClickGroup(seq);
                    }
                } catch (Exception error) {
                    LogUtil.printError(error);
                }
            }
        });
    }

    /*
        输入：  holder 视图句柄
        功能：  初始化界面
     */
    private void bindLeafViewHolder(final MyViewHolder vh, final int seq) {
        final OutlineBean my_outline_bean = index_list.get(seq);
        final String my_article_id = SPStringUtil.checkNull(my_outline_bean.getId());
        final String my_stat = SPStringUtil.checkNull(my_outline_bean.getStat());
        // Reset to visible because a null entry shares this layout and hides the row, and the
        // holder may be recycled from one.
        vh.rl_item.setVisibility(View.VISIBLE);
        // 支持 "标题：描述" 分开的格式（冒号、分号都当作分隔符）
        String my_caption = SPStringUtil.checkNull(my_outline_bean.getCaption())
                .replace(":", "：")
                .replace(";", "：")
                .replace("；", "：");
        // Only the first separator splits the caption. For example, "Greeting: Hello; how are you"
        // is normalized to full-width colons and gives the title "Greeting" and the description
        // "Hello： how are you".
        String my_pre_caption = "";
        String my_next_caption = "";
        if (my_caption.contains("：")) {
            int index = my_caption.indexOf("：");
            my_pre_caption = my_caption.substring(0, index).trim();
            my_next_caption = my_caption.substring(index + 1).trim();
        } else {
            // With no separator the whole caption becomes the description, and the title stays
            // empty.
            my_next_caption = SPStringUtil.checkNull(my_outline_bean.getCaption());
        }
        // The description always ends in " ...". For example, "Hello" becomes "Hello ...".
        my_caption = my_next_caption + " ...";
        int order = -1;
        if (listener != null) {
            order = listener.onLoadOrder(my_article_id);
        }
        final String seq_database = (order == -1) ? "" : (order + ". ");
        // Both the image id and the image url are read, but only the url reaches the row. The id
        // decides whether the default image is loaded and whether the web url is passed on.
        String my_image_url = SPStringUtil.checkNull(my_outline_bean.getImageid());
        String my_image_url2 = SPStringUtil.checkNull(my_outline_bean.getImageurl());
        String my_image_web_url3;
        // 如果获取不到图片, 那么就使用默认的图片, 以免程序出现空指针
        if (SPStringUtil.isEmpty(my_image_url) && SPStringUtil.isEmpty(my_image_url2)) {
            OutlineBean bean = IntroductionEntity.loadDefaultImage("chinese-english",
                    "oral", "");
            my_image_url2 = (bean != null) ? SPStringUtil.checkNull(bean.getImageurl()) : "";
            my_image_web_url3 = (bean != null) ? SPStringUtil.checkNull(bean.getWeburl()) : "";
            // The fallback url is written back into the bean. A later bind then finds a non-empty
            // url and takes the else branch, which reads the web url written back with it.
            my_outline_bean.setImageurl(my_image_url2);
            my_outline_bean.setWeburl(my_image_web_url3);
        } else {
            my_image_url2 = SPStringUtil.checkNull(my_outline_bean.getImageurl());
            // The web url is passed on only when the entry has no image id. With an id it is an
            // empty string.
            my_image_web_url3 = SPStringUtil.isEmpty(my_image_url) ? SPStringUtil.checkNull(my_outline_bean.getWeburl()) : "";
        }
        final String finalMy_image = my_image_url2;
        final String finalMy_image_web = my_image_web_url3;
        // Uses contains, not equals, so any stat string that includes "member" shows the badge.
        if (my_stat.contains("member")) {
            vh.iv_stat.setVisibility(View.VISIBLE);
        } else {
            vh.iv_stat.setVisibility(View.GONE);
        }
        ParagraphIndexItemView index_item_view = vh.index_item_view;
        ParagraphBean bean = new ParagraphBean();
        bean.setType("image");
        bean.setText(my_pre_caption);
        bean.setDesc(my_caption);
        bean.setStat(my_stat);
        bean.setImageurl(my_image_url2);
        bean.setImageid("");
        index_item_view.item_bean = bean;
        // The inner item view passes both urls to the host, while the outer row tap below passes
        // empty strings. Both clear the header selection and refresh the list after telling the
        // host.
        index_item_view.setOnMyListener(new ParagraphIndexItemView.onMyListener() {
            @Override
            public void onClickItem() {
                is_head_selected = false;
                if (my_article_id != null && listener != null) {
                    listener.onClickItem(my_article_id, finalMy_image, finalMy_image_web, seq);
                    notifyDataSetChanged();
                }
            }

            @Override
            public boolean onIsSelected() {
                // Leaf selection is decided by the host per article id and list index. The adapter
                // keeps no leaf state.
                if (listener != null) {
                    return listener.isSelectedItem(my_article_id, seq);
                }
                return false;
            }
        });
        index_item_view.updateUI();
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    is_head_selected = false;
                    if (my_article_id != null && listener != null) {
                        listener.onClickItem(my_article_id, "", "", seq);
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Fills separate caption, description and image views instead of the paragraph item view. Only
     * the image url, not the image id, decides whether the default image is loaded.
     */
    private void bindLeafViewHolderWithBigImage(final MyViewHolder vh, final int seq) {
        final OutlineBean my_outline_bean = index_list.get(seq);
        final String my_article_id = SPStringUtil.checkNull(my_outline_bean.getId());
        final String my_stat = SPStringUtil.checkNull(my_outline_bean.getStat());
        String my_caption = SPStringUtil.checkNull(my_outline_bean.getCaption())
                .replace(":", "：")
                .replace(";", "：")
                .replace("；", "：");
        String my_pre_caption = "";
        String my_next_caption = "";
        if (my_caption.contains("：")) {
            int index = my_caption.indexOf("：");
            my_pre_caption = my_caption.substring(0, index).trim();
            my_next_caption = my_caption.substring(index + 1).trim();
        } else {
            my_next_caption = my_outline_bean.getCaption();
        }
        my_caption = my_next_caption + " ...";
        int order = -1;
        if (listener != null) {
            order = listener.onLoadOrder(my_article_id);
        }
        final String seq_database = (order == -1) ? "" : (order + ". ");
        vh.tv_caption.setText(my_pre_caption);
        vh.tv_desc.setText(my_caption);
        String my_image_url2 = SPStringUtil.checkNull(my_outline_bean.getImageurl());
        String my_image_web_url3;
        // 如果获取不到图片, 那么就使用默认的图片
        if (SPStringUtil.isEmpty(my_image_url2)) {
            OutlineBean bean = IntroductionEntity.loadDefaultImage("chinese-english",
                    "oral", "");
            my_image_url2 = (bean != null) ? SPStringUtil.checkNull(bean.getImageurl()) : "";
            my_image_web_url3 = (bean != null) ? SPStringUtil.checkNull(bean.getWeburl()) : "";
            // Only the url is written back here. The default web url reaches this bind's tap, but
            // a later bind finds the url set and passes an empty web url.
            my_outline_bean.setImageurl(my_image_url2);
        } else {
            my_image_url2 = SPStringUtil.checkNull(my_outline_bean.getImageurl());
            my_image_web_url3 = "";
        }
        // The image is center-cropped, filling the view and trimming any overflow.
        SPViewUtil.loadImageSrc(vh.iv_image, my_image_url2, null);
        vh.iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final String finalMy_image = my_image_url2;
        final String finalMy_image_web = my_image_web_url3;
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The list is refreshed before the host is told, the reverse of the order in
                    // bindLeafViewHolder.
                    notifyDataSetChanged();
                    if (my_article_id != null && listener != null) {
                        listener.onClickItem(my_article_id, finalMy_image, finalMy_image_web, seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error OralIndexAdapter vh.rl_item.setOnClickListener: " + e);
                }
            }
        });
    }


    /**
     * Binders read this field on each bind, so rows bound before it is set show no host data until
     * they are bound again.
     */
    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * One holder type serves all four layouts. findViewById returns null for ids a layout lacks,
     * so each binder touches only the fields its layout has.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_text;
        TextView tv_text_bk;
        TextView tv_caption_bk;
        TextView tv_caption;
        TextView tv_seq;
        RelativeLayout rl_image;
        ImageView iv_image;
        ImageView iv_stat;
        RelativeLayout rl_tool_area;
        ImageView iv_switch_mode;
        TextView tv_desc;
        RelativeLayout rl_all_sentence;
        RelativeLayout rl_book_chapter;
        RelativeLayout rl_item;
        RelativeLayout rl_line;
        RelativeLayout rl_gap;
        ParagraphIndexItemView index_item_view;
        CardView card_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            tv_text_bk = (TextView) itemView.findViewById(R.id.tv_text_bk);
            rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_stat = (ImageView) itemView.findViewById(R.id.iv_stat);
            rl_gap = (RelativeLayout) itemView.findViewById(R.id.rl_gap);
            tv_caption_bk = (TextView) itemView.findViewById(R.id.tv_caption_bk);
            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);
            tv_seq = (TextView) itemView.findViewById(R.id.tv_seq);
            rl_book_chapter = (RelativeLayout) itemView.findViewById(R.id.rl_book_chapter);
            rl_all_sentence = (RelativeLayout) itemView.findViewById(R.id.rl_all_sentence);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            rl_tool_area = (RelativeLayout) itemView.findViewById(R.id.rl_middle_tool_area);
            iv_switch_mode = (ImageView) itemView.findViewById(R.id.iv_3_by_middle_tool);
            rl_line = (RelativeLayout) itemView.findViewById(R.id.rl_line);
            index_item_view = (ParagraphIndexItemView) itemView.findViewById(R.id.index_item_view);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
        }
    }

}
