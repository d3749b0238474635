package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.myview.SPIndexWithLeftImageView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexItemView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

/**
 * RecyclerView adapter for the exam word navigation screen. It caches one web view across bindings
 * and sends every user action to onAdapterListener.
 */
public class ExamWordNavigationAdapter extends RecyclerView.Adapter {

    private onAdapterListener listener;
    private SPWebView web_view;

    public Activity activity;
    public boolean is_need_update_webview = false;

    private static int Screen_Width;

    public List<OutlineBean> profile_list;

    /**
     * Binds the header row. Each listener call is guarded, so a null listener leaves defaults: an
     * empty subject, no web URL and no counts.
     */
    private void bindHeadViewHolderByAllInHead(final MyViewHolder vh, int seq) {
        final OutlineBean exam_bean = listener!=null?listener.onLoadExamOutlineBean():null;
        String exam_subject = listener != null ? listener.onLoadSubjectCaption():"";
        // When no subject caption is available, a prompt to choose an exam subject is shown
        // instead.
        if(SPStringUtil.isEmpty(exam_subject)){
            exam_subject = "选择考试科目";
        }
        vh.tv_switch_exam_subject.setText(exam_subject);

        // Integer math truncates. A width of 1080 gives 972 by 455 (972*300/640 = 455.6). A width
        // of 0 gives 0 by 0.
        int image_view_width = Screen_Width*90/100;
        int image_view_height = image_view_width*300/640;
        SPViewUtil.adjustImageViewSizeByRelativeLayout(vh.iv_group_book,image_view_width,image_view_height);
        SPViewUtil.adjustImageViewSizeByRelativeLayout(vh.iv_learn_by_movie,image_view_width,image_view_height);
        SPViewUtil.adjustImageViewSizeByRelativeLayout(vh.iv_learn_by_phrase,image_view_width,image_view_height);

        // Item "0" supplies the promotion outline. Its web URL stays empty when there is none.
        final OutlineBean promotion_outline_bean = listener !=null? listener.onLoadOutlineOfItem("0"):null;
        String web_url = "";
        if(promotion_outline_bean!= null) {
            String unit_id = SPStringUtil.checkNull(promotion_outline_bean.getId());
            String caption = unit_id;
            // Full-width semicolons become ASCII ones, so both forms of the separator are handled
            // the same way below.
            String key = SPStringUtil.checkNull(promotion_outline_bean.getKey()).replace("；",";");
            if (SPStringUtil.isConstainDivisionSymbol(key)) {
                List<String> keyList = SPStringUtil.stringToListWithFormat(key);
                // Guards against a null or empty split result before reading the first key.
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

        SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop(vh.rl_web, 90, 56, activity, true);
        // the web view is shared between bindings and only reloaded on demand
        if(web_view!=null) {
            // This method never clears the flag, so while it stays true every bind reloads the
            // page into the shared view.
            if (is_need_update_webview) {
                vh.my_web_view.updateUI(activity, web_url);
            }
            // From here on the holder's field points at the first web view ever bound, not at the
            // one inflated for this holder.
            vh.my_web_view = web_view;
        }else{
            // First bind only: this holder's view loads the page and becomes the cached instance
            // that later binds reuse.
            vh.my_web_view.updateUI(activity,web_url);
            web_view = vh.my_web_view;
        }
        // Without a listener none of these texts is set, so a recycled holder keeps the counts
        // from its earlier binding.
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
            SpannableStringBuilder high_frequecy_ssb = new SpannableStringBuilder(word_high_frequecy_str);
            // The count string is passed on its own so that only those digits get the golden
            // colour, for example 12 in 待学12个.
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
            vh.tv_today.setText("复习\n今天刚认识的\n" + today_done +"个");
        }

        // The range view always receives zero counts from here. exam_bean may be null when there
        // is no listener.
        updateExamSettingRangeView(vh, exam_bean,0,0);

        // Click handlers are reassigned on every bind, so each one refers to the current listener.
        // Exceptions are logged rather than thrown.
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

        // The description, web mask and movie image all send the same empty ids with position 0.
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
     * outline_bean must be non-null, since its image id is read directly.
     */
    public void configImage(final OutlineBean outline_bean, final MyViewHolder vh) {
        final String image_file_path_name = SPDataBase.configImageFilePathAndName(outline_bean.getImageid());
        ImageLoaderUtil.loadImageBackground(image_file_path_name, vh.iv_exam_subject_icon);
    }

    /**
     * Fields are assigned before updateUI so the view renders the new bean and counts. The
     * listener is replaced on every call.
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
                // Each button maps to a fixed event name that is passed to onClickItem.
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
     * Maps module grid cells to listener callbacks. Cells 12 and 22 reuse the high- and
     * low-frequency callbacks, and cells 31 and 32 only show a hint.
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
     * parent_activity must be set before updateUI. A click only shows the hint text.
     */
    private void updateLearnByPhraseView(final MyViewHolder vh) {
        vh.learn_by_1_view.parent_activity = activity;
        vh.learn_by_1_view.updateUI();
        // The trailing asterisk is part of the displayed caption.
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
     * Same pattern as the phrase view: set the activity, render, then caption and a hint-only
     * click.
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

    /**
     * seq must be a valid index into profile_list. When the material has no caption, the caption
     * and description are rebuilt from the book index and stored on the bean.
     */
    private void bindItemViewHolderOld(final MyViewHolder vh, final int seq) {
        final OutlineBean outline_bean = profile_list.get(seq);
        final String unitID = SPStringUtil.checkNull(outline_bean.getId());
        final String unitStat = SPStringUtil.checkNull(outline_bean.getStat());
        // An empty result here triggers the book index lookup below.
        String caption = MaterialEntity.analyzeMaterialCaption(unitID);
        String desc = SPStringUtil.checkNull(outline_bean.getDesc());

        if(SPStringUtil.isEmpty(caption)) {
            String key = SPStringUtil.checkNull(outline_bean.getKey());
            String chapterID = BookIndexLibrary.sectionIDFromKeyToSection("chinese-english",key);
            String chapterCaption = BookIndexLibrary.captionOfSection(chapterID);
            // The chapter caption is split on the full-width colon. The part before it is split on
            // a space: the first token becomes the book id and the rest becomes the caption.
            String chapterCaptionFirstPart = SPStringUtil.analyzeFirstStringPart(chapterCaption, "：");
            String bookID = SPStringUtil.analyzeFirstStringPart(chapterCaptionFirstPart," ");
            caption = SPStringUtil.analyzeSecondStringPartWithNull(chapterCaptionFirstPart, " ");
            desc = bookID + " "+ SPStringUtil.analyzeSecondStringPartWithNull(chapterCaption, "：");
            // The derived values are written back to the shared outline bean, so other readers of
            // the list see them too.
            outline_bean.setCaption(caption);
            outline_bean.setDesc(desc);
        }

        String diagramID = SPStringUtil.checkNull(outline_bean.getImageid());
        String diagramURL = SPStringUtil.checkNull(outline_bean.getImageurl());

        // The default image is used only when the outline has neither an image id nor a URL. Once
        // a non-empty default URL is stored on the bean, later binds take the else branch.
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
        // The paragraph bean is rebuilt on every bind from the outline values resolved above.
        paragraph_bean.setStat(unitStat);
        paragraph_bean.setImageurl(diagramURL);
        paragraph_bean.setImageid(diagramID);

        // The bean and the listener must both be set before updateUI, which renders from them.
        vh.index_block.item_bean = paragraph_bean;
        vh.index_block.source_type = "wordfunny";
        vh.index_block.setOnMyListener(new ParagraphIndexItemView.onMyListener() {
            @Override
            public void onClickItem() {
                if(unitID!=null && listener !=null) {
                    listener.onClickItem("","",seq);
                    // Rebinding every row makes each one ask onIsSelected again, so the old
                    // selection loses its highlight and the new one gains it.
                    notifyDataSetChanged();
                }
            }

            @Override
            public boolean onIsSelected() {
                if(listener !=null) {
                    // Selection state lives with the listener. Without one, no row is ever
                    // selected.
                    return listener.isSelectedItem(unitID,seq);
                }
                return false;
            }

        });
        vh.index_block.updateUI();

        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Refreshes before the click and again after the listener runs. An exception
                    // is only logged, so a failing listener never crashes the click.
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

    private void updateLearnByImageView(final MyViewHolder vh) {
        vh.learn_by_image_view.parent_activity = activity;
        vh.learn_by_image_view.updateUI();
        // The newline splits the caption over two lines.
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

    private void updateLearnByImagineView(final MyViewHolder vh) {
        vh.learn_by_imagine_view.parent_activity = activity;
        vh.learn_by_imagine_view.updateUI();
        String caption = "巧记学单词";
        vh.learn_by_imagine_view.setCaption(caption);
        // An empty description is set explicitly, so a recycled view shows none.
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

    private void updateLearnByFunView(final MyViewHolder vh) {
        vh.learn_by_fun_view.parent_activity = activity;
        vh.learn_by_fun_view.updateUI();
        String caption = "看视频学单词";
        vh.learn_by_fun_view.setCaption(caption);
        // The description lists what the video section contains.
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

}
