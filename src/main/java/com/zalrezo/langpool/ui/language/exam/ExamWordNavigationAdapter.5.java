package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexImageItemView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexItemView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexTwoItemView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

/**
 * Binds the rows of the exam word navigation list. Row actions go either to listener (direct
 * actions) or to viewListener (index-style items). The public exam_subject_* strings are read only
 * at bind time, so a change shows only after the affected rows are rebound.
 */
public class ExamWordNavigationAdapter extends RecyclerView.Adapter {
    private static int Screen_Width;
    public Activity activity;
    private onAdapterListener listener;
    private SPListenerHolder.onViewListener viewListener;
    public String exam_subject_switch = "";
    public String exam_subject_statistc = "";
    public String exam_subject_statistc_today = "";

    private void bindLearnByNewFrequency(MyViewHolder holder, int position) {
        String head_image_file_url1 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-newhigh-frequency-boy")).trim();
        String head_image_file_path1 = SPDataBase.configImageFilePathAndName("h1235.gw");

        String head_image_file_url2 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-newlow-frequency-boy")).trim();
        String head_image_file_path2 = SPDataBase.configImageFilePathAndName("h1236.gw");

        String file_url1 = "", file_url2 = "";

        // The remote URL is trimmed before the emptiness test, so a blank URL falls back to the
        // local image file, as it does for the second image.
        file_url1 = SPStringUtil.isEmpty(head_image_file_url1) ? head_image_file_path1 : head_image_file_url1;
        file_url2 = SPStringUtil.isEmpty(head_image_file_url2) ? head_image_file_path2 : head_image_file_url2;

        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, file_url1, "");
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, file_url2, "");

        // The dp30 dimension is converted to pixels here and passed as the gap when both images
        // are sized.
        int marginSize = (int) MyUtil.getResuolt().getDimension(R.dimen.dp30);
        SPViewUtil.adjustImageViewSizeWithGap(holder.iv_1, marginSize, 60, activity, true);
        SPViewUtil.adjustImageViewSizeWithGap(holder.iv_2, marginSize, 60, activity, true);

        // listener
        String exam_subject_caption = ""; // 当前
        // Without a listener the caption stays empty and both description strings below stay empty
        // as well.
        if (listener != null) {
            exam_subject_caption = listener.onLoadSubjectCaption();
        }

        String subject_caption_show_1 = "", subject_caption_show_2 = "";
        if (listener != null) {
            subject_caption_show_1 = "共" + listener.onLoadNumber("high_frequecy_and_new_all") + "个" + exam_subject_caption + "增量高频词";
            subject_caption_show_1 += "，待学的" + listener.onLoadNumber("high_frequecy_and_new_unknown") + "个";

            subject_caption_show_2 = "共" + listener.onLoadNumber("low_frequecy_and_new_all") + "个" + exam_subject_caption + "增量低频词";
            subject_caption_show_2 += "，待学的" + listener.onLoadNumber("low_frequecy_and_new_unknown") + "个";
        }

        // The descriptions are shown only once an exam subject is initialised; otherwise they are
        // removed from the layout with GONE rather than left blank.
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

        // The title, description, hint and image of the first half all call the same
        // high-frequency handler, so the whole half acts as one tap target. Each handler logs its
        // exceptions, so a failing callback does not propagate out of the click.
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

        // These four views mirror the first half but go to the low-frequency handler.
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
        // Multiplying before dividing keeps integer precision. For example, Screen_Width 1080 with
        // a scale of 90 gives 972. If Screen_Width is still 0, both the width and the height come
        // out as 0.
        int width = Screen_Width * SPViewUtil.ImageBig_Scale / 100; // 图像大小
        int height = SPViewUtil.ImageBig_Scale_Height * width / SPViewUtil.ImageBig_Scale_Width;
        SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_image, width, height);

        String pic_url = "";
        String str = "";

        str = "pic=gif";
        if (str.contains("pic=gif")) {
            // This removes any background resource before the GIF is loaded into the view.
            holder.iv_image.setBackgroundResource(0);
            pic_url = "https://p6.toutiaoimg.com/origin/pgc-image/e6101b315ac1429f85cda5555a41054a?from=pc";
            SPViewUtil.loadGIF(holder.iv_image, pic_url, R.mipmap.image_default);
        } else {
            pic_url = "";
            SPViewUtil.loadImageBackground(holder.iv_image, pic_url, R.mipmap.image_default);
        }

        // FIT_XY stretches the image to the size computed above and ignores its own aspect ratio,
        // so the width and height set here decide its shape.
        holder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);

        holder.iv_image.setOnClickListener(new View.OnClickListener() { // by list item
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        // The position is the one captured when this row was bound, not one read
                        // at click time.
                        listener.onClickItem("event-learnbysticker-singleclick", "", position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

    }

    private void bindLearnByMind(MyViewHolder holder, int position) {
        int width = Screen_Width * SPViewUtil.ImageBig_Scale / 100; // 图像大小
        // The mind image is square: its height equals the scaled width.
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

    private void bindLearnByMoved(MyViewHolder holder, int position) { // 宽，高比 640, 352
        // For example, Screen_Width 1080 gives a width of 1026 and a height of 1026 * 352 / 640 =
        // 564, with the fraction truncated. This keeps the 640:352 ratio.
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
     * This only makes the item visible. A null holder or a missing rl_item leaves the row
     * untouched.
     */
    private void bindClassificationViewHolder(MyViewHolder holder, int position) {
        if (holder == null || holder.rl_item == null) {
            return;
        }

        holder.rl_item.setVisibility(View.VISIBLE);

    }

    /**
     * Position 1 gets the group wording; every other position gets the one-by-one wording.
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
     * Only types 1 and 2 are handled. Any other type leaves the text, description and stat empty,
     * and clicks on it do nothing.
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

        bean.setType("image");
        bean.setText(text);
        bean.setDesc(desc);

        index_block_view.is_need_gap = true;
        index_block_view.item_bean = bean;
        index_block_view.source_type = "";
        index_block_view.updateUI();
        index_block_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String eventName, String extra, int position) {
                // The event name from the view is ignored, so any click is forwarded. The third
                // argument sent on is the block type, not a list position.
                if (viewListener != null && type == 1) {
                    viewListener.onClickItem("event-learn-by-funvideo", "", type);
                } else if (viewListener != null && type == 2) {
                    viewListener.onClickItem("event-review-all-known", "", type);
                }
            }
        });
    }

    private void bindLearnByFunWithOneBigImage(MyViewHolder holder, int position) {
        String head_image_file_url = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "voicetest")).trim();
        String head_image_file_path = SPDataBase.configImageFilePathAndName("h1345.gw");
        String file_url = SPStringUtil.isEmpty(head_image_file_url) ? head_image_file_path : head_image_file_url;
        // The image is sized to the screen minus the left/right margin dimension before it is
        // loaded.
        int sideSize = (int) MyUtil.getResuolt().getDimension(R.dimen.dpMarginLeftRight);
        SPViewUtil.adjustImageViewSizeWithMargin(holder.iv_1, sideSize, activity, true);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, file_url, R.mipmap.image_default);
        bindListener(null, null, holder.iv_1, "event-learn-by-funvideo");
    }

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
        // The longer description is used only when an exam subject caption is present.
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
                String event = SPStringUtil.checkNull(eventName);
                // Only single-click events are forwarded. They carry the bind-time position, not
                // the value the view reports.
                if (event.equals("event-item-singleclick")) {
                    if (viewListener != null) {
                        viewListener.onClickItem("event-learn-by-funvideo", "", position);
                    }
                }
            }
        });
    }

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
                // Same rule as the fun-video item: only single clicks are forwarded, with the
                // bind-time position.
                if (event.equals("event-item-singleclick")) {
                    if (viewListener != null) {
                        viewListener.onClickItem("event-review-all-part", "", position);
                    }
                }
            }
        });
    }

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
                // Same rule: only single clicks are forwarded, with the bind-time position.
                if (event.equals("event-item-singleclick")) {
                    if (viewListener != null) {
                        viewListener.onClickItem("event-test", "", position);
                    }
                }
            }
        });
    }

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

        // is_oneline false is set before updateUI so the layout is built with that setting.
        item_view_with_two.is_oneline = false;
        item_view_with_two.updateUI();

        item_view_with_two.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String eventName, String extra, int other) {
                // Both slots of the two-item view are routed through clickItemByReview, which maps
                // the slot to its action.
                clickItemByReview(eventName, extra, other);
            }
        });
    }

    /**
     * Slot 1 maps to the review action and slot 2 to the test action. A null or empty event name
     * and any other event are ignored. The extra and position values are passed on unchanged.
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

    private void bindSettingItemViewHolder(MyViewHolder holder, int position) {
        if (holder == null || holder.rl_caption == null || holder.tv_caption == null) {
            return;
        }

        // The caption is the switch text, plus a space and the statistic when the statistic is not
        // empty. For example, "A" and "B" become "A B", and "A" with an empty statistic stays "A".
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
                        // Position 0 is always reported, whichever row this is bound to.
                        listener.onClickItem("event-subject-singleclick", "", 0);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

    }

}
