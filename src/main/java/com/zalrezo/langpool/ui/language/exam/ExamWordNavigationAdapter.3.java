package com.zalrezo.langpool.ui.language.exam;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeAdapter;
import com.zalrezo.langpool.utils.LogUtil;

/**
 * Binds exam navigation rows. Each binder fills a shared holder with up to three title/count/image
 * slots and reports taps as string event keys through viewListener.
 */
public class ExamWordNavigationAdapter extends RecyclerView.Adapter {

    /**
     * Prefixed to the first title in the high- and low-frequency binders. An empty value leaves
     * the bare title.
     */
    public String exam_subject_caption = "";
    /**
     * The counts for the three mastery rows are set by the caller before binding. A negative value
     * is reset to 0 when its row binds.
     */
    public int focus_number = 0;
    public int part_number = 0;
    public int simple_number = 0;

    /**
     * Supplies the counts by key. While null, counts stay 0 and descriptions stay empty.
     */
    private onAdapterListener listener = null;
    private SPListenerHolder.onViewListener viewListener = null;

    //学习有趣的视频/动图单词
    private void bindLearnByFunWithTwo(MyViewHolder holder, int position) {

        String url_image_1 = "", url_image_2 = "";
        // The favourite-people setting picks the boy or girl image keys, each paired with its own
        // file name, "b" for boy and "a" for girl.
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

        // The slot images come from local mipmaps with an empty URL.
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
            // A negative count leaves desc_1 empty, so the label shows bare "待学". 0 shows "待学0个".
            if(video_number >= 0) {
                desc_1 = video_number + "个";
            }

            picture_number = listener.onLoadNumber("pic_word");
            if(picture_number >= 0) {
                desc_2 = picture_number + "个";
            }
        }

        // Only the count goes in desc. The "待学" prefix is added when the label is set.
        holder.tv_1.setText("有趣视频记单词");
        holder.tv_desc_1.setText("待学" + desc_1);
        holder.tv_2.setText("有趣动图记单词");
        holder.tv_desc_2.setText("待学" + desc_2);

        bindListener(holder.tv_1, holder.tv_desc_1, holder.iv_1, "event-learn-by-funvideo");
        bindListener(holder.tv_2, holder.tv_desc_2, holder.iv_2, "event-learn-by-funpicture");
    }

    //学习所有词汇/高频/低频词
    private void bindLearnByHigh(MyViewHolder holder, int position) {

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, "", R.mipmap.animal_cartoon1_lion);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, "", R.mipmap.animal_cartoon1_elephant);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_3, "", R.mipmap.animal_cartoon1_pig);

        int all_number = 0;
        int top_number = 0;
        int bottom_number = 0;
        String desc_1 = "", desc_2 = "", desc_3 = "";
        if(listener != null) {

            all_number = listener.onLoadNumber("unknown_number");
            // A negative count from the listener means no exam subject is set, so the prompt
            // "选择考试科目" replaces the count. 0 still reads "待学0个".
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

        holder.tv_1.setText(exam_subject_caption + "所有词汇");
        holder.tv_desc_1.setText(desc_1);
        holder.tv_2.setText("高频词");
        holder.tv_desc_2.setText(desc_2);
        holder.tv_3.setText("低频词");
        holder.tv_desc_3.setText(desc_3);

        // Holders are recycled across binders, and bindLearnByLow and others hide the third slot.
        // So it must be made visible again here, or a reused holder keeps it hidden.
        holder.tv_3.setVisibility(View.VISIBLE);
        holder.tv_desc_3.setVisibility(View.VISIBLE);
        holder.iv_3.setVisibility(View.VISIBLE);

        bindListener(holder.tv_1, holder.tv_desc_1, holder.iv_1, "event-learn-all-unknown");
        bindListener(holder.tv_2, holder.tv_desc_2, holder.iv_2, "event-learn-by-highfrequency");
        bindListener(holder.tv_3, holder.tv_desc_3, holder.iv_3, "event-learn-by-lowfrequency");

        // The gap views may be absent from the holder's layout, so each is null-checked before
        // use.
        if(holder.rl_gap_small != null) {
            holder.rl_gap_small.setVisibility(View.GONE);
        }
        if(holder.rl_gap_large != null) {
            holder.rl_gap_large.setVisibility(View.GONE);
        }
    }

    //学习低频词/增量低频词
    private void bindLearnByLow(MyViewHolder holder, int position) {

        // Only two slots are used. Their images are replaced here so recycled holders lose the
        // previous binder's pictures.
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, "", R.mipmap.animal_cartoon1_deerdog);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, "", R.mipmap.animal_cartoon1_rabbit);

        int top_number = 0;
        int bottom_number = 0;
        String desc_1 = "", desc_2 = "";
        if(listener != null) {

            top_number = listener.onLoadNumber("low_frequecy_unknown");
            // Unlike bindLearnByHigh, a negative count gives no subject prompt, only an empty
            // suffix after "待学".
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

        // This binder uses two slots. The third is hidden explicitly because a recycled holder may
        // still show it from a three-slot binder.
        holder.tv_3.setVisibility(View.GONE);
        holder.tv_desc_3.setVisibility(View.GONE);
        holder.iv_3.setVisibility(View.GONE);

        bindListener(holder.tv_1, holder.tv_desc_1, holder.iv_1, "event-learn-by-lowfrequency");
        bindListener(holder.tv_2, holder.tv_desc_2, holder.iv_2, "event-learn-by-newlowfrequency");
    }

    //复习有趣视频/动图单词
    private void bindReviewByFun(MyViewHolder holder, int position) {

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

        // The review labels carry the bare count, with no "待学" prefix.
        holder.tv_1.setText("有趣视频复习单词");
        holder.tv_desc_1.setText(desc_1);
        holder.tv_2.setText("有趣动图复习单词");
        holder.tv_desc_2.setText(desc_2);

        // The review-by-fun layout shows the small gap and hides the large one.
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

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, "", R.mipmap.animal_cartoon1_lion);

        int all_number = 0;
        if(listener != null) {
            all_number = listener.onLoadNumber("done_number");
            listener.onLoadNumber("today_done");
            listener.onLoadNumber("focus_number");
        }

        // Only the middle slot is used. The texts of slots 1 and 3 are cleared and their views
        // hidden so a recycled holder shows nothing stale.
        holder.tv_1.setText("");
        holder.tv_desc_1.setText("");
        holder.tv_2.setText("复习已学单词");
        // Without a listener this reads "0个". A negative count from the listener is shown as is.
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
            // The single-slot layout uses the large gap and hides the small one.
            holder.rl_gap_large.setVisibility(View.VISIBLE);
        }

        bindListener(holder.tv_2, holder.tv_desc_2, holder.iv_2, "event-review-all-known");
    }

    //复习较难掌握的单词
    private void bindReviewByFocus(MyViewHolder holder, int position) {
        // The mastery-row binders tolerate a null holder and do nothing.
        if(holder == null) { return; }

        if(isShowReviewArea()) {
            holder.rl_item.setVisibility(View.VISIBLE);

            // Negative counts are clamped to 0 and written back to the public field. For example,
            // focus_number -2 with part_number 3 shows this row as "0个", and the field stays 0
            // after the bind.
            if(focus_number < 0) {
                focus_number = 0;
            }

            holder.tv_caption.setText("复习较难掌握的单词");
            holder.tv_desc.setText(focus_number + "个");
            SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, "", R.mipmap.focus_star);
            // The click goes through the shared helper on the whole row with this row's adapter
            // position.
            MiddleHomeAdapter.myBindEventByRelativeLayout(viewListener, holder.rl_item, "event-review-all-focus", "", position);
        }else{
            // With every mastery count at 0 or below, the whole row is hidden.
            holder.rl_item.setVisibility(View.GONE);
        }

    }

    //复习部分掌握的单词
    private void bindReviewByPart(MyViewHolder holder, int position) {
        if(holder == null) { return; }

        if(isShowReviewArea()) {
            holder.rl_item.setVisibility(View.VISIBLE);

            // Same clamp as the focus row: a negative part_number is stored back as 0 before
            // display.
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
        if(holder == null) { return; }

        if(isShowReviewArea()) {
            holder.rl_item.setVisibility(View.VISIBLE);

            // Same clamp as the focus row: a negative simple_number is stored back as 0 before
            // display.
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

        // If any one count is positive, all three mastery rows show, and those with 0 read "0个".
        // The area hides only when every count is 0 or below.
        if(focus_number > 0 || part_number > 0 || simple_number > 0) {
            return true;
        }

        return false;
    }

    //按掌握程度（较难/部分/完全）复习单词
    private void bindReviewByKnown(MyViewHolder holder, int position) {

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, "", R.mipmap.animal_cartoon1_deerdog);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, "", R.mipmap.animal_cartoon1_elephant);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_3, "", R.mipmap.animal_cartoon1_pig);

        int all_number = 0;
        int top_number = 0;
        int bottom_number = 0;
        if(listener != null) {
            // These counts are read fresh from the listener, not from the public fields used by
            // the single mastery rows. Negative values are shown unclamped.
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

        // This is a two-slot layout, so the third slot is hidden for recycled holders.
        holder.tv_3.setVisibility(View.GONE);
        holder.tv_desc_3.setVisibility(View.GONE);
        holder.iv_3.setVisibility(View.GONE);

        bindListener(holder.tv_1, holder.tv_desc_1, holder.iv_1, "event-review-simple");
        bindListener(holder.tv_2, holder.tv_desc_2, holder.iv_2, "event-review-nonsimple");
    }

    //把同一事件绑定到标题、描述和图片上
    private void bindListener(TextView tv_1, TextView tv_desc_1, ImageView iv_1, final String event) {
        if(tv_1 != null) {
            tv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exceptions from the click callback are logged and swallowed, so a failing
                    // handler does not crash the click dispatch. With no viewListener the tap does
                    // nothing.
                    try{
                        if(viewListener != null) {
                            // The event string fills both the first and second arguments, and the
                            // index is always 0, unlike the mastery rows, which pass their adapter
                            // position.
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

}
