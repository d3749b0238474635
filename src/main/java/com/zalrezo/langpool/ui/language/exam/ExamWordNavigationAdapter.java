/*
 * Feeds a RecyclerView with the word-learning navigation list, switching between a review layout
 * and a learning layout through is_review_page. getItemCount and getItemViewType map each position
 * to a view-type code, onCreateViewHolder inflates a MyViewHolder for that code or falls through
 * to SPViewHolder's article holders, and onBindViewHolder hands each row to one bind method.
 * Screen data comes from public fields the caller sets before notifying, and from
 * onAdapterListener queries such as onLoadNumber. Clicks go back out either through that listener
 * or through the SPListenerHolder.onViewListener given to setOnMyListener. paramInit must run
 * before any bind that sizes images from Screen_Width.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ChapterViewHolder;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewType;
import com.zalrezo.langpool.ui.common.myview.SPIndexWithLeftImageView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexImageItemView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexItemView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexTwoItemView;
import com.zalrezo.langpool.ui.common.tool.NavigationButtonAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeAdapter;
import com.zalrezo.langpool.ui.language.word.WordLearnByGroupView;
import com.zalrezo.langpool.ui.language.word.WordLearnByOneOneView;
import com.zalrezo.langpool.ui.subject.SubjectArticleAdapter;
import com.zalrezo.langpool.ui.subject.SubjectPictureListAdapter;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter type, so every holder arrives as RecyclerView.ViewHolder
 * and each bind branch casts it to MyViewHolder, ChapterViewHolder, ParagraphViewHolder or
 * SPViewHolder according to the view type it was created for. The casts only hold while
 * onCreateViewHolder and the bind dispatchers agree on which holder class belongs to each code.
 */
public class ExamWordNavigationAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and the two
     * bind dispatchers. Every ViewType_ code declared in this class has a value distinct from the
     * others. Any code that onCreateViewHolder does not match goes to
     * SPViewHolder.createArticleViewHolder, so a new code here must not equal an SPViewType value
     * handled there, or those article rows would get the wrong layout.
     */
    public final static int ViewType_Gap = 101;
    public static final int ViewType_Void = 100;

    public static final int ViewType_Head = 0;
    public static final int ViewType_Navigation_Button_Area_1 = 10;
    public static final int ViewType_Navigation_Button_Area_2 = 12;
    public static final int ViewType_Navigation_Button_Area_3 = 16;
    public static final int ViewType_Navigation_Button_Area_4 = 18;
    public static final int ViewType_Index_Block=20;
    /**
     * The *_Number constants act as offsets. ViewType_HistoryGroup is 1 + 24 = 25,
     * ViewType_MoreArticle is 2 + 28 = 30 and ViewType_LearnByGroup is 0 + 51 = 51. Changing an
     * offset moves that code and every code derived from it.
     */
    public static final int HistoryGroup_Number = 1;
    public static final int ViewType_HistoryGroup =  HistoryGroup_Number+ 24;
    public static final int MoreArticle_Number=2;
    public static final int ViewType_MoreArticle =MoreArticle_Number+ 28;
    /**
     * ViewType_Config is 1. That is the same value as HistoryGroup_Number, but HistoryGroup_Number
     * is only an offset and is never returned as a view type, so the two do not clash.
     */
    public static final int ViewType_Config =1;//Just for Setting item
    public static final int ViewType_Classification =  3;
    /**
     * Resolves to 3 + 1 = 4. It uses its own layout, but its bind branch calls the same
     * bindClassificationViewHolder as the plain classification row.
     */
    public static final int ViewType_Classification_WithGap =  ViewType_Classification+1;//增加一个gap
    public static final int LearnByGroup_Number=0;
    public static final int ViewType_LearnByGroup =  LearnByGroup_Number+ 51;
    /*learn by group*/
    public static final int ViewType_LearnByOneOne =  ViewType_LearnByGroup+6;

    /**
     * Offsets from ViewType_LearnByGroup (51): BasicLevel is 52, ZeroLevel 53 and Fun 54; High
     * below is 58 and Low 59. ViewType_LearnByOneOne above is 51 + 6 = 57, so offsets 4 and 5 are
     * not taken.
     */
    public static final int ViewType_LearnByBasicLevel =  ViewType_LearnByGroup+1;
    public static final int ViewType_LearnByZeroLevel =  ViewType_LearnByGroup+2;
    public static final int ViewType_LearnByFun=  ViewType_LearnByGroup+3;

    public static final int ViewType_LearnByHigh=  ViewType_LearnByGroup+7;
    public static final int ViewType_LearnByLow=  ViewType_LearnByGroup+8;

    /**
     * Test is 80, QA is 80 + 1 = 81 and Statistic is 80 + 13 = 93. Only Test and Statistic have
     * their own branch in onCreateViewHolder; a QA code would fall through to the article holder
     * factory.
     */
    public static final int ViewType_Test =  80;//For Test ui
    public static final int ViewType_QA =  ViewType_Test+1;//For Test ui
    public static final int ViewType_Statistic=ViewType_Test+13;

    /*review*/

    public static final int ViewType_Setting =  ViewType_Config+ 89;//Just for Setting item
    /**
     * ViewType_Setting above resolves to 1 + 89 = 90. The review codes from here down are literal
     * values between 60 and 70, so they sit below the 80s test block and above the 51–59 learn
     * block.
     */
    public static final int ViewType_Review =  70;
    public static final int ViewType_ReviewByFun=  63;
    public static final int ViewType_ReviewByKnown=  65;
    public static final int ViewType_ReviewByFocus=  66;
    public static final int ViewType_ReviewByPart =  67;
    public static final int ViewType_ReviewBySimple = 68;
    public static final int ViewType_ReviewByStatistic = 69;
    public static final int ViewType_ReviewByGroup =   60;
    /**
     * Static, so it is shared by every adapter instance and is written by whichever instance last
     * ran paramInit. Until then it is 0, and each image size derived from it (sticker, mind,
     * moved, head images, article pictures) comes out as 0.
     */
    private static int Screen_Width;
    /**
     * Display texts set by the caller for the group rows. bindReviewByGroup shows
     * text_wordgroup_review only when review_total is above zero, and bindLearnByGroupWithOverlap
     * puts desc_wordgroup_learn inside its caption.
     */
    public String desc_wordgroup_learn;
    public String text_wordgroup_learn;
    public String desc_wordgroup_review;


    public String text_wordgroup_review;
    /**
     * Items listed after the seven fixed review rows. getItemCount adds its size on the review
     * page, and bindQAViewHolder indexes it after subtracting above_item_count.
     */
    public List<ParagraphBean> paragraph_list;
    /**
     * Outline items shown after the three fixed learning rows. Position p maps to index p -
     * above_item_count, so position 3 is index 0. A null or empty list leaves only the fixed rows
     * plus the trailing gap.
     */
    public List<OutlineBean> profile_list;

    /**
     * Word counts that bindLearnByOneOne copies into the one-by-one view and that
     * bindStatisticViewHolder draws as a progress bar. When no exam subject caption is set,
     * bindStatisticViewHolder overwrites total_number with 10000, and the field keeps that value
     * for later binds.
     */
    public int total_number;
    public int unknown_number;
    public int marked_number;
    public int funvideo_number;
    /**
     * Selects the item count, the position-to-type mapping and the bind dispatcher together. Since
     * every position is remapped, a change needs a full notifyDataSetChanged so RecyclerView drops
     * holders made for the other mode.
     */
    public boolean is_review_page;
    /**
     * Number of groups available for review. A value of zero or below makes bindReviewByGroup show
     * "0组" (0 groups) in place of text_wordgroup_review, and makes bindReviewByGroupWithNext
     * center its text.
     */
    public int review_total;
    /**
     * Host activity. It is used for screen-width lookup, image sizing, web view loading and
     * opening the word-group index, so it must be set before paramInit and before the first bind.
     */
    public Activity activity;
    /**
     * The group view from the last bindLearnByGroup call. openGroupIndex and onPause reach the row
     * only through this reference, so they do nothing until that row has been bound once.
     */
    WordLearnByGroupView my_learnbygroupview;

    /**
     * Exam subject key. It is passed to the one-by-one view and, with the current subject, used as
     * the lookup key for the saved history list in bindHistoryGroupItemViewHolder.
     */
    public String exam_subject;
    /**
     * Data and click callbacks. When it is null, counts and captions keep their defaults and most
     * clicks are dropped, because each call site checks it first.
     */
    private onAdapterListener listener;
    /**
     * Read by bindLearnByFunVideo and bindHeadViewHolderByAllInHead. When the holder's web view is
     * already the cached one, the page reloads only while this is true. Nothing in this class
     * resets it, so it stays in force until the caller clears it.
     */
    public boolean is_need_update_webview=false;
    /**
     * These texts start as "" so that concatenations such as exam_subject_caption + "所有词汇" never
     * print "null" before the caller fills them. bindNavigationeButtonArea rewrites
     * exam_subject_caption in place, removing "大学", and later binds see the shortened value.
     */
    public String exam_subject_caption="";
    public String exam_subject_desc="";
    public String exam_subject_switch="";
    public String exam_subject_statistc="";
    public String exam_subject_statistc_today="";

    /**
     * Total text shown by dealExamSubject, passed through checkNull so a null shows as empty.
     */
    public String text_total="";

    /**
     * When true, the group-with-overlap and review-with-next rows show rl_icon; otherwise they
     * hide it.
     */
    public boolean is_group_done=false;
    /**
     * Mastery-level counts for the three review rows. isShowReviewArea shows those rows when any
     * of the three is above zero. Each row's bind method then clamps its own count to zero in
     * place if it is negative.
     */
    public int focus_number=0;
    public int part_number=0;
    public int simple_number=0;
    /**
     * Passed unchanged to each picture and article binder together with the outline bean, so those
     * shared binders can compare it with the item they draw.
     */
    public String material_id_clicked;
    /**
     * The SPWebView that last loaded a page. Comparing a holder's view with it lets a rebind of
     * the same holder skip reloading, unless is_need_update_webview is set.
     */
    private SPWebView web_view;

    /**
     * One-shot flags. bindLearnByGroup copies each one onto the group view and then clears it, so
     * only the next bind of that row carries the refresh request.
     */
    public boolean is_refresh_after_open_story_index=false;

    public boolean is_refresh_after_open_root_index=false;
    /**
     * Reads the screen width from activity into the static Screen_Width. Call it after activity is
     * set and before the list is first laid out.
     */
    public void paramInit(){
        Screen_Width=SPViewUtil.getScreenWidth(activity);
    }


    /**
     * Number of fixed rows at positions 0–2 in learning mode (group, history, more). Every
     * outline-based bind subtracts it to get the profile_list index.
     */
    private int above_item_count=3;

    /**
     * Learning example: profile_list of 5 gives 3 + 5 + 1 = 9 rows, and a null or empty list gives
     * 4. Review example: paragraph_list of 3 gives 7 + 3 + 1 = 11 rows, and a null list gives 8.
     * The extra 1 in both modes is the trailing gap row.
     */
    @Override
    public int getItemCount() {
        if(is_review_page) {
            int total_item = total_item_byreview;
            if (paragraph_list != null && paragraph_list.size() != 0) {
                total_item += paragraph_list.size();
            }
            total_item += 1;  //1 for gap at last item
            return total_item;
        } else {
            int total_item = above_item_count;
            if (profile_list != null && profile_list.size() != 0) {
                total_item += profile_list.size();
            }
            total_item += 1;  //1 for gap at last item
            return total_item;
        }

    }

    /**
     * Fixed row count for the review page. Like every instance field initializer it runs at
     * construction, so getItemCount can read it even though it is declared further down.
     */
    private int total_item_byreview =7;
    @Override
    public int getItemViewType(int position) {

        // Both mappers take the adapter position. The bind dispatchers call getItemViewType again,
        // so holder creation and binding always agree on the type.
        return is_review_page?getItemViewTypeByReview(position):getItemViewTypeByLearning(position);
    }


    /**
     * Position 0 is the head row and every other position, including the paragraph rows and the
     * final gap, is ViewType_Void (100). onCreateViewHolder has no branch for 100, so those rows
     * come from SPViewHolder.createArticleViewHolder(parent, 100).
     */
    public int getItemViewTypeByReview(int position){
        getItemCount();
        if (position == 0) {//for head
            return ViewType_Head;
        }

        return  ViewType_Void;

    }
    /**
     * The first three positions are fixed rows: 0 is the learn-by-group view, 1 the history link
     * and 2 the more-articles link. Later positions ask SPViewHolder which article layout suits
     * the outline item. For example, position 5 gives index 5 - 3 = 2. The last position gives
     * index profile_list.size(), one past the end, and getItemViewTypeByOutline decides that row's
     * type.
     */
    public int getItemViewTypeByLearning(int position){
        getItemCount();
        if (position == 0) {//for head
            return ViewType_LearnByGroup;
        }
        else if(position == 1) {
            return ViewType_HistoryGroup;
        }else if(position == 2) {
            return ViewType_MoreArticle;
        } else {//for paragraphs
            int pos = position -above_item_count;
            return   SPViewHolder.getItemViewTypeByOutline(profile_list, pos);


        }

    }

    /**
     * Every layout is inflated with the application context and a null parent. Because of that,
     * the root's layout_* attributes from XML are not applied, and RecyclerView gives the root
     * default layout params. Several codes share a layout: both navigation areas, BasicLevel and
     * ZeroLevel, and Fun, Review and Index_Block.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
            // Area_1 and Area_2 use the same layout; bindNavigationeButtonArea tells them apart by
            // position, not by type.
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
        // Anything not matched above, including the SPViewType article codes and ViewType_Void,
        // gets its holder from the shared article factory.
        return SPViewHolder.createArticleViewHolder(parent,viewType);
    }

    /**
     * Picks the dispatcher with the same is_review_page flag that chose the item count and types,
     * so both must be read in the same state.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(is_review_page) {
            myBindReviewViewHolderByReview(holder, position);
        }else{
            myBindViewHolderByLearning(holder, position);
        }
    }

    /**
     * Looks the type up again and sends the holder to the matching binder. Each cast assumes the
     * holder class onCreateViewHolder produced for that type. Any exception, including a failed
     * cast, is caught and logged, which leaves the row showing whatever it held before.
     */
    public void myBindViewHolderByLearning(final RecyclerView.ViewHolder holder, final int position) {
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
                // Passes the constant 1, not the position, because bindIndexBlock uses that
                // argument to choose the fun-video content.
                bindIndexBlock((MyViewHolder) holder, 1);
            } else if (viewType == ViewType_LearnByHigh) {
                bindLearnByHigh((MyViewHolder) holder, position);
            } else if (viewType == ViewType_LearnByLow) {
                bindLearnByLow((MyViewHolder) holder, position);
            }
            else if (viewType == ViewType_Index_Block) {
                // Here the real position goes to bindIndexBlock, and that method fills text and
                // click handling only for the values 1 and 2.
                bindIndexBlock((MyViewHolder) holder, position);
            }
            else if(viewType==ViewType_Review){
                // The constant 2 makes bindIndexBlock show the exam statistics texts and route
                // clicks to "event-review-all-known".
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
                // Article codes from SPViewType go to the shared picture and article binders. For
                // the picture layouts, the string argument selects the variant; the small-picture
                // and right-picture codes both pass "article1s".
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


    /**
     * The cast to MyViewHolder happens inside the try, before branching, so a holder of another
     * class is logged like any bind error and the row is left as it was.
     */
    public void myBindReviewViewHolderByReview(final RecyclerView.ViewHolder holder, final int position) {
        try {

            int viewType = getItemViewType(position);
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
                // The review page uses the older classification binder with is_review set to true,
                // which swaps "学" (learn) for "复习" (review) in the label.
                bindClassificationViewHolderOld(viewHolder, position,true);

            }

        } catch(Exception e){
            LogUtil.printError(e);
        }
    }


    /**
     * Second click channel, set with setOnMyListener. It receives string events such as
     * "event-review-all-focus", separately from the onAdapterListener in listener. Handlers read
     * the field when a click happens, so it can be set after rows are bound.
     */
    private SPListenerHolder.onViewListener viewListener;
    /**
     * The outline index is position - 3. dealPicItemHolder fills both halves of the row from
     * profile_list. Each half's title and three images then report "event-1-singleclick" or
     * "event-2-singleclick", with the outline index as seq.
     */
    private void bindKnowledgeItem(ChapterViewHolder holder, int position) {

        int outline_pos = position -above_item_count;

        SubjectPictureListAdapter.dealPicItemHolder(activity,holder,profile_list,outline_pos,material_id_clicked);

        SubjectPictureListAdapter.bindListener(viewListener,holder.tv_1,holder.iv_1,holder.iv_11,holder.iv_12,"event-1-singleclick","",outline_pos);
        SubjectPictureListAdapter.bindListener(viewListener,holder.tv_2,holder.iv_2,holder.iv_21,holder.iv_22,"event-2-singleclick","",outline_pos);

    }
    /**
     * bean stays null when the index is outside profile_list, and the shared video binder receives
     * that null. Clicks on caption, description or the mask report through viewListener with the
     * outline index.
     */
    private void bindArticleVideoItem(SPViewHolder holder, int position,int typeview) {

        int outline_pos = position -above_item_count;
        OutlineBean bean =null;
        if(MyUtil.isValidListAndSeqByOutline(profile_list, outline_pos)){
            bean= profile_list.get(outline_pos);
        }

        SubjectArticleAdapter.bindArticleVideoCommon(holder,activity,bean,outline_pos,material_id_clicked,typeview);
        SubjectArticleAdapter.bindListenerByItemClick(viewListener,holder.tv_caption,holder.tv_desc,holder.rl_mask_clickable,null,null,null,null,null,outline_pos);
    }



    /**
     * Same index rule as the video item; the image area rl_image is the third click target in
     * place of a mask.
     */
    private void bindArticleDynamicItem(ParagraphViewHolder holder, int position) {

        int outline_pos = position -above_item_count;
        OutlineBean bean =null;
        if(MyUtil.isValidListAndSeqByOutline(profile_list, outline_pos)){
            bean= profile_list.get(outline_pos);
        }

        ParagraphViewHolder.bindAdPictureViewHolderByOutline(holder,bean,material_id_clicked);
        SubjectArticleAdapter.bindListenerByItemClick(viewListener,holder.tv_caption,holder.tv_desc,holder.rl_image,null,null,null,null,null,outline_pos);
    }

    /**
     * Two listener calls cover the row: the first wires caption, description and the first image
     * group, the second wires the second image group. Both report the same outline index.
     */
    private void bindArticleMixedItem(ChapterViewHolder holder, int position) {

        int outline_pos = position -above_item_count;


        SubjectArticleAdapter.dealArticleMixedItemHolder(holder,profile_list,outline_pos,material_id_clicked);
        SubjectArticleAdapter.bindListenerByItemClick(viewListener,holder.tv_caption,holder.tv_desc,null,null,holder.iv_1,holder.iv_11,holder.iv_12,null,outline_pos);
        SubjectArticleAdapter.bindListenerByItemClick(viewListener,null,null,null,null,holder.iv_2,holder.iv_21,holder.iv_22,null,outline_pos);
    }

    /**
     * SP_type selects the picture-layout variant, such as "article2" for two pictures.
     * Screen_Width is passed on for sizing, so paramInit must have run.
     */
    private void bindArticleItem(SPViewHolder holder, int position,String SP_type) {

        int outline_pos = position -above_item_count;


        OutlineBean bean =null;
        if(MyUtil.isValidListAndSeqByOutline(profile_list, outline_pos)){
            bean= profile_list.get(outline_pos);
        }

        SubjectArticleAdapter.bindArticleItemCommon(holder,bean,outline_pos,SP_type,material_id_clicked,Screen_Width);
        SubjectArticleAdapter.bindListenerByItemClick(viewListener,holder.tv_caption,holder.tv_desc,null,holder.iv_image,holder.iv_1,holder.iv_2,holder.iv_3,null,outline_pos);
    }

    /**
     * Skips layouts that lack the group view. parent_activity is set before triggerUpdateUI is
     * called, and the click listener is set again on every bind because a recycled holder may
     * carry one from an earlier bind.
     */
    private void bindLearnByGroup(MyViewHolder holder, int position) {
        if(holder==null||holder.learn_by_group_view==null){
            return;
        }
        if(is_refresh_after_open_story_index){
            holder.learn_by_group_view.is_refresh_after_open_story_index=true;
            is_refresh_after_open_story_index=false;
        }
        if(is_refresh_after_open_root_index){
            holder.learn_by_group_view.is_refresh_after_open_root_index=true;
            is_refresh_after_open_root_index=false;
        }
        holder.learn_by_group_view.parent_activity=activity;
        holder.learn_by_group_view.triggerUpdateUI();
        // forward the group view's clicks to the adapter's listener
        holder.learn_by_group_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String type, String value, int seq) {
                // Reads viewListener when the click happens, so a listener set after binding still
                // receives the group view's events.
                if(viewListener!=null){
                    viewListener.onClickItem(type, value, seq);
                }
            }
        });
        // Keeps the last bound view so openGroupIndex and onPause can reach it from outside the
        // list.
        my_learnbygroupview=holder.learn_by_group_view;
    }

    /**
     * Copies subject and counts into the view before triggerUpdateUI is called. marked_number is
     * passed as the view's done_number.
     */
    private void bindLearnByOneOne(MyViewHolder holder, int position) {
        if(holder==null||holder.learn_by_oneone_view==null){
            return;
        }
        holder.learn_by_oneone_view.parent_activity=activity;
        holder.learn_by_oneone_view.exam_subject=exam_subject;
        holder.learn_by_oneone_view.exam_subject_caption=exam_subject_caption;
        holder.learn_by_oneone_view.funvideo_number=funvideo_number;
        holder.learn_by_oneone_view.total_number=total_number;
        holder.learn_by_oneone_view.unknown_number=unknown_number;
        holder.learn_by_oneone_view.done_number=marked_number;
        holder.learn_by_oneone_view.triggerUpdateUI();
    }



    /**
     * Example: review_total 0 shows "0组" (0 groups), and review_total 5 shows
     * text_wordgroup_review. The whole rl_item reports "event-review-by-story" with the adapter
     * position through viewListener.
     */
    private void bindReviewByGroup(MyViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        int total = review_total;

        holder.tv_caption.setText("复习已学完的单词组");

        if (total <= 0) {
            holder.tv_desc.setText(SPStringUtil.checkNull("0组"));
        } else {
            holder.tv_desc.setText(SPStringUtil.checkNull(text_wordgroup_review));
        }

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, "", R.mipmap.book_small_yellow);

        MiddleHomeAdapter.myBindEventByRelativeLayout(viewListener, holder.rl_item, "event-review-by-story", "", position);
    }

    /**
     * Follows the same zero rule as bindReviewByGroup, in the two-column layout's first column.
     * The hint is hidden, and title, description and image all report "event-review-by-story".
     */
    private void bindReviewByGroupByListWithOneIcon(MyViewHolder holder, int position) {

        if (holder == null) {
            return;
        }

        int total = review_total;

        holder.tv_1.setText("查看已学完的单词组");

        if (total <= 0) {
            holder.tv_desc_1.setText(SPStringUtil.checkNull("0组"));
        } else {
            holder.tv_desc_1.setText(SPStringUtil.checkNull(text_wordgroup_review));
        }
        holder.tv_hint_1.setVisibility(View.GONE);

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, "", R.mipmap.animal_cartoon1_lion);

        MiddleHomeAdapter.myBindEventByTextView(viewListener, holder.tv_1, "event-review-by-story", "", position);
        MiddleHomeAdapter.myBindEventByTextView(viewListener, holder.tv_desc_1, "event-review-by-story", "", position);
        MiddleHomeAdapter.myBindEventByImageView(viewListener, holder.iv_1, "event-review-by-story", "", position);
    }

    /**
     * Needs tv_more, so layouts without it are skipped. The caption joins a fixed prefix,
     * desc_wordgroup_learn and "待学习" (to learn). For example, desc "3组" gives "一组一组学单词 3组待学习".
     */
    private void bindLearnByGroupWithOverlap(MyViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        if (holder.tv_more == null) {
            return;
        }

        holder.tv_text.setText(text_wordgroup_learn);
        SPStringUtil.checkNull(desc_wordgroup_learn);
        holder.tv_caption.setText("一组一组学单词 " + desc_wordgroup_learn + "待学习");

        holder.tv_action.setText("已学完，下一组");

        SPViewUtil.underlineTextView(holder.tv_more, true);

        // is_group_done decides whether the done icon is shown; both cases are set so a recycled
        // row does not keep the other state.
        if (is_group_done == true) {
            holder.rl_icon.setVisibility(View.VISIBLE);
        } else {
            holder.rl_icon.setVisibility(View.GONE);
        }

        String url = "";
        String pic_default = "";

        // The remote head image depends on the favourite-person gender setting. Both branches use
        // the same local default, which is taken when the remote URL trims to empty.
        if (SettingEntity.isBoyByFavoritePeople()) {
            url = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-wordgroup-boy")).trim();
            pic_default = SPDataBase.configImageFilePathAndName("h1331.gw");
        } else {
            url = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-wordgroup-girl")).trim();
            pic_default = SPDataBase.configImageFilePathAndName("h1331.gw");
        }
        if (SPStringUtil.isEmpty(url)) {
            url = pic_default;
        }
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, url, R.mipmap.image_default);

        //视图监听器
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("event-learn-by-story", "learn", 1);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("event-action-singleclick", "learn", 1);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        holder.tv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("event-action-singleclick", "learn", 1);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        holder.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("event-more", "learn", 1);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * With nothing to review the text is centered, otherwise it is left-aligned; underlining is
     * turned off in both cases. Unlike the learn variant, tv_more is optional here and is hidden
     * when present.
     */
    private void bindReviewByGroupWithNext(MyViewHolder holder, int position) {

        if (review_total <= 0) {
            holder.tv_text.setGravity(Gravity.CENTER);
            SPViewUtil.underlineTextView(holder.tv_text, false);
        } else {
            holder.tv_text.setGravity(Gravity.LEFT);
            SPViewUtil.underlineTextView(holder.tv_text, false);
        }

        holder.tv_text.setText(text_wordgroup_review);
        holder.tv_desc.setText(SPStringUtil.checkNull(desc_wordgroup_review));

        holder.tv_action.setText("已复习，下一组");


        if (holder.tv_more != null) {
            holder.tv_more.setVisibility(View.GONE);
        }

        if (is_group_done == true) {
            holder.rl_icon.setVisibility(View.VISIBLE);
        } else {
            holder.rl_icon.setVisibility(View.GONE);
        }

        //视图监听器
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("event-review-by-story", "review", 1);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("event-action-singleclick", "review", 1);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        holder.tv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("event-action-singleclick", "review", 1);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        holder.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("event-more", "review", 1);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Two columns, word partners and word roots, each drawn from a fixed cartoon mipmap.
     * Descriptions and hints are hidden. bindListener sends "event-learn-by-story" or
     * "event-learn-by-root" through viewListener.
     */
    private void bindLearnByGroupByTwoIcon(MyViewHolder holder, int position) {
        String url1 = "";
        String default_url1 = "";

        String url2 = "";
        String default_url2 = "";
        if (SettingEntity.isBoyByFavoritePeople()) {
            url1 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-story-boy")).trim();
            default_url1 = SPDataBase.configImageFilePathAndName("h1231b.gw");
            url2 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-root-boy")).trim();
            default_url2 = SPDataBase.configImageFilePathAndName("h1232b.gw");
        } else {
            url1 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-story-girl")).trim();
            default_url1 = SPDataBase.configImageFilePathAndName("h1231a.gw");
            url2 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-root-girl")).trim();
            default_url2 = SPDataBase.configImageFilePathAndName("h1232a.gw");
        }
        if (SPStringUtil.isEmpty(url1)) {
            url1 = default_url1;
        }

        if (SPStringUtil.isEmpty(url2)) {
            url2 = default_url2;
        }

        String current_subject = "";
        String total_story_group = "";
        String total_root_group = "";
        if (listener != null) {
            total_story_group = "共分为" + listener.onLoadNumber("story") + "组";
            total_root_group = "共分为" + listener.onLoadNumber("root") + "组";
        }


        if (listener != null) {
            current_subject = listener.onLoadSubjectCaption();
        }

        // When an exam subject has been set, the caption is wrapped in full-width parentheses.
        if (ExamWordNavigationView.isInitExamSubject()) {
            current_subject = "（" + current_subject + "）";
        }

        holder.tv_1.setText("按小伙伴词");
        holder.tv_desc_1.setVisibility(View.GONE);
        holder.tv_hint_1.setVisibility(View.GONE);

        holder.tv_2.setText("按词源词根");
        holder.tv_desc_2.setVisibility(View.GONE);
        holder.tv_hint_2.setVisibility(View.GONE);


        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, "", R.mipmap.animal_cartoon1_rabbit);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, "", R.mipmap.animal_cartoon1_kaola);

        bindListener(holder.tv_1, holder.tv_desc_1, holder.iv_1, "event-learn-by-story");
        bindListener(holder.tv_2, holder.tv_desc_2, holder.iv_2, "event-learn-by-root");
    }

    /**
     * Review counterpart of bindLearnByGroupByTwoIcon, with the same images and titles; the two
     * columns send "event-review-by-story" and "event-review-by-root".
     */
    private void bindReviewByGroupByTwoIcon(MyViewHolder holder, int position) {
        String url1 = "";
        String default_url1 = "";

        String url2 = "";
        String default_url2 = "";
        if (SettingEntity.isBoyByFavoritePeople()) {
            url1 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-story-boy")).trim();
            default_url1 = SPDataBase.configImageFilePathAndName("h1231b.gw");
            url2 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-root-boy")).trim();
            default_url2 = SPDataBase.configImageFilePathAndName("h1232b.gw");
        } else {
            url1 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-story-girl")).trim();
            default_url1 = SPDataBase.configImageFilePathAndName("h1231a.gw");
            url2 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-root-girl")).trim();
            default_url2 = SPDataBase.configImageFilePathAndName("h1232a.gw");
        }
        if (SPStringUtil.isEmpty(url1)) {
            url1 = default_url1;
        }

        if (SPStringUtil.isEmpty(url2)) {
            url2 = default_url2;
        }

        String current_subject = "";
        if (listener != null) {
            current_subject = listener.onLoadSubjectCaption();
        }

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, "", R.mipmap.animal_cartoon1_rabbit);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, "", R.mipmap.animal_cartoon1_kaola);

        holder.tv_1.setText("按小伙伴词");
        holder.tv_desc_1.setVisibility(View.GONE);
        holder.tv_hint_1.setVisibility(View.GONE);

        holder.tv_2.setText("按词源词根");
        holder.tv_desc_2.setVisibility(View.GONE);
        holder.tv_hint_2.setVisibility(View.GONE);

        bindListener(holder.tv_1, holder.tv_desc_1, holder.iv_1, "event-review-by-story");
        bindListener(holder.tv_2, holder.tv_desc_2, holder.iv_2, "event-review-by-root");
    }

    /**
     * The image is sized with the left/right margin dimension and the value 50, then loaded as
     * source from the remote URL or the local default. Only the image is clickable, and it reports
     * "event-learn-by-funvideo".
     */
    private void binReviewWithOnePic(MyViewHolder holder, int position) {
        String url = "";
        String default_url = "";

        if (SettingEntity.isBoyByFavoritePeople()) {
            url = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordreview")).trim();
            default_url = SPDataBase.configImageFilePathAndName("h1348.gw");
        } else {
            url = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning")).trim();
            default_url = SPDataBase.configImageFilePathAndName("h1348.gw");
        }
        if (SPStringUtil.isEmpty(url)) {
            url = default_url;
        }

        int margin = (int) MyUtil.getResuolt().getDimension(R.dimen.dpMarginLeftRight);
        SPViewUtil.adjustImageViewSizeWithMargin(holder.iv_image, margin, 50, activity, true);
        SPViewUtil.loadImageSrcWithGIF(holder.iv_image, url, R.mipmap.image_default);

        String title_outstandingqst_view = "已学9/6321个，今日已学9个，复习一下";
        holder.tv_caption.setText(title_outstandingqst_view);

        bindListener(null, null, holder.iv_image, "event-learn-by-funvideo");
    }

    /**
     * Shows the basic-vocabulary entry only when SettingEntity allows video entrances in the
     * knowledge database. Otherwise it hides rl_item and returns before loading any image.
     */
    private void bindLearnByBasiclevel(MyViewHolder holder, int position) {
        //数据库的视频入口补充
        if (holder == null) {
            return;
        }

        if (holder.rl_item == null) {
            return;
        }

        if (SettingEntity.isShowVideoEntranceInKnowledgeDB() == true) {

        } else {
            holder.rl_item.setVisibility(View.GONE);
            return;
        }
        // Visibility is set back to VISIBLE on every allowed bind, because a recycled row may
        // still be hidden from an earlier bind.
        holder.rl_item.setVisibility(View.VISIBLE);


        // The remote image for the current subject wins; when it trims to empty, the local default
        // file is used.
        String url = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-wordbasic")).trim();
        String url2 = SPDataBase.configImageFilePathAndName("h1336p2.gw");
        if (SPStringUtil.isEmpty(url)) {
            url = url2;
        }

        int margin = (int) MyUtil.getResuolt().getDimension(R.dimen.dpMarginLeftRight);
        SPViewUtil.adjustImageViewSizeWithMargin(holder.iv_image, margin, 30, activity, true);
        SPViewUtil.loadImageSrcWithGIF(holder.iv_image, url, R.mipmap.image_default);

        String text = "基础词汇";
        holder.tv_caption.setText(text);

        bindListener(null, null, holder.iv_image, "event-learn-by-basiclevel");
    }

    /**
     * Same gate and sizing as bindLearnByBasiclevel, with the zero-level key, caption "入门词汇"
     * (starter vocabulary) and event "event-learn-by-zerolevel".
     */
    private void bindLearnByZerolevel(MyViewHolder holder, int position) {
        //数据库的视频入口补充
        if (holder == null) {
            return;
        }

        if (holder.rl_item == null) {
            return;
        }

        if (SettingEntity.isShowVideoEntranceInKnowledgeDB() == true) {

        } else {
            holder.rl_item.setVisibility(View.GONE);
            return;
        }
        holder.rl_item.setVisibility(View.VISIBLE);


        String url = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-wordzero")).trim();
        String url2 = SPDataBase.configImageFilePathAndName("h1336p2.gw");
        if (SPStringUtil.isEmpty(url)) {
            url = url2;
        }

        int margin = (int) MyUtil.getResuolt().getDimension(R.dimen.dpMarginLeftRight);
        SPViewUtil.adjustImageViewSizeWithMargin(holder.iv_image, margin, 30, activity, true);
        SPViewUtil.loadImageSrcWithGIF(holder.iv_image, url, R.mipmap.image_default);

        String text = "入门词汇";
        holder.tv_caption.setText(text);

        bindListener(null, null, holder.iv_image, "event-learn-by-zerolevel");
    }

    private void bindLearnByFunWithOnePic(MyViewHolder holder, int position) {

        // Remote image for the fun-words key, or the local default when that is empty. It is sized
        // with the margin dimension and 30, and clicks on the image report
        // "event-learn-by-funvideo".
        String url = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-wordfunny")).trim();
        String url2 = SPDataBase.configImageFilePathAndName("h1380.gw");
        if (SPStringUtil.isEmpty(url)) {
            url = url2;
        }

        int margin = (int) MyUtil.getResuolt().getDimension(R.dimen.dpMarginLeftRight);
        SPViewUtil.adjustImageViewSizeWithMargin(holder.iv_image, margin, 30, activity, true);
        SPViewUtil.loadImageSrcWithGIF(holder.iv_image, url, R.mipmap.image_default);

        String text = "有趣视频记单词";

        String count = "";
        if (listener != null) {
            int video_count = listener.onLoadNumber("video_word");
            if (video_count >= 0) {
                count = video_count + "个";
            }
        }
        holder.tv_caption.setText(text);

        bindListener(null, null, holder.iv_image, "event-learn-by-funvideo");
    }

    /**
     * The gender setting picks the remote key; both branches share one local default. The caption
     * counts video words from the listener. For example, 12 gives "一个一个学单词 12个待学习", and a negative
     * count leaves the number out.
     */
    private void bindLearnByFunWithOnePicWithDesc(MyViewHolder holder, int position) {

        String url1 = "";
        String default_url1 = "";

        if (SettingEntity.isBoyByFavoritePeople()) {
            url1 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-wordfunny-boy")).trim();
            default_url1 = SPDataBase.configImageFilePathAndName("h1321.gw");
        } else {
            url1 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-wordfunny-girl")).trim();
            default_url1 = SPDataBase.configImageFilePathAndName("h1321.gw");
        }
        if (SPStringUtil.isEmpty(url1)) {
            url1 = default_url1;
        }

        int margin = (int) MyUtil.getResuolt().getDimension(R.dimen.dpMarginLeftRight);
        SPViewUtil.adjustImageViewSizeWithMargin(holder.iv_1, margin, activity, true);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, url1, R.mipmap.image_default);


        String count = "";
        if (listener != null) {
            int video_count = listener.onLoadNumber("video_word");
            if (video_count >= 0) {
                count = video_count + "个";
            }
        }
        String title_outstandingqst_view = "一个一个学单词 " + count + "待学习";
        holder.tv_caption.setText(title_outstandingqst_view);

        String desc_outstandingqst_view = "slippery 咋这么滑，坚强的企鹅，你承包了我一天的笑点";
        holder.tv_desc.setText(desc_outstandingqst_view);

        bindListener(holder.tv_1, holder.tv_desc_1, holder.iv_1, "event-learn-by-funvideo");
    }

    //学习有趣的视频/动图单词
    private void bindLearnByFunWithTwo(MyViewHolder holder, int position) {

        // Both columns show fixed cartoon images. The descriptions come from the listener's
        // "video_word" and "pic_word" counts. For example, 8 gives "待学8个", and a negative count
        // leaves only "待学".
        String url_image_1 = "", url_image_2 = "";
        if(SettingEntity.isBoyByFavoritePeople()) {
            url_image_1 = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-story-boy");
            SPDataBase.configImageFilePathAndName("h1231b.gw");
            url_image_1 = SPStringUtil.checkNull(url_image_1).trim();
            url_image_2 = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-root-boy");
            SPDataBase.configImageFilePathAndName("h1232b.gw");
            url_image_2 = SPStringUtil.checkNull(url_image_2).trim();
        }else{
            url_image_1 = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-story-girl");
            SPDataBase.configImageFilePathAndName("h1231a.gw");
            url_image_1 = SPStringUtil.checkNull(url_image_1).trim();
            url_image_2 = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-root-girl");
            SPDataBase.configImageFilePathAndName("h1232a.gw");
            url_image_2 = SPStringUtil.checkNull(url_image_2).trim();
        }

        if(SPStringUtil.isEmpty(url_image_1)) {}
        if(SPStringUtil.isEmpty(url_image_2)) {}

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, "", R.mipmap.animal_cartoon1_pig);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, "", R.mipmap.animal_cartoon1_elephant);

        if(listener != null) {
            listener.onLoadSubjectCaption();
        }

        int video_number = 0;
        int picture_number = 0;
        String desc_1 = "", desc_2 = "";
        if(listener != null) {

            video_number = listener.onLoadNumber("video_word");
            if(video_number >= 0) {
                desc_1 = video_number + "个";
            }

            picture_number = listener.onLoadNumber("pic_word");
            if(picture_number >= 0) {
                desc_2 = picture_number + "个";
            }
        }

        holder.tv_1.setText("有趣视频记单词");
        holder.tv_desc_1.setText("待学" + desc_1);
        holder.tv_2.setText("有趣动图记单词");
        holder.tv_desc_2.setText("待学" + desc_2);

        bindListener(holder.tv_1, holder.tv_desc_1, holder.iv_1, "event-learn-by-funvideo");
        bindListener(holder.tv_2, holder.tv_desc_2, holder.iv_2, "event-learn-by-funpicture");
    }

    //学习所有词汇/高频/低频词
    private void bindLearnByHigh(MyViewHolder holder, int position) {

        // Three columns: all unknown words, high-frequency and low-frequency. A non-negative count
        // such as 300 shows "待学300个". A negative count shows "选择考试科目" (choose exam subject)
        // instead, and each column is handled on its own.
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, "", R.mipmap.animal_cartoon1_lion);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, "", R.mipmap.animal_cartoon1_elephant);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_3, "", R.mipmap.animal_cartoon1_pig);

        int all_number = 0;
        int top_number = 0;
        int bottom_number = 0;
        String desc_1 = "", desc_2 = "", desc_3 = "";
        if(listener != null) {

            all_number = listener.onLoadNumber("unknown_number");
            if(all_number >= 0) {
                desc_1 = "待学" + all_number + "个";
            }else{
                desc_1 = "选择考试科目";
            }

            top_number = listener.onLoadNumber("high_frequecy_unknown");
            if(top_number >= 0) {
                desc_2 = "待学" + top_number + "个";
            }else{
                desc_2 = "选择考试科目";
            }

            bottom_number = listener.onLoadNumber("low_frequecy_unknown");
            if(bottom_number >= 0) {
                desc_3 = "待学" + bottom_number + "个";
            }else{
                desc_3 = "选择考试科目";
            }

        }

        // The first title is prefixed with the exam subject caption. With no caption set it reads
        // only "所有词汇" (all words).
        holder.tv_1.setText(exam_subject_caption + "所有词汇");
        holder.tv_desc_1.setText(desc_1);
        holder.tv_2.setText("高频词");
        holder.tv_desc_2.setText(desc_2);
        holder.tv_3.setText("低频词");
        holder.tv_desc_3.setText(desc_3);

        // The third column is set visible explicitly so that a row hidden earlier shows again.
        // Both gap strips are hidden, if the layout has them.
        holder.tv_3.setVisibility(View.VISIBLE);
        holder.tv_desc_3.setVisibility(View.VISIBLE);
        holder.iv_3.setVisibility(View.VISIBLE);

        bindListener(holder.tv_1, holder.tv_desc_1, holder.iv_1, "event-learn-all-unknown");
        bindListener(holder.tv_2, holder.tv_desc_2, holder.iv_2, "event-learn-by-highfrequency");
        bindListener(holder.tv_3, holder.tv_desc_3, holder.iv_3, "event-learn-by-lowfrequency");

        if(holder.rl_gap_small != null) {
            holder.rl_gap_small.setVisibility(View.GONE);
        }
        if(holder.rl_gap_large != null) {
            holder.rl_gap_large.setVisibility(View.GONE);
        }
    }

    //学习低频词/增量低频词
    private void bindLearnByLow(MyViewHolder holder, int position) {

        // Two columns: low-frequency words and new low-frequency words. Here a negative count
        // leaves the description empty rather than showing a prompt.
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, "", R.mipmap.animal_cartoon1_deerdog);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, "", R.mipmap.animal_cartoon1_rabbit);

        int top_number = 0;
        int bottom_number = 0;
        String desc_1 = "", desc_2 = "";
        if(listener != null) {

            top_number = listener.onLoadNumber("low_frequecy_unknown");
            if(top_number >= 0) {
                desc_1 = "待学" + top_number + "个";
            }

            bottom_number = listener.onLoadNumber("low_frequecy_and_new_unknown");
            if(bottom_number >= 0) {
                desc_2 = "待学" + bottom_number + "个";
            }
        }

        holder.tv_1.setText(exam_subject_caption + "低频词");
        holder.tv_desc_1.setText(desc_1);
        holder.tv_2.setText("增量低频词");
        holder.tv_desc_2.setText(desc_2);

        // The layout has a third column, which this row hides.
        holder.tv_3.setVisibility(View.GONE);
        holder.tv_desc_3.setVisibility(View.GONE);
        holder.iv_3.setVisibility(View.GONE);

        bindListener(holder.tv_1, holder.tv_desc_1, holder.iv_1, "event-learn-by-lowfrequency");
        bindListener(holder.tv_2, holder.tv_desc_2, holder.iv_2, "event-learn-by-newlowfrequency");
    }

    //复习有趣视频/动图单词
    private void bindReviewByFun(MyViewHolder holder, int position) {

        // Review counterpart of the two fun columns. Descriptions show the bare count, such as
        // "8个". The small gap strip is shown and the large one hidden.
        String url_image_1 = "", url_image_2 = "";
        if(SettingEntity.isBoyByFavoritePeople()) {
            url_image_1 = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-story-boy");
            SPDataBase.configImageFilePathAndName("h1231b.gw");
            url_image_1 = SPStringUtil.checkNull(url_image_1).trim();
            url_image_2 = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-root-boy");
            SPDataBase.configImageFilePathAndName("h1232b.gw");
            url_image_2 = SPStringUtil.checkNull(url_image_2).trim();
        }else{
            url_image_1 = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-story-girl");
            SPDataBase.configImageFilePathAndName("h1231a.gw");
            url_image_1 = SPStringUtil.checkNull(url_image_1).trim();
            url_image_2 = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-root-girl");
            SPDataBase.configImageFilePathAndName("h1232a.gw");
            url_image_2 = SPStringUtil.checkNull(url_image_2).trim();
        }

        if(SPStringUtil.isEmpty(url_image_1)) {}
        if(SPStringUtil.isEmpty(url_image_2)) {}

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, "", R.mipmap.animal_cartoon1_pig);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, "", R.mipmap.animal_cartoon1_elephant);

        if(listener != null) {
            listener.onLoadSubjectCaption();
        }

        int video_number = 0;
        int picture_number = 0;
        String desc_1 = "", desc_2 = "";
        if(listener != null) {

            video_number = listener.onLoadNumber("video_word");
            if(video_number >= 0) {
                desc_1 = video_number + "个";
            }

            picture_number = listener.onLoadNumber("pic_word");
            if(picture_number >= 0) {
                desc_2 = picture_number + "个";
            }
        }

        holder.tv_1.setText("有趣视频复习单词");
        holder.tv_desc_1.setText(desc_1);
        holder.tv_2.setText("有趣动图复习单词");
        holder.tv_desc_2.setText(desc_2);

        if(holder.rl_gap_small != null) {
            holder.rl_gap_small.setVisibility(View.VISIBLE);
        }
        if(holder.rl_gap_large != null) {
            holder.rl_gap_large.setVisibility(View.GONE);
        }

        bindListener(holder.tv_1, holder.tv_desc_1, holder.iv_1, "event-review-by-funvideo");
        bindListener(holder.tv_2, holder.tv_desc_2, holder.iv_2, "event-review-by-funpicture");
    }

    //复习已学单词
    private void bindReviewByKnownWithOne(MyViewHolder holder, int position) {

        // Only the middle column is used. It shows the listener's "done_number" count and reports
        // "event-review-all-known". The first and third columns are cleared and hidden, and the
        // large gap replaces the small one.
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, "", R.mipmap.animal_cartoon1_lion);

        int all_number = 0;
        if(listener != null) {
            all_number = listener.onLoadNumber("done_number");
            listener.onLoadNumber("today_done");
            listener.onLoadNumber("focus_number");
        }

        holder.tv_1.setText("");
        holder.tv_desc_1.setText("");
        holder.tv_2.setText("复习已学单词");
        holder.tv_desc_2.setText(all_number + "个");
        holder.tv_3.setText("");
        holder.tv_desc_3.setText("");

        holder.tv_1.setVisibility(View.GONE);
        holder.tv_desc_1.setVisibility(View.GONE);
        holder.tv_3.setVisibility(View.GONE);
        holder.tv_desc_3.setVisibility(View.GONE);
        holder.iv_1.setVisibility(View.GONE);
        holder.iv_3.setVisibility(View.GONE);

        if(holder.rl_gap_small != null) {
            holder.rl_gap_small.setVisibility(View.GONE);
        }
        if(holder.rl_gap_large != null) {
            holder.rl_gap_large.setVisibility(View.VISIBLE);
        }

        bindListener(holder.tv_2, holder.tv_desc_2, holder.iv_2, "event-review-all-known");
    }

    //复习较难掌握的单词
    private void bindReviewByFocus(MyViewHolder holder, int position) {
        // Shown only while isShowReviewArea is true. The clamp runs after that check, so with
        // focus -1 and part 3 the row is shown and reads "0个".
        if(holder == null) { return; }

        if(isShowReviewArea()) {
            holder.rl_item.setVisibility(View.VISIBLE);

            if(focus_number < 0) {
                focus_number = 0;
            }

            holder.tv_caption.setText("复习较难掌握的单词");
            holder.tv_desc.setText(focus_number + "个");
            SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, "", R.mipmap.focus_star);
            // The whole row is the click target, and it reports "event-review-all-focus" with the
            // adapter position through viewListener.
            MiddleHomeAdapter.myBindEventByRelativeLayout(viewListener, holder.rl_item, "event-review-all-focus", "", position);
        }else{
            holder.rl_item.setVisibility(View.GONE);
        }

    }

    //复习部分掌握的单词
    private void bindReviewByPart(MyViewHolder holder, int position) {
        // Same rule as bindReviewByFocus, applied to part_number, with event
        // "event-review-all-part".
        if(holder == null) { return; }

        if(isShowReviewArea()) {
            holder.rl_item.setVisibility(View.VISIBLE);

            if(part_number < 0) {
                part_number = 0;
            }

            holder.tv_caption.setText("复习部分掌握的单词");
            holder.tv_desc.setText(part_number + "个");
            SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, "", R.mipmap.part_star);
            MiddleHomeAdapter.myBindEventByRelativeLayout(viewListener, holder.rl_item, "event-review-all-part", "", position);
        }else{
            holder.rl_item.setVisibility(View.GONE);
        }

    }

    //复习完全掌握的单词
    private void bindReviewBySimple(MyViewHolder holder, int position) {
        // Same rule as bindReviewByFocus, applied to simple_number, with event
        // "event-review-all-simple".
        if(holder == null) { return; }

        if(isShowReviewArea()) {
            holder.rl_item.setVisibility(View.VISIBLE);

            if(simple_number < 0) {
                simple_number = 0;
            }

            holder.tv_caption.setText("复习完全掌握的单词");
            holder.tv_desc.setText(simple_number + "个");
            SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, "", R.mipmap.simple_star);
            MiddleHomeAdapter.myBindEventByRelativeLayout(viewListener, holder.rl_item, "event-review-all-simple", "", position);
        }else{
            holder.rl_item.setVisibility(View.GONE);
        }

    }


    //是否显示复习的各种级别单词量数据框
    private boolean isShowReviewArea() {

        // Example: focus 0, part 2 and simple 0 gives true, so all three level rows are shown and
        // the zero ones read "0个". All three at zero or below hide them together.
        if(focus_number > 0 || part_number > 0 || simple_number > 0) {
            return true;
        }

        return false;
    }

    //按掌握程度（较难/部分/完全）复习单词
    private void bindReviewByKnown(MyViewHolder holder, int position) {

        // Three mastery columns whose counts come straight from the listener, with no clamping, so
        // a negative count shows as printed. The large gap strip is shown.
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, "", R.mipmap.animal_cartoon1_deerdog);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, "", R.mipmap.animal_cartoon1_elephant);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_3, "", R.mipmap.animal_cartoon1_pig);

        int all_number = 0;
        int top_number = 0;
        int bottom_number = 0;
        if(listener != null) {
            all_number = listener.onLoadNumber("focus_number");
            top_number = listener.onLoadNumber("part_number");
            bottom_number = listener.onLoadNumber("simple_number");
        }

        holder.tv_1.setText("较难掌握的");
        holder.tv_desc_1.setText(all_number + "个");
        holder.tv_2.setText("部分掌握的");
        holder.tv_desc_2.setText(top_number + "个");
        holder.tv_3.setText("完全掌握的");
        holder.tv_desc_3.setText(bottom_number + "个");

        holder.tv_3.setVisibility(View.VISIBLE);
        holder.tv_desc_3.setVisibility(View.VISIBLE);
        holder.iv_3.setVisibility(View.VISIBLE);

        if(holder.rl_gap_small != null) {
            holder.rl_gap_small.setVisibility(View.GONE);
        }
        if(holder.rl_gap_large != null) {
            holder.rl_gap_large.setVisibility(View.VISIBLE);
        }

        bindListener(holder.tv_1, holder.tv_desc_1, holder.iv_1, "event-review-all-focus");
        bindListener(holder.tv_2, holder.tv_desc_2, holder.iv_2, "event-review-all-part");
        bindListener(holder.tv_3, holder.tv_desc_3, holder.iv_3, "event-review-all-simple");
    }

    //复习简单/不简单两种单词
    private void bindReviewBySimpleWithTwo(MyViewHolder holder, int position) {

        // Two columns, counted from the listener's "nonsimple_number" and "simple_number" keys.
        // The third column is hidden.
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, "", R.mipmap.animal_cartoon1_deerdog);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, "", R.mipmap.animal_cartoon1_rabbit);

        int all_number = 0;
        int top_number = 0;
        if(listener != null) {
            all_number = listener.onLoadNumber("nonsimple_number");
            top_number = listener.onLoadNumber("simple_number");
        }

        holder.tv_1.setText("复习非简单词");
        holder.tv_desc_1.setText(all_number + "个");
        holder.tv_2.setText("复习简单词");
        holder.tv_desc_2.setText(top_number + "个");

        holder.tv_3.setVisibility(View.GONE);
        holder.tv_desc_3.setVisibility(View.GONE);
        holder.iv_3.setVisibility(View.GONE);

        bindListener(holder.tv_1, holder.tv_desc_1, holder.iv_1, "event-review-simple");
        bindListener(holder.tv_2, holder.tv_desc_2, holder.iv_2, "event-review-nonsimple");
    }

    //把同一事件绑定到标题、描述和图片上
    private void bindListener(TextView tv_1, TextView tv_desc_1, ImageView iv_1, final String event) {
        // Wires one event to up to three views and skips each null view. The event string is sent
        // as both command and info with seq 0, and viewListener is read when the click happens.
        if(tv_1 != null) {
            tv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if(viewListener != null) {
                            viewListener.onClickItem(event, event, 0);
                        }
                    }catch(Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }

        if(tv_desc_1 != null) {
            tv_desc_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if(viewListener != null) {
                            viewListener.onClickItem(event, event, 0);
                        }
                    }catch(Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }

        if(iv_1 != null) {
            iv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if(viewListener != null) {
                            viewListener.onClickItem(event, event, 0);
                        }
                    }catch(Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }
    }

    /**
     * 绑定按小伙伴词和按词源词根分组学习的数据
     */
    private void bindLearnByGroupWithBigImage(MyViewHolder holder, final int position) {
        // Picks story and root head images by gender, each falling back to its local default when
        // the remote URL is empty. Both are sized from the dp30 dimension with the value 60.
        // Clicks on every view of the first column call onClick11, and those of the second call
        // onClick21.
        String headImageURL_1 = "";
        String headImageURL_2 = "";
        String default_name_1 = "";
        String default_name_2 = "";
        if (SettingEntity.isBoyByFavoritePeople()) {
            headImageURL_1 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-story-boy")).trim();
            default_name_1 = SPDataBase.configImageFilePathAndName("h1231b.gw");
            headImageURL_2 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-root-boy")).trim();
            default_name_2 = SPDataBase.configImageFilePathAndName("h1232b.gw");
        } else {
            headImageURL_1 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-story-girl")).trim();
            default_name_1 = SPDataBase.configImageFilePathAndName("h1231a.gw");
            headImageURL_2 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-root-girl")).trim();
            default_name_2 = SPDataBase.configImageFilePathAndName("h1232a.gw");
        }
        if (SPStringUtil.isEmpty(headImageURL_1)) {
            headImageURL_1 = default_name_1;
        }
        if (SPStringUtil.isEmpty(headImageURL_2)) {
            headImageURL_2 = default_name_2;
        }
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, headImageURL_1, "");
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, headImageURL_2, "");
        int image_basewidth = (int)MyUtil.getResuolt().getDimension(R.dimen.dp30);
        SPViewUtil.adjustImageViewSizeWithGap(holder.iv_1, image_basewidth, 60, activity, true);
        SPViewUtil.adjustImageViewSizeWithGap(holder.iv_2, image_basewidth, 60, activity, true);
        String m_str1 = "";
        String m_str2 = "";
        if (listener != null) {
            // Example: a "story" count of 12 gives "共分为12组" (12 groups in all). The listener is
            // queried only when it is set.
            m_str1 = "共分为"+listener.onLoadNumber("story")+"组";
            m_str2 = "共分为"+listener.onLoadNumber("root")+"组";
        }
        String exam_subject_caption = "";
        if (listener != null) {
            exam_subject_caption = listener.onLoadSubjectCaption();
        }
        // Without an exam subject, both descriptions switch to the prompt "点这里选择考试科目" (tap here to
        // choose the exam subject) in place of the group counts.
        if (ExamWordNavigationView.isInitExamSubject()) {
            String exam_subject_caption_with_brackets = "（"+exam_subject_caption+"）";
        } else {
            m_str1 = "点这里选择考试科目";
            m_str2 = "点这里选择考试科目";
        }

        holder.tv_1.setText("按小伙伴词");
        // Example: caption "X" and m_str1 "共分为12组" give "一组一组记X单词，共分为12组". Both descriptions are
        // set visible and the hints hidden.
        holder.tv_desc_1.setText("一组一组记"+exam_subject_caption+"单词，" + m_str1);
        holder.tv_desc_1.setVisibility(View.VISIBLE);
        holder.tv_hint_1.setVisibility(View.GONE);

        holder.tv_2.setText("按词源词根");
        holder.tv_desc_2.setText("一组一组记"+exam_subject_caption+"单词，" + m_str2);
        holder.tv_desc_2.setVisibility(View.VISIBLE);
        holder.tv_hint_2.setVisibility(View.GONE);

        holder.tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClick11();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.tv_desc_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClick11();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.tv_hint_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClick11();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClick11();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        holder.tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClick21();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.tv_desc_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClick21();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.tv_hint_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClick21();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClick21();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * 绑定大纲第一项的视频数据
     */
    private void bindLearnByFunVideo(MyViewHolder holder, final int position){
        // Asks the listener for outline item "0". Its key has full-width semicolons turned into
        // ASCII ones, and only the first entry is kept when the key holds a separator. Its web URL
        // is loaded into the row's web view. With no listener or no bean, an empty URL is loaded.
        OutlineBean ol = null;
        if (listener != null) {
            ol = listener.onLoadOutlineOfItem("0");
        }
        String url = "";
        if (ol != null) {
            String name = SPStringUtil.checkNull(ol.getId());
            String key = SPStringUtil.checkNull(ol.getKey()).replace("；", ";");
            if (SPStringUtil.isConstainDivisionSymbol(key)) {
                List<String> key_array = SPStringUtil.stringToListWithFormat(key);
                if (key_array != null && key_array.size() >= 1) {
                    key = SPStringUtil.checkNull(key_array.get(0)).trim();
                }
            }
            else {
                key = key.replace(";", "");
            }

            MaterialEntity.analyzeMaterialCaption(name);
            url = SPStringUtil.checkNull(ol.getWeburl());
        }
        holder.tv_caption.setVisibility(View.GONE);
        holder.tv_desc.setVisibility(View.GONE);
        // Sizes the web container with the values 95 and 56. Caption and description are hidden,
        // so the row shows only the web view and its click mask.
        SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop(holder.rl_web, 95, 56, activity, true);

        // 已有缓存的网页视图时复用它，否则把当前视图缓存起来
        if (web_view == holder.my_web_view) {
            // This flag matters only once a view is cached. The first bind of each holder always
            // calls updateUI.
            if (is_need_update_webview) {
                holder.my_web_view.updateUI(activity, url);
            }
        }
        else {
            // A different holder always loads the page. It then becomes the cached view, so the
            // holder cached before no longer matches and loads again on its next bind.
            holder.my_web_view.updateUI(activity, url);
            web_view = holder.my_web_view;
        }

        // The mask over the web view takes the clicks and reports "event-videomask-singleclick"
        // through viewListener.
        holder.rl_web_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (viewListener != null) {
                        viewListener.onClickItem("event-videomask-singleclick", "", 0);
                    }
                }
                catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * 绑定按词汇使用频率学习的数据
     */
    private void bindLearnByFrequency(MyViewHolder holder, final int position) {
        // Picks high- and low-frequency head images by gender, each with its own local default.
        // Both are sized like the big-image group row, and clicks call onClickLearnByHighFrequency
        // or onClickLearnByLowFrequency.
        String headImageURL_1 = "";
        String headImageURL_2 = "";
        String default_name_1 = "";
        String default_name_2 = "";
        if (SettingEntity.isBoyByFavoritePeople()) {
            headImageURL_1 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-high-frequency-boy")).trim();
            default_name_1 = SPDataBase.configImageFilePathAndName("h1233b.gw");
            headImageURL_2 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-low-frequency-boy")).trim();
            default_name_2 = SPDataBase.configImageFilePathAndName("h1234b.gw");
        } else {
            headImageURL_1 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-high-frequency-girl")).trim();
            default_name_1 = SPDataBase.configImageFilePathAndName("h1233a.gw");
            headImageURL_2 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-low-frequency-girl")).trim();
            default_name_2 = SPDataBase.configImageFilePathAndName("h1234a.gw");
        }
        if (SPStringUtil.isEmpty(headImageURL_1)) {
            headImageURL_1 = default_name_1;
        }
        if (SPStringUtil.isEmpty(headImageURL_2)) {
            headImageURL_2 = default_name_2;
        }
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, headImageURL_1, "");
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, headImageURL_2, "");
        int image_basewidth = (int)MyUtil.getResuolt().getDimension(R.dimen.dp30);
        SPViewUtil.adjustImageViewSizeWithGap(holder.iv_1, image_basewidth, 60, activity, true);
        SPViewUtil.adjustImageViewSizeWithGap(holder.iv_2, image_basewidth, 60, activity, true);
        String exam_subject_caption = "";
        if (listener != null) {
            exam_subject_caption = listener.onLoadSubjectCaption();
        }
        String m_str1 = "";
        String m_str2 = "";
        if (listener != null) {
            // Example: high_frequecy_all 500, caption "X" and high_frequecy_unknown 120 give
            // "共500个X高频词，待学的120个". The low-frequency text is built the same way.
            m_str1 = "共"+listener.onLoadNumber("high_frequecy_all")+"个"+exam_subject_caption+"高频词";
            m_str1 += "，待学的"+listener.onLoadNumber("high_frequecy_unknown")+"个";
            m_str2 = "共"+listener.onLoadNumber("low_frequecy_all")+"个"+exam_subject_caption+"低频词";
            m_str2 += "，待学的"+listener.onLoadNumber("low_frequecy_unknown")+"个";
        }
        // The count texts are shown only once an exam subject is set; otherwise both descriptions
        // are hidden and the titles stand alone.
        if (ExamWordNavigationView.isInitExamSubject()) {
            exam_subject_caption = "（"+exam_subject_caption+"）";
            holder.tv_desc_1.setText(""+m_str1);
            holder.tv_desc_1.setVisibility(View.VISIBLE);
            holder.tv_desc_2.setText(""+m_str2);
            holder.tv_desc_2.setVisibility(View.VISIBLE);
        } else {
            holder.tv_desc_1.setVisibility(View.GONE);
            holder.tv_desc_2.setVisibility(View.GONE);
        }

        holder.tv_1.setText("高频词汇");
        holder.tv_hint_1.setVisibility(View.GONE);

        holder.tv_2.setText("低频词汇");
        holder.tv_hint_2.setVisibility(View.GONE);

        // Each column wires title, description, hint and image to the same callback, so a tap
        // anywhere in a column has the same effect.
        holder.tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByHighFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.tv_desc_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByHighFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.tv_hint_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByHighFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByHighFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        holder.tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByLowFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.tv_desc_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByLowFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.tv_hint_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByLowFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByLowFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    private void bindLearnByNewFrequency(MyViewHolder holder, int position) {
        // Uses the boy-variant keys regardless of the gender setting. The ternaries keep the
        // remote URL when non-empty and otherwise use the local default file.
        String head_image_file_url1 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-newhigh-frequency-boy")).trim();
        String head_image_file_path1 = SPDataBase.configImageFilePathAndName("h1235.gw");

        String head_image_file_url2 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-newlow-frequency-boy")).trim();
        String head_image_file_path2 = SPDataBase.configImageFilePathAndName("h1236.gw");

        String file_url1 = "", file_url2 = "";

        file_url1 = SPStringUtil.isEmpty(head_image_file_url1) ? head_image_file_path1 : head_image_file_url1;
        file_url2 = SPStringUtil.isEmpty(head_image_file_url2) ? head_image_file_path2 : head_image_file_url2;

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, file_url1, "");
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, file_url2, "");

        int marginSize = (int) MyUtil.getResuolt().getDimension(R.dimen.dp30);
        SPViewUtil.adjustImageViewSizeWithGap(holder.iv_1, marginSize, 60, activity, true);
        SPViewUtil.adjustImageViewSizeWithGap(holder.iv_2, marginSize, 60, activity, true);

        // listener
        String exam_subject_caption = ""; // 当前
        if (listener != null) {
            exam_subject_caption = listener.onLoadSubjectCaption();
        }

        String subject_caption_show_1 = "", subject_caption_show_2 = "";
        if (listener != null) {
            // Example: 40 words in all and 15 unknown give "共40个X增量高频词，待学的15个" for caption "X".
            // The second text counts the new low-frequency words.
            subject_caption_show_1 = "共" + listener.onLoadNumber("high_frequecy_and_new_all") + "个" + exam_subject_caption + "增量高频词";
            subject_caption_show_1 += "，待学的" + listener.onLoadNumber("high_frequecy_and_new_unknown") + "个";

            subject_caption_show_2 = "共" + listener.onLoadNumber("low_frequecy_and_new_all") + "个" + exam_subject_caption + "增量低频词";
            subject_caption_show_2 += "，待学的" + listener.onLoadNumber("low_frequecy_and_new_unknown") + "个";
        }

        if (ExamWordNavigationView.isInitExamSubject() == true) {
            String subject_caption = "（" + exam_subject_caption + "）";

            holder.tv_desc_1.setText("" + subject_caption_show_1); holder.tv_desc_1.setVisibility(View.VISIBLE);
            holder.tv_desc_2.setText("" + subject_caption_show_2); holder.tv_desc_2.setVisibility(View.VISIBLE);
        } else {
            holder.tv_desc_1.setVisibility(View.GONE);
            holder.tv_desc_2.setVisibility(View.GONE);
        }

        holder.tv_1.setText("增量高频词汇");
        holder.tv_hint_1.setVisibility(View.GONE);
        holder.tv_2.setText("增量低频词汇");
        holder.tv_hint_2.setVisibility(View.GONE);

        // The new-frequency row uses the same four-views-per-column pattern, sending
        // onClickLearnByNewHighFrequency or onClickLearnByNewLowFrequency.
        holder.tv_1.setOnClickListener(new View.OnClickListener() { // by view
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByNewHighFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        holder.tv_desc_1.setOnClickListener(new View.OnClickListener() { // by view
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByNewHighFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        holder.tv_hint_1.setOnClickListener(new View.OnClickListener() { // by view
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByNewHighFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        holder.iv_1.setOnClickListener(new View.OnClickListener() { // by list item
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByNewHighFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        holder.tv_2.setOnClickListener(new View.OnClickListener() { // by view
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByNewLowFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        holder.tv_desc_2.setOnClickListener(new View.OnClickListener() { // by view
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByNewLowFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        holder.tv_hint_2.setOnClickListener(new View.OnClickListener() { // by view
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByNewLowFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        holder.iv_2.setOnClickListener(new View.OnClickListener() { // by list item
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByNewLowFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

    }

    private void bindLearnBySticker(MyViewHolder holder, int position) {
        // Width is a percentage of Screen_Width, and height keeps the ratio given by SPViewUtil's
        // big-image constants. Since str is set to "pic=gif", the GIF branch runs: the background
        // is cleared first, then a GIF from a fixed remote address is loaded.
        int width = Screen_Width * SPViewUtil.ImageBig_Scale / 100; // 图像大小
        int height = SPViewUtil.ImageBig_Scale_Height * width / SPViewUtil.ImageBig_Scale_Width;
        SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_image, width, height);

        String pic_url = "";
        String str = "";

        str = "pic=gif";
        if (str.contains("pic=gif")) {
            holder.iv_image.setBackgroundResource(0);
            pic_url = "https://p6.toutiaoimg.com/origin/pgc-image/e6101b315ac1429f85cda5555a41054a?from=pc";
            SPViewUtil.loadGIF(holder.iv_image, pic_url, R.mipmap.image_default);
        } else {
            pic_url = "";
            SPViewUtil.loadImageBackground(holder.iv_image, pic_url, R.mipmap.image_default);
        }

        // FIT_XY stretches the image to the computed box, so the width and height above set the
        // shape on screen.
        holder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);

        holder.iv_image.setOnClickListener(new View.OnClickListener() { // by list item
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        // Sent through listener with the adapter position as seq.
                        listener.onClickItem("event-learnbysticker-singleclick", "", position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

    }

    /**
     * Square box: height equals width, taken as the same percentage of Screen_Width as the
     * sticker. Since pic_url starts empty, str stays empty and no GIF is loaded; only size, scale
     * type and click handling are applied, and the text area is hidden.
     */
    private void bindLearnByMind(MyViewHolder holder, int position) {
        int width = Screen_Width * SPViewUtil.ImageBig_Scale / 100; // 图像大小
        int height = width;
        SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_image, width, height);

        String pic_url = "";
        String str = "";
        if (pic_url.contains("pic=gif")) {
            str = "pic=gif";
        } else {
            str = "";
        }

        if (str.contains("pic=gif")) {
            holder.iv_image.setBackgroundResource(0);
            pic_url = "";
            SPViewUtil.loadGIF(holder.iv_image, pic_url, R.mipmap.image_default);
        }

        holder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);

        // 补充说明控制
        holder.rl_text.setVisibility(View.GONE);

        holder.iv_image.setOnClickListener(new View.OnClickListener() { // by list item
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("event-learnbymind-singleclick", "", position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

    }

    /**
     * Keeps a 640:352 ratio at 95% of the screen width. Example: a 1080-pixel screen gives 1080 ×
     * 95 / 100 = 1026 wide and 1026 × 352 / 640 = 564 high, with integer division.
     */
    private void bindLearnByMoved(MyViewHolder holder, int position) { // 宽，高比 640, 352
        int width = Screen_Width * 95 / 100; // 图像大小
        int height = width * 352 / 640;
        SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_image, width, height);

        // listener
        holder.iv_image.setOnClickListener(new View.OnClickListener() { // by list item
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByMoved();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

    }

    /**
     * Only makes the row visible again, because a recycled row may have been hidden by an earlier
     * bind; the label comes from the layout itself.
     */
    private void bindClassificationViewHolder(MyViewHolder holder, int position) {
        if (holder == null || holder.rl_item == null) {
            return;
        }

        holder.rl_item.setVisibility(View.VISIBLE);

    }

    /**
     * Position 1 gets the "group by group" label and every other position the "one by one" label.
     * is_review swaps the verb. Layouts without tv_more are skipped.
     */
    private void bindClassificationViewHolderOld(MyViewHolder holder, int position, boolean is_review) {
        if (holder == null || holder.tv_more == null) {
            return;
        }

        if (position == 1) {
            String show = is_review ? "一组一组复习单词" : "一组一组学单词";
            SpannableStringBuilder builder = new SpannableStringBuilder(show);
            holder.tv_more.setText(builder);
        } else {
            String show = is_review ? "一个一个复习单词" : "一个一个学单词";
            SpannableStringBuilder builder = new SpannableStringBuilder(show);
            holder.tv_more.setText(builder);
        }

    }

    /**
     * type chooses the content: 1 is the fun-video block, and 2 is the review block showing
     * exam_subject_statistc and today's statistic. Other values leave text and description empty,
     * and the click handler forwards nothing for them.
     */
    private void bindIndexBlock(MyViewHolder holder, int type) {
        String text = "", desc = "";
        ParagraphBean bean = new ParagraphBean();
        if (type == 1) {
            text = "有趣视频记单词";
            desc = "";
            bean.setStat("word-learn-by-funny");
        } else if (type == 2) {
            text = exam_subject_statistc;
            desc = exam_subject_statistc_today;
            bean.setStat("word-review");
        }

        ParagraphIndexItemView index_block_view = holder.index_block_view;
        if (index_block_view == null) {
            return;
        }

        // The bean is built fresh on each bind and handed to the block view before updateUI, so
        // the view draws from this bean only.
        bean.setType("image");
        bean.setText(text);
        bean.setDesc(desc);

        index_block_view.is_need_gap = true;
        index_block_view.item_bean = bean;
        index_block_view.source_type = "";
        index_block_view.updateUI();
        // The incoming event name is ignored. Every click from the block maps to a fixed event for
        // its type, and seq carries the type, not a position.
        index_block_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String eventName, String extra, int position) {
                if (viewListener != null && type == 1) {
                    viewListener.onClickItem("event-learn-by-funvideo", "", type);
                } else if (viewListener != null && type == 2) {
                    viewListener.onClickItem("event-review-all-known", "", type);
                }
            }
        });
    }

    /**
     * Loads the voice-test head image, or the local default, into the first image at margin width.
     * A tap reports "event-learn-by-funvideo".
     */
    private void bindLearnByFunWithOneBigImage(MyViewHolder holder, int position) {
        String head_image_file_url = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "voicetest")).trim();
        String head_image_file_path = SPDataBase.configImageFilePathAndName("h1345.gw");
        String file_url = SPStringUtil.isEmpty(head_image_file_url) ? head_image_file_path : head_image_file_url;
        int sideSize = (int) MyUtil.getResuolt().getDimension(R.dimen.dpMarginLeftRight);
        SPViewUtil.adjustImageViewSizeWithMargin(holder.iv_1, sideSize, activity, true);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, file_url, R.mipmap.image_default);
        bindListener(null, null, holder.iv_1, "event-learn-by-funvideo");
    }

    /**
     * The description depends on whether an exam subject caption is loaded. The bean carries a
     * local image file name in imageid and an empty imageurl.
     */
    private void bindLearnByFunWithIndexImage(MyViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        ParagraphIndexImageItemView item_index_image = holder.item_index_image;
        if (item_index_image == null) {
            return;
        }

        String desc_show = "有趣视频、影视片段";
        String num = ExamWordNavigationView.loadExamSubjectCaption();
        if (SPStringUtil.isEmpty(SPStringUtil.checkNull(num)) == false) {
            desc_show = "有趣的生活视频、影视片段 ...";
        }

        String head_image_file_path = SPDataBase.configImageFilePathAndName("h1345.gw");
        ParagraphBean bean = new ParagraphBean();
        if (bean == null) {
            return;
        }

        bean.setType("image");
        bean.setText("有趣视频记单词");
        bean.setDesc(desc_show);
        bean.setStat("");
        bean.setImageurl("");
        bean.setImageid(head_image_file_path);

        item_index_image.item_bean = bean;
        item_index_image.updateUI();

        item_index_image.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String eventName, String extra, int other) {
                // Only "event-item-singleclick" is forwarded, and it becomes
                // "event-learn-by-funvideo" with the adapter position; the view's other events are
                // dropped.
                String event = SPStringUtil.checkNull(eventName);
                if (event.equals("event-item-singleclick")) {
                    if (viewListener != null) {
                        viewListener.onClickItem("event-learn-by-funvideo", "", position);
                    }
                }
            }
        });
    }

    /**
     * Same pattern as the fun index image, for the review entry. A single click is forwarded as
     * "event-review-all-part".
     */
    private void bindReviewByFunWithIndexImage(MyViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        ParagraphIndexImageItemView item_index_image = holder.item_index_image;
        if (item_index_image == null) {
            return;
        }

        String head_image_file_path = SPDataBase.configImageFilePathAndName("h1348.gw");
        ParagraphBean bean = new ParagraphBean();
        if (bean == null) {
            return;
        }

        bean.setType("image");
        bean.setText("复习单词");
        bean.setDesc("不会、模糊、会、简单");
        bean.setStat("");
        bean.setImageurl("");
        bean.setImageid(head_image_file_path);

        item_index_image.item_bean = bean;
        item_index_image.updateUI();

        item_index_image.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String eventName, String extra, int other) {
                String event = SPStringUtil.checkNull(eventName);
                if (event.equals("event-item-singleclick")) {
                    if (viewListener != null) {
                        viewListener.onClickItem("event-review-all-part", "", position);
                    }
                }
            }
        });
    }

    /**
     * Bound for ViewType_Test rows. A single click is forwarded as "event-test" with the adapter
     * position.
     */
    private void bindTestItemByIndexImage(MyViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        ParagraphIndexImageItemView item_index_image = holder.item_index_image;
        if (item_index_image == null) {
            return;
        }

        String head_image_file_path = SPDataBase.configImageFilePathAndName("h1335p1.gw");
        ParagraphBean bean = new ParagraphBean();
        if (bean == null) {
            return;
        }

        bean.setType("image");
        bean.setText("测测单词知识");
        bean.setDesc("一问一答");
        bean.setStat("");
        bean.setImageurl("");
        bean.setImageid(head_image_file_path);

        item_index_image.item_bean = bean;
        item_index_image.updateUI();

        item_index_image.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String eventName, String extra, int other) {
                String event = SPStringUtil.checkNull(eventName);
                if (event.equals("event-item-singleclick")) {
                    if (viewListener != null) {
                        viewListener.onClickItem("event-test", "", position);
                    }
                }
            }
        });
    }

    /**
     * Fills a two-item view: the first item for review and the second for the knowledge test. Its
     * clicks go through clickItemByReview, which maps the per-item events.
     */
    private void bindReviewItem(MyViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        ParagraphIndexTwoItemView item_view_with_two = holder.item_view_with_two;
        if (item_view_with_two == null) {
            return;
        }

        ParagraphBean bean1 = new ParagraphBean(); // 复习
        ParagraphBean bean2 = new ParagraphBean(); // 测试
        if (bean1 == null || bean2 == null) {
            return;
        }

        bean1.setType("image");
        bean1.setText("复习单词");
        bean1.setDesc("待复习100个");
        bean1.setStat("");
        bean1.setImageurl("");
        bean1.setImageid("");

        item_view_with_two.item1_bean = bean1;

        bean2.setType("image");
        bean2.setText("测测单词知识");
        bean2.setDesc("切换模式");
        bean2.setStat("");
        bean2.setImageurl("");
        bean2.setImageid("");

        item_view_with_two.item2_bean = bean2;

        item_view_with_two.is_oneline = false;
        item_view_with_two.updateUI();

        item_view_with_two.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String eventName, String extra, int other) {
                clickItemByReview(eventName, extra, other);
            }
        });
    }

    /**
     * Example: "event-2-singleclick" with extra "e" and position 4 becomes "event-test" with "e"
     * and 4. An empty event and any other name are ignored.
     */
    public void clickItemByReview(String eventName, String extra, int position) {
        String event = SPStringUtil.checkNull(eventName);
        if (SPStringUtil.isEmpty(event)) {
            return;
        } else if (event.equals("event-1-singleclick")) {
            if (viewListener != null) {
                viewListener.onClickItem("event-review-all-part", extra, position);
            }
        } else if (event.equals("event-2-singleclick")) {
            if (viewListener != null) {
                viewListener.onClickItem("event-test", extra, position);
            }
        }
    }

    /**
     * Joins the switch text and the statistic with a space. For example, "A" and "B" give "A B",
     * and an empty statistic leaves "A". A click on the caption reports
     * "event-subject-singleclick" through listener.
     */
    private void bindSettingItemViewHolder(MyViewHolder holder, int position) {
        if (holder == null || holder.rl_caption == null || holder.tv_caption == null) {
            return;
        }

        String text = exam_subject_switch;
        if (SPStringUtil.isEmpty(exam_subject_statistc) == false) {
            text += " " + exam_subject_statistc;
        }
        holder.tv_caption.setText(SPStringUtil.checkNull(text));
        // listener
        holder.rl_caption.setOnClickListener(new View.OnClickListener() { // by view
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("event-subject-singleclick", "", 0);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

    }

    /**
     * The row is hidden when no history story list is saved for the current subject and exam
     * subject. A click opens the word-group index directly with tag "history", bypassing both
     * listeners.
     */
    private void bindHistoryGroupItemViewHolder(MyViewHolder holder, int position){
        if(holder==null||holder.rl_item==null||holder.rl_caption==null||holder.tv_caption==null){
            return;
        }
        String subject = SettingEntity.loadSubject();
        String story_key = SettingEntity.loadHistoryStoryList(subject,exam_subject);
        if(SPStringUtil.isEmpty(story_key)){
            holder.rl_item.setVisibility(View.GONE);
        } else {
            holder.rl_item.setVisibility(View.VISIBLE);
        }
        holder.tv_caption.setText("查看已浏览的单词家族");
        holder.rl_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    String process_event = "wordgroup-story";
                    String tag = "history";
                    SPViewUtil.openWordGroupIndexActivity(activity,null,"",true,tag,process_event);
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Hidden when profile_list is null or empty. Otherwise it shows an underlined link that
     * reports "event-more" with the adapter position through viewListener.
     */
    private void bindMoreArticleItemViewHolder(final MyViewHolder holder, final int position) {
        if(holder==null||holder.tv_action==null||holder.rl_action==null){
            return;
        }
        if(profile_list==null||profile_list.size()==0){
            holder.rl_action.setVisibility(View.GONE);
            return;
        } else {
            holder.rl_action.setVisibility(View.VISIBLE);
            holder.tv_action.setText("更多单词家族的特色知识");
            SPViewUtil.underlineTextView(holder.tv_action,true);
            holder.rl_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        if(viewListener!=null){
                            viewListener.onClickItem("event-more","",position);
                        }
                    }catch(Exception e){
                        LogUtil.printError(e);
                    }
                }
            });
        }

    }

    /**
     * Needs all six views, or the bind is skipped. The caption row is hidden when the switch text
     * is empty and the description row when the statistic is empty. Description and action both
     * report "event-review-all-known" with seq 0.
     */
    private void bindSettingItemViewHolderByMulti(final MyViewHolder holder, int position) {
        if(holder==null||holder.rl_desc==null||holder.tv_desc==null||holder.rl_caption
                ==null||holder.tv_caption==null||holder.rl_action==null){
            return;
        }
        if(SPStringUtil.isEmpty(exam_subject_switch)){
            holder.rl_caption.setVisibility(View.GONE);
        } else {
            holder.tv_caption.setText(exam_subject_switch);
            holder.rl_caption.setVisibility(View.VISIBLE);
        }
        SPViewUtil.underlineTextView(holder.tv_caption,true);
        if(SPStringUtil.isEmpty(exam_subject_statistc)){
            holder.tv_desc.setText("");
            holder.rl_desc.setVisibility(View.GONE);
        } else {
            holder.tv_desc.setText(exam_subject_statistc);
            holder.rl_desc.setVisibility(View.VISIBLE);
        }
        SPViewUtil.underlineTextView(holder.tv_action,true);
        holder.rl_caption.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-subject-singleclick","",0);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });

        holder.rl_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-review-all-known","",0);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });

        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-review-all-known","",0);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Fills both items of the two-item view on one line. No click listener is set on that view
     * here.
     */
    private void bindSettingTwoItemViewHolder(MyViewHolder holder, int position) {
        if(holder==null){
            return;
        }
        ParagraphIndexTwoItemView item_view_with_two = holder.item_view_with_two;
        if(item_view_with_two==null){
            return;
        }
        ParagraphBean bean1 = new ParagraphBean();
        ParagraphBean bean2 = new ParagraphBean();
        if(bean1==null||bean2==null){
            return;
        }
        bean1.setType("image");
        bean1.setText("选择考试科目");
        bean1.setDesc("");
        bean1.setStat("");
        bean1.setImageurl("");
        bean1.setImageid("");
        item_view_with_two.item1_bean=bean1;
        bean2.setType("image");
        bean2.setText("场景学习模式");
        bean2.setDesc("");
        bean2.setStat("");
        bean2.setImageurl("");
        bean2.setImageid("");
        item_view_with_two.item2_bean=bean2;
        item_view_with_two.is_oneline=true;
        item_view_with_two.updateUI();
    }

    /**
     * The subject line is shown only when exam_subject_desc is non-empty. tv_action is optional:
     * without it the method returns once the subject click is wired.
     */
    private void bindSettingTextViewHolder(MyViewHolder holder, final int position) {
        if(holder==null||holder.tv_subject==null){
            return;
        }
        if(SPStringUtil.isEmpty(exam_subject_desc)){
            holder.tv_subject.setVisibility(View.GONE);
            holder.tv_subject.setText("");
        } else {
            holder.tv_subject.setVisibility(View.VISIBLE);
            holder.tv_subject.setText(exam_subject_desc);
        }
        holder.tv_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-subject-singleclick","",0);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });
        if(holder.tv_action==null){
            return;
        }
        holder.tv_action.setText("场景学习模式");
        holder.tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-switch-mode","",0);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Draws the exam statistic bar. With no exam subject caption the title becomes the prompt, the
     * done text moves into the total caption and total_number is set to 10000. The setSpanByColor
     * call colors the number inside the done text.
     */
    public void bindStatisticViewHolder(final MyViewHolder holder, final int position) {
        if(holder==null||holder.tv_title==null||holder.tv_done_caption==null||holder
                .tv_total_caption==null||holder.progressbar==null){
            return;
        }
        boolean is_blank = false;
        if(SPStringUtil.isEmpty(exam_subject_caption)){
            holder.tv_title.setText("选择考试科目");
            is_blank = true;
        }else {
            holder.tv_title.setText(exam_subject_caption);
        }
        SPViewUtil.underlineTextView(holder.tv_title,true);
        // A local copy shadows the field, so the minimum-progress adjustment below never changes
        // the stored count.
        int marked_number = this.marked_number;

        String caption1 = "已学的单词 " + marked_number + "个";
        String caption2 = "共 " + total_number + "个";
        if(is_blank){
            caption1 = "已学的单词 " + marked_number + "个";
            caption2 = "";
            SpannableStringBuilder builder1 = new SpannableStringBuilder(caption1);
            ParagraphViewHolder.setSpanByColor(builder1,caption1,marked_number+"",R.color.colorBrown);
            holder.tv_done_caption.setText("");
            holder.tv_total_caption.setText(builder1);
            total_number = 10000;

        } else {
            SpannableStringBuilder builder1 = new SpannableStringBuilder(caption1);
            ParagraphViewHolder.setSpanByColor(builder1,caption1,marked_number+"",R.color.colorBrown);
            holder.tv_done_caption.setText(builder1);
            holder.tv_total_caption.setText(caption2);
        }
        // keep a small visible progress even when few words are marked
        if(marked_number<total_number/50){
            // Example: total 10000 with 30 marked gives 10000 / 50 = 200, which is above 30, so
            // the bar shows 200 of 10000 (2%). With a total below 50 the floor is 0, because of
            // integer division.
            marked_number = total_number/50;
        }
        holder.progressbar.setVisibility(View.VISIBLE);
        holder.progressbar.setMax(total_number);
        holder.progressbar.setProgress(marked_number);
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-subject-singleclick","",0);
                    }
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * The caption row is hidden, though its click listener is still set. The statistic row appears
     * only with text, and the action row only when marked_number is above zero; both report
     * "event-review-all-known".
     */
    private void bindStatisticTextViewHolder(final MyViewHolder holder, int position) {
        if(holder==null||holder.tv_desc==null||holder.rl_desc==null||holder.rl_hint==null){
            return;
        }
        holder.rl_caption.setVisibility(View.GONE);
        if(SPStringUtil.isEmpty(exam_subject_statistc)){
            holder.tv_desc.setText("");
            holder.rl_desc.setVisibility(View.GONE);
        } else {
            holder.tv_desc.setText(exam_subject_statistc);
            holder.rl_desc.setVisibility(View.VISIBLE);
        }
        if(marked_number>0){
            holder.rl_action.setVisibility(View.VISIBLE);
        } else {
            holder.rl_action.setVisibility(View.GONE);
        }

        SPViewUtil.underlineTextView(holder.tv_action,true);
        holder.rl_caption.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-subject-singleclick","",0);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });

        holder.rl_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-review-all-known","",0);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });

        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-review-all-known","",0);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Strips "大学" from exam_subject_caption in place before building titles. Position 2 sets the
     * story and root buttons, and position 4 the fun video and picture buttons. Other positions
     * keep whatever the recycled area held, and clicks pass straight through to listener.
     */
    private void bindNavigationeButtonArea(final MyViewHolder holder, int position) {
        int number_1 = 0;
        int number_2 = 0;
        int number_3 = 0;
        int number_4 = 0;
        int number_5 = 0;
        String word_number_1 = "";
        String word_number_2 = "";
        String word_number_3 = "";
        String word_number_4 = "";
        String word_number_5 = "";
        if(listener!=null){
            number_1 = listener.onLoadNumber("unknown_number");
            if(number_1>=0){
                word_number_1=number_1+"个待学习";
            }
            number_2 = listener.onLoadNumber("high_frequecy_unknown");
            if(number_2>=0){
                word_number_2=number_2+"个待学习";
            }
            number_3 = listener.onLoadNumber("low_frequecy_unknown");
            if(number_3>=0){
                word_number_3=number_3+"个待学习";
            }
            number_4 = listener.onLoadNumber("high_frequecy_and_new_unknown");
            if(number_4>=0){
                word_number_4=number_4+"个待学习";
            }
            number_5 = listener.onLoadNumber("low_frequecy_and_new_unknown");
            if(number_5>=0){
                word_number_5=number_5+"个待学习";
            }
        }
        exam_subject_caption = SPStringUtil.checkNull(exam_subject_caption);
        exam_subject_caption = exam_subject_caption.replace("大学","");
        if(position==2){
            holder.navigation_button_area.format_1 = "";
            holder.navigation_button_area.format_2 = "";
            holder.navigation_button_area.desc_1 = "";
            holder.navigation_button_area.desc_2 = "";
            holder.navigation_button_area.text_1 = "小伙伴词记" + exam_subject_caption +"单词";
            holder.navigation_button_area.text_2 = "词源词根记" + exam_subject_caption +"单词";
            holder.navigation_button_area.event_1 = "event-learn-by-story";
            holder.navigation_button_area.event_2 = "event-learn-by-root";
            holder.navigation_button_area.button_count = 2;
        } else if(position==4){
            holder.navigation_button_area.format_1 = "";
            holder.navigation_button_area.format_2 = "";
            holder.navigation_button_area.desc_1 = "";
            holder.navigation_button_area.desc_2 = "";
            holder.navigation_button_area.text_1 = "有趣视频记" + exam_subject_caption +"单词";
            holder.navigation_button_area.text_2 = "有趣动图记" + exam_subject_caption +"单词";
            holder.navigation_button_area.event_1 = "event-learn-by-funvideo";
            holder.navigation_button_area.event_2 = "event-learn-by-funpicture";
            holder.navigation_button_area.button_count = 2;
        }
        holder.navigation_button_area.updateUI();
        holder.navigation_button_area.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String caption, int position) {
                if(listener!=null){
                    listener.onClickItem(event,caption,position);
                }
            }
        });
    }

    /**
     * Fixed two-button review area with the "pink" and "bluegreen" formats. The titles embed
     * exam_subject_caption as it stands.
     */
    private void bindReviewByFunViewHolder(final MyViewHolder holder, int position) {
        holder.navigation_button_area.format_1 = "pink";
        holder.navigation_button_area.format_2 = "bluegreen";
        holder.navigation_button_area.desc_1 = "";
        holder.navigation_button_area.desc_2 = "";
        holder.navigation_button_area.text_1 = "有趣视频复习" + exam_subject_caption +"单词";
        holder.navigation_button_area.text_2 = "有趣动图复习" + exam_subject_caption +"单词";
        holder.navigation_button_area.event_1 = "event-review-by-funvideo";
        holder.navigation_button_area.event_2 = "event-review-by-funpicture";
        holder.navigation_button_area.button_count = 2;
        holder.navigation_button_area.updateUI();
        holder.navigation_button_area.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String caption, int position) {
                if(listener!=null){
                    listener.onClickItem(event,caption,position);
                }
            }
        });
    }

    /**
     * The local focus_number shadows the field. When the listener gives no exam bean and no exam
     * subject is set, an empty-id bean is used so the range view still receives an object.
     */
    private void bindReviewByStatisticViewHolder(final MyViewHolder holder, int position) {
        int today_done = 0;
        int focus_number = 0;
        if(listener!=null){
            today_done = listener.onLoadNumber("today_done");
            focus_number = listener.onLoadNumber("focus_number");
        }
        OutlineBean exam_bean = null;
        if(listener!=null){
            exam_bean = listener.onLoadExamOutlineBean();
        }
        if(exam_bean==null&&ExamWordNavigationView.isNoExamSubject(ExamWordNavigationView.loadExamSubjectSetting())){
            exam_bean = new OutlineBean();
            exam_bean.setId("");
        }
        updateExamSettingRangeView(holder, exam_bean, today_done, focus_number);
    }


    /**
     * Shows the subject description only when present, and the total text. A click on rl_above
     * sends seq -1, whereas the other subject clicks in this class send 0.
     */
    private void dealExamSubject(final MyViewHolder holder) {
        if(SPStringUtil.isEmpty(exam_subject_desc)){
            holder.tv_subject.setVisibility(View.GONE);
            holder.tv_subject.setText("");
        } else {
            holder.tv_subject.setVisibility(View.VISIBLE);
            holder.tv_subject.setText(exam_subject_desc);
        }
        holder.tv_total.setText(SPStringUtil.checkNull(text_total));
        SPViewUtil.underlineTextView(holder.tv_subject,true);
        holder.rl_above.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-subject-singleclick","",-1);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * On the review page the head image uses the gender-specific remote URL or its local default.
     * On the learning page the image area is hidden, both strings stay empty, and an empty URL is
     * loaded with the default mipmap.
     */
    private void bindHeadViewHolder(MyViewHolder holder, int position) {
        boolean is_boy = SettingEntity.isBoyByFavoritePeople();
        String head_url = "";
        String default_image_path="";
        if(is_review_page) {
            holder.rl_image.setVisibility(View.VISIBLE);
            if(is_boy) {
                head_url = SettingEntity.loadSubject();
                head_url = SPViewUtil.analyzeHeadImageURL(head_url,"wordreview-boy");
                head_url = SPStringUtil.checkNull(head_url);
                head_url = head_url.trim();
                default_image_path = SPDataBase.configImageFilePathAndName("h1312b.gw");
            } else {
                head_url = SettingEntity.loadSubject();
                head_url = SPViewUtil.analyzeHeadImageURL(head_url,"wordreview-girl");
                head_url = SPStringUtil.checkNull(head_url);
                head_url = head_url.trim();
                default_image_path = SPDataBase.configImageFilePathAndName("h1312a.gw");
            }
        } else {
            holder.rl_image.setVisibility(View.GONE);
        }
        if(SPStringUtil.isEmpty(head_url)){
            head_url = default_image_path;
        }
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image,head_url, R.mipmap.image_default);
        SPViewUtil.adjustImageViewSizeWithPercent(holder.iv_image,100,activity,true);
        // The head image reports through onClickHeadImage, not the string-event callback.
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickHeadImage();
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });
        // Layouts without tv_subject stop here, after the image has been set up.
        if(holder.tv_subject==null){
            return;
        }
        if(SPStringUtil.isEmpty(exam_subject_desc)){
            holder.tv_subject.setVisibility(View.GONE);
            holder.tv_subject.setText("");
        } else {
            holder.tv_subject.setVisibility(View.VISIBLE);
            holder.tv_subject.setText(exam_subject_desc);
        }
        SPViewUtil.underlineTextView(holder.tv_subject,true);
        holder.tv_subject. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-subject-singleclick","",0);
                    }
                }catch(Exception e){
                    LogUtil.printError(e);
                }
            }
        });

    }

    /**
     * The local exam_subject shadows the field; it holds the listener's caption, or the prompt
     * when that is empty. Example sizing: a 1080-pixel screen gives 1080 × 90 / 100 = 972 wide and
     * 972 × 300 / 640 = 455 high for the three promotion images.
     */
    private void bindHeadViewHolderByAllInHead(final MyViewHolder vh, int seq) {
        final OutlineBean exam_bean = listener!=null?listener.onLoadExamOutlineBean():null;
        String exam_subject = listener != null ? listener.onLoadSubjectCaption():"";
        if(SPStringUtil.isEmpty(exam_subject)){
            exam_subject = "选择考试科目";
        }
        vh.tv_switch_exam_subject.setText(exam_subject);

        int image_view_width = Screen_Width*90/100;
        int image_view_height = image_view_width*300/640;
        SPViewUtil.adjustImageViewSizeByRelativeLayout(vh.iv_group_book,image_view_width,image_view_height);
        SPViewUtil.adjustImageViewSizeByRelativeLayout(vh.iv_learn_by_movie,image_view_width,image_view_height);
        SPViewUtil.adjustImageViewSizeByRelativeLayout(vh.iv_learn_by_phrase,image_view_width,image_view_height);

        // Uses outline item "0" like bindLearnByFunVideo. The caption joins the unit id with the
        // first key entry, and the web URL feeds the head web view.
        final OutlineBean promotion_outline_bean = listener !=null? listener.onLoadOutlineOfItem("0"):null;
        String web_url = "";
        if(promotion_outline_bean!= null) {
            String unit_id = SPStringUtil.checkNull(promotion_outline_bean.getId());
            String caption = unit_id;
            String key = SPStringUtil.checkNull(promotion_outline_bean.getKey()).replace("；",";");
            if (SPStringUtil.isConstainDivisionSymbol(key)) {
                List<String> keyList = SPStringUtil.stringToListWithFormat(key);
                if (keyList != null && keyList.size() >= 1) {
                    caption += " " + SPStringUtil.checkNull(keyList.get(0)).trim();
                }
            } else {
                caption += " " + key.replace(";", "");
            }
            MaterialEntity.analyzeMaterialCaption(unit_id);
            web_url = SPStringUtil.checkNull(promotion_outline_bean.getWeburl());
        }

        vh.tv_caption.setVisibility(View.GONE);
        vh.tv_desc.setVisibility(View.GONE);

        // Same caching rule as the fun-video row, with a 90 width value in place of 95.
        SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop(vh.rl_web, 90, 56, activity, true);
        // the web view is shared between bindings and only reloaded on demand
        if(web_view==vh.my_web_view) {
            if (is_need_update_webview) {
                vh.my_web_view.updateUI(activity, web_url);
            }
        }else{
            // First bind of a holder: this holder's view loads the page and becomes the cached
            // instance that later binds reuse.
            vh.my_web_view.updateUI(activity,web_url);
            web_view = vh.my_web_view;
        }
        // Counts are written only when a listener is set; otherwise these TextViews keep whatever
        // text a recycled view had.
        if(listener !=null){
            int number_story = listener.onLoadNumber("story");
            vh.tv_group_book.setText("共" +number_story + "组");

            int number_video_word = listener.onLoadNumber("video_word");
            vh.tv_learn_by_movie.setText("共" +number_video_word + "个");

            int number_video_phrase = listener.onLoadNumber("video_phrase");
            vh.tv_learn_by_phrase.setText("共" +number_video_phrase + "个");

            int number_root = listener.onLoadNumber("root");
            vh.tv_learn_by_root.setText("共" +number_root + "组");

            int number_high_frequecy_all = listener.onLoadNumber("high_frequecy_all");
            vh.tv_learn_by_high_frequency_1.setText("共" + number_high_frequecy_all + "个");

            int number_high_frequecy_unknown = listener.onLoadNumber("high_frequecy_unknown");
            String word_high_frequecy_str = "待学" + number_high_frequecy_unknown + "个";
            // Example: 120 unknown gives "待学120个", and setSpanByColor colors the "120" part
            // golden.
            SpannableStringBuilder high_frequecy_ssb = new SpannableStringBuilder(word_high_frequecy_str);
            ParagraphViewHolder.setSpanByColor(high_frequecy_ssb,word_high_frequecy_str,number_high_frequecy_unknown+"",R.color.colorGolden);
            vh.tv_learn_by_high_frequency_2.setText(high_frequecy_ssb);

            int number_low_frequecy_all = listener.onLoadNumber("low_frequecy_all");
            vh.tv_learn_by_low_frequency_1.setText("共" + number_low_frequecy_all + "个");

            int number_low_frequecy_unknown= listener.onLoadNumber("low_frequecy_unknown");
            String word_low_frequecy_str = "待学" + number_low_frequecy_unknown + "个";
            SpannableStringBuilder low_frequecy_ssb = new SpannableStringBuilder(word_low_frequecy_str);
            ParagraphViewHolder.setSpanByColor(low_frequecy_ssb,word_low_frequecy_str,number_low_frequecy_unknown+"",R.color.colorGolden);
            vh.tv_learn_by_low_frequency_2.setText(low_frequecy_ssb);

            int today_done = listener.onLoadNumber("today_done");
            // The today label spans three lines and ends with the count, such as "…\n5个".
            vh.tv_today.setText("复习\n今天刚认识的\n" + today_done +"个");
        }

        // The range view here always gets zero for today and focus counts;
        // bindReviewByStatisticViewHolder is the one that passes real counts.
        updateExamSettingRangeView(vh, exam_bean,0,0);

        vh.rl_switch_exam_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(listener !=null) {
                        listener.onClickSwitchExamSubject();
                    }
                }catch (Exception ex){
                    LogUtil.printError("Error ExamWordNavigationAdapter vh.rl_switch_exam_subject.setOnClickListener: "+ex);
                }
            }
        });

        vh.iv_group_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(listener !=null) {
                        listener.onClick11();
                    }
                }catch (Exception ex){
                    LogUtil.printError(ex);
                }
            }
        });

        // The description, web mask and movie image all send an empty command with seq 0.
        vh.tv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(listener !=null) {
                        listener.onClickItem("","",0);
                    }
                }catch (Exception ex){
                    LogUtil.printError(ex);
                }
            }
        });

        vh.rl_web_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(listener !=null) {
                        listener.onClickItem("","",0);
                    }
                }catch (Exception ex){
                    LogUtil.printError(ex);
                }
            }
        });

        vh.iv_learn_by_movie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(listener !=null) {
                        listener.onClickItem("","",0);
                    }
                }catch (Exception ex){
                    LogUtil.printError(ex);
                }
            }
        });

        vh.iv_learn_by_phrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(listener !=null) {
                        listener.onClickPrase();
                    }
                }catch (Exception ex){
                    LogUtil.printError(ex);
                }
            }
        });

        vh.iv_learn_by_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(listener !=null) {
                        listener.onClick21();
                    }
                }catch (Exception ex){
                    LogUtil.printError(ex);
                }
            }
        });

        vh.iv_learn_by_high_frequency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(listener !=null) {
                        listener.onClickLearnByHighFrequency();
                    }
                }catch (Exception ex){
                    LogUtil.printError(ex);
                }
            }
        });

        vh.iv_learn_by_low_frequency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(listener !=null) {
                        listener.onClickLearnByLowFrequency();
                    }
                }catch (Exception ex){
                    LogUtil.printError(ex);
                }
            }
        });

        vh.rl_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(listener !=null) {
                        listener.onClickReviewToday();
                    }
                }catch (Exception ex){
                    LogUtil.printError(ex);
                }
            }
        });

        vh.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(listener !=null) {
                        listener.onClickMore();
                    }
                }catch (Exception ex){
                    LogUtil.printError(ex);
                }
            }
        });

    }

    /**
     * outline_bean must not be null, since its image id is read directly to build the local file
     * path for the subject icon.
     */
    public void configImage(final OutlineBean outline_bean, final MyViewHolder vh) {
        final String image_file_path_name = SPDataBase.configImageFilePathAndName(outline_bean.getImageid());
        ImageLoaderUtil.loadImageBackground(image_file_path_name, vh.iv_exam_subject_icon);
    }

    /**
     * Sets the bean and counts on the range view before updateUI. Its three buttons map to
     * "event-review-all-known", "event-review-all-focus" and "event-review-today-known", each sent
     * through listener with seq 0.
     */
    private void updateExamSettingRangeView(final MyViewHolder vh, final OutlineBean exam_bean, int number_today, int number_focus) {
        vh.exam_setting_range_view.setVisibility(View.VISIBLE);
        vh.exam_setting_range_view.exam_bean = exam_bean;
        vh.exam_setting_range_view.number_today = number_today;
        vh.exam_setting_range_view.number_focus = number_focus;
        vh.exam_setting_range_view.updateUI();
        vh.exam_setting_range_view.setOnMyListener(new ExamSettingRangeView.onMyListener() {
            @Override
            public void onClickButton1() {
                if(listener!=null){
                    listener.onClickItem("event-review-all-known","",0);
                }
            }

            @Override
            public void onClickButton2() {
                if(listener!=null){
                    listener.onClickItem("event-review-all-focus","",0);
                }
            }

            @Override
            public void onClickButton3() {
                if(listener!=null){
                    listener.onClickItem("event-review-today-known","",0);
                }
            }

        });

    }

    /**
     * Maps the module grid's six cells to listener callbacks: 11 and 21 to the group entries, 12
     * and 22 to high and low frequency, and 31 and 32 to a hint message.
     */
    private void updateExamModuleView(final MyViewHolder vh, final OutlineBean promotion_outline_bean) {
        vh.exam_module_view.setVisibility(View.VISIBLE);
        vh.exam_module_view.updateUI();
        vh.exam_module_view.setOnMyListener(new ExamModuleView.onMyListener() {
            @Override
            public void onClick11() {
                if(listener!=null){
                    listener.onClick11();
                }
            }

            @Override
            public void onClick12() {
                if(listener!=null){
                    listener.onClickLearnByHighFrequency();
                }
            }

            @Override
            public void onClick21() {
                if(listener!=null){
                    listener.onClick21();
                }
            }

            @Override
            public void onClick22() {
                if(listener!=null){
                    listener.onClickLearnByLowFrequency();
                }
            }

            @Override
            public void onClick31() {
                if(listener!=null){
                    listener.onClickShowHint("将在后续版本推出，请多关注");
                }
            }

            @Override
            public void onClick32() {
                if(listener!=null){
                    listener.onClickShowHint("将在后续版本推出，请多关注");
                }
            }

        });

    }

    /**
     * The phrase entry shows a caption marked with "*", and a tap shows the hint text through
     * listener.
     */
    private void updateLearnByPhraseView(final MyViewHolder vh) {
        vh.learn_by_1_view.parent_activity = activity;
        vh.learn_by_1_view.updateUI();
        String caption = "词组/短语" + "*";
        vh.learn_by_1_view.setCaption(caption);
        vh.learn_by_1_view.setMyListener(new SPIndexWithLeftImageView.onMyListener() {
            @Override
            public void onClickItem() {
                try {
                    if(listener !=null) {
                        listener.onClickShowHint("将在后续版本推出，请多关注");
                    }
                }catch (Exception ex){
                    LogUtil.printError("Error ExamWordNavigationAdapter vh.learn_by_1_view.setOnClickListener: "+ex);
                }

            }

        });
    }

    /**
     * Same as the phrase entry for long-sentence analysis; a tap shows the hint.
     */
    private void updateLearnBySentenceView(final MyViewHolder vh) {
        vh.learn_by_2_view.parent_activity = activity;
        vh.learn_by_2_view.updateUI();
        String caption = "真题长难句解析" + "*";
        vh.learn_by_2_view.setCaption(caption);
        vh.learn_by_2_view.setMyListener(new SPIndexWithLeftImageView.onMyListener() {
            @Override
            public void onClickItem() {
                try {
                    if(listener !=null) {
                        listener.onClickShowHint("将在后续版本推出，请多关注");
                    }
                }catch (Exception ex){
                    LogUtil.printError("Error ExamWordNavigationAdapter vh.learn_by_teaching_view.setOnClickListener: "+ex);
                }
            }

        });
    }

    private void bindItemViewHolderOld(final MyViewHolder vh, final int seq) {
        // seq is used directly as the profile_list index, with no above_item_count offset, so it
        // must already be a valid index.
        final OutlineBean outline_bean = profile_list.get(seq);
        final String unitID = SPStringUtil.checkNull(outline_bean.getId());
        final String unitStat = SPStringUtil.checkNull(outline_bean.getStat());
        String caption = MaterialEntity.analyzeMaterialCaption(unitID);
        String desc = SPStringUtil.checkNull(outline_bean.getDesc());

        // When the material caption is empty, caption and description are derived from the book
        // index section found through the item's key. The derived values are written back into
        // outline_bean.
        if(SPStringUtil.isEmpty(caption)) {
            String key = SPStringUtil.checkNull(outline_bean.getKey());
            String chapterID = BookIndexLibrary.sectionIDFromKeyToSection("chinese-english",key);
            String chapterCaption = BookIndexLibrary.captionOfSection(chapterID);
            String chapterCaptionFirstPart = SPStringUtil.analyzeFirstStringPart(chapterCaption, "：");
            String bookID = SPStringUtil.analyzeFirstStringPart(chapterCaptionFirstPart," ");
            caption = SPStringUtil.analyzeSecondStringPartWithNull(chapterCaptionFirstPart, " ");
            desc = bookID + " "+ SPStringUtil.analyzeSecondStringPartWithNull(chapterCaption, "：");
            outline_bean.setCaption(caption);
            outline_bean.setDesc(desc);
        }

        String diagramID = SPStringUtil.checkNull(outline_bean.getImageid());
        String diagramURL = SPStringUtil.checkNull(outline_bean.getImageurl());

        // With neither an image id nor an image URL, the default image for the fixed subject and
        // category is fetched and its URL is stored on the bean.
        if(SPStringUtil.isEmpty(diagramID) && SPStringUtil.isEmpty(diagramURL)) {
            final String exam_subject_id = "chinese-english";
            final String category = "oral";
            String image_url = "";
            String web_url = "";
            OutlineBean default_bean = IntroductionEntity.loadDefaultImage(exam_subject_id, category,"");
            if (default_bean != null) {
                image_url = SPStringUtil.checkNull(default_bean.getImageurl());
                web_url = SPStringUtil.checkNull(default_bean.getWeburl());
            }
            outline_bean.setImageurl(image_url);
            diagramURL = image_url;
        }else{
            diagramURL = SPStringUtil.checkNull(outline_bean.getImageurl());
        }

        ParagraphBean paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("image");
        paragraph_bean.setText(caption);
        paragraph_bean.setDesc(desc);
        paragraph_bean.setStat(unitStat);
        paragraph_bean.setImageurl(diagramURL);
        paragraph_bean.setImageid(diagramID);

        vh.index_block.item_bean = paragraph_bean;
        vh.index_block.source_type = "wordfunny";
        vh.index_block.setOnMyListener(new ParagraphIndexItemView.onMyListener() {
            @Override
            public void onClickItem() {
                // Forwards the click and then calls notifyDataSetChanged, so every row rebinds and
                // asks onIsSelected again.
                if(unitID!=null && listener !=null) {
                    listener.onClickItem("","",seq);
                    notifyDataSetChanged();
                }
            }

            @Override
            public boolean onIsSelected() {
                if(listener !=null) {
                    return listener.isSelectedItem(unitID,seq);
                }
                return false;
            }

        });
        vh.index_block.updateUI();

        // The row click calls notifyDataSetChanged once before forwarding and again after it.
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    notifyDataSetChanged();
                    if(unitID!=null && listener !=null) {
                        listener.onClickItem("","",seq);
                        notifyDataSetChanged();
                    }

                }catch (Exception ex){
                    LogUtil.printError(ex);
                }

            }
        });
    }

    /**
     * Two-line caption for the picture entry; a tap calls onClickLearnByImage.
     */
    private void updateLearnByImageView(final MyViewHolder vh) {
        vh.learn_by_image_view.parent_activity = activity;
        vh.learn_by_image_view.updateUI();
        String caption = "看图片" + "\n" + "学单词";
        vh.learn_by_image_view.setCaption(caption);
        vh.learn_by_image_view.setMyListener(new SPIndexWithLeftImageView.onMyListener() {
            @Override
            public void onClickItem() {
                try {
                    if(listener !=null) {
                        listener.onClickLearnByImage();
                    }
                }catch (Exception ex){
                    LogUtil.printError("Error ExamWordNavigationAdapter vh.learn_by_image_view.setOnClickListener: "+ex);
                }
            }

        });
    }

    /**
     * Imagine entry with an empty description; a tap calls onClickLearnByImagine.
     */
    private void updateLearnByImagineView(final MyViewHolder vh) {
        vh.learn_by_imagine_view.parent_activity = activity;
        vh.learn_by_imagine_view.updateUI();
        String caption = "巧记学单词";
        vh.learn_by_imagine_view.setCaption(caption);
        String desc = "";
        vh.learn_by_imagine_view.setDesc(desc);
        vh.learn_by_imagine_view.setMyListener(new SPIndexWithLeftImageView.onMyListener() {
            @Override
            public void onClickItem() {
                try {
                    if(listener !=null) {
                        listener.onClickLearnByImagine();
                    }
                }catch (Exception ex){
                    LogUtil.printError("Error ExamWordNavigationAdapter vh.learn_by_teaching_view.setOnClickListener: "+ex);
                }
            }

        });
    }

    /**
     * Video entry with caption and a description of what it covers; a tap calls onClickLearnByFun.
     */
    private void updateLearnByFunView(final MyViewHolder vh) {
        vh.learn_by_fun_view.parent_activity = activity;
        vh.learn_by_fun_view.updateUI();
        String caption = "看视频学单词";
        vh.learn_by_fun_view.setCaption(caption);
        String desc = "包括老师讲解视频、影视片段、有趣视频等";
        vh.learn_by_fun_view.setDesc(desc);
        vh.learn_by_fun_view.setMyListener(new SPIndexWithLeftImageView.onMyListener() {
            @Override
            public void onClickItem() {
                try {
                    if (listener != null) {
                        listener.onClickLearnByFun();
                    }
                } catch (Exception ex) {
                    LogUtil.printError("Error ExamWordNavigationAdapter vh.learn_by_fun_view.setOnClickListener: "+ex);
                }
            }
        });
    }

    /**
     * One holder class serves every inflated layout. It looks up every known id, and findViewById
     * returns null for ids a layout lacks, which is why the bind methods null-check the views they
     * depend on.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item, rl_1, rl_2, rl_3, rl_hint_1, rl_hint_2, rl_hint_3,
                rl_exam_module, rl_range, rl_review_button, rl_subject, rl_outline, rl_action, rl_icon, rl_above, rl_config,
                rl_web_mask, rl_switch_exam_subject, rl_image,
                rl_group_book, rl_webview_head,
                rl_static_part, rl_statistic_part,
                rl_learn_by_movie, rl_learn_by_root, rl_learn_by_phrase, rl_learn_by_high_frequency, rl_learn_by_low_frequency;
        private RelativeLayout rl_caption, rl_text, rl_desc, rl_hint, rl_gap, rl_today, rl_more, rl_gap_large, rl_gap_small,
                rl_web,
                rl_learn_by_image, rl_learn_by_fun, rl_learn_by_clip, rl_learn_by_imagine, rl_start,
                rl_learn_by_teaching;
        ImageView iv_start, iv_stat, iv_icon, iv_1, iv_2, iv_3, iv_review, iv_image, iv_image_bk, iv_group_book, iv_more, iv_learn_by_movie, iv_learn_by_root, iv_learn_by_phrase, iv_learn_by_high_frequency, iv_learn_by_low_frequency;
        private ImageView iv_exam_subject_icon, iv_exam_subject_name;
        TextView tv_subject, tv_action, tv_total, tv_config, tv_group_book, tv_more, tv_bk, tv_learn_by_movie, tv_learn_by_root, tv_learn_by_phrase, tv_learn_by_high_frequency_1, tv_learn_by_high_frequency_2, tv_learn_by_low_frequency_1, tv_learn_by_low_frequency_2, tv_title, tv_desc_1, tv_desc_2, tv_desc_3, tv_hint_1, tv_hint_2, tv_hint_3, tv_1, tv_2, tv_3, tv_total_caption, tv_done_caption;
        private TextView tv_caption, tv_text, tv_desc, tv_switch_exam_subject, tv_today, tv_exam_subject_statistic;
        private ProgressBar progressbar;
        private SPIndexWithLeftImageView learn_by_image_view, learn_by_fun_view, learn_by_clip_view, learn_by_imagine_view, learn_by_teaching_view;
        WordLearnByOneOneView learn_by_oneone_view;
        private ExamSettingRangeView exam_setting_range_view;
        private SPWebView my_web_view;
        LinearLayout ll_hint_below;
        private NavigationButtonAreaView navigation_button_area;
        private ExamModuleView exam_module_view;
        ParagraphIndexItemView index_block,index_block_view;
        ParagraphIndexTwoItemView item_view_with_two;
        ParagraphIndexImageItemView item_index_image;
        WordLearnByGroupView learn_by_group_view;
        private SPIndexWithLeftImageView learn_by_1_view, learn_by_2_view;
        private RelativeLayout rl_learn_by_1, rl_learn_by_2;

        /**
         * All lookups run once per holder at creation. Binds then reuse these references for every
         * position the holder is recycled to.
         */
        public MyViewHolder(View view) {
            super(view);

            rl_item = view.findViewById(R.id.rl_item);
            rl_caption = view.findViewById(R.id.rl_caption);
            tv_caption = view.findViewById(R.id.tv_caption);
            tv_text = view.findViewById(R.id.tv_text);
            rl_desc = view.findViewById(R.id.rl_desc);
            tv_desc = view.findViewById(R.id.tv_desc);
            rl_hint = view.findViewById(R.id.rl_hint);
            rl_text = view.findViewById(R.id.rl_text);
            rl_web = view.findViewById(R.id.rl_web);
            rl_web_mask = view.findViewById(R.id.rl_web_mask);
            my_web_view = view.findViewById(R.id.my_web_view);
            rl_switch_exam_subject = view.findViewById(R.id.rl_switch_exam_subject);
            tv_switch_exam_subject = view.findViewById(R.id.tv_switch_exam_subject);
            iv_exam_subject_icon = view.findViewById(R.id.iv_exam_subject_icon);
            iv_exam_subject_name = view.findViewById(R.id.iv_exam_subject_name);
            rl_image = view.findViewById(R.id.rl_image);
            iv_image = view.findViewById(R.id.iv_image);
            iv_image_bk = view.findViewById(R.id.iv_image_bk);
            rl_today = view.findViewById(R.id.rl_today);
            tv_today = view.findViewById(R.id.tv_today);
            rl_more = view.findViewById(R.id.rl_more);
            iv_more = view.findViewById(R.id.iv_more);
            rl_gap = view.findViewById(R.id.rl_gap);
            rl_gap_small = view.findViewById(R.id.rl_gap_small);
            rl_gap_large = view.findViewById(R.id.rl_gap_large);

            rl_config = view.findViewById(R.id.rl_config);
            tv_config = view.findViewById(R.id.tv_config);
            rl_above = view.findViewById(R.id.rl_above);
            rl_subject = view.findViewById(R.id.rl_subject);
            tv_subject = view.findViewById(R.id.tv_subject);
            tv_total = view.findViewById(R.id.tv_total);
            rl_action = view.findViewById(R.id.rl_action);
            tv_action = view.findViewById(R.id.tv_action);
            tv_more = view.findViewById(R.id.tv_more);
            tv_bk = view.findViewById(R.id.tv_bk);
            rl_icon = view.findViewById(R.id.rl_icon);
            iv_icon = view.findViewById(R.id.iv_icon);
            rl_outline = view.findViewById(R.id.rl_outline);

            iv_start = view.findViewById(R.id.iv_start);
            iv_stat = view.findViewById(R.id.iv_stat);
            rl_review_button = view.findViewById(R.id.rl_review_button);
            iv_review = view.findViewById(R.id.iv_review);
            rl_range = view.findViewById(R.id.rl_range);
            rl_exam_module = view.findViewById(R.id.rl_exam_module);

            rl_webview_head = view.findViewById(R.id.rl_webview_head);
            index_block = view.findViewById(R.id.index_item_view);
            learn_by_group_view = view.findViewById(R.id.learn_by_group_view);

            learn_by_oneone_view = view.findViewById(R.id.learn_by_oneone_view);

            exam_setting_range_view = view.findViewById(R.id.exam_setting_range_view);
            navigation_button_area = view.findViewById(R.id.navigation_area_view);
            index_block_view = view.findViewById(R.id.index_block_view);
            item_view_with_two = view.findViewById(R.id.item_view_with_two);
            item_index_image = view.findViewById(R.id.item_index_image);
            exam_module_view = view.findViewById(R.id.exam_module_view);
            ll_hint_below = view.findViewById(R.id.ll_hint_below);
            rl_learn_by_1 = view.findViewById(R.id.rl_learn_by_1);
            learn_by_1_view = view.findViewById(R.id.learn_by_1_view);
            rl_learn_by_2 = view.findViewById(R.id.rl_learn_by_2);
            learn_by_2_view = view.findViewById(R.id.learn_by_2_view);

            rl_group_book = view.findViewById(R.id.rl_group_book);
            iv_group_book = view.findViewById(R.id.iv_group_book);
            tv_group_book = view.findViewById(R.id.tv_group_book);
            
            rl_learn_by_movie = view.findViewById(R.id.rl_learn_by_movie);
            iv_learn_by_movie = view.findViewById(R.id.iv_learn_by_movie);
            tv_learn_by_movie = view.findViewById(R.id.tv_learn_by_movie);
            rl_learn_by_root = view.findViewById(R.id.rl_learn_by_root);
            iv_learn_by_root = view.findViewById(R.id.iv_learn_by_root);
            tv_learn_by_root = view.findViewById(R.id.tv_learn_by_root);
            rl_learn_by_phrase = view.findViewById(R.id.rl_learn_by_phrase);
            iv_learn_by_phrase = view.findViewById(R.id.iv_learn_by_phrase);
            tv_learn_by_phrase = view.findViewById(R.id.tv_learn_by_phrase);
            rl_learn_by_high_frequency = view.findViewById(R.id.rl_learn_by_high_frequency);
            iv_learn_by_high_frequency = view.findViewById(R.id.iv_learn_by_high_frequency);
            tv_learn_by_high_frequency_1 = view.findViewById(R.id.tv_learn_by_high_frequency_1);
            tv_learn_by_high_frequency_2 = view.findViewById(R.id.tv_learn_by_high_frequency_2);
            rl_learn_by_low_frequency = view.findViewById(R.id.rl_learn_by_low_frequency);
            iv_learn_by_low_frequency = view.findViewById(R.id.iv_learn_by_low_frequency);
            tv_learn_by_low_frequency_1 = view.findViewById(R.id.tv_learn_by_low_frequency_1);
            tv_learn_by_low_frequency_2 = view.findViewById(R.id.tv_learn_by_low_frequency_2);

            tv_title = view.findViewById(R.id.tv_title);
            rl_static_part = view.findViewById(R.id.rl_static_part);
            rl_statistic_part = view.findViewById(R.id.rl_statistic_part);
            tv_done_caption = view.findViewById(R.id.tv_done_caption);
            tv_total_caption = view.findViewById(R.id.tv_total_caption);
            progressbar = view.findViewById(R.id.progressbar);
            tv_1 = view.findViewById(R.id.tv_1);
            tv_2 = view.findViewById(R.id.tv_2);
            tv_3 = view.findViewById(R.id.tv_3);
            tv_desc_1 = view.findViewById(R.id.tv_desc_1);
            tv_desc_2 = view.findViewById(R.id.tv_desc_2);
            tv_desc_3 = view.findViewById(R.id.tv_desc_3);
            tv_hint_1 = view.findViewById(R.id.tv_hint_1);
            tv_hint_2 = view.findViewById(R.id.tv_hint_2);
            tv_hint_3 = view.findViewById(R.id.tv_hint_3);
            rl_1 = view.findViewById(R.id.rl_1);
            rl_2 = view.findViewById(R.id.rl_2);
            rl_3 = view.findViewById(R.id.rl_3);
            iv_1 = view.findViewById(R.id.iv_1);
            iv_2 = view.findViewById(R.id.iv_2);
            iv_3 = view.findViewById(R.id.iv_3);
        }
    }

    /**
     * Two-line caption for the teaching entry; a tap calls onClickLearnByTeaching.
     */
    private void updateLearnByTeachingView(final MyViewHolder vh) {
        //执行事件动作
        vh.learn_by_teaching_view.parent_activity = activity;
        vh.learn_by_teaching_view.updateUI();
        vh.learn_by_teaching_view.setCaption("老师讲解\n学单词");
        vh.learn_by_teaching_view.setMyListener(new SPIndexWithLeftImageView.onMyListener() {
            @Override
            public void onClickItem() {
                try {
                    if (listener != null) listener.onClickLearnByTeaching();
                } catch (Exception e) {
                    LogUtil.printError("Error ExamWordNavigationAdapter vh.learn_by_teaching_view.setOnClickListener: " + e);
                }
            }
        });
    }

    /**
     * Two-line caption for the film-clip entry; a tap calls onClickLearnByClip.
     */
    private void updateLearnByClipView(final MyViewHolder vh) {
        //执行事件动作
        vh.learn_by_clip_view.parent_activity = activity;
        vh.learn_by_clip_view.updateUI();
        vh.learn_by_clip_view.setCaption("看影视片段\n学单词");
        vh.learn_by_clip_view.setMyListener(new SPIndexWithLeftImageView.onMyListener() {
            @Override
            public void onClickItem() {
                try {
                    if (listener != null) listener.onClickLearnByClip();
                } catch (Exception e) {
                    LogUtil.printError("Error ExamWordNavigationAdapter vh.learn_by_clip_view.setOnClickListener: " + e);
                }
            }
        });
    }

    private void bindQAViewHolder(ParagraphViewHolder holder, int item_seq) {
        // Example: item 5 gives paragraph index 5 - 3 = 2. An index outside paragraph_list returns
        // before anything is bound.
        final int seq = item_seq - above_item_count;//有部分项目在上面
        if (!MyUtil.isValidListAndSeq(paragraph_list, seq)) return;
        ParagraphViewHolder.bindQAViewHolderCommon(holder, paragraph_list.get(seq), false);

        // The title and the icon both report "event-qaitem-singleclick", while action and image
        // have their own events. All of them carry the paragraph index, not the adapter position.
        holder.rl_outline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击标题部分
                try {
                    if (listener != null)
                        listener.onClickItem("event-qaitem-singleclick", "", seq);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击操作部分
                try {
                    if (listener != null)
                        listener.onClickItem("event-action-singleclick", "", seq);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });


        holder.rl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击图片部分
                try {
                    if (listener != null)
                        listener.onClickItem("event-image-singleclick", "", seq);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });


        holder.rl_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //图标目前也是切换
                try {
                    if (listener != null)
                        listener.onClickItem("event-qaitem-singleclick", "", seq);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    //外部控制打开当前单词组的选择面板
    public void openGroupIndex() {
        // Works only after the group row has been bound once; before that, nothing happens.
        if (my_learnbygroupview !=null ) my_learnbygroupview.openWordGroupIndex();
    }


    /**
     * The host should call this from its own pause handling so the last bound group view can pause
     * its content.
     */
    public void onPause() {
        if (my_learnbygroupview != null) {
            my_learnbygroupview.onPause();
        }
    }

    /**
     * Sets viewListener, the string-event channel. The stored handlers read the field when a click
     * happens, so replacing it affects rows already bound.
     */
    public void setOnMyListener(SPListenerHolder.onViewListener _listener) {
        this.viewListener = _listener;
    }

    /**
     * Data-bearing binds query this listener during binding, so set it before the first layout, or
     * counts and captions stay at their defaults until the rows are bound again.
     */
    public void setOnAdapterListener(onAdapterListener _listener) {
        this.listener = _listener;
    }

    /**
     * Host callbacks: queries for captions, counts and outline beans, plus one method per kind of
     * click. onLoadNumber takes keys such as "story", "root", "video_word", "pic_word",
     * "unknown_number", "high_frequecy_unknown" and "today_done". Several binds treat a negative
     * return specially.
     */
    public interface onAdapterListener {
        void onClickLearnByNewHighFrequency();

        void onClickLearnByNewLowFrequency();

        void onClickLearnByHighFrequency();

        void onClickLearnByLowFrequency();

        void onClickLearnByMemory();

        void onClickLearnByMoved();

        //返回标题
        String onLoadSubjectCaption();

        //返回统计汇报内容
        String onLoadStatisticCaption();

        //返回范围文本
        String onLoadRangeCaption();

        //返回数量文本内容
        String onLoadNumberDesc(String index);

        //返回特定数量
        int onLoadNumber(String index);

        //切换项目
        void onClickSwitchExamSubject();
        
        //点击趣味练习
        void onClickLearnByFun();
        
        //看影片片段学单词
        void onClickLearnByClip();
        
        //天马想象模式
        void onClickLearnByImagine();
        
        //点击老师讲解
        void onClickLearnByTeaching();

        /**
         * Called from the phrase image in the all-in-head layout.
         */
        void onClickPrase();

        void onClickRange();

        void onClickReviewToday();

        void onClickReviewFocus();

        void onClickReviewAllKnown();

        void onClickHeadImage();

        //点击配图
        void onClickLearnByImage();

        void onClickLearnBySticker();

        /**
         * onClick21 opens the root-group entry and onClick11 the story-group entry. They are
         * reached from the big-image group row, the head layout and the module grid.
         */
        void onClick21();

        void onClick11();

        //返回状态
        boolean isSelectedItem(String _command, int index);

        //显示提示
        void onClickShowHint(String _hint);

        void onClickMore();

        /**
         * seq varies by caller: an adapter position, a profile_list or paragraph index, 0, or -1
         * for the subject area in dealExamSubject.
         */
        void onClickItem(String _command, String _info, int item_seq);

        //取得特定条目的树状结构对象
        OutlineBean onLoadOutlineOfItem(String _mnemonic);

        //取得某一个学习范围的树状结构对象
        OutlineBean onLoadExamOutlineBean();
    }
}
