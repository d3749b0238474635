/*
 * Feeds a RecyclerView with a listening-practice page: position 0 is a large two-image banner,
 * position 1 is a "more" link row, and every later position maps to an entry of profile_list. Row
 * kinds come from getItemViewType, and SPViewHolder handles both the type of each list entry and
 * the holders for article rows. onBindViewHolder sends each row to a bind method that fills it and
 * wires its clicks. Clicks are passed to one SPListenerHolder.onViewListener as an event string, a
 * param and a position. Before rows are bound, the host must call paramInit to set the activity
 * and screen width, fill profile_list and register the listener with setOnMyListener.
 */
package com.zalrezo.langpool.ui.language.voice;

import android.app.Activity;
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
import com.zalrezo.langpool.ui.common.tool.BarrageView;
import com.zalrezo.langpool.ui.common.tool.NavigationButtonAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeAdapter;
import com.zalrezo.langpool.ui.language.tool.BarrageScenarioView;
import com.zalrezo.langpool.ui.subject.SubjectArticleAdapter;
import com.zalrezo.langpool.ui.subject.SubjectPictureListAdapter;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

/**
 * Layout positions below above_item_count are fixed rows; every position at or above it refers to
 * profile_list index position - above_item_count, called seq throughout.
 */
public class VoicePoolAdapter extends RecyclerView.Adapter
{
    /**
     * Static, so every instance shares it; paramInit sets it. bindHeadViewHolder and
     * bindArticleItem use it to size images, so binding before paramInit runs uses 0.
     */
    private static int Screen_Width;

    /**
     * Counts shown on the three review rows. Any one above zero makes all three rows visible. The
     * bind methods raise a negative count to zero in place, and a new value only shows once the
     * row is bound again.
     */
    public int focus_number = 0;
    public int part_number = 0;
    public int simple_number = 0;

    public static final int Classification1_Number = 0;
    public static final int MoreArticle_Number = 1;

    public static final int Gap_Number2 = 5;
    public static final int Classification4_Number = 2;
    public static final int Gap_Number3 = 6;
    public static final int Classification3_Number = 4;

    public static final int ReviewByKnonw_Focus = 5;
    public static final int ReviewByKnonw_Part = 6;
    public static final int ReviewByKnonw_Simple = 7;


    /**
     * The local view-type ids are checked in onCreateViewHolder before anything is handed to
     * SPViewHolder. An SPViewType id equal to one of these would therefore get the local layout
     * instead.
     */
    public static final int ViewType_Head = 0;
    public static final int ViewType_Classification = 3;
    public static final int ViewType_Classification_WithGap = 4;
    public static final int ViewType_Setting = 5;



    public static final int ViewType_Navigation_Button_Area_4 = 8;
    public static final int ViewType_MoreArticle = 15;


    public static final int ViewType_VoiceTest = 10;

    /**
     * The three review types share one inflated layout and differ only in the caption, count, icon
     * and event set at bind time.
     */
    public static final int ViewType_ReviewByFocus = 110;
    public static final int ViewType_ReviewByPart = 120;
    public static final int ViewType_ReviewBySimple = 130;


    public static final int ViewType_Gap = 70;

    public static final int ViewType_Void = 1000;
    public static final int VoiceRule_Number = 0;
    public static final int VoiceTest_Number = 0;
    /**
     * Must be set before binding, because bind methods pass it to image sizing and event helpers.
     */
    public Activity activity;
    /**
     * Read directly at bind and count time, not copied. After replacing or changing it, the host
     * must notify the adapter so getItemCount and the rows agree with it.
     */
    public List<OutlineBean> profile_list;
    /**
     * Passed unchanged to each article helper along with the row's entry.
     */
    public String material_id_clicked;

    /**
     * Counts the fixed rows (the banner and the more-link) that come before the list rows. It is
     * used both in getItemCount and in every seq calculation.
     */
    private int above_item_count = 2;

    /**
     * The single sink for all click events. Some rows capture its value at bind time, and others
     * read the field when clicked.
     */
    private SPListenerHolder.onViewListener viewListener;

    /**
     * Stores the activity and caches the screen width. It should run before the first bind so that
     * image sizes are computed from a real width.
     */
    public void paramInit(Activity activity)
    {
        this.activity = activity;
        this.Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    public VoicePoolAdapter()
    {
    }

    /**
     * Counts the fixed rows plus one more row: with three entries the count is 3 + 2 + 1 = 6. With
     * a null or empty list the count is 0 + 2 + 1 = 3, so position 2 is still bound, with seq 0
     * against an empty list.
     */
    @Override
    public int getItemCount()
    {
        if(profile_list==null||profile_list.size()==0)  return 1+above_item_count;
        else    return profile_list.size()+above_item_count+1;
    }

    /**
     * Positions 0 and 1 are fixed. Every other position is shifted down by above_item_count, so
     * with three entries, positions 2 to 5 ask SPViewHolder for indexes 0 to 3, the last being one
     * past the list's end.
     */
    @Override
    public int getItemViewType(int position)
    {
        if (position==0)
        {
            return ViewType_VoiceTest;
        }
        if (position==1)
        {
            return ViewType_MoreArticle;
        }
        return SPViewHolder.getItemViewTypeByOutline(profile_list,position-above_item_count);
    }

    /**
     * Each local layout is inflated with the application context and a null parent, so the root's
     * own layout params are not applied. Any type not matched here is handed to
     * SPViewHolder.createArticleViewHolder, which must create a holder class matching the cast
     * used for that type in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if(viewType==ViewType_Head)
            return new MyViewHolder(View.inflate(MyApplication.getContext(),R.layout.voice_pool_head,null));

        if(viewType==ViewType_Classification)
            return new MyViewHolder(View.inflate(MyApplication.getContext(),R.layout.paragraph_classification,null));

        if(viewType==ViewType_Classification_WithGap)
            return new MyViewHolder(View.inflate(MyApplication.getContext(),R.layout.paragraph_classification_withgap,null));

        if(viewType==ViewType_Setting)
            return new MyViewHolder(View.inflate(MyApplication.getContext(),R.layout.paragraph_setting_item,null));

        if(viewType==VoicePoolAdapter.ViewType_MoreArticle)
            return new MyViewHolder(View.inflate(MyApplication.getContext(),R.layout.paragraph_action,null));

        if(viewType==VoicePoolAdapter.ViewType_Navigation_Button_Area_4)
            return new MyViewHolder(View.inflate(MyApplication.getContext(),R.layout.item_navigation_button_area_with_title,null));

        if(viewType==ViewType_VoiceTest)
            return new MyViewHolder(View.inflate(MyApplication.getContext(),R.layout.item_voice_test_big,null));

        if(viewType==VoicePoolAdapter.ViewType_ReviewByFocus)
            return new MyViewHolder(View.inflate(MyApplication.getContext(),R.layout.paragraph_index_item_view_by_review_oneline,null));
        if(viewType==VoicePoolAdapter.ViewType_ReviewByPart)
            return new MyViewHolder(View.inflate(MyApplication.getContext(),R.layout.paragraph_index_item_view_by_review_oneline,null));
        if(viewType==VoicePoolAdapter.ViewType_ReviewBySimple)
            return new MyViewHolder(View.inflate(MyApplication.getContext(),R.layout.paragraph_index_item_view_by_review_oneline,null));

        if(viewType==VoicePoolAdapter.ViewType_Gap)
            return new MyViewHolder(View.inflate(MyApplication.getContext(),R.layout.item_void_small,null));

        return SPViewHolder.createArticleViewHolder(parent,viewType);
    }


    /**
     * Sends each position to a bind method by view type. The casts assume each holder was created
     * for that same type. A wrong holder class throws ClassCastException, and the catch only logs
     * it, so a recycled row keeps whatever it showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        try{
            // getItemCount is one past the last valid position, so this check ends the bind early
            // only when such a position is passed in.
            if(position==getItemCount()) return;
            int viewType = getItemViewType(position);
            int seq = position-above_item_count;
            if(viewType==ViewType_Head)
            {
                bindHeadViewHolder((MyViewHolder) holder);
            }
            else if(viewType==ViewType_Classification)
            {
                bindClassificationViewHolder((MyViewHolder) holder,position);
            }
            else if(viewType==ViewType_Classification_WithGap)
            {
                bindClassificationViewHolder((MyViewHolder) holder,position);
            }
            else if(viewType==ViewType_Setting)
            {
                bindSettingTextViewHolder((MyViewHolder) holder,position);
            }
            else if(viewType==ViewType_MoreArticle)
            {
                bindMoreArticleItemViewHolder((MyViewHolder) holder,position);
            }
            else if(viewType==ViewType_Navigation_Button_Area_4)
            {
                bindNavigationeButtonArea((MyViewHolder) holder,position);
            }
            else if(viewType==ViewType_VoiceTest)
            {
                bindListeningTestBig((MyViewHolder) holder,position);
            }
            else if(viewType==ViewType_ReviewByFocus)
            {
                bindReviewByFocus((MyViewHolder) holder,position);
            }
            else if(viewType==ViewType_ReviewByPart)
            {
                bindReviewByPart((MyViewHolder) holder,position);
            }
            else if(viewType==ViewType_ReviewBySimple)
            {
                bindReviewBySimple((MyViewHolder) holder,position);
            }
            else if(viewType== SPViewType.MyType_Knowledge_Item)
            {
                bindKnowledgeItem((ChapterViewHolder) holder,position);
            }
            else if(viewType== SPViewType.MyType_Article_Item_With_Big_Video)
            {
                bindArticleVideoItem((SPViewHolder) holder, position, viewType);
            }
            else if(viewType== SPViewType.MyType_Article_Item_With_Small_Video)
            {
                bindArticleVideoItem((SPViewHolder) holder, position, viewType);
            }
            else if(viewType== SPViewType.MyType_Article_Item_With_Vertical_Video)
            {
                bindArticleVideoItem((SPViewHolder) holder, position, viewType);
            }
            else if(viewType== SPViewType.MyType_Article_Item_With_Dynamic_Pic)
            {
                bindArticleDynamicItem((ParagraphViewHolder) holder, position);
            }
            else if(viewType== SPViewType.MyType_Article_Item_With_Mixed_Pic)
            {
                bindArticleMixedItem((ChapterViewHolder) holder, position);
            }
            else if(viewType== SPViewType.MyType_Article_Item_With_One_Big_Pic)
            {
                // The mode string chooses how SubjectArticleAdapter lays out the pictures. The
                // small-picture and right-picture types both pass "article1s" and so get the same
                // treatment.
                bindArticleItem((SPViewHolder) holder,position,"article1");
            }
            else if(viewType== SPViewType.MyType_Article_Item_With_One_Small_Pic)
            {
                bindArticleItem((SPViewHolder) holder,position,"article1s");
            }
            else if(viewType== SPViewType.MyType_Article_Item_With_One_Vertical_Pic)
            {
                bindArticleItem((SPViewHolder) holder,position,"article1v");
            }
            else if(viewType== SPViewType.MyType_Article_Item_With_One_Right_Pic)
            {
                bindArticleItem((SPViewHolder) holder,position,"article1s");
            }
            else if(viewType== SPViewType.MyType_Article_Item_With_Two_Pic)
            {
                bindArticleItem((SPViewHolder) holder,position,"article2");
            }
            else if(viewType== SPViewType.MyType_Article_Item_With_Three_Pic)
            {
                bindArticleItem((SPViewHolder) holder,position,"article3");
            }
            else if(viewType== SPViewType.MyType_Article_Item_With_Four_Pic)
            {
                bindArticleItem((SPViewHolder) holder,position,"article4");
            }
            else if(viewType== SPViewType.MyType_Article_Item_With_Six_Pic)
            {
                bindArticleItem((SPViewHolder) holder,position,"article6");
            }
        }
        catch (Exception ee)
        {
            LogUtil.printError(ee);
        }
    }
    /**
     * Fills a two-block picture row through SubjectPictureListAdapter. It then wires each block's
     * caption and three images so a click reports that block's own event with an empty param and
     * this row's seq.
     */
    private void bindKnowledgeItem(ChapterViewHolder pic_holder, int position)
    {
        int seq = position-above_item_count;

        SubjectPictureListAdapter.dealPicItemHolder(activity,pic_holder,profile_list,seq,material_id_clicked);

        String event_1 = "event-1-singleclick";
        String event_2 = "event-2-singleclick";
        String param_1 = "";
        String param_2 = "";

        SubjectPictureListAdapter.bindListener(viewListener,pic_holder.tv_1,pic_holder.iv_1,pic_holder.iv_11,pic_holder.iv_12,event_1,param_1,seq);
        SubjectPictureListAdapter.bindListener(viewListener,pic_holder.tv_2,pic_holder.iv_2,pic_holder.iv_21,pic_holder.iv_22,event_2,param_2,seq);
    }

    /**
     * The entry is taken only when the helper accepts seq for this list. Otherwise null is passed
     * on, and the shared video binder must handle a missing entry. The caption, description and
     * clickable mask report an item click, while tv_1 reports a subject click.
     */
    private void bindArticleVideoItem(SPViewHolder video_holder, int position,int viewType)
    {
        int seq = position-above_item_count;

        OutlineBean item = null;
        if(MyUtil.isValidListAndSeqByOutline(profile_list,seq))  item =  profile_list.get(seq);

        SubjectArticleAdapter.bindArticleVideoCommon(video_holder,activity,item,seq,material_id_clicked,viewType);

        SubjectArticleAdapter.bindListenerByItemClick(viewListener,video_holder.tv_caption,video_holder.tv_desc,video_holder.rl_mask_clickable,null,null,null,null,null,seq);
        SubjectArticleAdapter.bindListenerBySubjectClick(viewListener,video_holder.tv_1,seq);
    }

    /**
     * Uses the same lookup as the other article binders, so an out-of-range seq sends a null entry
     * to the picture binder. Clicks come from the caption, description and image block.
     */
    private void bindArticleDynamicItem(ParagraphViewHolder ad_holder, int position)
    {
        int seq = position-above_item_count;

        OutlineBean item = null;
        if(MyUtil.isValidListAndSeqByOutline(profile_list,seq))  item =  profile_list.get(seq);

        ParagraphViewHolder.bindAdPictureViewHolderByOutline(ad_holder,item,material_id_clicked);

        SubjectArticleAdapter.bindListenerByItemClick(viewListener,ad_holder.tv_caption,ad_holder.tv_desc,ad_holder.rl_image,null,null,null,null,null,seq);
    }

    /**
     * Wires two rows of images separately, the first together with the caption and description.
     * Both report the same seq, so the host cannot tell which row was tapped. tv_1 is wired as a
     * subject click.
     */
    private void bindArticleMixedItem(ChapterViewHolder pic_holder, int position)
    {
        int seq = position-above_item_count;

        SubjectArticleAdapter.dealArticleMixedItemHolder(pic_holder,profile_list,seq,material_id_clicked);

        SubjectArticleAdapter.bindListenerByItemClick(viewListener,pic_holder.tv_caption,pic_holder.tv_desc,null,null,pic_holder.iv_1,pic_holder.iv_11,pic_holder.iv_12,null,seq);
        SubjectArticleAdapter.bindListenerByItemClick(viewListener,null,null,null,null,pic_holder.iv_2,pic_holder.iv_21,pic_holder.iv_22,null,seq);
        SubjectArticleAdapter.bindListenerBySubjectClick(viewListener,pic_holder.tv_1,seq);
    }

    /**
     * Looks up the entry like the other binders, then sizes the images with the cached screen
     * width and the chosen mode. Clicks on the caption, description, single image or any of the
     * three grid images report an item click for seq.
     */
    private void bindArticleItem(SPViewHolder article_holder,int position,String mode_article)
    {
        int seq = position-above_item_count;

        OutlineBean item = null;
        if(MyUtil.isValidListAndSeqByOutline(profile_list,seq))  item =  profile_list.get(seq);

        SubjectArticleAdapter.bindArticleItemCommon(article_holder,item,seq,mode_article,material_id_clicked,Screen_Width);

        SubjectArticleAdapter.bindListenerByItemClick(viewListener,article_holder.tv_caption,article_holder.tv_desc,null,article_holder.iv_image,article_holder.iv_1,article_holder.iv_2,article_holder.iv_3,null,seq);
        SubjectArticleAdapter.bindListenerBySubjectClick(viewListener,article_holder.tv_1,seq);
    }

    /**
     * Chooses the head image key from the favourite-people setting. The image id comes from
     * SPViewUtil for the current subject, and a bundled default file is used when that result is
     * empty or blank.
     */
    private void bindHeadViewHolder(MyViewHolder holder)
    {
        String image_file_id = "";
        String default_file_id = "";
        if(SettingEntity.isBoyByFavoritePeople())
        {
            image_file_id = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(),"orallearning-boy")).trim();
            default_file_id = SPDataBase.configImageFilePathAndName("h0001b.gw");
        }
        else
        {
            image_file_id = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(),"orallearning-girl")).trim();
            default_file_id = SPDataBase.configImageFilePathAndName("h0001a.gw");
        }

        // checkNull and trim run first, so a null or whitespace-only result also falls back to the
        // bundled default.
        if(SPStringUtil.isEmpty(image_file_id))   image_file_id = default_file_id;

        int width = Screen_Width;
        // Keeps the image at the big-image aspect ratio across the full screen width. Multiplying
        // before dividing keeps integer precision, since dividing the scale constants first would
        // truncate.
        int height = width*SPViewUtil.ImageBig_Scale_Height/SPViewUtil.ImageBig_Scale_Width;
        SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_image,width,height);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image,image_file_id,R.mipmap.image_default);
    }



    /**
     * Fills a four-button navigation block with fixed titles, black font, empty descriptions and
     * one event per button. It returns early when the layout lacks either the caption or the
     * block.
     */
    private void bindNavigationeButtonArea(MyViewHolder holder, int position)
    {
        if(holder.navigation_button_area==null||holder.tv_caption==null) return;
        holder.tv_caption.setText("句子发音规则");
        holder.navigation_button_area.button_count = 4;
        holder.navigation_button_area.format_1 = "font=black";
        holder.navigation_button_area.format_2 = "font=black";
        holder.navigation_button_area.format_3 = "font=black";
        holder.navigation_button_area.format_4 = "font=black";
        holder.navigation_button_area.desc_1 = "";
        holder.navigation_button_area.desc_2 = "";
        holder.navigation_button_area.desc_3 = "";
        holder.navigation_button_area.desc_4 = "";
        holder.navigation_button_area.text_1 = "连读规则";
        holder.navigation_button_area.text_2 = "略读规则";
        holder.navigation_button_area.text_3 = "增音规则";
        holder.navigation_button_area.text_4 = "其他规则";
        holder.navigation_button_area.event_1 = "event-item1-singleclick";
        holder.navigation_button_area.event_2 = "event-item2-singleclick";
        holder.navigation_button_area.event_3 = "event-item3-singleclick";
        holder.navigation_button_area.event_4 = "event-item4-singleclick";
        holder.navigation_button_area.is_graybk_with4 = true;
        // updateUI must follow the field assignments, because the view draws from these public
        // fields and changes made after this call would not show until it runs again.
        holder.navigation_button_area.updateUI();
        // The inner listener's position parameter hides the row position, so the value passed on
        // is whatever the button area reports. viewListener is read at click time, so a listener
        // set after binding still receives these clicks.
        holder.navigation_button_area.setOnMyListener(new SPListenerHolder.onViewListener()
        {
            @Override
            public void onClickItem(String event, String param,int position)
            {
                if(viewListener!=null)
                {
                    viewListener.onClickItem(event, param,position);
                }
            }
        });
    }


    private void bindListeningTest(MyViewHolder holder, final int position)
    {
        if(holder==null) return;
        ParagraphIndexImageItemView item = holder.item_index_image;
        if(item==null) return;
        String image_file_id = SPDataBase.configImageFilePathAndName("h1346.gw");
        ParagraphBean bean = new ParagraphBean();
        if(bean==null) return;
        bean.setType("image");
        bean.setText("听力磨耳朵");
        bean.setDesc("影视小句子，练习发音规则");
        bean.setStat("");
        bean.setImageurl("");
        bean.setImageid(image_file_id);

        item.item_bean = bean;
        item.updateUI();
        item.setOnMyViewListener(new SPListenerHolder.onViewListener()
        {
            @Override
            public void onClickItem(String event, String param,int item_position)
            {
                if(SPStringUtil.checkNull(event).equals("event-item-singleclick"))
                {
                    if(viewListener!=null)  viewListener.onClickItem("event-action-singleclick","",position);
                }
            }
        });
    }

    /**
     * Loads two subject-specific images into stacked views, each with its own bundled default, and
     * sizes both with the standard side margin and a height scale of 65. Tapping anywhere on
     * rl_item reports event-action-singleclick with this row's position.
     */
    private void bindListeningTestBig(MyViewHolder holder, int position)
    {
        boolean is_boy = SettingEntity.isBoyByFavoritePeople();
        String subject = SettingEntity.loadSubject();
        String file_id_1 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(subject,"wordlearning-wordgroup-p1")).trim();
        String default_1 = SPDataBase.configImageFilePathAndName("h1336p1.gw");
        String file_id_2 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(subject,"wordlearning-wordgroup-p2")).trim();
        String default_2 = SPDataBase.configImageFilePathAndName("h1336p2.gw");

        if(SPStringUtil.isEmpty(file_id_1))   file_id_1 = default_1;
        if(SPStringUtil.isEmpty(file_id_2))   file_id_2 = default_2;

        int big_margin_left_right = (int) MyUtil.getResuolt().getDimension(R.dimen.dpMarginLeftRight);
        int scale_height = 65;
        SPViewUtil.adjustImageViewSizeWithMargin(holder.iv_image,big_margin_left_right,scale_height,activity,true);
        SPViewUtil.adjustImageViewSizeWithMargin(holder.iv_bk_1,big_margin_left_right,scale_height,activity,true);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image,file_id_1, R.mipmap.image_default);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_bk_1,file_id_2,R.mipmap.image_default);

        // The caption gets nine line breaks and no visible text.
        String caption = "\n\n\n\n\n\n\n\n\n";
        holder.tv_caption.setText(caption);

        MiddleHomeAdapter.myBindEventByRelativeLayout(viewListener,holder.rl_item,"event-action-singleclick","",position);
    }

    private void bindListeningTestWithOnePic(MyViewHolder holder, int position)
    {
        boolean is_boy = SettingEntity.isBoyByFavoritePeople();
        String subject = SettingEntity.loadSubject();
        String file_id = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(subject,"voicetest")).trim();
        String default_file_id = SPDataBase.configImageFilePathAndName("h1346.gw");

        if(SPStringUtil.isEmpty(file_id))   file_id = default_file_id;

        int big_margin_left_right = (int) MyUtil.getResuolt().getDimension(R.dimen.dpMarginLeftRight);
        SPViewUtil.adjustImageViewSizeWithMargin(holder.iv_1,big_margin_left_right,activity,true);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1,file_id, R.mipmap.image_default);

        MiddleHomeAdapter.myBindEventByRelativeLayout(viewListener,holder.rl_item,"event-action-singleclick","",position);
    }

    private void bindListeningTestWithRoundIcon(MyViewHolder holder, int position)
    {
        if(holder.tv_1==null) return;
        holder.tv_1.setText("听力测试");

        String event = "event-learn-oral-by-funvideo";
        String param = "";
        MiddleHomeAdapter.myBindEventByTextView(viewListener,holder.tv_1,event,param,position);
        MiddleHomeAdapter.myBindEventByTextView(viewListener,holder.tv_desc_1,event,param,position);
        MiddleHomeAdapter.myBindEventByImageView(viewListener,holder.iv_1,event,param,position);
    }

    /**
     * All three review binders follow the same pattern: when isShowReviewArea is true, the row
     * shows a fixed caption, the count followed by a unit suffix and a bundled star icon passed as
     * the fallback of an empty id. Otherwise rl_item is set to GONE. For example, focus 0, part 2
     * and simple 0 shows all three rows, and the focus row reads 0.
     */
    private void bindReviewByFocus(MyViewHolder holder, int position)
    {
        if(holder==null)    return;
        if(isShowReviewArea())
        {
            holder.rl_item.setVisibility(View.VISIBLE);
            // Clamps the shared field itself, so the stored count stays non-negative after the
            // first bind.
            if(focus_number<0)   focus_number=0;
            holder.tv_caption.setText("复习较难掌握的听力");
            holder.tv_desc.setText(focus_number+"个");
            String file_id = "";
            SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image,file_id,R.mipmap.focus_star);
            // Uses this class's static binder, which captures the current viewListener at bind
            // time.
            myBindEventByRelativeLayout(viewListener,holder.rl_item,"event-review-all-focus","",position);
        }
        else
            holder.rl_item.setVisibility(View.GONE);
    }
    /**
     * Same as the focus row, but with the part count, icon and event-review-all-part.
     */
    private void bindReviewByPart(MyViewHolder holder, int position)
    {
        if(holder==null)    return;
        if(isShowReviewArea())
        {
            holder.rl_item.setVisibility(View.VISIBLE);
            if(part_number<0)   part_number=0;
            holder.tv_caption.setText("复习部分掌握的听力");
            holder.tv_desc.setText(part_number+"个");
            String file_id = "";
            SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image,file_id,R.mipmap.part_star);
            myBindEventByRelativeLayout(viewListener,holder.rl_item,"event-review-all-part","",position);
        }
        else
            holder.rl_item.setVisibility(View.GONE);
    }
    /**
     * Same as the focus row, but with the simple count, icon and event-review-all-simple.
     */
    private void bindReviewBySimple(MyViewHolder holder, int position)
    {
        if(holder==null)    return;
        if(isShowReviewArea())
        {
            holder.rl_item.setVisibility(View.VISIBLE);
            if(simple_number<0)   simple_number=0;
            holder.tv_caption.setText("复习完全掌握的听力");
            holder.tv_desc.setText(simple_number+"个");
            String file_id = "";
            SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image,file_id,R.mipmap.simple_star);
            myBindEventByRelativeLayout(viewListener,holder.rl_item,"event-review-all-simple","",position);
        }
        else
            holder.rl_item.setVisibility(View.GONE);
    }
    /**
     * Shared by the three review rows, so they always appear or hide together. It returns false
     * only when all three counts are zero or below.
     */
    private boolean isShowReviewArea()
    {
        if(focus_number>0)  return true;
        if(part_number>0)  return true;
        if(simple_number>0)  return true;
        return false;
    }

    /**
     * Captures the listener, event, param and position at bind time, so rows bound before
     * setOnMyListener, or whose position has since moved, report the old values until they are
     * bound again. A null layout leaves the view without a click handler.
     */
    public static void myBindEventByRelativeLayout(final SPListenerHolder.onViewListener myViewListener, RelativeLayout item_view, final String event, final String param, final int position)
    {
        if(item_view==null) return;
        item_view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Exceptions from the host's handler are logged here instead of leaving the click
                // callback.
                try{
                    if(myViewListener!=null)  myViewListener.onClickItem(event,param,position);
                }
                catch (Exception ee)
                {
                    LogUtil.printError(ee);
                }
            }
        });
    }

    /**
     * Makes the row visible. The expand-bar image is loaded only when the adapter position equals
     * Classification4_Number, which is 2.
     */
    private void bindClassificationViewHolder(MyViewHolder holder, int position)
    {
        if(holder==null||holder.rl_item==null)  return;
        holder.rl_item.setVisibility(View.VISIBLE);
        if(position==Classification4_Number)
        {
            SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image,"",R.mipmap.bar_expand);
        }
    }

    /**
     * Hides the link row when the list is null or empty, so the more action appears only when
     * there are entries. Otherwise it sets underlined text and makes the row report event-more.
     */
    private void bindMoreArticleItemViewHolder(MyViewHolder holder, final int position)
    {
        if(holder==null||holder.tv_action==null||holder.rl_action==null)  return;
        if(profile_list==null||profile_list.size()==0)
        {
            holder.rl_action.setVisibility(View.GONE);
            return;
        }
        holder.rl_action.setVisibility(View.VISIBLE);
        holder.tv_action.setText("打开更多发音听力的特色知识");
        SPViewUtil.underlineTextView(holder.tv_action,true);
        // viewListener is read when the row is clicked, not when it is bound, so a listener
        // registered later still gets this event.
        holder.rl_action.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try{
                    if(viewListener!=null)  viewListener.onClickItem("event-more","",position);
                }
                catch (Exception ee)
                {
                    LogUtil.printError(ee);
                }
            }
        });
    }

    /**
     * Both the whole item and its caption area fire the same event with an empty param, so a tap
     * on either gives the host the same callback.
     */
    private void bindSettingTextViewHolder(MyViewHolder holder, int position)
    {
        if(holder==null||holder.tv_caption==null||holder.rl_caption==null)  return;
        holder.tv_caption.setText("复习听力");

        MiddleHomeAdapter.myBindEventByRelativeLayout(viewListener,holder.rl_item,"event-action-singleclick","",position);
        MiddleHomeAdapter.myBindEventByRelativeLayout(viewListener,holder.rl_caption,"event-action-singleclick","",position);
    }

    /**
     * Replaces the click sink. Rows already bound through the static binders keep the listener
     * they captured, while the navigation, more-link and nine-step dispatch reads use the new one.
     */
    public void setOnMyListener(SPListenerHolder.onViewListener viewListener)
    {
        this.viewListener = viewListener;
    }

    public void onResume()
    {
    }

    public void onPause()
    {
    }

    public void updateData()
    {
    }

    public void onDestroy()
    {
    }

    /**
     * Holds one field per view id used by any local layout. findViewById returns null for ids a
     * layout lacks, which is why the bind methods check the views they need before using them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout rl_hint_1,rl_hint_2;
        RelativeLayout rl_switch;
        TextView tv_switch;

        RelativeLayout rl_item,rl_card_view;
        CardView card_view;

        RelativeLayout rl_more,rl_caption;
        TextView tv_caption_bk,tv_caption,tv_desc,tv_text,tv_more;

        RelativeLayout rl_image;
        ImageView iv_image,iv_image_bk,iv_image_test,iv_bk_1,iv_bk_2;

        TextView tv_seq,tv_seqout;
        RelativeLayout rl_hint;
        TextView tv_hint;

        RelativeLayout rl_action;
        TextView tv_action;

        RelativeLayout rl_start;
        TextView tv_start;

        RelativeLayout rl_icon;
        ImageView iv_icon;

        RelativeLayout rl_subject;
        TextView tv_subject;

        ParagraphIndexImageItemView item_index_image;

        SPVideoTooBar video_tool_bar;
        SPImageTableView image_table_view;

        RelativeLayout rl_comment;
        TextView tv_comment;
        RelativeLayout rl_head_caption,rl_head_image,rl_member_icon,rl_media;

        RelativeLayout rl_webview_head,rl_web_mask,rl_web;
        SPWebView my_web_view;

        RelativeLayout rl_1,rl_2,rl_3;
        ImageView iv_1,iv_2,iv_3;
        TextView tv_1,tv_2,tv_1_bk,tv_2_bk,tv_desc_1,tv_desc_2,tv_hint_1,tv_hint_2;

        private NavigationButtonAreaView navigation_button_area;

        ParagraphIndexItemView index_block_view;

        //barrage
        BarrageView barrage_view;
        // animation
        RelativeLayout rl_animation_area1,rl_animation_area2,rl_animation_area3,rl_animation_area4;
        BarrageScenarioView my_barrage_view1,my_barrage_view2,my_barrage_view3,my_barrage_view4;

        RelativeLayout rl_index_action;
        TextView tv_index_action;

        RelativeLayout rl_oral_book;
        ImageView iv_oral_book;
        TextView tv_oral_book;

        ImageView iv_oral_clip,iv_oral_hot,iv_oral_diff;

        RelativeLayout rl_test;
        ImageView iv_test,iv_mind;

        RelativeLayout rl_mind;

        /**
         * Looks up every known id whatever the layout is, so one holder class serves every locally
         * inflated view type.
         */
        public MyViewHolder(View parent)
        {
            super(parent);
            rl_item = (RelativeLayout) parent.findViewById(R.id.rl_item);
            rl_card_view = (RelativeLayout) parent.findViewById(R.id.rl_card_view);
            card_view = (CardView) parent.findViewById(R.id.card_view);

            rl_more = (RelativeLayout) parent.findViewById(R.id.rl_more);
            rl_caption = (RelativeLayout) parent.findViewById(R.id.rl_caption);
            tv_caption_bk = (TextView) parent.findViewById(R.id.tv_caption_bk);
            tv_caption = (TextView) parent.findViewById(R.id.tv_caption);
            tv_desc = (TextView) parent.findViewById(R.id.tv_desc);
            tv_text = (TextView) parent.findViewById(R.id.tv_text);
            tv_more = (TextView) parent.findViewById(R.id.tv_more);

            rl_image = (RelativeLayout) parent.findViewById(R.id.rl_image);
            iv_image = (ImageView) parent.findViewById(R.id.iv_image);
            iv_image_bk = (ImageView) parent.findViewById(R.id.iv_image_bk);
            iv_image_test = (ImageView) parent.findViewById(R.id.iv_image_test);
            iv_bk_1 = (ImageView) parent.findViewById(R.id.iv_bk_1);
            iv_bk_2 = (ImageView) parent.findViewById(R.id.iv_bk_2);

            tv_seq = (TextView) parent.findViewById(R.id.tv_seq);
            tv_seqout = (TextView) parent.findViewById(R.id.tv_seqout);
            rl_hint = (RelativeLayout) parent.findViewById(R.id.rl_hint);
            tv_hint = (TextView) parent.findViewById(R.id.tv_hint);
            rl_action = (RelativeLayout) parent.findViewById(R.id.rl_action);
            tv_action = (TextView) parent.findViewById(R.id.tv_action);

            rl_start = (RelativeLayout) parent.findViewById(R.id.rl_start);
            tv_start = (TextView) parent.findViewById(R.id.tv_start);
            rl_icon = (RelativeLayout) parent.findViewById(R.id.rl_icon);
            iv_icon = (ImageView) parent.findViewById(R.id.iv_icon);
            rl_subject = (RelativeLayout) parent.findViewById(R.id.rl_subject);
            tv_subject = (TextView) parent.findViewById(R.id.tv_subject);

            item_index_image = (ParagraphIndexImageItemView) parent.findViewById(R.id.item_index_image);
            video_tool_bar= (SPVideoTooBar) parent.findViewById(R.id.video_tool_bar);
            image_table_view = (SPImageTableView) parent.findViewById(R.id.image_table_view);
            rl_comment = (RelativeLayout) parent.findViewById(R.id.rl_comment);
            tv_comment = (TextView) parent.findViewById(R.id.tv_comment);

            rl_head_caption = (RelativeLayout) parent.findViewById(R.id.rl_head_caption);
            rl_head_image = (RelativeLayout) parent.findViewById(R.id.rl_head_image);
            rl_member_icon = (RelativeLayout) parent.findViewById(R.id.rl_member_icon);
            rl_media = (RelativeLayout) parent.findViewById(R.id.rl_media);

            rl_webview_head = (RelativeLayout) parent.findViewById(R.id.rl_webview_head);
            rl_web_mask = (RelativeLayout) parent.findViewById(R.id.rl_web_mask);
            rl_web = (RelativeLayout) parent.findViewById(R.id.rl_web);
            my_web_view = (SPWebView) parent.findViewById(R.id.my_web_view);

            rl_1 = (RelativeLayout) parent.findViewById(R.id.rl_1);
            rl_2 = (RelativeLayout) parent.findViewById(R.id.rl_2);
            rl_3 = (RelativeLayout) parent.findViewById(R.id.rl_3);
            iv_1 = (ImageView) parent.findViewById(R.id.iv_1);
            iv_2 = (ImageView) parent.findViewById(R.id.iv_2);
            iv_3 = (ImageView) parent.findViewById(R.id.iv_3);
            tv_1 = (TextView) parent.findViewById(R.id.tv_1);
            tv_2 = (TextView) parent.findViewById(R.id.tv_2);
            tv_1_bk = (TextView) parent.findViewById(R.id.tv_1_bk);
            tv_2_bk = (TextView) parent.findViewById(R.id.tv_2_bk);
            tv_desc_1 = (TextView) parent.findViewById(R.id.tv_desc_1);
            tv_desc_2 = (TextView) parent.findViewById(R.id.tv_desc_2);
            tv_hint_1 = (TextView) parent.findViewById(R.id.tv_hint_1);
            tv_hint_2 = (TextView) parent.findViewById(R.id.tv_hint_2);

            navigation_button_area = (NavigationButtonAreaView) parent.findViewById(R.id.navigation_area_view);

            index_block_view = (ParagraphIndexItemView) parent.findViewById(R.id.index_block_view);

            // barrage
            barrage_view = (BarrageView) parent.findViewById(R.id.barrage_view111);
            // animation
            rl_animation_area1 = (RelativeLayout) parent.findViewById(R.id.rl_animation_area1);
            rl_animation_area2 = (RelativeLayout) parent.findViewById(R.id.rl_animation_area2);
            rl_animation_area3 = (RelativeLayout) parent.findViewById(R.id.rl_animation_area3);
            rl_animation_area4 = (RelativeLayout) parent.findViewById(R.id.rl_animation_area4);
            my_barrage_view1 = (BarrageScenarioView) parent.findViewById(R.id.my_barrage_view1);
            my_barrage_view2 = (BarrageScenarioView) parent.findViewById(R.id.my_barrage_view2);
            my_barrage_view3 = (BarrageScenarioView) parent.findViewById(R.id.my_barrage_view3);
            my_barrage_view4 = (BarrageScenarioView) parent.findViewById(R.id.my_barrage_view4);

            rl_index_action = (RelativeLayout) parent.findViewById(R.id.rl_index_action);
            tv_index_action =(TextView) parent.findViewById(R.id.tv_index_action);

            rl_oral_book = (RelativeLayout) parent.findViewById(R.id.rl_oral_book);
            iv_oral_book = (ImageView) parent.findViewById(R.id.iv_oral_book);
            tv_oral_book = (TextView) parent.findViewById(R.id.tv_oral_book);

            iv_oral_clip = (ImageView) parent.findViewById(R.id.iv_oral_clip);
            iv_oral_hot = (ImageView) parent.findViewById(R.id.iv_oral_hot);
            iv_oral_diff = (ImageView) parent.findViewById(R.id.iv_oral_diff);

            rl_test = (RelativeLayout) parent.findViewById(R.id.rl_test);
            iv_test = (ImageView) parent.findViewById(R.id.iv_test);

            rl_mind = (RelativeLayout) parent.findViewById(R.id.rl_mind);
            iv_mind = (ImageView) parent.findViewById(R.id.iv_mind);
        }
    }

    /**
     * A callback contract a host can implement to supply outline entries, the head image and
     * caption, and to receive typed click callbacks. Its onClickItem has the same event, param and
     * position shape as SPListenerHolder.onViewListener.
     */
    public interface onAdapterListener
    {
        public int onLoadCount();
        /**
         * Takes a list index, the same seq value the bind methods compute from the adapter
         * position.
         */
        public OutlineBean onLoadOutlineBean(int seq);
        public String onLoadHeadImage();
        public String onLoadHeadCaption();
        public boolean onIsTeachingVideo(int seq);
        public boolean onIsShowComment();

        /**
         * Returns a single outline entry instead of taking an index like onLoadOutlineBean.
         */
        public OutlineBean onLoadFirstOutlineBeanByTalking();

        public void onClickHeadImage();
        public void onClickFirstByVideoBar(int seq);
        public void onClickSecondByVideoBar(int seq);
        public void onClickMiddleByVideoBar(int seq);
        public void onClickFourthByVideoBar(int seq);
        public void onClickIndex();
        public void onClickAreaByVideoBar(int seq);
        public void onClickOralClip();
        public void onClickOralSentence();
        public void onClickOralTest();
        public void onClickOralHot();
        public void onClickOralDiff();
        public void onClickSwitch(int seq);
        public void onClickImage1();
        public void onClickImage2();
        public void onClickImage3();
        /**
         * Declared without the public modifier, but as an interface member it is still implicitly
         * public.
         */
        void onClickItem(String event, String param,int position);
    }
}
