package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeAdapter;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

/**
 * Binds the rows of the exam word navigation list. Each bind method fills one row layout of
 * MyViewHolder and reads the public fields directly, so those fields must be set before binding.
 * Taps are reported to listener as an event name, a mode ("learn" or "review") and the number 1.
 */
public class ExamWordNavigationAdapter extends RecyclerView.Adapter {

    private SPListenerHolder.onViewListener viewListener;

    private onAdapterListener listener;

    /**
     * When true, rl_icon is shown on both the learn-group row and the review-group row. Both
     * branches set the visibility, so a recycled row never keeps the previous state.
     */
    public boolean is_group_done = false;

    //按字词组
    public int review_total;
    public String text_wordgroup_learn;
    public String desc_wordgroup_learn;
    public String text_wordgroup_review;
    public String desc_wordgroup_review;

    public Activity activity;


    /**
     * Fills the single review row and ignores a null holder. The whole rl_item is the tap target
     * and raises "event-review-by-story".
     */
    private void bindReviewByGroup(MyViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        int total = review_total;

        holder.tv_caption.setText("复习已学完的单词组");

        // The fixed zero text replaces text_wordgroup_review, so a stale review text cannot show
        // beside an empty total.
        if (total <= 0) {
            holder.tv_desc.setText(SPStringUtil.checkNull("0组"));
        } else {
            holder.tv_desc.setText(SPStringUtil.checkNull(text_wordgroup_review));
        }

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, "", R.mipmap.book_small_yellow);

        MiddleHomeAdapter.myBindEventByRelativeLayout(viewListener, holder.rl_item, "event-review-by-story", "", position);
    }

    /**
     * Same review entry in the one-icon list layout. Caption, description and icon each raise the
     * same event, so a tap anywhere in the block behaves alike. The hint line is always hidden.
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
     * Fills the learn-by-group row that has a "next group" action. The row is skipped entirely,
     * listeners included, when the holder is null or the layout has no tv_more.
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
        // A null desc_wordgroup_learn is joined as the text "null". A value of "12" gives "一组一组学单词
        // 12待学习".
        holder.tv_caption.setText("一组一组学单词 " + desc_wordgroup_learn + "待学习");

        holder.tv_action.setText("已学完，下一组");

        SPViewUtil.underlineTextView(holder.tv_more, true);

        if (is_group_done == true) {
            holder.rl_icon.setVisibility(View.VISIBLE);
        } else {
            holder.rl_icon.setVisibility(View.GONE);
        }

        String url = "";
        String pic_default = "";

        // Both branches fall back to the same local file; only the head image key differs by
        // favorite gender. An empty URL after trim uses that file, and the loader falls back
        // further to image_default.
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

        // rl_action and tv_desc send the same event, so tapping the description acts as the "next
        // group" action.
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
     * Review counterpart of the learn-group row, and its events carry mode "review". The holder
     * and its rl_text, rl_action, tv_desc, rl_more and rl_icon must be non-null, because none of
     * them is checked.
     */
    private void bindReviewByGroupWithNext(MyViewHolder holder, int position) {

        // Underline is off in both cases. Only the alignment depends on whether any group is left
        // to review.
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


        // tv_more is optional in this layout and is hidden only when present.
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
     * Two-column learn entry. The story column raises "event-learn-by-story" and the root column
     * raises "event-learn-by-root". Both columns show fixed animal icons and hide their
     * description and hint lines.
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
        // The listener is asked for group counts and the subject caption only when one is set.
        // Otherwise the strings stay empty.
        if (listener != null) {
            total_story_group = "共分为" + listener.onLoadNumber("story") + "组";
            total_root_group = "共分为" + listener.onLoadNumber("root") + "组";
        }


        if (listener != null) {
            current_subject = listener.onLoadSubjectCaption();
        }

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
     * Same two-column layout as the learn entry, but it raises the review events instead.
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
     * Single-picture review entry. The head image key differs by favorite gender ("wordreview" or
     * "wordlearning"), while the fallback file is the same for both.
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

        // The dimension is cast to int, which drops any fraction before the image is resized with
        // the side margin.
        int margin = (int) MyUtil.getResuolt().getDimension(R.dimen.dpMarginLeftRight);
        SPViewUtil.adjustImageViewSizeWithMargin(holder.iv_image, margin, 50, activity, true);
        SPViewUtil.loadImageSrcWithGIF(holder.iv_image, url, R.mipmap.image_default);

        String title_outstandingqst_view = "已学9/6321个，今日已学9个，复习一下";
        holder.tv_caption.setText(title_outstandingqst_view);

        // Only the image is passed as a tap target.
        bindListener(null, null, holder.iv_image, "event-learn-by-funvideo");
    }

    /**
     * Video entrance for basic-level words. When the setting that shows video entrances is off,
     * the whole row is hidden and nothing else is bound.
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
     * Zero-level counterpart of the basic-level entry. It uses its own image key and event but the
     * same fallback file.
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

    /**
     * Single-picture entry for fun videos. Only the image is passed as a tap target, and the
     * caption is fixed.
     */
    private void bindLearnByFunWithOnePic(MyViewHolder holder, int position) {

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
     * Fun-video entry with a caption and a description. The image is sized with the margin only
     * and loaded as a background.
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
            // A negative count from the listener, or no listener at all, leaves the count empty,
            // giving "一个一个学单词 待学习". A count of 12 gives "一个一个学单词 12个待学习".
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
}
