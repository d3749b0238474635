package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ChapterViewHolder;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewType;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.word.WordLearnByGroupView;
import com.zalrezo.langpool.ui.subject.SubjectArticleAdapter;
import com.zalrezo.langpool.ui.subject.SubjectPictureListAdapter;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

/**
 * Adapter with two modes chosen by is_review_page, which decides the item count, the view type of
 * every position and which bind routine runs. Changing is_review_page changes all of these at
 * once, so RecyclerView has to be told the whole data set changed.
 */
public class ExamWordNavigationAdapter extends RecyclerView.Adapter {
    /**
     * View type values must all differ, because creation and binding both dispatch on plain
     * equality. Derived values: HistoryGroup 25, MoreArticle 30, Classification_WithGap 4,
     * LearnByGroup 51, BasicLevel 52, ZeroLevel 53, Fun 54, OneOne 57, High 58, Low 59, QA 81,
     * Setting 90, Statistic 93.
     */
    public final static int ViewType_Gap = 101;
    public static final int ViewType_Void = 100;

    public static final int ViewType_Head = 0;
    public static final int ViewType_Navigation_Button_Area_1 = 10;
    public static final int ViewType_Navigation_Button_Area_2 = 12;
    public static final int ViewType_Navigation_Button_Area_3 = 16;
    public static final int ViewType_Navigation_Button_Area_4 = 18;
    public static final int ViewType_Index_Block=20;
    public static final int HistoryGroup_Number = 1;
    public static final int ViewType_HistoryGroup =  HistoryGroup_Number+ 24;
    public static final int MoreArticle_Number=2;
    public static final int ViewType_MoreArticle =MoreArticle_Number+ 28;
    public static final int ViewType_Config =1;//Just for Setting item
    public static final int ViewType_Classification =  3;
    /**
     * Binds through the same routine as ViewType_Classification; only the inflated layout differs.
     */
    public static final int ViewType_Classification_WithGap =  ViewType_Classification+1;//增加一个gap
    public static final int LearnByGroup_Number=0;
    public static final int ViewType_LearnByGroup =  LearnByGroup_Number+ 51;
    /*learn by group*/
    public static final int ViewType_LearnByOneOne =  ViewType_LearnByGroup+6;

    public static final int ViewType_LearnByBasicLevel =  ViewType_LearnByGroup+1;
    public static final int ViewType_LearnByZeroLevel =  ViewType_LearnByGroup+2;
    public static final int ViewType_LearnByFun=  ViewType_LearnByGroup+3;

    public static final int ViewType_LearnByHigh=  ViewType_LearnByGroup+7;
    public static final int ViewType_LearnByLow=  ViewType_LearnByGroup+8;

    public static final int ViewType_Test =  80;//For Test ui
    public static final int ViewType_QA =  ViewType_Test+1;//For Test ui
    public static final int ViewType_Statistic=ViewType_Test+13;

    /*review*/

    public static final int ViewType_Setting =  ViewType_Config+ 89;//Just for Setting item
    public static final int ViewType_Review =  70;
    public static final int ViewType_ReviewByFun=  63;
    public static final int ViewType_ReviewByKnown=  65;
    public static final int ViewType_ReviewByFocus=  66;
    public static final int ViewType_ReviewByPart =  67;
    public static final int ViewType_ReviewBySimple = 68;
    public static final int ViewType_ReviewByStatistic = 69;
    public static final int ViewType_ReviewByGroup =   60;
    private static int Screen_Width;
    public String desc_wordgroup_learn;
    public String text_wordgroup_learn;
    public String desc_wordgroup_review;


    public String text_wordgroup_review;
    public List<ParagraphBean> paragraph_list;
    public List<OutlineBean> profile_list;

    public int total_number;
    public int unknown_number;
    public int marked_number;
    public int funvideo_number;
    public boolean is_review_page;
    public int review_total;
    public Activity activity;
    WordLearnByGroupView my_learnbygroupview;

    public String exam_subject;
    private onAdapterListener listener;
    public boolean is_need_update_webview=false;
    public String exam_subject_caption="";
    public String exam_subject_desc="";
    public String exam_subject_switch="";
    public String exam_subject_statistc="";
    public String exam_subject_statistc_today="";

    public String text_total="";

    public boolean is_group_done=false;
    public int focus_number=0;
    public int part_number=0;
    public int simple_number=0;
    public String material_id_clicked;
    private SPWebView web_view;

    public boolean is_refresh_after_open_story_index=false;

    public boolean is_refresh_after_open_root_index=false;
    /**
     * Screen_Width is static, so it is shared by every instance and stays 0 until this runs.
     * Assign activity first, and call this before article rows bind, since bindArticleItem passes
     * Screen_Width on.
     */
    public void paramInit(){
        Screen_Width=SPViewUtil.getScreenWidth(activity);
    }


    /**
     * In learning mode positions 0, 1 and 2 are fixed rows (group learning, history group, more
     * articles), so profile_list entries start at position 3. For example, position 5 shows
     * profile_list index 2.
     */
    private int above_item_count=3;

    @Override
    public int getItemCount() {
        // Review mode counts 7 fixed rows, plus paragraph_list, plus one trailing gap row. A null
        // or empty list still gives 8 rows.
        if(is_review_page) {
            int total_item = total_item_byreview;
            if (paragraph_list != null && paragraph_list.size() != 0) {
                total_item += paragraph_list.size();
            }
            total_item += 1;  //1 for gap at last item
            return total_item;
        } else {
            // Learning mode counts 3 fixed rows, plus profile_list, plus one trailing gap row. A
            // null or empty profile_list gives 4 rows.
            int total_item = above_item_count;
            if (profile_list != null && profile_list.size() != 0) {
                total_item += profile_list.size();
            }
            total_item += 1;  //1 for gap at last item
            return total_item;
        }

    }

    /**
     * Fixed row count in review mode. With a paragraph_list of 4 the review page has 7 + 4 + 1 =
     * 12 rows.
     */
    private int total_item_byreview =7;
    @Override
    public int getItemViewType(int position) {

        return is_review_page?getItemViewTypeByReview(position):getItemViewTypeByLearning(position);
    }


    public int getItemViewTypeByReview(int position){
        getItemCount();
        // Only position 0 is typed in review mode. Every other row, including the paragraphs and
        // the gap, returns ViewType_Void, which has no branch in the review bind.
        if (position == 0) {//for head
            return ViewType_Head;
        }

        return  ViewType_Void;

    }
    public int getItemViewTypeByLearning(int position){
        getItemCount();
        // Learning mode's first row is the group-learning row, not ViewType_Head.
        if (position == 0) {//for head
            return ViewType_LearnByGroup;
        }
        else if(position == 1) {
            return ViewType_HistoryGroup;
        }else if(position == 2) {
            return ViewType_MoreArticle;
        } else {//for paragraphs
            // The outline index is shifted by the three fixed rows. The trailing gap row maps to
            // index profile_list.size().
            int pos = position -above_item_count;
            return   SPViewHolder.getItemViewTypeByOutline(profile_list, pos);


        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first matching branch wins, and any type not listed falls through to
        // createArticleViewHolder. A constant here that equals an SPViewType value would therefore
        // take that article type's slot. Navigation_Button_Area_3 and _4 have no branch of their
        // own.
        if(viewType==ViewType_Head){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.exam_word_navigation_head, null));
        }
        else if(viewType==ViewType_Setting){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_setting_flexible_item, null));
        }
        else if(viewType==ViewType_HistoryGroup){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_history_group_item, null));
        }
        else if(viewType==ViewType_MoreArticle){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_action, null));
        }else if(viewType==ViewType_Classification){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_classification, null));
        }else if(viewType==ViewType_Classification_WithGap){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_classification_withgap, null));
        }
        else if(viewType==ViewType_Index_Block){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_index_block, null));
        }else if(viewType==ViewType_Navigation_Button_Area_1){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_navigation_button_area, null));
        }else if(viewType==ViewType_Navigation_Button_Area_2){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_navigation_button_area, null));
        }else if(viewType==ViewType_LearnByGroup){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_learn_by_group_word, null));
        }else if(viewType==ViewType_LearnByOneOne){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_learn_by_oneone_word, null));
        }else if(viewType==ViewType_LearnByBasicLevel){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.learn_with_onepic_with_center_text, null));
        }
        else if(viewType==ViewType_LearnByZeroLevel){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.learn_with_onepic_with_center_text, null));
        }
        else if(viewType==ViewType_LearnByFun){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_index_block, null));
        }
        else if(viewType==ViewType_LearnByHigh){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_index_smallicon_with_three, null));
        }
        else if(viewType==ViewType_LearnByLow){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_index_smallicon_with_threesame, null));
        }else if(viewType==ViewType_Review){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_index_block, null));
        }
        else if(viewType==ViewType_Statistic){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.statistic_item_simple, null));
        }
        else if(viewType==ViewType_Test){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_index_image, null));
        }
        else  if(viewType==ViewType_Gap){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void_small, null));
        }
        return SPViewHolder.createArticleViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Binding follows the same mode flag as the type lookup, so types and binders stay paired.
        if(is_review_page) {
            myBindReviewViewHolderByReview(holder, position);
        }else{
            myBindViewHolderByLearning(holder, position);
        }
    }

    public void myBindViewHolderByLearning(final RecyclerView.ViewHolder holder, final int position) {
        // A holder that does not match the expected class throws ClassCastException inside this
        // block. The error is logged, and the row keeps whatever content the recycled holder last
        // showed.
        try {

            int viewType = getItemViewType(position);
            if (viewType == ViewType_Head) {
                bindHeadViewHolder((MyViewHolder) holder, position);
            } else if (viewType == ViewType_Setting) {
                bindSettingItemViewHolderByMulti((MyViewHolder) holder, position);
            } else if (viewType == ViewType_HistoryGroup) {
                bindHistoryGroupItemViewHolder((MyViewHolder) holder, position);
            } else if (viewType == ViewType_MoreArticle) {
                bindMoreArticleItemViewHolder((MyViewHolder) holder, position);
            } else if (viewType == ViewType_Statistic) {
                bindStatisticViewHolder((MyViewHolder) holder, position);
            } else if (viewType == ViewType_Classification) {
                bindClassificationViewHolder((MyViewHolder) holder, position);

            } else if(viewType==ViewType_Classification_WithGap){
                bindClassificationViewHolder((MyViewHolder) holder, position);
            }
            else if(viewType == ViewType_LearnByGroup) {
            bindLearnByGroup((MyViewHolder) holder, position);
        } else if (viewType == ViewType_LearnByOneOne) {
            bindLearnByOneOne((MyViewHolder) holder, position);
        }
            else if(viewType == ViewType_LearnByBasicLevel) {
                bindLearnByBasiclevel((MyViewHolder) holder, position);
            } else if (viewType == ViewType_LearnByZeroLevel) {
                bindLearnByZerolevel((MyViewHolder) holder, position);
            }

            else if(viewType == ViewType_LearnByFun) {
                // LearnByFun and Review share the item_index_block layout. They are told apart by
                // passing fixed values 1 and 2 to bindIndexBlock instead of the adapter position.
                bindIndexBlock((MyViewHolder) holder, 1);
            } else if (viewType == ViewType_LearnByHigh) {
                bindLearnByHigh((MyViewHolder) holder, position);
            } else if (viewType == ViewType_LearnByLow) {
                bindLearnByLow((MyViewHolder) holder, position);
            }
            else if (viewType == ViewType_Index_Block) {
                bindIndexBlock((MyViewHolder) holder, position);
            }
            else if(viewType==ViewType_Review){
                bindIndexBlock((MyViewHolder) holder, 2);
            }
            else if(viewType==ViewType_ReviewByGroup){
                bindReviewByGroup((MyViewHolder) holder, position);
            }
            else if (viewType == ViewType_ReviewByFocus) {
                bindReviewByFocus((MyViewHolder) holder, position);
            } else if (viewType == ViewType_ReviewByPart) {
                bindReviewByPart((MyViewHolder) holder, position);
            } else if (viewType == ViewType_ReviewBySimple) {
                bindReviewBySimple((MyViewHolder) holder, position);
            }else if(viewType==ViewType_Test){
                bindTestItemByIndexImage((MyViewHolder) holder, position);
            }else if (viewType == SPViewType.MyType_Knowledge_Item) {
                bindKnowledgeItem((ChapterViewHolder) holder, position);
            } else if (viewType == SPViewType.MyType_Article_Item_With_Big_Video) {
                bindArticleVideoItem((SPViewHolder) holder, position,viewType);
            } else if (viewType == SPViewType.MyType_Article_Item_With_Small_Video) {
                bindArticleVideoItem((SPViewHolder) holder, position,viewType);
            } else if (viewType == SPViewType.MyType_Article_Item_With_Vertical_Video) {
                bindArticleVideoItem((SPViewHolder) holder, position,viewType);
            } else if (viewType == SPViewType.MyType_Article_Item_With_Dynamic_Pic) {
                bindArticleDynamicItem((ParagraphViewHolder) holder, position);
            } else if (viewType == SPViewType.MyType_Article_Item_With_Mixed_Pic) {
                bindArticleMixedItem((ChapterViewHolder) holder, position);
            } else if (viewType == SPViewType.MyType_Article_Item_With_One_Big_Pic) {
                bindArticleItem((SPViewHolder) holder, position, "article1");
            } else if (viewType == SPViewType.MyType_Article_Item_With_One_Small_Pic) {
                // One_Small_Pic and One_Right_Pic both pass the "article1s" tag.
                bindArticleItem((SPViewHolder) holder, position, "article1s");
            } else if (viewType == SPViewType.MyType_Article_Item_With_One_Vertical_Pic) {
                bindArticleItem((SPViewHolder) holder, position, "article1v");
            } else if (viewType == SPViewType.MyType_Article_Item_With_One_Right_Pic) {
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

        } catch(Exception e){
            LogUtil.printError(e);
        }
    }


    public void myBindReviewViewHolderByReview(final RecyclerView.ViewHolder holder, final int position) {
        try {

            int viewType = getItemViewType(position);
            // Every review row is cast to MyViewHolder before its type is checked. A holder of
            // another class fails here, and the row stays unbound.
            MyViewHolder viewHolder = (MyViewHolder) holder;
            if (viewType == ViewType_Head) {
                bindHeadViewHolder(viewHolder, position);
            } else if (viewType == ViewType_Setting) {
                bindSettingTextViewHolder(viewHolder, position);
            }else if (viewType == ViewType_ReviewByGroup) {
                bindReviewByGroup(viewHolder, position);
            } else if (viewType == ViewType_ReviewByFun) {
                bindReviewByFun(viewHolder, position);
            }else if (viewType == ViewType_ReviewByFocus) {
                bindReviewByFocus(viewHolder, position);
            }else if (viewType == ViewType_ReviewByKnown) {
                bindReviewByKnown(viewHolder, position);
            } else if (viewType == ViewType_ReviewByPart) {
                bindReviewByPart(viewHolder, position);
            } else if (viewType == ViewType_ReviewBySimple) {
                bindReviewBySimple(viewHolder, position);
            } else if (viewType == ViewType_Classification) {
                bindClassificationViewHolderOld(viewHolder, position,true);

            }

        } catch(Exception e){
            LogUtil.printError(e);
        }
    }


    private SPListenerHolder.onViewListener viewListener;
    private void bindKnowledgeItem(ChapterViewHolder holder, int position) {

        // Convert the adapter position back to a profile_list index by removing the three fixed
        // rows.
        int outline_pos = position -above_item_count;

        SubjectPictureListAdapter.dealPicItemHolder(activity,holder,profile_list,outline_pos,material_id_clicked);

        // Each knowledge row carries two cells, and each gets its own click event tag with the
        // same outline index.
        SubjectPictureListAdapter.bindListener(viewListener,holder.tv_1,holder.iv_1,holder.iv_11,holder.iv_12,"event-1-singleclick","",outline_pos);
        SubjectPictureListAdapter.bindListener(viewListener,holder.tv_2,holder.iv_2,holder.iv_21,holder.iv_22,"event-2-singleclick","",outline_pos);

    }
    private void bindArticleVideoItem(SPViewHolder holder, int position,int typeview) {

        int outline_pos = position -above_item_count;
        OutlineBean bean =null;
        // An index outside profile_list leaves bean null, and the null is passed on to the common
        // binder.
        if(MyUtil.isValidListAndSeqByOutline(profile_list, outline_pos)){
            bean= profile_list.get(outline_pos);
        }

        SubjectArticleAdapter.bindArticleVideoCommon(holder,activity,bean,outline_pos,material_id_clicked,typeview);
        SubjectArticleAdapter.bindListenerByItemClick(viewListener,holder.tv_caption,holder.tv_desc,holder.rl_mask_clickable,null,null,null,null,null,outline_pos);
    }



    private void bindArticleDynamicItem(ParagraphViewHolder holder, int position) {

        int outline_pos = position -above_item_count;
        OutlineBean bean =null;
        if(MyUtil.isValidListAndSeqByOutline(profile_list, outline_pos)){
            bean= profile_list.get(outline_pos);
        }

        ParagraphViewHolder.bindAdPictureViewHolderByOutline(holder,bean,material_id_clicked);
        SubjectArticleAdapter.bindListenerByItemClick(viewListener,holder.tv_caption,holder.tv_desc,holder.rl_image,null,null,null,null,null,outline_pos);
    }

    private void bindArticleMixedItem(ChapterViewHolder holder, int position) {

        int outline_pos = position -above_item_count;


        SubjectArticleAdapter.dealArticleMixedItemHolder(holder,profile_list,outline_pos,material_id_clicked);
        // The mixed row is wired in two calls: the caption, description and first image set, then
        // the second image set.
        SubjectArticleAdapter.bindListenerByItemClick(viewListener,holder.tv_caption,holder.tv_desc,null,null,holder.iv_1,holder.iv_11,holder.iv_12,null,outline_pos);
        SubjectArticleAdapter.bindListenerByItemClick(viewListener,null,null,null,null,holder.iv_2,holder.iv_21,holder.iv_22,null,outline_pos);
    }

    private void bindArticleItem(SPViewHolder holder, int position,String SP_type) {

        int outline_pos = position -above_item_count;


        OutlineBean bean =null;
        if(MyUtil.isValidListAndSeqByOutline(profile_list, outline_pos)){
            bean= profile_list.get(outline_pos);
        }

        SubjectArticleAdapter.bindArticleItemCommon(holder,bean,outline_pos,SP_type,material_id_clicked,Screen_Width);
        SubjectArticleAdapter.bindListenerByItemClick(viewListener,holder.tv_caption,holder.tv_desc,null,holder.iv_image,holder.iv_1,holder.iv_2,holder.iv_3,null,outline_pos);
    }

    private void bindLearnByGroup(MyViewHolder holder, int position) {
        // Returns silently when the holder has no group view.
        if(holder==null||holder.learn_by_group_view==null){
            return;
        }
        // These are one-shot flags. Each is copied onto the view and then cleared, so only the
        // next bind carries the refresh request and later rebinds do not repeat it. They must be
        // set before triggerUpdateUI so the update can see them.
        if(is_refresh_after_open_story_index){
            holder.learn_by_group_view.is_refresh_after_open_story_index=true;
            is_refresh_after_open_story_index=false;
        }
        if(is_refresh_after_open_root_index){
            holder.learn_by_group_view.is_refresh_after_open_root_index=true;
            is_refresh_after_open_root_index=false;
        }
        // The activity is assigned before triggerUpdateUI so the update runs with its parent set.
        holder.learn_by_group_view.parent_activity=activity;
        holder.learn_by_group_view.triggerUpdateUI();
        // forward the group view's clicks to the adapter's listener
        holder.learn_by_group_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String type, String value, int seq) {
                // viewListener is read at click time, so a listener set after binding still
                // receives clicks. While it is null, clicks are dropped.
                if(viewListener!=null){
                    viewListener.onClickItem(type, value, seq);
                }
            }
        });
        // Keeps a reference to the group view that was bound most recently.
        my_learnbygroupview=holder.learn_by_group_view;
    }

    private void bindLearnByOneOne(MyViewHolder holder, int position) {
        // Returns silently when the holder has no one-by-one view.
        if(holder==null||holder.learn_by_oneone_view==null){
            return;
        }
        // All counts and captions are copied before triggerUpdateUI so the view renders current
        // values. marked_number is handed over as done_number.
        holder.learn_by_oneone_view.parent_activity=activity;
        holder.learn_by_oneone_view.exam_subject=exam_subject;
        holder.learn_by_oneone_view.exam_subject_caption=exam_subject_caption;
        holder.learn_by_oneone_view.funvideo_number=funvideo_number;
        holder.learn_by_oneone_view.total_number=total_number;
        holder.learn_by_oneone_view.unknown_number=unknown_number;
        holder.learn_by_oneone_view.done_number=marked_number;
        holder.learn_by_oneone_view.triggerUpdateUI();
    }

}
