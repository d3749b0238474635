/*
 * Feeds a RecyclerView home screen for oral-sentence learning. Two fixed header rows come first:
 * the group-learning view and a "more" link. After them comes one row per OutlineBean in
 * profile_list, then one extra trailing row. getItemViewType maps each position to a layout code,
 * and onCreateViewHolder inflates that layout into a MyViewHolder, a ChapterViewHolder, or a
 * holder from SPViewHolder.createArticleViewHolder. onBindViewHolder works out the same code
 * again, picks a bind method and casts the holder back. Bind methods fill views from SettingEntity
 * and from public fields the owner sets, and send every click as an event string to the single
 * listener given to setOnMyListener. Owners call paramInit, updateData and chapterInit, set the
 * public fields, then notifyDataSetChanged.
 */
package com.zalrezo.langpool.ui.language.middle;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ChapterViewHolder;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewType;
import com.zalrezo.langpool.ui.common.myview.SPImageTableView;
import com.zalrezo.langpool.ui.common.myview.SPVideoTooBar;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexImageItemView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexItemView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexTwoItemView;
import com.zalrezo.langpool.ui.common.tool.BarrageView;
import com.zalrezo.langpool.ui.common.tool.NavigationButtonAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.book.BookChapterAdapter;
import com.zalrezo.langpool.ui.language.book.BookChapterLineView;
import com.zalrezo.langpool.ui.language.oral.OralLearnByGroupTableView;
import com.zalrezo.langpool.ui.language.oral.OralLearnByGroupView;
import com.zalrezo.langpool.ui.language.oral.OralLearnByOneOneView;
import com.zalrezo.langpool.ui.language.tool.BarrageScenarioView;
import com.zalrezo.langpool.ui.subject.SubjectArticleAdapter;
import com.zalrezo.langpool.ui.subject.SubjectPictureListAdapter;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Extends the raw RecyclerView.Adapter type, so onCreateViewHolder and onBindViewHolder deal in
 * the base ViewHolder. Each bind method casts to the concrete holder class it needs, and that cast
 * must match the class onCreateViewHolder built for the same view type.
 */
public class MiddleHomeAdapter extends RecyclerView.Adapter {

    /**
     * Set by paramInit and handed to child views, image sizing helpers and screen-opening calls
     * during binding, so paramInit has to run before the first bind or those calls receive null.
     */
    public Activity activity;
    /**
     * Count of fixed rows ahead of the profile_list rows. Every outline-based bind subtracts it
     * from the adapter position to get a list index, e.g. adapter position 5 becomes profile_list
     * index 3.
     */
    private int above_item_count = 2; // 头部加了几项

    /**
     * Selector codes passed as select_item. MoreArticle_Number (1) is what the ViewType_Review
     * branch of onBindViewHolder hands to bindIndexBlock, which then labels the block as the
     * review entry and sends "event-review-all-known" on click.
     */
    public static final int LearnBySentences_Number = 0; // 学习句子
    public static final int MoreArticle_Number = 1; // 更多文章
    public static final int LearnByBasicLevel_Number = 2; // 基础口语
    public static final int LearnByZeroLevel_Number = 3; // 入门口语

    /**
     * Local view-type codes. onCreateViewHolder and onBindViewHolder test these before any
     * SPViewType code, so an SPViewType value equal to one of them would be inflated and bound as
     * the local type rather than as an article or knowledge row.
     */
    public static final int ViewType_Head = 0;
    public static final int ViewType_Setting = 1;
    public static final int ViewType_Setting2 = 2; // 选择章节

    public static final int ViewType_LearnByGroup = 5; // 一组一组学
    public static final int ViewType_LearnByBasicLevel = 6; // 基础口语
    public static final int ViewType_LearnByZeroLevel = 7; // 入门口语
    public static final int ViewType_LearnByOneOne = 8;
    public static final int ViewType_LearnByBookIndex = 9; // 学句子 => 微场景
    public static final int ViewType_LearnByBasic = 12; // 初级口语
    public static final int ViewType_LearnByFun = 10; // 影视片段学句子
    public static final int ViewType_Navigation_Button_Area_1 = 21;
    public static final int ViewType_Index_Block = 25;

    public static final int ViewType_MoreArticle = 15; // 更多文章
    public static final int ViewType_Chapter_Head = 30; // 章节头部
    public static final int ViewType_Chapter_Module = 40; // 句子频道 章节模块
    public static final int ViewType_Chapter_Button = 50; // 句子频道 单元
    public static final int ViewType_Chapter = 60; // 句子频道 单元
    public static final int ViewType_Gap = 70; // 空行
    public static final int ViewType_Review = 100; // 复习句子
    public static final int ViewType_ReviewByGroup = 101; // 按组复习
    public static final int ViewType_ReviewByFocus = 110; // 重点句子
    public static final int ViewType_ReviewByPart = 120; // 部分掌握
    public static final int ViewType_ReviewBySimple = 130; // 完全掌握后的复习
    public static final int ViewType_Test = 150; // 口语测试

    /**
     * Returned by getItemViewTypeOld for an empty chapter list and for its trailing row. No branch
     * in onCreateViewHolder tests it, so a holder for it comes from
     * SPViewHolder.createArticleViewHolder.
     */
    public static final int ViewType_Void = 1000; // 底部高度

    public static final int ViewType_Classification = 3; // 分类
    public static final int ViewType_Classification_WithGap = 4; // 分类（带间隙）
    private List<OutlineBean> chapter_outline_list; // 章节大纲概要
    /**
     * Outline rows shown after the two headers; public so the owner can swap it directly.
     * getItemCount and getItemViewType read it on every call, so a replacement needs
     * notifyDataSetChanged. A null or empty list still leaves the two headers plus the trailing
     * row.
     */
    public List<OutlineBean> profile_list;

    private MiddleHomeAdapter.onAdapterListener adapterListener;
    private MiddleHomeAdapter.onChapterListener chapterListener;

    /**
     * Static, so it is shared by every instance of this adapter and the last paramInit call wins.
     * bindHeadViewHolder and bindArticleItem size images from it, and it stays 0 until paramInit
     * has run once.
     */
    private static int Screen_Width;

    /**
     * Raw entries for the chapter section, classified by getItemViewTypeOld. An entry starting
     * with "class=" is a button row, any other non-empty text is a module heading, and an empty
     * entry is a gap. The whole list is also handed to each BookChapterLineView row in
     * bindLearnByBookIndex.
     */
    public List<String> chapter_layout_list;
    /**
     * Kept the same length as chapter_layout_list by chapterInit. Slot i is filled in place by
     * BookChapterAdapter from layout entry i when a chapter row at that index is bound.
     */
    private List<ParagraphBean> chapter_paragraph_list; // 章节句子模块


    /**
     * Set by the owner. chapter_id_selected goes to the chapter holders, chapter_key_selected to
     * each BookChapterLineView row, and material_id_clicked to every article and knowledge binder.
     */
    public String chapter_id_selected;
    public String chapter_key_selected;
    public String material_id_clicked;

    /**
     * Picture-size setting for the current subject, loaded by updateData and passed to the chapter
     * holders. bindSettingTextViewHolderByPicMode flips it between its two values and saves it
     * back to settings.
     */
    private String picture_mode;

    /**
     * The only receiver of the click events this adapter emits. Every click path checks it for
     * null first, so before setOnMyListener is called, clicks are simply dropped.
     */
    private SPListenerHolder.onViewListener viewListener;

    /**
     * Must be called before binding. It stores the activity used by child views and records the
     * screen width in the static Screen_Width used to size images.
     */
    public void paramInit(Activity activity) {
        this.activity = activity;
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    /**
     * Reads the per-subject picture-size setting and passes it through SPStringUtil.checkNull, as
     * this adapter does before calling string methods on any value. Call it before notifying so
     * chapter rows pick up the current mode.
     */
    public void updateData() {
        picture_mode = SettingEntity.loadSettingItem(SettingEntity.settingKeyOfMapPictureSizeSetting(SettingEntity.loadSubject()));
        picture_mode = SPStringUtil.checkNull(picture_mode);
    }

    /**
     * Stores both chapter lists and rebuilds chapter_paragraph_list with one blank ParagraphBean
     * per layout entry, so index i of each list refers to the same chapter row. A later call
     * replaces the beans and drops whatever earlier binds wrote into them.
     */
    public void chapterInit(List<String> chapter_layout_list, List<OutlineBean> chapter_outline_list) {

        this.chapter_layout_list = chapter_layout_list;
        this.chapter_outline_list = chapter_outline_list;

        ParagraphBean bean;
        chapter_paragraph_list = new ArrayList<>();

        // With no layout list the paragraph list is left empty, so MyUtil.isValidListAndSeq fails
        // for every index and the chapter binders pass a null bean on to the holder helpers.
        if (this.chapter_layout_list == null) {

            return;

        }

        // Beans start blank; the chapter binders fill one in place from its layout entry the first
        // time its row is bound.
        for (int i = 0; i < this.chapter_layout_list.size(); i++) {

            bean = new ParagraphBean();
            chapter_paragraph_list.add(bean);

        }

    }

    /**
     * Two headers, one row per outline entry, and one trailing row. For example, 3 outlines give 2
     * + 3 + 1 = 6 rows, and a null or empty list gives 3.
     */
    @Override
    public int getItemCount() {

        if (profile_list == null || profile_list.size() == 0) {
            return above_item_count + 1;
        }

        return above_item_count + profile_list.size() + 1;
    }

    /**
     * Count rule for the chapter-layout based list. A null layout list gives only the 2 headers;
     * otherwise headers, entries and one trailing row, e.g. 4 entries give 7.
     */
    public int getItemCountOld() {

        if (chapter_layout_list == null) {

            return above_item_count;

        }

        return above_item_count + chapter_layout_list.size() + 1;
    }

    /**
     * Positions 0 and 1 are fixed to the group-learning view and the "more" link. Every later
     * position asks SPViewHolder.getItemViewTypeByOutline for the type of profile_list entry pos -
     * 2.
     */
    @Override
    public int getItemViewType(int pos) {

        if (pos == 0) {

            return ViewType_LearnByGroup;

        } else if (pos == 1) {

            return ViewType_MoreArticle;

        }

        // For the trailing row, item_index equals profile_list.size(), one past the end. With 3
        // outlines, adapter position 5 asks for index 3, and the type is whatever
        // getItemViewTypeByOutline returns for that index.
        int item_index = pos - above_item_count;
        int viewtype_outline = SPViewHolder.getItemViewTypeByOutline(profile_list, item_index);

        return viewtype_outline;
    }


    /**
     * Chapter-layout typing, used with getItemCountOld. For entries ["Travel", "class=a", ""],
     * positions 2, 3 and 4 become Chapter_Module, Chapter_Button and Gap, and position 5 becomes
     * Void.
     */
    public int getItemViewTypeOld(int position) {

        if (null == chapter_layout_list || chapter_layout_list.size() == 0) {

            return ViewType_Void;

        }

        // The last row, one past the final layout entry, is the bottom filler and never reads the
        // list.
        if (position == above_item_count + chapter_layout_list.size()) {

            return ViewType_Void;
        }

        int pos = position - above_item_count;
        String class_text = SPStringUtil.checkNull(chapter_layout_list.get(pos));


        // The "class=" prefix is checked first, so an entry carrying it is a button row even
        // though it is also non-empty text.
        if (class_text.startsWith("class=")) {

            return ViewType_Chapter_Button;

        } else if (class_text.length() > 0) {

            return ViewType_Chapter_Module;

        } else {

            return ViewType_Gap;
        }


    }

    /**
     * Maps each view type to a layout. Most become MyViewHolder; the subject-classify,
     * chapter-button and chapter types become ChapterViewHolder. Any code not listed here goes to
     * SPViewHolder.createArticleViewHolder. The holder class chosen here must match the cast in
     * the matching onBindViewHolder branch.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        try {

            if (viewType == ViewType_Head) {

                // View.inflate with a null root does not apply the root element's XML layout
                // params; RecyclerView supplies default params when it adds the view. Using the
                // application context means views here carry no activity theme.
                View view = View.inflate(MyApplication.getContext(), R.layout.middle_home_head, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_Classification) {

                View view = View.inflate(MyApplication.getContext(), R.layout.paragraph_classification, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_Classification_WithGap) {

                View view = View.inflate(MyApplication.getContext(), R.layout.paragraph_classification_withgap, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_Setting) {

                View view = View.inflate(MyApplication.getContext(), R.layout.paragraph_setting_item, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_Setting2) {

                View view = View.inflate(MyApplication.getContext(), R.layout.paragraph_setting_item_chapter_history, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_MoreArticle) {

                View view = View.inflate(MyApplication.getContext(), R.layout.paragraph_action, null);
                return new MyViewHolder(view);

            } else if (viewType == SPViewType.MyType_Subject_Classify_Item) {

                View view = View.inflate(MyApplication.getContext(), R.layout.item_classification_head_without_icon, null);
                return new ChapterViewHolder(view);

            } else if (viewType == ViewType_LearnByGroup) {

                View view = View.inflate(MyApplication.getContext(), R.layout.item_learn_by_group_oral, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_LearnByBasicLevel) {

                // Basic-level and zero-level rows share one layout and differ only in the image
                // key, caption and click event set by their binders.
                View view = View.inflate(MyApplication.getContext(), R.layout.learn_with_onepic_with_center_text, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_LearnByZeroLevel) {

                View view = View.inflate(MyApplication.getContext(), R.layout.learn_with_onepic_with_center_text, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_LearnByOneOne) {

                View view = View.inflate(MyApplication.getContext(), R.layout.item_learn_by_oneone_oral, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_LearnByBookIndex) {

                View view = View.inflate(MyApplication.getContext(), R.layout.item_learn_by_bookindex, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_LearnByFun) {

                View view = View.inflate(MyApplication.getContext(), R.layout.item_index_image, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_LearnByBasic) {

                View view = View.inflate(MyApplication.getContext(), R.layout.item_index_smallicon_with_onepic_overlap, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_Navigation_Button_Area_1) {

                View view = View.inflate(MyApplication.getContext(), R.layout.item_navigation_button_area, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_Index_Block) {

                View view = View.inflate(MyApplication.getContext(), R.layout.item_index_block, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_Chapter_Head) {

                View view = View.inflate(MyApplication.getContext(), R.layout.item_chapter_head, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_Chapter_Module) {

                View view = View.inflate(MyApplication.getContext(), R.layout.paragraph_module_middle, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_Chapter_Button) {

                View view = View.inflate(MyApplication.getContext(), R.layout.chapter_button_area_by_3, null);
                return new ChapterViewHolder(view);

            } else if (viewType == ViewType_Chapter) {

                View view = View.inflate(MyApplication.getContext(), R.layout.item_index_with_two, null);
                return new ChapterViewHolder(view);

            } else if (viewType == ViewType_Review) {

                // The review entry reuses the index-block layout, so its holder exposes
                // index_block_view, which bindIndexBlock fills.
                View view = View.inflate(MyApplication.getContext(), R.layout.item_index_block, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_ReviewByGroup) {

                View view = View.inflate(MyApplication.getContext(), R.layout.paragraph_index_item_view_by_review_oneline_big, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_ReviewByFocus) {

                // Focus, part and simple review rows share one single-line layout. Their binders
                // differ only in caption, count field, star icon and event.
                View view = View.inflate(MyApplication.getContext(), R.layout.paragraph_index_item_view_by_review_oneline, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_ReviewByPart) {

                View view = View.inflate(MyApplication.getContext(), R.layout.paragraph_index_item_view_by_review_oneline, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_ReviewBySimple) {

                View view = View.inflate(MyApplication.getContext(), R.layout.paragraph_index_item_view_by_review_oneline, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_Test) {

                // Test rows reuse the index-image layout of the fun-video row; both are driven
                // through ParagraphIndexImageItemView.item_bean.
                View view = View.inflate(MyApplication.getContext(), R.layout.item_index_image, null);
                return new MyViewHolder(view);

            } else if (viewType == ViewType_Gap) {

                View view = View.inflate(MyApplication.getContext(), R.layout.item_void_small, null);
                return new MyViewHolder(view);

            }

            // Every other code, including the SPViewType article and knowledge codes, is built by
            // SPViewHolder. The casts in onBindViewHolder rely on it returning ChapterViewHolder,
            // ParagraphViewHolder or SPViewHolder as each branch there expects.
            return SPViewHolder.createArticleViewHolder(parent, viewType);

        } catch (Exception e) {

            // Inflation or holder errors are only logged, and the method then returns null to
            // RecyclerView.
            LogUtil.printError(e);

        }

        return null;
    }

    /**
     * Works out the view type again from the position, rather than from the holder, and sends the
     * holder to the bind method for that type after casting it. Any exception inside, including a
     * ClassCastException from a holder mismatch, is logged and the row is left as it was.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {

            if (position == getItemCount()) {

                return;

            }

            // getItemViewType is called again so the same position-to-type rule drives both
            // creation and binding; the two must stay in step.
            int viewType = getItemViewType(position);

            if (viewType == ViewType_Head) {

                bindHeadViewHolder((MyViewHolder) holder);

            }  else if (viewType == ViewType_Classification) {

                bindClassificationViewHolder((MyViewHolder) holder, position);

            } else if (viewType == ViewType_Classification_WithGap) {

                bindClassificationViewHolder((MyViewHolder) holder, position);

            } else if (viewType == ViewType_Setting) {

                bindSettingItemViewHolder((MyViewHolder) holder, position);

            } else if (viewType == ViewType_Setting2) {

                bindSetting2ItemViewHolder((MyViewHolder) holder, position);

            } else if (viewType == ViewType_MoreArticle) {

                bindMoreArticleItemViewHolder((MyViewHolder) holder, position);

            } else if (viewType == SPViewType.MyType_Subject_Classify_Item) {

                bindSubjectClassificationViewHolder((ChapterViewHolder) holder, position);

            } else if (viewType == ViewType_LearnByGroup) {

                bindLearnByGroup((MyViewHolder) holder, position);

            } else if (viewType == ViewType_LearnByBasicLevel) {

                bindLearnByBasiclevel((MyViewHolder) holder, position);

            } else if (viewType == ViewType_LearnByZeroLevel) {

                bindLearnByZerolevel((MyViewHolder) holder, position);

            } else if (viewType == ViewType_LearnByOneOne) {

                bindLearnByOneOne((MyViewHolder) holder, position);

            } else if (viewType == ViewType_LearnByBookIndex) {

                bindLearnByBookIndex((MyViewHolder) holder, position);

            } else if (viewType == ViewType_LearnByFun) {

                bindLearnByFunWithIndexImage((MyViewHolder) holder, position);

            } else if (viewType == ViewType_LearnByBasic) {

                bindLearnByBasic((MyViewHolder) holder, position);

            } else if (viewType == ViewType_Review) {

                // Passes the selector constant MoreArticle_Number (1) instead of the position,
                // which makes bindIndexBlock pick its review caption and "oral-review" stat.
                bindIndexBlock((MyViewHolder) holder, MoreArticle_Number);

            } else if (viewType == ViewType_ReviewByGroup) {

                bindReviewBySectionViewHolderByList((MyViewHolder) holder, position);

            } else if (viewType == ViewType_ReviewByFocus) {

                bindReviewByFocus((MyViewHolder) holder, position);

            } else if (viewType == ViewType_ReviewByPart) {

                bindReviewByPart((MyViewHolder) holder, position);

            } else if (viewType == ViewType_ReviewBySimple) {

                bindReviewBySimple((MyViewHolder) holder, position);

            } else if (viewType == ViewType_Test) {

                bindTestItemByIndexImage((MyViewHolder) holder, position);

            } else if (viewType == SPViewType.MyType_Knowledge_Item) {

                // Knowledge rows need the ChapterViewHolder that createArticleViewHolder returns
                // for this type.
                bindKnowledgeItem((ChapterViewHolder) holder, position);

            } else if (viewType == SPViewType.MyType_Article_Item_With_Big_Video) {

                // The three video layouts share one binder; the view type is passed on so
                // SubjectArticleAdapter can tell big, small and vertical apart.
                bindArticleVideoItem((SPViewHolder) holder, position, viewType);

            } else if (viewType == SPViewType.MyType_Article_Item_With_Small_Video) {

                bindArticleVideoItem((SPViewHolder) holder, position, viewType);

            } else if (viewType == SPViewType.MyType_Article_Item_With_Vertical_Video) {

                bindArticleVideoItem((SPViewHolder) holder, position, viewType);

            } else if (viewType == SPViewType.MyType_Article_Item_With_Dynamic_Pic) {

                bindArticleDynamicItem((ParagraphViewHolder) holder, position);

            } else if (viewType == SPViewType.MyType_Article_Item_With_Mixed_Pic) {

                bindArticleMixedItem((ChapterViewHolder) holder, position);

            } else if (viewType == SPViewType.MyType_Article_Item_With_One_Big_Pic) {

                // The string selects the article layout variant in
                // SubjectArticleAdapter.bindArticleItemCommon.
                bindArticleItem((SPViewHolder) holder, position, "article1");

            } else if (viewType == SPViewType.MyType_Article_Item_With_One_Small_Pic) {

                bindArticleItem((SPViewHolder) holder, position, "article1s");

            } else if (viewType == SPViewType.MyType_Article_Item_With_One_Vertical_Pic) {

                bindArticleItem((SPViewHolder) holder, position, "article1v");

            } else if (viewType == SPViewType.MyType_Article_Item_With_One_Right_Pic) {

                // Right-picture rows are bound with the same "article1s" variant as small-picture
                // rows.
                bindArticleItem((SPViewHolder) holder, position, "article1s");

            } else if (viewType == SPViewType.MyType_Article_Item_With_Two_Pic) {

                bindArticleItem((SPViewHolder) holder, position, "article2");

            } else if (viewType == SPViewType.MyType_Article_Item_With_Three_Pic) {

                bindArticleItem((SPViewHolder) holder, position, "article3");

            } else if (viewType == SPViewType.MyType_Article_Item_With_Four_Pic) {

                bindArticleItem((SPViewHolder) holder, position, "article4");

            } else if (viewType == SPViewType.MyType_Article_Item_With_Six_Pic) {

                bindArticleItem((SPViewHolder) holder, position, "article6");

            }

        } catch (Exception e) {

            LogUtil.printError(e);
        }

    }

    /**
     * Subtracts the header count to get the profile_list index. SubjectPictureListAdapter then
     * fills the two-picture holder and wires the left and right halves to "event-1-singleclick"
     * and "event-2-singleclick" with that index rather than the adapter position.
     */
    private void bindKnowledgeItem(ChapterViewHolder holder, int position) {

        int item_index = position - above_item_count;
        SubjectPictureListAdapter.dealPicItemHolder(activity, holder, profile_list, item_index, material_id_clicked);
        SubjectPictureListAdapter.bindListener(viewListener, holder.tv_1, holder.iv_1, holder.iv_11, holder.iv_12, "event-1-singleclick", "", item_index);
        SubjectPictureListAdapter.bindListener(viewListener, holder.tv_2, holder.iv_2, holder.iv_21, holder.iv_22, "event-2-singleclick", "", item_index);


    }

    /**
     * Looks up the outline with a bounds check so an index past the end, such as the trailing row,
     * yields a null bean instead of an exception. Clicks on caption, description and the mask
     * layer report the profile_list index.
     */
    private void bindArticleVideoItem(SPViewHolder holder, int position, int view_type) {

        int item_index = position - above_item_count;
        OutlineBean item_bean = MyUtil.isValidListAndSeqByOutline(profile_list, item_index) ? profile_list.get(item_index) : null;

        SubjectArticleAdapter.bindArticleVideoCommon(holder, activity, item_bean, item_index, material_id_clicked, view_type);
        SubjectArticleAdapter.bindListenerByItemClick(viewListener, holder.tv_caption, holder.tv_desc, holder.rl_mask_clickable, null, null, null, null, null, item_index);

    }

    /**
     * Same index and bounds rule as the video binder. The whole image area and the texts are wired
     * as click targets reporting the profile_list index.
     */
    private void bindArticleDynamicItem(ParagraphViewHolder holder, int position) {

        int item_index = position - above_item_count;
        OutlineBean item_bean = MyUtil.isValidListAndSeqByOutline(profile_list, item_index) ? profile_list.get(item_index) : null;
        ParagraphViewHolder.bindAdPictureViewHolderByOutline(holder, item_bean, material_id_clicked);

        SubjectArticleAdapter.bindListenerByItemClick(viewListener, holder.tv_caption, holder.tv_desc, holder.rl_image, null, null, null, null, null, item_index);

    }

    /**
     * The mixed layout has two picture groups; each group's three image views are wired in a
     * separate call, and both report the same item index.
     */
    private void bindArticleMixedItem(ChapterViewHolder holder, int position) {

        int item_index = position - above_item_count;
        SubjectArticleAdapter.dealArticleMixedItemHolder(holder, profile_list, item_index, material_id_clicked);

        SubjectArticleAdapter.bindListenerByItemClick(viewListener, holder.tv_caption, holder.tv_desc, null, null, holder.iv_1, holder.iv_11, holder.iv_12, null, item_index);
        SubjectArticleAdapter.bindListenerByItemClick(viewListener, null, null, null, null, holder.iv_2, holder.iv_21, holder.iv_22, null, item_index);

    }

    /**
     * Screen_Width is passed so SubjectArticleAdapter can scale images. The single image and up to
     * three thumbnails all report the row's profile_list index.
     */
    private void bindArticleItem(SPViewHolder holder, int position, String article_type) {

        int item_index = position - above_item_count;
        OutlineBean item_bean = MyUtil.isValidListAndSeqByOutline(profile_list, item_index) ? profile_list.get(item_index) : null;

        SubjectArticleAdapter.bindArticleItemCommon(holder, item_bean, item_index, article_type, material_id_clicked, Screen_Width);
        SubjectArticleAdapter.bindListenerByItemClick(viewListener, holder.tv_caption, holder.tv_desc, null, holder.iv_image, holder.iv_1, holder.iv_2, holder.iv_3, null, item_index);

    }

    /**
     * Shows the item and hides the "more" area; a click opens the book chapter screen through
     * SPViewUtil.
     */
    private void bindClassificationViewHolder(MyViewHolder holder, int position) {

        if (holder == null || holder.rl_item == null) {

            return;
        }

        holder.rl_item.setVisibility(View.VISIBLE);
        holder.rl_more.setVisibility(View.GONE);

        holder.rl_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {

                    // An empty chapter key is passed, so the screen opens with no chapter chosen
                    // in advance.
                    SPViewUtil.openBookChapterActivity(activity, "");


                } catch (Exception e) {

                    LogUtil.printError(e);

                }
            }

        });

    }

    /**
     * All three text parts start empty, so tv_more ends up showing an empty spannable.
     */
    private void bindSubjectClassificationViewHolder(ChapterViewHolder holder, int position) {

        if (holder == null || holder.tv_more == null) {

            return;
        }

        String caption = "";
        String desc = "";
        String seq = "";

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(seq);
        stringBuilder.append(caption);
        stringBuilder.append(desc);

        String builder_text = stringBuilder.toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(builder_text);

        holder.tv_more.setText(builder);

    }

    /**
     * Picks a head image by the favourite-people setting. A remote URL from the subject's
     * head-image config wins when non-blank; otherwise a local packaged file is used. The image is
     * then sized to full screen width.
     */
    private void bindHeadViewHolder(MyViewHolder holder) {

        String default_path;
        // Both branches follow the same rule and differ only in the config key and local file
        // name.
        if (SettingEntity.isBoyByFavoritePeople()) {

            String head_url = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "orallearning-boy");

            head_url = SPStringUtil.checkNull(head_url).trim();
            default_path = SPDataBase.configImageFilePathAndName("h0001b.gw");
            default_path = !SPStringUtil.isEmpty(head_url) ? head_url : default_path;

        } else {

            String head_url = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "orallearning-girl");

            head_url = SPStringUtil.checkNull(head_url).trim();
            default_path = SPDataBase.configImageFilePathAndName("h0001a.gw");
            default_path = !SPStringUtil.isEmpty(head_url) ? head_url : default_path;

        }

        int width = Screen_Width;
        // Multiplying before dividing keeps integer precision. For example, if the scale were 9
        // over 16, a 1080-pixel width would give 1080 * 9 / 16 = 607 pixels of height.
        int height = width * SPViewUtil.ImageBig_Scale_Height / SPViewUtil.ImageBig_Scale_Width;
        SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_image, width, height);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, default_path, R.mipmap.image_default);

        // The caption shows the current oral level from MiddleHomeView between a fixed prefix and
        // suffix. A null level is normalized first so the label never contains "null".
        String level_text = MiddleHomeView.analyzeOralLevelBySentence();
        level_text = SPStringUtil.checkNull(level_text);
        holder.tv_subject.setText("当前选择：" + level_text + "口语句子");
        SPViewUtil.underlineTextView(holder.tv_subject, true);

        // The hint, action, oral-book entry, caption and description stay visible only when
        // SettingEntity.loadPageCount() returns 1; for any other value they are hidden.
        boolean is_show_hint = (SettingEntity.loadPageCount() == 1) ? true : false;

        if (!is_show_hint) {

            holder.rl_hint.setVisibility(View.GONE);
            holder.rl_action.setVisibility(View.GONE);
            holder.rl_oral_book.setVisibility(View.GONE);

            holder.tv_caption.setVisibility(View.GONE);
            holder.tv_desc.setVisibility(View.GONE);

        }


        // Tapping the subject label emits "event-subject-singleclick" with position 0, leaving the
        // subject picker to the listener.
        holder.rl_subject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                try {

                    if (viewListener != null) {

                        viewListener.onClickItem("event-subject-singleclick", "", 0);

                    }


                } catch (Exception e) {

                    LogUtil.printError(e);

                }


            }

        });

        // Tapping the head image calls SPViewUtil.clickHeadImage directly with the "orallearning"
        // key rather than going through viewListener.
        holder.iv_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {

                    SPViewUtil.clickHeadImage(activity, SettingEntity.loadSubject(), "orallearning", "");

                } catch (Exception e) {

                    LogUtil.printError(e);

                }


            }

        });

    }

    /**
     * Builds a three-line hint and colours the first occurrence of the heading word within it
     * brown through ParagraphViewHolder.setSpanByColor.
     */
    private void bindChapterHeadViewHolder(MyViewHolder holder) {

        if (holder == null || holder.tv_more == null) {

            return;
        }

        String hint = "下面是按口语微场景学口语\n";
        hint += "上千个微场景，每天学习1个或n个\n";
        hint += "原创语言模型";

        String head ="口语微场景";
        SpannableStringBuilder builder = new SpannableStringBuilder(hint);
        ParagraphViewHolder.setSpanByColor(builder, hint, head , R.color.colorBrown);
        holder.tv_more.setText(builder);

    }

    /**
     * Fallback chain for an image background: a non-blank configured head image for subject and
     * key first, then default_url if non-empty, and finally the mipmap alone with an empty path. A
     * null imageView returns at once.
     */
    public static void dealImageBackgroundWithNetwork(ImageView imageView, String subject, String key, String default_url, int default_mipmap, boolean is_need_gif) {

        if (null == imageView) {

            return;
        }


        String head_image = SPViewUtil.analyzeHeadImageURL(subject, key);
        head_image = SPStringUtil.checkNull(head_image).trim();

        if (!SPStringUtil.isEmpty(head_image)) {

            SPViewUtil.loadImageBackgroundWithGIF(imageView, head_image, default_mipmap);

        } else {

            if (!SPStringUtil.isEmpty(default_url)) {

                SPViewUtil.loadImageBackgroundWithGIF(imageView, default_url, default_mipmap);

            } else {

                SPViewUtil.loadImageBackground(imageView, "", default_mipmap);

            }

        }

    }

    /**
     * Resolves an image through analyzeHeadImageWithMipmap and sorts the result into three cases:
     * local default, web address, or anything else.
     */
    private static void dealImageArea(ImageView imageView, String subject, String key, String default_url, int default_mipmap) {

        if (null == imageView) {

            return;
        }

        String head_image = SPViewUtil.analyzeHeadImageWithMipmap(subject, key, default_mipmap);

        head_image = SPStringUtil.checkNull(head_image).trim();

        if (SPStringUtil.isEmpty(head_image) || head_image.startsWith("mipmap://")) { // 本地默认值

            imageView.setBackgroundResource(0);
            SPViewUtil.loadGIF(imageView, default_url, default_mipmap);

        } else {

            // Only a value containing "http:" or "https:" is loaded as given; any other non-blank
            // text falls back to the mipmap with an empty path.
            if (head_image.contains("http:") || head_image.contains("https:")) { // 是否是网页地址

                SPViewUtil.loadImageBackground(imageView, head_image, default_mipmap);

            } else {

                SPViewUtil.loadImageBackground(imageView, "", default_mipmap);

            }

        }

    }

    /**
     * Builds a fresh ParagraphBean on each bind, since the index view keeps a reference to it. For
     * select_item 1 it uses the review caption and "oral-review" stat, otherwise empty ones, and
     * then redraws the index block.
     */
    private void bindIndexBlock(MyViewHolder holder, int select_item) {

        String format = "image";
        String caption = "";
        String desc = "";

        ParagraphBean bean = new ParagraphBean();

        if (bean == null) {

            return;
        }

        // Only MoreArticle_Number gets a caption and stat; any other selector leaves both empty.
        if (select_item == MoreArticle_Number) {

            caption = "复习口语句子";

            bean.setStat("oral-review");

        } else {

            caption = "";

            bean.setStat("");

        }

        ParagraphIndexItemView item_view_with_one = holder.index_block_view;

        if (item_view_with_one == null) {

            return;
        }


        bean.setType(format);
        bean.setText(caption);
        bean.setDesc(desc);
        // The gap flag, bean and source type are assigned before updateUI because updateUI draws
        // from them.
        item_view_with_one.is_need_gap = true;
        item_view_with_one.item_bean = bean;
        item_view_with_one.source_type = "";
        item_view_with_one.updateUI();

        // A click is forwarded only for selector 1, as "event-review-all-known", with the selector
        // value rather than a position; other selectors swallow the click.
        item_view_with_one.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String event_param, int pos) {

                if (viewListener != null) {

                    if (select_item == MoreArticle_Number) {

                        viewListener.onClickItem("event-review-all-known", "", select_item);

                    }

                }

            }

        });


    }


    /**
     * Labels a single index item for selector 2 (card learning) or 3 (fun video), with
     * descriptions from the owner-set text fields. Any other selector leaves caption and
     * description empty.
     */
    private void bindIndexBlockOld(MyViewHolder holder, int select_item) {

        String caption = "";
        String desc = "";

        if (select_item == 2) {

            caption = "左滑右滑学句子";
            desc = SPStringUtil.checkNull(text_unknown_bycard);

        } else if (select_item == 3) {

            caption = "有趣视频学句子";
            desc = SPStringUtil.checkNull(text_unknown_byfunvideo);

        }

        ParagraphIndexItemView item_view_with_one = holder.item_view_with_one;


        if (item_view_with_one == null) {

            return;
        }

        ParagraphBean bean = new ParagraphBean();

        bean.setType("image");
        bean.setText(caption);
        bean.setDesc(desc);
        bean.setStat("");

        bean.setImageurl("");
        bean.setImageid("");

        item_view_with_one.item_bean = bean;
        item_view_with_one.source_type = "";

        // onIsSelected always answers false, so this item never draws as selected. On click,
        // selector 2 sends the fun-picture event and every other value the fun-video event.
        item_view_with_one.setOnMyListener(new ParagraphIndexItemView.onMyListener() {

            @Override
            public boolean onIsSelected() {
                return false;
            }

            @Override
            public void onClickItem() {

                if (viewListener != null) {

                    if (select_item == 2) {

                        viewListener.onClickItem("event-learn-oral-by-funpic", "", select_item);

                    } else {

                        viewListener.onClickItem("event-learn-oral-by-funvideo", "", select_item);

                    }

                    // The list is refreshed after forwarding, and only when a listener exists.
                    notifyDataSetChanged();

                }

            }

        });

        // Here updateUI runs after the listeners are attached, whereas bindIndexBlock draws first
        // and attaches afterwards.
        item_view_with_one.updateUI();


    }

    /**
     * For area number 1, fills two buttons with the current level inside their labels and the
     * owner-set counts as descriptions, each mapped to its own event string. Other numbers keep
     * the area's existing fields.
     */
    private void bindNavigationeButtonArea(MyViewHolder holder, int number) {

        String level = MiddleHomeView.analyzeOralLevelBySentence();
        level = SPStringUtil.checkNull(level);

        if (number == 1) {

            holder.navigation_button_area.text_1 = "左滑右滑学习" + level + "句子";
            holder.navigation_button_area.text_2 = "有趣视频学习" + level + "句子";
            holder.navigation_button_area.desc_1 = SPStringUtil.checkNull(text_unknown_bycard);
            holder.navigation_button_area.desc_2 = SPStringUtil.checkNull(text_unknown_byfunvideo);
            holder.navigation_button_area.format_1 = "";
            holder.navigation_button_area.format_2 = "";
            holder.navigation_button_area.event_1 = "event-learn-oral-by-funpic";
            holder.navigation_button_area.event_2 = "event-learn-oral-by-funvideo";

        }

        // Button count is set to 2 whatever the area number, before updateUI draws the area.
        holder.navigation_button_area.button_count = 2;

        holder.navigation_button_area.updateUI();

        // Forwards the area's event, parameter and number unchanged, so the area view decides
        // which event string is sent.
        holder.navigation_button_area.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String event_param, int number) {

                if (viewListener != null) {

                    viewListener.onClickItem(event, event_param, number);

                }

            }

        });

    }


    /**
     * Remembers the last bound group view so its listener is attached once per view instance, and
     * so openGroupIndex, onPause and the refresh methods can reach it outside binding.
     */
    private OralLearnByGroupView my_learnbygroupview = null;

    /**
     * Gives the view the activity and asks it to redraw on every bind. The listener is attached
     * only when a different view instance arrives, e.g. after RecyclerView creates a new holder
     * for row 0.
     */
    private void bindLearnByGroup(MyViewHolder holder, int position) {

        if (holder == null || holder.learn_by_group_view == null) {

            return;
        }

        holder.learn_by_group_view.parent_activity = activity;
        holder.learn_by_group_view.triggerUpdateUI();

        // Comparing by reference avoids re-creating the listener on each scroll-back bind while
        // still covering a newly created holder.
        if (my_learnbygroupview != holder.learn_by_group_view) {

            my_learnbygroupview = holder.learn_by_group_view;
            holder.learn_by_group_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String event_param, int position) {

                    clickItemByLearnByGroupView(event, event_param, position);

                }

            });

        }


    }



    /**
     * Only two events matter. "event-chapter-singleclick" redraws the whole list so other rows
     * reflect the new chapter, and "event-hint-withtimer" is passed through to viewListener. Blank
     * or other events are ignored.
     */
    public void clickItemByLearnByGroupView(String event, String event_param, int position) {

        event = SPStringUtil.checkNull(event);

        if (!SPStringUtil.isEmpty(event)) {

            if (event.equals("event-chapter-singleclick")) {

                notifyDataSetChanged();

            } else if (event.equals("event-hint-withtimer")) {

                if (viewListener != null) {

                    viewListener.onClickItem(event, event_param, position);

                }

            }


        }


    }



    /**
     * The row is hidden and nothing else happens unless SettingEntity allows the video entrance.
     * Since holders are recycled, visibility is reset in both directions on every bind.
     */
    private void bindLearnByBasiclevel(MyViewHolder holder, int position) {

        if (holder == null || holder.rl_item == null) {

            return;
        }

        if (!SettingEntity.isShowVideoEntranceInKnowledgeDB()) {

            holder.rl_item.setVisibility(View.GONE);
            return;
        }


        // Needed because a recycled holder may have been hidden by an earlier bind that found the
        // entrance switched off.
        holder.rl_item.setVisibility(View.VISIBLE);

        String head_url = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(),
                "orallearning-wordbasic");

        head_url = SPStringUtil.checkNull(head_url).trim();

        // The configured URL is used when non-blank; otherwise the packaged file path, shared with
        // the zero-level row.
        String default_path = SPDataBase.configImageFilePathAndName("h1335p2.gw");

        default_path = SPStringUtil.isEmpty(head_url) ? default_path : head_url;

        int margin = (int) MyUtil.getResuolt().getDimension(R.dimen.dpMarginLeftRight);
        SPViewUtil.adjustImageViewSizeWithMargin(holder.iv_image, margin, 30, activity, true);


        SPViewUtil.loadImageSrcWithGIF(holder.iv_image, default_path, R.mipmap.image_default);

        holder.tv_caption.setText("基础口语");
        // Only the image is clickable; the caption and description arguments are null, so
        // bindListener skips them.
        bindListener(null, null, holder.iv_image, "event-learn-by-basiclevel");

    }

    /**
     * Same flow as the basic-level row, with its own image key, caption and click event.
     */
    private void bindLearnByZerolevel(MyViewHolder holder, int position) {

        if (holder == null || holder.rl_item == null) {

            return;
        }

        if (!SettingEntity.isShowVideoEntranceInKnowledgeDB()) {

            holder.rl_item.setVisibility(View.GONE);
            return;
        }


        holder.rl_item.setVisibility(View.VISIBLE);

        String head_url = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(),
                "orallearning-wordzero");
        head_url = SPStringUtil.checkNull(head_url).trim();

        String default_path = SPDataBase.configImageFilePathAndName("h1335p2.gw");

        default_path = SPStringUtil.isEmpty(head_url) ? default_path : head_url;

        int margin = (int) MyUtil.getResuolt().getDimension(R.dimen.dpMarginLeftRight);
        SPViewUtil.adjustImageViewSizeWithMargin(holder.iv_image, margin, 30, activity, true);

        SPViewUtil.loadImageSrcWithGIF(holder.iv_image, default_path, R.mipmap.image_default);
        holder.tv_caption.setText("入门口语");


        bindListener(null, null, holder.iv_image, "event-learn-by-zerolevel");

    }

    /**
     * Each non-null view gets the same click behaviour: event_name is sent as both event and
     * parameter with position 0. Null views are skipped, so callers can wire just the parts their
     * layout has.
     */
    private void bindListener(TextView tv_caption, TextView tv_desc, ImageView iv_picture, final String event_name) {

        if (tv_caption != null) {

            tv_caption.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    try {

                        if (viewListener != null) {

                            viewListener.onClickItem(event_name, event_name, 0);

                        }

                    } catch (Exception e) {

                        LogUtil.printError(e);

                    }

                }

            });

        }

        if (tv_desc != null) {

            tv_desc.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    try {

                        if (viewListener != null) {

                            viewListener.onClickItem(event_name, event_name, 0);

                        }

                    } catch (Exception e) {

                        LogUtil.printError(e);

                    }

                }

            });

        }

        if (iv_picture != null) {

            iv_picture.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    try {

                        if (viewListener != null) {

                            viewListener.onClickItem(event_name, event_name, 0);

                        }

                    } catch (Exception e) {

                        LogUtil.printError(e);

                    }

                }

            });

        }

    }

    /**
     * The activity is set first so that it is in place when triggerUpdateUI redraws the view.
     * Unlike the group view, no listener is attached here.
     */
    private void bindLearnByOneOne(MyViewHolder holder, int position) {

        if (holder == null || holder.learn_by_oneone_view == null) {

            return;
        }

        holder.learn_by_oneone_view.parent_activity = activity;
        holder.learn_by_oneone_view.triggerUpdateUI();

    }

    /**
     * Fills a group-learning card from owner-set fields. The check icon shows only when
     * is_section_done is true. Clicks emit "event-section-singleclick" for the text,
     * "event-action-singleclick" for the action area and "event-index-singleclick" for the more
     * area, each with the adapter position.
     */
    private void bindLearnByGroupWithOverlap(MyViewHolder holder, int position) {

        if (holder == null || holder.tv_more == null) {

            return;
        }

        String caption_1 = text_sentence_bysection;
        holder.tv_text.setText(caption_1);
        holder.tv_text.setGravity(Gravity.LEFT);

        holder.tv_caption.setText("一组一组学句子 " + desc_sentence_bysection + "待学习");
        String desc = "说明：" + desc_sentence_bysection;

        // Visibility is set in both branches so a recycled holder never keeps the icon from a
        // finished section.
        if (is_section_done) {

            holder.rl_icon.setVisibility(View.VISIBLE);

        } else {

            holder.rl_icon.setVisibility(View.GONE);
        }

        holder.tv_action.setText("已学完，下一组");

        String default_path;
        if (SettingEntity.isBoyByFavoritePeople()) {

            String head_url = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "orallearning-oralgroup-boy");
            head_url = SPStringUtil.checkNull(head_url).trim();
            default_path = SPDataBase.configImageFilePathAndName("h1330.gw");
            default_path = SPStringUtil.isEmpty(head_url) ? default_path : head_url;

        } else {

            String head_url = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "orallearning-oralgroup-girl");
            head_url = SPStringUtil.checkNull(head_url).trim();
            default_path = SPDataBase.configImageFilePathAndName("h1330.gw");
            default_path = SPStringUtil.isEmpty(head_url) ? default_path : head_url;

        }

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, default_path, R.mipmap.image_default);

        holder.tv_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {

                    if (viewListener != null) {

                        viewListener.onClickItem("event-section-singleclick", "", position);

                    }

                } catch (Exception e) {

                    LogUtil.printError(e);
                }

            }

        });

        // The description gets a click listener that does nothing, so a tap on it triggers none of
        // the card's events.
        holder.tv_desc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }

        });

        holder.rl_action.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {

                    if (viewListener != null) {

                        viewListener.onClickItem("event-action-singleclick", "", position);

                    }

                } catch (Exception e) {

                    LogUtil.printError(e);
                }

            }

        });

        holder.rl_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {

                    if (viewListener != null) {

                        viewListener.onClickItem("event-index-singleclick", "", position);

                    }

                } catch (Exception e) {

                    LogUtil.printError(e);
                }

            }

        });
    }

    /**
     * Sets up to five chapter line views, each with the same layout list and current key and with
     * row numbers 0 to 4. Views missing from the layout are skipped.
     */
    private void bindLearnByBookIndex(MyViewHolder holder, int position) {

        if (holder == null || holder.tv_caption == null) {

            return;
        }

        holder.tv_caption.setText("一组一组学句子 微场景库");

        // chapter_layout_seq tells each line view which row of the shared layout list to show; the
        // five calls differ only in that number.
        if (holder.chapter_line_view1 != null) {

            holder.chapter_line_view1.parent_activity = activity;
            holder.chapter_line_view1.chapter_layout_list = chapter_layout_list;
            holder.chapter_line_view1.chapter_layout_seq = 0;
            holder.chapter_line_view1.chapter_key_selected = chapter_key_selected;
            holder.chapter_line_view1.updateUI();

        }

        if (holder.chapter_line_view2 != null) {

            holder.chapter_line_view2.parent_activity = activity;
            holder.chapter_line_view2.chapter_layout_list = chapter_layout_list;
            holder.chapter_line_view2.chapter_layout_seq = 1;
            holder.chapter_line_view2.chapter_key_selected = chapter_key_selected;
            holder.chapter_line_view2.updateUI();

        }

        if (holder.chapter_line_view3 != null) {

            holder.chapter_line_view3.parent_activity = activity;
            holder.chapter_line_view3.chapter_layout_list = chapter_layout_list;
            holder.chapter_line_view3.chapter_layout_seq = 2;
            holder.chapter_line_view3.chapter_key_selected = chapter_key_selected;
            holder.chapter_line_view3.updateUI();

        }

        if (holder.chapter_line_view4 != null) {

            holder.chapter_line_view4.parent_activity = activity;
            holder.chapter_line_view4.chapter_layout_list = chapter_layout_list;
            holder.chapter_line_view4.chapter_layout_seq = 3;
            holder.chapter_line_view4.chapter_key_selected = chapter_key_selected;
            holder.chapter_line_view4.updateUI();

        }

        if (holder.chapter_line_view5 != null) {

            holder.chapter_line_view5.parent_activity = activity;
            holder.chapter_line_view5.chapter_layout_list = chapter_layout_list;
            holder.chapter_line_view5.chapter_layout_seq = 4;
            holder.chapter_line_view5.chapter_key_selected = chapter_key_selected;
            holder.chapter_line_view5.updateUI();

        }


        // tv_more is used without a null check, unlike the line views, so the bookindex layout is
        // expected to contain it.
        SPViewUtil.underlineTextView(holder.tv_more, true);

        holder.tv_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {

                    if (viewListener != null) {

                        viewListener.onClickItem("event-index-singleclick", "", position);

                    }

                } catch (Exception e) {

                    LogUtil.printError(e);
                }

            }

        });


    }

    /**
     * Two fresh beans fill the two-item view in two-line mode. Clicks go through
     * clickItemByLearnByFun, which sends the fun-video event for either half.
     */
    private void bindLearnByFunItemWithTwo(MyViewHolder holder, int position) {

        if (holder == null) {

            return;
        }

        ParagraphIndexTwoItemView itemView = holder.item_view_with_two;

        if (itemView == null) {

            return;

        }

        ParagraphBean bean_1 = new ParagraphBean();
        ParagraphBean bean_2 = new ParagraphBean();

        if (bean_1 == null || bean_2 == null) {

            return;
        }


        bean_1.setType("image");
        bean_1.setText("有趣视频学单词");
        bean_1.setDesc("");

        bean_1.setStat("");
        bean_1.setImageurl("");
        bean_1.setImageid("");

        itemView.item1_bean = bean_1;


        bean_2.setType("image");
        bean_2.setText("听讲解学单词");
        bean_2.setDesc("");

        bean_2.setStat("");
        bean_2.setImageurl("");
        bean_2.setImageid("");

        itemView.item2_bean = bean_2;

        itemView.is_oneline = false;
        itemView.updateUI();

        itemView.setOnMyViewListener(new SPListenerHolder.onViewListener() {

            @Override
            public void onClickItem(String event, String event_param, int position) {


                clickItemByLearnByFun(event, event_param, position);


            }

        });


    }

    /**
     * Both "event-1-singleclick" and "event-2-singleclick" become "event-learn-oral-by-funvideo",
     * keeping the original parameter and position; any other event is dropped.
     */
    public void clickItemByLearnByFun(String event, String event_param, int position) {

        event = SPStringUtil.checkNull(event);

        if (!SPStringUtil.isEmpty(event)) {

            if (event.equals("event-1-singleclick")) {

                if (viewListener != null) {

                    viewListener.onClickItem("event-learn-oral-by-funvideo", event_param, position);

                }

            } else if (event.equals("event-2-singleclick")) {

                if (viewListener != null) {

                    viewListener.onClickItem("event-learn-oral-by-funvideo", event_param, position);

                }

            }


        }


    }

    /**
     * Builds the single-item bean with the configured URL, which may be blank, as image URL and
     * the local file as image id, leaving the index view to choose between them. Selection state
     * is kept in item_selected.
     */
    private void bindLearnByFunWithOneItem(MyViewHolder holder, int position) {

        if (holder == null) {

            return;
        }

        String head_url;
        String default_path;

        if (SettingEntity.isBoyByFavoritePeople()) {

            head_url = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "orallearning-learnbyfun-boy");
            head_url = SPStringUtil.checkNull(head_url).trim();
            default_path = SPDataBase.configImageFilePathAndName("h1330.gw");

        } else {

            head_url = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "orallearning-learnbyfun-girl");
            head_url = SPStringUtil.checkNull(head_url).trim();
            default_path = SPDataBase.configImageFilePathAndName("h1330.gw");

        }

        ParagraphIndexItemView itemView = holder.item_view_with_one;

        if (itemView == null) {

            return;

        }

        ParagraphBean bean = new ParagraphBean();

        bean.setType("image");
        bean.setText("有趣视频学句子");
        bean.setDesc("通过有趣的影视片段、生活视频，学习口语句子");
        bean.setStat("");
        bean.setImageurl(head_url);
        bean.setImageid(default_path);

        itemView.item_bean = bean;
        itemView.source_type = "";

        itemView.updateUI();

        itemView.setOnMyViewListener(new SPListenerHolder.onViewListener() {

            @Override
            public void onClickItem(String event, String event_param, int pos) {


                // Records this row's adapter position as selected before forwarding, so
                // onIsSelected on the next redraw marks only the most recently clicked row. The
                // forwarded position is the item view's own pos.
                item_selected = position;
                if (viewListener != null) {

                    viewListener.onClickItem("event-learn-oral-by-funvideo", event_param, pos);

                }

            }

        });

        itemView.setOnMyListener(new ParagraphIndexItemView.onMyListener() {

            @Override
            public boolean onIsSelected() {
                // item_selected starts at -1, so no row counts as selected until one is clicked.
                return item_selected == position;
            }

            @Override
            public void onClickItem() {


            }

        });

    }

    /**
     * Resolves the image the same way as the other rows, sizes it with the left-right margin and
     * shows the caption area while hiding the options. Only the image is clickable and reports the
     * adapter position.
     */
    private void bindLearnByFunWithOnePicWithOneLineDesc(MyViewHolder holder, int position) {

        String head_url;
        String default_path;

        if (SettingEntity.isBoyByFavoritePeople()) {

            head_url = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(),
                    "orallearning-oralfunny-boy");
            head_url = SPStringUtil.checkNull(head_url).trim();
            default_path = SPDataBase.configImageFilePathAndName("h1320.gw");

        } else {

            head_url = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(),
                    "orallearning-oralfunny-girl");
            head_url = SPStringUtil.checkNull(head_url).trim();
            default_path = SPDataBase.configImageFilePathAndName("h1320.gw");

        }

        default_path = SPStringUtil.isEmpty(head_url) ? default_path : head_url;

        int margin = (int) MyUtil.getResuolt().getDimension(R.dimen.dpMarginLeftRight);
        SPViewUtil.adjustImageViewSizeWithMargin(holder.iv_image, margin, 39, activity, true);

        SPViewUtil.loadImageSrcWithGIF(holder.iv_image, default_path, R.mipmap.image_default);

        holder.tv_caption.setText("有趣视频学句子");

        // Visibility is set both ways because the same layout can carry either the caption or the
        // option area.
        holder.rl_caption.setVisibility(View.VISIBLE);
        holder.rl_option.setVisibility(View.GONE);

        holder.iv_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {

                    if (viewListener != null) {

                        viewListener.onClickItem("event-learn-oral-by-funvideo", "", position);

                    }

                } catch (Exception e) {

                    LogUtil.printError(e);

                }


            }

        });


    }

    /**
     * Same image resolution as the one-line variant but drawn as a background on iv_1. The caption
     * appends the owner-set fun-video count. Title, description and image all send the fun-video
     * event with the adapter position.
     */
    private void bindLearnByFunWithOnePicWithTwoLineDesc(MyViewHolder holder, int position) {

        String head_url;
        String default_path;

        if (SettingEntity.isBoyByFavoritePeople()) {

            head_url = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "orallearning-oralfunny-boy");
            head_url = SPStringUtil.checkNull(head_url).trim();
            default_path = SPDataBase.configImageFilePathAndName("h1320.gw");

        } else {

            head_url = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "orallearning-oralfunny-girl");
            head_url = SPStringUtil.checkNull(head_url).trim();
            default_path = SPDataBase.configImageFilePathAndName("h1320.gw");

        }

        default_path = SPStringUtil.isEmpty(head_url) ? default_path : head_url;


        int margin = (int) MyUtil.getResuolt().getDimension(R.dimen.dpMarginLeftRight);
        SPViewUtil.adjustImageViewSizeWithMargin(holder.iv_1, margin, activity, true);

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, default_path, R.mipmap.image_default);

        String level = MiddleHomeView.analyzeOralLevelBySentence();
        level = SPStringUtil.checkNull(level);
        // text_unknown_byfunvideo is appended without checkNull; a null value would show as the
        // text "null".
        holder.tv_caption.setText("有趣视频学句子" + " " + text_unknown_byfunvideo);
        holder.tv_desc.setText("慢慢来/真是戏精/算了吧/别自作多情/分手吧/振作起来");

        myBindEventByTextView(viewListener, holder.tv_1, "event-learn-oral-by-funvideo", "", position);
        myBindEventByTextView(viewListener, holder.tv_desc_1, "event-learn-oral-by-funvideo", "", position);
        myBindEventByImageView(viewListener, holder.iv_1, "event-learn-oral-by-funvideo", "", position);

    }

    /**
     * Public so the owner can bind this row directly. It sets the image and two texts but attaches
     * no click listeners.
     */
    public void bindLearnByBasic(MyViewHolder holder, int position) {

        String head_url;
        String default_path;

        if (SettingEntity.isBoyByFavoritePeople()) {

            head_url = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "orallearning-oralbasic-boy");
            head_url = SPStringUtil.checkNull(head_url).trim();
            default_path = SPDataBase.configImageFilePathAndName("h1236.gw");

        } else {

            head_url = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "orallearning-oralbasic-girl");
            head_url = SPStringUtil.checkNull(head_url).trim();
            default_path = SPDataBase.configImageFilePathAndName("h1236.gw");

        }

        default_path = SPStringUtil.isEmpty(head_url) ? default_path : head_url;

        int margin = (int) MyUtil.getResuolt().getDimension(R.dimen.dpMarginLeftRight);
        SPViewUtil.adjustImageViewSizeWithMargin(holder.iv_1, margin, activity, true);

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, default_path, R.mipmap.image_default);


        holder.tv_caption.setText("初级口语");
        holder.tv_desc.setText("衣服穿上、衣服脱了、吃饱了吗、再吃一点、别闹了 ...");


    }

    /**
     * Two side-by-side entries with fixed cartoon images. The first is fun video and the second
     * fun pictures; their descriptions come from the owner-set counts and their hint lines are
     * hidden.
     */
    private void bindLearnByFunWithTwoImage(MyViewHolder holder, int position) {

        String head_url;
        String default_path;
        String head_url_2;
        String default_path_2;

        if (SettingEntity.isBoyByFavoritePeople()) {

            head_url = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-story-boy");
            head_url = SPStringUtil.checkNull(head_url).trim();
            default_path = SPDataBase.configImageFilePathAndName("h1231b.gw");

            head_url_2 = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-root-boy");
            head_url_2 = SPStringUtil.checkNull(head_url_2).trim();
            default_path_2 = SPDataBase.configImageFilePathAndName("h1232b.gw");

        } else {

            head_url = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-story-girl");
            head_url = SPStringUtil.checkNull(head_url).trim();
            default_path = SPDataBase.configImageFilePathAndName("h1231a.gw");

            head_url_2 = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-root-girl");
            head_url_2 = SPStringUtil.checkNull(head_url_2).trim();
            default_path_2 = SPDataBase.configImageFilePathAndName("h1232a.gw");

        }

        default_path = SPStringUtil.isEmpty(head_url) ? default_path : head_url;

        default_path_2 = SPStringUtil.isEmpty(head_url_2) ? default_path_2 : head_url_2;

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, "", R.mipmap.animal_cartoon1_elephant);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, "", R.mipmap.animal_cartoon1_pig);

        String level = MiddleHomeView.analyzeOralLevelBySentence();
        level = SPStringUtil.checkNull(level);
        holder.tv_2.setText("有趣图片学句子");
        holder.tv_desc_2.setText(SPStringUtil.checkNull(text_unknown_bycard));
        holder.tv_hint_2.setVisibility(View.GONE);

        holder.tv_1.setText("有趣视频学句子");
        holder.tv_desc_1.setText(SPStringUtil.checkNull(text_unknown_byfunvideo));
        holder.tv_hint_1.setVisibility(View.GONE);

        // Each entry wires title, description and image to one event, so a tap anywhere on an
        // entry sends the same event with the adapter position.
        myBindEventByTextView(viewListener, holder.tv_1, "event-learn-oral-by-funvideo", "", position);
        myBindEventByTextView(viewListener, holder.tv_desc_1, "event-learn-oral-by-funvideo", "", position);
        myBindEventByImageView(viewListener, holder.iv_1, "event-learn-oral-by-funvideo", "", position);

        myBindEventByTextView(viewListener, holder.tv_2, "event-learn-oral-by-funpic", "", position);
        myBindEventByTextView(viewListener, holder.tv_desc_2, "event-learn-oral-by-funpic", "", position);
        myBindEventByImageView(viewListener, holder.iv_2, "event-learn-oral-by-funpic", "", position);

    }

    /**
     * Fills the index-image view with a fixed bean that uses the packaged file as image id. Only
     * the item's "event-item-singleclick" is turned into the fun-video event with this row's
     * adapter position.
     */
    private void bindLearnByFunWithIndexImage(MyViewHolder holder, int position) {


        if (holder == null || holder.item_index_image == null) {

            return;
        }

        ParagraphIndexImageItemView itemView = holder.item_index_image;

        String default_path = SPDataBase.configImageFilePathAndName("h1343.gw");

        ParagraphBean bean = new ParagraphBean();

        if (bean == null) {
            return;
        }

        bean.setType("image");
        bean.setText("影视片段学句子");
        bean.setDesc("有趣的影视视频、生活视频 ...");
        bean.setStat("");
        bean.setImageurl("");
        bean.setImageid(default_path);

        itemView.item_bean = bean;
        itemView.updateUI();

        itemView.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String event_param, int pos) {

                event = SPStringUtil.checkNull(event);

                // The event is normalized first so equals never runs on null; other events from
                // the item view are ignored.
                if (event.equals("event-item-singleclick")) {

                    if (viewListener != null) {

                        viewListener.onClickItem("event-learn-oral-by-funvideo", "", position);

                    }

                }

            }

        });

    }

    /**
     * Same pattern as the fun-video index image, translating the item click into
     * "event-review-all-part".
     */
    private void bindReviewByFunWithIndexImage(MyViewHolder holder, int position) {

        if (holder == null || holder.item_index_image == null) {

            return;
        }

        ParagraphIndexImageItemView itemView = holder.item_index_image;

        String default_path = SPDataBase.configImageFilePathAndName("h1348.gw");

        ParagraphBean bean = new ParagraphBean();

        if (bean == null) {

            return;
        }

        bean.setType("image");
        bean.setText("复习句子");
        bean.setDesc("不会、模糊、已会、简单");
        bean.setStat("");
        bean.setImageurl("");
        bean.setImageid(default_path);

        itemView.item_bean = bean;
        itemView.updateUI();

        itemView.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String event_param, int pos) {

                event = SPStringUtil.checkNull(event);
                if (event.equals("event-item-singleclick")) {

                    if (viewListener != null) {

                        viewListener.onClickItem("event-review-all-part", "", position);

                    }

                }

            }

        });

    }

    /**
     * Builds the test entry on the shared index-image layout; its item click becomes "event-test"
     * with the adapter position.
     */
    private void bindTestItemByIndexImage(MyViewHolder holder, int position) {

        if (holder == null || holder.item_index_image == null) {

            return;
        }

        ParagraphIndexImageItemView itemView = holder.item_index_image;

        String default_path = SPDataBase.configImageFilePathAndName("h1335p1.gw");

        ParagraphBean bean = new ParagraphBean();

        if (bean == null) {

            return;
        }

        bean.setType("image");
        bean.setText("测测口语知识");
        bean.setDesc("一问一答");
        bean.setStat("");
        bean.setImageurl("");
        bean.setImageid(default_path);

        itemView.item_bean = bean;
        itemView.updateUI();

        itemView.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String event_param, int pos) {

                event = SPStringUtil.checkNull(event);
                if (event.equals("event-item-singleclick")) {

                    if (viewListener != null) {

                        viewListener.onClickItem("event-test", "", position);

                    }

                }

            }

        });

    }

    /**
     * Two-item variant pairing review and test. Clicks are routed through clickItemByReview.
     */
    private void bindReviewItemWithTwo(MyViewHolder holder, int position) {

        if (holder == null) {

            return;
        }

        ParagraphIndexTwoItemView itemView = holder.item_view_with_two;

        if (itemView == null) {

            return;

        }

        ParagraphBean bean_1 = new ParagraphBean();
        ParagraphBean bean_2 = new ParagraphBean();

        if (bean_1 == null || bean_2 == null) {

            return;
        }


        bean_1.setType("image");
        bean_1.setText("复习口语句子");
        bean_1.setDesc("");

        bean_1.setStat("");
        bean_1.setImageurl("");
        bean_1.setImageid("");

        itemView.item1_bean = bean_1;


        bean_2.setType("image");
        bean_2.setText("测测口语知识");
        bean_2.setDesc("");

        bean_2.setStat("");
        bean_2.setImageurl("");
        bean_2.setImageid("");

        itemView.item2_bean = bean_2;

        itemView.is_oneline = false;
        itemView.updateUI();

        itemView.setOnMyViewListener(new SPListenerHolder.onViewListener() {

            @Override
            public void onClickItem(String event, String event_param, int position) {

                clickItemByReview(event, event_param, position);

            }

        });


    }


    /**
     * "event-1-singleclick" maps to partial review and "event-2-singleclick" to the test; the
     * parameter and position pass through, and other events are ignored.
     */
    public void clickItemByReview(String event, String event_param, int position) {

        event = SPStringUtil.checkNull(event);

        if (!SPStringUtil.isEmpty(event)) {

            if (event.equals("event-1-singleclick")) {

                if (viewListener != null) {

                    viewListener.onClickItem("event-review-all-part", event_param, position);

                }

            } else if (event.equals("event-2-singleclick")) {

                if (viewListener != null) {

                    viewListener.onClickItem("event-test", event_param, position);

                }

            }


        }


    }

    /**
     * Shows the number of reviewable groups with a fixed book icon. A tap on the whole row sends
     * "event-review-oral-by-section".
     */
    private void bindReviewBySectionViewHolderByList(MyViewHolder holder, int position) {

        if (holder == null) {

            return;
        }

        holder.tv_caption.setText("复习已学完的句子组");
        // Zero and negative counts both display as 0, e.g. -1 shows "0组" while 5 shows "5组".
        if (section_number_review <= 0) {

            holder.tv_desc.setText(SPStringUtil.checkNull("0组"));

        } else {

            holder.tv_desc.setText(SPStringUtil.checkNull(section_number_review + "组"));

        }

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, "", R.mipmap.book_small_yellow);

        myBindEventByRelativeLayout(viewListener, holder.rl_item, "event-review-oral-by-section", "", position);

    }

    /**
     * The three review rows share one visibility rule from isShowReviewArea, so a row can show a
     * zero count. For example, focus 0 and part 3 still show the focus row with "0句". When every
     * count is 0 the rows are hidden.
     */
    private void bindReviewByFocus(MyViewHolder holder, int position) {

        if (holder == null) {

            return;
        }

        if (isShowReviewArea()) {

            holder.rl_item.setVisibility(View.VISIBLE);

            holder.tv_caption.setText("复习较难掌握的句子");
            holder.tv_desc.setText(focus_number + "句");

            SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, "", R.mipmap.focus_star);

            myBindEventByRelativeLayout(viewListener, holder.rl_item, "event-review-all-focus", "", position);

        } else {

            holder.rl_item.setVisibility(View.GONE);
        }
    }

    private void bindReviewByPart(MyViewHolder holder, int position) {

        if (holder == null) {

            return;
        }

        if (isShowReviewArea()) {

            holder.rl_item.setVisibility(View.VISIBLE);

            holder.tv_caption.setText("复习部分掌握的句子");
            holder.tv_desc.setText(part_number + "句");

            SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, "", R.mipmap.part_star);

            myBindEventByRelativeLayout(viewListener, holder.rl_item, "event-review-all-part", "", position);

        } else {

            holder.rl_item.setVisibility(View.GONE);
        }


    }

    private void bindReviewBySimple(MyViewHolder holder, int position) {

        if (holder == null) {

            return;
        }

        if (isShowReviewArea()) {

            holder.rl_item.setVisibility(View.VISIBLE);

            holder.tv_caption.setText("复习完全掌握的句子");
            holder.tv_desc.setText(simple_number + "句");

            SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, "", R.mipmap.simple_star);

            myBindEventByRelativeLayout(viewListener, holder.rl_item, "event-review-all-simple", "", position);


        } else {

            holder.rl_item.setVisibility(View.GONE);
        }

    }

    /**
     * True when any of the three counts is positive; the owner must set the counts before
     * notifying for the rows to update.
     */
    private boolean isShowReviewArea() {

        return focus_number > 0 || part_number > 0 || simple_number > 0;
    }

    /**
     * Public static helper shared with other screens. The listener and event values are captured
     * as finals when the click handler is created, so later changes to the caller's fields do not
     * affect it; a null view is skipped.
     */
    public static void myBindEventByTextView(final SPListenerHolder.onViewListener myViewlistener, TextView tv_name
            , final String event, final String event_param, final int event_item_id) {

        if (null == tv_name) {

            return;
        }

        tv_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {

                    if (myViewlistener != null) {

                        myViewlistener.onClickItem(event, event_param, event_item_id);

                    }

                } catch (Exception e) {

                    LogUtil.printError(e);

                }

            }

        });

    }

    /**
     * Same capture rule as the text-view helper; the whole layout acts as the tap target.
     */
    public static void myBindEventByRelativeLayout(final SPListenerHolder.onViewListener myViewListener, RelativeLayout view
            , final String event, final String event_param, final int event_item_id) {

        if (null == view) {

            return;
        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {

                    if (myViewListener != null) {

                        myViewListener.onClickItem(event, event_param, event_item_id);

                    }

                } catch (Exception e) {

                    LogUtil.printError(e);

                }

            }

        });

    }

    /**
     * Image-view counterpart of the two helpers above; exceptions thrown by the listener are
     * logged, not rethrown.
     */
    public static void myBindEventByImageView(final SPListenerHolder.onViewListener myViewListener, ImageView view
            , final String event, final String event_param, final int event_item_id) {

        if (null == view) {

            return;
        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {

                    if (myViewListener != null) {

                        myViewListener.onClickItem(event, event_param, event_item_id);

                    }

                } catch (Exception e) {

                    LogUtil.printError(e);

                }

            }

        });

    }


    /**
     * Indexes chapter_layout_list with position as given, so callers pass a list index rather than
     * an adapter position. A blank entry returns before any text is set.
     */
    private void bindModuleViewHolder(MyViewHolder holder, int position) {

        String text = chapter_layout_list.get(position);
        text = SPStringUtil.checkNull(text);
        if (SPStringUtil.isEmpty(text)) {

            return;

        }

        holder.tv_text.setText(text.trim());

    }


    /**
     * Fills the paragraph bean at this index in place from the layout list, three chapters per
     * row, and lets ChapterViewHolder draw it. The bean is null when the index is outside
     * chapter_paragraph_list, which chapterInit sizes to the layout list.
     */
    private void bindChapterButtonViewHolder(ChapterViewHolder holder, int position) {

        ParagraphBean bean_1 = null;
        ParagraphBean bean_2 = null;

        if (MyUtil.isValidListAndSeq(chapter_paragraph_list, position)) {

            bean_1 = chapter_paragraph_list.get(position);
            BookChapterAdapter.analyzeParagraphBeanBy3(chapter_layout_list, position, bean_1);

        }

        // The highlighted chapter comes from chapter_id_selected and the image size from
        // picture_mode, so both must be current before binding.
        ChapterViewHolder.bindChapterButtonAreaHolderBy3(activity, SettingEntity.loadSubject(), holder, bean_1, chapter_id_selected, null, picture_mode, false);

        holder.tv_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                if (viewListener != null) {

                    viewListener.onClickItem("event-subject-list-item1-singleclick", "", position);

                }

            }

        });

        holder.tv_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                if (viewListener != null) {

                    viewListener.onClickItem("event-subject-list-item2-singleclick", "", position);

                }

            }

        });


        holder.tv_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                if (viewListener != null) {

                    viewListener.onClickItem("event-subject-list-item3-singleclick", "", position);

                }

            }

        });

    }

    /**
     * Single-chapter variant. Left title, left description and left image all send item1; right
     * title, right image and right description all send item2; each carries this index.
     */
    private void bindChapterViewHolder(ChapterViewHolder holder, int position) {

        ParagraphBean bean = null;

        if (MyUtil.isValidListAndSeq(chapter_paragraph_list, position)) {

            bean = chapter_paragraph_list.get(position);
            BookChapterAdapter.analyzeParagraphBean(chapter_layout_list, position, bean);

        }


        ChapterViewHolder.bindSubjectItemHolder(activity, SettingEntity.loadSubject(), holder, bean, chapter_id_selected, picture_mode, false);

        holder.tv_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                if (viewListener != null) {

                    viewListener.onClickItem("event-subject-list-item1-singleclick", "", position);

                }

            }

        });

        holder.tv_desc_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                if (viewListener != null) {

                    viewListener.onClickItem("event-subject-list-item1-singleclick", "", position);

                }

            }

        });

        holder.iv_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                if (viewListener != null) {

                    viewListener.onClickItem("event-subject-list-item1-singleclick", "", position);

                }

            }

        });

        holder.tv_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                if (viewListener != null) {

                    viewListener.onClickItem("event-subject-list-item2-singleclick", "", position);

                }

            }

        });

        holder.iv_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                if (viewListener != null) {

                    viewListener.onClickItem("event-subject-list-item2-singleclick", "", position);

                }

            }

        });

        holder.tv_desc_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                if (viewListener != null) {

                    viewListener.onClickItem("event-subject-list-item2-singleclick", "", position);

                }

            }

        });

    }


    // 更多文章
    private void bindMoreArticleItemViewHolder(MyViewHolder holder, int position) {

        // Shows the "more knowledge" link only when profile_list has rows, so the header never
        // points to an empty list. A tap sends "event-more" with the adapter position.
        if (holder == null || holder.tv_action == null || holder.rl_action == null) {


            return;
        }

        // Hidden instead of removed so the row count stays the same; visibility is set again below
        // because holders are recycled.
        if (profile_list == null || profile_list.size() == 0) {

            holder.rl_action.setVisibility(View.GONE);
            return;
        }

        holder.rl_action.setVisibility(View.VISIBLE);
        holder.tv_action.setText("打开更多口语家族的特色知识");
        SPViewUtil.underlineTextView(holder.tv_action, true);
        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (viewListener != null) {

                        viewListener.onClickItem("event-more", "", position);

                    }


                } catch (Exception e) {

                    LogUtil.printError(e);

                }
            }

        });

    }

    /**
     * Labels the caption as sentence review; a tap on the caption area sends
     * "event-review-all-part" with the adapter position.
     */
    private void bindSettingItemViewHolder(MyViewHolder holder, int position) {

        if (holder == null || holder.tv_caption == null || holder.rl_caption == null) {

            return;
        }

        holder.tv_caption.setText("复习口语句子");
        holder.rl_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    if (viewListener != null) {

                        viewListener.onClickItem("event-review-all-part", "", position);

                    }

                } catch (Exception e) {

                    LogUtil.printError(e);
                }

            }

        });

    }

    /**
     * Sets an underlined "all categories" label whose tap sends "event-subject-singleclick" with
     * position 0.
     */
    private void bindSettingTextViewHolder(MyViewHolder holder, int position) {


        if (holder.tv_subject == null || holder.tv_subject == null) {

            return;
        }

        holder.tv_subject.setText("全部分类");

        SPViewUtil.underlineTextView(holder.tv_subject, true);

        holder.tv_subject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                try {

                    if (viewListener != null) {

                        viewListener.onClickItem("event-subject-singleclick", "", 0);

                    }


                } catch (Exception e) {

                    LogUtil.printError(e);

                }


            }

        });


    }

    /**
     * The label offers the opposite of the current mode. An empty value or the small mode offers
     * big; any other value offers small.
     */
    private void bindSettingTextViewHolderByPicMode(MyViewHolder holder, int position) {

        picture_mode = SPStringUtil.checkNull(picture_mode);

        if (picture_mode.equals("") || picture_mode.equals("小图模式")) {

            holder.tv_text.setText("切换到 大图模式");

        } else {

            holder.tv_text.setText("切换到 小图模式");


        }

        SPViewUtil.underlineTextView(holder.tv_text, true);

        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Toggle rule: an empty mode and small both become big, and any other value
                // becomes small. For example, starting from "" one tap saves big and the next bind
                // labels the button "switch to small".
                picture_mode = SPStringUtil.checkNull(picture_mode);

                if (picture_mode.equals("")) {


                    picture_mode = "大图模式";


                } else {

                    if (picture_mode.equals("小图模式")) {

                        picture_mode = "大图模式";

                    } else {

                        picture_mode = "小图模式";


                    }

                }

                // Saved per subject before the refresh, so rows rebuilt by notifyDataSetChanged
                // and a later updateData see the new mode.
                SettingEntity.saveSettingItem(SettingEntity.settingKeyOfMapPictureSizeSetting(SettingEntity.loadSubject()), picture_mode);

                // After the refresh the listener receives "event-action-singleclick" with the new
                // mode as parameter and -1 as position.
                notifyDataSetChanged();

                if (viewListener != null) {

                    viewListener.onClickItem("event-action-singleclick", picture_mode, -1);

                }

            }

        });

    }

    /**
     * Shows up to three priority chapters plus an optional review entry. Each link is underlined,
     * coloured by whether it matches the last chosen chapter, and hidden when its caption is
     * empty. A null holder or any missing view returns before anything is set.
     */
    private void bindSetting2ItemViewHolder(MyViewHolder holder, int position) {

        if (holder == null || holder.tv_1 == null
                || holder.tv_2 == null|| holder.tv_3 == null
                || holder.tv_4 == null
                || holder.rl_1 == null || holder.rl_2 == null
                || holder.rl_3 == null || holder.rl_4 == null) {


            return;
        }

        // Keys and captions are two parallel strings split on "]]"; entry i of one pairs with
        // entry i of the other.
        String value = SettingEntity.loadKeyOfPriorityChapter(SettingEntity.loadSubject());
        String key_value = SettingEntity.loadCaptionOfPriorityChapter(SettingEntity.loadSubject());
        String split = "]]";


        // When no keys are stored, both strings are replaced with the three built-in choices, so
        // captions from settings are ignored in that case.
        if (SPStringUtil.isEmpty(value)) {

            value = "travel ]] school ]] job";
            key_value = "旅游度假 ]] 校园学习 ]] 职场工作";

        }

        String caption_1 = "";
        String caption_2 = "";
        String caption_3 = "";
        String caption_4;

        String chapter_1 = "";
        String chapter_2 = "";
        String chapter_3 = "";

        // Only the first three entries are used. A caption is filled only when the caption list is
        // long enough, so with two keys and two captions the third row stays empty and is hidden.
        List<String> list = SPStringUtil.stringToList(value, split);
        List<String> list_2 = SPStringUtil.stringToList(key_value, split);

        // If either list is null or empty, all three rows fall back to the fixed travel, school
        // and job choices.
        if (list != null && list.size() != 0 && list_2 != null && list_2.size() != 0) {

            if (list.size() > 0) {

                chapter_1 = SPStringUtil.checkNull(list.get(0));

                if (list_2.size() > 0) {

                    caption_1 = SPStringUtil.checkNull(list_2.get(0));

                }

            }

            if (list.size() > 1) {

                chapter_2 = SPStringUtil.checkNull(list.get(1));

                if (list_2.size() > 1) {

                    caption_2 = SPStringUtil.checkNull(list_2.get(1));

                }

            }

            if (list.size() > 2) {

                chapter_3 = SPStringUtil.checkNull(list.get(2));

                if (list_2.size() > 2) {

                    caption_3 = SPStringUtil.checkNull(list_2.get(2));

                }

            }

        } else {

            caption_3 = "职场工作";
            caption_2 = "校园学习";
            caption_1 = "旅游度假";
            chapter_3 = "job";
            chapter_2 = "school";
            chapter_1 = "travel";

        }

        // The fourth link, sentence review, appears only when the subject's sentence-mark flag is
        // on; otherwise its caption is empty and its row is hidden below.
        boolean is_show_sentence = SettingEntity.isSentenceMarkFlag(SettingEntity.loadSubject());
        if (is_show_sentence) {

            caption_4 = "复习句子" ;

        }else{

            caption_4 = "";

        }

        holder.tv_1.setText(caption_1);
        holder.tv_2.setText(caption_2);
        holder.tv_3.setText(caption_3);
        holder.tv_4.setText(caption_4);

        // Each row's visibility follows its caption and is set both ways because holders are
        // recycled.
        if (SPStringUtil.isEmpty(caption_1)) {

            holder.rl_1.setVisibility(View.GONE);

        } else {

            holder.rl_1.setVisibility(View.VISIBLE);

        }

        if (SPStringUtil.isEmpty(caption_2)) {

            holder.rl_2.setVisibility(View.GONE);

        } else {

            holder.rl_2.setVisibility(View.VISIBLE);

        }

        if (SPStringUtil.isEmpty(caption_3)) {

            holder.rl_3.setVisibility(View.GONE);

        } else {

            holder.rl_3.setVisibility(View.VISIBLE);

        }

        if (SPStringUtil.isEmpty(caption_4)) {

            holder.rl_4.setVisibility(View.GONE);

        } else {

            holder.rl_4.setVisibility(View.VISIBLE);

        }

        int color_selected = ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown);
        int color_normal = ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray);


        // Highlighting compares the saved last chapter with each key. An empty saved value
        // highlights the review link, and it also matches any chapter key left empty, though such
        // a row is hidden.
        String last_chapter = SettingEntity.loadLastChapterInSetting(SettingEntity.loadSubject());
        last_chapter = SPStringUtil.checkNull(last_chapter);

        if (last_chapter.equals(chapter_1)) {

            holder.tv_1.setTextColor(color_selected);

        } else {

            holder.tv_1.setTextColor(color_normal);
        }

        if (last_chapter.equals(chapter_2)) {

            holder.tv_2.setTextColor(color_selected);

        } else {

            holder.tv_2.setTextColor(color_normal);
        }

        if (last_chapter.equals(chapter_3)) {

            holder.tv_3.setTextColor(color_selected);

        } else {

            holder.tv_3.setTextColor(color_normal);
        }

        if (last_chapter.equals("")) {

            holder.tv_4.setTextColor(color_selected);

        } else {

            holder.tv_4.setTextColor(color_normal);
        }

        SPViewUtil.underlineTextView(holder.tv_1, true);
        SPViewUtil.underlineTextView(holder.tv_2, true);
        SPViewUtil.underlineTextView(holder.tv_3, true);
        SPViewUtil.underlineTextView(holder.tv_4, true);

        // The first three links store and open their chapter through clickChapterIndex; the fourth
        // is handled separately below.
        bindChapterPriorityEvent(holder.tv_1, chapter_1);
        bindChapterPriorityEvent(holder.tv_2, chapter_2);
        bindChapterPriorityEvent(holder.tv_3, chapter_3);

        // The review link goes to the listener as "event-review-all-part" with position 0, rather
        // than opening a chapter.
        holder.tv_4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                try {

                    if (viewListener != null) {

                        viewListener.onClickItem("event-review-all-part", "", 0);

                    }


                } catch (Exception e) {

                    LogUtil.printError(e);

                }


            }

        });


    }

    /**
     * Captures the chapter key at bind time, so each link keeps opening the key it was bound with
     * until the row is bound again.
     */
    private void bindChapterPriorityEvent(TextView tv_1, final String chapter_key) {

        if (tv_1 == null) {

            return;
        }

        tv_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clicked_view) {

                try {

                    clickChapterIndex(chapter_key);

                } catch (Exception e) {

                    LogUtil.printError(e);

                }

            }

        });

    }


    /**
     * Saves the key before opening so that, when the list is rebound, bindSetting2ItemViewHolder
     * highlights the chosen chapter.
     */
    private void clickChapterIndex(String chapter_key) {

        SettingEntity.saveLastChapterInSetting(SettingEntity.loadSubject(), chapter_key);

        OralLearnByGroupView.clickChapterIndexByChapter(activity, chapter_key, "", "");

    }

    /**
     * Handles for up to four sliding animations, stopped and restarted together by
     * cancelMyAnimator and resumeMyAnimator.
     */
    private ObjectAnimator animator_1 ;
    private ObjectAnimator animator_2 ;
    private ObjectAnimator animator_3 ;
    private ObjectAnimator animator_4 ;

    /**
     * Read in onAnimationEnd to decide whether a finished animation starts again; it starts false,
     * so loops keep running until cancelMyAnimator.
     */
    private boolean is_stop_animation = false;


    /**
     * Builds a horizontal slide of rl_view from 0 to distance pixels over duration milliseconds
     * that restarts itself when it ends. A null view yields null, which startMyAnimator then
     * ignores.
     */
    private ObjectAnimator createMyAnimator(final RelativeLayout rl_view, float distance, int duration) {

        if (null == rl_view) {

            return null;
        }

        // Each run starts at translationX 0, so on restart the view jumps back to its starting
        // spot before sliding again.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(rl_view, "translationX", 0.0f, distance);
        animator.setDuration(duration);


        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Restarting from onAnimationEnd, rather than using a repeat count, lets the shared
            // flag stop every loop at once.
            @Override
            public void onAnimationEnd(Animator animation) {

                // 未停止时循环播放
                if (!is_stop_animation) {

                    startMyAnimator(animator);

                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });

        return animator;
    }

    /**
     * Null-safe start so callers can pass the result of createMyAnimator directly.
     */
    private void startMyAnimator(ObjectAnimator animator) {

        if (null == animator) {

            return;
        }

        animator.start();

    }

    /**
     * Stops all four loops and blocks their restart.
     */
    public void cancelMyAnimator() {

        // The flag is set before cancel because Animator.cancel also calls onAnimationEnd, which
        // would otherwise start the animation again at once.
        is_stop_animation = true;

        if (animator_1 != null) {

            animator_1.cancel();
        }

        if (animator_2 != null) {

            animator_2.cancel();
        }

        if (animator_3 != null) {

            animator_3.cancel();
        }

        if (animator_4 != null) {

            animator_4.cancel();
        }

    }

    /**
     * Clears the stop flag and starts only the animators that are not already running, so calling
     * it twice does not restart a running slide.
     */
    public void resumeMyAnimator() {

        is_stop_animation = false;

        if (animator_1 != null && !animator_1.isStarted()) {

            animator_1.start();
        }

        if (animator_2 != null && !animator_2.isStarted()) {

            animator_2.start();
        }

        if (animator_3 != null && !animator_3.isStarted()) {

            animator_3.start();
        }

        if (animator_4 != null && !animator_4.isStarted()) {

            animator_4.start();
        }

    }

    /**
     * Opens the chapter index through the remembered group view; it does nothing until row 0 has
     * been bound once.
     */
    public void openGroupIndex() {

        if (my_learnbygroupview != null) {

            my_learnbygroupview.clickChapterIndex();

        }

    }


    /**
     * Passes the pause to the remembered group view; with none bound yet it has no effect.
     */
    public void onPause() {

        if (my_learnbygroupview != null) {

            my_learnbygroupview.onPause();

        }


    }

    /**
     * Asks the remembered group view to redraw its mark area; this and updateWhenClickNavButton do
     * the same thing from different callers.
     */
    public void refreshWhenOpenNewActivity() {
        if (my_learnbygroupview != null) {

            my_learnbygroupview.updateMarkAreaView();

        }
    }

    public void updateWhenClickNavButton() {
        if (my_learnbygroupview != null) {

            my_learnbygroupview.updateMarkAreaView();

        }
    }


    public boolean is_need_update_webview = false;
    private SPWebView web_view;
    private Map<SPWebView, String> web_view_map;


    public Map<String, String> statistic_map;


    /**
     * Count of reviewable groups set by the owner and shown by the section review row; 0 or less
     * displays as zero groups.
     */
    public int section_number_review = 0;
    private boolean is_show_leveloption = false;


    public static boolean is_show_teaching_video = false;

    private static boolean is_show_detail_desc = true;

    /**
     * Owner-set texts for the group card and for the card and fun-video entries. Set them before
     * notifying, because binders read them only when a row is bound.
     */
    public String text_sentence_bysection = "";
    public String desc_sentence_bysection = "";
    public boolean is_section_done = false; // 一组一组学，学会的标志
    public String text_unknown_bycard = ""; // 学句子
    public String text_unknown_byfunvideo = ""; // 有趣的
    /**
     * Adapter position of the last clicked single fun item, or -1 when none has been clicked.
     */
    private int item_selected = -1;

    /**
     * Owner-set sentence counts for the focus, part and simple review rows. Together they decide,
     * through isShowReviewArea, whether all three rows are shown.
     */
    public int focus_number = 0;
    public int part_number = 0;
    public int simple_number = 0;


    public void setOnAdapterListener(onAdapterListener listener) {
        adapterListener = listener;
    }


    public void setOnChapterListener(onChapterListener listener) {

        chapterListener = listener;
    }


    /**
     * One holder class for every local layout. Each possible child id is looked up, and ids absent
     * from the inflated layout leave their field null because findViewById returns null, which is
     * why binders null-check the views they touch.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_hint_1;
        RelativeLayout rl_hint_2;
        RelativeLayout rl_switch;
        TextView tv_switch;

        RelativeLayout rl_item;
        RelativeLayout rl_card_view;
        CardView card_view;
        RelativeLayout rl_more;
        RelativeLayout rl_caption;
        TextView tv_caption_bk;
        TextView tv_caption;
        TextView tv_desc;
        TextView tv_text;
        TextView tv_more;
        RelativeLayout rl_image;
        ImageView iv_image;

        ImageView iv_image_bk;
        ImageView iv_image_test;
        TextView tv_seq;
        TextView tv_seqout;

        RelativeLayout rl_hint;
        TextView tv_hint;
        RelativeLayout rl_action;
        TextView tv_action;

        RelativeLayout rl_icon;
        ImageView iv_icon;
        RelativeLayout rl_subject;
        TextView tv_subject;

        SPVideoTooBar video_tool_bar;

        SPImageTableView image_table_view;


        RelativeLayout rl_comment;
        TextView tv_comment;
        RelativeLayout rl_head_caption;

        RelativeLayout rl_head_image;

        RelativeLayout rl_member_icon;

        // 视频模块
        RelativeLayout rl_media;
        RelativeLayout rl_webview_head; // 头部
        RelativeLayout rl_web_mask;
        RelativeLayout rl_web;
        SPWebView my_web_view;

        RelativeLayout rl_option;
        RelativeLayout rl_1;
        RelativeLayout rl_2;
        RelativeLayout rl_3;
        RelativeLayout rl_4;

        RelativeLayout rl_21;
        RelativeLayout rl_22;

        ImageView iv_1;
        ImageView iv_2;
        ImageView iv_3;

        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
        TextView tv_4;

        TextView tv_21;
        TextView tv_22;

        TextView tv_1_bk;
        TextView tv_2_bk;
        TextView tv_desc_1;
        TextView tv_desc_2;
        TextView tv_hint_1;
        TextView tv_hint_2;

        BookChapterLineView chapter_line_view1;
        BookChapterLineView chapter_line_view2;
        BookChapterLineView chapter_line_view3;
        BookChapterLineView chapter_line_view4;
        BookChapterLineView chapter_line_view5;


        private NavigationButtonAreaView navigation_button_area;
        OralLearnByGroupTableView chapter_nav_view;
        OralLearnByGroupView learn_by_group_view;
        OralLearnByOneOneView learn_by_oneone_view;

        ParagraphIndexItemView index_block_view;
        ParagraphIndexItemView item_view_with_one;
        ParagraphIndexTwoItemView item_view_with_two;

        ParagraphIndexImageItemView item_index_image;


        // barrage
        BarrageView barrage_view;

        RelativeLayout rl_animation_area1;
        RelativeLayout rl_animation_area2;
        RelativeLayout rl_animation_area3;
        RelativeLayout rl_animation_area4;


        BarrageScenarioView my_barrage_view1;
        BarrageScenarioView my_barrage_view2;
        BarrageScenarioView my_barrage_view3;
        BarrageScenarioView my_barrage_view4;

        RelativeLayout rl_index_action;
        TextView tv_index_action;

        RelativeLayout rl_oral_book;
        ImageView iv_oral_book;
        TextView tv_oral_book;

        ImageView iv_oral_clip;
        ImageView iv_oral_hot;
        ImageView iv_oral_diff;

        RelativeLayout rl_test;
        ImageView iv_test;

        RelativeLayout rl_mind;
        ImageView iv_mind;

        /**
         * Runs every lookup once, when the holder is created, so binds reuse the stored references
         * instead of searching the view tree on each scroll.
         */
        public MyViewHolder(View itemView) {

            super(itemView);

            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);

            rl_card_view = (RelativeLayout) itemView.findViewById(R.id.rl_card_view);
            card_view = (CardView) itemView.findViewById(R.id.card_view);

            rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);
            rl_caption = (RelativeLayout) itemView.findViewById(R.id.rl_caption);
            tv_caption_bk = (TextView) itemView.findViewById(R.id.tv_caption_bk);
            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);

            rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_image_bk = (ImageView) itemView.findViewById(R.id.iv_image_bk);
            iv_image_test = (ImageView) itemView.findViewById(R.id.iv_image_test);

            tv_seq = (TextView) itemView.findViewById(R.id.tv_seq);
            tv_seqout = (TextView) itemView.findViewById(R.id.tv_seqout);


            rl_hint = (RelativeLayout) itemView.findViewById(R.id.rl_hint);
            tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);
            rl_action = (RelativeLayout) itemView.findViewById(R.id.rl_action);
            tv_action = (TextView) itemView.findViewById(R.id.tv_action);

            rl_icon = (RelativeLayout) itemView.findViewById(R.id.rl_icon);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            rl_subject = (RelativeLayout) itemView.findViewById(R.id.rl_subject);
            tv_subject = (TextView) itemView.findViewById(R.id.tv_subject);

            video_tool_bar = (SPVideoTooBar) itemView.findViewById(R.id.video_tool_bar);

            image_table_view = (SPImageTableView) itemView.findViewById(R.id.image_table_view);

            rl_comment = (RelativeLayout) itemView.findViewById(R.id.rl_comment);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);

            rl_head_caption = (RelativeLayout) itemView.findViewById(R.id.rl_head_caption);

            rl_head_image = (RelativeLayout) itemView.findViewById(R.id.rl_head_image);
            rl_member_icon = (RelativeLayout) itemView.findViewById(R.id.rl_member_icon);


            // 视频模块
            rl_media = (RelativeLayout) itemView.findViewById(R.id.rl_media);
            rl_webview_head = (RelativeLayout) itemView.findViewById(R.id.rl_webview_head);
            rl_web_mask = (RelativeLayout) itemView.findViewById(R.id.rl_web_mask);
            rl_web = (RelativeLayout) itemView.findViewById(R.id.rl_web);
            my_web_view = (SPWebView) itemView.findViewById(R.id.my_web_view);


            rl_option = (RelativeLayout) itemView.findViewById(R.id.rl_option);
            rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_1);
            rl_2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);
            rl_3 = (RelativeLayout) itemView.findViewById(R.id.rl_3);
            rl_4 = (RelativeLayout) itemView.findViewById(R.id.rl_4);

            rl_21 = (RelativeLayout) itemView.findViewById(R.id.rl_21);
            rl_22 = (RelativeLayout) itemView.findViewById(R.id.rl_22);

            iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
            iv_2 = (ImageView) itemView.findViewById(R.id.iv_2);
            iv_3 = (ImageView) itemView.findViewById(R.id.iv_3);

            tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
            tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
            tv_3 = (TextView) itemView.findViewById(R.id.tv_3);
            tv_4 = (TextView) itemView.findViewById(R.id.tv_4);
            tv_21 = (TextView) itemView.findViewById(R.id.tv_21);
            tv_22 = (TextView) itemView.findViewById(R.id.tv_22);

            tv_1_bk = (TextView) itemView.findViewById(R.id.tv_1_bk);
            tv_2_bk = (TextView) itemView.findViewById(R.id.tv_2_bk);
            tv_desc_1 = (TextView) itemView.findViewById(R.id.tv_desc_1);
            tv_desc_2 = (TextView) itemView.findViewById(R.id.tv_desc_2);
            tv_hint_1 = (TextView) itemView.findViewById(R.id.tv_hint_1);
            tv_hint_2 = (TextView) itemView.findViewById(R.id.tv_hint_2);

            chapter_line_view1 = (BookChapterLineView) itemView.findViewById(R.id.chapter_line_view1);
            chapter_line_view2 = (BookChapterLineView) itemView.findViewById(R.id.chapter_line_view2);
            chapter_line_view3 = (BookChapterLineView) itemView.findViewById(R.id.chapter_line_view3);
            chapter_line_view4 = (BookChapterLineView) itemView.findViewById(R.id.chapter_line_view4);
            chapter_line_view5 = (BookChapterLineView) itemView.findViewById(R.id.chapter_line_view5);


            navigation_button_area = (NavigationButtonAreaView) itemView.findViewById(R.id.navigation_area_view);
            chapter_nav_view = (OralLearnByGroupTableView) itemView.findViewById(R.id.chapter_nav_view);
            learn_by_group_view = (OralLearnByGroupView) itemView.findViewById(R.id.learn_by_group_view);
            learn_by_oneone_view = (OralLearnByOneOneView) itemView.findViewById(R.id.learn_by_oneone_view);


            index_block_view = (ParagraphIndexItemView) itemView.findViewById(R.id.index_block_view);
            item_view_with_one = (ParagraphIndexItemView) itemView.findViewById(R.id.item_view_with_one);
            item_view_with_two = (ParagraphIndexTwoItemView) itemView.findViewById(R.id.item_view_with_two);

            item_index_image = (ParagraphIndexImageItemView) itemView.findViewById(R.id.item_index_image);


            barrage_view = (BarrageView) itemView.findViewById(R.id.barrage_view111);

            rl_animation_area1 = (RelativeLayout) itemView.findViewById(R.id.rl_animation_area1);
            rl_animation_area2 = (RelativeLayout) itemView.findViewById(R.id.rl_animation_area2);
            rl_animation_area3 = (RelativeLayout) itemView.findViewById(R.id.rl_animation_area3);
            rl_animation_area4 = (RelativeLayout) itemView.findViewById(R.id.rl_animation_area4);

            my_barrage_view1 = (BarrageScenarioView) itemView.findViewById(R.id.my_barrage_view1);
            my_barrage_view2 = (BarrageScenarioView) itemView.findViewById(R.id.my_barrage_view2);
            my_barrage_view3 = (BarrageScenarioView) itemView.findViewById(R.id.my_barrage_view3);
            my_barrage_view4 = (BarrageScenarioView) itemView.findViewById(R.id.my_barrage_view4);


            rl_index_action = (RelativeLayout) itemView.findViewById(R.id.rl_index_action);
            tv_index_action = (TextView) itemView.findViewById(R.id.tv_index_action);


            rl_oral_book = (RelativeLayout) itemView.findViewById(R.id.rl_oral_book);
            iv_oral_book = (ImageView) itemView.findViewById(R.id.iv_oral_book);
            tv_oral_book = (TextView) itemView.findViewById(R.id.tv_oral_book);

            iv_oral_clip = (ImageView) itemView.findViewById(R.id.iv_oral_clip);
            iv_oral_hot = (ImageView) itemView.findViewById(R.id.iv_oral_hot);
            iv_oral_diff = (ImageView) itemView.findViewById(R.id.iv_oral_diff);


            rl_test = (RelativeLayout) itemView.findViewById(R.id.rl_test);
            iv_test = (ImageView) itemView.findViewById(R.id.iv_test);


            rl_mind = (RelativeLayout) itemView.findViewById(R.id.rl_mind);
            iv_mind = (ImageView) itemView.findViewById(R.id.iv_mind);


        }

    }


    /**
     * Registers the single receiver for every click event string; replacing it affects listeners
     * created afterwards and those that read the field when clicked, but not the static helpers,
     * which captured the earlier value.
     */
    public void setOnMyListener(SPListenerHolder.onViewListener listener) {

        this.viewListener = listener;

    }

    public void onResume() {

    }

    public void onDestroy() {

    }

    public interface onAdapterListener {


        String onLoadHeadImage();

        String onLoadHeadCaption();


        void onClickHeadImage();

        OutlineBean onLoadFirstOutlineBeanByTalking();


        int onLoadCount();

        OutlineBean onLoadOutlineBean(int position);

        void onClickItem(String event, String event_param, int position);

        void onClickFirstByVideoBar(int position);

        void onClickSecondByVideoBar(int position);

        void onClickMiddleByVideoBar(int position);

        void onClickFourthByVideoBar(int position);

        void onClickAreaByVideoBar(int position);

        boolean onIsShowComment();


        void onClickIndex();

        void onClickImage1();

        void onClickImage2();

        void onClickImage3();

        void onClickSwitch(int position);

        boolean onIsTeachingVideo(int position);

        void onClickOralSentence();

        void onClickOralTest();

        void onClickOralClip();

        void onClickOralHot();

        void onClickOralDiff();
    }

    public interface onChapterListener {

        void onClickItem(String event_name, int position);
    }


}
