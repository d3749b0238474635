/*
 * Maps each row of a RecyclerView list to a view type and inflates the matching layout into a
 * holder. The count and WithHead methods reserve position 0 for ViewType_Head and shift later
 * positions down by one. The type string of each ParagraphBean or OutlineBean is matched against
 * fixed strings to pick an SPViewType constant. That constant then selects a layout and holder
 * class in createViewHolder or createArticleViewHolder. As an instance, the class is a holder that
 * looks up a fixed set of child views by id, so many layouts can share one binding class.
 */
package com.zalrezo.langpool.ui.common.holder;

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
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

/**
 * 功能：所有ViewHolder的基类和实用工具类。
 */

public class SPViewHolder extends RecyclerView.ViewHolder {

    /**
     * Public view fields that binding code reads directly; which of them are non-null depends on
     * the layout passed to the constructor.
     */
    public RelativeLayout rl_item;
    public RelativeLayout rl_image;
    public ImageView iv_image;
    public ImageView iv_image_bk;
    public RelativeLayout rl_more;
    public TextView tv_more;
    public ImageView iv_more;
    public RelativeLayout rl_caption;
    public RelativeLayout rl_caption_bk;
    public TextView tv_caption;
    public TextView tv_caption_bk;
    public RelativeLayout rl_action;
    public TextView tv_action;
    public ImageView iv_action;
    public RelativeLayout rl_text;
    public TextView tv_text;
    public TextView tv_bk;
    public RelativeLayout rl_desc;
    public TextView tv_desc;
    public TextView tv_1;
    public TextView tv_2;
    public TextView tv_3;
    public TextView tv_4;
    public TextView tv_1_bk;
    public TextView tv_2_bk;
    public TextView tv_3_bk;
    public TextView tv_4_bk;
    public RelativeLayout rl_hint;
    public TextView tv_hint;
    public RelativeLayout rl_icon;
    public ImageView iv_icon;
    public ImageView iv_1;
    public ImageView iv_2;
    public ImageView iv_3;
    public ImageView iv_4;
    public ImageView iv_5;
    public ImageView iv_6;
    public RelativeLayout rl_outline;
    public RelativeLayout rl_test;
    public ImageView iv_test;
    public RelativeLayout rl_web;
    public SPWebView my_web_view;
    public RelativeLayout rl_mask_clickable;

    /**
     * I对应事件List（含头部一项）
     *
     * @param paragraphBeans
     * @return 条目数
     */
    public static int getItemCountWithHead(List<ParagraphBean> paragraphBeans) {
        // A null or empty list still yields one row, the head; otherwise the head is added to the
        // size, so 3 paragraphs give 4 rows.
        if (null == paragraphBeans || 0 == paragraphBeans.size()) {
            return 1;
        } else {
            return paragraphBeans.size() + 1;
        }
    }

    /**
     * Same count rule as getItemCountWithHead, applied to outline lists: null or empty gives 1,
     * and five outlines give 6.
     */
    public static int getItemCountWithHeadByOutline(List<OutlineBean> outlineBeans) {
        if (null == outlineBeans || 0 == outlineBeans.size()) {
            return 1;
        } else {
            return outlineBeans.size() + 1;
        }
    }

    /**
     * I对应ViewType
     *
     * @param outlineBeans
     * @param nSequence
     * @return ViewType
     */
    public static int getItemViewTypeByOutlineWithHead(List<OutlineBean> outlineBeans, int nSequence) {
        // Position 0 is always the head row, so the list is not consulted for it.
        if (0 == nSequence) {
            return SPViewType.ViewType_Head;
        }
        // Shifts back past the head row, so adapter position 3 reads outlineBeans index 2.
        return getItemViewTypeByOutline(outlineBeans, nSequence - 1);
    }

    //给文章专门服务
    public static int getItemViewTypeByOutline(List<OutlineBean> outlineBeans, int nSequence) {
        // Rejects a bad list or index before get() is reached; on failure the row becomes
        // ViewType_Void instead of throwing.
        if (!MyUtil.isValidListAndSeqByOutline(outlineBeans, nSequence)) {
            return SPViewType.ViewType_Void;
        }
        // When reached through the WithHead method, nSequence is already the outline index, not
        // the adapter position.
        OutlineBean outlineBean = outlineBeans.get(nSequence);
        // A null element inside an otherwise valid list also maps to ViewType_Void.
        if (null == outlineBean) {
            return SPViewType.ViewType_Void;
        }
        // Trimming lets " article2 " match "article2"; the comparisons below are exact and
        // case-sensitive, so "Article2" falls through to the default.
        String strType = SPStringUtil.checkNull(outlineBean.getType()).trim();

        // Tests run top to bottom and the first equal string wins; "article0" and "article1" both
        // give the big-picture type, and "done" is listed only to return ViewType_Void explicitly.
        if (strType.equals("article0"))
            return SPViewType.MyType_Article_Item_With_One_Big_Pic;
        else if (strType.equals("article1"))
            return SPViewType.MyType_Article_Item_With_One_Big_Pic;
        else if (strType.equals("article1s"))
            return SPViewType.MyType_Article_Item_With_One_Small_Pic;
        else if (strType.equals("article1v"))
            return SPViewType.MyType_Article_Item_With_One_Vertical_Pic;
        else if (strType.equals("article1r"))
            return SPViewType.MyType_Article_Item_With_One_Right_Pic;
        else if (strType.equals("article2"))
            return SPViewType.MyType_Article_Item_With_Two_Pic;
        else if (strType.equals("article3"))
            return SPViewType.MyType_Article_Item_With_Three_Pic;
        else if (strType.equals("article4"))
            return SPViewType.MyType_Article_Item_With_Four_Pic;
        else if (strType.equals("article6"))
            return SPViewType.MyType_Article_Item_With_Six_Pic;
        else if (strType.equals("articlev"))
            return SPViewType.MyType_Article_Item_With_Big_Video;
        else if (strType.equals("articlevs"))
            return SPViewType.MyType_Article_Item_With_Small_Video;
        else if (strType.equals("articlevv"))
            return SPViewType.MyType_Article_Item_With_Vertical_Video;
        else if (strType.equals("articled"))
            return SPViewType.MyType_Article_Item_With_Dynamic_Pic;
        else if (strType.equals("articlem"))
            return SPViewType.MyType_Article_Item_With_Mixed_Pic;
        else if (strType.equals("knowledge"))
            return SPViewType.MyType_Knowledge_Item;
        else if (strType.equals("textqa"))
            return SPViewType.MyType_QA_Item_With_Big_Pic;

        else if (strType.equals("plain-frame"))
            return SPViewType.ViewType_PlainFrame;
        else if (strType.equals("plain"))
            return SPViewType.ViewType_Plain;
        else if (strType.equals("done"))
            return SPViewType.ViewType_Void;

        else {
            // Any type string not listed above is dropped as ViewType_Void.
            return SPViewType.ViewType_Void;
        }
    }

    //给Knowledge专门服务
    public static int getItemViewTypeByOutlineKnowledge(List<OutlineBean> outlineBeans, int nSequence) {
        // Uses the same validity and null checks as getItemViewTypeByOutline, but has a different
        // fallback.
        if (!MyUtil.isValidListAndSeqByOutline(outlineBeans, nSequence)) {
            return SPViewType.ViewType_Void;
        }
        OutlineBean outlineBean = outlineBeans.get(nSequence);
        if (null == outlineBean) {
            return SPViewType.ViewType_Void;
        }

        String strType = SPStringUtil.checkNull(outlineBean.getType()).trim();
        // Only three strings are matched here, and "done" is the only one that is dropped.
        if (strType.equals("plain"))
            return SPViewType.ViewType_Plain;
        else if (strType.equals("plain-frame"))
            return SPViewType.ViewType_PlainFrame;
        else if (strType.equals("done"))
            return SPViewType.ViewType_Void;
        
        else {       //其余类型返回脉络级的MyType
            // Every other value, article types and unknown strings included, becomes
            // MyType_Knowledge_Item; so "article2" gives 10180 here but
            // MyType_Article_Item_With_Two_Pic from getItemViewTypeByOutline.
            return SPViewType.MyType_Knowledge_Item;
        }
    }

    /**
     * I对应ViewType   给new out的 Adapter服务
     *
     * @param paragraphBeans
     * @param nSequence
     * @return ViewType
     */
    public static int getItemViewTypeWithHead(List<ParagraphBean> paragraphBeans, int nSequence) {
        // Head handling mirrors getItemViewTypeByOutlineWithHead: position 0 is the head, and
        // position n reads paragraph n-1.
        if (0 == nSequence) {
            return SPViewType.ViewType_Head;
        }
        return getItemViewType(paragraphBeans, nSequence - 1);
    }

    /**
     * Private, so paragraph lists reach it only through getItemViewTypeWithHead, with the head
     * offset already removed.
     */
    private static int getItemViewType(List<ParagraphBean> paragraphBeans, int nSequence) {
        // An invalid list or index gives ViewType_Void before any element is read.
        if (!MyUtil.isValidListAndSeq(paragraphBeans, nSequence)) {
            return SPViewType.ViewType_Void;
        }
        ParagraphBean paragraphBean = paragraphBeans.get(nSequence);
        if (null == paragraphBean) {
            return SPViewType.ViewType_Void;
        }

        // Trimmed before matching, as in the outline mappers, so leading or trailing spaces in the
        // type are ignored.
        String strType = SPStringUtil.checkNull(paragraphBean.getType()).trim();
        // Several strings share one type: "subject-layout-common", "subject-layout-business" and
        // "subject-layout-theme" all give MyType_Subject_Layout_3Button_Item, while
        // "subject-item", "subject-subitem" and "subject-clusteritem" each get their own.
        if (strType.equals("subject-layout-common"))
            return SPViewType.MyType_Subject_Layout_3Button_Item;
        else if (strType.equals("subject-classify"))  // 大家在看 之类的
            return SPViewType.MyType_Subject_Classify_Item;
        else if (strType.equals("subject-layout-class"))   //课
            return SPViewType.MyType_Subject_Layout_Class_Item;
        else if (strType.equals("subject-layout-hot"))   //热点？
            return SPViewType.MyType_Subject_Layout_Hot_Item;
        else if (strType.equals("subject-layout-common"))    // 数字公民。。。
            return SPViewType.MyType_Subject_Layout_3Button_Item;
        else if (strType.equals("subject-layout-business"))
            return SPViewType.MyType_Subject_Layout_3Button_Item;
        else if (strType.equals("subject-layout-theme"))     //专题
            return SPViewType.MyType_Subject_Layout_3Button_Item;
        else if (strType.equals("subject-item"))     //专题中的 栏目
            return SPViewType.MyType_Subject_Layout_Item;
        else if (strType.equals("subject-subitem"))      // 专题中的 栏目下的条目
            return SPViewType.MyType_Subject_Layout_SubItem;
        else if (strType.equals("subject-clusteritem"))  //专题中的 栏目下的 条目的簇集
            return SPViewType.MyType_Subject_Layout_ClusterItem;
        else if (strType.equals("subject-gap"))      //之间的空白，空行
            return SPViewType.MyType_Subject_Layout_Gap;

        else if (strType.equals("chapter-multibutton"))  //条
            return SPViewType.MyType_Chapter_MultiButton;
        else if (strType.equals("subject-event"))
            return SPViewType.MyType_Subject_Event_Item;
        else if (strType.equals("subject-picture"))  //大家在看
            return SPViewType.MyType_Subject_Picture_Item;
        else if (strType.equals("subject-activity"))     //轮播图
            return SPViewType.MyType_Subject_AdPic_Item;
        else if (strType.equals("event"))     //  i 点
            return SPViewType.MyType_Event_Item;

        else if (strType.equals("qa"))
            return SPViewType.ViewType_QA;
        else if (strType.equals("area"))
            return SPViewType.ViewType_Area;
        else if (strType.equals("module"))
            return SPViewType.ViewType_Module;

        else if (strType.equals("image"))   //直接返回 图像段落
            return SPViewType.ViewType_Image;
        else if (strType.equals("gif"))
            return SPViewType.ViewType_Gif;
        else if (strType.equals("gif-full"))
            return SPViewType.ViewType_Gif_Full;
        else if (strType.equals("image-fixed"))
            return SPViewType.ViewType_Image_Fixed;
        else if (strType.equals("image-full"))
            return SPViewType.ViewType_Image_Full;

        else if (strType.equals("text"))
            return SPViewType.ViewType_Text;    //文字段落
        else if (strType.equals("plain"))
            return SPViewType.ViewType_Plain;
        else if (strType.equals("plain-frame"))
            return SPViewType.ViewType_PlainFrame;
        else if (strType.equals("plain-list"))
            return SPViewType.ViewType_Plainlist;
        else if (strType.equals("setting-text"))
            return SPViewType.ViewType_Setting_Text;
        else if (strType.equals("textcenter"))
            return SPViewType.ViewType_TextCenter;
        else if (strType.equals("ver-hint"))
            return SPViewType.ViewType_VerHint;
        else if (strType.equals("division"))
            return SPViewType.ViewType_Division;
        else {
            // Unmatched types become ViewType_Void, which createViewHolder turns into the empty
            // item_void layout.
            return SPViewType.ViewType_Void;
        }
    }

    /**
     * I对应 new holder
     *
     * @param parent
     * @param nViewType
     * @return ViewHolder
     */
    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int nViewType) {
        // Every branch returns a ParagraphViewHolder, and only the layout differs. Layouts are
        // inflated from the application context with no root, so the view is not attached here;
        // RecyclerView attaches it when the holder is shown.
        if (nViewType == SPViewType.ViewType_Area) {
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_area, null));
        } else if (nViewType == SPViewType.ViewType_Field) {
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_division_field, null));
        } else if (nViewType == SPViewType.ViewType_Module) {
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_module, null));

        } else if (nViewType == SPViewType.ViewType_Text) {
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_text, null));
        } else if (nViewType == SPViewType.ViewType_Plain) {
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_plain, null));
        } else if (nViewType == SPViewType.ViewType_PlainFrame) {
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_plainframe, null));
        } else if (nViewType == SPViewType.ViewType_PlainIcon) {
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_plainicon, null));
        } else if (nViewType == SPViewType.ViewType_Plainlist) {
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_plainlist, null));
        } else if (nViewType == SPViewType.ViewType_TextCenter) {
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_textcenter, null));

        } else if (nViewType == SPViewType.ViewType_Image) {
            // ViewType_Image, ViewType_Image_Fixed and ViewType_Gif share this one layout, so the
            // layout alone does not tell them apart.
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_image_with_text_and_source, null));
        } else if (nViewType == SPViewType.ViewType_Image_Fixed) {
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_image_with_text_and_source, null));
        } else if (nViewType == SPViewType.ViewType_Image_Full) {
            // ViewType_Image_Full and ViewType_Gif_Full share the full-width layout in the same
            // way.
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_image_with_text_and_source_full, null));
        } else if (nViewType == SPViewType.ViewType_Gif) {
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_image_with_text_and_source, null));
        } else if (nViewType == SPViewType.ViewType_Gif_Full) {
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_image_with_text_and_source_full, null));
        } else {
            // Types with no branch here get the item_void layout, for example ViewType_Head (0),
            // ViewType_QA (530), ViewType_Void (701) and every MyType value.
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
    }

    /**
     * Counterpart of createViewHolder for article lists, where the holder class varies with the
     * type: SPViewHolder for the head, video and most picture items, ChapterViewHolder for
     * knowledge and mixed-picture items, and ParagraphViewHolder for dynamic, event and unmatched
     * types.
     */
    public static RecyclerView.ViewHolder createArticleViewHolder(ViewGroup parent, int nViewType) {

        // Unlike createViewHolder, this method handles ViewType_Head and gives it the
        // subject_article_head layout.
        if (nViewType == SPViewType.ViewType_Head) {
            return new SPViewHolder(View.inflate(MyApplication.getContext(), R.layout.subject_article_head, null));
        } else if (nViewType == SPViewType.MyType_Knowledge_Item) {
            // Knowledge items use ChapterViewHolder; this is the type
            // getItemViewTypeByOutlineKnowledge returns for most rows, and
            // getItemViewTypeByOutline returns it for "knowledge".
            return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_pic_index_with_two_nocard, null));
        } else if (nViewType == SPViewType.MyType_Article_Item_With_Big_Video) {
            return new SPViewHolder(View.inflate(MyApplication.getContext(), R.layout.article_item_with_big_video, null));
        } else if (nViewType == SPViewType.MyType_Article_Item_With_Small_Video) {
            return new SPViewHolder(View.inflate(MyApplication.getContext(), R.layout.article_item_with_small_video, null));
        } else if (nViewType == SPViewType.MyType_Article_Item_With_Vertical_Video) {
            return new SPViewHolder(View.inflate(MyApplication.getContext(), R.layout.article_item_with_vertical_video, null));
        }

        else if (nViewType == SPViewType.MyType_Article_Item_With_One_Big_Pic) {
            return new SPViewHolder(View.inflate(MyApplication.getContext(), R.layout.article_item_with_one_big_pic, null));
        } else if (nViewType == SPViewType.MyType_Article_Item_With_One_Small_Pic) {
            return new SPViewHolder(View.inflate(MyApplication.getContext(), R.layout.article_item_with_one_small_pic, null));
        } else if (nViewType == SPViewType.MyType_Article_Item_With_One_Vertical_Pic) {
            // The vertical-picture type reuses the small-picture layout, so only the type number
            // separates it from MyType_Article_Item_With_One_Small_Pic.
            return new SPViewHolder(View.inflate(MyApplication.getContext(), R.layout.article_item_with_one_small_pic, null));
        } else if (nViewType == SPViewType.MyType_Article_Item_With_One_Right_Pic) {
            return new SPViewHolder(View.inflate(MyApplication.getContext(), R.layout.article_item_with_one_right_pic, null));
        } else if (nViewType == SPViewType.MyType_Article_Item_With_Two_Pic) {
            return new SPViewHolder(View.inflate(MyApplication.getContext(), R.layout.article_item_with_two_below_pic, null));
        } else if (nViewType == SPViewType.MyType_Article_Item_With_Three_Pic) {
            return new SPViewHolder(View.inflate(MyApplication.getContext(), R.layout.article_item_with_three_below_pic, null));
        } else if (nViewType == SPViewType.MyType_Article_Item_With_Four_Pic) {
            return new SPViewHolder(View.inflate(MyApplication.getContext(), R.layout.article_item_with_four_below_pic, null));
        } else if (nViewType == SPViewType.MyType_Article_Item_With_Six_Pic) {
            return new SPViewHolder(View.inflate(MyApplication.getContext(), R.layout.article_item_with_six_below_pic, null));
        } else if (nViewType == SPViewType.MyType_Article_Item_With_Mixed_Pic) {
            // The mixed-picture article is the only article picture type built on
            // ChapterViewHolder.
            return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.article_item_with_mixed_pic, null));
        }else if (nViewType == SPViewType.MyType_Article_Item_With_Dynamic_Pic) {
            // Dynamic-picture articles and event items share article_dynamic_item and a
            // ParagraphViewHolder.
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.article_dynamic_item, null));
        }

        else if (nViewType == SPViewType.MyType_Event_Item) {
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.article_dynamic_item, null));
        }
        else {
            // The fallback, for example for ViewType_Plain (361) or ViewType_Void (701) from the
            // outline mappers, is the empty item_void layout.
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
    }

    /**
     * Looks up every known id on whatever layout was inflated, so one constructor serves all the
     * layouts used by the factory methods above.
     */
    public SPViewHolder(View itemView) {
        super(itemView);

        // Each lookup casts the view it finds. The cast passes on null, so a layout lacking an id
        // leaves that field null. A view of another class under the same id, for example a
        // non-SPWebView under my_web_view, throws ClassCastException here.
        rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image);
        iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
        iv_image_bk = (ImageView) itemView.findViewById(R.id.iv_image_bk);
        rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);
        tv_more = (TextView) itemView.findViewById(R.id.tv_more);
        iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
        rl_caption = (RelativeLayout) itemView.findViewById(R.id.rl_caption);
        rl_caption_bk = (RelativeLayout) itemView.findViewById(R.id.rl_caption_bk);
        tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);
        tv_caption_bk = (TextView) itemView.findViewById(R.id.tv_caption_bk);
        rl_action = (RelativeLayout) itemView.findViewById(R.id.rl_action);
        tv_action = (TextView) itemView.findViewById(R.id.tv_action);
        iv_action = (ImageView) itemView.findViewById(R.id.iv_action);
        rl_text = (RelativeLayout) itemView.findViewById(R.id.rl_text);
        tv_text = (TextView) itemView.findViewById(R.id.tv_text);
        tv_bk = (TextView) itemView.findViewById(R.id.tv_bk);
        rl_desc = (RelativeLayout) itemView.findViewById(R.id.rl_desc);
        tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
        tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
        tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
        tv_3 = (TextView) itemView.findViewById(R.id.tv_3);
        tv_4 = (TextView) itemView.findViewById(R.id.tv_4);
        tv_1_bk = (TextView) itemView.findViewById(R.id.tv_1_bk);
        tv_2_bk = (TextView) itemView.findViewById(R.id.tv_2_bk);
        tv_3_bk = (TextView) itemView.findViewById(R.id.tv_3_bk);
        tv_4_bk = (TextView) itemView.findViewById(R.id.tv_4_bk);
        rl_hint = (RelativeLayout) itemView.findViewById(R.id.rl_hint);
        tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);
        rl_icon = (RelativeLayout) itemView.findViewById(R.id.rl_icon);
        iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
        iv_2 = (ImageView) itemView.findViewById(R.id.iv_2);
        iv_3 = (ImageView) itemView.findViewById(R.id.iv_3);
        iv_4 = (ImageView) itemView.findViewById(R.id.iv_4);
        iv_5 = (ImageView) itemView.findViewById(R.id.iv_5);
        iv_6 = (ImageView) itemView.findViewById(R.id.iv_6);

        rl_outline = (RelativeLayout) itemView.findViewById(R.id.rl_outline);
        rl_test = (RelativeLayout) itemView.findViewById(R.id.rl_test);
        iv_test = (ImageView) itemView.findViewById(R.id.iv_test);
        rl_web = (RelativeLayout) itemView.findViewById(R.id.rl_web);
        my_web_view = (SPWebView) itemView.findViewById(R.id.my_web_view);

        rl_mask_clickable = (RelativeLayout) itemView.findViewById(R.id.rl_mask_clickable);
    }

}
