/*
 * Shows a two-part card where the first half opens the current exam subject's full word outline
 * and the second half opens a fun-video word module. triggerUpdateUI inflates the layout once, and
 * updateData then runs a background load step and rebinds the card on the UI thread through
 * ChapterViewHolder. When there is no parent_activity, it rebinds on the calling thread. Captions
 * and counts come from public fields that the caller sets, and clicks on the icon, title or
 * description of one half all lead to that half's action.
 */
package com.zalrezo.langpool.ui.language.word;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ChapterViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

public class WordLearnByOneOneView  extends RelativeLayout implements View.OnClickListener {

    public Activity parent_activity;

    /**
     * Only unknown_number and funvideo_number are read here, and they become the leading numbers
     * of the two halves of the description.
     */
    public int total_number, done_number, funvideo_number, unknown_number;
    /**
     * exam_subject is passed to the outline screen, and exam_subject_caption is joined into the
     * card titles; because Java string concatenation is used, a null caption shows up as the text
     * "null".
     */
    public String exam_subject, exam_subject_caption;

    /**
     * Stays null until initUI runs, so it also marks whether the layout has been inflated.
     */
    private RelativeLayout rl_item;
    public ImageView iv_bk, iv_1, iv_2;
    public TextView tv_1, tv_2, tv_desc_1, tv_desc_2;

    private SPListenerHolder.onViewListener viewListener;

    public WordLearnByOneOneView(Context context) {
        super(context);
    }

    public WordLearnByOneOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordLearnByOneOneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates at most once and then refreshes the card; exceptions are only printed.
     */
    public void triggerUpdateUI() {
        try {
            if (rl_item == null) {
                initUI();
            }

            updateData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early when the layout is already inflated, so repeated calls neither add a second
     * copy of the children nor register click listeners twice.
     */
    public void initUI() {
        if(rl_item != null) {
            return;
        }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.learn_by_oneone_view, this);

        rl_item = findViewById(R.id.rl_item);
        iv_bk = findViewById(R.id.iv_bk);
        iv_1 = findViewById(R.id.iv_1);
        iv_2 = findViewById(R.id.iv_2);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_desc_1 = findViewById(R.id.tv_desc_1);
        tv_desc_2 = findViewById(R.id.tv_desc_2);

        // If any of these views is missing from the layout, no click listener is wired, but the
        // fields keep whatever was found.
        if (iv_1 == null || iv_2 == null || tv_1 == null || tv_2 == null || tv_desc_1 == null || tv_desc_2 == null) {
            return;
        }

        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_desc_1.setOnClickListener(this);
        tv_desc_2.setOnClickListener(this);
    }

    public void updateUIWithoutData() {
        try {
            updateChapterArea();
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    /**
     * Without an activity there is nothing to post back to the UI thread with, so the card is
     * bound right away on the calling thread and the load step is skipped.
     */
    public void updateData() {
        if (parent_activity == null) {
            updateUIWithoutData();
            return;
        }

        new Thread() {
            @Override
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUIWithoutData();
                    }
                });
            }
        }.start();
    }

    private void threadUpdateData() {

    }

    /**
     * Puts both halves of the card into one ParagraphBean, where each of caption, desc, objectid,
     * imageid and imageurl holds the first-half and second-half values joined by " ]] "; the
     * holder is built on this view, so it binds the views inflated here.
     */
    private void updateChapterArea() {
        ParagraphBean paragraph_bean = new ParagraphBean();
        // For example, with unknown_number 12 and funvideo_number 4, desc becomes "12" plus the
        // suffix, then " ]] ", then "4" plus the same suffix.
        String  caption = exam_subject_caption + "全部单词", caption_split = " ]] ",
                desc = unknown_number + "个待学" + caption_split + funvideo_number + "个待学";
        caption = caption + caption_split + "有趣视频学单词";

        String hint_code_1 = "basiclevel",
                hint_code_2 = "highlevel",
                image_code_1 = "h1338.gw",
                image_code_2 = "h1321.gw",
                image_url_1 = "",
                image_url_2 = "",
                sub_split = " ]] ";

        // Both image URLs are empty strings, so image_url is just the separator with an empty
        // value on each side.
        String  hint_code = hint_code_1 + sub_split + hint_code_2,
                image_code = image_code_1 + sub_split + image_code_2,
                image_url = image_url_1 + sub_split + image_url_2;

        paragraph_bean.setCaption(caption);
        paragraph_bean.setDesc(desc);
        paragraph_bean.setObjectid(hint_code);
        paragraph_bean.setImageid(image_code);
        paragraph_bean.setImageurl(image_url);

        ChapterViewHolder holder = new ChapterViewHolder(this);
        // The subject passed in comes from SettingEntity.loadSubject() at bind time, not from the
        // exam_subject field.
        ChapterViewHolder.bindSubjectItemHolder(parent_activity, SettingEntity.loadSubject(),
                holder, paragraph_bean,
                "", "", false);
    }

    /**
     * Unlike clickReviewByFunnyVideo, this has no null check on parent_activity, and the
     * "exp-all-with-priority" range asks the outline for all expressions.
     */
    public void clickLearnAllExpression() {
        SPViewUtil.openExpressionOutlineByRange(parent_activity, exam_subject, "", "exp-all-with-priority", true);
    }

    /**
     * Shows the common failure toast instead of opening anything when no activity is set.
     */
    public void clickReviewByFunnyVideo() {
        if (parent_activity == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        // The module title wraps exam_subject_caption in fixed text, so the video screen's title
        // follows the current subject.
        String category = "chinese-english", content_type = "wordfunny", channel = "all", module_name =  "有趣视频记" + exam_subject_caption + "单词";
        SPViewUtil.openModuleVideoHomeActivity(
                parent_activity,
                category,
                content_type,
                channel,
                module_name, "", false);
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {

    }

    /**
     * A view id with no matching case is ignored, and exceptions thrown while opening a screen are
     * logged instead of crashing the click.
     */
    @Override
    public void onClick(final View v) {
        try {
            switch (v.getId()){
                case R.id.iv_1:
                case R.id.tv_1:
                case R.id.tv_desc_1: {
                    clickLearnAllExpression();
                    break;
                }
                case R.id.iv_2:
                case R.id.tv_2:
                case R.id.tv_desc_2: {
                    clickReviewByFunnyVideo();
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }
}
