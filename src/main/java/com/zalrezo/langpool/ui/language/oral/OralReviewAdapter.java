/*
 * Builds the oral-review screen as a fixed list of eight RecyclerView rows: a header image, small
 * gaps, a row for finished sentence groups, and three rows that count sentences by how well they
 * are mastered. getItemViewType maps each position to a view-type id. onCreateViewHolder inflates
 * the layout for that id into a MyViewHolder, which looks up every view id it might need.
 * onBindViewHolder then sends the row to a bind method that fills in text, icons and click
 * handlers. The public count and text fields are read at bind time, so new values show only after
 * rows are rebound. Clicks go out as event-name strings through the listener set with
 * setOnMyListener, and paramInit must run before the header is bound.
 */
package com.zalrezo.langpool.ui.language.oral;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.myview.SPImageTableView;
import com.zalrezo.langpool.ui.common.myview.SPVideoTooBar;
import com.zalrezo.langpool.ui.common.tool.NavigationButtonAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeAdapter;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.utils.LogUtil;

/**
 * Holds the row data in plain public fields instead of a backing list, and keeps the row count in
 * total_item. Adding or moving a row means changing the position constants, getItemViewType and
 * the bind dispatch together.
 */
public class OralReviewAdapter extends RecyclerView.Adapter {

    /** 设置 */
    public static final int Setting_Number = 0;
    /** 间隙单元 */
    public static final int Gap_Number1 = 1;
    /**
     * The position constants match the literal positions tested in getItemViewType. 1 and 3 are
     * gaps, 2 is the group row, and 4 to 6 are the hard, partial and full mastery rows.
     * ReviewByKnonw_Simple is the highest position and sets total_item.
     */
    public static final int Gap_Number2 = 3;
    public static final int ReviewByGroup_Number = 2;
    public static final int ReviewByKnonw_Focus = 4;
    public static final int ReviewByKnonw_Part = 5;
    public static final int ReviewByKnonw_Simple = 6;

    /**
     * The view-type ids are arbitrary numbers. They must stay distinct, because onCreateViewHolder
     * and myBindViewHolder both pick a branch by equality. ViewType_Void is the fallback for any
     * position with no mapping.
     */
    private static int ViewType_Head = 0;
    private static int ViewType_GapSmall = 95;
    private static int ViewType_GapMiddle = 98;
    private static int ViewType_Void = 100;

    /**
     * The public view-type ids each have a layout branch and a bind branch. Only
     * ViewType_ReviewByGroup, ViewType_ReviewByFocus, ViewType_ReviewByPart and
     * ViewType_ReviewBySimple are returned by getItemViewType.
     */
    public static final int ViewType_Setting = 1;
    public static final int ViewType_Classification = 3;
    public static final int ViewType_Navigation_Button_Area_1 = 10;
    public static final int ViewType_ReviewByFun = 63;
    public static final int ViewType_ReviewByGroup = 61;
    public static final int ViewType_ReviewByKnown = 65;
    public static final int ViewType_ReviewByFocus = 80;
    public static final int ViewType_ReviewByPart = 83;
    public static final int ViewType_ReviewBySimple = 86;

    /**
     * Receives every row click as an event string, such as "event-review-all-focus". The bind
     * methods check it for null, so clicks before setOnMyListener are dropped.
     */
    private SPListenerHolder.onViewListener viewListener;

    /**
     * Only used to ask for the header background image URL when the head row is bound.
     */
    private onAdapterListener listener;

    /**
     * Set by paramInit and passed to SPViewUtil when the header image is sized.
     */
    public Activity activity;

    /**
     * Equals 7, from ReviewByKnonw_Simple + 1. getItemCount adds one more, which gives 8 rows at
     * positions 0 to 7.
     */
    public int total_item = ReviewByKnonw_Simple + 1;

    /**
     * Static, so it is shared by every instance of the adapter. It stays 0 until paramInit has run
     * once.
     */
    private static int Screen_Width = 0;

    /**
     * Controls whether rl_icon is visible in the "next group" review layout bound by
     * bindReviewBySectionViewHolderWithNext.
     */
    public boolean is_section_done = false;
    /**
     * Descriptions shown under the fun-video and fun-picture entries in bindReviewByFun.
     */
    public String text_done_byfunvideo = "";
    public String text_done_bycard = "";

    /**
     * Review-by-section text. It is shown as the group row's description when review_total is
     * above zero, and it is also used by the navigation and chapter-head binders.
     */
    public String review_text_bysection;
    public String review_desc_bysection;
    public String review_desc_bysection_hide;
    public String action_text;
    /**
     * Decides between the literal "0组" and review_text_bysection. Any value of 0 or below counts
     * as nothing reviewed.
     */
    public int review_total = 0;

    public String focus_text ;
    /**
     * Counts shown as "N句" in both the single mastery rows and the three-entry known row. For
     * example, focus_number 12 shows "12句".
     */
    public int focus_number = 0;
    public int part_number = 0;
    public int simple_number = 0;

    /**
     * Callback set through setOnAdapterListener. In this adapter only onLoadHeadImage is called,
     * and it supplies the header background URL.
     */
    public interface onAdapterListener {
        /** Click item*/
        void onClickItem(String event, String feed_id, int position);

        /** 加载头部背景图片 */
        String onLoadHeadImage();
    }

    /**
     * Must be called before the header row binds. Otherwise the activity passed to SPViewUtil is
     * null and Screen_Width is still 0.
     */
    public void paramInit(Activity activity) {
        this.activity = activity;

        Screen_Width = SPViewUtil.getScreenWidth(this.activity);
    }

    @Override
    public int getItemCount() {
        // Returns 8 with the default total_item of 7. Position 7 falls to the else branch of
        // getItemViewType and becomes an empty item_void row.
        return total_item + 1 ;
    }

    /**
     * Position-to-type table: 0 head, 1 and 3 small gaps, 2 finished-group row, 4 hard, 5 partial,
     * 6 full, and anything else the void filler. For example, position 5 returns
     * ViewType_ReviewByPart (83).
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 ) {
            return ViewType_Head;  //Header View
        } else if (position == 1) {
            return ViewType_GapSmall;
        } else if (position == 2) {
            return ViewType_ReviewByGroup;
        } else if (position == 3) {
            return ViewType_GapSmall;
        } else if (position == 4) {
            return ViewType_ReviewByFocus;
        } else if (position == 5) {
            return ViewType_ReviewByPart;
        } else if (position == 6) {
            return ViewType_ReviewBySimple;
        } else if (position == 3) {
            return ViewType_GapSmall;
        } else {
            return ViewType_Void;
        }
    }

    /**
     * Inflates with MyApplication's context and no parent. The focus, part and simple types share
     * one layout and differ only in what their binders write.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view;

        if (viewType == ViewType_Head) {
            view = View.inflate(MyApplication.getContext(), R.layout.item_oral_review_head, null);
        } else if (viewType == ViewType_Classification) {
            view = View.inflate(MyApplication.getContext(), R.layout.item_classification_head_without_icon, null);
        } else if (viewType == ViewType_ReviewByGroup) {
            view = View.inflate(MyApplication.getContext(),
                    R.layout.paragraph_index_item_view_by_review_oneline_big,
                    null);
        } else if (viewType == ViewType_ReviewByFun) {
            view = View.inflate(MyApplication.getContext(),
                    R.layout.item_index_smallicon_with_two,
                    null);
        } else if (viewType == ViewType_ReviewByKnown) {
            view = View.inflate(MyApplication.getContext(),
                    R.layout.item_index_smallicon_with_three,
                    null);

        } else if (viewType == ViewType_ReviewByFocus) {
            view = View.inflate(MyApplication.getContext(),
                    R.layout.paragraph_index_item_view_by_review_oneline,
                    null);
        } else if (viewType == ViewType_ReviewByPart) {
            view = View.inflate(MyApplication.getContext(),
                    R.layout.paragraph_index_item_view_by_review_oneline,
                    null);
        } else if (viewType == ViewType_ReviewBySimple) {
            view = View.inflate(MyApplication.getContext(),
                    R.layout.paragraph_index_item_view_by_review_oneline,
                    null);
        } else if (viewType == ViewType_GapMiddle) {
            view = View.inflate(MyApplication.getContext(), R.layout.item_void_medium, null);
        } else if (viewType == ViewType_GapSmall) {
            view = View.inflate(MyApplication.getContext(), R.layout.item_void_small, null);
        } else {
            view = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
        }

        // One holder class serves every layout. Views that a layout lacks are left null in the
        // holder.
        return new MyViewHolder(view);
    }

    /**
     * Any exception while binding is logged and swallowed. For example, a view missing from the
     * inflated layout leaves that row partly filled instead of crashing the list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            myBindViewHolder(holder, position);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Gets the type again from the position, not from the holder, and sends it to the matching
     * binder. Gap and void types have no branch, so they show their inflated layout unchanged.
     */
    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int view_type = getItemViewType(position);

        if (view_type == ViewType_Head) {
            bindHeadViewHolder(((MyViewHolder) holder), position);
        }
        else if (view_type == ViewType_Classification) {
            bindClassificationViewHolder(((MyViewHolder) holder), position);
        }
        else if (view_type == ViewType_ReviewByGroup) {
            bindReviewBySectionViewHolderByList(((MyViewHolder) holder), position);
        }
        else if (view_type == ViewType_ReviewByFun) {
            bindReviewByFun(((MyViewHolder) holder), position);
        }
        else if (view_type == ViewType_ReviewByKnown) {
            bindReviewByKnown(((MyViewHolder) holder), position);
        }
        else if (view_type == ViewType_ReviewByFocus ) {
            bindReviewByFocus(((MyViewHolder) holder), position);
        }
        else if (view_type == ViewType_ReviewByPart) {
            bindReviewByPart(((MyViewHolder) holder), position);
        }
        else if (view_type == ViewType_ReviewBySimple) {
            bindReviewBySimple(((MyViewHolder) holder), position);
        }
    }

    /**
     * 当前选择的口语句子级别
     * @param holder
     * @param position
     */
    private void bindSettingTextViewHolder(MyViewHolder holder, int position) {
        // Returns early for layouts without tv_text, so the text and its click are set only where
        // that view exists.
        if (holder.tv_text == null) {
            return;
        }
        // The level label comes from MiddleHomeView and is put into "当前选择：<level>口语句子".
        String level = MiddleHomeView.analyzeOralLevelBySentence();
        String txt = "当前选择：" + SPStringUtil.checkNull(level) + "口语句子";
        holder.tv_text.setText(txt);

        // 添加下划线，突出可点击
        SPViewUtil.underlineTextView(holder.tv_text, true);

        // Tapping the underlined text sends "event-subject-singleclick" with an empty id and
        // position 0, whatever row was bound.
        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Binds nothing. It only checks that the holder and its tv_more view exist.
     */
    private void bindClassificationViewHolder(MyViewHolder holder, int position) {
        if ( holder == null
                || holder.tv_more == null ) {
            return;
        }
    }


    /**
     * Fills the two-entry layout: a fun-video entry and a fun-picture entry, each with a title, a
     * done description and an animal icon. The hint texts are hidden.
     */
    private void bindReviewByFun(MyViewHolder holder, int position) {
        holder.tv_1.setText("有趣视频复习句子");
        holder.tv_desc_1.setText(SPStringUtil.checkNull(text_done_byfunvideo));
        holder.tv_hint_1.setVisibility(View.GONE);

        holder.tv_2.setText("有趣图片复习句子");
        holder.tv_desc_2.setText(SPStringUtil.checkNull(text_done_bycard));
        holder.tv_hint_2.setVisibility(View.GONE);

        // An empty URL is passed with a mipmap resource, so the icons come from local resources.
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, "", R.mipmap.animal_cartoon1_elephant);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, "", R.mipmap.animal_cartoon1_pig);

        // Each entry wires its title, description and image to the same event name. Tapping any of
        // the three views of an entry raises the same event with this row's position.
        MiddleHomeAdapter.myBindEventByTextView(viewListener, holder.tv_1, "event-review-oral-by-funvideo", "", position);
        MiddleHomeAdapter.myBindEventByTextView(viewListener, holder.tv_desc_1, "event-review-oral-by-funvideo", "", position);
        MiddleHomeAdapter.myBindEventByImageView(viewListener, holder.iv_1, "event-review-oral-by-funvideo", "", position);

        MiddleHomeAdapter.myBindEventByTextView(viewListener, holder.tv_2, "event-review-oral-by-funpic", "", position);
        MiddleHomeAdapter.myBindEventByTextView(viewListener, holder.tv_desc_2, "event-review-oral-by-funpic", "", position);
        MiddleHomeAdapter.myBindEventByImageView(viewListener, holder.iv_2, "event-review-oral-by-funpic", "", position);

    }

    /**
     * 较难掌握
     * @param holder
     * @param position
     */
    private void bindReviewByFocus(MyViewHolder holder, int position) {
        // The holder is checked, but its child views are not. A null tv_caption would throw, and
        // onBindViewHolder would catch it.
        if ( holder == null ) {
            return;
        }
        holder.tv_caption.setText("较难掌握的");
        // Plain string concatenation, so a count of 0 shows "0句".
        holder.tv_desc.setText(this.focus_number + "句");

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, "", R.mipmap.focus_star);

        // The whole rl_item container takes the click. The event names match the ones
        // bindReviewByKnown uses, so both layouts start the same review.
        MiddleHomeAdapter.myBindEventByRelativeLayout(viewListener, holder.rl_item, "event-review-all-focus", "", position);
    }

    /**
     * Same pattern as bindReviewByFocus, for partly mastered sentences: part_number, the part_star
     * icon and "event-review-all-part".
     */
    private void bindReviewByPart(MyViewHolder holder, int position) {
        if ( holder == null ) {
            return;
        }
        holder.tv_caption.setText("部分掌握的");
        holder.tv_desc.setText(this.part_number + "句");

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, "", R.mipmap.part_star);
        MiddleHomeAdapter.myBindEventByRelativeLayout(viewListener, holder.rl_item, "event-review-all-part", "", position);
    }

    /**
     * Same pattern for fully mastered sentences: simple_number, the simple_star icon and
     * "event-review-all-simple".
     */
    private void bindReviewBySimple(MyViewHolder holder, int position) {
        if ( holder == null ) {
            return;
        }
        holder.tv_caption.setText("完全掌握的");
        holder.tv_desc.setText(this.simple_number + "句");

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, "", R.mipmap.simple_star);

        MiddleHomeAdapter.myBindEventByRelativeLayout(viewListener, holder.rl_item, "event-review-all-simple", "", position);
    }

    /** 按掌握程度复习句子（三个功能入口）*/
    private void bindReviewByKnown(MyViewHolder holder, int position) {

        // Puts the three mastery levels into one row of three icon entries instead of three
        // separate rows, using the same counts and event names as the single-row binders.
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, "", R.mipmap.animal_cartoon1_deerdog);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, "", R.mipmap.animal_cartoon1_elephant);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_3, "", R.mipmap.animal_cartoon1_pig);

        holder.tv_1.setText("较难掌握的");
        holder.tv_desc_1.setText(this.focus_number + "句");
        holder.tv_2.setText("部分掌握的");
        holder.tv_desc_2.setText(this.part_number + "句");
        holder.tv_3.setText("完全掌握的");
        holder.tv_desc_3.setText(this.simple_number + "句");

        // 可见
        holder.tv_3.setVisibility(View.VISIBLE);
        // The third entry is made visible explicitly, so a recycled holder that had it hidden
        // shows it again.
        holder.tv_desc_3.setVisibility(View.VISIBLE);
        holder.iv_3.setVisibility(View.VISIBLE);

        // Shows the large gap and hides the small one. Both checks allow layouts that lack these
        // containers.
        if (holder.rl_gap_small != null) {
            holder.rl_gap_small.setVisibility(View.GONE);
        }

        if (holder.rl_gap_large != null) {
            holder.rl_gap_large.setVisibility(View.VISIBLE);
        }

        // Each call wires one title, one description and one icon to a single event name.
        bindListener(holder.tv_1, holder.tv_desc_1, holder.iv_1, "event-review-all-focus");
        bindListener(holder.tv_2, holder.tv_desc_2, holder.iv_2, "event-review-all-part");
        bindListener(holder.tv_3, holder.tv_desc_3, holder.iv_3, "event-review-all-simple");
    }

    /**
     * Attaches the same handler to up to three views and skips any that are null. The event string
     * is sent as both the event and the id arguments, with position 0.
     */
    private void bindListener(TextView tv, TextView desc, ImageView iv, final String event) {
        if (tv != null) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (viewListener != null) {
                            // A failing listener is logged inside the click handler, so an
                            // exception in the host's handler does not reach the view system.
                            viewListener.onClickItem(event, event, 0);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }
        if (desc != null) {
            desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem(event, event, 0);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }
        if (iv != null) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem(event, event, 0);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }
    }

    /**
     * Loads the header background from the URL the adapter listener returns, sizes it, and makes
     * it clickable. Without a listener the URL stays empty.
     */
    private void bindHeadViewHolder(MyViewHolder holder,int position){
        String image_url = "";

        if (listener != null) {
            // 加载头部背景图片
            image_url = listener.onLoadHeadImage();
        }

        // 加载图片
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, image_url, "");
        // 调整头部界面高度
        int head_img_width = 100;
        // Sized at 100 percent through SPViewUtil, using the activity stored by paramInit.
        SPViewUtil.adjustImageViewSizeWithPercent(holder.iv_image, head_img_width, this.activity, true);
        // 95 percent of the screen width, scaled by 352/640 with integer division. For example,
        // 1080 gives 1026, then 1026 * 352 / 640 = 564.
        int h = (Screen_Width * 95 / 100) * 352 / 640;

        // View监听
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            // A tap on the header sends "event-headimage-singleclick" with an empty id and
            // position 0.
            @Override
            public void onClick(View v) {
                try {
                    if (viewListener != null) {
                        viewListener.onClickItem("event-headimage-singleclick", "", 0);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Fills a two-button NavigationButtonAreaView. Only viewtype 1 sets the texts, colours and
     * events. Any other value keeps whatever the view already holds, but button_count and updateUI
     * are still applied.
     */
    private void bindNavigationeButtonArea(MyViewHolder holder, int viewtype) {
        String level = MiddleHomeView.analyzeOralLevelBySentence();
        level = SPStringUtil.checkNull(level);

        // The level label goes into both button captions. For example, a level "X" gives
        // "左滑右滑复习X句子" for the swipe review button.
        if ( viewtype == 1 ) {
            holder.navigation_button_area.text_1 = "左滑右滑复习" + level + "句子";
            holder.navigation_button_area.text_2 = "有趣视频复习" + level + "句子";
            holder.navigation_button_area.desc_1 = "";
            holder.navigation_button_area.desc_2 = "";
            holder.navigation_button_area.format_1 = "pink";
            holder.navigation_button_area.format_2 = "bluegreen";

            holder.navigation_button_area.event_1 = "event-review-oral-by-funpic";
            holder.navigation_button_area.event_2 = "event-review-oral-by-funvideo";

        }

        // The fields are assigned first and applied by updateUI, so updateUI has to come after
        // every assignment above.
        holder.navigation_button_area.button_count = 2;
        holder.navigation_button_area.updateUI();
        // Forwards the navigation area's clicks to the adapter's listener unchanged: event,
        // content and position.
        holder.navigation_button_area.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String feed_id, String content, int position) {
                if (viewListener != null) {
                    viewListener.onClickItem(feed_id, content, position);
                }
            }
        });
    }

    /**
     * Puts review_text_bysection in tv_more and colours every match of "口语微场景" brown through
     * ParagraphViewHolder.setSpanByColor.
     */
    private void bindChapterHeadViewHolder(MyViewHolder holder) {
        if ( holder == null
                || holder.tv_more == null ) {
            return;
        }
        String text = review_text_bysection;
        SpannableStringBuilder ssb_text = new SpannableStringBuilder(text);
        String text_match = "口语微场景";
        ParagraphViewHolder.setSpanByColor(ssb_text, text, text_match, R.color.colorBrown);
        holder.tv_more.setText(ssb_text);
    }

    /**
     * Binds the finished-group row at position 2. The caption is fixed, the description depends on
     * review_total, and the book icon comes from resources.
     */
    private void bindReviewBySectionViewHolderByList(MyViewHolder holder, int position) {
        if ( holder == null ) {
            return;
        }

        holder.tv_caption.setText("查看已学完的句子组");

        // With review_total at 0 or below, the literal "0组" is shown and review_text_bysection is
        // ignored.
        if (review_total <= 0) {
            holder.tv_desc.setText(SPStringUtil.checkNull("0组"));
        } else {
            holder.tv_desc.setText(SPStringUtil.checkNull(review_text_bysection));
        }

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, "", R.mipmap.book_small_yellow);

        // A tap anywhere on rl_item sends "event-review-oral-by-section" with the row position.
        MiddleHomeAdapter.myBindEventByRelativeLayout(viewListener, holder.rl_item, "event-review-oral-by-section", "", position);
    }

    /**
     * An icon-entry version of the group row. It uses the tv_1, tv_desc_1 and iv_1 views of the
     * two-entry layout and the same review_total rule.
     */
    private void bindReviewBySectionViewHolderByListOneIcon(MyViewHolder holder, int position) {
        if ( holder == null ) {
            return;
        }

        holder.tv_1.setText("查看已学完的句子组");

        if (review_total <= 0) {
            holder.tv_desc_1.setText(SPStringUtil.checkNull("0组"));
        } else {
            holder.tv_desc_1.setText(SPStringUtil.checkNull(review_text_bysection));
        }

        holder.tv_hint_1.setVisibility(View.GONE);

        // The lion icon marks the entry, and its title, description and image all raise
        // "event-review-oral-by-section".
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, "", R.mipmap.animal_cartoon1_lion);

        MiddleHomeAdapter.myBindEventByTextView(viewListener, holder.tv_1, "event-review-oral-by-section", "", position);
        MiddleHomeAdapter.myBindEventByTextView(viewListener, holder.tv_desc_1, "event-review-oral-by-section", "", position);
        MiddleHomeAdapter.myBindEventByImageView(viewListener, holder.iv_1, "event-review-oral-by-section", "", position);
    }

    /**
     * Binds a paragraph-style row for the next group. It needs all five views, checked up front,
     * and also uses rl_icon, rl_text, rl_action and rl_more without checks. The position is final,
     * so the click handlers send the position this row was bound at.
     */
    private void bindReviewBySectionViewHolderWithNext(final ParagraphViewHolder holder, final int position) {
        if ( holder == null
                || holder.tv_text == null
                || holder.tv_desc == null
                || holder.tv_action == null
                || holder.tv_more == null ) {
            return;
        }

        // An empty review is centred. A review with content is left-aligned so its text reads as a
        // list.
        if (review_total <= 0) {
            holder.tv_text.setGravity(Gravity.CENTER);
            holder.tv_text.setText(review_text_bysection);
        } else {
            holder.tv_text.setGravity(Gravity.LEFT);
            holder.tv_text.setText(SPStringUtil.checkNull(review_text_bysection));
        }

        // rl_icon's visibility follows is_section_done each bind, so recycled rows do not keep a
        // stale state.
        if (is_section_done) {
            holder.rl_icon.setVisibility(View.VISIBLE);
        } else {
            holder.rl_icon.setVisibility(View.GONE);
        }

        // The short "hide" description is shown first. Tapping tv_desc replaces it with the full
        // review_desc_bysection.
        holder.tv_desc.setText(SPStringUtil.checkNull(review_desc_bysection_hide));
        holder.tv_action.setText(SPStringUtil.checkNull("已复习，下一组"));


        if (holder.tv_more != null) {
            holder.tv_more.setVisibility(View.GONE);
        }

        // A tap on the text area sends "event-desc-singleclick" with the bound position.
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (viewListener != null) {
                        viewListener.onClickItem("event-desc-singleclick", "", position);
                    }

                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        // This click changes only the view. It does not notify the listener, and the full text
        // stays until the row is bound again.
        holder.tv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (holder == null
                            || holder.tv_desc == null) {
                        return;
                    }

                    // Reads the field at tap time, so it shows the value current when the tap
                    // happens.
                    holder.tv_desc.setText(SPStringUtil.checkNull(review_desc_bysection));

                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        // A tap on the action area sends "event-action-singleclick", which pairs with the
        // "已复习，下一组" action text.
        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (viewListener != null) {
                        viewListener.onClickItem("event-action-singleclick", "", position);
                    }

                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        // rl_more still takes clicks and sends "event-index-singleclick", even though tv_more is
        // hidden above.
        holder.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * A one-button navigation area that opens the section review and shows review_text_bysection
     * as its description.
     */
    private void bindReviewBySectionViewHolder(MyViewHolder holder, int position) {
        holder.navigation_button_area.text_1 = "复习口语微场景";
        holder.navigation_button_area.desc_1 = SPStringUtil.checkNull(review_text_bysection);
        holder.navigation_button_area.format_1 = "bluegreen";

        holder.navigation_button_area.event_1 = "event-review-oral-by-section";

        // Only button 1's fields are set here, so button_count is 1 before updateUI.
        holder.navigation_button_area.button_count = 1;
        holder.navigation_button_area.updateUI();
        holder.navigation_button_area.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String feed_id, String content, int position) {
                if (viewListener != null) {
                    viewListener.onClickItem(feed_id, content, position);
                }
            }
        });
    }

    /**
     * A holder for every layout in this adapter. It looks up all known ids once, and a binder only
     * uses the views its layout has.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_hint_1;
        RelativeLayout rl_hint_2;
        RelativeLayout rl_switch;
        TextView tv_switch;
        private RelativeLayout rl_gap;
        private RelativeLayout rl_gap_small;
        private RelativeLayout rl_gap_large;

        RelativeLayout rl_index_action;
        TextView tv_index_action;

        RelativeLayout rl_card_view;
        CardView card_view;

        RelativeLayout rl_item;

        RelativeLayout rl_focus;
        TextView tv_focus;

        RelativeLayout rl_desc;
        RelativeLayout rl_action;
        RelativeLayout rl_more;
        RelativeLayout rl_subject;
        RelativeLayout rl_switch_exam_subject;
        RelativeLayout rl_caption;
        TextView tv_caption_bk;
        TextView tv_caption;
        TextView tv_subject;
        private TextView tv_switch_exam_subject;
        TextView tv_text;
        TextView tv_desc;

        RelativeLayout rl_image;
        ImageView iv_image;
        ImageView iv_image_bk;

        RelativeLayout rl_sentencerule_area;
        TextView tv_seq;
        TextView tv_seqout;

        SPVideoTooBar video_tool_bar;

        RelativeLayout rl_entrance1;
        ImageView iv_entrance1;
        RelativeLayout rl_entrance2;
        ImageView iv_entrance2;
        RelativeLayout rl_entrance3;
        ImageView iv_entrance3;
        RelativeLayout rl_entrance4;
        ImageView iv_entrance4;

        private RelativeLayout rl_voice_bar;
        private ImageView iv_voice;

        SPImageTableView image_table_view ;

        RelativeLayout rl_comment;
        TextView tv_comment;

        RelativeLayout rl_member_icon;
        RelativeLayout rl_head_caption;
        RelativeLayout rl_head_image;

        RelativeLayout rl_media;
        RelativeLayout rl_web_mask;
        RelativeLayout rl_web;
        SPWebView my_web_view;

        RelativeLayout rl_1;
        RelativeLayout rl_2;
        RelativeLayout rl_3;
        RelativeLayout rl_4;

        ImageView iv_1;
        ImageView iv_2;
        ImageView iv_3;

        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
        TextView tv_desc_1;
        TextView tv_desc_2;
        TextView tv_desc_3;
        TextView tv_hint_1;
        TextView tv_hint_2;

        /**
         * Looked up by the id navigation_area_view, so it is null in layouts without that view.
         */
        private NavigationButtonAreaView navigation_button_area;
        RelativeLayout rl_test;
        ImageView iv_test;

        LinearLayout ll_uimode;
        RelativeLayout rl_uimode;
        TextView tv_uimode;
        TextView tv_more;

        /**
         * findViewById returns null for ids the inflated layout lacks. After construction, most
         * fields are null for any one view type.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);

            rl_card_view = (RelativeLayout) itemView.findViewById(R.id.rl_card_view);
            card_view = (CardView) itemView.findViewById(R.id.card_view);

            rl_focus = (RelativeLayout) itemView.findViewById(R.id.rl_focus);
            tv_focus = (TextView) itemView.findViewById(R.id.tv_focus);

            rl_desc = (RelativeLayout) itemView.findViewById(R.id.rl_desc);
            rl_action = (RelativeLayout) itemView.findViewById(R.id.rl_action);
            rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);

            rl_caption = (RelativeLayout) itemView.findViewById(R.id.rl_caption);
            tv_caption_bk = (TextView) itemView.findViewById(R.id.tv_caption_bk);
            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);

            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);

            rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_image_bk = (ImageView) itemView.findViewById(R.id.iv_image_bk);

            rl_sentencerule_area = (RelativeLayout) itemView.findViewById(R.id.rl_sentencerule_area);
            tv_seq = (TextView) itemView.findViewById(R.id.tv_seq);
            tv_seqout = (TextView) itemView.findViewById(R.id.tv_seqout);

            video_tool_bar = (SPVideoTooBar) itemView.findViewById(R.id.video_tool_bar);

            rl_entrance1 = (RelativeLayout) itemView.findViewById(R.id.rl_entrance1);
            iv_entrance1 = (ImageView) itemView.findViewById(R.id.iv_entrance1);
            rl_entrance2 = (RelativeLayout) itemView.findViewById(R.id.rl_entrance2);
            iv_entrance2 = (ImageView) itemView.findViewById(R.id.iv_entrance2);
            rl_entrance3 = (RelativeLayout) itemView.findViewById(R.id.rl_entrance3);
            iv_entrance3 = (ImageView) itemView.findViewById(R.id.iv_entrance3);
            rl_entrance4 = (RelativeLayout) itemView.findViewById(R.id.rl_entrance4);
            iv_entrance4 = (ImageView) itemView.findViewById(R.id.iv_entrance4);

            rl_switch_exam_subject = (RelativeLayout) itemView.findViewById(R.id.rl_switch_exam_subject);
            tv_switch_exam_subject = (TextView) itemView.findViewById(R.id.tv_switch_exam_subject);
            rl_subject = (RelativeLayout) itemView.findViewById(R.id.rl_subject);
            tv_subject = (TextView) itemView.findViewById(R.id.tv_subject);

            rl_voice_bar = (RelativeLayout) itemView.findViewById(R.id.rl_voice_bar);
            iv_voice = (ImageView) itemView.findViewById(R.id.iv_voice);

            image_table_view = (SPImageTableView) itemView.findViewById(R.id.image_table_view);

            rl_comment = (RelativeLayout) itemView.findViewById(R.id.rl_comment);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);

            rl_head_caption = (RelativeLayout) itemView.findViewById(R.id.rl_head_caption);
            rl_head_image = (RelativeLayout) itemView.findViewById(R.id.rl_head_image);
            rl_member_icon = (RelativeLayout) itemView.findViewById(R.id.rl_member_icon);

            rl_media = (RelativeLayout) itemView.findViewById(R.id.rl_media);
            rl_web_mask = (RelativeLayout) itemView.findViewById(R.id.rl_web_mask);
            rl_web = (RelativeLayout) itemView.findViewById(R.id.rl_web);
            my_web_view = (SPWebView) itemView.findViewById(R.id.my_web_view);

            rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_1);
            rl_2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);
            rl_3 = (RelativeLayout) itemView.findViewById(R.id.rl_3);
            rl_4 = (RelativeLayout) itemView.findViewById(R.id.rl_4);

            iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
            iv_2 = (ImageView) itemView.findViewById(R.id.iv_2);
            iv_3 = (ImageView) itemView.findViewById(R.id.iv_3);

            // Uses the generic findViewById, which infers the view type from the field, so no
            // explicit cast is needed.
            tv_1 = itemView.findViewById(R.id.tv_1);
            tv_2 = itemView.findViewById(R.id.tv_2);
            tv_3 = itemView.findViewById(R.id.tv_3);

            tv_desc_1 = itemView.findViewById(R.id.tv_desc_1);
            tv_desc_2 = itemView.findViewById(R.id.tv_desc_2);
            tv_desc_3 = itemView.findViewById(R.id.tv_desc_3);

            tv_hint_1 = itemView.findViewById(R.id.tv_hint_1);
            tv_hint_2 = itemView.findViewById(R.id.tv_hint_2);

            rl_gap = itemView.findViewById(R.id.rl_gap);
            rl_gap_small = itemView.findViewById(R.id.rl_gap_small);
            rl_gap_large = itemView.findViewById(R.id.rl_gap_large);

            rl_test = (RelativeLayout) itemView.findViewById(R.id.rl_test);
            iv_test = (ImageView) itemView.findViewById(R.id.iv_test);

            rl_index_action = (RelativeLayout) itemView.findViewById(R.id.rl_index_action);
            tv_index_action = (TextView) itemView.findViewById(R.id.tv_index_action);

            tv_more = itemView.findViewById(R.id.tv_more);

            ll_uimode = itemView.findViewById(R.id.ll_uimode);
            rl_uimode = itemView.findViewById(R.id.rl_uimode);
            tv_uimode = (TextView) itemView.findViewById(R.id.tv_uimode);

            // Used only by the navigation binders. Item layouts without navigation_area_view leave
            // it null.
            navigation_button_area = (NavigationButtonAreaView) itemView.findViewById(R.id.navigation_area_view);
        }

    }


    /**
     * Sets the target for every row click. It can be set after binding, because each handler reads
     * the field when it fires.
     */
    public void setOnMyListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Sets the callback that supplies the header image URL. It is read each time the head row
     * binds.
     */
    public void setOnAdapterListener(onAdapterListener viewListener) {
        this.listener = viewListener;
    }

}
